/*
 * Runs user preference DAO calls in AsyncTasks and hands results to optional Kotlin lambdas on the
 * main thread. Single-key lookups reuse the full-table read and search the list in memory instead
 * of querying by key.
 */
package spark.app.background.database.wrappers

import android.os.AsyncTask
import com.spark.network.models.database.entities.UserPreference
import org.apache.commons.collections4.IterableUtils
import org.apache.commons.collections4.Predicate
import spark.app.background.database.SparkDatabase

class UserPreferenceRepository(
    private val database: SparkDatabase
) {

    /**
     * Fire-and-forget form: there is no listener, so the caller cannot tell when the write has
     * finished.
     */
    fun addUserPreference(key: String, value: String?) {
        addUserPreference(UserPreference(key, value))
    }

    /**
     * Completion fires on the main thread after the insert.
     */
    fun addUserPreference(userPreference: UserPreference?, listener: (()->Unit)? = null) {
        AddUserPreferencesAsyncTask(database, listener).execute(userPreference)
    }

    fun getUserPreferences(listener: (List<UserPreference>) -> Unit) {
        GetUserPreferencesAsyncTask(database, listener).execute()
    }

    fun getUserPreference(key: String, listener: (UserPreference?) -> Unit) {
        // IterableUtils.find returns the first preference whose key exactly equals the argument,
        // or null when none matches, and the listener receives that result.
        GetUserPreferencesAsyncTask(database, { userPreferences ->
            listener(IterableUtils.find(userPreferences, Predicate<UserPreference> { key == it.key }))
        }).execute()
    }

    private class AddUserPreferencesAsyncTask(
        val database: SparkDatabase,
        private val listener: (()->Unit)?
    ) : AsyncTask<UserPreference, Unit, Unit>() {

        /**
         * Every passed preference goes through the DAO's REPLACE insert, so a row that conflicts
         * on a key is overwritten instead of making the insert fail.
         */
        override fun doInBackground(vararg userPreferences: UserPreference) {
            userPreferences
                .forEach { userPreference ->
                    database.userPreferenceDao().addUserPreference(userPreference)
                }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            listener?.invoke()
        }
    }

    private class GetUserPreferencesAsyncTask(
        val database: SparkDatabase,
        private val listener: ((List<UserPreference>) -> Unit)?
    ) : AsyncTask<Unit, Unit, List<UserPreference>>() {

        /**
         * The elvis fallback turns a null DAO result into an empty list, so listeners are never
         * given null.
         */
        override fun doInBackground(vararg p0: Unit): List<UserPreference> = database.userPreferenceDao().getAllUserPreferences() ?: listOf()

        override fun onPostExecute(userPreferences: List<UserPreference>) {
            super.onPostExecute(userPreferences)
            listener?.invoke(userPreferences)
        }
    }

}
