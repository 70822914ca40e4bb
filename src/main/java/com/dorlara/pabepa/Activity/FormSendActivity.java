/*
 * Lets the user send a saved address, or one given as text with coordinates, to another person's
 * phone number. onCreate reads the address details from the launching intent and wires up the
 * contact picker, the more-settings toggle and three check boxes that set int flags. When send is
 * pressed it checks the typed number. The RegisterInRabia extra then picks one of two paths:
 * sendAddress posts the address code, and sendAddressFromGoogle posts encoded text and
 * coordinates. Each path checks the network, opens the wait dialog and passes the server's state
 * to showResult, and a failed call or missing network offers a retry through DialogHelper.
 */
package com.dorlara.pabepa.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FormSendActivity extends AppCompatActivity {

    /**
     * Filled by FormSendActivity_ViewBinding when onCreate calls ButterKnife.bind. It holds the
     * address name, and the send methods compare it with addressName to tell whether the user
     * edited it.
     */
    @BindView(R.id.etprivateadrname)
    EditText etAdrName;

    @BindView(R.id.checkBoxShowName)
    CheckBox checkBoxShowName;

    @BindView(R.id.checkBoxShowTell)
    CheckBox checkBoxShowTell;

    @BindView(R.id.checkBoxCanSave)
    CheckBox checkBoxCanSave;

    @BindView(R.id.ivdownarrow)
    ImageView ivArrow;

    //BindViews

    int showNameFlag = 1;
    /**
     * Each flag is 1 or 0. Only its check box listener changes it, and it becomes a boolean when a
     * request is built. showNameFlag starts at 1 and the others at 0, and the boxes' own starting
     * state is never read, only their later changes.
     */
    int showPhoneFlag = 0;
    int canSaveFlag = 0;

    /**
     * Taken from the "adrcode" extra, defaulting to 0, and sent only on the saved-address path.
     */
    long addressCode = 0l;

    private Context context;
    private ApiClient apiClient;
    private ApiService apiService;
    private CompositeDisposable disposable;
    /**
     * Sent with the contact-pick intent. onActivityResult does not compare it, so any OK result
     * there is treated as a picked phone.
     */
    public static final int REQUEST_READ_CONTACTS = 79;

    String addressName;
    String contactNumber;
    String address;
    double latitude;
    double longitude;
    /**
     * Taken from the "RegisterInRabia" extra and defaulting to true. True sends by address code;
     * false sends the address text, contact number and coordinates.
     */
    boolean registerInRabia = true;
    EditText phoneInput;
    /**
     * Each waitDialog call replaces this with a new dialog, and showResult dismisses whichever is
     * stored, so showResult has to run after waitDialog has set it.
     */
    AlertDialog waitingDialog;
    RelativeLayout backLayout, hintLayout;
    private SharedPreferences sharedPreferences;
    /**
     * Read from phoneInput on every send click, so a retry sends to the number that was typed at
     * the last click.
     */
    String phoneNumber = "";
    Button sendButton, contactButton;
    /**
     * Server code of the last share that showResult reads. 0 or -1 gives the success toast, -2
     * the already-sent toast.
     */
    Integer state = 0;

    //Web Service Called

    // type 1: address from Google, type 2: address registered in the app
    private void networkErrorConnection(int type) {
        // The right button retries the path given by type; that path checks the network again and
        // may reopen this dialog. The left button and any type other than 1 or 2 do nothing.
        DialogHelper.showDialogNetwork(FormSendActivity.this, new DialogHelper.RightClickListener() {

            @Override
            public void onClick_() {
                switch (type) {
                    case 1:
                        sendAddressFromGoogle();
                        break;
                    case 2:
                        sendAddress();
                }
            }

        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }

    /**
     * Starts the code-based send only when the network is up. Otherwise it shows the retry dialog
     * with type 2, which calls back into this method.
     */
    private void sendAddress() {
        if (CheckNetwork.isNetworkAvailable(FormSendActivity.this)) {
            waitDialog();
            sendDataToServer();
        } else if (!CheckNetwork.isNetworkAvailable(FormSendActivity.this)) {
            networkErrorConnection(2);
        }
    }

    /**
     * Same as sendAddress but for the text-and-coordinates path, with retry type 1.
     */
    private void sendAddressFromGoogle() {
        if (CheckNetwork.isNetworkAvailable(FormSendActivity.this)) {
            waitDialog();
            sendDataToServerFromGoogle();
        } else if (!CheckNetwork.isNetworkAvailable(FormSendActivity.this)) {
            networkErrorConnection(1);
        }
    }

    /**
     * name stays empty unless the field was edited. For example, with addressName "Home" and the
     * field still "Home", "" is sent; if the field reads "Work", "Work" is sent. The sender's own
     * number is read from the "user_name" preference and is null if it was never stored.
     */
    private void sendDataToServer() {

        String name = "";
        if (!addressName.equals(etAdrName.getText().toString()))
            name = etAdrName.getText().toString();

        boolean showName = (showNameFlag != 0);
        boolean showTell = (showPhoneFlag != 0);
        boolean canSaveAddress = (canSaveFlag != 0);

        // The request runs on the io scheduler and its callbacks on the main thread, so showResult
        // can update views. Adding it to disposable lets onDestroy cancel it.
        disposable.add(apiService.getShareAddress(apiClient.prepareRabiaShareAddressJSON(phoneNumber, sharedPreferences.getString("user_name", null), canSaveAddress, showTell, showName, name, addressCode))
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribeWith(new DisposableSingleObserver<Response2>() {
                            @Override
                            public void onSuccess(Response2 response) {
                                state = response.getState();
                                showResult(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // showResult(false) only dismisses the wait dialog and leaves the
                                // form open. The retry goes through sendAddress, which checks the
                                // network again and opens a fresh wait dialog.
                                showResult(false);
                                DialogHelper.showDialogNetwork(FormSendActivity.this, new DialogHelper.RightClickListener() {

                                    @Override
                                    public void onClick_() {
                                        sendAddress();
                                    }

                                }, new DialogHelper.LeftClickListener() {
                                    @Override
                                    public void onClick_() {

                                    }
                                });
                            }

                        }));
    }

    /**
     * The address and contact number are URL-encoded as UTF-8. If encoding throws, both stay null.
     */
    private void sendDataToServerFromGoogle() {
        String addressEncode = null;
        String contactDetail = null;
        try {
            addressEncode = URLEncoder.encode(address, "utf-8");
            contactDetail = URLEncoder.encode(contactNumber, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The contact number is appended to the encoded address as "&cn="; an empty one adds no
        // "&cn=" part.
        if (!contactNumber.equals(""))
            addressEncode = addressEncode + "&cn=" + contactDetail;

        // An edited name is appended as "&edad=" without encoding. For example, address "A B",
        // contactNumber "0912" and a field reading "Work" against addressName "Home" give
        // "A+B&cn=0912&edad=Work".
        if (!addressName.equals(etAdrName.getText().toString()))
            addressEncode = addressEncode + "&edad=" + etAdrName.getText().toString();


        boolean showName = (showNameFlag != 0);
        boolean showTell = (showPhoneFlag != 0);
        boolean canSaveAddress = (canSaveFlag != 0);

        // The same addressEncode string fills two argument positions. Alongside it go the encoded
        // contact number, the coordinates as decimal strings and the unedited addressName from the
        // intent.
        disposable.add(apiService.shareGoogleAddress(apiClient.prepareRabiaGoogleShareJSON(phoneNumber, contactDetail,
                sharedPreferences.getString("user_name", null), String.valueOf(latitude), String.valueOf(longitude),
                addressEncode, canSaveAddress, showTell, showName, addressEncode, addressName))
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribeWith(new DisposableSingleObserver<Response2>() {
                            @Override
                            public void onSuccess(Response2 response) {
                                // As in sendDataToServer, showResult shows the server's state
                                // and closes the screen.
                                state = response.getState();
                                showResult(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                showResult(false);
                                // This retry calls sendDataToServerFromGoogle directly, so it
                                // skips the network check and opens no new wait dialog; showResult
                                // then dismisses the one already closed.
                                DialogHelper.showDialogNetwork(FormSendActivity.this, new DialogHelper.RightClickListener() {

                                    @Override
                                    public void onClick_() {
                                        sendDataToServerFromGoogle();
                                    }

                                }, new DialogHelper.LeftClickListener() {
                                    @Override
                                    public void onClick_() {

                                    }
                                });
                            }

                        }));
    }

    /**
     * Builds a dialog around the loading indicator and stores it before showing it, so showResult
     * can dismiss it even when showing was skipped. Showing is skipped while the activity is
     * finishing or the context is restricted, and any exception from show is ignored.
     */
    private void waitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FormSendActivity.this);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_wait, null);

        AVLoadingIndicatorView avi = layoutView.findViewById(R.id.avi);
        builder.setView(layoutView);
        waitingDialog = builder.create();

        // context is set to this activity in onCreate, so the cast holds; waitDialog must not run
        // before onCreate.
        if (!((Activity) context).isFinishing()) {
            if (!context.isRestricted()) {
                try {
                    waitingDialog.show();

                } catch (Exception ignored) {
                }
            }
        }

        // Because it cannot be cancelled, the back key and outside taps leave it open and only
        // showResult closes it.
        waitingDialog.setCancelable(false);
        avi.show();
    }

    /**
     * this.state is the server code. Passing false only
     * dismisses the dialog. A state other than 0, -1 or -2 shows no toast but still finishes the
     * screen.
     */
    protected void showResult(Boolean success) {
        waitingDialog.dismiss();

        if (success) {

            if (this.state == 0 || this.state == -1)
                TastyToast.makeText(FormSendActivity.this, "آدرس مورد نظر با موفقیت ارسال شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            else if (this.state == -2)
                TastyToast.makeText(FormSendActivity.this, "این آدرس قبلا برای کاربر مورد نظر ارسال شده است", TastyToast.LENGTH_LONG, TastyToast.WARNING);

            // Only a successful reply closes the screen. After an error the form and its fields
            // stay as they were for the retry.
            finish();
        }
    }

    //End Web Service

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that the interceptors registered with ViewPump.init, here the
        // Calligraphy font, act when views are inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Shows a fixed help text in the DialogHelper hint dialog; hintLayout's click listener calls
     * it.
     */
    public void hintDialog() {
        DialogHelper.showDialogHint(FormSendActivity.this, "راهنما: شما می توانید آدرس مورد نظر را برای شماره تلفن شخص مورد نظر ارسال نمایید و پیامی مبنی بر نمایش آدرس و مشخصات آن برای کاربر ارسال می شود");
    }

    /**
     * Handles any OK result as a picked contact, whatever the request code. It queries the
     * returned URI for the NUMBER column only and puts the number into phoneInput.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            Uri contactData = data.getData();
            Cursor cursor = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Normalises the number: "+98" becomes a leading 0 and all whitespace is removed.
                // For example, "+98 912 345 6789" becomes "09123456789", which has 11 characters
                // and passes the length check in the send listener.
                if (number.contains("+98"))
                    number = number.replace("+98", "0");

                String numberFinal = number;
                if (number.contains(" ")) {
                    numberFinal = number.replaceAll("\\s+", "");
                }

                phoneInput.setText(numberFinal);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_send);

        // Fills the five @BindView fields through FormSendActivity_ViewBinding. It must come after
        // setContentView so that the views exist.
        ButterKnife.bind(FormSendActivity.this);

        context = FormSendActivity.this;

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        apiClient = new ApiClient();
        apiService = RetrofitApiClient.getClient(context).create(ApiService.class);
        disposable = new CompositeDisposable();

        // The "user" preferences supply "user_name". It is compared with the entered number to
        // stop a send to oneself, and it is passed as the sender in both requests.
        sharedPreferences = context.getSharedPreferences("user", MODE_PRIVATE);

        phoneInput = findViewById(R.id.textphone);
        sendButton = findViewById(R.id.sendadrees);
        backLayout = findViewById(R.id.ivpvbackadvice);
        hintLayout = findViewById(R.id.hint);

        contactButton = findViewById(R.id.btncontact);

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // If no app can pick a phone contact, the click does nothing.
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(i, REQUEST_READ_CONTACTS);
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog();

            }
        });

        final RelativeLayout rootRelative = findViewById(R.id.rootrelative);
        rootRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.hideSoftkeyboard(FormSendActivity.this);
            }
        });

        final LinearLayout moreSettingBox = findViewById(R.id.linearBoxMoreSetting);

        RelativeLayout layoutMoreSetting = findViewById(R.id.relativeLayoutMoreSetting);
        layoutMoreSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the extra settings and swaps the arrow icon. INVISIBLE hides the box but
                // keeps its space in the layout.
                if (moreSettingBox.getVisibility() == View.VISIBLE) {
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                    moreSettingBox.setVisibility(View.INVISIBLE);
                    ivArrow.setImageResource(R.drawable.pinkdowngray);
                } else {
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    moreSettingBox.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.pinkuparrow);
                }
            }
        });

        // The "adrname" extra has to be present: it is dereferenced here and compared in both send
        // methods. "ContactNo" and "Address" are read only on the text-and-coordinates path.
        if (getIntent() != null) {
            addressCode = getIntent().getLongExtra("adrcode", 0l);

            addressName = getIntent().getStringExtra("adrname");
            etAdrName.setText(addressName.toString());
            contactNumber = getIntent().getStringExtra("ContactNo");
            address = getIntent().getStringExtra("Address");
            latitude = getIntent().getDoubleExtra("Latitude", 0.0);
            longitude = getIntent().getDoubleExtra("Longitude", 0.0);
            registerInRabia = getIntent().getBooleanExtra("RegisterInRabia", true);
        }

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks run in this order: empty number, fewer than 11 characters, the user's own
                // number, then a "021" prefix. For example, "02112345678" has 11 characters and
                // passes the length check, but the prefix check rejects it.
                phoneNumber = phoneInput.getText().toString();

                if (!phoneNumber.equals("")) {

                    if (phoneNumber.length() < 11) {
                        TastyToast.makeText(FormSendActivity.this, "شماره همراه معتبر نیست", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                        return;
                    } else if (phoneNumber.equals(sharedPreferences.getString("user_name", null))) {
                        TastyToast.makeText(FormSendActivity.this, "امکان ارسال آدرس برای خودتان وجود ندارد", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                        return;
                    } else if (phoneNumber.startsWith("021")) {
                        TastyToast.makeText(FormSendActivity.this, "شماره همراه معتبر نیست", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                        return;
                    }

                    // The RegisterInRabia extra chooses the path; both paths read the flags and
                    // the phoneNumber set just above.
                    if (registerInRabia)
                        sendAddress();
                    else
                        sendAddressFromGoogle();

                } else {
                    TastyToast.makeText(FormSendActivity.this, "لطفا شماره همراه کاربر مورد نظر را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                }
            }
        });

        // The flags change only here, and the send methods read them only when a request is built,
        // so changes take effect at the next send.
        checkBoxShowName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    showNameFlag = 1;
                else
                    showNameFlag = 0;
            }
        });

        checkBoxShowTell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    showPhoneFlag = 1;
                else
                    showPhoneFlag = 0;
            }
        });

        checkBoxCanSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    canSaveFlag = 1;
                else
                    canSaveFlag = 0;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A send still running when the user only leaves the screen goes on and ends the wait; it
        // is cancelled here, when the screen goes for good.
        disposable.dispose();
    }

    /**
     * When the contacts permission is granted for REQUEST_READ_CONTACTS, this opens a picker over
     * all contacts with request code 1. Its OK result also reaches onActivityResult, which reads
     * the NUMBER column from the returned URI.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case REQUEST_READ_CONTACTS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                break;
            }
        }
    }
}
