/*
 * Robolectric tests that drive the app's map screens against the server through ApiService. signUp
 * registers a fresh mobile and logs in, add stores addresses for it, and each test opens a screen
 * with an intent and reads the GoogleMap fetched through mapOf to check markers, camera and map
 * settings. Dialogs are read through ShadowDialog after idling the main looper. Started activities
 * are taken from the starting screen's shadow and then started in turn, so one test can walk a
 * chain of screens. The fields api, client and me are set in signUp and used by the helpers, and
 * every stored title carries " " + me so that title lookups only match this test's own addresses.
 */
package com.dorlara.pabepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.*;
import com.dorlara.pabepa.BottemSheet.AddressBottomSheet;
import com.dorlara.pabepa.Datamodel.AppAddress;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.Sharedpref.User;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.woxthebox.draglistview.DragListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The map screens: an address on the map, the marks map, picking a point and changing a location. */
public class MapScreensTest extends AppTestBase {
    private ApiService api;
    private ApiClient client;
    /**
     * The mobile registered in signUp; add appends it to titles and sheetTitle strips it off
     * again.
     */
    private String me;

    @Before
    public void signUp() {
        // Location permissions are granted before any screen starts; the geo-link test denies them
        // again to reach the permission request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        api = RetrofitApiClient.getClient(context()).create(ApiService.class);
        client = new ApiClient();
        me = newMobile();
        // blockingGet makes the sign-up finish before loginAs runs, so the login uses an existing
        // account.
        api.signUp(client.prepareSignUpJSON(me, "Sara", "Ahmadi", "12345", "test", "")).blockingGet();
        loginAs(me, "Sara", "Ahmadi");
    }

    /** Stores an address of mine (type 2 public, 1 private), optionally marked, as the server lists it. */
    private MyAddress add(int type, String title, double lat, double lon, boolean mark) {
        // Type 2 goes through the public JSON builder and any other type through the private one;
        // coordinates are sent as strings, e.g. 35.7011 becomes "35.7011".
        api.addNewAddress(type == 2
                ? client.prepareAddAddressJSON(me, title + " " + me, "Street", "" + lat, "" + lon, "5-1", 2, "")
                : client.prepareAddPrivateAddressJSON(title + " " + me, "Alley", "" + lat, "" + lon, "0-0", 1, "0", "", me))
                .blockingGet();
        // The address is read back from the server's list instead of from the add response, so the
        // returned MyAddress carries the address code the server gave it.
        MyAddress a = mine(type, title);
        // Marking needs that server address code, which is why it runs after the lookup.
        if (mark) api.addMarkerdAddress(client.prepareMarkAddressJSON(me, a.getAddressCode())).blockingGet();
        return a;
    }

    private MyAddress mine(int type, String title) {
        AppAddress list = api.getAddressList(client.prepareAddressListJSON(me, 0, type)).blockingGet();
        // Type 2 reads the public list, every other type the private list.
        for (MyAddress a : type == 2 ? list.getMyPublicAddressList() : list.getMyPrivateAddressList()) {
            // Titles are compared only after decryptParameter, so this call must come first.
            a.decryptParameter();
            if ((title + " " + me).equals(a.getTitle())) return a;
        }
        // No match fails the test at once instead of returning null.
        throw new AssertionError("no address " + title);
    }

    /** The map of a screen's SupportMapFragment, or of the home screen's MapView when id is 0. */
    private static GoogleMap mapOf(AppCompatActivity screen, int id) {
        // A one-element array lets the callback hand the map out, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        // Id 0 selects the home screen's R.id.mapView; any other id is looked up as a
        // SupportMapFragment.
        if (id == 0) ((MapView) screen.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        else ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        // getMapAsync may call back later, so the result is read only after the slot is filled.
        await(() -> map[0] != null);
        return map[0];
    }

    private static void later(long millis) {
        // Advances the main looper clock by millis and runs what falls due, e.g. the 800 ms delay
        // before a tapped tile opens its sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Dialog dialog() {
        // Pending show calls run first, so the newest dialog is returned; the result is null when
        // none was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private String sheetTitle() {
        // Strips the " " + me suffix, so "Bakery " + me gives "Bakery".
        return ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString().replace(" " + me, "");
    }

    private static Intent openFirstRow(Activity screen, RecyclerView rows, int clickable) {
        // The list fills asynchronously, so the first row is clicked only once it exists; the
        // returned intent is whatever that click started.
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(clickable).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is checked before starting, and the same intent is passed on so its extras
        // reach the new screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void assertAddScreen(Activity from, Class<?> type, LatLng point, int back) {
        Intent add = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), add.getComponent().getClassName());
        assertEquals(point, add.getParcelableExtra("latlong"));
        // A missing "back" extra reads as -1, so this fails unless the screen put the expected
        // value.
        assertEquals(back, add.getIntExtra("back", -1));
    }

    @Test
    public void aListedAddressOpensOnTheMapAtItsCoordinatesWithItsTitle() {
        add(2, "Bakery", 35.7011, 51.4022, false);
        MyAddressActivity list = start(MyAddressActivity.class, new Intent(context(), MyAddressActivity.class));
        // The public address list; its row view layoutrecycleitem starts the detail screen.
        Intent opened = openFirstRow(list, list.findViewById(R.id.recyclerpublicadress), R.id.layoutrecycleitem);
        GoogleMap map = mapOf(start(AddressDetailActivity.class, opened), R.id.pvmap);
        await(() -> map.getMarkers().size() == 1);
        assertEquals(new LatLng(35.7011, 51.4022), map.getMarkers().get(0).getPosition());
        // The camera is centred on the only marker at zoom 16.
        assertEquals(map.getMarkers().get(0).getPosition(), map.getCameraPosition().target);
        assertEquals(16, map.getCameraPosition().zoom, 0);
        assertEquals("Bakery", sheetTitle());
    }

    @Test
    public void aGeoLinkOffersToAddThePointAsAPublicAddress() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=35.7123,51.3999"));
        // The manifest must resolve a plain geo view intent to AddressDetailActivity first.
        assertEquals(AddressDetailActivity.class.getName(),
                context().getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name);
        // setClass makes the intent explicit while keeping its action and geo data.
        AddressDetailActivity detail = start(AddressDetailActivity.class, link.setClass(context(), AddressDetailActivity.class));
        GoogleMap map = mapOf(detail, R.id.pvmap);
        // The point comes from the q= part, not the 0,0 prefix.
        await(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getPosition().equals(new LatLng(35.7123, 51.3999)));

        detail.findViewById(R.id.fabAddAddress).performClick();
        dialog().findViewById(R.id.btnaddresstypepublic).performClick();
        // The add screen is opened from the detail screen with back 4.
        assertAddScreen(detail, AddPublicAdressActivity.class, new LatLng(35.7123, 51.3999), 4);
    }

    @Test
    public void geoLinksWithoutAQueryOrWithAPlaceLabelShowTheirPointAlsoOnceLocationIsGranted() {
        LatLng point = new LatLng(35.7123, 51.3999);
        // Denied, so the screen has to ask for location before showing the point.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AddressDetailActivity plain = start(AddressDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:35.7123,51.3999")).setClass(context(), AddressDetailActivity.class));
        GoogleMap map = mapOf(plain, R.id.pvmap);
        // The screen asks with request code 1.
        assertEquals(1, shadowOf(plain).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer the request itself, so the grant is set and the callback is
        // called by hand.
        plain.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getPosition().equals(point));

        AddressDetailActivity labelled = start(AddressDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=35.7123,51.3999(Cafe)")).setClass(context(), AddressDetailActivity.class));
        GoogleMap map2 = mapOf(labelled, R.id.pvmap);
        await(() -> map2.getMarkers().size() == 1 && map2.getMarkers().get(0).getPosition().equals(point));
    }

    @Test
    public void aMarkedAddressOpensOnItsMapWhoseSettingsToggleTrafficPlaceNamesAndSatellite() {
        add(2, "Park", 35.73, 51.43, true);
        MarkAddressListActivity list = start(MarkAddressListActivity.class, new Intent(context(), MarkAddressListActivity.class));
        // The marked list is a DragListView; its rows come from the inner RecyclerView and
        // itemview opens the address.
        Intent opened = openFirstRow(list, ((DragListView) list.findViewById(R.id.dragMarkadrlist)).getRecyclerView(), R.id.itemview);
        MarkAddressActivity screen = start(MarkAddressActivity.class, opened);
        GoogleMap map = mapOf(screen, R.id.markaddressmap);
        await(() -> map.getMarkers().size() == 1);
        assertEquals(new LatLng(35.73, 51.43), map.getMarkers().get(0).getPosition());
        assertEquals("Park", sheetTitle());

        screen.findViewById(R.id.fabSetting).performClick();
        Dialog settings = dialog();
        ((CompoundButton) settings.findViewById(R.id.switchmaptraffic)).setChecked(true);
        ((CompoundButton) settings.findViewById(R.id.switchmapsatellite)).setChecked(true);
        ((CompoundButton) settings.findViewById(R.id.switchmapshowplace)).setChecked(true);
        // The satellite switch gives the hybrid map type.
        assertTrue(map.isTrafficEnabled());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        // The style JSON with place names shown is kept so turning that switch off can be shown to
        // change the style.
        String placesStyle = map.getMapStyle().getJson();
        ((CompoundButton) settings.findViewById(R.id.switchmapshowplace)).setChecked(false);
        assertNotEquals(placesStyle, map.getMapStyle().getJson());
    }

    @Test
    public void aLongPressOnTheMarksMapLeadsToTheAddScreenWithThatPointAndItsSettingsApply() {
        HomeActivity home = start(HomeActivity.class, new Intent(context(), HomeActivity.class));
        GoogleMap map = mapOf(home, 0);
        // A long press away from any marker on the home map.
        map.performMapLongClick(new LatLng(35.75, 51.42));
        await(() -> dialog() != null && dialog().findViewById(R.id.civ_logo) != null); // shown once the address lookup returns
        // The dialog's logo is tapped first, then the private type is chosen.
        dialog().findViewById(R.id.civ_logo).performClick();
        dialog().findViewById(R.id.btnaddresstypeprivate).performClick();
        // The add screen opened from home carries back 0.
        assertAddScreen(home, AddPrivateAddressActivity.class, new LatLng(35.75, 51.42), 0);

        // Home's settings dialog uses its own ids, checkTerafic and checkSatelite, for the same
        // two settings.
        home.findViewById(R.id.fabSetting).performClick();
        ((CompoundButton) dialog().findViewById(R.id.checkTerafic)).setChecked(true);
        ((CompoundButton) dialog().findViewById(R.id.checkSatelite)).setChecked(true);
        assertTrue(map.isTrafficEnabled());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    }

    @Test
    public void theMarksMapShowsTheMarkedAddressesAndEachMarkerKeepsItsOwnAfterUnmarking() {
        String[] names = {"Pharmacy", "School", "Park", "Museum"};
        // Latitudes 35.71, 35.72, 35.73 and 35.74; i / 100.0 keeps the division in floating point,
        // since i / 100 would be 0.
        for (int i = 0; i < names.length; i++) add(2, names[i], 35.71 + i / 100.0, 51.41, true);
        // Built through an ActivityController so the test can pause and resume the screen.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        GoogleMap map = mapOf(home, 0);
        // The marks map loads on create and on resume; leaving and coming back drops what is in flight
        // and loads once more, so the markers below are the ones that stay.
        screen.pause();
        // The id of the first marker before resuming, or "" when none, so newly drawn markers can
        // be told apart from old ones.
        String shown = map.getMarkers().isEmpty() ? "" : map.getMarkers().get(0).getId();
        screen.resume();
        await(() -> map.getMarkers().size() == 4 && !map.getMarkers().get(0).getId().equals(shown));
        // The marker list is kept as it is now, so later clicks go to these same Marker objects
        // after others are removed.
        List<Marker> markers = map.getMarkers();
        for (int i = 0; i < names.length; i++) {
            // Markers come in the order the addresses were added.
            assertEquals(new LatLng(35.71 + i / 100.0, 51.41), markers.get(i).getPosition());
        }
        RecyclerView strip = home.findViewById(R.id.privatecontactrecylerview);

        // Unmark School from its marker: one tile goes, and Museum's marker still opens Museum.
        map.performMarkerClick(markers.get(1));
        assertEquals("School", sheetTitle());
        unmarkInSheet();
        await(() -> map.getMarkers().size() == 3);
        // The strip holds one tile beyond the marked addresses (one mark gives two children in the
        // navigation test), so three marks leave 4 items.
        assertEquals(4, strip.getAdapter().getItemCount());
        map.performMarkerClick(markers.get(3));
        assertEquals("Museum", sheetTitle());

        // Unmark Pharmacy from its tile in the strip: Museum's marker still opens Museum.
        await(() -> strip.getChildCount() == 4);
        // Child 0 is not a marked address; child 1 is the first mark, Pharmacy, once School is
        // gone.
        strip.getChildAt(1).findViewById(R.id.ivcontactlogo).performClick();
        // The tap opens the address sheet only after 800 ms.
        later(800);
        assertEquals("Pharmacy", sheetTitle());
        unmarkInSheet();
        await(() -> map.getMarkers().size() == 2);
        map.performMarkerClick(markers.get(3));
        assertEquals("Museum", sheetTitle());

        // After a long press elsewhere a saved marker still opens its own address.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A long press far from the saved markers, which opens a new dialog once its lookup
        // returns.
        map.performMapLongClick(new LatLng(35.8, 51.5));
        await(() -> ShadowDialog.getShownDialogs().size() > dialogs); // shown once the address lookup returns
        // Index 2 of the kept list is Park.
        map.performMarkerClick(markers.get(2));
        assertEquals("Park", sheetTitle());
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        // The touch lands at the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waits 100 ms past the system long-press timeout so the long-press callback fires before
        // the finger lifts.
        later(ViewConfiguration.getLongPressTimeout() + 100);
        // The up event reuses down time t so both events form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aLongPressOnAMarkedTileOpensTheChosenNavigationAppAtTheAddressAndNothingElse() throws Exception {
        add(2, "Bank", 35.72, 51.44, true);
        HomeActivity home = start(HomeActivity.class, new Intent(context(), HomeActivity.class));
        RecyclerView strip = home.findViewById(R.id.privatecontactrecylerview);
        // Two children: the extra tile and Bank.
        await(() -> strip.getChildCount() == 2);
        // Each row holds the selection code, a package name and the data string the launched
        // intent must carry: a geo URI for the first two, a ride link for the third.
        String[][] apps = {{"3", "org.rajman.neshan.traffic.tehran.navigator", "geo:35.72,51.44?q=35.72,51.44"},
                {"4", "ir.balad", "geo:35.72,51.44?q=35.72,51.44"}, {"6", "taxi.tap30.passenger", "tap30://ride/?daddr=35.72,51.44"}};
        for (String[] app : apps) {
            // A fake launcher activity is registered so the package looks installed and
            // launchable.
            ComponentName main = new ComponentName(app[1], app[1] + ".Main");
            shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, launcher);
            // Stores which navigation app to use, by its code.
            new User(context()).changeApplicationSelect(Integer.parseInt(app[0]));
            // Tap30 is asked for a ride from the device's last fix; there is none here.
            longPress(strip.getChildAt(1).findViewById(R.id.ivcontactlogo));
            assertEquals(app[2], shadowOf(home).getNextStartedActivity().getDataString());
            later(800); // a tap on the tile opens the address sheet 800 ms later
            // The long press must not also open the address sheet once the 800 ms delay has
            // passed.
            assertTrue(home.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AddressBottomSheet));
        }
        // The address sheet's Balad button opens Balad at the same point.
        strip.getChildAt(1).findViewById(R.id.ivcontactlogo).performClick();
        later(800);
        // The sheet's ll_balad button must launch the same geo string as the second app row.
        dialog().findViewById(R.id.ll_balad).performClick();
        assertEquals(apps[1][2], shadowOf(home).getNextStartedActivity().getDataString());
    }

    private static void unmarkInSheet() {
        View unmark = dialog().findViewById(R.id.iv_unmark);
        // Clicks only once the unmark button is shown.
        await(() -> unmark.getVisibility() == View.VISIBLE);
        unmark.performClick();
    }

    @Test
    public void theFirstRunTourLeadsToPickingAPointForANewAddressAndBackToIt() {
        // Registered locally so home starts as on a first run.
        new User(context()).registerUser(me, "Sara", "Ahmadi", "");
        HomeActivity home = start(HomeActivity.class, new Intent(context(), HomeActivity.class));
        // Starting home clears isFirstRun; the default true would fail the check if the key were
        // never written.
        assertFalse(context().getSharedPreferences("user", 0).getBoolean("isFirstRun", true));
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The tour view is added as the last child of the window's decor view.
        View tour = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(tour instanceof TapTargetView);
        // Lets delayed posts run before the tour is touched.
        later(2000);
        // The tour's target is the marks map's own ivcontactlogo (the list tiles below have one too).
        View target = ((ViewGroup) home.findViewById(R.id.mapView).getParent()).getChildAt(2);
        // Index 2 under mapView's parent must be the tour target.
        assertEquals(R.id.ivcontactlogo, target.getId());
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The down event at the target's centre makes the tour's click count as a tap on the
        // target.
        tour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0));
        tour.performClick();

        SelectlocationActivity pick = next(home, SelectlocationActivity.class);
        LatLng point = new LatLng(35.761, 51.377);
        mapOf(pick, R.id.selectlocationmap).performMapClick(point);
        pick.findViewById(R.id.btnconfirmlocation).performClick();
        dialog().findViewById(R.id.btnaddresstypepublic).performClick();
        // Peeks so the intent stays queued for assertAddScreen, which takes it.
        Intent add = shadowOf(pick).peekNextStartedActivity();
        // The add screen opened from the point picker carries back 1.
        assertAddScreen(pick, AddPublicAdressActivity.class, point, 1);

        AddPublicAdressActivity form = start(AddPublicAdressActivity.class, add);
        // Going back from the form must reopen the picker with the picked point as its marker.
        form.onBackPressed();
        SelectlocationActivity again = next(form, SelectlocationActivity.class);
        assertEquals(point, mapOf(again, R.id.selectlocationmap).getMarkers().get(0).getPosition());
    }

    /** The edit screen as the address sheet's edit button opens it from the address on the map. */
    private <T extends Activity> T editScreen(MyAddress a, Class<T> type) {
        // The extras copy every field of the stored address, as the list would pass them.
        AddressDetailActivity detail = start(AddressDetailActivity.class, new Intent(context(), AddressDetailActivity.class)
                .putExtra("Title", a.getTitle()).putExtra("AddressCode", a.getAddressCode())
                .putExtra("Address", a.getAddress()).putExtra("ContactNo", a.getContactNo())
                .putExtra("CategoryCode", a.getCategoryCode()).putExtra("ParentCode", a.getParentCode())
                .putExtra("Picture", a.getPicture()).putExtra("AddressType", a.getAddressType())
                .putExtra("Latitude", a.getLatitude()).putExtra("Longitude", a.getLongitude()));
        // The sheet's ll_edite opens the edit screen matching the address type.
        dialog().findViewById(R.id.ll_edite).performClick();
        return next(detail, type);
    }

    /** Opens the location map from an edit screen, lets pick() move the point, and hands the result back. */
    private static void changeLocation(Activity edit, int button, java.util.function.Consumer<EditePublicAddressMap> pick) {
        edit.findViewById(button).performClick();
        // The picker is started for a result, so its intent is taken from the for-result queue.
        Intent change = shadowOf(edit).getNextStartedActivityForResult().intent;
        EditePublicAddressMap picker = start(EditePublicAddressMap.class, change);
        pick.accept(picker);
        // Runs the picker's pending work before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btnsubmitnewpubliclocation).performClick();
        // Robolectric does not return results on its own, so the picker's result intent is handed
        // to the edit screen by hand.
        shadowOf(edit).receiveResult(change, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void aPublicAddressMovedToASearchedPlaceIsSavedThere() {
        MyAddress cafe = add(2, "Cafe", 35.70, 51.40, false);
        // Fountain is stored only so the search can find its point.
        add(2, "Fountain", 35.7444, 51.3555, false);
        EditePublicAddressActivity edit = editScreen(cafe, EditePublicAddressActivity.class);
        // The parent field is filled asynchronously; the test waits for it before changing
        // anything.
        await(() -> ((TextView) edit.findViewById(R.id.spinnerparent)).length() > 0);
        changeLocation(edit, R.id.btnchangelocationpublicadr, picker -> {
            GoogleMap map = mapOf(picker, R.id.publicmap);
            await(() -> map.getMarkers().size() == 1);
            assertEquals(new LatLng(35.70, 51.40), map.getMarkers().get(0).getPosition());
            AutoCompleteTextView search = picker.findViewById(R.id.actveditepublicaddress);
            search.setText("Fountain " + me);
            // Lets any typing delay pass before reading the suggestions.
            later(400);
            await(() -> search.getAdapter().getCount() > 0);
            assertEquals("Fountain " + me, search.getAdapter().getItem(0));
            // Picks the first suggestion; the listener gets null views and position 0.
            search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        });
        edit.findViewById(R.id.submiteditepbaddress).performClick();
        // The edit screen finishes once the save is done, so the server is read only after that.
        await(edit::isFinishing);
        assertEquals(35.7444, mine(2, "Cafe").getLatitude(), 1e-9);
        assertEquals(51.3555, mine(2, "Cafe").getLongitude(), 1e-9);
    }

    @Test
    public void aPrivateAddressMovedOnTheMapIsSavedAtTheTappedPoint() {
        EditePrivateAddressActivity edit = editScreen(add(1, "Home", 35.69, 51.39, false), EditePrivateAddressActivity.class);
        changeLocation(edit, R.id.definelatllong,
                picker -> mapOf(picker, R.id.publicmap).performMapClick(new LatLng(35.6901, 51.3911)));
        edit.findViewById(R.id.submiteditepvaddress).performClick();
        // Polls the server until the private address shows the tapped latitude.
        await(() -> mine(1, "Home").getLatitude() == 35.6901);
        assertEquals(51.3911, mine(1, "Home").getLongitude(), 1e-9);
    }
}
