/*
 * Base for banner popups: it inflates a frame layout into itself and, separately, a detached
 * content layout held in v. Subclasses fill v's title, subtitle and two side buttons, then call
 * addViewInContainer to place v in the frame. The base constructor calls each subclass's
 * setPriority at the end of init, so overrides must not rely on subclass fields. A popup leaves
 * the screen through removeFromParent, removeFromParentView or a countdown from setDismissTime,
 * and the countdown is cancelled on detach.
 */
package spark.app.map.popup;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import spark.app.parking.R;
import spark.app.utils.AnimUtils;
import spark.app.views.CustomTextView;

import timber.log.Timber;

public abstract class SparkTitlePopUp extends RelativeLayout {

    protected CustomTextView popupTitle;
    protected LinearLayout popupSubtitleLayout;
    protected CustomTextView popupSubtitle;
    protected LinearLayout leftSideButtonLayout;
    protected ImageView leftSideImage;
    protected CustomTextView leftSideTitle;
    protected CustomTextView leftSideSubtitle;
    protected LinearLayout rightSideButtonLayout;
    protected ImageView rightSideImage;
    protected CustomTextView rightSideTitle;
    protected CustomTextView rightSideSubtitle;
    /**
     * Inflated without a parent, so it is not shown until addViewInContainer adds it to the frame.
     */
    protected View v;
    /**
     * Pending auto-dismiss timer; null until setDismissTime is called.
     */
    private CountDownTimer cdt;
    /**
     * Defaults to MEDIUM; setPriority overrides replace it during construction, after this
     * initializer has run.
     */
    public SparkTitlePopUpPriority PR = SparkTitlePopUp.SparkTitlePopUpPriority.MEDIUM;

    public enum SparkTitlePopUpPriority {
        HIGH(1000),
        MEDIUM(750),
        LOW(250);

        public int value;

        SparkTitlePopUpPriority(int _value) {
            this.value = _value;
        }

        /**
         * True when this value is at least the other's, so equal priorities count as higher:
         * MEDIUM against MEDIUM (750 >= 750) is true, LOW against MEDIUM (250 >= 750) is false.
         */
        public boolean priorityHighFrom(SparkTitlePopUpPriority other) {
            return this.value >= other.value;
        }
    }


    public enum PopUpType {
        DELAY, DESTINATION_REACHED, PARKED_POP_UP, PARKING_LOT_POP_UP
    }

    public SparkTitlePopUp(Context context) {
        super(context);
        init(context);
    }

    public SparkTitlePopUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public SparkTitlePopUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaches the frame layout to this view; it holds the container that addViewInContainer
        // fills.
        LayoutInflater.from(context).inflate(R.layout.spark_title_popup, this, true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.popup_basic_layout, null);
        // These lookups run on v rather than on this view, so the fields point at content that is
        // not on screen yet.
        popupTitle = v.findViewById(R.id.popup_title);
        popupSubtitleLayout = v.findViewById(R.id.popup_subtitle_layout);
        popupSubtitle = v.findViewById(R.id.popup_subtitle);
        leftSideButtonLayout = v.findViewById(R.id.left_side_button_layout);
        leftSideImage = v.findViewById(R.id.left_side_image);
        leftSideTitle = v.findViewById(R.id.left_side_title);
        leftSideSubtitle = v.findViewById(R.id.left_side_subtitle);
        rightSideButtonLayout = v.findViewById(R.id.right_side_button_layout);
        rightSideImage = v.findViewById(R.id.right_side_image);
        rightSideTitle = v.findViewById(R.id.right_side_title);
        rightSideSubtitle = v.findViewById(R.id.right_side_subtitle);

        // Runs last so the override sees a fully built base, but before any subclass field
        // initializer or constructor body.
        setPriority();
    }

    abstract void setPriority();

    /**
     * Clears the container first so it holds one content view at a time, then centres v at full
     * width and natural height; showAnim slides v in from the top.
     */
    protected void addViewInContainer(View v, boolean showAnim) {
        RelativeLayout container = findViewById(R.id.spark_title_popup_container);
        container.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(v, params);
        if (showAnim) {
            AnimUtils.PlayAnim(v, getContext(), com.airbnb.lottie.R.anim.abc_slide_in_top, 0);
        }
    }

    /**
     * Detaches the popup when its parent is a ViewGroup, otherwise only hides it; the dismiss
     * timer uses this path.
     */
    public void removeFromParentView() {
        if (this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
            Timber.e("removeFromParentView");
        } else {
            setVisibility(GONE);
            Timber.e("removeFromParentView: GONE");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * dismissTime is in seconds: 5 becomes a 5000 ms countdown whose tick interval spans the whole
     * time, so only onFinish does work.
     */
    protected void setDismissTime(int dismissTime) {
        cdt = new CountDownTimer(dismissTime * 1000, dismissTime * 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Timber.e("setDismissTime");
                removeFromParentView();
            }
        };
        cdt.start();
    }

    /**
     * Same outcome as removeFromParentView but logs the parent and the view at info level;
     * DestinationReachedPopup's buttons use this one.
     */
    public void removeFromParent() {
        ViewParent parent = this.getParent();
        if(parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
            Timber.i(parent.toString() + "-> removeView : " + this.toString());
        } else {
            this.setVisibility(GONE);
            Timber.i("parentError, setVisibility to GONE : %s", this.toString());
        }
    }
}
