/*
 * Robolectric tests of the message box on the home screen and of push messages, run against the
 * server. share has a sender send a place through the send form and then logs the recipient in,
 * server.adminMessage adds a support chat reply, openBox opens the box, and rows waits for a list
 * to reach a given size. Push tests feed a RemoteMessage to the messaging service and read the
 * posted notification, its content intent and the badge counters in the "user" shared preferences.
 * The last test checks that a token passed to onNewToken is the device id used at login.
 */
package com.dorlara.pabepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.pabepa.Activity.AddressDetailActivity;
import com.dorlara.pabepa.Activity.FormSendActivity;
import com.dorlara.pabepa.Activity.HomeActivity;
import com.dorlara.pabepa.Activity.LoginActivitySecondStep;
import com.dorlara.pabepa.Activity.MainActivity;
import com.dorlara.pabepa.Activity.MyAddressActivity;
import com.dorlara.pabepa.Activity.ShareAdrActivity;
import com.dorlara.pabepa.Datamodel.Login;
import com.dorlara.pabepa.Datamodel.Message;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.DownloadService;
import com.dorlara.pabepa.Service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The message box (system messages, chat with support) in HomeActivity, and push messages. */
public class MessagesTest extends AppTestBase {

    /** The sender shares a place with the recipient through the send form, then the recipient is the one logged in. */
    private static void share(String sender, String recipient, String title) {
        // The sender logs in first so the form sends from that account.
        loginAs(sender, "Ali", "A");
        Intent intent = new Intent(context(), FormSendActivity.class).putExtra("adrname", title)
                .putExtra("Address", "Valiasr St").putExtra("ContactNo", "").putExtra("RegisterInRabia", false)
                .putExtra("Latitude", 35.7).putExtra("Longitude", 51.4);
        sendTo(start(FormSendActivity.class, intent), recipient);
        // The recipient logs in last, so later screens show the recipient's inbox.
        loginAs(recipient, "Ali", "Rezaei");
    }

    private static HomeActivity openBox() {
        HomeActivity home = start(HomeActivity.class, new Intent(context(), HomeActivity.class));
        home.findViewById(R.id.btnHomeMessage).performClick();
        // The system row exists only once the box has been built.
        await(() -> home.findViewById(R.id.itemRowSysMessage) != null);
        return home;
    }

    /** The list once the fragment swapped into main_container shows n rows. */
    private static RecyclerView rows(Activity activity, int recycler, int n) {
        // The null check comes first because the fragment holding the list is swapped in later.
        await(() -> activity.findViewById(recycler) != null && ((RecyclerView) activity.findViewById(recycler)).getChildCount() == n);
        return activity.findViewById(recycler);
    }

    private static List<Message> inbox(String mobile) {
        // Reads the inbox straight from the server, skipping the screens.
        return api().rabiaMsg(new ApiClient().prepareInboxJSON(mobile)).blockingGet().getInboxList();
    }

    @Test
    public void sharedAddressShowsAsSystemMessageAndOpensTheAddress() {
        String recipient = member();
        share(member(), recipient, "Cafe Roya");
        server.adminMessage(recipient, "Welcome"); // a chat reply: not counted on the system badge
        HomeActivity home = openBox();
        View badge = home.findViewById(R.id.btnSysBadge);
        await(() -> badge.getVisibility() == View.VISIBLE);
        // Only the shared address counts; the chat reply is not on the system badge.
        assertEquals("1", textOf(badge).trim());

        home.findViewById(R.id.itemRowSysMessage).performClick();
        View row = rows(home, R.id.recyclerMessage, 1).getChildAt(0);
        // The row text is passed as the failure message so a mismatch shows what was there.
        assertTrue(textOf(row), textOf(row).contains("Shared address") && textOf(row).contains("Cafe Roya"));

        row.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AddressDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen is opened with notif set to true.
        assertTrue(open.getBooleanExtra("notif", false));
        start(AddressDetailActivity.class, open);
        // The detail screen's dialog must show the shared title.
        await(() -> ShadowDialog.getLatestDialog() != null
                && textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Cafe Roya"));
    }

    @Test
    public void openingASystemMessageMarksItViewedOnTheServer() {
        String recipient = member();
        share(member(), recipient, "Bakery");
        HomeActivity home = openBox();
        home.findViewById(R.id.itemRowSysMessage).performClick();
        rows(home, R.id.recyclerMessage, 1).getChildAt(0).performClick();

        // Opening a message starts DownloadService; Robolectric only records the start, so the
        // intent is read back here.
        Intent service = shadowOf((Application) context()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Runs the service's work by hand so the viewed call reaches the server.
        Robolectric.buildIntentService(DownloadService.class, service).create().handleIntent();
        // Index 0 is the only message this recipient got.
        await(() -> inbox(recipient).get(0).isViewed());

        // A new list shows it as read: the gray dot comes from the server's Viewed flag.
        HomeActivity again = openBox();
        again.findViewById(R.id.itemRowSysMessage).performClick();
        View dot = rows(again, R.id.recyclerMessage, 1).getChildAt(0).findViewById(R.id.bluePoint);
        // A gray dot means the list took the message as read.
        assertEquals(R.drawable.shape_circle_gray, shadowOf(dot.getBackground()).getCreatedFromResId());
    }

    @Test
    public void chatShowsSupportRepliesAndTheUsersOwnMessagesApartFromSystemMessages() {
        String me = member();
        loginAs(me, "Ali", "Rezaei");
        server.adminMessage(me, "How can we help?");
        HomeActivity home = openBox();
        home.findViewById(R.id.itemRowMainMessage).performClick();
        View reply = rows(home, R.id.recyclerChat, 1).getChildAt(0);
        // Support replies use the layout holding tvContentAdminMessage.
        assertTrue(reply.findViewById(R.id.tvContentAdminMessage) != null);
        assertTrue(textOf(reply).contains("How can we help?"));

        EditText input = home.findViewById(R.id.etChat);
        input.setText("Where is my address?");
        home.findViewById(R.id.ivSendChat).performClick();
        View mine = rows(home, R.id.recyclerChat, 2).getChildAt(1);
        // The user's own messages use the layout holding tcContentUserMessage.
        assertTrue(mine.findViewById(R.id.tcContentUserMessage) != null);
        assertTrue(textOf(mine).contains("Where is my address?"));
        // The input is cleared after sending.
        assertEquals("", input.getText().toString());

        // The server kept it under its sender: a new chat screen shows it as the user's own.
        HomeActivity again = openBox();
        again.findViewById(R.id.itemRowMainMessage).performClick();
        assertTrue(rows(again, R.id.recyclerChat, 2).getChildAt(1).findViewById(R.id.tcContentUserMessage) != null);

        HomeActivity system = openBox();
        system.findViewById(R.id.itemRowSysMessage).performClick();
        // With no shared address the system list is empty and tvNoMessage shows.
        await(() -> system.findViewById(R.id.tvNoMessage) != null && system.findViewById(R.id.tvNoMessage).getVisibility() == View.VISIBLE);
    }

    /** Builds the view of the fragment shown under this tag again, as a return from the back stack does. */
    private static void rebuildView(HomeActivity home, String tag) {
        // Detach and attach, each committed with commitNow, destroy and rebuild the fragment's
        // view at once while keeping the fragment itself.
        FragmentManager manager = home.getSupportFragmentManager();
        Fragment shown = manager.findFragmentByTag(tag);
        manager.beginTransaction().detach(shown).commitNow();
        manager.beginTransaction().attach(shown).commitNow();
    }

    @Test
    public void systemMessagesAndChatShowEachMessageOnceWhenTheirViewIsBuiltAgain() {
        String recipient = member();
        share(member(), recipient, "Tea House");
        server.adminMessage(recipient, "Hello");
        HomeActivity home = openBox();
        home.findViewById(R.id.itemRowSysMessage).performClick();
        rows(home, R.id.recyclerMessage, 1);
        rebuildView(home, "system");
        // The hidden progress bar marks the end of the reload.
        await(() -> home.findViewById(R.id.pbSystemMessage).getVisibility() == View.INVISIBLE);
        // One item after the rebuild means the reload did not append a second copy.
        assertEquals(1, rows(home, R.id.recyclerMessage, 1).getAdapter().getItemCount());

        // Back returns from the system list to the box.
        home.onBackPressed();
        await(() -> home.findViewById(R.id.itemRowMainMessage) != null);
        home.findViewById(R.id.itemRowMainMessage).performClick();
        rows(home, R.id.recyclerChat, 1);
        rebuildView(home, "chat");
        await(() -> home.findViewById(R.id.pbChat).getVisibility() == View.INVISIBLE);
        assertEquals(1, rows(home, R.id.recyclerChat, 1).getAdapter().getItemCount());
    }

    @Test
    public void theMessageBoxSystemMessagesAndChatStayWhenTheScreenIsRecreated() {
        String recipient = member();
        share(member(), recipient, "Book Shop");
        server.adminMessage(recipient, "Welcome back");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        screen.get().findViewById(R.id.btnHomeMessage).performClick();
        await(() -> screen.get().findViewById(R.id.btnSysBadge).getVisibility() == View.VISIBLE);
        // The badge must show again after the activity is recreated.
        screen.recreate();
        await(() -> screen.get().findViewById(R.id.btnSysBadge).getVisibility() == View.VISIBLE);

        screen.get().findViewById(R.id.itemRowSysMessage).performClick();
        rows(screen.get(), R.id.recyclerMessage, 1);
        // Recreated while the system list is open; the same list and text must come back.
        screen.recreate();
        assertTrue(textOf(rows(screen.get(), R.id.recyclerMessage, 1)).contains("Book Shop"));

        screen.get().onBackPressed();
        await(() -> screen.get().findViewById(R.id.itemRowMainMessage) != null);
        screen.get().findViewById(R.id.itemRowMainMessage).performClick();
        rows(screen.get(), R.id.recyclerChat, 1);
        // Recreated while the chat is open; the reply must still be listed.
        screen.recreate();
        assertTrue(textOf(rows(screen.get(), R.id.recyclerChat, 1)).contains("Welcome back"));
    }

    private static Notification push(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Earlier notifications are cleared so index 0 is this push; null means none was posted.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("to").setData(data).build());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    private static Map<String, String> data(String type) {
        Map<String, String> data = new HashMap<>();
        // A null type leaves out the DataType key entirely.
        if (type != null) {
            data.put("DataType", type);
        }
        data.put("title", "Pabepa");
        // With no type the text reads "News of type null".
        data.put("message", "News of type " + type);
        return data;
    }

    private static Intent opened(Notification notification) {
        // The intent the notification would open when tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushOfTypeShareRaisesTheShareBadgeAndOpensSharedAddresses() {
        loginAs(newMobile(), "Sara", "S");
        Notification notification = push(data("share"));
        SharedPreferences prefs = context().getSharedPreferences("user", 0);
        // A share push raises only sharebadge; notifbadge stays 0.
        assertEquals(1, prefs.getInt("sharebadge", -1));
        assertEquals(0, prefs.getInt("notifbadge", -1));
        assertEquals("Pabepa", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ShareAdrActivity.class.getName(), opened(notification).getComponent().getClassName());
    }

    @Test
    public void pushOfOtherTypesRaisesTheMessageBadgeAndOpensWhatTheTypeNames() {
        loginAs(newMobile(), "Sara", "S");
        // A status push opens the address list with add set to true.
        Intent status = opened(push(data("status")));
        assertEquals(MyAddressActivity.class.getName(), status.getComponent().getClassName());
        assertTrue(status.getBooleanExtra("add", false));
        assertEquals(MainActivity.class.getName(), opened(push(data("news"))).getComponent().getClassName());
        // A push without DataType posts no notification.
        assertNull(push(data(null)));
        SharedPreferences prefs = context().getSharedPreferences("user", 0);
        // 2 counts the status and news pushes; the typeless one is not counted.
        assertEquals(2, prefs.getInt("notifbadge", -1));
        assertEquals(0, prefs.getInt("sharebadge", -1));
    }

    @Test
    public void newTokenIsTheDeviceSentAtLogin() {
        String mobile = member();
        // The token is delivered before login starts.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-" + mobile);
        MainActivity login = start(MainActivity.class, new Intent(context(), MainActivity.class));
        ((EditText) login.findViewById(R.id.etphonenumber)).setText(mobile);
        login.findViewById(R.id.btnlogin).performClick();
        // Waits until login moves on to its second step.
        await(() -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivitySecondStep.class.getName());
        });
        // The login data holds the token as its device id.
        assertEquals("token-" + mobile, Login.getInstance().getDeviceId());
    }
}
