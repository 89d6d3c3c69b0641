/*
 * Implements the history item view on top of widgets bound from the activity, with each setter
 * writing straight into one TextView or the type icon. After construction it posts a callback on
 * the data container; when that runs it tells the listener, which is expected to call drawLines.
 * drawLines measures the screen positions of the type, time, vehicle and payment icons and the
 * final dot. It then adds a thin coloured View into the container between each consecutive pair,
 * joining them with a vertical line.
 */
package spark.app.activity.opngo.menu.actions.history.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoHistoryItemViewImpl implements OpngoHistoryItemView, TopBarLayout.TopBarComponentCallback {

    @BindView(R.id.activity_opngo_history_item) RelativeLayout topLayout;
    @BindView(R.id.history_bill_bar) TopBarLayout topBarLayout;

    @BindView(R.id.history_bill_tv_name) TextView tvName;
    @BindView(R.id.history_bill_tv_arrive) TextView tvFrom;
    @BindView(R.id.history_bill_tv_until) TextView tvTo;
    @BindView(R.id.history_bill_tv_vehicle) TextView tvVehicle;
    @BindView(R.id.history_bill_tv_payment) TextView tvTotal;
    @BindView(R.id.history_bill_tv_name_title) TextView tvNameTitle;

    @BindView(R.id.history_bill_tv_ht) TextView tvTH;
    @BindView(R.id.history_bill_tv_tva) TextView tvTVA;
    @BindView(R.id.history_bill_tv_ttc) TextView tvTTC;

    @BindView(R.id.history_bill_rl_data) RelativeLayout dataContainer;

    @BindView(R.id.history_bill_iv_time) ImageView timeImageView;
    @BindView(R.id.history_bill_iv_vehicle) ImageView carImageView;
    @BindView(R.id.history_bill_iv_name) ImageView nameImageView;
    @BindView(R.id.history_bill_iv_payment) ImageView totalImageView;
    @BindView(R.id.history_bill_dot3) View dot;

    private View rootView;
    private OpngoHistoryItemViewListener listener;

    public OpngoHistoryItemViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        // rootView is inflated on its own and only returned by getRootView; the bound fields come
        // from the activity's content.
        rootView = inflater.inflate(R.layout.activity_opngo_history_item, container, false);
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
        // Posting defers the callback until after the constructor returns, giving the caller time
        // to call setListener; with no listener set when it runs, no lines are drawn.
        dataContainer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDataContainerLayoutFinish();
                }
            }
        });
    }

    @Override
    public Bundle getViewState() {
        return null;
    }

    @Override
    public void setListener(OpngoHistoryItemViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActionButtonClick() {

    }


    @Override
    public void setNameText(CharSequence text) {
        tvName.setText(text);
    }

    @Override
    public void setFromText(CharSequence text) {
        tvFrom.setText(text);
    }

    @Override
    public void setToText(CharSequence text) {
        tvTo.setText(text);
    }

    @Override
    public void setVehicleText(CharSequence text) {
        tvVehicle.setText(text);
    }

    @Override
    public void setTotalText(CharSequence text) {
        tvTotal.setText(text);
    }

    @Override
    public void setTHText(CharSequence text) {
        tvTH.setText(text);
    }

    @Override
    public void setTVAText(CharSequence text) {
        tvTVA.setText(text);
    }

    @Override
    public void setTTCText(CharSequence text) {
        tvTTC.setText(text);
    }

    @Override
    public void setActionTypeIcon(int icon) {
        // The icon is set as the background, not the image source, so it is drawn to the view's
        // full bounds.
        nameImageView.setBackgroundResource(icon);
    }

    @Override
    public void setActionTypeTitle(CharSequence title) {
        tvNameTitle.setText(title);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onBackClick() {
        if (listener != null) {
            listener.onBackButtonClick();
        }
    }

    @Override
    public void drawLines(Context context) {
        // Stays 0 here, so positions are measured from the container's top edge exactly.
        int bottomOffset = 0;
        // Line width is one density-independent pixel rounded up to whole pixels: at a density of
        // 2.75 that is ceil(2.75) = 3 px.
        int dotWidth = (int) Math.ceil(1.0 * Resources.getSystem().getDisplayMetrics().density);

        int[] coordinates = new int[2];
        int[] coordinates2 = new int[2];
        dataContainer.getLocationOnScreen(coordinates);
        // The container's screen y is saved now because the first drawLineBetweenViews call
        // overwrites this array.
        int container_y = coordinates[1];

        // Each segment needs its own View, since a View can have only one parent.
        View view = new View(context);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
        drawLineBetweenViews(view, nameImageView, timeImageView, coordinates, coordinates2, bottomOffset, container_y, dotWidth);

        View view1 = new View(context);
        view1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
        drawLineBetweenViews(view1, timeImageView, carImageView, coordinates, coordinates2, bottomOffset, container_y, dotWidth);

        View view2 = new View(context);
        view2.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
        drawLineBetweenViews(view2, carImageView, totalImageView, coordinates, coordinates2, bottomOffset, container_y, dotWidth);

        View view3 = new View(context);
        view3.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
        // The last segment runs from the payment icon down to the dot.
        drawLineBetweenViews(view3, totalImageView, dot, coordinates, coordinates2, bottomOffset, container_y, dotWidth);
    }

    private void drawLineBetweenViews(View dash,
                                      View v1,
                                      View v2,
                                      int[] firstCoordinates,
                                      int[] secondCoordinates,
                                      int bottomOffset,
                                      int container_y,
                                      int dotWidth) {

        // Both arrays are overwritten here; whatever the caller had in them is lost.
        v1.getLocationOnScreen(firstCoordinates);
        v2.getLocationOnScreen(secondCoordinates);

        // Only y is shifted into container coordinates by subtracting the container's screen y; x
        // stays a screen coordinate for the left margin below.
        firstCoordinates[1] -= (container_y + bottomOffset);
        secondCoordinates[1] -= (container_y + bottomOffset);

        // The line runs from the bottom of v1 down to the top of v2, centred on v1
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(dotWidth, secondCoordinates[1] - firstCoordinates[1] - v1.getHeight());
        // With the container at screen y 200, v1 at (40, 300) sized 48 by 48, v2 at y 420 and
        // dotWidth 3: the y values become 100 and 220, the height is 220 - 100 - 48 = 72,
        // leftMargin is 40 - 1 + 24 = 63 and topMargin is 100 + 48 = 148.
        p.leftMargin = firstCoordinates[0] - dotWidth / 2
                + v1.getWidth() / 2;
        p.topMargin = firstCoordinates[1] + v1.getHeight();
        // Each call appends another child to the container, so calling drawLines again adds a
        // second set of lines.
        dataContainer.addView(dash, p);
    }
}
