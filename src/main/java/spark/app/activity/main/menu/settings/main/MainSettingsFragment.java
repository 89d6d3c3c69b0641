/*
 * Main settings list. It loads stored user values, the city list and the user's parking badges
 * through MainSettingsInteractor, shows them as values and summaries, and writes edits back. Setup
 * is an asynchronous chain started in onViewCreated: initCityPreference fills the city list,
 * updateUserCity loads the chosen city and adds one checkbox per combinable badge, and
 * updateUserZones fills the category and zone rows and ends initialLoading. After that,
 * onSharedPreferenceChanged dispatches edits by key, and taps on the category or zone rows open a
 * ParkingZoneSelectionLayout overlay whose result is saved through onParkingStickerInfoAvailable.
 */
package spark.app.activity.main.menu.settings.main;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.spark.network.models.city.City;
import com.spark.network.models.database.entities.Badge;

import hu.akarnokd.rxjava2.consumers.SingleConsumers;
import hu.akarnokd.rxjava2.operators.ObservableTransformers;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.TransformerUtils;
import org.apache.commons.validator.routines.IntegerValidator;

import spark.app.analytics.Lytics;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.misc.DeveloperMode;
import spark.app.parking.R;
import spark.app.views.parking.zone.ParkingZoneSelectionLayout;

public class MainSettingsFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener, ParkingZoneSelectionLayout.ParkingStickerInfoAvailableListener {
    public static final String LOG_TAG = "MainSettingsFragment";

    /**
     * Holds the badge subscriptions. onDestroyView clears it, which disposes them but keeps the
     * container usable if the view is created again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Checkboxes created for the selected city's combinable badges, kept so the next city change
     * removes exactly these rows.
     */
    private List<Preference> combinablePreferences = new ArrayList<>();
    private MainSettingsInteractor mainSettingsInteractor;
    private ListPreference cityPreference, recommendationPriorityPreference;
    private PreferenceCategory parkingCategory;
    private Preference categoryPreference, zonePreference;
    /**
     * Kept in the same order as the city list's entries and entry values, so an index found here
     * is also a valid index for cityPreference.
     */
    private List<City> allCities;
    private City selectedCity;
    private ParkingZoneSelectionLayout parkingZoneSelectionLayout;
    private Lytics lytics;

    /**
     * At most one loading dialog exists at a time: showLoader does nothing while this is set, and
     * hideLoader always resets it.
     */
    private SPLoadingIndicator dialog;
    /**
     * True from onViewCreated until updateUserZones runs or the city list fails to load. While it
     * is true, change events are ignored, so values written during setup, such as setValueIndex on
     * the city list, are not handled as user edits.
     */
    private boolean initialLoading = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        mainSettingsInteractor = new MainSettingsInteractorImpl(getActivity().getApplication());
        lytics = new Lytics(getActivity());
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.main_settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);

        view.setClickable(true);

        initialLoading = true;

        initCustomizedPreferences();

        initSwitchPreferenceWithCurrentValue("application_sound");
        initEditTextPreferenceWithCurrentValue("user_name");
        initEditTextPreferenceWithCurrentValue("user_mail");
        initRecommendationPriorityPreference();
        initCityPreference();

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        compositeDisposable.clear();

        super.onDestroyView();
    }

    private void initCustomizedPreferences() {
        parkingCategory = (PreferenceCategory) findPreference("category_parking");
        cityPreference = (ListPreference) parkingCategory.findPreference("select_city_from_list");
        categoryPreference = parkingCategory.findPreference("select_parking_zone_from_list");
        zonePreference = parkingCategory.findPreference("city_sub_zone");
        recommendationPriorityPreference = (ListPreference) parkingCategory.findPreference("select_parking_lot_preferred_from_list");
        // The zone row starts hidden. It is added back only when initParkingCategoriesPreference
        // finds a user category that has zones in the selected city.
        parkingCategory.removePreference(zonePreference);

        if (!TextUtils.isEmpty("")) {
            getPreferenceScreen().findPreference("rate_us").setVisible(false);
        }

        // Set the developer_options
        if (!DeveloperMode.Mode.isDevMode()) {
            getPreferenceScreen().findPreference("developer_options").setVisible(false);
        }
    }

    private void initSwitchPreferenceWithCurrentValue(String key) {
        // Stored values are strings, so the switch is checked only for the exact text "true"; with
        // no stored value the switch is left as it is.
        mainSettingsInteractor.getUserPreference(key, userPreference -> {
            if (userPreference != null) {
                ((SwitchPreferenceCompat) findPreference(key)).setChecked("true".equals(userPreference.getValue()));
            }
        });
    }

    private void initEditTextPreferenceWithCurrentValue(String key) {
        mainSettingsInteractor.getUserPreference(key, userPreference -> {
            if (userPreference != null) {
                findPreference(key).setSummary(userPreference.getValue());
            }
        });
    }

    private void initRecommendationPriorityPreference() {
        mainSettingsInteractor.getUserPreference("select_parking_lot_preferred_from_list", userPreference -> {
            // The index comes from the interactor's stored value first, then from the list's own
            // value if it parses as an integer, otherwise 0. It is used as a position in
            // recommendation_priority_entries, so a stored "2" shows the third entry.
            int index;

            if (userPreference != null) {
                index = Integer.parseInt(userPreference.getValue());
            }
            else if (IntegerValidator.getInstance().isValid(recommendationPriorityPreference.getValue())) {
                index = IntegerValidator.getInstance().validate(recommendationPriorityPreference.getValue());
            }
            else {
                index = 0;
            }

            final String[] priorityEntries = getResources().getStringArray(R.array.recommendation_priority_entries);
            recommendationPriorityPreference.setSummary(priorityEntries[index]);
        });
    }

    private void initCityPreference() {
        // On success the loader stays up until updateUserCity hides it; the second showLoader
        // there does nothing because this dialog still exists.
        showLoader();

        mainSettingsInteractor.getAllCities(cities -> {
            allCities = cities;

            List<String> entryValues = new ArrayList<>();
            List<String> entries = new ArrayList<>();

            // invokerTransformer calls getId and getCaption by name on each city, which builds
            // parallel lists: the ids become the entry values and the captions become the visible
            // entries.
            CollectionUtils.collect(allCities, TransformerUtils.invokerTransformer("getId"), entryValues);
            CollectionUtils.collect(allCities, TransformerUtils.invokerTransformer("getCaption"), entries);

            cityPreference.setEntryValues(entryValues.toArray(new String[0]));
            cityPreference.setEntries(entries.toArray(new String[0]));
            cityPreference.setEnabled(true);

            // A missing stored city becomes the empty string, which updateUserCity treats as no
            // city selected.
            mainSettingsInteractor.getUserPreference("select_city_from_list",
                    preference -> updateUserCity(preference == null ? "" : preference.getValue()));
        }, throwable -> {
            // On failure updateUserCity never runs, so this branch hides the loader and ends
            // initialLoading itself, leaving the city list disabled.
            hideLoader();

            cityPreference.setEnabled(false);

            initialLoading = false;
        });
    }

    private void initParkingCategoriesPreference() {
        final Observable<Badge> allCategoryBadgesObservable = mainSettingsInteractor.getAllUserBadgesObservable()
                .filter(badge -> {
                    // Categories: not combinable and without a parent
                    return !badge.getCombinable() && badge.getParentId() == null;
                });

        // Captured once, so every asynchronous check below compares against the city that was
        // selected when this method ran.
        final City city = selectedCity;
        // Emits true when no user category has a zone in the city. A category passes filterAsync
        // only if the city's visible badges include a non-combinable badge whose parent id equals
        // that category's id. Example: category 5 plus a visible zone with parent 5 gives false,
        // so the zone row is shown; with a null city every category fails and the row is removed.
        final Single<Boolean> noZonesValidSingle = allCategoryBadgesObservable
                // Check it has zones as children
                .compose(ObservableTransformers.filterAsync(
                        badge -> city == null ? Observable.just(false) : Observable.fromIterable(city.getVisibleBadges())
                                .any(second -> !second.getCombinable() && (second.getParentId() != null && second.getParentId().equals(badge.getBId())))
                                .toObservable()
                ))
                // If zones is empty, we should not display second preference
                .isEmpty();

        SingleConsumers.subscribeAutoDispose(allCategoryBadgesObservable.toList(), compositeDisposable, badgeList -> {
            // Summaries list badges in description order, joined by TextUtils.join through each
            // badge's toString. runOnUiThread moves the row update to the main thread whichever
            // thread the subscription delivers on.
            Collections.sort(badgeList, new Badge.BadgeDescriptionComparator());

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> categoryPreference.setSummary(TextUtils.join(", ", badgeList)));
            }
        });

        SingleConsumers.subscribeAutoDispose(noZonesValidSingle, compositeDisposable, noZonesValid -> {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(() -> {
                if (!noZonesValid) {
                    parkingCategory.addPreference(zonePreference);
                }
                else {
                    parkingCategory.removePreference(zonePreference);
                }
            });

        });
    }

    private void initParkingZonesPreference() {
        // Zones: not combinable and with a parent
        SingleConsumers.subscribeAutoDispose(mainSettingsInteractor.getAllUserBadgesObservable()
                        .filter(zoneBadge -> !zoneBadge.getCombinable() && zoneBadge.getParentId() != null).toList(), compositeDisposable,
                badgeList -> {
                    // Zones are the non-combinable badges that have a parent; their summary is
                    // built the same way as the category summary.
                    Collections.sort(badgeList, new Badge.BadgeDescriptionComparator());

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> zonePreference.setSummary(TextUtils.join(", ", badgeList)));
                    }
                });
    }

    public boolean onBackPressed() {
        // Returns true only when the zone overlay is on screen and has taken the back press;
        // SettingsActivity then stops its own back handling.
        if (parkingZoneSelectionLayout != null && parkingZoneSelectionLayout.getVisibility() == View.VISIBLE) {
            parkingZoneSelectionLayout.onBackPressed();
            return true;
        }

        return false;
    }

    public void showLoader() {
        if (dialog == null) {
            dialog = new SPLoadingIndicator(getActivity());
            dialog.show();
        }
    }

    public void hideLoader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (initialLoading) {
            return;
        }

        switch (key) {
            case "user_mail": {
                onUserEmailChanged();

                break;
            }

            case "user_name": {
                onUserNameChanged();

                break;
            }

            case "application_sound": {
                onNavigationVoiceGuideChanged();

                break;
            }

            case "select_city_from_list": {
                onCityChanged();

                break;
            }

            case "select_parking_lot_preferred_from_list": {
                onRecommendationPriorityChanged();

                break;
            }

            default: {
                // Any other key is treated as a combinable badge checkbox, whose key is the badge
                // id set in updateUserCity.
                onCombinablePreferenceChanged(key);
            }
        }
    }

    private void onNavigationVoiceGuideChanged() {
        SwitchPreferenceCompat voicePreference = (SwitchPreferenceCompat) findPreference("application_sound");
        mainSettingsInteractor.setUserNavigationVoiceGuidePreference(voicePreference.isChecked());
    }

    private void onCityChanged() {
        // The old summaries and the zone row are dropped at once, so the previous city's badges do
        // not show while the new city loads.
        mainSettingsInteractor.setUserCityPreference(cityPreference.getValue());
        categoryPreference.setSummary("");
        zonePreference.setSummary("");
        parkingCategory.removePreference(zonePreference);

        // The user's badges belong to the old city, so they are cleared first, and the new city is
        // loaded only after that finishes.
        mainSettingsInteractor.clearUserBadges(() -> updateUserCity(cityPreference.getValue()));
    }

    private void onRecommendationPriorityChanged() {
        mainSettingsInteractor.setRecommendationPriorityPreference(recommendationPriorityPreference.getValue());

        final String[] priorityEntries = getResources().getStringArray(R.array.recommendation_priority_entries);
        // The list value is a position in recommendation_priority_entries; for example, "1" shows
        // the second entry.
        recommendationPriorityPreference.setSummary(priorityEntries[Integer.parseInt(recommendationPriorityPreference.getValue())]);
    }

    private void onUserNameChanged() {
        Preference preference = findPreference("user_name");
        // The edited text is read back from shared preferences and trimmed before it is shown and
        // stored, so " abc " is saved as "abc".
        String value = preference.getSharedPreferences().getString(preference.getKey(), "");

        if (value != null) {
            value = value.trim();
        }

        preference.setSummary(value);
        mainSettingsInteractor.setUserNamePreference(value);

        final String name = value;
        // Analytics take the name and mail together, so the stored mail is fetched and passed
        // along, or an empty string when none is stored.
        mainSettingsInteractor.getUserPreference("user_mail", mailPref -> {
            String mail = mailPref != null ? mailPref.getValue() : "";

            lytics.setUser(name, mail);
        });
    }

    private void onUserEmailChanged() {
        Preference preference = findPreference("user_mail");
        String value = preference.getSharedPreferences().getString(preference.getKey(), "");

        if (value != null) {
            value = value.trim();
        }

        preference.setSummary(value);
        mainSettingsInteractor.setUserEmailPreference(value);

        final String mail = value;
        mainSettingsInteractor.getUserPreference("user_name", namePref -> {
            String name = namePref != null ? namePref.getValue() : "";

            lytics.setUser(name, mail);
        });
    }

    private void onCombinablePreferenceChanged(@NonNull String badgeIdString) {
        CheckBoxPreference preference = (CheckBoxPreference) findPreference(badgeIdString);

        // findPreference returns null for keys that are not on this screen, so unrelated keys have
        // no effect.
        if (preference != null) {
            final int badgeId = Integer.parseInt(badgeIdString);

            // The badge is looked up among the selected city's badges. When none has this id,
            // firstOrError errors and a new Badge built from the id and true is saved instead.
            // Both paths save the checkbox's current state.
            SingleConsumers.subscribeAutoDispose(Observable.fromIterable(selectedCity.getBadges())
                            .filter(badge -> badge.getBId() == badgeId).firstOrError(), compositeDisposable,
                    badge -> mainSettingsInteractor.setCombinablePreference(badge, preference.isChecked()),
                    error -> mainSettingsInteractor.setCombinablePreference(new Badge(badgeId, true), preference.isChecked()));
        }
    }

    private void updateUserCity(String cityId) {
        // Rows from the previous city are removed first, so each call leaves only the current
        // city's checkboxes.
        for (Preference combinablePreference : combinablePreferences) {
            parkingCategory.removePreference(combinablePreference);
        }

        combinablePreferences.clear();

        if (!TextUtils.isEmpty(cityId)) {
            showLoader();

            mainSettingsInteractor.getCityWithBadges(cityId, city -> {
                if (getActivity() == null) {
                    return;
                }

                selectedCity = city;
                // indexOf gives -1 when the id is not in allCities, and then the list selection is
                // left unchanged.
                final int cityIndex = IterableUtils.indexOf(allCities, candidate -> cityId.equals(candidate.getId()));
                if (cityIndex >= 0) {
                    cityPreference.setValueIndex(cityIndex);
                }
                cityPreference.setSummary(selectedCity.getCaption());

                // These are the only places the category and zone rows get their click listener,
                // so they respond to taps only after a city has loaded.
                categoryPreference.setOnPreferenceClickListener(MainSettingsFragment.this);
                zonePreference.setOnPreferenceClickListener(MainSettingsFragment.this);

                for (Badge combinableBadge : selectedCity.getCombinableBadges()) {
                    CheckBoxPreference checkBoxPreference = new CheckBoxPreference(getActivity());
                    // The key is the badge id as text, which routes later changes of this checkbox
                    // to onCombinablePreferenceChanged through the default branch.
                    checkBoxPreference.setKey(String.valueOf(combinableBadge.getBId()));
                    checkBoxPreference.setTitle(combinableBadge.getBadgeDescription());

                    combinablePreferences.add(checkBoxPreference);
                    parkingCategory.addPreference(checkBoxPreference);
                }

                updateUserZones();

                hideLoader();
            }, throwable -> {
                cityPreference.setSummary("");

                updateUserZones();

                hideLoader();
            });
        }
        else {
            // An empty id means no stored city: nothing is fetched, but the zones are refreshed
            // and setup ends the same way as after a load.
            cityPreference.setSummary("");

            updateUserZones();

            hideLoader();
        }
    }

    private void updateUserZones() {
        initParkingCategoriesPreference();
        initParkingZonesPreference();

        categoryPreference.setEnabled(selectedCity != null && selectedCity.getCategoryBadges().size() > 0);

        initialLoading = false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == categoryPreference || preference == zonePreference) {
            if (getView() instanceof ViewGroup) {
                // Each tap builds a new overlay and adds it to the fragment's root view. The
                // overlay starts fully transparent, is set to the selected city and reports back
                // through onParkingStickerInfoAvailable.
                parkingZoneSelectionLayout = new ParkingZoneSelectionLayout(getContext());
                parkingZoneSelectionLayout.setAlpha(0.f);
                parkingZoneSelectionLayout.setCity(selectedCity);
                parkingZoneSelectionLayout.setParkingStickerInfoAvailableListener(this);

                ((ViewGroup) getView()).addView(parkingZoneSelectionLayout);

                // The user's non-combinable badges are pre-selected in the overlay and then
                // checked for any badge without a parent, which means at least one category is
                // already chosen.
                SingleConsumers.subscribeAutoDispose(mainSettingsInteractor.getAllUserBadgesObservable()
                        .filter(badge -> !badge.getCombinable())
                        .toList()
                                .flatMapObservable(userBadges -> {
                                    parkingZoneSelectionLayout.setSelectedItems(userBadges);
                                    return Observable.fromIterable(userBadges);
                                })
                        .any(badge -> badge.getParentId() == null), compositeDisposable, hasCategoryBadge -> {
                    // Example: tapping the category row with a category already chosen opens mode
                    // 1, while the zone row always opens mode 2.
                    if (getActivity() != null) {
                        // 2: zone selection, 1: category selection, 0: default mode
                        getActivity().runOnUiThread(() -> parkingZoneSelectionLayout.show(
                                preference == zonePreference ? 2 : hasCategoryBadge ? 1 : 0,
                                false
                        ));
                    }
                });

                return true;
            }
        }

        return false;
    }

    @Override
    public void onParkingStickerInfoAvailable(String cityId, List<Badge> categoryBadges, List<Badge> zoneBadges) {
        // The saved list holds the category badges first, then the zone badges. Once saving
        // finishes, updateUserZones rebuilds both summaries and decides whether the zone row is
        // shown.
        mainSettingsInteractor.setUserCityPreference(cityId);

        final List<Badge> selectedBadges = new ArrayList<>(categoryBadges);
        selectedBadges.addAll(zoneBadges);

        mainSettingsInteractor.saveUserZoneBadges(selectedBadges, this::updateUserZones);
    }
}
