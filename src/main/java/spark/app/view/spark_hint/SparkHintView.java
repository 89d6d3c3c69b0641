/*
 * Builds a hint from text, a target view or rectangle, a direction and a width ratio, and holds
 * SparkHintTags, which limits how often each tagged hint may be shown. The full constructor caps
 * the text width, picks the arrow for the direction, stores the rectangle and posts
 * applyHintPosition to run after layout. It also wires touch and click dismissal and an optional
 * bounce animation. A null rectangle makes the view GONE. dismiss removes the view at once.
 */
package spark.app.view.spark_hint;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import spark.app.misc.DeveloperMode;
import spark.app.parking.R;

import timber.log.Timber;

public class SparkHintView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private static final String LOG_TAG = "SparkHintView";
    private SparkHintDirection direction;
    private ImageView ivArrow;
    private Rect rectToAttached;
    private ObjectAnimator animY;
    private View.OnClickListener tapOnTip;
    private OnClickListener tapOutOfTip;

    public static boolean showHintByTag(Context context, SparkHintTags tag) {
        return SparkHintTags.showHintByTag(context, tag);
    }

    public enum SparkHintDirection {
        SH_DIRECTION_DOWN,
        SH_DIRECTION_UP
    }

    /**
     * shownInThisSession lives on the enum constant, so it persists for the life of the process;
     * times caps the persisted show count.
     */
    public enum SparkHintTags {

        SEARCH_ADDRESS_VC_MAGNIFY(5, false, R.string.hint___magnifier_glass),
        ROUTE_INFO_VC_STREET_ROUTE(5, false, R.string.hint___street_route_zoom_in),
        NAVIGATION_VC_PARKED_POPUP(5, false, R.string.hint___I_parked_icon);

        int stringRes;
        int times;
        boolean shownInThisSession;

        SparkHintTags(int times, boolean shownInThisSession, int stringRes) {
            this.times = times;
            this.shownInThisSession = shownInThisSession;
            this.stringRes = stringRes;
        }

        public int getStringRes() {
            return stringRes;
        }

        /**
         * Developer mode returns true without touching any counters. Otherwise a tag shows at most
         * once per process, and is marked even when the limit has been reached. Counts persist in
         * SharedPreferences under the tag name: with times 5 the first five processes get true,
         * storing 1 through 5, and later ones get false.
         */
        public static boolean showHintByTag(Context context, SparkHintTags tag) {
            if (DeveloperMode.Mode.SHOW_HINT_ALL_TIME.mode()) {
                return true;
            }
            if (tag.shownInThisSession) {
                return false;
            }
            SharedPreferences preferences = context.getSharedPreferences("SparkHintTags", Context.MODE_PRIVATE);
            tag.shownInThisSession = true;
            int showTime = preferences.getInt(tag.name(), 0);
            if (showTime < tag.times) {
                preferences.edit().putInt(tag.name(), showTime + 1).apply();
                return true;
            }
            return false;
        }

    }

    public SparkHintView(Context context) {
        this(context, null);
    }

    public SparkHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout only; the positioning constructors chain through here.
     */
    public SparkHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.spark_abstract_hint, this, true);
    }

    public SparkHintView(Context context, String text, View viewToAttach, SparkHintDirection direction, float widthRatio, boolean boundToTop) {
        // The target rect uses parent coordinates; a null view yields a null rect, so the hint is
        // hidden.
        this(context, text, getViewRect(viewToAttach), direction, widthRatio, boundToTop);
    }

    public SparkHintView(Context context, String text, Rect rectToAttach, SparkHintDirection direction, float widthRatio, boolean boundToTop) {
        this(context);
        if (rectToAttach != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics screenDm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(screenDm);
            TextView hintTextView = findViewById(R.id.hint_title);
            // Text width is capped at a fraction of the screen width, e.g. 1080 px times 0.6 gives
            // 648.
            hintTextView.setMaxWidth((int) (screenDm.widthPixels * widthRatio));
            hintTextView.setText(text);
            this.direction = direction;
            // UP and any other value use the downward arrow below the text; DOWN uses the upward
            // one.
            switch (this.direction) {
                case SH_DIRECTION_DOWN:
                    ivArrow = findViewById(R.id.arrow_up);
                    findViewById(R.id.arrow_down).setVisibility(GONE);
                    break;
                case SH_DIRECTION_UP:
                default:
                    ivArrow = findViewById(R.id.arrow_down);
                    findViewById(R.id.arrow_up).setVisibility(GONE);
                    break;
            }
            ivArrow.setVisibility(VISIBLE);
            rectToAttached = rectToAttach;
            // Posted so the text and root widths are measured before positioning.
            post(() -> applyHintPosition(rectToAttached, this.direction, ivArrow));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setElevation(50f);
            }
            // Touches on the root reach onTouch, while the clickable container takes its own taps
            // through onClick.
            findViewById(R.id.spark_hint_root).setOnTouchListener(this);
            findViewById(R.id.hint_container).setOnClickListener(this);

            if (boundToTop) {
                // Animates from 15 px (or -15 px for UP) back to 0 with a bounce over 1250 ms,
                // repeated 1000 times.
                animY = ObjectAnimator.ofFloat(this,
                        "translationY", this.direction == SparkHintDirection.SH_DIRECTION_DOWN ? 15f : -15f, 0);
                animY.setDuration(1250);
                animY.setInterpolator(new BounceInterpolator());
                animY.setRepeatCount(1000);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    animY.setAutoCancel(true);
                }
                animY.start();
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setTapOutOfTip(OnClickListener mTapOutOfTip) {
        tapOutOfTip = mTapOutOfTip;
    }

    public void setTapOnTip(OnClickListener mTapOnTip) {
        tapOnTip = mTapOnTip;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (tapOutOfTip != null)
            tapOutOfTip.onClick(view);
        dismiss();
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the container call tapOnTip; every click dismisses.
        if (v.getId() == R.id.hint_container) {
            if (tapOnTip != null)
                tapOnTip.onClick(v);
        }
        dismiss();
    }

    /**
     * Removes the view at once, without an exit animation. The animator is cancelled explicitly.
     */
    public void dismiss() {
        View parent = (View) getParent();
        if (animY != null)
            animY.cancel();
        if (parent != null && (parent instanceof ViewGroup)) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * Uses the same left/right/center split as SPHintView, but takes the text view's width as the
     * container width.
     */
    private void applyHintPosition(Rect viewToAttached, SparkHintDirection direction, ImageView arrow) {

        Timber.e("applyHintPosition: view: " + viewToAttached.toShortString());
        Timber.e("applyHintPosition: viewW: " + viewToAttached.width());

        RelativeLayout containerView = findViewById(R.id.hint_container);
        RelativeLayout rootView = findViewById(R.id.spark_hint_root);

        int realContainerHeight = rootView.getHeight();

        int realContainerWidth = rootView.getWidth();

        TextView textView = findViewById(R.id.hint_title);
        float containerSizeX = textView.getWidth();

        Timber.e("applyHintPosition: :realContainerWidth: " + containerSizeX);

        // Halves are half-open, and a target is left or right only when both bottom corners fall
        // in that half; anything else is centered.
        Rect rectLeft = new Rect(0, 0, realContainerWidth / 2, realContainerHeight);
        Rect rectRight = new Rect(realContainerWidth / 2, 0, realContainerWidth, realContainerHeight);

        Point checkPointLeft = new Point(viewToAttached.left, viewToAttached.bottom);
        Point checkPointRight = new Point(viewToAttached.right, viewToAttached.bottom);

        float arrOffcetX;
        if (rectLeft.contains(checkPointLeft.x, checkPointLeft.y) && rectLeft.contains(checkPointRight.x, checkPointRight.y)) {
            //Left
            containerView.setX(Math.abs(viewToAttached.left));
            arrOffcetX = (viewToAttached.width() / 2) - arrow.getWidth() / 2;
        } else if (rectRight.contains(checkPointLeft.x, checkPointLeft.y) && rectRight.contains(checkPointRight.x, checkPointRight.y)) {
            //Right
            float containerRightX = Math.max(0, viewToAttached.right - containerSizeX);
            containerView.setX(containerRightX);
            arrOffcetX = (viewToAttached.right - (viewToAttached.width() / 2)) - containerRightX - arrow.getWidth() / 2;
        } else {
            //Center
            float centerAttachedView = viewToAttached.width() / 2 + viewToAttached.left;

            Timber.e("applyHintPosition: centerAttachedView: " + centerAttachedView);

            // Centers the text under the target's center, and abs keeps x non-negative; the arrow
            // goes to the container's center.
            float containerx = Math.abs(centerAttachedView - containerSizeX / 2);
            Timber.e("applyHintPosition: containerx: " + containerx);
            containerView.setX(containerx);

            if (viewToAttached.width() > containerSizeX) {
                arrOffcetX = Math.abs(containerSizeX / 2 - arrow.getWidth() / 2);
            } else {
                arrOffcetX = Math.abs(containerSizeX / 2 - arrow.getWidth() / 2);
                Timber.e("applyHintPosition: arrowX: " + arrOffcetX);
            }
        }

        Timber.e("applyHintPosition: arrowWidth: " + arrow.getWidth());

        float containerVertY;
        // Uses the rect directly in parent coordinates: DOWN puts the container's top at the
        // target's bottom, UP puts its bottom at the target's top.
        if (direction == SparkHintDirection.SH_DIRECTION_DOWN) {
            containerVertY = viewToAttached.bottom;
        } else {
            containerVertY = viewToAttached.top - containerView.getHeight();
        }

        Timber.e("applyHintPosition: containerY: " + containerVertY);
        containerView.setY(containerVertY);
        arrow.setX(arrOffcetX);
        // Requests layout after moving the container and arrow with setX and setY.
        requestLayout();
    }

    /**
     * Returns the view's bounds in parent coordinates, or null for a null view.
     */
    private static Rect getViewRect(View view) {
        if (view != null) {
            Rect rect = new Rect();
            rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            return rect;
        }
        return null;
    }

}
