/*
 * Runs a multi-step picker for a city's parking stickers: a yes/no question, then a list of
 * category badges, then one zone list for each chosen category that has zones. Picks are held in
 * selectedCategories and in selectedZones, a list of pairs stored by the same position as the
 * categories. zoneIndex tracks the step, with -1 meaning the category list. OK and Skip save the
 * current list and move forward, and back saves it and moves backward. When the lists run out, the
 * view fades and reports the city id, the categories and all zone badges to the finish listener.
 * setCity must come before show, since loading a list reads the selected city.
 */
package spark.app.views.parking.zone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.annotation.IntDef;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.city.City;
import com.spark.network.models.database.entities.Badge;

import hu.akarnokd.rxjava2.consumers.ObservableConsumers;
import hu.akarnokd.rxjava2.consumers.SingleConsumers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.factories.ShadowFactory;

public class ParkingZoneSelectionLayout extends RelativeLayout {

    /**
     * Starting steps: 0 shows the yes/no question, 1 opens on the category list, and 2 jumps
     * straight to the first zone list.
     */
    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;

    @IntDef({STEP_0, STEP_1, STEP_2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ParkingZoneSelectionStep {
    }

    @BindView(R.id.set_home_vs_container)
    ViewSwitcher mainViewSwitcher;
    @BindView(R.id.set_home_tv_title1)
    CustomTextView captionTextView;
    @BindView(R.id.set_home_tv_title2)
    TextSwitcher instructionsTextSwitcher;
    @BindView(R.id.set_home_wv_area)
    RecyclerView zonesRecyclerView;
    @BindView(R.id.sticker_selection_settings_reference)
    CustomTextView settingsReference1TextView;
    @BindView(R.id.set_home_tv_setting)
    CustomTextView settingsReference2TextView;
    @BindView(R.id.set_home_tv_no)
    CustomTextView noTextView;
    @BindView(R.id.set_home_tv_skip)
    CustomTextView skipTextView;
    @BindView(R.id.set_home_tv_yes)
    CustomTextView yesTextView;
    @BindView(R.id.set_home_tv_ok)
    CustomTextView okTextView;
    @BindView(R.id.set_home_btn_ok)
    ViewGroup okContainer;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ParkingZonesRecyclerViewAdapter parkingStickersAdapter;
    private ShadowFactory buttonEnabledBackgroundFactory;
    private ShadowFactory buttonDisabledBackgroundFactory;
    private City selectedCity = null;
    /**
     * -1 while the category list is shown; otherwise the position in selectedCategories whose
     * zones are listed.
     */
    private int zoneIndex = -1;
    private List<Badge> selectedCategories = new ArrayList<>();
    /**
     * first holds an index and second holds the zone badges picked for the category at the same
     * position.
     */
    private List<Pair<Integer, List<Badge>>> selectedZones = new ArrayList<>();
    private ParkingStickerInfoAvailableListener onFinishListener;
    /**
     * Kept so back navigation knows whether to return to the question or close the view.
     */
    private int startingStep;

    public ParkingZoneSelectionLayout(Context context) {
        super(context);
        init(context);
    }

    public ParkingZoneSelectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParkingZoneSelectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parking_zone_selection, this, true);
        ButterKnife.bind(this);
        // Creates the centred, size-20 text views that the switcher swaps between.
        instructionsTextSwitcher.setFactory(() -> {
            CustomTextView tv = new CustomTextView(context);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setTextSize(20);
            return tv;
        });

        zonesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The first callback enables OK on any pick; the second keeps it enabled only while the
        // adapter still has something selected.
        parkingStickersAdapter = new ParkingZonesRecyclerViewAdapter(new ArrayList<>(), badge -> setOkButtonEnabled(true),
                badge -> setOkButtonEnabled(parkingStickersAdapter.getSelectedItems().size() != 0));
        zonesRecyclerView.setAdapter(parkingStickersAdapter);

        buttonDisabledBackgroundFactory = new ShadowFactory(getContext())
                .setResShadowColor(R.color.color_back_6)
                .setCornerRadius((int) getContext().getResources().getDimension(R.dimen.spark_radius))
                .setLayersSize(6)
                .setDpPadding(1f);
        // The enabled style copies the disabled shadow settings and adds a back colour.
        buttonEnabledBackgroundFactory = new ShadowFactory(buttonDisabledBackgroundFactory, getContext())
                .setResBackColor(R.color.color_back_6);

        noTextView.setBackground(buttonDisabledBackgroundFactory.create(noTextView));
        skipTextView.setBackground(buttonDisabledBackgroundFactory.create(skipTextView));
        yesTextView.setBackground(buttonEnabledBackgroundFactory.create(yesTextView));
        okTextView.setBackground(buttonEnabledBackgroundFactory.create(okTextView));
    }

    @OnClick(R.id.set_home_btn_yes)
    public void onYesClick() {
        // Leaves the question for the category list, with OK disabled until a category is picked.
        loadCategoryBadges();
        setOkButtonEnabled(false);
        mainViewSwitcher.showNext();
    }

    @OnClick(R.id.set_home_btn_no)
    public void onNoClick() {
        // Passes an empty city id; hide still reports whatever categories and zones are held.
        hide("");
    }

    @OnClick(R.id.set_home_btn_skip)
    public void onSkipClick() {
        // Skip keeps this category's earlier zone picks instead of the adapter's selection; on the
        // category list, categories stay unchanged.
        saveCurrentList(true);
        showNextList();
    }

    @OnClick(R.id.set_home_btn_ok)
    public void onOkClick() {
        saveCurrentList(false);
        showNextList();
    }

    public void setCity(City city) {
        selectedCity = city;
        // The caption is set only for a city that has an id and at least one category badge;
        // selectedCity is stored either way.
        if (!TextUtils.isEmpty(city.getId()) && city.getCategoryBadges().size() != 0) {
            String cityCaption = city.getCaption();
            captionTextView.setText(getResources().getString(R.string.parking_sticker, cityCaption));
        }
    }

    public void show(boolean isShowingReferences) {
        show(STEP_0, isShowingReferences);
    }

    public void show(@ParkingZoneSelectionStep int startingStep, boolean isShowingReferences) {
        settingsReference1TextView.setVisibility(isShowingReferences ? VISIBLE : GONE);
        settingsReference2TextView.setVisibility(isShowingReferences ? VISIBLE : GONE);
        this.startingStep = startingStep;
        // Reset so each showing starts from the category list or, for STEP_2, from the first
        // category that has zones.
        zoneIndex = -1;
        switch (startingStep) {
            case STEP_0: {
                mainViewSwitcher.setDisplayedChild(0);
                break;
            }
            case STEP_1: {
                // The in-animation is removed for the switch and put back afterwards, so the jump
                // to the list is not animated.
                Animation a = mainViewSwitcher.getInAnimation();
                mainViewSwitcher.setInAnimation(null);
                mainViewSwitcher.setDisplayedChild(1);
                mainViewSwitcher.setInAnimation(a);

                loadCategoryBadges();
                parkingStickersAdapter.setSelectedItems(selectedCategories);
                setOkButtonEnabled(selectedCategories.size() > 0);
                break;
            }
            case STEP_2: {
                Animation a = mainViewSwitcher.getInAnimation();
                mainViewSwitcher.setInAnimation(null);
                mainViewSwitcher.setDisplayedChild(1);
                mainViewSwitcher.setInAnimation(a);

                zoneIndex = -1;
                // Moves from -1 to index 0 and onward; if no category has zones, the view hides at
                // once.
                showNextList();
                break;
            }
        }
        setVisibility(VISIBLE);
        // The listener is cleared so that hide's listener, which sets GONE and reports results,
        // does not also run when this fade-in ends.
        animate().alpha(1.0f).setListener(null);
    }

    public void setSelectedItems(List<Badge> selectedStickers) {
        // Both selections are replaced; a null argument leaves them empty.
        selectedCategories.clear();
        selectedZones.clear();
        if (selectedStickers == null)
            return;

        // Categories (no parent) first, then each zone is attached to its parent category
        ObservableConsumers.subscribeAutoDispose(Observable.fromIterable(selectedStickers).filter(badge -> badge.getParentId() == null),
                compositeDisposable,
                sticker -> {
                    selectedCategories.add(sticker);
                    // Each category gets an empty zone list; because all of them are empty,
                    // sorting the categories afterwards cannot misalign them.
                    selectedZones.add(new Pair<>(selectedZones.size(), new ArrayList<>()));
                }, throwable -> {

                }, () -> {
                    Collections.sort(selectedCategories, new Badge.BadgeDescriptionComparator());
                    // Zones are attached only in the completion callback, after every category has
                    // been collected and sorted.
                    ObservableConsumers.subscribeAutoDispose(Observable.fromIterable(selectedStickers).filter(badge -> badge.getParentId() != null),
                            compositeDisposable,
                            badge -> {
                                for (Badge category : selectedCategories) {
                                    if (badge.getParentId() == category.getBId()) {
                                        // The zone goes into the list at its category's position
                                        // after sorting.
                                        selectedZones.get(selectedCategories.indexOf(category)).second.add(badge);
                                    }
                                }
                            });
                });
    }

    public void onBackPressed() {
        // On the question, back hides the view. On the category list it returns to the question,
        // or hides if the view started past it. On a zone list it steps to the previous list and
        // hides if a STEP_2 start has backed out of the first one.
        if (mainViewSwitcher.getDisplayedChild() == 0) {
            setAlpha(0f);
            setVisibility(GONE);
        } else {
            // Current picks are saved before leaving, so they come back if the user moves forward
            // again.
            saveCurrentList(false);
            if (zoneIndex == -1) {
                if (startingStep == STEP_0) {
                    mainViewSwitcher.showPrevious();
                } else {
                    setAlpha(0f);
                    setVisibility(GONE);
                }
            } else {
                showPreviousList();
                if (zoneIndex == -1 && startingStep == STEP_2) {
                    setAlpha(0f);
                    setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Enabled means white text and the enabled background; disabled means dark grey text and the
     * disabled background.
     */
    public void setOkButtonEnabled(boolean isEnabled) {
        okContainer.setEnabled(isEnabled);
        okTextView.setTextColor(isEnabled ? ResourcesCompat.getColor(getResources(), android.R.color.white, getContext().getTheme()) :
                ResourcesCompat.getColor(getResources(), android.R.color.darker_gray, getContext().getTheme()));
        okTextView.setBackground(isEnabled ? buttonEnabledBackgroundFactory.create(okTextView) : buttonDisabledBackgroundFactory.create(okTextView));
    }

    /**
     * On the category list, a non-skip save matches selectedZones to the adapter's categories. On
     * a zone list it stores the adapter's picks at zoneIndex, or the earlier picks when skipping.
     */
    private void saveCurrentList(boolean isSkipping) {
        if (zoneIndex == -1) {
            if (!isSkipping) {
                //Delete not selected categories from the results
                List<Badge> selectedCategories = parkingStickersAdapter.getSelectedItems();

                int deletedCount = 0;
                // Each removal shifts later entries left, so deletedCount offsets the index: with
                // categories A, B and C and only B kept, A's entry at 0 is removed, then C's at
                // 2-1=1.
                for (int i = 0; i < this.selectedCategories.size(); i++) {
                    if (!selectedCategories.contains(this.selectedCategories.get(i))) {
                        selectedZones.remove(i - deletedCount);
                        deletedCount++;
                    }
                }

                // Each newly picked category gets an empty zone list inserted at its position in
                // the adapter's selection.
                for (int i = 0; i < selectedCategories.size(); i++) {
                    Badge category = selectedCategories.get(i);
                    if (!this.selectedCategories.contains(category)) {
                        selectedZones.add(i, new Pair<>(i, new ArrayList<>()));
                    }
                }

                this.selectedCategories.clear();
                this.selectedCategories.addAll(selectedCategories);
            }
        } else {
            List<Badge> selectedStickers;
            // If an entry exists at this index it is replaced and keeps its first value; otherwise
            // a new entry is appended.
            if (zoneIndex < selectedZones.size()) {
                //save old values
                selectedStickers = isSkipping ? selectedZones.get(zoneIndex).second : parkingStickersAdapter.getSelectedItems();
                selectedZones.set(zoneIndex, new Pair<>(selectedZones.get(zoneIndex).first, selectedStickers));
            } else {
                selectedStickers = isSkipping ? new ArrayList<>() : parkingStickersAdapter.getSelectedItems();
                selectedZones.add(new Pair<>(zoneIndex, selectedStickers));
            }
        }
    }

    private void showNextList() {
        // Skips categories without zones, giving each an empty entry, and stops at the first
        // category that has zones.
        for (zoneIndex++; zoneIndex < selectedCategories.size(); zoneIndex++) {
            if (loadZoneBadges()) {
                // Earlier picks for this category are restored if it already has an entry;
                // otherwise OK starts disabled.
                if (zoneIndex < selectedZones.size()) {
                    parkingStickersAdapter.setSelectedItems(selectedZones.get(zoneIndex).second);
                    setOkButtonEnabled(selectedZones.get(zoneIndex).second.size() > 0);
                } else {
                    setOkButtonEnabled(false);
                }
                return;
            } else {
                selectedZones.add(new Pair<>(zoneIndex, new ArrayList<>()));
            }
        }
        // Past the last category, the picker finishes and reports the city's id.
        hide(selectedCity.getId());
    }

    private void showPreviousList() {
        // Walks back over categories without zones; if none is left, the category list shows again
        // with zoneIndex at -1.
        for (zoneIndex--; zoneIndex >= 0; zoneIndex--) {
            if (loadZoneBadges()) {
                parkingStickersAdapter.setSelectedItems(selectedZones.get(zoneIndex).second);
                setOkButtonEnabled(selectedZones.get(zoneIndex).second.size() > 0);
                return;
            }
        }
        loadCategoryBadges();
        parkingStickersAdapter.setSelectedItems(selectedCategories);
        setOkButtonEnabled(selectedCategories.size() > 0);
    }

    private void loadCategoryBadges() {
        instructionsTextSwitcher.setText(getContext().getString(R.string.select_your_parking_categories));
        parkingStickersAdapter.setParkingBadges(selectedCity.getCategoryBadges());
        okTextView.setText(getContext().getString(R.string.ok));
    }

    private boolean loadZoneBadges() {
        // zoneIndex must be a valid position in selectedCategories when this runs.
        List<Badge> zoneBadges = selectedCity.getZoneBadges(selectedCategories.get(zoneIndex));
        if (zoneBadges.size() > 0) {
            // The category's description is put into the zones prompt, which is then parsed as
            // HTML.
            instructionsTextSwitcher.setText(Html.fromHtml(getContext().getString(R.string.select_your_parking_zones, selectedCategories.get(zoneIndex).getBadgeDescription())));
            parkingStickersAdapter.setParkingBadges(zoneBadges);

            // "Next" if any later category still has zones to choose, otherwise "Finish"
            SingleConsumers.subscribeAutoDispose(Observable.fromIterable(selectedCategories.subList(zoneIndex + 1, selectedCategories.size()))
                    .any(badge -> selectedCity.getZoneBadges(badge).size() > 0),
                    compositeDisposable, b -> okTextView.setText(getContext().getString(b ? R.string.next : R.string.finish)));
            return true;
        }
        return false;
    }

    private void hide(String cityId) {
        // All zone lists are joined, skipping null ones, before the fade starts, so the report
        // shows the picks made up to now.
        List<Badge> selectedZoneBadges = new ArrayList<>();
        for (Pair<Integer, List<Badge>> zone : selectedZones) {
            if (zone.second != null)
                selectedZoneBadges.addAll(zone.second);
        }
        // Clicks are turned off while the view fades out.
        setClickable(false);
        animate()
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The finish listener runs only after the fade ends, and it gets the live
                        // selectedCategories list.
                        setVisibility(GONE);
                        if (onFinishListener != null)
                            onFinishListener.onParkingStickerInfoAvailable(cityId, selectedCategories, selectedZoneBadges);
                    }
                });
    }

    public interface ParkingStickerInfoAvailableListener {
        void onParkingStickerInfoAvailable(String cityId, List<Badge> categories, List<Badge> zones);
    }

    public void setParkingStickerInfoAvailableListener(ParkingStickerInfoAvailableListener listener) {
        this.onFinishListener = listener;
    }
}
