/*
 * Lists the outcomes a route listener can receive, each with a numeric id.
 */
package spark.app.routing

enum class RouteError(val id: Int) {
    NONE(0),
    SERVER_ERROR(1),
    CALC_ERROR(2),
    PARAMS_ERROR(3),
    ERROR(10)
}
