package spark.app.routing;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.geometry.SegmentFeature;
import com.spark.network.models.geometry.SegmentPartitionFeature;
import com.spark.network.models.responses.ObjectResponse;
import com.spark.network.models.street.StreetsInfo;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.SparkNavigationStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.sf.javaml.core.kdtree.KDTree;

import spark.app.application.SparkApplication;
import spark.app.background.database.DatabaseModule;
import spark.app.background.database.wrappers.BadgeRepository;
import spark.app.misc.DeveloperMode;
import spark.app.misc.SharedManager;
import spark.app.utils.GeoUtils;

import timber.log.Timber;

/**
 * This class is responsible for providing any data related to segments:
 * <p>
 * It helps fetch data from the server, parse it
 * and build a Kd-Tree that can be looked up by geo-location [latitude, longitude].
 * <p>
 * We call this class a 'data center' since
 * we provide multiple capabilities for managing segment data.
 */
public class SegmentDataCenter implements SparkCallback<ObjectResponse<StreetsInfo>> {

    private static final String LOG_TAG = "SegmentDataCenter";
    /**
     * Radius (in meters) around the source location in which a location is considered relevant
     **/
    private static final int RADIUS = 350;
    public final double FETCH_RADIUS = 400; //in meters
    public final double LOCATION_UPDATE_RADIUS = 3; //in meters, we need to ignore location updates that are too near
    private SparkNavigationStore sparkNavigationStore = StoresModule.provideSparkNavigationStore();
    private Location srcLocation = null;
    private Location lastCurrentPosition = null;
    private boolean currentlyBufferingData = false;
    private GeoUtils geoUtils = new GeoUtils();
    //Queue of the kd-trees fetched so far
    private Queue<KDTreeWrapper> fetchedDataQueue = new ConcurrentLinkedQueue<>();
    //A reference to the most recent data fetched
    private KDTreeWrapper lastFetchedData = null;

    private BadgeRepository badgeRepository;

    public SegmentDataCenter (Context context) {
        badgeRepository = DatabaseModule.getBadgeRepository(context);
    }


    /*********************************************************************************************
     ***************************Methods for buffering and fetching data****************************
     ********************************************************************************************/

    public synchronized KDTreeWrapper getRecentData () {
        currentlyBufferingData = true;
        while (!fetchedDataQueue.isEmpty()) {
            lastFetchedData = fetchedDataQueue.poll();
        }
        currentlyBufferingData = false;
        return lastFetchedData;
    }

    public void updateLocation (Location coordinates) {
        if (lastCurrentPosition != null) {
            double distanceFromLast = geoUtils.calculateAirDistanceBetweenCoordinates(coordinates.getLatitude(), coordinates.getLongitude(), lastCurrentPosition.getLatitude(), lastCurrentPosition.getLongitude());
            Timber.d("Distance from last location: " + distanceFromLast);
            if (distanceFromLast < LOCATION_UPDATE_RADIUS) {
                return;
            }
        }
        lastCurrentPosition = coordinates;
    }


    /****************************************************************************************
     *******************************Bidirectional kd-tree building*****************************
     ****************************************************************************************/

    /**
     * Fetches data from the server and generates a kdTree
     * reference.
     *
     * @param coordinates the location to fetch partition data around
     */
    public void buildPartitionData (Location coordinates) {
        Log.d(LOG_TAG, "Fetching partition data...");
        if (coordinates != null && (srcLocation == null ||
                geoUtils.calculateAirDistanceBetweenCoordinates(coordinates.getLatitude(), coordinates.getLongitude(), srcLocation.getLatitude(), srcLocation.getLongitude()) >= 10)) {
            srcLocation = coordinates;
            badgeRepository.getAllUserBadgeIds(badgeIds -> {
                String userId = SharedManager.getInstance().getUserId();
                String sessionID = SparkApplication.getSessionId().toString();
                sparkNavigationStore.getStreetsInfo(Calendar.getInstance().getTimeInMillis(), coordinates.getLatitude(), coordinates.getLongitude(), badgeIds, userId, sessionID, this);
            });
        }
    }

    /*******************************************************************************************
     ************************Get nearest partitions based n client location*******************************
     ********************************************************************************************/

    public SegmentPartitionFeature getNearestUnDirectedPartition () {
        KDTreeWrapper dataWrapper = getRecentData();
        SegmentPartitionFeature nearestPartition = null;
        if (dataWrapper != null && lastCurrentPosition != null && !isCurrentlyBuffering() && !isSegmentDataCenterEmpty(dataWrapper)) {
            Object[] nearestPartitions;
            nearestPartitions = dataWrapper.getNearest(lastCurrentPosition);
            if (nearestPartitions != null) {
                List<SegmentPartitionFeature> partitions = new ArrayList<>();
                for (Object partition : nearestPartitions) {
                    partitions.add((SegmentPartitionFeature) partition);
                }
                nearestPartition = matchPartition(lastCurrentPosition, lastCurrentPosition.getBearing(), partitions);
            }
        }

        return nearestPartition;
    }

    public SegmentPartitionFeature getNearestDirectedPartition () {
        SegmentPartitionFeature nearestDirectedPartition = null;
        if (lastCurrentPosition != null) {
            nearestDirectedPartition = getNearestUnDirectedPartition();
        }
        return nearestDirectedPartition;
    }

    /**
     * Based on a list of {@link SegmentPartitionFeature}, this finds the best candidate
     * which the user is located on (whether should be via bearing or if the location
     * is in between two points.
     * <p>
     * This step is done after we fetch the nearest {@link SegmentPartitionFeature}s according to
     * their geographical midpoint (the first step of the search)
     * <p>
     * here we further filter by checking the location's distances from all
     * partitions and also using the client bearing info as well.
     *
     * @param currentPosition     The location of the client.
     * @param bearing             The simulated/physical sensors bearing data of the client.
     * @param nearestPartitions   a list of {@link SegmentPartitionFeature}s that are considered near to the user
     *                            according to the first search (geographical midpoint fetch).
     * @return The best possible candidate that was matched for client data.
     */
    public synchronized SegmentPartitionFeature matchPartition (Location currentPosition, double bearing, List<SegmentPartitionFeature> nearestPartitions) {
        SegmentPartitionFeature bestPossibleCandidate = null;

        /*
         * candidateStatuses is a list of partial partitions that contain (surround) the user
         * allStatuses is a list of *all* partial partitions.
         */
        List<PartialSegmentPartitionStatus> candidateStatuses = new ArrayList<>();
        List<PartialSegmentPartitionStatus> allStatuses = new ArrayList<>();
        boolean headingMatch = false;

        //Here we convert all SegmentPartitionFeatures to a more abstractive type
        //this is our input for the next phase (analysis)
        for (SegmentPartitionFeature partition : nearestPartitions) {
            PartialSegmentPartitionStatus partitionStatus = geoUtils.getPartitionStatus(partition, currentPosition);
            if (partitionStatus != null && partitionStatus.isLocatedOnPartition()) {
                candidateStatuses.add(partitionStatus);
            }
            if (partitionStatus != null) {
                allStatuses.add(partitionStatus);
            }
        }

        if (candidateStatuses.size() == 1) {
            //Right when the user is located on '1' partition, since we don't have
            //any other candidates to go through.
            bestPossibleCandidate = candidateStatuses.get(0).getParentPartition();
        }
        else {
            if (candidateStatuses.size() == 0) {
                //If the user isn't inside any of the partitions, all partitions become candidates
                candidateStatuses.addAll(allStatuses);
            }

            if (candidateStatuses.size() >= 1) {
                //Sort so we pick the candidate with the minimal proximity range (to the user)
                Collections.sort(candidateStatuses, new PartialSegmentPartitionStatus.Comparator());

                //Here if we have found partitions that are either in the same direction as the client's
                // orientation or in the opposite direction, we can just get the status of the first partition that
                // satisfies this.
                for (PartialSegmentPartitionStatus status : candidateStatuses) {
                    if ((geoUtils.isInTheSameDirection(status.getPartialBearing(), bearing) || geoUtils.isInTheOppositeDirection(status.getPartialBearing(), bearing)) && !headingMatch) {
                        bestPossibleCandidate = status.getParentPartition();
                        headingMatch = true;
                    }
                }

                Timber.d("Warning: no heading match for Lat: " + currentPosition.getLatitude() + " Lon: " + currentPosition.getLongitude() + "\n" +
                        "Returning closest candidate that the positions is located on");
                if (bestPossibleCandidate == null) {
                    //So here we just didn't find any corresponding match that corresponds with the client's bearing.
                    //we'll now take the first candidate as it is the closest to the user.
                    bestPossibleCandidate = candidateStatuses.get(0).getParentPartition();
                }
            }
        }

        if (DeveloperMode.Mode.isDevMode() && bestPossibleCandidate == null) {
            Timber.tag("PointMatch").d("Was not able to match an SK point: Lat: " + currentPosition.getLatitude() + " Lon: " + currentPosition.getLongitude() + " Candidates #: " + nearestPartitions.size());
            for (SegmentPartitionFeature partition : nearestPartitions) {
                ArrayList<Location> partitionPoints = partition.getPoints();
                Timber.tag("PointMatch").d("Candidate#" + nearestPartitions.indexOf(partition));
                for (Location point : partitionPoints) {
                    Timber.tag("_PointMatch").d("(" + point.getLatitude() + "," + point.getLongitude()+")");
                }
            }
        }

        return bestPossibleCandidate;
    }

    public boolean isSegmentDataCenterEmpty () {
        return isSegmentDataCenterEmpty(getRecentData());
    }

    private boolean isSegmentDataCenterEmpty (KDTreeWrapper kdTreeWrapper) {
        boolean isEmpty = true;
        if (kdTreeWrapper != null) {
            if (kdTreeWrapper.getRawDataCount() != 0) {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    public boolean isCurrentlyBuffering () {
        return currentlyBufferingData;
    }


    /**
     * Checks whether the specified current location is within the {@link #RADIUS}
     *
     * @param curLocation Current chosen dst location
     * @return the check result
     */
    public boolean isLocationRelevant (Location curLocation) {
        if (srcLocation == null) {
            return false;
        }

        boolean isRelevant = this.currentlyBufferingData || curLocation.distanceTo(srcLocation) <= RADIUS;

        Timber.d(String.format("isLocationRelevant %b", isRelevant));
        return isRelevant;
    }

    @Override
    public void onSuccess (ObjectResponse<StreetsInfo> data) {
        List<SegmentFeature> segmentFeatures = data.getData().getSegmentFeatures();

        KDTree dataTree = new KDTree(2);
        Timber.d("Finished parsing partition data...");
        KDTreeWrapper newData = new KDTreeWrapper(dataTree, segmentFeatures.size());

        for (SegmentFeature segmentFeature : segmentFeatures) {
            for (SegmentPartitionFeature partition : segmentFeature.getProperties().getSegmentPartitions()) {
                partition.setSegmentFeature(segmentFeature);
                newData.insertPartition(partition);
            }
        }

        fetchedDataQueue.add(newData);
        Timber.d("Finished kd-tree building...");
    }

    @Override
    public void onError (SparkError error) {
        Timber.d("Failed fetching partition data: " + error);
        srcLocation = null;
    }

    @Override
    public void onFailure (String error) {
        Timber.d("Failed fetching partition data: " + error);
        srcLocation = null;
    }
}
