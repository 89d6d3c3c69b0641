/*
 * Hosts the account menu: it sets the layout, builds the view and the logout interactor, and
 * receives the view's clicks as listener calls. Each resume refills name, phone and email from the
 * shared OpngoUser instance. Support opens a bottom popup filled by OpngoSupportAdapter, where a
 * row click starts that row's intent and back hides the popup before leaving. Logout clears stored
 * data through the interactor, then the in-memory user, then restarts MainActivity in a fresh
 * task.
 */
package spark.app.activity.opngo.menu;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.spark.network.models.opngo.OpngoUser;

import spark.app.activity.main.MainActivity;
import spark.app.activity.opngo.account.edit.EditOpngoAccountActivity;
import spark.app.activity.opngo.menu.actions.cards.OpngoCardsActivity;
import spark.app.activity.opngo.menu.actions.history.OpngoHistoryActivity;
import spark.app.activity.opngo.menu.actions.vehicles.OpngoVehiclesActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.parking.R;
import spark.app.view.popup.BottomPopupComponent;

import timber.log.Timber;

public class OpngoMenuActivity extends BaseActivity implements OpngoMenuView.OpngoMenuViewListener,
        BottomPopupComponent.BottomPopupItemClickedListener {

    private OpngoMenuView opngoMenuView;
    private OpngoMenuInteractor opngoMenuInteractor;
    private OpngoSupportAdapter supportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the view is built, since OpngoMenuViewImpl binds its fields from this
        // activity's content.
        setContentView(R.layout.activity_opngo_menu);
        opngoMenuInteractor = new OpngoMenuInteractorImpl(getApplication());
        opngoMenuView = new OpngoMenuViewImpl(LayoutInflater.from(this), null, this);
        opngoMenuView.setListener(this);
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_MENU;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on screens started from here show on return.
        updateUserData();
    }

    private void updateUserData() {
        OpngoUser u = OpngoUser.getInstance();
        String name = u.getName();
        String surname = u.getSurname();
        // For name "Ana" and surname "Ro" the text becomes "Ana Ro"; an empty or null surname
        // leaves the name unchanged.
        name += TextUtils.isEmpty(surname) ? "" : " " + surname;
        opngoMenuView.setNameText(name);
        opngoMenuView.setNumberText(u.getContactPhone());
        opngoMenuView.setEmailText(u.getContactEmail());
    }

    @Override
    public boolean onBottomItemClicked(int position) {
        // The adapter exists only after onSupportClick has run, so popup clicks before that are
        // reported as unhandled.
        if (null == supportAdapter) {
            return false;
        }
        OpngoSupportAdapter.SupportItem supportItem = supportAdapter.getSupportItem(position);
        Timber.e("onBottomItemClicked: " + supportItem.getTitle());
        startActivity(supportItem.getAction());
        return true;
    }

    @Override
    public void onBackPressed() {
        Timber.e("onBackPressed");
        // The view reports VISIBLE while a support popup is attached to its layout; back then
        // hides the popup instead of closing the screen.
        if (opngoMenuView.getSupportViewVisibility() == View.VISIBLE) {
            opngoMenuView.setSupportViewVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackButtonClick() {
        finish();
    }

    @Override
    public void onLogOutClick() {
        opngoMenuInteractor.logOut(() -> {
            OpngoUser.getInstance().clear();
            Intent intent = new Intent(this, MainActivity.class);
            // Clearing the task removes this menu and everything below it, so back from
            // MainActivity cannot return to a logged-out screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });


    }

    @Override
    public void onEditClick() {
        Intent intent = new Intent(this, EditOpngoAccountActivity.class);
        intent.putExtra("OpngoAddType", 3);
        startActivity(intent);
    }

    @Override
    public void onSupportClick() {
        // Each click builds a new adapter and popup and adds it to the layout; the field keeps
        // only the latest adapter.
        supportAdapter = new OpngoSupportAdapter(this);
        BottomPopupComponent popupComponent = new BottomPopupComponent(this);
        popupComponent.setAdapter(supportAdapter);
        popupComponent.setItemClickedListener(this);
        // A generated id lets the view later find this popup by id to decide whether it is shown.
        popupComponent.setId(View.generateViewId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 15 dp converted to pixels with the system density, e.g. 30 px at density 2.0;
            // setTranslationZ exists only from API 21.
            popupComponent.setTranslationZ(15 * Resources.getSystem().getDisplayMetrics().density);
        }
        popupComponent.setTitle(getString(R.string.opngo_services__customer_support));
        opngoMenuView.showSupportView(popupComponent);
    }

    @Override
    public void onMySubscriptionsClick() {

    }

    @Override
    public void onHistoryClick() {
        startActivity(new Intent(this, OpngoHistoryActivity.class));
    }

    @Override
    public void onPaymentClick() {
        startActivity(new Intent(this, OpngoCardsActivity.class));
    }

    @Override
    public void onVehiclesClick() {
        startActivity(new Intent(this, OpngoVehiclesActivity.class));
    }

    @Override
    public void onActionButtonClick() {

    }
}
