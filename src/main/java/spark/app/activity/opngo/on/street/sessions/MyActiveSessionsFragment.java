/*
 * Shows the user's active parking sessions. onCreate takes the parent fragment, or failing that
 * the host activity, as the ActiveSessionsListener, and creates the interactor. onCreateView
 * builds MyActiveSessionsViewImpl, whose clicks come back to this fragment. Each onResume shows
 * only the loader and requests the sessions with the stored contact email and password, then shows
 * either the list or the empty state. Missing session data triggers a single-session fetch that
 * refreshes the list from OpngoUser's street sessions, and errors from either request are shown in
 * an ErrorDialog.
 */
package spark.app.activity.opngo.on.street.sessions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;

import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity;
import spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity;
import spark.app.activity.opngo.menu.OpngoMenuActivity;
import spark.app.base.BaseFragment;
import spark.app.base.ScreenTag;
import spark.app.parking.R;
import spark.app.views.errors.ErrorDialog;

public class MyActiveSessionsFragment extends BaseFragment implements MyActiveSessionsView.MyActiveSessionsViewListener,
        OnStreetAdapter.OnStreetAdapterListener {

    /**
     * This is null from onDestroyView until the next onCreateView, so async callbacks check it
     * before touching the screen.
     */
    private MyActiveSessionsView myActiveSessionsView;
    private ActiveSessionsListener listener;
    private MyActiveSessionsInteractor myActiveSessionsInteractor;

    public static MyActiveSessionsFragment newInstance() {
        return new MyActiveSessionsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If both the parent fragment and the activity implement the interface, the parent
        // fragment is used. If neither does, creation fails at once.
        if (getParentFragment() instanceof ActiveSessionsListener) {
            listener = (ActiveSessionsListener) getParentFragment();
        } else if (getActivity() instanceof ActiveSessionsListener) {
            listener = (ActiveSessionsListener) getActivity();
        } else {
            throw new ClassCastException(getParentFragment() + " must implement ActiveSessionsListener");
        }
        myActiveSessionsInteractor = new MyActiveSessionsInteractorImpl();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_active_sessions, container, false);
        myActiveSessionsView = new MyActiveSessionsViewImpl(rootView);
        myActiveSessionsView.setListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is reset to a loading-only state before every refresh, and the sessions are
        // fetched again each time the fragment resumes.
        myActiveSessionsView.setEmptyStateVisibility(View.GONE);
        myActiveSessionsView.setListVisibility(View.GONE);
        myActiveSessionsView.setLoaderVisibility(View.VISIBLE);

        myActiveSessionsInteractor.getActiveParkingSessions(OpngoUser.getInstance().getContactEmail(),
                OpngoUser.getInstance().getPassword(),
                activeParkingSessions -> {
                    // The request can finish after the view is destroyed, and in that case the
                    // result is dropped.
                    if (myActiveSessionsView == null) {
                        return;
                    }
                    myActiveSessionsView.setLoaderVisibility(View.GONE);
                    myActiveSessionsView.swapStreetSessions(activeParkingSessions);
                    // The list and the empty state are mutually exclusive. For example, 0 sessions
                    // shows the empty state, and 3 sessions shows the list.
                    myActiveSessionsView.setEmptyStateVisibility(activeParkingSessions.size() > 0 ? View.GONE : View.VISIBLE);
                    myActiveSessionsView.setListVisibility(activeParkingSessions.size() > 0 ? View.VISIBLE : View.GONE);
                }, this::showResponseError);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myActiveSessionsView.unbind();
        myActiveSessionsView = null;
    }

    @Override
    public void onActionButtonClick() {
        OpngoUser opngoUser = OpngoUser.getInstance();
        // Unregistered users go to OpngoUnsignedActivity. Registered users without a credit card,
        // without a vehicle, or with an incomplete registration go to
        // OpngoContinueRegistrationActivity. Everyone else goes to the menu.
        if (!opngoUser.isRegistered()) {
            startActivity(new Intent(getActivity(), OpngoUnsignedActivity.class));
        } else if (opngoUser.getCreditCards().size() == 0 || opngoUser.getVehicles().size() == 0 || !opngoUser.isCompleteRegister()) {
            startActivity(new Intent(getActivity(), OpngoContinueRegistrationActivity.class));
        } else {
            startActivity(new Intent(getActivity(), OpngoMenuActivity.class));
        }
    }

    @Override
    public void onBackClick() {
        listener.onActiveSessionBackButtonClick();
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press and hands navigation to the listener, the same as the top bar
        // back button.
        listener.onActiveSessionBackButtonClick();
        return true;
    }

    private void showResponseError(SparkError error) {
        // Returns early when the view is gone or the fragment has no context, since the dialog
        // needs a context.
        if (myActiveSessionsView == null || getContext() == null) {
            return;
        }
        myActiveSessionsView.setLoaderVisibility(View.GONE);
        ErrorDialog errorDialog = new ErrorDialog(getContext(), null);
        errorDialog.fromSparkError(error);
        errorDialog.show();
    }

    @Override
    public void onSessionItemClicked(int itemId) {
        listener.openActiveSession(itemId);
    }

    @Override
    public void onMissingData(int sessionId, String zoneCode, String streetCode) {
        // The success callback carries no data, so the list is rebuilt from
        // OpngoUser.getStreetSessionsJava() rather than from the response.
        myActiveSessionsInteractor.getOnStreetSession(sessionId, zoneCode, streetCode,
                OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(),
                () -> {
                    if (myActiveSessionsView != null) {
                        myActiveSessionsView.swapStreetSessions(OpngoUser.getInstance().getStreetSessionsJava());
                    }
                },
                this::showResponseError);
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.ON_STREET_MY_SESSIONS_FRAGMENT;
    }

    /**
     * Implemented by the parent fragment or the host activity to open a session by id and to leave
     * this screen.
     */
    public interface ActiveSessionsListener {
        void openActiveSession(int sessionToOpen);
        void onActiveSessionBackButtonClick();
    }
}
