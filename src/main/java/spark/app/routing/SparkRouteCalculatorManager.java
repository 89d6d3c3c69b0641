/*
 * Keeps a route calculator chosen by an integer type code, building one only when the type is
 * HERE.
 */
package spark.app.routing;

import android.content.Context;

class SparkRouteCalculatorManager {

    private int type;
    private SparkHereRouteCalc sparkHereRouteCalc;

    SparkRouteCalculatorManager(Context context, int type) {
        this.type = type;
        if(type == RoutesType.HERE)
            sparkHereRouteCalc = new SparkHereRouteCalc(context);

    }

    public SparkHereRouteCalc getCalculator() {
        SparkHereRouteCalc router = null;

        // Any other type returns null, because the constructor built no calculator for it.
        if(type == RoutesType.HERE) {
            router = sparkHereRouteCalc;
        }

        return router;

    }
}
