/*
 * Lets the user submit a public address built from a name, a phone number, a detailed address, a
 * picked category and a location passed in by the caller. A submit click checks the network and
 * validates the fields, then creates an AddPublicAddressTask. The task sends the data through the
 * Retrofit service on an I/O thread and handles the reply on the main thread. pendingTask is
 * shared state: while it is set, further submits are ignored, and it is cleared when a reply
 * arrives. The category comes back from CategorySearchActivity through onActivityResult, and a
 * successful submit moves on to MyAddressActivity.
 */
package com.dorlara.pabepa.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Datamodel.AppAddress;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;
import com.google.android.gms.maps.model.LatLng;
import com.sdsmdg.tastytoast.TastyToast;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class AddPublicAdressActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Parent and child category ids returned by the category picker. They are sent together as
     * "parent-child", so parent 3 and category 12 become "3-12". Both stay 0 until a category is
     * picked.
     */
    public int categoryid;
    public int parentid;
    @BindView(R.id.toolbar_back)
    RelativeLayout toolbar_back;
    @BindView(R.id.toolbar_hint)
    RelativeLayout toolbar_hint;
    @BindView(R.id.spinnerparent)
    TextView parentsp;
    @BindView(R.id.etpublicadrname)
    EditText placename;
    @BindView(R.id.etpublicadrphone)
    EditText placetell;
    @BindView(R.id.etpublicadraddress)
    EditText placedetailadre;
    @BindView(R.id.submitpbaddress)
    Button submitpublicadr;
    @BindView(R.id.linearLayoutCategoryAddPublicActivity)
    LinearLayout linearLayoutCategoryAddPublicActivity;

    private SharedPreferences sharedPreferences;
    private ApiService apiService;
    private CompositeDisposable disposable;
    private ApiClient apiClient;

    public int parentPosition = -1;
    public int categoryPosition = -1;
    /**
     * Set from the "back" extra. When it is 1, leaving through back or the toolbar opens
     * SelectlocationActivity before finishing.
     */
    public int back = 0;

    /**
     * Links startActivityForResult in onClick to the check in onActivityResult, so both must use
     * this value.
     */
    int categoryRequestCode = 2;

    AlertDialog progressDialog;
    Context activityContext;
    /**
     * Filled from the "latlong" extra in onCreate and sent as strings. They stay 0.0 when that
     * extra is absent.
     */
    double latitude;
    double longitude;
    Uri photoUri;


    /**
     * Entry point for submitting. With a connection it goes on to validation; without one it shows
     * the network dialog, whose retry button calls back here.
     */
    private void addPublicAddress() {
        if (CheckNetwork.isNetworkAvailable(AddPublicAdressActivity.this))
            attemptAddAddress();
        else if (!CheckNetwork.isNetworkAvailable(AddPublicAdressActivity.this))
            networkErrorConnection();
    }


    private void attemptAddAddress() {
        if (CheckNetwork.isNetworkAvailable(AddPublicAdressActivity.this)) {
            // A request is already in flight, and ignoring the click keeps one address from being
            // sent twice.
            if (pendingTask != null) {
                return;
            }

            String name_input = placename.getText().toString();
            String detailAddress_input = placedetailadre.getText().toString();
            String phoneNumber_input = placetell.getText().toString();
            String selectedCategory = parentsp.getText().toString();

            View focusView = null;
            boolean cancel = false;

            // check if name entered
            if (TextUtils.isEmpty(name_input)) {
                // Toggles the soft keyboard. This happens only for the name and address checks,
                // not for the category or phone checks.
                toggle(AddPublicAdressActivity.this);
                TastyToast.makeText(this, "لطفا عنوان آدرس را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                focusView = placename;
                cancel = true;
            }
            // check if detailed address entered
            else if (TextUtils.isEmpty(detailAddress_input) || (detailAddress_input.trim()).length() < 0) {
                toggle(AddPublicAdressActivity.this);
                TastyToast.makeText(this, "لطفا آدرس دقیق را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                focusView = placedetailadre;
                cancel = true;
            }
            // check if category is seleted
            else if (TextUtils.isEmpty(selectedCategory)) {
                TastyToast.makeText(this, "لطفا دسته بندی را انتخاب کنید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                focusView = parentsp;
                cancel = true;
            }
            // check if phone number is valid
            else if (phoneNumber_input.length() > 11) {
                // Only a phone longer than 11 characters lands here, for example 12 digits. An
                // empty phone passes and is sent as empty.
                TastyToast.makeText(this, "شماره تلفن نامعتبر است", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                focusView = placetell;
                cancel = true;
            }

            // The checks form an else-if chain, so only the first failing check sets focusView and
            // exactly one field gets focus.
            if (cancel) {
                focusView.requestFocus();
            } else {
                waitDialog();
                // Submit stays disabled until the reply. The error paths and a non-zero state turn
                // it back on, while success leaves the screen.
                submitpublicadr.setEnabled(false);
                pendingTask = new AddPublicAddressTask(name_input, phoneNumber_input, detailAddress_input);
                pendingTask.execute();
            }
        }
    }


    private void init() {
        // While a finger is on the detailed-address field, the parent is told not to intercept
        // touches, so the field can scroll its own text. ACTION_UP hands scrolling back to the
        // parent, and returning false lets the field handle the touch as usual.
        placedetailadre.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                if (v.getId() == R.id.etpublicadraddress) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });


        toolbar_back.setOnClickListener(this);
        toolbar_hint.setOnClickListener(this);
        submitpublicadr.setOnClickListener(this);
        linearLayoutCategoryAddPublicActivity.setOnClickListener(this);

        // Read by the task for "user_name", which goes into the request body.
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private void networkErrorConnection() {
        // The right button retries the whole submit path, including the network check. The left
        // button has no action of its own.
        DialogHelper.showDialogNetwork(AddPublicAdressActivity.this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                addPublicAddress();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }
        });
    }


    private void setupToolbar() {
        TextView tvToolbarTitle = findViewById(R.id.include_toolbar).findViewById(R.id.toolbar_title);
        tvToolbarTitle.setText(R.string.submit_detail_address);
    }


    /**
     * Always returns true, so every request error shows the retry dialog.
     */
    private boolean steelInDataSection() {
        return true;
    }

    public static void toggle(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles only when an input method is active. Toggling hides a shown keyboard or shows a
        // hidden one.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    private void waitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddPublicAdressActivity.this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_wait, null);
        AVLoadingIndicatorView avi = dialogLayout.findViewById(R.id.avi);
        builder.setView(dialogLayout);
        progressDialog = builder.create();

        // The dialog is shown only while the activity is not finishing, and any failure to show it
        // is swallowed. The spinner and the non-cancelable flag are set either way.
        if (!((Activity) activityContext).isFinishing() && !activityContext.isRestricted()) {
            try {
                progressDialog.show();

            } catch (Exception e) {
            }
        }
        progressDialog.setCancelable(false);
        avi.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    public void hintDialog() {
        String msg = "راهنما: این آدرس به صورت عمومی ذخیره می شود و در صورت تایید مدیر به دیگران نیز نمایش داده می شود.";
        DialogHelper.showDialogHint(AddPublicAdressActivity.this, msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoUri = null;
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful category pick is handled. Missing int extras fall back to 0, and the
        // label shows the returned title.
        if (requestCode == categoryRequestCode && resultCode == RESULT_OK) {
            parentid = data.getIntExtra("parentc", 0);
            categoryid = data.getIntExtra("categoryc", 0);
            String cString = data.getStringExtra("categoryt");
            parentsp.setText(cString);
            placedetailadre.clearFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then SelectlocationActivity is opened when back is
        // 1.
        super.onBackPressed();
        if (back == 1)
            startActivity(new Intent(AddPublicAdressActivity.this, SelectlocationActivity.class));
        finish();

    }

    @Override
    public void onClick(View v) {
        // Back and hint are tested with separate ifs, while submit and category share an else-if.
        // Each click matches at most one id.
        if (v.getId() == R.id.toolbar_back) {
            if (back == 1)
                startActivity(new Intent(AddPublicAdressActivity.this, SelectlocationActivity.class));
            finish();
        }
        if (v.getId() == R.id.toolbar_hint) {
            hintDialog();
        }
        if (v.getId() == R.id.submitpbaddress) {
            DialogHelper.hideSoftkeyboard(this);
            addPublicAddress();
        } else if (v.getId() == R.id.linearLayoutCategoryAddPublicActivity) {
            Intent cat = new Intent(this, CategorySearchActivity.class);
            // The pick comes back through onActivityResult with categoryRequestCode.
            startActivityForResult(cat, categoryRequestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_public_address);

        // Binding must come before init and setupToolbar, which use the bound views.
        ButterKnife.bind(AddPublicAdressActivity.this);

        // Used as the context for the Retrofit client and for the state check in waitDialog.
        activityContext = this;

        apiClient = new ApiClient();
        apiService = RetrofitApiClient.getClient(activityContext).create(ApiService.class);
        disposable = new CompositeDisposable();

        init();

        setupToolbar();

        // Prefills the form from the extras. Without extras, or without "latlong", reading latLng
        // throws, the catch prints it, and latitude and longitude stay 0.0. Fields already set
        // before that point keep their text.
        try {
            Bundle extras = getIntent().getExtras();
            LatLng latLng = null;
            if (extras != null) {
                latLng = extras.getParcelable("latlong");
                back = extras.getInt("back", 0);
                placename.setText(extras.getString("Title"));
                placedetailadre.setText(extras.getString("Address"));
                placetell.setText(extras.getString("ContactNo"));
            }
            latitude = latLng.latitude;
            longitude = latLng.longitude;


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A submit still running when the user only leaves the screen goes on and ends the wait;
        // it is cancelled here, when the screen goes for good.
        disposable.dispose();
        new User(AddPublicAdressActivity.this).empty_LatlonInSelectionActivity();
    }


    /**
     * finish only marks the activity to close. The dialog dismissal, the start of
     * MyAddressActivity with "add" set to true, and the success toast still run.
     */
    public void showpublicadrlist() {
        finish();
        progressDialog.dismiss();
        Intent intent = new Intent(AddPublicAdressActivity.this, MyAddressActivity.class);
        intent.putExtra("add", true);
        startActivity(intent);
        TastyToast.makeText(this, "آدرس شما با موفقیت ثبت شد و در انتظار تایید است", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

    }


    /**
     * Non-null while a request is in flight. It is set in attemptAddAddress and reset in onResult.
     */
    AddPublicAddressTask pendingTask = null;

    /**
     * Holds one submission's inputs and sends them once. The category ids, location and user name
     * are read from the activity when execute runs.
     */
    public class AddPublicAddressTask {
        private final String name;
        private final String detail;
        private final String phoneNumber;

        AddPublicAddressTask(String name, String phoneNumber, String detail) {
            this.name = name;
            this.phoneNumber = phoneNumber;
            this.detail = detail;
        }

        private void execute() {
            // The request runs on an I/O thread and its reply arrives on the main thread, so the
            // callbacks can touch views. The subscription joins disposable so onDestroy can cancel
            // it.
            disposable.add(apiService.addNewAddress(apiClient.prepareAddAddressJSON(sharedPreferences.getString("user_name", null),
                    name, detail, String.valueOf(latitude), String.valueOf(longitude), parentid + "-" + categoryid, 2, phoneNumber)
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AppAddress>() {
                        @Override
                        public void onError(Throwable e) {
                            // Undoes the waiting state before offering a retry through the same
                            // network dialog.
                            progressDialog.dismiss();
                            submitpublicadr.setEnabled(true);
                            onResult(false);

                            if (steelInDataSection())
                                DialogHelper.showDialogNetwork(AddPublicAdressActivity.this, new DialogHelper.RightClickListener() {
                                    @Override
                                    public void onClick_() {
                                        addPublicAddress();
                                    }
                                }, new DialogHelper.LeftClickListener() {
                                    @Override
                                    public void onClick_() {
                                        // Submit is already enabled again, so the user can try
                                        // again by hand.
                                        submitpublicadr.setEnabled(true);
                                    }
                                });
                        }

                        @Override
                        public void onSuccess(AppAddress response) {
                            // State 0 counts as success. Any other state restores the form without
                            // showing a message.
                            if (response.getState() == 0) {
                                onResult(true);
                            } else {
                                progressDialog.dismiss();
                                submitpublicadr.setEnabled(true);
                                onResult(false);

                            }
                        }

                    }));
        }

        /**
         * Clears pendingTask on both outcomes so a new submit is accepted. Only success moves on,
         * and showpublicadrlist then dismisses the wait dialog.
         */
        private void onResult(Boolean success) {
            pendingTask = null;
            if (success) {
                showpublicadrlist();
            }
        }

    }
}
