/*
 * Empty interactor implementation; the activity creates one but never calls it.
 */
package spark.app.activity.opngo.menu.actions.vehicles;

public class OpngoVehiclesInteractorImpl implements OpngoVehiclesInteractor {
}
