/*
 * A text view that sets its typeface from a sparkFont layout attribute, choosing Open Sans faces
 * when Configuration.isRTL() is true and Roboto faces otherwise. Typefaces are loaded lazily from
 * the app assets the first time any instance asks for them. They are kept in static fields, so
 * every later instance shares the same objects. The setSpark methods can also be called at runtime
 * to switch the weight.
 */
package spark.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import spark.app.parking.Configuration;
import spark.app.parking.R;

public class CustomTextView extends androidx.appcompat.widget.AppCompatTextView {

    private static final String FONT_MEDIUM = "medium";
    private static final String FONT_BOLD = "bold";

    /**
     * Shared caches that stay null until first use and then live for the whole process, across all
     * instances.
     */
    public static Typeface openSansBold;
    public static Typeface openSansRegular;

    public static Typeface robotoBold;
    public static Typeface robotoMedium;
    public static Typeface robotoRegular;


    public CustomTextView(final Context context) {
        this(context, null);
    }

    public CustomTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        @SuppressLint("CustomViewStyleable")
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CustomTextView,
                defStyle,
                0);

        String type = a.getString(R.styleable.CustomTextView_sparkFont);
        // The TypedArray is recycled right after its only value is read, as the framework
        // requires, before any typeface work.
        a.recycle();

        // A missing or empty attribute means regular, and "medium" and "bold" match ignoring case.
        // Any other value sets no typeface and leaves the inherited one.
        if (TextUtils.isEmpty(type))
            setSparkRegular();
        else if (FONT_MEDIUM.equalsIgnoreCase(type))
            setSparkMedium();
        else if (FONT_BOLD.equalsIgnoreCase(type))
            setSparkBold();
    }

    public void setSparkBold() {
        if (Configuration.isRTL())
            setTypeface(getOpenSansBold());
        else
            setTypeface(getRobotoBold());
    }

    public void setSparkMedium() {
        // In RTL the medium weight uses the Open Sans bold face, since no medium Open Sans face is
        // loaded.
        if (Configuration.isRTL())
            setTypeface(getOpenSansBold());
        else
            setTypeface(getRobotoMedium());
    }

    public void setSparkRegular() {
        if (Configuration.isRTL())
            setTypeface(getOpenSansRegular());
        else
            setTypeface(getRobotoRegular());
    }

    private Typeface getOpenSansBold() {
        // Loads from the context's assets on the first call only; later calls return the cached
        // face.
        if (openSansBold == null)
            openSansBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf");

        return openSansBold;
    }

    private Typeface getOpenSansRegular() {
        if (openSansRegular == null)
            openSansRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");

        return openSansRegular;
    }

    private Typeface getRobotoBold() {
        if (robotoBold == null)
            robotoBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");

        return robotoBold;
    }

    private Typeface getRobotoMedium() {
        if (robotoMedium == null)
            robotoMedium = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto_medium.ttf");

        return robotoMedium;
    }

    private Typeface getRobotoRegular() {
        if (robotoRegular == null)
            robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

        return robotoRegular;
    }
}
