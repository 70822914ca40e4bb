/*
 * Collects phone numbers, typed or picked from the device contacts, and sends them all in one
 * invite request. Each picked number is normalised by turning "+98" into "0" and stripping
 * whitespace, checked against phoneNumbers for duplicates, appended to the edit text with a
 * trailing comma, and counted in numberCount, which numberAdd displays. The send button rejects
 * empty text or text containing "-" or "_". Otherwise sendInviteRequest posts the raw edit text
 * with the stored user name through the Retrofit service on an io thread. On success the list, the
 * field and the counter are reset and the response state picks the toast.
 */
package com.dorlara.pabepa.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.sdsmdg.tastytoast.TastyToast;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class InvitePeopleActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult for the contact picker and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_READ_CONTACTS = 1;
    @BindView(R.id.inviteLoading)
    AVLoadingIndicatorView inviteLoading;
    @BindView(R.id.numberAdd)
    TextView numberAdd;
    @BindView(R.id.etphonenumber)
    EditText etphonenumber;
    @BindView(R.id.addcontact)
    ImageView addcontact;
    @BindView(R.id.btnsendinvite)
    Button btnsendinvite;
    @BindView(R.id.ivBackInviteActivity)
    RelativeLayout ivBackInviteActivity;
    private SharedPreferences sharedPreferences;
    private ApiService apiService;
    private CompositeDisposable disposable;

    /**
     * Builds the request body for inviteFriends from the stored user name and the comma-separated
     * numbers.
     */
    ApiClient apiClient;
    /**
     * Only numbers from the contact picker are stored here; typed numbers never enter the list, so
     * the duplicate check covers picked contacts only.
     */
    ArrayList<String> phoneNumbers = new ArrayList<>();
    /**
     * Goes up by one for each picked contact that is added and is reset to 0 after a successful
     * send.
     */
    int numberCount = 0;


    /*
    Wraps the context so ViewPump can apply the application font
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Handles only successful results for REQUEST_READ_CONTACTS; the super call at the end
        // runs in every other case.
        if (resultCode == Activity.RESULT_OK)
            if (reqCode == REQUEST_READ_CONTACTS) {

                Uri contactData = data.getData();
                // Queries the picked phone row for its name and number; only the NUMBER column is
                // used afterwards.
                Cursor c = getContentResolver().query(contactData, new String[]{
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);

                if (c != null && c.moveToFirst()) {
                    String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // replace changes every "+98" in the string, not only a leading one; for
                    // example "+98 21 1234" becomes "0 21 1234", which the next step turns into
                    // "0211234".
                    if (number.contains("+98")) {
                        number = number.replace("+98","0");
                    }
                    if (number.contains(" ")) {
                        // Removes each run of whitespace, so the stored and displayed number has
                        // no gaps.
                        number = number.replaceAll("\\s+","");
                    }

                    // Linear scan over the picked numbers; on a match it warns and returns from
                    // the whole method, so the number is neither added nor counted.
                    for (int i = 0; i < phoneNumbers.size(); i++) {
                        if (phoneNumbers.get(i).equals(number)) {
                            TastyToast.makeText(InvitePeopleActivity.this, "این مخاطب را قبلا اضافه کرده اید",
                                    TastyToast.LENGTH_LONG, TastyToast.WARNING);
                            return;
                        }

                    }
                    phoneNumbers.add(number);
                    // Each pick adds a trailing comma, so two picks give text such as
                    // "0211234,0215678,", and that text is sent as-is.
                    etphonenumber.append(number + ",");
                    numberCount++;
                    numberAdd.setText(String.valueOf(numberCount));

                }
                c.close();
            }
        super.onActivityResult(reqCode, resultCode, data);
    }
    /*
    On create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_people);


        ButterKnife.bind(this);

        // This service instance is used for every sendInviteRequest call made from this screen.
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        // Holds the request subscriptions so that onDestroy can dispose of them together.
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();


        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build())).build());

        // Provides "user_name" for the request body in sendInviteRequest.
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE
        );
         /*
            checks the entered phone numbers and sends the invite request
     */

        btnsendinvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks only the edit text, not phoneNumbers, so typed numbers can be sent
                // without using the picker.
                if (etphonenumber.getText().toString().equals("")) {
                    TastyToast.makeText(InvitePeopleActivity.this, "شما هنوز مخاطبی وارد نکرده اید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                } else {
                    // Rejects the whole text if it contains "-" or "_"; any other separators are
                    // sent unchanged.
                    if (etphonenumber.getText().toString().contains("-") || etphonenumber.getText().toString().contains("_"))
                        TastyToast.makeText(InvitePeopleActivity.this, "کاراکتر استفاده شده غیرمجاز است", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                    else sendInviteRequest(etphonenumber.getText().toString());
                }
            }
        });

        /*
            close this screen
        */
        ivBackInviteActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
/*
                select contact From Device
        */

        addcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the phone content type lets the user choose a single phone entry;
                // the result arrives in onActivityResult.
                Intent in = new Intent(Intent.ACTION_PICK);
                in.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(in, REQUEST_READ_CONTACTS);
            }
        });

    }

    private void sendInviteRequest(String numbers) {


        // Shown before the subscription starts; both callbacks hide it again.
        inviteLoading.setVisibility(View.VISIBLE);
        inviteLoading.show();
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // lets the callbacks update views.
        disposable.add(apiService.inviteFriends(apiClient.prepareInviteFriendsJSON(sharedPreferences.getString("user_name",null), numbers))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Response2>() {
                    @Override
                    public void onSuccess(Response2 inviteFriends) {
                        // The reset runs before the state switch, so every returned state clears
                        // the entered numbers, whether or not the server accepted them.
                        phoneNumbers.clear();
                        inviteLoading.hide();
                        etphonenumber.setText("");
                        numberCount =0;
                        numberAdd.setText(String.valueOf(numberCount));
                        // Only states 0, -2 and 5 produce a toast; any other state shows nothing
                        // beyond the reset.
                        switch (inviteFriends.getState()) {

                            case 0:
                                TastyToast.makeText(InvitePeopleActivity.this, "لینک دعوت برای دوستان شما ارسال شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                break;
                            case -2:
                                TastyToast.makeText(InvitePeopleActivity.this, "این دوستان را قبلا معرفی کرده اید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                                break;
                            case 5:
                                TastyToast.makeText(InvitePeopleActivity.this, "مشکل در برقراری ارتباط", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only hides the loader; the entered numbers stay in place and no message
                        // is shown.
                        inviteLoading.hide();
                    }
                }));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending request, so its callbacks no longer reach the views after
        // the activity is destroyed.
        disposable.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
