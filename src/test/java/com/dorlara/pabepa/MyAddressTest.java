/*
 * Drives the app's address screens end to end under Robolectric, against a test server reached
 * through the inherited api() and the app's own ApiClient. Each test logs a user in with user()
 * and seeds addresses straight on the server with add() when it needs them. It then opens a form
 * or list, types into views by id, clicks, and answers the activities the screen starts, such as
 * the contact picker, gallery, camera and category picker. Results are read back from the screens,
 * flattened to text by rows() and textOf, or from the server with only(). Clicks are followed by
 * idling the main looper so posted work runs before any assertion, and slower outcomes are waited
 * for with await.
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.AddPrivateAddressActivity;
import com.dorlara.pabepa.Activity.AddPublicAdressActivity;
import com.dorlara.pabepa.Activity.AddressDetailActivity;
import com.dorlara.pabepa.Activity.CategorySearchActivity;
import com.dorlara.pabepa.Activity.EditePrivateAddressActivity;
import com.dorlara.pabepa.Activity.EditePublicAddressActivity;
import com.dorlara.pabepa.Activity.HomeActivity;
import com.dorlara.pabepa.Activity.MyAddressActivity;
import com.dorlara.pabepa.Activity.NearestPlaceMapActivity;
import com.dorlara.pabepa.Activity.ProfileActivity;
import com.dorlara.pabepa.Activity.ProfilePictureActivity;
import com.dorlara.pabepa.CropImage.CropActivity;
import com.dorlara.pabepa.Datamodel.AppAddress;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Fragment.MyAddressFragment;
import com.dorlara.pabepa.Network.ApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** My addresses: add (private with contact, icon or picture; public with category), list, open, edit, delete. */
public class MyAddressTest extends AppTestBase {

    /** The device's contacts: every phone row (asked for number, name) is +98 912 345 6789, "Dr Sara". */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as created, so Robolectric can register it under the
         * phone authority in contacts().
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and sort and always returns one row. The row's two values
         * fill the columns in the order the caller asked for them, so a query must ask for exactly
         * two columns, number first, or MatrixCursor rejects the row.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"+98 912 345 6789", "Dr Sara"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * The write operations change nothing, since the tests only read contacts.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The toast text every add and edit form is expected to show when its title is empty;
     * anEmptyTitleIsRefused compares against it.
     */
    private static final String NO_TITLE = "لطفا عنوان آدرس را وارد نمایید";
    /**
     * Used only to build request bodies the same way the app does, so addresses seeded or read by
     * the tests match what the screens send.
     */
    private static final ApiClient CLIENT = new ApiClient();

    /** A user the server knows, logged in on the device, which lets the app read pictures. */
    private static String user() {
        // member() supplies a mobile the server knows. That mobile is both the login and the owner
        // key later passed to add() and only().
        String mobile = member();
        loginAs(mobile, "Ali", "Rezaei");
        // Both storage permissions are granted up front so picture flows reach the sheet directly.
        // The camera test denies read afterwards to take the other path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return mobile;
    }

    /** Adds through the app's own client: a public one in category 5-category, else a private one. */
    private static void add(String mobile, String title, int category) {
        // A positive category builds a public body with category string "5-" plus the category and
        // type 2; for example, category 1 gives "5-1", which the lists show as "atm bank". Zero
        // builds a private body with "0-0", type 1, phone "0912" and address "lane". Either way
        // the server's state must be 0, so a refused seed fails the test here rather than later in
        // the list.
        assertEquals(0, api().addNewAddress(category > 0
                ? CLIENT.prepareAddAddressJSON(mobile, title, "street", "35.7", "51.4", "5-" + category, 2, "021")
                : CLIENT.prepareAddPrivateAddressJSON(title, "lane", "35.7", "51.4", "0-0", 1, "3", "0912", mobile)).blockingGet().getState());
    }

    /** An add form as the location picker opens it. */
    private static <T extends Activity> ActivityController<T> opened(Class<T> type) {
        // Gives the form the same extras the location picker passes, a LatLng and back set to 1.
        // setup() takes the activity through create, start and resume, so its views are ready for
        // typing.
        return Robolectric.buildActivity(type, new Intent(context(), type).putExtra("latlong", new LatLng(35.7, 51.4)).putExtra("back", 1)).setup();
    }

    private static <T extends Activity> T form(Class<T> type) { return opened(type).get(); }

    /** My only address of a type (1 private, 2 public), as the server lists it. */
    private static MyAddress only(String mobile, int type) {
        // Asks for page 0 of the given type. The reply carries both lists, and only the one for
        // the requested type is read.
        AppAddress list = api().getAddressList(CLIENT.prepareAddressListJSON(mobile, 0, type)).blockingGet();
        // get(0) throws on an empty list, so callers must already have the one address they mean
        // to read.
        return (type == 1 ? list.getMyPrivateAddressList() : list.getMyPublicAddressList()).get(0);
    }

    private static void delete(MyAddress address) {
        // A state other than 0 fails the test, so a delete the server refuses is caught here.
        assertEquals(0, api().delAddress(CLIENT.prepareDeleteAddressJSON(address.getAddressCode())).blockingGet().getState());
    }

    /** Whether a dialog still covers the screen (the wait dialog cannot be closed by the user). */
    private static boolean dialogShown() {
        // Idling first lets any pending show or dismiss run, so the check sees the dialog's
        // current state rather than one still queued.
        shadowOf(Looper.getMainLooper()).idle();
        // Looks at every dialog shown so far and skips those already closed.
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    /** The device holds the Contacts rows and an app that picks a phone contact. */
    private static void contacts() {
        // Registers Contacts under the authority of the phone content URI, so the form's query of
        // the picked phone row lands on the fixed row above.
        Robolectric.setupContentProvider(Contacts.class, Phone.CONTENT_URI.getAuthority());
        // Gives a pick of phone content a target app, so the form's picker request is recorded and
        // can be answered.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType(Phone.CONTENT_TYPE),
                ShadowResolveInfo.newResolveInfo("Contacts", "contacts", "contacts.Pick"));
    }

    private static void pickContact(Activity form) {
        click(form, R.id.btncontact);
        // Takes the pick request the contact button just started. receiveResult then answers it
        // with a phone row URI; its id 7 is only a path, which Contacts ignores.
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
    }

    /** Picks an 80x60 picture from the gallery in the picture sheet and crops it. */
    private static void cropPicture(FragmentActivity form) throws Exception {
        // The picked file is rewritten on each call, so calling cropPicture twice in one test, as
        // the add-then-edit test does, feeds the same 80x60 image each time.
        File picked = new File(context().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opens the picture sheet. Its gallery button starts the gallery request that the next
        // lines answer with the file's URI.
        click(form, R.id.addpictext);
        sheet(form).findViewById(R.id.btngallery).performClick();
        IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop screen follows the gallery result, and clicking its crop button returns the
        // cropped picture to the form.
        click(follow(form, CropActivity.class), R.id.btncrop);
    }

    private static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Idling the main looper after the click runs work the click posted, such as showing a sheet
     * or starting a request, before the caller looks at the screen.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity a, int id) { return a.findViewById(id); }

    private static MyAddressActivity myAddresses() { return start(MyAddressActivity.class, new Intent(context(), MyAddressActivity.class)); }

    /** The shown rows of a list, one line each. */
    private static String rows(RecyclerView list) {
        // Each shown row becomes one line: its view text with inner newlines turned into spaces
        // and the ends trimmed. For example, a row showing title, address and category on three
        // lines reads "Bakery street atm bank". Only laid-out children count, so rows scrolled out
        // of view are missing.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(textOf(list.getChildAt(i)).replace('\n', ' ').trim()).append('\n');
        }
        return out.toString();
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches only a row whose first line is exactly the title, so "Office" does not match
            // a row titled "Office 2".
            if (textOf(list.getChildAt(i)).startsWith(title + "\n")) return list.getChildAt(i);
        }
        // The failure lists every shown row, so a wrong or slow list is easy to read in the
        // report.
        throw new AssertionError("no row " + title + " in\n" + rows(list));
    }

    private static MyAddressActivity added(Activity form) {
        // A successful submit closes the form, and only after that can the started list screen be
        // followed.
        await(form::isFinishing);
        MyAddressActivity mine = follow(form, MyAddressActivity.class);
        // The form must open the list with add set to true. The test fails if the extra is missing
        // or false.
        assertTrue(mine.getIntent().getBooleanExtra("add", false));
        return mine;
    }

    private static void openRowMenu(MyAddressActivity mine, RecyclerView list, String title, int item) {
        // Prefixing a newline and asking for the title followed by a space waits until a row
        // begins with that exact title and has more text after it. For rows "Office lane\n", the
        // search text "\nOffice " is found.
        await(() -> ("\n" + rows(list)).contains("\n" + title + " "));
        row(list, title).findViewById(R.id.settingdots).performClick();
        // The row's dots open a sheet on the list screen, and item is the id of the edit or delete
        // entry in it.
        sheet(mine).findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privateAddressWithContactAndIconAppearsInItsTabAndOpensWithItsData() {
        user();
        contacts();

        AddPrivateAddressActivity form = form(AddPrivateAddressActivity.class);
        // The picked contact fills both name and phone. The assertion expects the number in a
        // local form starting with 09, not the international form the contact holds.
        pickContact(form);
        assertEquals("Dr Sara 09123456789", text(form, R.id.etprivateadrname) + " " + text(form, R.id.etprivateadrphone));
        click(form, R.id.addpictext);
        ((RecyclerView) sheet(form).findViewById(R.id.defaultPicture)).getChildAt(4).findViewById(R.id.defaultimage).performClick();
        type(form, R.id.etprivateadraddress, "north gate");
        click(form, R.id.submitpvaddress);

        MyAddressActivity mine = added(form);
        RecyclerView privates = list(mine, R.id.recyclerprivateadresslist);
        await(() -> privates.getChildCount() == 1);
        // The typed address "north gate" is expected to be listed with a hyphen in place of the
        // space, and the detail sheet shows it the same way.
        assertEquals("Dr Sara north-gate\n", rows(privates));
        row(privates, "Dr Sara").performClick();
        // Clicking a row starts the detail screen. The recorded intent is then started by hand so
        // its extras reach AddressDetailActivity.
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals("5", open.getStringExtra("Picture")); // the icon picked
        String shown = textOf(sheet(start(AddressDetailActivity.class, open)));
        assertTrue(shown, shown.contains("Dr Sara\n") && shown.contains("09123456789\n") && shown.contains("north-gate\n"));
    }

    private static void pickAtmBank(AddPublicAdressActivity form) {
        // Clicking the category area starts CategorySearchActivity for a result. The picker runs
        // with that same intent, so it sees exactly what the form sent.
        click(form, R.id.linearLayoutCategoryAddPublicActivity);
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        CategorySearchActivity picker = start(CategorySearchActivity.class, asked.intent);
        // Both lists are filled from the server, so each is awaited before a row is clicked. The
        // subcategory list fills only after a top-level category is chosen.
        await(() -> list(picker, R.id.categoryrecylerview) != null && list(picker, R.id.categoryrecylerview).getChildCount() > 0);
        row(list(picker, R.id.categoryrecylerview), "bank").performClick();
        await(() -> list(picker, R.id.subcategoryrecylerview) != null && list(picker, R.id.subcategoryrecylerview).getChildCount() > 0);
        row(list(picker, R.id.subcategoryrecylerview), "atm bank").performClick();
        // Hands the picker's result code and data back to the form, as the system would once the
        // picker finishes.
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("atm bank", text(form, R.id.spinnerparent));
    }

    @Test
    public void publicAddressWithCategoryAppearsInItsTabAndOpensWithItsData() {
        user();
        AddPublicAdressActivity form = form(AddPublicAdressActivity.class);
        type(form, R.id.etpublicadrname, "City Bank");
        type(form, R.id.etpublicadraddress, "Main square");
        type(form, R.id.etpublicadrphone, "02144556677");
        pickAtmBank(form);
        click(form, R.id.submitpbaddress);

        MyAddressActivity mine = added(form);
        RecyclerView publics = list(mine, R.id.recyclerpublicadress);
        await(() -> publics.getChildCount() == 1);
        assertEquals("City Bank Main square atm bank\n", rows(publics));
        row(publics, "City Bank").performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        // The row's intent must carry parent 5 and category 1, the codes behind "atm bank".
        assertEquals("5-1", open.getIntExtra("ParentCode", 0) + "-" + open.getIntExtra("CategoryCode", 0));
        String shown = textOf(sheet(start(AddressDetailActivity.class, open)));
        assertTrue(shown, shown.contains("City Bank\n") && shown.contains("02144556677\n") && shown.contains("Main square\n"));
    }

    @Test
    public void aPrivateAddressTheServerRefusedCanBeSubmittedAgain() {
        user();
        AddPrivateAddressActivity form = form(AddPrivateAddressActivity.class);
        // Three spaces are not empty, so the form's own check passes and the request goes out. The
        // refusal must then re-enable the button and close the wait dialog.
        type(form, R.id.etprivateadrname, "   "); // the form takes a blank title, the server refuses it
        click(form, R.id.submitpvaddress);
        await(() -> form.findViewById(R.id.submitpvaddress).isEnabled() && !dialogShown());
        type(form, R.id.etprivateadrname, "Home");
        click(form, R.id.submitpvaddress);
        // After the title is fixed, the same form submits and closes, showing the refusal left it
        // usable.
        added(form);
    }

    @Test
    public void aPublicAddressTheServerRefusedCanBeSubmittedAgainAndIsSentWhileTheUserIsAway() {
        user();
        ActivityController<AddPublicAdressActivity> screen = opened(AddPublicAdressActivity.class);
        AddPublicAdressActivity form = screen.get();
        type(form, R.id.etpublicadrname, "   "); // the form takes a blank title, the server refuses it
        type(form, R.id.etpublicadraddress, "Main square");
        pickAtmBank(form);
        click(form, R.id.submitpbaddress);
        await(() -> form.findViewById(R.id.submitpbaddress).isEnabled());
        assertFalse(form.isFinishing());
        type(form, R.id.etpublicadrname, "City Bank");
        // performClick without idling leaves the request in flight when the lifecycle calls below
        // run.
        form.findViewById(R.id.submitpbaddress).performClick();
        // Pausing, stopping and resuming while the request runs must not lose its reply: the form
        // still finishes and the list shows the address.
        screen.pause().stop().restart().start().resume(); // the user leaves while the request runs, then comes back
        RecyclerView publics = list(added(form), R.id.recyclerpublicadress);
        await(() -> rows(publics).equals("City Bank Main square atm bank\n"));
    }

    @Test
    public void aGalleryPictureIsCroppedUploadedAndServedBack() throws Exception {
        user();
        AddPrivateAddressActivity form = form(AddPrivateAddressActivity.class);
        type(form, R.id.etprivateadrname, "Home");
        cropPicture(form);
        click(form, R.id.submitpvaddress);

        MyAddressActivity mine = added(form);
        RecyclerView privates = list(mine, R.id.recyclerprivateadresslist);
        await(() -> privates.getChildCount() == 1);
        row(privates, "Home").performClick();
        String picture = shadowOf(mine).getNextStartedActivity().getStringExtra("Picture");
        // Fetches the uploaded picture by name from the site URL plus the picture path. The crop
        // of the 80x60 image must come back 60x60, a square on its shorter side.
        try (InputStream in = new URL(context().getString(R.string.siteUrl) + context().getString(R.string.getpic) + picture).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals("60x60", served.getWidth() + "x" + served.getHeight());
        }
    }

    @Test
    public void aPictureCroppedBeforeAContactIsPickedOrAfterTurningTheScreenIsStillSavedOnAddAndOnEdit() throws Exception {
        String me = user();
        contacts();
        // recreate() before any picking puts the form's state through a save and restore, as
        // turning the screen does.
        AddPrivateAddressActivity form = opened(AddPrivateAddressActivity.class).recreate().get();
        // The picture is cropped before the contact is picked, so the contact result must not
        // clear the picture already chosen.
        cropPicture(form);
        pickContact(form);
        click(form, R.id.submitpvaddress);
        added(form);
        String uploaded = only(me, 1).getPicture();
        // An uploaded picture's stored name is expected to start with "adr", unlike an icon code
        // such as "5".
        assertTrue(uploaded, uploaded.startsWith("adr"));

        EditePrivateAddressActivity edit = start(EditePrivateAddressActivity.class, new Intent(context(), EditePrivateAddressActivity.class)
                .putExtra("AddressCode", only(me, 1).getAddressCode()).putExtra("Title", "Dr Sara").putExtra("Picture", ""));
        cropPicture(edit);
        pickContact(edit);
        click(edit, R.id.submiteditepvaddress);
        await(edit::isFinishing);
        // The edit must upload a new picture, so the stored name differs from the one the add
        // saved.
        assertNotEquals(uploaded, only(me, 1).getPicture());
    }

    @Test
    public void onFirstUseTheSheetShownAfterTheStorageGrantTakesACameraPicture() {
        user();
        // With read access denied, tapping the picture area must ask for permission instead of
        // showing the sheet.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ShadowResolveInfo.newResolveInfo("Camera", "camera", "camera.Shoot"));
        AddPrivateAddressActivity form = form(AddPrivateAddressActivity.class);
        click(form, R.id.addpictext);
        // The request code checked here is the one handed back below, so the form treats that call
        // as the answer to its own request.
        assertEquals(1, shadowOf(form).getLastRequestedPermission().requestCode);
        // Clears the recorded permission request so that the camera intent is the next started
        // activity.
        shadowOf(form).clearNextStartedActivities(); // the permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A grant result of 0 is PERMISSION_GRANTED, and the form is expected to show the picture
        // sheet in response.
        form.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        sheet(form).findViewById(R.id.btncamera).performClick();
        IntentForResult shot = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The form saves the camera bitmap and passes its file URI to CropActivity as image_uri.
        // Decoding that file must give back the 40x30 size unchanged.
        Uri saved = follow(form, CropActivity.class).getIntent().getParcelableExtra("image_uri");
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        assertEquals("40x30", photo.getWidth() + "x" + photo.getHeight());
    }

    @Test
    public void anEditChangesWhatTheListShows() {
        String me = user();
        add(me, "Office", 0);
        add(me, "Bakery", 1);
        // Both seeds reach the server before the screen loads, so the first load shows one private
        // row and one public row.
        ActivityController<MyAddressActivity> screen = Robolectric.buildActivity(MyAddressActivity.class).setup();
        MyAddressActivity mine = screen.get();
        RecyclerView privates = list(mine, R.id.recyclerprivateadresslist);
        RecyclerView publics = list(mine, R.id.recyclerpublicadress);
        await(() -> privates.getChildCount() == 1 && publics.getChildCount() == 1);

        openRowMenu(mine, privates, "Office", R.id.tvediteaddressbottomsheet);
        EditePrivateAddressActivity edit = follow(mine, EditePrivateAddressActivity.class);
        // The edit form opens filled from the selected row, with title, phone "0912" and address
        // "lane" as add() stored them.
        assertEquals("Office 0912 lane", text(edit, R.id.etediteprivateadrname) + " "
                + text(edit, R.id.etediteprivateadrphone) + " " + text(edit, R.id.etediteprivateadraddress));
        type(edit, R.id.etediteprivateadrname, "Studio");
        type(edit, R.id.etediteprivateadraddress, "back yard");
        click(edit, R.id.submiteditepvaddress);
        await(edit::isFinishing);
        // The list screen is cycled through stop and restart so it reloads, and the rows must then
        // show the edited values.
        screen.pause().stop().restart().start().resume();
        await(() -> rows(privates).equals("Studio back yard\n"));

        openRowMenu(mine, publics, "Bakery", R.id.tvediteaddressbottomsheet);
        EditePublicAddressActivity edit2 = follow(mine, EditePublicAddressActivity.class);
        // The category name loads after the form opens, so it is awaited before editing.
        await(() -> text(edit2, R.id.spinnerparent).equals("atm bank"));
        type(edit2, R.id.eteditepublicadrname, "Corner Bakery");
        click(edit2, R.id.submiteditepbaddress);
        await(edit2::isFinishing);
        screen.pause().stop().restart().start().resume();
        // Only the title changed, so the address "street" and the category "atm bank" from the
        // seed are kept.
        await(() -> rows(publics).equals("Corner Bakery street atm bank\n"));
    }

    @Test
    public void aPrivateEditIsSavedWhileTheUserIsAwayAndOneTheServerRefusesEndsItsWait() {
        String me = user();
        add(me, "Office", 0);
        Intent open = new Intent(context(), EditePrivateAddressActivity.class).putExtra("AddressCode", only(me, 1).getAddressCode())
                .putExtra("Title", "Office").putExtra("Picture", "");
        ActivityController<EditePrivateAddressActivity> screen = Robolectric.buildActivity(EditePrivateAddressActivity.class, open).setup();
        type(screen.get(), R.id.etediteprivateadrname, "Studio");
        // Clicking without idling leaves the save in flight while the screen is paused and
        // resumed.
        screen.get().findViewById(R.id.submiteditepvaddress).performClick();
        screen.pause().stop().restart().start().resume(); // the user leaves while the request runs, then comes back
        await(screen.get()::isFinishing);
        // The server, not the screen, confirms the new title was saved.
        assertEquals("Studio", only(me, 1).getTitle());

        EditePrivateAddressActivity edit = start(EditePrivateAddressActivity.class, open);
        // The address is deleted on the server, so every save from this form is refused.
        delete(only(me, 1)); // meanwhile, on another device
        // Submitting twice checks that after each refusal the button comes back and the wait
        // dialog closes, not only after the first.
        for (int i = 0; i < 2; i++) {
            click(edit, R.id.submiteditepvaddress);
            await(() -> edit.findViewById(R.id.submiteditepvaddress).isEnabled() && !dialogShown());
        }
        // A refused save must keep the form open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aPublicEditHandsThePickerEveryCategoryAndOneTheServerRefusesEndsItsWait() {
        String me = user();
        add(me, "Bakery", 1);
        MyAddress bakery = only(me, 2);
        EditePublicAddressActivity edit = start(EditePublicAddressActivity.class, new Intent(context(), EditePublicAddressActivity.class)
                .putExtra("AddressCode", bakery.getAddressCode()).putExtra("Title", "Bakery").putExtra("Address", "street")
                .putExtra("ParentCode", 5).putExtra("CategoryCode", 1));
        await(() -> text(edit, R.id.spinnerparent).equals("atm bank"));
        // Counts top-level categories: those with parent code 0, skipping the entry whose own code
        // is 0.
        long topLevel = api().getCategory(CLIENT.prepareCategoryJSON(me)).blockingGet().getCategoryList().stream()
                .filter(c -> c.getParentCode() == 0 && c.getCategoryCode() != 0).count();
        // Opening the picker twice must hand over the same full list both times, so repeated opens
        // neither add to it nor drop from it.
        for (int i = 0; i < 2; i++) {
            click(edit, R.id.linearLayoutCategoryEditePublicActivity);
            List<Category> parents = shadowOf(edit).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("parent");
            assertEquals(topLevel, parents.size());
        }

        delete(bakery); // meanwhile, on another device
        click(edit, R.id.submiteditepbaddress);
        await(() -> edit.findViewById(R.id.submiteditepbaddress).isEnabled() && !dialogShown());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aDeleteFromTheRowMenuRemovesTheAddress() {
        String me = user();
        add(me, "Garage", 0);
        add(me, "Gym", 0);
        // Category 2 makes Pharmacy a public address.
        add(me, "Pharmacy", 2);
        MyAddressActivity mine = myAddresses();
        RecyclerView privates = list(mine, R.id.recyclerprivateadresslist);
        RecyclerView publics = list(mine, R.id.recyclerpublicadress);
        await(() -> privates.getChildCount() == 2 && publics.getChildCount() == 1);
        openRowMenu(mine, privates, "Garage", R.id.tvdeladdressbottomsheet);
        // The delete entry opens a confirm dialog, and its confirm button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteconfirm).performClick();
        // Checks the adapter's item count rather than the shown children, so the removal must be
        // in the list's data.
        await(() -> privates.getAdapter().getItemCount() == 1);
        assertEquals("آدرس موردنظر با موفقیت حذف شد", ShadowToast.getTextOfLatestToast());
        openRowMenu(mine, publics, "Pharmacy", R.id.tvdeladdressbottomsheet);
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteconfirm).performClick();
        await(() -> publics.getAdapter().getItemCount() == 0);

        // A new screen reloads from the server, so the deletes must have reached it: only Gym
        // remains, and a no-address notice is shown.
        MyAddressActivity again = myAddresses();
        await(() -> rows(list(again, R.id.recyclerprivateadresslist)).equals("Gym lane\n")
                && again.findViewById(R.id.nodatapm).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bothListsLeftWhileTheyLoadShowTheirAddressesOnReturn() {
        String me = user();
        add(me, "Office", 0);
        add(me, "Bakery", 1);
        ActivityController<MyAddressActivity> screen;
        // Holding the monitor of the server's store field while the screen starts and stops makes
        // any server code that locks that object wait. The first load can therefore be answered
        // only after the user has left.
        synchronized (ReflectionHelpers.<Object>getField(server, "store")) { // the server answers after the user left
            screen = Robolectric.buildActivity(MyAddressActivity.class).setup();
            screen.pause().stop();
        }
        // On return, the lists must show their addresses even though the first replies arrived
        // while the screen was stopped.
        screen.restart().resume();
        RecyclerView privates = list(screen.get(), R.id.recyclerprivateadresslist);
        RecyclerView publics = list(screen.get(), R.id.recyclerpublicadress);
        await(() -> rows(privates).equals("Office lane\n") && rows(publics).equals("Bakery street atm bank\n"));
    }

    @Test
    public void theNoAddressNoticeGoesWhenAReloadBringsAddresses() {
        String me = user();
        ActivityController<MyAddressActivity> screen = Robolectric.buildActivity(MyAddressActivity.class).setup();
        RecyclerView privates = list(screen.get(), R.id.recyclerprivateadresslist);
        RecyclerView publics = list(screen.get(), R.id.recyclerpublicadress);
        // Each list's notice is found under that list's own parent, since both tabs use the same
        // id.
        View noPrivate = ((View) privates.getParent()).findViewById(R.id.nodatapm);
        View noPublic = ((View) publics.getParent()).findViewById(R.id.nodatapm);
        await(() -> noPrivate.getVisibility() == View.VISIBLE && noPublic.getVisibility() == View.VISIBLE);
        add(me, "Office", 0); // meanwhile, on another screen
        add(me, "Bakery", 1);
        // The screen reloads on return, and the notices must hide once rows arrive.
        screen.pause().stop().restart().resume();
        await(() -> rows(privates).equals("Office lane\n") && rows(publics).equals("Bakery street atm bank\n"));
        assertEquals(View.GONE, noPrivate.getVisibility());
        assertEquals(View.GONE, noPublic.getVisibility());
    }

    @Test
    public void anEmptyTitleIsRefused() {
        String me = user();
        AddPrivateAddressActivity pv = form(AddPrivateAddressActivity.class);
        type(pv, R.id.etprivateadraddress, "somewhere");
        click(pv, R.id.submitpvaddress);
        // The private form refuses an empty title itself and keeps its button enabled.
        assertEquals(NO_TITLE, ShadowToast.getTextOfLatestToast());
        assertTrue(pv.findViewById(R.id.submitpvaddress).isEnabled());

        AddPublicAdressActivity pb = form(AddPublicAdressActivity.class);
        type(pb, R.id.etpublicadraddress, "somewhere");
        // Resetting toasts makes each check see only the toast from the form just clicked.
        ShadowToast.reset();
        click(pb, R.id.submitpbaddress);
        assertEquals(NO_TITLE, ShadowToast.getTextOfLatestToast());

        EditePrivateAddressActivity edit = start(EditePrivateAddressActivity.class, new Intent(context(),
                EditePrivateAddressActivity.class).putExtra("AddressCode", 1L).putExtra("Title", "Office").putExtra("Picture", ""));
        type(edit, R.id.etediteprivateadrname, "");
        ShadowToast.reset();
        click(edit, R.id.submiteditepvaddress);
        assertEquals(NO_TITLE, ShadowToast.getTextOfLatestToast());
        // No wait dialog may remain, because no request was made.
        assertFalse(dialogShown());

        assertFalse(pv.isFinishing() || pb.isFinishing() || edit.isFinishing());
        // No private address may reach the server from the refused forms.
        assertEquals(0, api().getAddressList(CLIENT.prepareAddressListJSON(me, 0, 1)).blockingGet().getMyPrivateAddressList().size());
    }

    @Test
    public void theAddressListInTheHomeScreenStaysWhenTheScreenIsRecreated() {
        user();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // commitNow shows the fragment at once, so recreate() saves it with the screen.
        home.get().getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new MyAddressFragment(1)).commitNow();
        home.recreate();
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MyAddressFragment);
        // The restored fragment must show its loading view again, showing it was rebuilt and
        // started loading.
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void pagingStopsAtTheLastPage() {
        String me = user();
        // Twelve addresses of each kind: with ten per page, the second page holds two.
        for (int i = 1; i <= 12; i++) {
            add(me, "Place " + i, 3);
            add(me, "Room " + i, 0);
        }
        MyAddressActivity mine = myAddresses();
        for (int id : new int[]{R.id.recyclerpublicadress, R.id.recyclerprivateadresslist}) {
            RecyclerView list = list(mine, id);
            // The first page holds ten rows.
            await(() -> list.getAdapter().getItemCount() == 10);
            // Scrolling to the end adds one load-more row, giving 11, while the next page is
            // requested.
            list.scrollBy(0, 100000);
            assertEquals(11, list.getAdapter().getItemCount()); // the load-more row
            // Advancing the main looper's clock by 1500 ms runs work posted with a delay. After
            // that, the second page replaces the load-more row: 10 + 2 = 12.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            await(() -> list.getAdapter().getItemCount() == 12);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollBy(0, 100000);
            // A scroll past the last page must not add another load-more row, so the count stays
            // 12.
            assertEquals(12, list.getAdapter().getItemCount());
        }
    }

    /** Recreates the screen, as a rotation does, while its sheet is shown, and returns the new screen. */
    private static <T extends FragmentActivity> T recreated(ActivityController<T> screen) {
        // sheet(...) is called on the current screen first, so the test relies on a sheet being
        // present before the screen is recreated.
        sheet(screen.get());
        screen.recreate();
        // Idling lets the recreated screen finish restoring and close the sheet before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static boolean noSheet(FragmentActivity screen) {
        // True when no bottom sheet fragment remains among the screen's fragments.
        return screen.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BottomSheetDialogFragment);
    }

    /**
     * Row menus, picture choice, address sheet, profile menu and places list: a sheet the system brings back
     * without its data closes, and the screen goes on (the address screen shows its sheet anew).
     */
    @Test
    public void aSheetShownWhenTheScreenIsRecreatedClosesAndTheScreenGoesOn() {
        String me = user();
        add(me, "Office", 0);
        add(me, "Bakery", 1);
        ActivityController<MyAddressActivity> screen = Robolectric.buildActivity(MyAddressActivity.class).setup();
        for (int id : new int[]{R.id.recyclerprivateadresslist, R.id.recyclerpublicadress}) {
            RecyclerView list = list(screen.get(), id);
            await(() -> list.getChildCount() == 1);
            // The row dots open a menu sheet, which recreation must close in each tab.
            list.getChildAt(0).findViewById(R.id.settingdots).performClick();
            assertTrue(noSheet(recreated(screen)));
        }

        ActivityController<ProfilePictureActivity> picture = Robolectric.buildActivity(ProfilePictureActivity.class).setup();
        click(picture.get(), R.id.addPictureEditeProfileActivity);
        assertTrue(noSheet(recreated(picture)));

        row(list(screen.get(), R.id.recyclerprivateadresslist), "Office").performClick();
        ActivityController<AddressDetailActivity> detail = Robolectric.buildActivity(AddressDetailActivity.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup();
        // The detail screen instead shows its sheet anew, with the address title.
        assertTrue(textOf(sheet(recreated(detail))).contains("Office\n"));

        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        click(profile.get(), R.id.menu);
        assertTrue(noSheet(recreated(profile)));

        // Sets the device location so the nearest-places map has a point to search from.
        deviceAt(35.7, 51.4);
        ActivityController<NearestPlaceMapActivity> near = Robolectric.buildActivity(NearestPlaceMapActivity.class,
                new Intent(context(), NearestPlaceMapActivity.class).putExtra("parentPosition", 5).putExtra("catePosition", 1)).setup();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) near.get().getSupportFragmentManager().findFragmentById(R.id.nearestplacemap)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        click(near.get(), R.id.btnbacktoplacedetaillist);
        assertTrue(noSheet(recreated(near)));
    }
}
