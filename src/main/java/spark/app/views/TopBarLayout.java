/*
 * Builds a top bar from an inflated layout holding a back icon, an action icon and a title,
 * configured from XML attributes or setters. The bar registers itself as click listener on both
 * icons and routes each click by view id to one TopBarComponentCallback, doing nothing while no
 * callback is set. Attributes are applied only when an attribute set is present, so a bar built in
 * code keeps the layout's own icons, colours and title until a setter is called.
 */
package spark.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import spark.app.parking.R;
import spark.app.views.factories.ShadowFactory;

public class TopBarLayout extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.navigation_back_icon)
    AppCompatImageView backImageView;
    @BindView(R.id.navigation_action_button)
    AppCompatImageView actionImageView;
    @BindView(R.id.title_text)
    CustomTextView titleTextView;

    private TopBarComponentCallback mListener;

    public void setTopBarComponentCallback(TopBarComponentCallback listener) {
        mListener = listener;
    }

    public TopBarLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TopBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates and binds first, because the attribute handling below writes to the bound views.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.top_bar_component, this, true);
        ButterKnife.bind(this);

        backImageView.setOnClickListener(this);
        actionImageView.setOnClickListener(this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarLayout);
            // -1 marks a missing icon attribute; the icon is then left as the layout defines it
            // and not forced visible.
            int backIconRes = a.getResourceId(R.styleable.TopBarLayout_backIcon, -1);
            int actionIconRes = a.getResourceId(R.styleable.TopBarLayout_actionIcon, -1);
            // 0 stands for both an absent colour and a fully transparent one, so a transparent
            // value also falls back to the defaults below.
            int backgroundColor = a.getColor(R.styleable.TopBarLayout_barBackgroundColor, 0);
            int textColor = a.getColor(R.styleable.TopBarLayout_titleColor, 0);
            String titleText = a.getString(R.styleable.TopBarLayout_titleText);

            if (backIconRes != -1) {
                backImageView.setImageResource(backIconRes);
                backImageView.setVisibility(VISIBLE);
            }

            if (actionIconRes != -1) {
                actionImageView.setImageResource(actionIconRes);
                actionImageView.setVisibility(VISIBLE);
            }

            if (titleText != null) {
                setTitle(titleText);
            }

            // With no colour the background becomes a ShadowFactory drawable with a shadow colour
            // resource and 1 dp of downward padding instead of a flat colour.
            if (backgroundColor == 0) {
                setBackground(new ShadowFactory(getContext())
                        .setResShadowColor(R.color.color_back_6)
                        .setDpPaddingDown(1)
                        .create(this));
            } else {
                setBackgroundColor(backgroundColor);
            }

            if (textColor == 0) {
                titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_1));
            } else {
                titleTextView.setTextColor(textColor);
            }

            // The typed array is recycled only on this path because it is obtained only when attrs
            // is present.
            a.recycle();
        }
    }

    public void setBackImage(@DrawableRes int resId) {
        backImageView.setImageResource(resId);
        backImageView.setVisibility(VISIBLE);
    }

    public void showBackButton() {
        backImageView.setVisibility(VISIBLE);
    }

    public void hideBackButton() {
        // INVISIBLE rather than GONE, so the icon still takes its space in the layout.
        backImageView.setVisibility(INVISIBLE);
    }

    public void setActionImage(@DrawableRes int resId) {
        actionImageView.setImageResource(resId);
        actionImageView.setVisibility(VISIBLE);
    }

    public void setActionImageVisibility(int visibility) {
        actionImageView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null)
            return;
        // Only the two icons carry this listener; any other id falls through the switch and is
        // ignored.
        switch (v.getId()) {
            case R.id.navigation_back_icon:
                mListener.onBackClick();
                break;
            case R.id.navigation_action_button:
                mListener.onActionButtonClick();
                break;
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setTitleColor(@ColorRes int colorRes) {
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBoldTitleFont() {
        titleTextView.setSparkBold();
    }

    public void setTitleTextSize(int textSize) {
        // The int is read as dp and converted to pixels, e.g. 18 at density 2 gives 36 px, then
        // set in pixels, so the title size does not follow the user's font scale the way an sp
        // size would.
        float scaledSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics());
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize);
    }

    public interface TopBarComponentCallback {

        void onBackClick();

        void onActionButtonClick();
    }
}
