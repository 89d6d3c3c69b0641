/*
 * Draws one tab header made of a title, an optional image and a stripe, whose colors and image
 * switch between a selected set and an unselected set. init inflates the layout, reads both sets
 * and the initial selected state from XML attributes, and applies them through setTabSelected. The
 * image stays hidden when the size dimension is below 380, except in the layout editor.
 */
package spark.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import spark.app.parking.R;

/**
 * Styled tabLayout component.
 */
public class OnStreetTab extends RelativeLayout {

    @BindView(R.id.pager_tab_tv)
    CustomTextView tvTitle;

    @BindView(R.id.pager_tab_iv)
    AppCompatImageView ivImage;

    @BindView(R.id.pager_tab_v)
    View stripe;

    private boolean tabSelected;

    /**
     * Without XML attributes every color and image field stays 0. The colors are then fully
     * transparent and no image is shown.
     */
    private int selectedImage;
    private int unselectedImage;
    private String titleText;
    private int selectedTextColor;
    private int selectedStripeColor;
    private int unselectedTextColor;
    private int unselectedStripeColor;

    public OnStreetTab(Context context) {
        super(context);
        init(context, null);
    }

    public OnStreetTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OnStreetTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.pager_tab, this, true);

        ButterKnife.bind(this);

        if (attrs != null) {
            // Attributes are read only when the tab comes from XML. A tab created in code starts
            // unselected and with no title.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OnStreetTab);

            // A resource id of 0 means no image.
            selectedImage = ta.getResourceId(R.styleable.OnStreetTab_selectedImage, 0);
            unselectedImage = ta.getResourceId(R.styleable.OnStreetTab_unselectedImage, 0);
            titleText = ta.getString(R.styleable.OnStreetTab_tabTitle);

            // Defaults are black for the selected text and stripe, and the platform's light
            // background color for the unselected ones.
            int defaultSelecTextColor =
                    ContextCompat.getColor(getContext(), android.R.color.black);
            int defaultUnselectedTextColor =
                    ContextCompat.getColor(getContext(), android.R.color.background_light);

            selectedTextColor =
                    ta.getColor(R.styleable.OnStreetTab_selectedTextColor, defaultSelecTextColor);
            selectedStripeColor =
                    ta.getColor(R.styleable.OnStreetTab_selectedStripeColor, defaultSelecTextColor);
            unselectedTextColor =
                    ta.getColor(R.styleable.OnStreetTab_unselectedTextColor, defaultUnselectedTextColor);
            unselectedStripeColor =
                    ta.getColor(R.styleable.OnStreetTab_unselectedStripeColor, defaultUnselectedTextColor);
            tabSelected = ta.getBoolean(R.styleable.OnStreetTab_isTabSelected, false);

            // Returns the TypedArray for reuse; every value needed has already been copied out
            // above.
            ta.recycle();
        }

        // These calls touch the bound views, so they must come after inflation and binding.
        setTitleText(titleText);
        setTabSelected(tabSelected);

        // Uses the same 380 threshold as showImageIfRoom. Edit mode skips the check so that
        // previews show the image.
        if (!isInEditMode() && getResources().getDimension(R.dimen.size) < 380.0F) {
            ivImage.setVisibility(View.GONE);
        }
    }

    public boolean isTabSelected() {
        return tabSelected;
    }

    /**
     * This method hides the image when no image applies, and shows it again when one does,
     * unless the screen is too small for images.
     */
    public void setTabSelected(boolean tabSelected) {
        this.tabSelected = tabSelected;
        if (tabSelected && selectedImage != 0) {
            ivImage.setImageResource(selectedImage);
            showImageIfRoom();
        } else if (!tabSelected && unselectedImage != 0) {
            ivImage.setImageResource(unselectedImage);
            showImageIfRoom();
        } else {
            ivImage.setVisibility(GONE);
        }

        tvTitle.setTextColor(tabSelected ? selectedTextColor : unselectedTextColor);
        stripe.setBackgroundColor(tabSelected ? selectedStripeColor : unselectedStripeColor);
    }

    private void showImageIfRoom() {
        // Outside edit mode and below the threshold, the image's visibility is left as it is.
        if (isInEditMode() || getResources().getDimension(R.dimen.size) >= 380.0F) {
            ivImage.setVisibility(View.VISIBLE);
        }
    }

    public int getSelectedImage() {
        return selectedImage;
    }

    /**
     * The image and color setters only store the value. It appears on the next setTabSelected
     * call.
     */
    public void setSelectedImage(int selectedImage) {
        this.selectedImage = selectedImage;
    }

    public int getUnselectedImage() {
        return unselectedImage;
    }

    public void setUnselectedImage(int unselectedImage) {
        this.unselectedImage = unselectedImage;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getUnselectedTextColor() {
        return unselectedTextColor;
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
    }

    public int getSelectedStripeColor() {
        return selectedStripeColor;
    }

    public void setSelectedStripeColor(int selectedStripeColor) {
        this.selectedStripeColor = selectedStripeColor;
    }

    public int getUnselectedStripeColor() {
        return unselectedStripeColor;
    }

    public void setUnselectedStripeColor(int unselectedStripeColor) {
        this.unselectedStripeColor = unselectedStripeColor;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * A null or empty title is stored, but the text on screen stays unchanged.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        if (TextUtils.isEmpty(titleText)) {
            return;
        }

        tvTitle.setText(titleText);
    }
}
