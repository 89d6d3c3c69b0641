package spark.app.background.database.wrappers;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.spark.network.models.opngo.OpngoUser;

import spark.app.background.database.SparkDatabase;
import spark.app.background.database.daos.OpngoUserDao;

/**
 * Runs every OpngoUserDao call in an AsyncTask, so no method returns data directly. Results and
 * side effects on the OpngoUser singleton arrive later, in onPostExecute on the main thread.
 */
public class OpngoUserRepository {
    private SparkDatabase database;

    /**
     * Constructor
     *
     * @param database database
     */
    public OpngoUserRepository(SparkDatabase database) {

        this.database = database;
    }

    /**
     * Sets the Opngo User
     *
     * @param opngoUser OpngoUser
     */
    public void setOpngoUser(OpngoUser opngoUser) {
        // No listener is given, so the caller is not told when the write finishes.
        new SetOpngoUserAsyncTask(database, null).execute(opngoUser);
    }

    /**
     * Sets Opngo User
     *
     * @param opngoUser OpngoUser
     * @param listener  listener
     */
    public void setOpngoUser(OpngoUser opngoUser, SetOpngoUserListener listener) {
        new SetOpngoUserAsyncTask(database, listener).execute(opngoUser);
    }

    /**
     * Removes all opngo user
     */
    public void clearOpngoUser() {
        new ClearOpngoUserAsyncTask(database, null).execute();
    }

    /**
     * Removes and clear opngo user
     *
     * @param listener listener
     */
    public void clearOpngoUser(ClearOpngoUserListener listener) {
        new ClearOpngoUserAsyncTask(database, listener).execute();
    }

    /**
     * Gets the Opngo User
     *
     * @param listener listener
     */
    public void getOpngoUser(GetOpngoUserListener listener) {
        // Loads the single stored user.
        new GetOpngoUserAsyncTask(database, listener).execute();
    }

    /**
     * SetOpngoUser Listener
     */
    public interface SetOpngoUserListener {

        /**
         * Listener for  when Opngo User is set
         */
        void onSetOpngoUserComplete();
    }

    /**
     * GetOpngoUser Listener
     */
    public interface GetOpngoUserListener {

        /**
         * Listener for when all OpngoUser is available
         *
         * @param opngoUser opngoUser
         */
        void onOpngoUserAvailable(final OpngoUser opngoUser);
    }

    /**
     * remove all opngo user listener
     */
    public interface ClearOpngoUserListener {

        /**
         * Listener for removal and clearing of opngo user
         */
        void onClearOpngoUserComplete();
    }

    /**
     * AsyncTask to Get OpngoUser
     */
    private static class GetOpngoUserAsyncTask extends AsyncTask<Void, Void, OpngoUser> {
        private SparkDatabase database;
        private GetOpngoUserListener listener;

        /**
         * Constructor
         *
         * @param database database
         * @param listener to notify progress
         */
        GetOpngoUserAsyncTask(SparkDatabase database, GetOpngoUserListener listener) {
            this.database = database;
            this.listener = listener;
        }

        /**
         * Background thread
         *
         * @param voids voids
         * @return OpngoUser
         */
        @Override
        protected OpngoUser doInBackground(Void... voids) {
            // Can be null when no user is stored, and the listener then receives null.
            return database.opngoUserDao().getOpngoUser();
        }

        @Override
        protected void onPostExecute(OpngoUser opngoUser) {
            super.onPostExecute(opngoUser);

            if (this.listener != null) {
                this.listener.onOpngoUserAvailable(opngoUser);
            }
        }
    }

    /**
     * AsyncTask to clear opngo user
     */
    private static class ClearOpngoUserAsyncTask extends AsyncTask<Void, Void, Void> {
        private SparkDatabase database;
        private ClearOpngoUserListener listener;

        /**
         * Constructor
         *
         * @param database database
         * @param listener listener
         */
        ClearOpngoUserAsyncTask(SparkDatabase database, ClearOpngoUserListener listener) {
            this.database = database;
            this.listener = listener;
        }

        /**
         * Does the clearing in the background
         *
         * @param voids voids
         * @return null
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // The row is removed before onPostExecute clears the singleton, so the in-memory user
            // is only cleared after the database delete has run.
            this.database.opngoUserDao().removeOpngoUser();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Make sure Singleton is cleared
            OpngoUser.getInstance().clear();

            if (this.listener != null) {
                this.listener.onClearOpngoUserComplete();
            }
        }
    }

    /**
     * AsyncTask to Set OpngoUser
     */
    private static class SetOpngoUserAsyncTask extends AsyncTask<OpngoUser, Void, OpngoUser> {
        private SparkDatabase database;
        private SetOpngoUserListener listener;

        /**
         * Constructor
         *
         * @param database database
         * @param listener listener
         */
        SetOpngoUserAsyncTask(SparkDatabase database, SetOpngoUserListener listener) {
            this.database = database;
            this.listener = listener;
        }

        /**
         * Adds OpngoUser in the background thread
         *
         * @param opngoUsers list of opngoUsers
         * @return the OpngoUser that was set, or null
         */
        @Override
        protected OpngoUser doInBackground(OpngoUser... opngoUsers) {
            OpngoUserDao dao = database.opngoUserDao();
            // Only the first argument is used; any further users passed to execute are ignored.
            OpngoUser newUser = opngoUsers[0];

            if (newUser != null) {
                OpngoUser currentUser = dao.getOpngoUser();

                if (currentUser != null) {
                    String newEmailAddress = newUser.getContactEmail();
                    String currentEmailAddress = currentUser.getContactEmail();

                    // A different contact email is treated as a different account, so the old row
                    // is removed before the new one is stored. With the same email and an empty
                    // password, the stored password is carried over, so saving a user without a
                    // password does not erase it.
                    if (!newEmailAddress.equals(currentEmailAddress)) {
                        dao.removeOpngoUser();
                    } else if (TextUtils.isEmpty(newUser.getPassword())) {
                        newUser.setPassword(currentUser.getPassword());
                    }
                }

                dao.setOpngoUser(newUser);

            } else {
                // Passing null clears the stored user, and onPostExecute then sets the singleton
                // with null.
                dao.removeOpngoUser();
            }

            return newUser;
        }

        @Override
        protected void onPostExecute(OpngoUser user) {
            // The singleton is updated on the main thread only after the database write, so it
            // matches what was stored.
            super.onPostExecute(user);

            // Make sure Singleton is set
            OpngoUser.getInstance().set(user);

            if (this.listener != null) {
                this.listener.onSetOpngoUserComplete();
            }
        }
    }
}
