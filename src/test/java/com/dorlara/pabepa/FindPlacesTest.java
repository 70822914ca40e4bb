package com.dorlara.pabepa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

/** Finding places by category near the device's fix, within the user's radius, and by typed or spoken words. */
public class FindPlacesTest extends AppTestBase {
    private String mobile;
    private double lat, lon;

    /** A signed-up, logged-in user whose GPS fix is a spot of its own, far from other tests' places. */
    private void userWithFix() {
        mobile = newMobile();
        lat = 20 + new Random().nextInt(1000) / 100.0;
        lon = 40 + new Random().nextInt(1000) / 100.0;
        api().signUp(new ApiClient().prepareSignUpJSON(mobile, "Sara", "Ahmadi", "12345", "test", "")).blockingGet();
        loginAs(mobile, "Sara", "Ahmadi");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = context().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Stores an address of this user (type 2 public in category "P-C", type 1 private) metres north of the fix. */
    private void place(String title, int metresNorth, String category, int type) {
        api().addNewAddress(new ApiClient().prepareAddAddressJSON(mobile, title, "Street of " + title,
                String.valueOf(lat + metresNorth / 111195.0), String.valueOf(lon), category, type, "02188776655")).blockingGet();
    }

    private static GoogleMap mapOf(AppCompatActivity activity, int id) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        return map.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
    }

    /** The shown rows of a list, each as its texts joined by '|'. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(textOf(list.getChildAt(i)).replace('\n', '|'));
        return out;
    }

    /** The shown row holding a text that is exactly this, or null. */
    private static View row(RecyclerView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) if (("|" + rows.get(i)).contains("|" + text + "|")) return list.getChildAt(i);
        return null;
    }

    /** A finger tap, for lists that take taps through a touch listener. */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void searchDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void categoryOpensMapOfItsPlacesNearTheFixAndAPlaceOpensOnItsOwnMap() {
        userWithFix();
        place("Atm near", 100, "5-1", 2);
        place("Atm further", 400, "5-1", 2);
        place("Atm far", 5000, "5-1", 2);
        place("Cafe near", 150, "13-3", 2);

        HomeActivity home = start(HomeActivity.class, new Intent(context(), HomeActivity.class));
        home.findViewById(R.id.btnHomeCategory).performClick();
        await(() -> home.findViewById(R.id.categoryrecylerview) != null);
        RecyclerView tops = home.findViewById(R.id.categoryrecylerview);
        await(() -> row(tops, "bank") != null);
        tap(tops, row(tops, "bank"));
        CategoryItem subs = start(CategoryItem.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = subs.findViewById(R.id.categoryitemrecylerview);
        await(() -> row(list, "atm bank") != null);
        row(list, "atm bank").performClick();

        NearestPlaceMapActivity near = start(NearestPlaceMapActivity.class, shadowOf(subs).getNextStartedActivity());
        GoogleMap map = mapOf(near, R.id.nearestplacemap);
        await(() -> !map.getMarkers().isEmpty());
        assertEquals(Arrays.asList("Atm near", "Atm further"), titles(map));

        near.findViewById(R.id.btnbacktoplacedetaillist).performClick();
        await(() -> near.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlaceDetailBottomSheet));
        Fragment sheet = near.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlaceDetailBottomSheet).findFirst().get();
        RecyclerView places = sheet.getView().findViewById(R.id.placerecyclerview);
        await(() -> places.getChildCount() == 2);
        assertEquals(Arrays.asList("Atm near|atm bank|Street of Atm near|100|متر|",
                "Atm further|atm bank|Street of Atm further|400|متر|"), rows(places));

        map.performInfoWindowClick(map.getMarkers().get(1));
        Intent opened = shadowOf(near).getNextStartedActivity();
        assertEquals(NearestDetailAddressActivity.class.getName(), opened.getComponent().getClassName());
        GoogleMap own = mapOf(start(NearestDetailAddressActivity.class, opened), R.id.map);
        await(() -> own.getMarkers().size() == 1);
        assertEquals("Atm further", own.getMarkers().get(0).getTitle());
        assertEquals(lat + 400 / 111195.0, own.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void theCategoryListLeftWhileLoadingShowsEveryTopLevelCategoryOnReturn() {
        userWithFix();
        List<String> tops = api().getCategory(new ApiClient().prepareCategoryJSON(mobile)).blockingGet().getCategoryList().stream()
                .filter(c -> c.getParentCode() == 0 && c.getCategoryCode() != 0).map(Category::getTitle).collect(Collectors.toList());
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        // The list is asked for, and the user leaves before its reply is handled.
        screen.get().findViewById(R.id.btnHomeCategory).performClick();
        screen.get().getSupportFragmentManager().executePendingTransactions();
        screen.pause().stop();
        screen.restart().resume().visible();
        RecyclerView list = screen.get().findViewById(R.id.categoryrecylerview);
        await(() -> list.getAdapter() != null);
        // The own "around me" entry first, then each top-level category the server sent, the last one too.
        assertEquals(tops.size() + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(tops.size());
        await(() -> row(list, tops.get(tops.size() - 1)) != null);
    }

    @Test
    public void smallerRadiusDropsFartherPlacesAndFilterKeepsOneCategory() {
        userWithFix();
        place("Atm near", 100, "5-1", 2);
        place("Cafe near", 150, "13-3", 2);
        place("Atm further", 400, "5-1", 2);

        NearestPlaceMapActivity near = start(NearestPlaceMapActivity.class, new Intent(context(), NearestPlaceMapActivity.class));
        GoogleMap map = mapOf(near, R.id.nearestplacemap);
        await(() -> !map.getMarkers().isEmpty());
        assertEquals(Arrays.asList("Atm near", "Cafe near", "Atm further"), titles(map));

        near.findViewById(R.id.settingbtn).performClick();
        SettingForSearchActivity settings = start(SettingForSearchActivity.class, shadowOf(near).getNextStartedActivity());
        TextView shown = settings.findViewById(R.id.intervalSeekBar);
        await(() -> shown.getText().toString().equals("500 متر"));
        ((SeekBar) settings.findViewById(R.id.simpleSeekBar)).setProgress(330);
        settings.findViewById(R.id.submitray).performClick();
        Robolectric.buildIntentService(DownloadService.class, shadowOf(settings).getNextStartedService()).create().handleIntent();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("تغییر شعاع با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        settings.finish();

        near.findViewById(R.id.filter).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(near).getNextStartedActivityForResult();
        CategorySearchActivity picker = start(CategorySearchActivity.class, ask.intent);
        await(() -> picker.findViewById(R.id.categoryrecylerview) != null);
        RecyclerView parents = picker.findViewById(R.id.categoryrecylerview);
        await(() -> row(parents, "bank") != null);
        row(parents, "bank").performClick();
        await(() -> picker.findViewById(R.id.subcategoryrecylerview) != null);
        RecyclerView children = picker.findViewById(R.id.subcategoryrecylerview);
        await(() -> row(children, "atm bank") != null);
        row(children, "atm bank").performClick();
        shadowOf(near).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> !map.getMarkers().isEmpty());
        assertEquals(Arrays.asList("Atm near"), titles(map));
    }

    @Test
    public void clearingTheSearchOnASubcategoryListShowsItWholeAgain() {
        loginAs(member(), "Ali", "Rezaei");
        CategorySearchActivity picker = start(CategorySearchActivity.class, new Intent(context(), CategorySearchActivity.class));
        await(() -> picker.findViewById(R.id.categoryrecylerview) != null);
        RecyclerView parents = picker.findViewById(R.id.categoryrecylerview);
        await(() -> row(parents, "bank") != null);
        row(parents, "bank").performClick();
        await(() -> picker.findViewById(R.id.subcategoryrecylerview) != null);
        RecyclerView children = picker.findViewById(R.id.subcategoryrecylerview);
        await(() -> row(children, "atm bank") != null);
        List<String> whole = rows(children);

        CategorySearchActivity.searchView.setQuery("atm", false);
        await(() -> rows(children).equals(Arrays.asList("atm bank|")));
        CategorySearchActivity.searchView.setQuery("", false);
        await(() -> rows(children).equals(whole));
    }

    @Test
    public void searchWordFindsAStoredAddressAndASecondSearchAnother() {
        userWithFix();
        String bakery = "Zarrin" + mobile.substring(5) + " bakery", home = "Lajvard" + mobile.substring(5) + " home";
        place(bakery, 300, "13-4", 2);
        place(home, 200, "", 1);

        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        SearchView box = search.findViewById(R.id.actv);
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        box.setQuery(bakery.substring(0, 12).toLowerCase(), false);
        searchDelay();
        await(() -> rows(results).size() == 2);
        assertEquals(bakery + "|نا مشخص|Street of " + bakery + "|0.30|کیلومتر|", rows(results).get(0));
        assertEquals(bakery + "|qanadi|Street of " + bakery + "|300|متر|", rows(results).get(1));
        searchDelay();

        box.setQuery(home.substring(0, 13).toLowerCase(), false);
        searchDelay();
        await(() -> row(results, home) != null);
        assertEquals(Arrays.asList(home + "|Street of " + home + "|200|متر|"), rows(results));
        row(results, home).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(AddressDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(home, open.getStringExtra("Title"));
    }

    @Test
    public void spokenWordsAreSearched() {
        userWithFix();
        String pharmacy = "Firouzeh" + mobile.substring(5) + " pharmacy";
        place(pharmacy, 250, "15-1", 2);

        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        search.findViewById(R.id.iv_record).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
        assertEquals("fa_IR", ask.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(pharmacy.toLowerCase(), "firouzeh")));
        shadowOf(search).receiveResult(ask.intent, Activity.RESULT_OK, heard);
        searchDelay();
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        await(() -> rows(results).size() == 2);
        assertEquals(pharmacy + "|hospital|Street of " + pharmacy + "|250|متر|", rows(results).get(1));
    }

    @Test
    public void aPlaceFromThePlaceSearchIsSentFromItsSheetAndFromTheToolbar() {
        userWithFix();
        String cafe = "Niloufar" + mobile.substring(5) + " cafe", friend = member();
        place(cafe, 300, "13-4", 2);
        SearchActivity search = start(SearchActivity.class, new Intent(context(), SearchActivity.class));
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        ((SearchView) search.findViewById(R.id.actv)).setQuery(cafe.substring(0, 12).toLowerCase(), false);
        searchDelay();
        await(() -> row(results, "نا مشخص") != null);
        row(results, "نا مشخص").performClick();
        AddressDetailActivity detail = follow(search, AddressDetailActivity.class);
        sheet(detail).findViewById(R.id.ll_send).performClick();
        sendTo(follow(detail, FormSendActivity.class), friend);
        detail.findViewById(R.id.toolbar_send).performClick();
        sendTo(follow(detail, FormSendActivity.class), friend);
        assertEquals(Arrays.asList(cafe, cafe), api().getShareAddressList(new ApiClient().prepareGetSharedAddressListJSON(friend, 1))
                .blockingGet().getShareAddress().stream().map(MyAddress::getTitle).collect(Collectors.toList()));
    }
}
