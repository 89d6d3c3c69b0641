/*
 * Binds the affair screen's widgets and forwards toolbar navigation and button clicks to the
 * listener the activity sets. Setters change widgets directly, the description is parsed as HTML,
 * and the icon gets a shadow background when its bitmap is set.
 */
package spark.app.activity.find.affair;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import spark.app.parking.R;
import spark.app.views.factories.ShadowFactory;

public class AffairViewImpl implements AffairView {

    @BindView(R.id.activity_affair_toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_affair_app_bar)
    AppBarLayout appBarLayout;

    @BindView(R.id.activity_affair_content)
    ViewGroup contentLayout;

    @BindView(R.id.activity_affair_image)
    AppCompatImageView iconImageView;

    @BindView(R.id.activity_affair_address)
    TextView addressTextView;
    @BindView(R.id.activity_affair_time)
    TextView timeTextView;
    @BindView(R.id.activity_affair_description)
    TextView descriptionTextView;

    @BindView(R.id.activity_affair_progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.activity_affair_find_parking)
    FloatingActionButton findParkingFAB;

    private View rootView;
    /**
     * Stays null until setListener is called; clicks before then are ignored.
     */
    private AffairViewListener listener;

    /**
     * Built once in the constructor and reused for every icon.
     */
    private ShadowFactory backgroundShadowFactory;

    /**
     * Called through the binding class's debounced click listener.
     */
    @OnClick(R.id.activity_affair_find_parking)
    public void onFABClick() {
        if (listener != null) {
            listener.onFABClick();
        }
    }

    private void onToolbarNavigationItemClick(View view) {
        if (listener != null) {
            listener.onNavigationItemClick();
        }
    }

    /**
     * Views are bound from the activity's own content view, not from the inflated rootView. The
     * activity must therefore have set this layout first, or binding throws for missing views.
     */
    public AffairViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        rootView = inflater.inflate(R.layout.affair_activity, container, false);
        ButterKnife.bind(this, activity);

        // The method reference forwards navigation taps to the listener.
        toolbar.setNavigationOnClickListener(this::onToolbarNavigationItemClick);

        backgroundShadowFactory = new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_6)
                .setLayersSize(6)
                .setDpPadding(1.0f);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setListener(AffairViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setBackgroundVisibility(int visibility) {
        appBarLayout.setVisibility(visibility);
        contentLayout.setVisibility(visibility);

        // The floating button follows the content: it is shown only for VISIBLE and hidden for
        // both INVISIBLE and GONE.
        if (visibility == View.VISIBLE) {
            findParkingFAB.show();
        } else {
            findParkingFAB.hide();
        }
    }

    @Override
    public void setIconVisibility(int visibility) {
        iconImageView.setVisibility(visibility);
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        // A new shadow drawable is built from the image view on each call.
        iconImageView.setBackground(backgroundShadowFactory.create(iconImageView));
        iconImageView.setImageBitmap(bitmap);
    }

    @Override
    public void setNameText(CharSequence text) {
        toolbar.setTitle(text);
    }

    @Override
    public void setAddressText(CharSequence text) {
        addressTextView.setText(text);
    }

    @Override
    public void setTimeText(CharSequence text) {
        timeTextView.setText(text);
    }

    @Override
    public void setDescriptionText(CharSequence text) {
        // API 24 and later pass an explicit compact mode; older versions use the single-argument
        // form. String.valueOf turns a null text into the literal "null".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionTextView.setText(Html.fromHtml(String.valueOf(text), Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            descriptionTextView.setText(Html.fromHtml(String.valueOf(text)));
        }
    }

    @Override
    public Bundle getViewState() {
        // No view state is kept here; the activity saves its own data.
        return null;
    }
}
