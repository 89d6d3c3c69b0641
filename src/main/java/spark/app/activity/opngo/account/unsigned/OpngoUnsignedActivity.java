/*
 * Hosts a four-page boarding pager and the rows leading to sign-in and sign-up, and acts as its
 * view's listener. onCreate builds the page list, then sizes the balls view and sets the pager
 * adapter from it. Sign-in and sign-up are started for a result. An OK result from either is
 * passed back to this activity's caller and closes it. Other codes open sign-up, the add-vehicle
 * screen or the add-card screen. Settled page changes move the balls view and hide the swipe text
 * on the last page.
 */
package spark.app.activity.opngo.account.unsigned;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import spark.app.activity.opngo.account.sign.in.OpngoSignInActivity;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.activity.opngo.account.sign.up.details.OpngoSignUpActivity;
import spark.app.activity.opngo.account.sign.up.vehicle.OpngoAddVehicleActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.parking.R;

import timber.log.Timber;

public class OpngoUnsignedActivity extends BaseActivity implements OpngoUnsignedView.OpngoUnsignedViewListener {
    private static final int OPNGO_SIGN_IN_REQUEST_CODE = 935;
    /**
     * Every sign-up follow-up reuses this code, so all of their results land in the same case.
     */
    private static final int OPNGO_SIGN_UP_REQUEST_CODE = 934;
    private OpngoUnsignedView opngoUnsignedView;
    private List<BoardingItem> boardingItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opngo_unsigned);
        // The view binds against this activity's content, so it must be created after
        // setContentView above.
        opngoUnsignedView = new OpngoUnsignedViewImpl(LayoutInflater.from(this), null, this);
        opngoUnsignedView.setListener(this);
        // This must run before the two lines below, because they read boardingItems, which is null
        // until initArray fills it.
        initArray();
        opngoUnsignedView.setBallsCount(boardingItems.size());
        opngoUnsignedView.setViewPagerAdapter(new BoardingPagerAdapter(this, boardingItems));
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_UNSIGNED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case OPNGO_SIGN_IN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The OK result is handed on to whoever started this activity, and then this
                    // screen closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (resultCode == 1) {
                    // sign-in asks to register a new account instead
                    onNewAccountClick();
                }
                break;
            case OPNGO_SIGN_UP_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (resultCode == 2) {
                    // registration continues with adding a vehicle
                    Intent intent = new Intent(this, OpngoAddVehicleActivity.class);
                    // Both follow-up screens get OpngoAddType 1 and reuse the sign-up code, so
                    // their own OK, 2 or 3 results come back through this same case.
                    intent.putExtra("OpngoAddType", 1);
                    startActivityForResult(intent, OPNGO_SIGN_UP_REQUEST_CODE);
                } else if (resultCode == 3) {
                    // registration continues with adding a card
                    Intent intent = new Intent(this, OpngoAddCardActivity.class);
                    intent.putExtra("OpngoAddType", 1);
                    startActivityForResult(intent, OPNGO_SIGN_UP_REQUEST_CODE);
                }
                // Returning here skips super.onActivityResult for sign-up results. Sign-in results
                // and unknown request codes still reach it.
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initArray() {
        // A fresh list is built on each call. The order of adding is the page order, and its size
        // of four sets the ball count.
        boardingItems = new ArrayList<>();

        BoardingItem boardingItem = new BoardingItem();
        boardingItem.imageRes = R.drawable.opngo_logo;
        boardingItem.titleRes = R.string.registration__boarding__opngo_services_title;
        boardingItem.textRes = R.string.registration__boarding__opngo_services_subtitle;

        boardingItems.add(boardingItem);

        boardingItem = new BoardingItem();
        boardingItem.imageRes = R.drawable.save_money;
        boardingItem.titleRes = R.string.registration__boarding__save_momey_title;
        boardingItem.textRes = R.string.registration__boarding__save_momey_subtitle;
        boardingItems.add(boardingItem);

        boardingItem = new BoardingItem();
        boardingItem.imageRes = R.drawable.sane_time;
        boardingItem.titleRes = R.string.registration__boarding__save_time_title;
        boardingItem.textRes = R.string.registration__boarding__save_time_subtitle;
        boardingItems.add(boardingItem);

        boardingItem = new BoardingItem();
        boardingItem.imageRes = R.drawable.avoid_from_payment_machines;
        boardingItem.titleRes = R.string.registration__boarding__avoid_payment_title;
        boardingItem.textRes = R.string.registration__boarding__avoid_payment_subtitle;
        boardingItems.add(boardingItem);
    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onNewAccountClick() {
        Intent intent = new Intent(this, OpngoSignUpActivity.class);
        // The launching intent's data and action are copied on, so whatever this screen was opened
        // with also reaches sign-up.
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        startActivityForResult(intent, OPNGO_SIGN_UP_REQUEST_CODE);
    }

    @Override
    public void onExistingAccountClick() {
        Intent intent = new Intent(this, OpngoSignInActivity.class);
        // Data and action are forwarded the same way as for sign-up.
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        startActivityForResult(intent, OPNGO_SIGN_IN_REQUEST_CODE);
    }

    @Override
    public void onPageScrollStateChanged(int currenPosition, int lastPosition) {
        // The view calls this only after the pager settles on a different page, so the balls view
        // tracks the final page.
        opngoUnsignedView.setBallsPosition(currenPosition);

        Timber.e("onPageScrollStateChanged: CUR: " + currenPosition);
        Timber.e("onPageScrollStateChanged: last: " + lastPosition);

        // With four items the last index is 3. Reaching page 3 hides the swipe text, and any
        // earlier page shows it again.
        if (currenPosition == boardingItems.size() - 1) {
            opngoUnsignedView.setSwipeTextVisibility(View.INVISIBLE);
        } else {
            opngoUnsignedView.setSwipeTextVisibility(View.VISIBLE);
        }
    }
}
