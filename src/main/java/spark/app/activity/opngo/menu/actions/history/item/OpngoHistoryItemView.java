/*
 * Defines what the history item screen can push into its view: display texts, the type icon and
 * title, and a line-drawing step. It also defines a listener through which the view reports back
 * presses and the moment its data container can be measured.
 */
package spark.app.activity.opngo.menu.actions.history.item;

import android.content.Context;

import spark.app.activity.MvpView;

public interface OpngoHistoryItemView extends MvpView {
    void setNameText(CharSequence title);
    void setFromText(CharSequence text);
    void setToText(CharSequence text);
    void setVehicleText(CharSequence text);
    void setTotalText(CharSequence text);
    void setTHText(CharSequence text);
    void setTVAText(CharSequence text);
    void setTTCText(CharSequence text);
    void setActionTypeIcon(int icon);
    void setActionTypeTitle(CharSequence title);
    void setListener(OpngoHistoryItemViewListener listener);
    void drawLines(Context context);

    interface OpngoHistoryItemViewListener {
        void onBackButtonClick();
        void onDataContainerLayoutFinish();
    }
}
