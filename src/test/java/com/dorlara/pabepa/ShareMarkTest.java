/*
 * Drives sharing addresses between members, the received and sent lists with their row menus, and
 * marked addresses with their drag ordering, all against the stub server. Setup goes through the
 * app's ApiService and ApiClient to create members and private addresses. Screens are then opened
 * as the logged-in member, and what they show or send is compared with what the server returns.
 * Several tests block the server by holding its store lock, or step the lifecycle by hand, to
 * check replies that arrive while a screen is stopped or recreated. A Robolectric shadow stands in
 * for a slow Geocoder, so the map long-press can be checked to finish without waiting on the
 * lookup.
 */
package com.dorlara.pabepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorlara.pabepa.Activity.AddPrivateAddressActivity;
import com.dorlara.pabepa.Activity.AddressDetailActivity;
import com.dorlara.pabepa.Activity.FormSendActivity;
import com.dorlara.pabepa.Activity.HomeActivity;
import com.dorlara.pabepa.Activity.MarkAddressListActivity;
import com.dorlara.pabepa.Activity.ShareAdrActivity;
import com.dorlara.pabepa.Adapter.TabFragmentAdapter;
import com.dorlara.pabepa.Datamodel.Message;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Network.ApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Sending addresses to other users, the shared lists and their menu, marking and reordering marks. */
public class ShareMarkTest extends AppTestBase {
    /**
     * The success toast of the send form, shared by every test that checks a completed send.
     */
    private static final String SENT = "آدرس مورد نظر با موفقیت ارسال شد";

    private static void as(String mobile) {
        // Every login uses the name Ali Rezaei whatever the number, which is why received rows
        // show that sender name.
        loginAs(mobile, "Ali", "Rezaei");
    }

    /** A private address stored with the add form's request, as the owner's list returns it. */
    private static MyAddress address(String owner, String title) {
        // Stores a private address (type 1) with a fixed street, coordinates and contact number.
        // The add reply is not checked; a failed add shows up as a null result from the lookup.
        api().addNewAddress(new ApiClient().prepareAddPrivateAddressJSON(title, "Valiasr-St", "35.7", "51.4", "0-0", 1,
                "0", "02188776655", owner)).blockingGet();
        return privateAddress(owner, title);
    }

    private static MyAddress privateAddress(String owner, String title) {
        // Page 0 with type 1 is the owner's private list. The first address with the title is
        // returned, or null.
        return api().getAddressList(new ApiClient().prepareAddressListJSON(owner, 0, 1)).blockingGet().getMyPrivateAddressList()
                .stream().filter(a -> title.equals(a.getTitle())).findFirst().orElse(null);
    }

    private static List<String> marked(String mobile) {
        // Keeps the order in which the server returns the marks; the drag tests compare against
        // exactly this order.
        return api().getMarkAddressList(new ApiClient().prepareMarkAddressJSON(mobile)).blockingGet().getMarkedAddress()
                .stream().map(MyAddress::getTitle).collect(Collectors.toList());
    }

    private static FormSendActivity form(Intent extras) {
        // setClass retargets the caller's intent and keeps all its extras.
        return start(FormSendActivity.class, extras.setClass(context(), FormSendActivity.class));
    }

    /** Fills the send form as the user does and waits for it to close. */
    private static void send(FormSendActivity form, String to, boolean showName, boolean showTell, boolean canSave) {
        ((CheckBox) form.findViewById(R.id.checkBoxShowName)).setChecked(showName);
        ((CheckBox) form.findViewById(R.id.checkBoxShowTell)).setChecked(showTell);
        ((CheckBox) form.findViewById(R.id.checkBoxCanSave)).setChecked(canSave);
        sendTo(form, to);
    }

    /** The send form for a stored address, opened as the address menus open it. */
    private static FormSendActivity form(MyAddress a) {
        // The form needs only the address code and title when the server already holds the
        // address.
        return form(new Intent().putExtra("adrcode", a.getAddressCode()).putExtra("adrname", a.getTitle()));
    }

    /** A tab of the shared-addresses screen (0 received, 1 sent) once its list has loaded. */
    private static Fragment tab(ShareAdrActivity screen, int tab) {
        Fragment page = ((TabFragmentAdapter) ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter()).getItem(tab);
        // The tab counts as loaded once it has rows or shows its empty-state view.
        await(() -> page.getView() != null && (rows(page).getChildCount() > 0
                || page.getView().findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE));
        return page;
    }

    private static RecyclerView rows(Fragment page) {
        return page.getView().findViewById(R.id.recycler_share_address_list);
    }

    private static View row(Fragment page, String title) {
        for (int i = 0; i < rows(page).getChildCount(); i++) {
            // Requiring a line break after the title stops a title that starts with another, such
            // as "Home" and "Home2", from matching.
            if (textOf(rows(page).getChildAt(i)).contains(title + "\n")) return rows(page).getChildAt(i);
        }
        // The failure message includes the whole list's text, to show which rows were present.
        throw new AssertionError("no row " + title + " in\n" + textOf(rows(page)));
    }

    /** Taps a row's menu button and returns the menu sheet's view. */
    private static View menu(FragmentActivity screen, View row) {
        row.findViewById(R.id.settingdots).performClick();
        Fragment[] sheet = new Fragment[1];
        // Assigning inside the condition keeps the sheet found on the successful poll. The sheet
        // is found by the "TAG_FRAGMENT1" tag and counts as open only once its view exists.
        await(() -> (sheet[0] = screen.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT1")) != null
                && sheet[0].getView() != null);
        return sheet[0].getView();
    }

    @Test
    public void sentAddressReachesReceiversListAndInboxAndSendersList() {
        String ali = member(), sara = member();
        MyAddress home = address(ali, "Home");
        as(ali);
        // The sender's name and number are shown and saving is not allowed.
        send(form(home), sara, true, true, false);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());

        as(sara);
        String received = textOf(row(tab(start(ShareAdrActivity.class, null), 0), "Home"));
        assertTrue(received, received.contains("Ali Rezaei\n") && received.contains(ali + "\n"));
        // The receiver's first inbox message must be type 1 and carry the sent address's code.
        Message notice = api().rabiaMsg(new ApiClient().prepareInboxJSON(sara)).blockingGet().getInboxList().get(0);
        assertEquals(1, notice.getType());
        assertEquals(home.getAddressCode(), (long) notice.getAddressCode());

        as(ali);
        String sent = textOf(row(tab(start(ShareAdrActivity.class, null), 1), "Home"));
        // The sender's row labels the receiver and shows the receiver's number.
        assertTrue(sent, sent.contains("گیرنده\n") && sent.contains(sara + "\n"));
    }

    @Test
    public void placeTheServerDoesNotHoldIsSentWithItsEditedTitleAndHiddenSender() {
        String ali = member(), sara = member();
        as(ali);
        // Address code 0 with RegisterInRabia false sends a place the server does not hold, so its
        // text, contact and coordinates travel as extras. The title is then edited before sending.
        FormSendActivity form = form(new Intent().putExtra("adrcode", 0L).putExtra("RegisterInRabia", false)
                .putExtra("adrname", "Cafe").putExtra("Address", "Tehran, Valiasr 12").putExtra("ContactNo", "02166554433")
                .putExtra("Latitude", 35.75).putExtra("Longitude", 51.41));
        ((EditText) form.findViewById(R.id.etprivateadrname)).setText("Cafe Roma");
        // Hiding both name and number makes the receiver's row show a placeholder and never the
        // sender's number.
        send(form, sara, false, false, false);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());

        as(sara);
        String received = textOf(row(tab(start(ShareAdrActivity.class, null), 0), "Cafe Roma"));
        assertTrue(received, received.contains("Tehran, Valiasr 12\n") && received.contains("فرستنده\n")
                && received.contains("- - -\n") && !received.contains(ali));
    }

    @Test
    public void aSendTheUserLeftWhileItRanIsDoneWhenTheyComeBack() {
        String ali = member(), sara = member();
        MyAddress home = address(ali, "Home");
        as(ali);
        ActivityController<FormSendActivity> screen = Robolectric.buildActivity(FormSendActivity.class, new Intent(context(),
                FormSendActivity.class).putExtra("adrcode", home.getAddressCode()).putExtra("adrname", "Home")).setup();
        ((EditText) screen.get().findViewById(R.id.textphone)).setText(sara);
        screen.get().findViewById(R.id.sendadrees).performClick();
        // The request is left running while the screen stops and resumes; the form must still
        // finish and show the success toast.
        screen.pause().stop().restart().start().resume(); // the user leaves while the request runs, then comes back
        await(screen.get()::isFinishing);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
    }

    /** The page the pager shows at this tab once its list has loaded, found as the pager finds it. */
    private static Fragment shownTab(ShareAdrActivity screen, int tab) {
        Fragment[] page = new Fragment[1];
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this finds the page actually shown instead of a new instance.
        await(() -> (page[0] = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab)) != null
                && page[0].getView() != null && (rows(page[0]).getChildCount() > 0
                || page[0].getView().findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE));
        return page[0];
    }

    @Test
    public void theSharedListsLeftWhileLoadingOrRecreatedShowTheirAddresses() {
        String ali = member(), sara = member();
        as(ali);
        send(form(address(ali, "Office")), sara, true, true, false);
        as(sara);
        ActivityController<ShareAdrActivity> screen = Robolectric.buildActivity(ShareAdrActivity.class);
        // The server holds its replies back, as on a slow network, until the user has left.
        synchronized (ReflectionHelpers.getField(server, "store")) {
            screen.setup().pause().stop();
        }
        screen.restart().resume().visible();
        // Opens the received row's menu before recreation, so the test can check that recreation
        // closes it.
        row(shownTab(screen.get(), 0), "Office").findViewById(R.id.settingdots).performClick();
        sheet(screen.get());

        screen.recreate(); // the shared-item menu brought back without its row closes
        row(shownTab(screen.get(), 0), "Office");
        // After recreation no DialogFragment remains attached, while the row itself is shown
        // again.
        assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
        // Sara has sent nothing, so her sent tab shows its empty-list text.
        assertEquals("لیست آدرس های ارسالی خالی است",
                ((TextView) shownTab(screen.get(), 1).getView().findViewById(R.id.tv_noaddress)).getText().toString());
    }

    @Test
    public void sendRefusesBadNumbersAndTellsRepeatsAndNonMembersApart() {
        String ali = member(), sara = member(), stranger = newMobile();
        MyAddress home = address(ali, "Home");
        as(ali);
        FormSendActivity form = form(home);
        // Each pair is an input and its expected refusal: empty, too short, the sender's own
        // number, and a landline number.
        String[][] refused = {{"", "لطفا شماره همراه کاربر مورد نظر را وارد نمایید"}, {"0912345", "شماره همراه معتبر نیست"},
                {ali, "امکان ارسال آدرس برای خودتان وجود ندارد"}, {"02112345678", "شماره همراه معتبر نیست"}};
        for (String[] c : refused) {
            ((EditText) form.findViewById(R.id.textphone)).setText(c[0]);
            form.findViewById(R.id.sendadrees).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals closes the form.
        assertFalse(form.isFinishing());

        send(form, stranger, true, false, false);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        // A number that is not a member still gets the success toast, and an SMS about the shared
        // address.
        assertTrue(server.lastSmsText(stranger), server.lastSmsText(stranger).contains("shared an address"));

        send(form(home), sara, true, false, false);
        send(form(home), sara, true, false, false);
        // Sending the same address to the same member a second time gets the already-sent answer.
        assertEquals("این آدرس قبلا برای کاربر مورد نظر ارسال شده است", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAShareFromTheSentListRemovesItForTheReceiver() {
        String ali = member(), sara = member();
        as(ali);
        send(form(address(ali, "Home")), sara, true, false, false);
        ShareAdrActivity screen = start(ShareAdrActivity.class, null);
        Fragment sent = tab(screen, 1);
        // Deletes the share through the sent row's menu, then waits until the sent list is empty.
        menu(screen, row(sent, "Home")).findViewById(R.id.deleteBottomSheetSettingMenu).performClick();
        await(() -> rows(sent).getChildCount() == 0);

        as(sara);
        Fragment received = tab(start(ShareAdrActivity.class, null), 0);
        // The receiver's list must be empty too, showing only its empty-state text.
        assertEquals("لیست آدرس های دریافتی خالی است\n", textOf(received.getView().findViewById(R.id.rl_nodata)));
    }

    @Test
    public void receivedAddressIsSavedOnlyWhenTheSenderAllowedIt() {
        String ali = member(), sara = member();
        as(ali);
        // Only Home is sent with canSave set, so only Home's menu may offer saving.
        send(form(address(ali, "Home")), sara, true, false, true);
        send(form(address(ali, "Office")), sara, true, false, false);

        as(sara);
        ShareAdrActivity screen = start(ShareAdrActivity.class, null);
        Fragment received = tab(screen, 0);
        menu(screen, row(received, "Home")).findViewById(R.id.saveBottomSheetSettingMenu).performClick();
        // Saving Home starts the add-private-address form; saving Office starts nothing.
        Intent save = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddPrivateAddressActivity.class.getName(), save.getComponent().getClassName());
        menu(screen, row(received, "Office")).findViewById(R.id.saveBottomSheetSettingMenu).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        Activity addForm = start(AddPrivateAddressActivity.class, save);
        // Submitting the prefilled form must store the shared contact and coordinates in the
        // receiver's own private list.
        addForm.findViewById(R.id.submitpvaddress).performClick();
        await(addForm::isFinishing);
        MyAddress saved = privateAddress(sara, "Home");
        saved.decryptParameter();
        assertEquals("02188776655", saved.getContactNo());
        assertEquals(35.7, saved.getLatitude(), 1e-9);
    }

    @Test
    public void markFromTheAddressSheetListsItAndUnmarkInTheSameSheetRemovesIt() {
        String ali = member();
        as(ali);
        // The detail screen opens with view set to true, and the marking icons are then read from
        // its sheet.
        AddressDetailActivity screen = start(AddressDetailActivity.class, new Intent(context(), AddressDetailActivity.class)
                .putExtra("Title", "Home").putExtra("AddressCode", address(ali, "Home").getAddressCode()).putExtra("Address", "")
                .putExtra("ContactNo", "").putExtra("Picture", "").putExtra("AddressType", 1).putExtra("view", true));
        View sheet = sheet(screen), mark = sheet.findViewById(R.id.iv_mark), unmark = sheet.findViewById(R.id.iv_unmark);

        mark.performClick();
        // Marking swaps the visible icon only after the server has answered, so the swap is
        // awaited.
        await(() -> unmark.getVisibility() == View.VISIBLE);
        MarkAddressListActivity list = start(MarkAddressListActivity.class, null);
        await(() -> textOf(list.findViewById(R.id.dragMarkadrlist)).contains("Home\n"));

        unmark.performClick();
        await(() -> mark.getVisibility() == View.VISIBLE);
        // Unmarking from the same sheet leaves the member with no marks on the server.
        assertEquals(Arrays.asList(), marked(ali));
    }

    /** A geocoder on a slow network: its lookup answers once the test lets it, or after 5 seconds. */
    @Implements(Geocoder.class)
    public static class SlowGeocoder {
        /**
         * Static with a count of 1, so once counted down it stays open for every later lookup in
         * the same run.
         */
        static final CountDownLatch answer = new CountDownLatch(1);

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            try {
                // Blocks for at most 5 seconds; on timeout it still answers, so a test without a
                // countdown is slowed but does not hang.
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
            // Always answers with a single address whose first line is "Valiasr Street".
            Address found = new Address(new Locale("fa"));
            found.setAddressLine(0, "Valiasr Street");
            return Arrays.asList(found);
        }
    }

    @Test
    @Config(shadows = SlowGeocoder.class)
    public void aLongPressOnTheMarksMapLooksTheAddressUpWithoutHoldingTheScreen() {
        as(member());
        HomeActivity home = start(HomeActivity.class, new Intent(context(), HomeActivity.class));
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) home.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        long pressed = System.currentTimeMillis();
        map[0].performMapLongClick(new LatLng(35.75, 51.42));
        // The geocoder is still blocked, so a long press that returns within 2 seconds shows the
        // lookup does not run on the thread handling the press.
        assertTrue(System.currentTimeMillis() - pressed < 2000);

        SlowGeocoder.answer.countDown();
        // After the release, the dialog's title must show the looked-up street.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && "Valiasr Street".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
    }

    /** DragListView moves the row in the adapter's list while dragging, then reports (start, end). */
    @Test
    public void draggingMarkedRowsChangesTheOrderTheServerReturns() {
        String ali = member();
        for (String title : new String[]{"A", "B", "C"}) {
            // Marks A, B and C in that order, so the server starts with A, B, C.
            api().addMarkerdAddress(new ApiClient().prepareMarkAddressJSON(ali, address(ali, title).getAddressCode())).blockingGet();
        }
        as(ali);
        MarkAddressListActivity list = start(MarkAddressListActivity.class, null);
        DragListView rows = list.findViewById(R.id.dragMarkadrlist);
        await(() -> rows.getAdapter() != null);
        // The drag listener is read from the view's private field, so the test can report a drag
        // end as the view would.
        DragListView.DragListListener listener = ReflectionHelpers.getField(rows, "mDragListListener");

        // Moving index 2 to 0 turns A, B, C into C, A, B, and the server must return that order.
        rows.getAdapter().changeItemPosition(2, 0);
        listener.onItemDragEnded(2, 0);
        await(() -> marked(ali).equals(Arrays.asList("C", "A", "B")));
        // Moving index 1 (A) to 2 turns C, A, B into C, B, A.
        rows.getAdapter().changeItemPosition(1, 2);
        listener.onItemDragEnded(1, 2);
        await(() -> marked(ali).equals(Arrays.asList("C", "B", "A")));

        // The dragged rows are not bound again: a tap on A still opens A.
        RecyclerView shown = rows.getRecyclerView();
        for (int i = 0; i < shown.getChildCount(); i++) {
            // Finds the laid-out row whose text starts with A, and taps it.
            if (textOf(shown.getChildAt(i)).startsWith("A\n")) shown.getChildAt(i).findViewById(R.id.itemview).performClick();
        }
        // The detail intent must carry Title A, so the moved row still holds its own address.
        assertEquals("A", shadowOf(list).getNextStartedActivity().getStringExtra("Title"));
    }

    /** Marks A, B, C of a new member in that order and logs them in. */
    private static String markedABC() {
        String ali = member();
        // Marks are added through the API before login, so the list screen loads them in A, B, C
        // order.
        for (String title : new String[]{"A", "B", "C"}) {
            api().addMarkerdAddress(new ApiClient().prepareMarkAddressJSON(ali, address(ali, title).getAddressCode())).blockingGet();
        }
        as(ali);
        return ali;
    }

    @Test
    public void aDragAfterARowWasSwipedAwayMovesTheRowsShown() {
        String ali = markedABC();
        MarkAddressListActivity list = start(MarkAddressListActivity.class, null);
        DragListView rows = list.findViewById(R.id.dragMarkadrlist);
        await(() -> rows.getAdapter() != null);
        DragListView.DragListListener listener = ReflectionHelpers.getField(rows, "mDragListListener");
        // The swipe listener is read from the swipe helper's private field, so a left swipe on B
        // can be reported directly.
        ListSwipeHelper.OnSwipeListener swipe = ReflectionHelpers.getField(ReflectionHelpers.getField(rows, "mSwipeHelper"), "mSwipeListener");

        RecyclerView shown = rows.getRecyclerView();
        for (int i = 0; i < shown.getChildCount(); i++) {
            if (textOf(shown.getChildAt(i)).startsWith("B\n")) swipe.onItemSwipeEnded((ListSwipeItem) shown.getChildAt(i), ListSwipeItem.SwipeDirection.LEFT);
        }
        // With B swiped away the shown rows are A, C, so index 1 is C. Moving it up must give C,
        // A, B on the server, where B stays last.
        rows.getAdapter().changeItemPosition(1, 0); // C above A
        listener.onItemDragEnded(1, 0);
        await(() -> marked(ali).equals(Arrays.asList("C", "A", "B")));
        // Index 1 is now A, so moving it to 0 gives A, C, B.
        rows.getAdapter().changeItemPosition(1, 0); // A above C
        listener.onItemDragEnded(1, 0);
        await(() -> marked(ali).equals(Arrays.asList("A", "C", "B")));
    }

    @Test
    public void theMarkedListLeftWhileItLoadsShowsItsRowsOnReturn() {
        markedABC();
        ActivityController<MarkAddressListActivity> screen;
        // Holding the server's store lock across setup and stop makes the list reply arrive only
        // after the screen has stopped.
        synchronized (ReflectionHelpers.<Object>getField(server, "store")) { // the server answers after the user left
            screen = Robolectric.buildActivity(MarkAddressListActivity.class).setup();
            screen.pause().stop();
        }
        screen.restart().resume();
        DragListView rows = screen.get().findViewById(R.id.dragMarkadrlist);
        // After the return, the adapter must hold all three marked rows.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
    }
}
