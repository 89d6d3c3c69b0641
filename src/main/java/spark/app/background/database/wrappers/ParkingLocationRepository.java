package spark.app.background.database.wrappers;

import android.os.AsyncTask;

import com.spark.network.models.database.entities.ParkingLocation;

import java.lang.ref.WeakReference;
import java.util.List;

import spark.app.background.database.SparkDatabase;

/**
 * Runs ParkingLocationDao calls in AsyncTasks. Only the read reports back, through a weakly held
 * listener.
 */
public class ParkingLocationRepository {
    private SparkDatabase database;

    /**
     * Constructor
     *
     * @param database database
     */
    public ParkingLocationRepository(SparkDatabase database) {

        this.database = database;
    }

    /**
     * Adds parking locations
     *
     * @param parkingLocations parking locations
     */
    public void addParkingLocation(ParkingLocation... parkingLocations) {
        // Fire-and-forget: the caller is not told when the locations have been written.
        new AddParkingLocationAsyncTask(database).execute(parkingLocations);
    }

    /**
     * Removes all the registered parking locations from the database
     */
    public void removeAllParkingLocations() {
        new DeleteAllParkingLocationAsyncTask(database).execute();
    }

    /**
     * Gets all Active Parking Locations registered in the database
     *
     * @param listener listener
     */
    public void getActiveParkingLocations(GetActiveParkingLocationsListener listener) {
        new GetActiveParkingLocationsAsyncTask(database, listener).execute();
    }

    /**
     * GetActiveParkingLocations Listener
     */
    public interface GetActiveParkingLocationsListener {

        /**
         * Listener for when all active parking locations is available
         *
         * @param parkingLocations list of active parking locations
         */
        void onActiveParkingLocationsAvailable(final List<ParkingLocation> parkingLocations);
    }

    /**
     * AsyncTask to Add parking locations to a database
     */
    private static class AddParkingLocationAsyncTask extends AsyncTask<ParkingLocation, Void, Void> {
        private SparkDatabase database;

        /**
         * Constructor
         *
         * @param database database
         */
        AddParkingLocationAsyncTask(SparkDatabase database) {
            this.database = database;
        }

        /**
         * Adds parking locations in the background thread
         *
         * @param parkingLocations ParkingLocation
         * @return Null
         */
        @Override
        protected Void doInBackground(ParkingLocation... parkingLocations) {

            // For each location, rows at the same latitude and longitude are removed first and
            // then the new one is inserted. Removing after inserting would delete the new row too.
            // The two calls are separate DAO operations, not one transaction.
            for (ParkingLocation parkingLocation : parkingLocations) {
                // Delete older parking locations that used the same geo point
                database.parkingLocationDao().removeParkingLocation(parkingLocation.getLatitude(), parkingLocation.getLongitude());
                // Add new parking location
                database.parkingLocationDao().addParkingLocation(parkingLocation);
            }
            return null;
        }
    }

    /**
     * AsyncTask to delete all parking locations from database
     */
    private static class DeleteAllParkingLocationAsyncTask extends AsyncTask<Void, Void, Void> {
        private SparkDatabase database;

        DeleteAllParkingLocationAsyncTask(SparkDatabase database) {
            this.database = database;
        }

        /**
         * Deletes parking locations in the background thread
         *
         * @param voids voids
         * @return Null
         */
        @Override
        protected Void doInBackground(Void... voids) {
            database.parkingLocationDao().removeAllParkingLocations();
            return null;
        }
    }

    /**
     * AsyncTask to Get ActiveParkingLocations
     */
    private static class GetActiveParkingLocationsAsyncTask extends AsyncTask<Integer, Void, List<ParkingLocation>> {
        private SparkDatabase database;
        private WeakReference<GetActiveParkingLocationsListener> listenerRef;

        /**
         * Constructor
         *
         * @param database database
         * @param listener to notify progress
         */
        GetActiveParkingLocationsAsyncTask(SparkDatabase database, GetActiveParkingLocationsListener listener) {
            this.database = database;
            if (listener != null) {
                this.listenerRef = new WeakReference<>(listener);
            }
        }

        /**
         * Background thread to get parking locations
         *
         * @param integers mock param
         * @return List<ParkingLocation>
         */
        @Override
        protected List<ParkingLocation> doInBackground(Integer... integers) {
            // Which locations count as active is decided by the DAO query.
            return database.parkingLocationDao().getActiveParkingLocations();
        }

        @Override
        protected void onPostExecute(List<ParkingLocation> parkingLocations) {
            super.onPostExecute(parkingLocations);

            // If no listener was given, or it has since been collected, the result is dropped.
            if (this.listenerRef != null) {
                GetActiveParkingLocationsListener listener = this.listenerRef.get();
                if (listener != null) {
                    listener.onActiveParkingLocationsAvailable(parkingLocations);
                }
            }
        }
    }
}
