/*
 * Lets the user edit a saved public address. On start it fetches the category list and splits it
 * into parent and sub categories, then fills the form from the launching intent's extras and shows
 * the matching subcategory title. Location and category can be changed on screens started for
 * result, which write back into the latitude, longitude, ParentCode and CategoryCode fields.
 * Submitting validates the form, shows a blocking wait dialog, disables the button and sends the
 * edit through an editePbAdrTask; onEditSuccess then closes the screen or restores the button.
 * Network failures go through networkErrorConnection, whose action code picks the step to retry,
 * and all requests share one CompositeDisposable that onDestroy disposes.
 */
package com.dorlara.pabepa.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Datamodel.AppCategory;
import com.dorlara.pabepa.Datamodel.Category;
import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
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
import java.util.List;

/**
 * View fields are filled by ButterKnife.bind in onCreate, so no view field may be used before that
 * call.
 */
public class EditePublicAddressActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.eteditepublicadrname)
    EditText adrname;
    @BindView(R.id.eteditepublicadrphone)
    EditText adrphone;
    @BindView(R.id.eteditepublicadraddress)
    EditText adrdetailaddress;
    @BindView(R.id.submiteditepbaddress)
    Button submitedite;
    @BindView(R.id.spinnerparent)
    TextView parentsp;
    @BindView(R.id.btnchangelocationpublicadr)
    RelativeLayout changelocation;
    @BindView(R.id.spinnerparentbottomsheet)
    LinearLayout bottomsheetlayout;
    private ApiService apiService;
    private Context context;
    private CompositeDisposable disposable;
    private ApiClient apiClient;
    /**
     * Non-null while an edit request is in flight; editePublicAdr refuses to start another one,
     * and onEditSuccess clears it.
     */
    private editePbAdrTask editTask = null;
    /**
     * Values of the address being edited, read from intent extras in getdata. ParentCode and
     * CategoryCode are replaced when the category picker returns, and both go to the server joined
     * as ParentCode-CategoryCode, so 4 and 17 are sent as 4-17.
     */
    long addressCode;
    int CategoryCode, ParentCode;
    String title, address, ContactNo;

    /**
     * Coordinates sent with the edit; they start from the extras and are overwritten by the map
     * screen's result.
     */
    double latitude;
    double longitude;
    /**
     * Tells apart the two results handled in onActivityResult: 3 for the category picker and 2
     * (MY_REQUEST_CODE) for the map.
     */
    int categoryRequestCode = 3;
    AlertDialog alertDialog;
    /**
     * Filled by getCategory and null until the category request succeeds, which onClick checks
     * before opening the picker.
     */
    List<Category> subCategories;
    List<Category> parentCategories;
    private int MY_REQUEST_CODE = 2;
    BottomSheetBehavior bottomSheetBehavior;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edite_public_address);
        ButterKnife.bind(this);
        // Needs the bound bottomsheetlayout, so it must come after ButterKnife.bind.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomsheetlayout);

        context = this;

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Registers click listeners on bound views, so it must also follow ButterKnife.bind.
        init();
        apiClient = new ApiClient();
        apiService = RetrofitApiClient.getClient(context).create(ApiService.class);
        disposable = new CompositeDisposable();


        // keep the parent from stealing scroll gestures while the address field is touched
        adrdetailaddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.eteditepublicadraddress:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Once the finger lifts, the parent may intercept again; returning false
                        // leaves the EditText's own touch handling in place.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        break;
                }
                return false;
            }
        });


        setupToolbar();
        // Starts the category load; the form fields are filled only after it succeeds, through
        // onCategoriesLoaded and getdata.
        getparent();
    }

    private void init() {
        changelocation.setOnClickListener(this);
        submitedite.setOnClickListener(this);
    }

    /**
     * Reads and validates the form, then starts the edit request, doing nothing while offline or
     * while editTask is non-null. Checks run in order and stop at the first failure, which shows a
     * toast and focuses the field: empty title, empty detailed address, no category text, then a
     * phone longer than 11 characters. An empty phone passes, while a 12-digit phone is refused.
     */
    private void editePublicAdr() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            boolean cancel;//any invalid field
            View focusView = null;//field to focus on error
            if (editTask != null) {//task already running
                return;
            }

            String name = adrname.getText().toString();
            String phoneNumber = adrphone.getText().toString();
            String detail = adrdetailaddress.getText().toString();
            String parent = parentsp.getText().toString();

            cancel = false;

            // Validate the input fields
            if (TextUtils.isEmpty(name)) {
                TastyToast.makeText(this, "لطفا عنوان آدرس را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                focusView = adrname;
                cancel = true;
            } else if (TextUtils.isEmpty(detail)) {
                TastyToast.makeText(this, "لطفا آدرس دقیق را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                focusView = adrdetailaddress;
                cancel = true;
            } else if (TextUtils.isEmpty(parent)) {
                TastyToast.makeText(this, "لطفا دسته بندی مورد نظر را انتخاب کنید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                focusView = parentsp;
                cancel = true;
            } else if (phoneNumber.length() > 11) {
                TastyToast.makeText(this, "شماره تلفن نامعتبر است", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                focusView = adrphone;
                cancel = true;
            }

            if (cancel) {
                focusView.requestFocus();
            } else {
                // Creates alertDialog, which onEditSuccess later dismisses, so this must run
                // before the task starts.
                waitDialog();
                // Stays disabled until the activity finishes, or until a refused or failed edit
                // re-enables it.
                submitedite.setEnabled(false);
                editTask = new editePbAdrTask(name, phoneNumber, detail);
                editTask.execute();
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Returns true unconditionally, so a failed category load always offers the retry dialog.
     */
    private boolean steelInDataSection() {
        return true;
    }

    /**
     * Fetches categories for the user_name stored in the user preferences, running the request on
     * an IO thread and delivering the result on the main thread.
     */
    private void getCategory() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        disposable.add(apiService.getCategory(apiClient.prepareCategoryJSON(sharedPreferences.getString("user_name", null)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppCategory>() {

                    @Override
                    public void onSuccess(AppCategory value) {
                        subCategories = new ArrayList<>();
                        parentCategories = new ArrayList<>();


                        // Entries with category code 0 are dropped; parent code 0 marks a
                        // top-level category and any other parent code a subcategory. For example,
                        // (parent 0, category 5) is a parent, (5, 12) is a subcategory of it and
                        // (3, 0) is skipped.
                        for (int i = 0; i < value.getCategoryList().size(); i++) {
                            if (value.getCategoryList().get(i).getParentCode() == 0 && value.getCategoryList().get(i).getCategoryCode() != 0) {
                                parentCategories.add(value.getCategoryList().get(i));
                            } else if (value.getCategoryList().get(i).getParentCode() != 0 && value.getCategoryList().get(i).getCategoryCode() != 0) {
                                subCategories.add(value.getCategoryList().get(i));
                            }
                        }
                        onCategoriesLoaded(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Action 2 makes the dialog's retry button reload categories.
                        if (steelInDataSection())
                            networkErrorConnection(2);
                    }
                }));


    }

    /**
     * Within this class it is called only from getCategory's success with true, so getdata sees
     * both lists filled.
     */
    protected void onCategoriesLoaded(Boolean success) {
        if (success) {
            getdata();
        }
    }

    /**
     * Copies the extras into fields and the form; missing extras leave the fields at their
     * previous values. The category label becomes the title of the first subcategory whose parent
     * and category codes both match, and with no match it stays unchanged.
     */
    private void getdata() {
        Bundle ex = getIntent().getExtras();
        if (ex != null) {
            title = ex.getString("Title");
            address = ex.getString("Address");
            ContactNo = ex.getString("ContactNo");
            addressCode = ex.getLong("AddressCode");
            CategoryCode = ex.getInt("CategoryCode");
            ParentCode = ex.getInt("ParentCode");
            longitude = ex.getDouble("Longitude");
            latitude = ex.getDouble("Latitude");
        }
        adrname.setText(title);
        adrphone.setText(ContactNo);
        adrdetailaddress.setText(address);


        for (int i = 0; i < subCategories.size(); i++) {
            if (subCategories.get(i).getParentCode() == ParentCode && subCategories.get(i).getCategoryCode() == CategoryCode) {
                parentsp.setText(subCategories.get(i).getTitle());
                break;
            }
        }
    }

    /**
     * Only sets the title text inside the included toolbar layout.
     */
    private void setupToolbar() {
        View view = findViewById(R.id.include_toolbar);
        TextView toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.submit_edite_address);

    }

    /**
     * Holds one submission's text values. Latitude, longitude, the category codes and addressCode
     * are read from the activity when execute runs, so a retry sends the current values.
     */
    public class editePbAdrTask {
        private final String name;
        private final String phoneNumber;
        private final String detail;


        editePbAdrTask(String title, String number, String aDetail) {

            name = title;
            phoneNumber = number;
            detail = aDetail;
        }

        private void execute() {
            // The response state decides the outcome in onSuccess, while transport errors go to
            // onError.
            disposable.add(apiService.editeAddress(apiClient.prepareEditeAddressJSON(name, detail, String.valueOf(latitude), String.valueOf(longitude), ParentCode + "-" + CategoryCode, 2, "", phoneNumber, addressCode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<Response2>() {
                        @Override
                        public void onSuccess(Response2 value) {
                            // Only state 0 counts as success. Any other state ends the wait and
                            // re-enables submit.
                            if (value.getState() == 0) {
                                onEditSuccess(true);
                            } else {
                                onEditSuccess(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Restores the button and clears editTask before offering a retry. Two
                            // dialogs are then shown: this one's retry button resends the same
                            // task directly without a wait dialog, and the one from
                            // networkErrorConnection retries through edite, which validates the
                            // form again and builds a new task.
                            onEditSuccess(false);
                            DialogHelper.showDialogNetwork(EditePublicAddressActivity.this, new DialogHelper.RightClickListener() {
                                        @Override
                                        public void onClick_() {
                                            execute();
                                        }
                                    }
                                    , new DialogHelper.LeftClickListener() {
                                        @Override
                                        public void onClick_() {
                                            submitedite.setEnabled(true);
                                        }
                                    });
                            networkErrorConnection(1);
                        }
                    }));
        }

    }

    /**
     * Clears the submit guard, then finishes on success; otherwise it ends the wait and re-enables
     * submit.
     */
    protected void onEditSuccess(Boolean success) {
        // Cleared first so that a later submission is accepted whichever way this one ended.
        editTask = null;
        if (success) {
            TastyToast.makeText(this, "آدرس شما با موفقیت ویرایش شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            finish();
            alertDialog.dismiss();
        } else {
            alertDialog.dismiss();
            submitedite.setEnabled(true);
        }
    }

    /**
     * Entry point for the submit button; while offline it shows the network dialog with action 1
     * instead of validating.
     */
    public void edite() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            editePublicAdr();
        } else if (!CheckNetwork.isNetworkAvailable(this)) {
            networkErrorConnection(1);


        }
    }

    /**
     * Shows the network dialog, where action 1 retries the edit through edite and action 2 reloads
     * categories through getparent. The left button re-enables submit only for action 1, since a
     * category failure never disabled it.
     */
    private void networkErrorConnection(final int action) {
        DialogHelper.showDialogNetwork(this, new DialogHelper.RightClickListener() {
                    @Override
                    public void onClick_() {
                        if (action == 1) {
                            edite();
                        } else if (action == 2) {
                            getparent();
                        }
                    }
                }
                , new DialogHelper.LeftClickListener() {
                    @Override
                    public void onClick_() {
                        if (action == 1)
                            submitedite.setEnabled(true);
                    }
                });
    }

    /**
     * Loads categories when online, otherwise offers the retry dialog with action 2.
     */
    private void getparent() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            getCategory();
        } else if (!CheckNetwork.isNetworkAvailable(this)) {
            networkErrorConnection(2);
        }
    }

    private void waitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditePublicAddressActivity.this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_wait, null);
        AVLoadingIndicatorView avi_loading_view = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        // Shows the dialog only while the activity is alive; any exception from show is ignored
        // and the flow continues without a visible dialog.
        if (!((Activity) context).isFinishing() && !context.isRestricted()) {
            try {
                alertDialog.show();
            } catch (Exception e) {
            }
        }
        // Not cancelable, so back or an outside tap cannot end the wait; only onEditSuccess
        // dismisses it.
        alertDialog.setCancelable(false);
        avi_loading_view.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so that their callbacks no longer reach this activity's views.
        disposable.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Map result: each coordinate defaults to 0 when its extra is missing, and a null intent
        // keeps the old coordinates.
        if (requestCode == MY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                latitude = data.getDoubleExtra("lat", 0);
                longitude = data.getDoubleExtra("lon", 0);
            }
        } else if (requestCode == categoryRequestCode && resultCode == RESULT_OK) {
            // Category result: the new codes and title replace the current selection and are sent
            // with the next submit.
            ParentCode = data.getIntExtra("parentc", 0);
            CategoryCode = data.getIntExtra("categoryc", 0);
            String categoryT = data.getStringExtra("categoryt");
            parentsp.setText(categoryT);
        }
    }

    @Override
    public void onClick(View v) {

        // A case that sets intent has it launched for result with requestCode after the switch;
        // cases leaving it null act only locally.
        Intent intent = null;
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.submiteditepbaddress:
                edite();
                break;
            case R.id.btnchangelocationpublicadr:
                // Passes the current coordinates so that the map opens at them.
                intent = new Intent(this, EditePublicAddressMap.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", latitude);
                bundle.putDouble("lon", longitude);
                intent.putExtras(bundle);

                requestCode = MY_REQUEST_CODE;
                break;
            case R.id.linearLayoutCategoryEditePublicActivity: {
                // Opens the picker only after categories have loaded; before that the click is
                // ignored.
                if ((parentCategories != null) && (parentCategories.size() != 0)) {
                    intent = new Intent(this, CategorySearchActivity.class);
                    intent.putParcelableArrayListExtra("parent", (ArrayList<Category>) parentCategories);
                    intent.putParcelableArrayListExtra("category", (ArrayList<Category>) subCategories);
                    requestCode = categoryRequestCode;
                } else
                    return;
            }
            break;
            default:
                break;

        }
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }
}
