package spark.app.activity.main.fragments.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.spark.network.models.opngo.OpngoUser;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import antistatic.spinnerwheel.AbstractWheel;

import spark.app.AppHost;
import spark.app.activity.find.affair.AffairActivity;
import spark.app.activity.find.results.ResultsActivity;
import spark.app.activity.find.results.info.views.CarParkAdapter;
import spark.app.activity.main.MainActivity;
import spark.app.activity.main.menu.settings.SettingsActivity;
import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity;
import spark.app.background.database.DatabaseModule;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.view.popup.BottomPopupComponent;
import spark.app.view.search_address.AddressListView;
import stubserver.StubServer;

/** Find parking from Main's Find tab: destination, duration, the whisper, then Results; text measured as a device measures it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindParkingTest {
    private AppHost host;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // The device's clock reads mid-morning: a start two hours later is still today.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(10 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        AppHost.installProviders();
        AppHost.startServer();
        AppHost.device(AppHost.LAT, AppHost.LON, true);
        OpngoUser.getInstance().clear();
        AppHost.returningUser("find.user@example.com", "secret123");
        host = new AppHost();
        host.launch(null);
        host.run(8000);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        StubServer.stop();
    }

    /** The view of that id that is on screen (a screen left behind keeps its views), else the first one. */
    private View find(int id) {
        View shown = onScreen(host.current.getWindow().getDecorView(), id);
        return shown != null ? shown : host.current.findViewById(id);
    }

    private static View onScreen(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types a destination into the search bar of Select destination. */
    private void type(String text) {
        AppHost.tap(find(R.id.search_component_v_btn));
        host.run(1500);
        // Typed a letter at a time, as a user types.
        EditText field = (EditText) find(R.id.search_et_text);
        for (char letter : text.toCharArray()) {
            field.append(String.valueOf(letter));
        }
    }

    /** Types a destination and waits for the server's geocoding results. */
    private void searchFor(String text) {
        type(text);
        runUntil(() -> addresses().getAdapter().getItemCount() > 0, 6000);
    }

    private androidx.recyclerview.widget.RecyclerView addresses() {
        return (androidx.recyclerview.widget.RecyclerView) find(R.id.address_list_rv_addresses);
    }

    /** Lets the app run until the condition holds (answers arrive in real time on a busy machine). */
    private void runUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += 200) {
            host.run(200);
        }
    }

    @Test
    public void destinationAndDurationGiveTheRecommendationInResultsAndTheAddressShowsAgain() {
        SharedManager.getInstance().add("did_first_search", true);
        Activity main = host.current;
        choose("Rue des Tilleuls");
        // Two hours from the options, as the finger finds them.
        TextView time = (TextView) find(R.id.parking_duration_tv_time);
        assertEquals("1 hour", time.getText().toString());
        RecyclerView options = (RecyclerView) find(R.id.parking_duration_rv_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (AppHost.texts(options.getChildAt(i)).equals(Arrays.asList("2"))) AppHost.tap(options.getChildAt(i));
        }
        assertEquals("2 hours", time.getText().toString());
        AppHost.tap(find(R.id.parking_duration_btn_go));
        runUntil(() -> host.current instanceof ResultsActivity, 8000);
        host.run(1000);
        assertEquals(2.0, sentDuration().getDuration(), 1e-9);
        // The whisper's street recommendation for the destination, with its odds.
        assertEquals(ResultsActivity.class, host.current.getClass());
        assertTrue(host.texts().toString(), host.texts().contains("8 Rue des Tilleuls, Valmoray, FR"));
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("% chance to park on Rue des Tilleuls")));
        // The chosen address is kept first among the recent addresses, and shows again there.
        assertEquals(44.7312, SharedManager.getInstance().getAddresses().get(0).getLocation().getLatitude(), 1e-6);
        host.current.finish();
        host.current = main;
        // Back from the duration: the destination's list again, with the recent addresses.
        main.onBackPressed();
        host.run(1500);
        assertEquals(AddressListView.TYPE_RECENT, ((AddressListView) find(R.id.where_search_addresses)).getListType());
        assertEquals("8 Rue des Tilleuls", AppHost.texts(row(addresses(), 0)).get(0));
    }

    /** The parking duration that Go sent to Results. */
    private ParkingDuration sentDuration() {
        return host.current.getIntent().getParcelableExtra(ResultsActivity.PARAM_PARKING_DURATION);
    }

    /** The row the list shows at that position. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Chooses the first of the server's geocoding results for the text, keeps the duration, then Go. */
    private void chooseAndGo(String text) {
        choose(text);
        AppHost.tap(find(R.id.parking_duration_btn_go));
    }

    /** Taps the first of the server's geocoding results for the text; the duration page shows. */
    private void choose(String text) {
        searchFor(text);
        AppHost.tap(addresses().getChildAt(0));
        runUntil(() -> find(R.id.parking_duration_btn_go).isShown(), 15000);
    }

    private void goTo(String text) {
        chooseAndGo(text);
        runUntil(() -> host.current instanceof ResultsActivity, 8000);
        host.run(1000);
    }

    /** The recommendation priority of Settings, opened from Main's drawer; Main is on screen again after. */
    private ListPreference priorityInSettings() {
        Activity main = host.current;
        ((NavigationView) find(R.id.activity_main_drawer)).getMenu().performIdentifierAction(R.id.settings, 0);
        runUntil(() -> host.current instanceof SettingsActivity, 3000);
        host.run(500);
        List<Fragment> fragments = ((FragmentActivity) host.current).getSupportFragmentManager().getFragments();
        host.current = main;
        return ((PreferenceFragmentCompat) fragments.get(fragments.size() - 1)).findPreference("select_parking_lot_preferred_from_list");
    }

    /** The names of the car parks the list (or the map's cards) shows, in its order. */
    private List<String> carParksShown() {
        return carParksShown(R.id.carpark_list_rv);
    }

    private List<String> carParksShown(int listId) {
        RecyclerView list = (RecyclerView) find(listId);
        List<String> names = new ArrayList<>();
        for (CarParkParkingOption carPark : ((CarParkAdapter) list.getAdapter()).getItems()) {
            names.add(carPark.getParking().getName());
        }
        return names;
    }

    private void showCarParks() {
        AppHost.tap(find(R.id.recommend_carpark_rl_carparks_list));
        runUntil(() -> find(R.id.carpark_list_rv) != null && ((RecyclerView) find(R.id.carpark_list_rv)).getAdapter() != null, 3000);
        host.run(500);
    }

    @Test
    public void carParkRecommendationAndTheCarParksInTheOrderOfThePriority() {
        SharedManager.getInstance().add("did_first_search", true);
        Activity main = host.current;
        ListPreference priority = priorityInSettings();
        priority.setValue("1");
        host.run(500);
        goTo("Central Station");
        // The whisper's first recommendation is a car park near the station.
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Best parking now in a car park", "Parking Gare")));
        showCarParks();
        assertEquals(Arrays.asList("Parking Gare", "Parking Mairie", "Halles Car Park", "Arena Car Park"), carParksShown());

        // Cheapest first in Settings (the same screen again: Robolectric keeps it), and the same request again.
        host.current.finish();
        host.current = main;
        priority.setValue("0");
        host.run(500);
        AppHost.tap(find(R.id.parking_duration_btn_go));
        runUntil(() -> host.current instanceof ResultsActivity, 8000);
        host.run(1000);
        showCarParks();
        assertEquals(Arrays.asList("Halles Car Park", "Parking Gare", "Parking Mairie", "Arena Car Park"), carParksShown());
        // The same order on the map's cards.
        AppHost.tap(find(R.id.carpark_switcher));
        host.run(500);
        assertEquals(Arrays.asList("Halles Car Park", "Parking Gare", "Parking Mairie", "Arena Car Park"), carParksShown(R.id.carpark_map_rv));
    }

    @Test
    public void oneCarParksDetailsWithItsImageAndTheBookingEntry() {
        SharedManager.getInstance().add("did_first_search", true);
        Activity main = host.current;
        goTo("Central Station");
        showCarParks();
        AppHost.tap(((RecyclerView) find(R.id.carpark_list_rv)).getChildAt(0));
        runUntil(() -> find(R.id.carpark_details_tv_name) != null && find(R.id.carpark_details_tv_name).isShown(), 3000);
        // A frame drawn, as a device's display draws it (Robolectric draws none): the image is asked for then.
        find(R.id.carpark_map_info_iv_carpark).getViewTreeObserver().dispatchOnDraw();
        runUntil(() -> ((ImageView) find(R.id.carpark_map_info_iv_carpark)).getDrawable() instanceof BitmapDrawable, 3000);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Vacant", "130 spaces available")));
        assertTrue(((ImageView) find(R.id.carpark_map_info_iv_carpark)).getDrawable() instanceof BitmapDrawable);
        // The image opens on its own page.
        AppHost.tap(find(R.id.carpark_map_info_iv_carpark));
        runUntil(() -> find(R.id.carpark_image) != null && find(R.id.carpark_image).isShown(), 3000);
        assertTrue(((ImageView) find(R.id.carpark_image)).getDrawable() instanceof BitmapDrawable);
        host.current.onBackPressed();
        host.run(1000);
        assertTrue(find(R.id.carpark_details_tv_name).isShown());
        // An OPnGO car park is booked for a start more than an hour away: the same destination later.
        host.current.finish();
        host.current = main;
        // The start options over the page: Set a time, the picker's wheel two hours on, Done.
        AppHost.tap(find(R.id.parking_duration_ll_another));
        host.run(600);
        RecyclerView startOptions = AppHost.find(host.current.getWindow().getDecorView(), BottomPopupComponent.class, RecyclerView.class);
        assertEquals(Arrays.asList("Leave now", "Set a time"), AppHost.texts(startOptions));
        AppHost.tap(startOptions.getChildAt(1));
        host.run(600);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 2 * 60 + 15 - later.get(Calendar.MINUTE) % 15);
        String wanted = String.format(Locale.US, "%02d:%02d", later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        AbstractWheel wheel = ShadowDialog.getLatestDialog().findViewById(R.id.time_picker_wvv_hours);
        // The wheel's middle item is the one picked; a tap on the one below it moves the wheel on.
        for (int i = 0; i < 16 && !AppHost.texts(wheel.getChildAt(2)).contains(wanted); i++) {
            AppHost.tap(wheel.getChildAt(3));
            host.run(600);
        }
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.time_picker_tv_done));
        assertEquals("Today " + later.get(Calendar.HOUR_OF_DAY) + wanted.substring(2),
                ((TextView) find(R.id.parking_duration_ctv_another)).getText().toString());
        AppHost.tap(find(R.id.parking_duration_btn_go));
        runUntil(() -> host.current instanceof ResultsActivity, 8000);
        host.run(1000);
        later.set(Calendar.SECOND, 0);
        later.set(Calendar.MILLISECOND, 0);
        assertEquals(later.getTimeInMillis(), sentDuration().getStartTime());
        showCarParks();
        AppHost.tap(((RecyclerView) find(R.id.carpark_list_rv)).getChildAt(0));
        runUntil(() -> find(R.id.carpark_details_ll_booking) != null && find(R.id.carpark_details_ll_booking).isShown(), 3000);
        // Booking leads a user without vehicle and card to finish the registration.
        AppHost.tap(find(R.id.carpark_details_ll_booking));
        assertEquals(OpngoContinueRegistrationActivity.class.getName(),
                shadowOf(host.current.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void streetInfoWithItsRouteAndShare() {
        SharedManager.getInstance().add("did_first_search", true);
        goTo("Central Station");
        AppHost.tap(find(R.id.recommend_carpark_ll_street));
        host.run(1500);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Rue Basse - Rue du Marché", "Chance of finding a spot: 24%  along this route")));
        AppHost.tap(find(R.id.street_info_share));
        Intent chooser = shadowOf(host.current.getApplication()).getNextStartedActivity();
        assertEquals("geo:44.727500,4.588000?q=44.727500,4.588000", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The texts of the dialog on screen, once one shows. */
    private List<String> dialogTexts() {
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000);
        return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void aDestinationWithNoParkingAroundShowsNoRecommendations() {
        SharedManager.getInstance().add("did_first_search", true);
        chooseAndGo("Chemin des Vignes");
        assertEquals(Arrays.asList("No recommendations", "Try another address.", "Try again"), dialogTexts());
        assertTrue(host.current instanceof MainActivity);
    }

    @Test
    public void aFailedRequestShowsTheErrorDialog() {
        SharedManager.getInstance().add("did_first_search", true);
        choose("Rue des Tilleuls");
        StubServer.stop();
        AppHost.tap(find(R.id.parking_duration_btn_go));
        assertEquals(Arrays.asList("Whoops", "Something went wrong.", "Try again"), dialogTexts());
        assertTrue(host.current instanceof MainActivity);
    }

    /** The view of that id on the Find tab (the Book tab holds a second destination screen). */
    private View shown(int id) {
        for (Fragment fragment : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FindFragment) return fragment.requireView().findViewById(id);
        }
        throw new IllegalStateException("no Find tab");
    }

    /** Taps the sticker of that name in the sticker list, then OK. */
    private void chooseSticker(String name) {
        RecyclerView stickers = (RecyclerView) shown(R.id.set_home_wv_area);
        for (int i = 0; i < stickers.getChildCount(); i++) {
            TextView title = stickers.getChildAt(i).findViewById(R.id.recycler_parking_sticker_text);
            if (name.contentEquals(title.getText())) {
                AppHost.tap(title);
            }
        }
        host.run(300);
        AppHost.tap(shown(R.id.set_home_btn_ok));
        host.run(1000);
    }

    @Test
    public void zoneStickersOnTheFirstSearchAreStoredAndSent() {
        SharedManager.getInstance().add("did_first_search", false);
        chooseAndGo("Rue des Tilleuls");
        runUntil(() -> shown(R.id.set_home_btn_yes).isShown(), 5000);
        assertTrue(host.texts().toString(), host.texts().contains("Parking stickers in Valmoray"));
        AppHost.tap(shown(R.id.set_home_btn_yes));
        host.run(1000);
        chooseSticker("Resident");
        chooseSticker("Resident zone Centre");
        assertEquals("You are all set", dialogTexts().get(0));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_positive));
        runUntil(() -> host.current instanceof ResultsActivity, 8000);
        host.run(1000);
        // Sent with the request: the residents' side of the street counts too (75% without the stickers).
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("86% chance to park on Rue des Tilleuls")));
        // Stored for later requests.
        Object[] ids = new Object[1];
        DatabaseModule.getBadgeRepository(host.current.getApplication()).getAllUserBadgeIds(array -> ids[0] = array);
        runUntil(() -> ids[0] != null, 2000);
        assertEquals("[2,3,0]", ids[0].toString());
        assertTrue(SharedManager.getInstance().getBoolean("did_first_search"));
    }

    @Test
    public void startSearchGreetsWithTheStaticMapAndAVoiceResultFillsTheSearch() {
        Activity main = host.current;
        runUntil(() -> ((ImageView) find(R.id.fragment_find_static_map)).getDrawable() instanceof BitmapDrawable, 3000);
        assertEquals(800, ((BitmapDrawable) ((ImageView) find(R.id.fragment_find_static_map)).getDrawable()).getBitmap().getWidth());
        assertEquals("Where are you going?", ((EditText) find(R.id.search_et_text)).getHint().toString());
        AppHost.tap(find(R.id.search_speech_recognition_icon));
        host.run(1500);
        ShadowActivity.IntentForResult speech = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("Central Station"));
        shadowOf(main).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        runUntil(() -> addresses().getAdapter().getItemCount() > 0, 6000);
        assertEquals("Central Station", ((EditText) find(R.id.search_et_text)).getText().toString());
        assertEquals(1, addresses().getAdapter().getItemCount());
    }

    @Test
    public void pickOnMapTurnsTheMapCentreIntoAnAddress() {
        SharedManager.getInstance().add("did_first_search", true);
        AppHost.tap(find(R.id.search_component_v_btn));
        host.run(1500);
        AppHost.tap(shown(R.id.address_list_fixed_location));
        host.run(1000);
        // The map moved to the device's location (the town hall).
        AppHost.tap(shown(R.id.set_map_location_iv_find_location));
        runUntil(() -> ((EditText) find(R.id.search_et_text)).length() > 0, 3000);
        assertEquals("1 Place de la Mairie, Valmoray, FR", ((EditText) find(R.id.search_et_text)).getText().toString());
        host.run(300);
        AppHost.tap(shown(R.id.set_map_location_rl_map_select));
        runUntil(() -> find(R.id.parking_duration_btn_go).isShown(), 3000);
        assertTrue(find(R.id.parking_duration_btn_go).isShown());
    }

    @Test
    public void anEventAddressOpensItsPageAndItsRecommendationComesBackToResults() {
        SharedManager.getInstance().add("did_first_search", true);
        Activity main = host.current;
        searchFor("Valmoray Arena");
        AppHost.tap(addresses().getChildAt(0));
        runUntil(() -> host.current instanceof AffairActivity && host.texts().contains("Valmoray Derby"), 6000);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Valmoray Derby", "40 Boulevard du Stade, Valmoray")));
        // Turned, the page keeps its event and the parking time it asks for.
        Activity affair = host.rotate();
        host.run(500);
        AppHost.tap(affair.findViewById(R.id.activity_affair_find_parking));
        assertEquals(Activity.RESULT_OK, shadowOf(affair).getResultCode());
        // The result reaches the destination screen as the system delivers it.
        shadowOf(main).receiveResult(affair.getIntent(), shadowOf(affair).getResultCode(), shadowOf(affair).getResultIntent());
        host.current = main;
        runUntil(() -> host.current instanceof ResultsActivity, 5000);
        host.run(1000);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Valmoray Arena", "Arena Car Park")));
    }

    @Test
    public void anUnknownQueryShowsTheEmptyStateAndAKnownStreetIsChosenAfterIt() throws InterruptedException {
        type("Nowhere");
        // The typing's lookup waits 600 ms of real time: the user waits for it before the Search key.
        Thread.sleep(1000);
        host.run(1000);
        ((EditText) find(R.id.search_et_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runUntil(() -> host.texts().contains("No results"), 3000);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Nowhere", "No results", "Try another address.")));
        // Search again, then Clear: the recent addresses and Pick on map; then a known street.
        host.run(500);
        AppHost.tap(find(R.id.error_action));
        host.run(1000);
        AppHost.tap(find(R.id.search_clear_text));
        host.run(1000);
        AppHost.reach(shown(R.id.address_list_fixed_location));
        retype("Rue des Tilleuls");
        runUntil(() -> addresses().getAdapter().getItemCount() > 0, 6000);
        host.run(500);
        AppHost.tap(addresses().getChildAt(0));
        runUntil(() -> find(R.id.parking_duration_btn_go).isShown(), 15000);
        AppHost.reach(find(R.id.parking_duration_btn_go));
    }

    /** Empties the search field and types the text a letter at a time. */
    private void retype(String text) {
        EditText field = (EditText) find(R.id.search_et_text);
        field.setText("");
        for (char letter : text.toCharArray()) {
            field.append(String.valueOf(letter));
        }
    }

    @Test
    public void aSecondQueryGetsItsOwnSuggestions() {
        // Each query's location answer comes on the main thread, so the typing timer lives on.
        searchFor("Central Station");
        retype("Rue des Tilleuls");
        runUntil(() -> AppHost.texts(addresses()).contains("8 Rue des Tilleuls"), 6000);
        assertTrue(AppHost.texts(addresses()).toString(), AppHost.texts(addresses()).contains("8 Rue des Tilleuls"));
    }
}
