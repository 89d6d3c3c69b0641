/*
 * Holds two int route-source constants; SparkRouteCalculatorManager compares its type against
 * HERE.
 */
package spark.app.routing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RoutesType {
    int HERE = 1;
    int OTHER = 2;
}
