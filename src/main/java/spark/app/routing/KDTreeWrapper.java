package spark.app.routing;

import android.location.Location;

import com.spark.network.models.geometry.SegmentPartitionFeature;

import net.sf.javaml.core.kdtree.KDTree;

import spark.app.utils.GeoUtils;

import timber.log.Timber;

/**
 * A wrapper class around the KDTree data structure so we can
 * construct aggregation methods and write nicer code
 */
public class KDTreeWrapper {
    public final String TAG = KDTreeWrapper.class.getSimpleName();
    private final int DEFAULT_NEAREST_NEIGHBOURS_AMOUNT = 25;

    private final KDTree kdTreeRef;
    private final int rawDataCount;
    private GeoUtils geoUtils = new GeoUtils();
    private int nearestNeighbourAmount; //The amount of nearest neighbours we want

    public KDTreeWrapper(KDTree kdTree, int rawDataCount) {
        nearestNeighbourAmount = DEFAULT_NEAREST_NEIGHBOURS_AMOUNT;
        this.kdTreeRef = kdTree;
        this.rawDataCount = rawDataCount;
    }

    private double[] getKeyFromPartition (SegmentPartitionFeature partition) {
        double[] keyRef = null;
        if (partition != null) {
            keyRef = getKeyFromPosition(geoUtils.getMidPoint(partition.getPoints()));
        }
        return keyRef;
    }

    private double[] getKeyFromPosition (Location position) {
        double[] keyRef = null;
        if (position != null) {
            keyRef = new double[]{position.getLatitude(), position.getLongitude()};
        }
        return keyRef;
    }

    public KDTree getInternalTree () {
        return kdTreeRef;
    }

    public int getRawDataCount () {
        return rawDataCount;
    }


    /*********************************************************************************************
     *****************Utility methods to aggregate APIs across different kd-trees*****************
     ********************************************************************************************/

    public void insertPartition (SegmentPartitionFeature partition) {
        try {
            if (getInternalTree() != null) {
                getInternalTree().insert(getKeyFromPartition(partition), partition);
            }
            else {
                Timber.d("Could add partition to kd-tree since it is null");
            }
        }
        catch (Exception e) {
            Timber.e("Warning: Caught an exception probably related to KD-Tree");
            if (e.getMessage() != null) {
                Timber.e(e);
            }
        }
    }

    //Fetches the nearest neighbours according to the current location of the user
    public Object[] getNearest (Location currentLocation) {
        Object[] nearestPartitions = null;
        KDTree tree = getInternalTree();
        int dataSize = getRawDataCount();

        if (tree != null && dataSize != 0) {
            double[] key = getKeyFromPosition(currentLocation);
            if (key != null) {
                try {
                    if (dataSize > nearestNeighbourAmount) {
                        //Length of the raw data is bigger than amount of nearest neighbours we want to find
                        nearestPartitions = tree.nearest(key, nearestNeighbourAmount);
                    }
                    else {
                        //We need to cap the result to the raw data size
                        nearestPartitions = tree.nearest(key, dataSize);
                    }
                }
                catch (Exception e) {
                    Timber.e("Warning: Caught an exception probably related to KD-Tree");
                    if (e.getMessage() != null) {
                        Timber.e(e);
                    }
                }
            }
        }

        return nearestPartitions;
    }

    public void updateNearestNeighbourAmount (int nearestNeighbourAmount) {
        this.nearestNeighbourAmount = nearestNeighbourAmount;
    }
}
