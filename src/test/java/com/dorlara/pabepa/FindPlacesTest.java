/*
 * Robolectric tests drive the place-finding screens end to end against a test server. Each test
 * signs up or logs in a user and stores addresses through the API client around a device fix. It
 * then opens screens and asserts on map markers, list rows, started intents and toasts. Helpers
 * place addresses in metres north of the fix, read a RecyclerView's shown rows as '|'-joined
 * texts, find or tap a row by an exact cell text, and wait for asynchronous map and network
 * results. Fields mobile, lat and lon must be set before place() is called, because place() reads
 * them. Network state is switched through the shadow ConnectivityManager, and the main looper's
 * virtual clock is advanced so that delayed searches run.
 */
package com.dorlara.pabepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.AddressDetailActivity;
import com.dorlara.pabepa.Activity.CategoryItem;
import com.dorlara.pabepa.Activity.CategorySearchActivity;
import com.dorlara.pabepa.Activity.FormSendActivity;
import com.dorlara.pabepa.Activity.HomeActivity;
import com.dorlara.pabepa.Activity.NearestDetailAddressActivity;
import com.dorlara.pabepa.Activity.NearestPlaceMapActivity;
import com.dorlara.pabepa.Activity.SearchActivity;
import com.dorlara.pabepa.Activity.SettingForSearchActivity;
import com.dorlara.pabepa.BottemSheet.PlaceDetailBottomSheet;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.DownloadService;
import com.android.volley.NetworkDispatcher;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

/** Finding places by category near the device's fix, within the user's radius, and by typed or spoken words. */
public class FindPlacesTest extends AppTestBase {
    /**
     * The current test's phone number. It logs the user in and owns every address place() stores.
     * Its tail from index 5 on is put into titles, so searches match this test's places rather
     * than other tests' places.
     */
    private String mobile;
    /**
     * The device fix in degrees. place() offsets addresses from these values, so they must hold
     * the right spot before any place() call.
     */
    private double lat, lon;

    /** A signed-up, logged-in user whose GPS fix is a spot of its own, far from other tests' places. */
    private void userWithFix() {
        mobile = newMobile();
        // nextInt(1000)/100.0 gives 0.00 to 9.99 in steps of 0.01, so latitude lands in
        // 20.00..29.99 and longitude in 40.00..49.99. For example, a draw of 437 gives latitude
        // 24.37. Two tests land on the same grid point only when both draws coincide.
        lat = 20 + new Random().nextInt(1000) / 100.0;
        lon = 40 + new Random().nextInt(1000) / 100.0;
        // blockingGet waits for sign-up to finish, so the account exists before the login below.
        api().signUp(new ApiClient().prepareSignUpJSON(mobile, "Sara", "Ahmadi", "12345", "test", "")).blockingGet();
        loginAs(mobile, "Sara", "Ahmadi");
        deviceAt(lat, lon);
    }

    /** Stores an address of this user (type 2 public in category "P-C", type 1 private) metres north of the fix. */
    private void place(String title, int metresNorth, String category, int type) {
        // Dividing by 111195.0, about the metres in one degree of latitude, turns the offset into
        // degrees: 400 m adds 400/111195.0 ≈ 0.003597. Longitude stays the fix's, so every place
        // lies due north. Coordinates are sent as strings.
        api().addNewAddress(new ApiClient().prepareAddAddressJSON(mobile, title, "Street of " + title,
                String.valueOf(lat + metresNorth / 111195.0), String.valueOf(lon), category, type, "02188776655")).blockingGet();
    }

    private static GoogleMap mapOf(AppCompatActivity activity, int id) {
        // The callback can fire later, and lambdas capture only effectively final locals. The map
        // is therefore passed out through a one-element array, and await polls until it is set.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        // Titles come in the map's own marker order, which the tests compare as ordered lists.
        return map.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
    }

    /** The shown rows of a list, each as its texts joined by '|'. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // This gives one entry per attached child, so only rows laid out on screen count, not the
        // adapter's whole data; items() gives the adapter count instead.
        for (int i = 0; i < list.getChildCount(); i++) out.add(textOf(list.getChildAt(i)).replace('\n', '|'));
        return out;
    }

    /** The shown row holding a text that is exactly this, or null. */
    private static View row(RecyclerView list, String text) {
        List<String> rows = rows(list);
        // Prefixing '|' makes the match exact per cell. The row "atm bank|" becomes "|atm bank|",
        // which holds "|atm bank|" but not "|atm|". This relies on every text ending in a newline,
        // as the expected rows ending in '|' show. The first matching child wins.
        for (int i = 0; i < rows.size(); i++) if (("|" + rows.get(i)).contains("|" + text + "|")) return list.getChildAt(i);
        return null;
    }

    /** A finger tap, for lists that take taps through a touch listener. */
    private static void tap(RecyclerView list, View row) {
        // This is the row's centre. getLeft and getTop are in the list's own coordinates, which is
        // what dispatchTouchEvent on the list takes.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Both events share down time t, and the up event is stamped 20 ms later.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks "bank" among the picker's top-level categories and returns the list of its subcategories. */
    private static RecyclerView bankChildren(CategorySearchActivity picker) {
        // Each await covers a step that arrives asynchronously: the list view, the server's
        // categories inside it, then the subcategory list after the click.
        await(() -> picker.findViewById(R.id.categoryrecylerview) != null);
        RecyclerView parents = picker.findViewById(R.id.categoryrecylerview);
        await(() -> row(parents, "bank") != null);
        // The picker's rows react to performClick, while the home screen's category list needs
        // tap().
        row(parents, "bank").performClick();
        await(() -> picker.findViewById(R.id.subcategoryrecylerview) != null);
        return picker.findViewById(R.id.subcategoryrecylerview);
    }

    private static void searchDelay() {
        // Advances the main looper's virtual clock by 700 ms so tasks posted for later by a typed
        // query run. It does not wait for network replies, which is why callers still await
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Stores this many public shops whose titles start with the word, 100 m apart going north of the fix. */
    private void shops(String word, int count) {
        // Offsets go 100, 200 and so on, so six shops lie 100 to 600 m north, all public and in
        // category "13-4".
        for (int i = 1; i <= count; i++) place(word + " shop " + i, 100 * i, "13-4", 2);
    }

    /** Lets the screen run on for a while (delays, replies), for what must not show up. */
    private static void settle() throws InterruptedException {
        // Eight rounds give 5.6 s of looper time and about 1.2 s of real time. The real sleeps let
        // background replies land, so any late extra rows would appear before the caller asserts.
        for (int i = 0; i < 8; i++) {
            searchDelay();
            Thread.sleep(150);
        }
        // Runs whatever those late replies posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the device's network off (null) or back on (the info it had), returning the info it had. */
    private static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
        NetworkInfo was = connectivity.getActiveNetworkInfo();
        // null makes the shadow report no active network. The old info is returned so the caller
        // can restore it.
        shadowOf(connectivity).setActiveNetworkInfo(info);
        return was;
    }

    private static int items(RecyclerView list) {
        // This is the adapter's count, which includes rows not laid out, unlike rows().
        return list.getAdapter().getItemCount();
    }

    private static long volleyThreads() {
        // Counts live Volley network dispatcher threads. Each started request queue adds its own,
        // so an unchanged count across searches means no new queue was started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void categoryOpensMapOfItsPlacesNearTheFixAndAPlaceOpensOnItsOwnMap() {
        userWithFix();
        // The three ATMs share category 5-1 and differ only in distance. The cafe is closer than
        // two of them but belongs to another category.
        place("Atm near", 100, "5-1", 2);
        place("Atm further", 400, "5-1", 2);
        place("Atm far", 5000, "5-1", 2);
        place("Cafe near", 150, "13-3", 2);

        HomeActivity home = start(HomeActivity.class, new Intent(context(), HomeActivity.class));
        // The home screen's category list takes taps through a touch listener, so tap() is used
        // rather than performClick.
        home.findViewById(R.id.btnHomeCategory).performClick();
        await(() -> home.findViewById(R.id.categoryrecylerview) != null);
        RecyclerView tops = home.findViewById(R.id.categoryrecylerview);
        await(() -> row(tops, "bank") != null);
        tap(tops, row(tops, "bank"));
        // The tap launches CategoryItem. The test starts it from the intent the home screen
        // recorded.
        CategoryItem subs = start(CategoryItem.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = subs.findViewById(R.id.categoryitemrecylerview);
        await(() -> row(list, "atm bank") != null);
        row(list, "atm bank").performClick();

        NearestPlaceMapActivity near = start(NearestPlaceMapActivity.class, shadowOf(subs).getNextStartedActivity());
        GoogleMap map = mapOf(near, R.id.nearestplacemap);
        await(() -> !map.getMarkers().isEmpty());
        // Only ATMs within the radius show, nearest first. 5000 m lies beyond the 500 m radius
        // shown as the default in a later test, and the cafe fails the category.
        assertEquals(Arrays.asList("Atm near", "Atm further"), titles(map));

        near.findViewById(R.id.btnbacktoplacedetaillist).performClick();
        await(() -> near.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlaceDetailBottomSheet));
        Fragment sheet = near.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlaceDetailBottomSheet).findFirst().get();
        RecyclerView places = sheet.getView().findViewById(R.id.placerecyclerview);
        // Waits for both rows to be laid out, since rows() reads only attached children.
        await(() -> places.getChildCount() == 2);
        // Each row reads title, subcategory title, street, distance and its unit, with the
        // distance in whole metres at these offsets.
        assertEquals(Arrays.asList("Atm near|atm bank|Street of Atm near|100|متر|",
                "Atm further|atm bank|Street of Atm further|400|متر|"), rows(places));

        // Marker 1 is "Atm further", according to the order asserted above.
        map.performInfoWindowClick(map.getMarkers().get(1));
        Intent opened = shadowOf(near).getNextStartedActivity();
        assertEquals(NearestDetailAddressActivity.class.getName(), opened.getComponent().getClassName());
        GoogleMap own = mapOf(start(NearestDetailAddressActivity.class, opened), R.id.map);
        await(() -> own.getMarkers().size() == 1);
        assertEquals("Atm further", own.getMarkers().get(0).getTitle());
        // A tolerance of 1e-9 degrees checks that the place's latitude reached the detail map
        // unchanged.
        assertEquals(lat + 400 / 111195.0, own.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void theCategoryListLeftWhileLoadingShowsEveryTopLevelCategoryOnReturn() {
        userWithFix();
        // Top level means parent code 0. Code 0 itself is left out here, unlike in
        // bothPickersListEveryTopLevelCategoryTheServerHolds.
        List<String> tops = api().getCategory(new ApiClient().prepareCategoryJSON(mobile)).blockingGet().getCategoryList().stream()
                .filter(c -> c.getParentCode() == 0 && c.getCategoryCode() != 0).map(Category::getTitle).collect(Collectors.toList());
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        // The list is asked for, and the user leaves before its reply is handled.
        screen.get().findViewById(R.id.btnHomeCategory).performClick();
        // Runs the fragment transaction at once, so the request goes out before the activity is
        // paused and stopped.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        screen.pause().stop();
        // visible() attaches the window so the list lays out its rows.
        screen.restart().resume().visible();
        RecyclerView list = screen.get().findViewById(R.id.categoryrecylerview);
        await(() -> list.getAdapter() != null);
        // The own "around me" entry first, then each top-level category the server sent, the last one too.
        assertEquals(tops.size() + 1, list.getAdapter().getItemCount());
        // tops.size() is the last index, because the extra first entry shifts every category by
        // one.
        list.scrollToPosition(tops.size());
        await(() -> row(list, tops.get(tops.size() - 1)) != null);
    }

    @Test
    public void smallerRadiusDropsFartherPlacesAndFilterKeepsOneCategory() {
        userWithFix();
        place("Atm near", 100, "5-1", 2);
        place("Cafe near", 150, "13-3", 2);
        place("Atm further", 400, "5-1", 2);

        // Opened directly, without a category, the map shows every category near the fix.
        NearestPlaceMapActivity near = start(NearestPlaceMapActivity.class, new Intent(context(), NearestPlaceMapActivity.class));
        GoogleMap map = mapOf(near, R.id.nearestplacemap);
        await(() -> !map.getMarkers().isEmpty());
        // All three lie within the default radius, ordered by distance: 100, 150 and 400 m.
        assertEquals(Arrays.asList("Atm near", "Cafe near", "Atm further"), titles(map));

        near.findViewById(R.id.settingbtn).performClick();
        SettingForSearchActivity settings = start(SettingForSearchActivity.class, shadowOf(near).getNextStartedActivity());
        TextView shown = settings.findViewById(R.id.intervalSeekBar);
        // Waiting for the default radius label also ensures the settings have loaded before the
        // bar moves.
        await(() -> shown.getText().toString().equals("500 متر"));
        ((SeekBar) settings.findViewById(R.id.simpleSeekBar)).setProgress(330);
        settings.findViewById(R.id.submitray).performClick();
        // The submit only starts the service. The test creates the service and handles its intent
        // by hand, because Robolectric runs no started service by itself.
        Robolectric.buildIntentService(DownloadService.class, shadowOf(settings).getNextStartedService()).create().handleIntent();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("تغییر شعاع با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        // Closing the settings returns the test to the map.
        settings.finish();

        near.findViewById(R.id.filter).performClick();
        // The filter starts the picker for a result, so the picker's answer must be fed back with
        // receiveResult.
        ShadowActivity.IntentForResult ask = shadowOf(near).getNextStartedActivityForResult();
        CategorySearchActivity picker = start(CategorySearchActivity.class, ask.intent);
        RecyclerView children = bankChildren(picker);
        await(() -> row(children, "atm bank") != null);
        row(children, "atm bank").performClick();
        // Hands the picker's result code and intent to the map as if the picker had closed.
        shadowOf(near).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> !map.getMarkers().isEmpty());
        // With the smaller radius and the ATM filter, only the 100 m ATM remains. The cafe fails
        // the category and Atm further fails the radius.
        assertEquals(Arrays.asList("Atm near"), titles(map));
    }

    @Test
    public void clearingTheSearchOnASubcategoryListShowsItWholeAgain() {
        // No places are needed, because the categories come from the server for any member.
        loginAs(member(), "Ali", "Rezaei");
        CategorySearchActivity picker = start(CategorySearchActivity.class, new Intent(context(), CategorySearchActivity.class));
        RecyclerView children = bankChildren(picker);
        await(() -> row(children, "atm bank") != null);
        // Takes a snapshot of the full shown list to compare against after clearing.
        List<String> whole = rows(children);

        // searchView is a static field of the picker class.
        CategorySearchActivity.searchView.setQuery("atm", false);
        // "atm" narrows the subcategories to exactly one row.
        await(() -> rows(children).equals(Arrays.asList("atm bank|")));
        CategorySearchActivity.searchView.setQuery("", false);
        // The empty query must bring back the same rows in the same order.
        await(() -> rows(children).equals(whole));
    }

    @Test
    public void bothPickersListEveryTopLevelCategoryTheServerHolds() {
        mobile = member();
        loginAs(mobile, "Ali", "Rezaei");
        // Here parent code 0 alone defines top level, and the adapter counts are compared against
        // this list.
        List<String> top = api().getCategory(new ApiClient().prepareCategoryJSON(mobile)).blockingGet().getCategoryList().stream()
                .filter(c -> c.getParentCode() == 0).map(Category::getTitle).collect(Collectors.toList());
        // The last top-level title is searched for on each picker to show it can be reached.
        String last = top.get(top.size() - 1);
        // The loop opens the picker once without the "filter" extra set and once with it set.
        for (boolean filter : new boolean[]{false, true}) {
            CategorySearchActivity picker = start(CategorySearchActivity.class,
                    new Intent(context(), CategorySearchActivity.class).putExtra("filter", filter));
            await(() -> picker.findViewById(R.id.categoryrecylerview) != null);
            RecyclerView parents = picker.findViewById(R.id.categoryrecylerview);
            assertEquals(top.size() + (filter ? 1 : 0), parents.getAdapter().getItemCount()); // the filter adds "around me"
            // Typing the last title narrows the list, so its row gets laid out even if it started
            // off screen.
            CategorySearchActivity.searchView.setQuery(last, false);
            await(() -> row(parents, last) != null);
        }
    }

    @Test
    public void aPickerLeftWhileItLoadsShowsTheCategoriesOnReturn() {
        loginAs(member(), "Ali", "Rezaei");
        ActivityController<CategorySearchActivity> picker;
        synchronized (ReflectionHelpers.<Object>getField(server, "store")) { // the server answers after the user left
            // Setup, pause and stop all happen while the lock is held, so the screen is already
            // stopped when the lock is released.
            picker = Robolectric.buildActivity(CategorySearchActivity.class, new Intent(context(), CategorySearchActivity.class)).setup();
            picker.pause().stop();
        }
        // After the return, the "bank" row must appear without any new tap.
        picker.restart().resume();
        await(() -> picker.get().findViewById(R.id.categoryrecylerview) != null
                && row(picker.get().findViewById(R.id.categoryrecylerview), "bank") != null);
    }

    @Test
    public void searchWordFindsAStoredAddressAndASecondSearchAnother() {
        userWithFix();
        // Two distinct words tied to this user; only their first letters are typed below.
        String bakery = "Zarrin" + mobile.substring(5) + " bakery", home = "Lajvard" + mobile.substring(5) + " home";
        place(bakery, 300, "13-4", 2);
        // Type 1 with an empty category stores a private address.
        place(home, 200, "", 1);

        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        SearchView box = search.findViewById(R.id.actv);
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        // A lower-cased 12-character prefix is typed, not the whole title.
        box.setQuery(bakery.substring(0, 12).toLowerCase(), false);
        // Lets the delayed query go out.
        searchDelay();
        await(() -> rows(results).size() == 2);
        // Two rows come back. The first shows the label "نا مشخص" where a category would be and
        // the distance 0.30 with a kilometre unit. The second shows the subcategory "qanadi" and
        // 300 with the metre unit.
        assertEquals(bakery + "|نا مشخص|Street of " + bakery + "|0.30|کیلومتر|", rows(results).get(0));
        assertEquals(bakery + "|qanadi|Street of " + bakery + "|300|متر|", rows(results).get(1));
        // Lets any work still pending from the first query finish before the second one.
        searchDelay();

        box.setQuery(home.substring(0, 13).toLowerCase(), false);
        searchDelay();
        await(() -> row(results, home) != null);
        // The private address shows in a single row that has no category cell.
        assertEquals(Arrays.asList(home + "|Street of " + home + "|200|متر|"), rows(results));
        row(results, home).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(AddressDetailActivity.class.getName(), open.getComponent().getClassName());
        // The opened screen receives the tapped address's title in the "Title" extra.
        assertEquals(home, open.getStringExtra("Title"));
    }

    @Test
    public void spokenWordsAreSearched() {
        userWithFix();
        String pharmacy = "Firouzeh" + mobile.substring(5) + " pharmacy";
        place(pharmacy, 250, "15-1", 2);

        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        // The microphone button starts speech recognition for a result.
        search.findViewById(R.id.iv_record).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
        // Recognition is requested in locale fa_IR.
        assertEquals("fa_IR", ask.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two candidate phrases, as recognisers return them, with the full lower-cased title
        // first.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(pharmacy.toLowerCase(), "firouzeh")));
        // Delivers the phrases as a successful recognition.
        shadowOf(search).receiveResult(ask.intent, Activity.RESULT_OK, heard);
        searchDelay();
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        await(() -> rows(results).size() == 2);
        // The second row carries the place's subcategory and its distance in metres.
        assertEquals(pharmacy + "|hospital|Street of " + pharmacy + "|250|متر|", rows(results).get(1));
    }

    @Test
    public void aPlaceFromThePlaceSearchIsSentFromItsSheetAndFromTheToolbarAndARepeatIsTold() {
        userWithFix();
        // friend is a second member to whom the place is sent twice.
        String cafe = "Niloufar" + mobile.substring(5) + " cafe", friend = member();
        place(cafe, 300, "13-4", 2);
        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        ((SearchView) search.findViewById(R.id.actv)).setQuery(cafe.substring(0, 12).toLowerCase(), false);
        searchDelay();
        // The row with this label is the first of the two results, as in
        // searchWordFindsAStoredAddressAndASecondSearchAnother.
        await(() -> row(results, "نا مشخص") != null);
        row(results, "نا مشخص").performClick();
        AddressDetailActivity detail = follow(search, AddressDetailActivity.class);
        // The first send goes through the detail's sheet.
        sheet(detail).findViewById(R.id.ll_send).performClick();
        sendTo(follow(detail, FormSendActivity.class), friend);
        // The second send, of the same place to the same friend, goes through the toolbar.
        detail.findViewById(R.id.toolbar_send).performClick();
        sendTo(follow(detail, FormSendActivity.class), friend);
        // The repeat is refused, and the screen shows the refusal as a toast.
        assertEquals("این آدرس قبلا برای کاربر مورد نظر ارسال شده است", ShadowToast.getTextOfLatestToast());
        // The friend's shared list holds the cafe once, so the repeat stored nothing.
        assertEquals(Arrays.asList(cafe), api().getShareAddressList(new ApiClient().prepareGetSharedAddressListJSON(friend, 1))
                .blockingGet().getShareAddress().stream().map(MyAddress::getTitle).collect(Collectors.toList()));
    }

    /** The detail map of one place (Atm in category 5-1), as the nearby map opens it. */
    private static Intent detailOf(String title, double placeLat, double placeLon) {
        // The coordinates are passed as doubles and the distance as a string.
        return new Intent(context(), NearestDetailAddressActivity.class).putExtra("Title", title)
                .putExtra("ParentCode", 5).putExtra("CategoryCode", 1)
                .putExtra("Latitude", placeLat).putExtra("Longitude", placeLon).putExtra("distance", "100");
    }

    /** Makes an app installed with a launcher activity, so getLaunchIntentForPackage finds it. */
    private static void install(String packageName) {
        // The component name only has to exist; no class behind it is needed.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without the MAIN/LAUNCHER filter, getLaunchIntentForPackage finds no launch activity, so
        // the app would look as if it were not installed.
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void neshanRoutingFromTheDetailMapGetsThePlaceAsAGeoUri() {
        loginAs(member(), "Ali", "Rezaei");
        // Only this routing app's package is registered, so it is the one the dialog can launch.
        install("org.rajman.neshan.traffic.tehran.navigator");
        NearestDetailAddressActivity detail = start(NearestDetailAddressActivity.class, detailOf("Atm", 35.72, 51.44));
        detail.findViewById(R.id.btnrouting).performClick();
        // The routing button shows a dialog, and the test clicks this app's button in it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnrouterneshan).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals("org.rajman.neshan.traffic.tehran.navigator", route.getPackage());
        // The place's coordinates appear both in the geo path and in the q parameter.
        assertEquals("geo:35.72,51.44?q=35.72,51.44", route.getDataString());
    }

    @Test
    public void tap30FromTheDetailMapWithoutAFixOpensARideToThePlace() {
        loginAs(member(), "Ali", "Rezaei");
        install("taxi.tap30.passenger");
        // Permission is granted and the GPS provider enabled, but no location is ever set, so the
        // device has no fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(context().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NearestDetailAddressActivity detail = start(NearestDetailAddressActivity.class, detailOf("Atm", 35.72, 51.44));
        detail.findViewById(R.id.taxi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btntaxitapsi).performClick();
        // With no fix, the ride URI carries only the destination.
        assertEquals("tap30://ride/?daddr=35.72,51.44", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void mapSettingsOpenOnceTheDetailMapIsThereAndShowTraffic() {
        loginAs(member(), "Ali", "Rezaei");
        // Built without visible() and without waiting for the map, so the first click below comes
        // before the map exists.
        NearestDetailAddressActivity detail = Robolectric.buildActivity(NearestDetailAddressActivity.class,
                detailOf("Atm", 35.72, 51.44)).create().start().resume().get();
        detail.findViewById(R.id.fabSetting).performClick(); // the map has not come yet
        // Flips the traffic switch in any dialog already shown. The loop does nothing if the early
        // click showed none.
        for (Dialog shown : ShadowDialog.getShownDialogs()) ((SwitchCompat) shown.findViewById(R.id.switchmaptraffic)).setChecked(true);
        GoogleMap map = mapOf(detail, R.id.map);
        // Now that the map is there, the settings are opened again.
        detail.findViewById(R.id.fabSetting).performClick();
        ((SwitchCompat) ShadowDialog.getLatestDialog().findViewById(R.id.switchmaptraffic)).setChecked(true);
        // Checking the switch must turn traffic on in the map itself.
        assertTrue(map.isTrafficEnabled());
    }

    @Test
    public void aCategoryPickedWithoutAFixSearchesWhereTheMapLooks() {
        mobile = newMobile();
        // The user signs up and logs in without deviceAt, so no fix is set.
        api().signUp(new ApiClient().prepareSignUpJSON(mobile, "Sara", "Ahmadi", "12345", "test", "")).blockingGet();
        loginAs(mobile, "Sara", "Ahmadi");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The provider is enabled but no location is given, so the screen falls back to its own
        // centre.
        shadowOf(context().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lat = 35.688548;
        lon = 51.388608; // the screen's own centre when the device's place is unknown
        String atm = "Atm " + mobile, cafe = "Cafe " + mobile;
        // These are stored relative to that centre, because place() reads lat and lon.
        place(atm, 100, "5-1", 2);
        place(cafe, 150, "13-3", 2);

        NearestPlaceMapActivity near = start(NearestPlaceMapActivity.class, new Intent(context(), NearestPlaceMapActivity.class));
        GoogleMap map = mapOf(near, R.id.nearestplacemap);
        // The cafe appearing shows the first search ran around the centre.
        await(() -> titles(map).contains(cafe));
        near.findViewById(R.id.filter).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(near).getNextStartedActivityForResult();
        // Delivers parent 5 and child 1 as the picker's result without opening the picker.
        shadowOf(near).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("parentc", 5).putExtra("categoryc", 1));
        await(() -> titles(map).contains(atm));
        // The cafe, in category 13-3, drops out once the filter applies.
        assertTrue(!titles(map).contains(cafe));
        // The camera stays exactly on the centre, so the filtered search used where the map looks.
        assertEquals(new LatLng(lat, lon), map.getCameraPosition().target);
    }

    @Test
    public void aCameraStopWhileOfflineSearchesOnceTheNetworkIsBack() {
        userWithFix();
        place("Atm near", 100, "5-1", 2);
        ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The network is absent when the screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        NearestPlaceMapActivity near = start(NearestPlaceMapActivity.class, new Intent(context(), NearestPlaceMapActivity.class));
        GoogleMap map = mapOf(near, R.id.nearestplacemap);
        // Offline, the screen shows a dialog. Waiting for it confirms the offline path ran before
        // the network returns.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The network comes back while the dialog is still up.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // the camera's stop is searched after 2 s
        await(() -> !map.getMarkers().isEmpty());
        assertEquals(Arrays.asList("Atm near"), titles(map));
    }

    @Test
    public void theNearbyMapLeftWhileItSearchesShowsItsPlacesOnReturn() {
        userWithFix();
        place("Atm near", 100, "5-1", 2);
        // The screen is built but not yet set up, so setup happens under the lock.
        ActivityController<NearestPlaceMapActivity> screen = Robolectric.buildActivity(NearestPlaceMapActivity.class);
        synchronized (ReflectionHelpers.<Object>getField(server, "store")) { // the server answers after the user left
            screen.setup().pause().stop();
        }
        screen.restart().resume();
        GoogleMap map = mapOf(screen.get(), R.id.nearestplacemap);
        await(() -> !map.getMarkers().isEmpty());
        assertEquals(Arrays.asList("Atm near"), titles(map));
        // The progress bar must be hidden once the late reply is shown.
        assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aCategoryPickedOnTheNearbyMapWithoutLocationPermissionKeepsTheScreen() {
        loginAs(member(), "Ali", "Rezaei");
        // This member has no fix and no location permission.
        NearestPlaceMapActivity near = start(NearestPlaceMapActivity.class, new Intent(context(), NearestPlaceMapActivity.class));
        near.findViewById(R.id.filter).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(near).getNextStartedActivityForResult();
        shadowOf(near).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("parentc", 5).putExtra("categoryc", 1));
        // Runs what the result posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(near.isFinishing());
    }

    @Test
    public void scrollingThePlaceRowsBeforeAnyServerPageKeepsTheScreen() {
        userWithFix();
        String word = "Sorkh" + mobile.substring(5);
        // Six shops, 100 to 600 m north.
        shops(word, 6);
        NetworkInfo online = network(null); // the server search finds no network, the place search still answers
        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        ((SearchView) search.findViewById(R.id.actv)).setQuery(word.toLowerCase(), false);
        searchDelay();
        // Five rows come from the place search alone, although six shops match.
        await(() -> items(results) == 5);
        // The network returns before the scroll, so the scroll can ask the server for a page.
        network(online);
        results.scrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is unchanged, and the offset shows the list really scrolled.
        assertEquals(5, items(results));
        assertTrue(results.computeVerticalScrollOffset() > 0);
    }

    @Test
    public void theShownListScrollsWhileANewQueryWaitsToBeSent() throws InterruptedException {
        userWithFix();
        String word = "Abi" + mobile.substring(5), other = "Zard" + mobile.substring(5);
        shops(word, 6);
        place(other + " park", 200, "13-4", 2);
        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        SearchView box = search.findViewById(R.id.actv);
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        box.setQuery(word.toLowerCase(), false);
        searchDelay();
        // Eleven items once both searches have answered.
        await(() -> items(results) == 11);
        // Scrolls down, then settle() lets any page requests and replies finish.
        results.scrollBy(0, 2000);
        settle();

        // The new query is set but not yet sent, and the scroll below runs during that wait.
        box.setQuery(other.toLowerCase(), false);
        results.scrollBy(0, -300);
        shadowOf(Looper.getMainLooper()).idle();
        searchDelay();
        // The new results replace the old ones: two items, one of them the park.
        await(() -> items(results) == 2);
        await(() -> row(results, other + " park") != null);
    }

    @Test
    public void aQueryTypedThenSubmittedShowsEachPlaceOnce() throws InterruptedException {
        userWithFix();
        String bakery = "Golnar" + mobile.substring(5) + " bakery";
        place(bakery, 300, "13-4", 2);
        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        SearchView box = search.findViewById(R.id.actv);
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        box.setQuery(bakery.toLowerCase(), false);
        // The second setQuery, with submit true, sends the same text before the typing delay has
        // passed.
        box.setQuery(bakery.toLowerCase(), true); // the user presses enter before the typed text was sent
        searchDelay();
        await(() -> items(results) == 2);
        // Keeps running so that any duplicate reply would show up before the assert.
        settle();
        assertEquals(Arrays.asList(bakery + "|نا مشخص|Street of " + bakery + "|0.30|کیلومتر|",
                bakery + "|qanadi|Street of " + bakery + "|300|متر|"), rows(results));
    }

    @Test
    public void aLaterPageThatFailsIsAskedForAgainOnTheNextScroll() {
        userWithFix();
        String word = "Sabz" + mobile.substring(5);
        // Twelve shops, enough for a further page to be requested on scroll.
        shops(word, 12);
        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        ((SearchView) search.findViewById(R.id.actv)).setQuery(word.toLowerCase(), false);
        searchDelay();
        // The first results hold 15 items.
        await(() -> items(results) == 15);

        NetworkInfo online = network(null);
        // Scrolling to the end while offline asks for the next page, which fails.
        results.scrollBy(0, 5000);
        // 1.5 s of looper time lets the failure and its handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        await(() -> items(results) == 15); // the placeholder row leaves once the page fails
        network(online);
        // A small scroll up and then down again reaches the end anew, so the page is requested a
        // second time.
        results.scrollBy(0, -300);
        results.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This time the page arrives, bringing the count to 17.
        await(() -> items(results) == 17);
    }

    @Test
    public void grantingLocationInThePromptSearchesAroundTheFix() {
        userWithFix();
        // Denied before the screen starts, so the screen asks for it while starting.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String bakery = "Yas" + mobile.substring(5) + " bakery";
        place(bakery, 300, "13-4", 2);
        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        // The screen's latest permission request is for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric shows no prompt, so the test reports the grant by calling the callback
        // directly with the screen's own request code.
        search.onRequestPermissionsResult(shadowOf(search).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        ((SearchView) search.findViewById(R.id.actv)).setQuery(bakery.toLowerCase(), false);
        searchDelay();
        await(() -> rows(results).size() == 2);
        // The 0.30 km distance shows the search ran around the fix.
        assertEquals(bakery + "|نا مشخص|Street of " + bakery + "|0.30|کیلومتر|", rows(results).get(0));
    }

    @Test
    public void searchesShareOneRequestQueue() {
        userWithFix();
        String word = "Kabud" + mobile.substring(5);
        shops(word, 1);
        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        SearchView box = search.findViewById(R.id.actv);
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        box.setQuery(word.toLowerCase(), false);
        searchDelay();
        await(() -> items(results) == 2);
        // The dispatcher count after the first search, which has already started any queue it
        // needs.
        long threads = volleyThreads();
        // Two more queries, one with a trailing space and one longer, each still matching the one
        // shop and giving two items.
        for (String query : new String[]{word.toLowerCase() + " ", word.toLowerCase() + " shop"}) {
            box.setQuery(query, false);
            searchDelay();
            await(() -> items(results) == 2);
        }
        // No new dispatchers appeared, so every search used the same queue.
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void aSearchLeftWhileTheServerAnswersShowsItsRowsOnReturn() throws InterruptedException {
        userWithFix();
        String word = "Narenj" + mobile.substring(5);
        shops(word, 1);
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(context(), SearchActivity.class)).setup();
        RecyclerView results = screen.get().findViewById(R.id.searchRecyclerView);
        ((SearchView) screen.get().findViewById(R.id.actv)).setQuery(word.toLowerCase(), false);
        searchDelay();
        // A 10 s real-time bound for the loop below.
        long end = System.currentTimeMillis() + 10000;
        while (items(results) == 0 && System.currentTimeMillis() < end) { // one task at a time, so no server reply is handled yet
            // When the looper is idle, a 5 ms sleep lets background work post to it. Otherwise
            // exactly one task runs, so the loop stops as soon as the first row appears.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, items(results)); // the place row is in; the server search has just gone out
        screen.pause().stop(); // the user leaves, e.g. to open the place row, then comes back
        // restart(), start() and resume() bring the screen back to the front.
        screen.restart().start().resume();
        // The server's row arrives after the return, making two items.
        await(() -> items(results) == 2);
    }
}
