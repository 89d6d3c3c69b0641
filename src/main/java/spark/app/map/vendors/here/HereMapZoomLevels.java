/*
 * Maps a fractional map zoom level to a ground resolution in meters per screen pixel, using a
 * fixed table of half-step levels from 20 down to 4.5. getMeterPerPixelByZoom picks the table
 * entry for the half-step band that contains the zoom, clamping zooms above and below the table to
 * its two ends.
 */
package spark.app.map.vendors.here;

/**
 * zoom levels - zoom level meter per pixel
 */

public enum HereMapZoomLevels {
    /**
     * Constants run from finest to coarsest, and each whole zoom step roughly doubles the value.
     * For example, 20 gives 0.031479, 19 gives 0.062390 and 18 gives 0.124494.
     */
    ZOOM_LEVEL_20_M_P(0.031479), ZOOM_LEVEL_19_5_M_P(0.044216),
    ZOOM_LEVEL_19_M_P(0.062390), ZOOM_LEVEL_18_5_M_P(0.088083),
    ZOOM_LEVEL_18_M_P(0.124494), ZOOM_LEVEL_17_5_M_P(0.175942),
    ZOOM_LEVEL_17_M_P(0.248733), ZOOM_LEVEL_16_5_M_P(0.351659),
    ZOOM_LEVEL_16_M_P(0.497242), ZOOM_LEVEL_15_5_M_P(0.703126),
    ZOOM_LEVEL_15_M_P(0.994322), ZOOM_LEVEL_14_5_M_P(1.406059),
    ZOOM_LEVEL_14_M_P(1.988264), ZOOM_LEVEL_13_5_M_P(2.812112),
    ZOOM_LEVEL_13_M_P(3.977051), ZOOM_LEVEL_12_5_M_P(5.623690),
    ZOOM_LEVEL_12_M_P(7.953909), ZOOM_LEVEL_11_5_M_P(11.247903),
    ZOOM_LEVEL_11_M_P(15.908588), ZOOM_LEVEL_10_5_M_P(22.495737),
    ZOOM_LEVEL_10_M_P(31.816206), ZOOM_LEVEL_9_5_M_P(44.996315),
    ZOOM_LEVEL_9_M_P(63.633555), ZOOM_LEVEL_8_5_M_P(89.999241),
    ZOOM_LEVEL_8_M_P(127.290093), ZOOM_LEVEL_7_5_M_P(180.053029),
    ZOOM_LEVEL_7_M_P(254.694384), ZOOM_LEVEL_6_5_M_P(360.269251),
    ZOOM_LEVEL_6_M_P(509.701207), ZOOM_LEVEL_5_5_M_P(721.323448),
    ZOOM_LEVEL_5_M_P(1021.065292), ZOOM_LEVEL_4_5_M_P(1446.137843);

    double meterPerPixel;

    HereMapZoomLevels(double meterPerPixel) {
        this.meterPerPixel = meterPerPixel;
    }

    public double getMeterPerPixel() {
        return meterPerPixel;
    }

    /**
     * Each branch covers a half-open band [n, n+0.5) and maps it to the level at the band's lower
     * bound. For example, zoom 17.3 fails the 17.5 test but passes "< 17.5 && >= 17", so
     * ZOOM_LEVEL_17_M_P is chosen and the method returns 0.248733. Zoom 21 clamps to 0.031479, and
     * zoom 3 clamps to 1446.137843.
     */
    public static double getMeterPerPixelByZoom(float zoom) {
        // Every ordinary float matches one of the branches below. Only NaN, which fails every
        // comparison, falls through to this default and yields 0.994322.
        HereMapZoomLevels level = ZOOM_LEVEL_15_M_P; // initialize with default value on the middle;
        if (zoom >= 20) {
            level = ZOOM_LEVEL_20_M_P;

        } else if (zoom < 20 && zoom >= 19.5) {
            level = ZOOM_LEVEL_19_5_M_P;

        } else if (zoom < 19.5 && zoom >= 19) {
            level = ZOOM_LEVEL_19_M_P;

        } else if (zoom < 19 && zoom >= 18.5) {
            level = ZOOM_LEVEL_18_5_M_P;
        } else if (zoom < 18.5 && zoom >= 18) {
            level = ZOOM_LEVEL_18_M_P;
        } else if (zoom < 18 && zoom >= 17.5) {
            level = ZOOM_LEVEL_17_5_M_P;
        } else if (zoom < 17.5 && zoom >= 17) {
            level = ZOOM_LEVEL_17_M_P;
        } else if (zoom < 17 && zoom >= 16.5) {
            level = ZOOM_LEVEL_16_5_M_P;
        } else if (zoom < 16.5 && zoom >= 16) {
            level = ZOOM_LEVEL_16_M_P;
        } else if (zoom < 16 && zoom >= 15.5) {
            level = ZOOM_LEVEL_15_5_M_P;
        } else if (zoom < 15.5 && zoom >= 15) {
            level = ZOOM_LEVEL_15_M_P;
        } else if (zoom < 15 && zoom >= 14.5) {
            level = ZOOM_LEVEL_14_5_M_P;
        } else if (zoom < 14.5 && zoom >= 14) {
            level = ZOOM_LEVEL_14_M_P;
        } else if (zoom < 14 && zoom >= 13.5) {
            level = ZOOM_LEVEL_13_5_M_P;
        } else if (zoom < 13.5 && zoom >= 13) {
            level = ZOOM_LEVEL_13_M_P;
        } else if (zoom < 13 && zoom >= 12.5) {
            level = ZOOM_LEVEL_12_5_M_P;
        } else if (zoom < 12.5 && zoom >= 12) {
            level = ZOOM_LEVEL_12_M_P;
        } else if (zoom < 12 && zoom >= 11.5) {
            level = ZOOM_LEVEL_11_5_M_P;
        } else if (zoom < 11.5 && zoom >= 11) {
            level = ZOOM_LEVEL_11_M_P;
        } else if (zoom < 11 && zoom >= 10.5) {
            level = ZOOM_LEVEL_10_5_M_P;
        } else if (zoom < 10.5 && zoom >= 10) {
            level = ZOOM_LEVEL_10_M_P;
        } else if (zoom < 10 && zoom >= 9.5) {
            level = ZOOM_LEVEL_9_5_M_P;
        } else if (zoom < 9.5 && zoom >= 9) {
            level = ZOOM_LEVEL_9_M_P;
        } else if (zoom < 9 && zoom >= 8.5) {
            level = ZOOM_LEVEL_8_5_M_P;
        } else if (zoom < 8.5 && zoom >= 8) {
            level = ZOOM_LEVEL_8_M_P;
        } else if (zoom < 8 && zoom >= 7.5) {
            level = ZOOM_LEVEL_7_5_M_P;
        } else if (zoom < 7.5 && zoom >= 7) {
            level = ZOOM_LEVEL_7_M_P;
        } else if (zoom < 7 && zoom >= 6.5) {
            level = ZOOM_LEVEL_6_5_M_P;
        } else if (zoom < 6.5 && zoom >= 6) {
            level = ZOOM_LEVEL_6_M_P;
        } else if (zoom < 6 && zoom >= 5.5) {
            level = ZOOM_LEVEL_5_5_M_P;
        } else if (zoom < 5.5 && zoom >= 5) {
            level = ZOOM_LEVEL_5_M_P;
        } else if (zoom < 5) {
            // Anything below 5 clamps to the coarsest level.
            level = ZOOM_LEVEL_4_5_M_P;
        }

        // The level is resolved first and its value read once here, so callers only ever get a
        // number, never the enum.
        return level.getMeterPerPixel();
    }
}
