/*
 * Maps each combination of left and right parking restriction to the background color and icon for
 * both sides of the restriction bar. Gson can read a constant from the strings "0" to "9".
 * NavigationGuideView instead picks a constant by ordinal through
 * values()[getParkLeftRightEnum()], so the declaration order must match the SerializedName
 * numbers. An index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
 */
package spark.app.views.navigation;

import com.google.gson.annotations.SerializedName;

import spark.app.parking.R;

public enum NavigationPartitionState {

    /**
     * The name encodes left then right, for example DISALLOW_LEFT_ALLOW_RIGHT, which gives a red
     * no-parking left side and a green parking right side.
     */
    @SerializedName("0")
    DISALLOW_LEFT_DISALLOW_RIGHT(
            R.color.color_walk_red, R.drawable.no_parking_left,
            R.color.color_walk_red, R.drawable.no_parking_right
    ),

    @SerializedName("1")
    DISALLOW_LEFT_ALLOW_RIGHT(
            R.color.color_walk_red, R.drawable.no_parking_left,
            R.color.color_green_new_application, R.drawable.have_parking_right
    ),

    @SerializedName("2")
    ALLOW_LEFT_DISALLOW_RIGHT(
            R.color.color_green_new_application, R.drawable.have_parking_left,
            R.color.color_walk_red, R.drawable.no_parking_right
    ),

    @SerializedName("3")
    ALLOW_LEFT_ALLOW_RIGHT(
            R.color.color_green_new_application, R.drawable.have_parking_left,
            R.color.color_green_new_application, R.drawable.have_parking_right
    ),

    /**
     * States 4 to 8 use the grey unknown color and the no-select icon for any side whose state is
     * unknown.
     */
    @SerializedName("4")
    UNKNOWN_LEFT_UNKNOWN_RIGHT(
            R.color.color_sigh_unknown, R.drawable.left_parking_no_select,
            R.color.color_sigh_unknown, R.drawable.right_parking_no_select
    ),

    @SerializedName("5")
    UNKNOWN_LEFT_ALLOW_RIGHT(
            R.color.color_sigh_unknown, R.drawable.left_parking_no_select,
            R.color.color_green_new_application, R.drawable.have_parking_right
    ),

    @SerializedName("6")
    ALLOW_LEFT_UNKNOWN_RIGHT(
            R.color.color_green_new_application, R.drawable.have_parking_left,
            R.color.color_sigh_unknown, R.drawable.right_parking_no_select
    ),

    @SerializedName("7")
    UNKNOWN_LEFT_DISALLOW_RIGHT(
            R.color.color_sigh_unknown, R.drawable.left_parking_no_select,
            R.color.color_walk_red, R.drawable.no_parking_right
    ),

    @SerializedName("8")
    DISALLOW_LEFT_UNKNOWN_RIGHT(
            R.color.color_walk_red, R.drawable.no_parking_left,
            R.color.color_sigh_unknown, R.drawable.right_parking_no_select
    ),

    /**
     * EMPTY uses exactly the same resources as UNKNOWN_LEFT_UNKNOWN_RIGHT.
     */
    @SerializedName("9")
    EMPTY(
            R.color.color_sigh_unknown, R.drawable.left_parking_no_select,
            R.color.color_sigh_unknown, R.drawable.right_parking_no_select
    );

    /**
     * All four fields are resource ids: two colors from R.color and two drawables from R.drawable.
     */
    private int leftColor, leftDrawable, rightColor, rightDrawable;

    /**
     * The arguments run left color, left drawable, right color, right drawable. All four are plain
     * ints, so swapping a color and a drawable still compiles and only shows up as wrong resources
     * at runtime.
     */
    NavigationPartitionState(int leftColor, int leftDrawable, int rightColor, int rightDrawable) {
        this.leftColor = leftColor;
        this.leftDrawable = leftDrawable;
        this.rightColor = rightColor;
        this.rightDrawable = rightDrawable;
    }

    /**
     * Used as the background of the left restriction container, while getLeftDrawable supplies the
     * icon inside it.
     */
    public int getLeftColor() {
        return leftColor;
    }

    public int getLeftDrawable() {
        return leftDrawable;
    }

    public int getRightColor() {
        return rightColor;
    }

    public int getRightDrawable() {
        return rightDrawable;
    }
}
