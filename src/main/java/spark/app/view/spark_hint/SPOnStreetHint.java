/*
 * Specializes the hint with an inner view showing a title, text and an icon, colored by a street
 * probability. The init override installs that inner view right after the base setup, which runs
 * from the base constructor. setData picks a color band from the probability, turns on scaled
 * placement for the lower two bands, colors the arrows and pushes title, text, probability and
 * color into the inner view.
 */
package spark.app.view.spark_hint;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import spark.app.parking.R;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class SPOnStreetHint extends SPHintView {

    private static final String LOG_TAG = "SPOnStreetHint";

    public SPOnStreetHint(Context context) {
        super(context);
    }

    public SPOnStreetHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPOnStreetHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // Runs inside the SPHintView constructor, so the inner view exists before any setter is
        // called.
        setInnerView(new InnerView(getContext()));
    }

    public void setData(CharSequence title, CharSequence text, double streetProbability) {
        Timber.e("setData: " + title + ":" + text);
        int color;
        // Bands: below 0.35 uses the low color and below 0.65 the mid color, both enabling
        // scaleHint; 0.65 and above uses color_back_6 and leaves scaleHint as it was, e.g. 0.5
        // gives the mid color. Call before positioning runs for scaleHint to take effect.
        if (streetProbability < .35) {
            color = R.color.color_prob_low;
            setScaleHint(true);
        } else if (streetProbability < .65) {
            color = R.color.color_prob_mid;
            setScaleHint(true);
        } else {
            color = R.color.color_back_6;
        }
        setArrowColor(color);
        // Guards against a different inner view set through setInnerView.
        if (innerView instanceof InnerView) {
            ((InnerView) innerView).setTitle(title);
            ((InnerView) innerView).setText(text);
            ((InnerView) innerView).setStreetProbability(streetProbability);
            ((InnerView) innerView).setBackColor(color);
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing SPOnStreetHint.
     */
    public class InnerView extends LinearLayout {

        private TextView tvText;
        private TextView tvTitle;
        private ImageView ivIcon;


        public InnerView(Context context) {
            super(context);
            init();
        }

        public InnerView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public InnerView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        public void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.view_hint_street, this, true);
            setOrientation(HORIZONTAL);
            // 5 dp converted with the system display density, e.g. density 3 gives 15 px.
            int paddingPx = (int) (5 * Resources.getSystem().getDisplayMetrics().density);
            setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            tvText = findViewById(R.id.hint_onstreet_tv_text);
            tvTitle = findViewById(R.id.hint_onstreet_tv_title);
            ivIcon = findViewById(R.id.hint_onstreet_iv);
        }

        public void setBackColor(int backColor) {

            // Shadow and fill both use the same color resource, with 7 dp corners converted the
            // same way.
            Drawable backDrawable = new ShadowFactory(getContext())
                    .setResShadowColor(backColor)
                    .setResBackColor(backColor)
                    .setLayersSize(6)
                    .setDpPadding(1)
                    .setCornerRadius((int) (7 * Resources.getSystem().getDisplayMetrics().density))
                    .create(this);
            setBackground(backDrawable);
        }

        public void setTitle(CharSequence title) {
            // Null or empty hides the title; otherwise it is shown with the new text.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(GONE);
            } else {
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(title);
            }
        }

        public void setText(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                tvText.setVisibility(GONE);
            } else {
                tvText.setVisibility(VISIBLE);
                tvText.setText(text);
            }
        }

        /**
         * Only hides the icon below 0.65 and never shows it again, so a hidden icon stays hidden
         * for this instance.
         */
        public void setStreetProbability(double probability) {
            if (probability < .65) {
                ivIcon.setVisibility(GONE);
            }
        }

    }
}
