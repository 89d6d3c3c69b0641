package spark.app.pojos.local;

/**
 * One guidance update: the next maneuver (its street, icon and distance) and what is left to the
 * destination.
 */
public class NavigationAdvice {
    private final int adviceId;
    /**
     * Seconds.
     */
    private final int timeToDestination;
    private final String streetName;
    /**
     * Meters.
     */
    private final double distanceToDestination;
    /**
     * Meters.
     */
    private int distanceToNextAdvice;
    private final String nextStreetName;
    /**
     * The maneuver icon number (see HereMap.getManeuverIconResourceId) or a drawable id; 0 for
     * none.
     */
    private final int visualAdviceRes;

    public NavigationAdvice(int adviceId, int timeToDestination, String streetName, double distanceToDestination,
                            int distanceToNextAdvice, String nextStreetName, int visualAdviceRes) {
        this.adviceId = adviceId;
        this.timeToDestination = timeToDestination;
        this.streetName = streetName;
        this.distanceToDestination = distanceToDestination;
        this.distanceToNextAdvice = distanceToNextAdvice;
        this.nextStreetName = nextStreetName;
        this.visualAdviceRes = visualAdviceRes;
    }

    public int getAdviceId() {
        return adviceId;
    }

    public int getTimeToDestination() {
        return timeToDestination;
    }

    public double getDistanceToDestination() {
        return distanceToDestination;
    }

    public int getDistanceToNextAdvice() {
        return distanceToNextAdvice;
    }

    public void setDistanceToNextAdvice(int distanceToNextAdvice) {
        this.distanceToNextAdvice = distanceToNextAdvice;
    }

    public String getNextStreetName() {
        return nextStreetName;
    }

    public int getVisualAdviceRes() {
        return visualAdviceRes;
    }

    public boolean hasVisualAdviceRes() {
        return visualAdviceRes > 0;
    }

    /**
     * Valid while there is still a way to go: time and distance to the destination both above 0.
     */
    public boolean isValid() {
        return timeToDestination > 0 && distanceToDestination > 0;
    }

    @Override
    public String toString() {
        return "NavigationAdvice{id=" + adviceId + ", time=" + timeToDestination + ", street=" + streetName
                + ", distance=" + distanceToDestination + ", next=" + distanceToNextAdvice
                + ", nextStreet=" + nextStreetName + ", icon=" + visualAdviceRes + "}";
    }
}
