/*
 * Drives the app's profile, picture, points, leaderboard, invitation, settings and information
 * screens under Robolectric, and checks that what they show matches what the stub server holds.
 * Each test first builds a server-side member through the app's own ApiService and ApiClient:
 * sign-up, activation and optional public addresses. It then logs in as that member, opens
 * screens, clicks views, and either polls with await for asynchronous replies or asserts on
 * toasts, started intents and backgrounds. The rows helper binds every adapter position itself, so
 * list assertions never depend on which rows were laid out. Several tests step the activity
 * lifecycle by hand to check replies that land while a screen is stopped or after it is recreated.
 */
package com.dorlara.pabepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.AboutUsActivity;
import com.dorlara.pabepa.Activity.ActiveUserActivity;
import com.dorlara.pabepa.Activity.ActiveUserDetailActivity;
import com.dorlara.pabepa.Activity.EditeProfileActivity;
import com.dorlara.pabepa.Activity.GuideActivity;
import com.dorlara.pabepa.Activity.HomeActivity;
import com.dorlara.pabepa.Activity.InviteFriendsActivity;
import com.dorlara.pabepa.Activity.InvitePeopleActivity;
import com.dorlara.pabepa.Activity.ProfileActivity;
import com.dorlara.pabepa.Activity.ProfilePictureActivity;
import com.dorlara.pabepa.Activity.RulsActivity;
import com.dorlara.pabepa.Activity.SettingActivity;
import com.dorlara.pabepa.Activity.SettingForSearchActivity;
import com.dorlara.pabepa.Activity.UserScoreActivity;
import com.dorlara.pabepa.BottemSheet.AddPicturePrivateAddressBottomSheet;
import com.dorlara.pabepa.BottemSheet.ProSettingBottomSheet;
import com.dorlara.pabepa.Fragment.MonthScoreFragment;
import com.dorlara.pabepa.Fragment.WholeScoreFragment;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.DownloadService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.Sharedpref.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Profile, picture, name, points, leaderboard, invitations, settings and information pages. */
public class ProfileTest extends AppTestBase {
    private ApiService api;
    private ApiClient client;

    @Before
    public void setUp() {
        // Rebuilt before every test from the app's own Retrofit client, so direct API calls and
        // the screens use the same client setup.
        api = RetrofitApiClient.getClient(context()).create(ApiService.class);
        client = new ApiClient();
    }

    /** Signs a user up and activates it on the server, then logs in as it. */
    private String member(String first, String last, String... publicTitles) {
        String mobile = newMobile();
        // Every setup call is blocked on with blockingGet and must return state 0, the value all
        // tests here treat as success, so a failed sign-up stops the test before any screen opens.
        assertEquals(0, api.signUp(client.prepareSignUpJSON(mobile, first, last, "24680", "", "")).blockingGet().getState());
        // Activates the number with the same code that was passed at sign-up.
        assertEquals(0, api.resendActiveCode(client.prepareResendCodeJSON(mobile, "24680", true)).blockingGet().getState());
        for (String title : publicTitles) {
            // Each title adds one public address with type 2, the value ServerTest reads back as
            // the public list. The leaderboard and points tests count on exactly one address per
            // title.
            assertEquals(0, api.addNewAddress(client.prepareAddAddressJSON(mobile, title, "Enghelab St", "35.7", "51.4", "5-1", 2, ""))
                    .blockingGet().getState());
        }
        // Logging in only after the addresses exist means every screen opened next loads the
        // finished server state.
        loginAs(mobile, first, last);
        return mobile;
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Starts the screen with a plain explicit intent that carries no extras.
        return start(type, new Intent(context(), type));
    }

    /** Clicks a view and opens the screen it starts, checking its class. */
    private static <T extends Activity> T follow(Activity from, View view, Class<T> type) {
        // The click must queue the start first; the two-argument follow then takes the started
        // screen and checks its class.
        view.performClick();
        return follow(from, type);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int background(Activity a, int id) {
        // Compares the resource id the background drawable was inflated from, so assertions name
        // R.drawable ids rather than colours.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Only the most recent toast is kept, so each check must come right after the action that
        // shows it, before another toast replaces it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The profile screen, once the server's settings reply has filled it. */
    private static ProfileActivity profile() {
        ProfileActivity profile = open(ProfileActivity.class);
        // The points field stays empty until the settings reply is applied. Waiting on it lets
        // callers read the other profile fields without awaiting each one.
        await(() -> !text(profile, R.id.rateNumber).isEmpty());
        return profile;
    }

    private String picture(String mobile) {
        // Reads page 0 of the user's settings and returns the stored picture value. That value is
        // a file name after an upload, or the default icon's value (for example "7").
        return api.usersetting(client.prepareUserSettingJSON(mobile, 0)).blockingGet().getUserSetting().getPicture();
    }

    private static Fragment fragment(AppCompatActivity a, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the type, or null while it is not yet added;
        // callers poll until it is non-null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** Every row of a list as its adapter binds it, whether or not it fits on the screen. */
    @SuppressWarnings("unchecked")
    private static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a fresh holder for each position bypasses RecyclerView layout,
            // so rows off the screen are included. The returned views are not attached to the
            // list, but clicks still reach the listeners that binding set.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** Opens the picture sheet of the screen and taps gallery (viewId) or the third default icon (0). */
    private static void choosePicture(ProfilePictureActivity pic, int viewId) {
        click(pic, R.id.addPictureEditeProfileActivity);
        // The sheet is added asynchronously, so the lookup is polled before its view is read.
        await(() -> fragment(pic, AddPicturePrivateAddressBottomSheet.class) != null);
        View sheet = fragment(pic, AddPicturePrivateAddressBottomSheet.class).getView();
        if (viewId != 0) {
            sheet.findViewById(viewId).performClick();
        } else {
            // Taps the image of the third default row (index 2). The upload test later expects
            // this choice to be stored on the server as "7".
            rows(sheet.findViewById(R.id.defaultPicture)).get(2).findViewById(R.id.defaultimage).performClick();
        }
    }

    @Test
    public void profileFromHomeShowsThePointsAndPublicAddressCountTheServerHolds() {
        String me = member("Sara", "Ahmadi", "Bakery", "Pharmacy");
        HomeActivity home = open(HomeActivity.class);
        ProfileActivity profile = follow(home, home.findViewById(R.id.btnHomeProfile), ProfileActivity.class);
        // Two public addresses are expected to give 20 points, matching the 10 per address that
        // the leaderboard test implies. The exact value is awaited because the field fills in
        // asynchronously.
        await(() -> text(profile, R.id.rateNumber).equals("20"));
        assertEquals("2", text(profile, R.id.addressNumber));
        assertEquals("Sara Ahmadi", text(profile, R.id.nameprofile));
        assertEquals(me, text(profile, R.id.tellprofile));
    }

    @Test
    public void aNewNameShowsAfterEditingFromTheProfileMenu() {
        String me = member("Old", "Name");
        ProfileActivity profile = profile();
        click(profile, R.id.menu);
        await(() -> fragment(profile, ProSettingBottomSheet.class) != null);
        // The edit entry sits in the menu bottom sheet, so the sheet's view is looked up once it
        // has been added.
        View sheet = fragment(profile, ProSettingBottomSheet.class).getView();
        EditeProfileActivity edit = follow(profile, sheet.findViewById(R.id.rl_editepro), EditeProfileActivity.class);
        // An empty family name is refused on the device with a toast, and the edit screen stays
        // open for the next attempt.
        type(edit, R.id.etfamily, "");
        click(edit, R.id.btnEditeData);
        assertEquals("لطفا نام خانوادگی خود را وارد نمایید", toast());

        type(edit, R.id.etname, "Neda");
        type(edit, R.id.etfamily, "Karimi");
        click(edit, R.id.btnEditeData);
        // The edit screen finishes only after a successful save, so this wait also orders the
        // checks that follow after the server update.
        await(edit::isFinishing);
        // A freshly opened profile shows the new name, which proves it comes from stored state and
        // not from the edit screen.
        assertEquals("Neda Karimi", text(profile(), R.id.nameprofile));
        // The login reply confirms that the server's copy of the first name changed too.
        assertEquals("Neda", api.login(client.prepareLoginJSON(me, "13579", "")).blockingGet().getFirstName());
    }

    @Test
    public void pictureUploadsAreServedBackAndARefusedUploadAsksToTryAgain() throws Exception {
        String me = member("Pic", "Owner");
        // A camera feature and storage permissions are set up front, so the picture flow does not
        // depend on permission prompts.
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = profile();
        ProfilePictureActivity pic = follow(profile, profile.findViewById(R.id.ediepro), ProfilePictureActivity.class);
        choosePicture(pic, R.id.btngallery);
        Intent chooser = shadowOf(pic).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encodes a 64x48 black image as JPEG in memory. The bytes are registered at a content
        // URI, so the screen reading the picked URI receives them.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(context().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(pic).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        click(pic, R.id.btnUpload);
        await(pic::isFinishing);
        assertEquals("عکس شما با موفقیت آپلود شد", toast());

        String name = picture(me);
        // The assertion message is the name itself, so a failure shows what the server returned.
        assertTrue(name, name.endsWith(".jpg"));
        URL served = new URL(context().getString(R.string.siteUrl) + "/userimages/profile-pic/" + name);
        try (InputStream in = served.openStream()) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the served file is really the
            // uploaded JPEG and not an error page.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        ProfileActivity reloaded = profile();
        ProfilePictureActivity again = follow(reloaded, reloaded.findViewById(R.id.profilepic), ProfilePictureActivity.class);
        // The second pass picks the third default icon instead of a file, and the stored picture
        // value must change to "7".
        choosePicture(again, 0);
        click(again, R.id.btnUpload);
        await(again::isFinishing);
        assertEquals("7", picture(me));

        // Logs in as a number that never signed up, so the server refuses the upload.
        loginAs(newMobile(), "Not", "Member");
        ProfilePictureActivity refused = open(ProfilePictureActivity.class);
        choosePicture(refused, 0);
        click(refused, R.id.btnUpload);
        // The button is disabled while the request runs. After the refusal it must be enabled
        // again with its green background, and the screen stays open for a retry.
        assertFalse(refused.findViewById(R.id.btnUpload).isEnabled());
        await(() -> "لطفا دوباره امتحان کنید".equals(toast()));
        assertTrue(refused.findViewById(R.id.btnUpload).isEnabled());
        assertEquals(R.drawable.greenbuttonformbackground, background(refused, R.id.btnUpload));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void theInviteCodeIsSharedAndInvitingANumberTwiceGetsTheAlreadyInvitedAnswer() {
        member("Host", "User");
        ProfileActivity profile = profile();
        InviteFriendsActivity share = follow(profile, profile.findViewById(R.id.inviteLayout), InviteFriendsActivity.class);
        String code = text(share, R.id.tvInviteCodee);
        // The invite code is expected to start with "PB"; the message shows the code if it does
        // not.
        assertTrue(code, code.startsWith("PB"));
        click(share, R.id.rlShareInvite);
        // The share button starts a chooser whose EXTRA_INTENT holds the text to share, and that
        // text must include the code.
        Intent shared = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        InvitePeopleActivity invite = follow(share, share.findViewById(R.id.btnInviteFreinds), InvitePeopleActivity.class);
        // "0912-000" contains a hyphen and is refused on the device with the illegal-character
        // toast, before any request is sent.
        type(invite, R.id.etphonenumber, "0912-000");
        click(invite, R.id.btnsendinvite);
        assertEquals("کاراکتر استفاده شده غیرمجاز است", toast());

        String friend = newMobile();
        // A trailing comma is accepted, since the number field takes a comma-separated list.
        type(invite, R.id.etphonenumber, friend + ",");
        click(invite, R.id.btnsendinvite);
        await(() -> "لینک دعوت برای دوستان شما ارسال شد".equals(toast()));
        // The invited number must receive an SMS that carries the host's invite code.
        assertTrue(server.lastSmsText(friend).contains(code));
        type(invite, R.id.etphonenumber, friend);
        click(invite, R.id.btnsendinvite);
        // Inviting the same number again gets the already-invited answer from the server, not a
        // local refusal.
        await(() -> "این دوستان را قبلا معرفی کرده اید".equals(toast()));
    }

    @Test
    public void theInviteScreenOpenedWithoutTheCodeSharesTheStoredOne() {
        String me = member("Stored", "Code");
        String code = api.login(client.prepareLoginJSON(me, "13579", "")).blockingGet().getInviteCode();
        // Stores the server's code in the app's saved user, so the invite screen opened without
        // extras can show it.
        new User(context()).loginUser(me, "Stored", "Code", "", "", code);
        InviteFriendsActivity share = open(InviteFriendsActivity.class);
        assertEquals(code, text(share, R.id.tvInviteCodee));
        click(share, R.id.rlShareInvite);
        Intent shared = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Pins the exact spacing and the trailing newline around the code in the shared text.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(" کد معرفی:  " + code + "\n"));
    }

    @Test
    public void theLeaderboardListsUsersByPointsAndOpensATopUsersPublicAddresses() {
        member("Low", "Scorer", "L1");
        // One, three and two public addresses give 10, 30 and 20 points, which fixes the order
        // Top, Mid, Low in both tabs.
        member("Top", "Scorer", "T1", "T2", "T3");
        member("Mid", "Scorer", "M1", "M2");
        HomeActivity home = open(HomeActivity.class);
        ActiveUserActivity board = follow(home, home.findViewById(R.id.btnHomeActiveUser), ActiveUserActivity.class);
        await(() -> fragment(board, WholeScoreFragment.class) != null && fragment(board, MonthScoreFragment.class) != null);
        View topRow = null;
        // The raw Class array is unchecked. topRow ends up as the row from the last tab,
        // WholeScoreFragment.
        for (Class<? extends Fragment> tab : new Class[]{MonthScoreFragment.class, WholeScoreFragment.class}) {
            StringBuilder rows = new StringBuilder();
            for (View row : rows(fragment(board, tab).getView().findViewById(R.id.recycler_monthscore))) {
                rows.append(textOf(row));
                if (textOf(row).contains("Top Scorer")) topRow = row;
            }
            // Each name is followed on the next line by its points. Requiring t >= 0, t < m and m
            // < l checks both order and presence: a missing Mid gives m = -1, which fails t < m.
            int t = rows.indexOf("Top Scorer\n30"), m = rows.indexOf("Mid Scorer\n20"), l = rows.indexOf("Low Scorer\n10");
            assertTrue(rows.toString(), t >= 0 && t < m && m < l);
        }
        // topRow is a detached bound view, but clicking it still starts the detail screen through
        // its bound listener.
        ActiveUserDetailActivity detail = follow(board, topRow, ActiveUserDetailActivity.class);
        // The top scorer's three public addresses, T1 to T3, are awaited as rows.
        await(() -> rows(detail.findViewById(R.id.recycleUserAdr)).size() == 3);
        String list = "";
        for (View row : rows(detail.findViewById(R.id.recycleUserAdr))) list += textOf(row);
        assertTrue(list, list.contains("T1") && list.contains("T2") && list.contains("T3"));
    }

    @Test
    public void theLeaderboardKeepsItsListsWhenTheScreenIsRecreated() {
        member("Still", "Ranked", "S1");
        ActivityController<ActiveUserActivity> board = Robolectric.buildActivity(ActiveUserActivity.class).setup();
        List<String> before = new ArrayList<>();
        for (Class<? extends Fragment> tab : new Class[]{MonthScoreFragment.class, WholeScoreFragment.class}) {
            // Waits for laid-out children, not bound rows, so the captured text is what the screen
            // actually showed before recreation.
            await(() -> fragment(board.get(), tab) != null && fragment(board.get(), tab).getView() != null
                    && ((RecyclerView) fragment(board.get(), tab).getView().findViewById(R.id.recycler_monthscore)).getChildCount() > 0);
            before.add(textOf(fragment(board.get(), tab).getView()));
        }
        // Recreation rebuilds the activity and its fragments. Each tab's full text must then match
        // the text it showed before.
        board.recreate();
        for (int i = 0; i < 2; i++) {
            Class<? extends Fragment> tab = i == 0 ? MonthScoreFragment.class : WholeScoreFragment.class;
            await(() -> fragment(board.get(), tab) != null && fragment(board.get(), tab).getView() != null
                    && !textOf(fragment(board.get(), tab).getView()).isEmpty());
            assertEquals(before.get(i), textOf(fragment(board.get(), tab).getView()));
        }
    }

    /** Builds the screen up to resumed without drawing it, so no reply is handled before the user leaves. */
    private static <T extends Activity> ActivityController<T> resumed(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).create().start().resume();
    }

    @Test
    public void screensLeftWhileLoadingShowTheirDataOnReturn() {
        member("Back", "Again", "B1", "B2");
        // The screen is resumed but never made visible, then stopped, so the leaderboard reply
        // arrives while it is away.
        ActivityController<ActiveUserActivity> board = resumed(ActiveUserActivity.class, null);
        board.pause().stop();
        board.restart().resume().visible();
        await(() -> fragment(board.get(), WholeScoreFragment.class) != null);

        View myRow = null;
        for (View row : rows(fragment(board.get(), WholeScoreFragment.class).getView().findViewById(R.id.recycler_monthscore))) {
            if (textOf(row).contains("Back Again")) myRow = row;
        }
        // myRow is bound by the rows helper, so the loop must have found the member's own row, or
        // this click throws.
        myRow.performClick();
        // The intent the click started is used to build the detail screen by hand, so it can be
        // stopped before its reply arrives too.
        ActivityController<ActiveUserDetailActivity> detail = resumed(ActiveUserDetailActivity.class,
                shadowOf(board.get()).getNextStartedActivity());
        detail.pause().stop();
        detail.restart().resume().visible();
        // Two rows are expected, for B1 and B2. The progress bar must be hidden once the rows
        // show.
        await(() -> rows(detail.get().findViewById(R.id.recycleUserAdr)).size() == 2);
        assertEquals(View.INVISIBLE, detail.get().findViewById(R.id.progressBarLoad).getVisibility());

        ActivityController<SettingForSearchActivity> radius = resumed(SettingForSearchActivity.class, null);
        radius.pause().stop();
        radius.restart().resume().visible();
        // The seek bar is enabled only once the settings have loaded, and the default radius then
        // reads 500 metres.
        await(() -> radius.get().findViewById(R.id.simpleSeekBar).isEnabled());
        assertEquals("500 متر", text(radius.get(), R.id.intervalSeekBar));

        ActivityController<UserScoreActivity> history = resumed(UserScoreActivity.class, null);
        history.pause().stop();
        history.restart().resume().visible();
        // Two history rows are expected, one for each of the member's public addresses.
        await(() -> rows(history.get().findViewById(R.id.recyclerUserScore)).size() == 2);

        ActivityController<InvitePeopleActivity> invite = resumed(InvitePeopleActivity.class, null);
        type(invite.get(), R.id.etphonenumber, newMobile());
        click(invite.get(), R.id.btnsendinvite);
        // The invite request is sent and the screen is left at once; the success toast must still
        // appear after the return.
        invite.pause().stop();
        invite.restart().resume().visible();
        await(() -> "لینک دعوت برای دوستان شما ارسال شد".equals(toast()));
    }

    @Test
    public void thePointsHistoryListsTheUsersPoints() {
        String me = member("Point", "Keeper", "Library");
        String friend = newMobile();
        // The invitation is sent through the API, not the screen, so it adds a history entry
        // before the profile opens.
        assertEquals(0, api.inviteFriends(client.prepareInviteFriendsJSON(me, friend)).blockingGet().getState());
        ProfileActivity profile = profile();
        // 15 is 10 for the one public address plus 5 for the invitation, as the history rows below
        // list them.
        assertEquals("15", text(profile, R.id.rateNumber));
        UserScoreActivity history = follow(profile, profile.findViewById(R.id.visitScoreLayout), UserScoreActivity.class);
        await(() -> rows(history.findViewById(R.id.recyclerUserScore)).size() == 2);
        String list = textOf(history.findViewById(R.id.recyclerUserScore));
        assertTrue(list, list.contains("Public address added: Library") && list.contains("Invitation sent: " + friend));
    }

    @Test
    public void settingsStoreTheRadiusOnTheServerAndTheNavigationApp() {
        String me = member("Set", "Tings");
        ProfileActivity profile = profile();
        SettingActivity settings = follow(profile, profile.findViewById(R.id.settingLayout), SettingActivity.class);
        assertEquals("500 متر", text(settings, R.id.intervalSeekBar));
        SeekBar bar = settings.findViewById(R.id.simpleSeekBar);
        bar.setProgress(1230);
        // setProgress does not fire the touch callbacks, so the stop-tracking callback is called
        // by hand. Only then does the screen show the value and start the save; 1230 is expected
        // to show as 1200.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("1200 متر", text(settings, R.id.intervalSeekBar));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The screen only starts DownloadService. The test runs that intent itself with
        // handleIntent, which makes the save reach the server.
        Robolectric.buildIntentService(DownloadService.class, service).handleIntent();
        // Polls the server until the stored radius is 1200.
        await(() -> api.usersetting(client.prepareUserSettingJSON(me, 0)).blockingGet().getUserSetting().getCoveredRadius() == 1200);
        ProfileActivity again = profile();
        SettingActivity shown = follow(again, again.findViewById(R.id.settingLayout), SettingActivity.class);
        assertEquals("1200 متر", text(shown, R.id.intervalSeekBar));
        SeekBar touched = shown.findViewById(R.id.simpleSeekBar);
        // A touch that does not move the bar still sends the current 1200 in the "ray" extra of
        // the service it starts.
        shadowOf(touched).getOnSeekBarChangeListener().onStartTrackingTouch(touched);
        shadowOf(touched).getOnSeekBarChangeListener().onStopTrackingTouch(touched);
        assertEquals(1200, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("ray", -1));

        // Clicks the earlier settings screen, which is still alive. The reopened screen must show
        // the navigation choice as stored, with the map icon enabled and the Waze icon outlined.
        click(settings, R.id.ivGMap);
        SettingActivity reopened = open(SettingActivity.class);
        assertEquals(R.drawable.cardview_enable, background(reopened, R.id.ivGMap));
        assertEquals(R.drawable.shape_cardview_outline_light, background(reopened, R.id.ivWaze));
    }

    @Test
    public void informationPagesShowTheirContentAndBackButtonsCloseTheScreens() throws Exception {
        member("Info", "Reader");
        HomeActivity home = open(HomeActivity.class);
        GuideActivity guide = follow(home, home.findViewById(R.id.btnHomeGuide), GuideActivity.class);
        // The last URL the WebView loaded must be the guide resource string, and a real HTTP
        // request to it must answer 200.
        String page = shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(context().getString(R.string.siteUrlGuide), page);
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
        RulsActivity rules = open(RulsActivity.class);
        assertEquals(context().getString(R.string.siteUrlRule), shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
        // The rules screen's own back view finishes it.
        click(rules, R.id.backincategory);
        assertTrue(rules.isFinishing());

        AboutUsActivity about = follow(home, home.findViewById(R.id.btnHomeAboutUs), AboutUsActivity.class);
        click(about, R.id.ivAparat);
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
        ActiveUserActivity board = open(ActiveUserActivity.class);
        click(board, R.id.toolbar_hint);
        // The leaderboard's toolbar hint opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Every listed screen's toolbar back view must finish it; the simple class name in the
        // message shows which one failed.
        for (Activity a : new Activity[]{guide, about, board, open(SettingActivity.class), open(InviteFriendsActivity.class)}) {
            click(a, R.id.toolbar_back);
            assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        }
    }
}
