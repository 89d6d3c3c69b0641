/*
 * Sorts a walking distance into three bands, each paired with a background drawable and a colour
 * resource.
 */
package spark.app.views.navigation;

import spark.app.parking.R;

public enum NavigationWalkingDistance {

    GREEN(200, R.drawable.walking_time_green_background, R.color.color_walk_green),
    YELLOW(400, R.drawable.walking_time_yellow_background, R.color.color_walk_yellow),
    RED(1000, R.drawable.walking_time_red_background, R.color.color_walk_red),;

    private int distance;
    private int background;
    private int color;

    NavigationWalkingDistance(int distance, int background, int color) {
        this.distance = distance;
        this.background = background;
        this.color = color;
    }

    public int getDistance() {
        return distance;
    }

    public int getBackground() {
        return background;
    }

    public int getColor() {
        return color;
    }

    /**
     * Thresholds are inclusive upper bounds: 200 gives GREEN, 201 to 400 gives YELLOW, and
     * anything above 400 gives RED, even beyond RED's 1000; zero and negative values give GREEN.
     */
    public static NavigationWalkingDistance get(int distance){

        NavigationWalkingDistance res = GREEN;
        if (distance > GREEN.getDistance()) {
            res = YELLOW;
            if(distance > YELLOW.getDistance()) {
                res = RED;
            }
        }
        return res;
    }
}
