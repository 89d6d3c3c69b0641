/*
 * Interactor contract for the vehicles screen; it declares no methods.
 */
package spark.app.activity.opngo.menu.actions.vehicles;

public interface OpngoVehiclesInteractor {
}
