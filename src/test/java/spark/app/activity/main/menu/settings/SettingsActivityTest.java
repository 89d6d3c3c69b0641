/*
 * Exercises the Settings screen and the guide and share items of the main drawer for a returning
 * user. setUp launches the app against the stub server and polls until MainActivity is current;
 * every test relies on that. openSettings uses the drawer to reach the preference fragment, and
 * tapRow taps a preference's visible row as a user would. From there the tests check where values
 * land: Configuration, the database repositories and the developer-mode flags. They also check
 * which pages and intents open, and what the zone sticker overlay stores. One test swaps in
 * DevModeStored so the developer flag is already in preferences at startup.
 */
package spark.app.activity.main.menu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.spark.network.models.opngo.OpngoUser;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import spark.app.AppHost;
import spark.app.activity.main.MainActivity;
import spark.app.activity.main.menu.guide.ParkingGuideActivity;
import spark.app.activity.main.menu.settings.developer.DeveloperSettings;
import spark.app.activity.main.menu.settings.main.MainSettingsFragment;
import spark.app.application.SparkApplication;
import spark.app.background.database.DatabaseModule;
import spark.app.misc.DeveloperMode;
import spark.app.parking.Configuration;
import spark.app.parking.R;
import stubserver.StubServer;

/**
 * The drawer's Settings, guide and share items from Main, as a returning user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The Robolectric application, used to read strings, stored values and started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt in setUp for each test; its current field is the foreground activity.
     */
    private AppHost host;

    /** A device where developer mode was switched on in an earlier run. */
    public static class DevModeStored extends SparkApplication {
        @Override
        public void onCreate() {
            // commit() finishes the write before super.onCreate(), so anything the app reads at
            // startup already sees developer mode on.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("DEV_MODE", true).commit();
            super.onCreate();
        }
    }

    @Before
    public void setUp() throws Exception {
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        // Cleared before the user is stored, so a session left by another test cannot carry over.
        OpngoUser.getInstance().clear();
        AppHost.returningUser("alex.martin@example.com", "secret123");
        host = new AppHost();
        host.launch(null);
        // Polls for up to 30 × 500 ms = 15 s, stopping as soon as MainActivity is current.
        for (int i = 0; i < 30 && !(host.current instanceof MainActivity); i++) {
            host.run(500);
        }
        // The message names whichever activity was reached, if it is not Main.
        assertTrue(String.valueOf(host.current), host.current instanceof MainActivity);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // The developer flag is global state that one test turns on, so it is switched off for the
        // tests that follow.
        DeveloperMode.Mode.changeDevMode(false);
    }

    private void drawer(int item) {
        ((NavigationView) host.current.findViewById(R.id.activity_main_drawer)).getMenu().performIdentifierAction(item, 0);
    }

    private PreferenceFragmentCompat openSettings() {
        drawer(R.id.settings);
        host.run(2000);
        assertTrue(host.current instanceof SettingsActivity);
        // Assumes the newest fragment is the preference screen; the cast fails if it is not.
        return (PreferenceFragmentCompat) top();
    }

    private Fragment top() {
        List<Fragment> fragments = ((FragmentActivity) host.current).getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is the one most recently added; an empty list
        // throws here.
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void settingsStoreEachValueWhereTheAppReadsIt() {
        PreferenceFragmentCompat settings = openSettings();
        ListPreference city = settings.findPreference("select_city_from_list");
        // The city must be offered before it can be chosen below.
        assertTrue(Arrays.asList(city.getEntries()).contains("Valmoray"));

        ((EditTextPreference) settings.findPreference("user_name")).setText("Alex");
        ((EditTextPreference) settings.findPreference("user_mail")).setText("alex@example.com");
        ((SwitchPreferenceCompat) settings.findPreference("application_sound")).setChecked(false);
        ((ListPreference) settings.findPreference("select_parking_lot_preferred_from_list")).setValue("1");
        // Entries and entry values are parallel arrays, so the value is taken at the index of the
        // visible label.
        city.setValue(city.getEntryValues()[Arrays.asList(city.getEntries()).indexOf("Valmoray")].toString());
        // Lets the preference listeners persist the new values before Configuration is read.
        host.run(2000);

        assertEquals("Alex", Configuration.getUserName(app));
        assertEquals("alex@example.com", Configuration.getEmailAddress(app));
        assertFalse(Configuration.didUserAllowedSoundAdvice(app));
        assertEquals("1", Configuration.getParkingLotPreferred(app));
        // Where the Find flow's car park list reads the priority back (CarParksInfoInteractorImpl).
        String[] stored = new String[1];
        // The repository answers through a callback, which fills the one-slot array.
        DatabaseModule.getUserPreferenceRepository(app).getUserPreference("select_parking_lot_preferred_from_list", preference -> {
            stored[0] = preference.getValue();
            return null;
        });
        // The stored value and the city from the server may take a while on a busy machine.
        for (int i = 0; i < 50 && (stored[0] == null || !"Valmoray".equals(String.valueOf(city.getSummary()))); i++) {
            host.run(200);
        }
        assertEquals("1", stored[0]);
        assertEquals("Alex", settings.findPreference("user_name").getSummary());
        // The stored value "1" is summarised as "Nearest".
        assertEquals("Nearest", settings.findPreference("select_parking_lot_preferred_from_list").getSummary());
        assertEquals("Valmoray", city.getSummary());
        // The zone category is enabled once a city is set; the sticker test waits for the same
        // state.
        assertTrue(settings.findPreference("select_parking_zone_from_list").isEnabled());
    }

    @Test
    public void aboutPagesOpenTheirAddresses() {
        PreferenceFragmentCompat settings = openSettings();
        // Each pair holds a preference key and the URL string its page must load.
        String[][] pages = {{"faq", app.getString(R.string.polly_faq_url)},
                {"privacy_policy", app.getString(R.string.polly_privacy_policy)},
                {"terms_of_use", app.getString(R.string.polly_term_url)}};
        for (String[] page : pages) {
            tapRow(settings, settings.findPreference(page[0]));
            host.run(300);
            Fragment faq = top();
            // All three keys open the same fragment type; only the loaded URL tells them apart.
            assertTrue(faq instanceof FAQFragment);
            assertEquals(page[1], shadowOf((WebView) faq.getView().findViewById(R.id.faq_swv)).getLastLoadedUrl());
            // Returns to the preference list, so the next tapRow finds its rows.
            host.current.onBackPressed();
            host.run(300);
        }
    }

    @Test
    public void rateUsOpensTheAppsStorePage() {
        PreferenceFragmentCompat settings = openSettings();
        tapRow(settings, settings.findPreference("rate_us"));
        // The store intent is read straight after the tap, without running the host.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is built from this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void developerOptionsHiddenWithoutDeveloperMode() {
        // Without stored developer mode, the row exists but is hidden.
        assertFalse(openSettings().findPreference("developer_options").isVisible());
    }

    @Test
    @Config(application = DevModeStored.class)
    public void storedDeveloperModeShowsDeveloperSettingsWhoseSwitchesSetTheirFlags() {
        PreferenceFragmentCompat settings = openSettings();
        Preference options = settings.findPreference("developer_options");
        assertTrue(options.isVisible());
        tapRow(settings, options);
        host.run(300);
        PreferenceFragmentCompat developer = (PreferenceFragmentCompat) top();
        assertTrue(developer instanceof DeveloperSettings);

        // The flag is off even with developer mode on, until its switch is checked; the switch
        // then takes effect without running the host.
        assertFalse(DeveloperMode.Mode.SHOW_HINT_ALL_TIME.mode());
        ((SwitchPreferenceCompat) developer.findPreference("SHOW_HINT_ALL_TIME")).setChecked(true);
        assertTrue(DeveloperMode.Mode.SHOW_HINT_ALL_TIME.mode());
        ((SwitchPreferenceCompat) developer.findPreference("DEV_MODE")).setChecked(false);
        // Turning the DEV_MODE switch off ends developer mode at once.
        assertFalse(DeveloperMode.isDevMod());
    }

    @Test
    public void drawerOpensTheGuideAndSharesTheApp() {
        drawer(R.id.share_with_friends);
        // The share item starts a chooser straight away, so it is read without running the host.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the app's store URI.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("market://details?id=" + app.getPackageName()));

        drawer(R.id.parking_guide);
        host.run(500);
        assertTrue(host.current instanceof ParkingGuideActivity);
    }

    /** Taps a preference's row as a user does, scrolled to it. */
    private void tapRow(PreferenceFragmentCompat settings, Preference preference) {
        // A RecyclerView only has child views for bound rows, so the preference is scrolled into
        // view first.
        settings.scrollToPreference(preference);
        host.run(300);
        RecyclerView rows = settings.getListView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(android.R.id.title);
            // Rows without a title view are skipped; contentEquals compares the label's characters
            // whatever CharSequence type holds them.
            if (title != null && preference.getTitle().toString().contentEquals(title.getText())) {
                AppHost.tap(rows.getChildAt(i));
                return;
            }
        }
        // No visible row carried the preference's title.
        throw new AssertionError("no row for " + preference.getTitle());
    }

    /** Taps the sticker of that name in the overlay's list, then OK. */
    private void chooseSticker(View overlay, String name) {
        // Only sticker rows currently laid out are searched.
        RecyclerView stickers = overlay.findViewById(R.id.set_home_wv_area);
        for (int i = 0; i < stickers.getChildCount(); i++) {
            TextView title = stickers.getChildAt(i).findViewById(R.id.recycler_parking_sticker_text);
            // Every row whose label matches is tapped; the loop does not stop at the first match.
            if (name.contentEquals(title.getText())) {
                AppHost.tap(title);
            }
        }
        host.run(300);
        // Confirms the choice, then waits for it to be applied.
        AppHost.tap(overlay.findViewById(R.id.set_home_btn_ok));
        host.run(1000);
    }

    @Test
    public void zoneStickersChosenInTheOverlayAreStoredAndShown() throws Exception {
        PreferenceFragmentCompat settings = openSettings();
        ListPreference city = settings.findPreference("select_city_from_list");
        city.setValue(city.getEntryValues()[Arrays.asList(city.getEntries()).indexOf("Valmoray")].toString());
        Preference category = settings.findPreference("select_parking_zone_from_list");
        // Waits up to 10 s for the category, which is enabled only after the city is set.
        for (int i = 0; i < 50 && !category.isEnabled(); i++) {
            host.run(200);
        }
        tapRow(settings, category);
        // The overlay is searched inside the settings fragment's own view.
        View overlay = settings.requireView();
        host.run(1000);
        assertTrue(AppHost.texts(overlay).toString(), AppHost.texts(overlay).contains("Parking stickers in Valmoray"));
        // Accepts the overlay's prompt so that the sticker list is shown.
        AppHost.tap(overlay.findViewById(R.id.set_home_btn_yes));
        host.run(1000);
        // The first choice fills the zone category, the second the sub-zone, as the summaries
        // below show.
        chooseSticker(overlay, "Resident");
        chooseSticker(overlay, "Resident zone Stade");
        host.run(1000);
        // Shown in Settings and stored where the Find flow's requests read them.
        assertEquals("Resident", category.getSummary());
        assertEquals("Resident zone Stade", settings.findPreference("city_sub_zone").getSummary());
        Object[] ids = new Object[1];
        // The ids arrive through a callback; the loop waits up to 10 × 200 ms for them.
        DatabaseModule.getBadgeRepository(app).getAllUserBadgeIds(array -> ids[0] = array);
        for (int i = 0; i < 10 && ids[0] == null; i++) {
            host.run(200);
        }
        // Compared through String.valueOf, so both the text form and the order of the ids must
        // match.
        assertEquals("[2,4,0]", String.valueOf(ids[0]));
    }
}
