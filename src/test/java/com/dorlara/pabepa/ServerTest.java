/*
 * Calls the app's network classes directly against the stub server, with no screens involved. One
 * test adds an address for a member and checks that only that member's public list returns it,
 * decrypted intact. The other runs DownloadService by hand and checks the state it reports to a
 * result receiver.
 */
package com.dorlara.pabepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorlara.pabepa.Datamodel.AppAddress;
import com.dorlara.pabepa.Datamodel.MyAddress;
import com.dorlara.pabepa.Helper.DownloadResultReceiver;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.DownloadService;
import com.dorlara.pabepa.Network.RetrofitApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The app's own network classes (ApiClient's encrypted bodies, ApiService through RetrofitApiClient) against the stub server. */
public class ServerTest extends AppTestBase {

    @Test
    public void anAddressAddedForOneUserComesBackOnlyInThatUsersList() {
        ApiService api = RetrofitApiClient.getClient(context()).create(ApiService.class);
        ApiClient client = new ApiClient();
        String owner = newMobile(), other = newMobile();
        assertEquals(0, api.signUp(client.prepareSignUpJSON(owner, "Ali", "Ahmadi", "12345", "", "")).blockingGet().getState());
        // The code passed at sign-up is the one the server texts to the number.
        assertEquals("12345", server.lastSms(owner));

        AppAddress added = api.addNewAddress(client.prepareAddAddressJSON(owner, "کتابخانه", "خیابان انقلاب",
                "35.7", "51.4", "5-1", 2, "")).blockingGet();
        assertEquals(0, added.getState());

        // Page 0 with type 2 asks for the public list, the same type the address was added with.
        List<MyAddress> mine = api.getAddressList(client.prepareAddressListJSON(owner, 0, 2)).blockingGet().getMyPublicAddressList();
        assertEquals(1, mine.size());
        // The list's fields must be decrypted with decryptParameter before they are read; the
        // Persian title and street must survive the round trip.
        mine.get(0).decryptParameter();
        assertEquals("کتابخانه", mine.get(0).getTitle());
        assertEquals("خیابان انقلاب", mine.get(0).getAddress());
        // The latitude sent as the string "35.7" comes back as a double and is compared with a
        // tolerance.
        assertEquals(35.7, mine.get(0).getLatitude(), 1e-9);

        // A second member with no addresses gets an empty public list.
        assertTrue(api.getAddressList(client.prepareAddressListJSON(other, 0, 2)).blockingGet().getMyPublicAddressList().isEmpty());
    }

    /** DownloadService tells its receiver the server's state once the call has ended: here a radius save the server refuses. */
    @Test
    public void theServiceReportsTheServersStateAfterTheCall() {
        // An array so the lambda can write the result. It starts at 0, so a missing report is
        // distinguishable from the expected -1.
        int[] finished = {0};
        DownloadResultReceiver receiver = new DownloadResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver((code, data) -> {
            // Only STATUS_FINISHED is counted, taking the first element of the "result" int array.
            if (code == DownloadService.STATUS_FINISHED) finished[0] = data.getIntArray("result")[0];
        });
        // The radius of a number the server does not know, with the extras the settings screens send.
        Intent radius = new Intent(context(), DownloadService.class).putExtra("typ", 1).putExtra("usr", newMobile())
                .putExtra("ray", 800).putExtra("receiver", receiver);
        // create followed by handleIntent runs the service's work synchronously on the test
        // thread.
        Robolectric.buildIntentService(DownloadService.class, radius).create().handleIntent();
        // The receiver's handler posts to the main looper, so the looper is idled to deliver the
        // result before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The server reports -1 for a radius save on a number it does not know.
        assertEquals(-1, finished[0]);
    }
}
