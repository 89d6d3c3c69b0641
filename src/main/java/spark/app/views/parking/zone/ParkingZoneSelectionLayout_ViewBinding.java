/*
 * Wires the parking-zone selection layout to its views. The two-argument constructor looks up each
 * required view id inside the source view and stores it in the matching field of the target
 * layout. It also attaches click listeners to the OK, yes, no and skip buttons, and each listener
 * calls back into the target. The four clickable views are kept in fields so that unbind can later
 * detach their listeners. Unbind may run only once; afterwards the target's view fields are null
 * again.
 */
package spark.app.views.parking.zone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import spark.app.parking.R;
import spark.app.views.CustomTextView;

public class ParkingZoneSelectionLayout_ViewBinding implements Unbinder {
    /**
     * Layout whose fields get filled in; it is set to null by unbind, which is how a second unbind
     * is detected.
     */
    private ParkingZoneSelectionLayout target;

    /**
     * Clickable views, kept only so that unbind can remove their listeners.
     */
    private View view7;
    private View view15;
    private View view8;
    private View view12;

    /**
     * Uses the target itself as the root to search, so the layout must already contain all the ids
     * below when this runs.
     */
    public ParkingZoneSelectionLayout_ViewBinding(ParkingZoneSelectionLayout target) {
        this(target, target);
    }

    public ParkingZoneSelectionLayout_ViewBinding(final ParkingZoneSelectionLayout target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in the error message.
        target.mainViewSwitcher = Utils.findRequiredViewAsType(source, R.id.set_home_vs_container,
                "field 'mainViewSwitcher'", ViewSwitcher.class);
        target.zonesRecyclerView = Utils.findRequiredViewAsType(source, R.id.set_home_wv_area,
                "field 'zonesRecyclerView'", RecyclerView.class);
        target.yesTextView = Utils.findRequiredViewAsType(source, R.id.set_home_tv_yes,
                "field 'yesTextView'", CustomTextView.class);
        target.noTextView = Utils.findRequiredViewAsType(source, R.id.set_home_tv_no, "field 'noTextView'",
                CustomTextView.class);
        // The OK button serves both as a field and as a click source, so it is looked up once as a
        // plain View and then cast to ViewGroup for the field.
        view7 = Utils.findRequiredView(source, R.id.set_home_btn_ok, "field 'okContainer' and method 'onOkClick'");
        target.okContainer = Utils.castView(view7, R.id.set_home_btn_ok, "field 'okContainer'",
                ViewGroup.class);
        // DebouncingOnClickListener drops a click that arrives while another debounced click is
        // still pending, so a rapid double tap calls onOkClick only once.
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClick();
            }
        });
        target.okTextView = Utils.findRequiredViewAsType(source, R.id.set_home_tv_ok,
                "field 'okTextView'",
                CustomTextView.class);
        target.skipTextView = Utils.findRequiredViewAsType(source, R.id.set_home_tv_skip,
                "field 'skipTextView'",
                CustomTextView.class);
        target.captionTextView = Utils.findRequiredViewAsType(source,
                R.id.set_home_tv_title1,
                "field 'captionTextView'",
                CustomTextView.class);
        target.instructionsTextSwitcher = Utils.findRequiredViewAsType(source,
                R.id.set_home_tv_title2,
                "field 'instructionsTextSwitcher'",
                TextSwitcher.class);
        target.settingsReference1TextView = Utils.findRequiredViewAsType(source,
                R.id.sticker_selection_settings_reference,
                "field 'settingsReference1TextView'",
                CustomTextView.class);
        target.settingsReference2TextView = Utils.findRequiredViewAsType(source,
                R.id.set_home_tv_setting,
                "field 'settingsReference2TextView'",
                CustomTextView.class);
        // The yes, no and skip buttons are bound only for clicks; the target keeps no field for
        // them.
        view8 = Utils.findRequiredView(source, R.id.set_home_btn_yes, "method 'onYesClick'");
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYesClick();
            }
        });
        view12 = Utils.findRequiredView(source, R.id.set_home_btn_no, "method 'onNoClick'");
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoClick();
            }
        });
        view15 = Utils.findRequiredView(source, R.id.set_home_btn_skip, "method 'onSkipClick'");
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipClick();
            }
        });
    }

    @Override
    public void unbind() {
        ParkingZoneSelectionLayout target = this.target;
        // A second unbind fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainViewSwitcher = null;
        target.zonesRecyclerView = null;
        target.yesTextView = null;
        target.noTextView = null;
        target.okContainer = null;
        target.okTextView = null;
        target.skipTextView = null;
        target.captionTextView = null;
        target.instructionsTextSwitcher = null;
        target.settingsReference1TextView = null;
        target.settingsReference2TextView = null;

        // Removing the listeners drops the anonymous classes' references to the target, so these
        // views no longer keep the layout reachable through them.
        view7.setOnClickListener(null);
        view7 = null;
        view8.setOnClickListener(null);
        view8 = null;
        view12.setOnClickListener(null);
        view12 = null;
        view15.setOnClickListener(null);
        view15 = null;
    }
}
