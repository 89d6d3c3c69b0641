/*
 * Builds a full-screen overlay in code: a dim view fills the frame, and a sheet pinned to the
 * bottom holds a header row and a content container that starts with a RecyclerView. show and
 * onAttachedToWindow reset the itemPicked and hiding flags and run animateIn. hide,
 * hideWithoutRemovingFromParent, a dim tap and an item click answered true all end in animateOut.
 * The shared hiding flag stops a second close, or an item click, from acting while the sheet
 * slides out. itemPicked is read when a slide-out starts and decides whether the dismissed
 * listener runs at its end.
 */
package spark.app.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import spark.app.parking.R;
import spark.app.views.RecyclerItemClickListener;
import spark.app.views.factories.ShadowFactory;

/**
 * Bottom sheet over a dimmed screen: a title with an optional action image, and a list. It slides
 * in when it is attached visible or shown, and slides out when hidden. Tapping the dim closes it;
 * closing it without picking an item tells the dismissed listener. An item click asks the item
 * listener, whose true answer closes the sheet.
 */
public class BottomPopupComponent extends FrameLayout {

    /**
     * Length of every slide and fade, in and out.
     */
    private static final long ANIMATION_MS = 250;

    private final View dimView;
    private final LinearLayout sheet;
    private final TextView titleView;
    private final ImageView actionView;
    private final FrameLayout contentContainer;
    private final RecyclerView recyclerView;

    private BottomPopupItemClickedListener itemClickedListener;
    private BottomPopupTitleActionClickListener titleActionClickListener;
    private BottomPopupDismissedListener dismissedListener;
    /**
     * Set once an item is picked: closing after that is no dismissal.
     */
    private boolean itemPicked;
    /**
     * True from the start of a slide-out until the popup leaves its parent or turns GONE.
     */
    private boolean hiding;

    public interface BottomPopupItemClickedListener {
        /**
         * @return true to close the popup
         */
        boolean onBottomItemClicked(int position);
    }

    public interface BottomPopupTitleActionClickListener {
        void onBottomTitleActionClicked();
    }

    public interface BottomPopupDismissedListener {
        void onBottomPopupDismissed();
    }

    public BottomPopupComponent(Context context) {
        super(context);
        // Fills its parent, so the dim covers everything the parent shows beneath it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = dp(16);

        dimView = new View(context);
        // ARGB colour: black at about half alpha.
        dimView.setBackgroundColor(0x80000000);
        // The same guard sits in animateOut, so a tap during a slide-out does nothing.
        dimView.setOnClickListener(v -> {
            if (!hiding) {
                hide();
            }
        });
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // Taps on the sheet itself must not reach the dim under it.
        sheet.setClickable(true);
        addView(sheet, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Only the top inset is set, and ShadowFactory's other insets start at 0. The 6 shadow
        // layers therefore step down 1dp each from the top edge, and the back sits 6 × 1dp = 6dp
        // lower.
        sheet.setBackground(new ShadowFactory(context)
                .setResShadowColor(R.color.color_back_6)
                .setDpPaddingUp(1)
                .setLayersSize(6)
                .create(sheet));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding / 2);
        sheet.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Zero width with weight 1 lets the title take all the width left of the 40dp action.
        header.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        actionView = new ImageView(context);
        // Hidden until setActionImage gives it an image.
        actionView.setVisibility(GONE);
        actionView.setOnClickListener(v -> {
            if (titleActionClickListener != null) {
                titleActionClickListener.onBottomTitleActionClicked();
            }
        });
        header.addView(actionView, new LinearLayout.LayoutParams(dp(40), dp(40)));

        contentContainer = new FrameLayout(context);
        contentContainer.setPadding(0, 0, 0, padding);
        sheet.addView(contentContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Single taps on rows reach onItemClicked; scrolls still pass to the list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, (view, position) -> onItemClicked(position)));
        contentContainer.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a drawable resource id; the image is the title action's button.
     */
    public void setActionImage(int drawableRes) {
        actionView.setImageResource(drawableRes);
        actionView.setVisibility(VISIBLE);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setItemClickedListener(BottomPopupItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    public void setTitleActionClickListener(BottomPopupTitleActionClickListener titleActionClickListener) {
        this.titleActionClickListener = titleActionClickListener;
    }

    public void setDismissedListener(BottomPopupDismissedListener dismissedListener) {
        this.dismissedListener = dismissedListener;
    }

    /**
     * Puts content in place of the list, for popups that show something else under the title.
     */
    protected void setContent(View content) {
        // This removes the RecyclerView too, so an adapter set afterwards has no list on screen.
        contentContainer.removeAllViews();
        contentContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        // Both flags are reset, so a popup closed by hideWithoutRemovingFromParent can open again
        // and report a fresh dismissal.
        itemPicked = false;
        hiding = false;
        setVisibility(VISIBLE);
        animateIn();
    }

    /**
     * Slides out, then leaves its parent.
     */
    public void hide() {
        animateOut(true);
    }

    /**
     * Slides out, then stays in its parent, GONE, to be shown again.
     */
    public void hideWithoutRemovingFromParent() {
        animateOut(false);
    }

    private void onItemClicked(int position) {
        // Clicks are dropped during a slide-out or when no listener is set, and then itemPicked
        // stays as it was.
        if (hiding || itemClickedListener == null) {
            return;
        }
        // Set before the listener runs, so a close it asks for is no dismissal. It also stays true
        // when the listener returns false, so a later dim tap before the next show reports no
        // dismissal.
        itemPicked = true;
        if (itemClickedListener.onBottomItemClicked(position)) {
            hide();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A popup added while VISIBLE animates in by itself; one added GONE waits for show.
        if (getVisibility() == VISIBLE) {
            itemPicked = false;
            hiding = false;
            animateIn();
        }
    }

    /**
     * INVISIBLE, unlike GONE, still measures the sheet, and the posted runnable runs after that
     * layout.
     */
    private void animateIn() {
        // The sheet's height is known only after layout.
        sheet.setVisibility(INVISIBLE);
        dimView.setAlpha(0f);
        sheet.post(() -> {
            // Starts the sheet its own height below its resting place: a 600 px sheet begins at
            // translationY 600 and slides to 0.
            sheet.setTranslationY(sheet.getHeight());
            sheet.setVisibility(VISIBLE);
            // setListener(null) drops any listener left on this animator by an earlier animation.
            sheet.animate().translationY(0f).setDuration(ANIMATION_MS).setListener(null);
            dimView.animate().alpha(1f).setDuration(ANIMATION_MS);
        });
    }

    private void animateOut(boolean removeFromParent) {
        // A second close while one runs is ignored, whichever method called it.
        if (hiding) {
            return;
        }
        // Nothing shows, so there is nothing to slide out or to dismiss.
        if (getVisibility() != VISIBLE) {
            // A popup that is not showing is still removed when asked, and no dismissed callback
            // runs.
            if (removeFromParent && getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            return;
        }
        hiding = true;
        // Captured now because the GONE branch of the end action resets itemPicked before the
        // listener check.
        boolean dismissed = !itemPicked;
        // Stops a slide-in still running, so the slide-out starts from wherever the sheet is.
        sheet.animate().cancel();
        dimView.animate().alpha(0f).setDuration(ANIMATION_MS);
        sheet.animate().translationY(sheet.getHeight()).setDuration(ANIMATION_MS)
                .withEndAction(() -> {
                    // Removal leaves hiding true, so a removed popup ignores closes and clicks
                    // until show or a new visible attach resets it.
                    if (removeFromParent) {
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(this);
                        }
                    } else {
                        setVisibility(GONE);
                        hiding = false;
                        itemPicked = false;
                    }
                    // The callback runs only after the popup has been removed or turned GONE.
                    if (dismissed && dismissedListener != null) {
                        dismissedListener.onBottomPopupDismissed();
                    }
                });
    }

    private int dp(float value) {
        // Truncates: 16dp at density 2.625 is 42 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
