/*
 * Collects a private address (title, phone, detail text, location and an optional picture), sends
 * it to the server and then opens the address list. onCreate binds the views, runs init, and fills
 * the form and coordinates from the launching intent. A picture comes from the gallery or the
 * camera through onActivityResult and goes to CropActivity. The crop returns through the crop
 * receiver to onCropSuccess, which sets pictureStatus and croppedImageUri. On submit,
 * attemptAddAddress checks the title. It then uses the JSON-only AddPrivateAddressTask when
 * pictureStatus is empty, or the multipart uploadFile otherwise. Both paths share progressDialog,
 * the submit button and the disposable, and success leads to showPrivateAdrList.
 */
package com.dorlara.pabepa.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.BottemSheet.AddPicturePrivateAddressBottomSheet;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.CropImage.CropActivity;
import com.dorlara.pabepa.CropImage.Permissions;
import com.dorlara.pabepa.Datamodel.AppAddress;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.Myapplication;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.picasso.Picasso;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddPrivateAddressActivity extends AppCompatActivity implements View.OnClickListener, CropIwaResultReceiver.Listener {
    /**
     * Request code for the camera intent; onActivityResult matches it to read the returned
     * thumbnail bitmap.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 2;
    /**
     * Used as the request code when the contact picker starts, and also checked in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_READ_CONTACTS = 79;
    /**
     * Request code for the write-storage permission that startGalleryApp asks for when it is not
     * yet granted.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 9;
    PrivateIcon privateIcon;
    ApiClient apiClient;
    private ApiService apiService;
    @BindView(R.id.btncontact)
    Button btncontactlist;
    private CompositeDisposable disposable;
    @BindView(R.id.showimage)
    CircleImageView framepic;
    Context context;
    /**
     * Coordinates sent as strings in both requests. They come from the launching intent and stay
     * 0.0 if no extra supplies them, in which case "0.0" is sent.
     */
    double latitude;
    double longitude;
    /**
     * Set only by onCropSuccess. uploadFile reads its path, so it must be non-null whenever
     * pictureStatus is not empty.
     */
    Uri croppedImageUri;
    Uri fileUri;
    String name;
    String encodedName;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.etprivateadraddress)
    EditText pvdetailaddress;
    @BindView(R.id.etprivateadrname)
    EditText pvname;
    @BindView(R.id.etprivateadrphone)
    EditText pvphone;
    String encodedDetail;
    @BindView(R.id.submitpvaddress)
    Button submitpvaddress;
    //toolbar variable
    @BindView(R.id.toolbar_back)
    RelativeLayout toolbar_back;
    @BindView(R.id.toolbar_hint)
    RelativeLayout toolbar_hint;

    //corp image
    @BindView(R.id.addpictext)
    ImageView tvaddpictext;

    //get view
    @BindView(R.id.layoutforaddpvaddress)
    View addressLayout;

    AlertDialog progressDialog;
    SharedPreferences preferences;

    CropIwaResultReceiver cropReceiver;

    /**
     * Both start empty and are overwritten in attemptAddAddress only when their field holds text,
     * so an empty field sends the earlier value or the empty default.
     */
    String detail = "";
    String phoneNumber = "";
    /**
     * Empty means no cropped picture, which selects the JSON-only request. onCropSuccess sets it
     * to "notfree", which selects the multipart upload in uploadFile.
     */
    String pictureStatus = "";
    /**
     * Last choice from the picture sheet: 0 for gallery, 1000 for camera, any other value for a
     * built-in icon. The JSON-only request sends it as a string, so choice 3 is sent as "3".
     */
    int pictureIndex = 0;
    /**
     * 1 when the launching intent asks for it; back navigation then reopens SelectlocationActivity
     * before finishing.
     */
    int backFlag = 0;
    long recordTime = 0;
    /**
     * Holds the running JSON-only request; onResult sets it back to null when the request ends.
     */
    AddPrivateAddressTask addTask = null;

    /**
     * Request code for the image chooser; onActivityResult takes the picked Uri for it when the
     * result is OK.
     */
    private int GALLERY = 1;


    /**
     * Entry point for submit and for both retry buttons. With a network it goes on to checking and
     * sending; without one it shows the network dialog, whose retry calls back here.
     */
    private void addAddress() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            attemptAddAddress();
        } else if (!CheckNetwork.isNetworkAvailable(this))
            networkErrorConnection();
    }

    /**
     * Reads the form, requires a non-empty title and then sends. Only the title is checked, so
     * phone and detail may be empty.
     */
    private void attemptAddAddress() {
        if (!CheckNetwork.isNetworkAvailable(this)) {
            return;
        }


        name = pvname.getText().toString();
        if (!pvphone.getText().toString().equals("")){
            phoneNumber = pvphone.getText().toString();
        }
        if (!pvdetailaddress.getText().toString().equals("")){
            detail = pvdetailaddress.getText().toString();
        }
        boolean cancel = false;
        View focusView = null;
        // An empty title shows a warning toast and moves focus to the title field instead of
        // sending.
        if (TextUtils.isEmpty(name)) {
            TastyToast.makeText(this, "لطفا عنوان آدرس را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
            focusView = pvname;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the form field with the error.
            focusView.requestFocus();
        } else {
            // Disabled so a second tap cannot submit twice while a request runs. It is enabled
            // again when either request fails or gets a non-zero state.
            submitpvaddress.setEnabled(false);

            encodedName = null;
                /*
                 * Encoding URL if address contains special characters
                 */
            try {
                // The URL-encoded name and the dash-joined detail are kept in fields, and an
                // encoding failure only prints the stack trace. For example, detail "Main st 5"
                // becomes "Main-st-5" before encoding.
                encodedName = URLEncoder.encode(name, "utf-8");
                encodedDetail=URLEncoder.encode(detail.replace(' ', '-'), "utf-8");
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
            // pictureStatus decides the request: empty sends the JSON-only task, otherwise
            // uploadFile also sends the cropped image. Either way the keyboard is hidden and
            // waitDialog creates progressDialog before the request, since every result path
            // dismisses it.
            if (pictureStatus.equals("")) {
                DialogHelper.hideSoftkeyboard(this);
                waitDialog();
                addTask = new AddPrivateAddressTask(name, phoneNumber,detail);
                addTask.execute();
            } else {
                DialogHelper.hideSoftkeyboard(this);
                waitDialog();
                uploadFile();
            }
        }
    }

    /**
     * Must run after ButterKnife.bind, because it attaches listeners to bound views. It also
     * creates the API service, the disposable container and the crop receiver, which stays
     * registered until onDestroy.
     */
    private void init() {
        // Lets the multi-line address field scroll inside a scrolling parent. Every touch asks the
        // parent not to intercept, and ACTION_UP releases that hold.
        pvdetailaddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etprivateadraddress) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so typing and
                // cursor placement still work.
                return false;
            }
        });
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        toolbar_back.setOnClickListener(this);
        toolbar_hint.setOnClickListener(this);
        submitpvaddress.setOnClickListener(this);
        tvaddpictext.setOnClickListener(this);
        framepic.setOnClickListener(this);
        // The "user" preferences supply the user_name value that both requests send; if the key is
        // missing, null is passed.
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        cropReceiver = new CropIwaResultReceiver();
        cropReceiver.setListener(this);
        // Registering here lets onCropSuccess receive the output of CropActivity. That activity is
        // started with startActivity, so nothing comes back through onActivityResult.
        cropReceiver.register(this);
        privateIcon = new PrivateIcon();
    }

    /**
     * Retry calls addAddress again, which checks the network again; the left button only closes
     * the dialog.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                addAddress();
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {
            }
        });
    }

    //tool bar declaration
    private void setupToolbar() {
        View view = findViewById(R.id.include_toolbar);
        TextView actionBarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        actionBarTitle.setText(R.string.submit_detail_address);
    }

    /**
     * Launched without a request code; the crop result reaches this screen through cropReceiver
     * and onCropSuccess.
     */
    private void startCropActivity(Uri uri) {
        startActivity(CropActivity.callingIntent(this, uri));
    }

    /**
     * Opens a chooser for any openable image when write storage is granted. Otherwise it only
     * requests the permission, and nothing here reopens the chooser after the answer.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startGalleryApp() {
        if (Permissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent galleryIntent = new Intent();
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.title_choose_image)), GALLERY);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * Builds a new non-cancelable wait dialog and stores it in progressDialog, replacing any
     * earlier reference. Each later success or failure path dismisses the one stored here.
     */
    private void waitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_wait, null);
        AVLoadingIndicatorView progress = (AVLoadingIndicatorView) dialogView.findViewById(R.id.avi);
        dialogBuilder.setView(dialogView);
        progressDialog = dialogBuilder.create();
        progress.show();
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * Wrapping the base context lets ViewPump interceptors, including the font interceptor set up
     * in onCreate, act on inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Starts the camera only if some app can handle the intent. No output Uri is given, so the
     * camera returns a small bitmap in the result's "data" extra, which onActivityResult saves to
     * a file.
     */
    public void captureImageFromCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * Joins the fixed title and hint text and shows them in the shared hint dialog.
     */
    public void hintDialog() {
        String title = "راهنما: ";
        String hint = "این آدرس به صورت خصوصی ذخیره می شود و فقط برای خودتان قابل مشاهده است.";
        DialogHelper.showDialogHint(this, title + hint);
    }

    /**
     * On API 23 and later it checks read storage. If the permission is missing, it requests it
     * with code 1 and returns false, so the caller opens nothing now and
     * onRequestPermissionsResult shows the picture sheet later. It relies on context, which
     * onCreate sets.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("permission", "Permission is granted");
                return true;
            } else {

                Log.v("permission", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v("permission", "Permission is granted");
            return true;
        }
    }

    /**
     * Handles three results. A gallery pick and a camera shot both end in startCropActivity, while
     * a contact pick fills the phone and title fields and returns early. Any other request code or
     * a result that is not OK returns without cropping.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri pictureUri = null;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            pictureUri = data.getData();
        } else if (requestCode == REQUEST_READ_CONTACTS && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME};
            Cursor c = getContentResolver().query(contactData, projection, null, null, null);
            if (c != null && c.moveToFirst()) {
                int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int columnName = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                String number = c.getString(column);
                String display_name = c.getString(columnName);
                /*
                 * Just Need to change "+98" to "0"
                 * If contact have a space between number Should replaceAll
                 * */
                String phone = number;
                // Converts to the local form. For example, "+98 912 345 6789" first becomes "0 912
                // 345 6789" and then, with all whitespace removed, "09123456789".
                if (phone.contains("+98")) {
                    phone = phone.replace("+98", "0");
                }
                if (phone.contains(" ")) {
                    phone = phone.replaceAll("\\s+", "");
                }
                pvphone.setText(phone);
                pvname.setText(display_name);
            }
            return;
        }else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {

            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
            // The thumbnail is JPEG-encoded at quality 90 and written under a fixed file name in
            // external storage, so each capture overwrites the last. A write failure is only
            // logged, and the Uri still goes to cropping.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File destination = new File(Environment.getExternalStorageDirectory(), "rabiatemp.jpg");
            FileOutputStream fo;
            try {
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            pictureUri = Uri.fromFile(destination);
        } else return;
        // Reached only by the gallery and camera branches, each with the Uri to crop.
        startCropActivity(pictureUri);
    }

    /**
     * super.onBackPressed already finishes the activity. The start and finish after it match the
     * toolbar back button, so both ways out reopen SelectlocationActivity when backFlag is 1.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (backFlag == 1) {
            startActivity(new Intent(AddPrivateAddressActivity.this, SelectlocationActivity.class));
        }
        finish();
    }

    /**
     * One handler for the toolbar, submit and both picture views. Each id is tested on its own,
     * and the two picture views open the same sheet.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            if (backFlag == 1) {
                startActivity(new Intent(AddPrivateAddressActivity.this, SelectlocationActivity.class));
            }
            finish();
        }

        if (v.getId() == R.id.toolbar_hint) {
            hintDialog();
        }
        if (v.getId() == R.id.submitpvaddress) {
            addAddress();
        }

        // The sheet opens only when read storage is already granted. Otherwise
        // isStoragePermissionGranted requests it, and onRequestPermissionsResult opens the sheet.
        if (v.getId() == R.id.addpictext) {
            if (isStoragePermissionGranted()) {
                // The callback stores the choice in pictureIndex before acting: 0 opens the
                // gallery, 1000 the camera, and any other index loads that default icon into the
                // preview. A default icon leaves pictureStatus unchanged.
                AddPicturePrivateAddressBottomSheet bottomSheetDialog = new AddPicturePrivateAddressBottomSheet(new AddPicturePrivateAddressBottomSheet.clickOnButton() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onclick(int i) {
                        pictureIndex = i;
                        if (i == 0) {
                            startGalleryApp();
                        } else if(i==1000){
                            captureImageFromCamera();
                        }else {
                            Glide.with(AddPrivateAddressActivity.this).load(privateIcon.getDefaultIcon(i)).into(framepic);
                        }
                    }
                }, 1);
                bottomSheetDialog.show(getSupportFragmentManager(), bottomSheetDialog.getTag());
            }
        }
        if (v.getId() == R.id.showimage) {
            if (isStoragePermissionGranted()) {
                AddPicturePrivateAddressBottomSheet bottomSheetDialog = new AddPicturePrivateAddressBottomSheet(new AddPicturePrivateAddressBottomSheet.clickOnButton() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onclick(int i) {
                        pictureIndex = i;
                        if (i == 0) {
                            startGalleryApp();
                        } else if(i==1000){
                            captureImageFromCamera();
                        }else {
                            Glide.with(AddPrivateAddressActivity.this).load(privateIcon.getDefaultIcon(i)).into(framepic);
                        }
                    }
                }, 1);
                bottomSheetDialog.show(getSupportFragmentManager(), bottomSheetDialog.getTag());
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_private);
        // Binding must come before init and the listener setup below, since both use the @BindView
        // fields.
        ButterKnife.bind(this);

        /* By using calligraphy config, you can change the font type from XML*/
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        init();
        //listener for read contact button
        btncontactlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a phone entry directly, so the result is read in the REQUEST_READ_CONTACTS
                // branch of onActivityResult; nothing starts if no app can handle the pick.
                Intent contactIntent = new Intent(Intent.ACTION_PICK);
                contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                if (contactIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(contactIntent, REQUEST_READ_CONTACTS);
                }
            }
        });
        //end of listener
        setupToolbar();
        // Assigned here, before any click can reach isStoragePermissionGranted or the retry
        // dialog, both of which use context.
        context = this;
        // The preview starts with a placeholder image until a default icon or a cropped picture
        // replaces it.
        Picasso.with(Myapplication.getAppContext()).load(R.drawable.userplaceholderpic).into(framepic);

        //initialize
        Bundle bundle = getIntent().getExtras();
        // When the extras carry a Title, the form is filled from an existing address, and the
        // coordinates and back flag come from the same bundle.
        if (bundle != null) {
            if (bundle.getString("Title") != null) {
                pvname.setText(bundle.getString("Title"));
                pvdetailaddress.setText(bundle.getString("Address"));
                pvphone.setText(bundle.getString("ContactNo"));
                latitude = bundle.getDouble("Latitude");
                longitude = bundle.getDouble("Longitude");
                backFlag = bundle.getInt("back");
            }
        }
        //get location passed with the intent

        Intent intent = getIntent();
        // A "latlong" LatLng extra, when present, replaces those coordinates and sets backFlag
        // from "back", which defaults to 0.
        if (intent != null) {
            LatLng latLng = intent.getParcelableExtra("latlong");
            if (latLng != null) {
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                backFlag = intent.getIntExtra("back", 0);
            }

        }
    }

    @Override
    public void onCropFailed(Throwable e) {
    }

    /**
     * Runs when the crop receiver delivers a result. If the activity is finishing, the result is
     * dropped and pictureStatus and croppedImageUri stay as they were.
     */
    @Override
    public void onCropSuccess(Uri croppedUri) {
        Log.e("crop", "true");
        if (!isFinishing()) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.userplaceholderpic);
            Glide.with(this).load(croppedUri).apply(options).into(framepic);
            pictureStatus = "notfree";
            croppedImageUri = croppedUri;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A crop made later on another screen must not reach this one.
        cropReceiver.unregister(this);
        // Calls User.empty_LatlonInSelectionActivity on every destroy, including after a
        // successful submit, because showPrivateAdrList finishes this screen.
        new User(this).empty_LatlonInSelectionActivity();
    }

    /**
     * With a grant, REQUEST_READ_CONTACTS opens the contacts list. Code 1, used by
     * isStoragePermissionGranted, opens the same picture sheet as the click handlers, so the user
     * goes on without tapping again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_CONTACTS) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        }else if (requestCode == 1) {
            AddPicturePrivateAddressBottomSheet bottomSheetDialog = new AddPicturePrivateAddressBottomSheet(new AddPicturePrivateAddressBottomSheet.clickOnButton() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onclick(int i) {
                    pictureIndex = i;
                    if (i == 0) {
                        startGalleryApp();
                    } else if (i == 1000) {
                        captureImageFromCamera();
                    } else {
                        Glide.with(AddPrivateAddressActivity.this).load(privateIcon.getDefaultIcon(i)).into(framepic);
                    }
                }
            }, 1);
            bottomSheetDialog.show(getSupportFragmentManager(), bottomSheetDialog.getTag());
        }
    }

    /**
     * Reads fileUri back from the "file_uri" key that onSaveInstanceState writes.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // to get the file Uri
        fileUri = savedInstanceState.getParcelable("file_uri");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // save file url in bundle as it will be null on screen orientation
        // changes
        outState.putParcelable("file_uri", fileUri);
    }

    /**
     * Shared success path of both requests. It dismisses the wait dialog, finishes this screen,
     * opens MyAddressActivity with "add" set to true, and shows a success toast; progressDialog
     * must already exist.
     */
    public void showPrivateAdrList() {
        progressDialog.dismiss();
        finish();
        Intent intent = new Intent(AddPrivateAddressActivity.this, MyAddressActivity.class);
        intent.putExtra("add", true);
        startActivity(intent);
        TastyToast.makeText(this, "آدرس شما با موفقیت ثبت شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
    }

    /**
     * Sends the private address without a picture to the server.
     */
    public class AddPrivateAddressTask {

        private final String name;
        private final String phoneNumber;
        private final String detail;

        /**
         * Captures the form values at submit time, so later edits do not change the request in
         * flight.
         */
        AddPrivateAddressTask(String name, String phoneNumber, String detail) {
            this.name = name;
            this.phoneNumber = phoneNumber;
            this.detail = detail;
        }

        /**
         * Sends the address as JSON with the constants "0-0" and 1, the picture index as a string
         * and the user_name preference. The result is observed on the main thread so the callbacks
         * can touch views.
         */
        private void execute() {
            // This local only swaps spaces for dashes, so "Main st 5" becomes "Main-st-5". It is a
            // separate variable from the URL-encoded field of the same name.
            String encodedDetail=detail.replace(' ', '-');
            disposable.add(apiService.addNewAddress(apiClient.prepareAddPrivateAddressJSON(name, encodedDetail, String.valueOf(latitude), String.valueOf(longitude), "0-0", 1, String.valueOf(pictureIndex), phoneNumber, preferences.getString("user_name", null)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AppAddress>() {
                        @Override
                        public void onSuccess(AppAddress appAddress) {
                            // Only state 0 counts as success. Any other state closes the wait
                            // dialog and re-enables submit, leaving the form as it is.
                            if (appAddress.getState() == 0) {
                                onResult(true);
                            } else {
                                onResult(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The wait dialog closes and submit comes back first. steelInDataSection
                            // always returns true, so every error then shows the retry dialog. Retry
                            // calls addAddress, which checks the network again before resubmitting.
                            onResult(false);
                            if (steelInDataSection()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AddPrivateAddressActivity.this);
                                View dialogView = getLayoutInflater().inflate(R.layout.dialog_network, null);
                                LinearLayout btncancel = (LinearLayout) dialogView.findViewById(R.id.btncancel);
                                LinearLayout btnretry = (LinearLayout) dialogView.findViewById(R.id.btnretry);
                                builder.setView(dialogView);
                                AlertDialog alertDialog = builder.create();
                                // The retry dialog is shown only while the activity is not
                                // finishing; its button listeners are attached either way.
                                if (!((Activity) context).isFinishing()) {
                                    alertDialog.show();
                                }
                                // Cancel closes the dialog and leaves submit enabled. Retry goes
                                // through addAddress, so a missing network brings up the network
                                // dialog instead.
                                btncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        AddPrivateAddressActivity.this.submitpvaddress.setEnabled(true);
                                    }
                                });
                                btnretry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        addAddress();
                                    }
                                });
                            } else {
                                onResult(true);
                            }

                        }
                    }));
        }

        private boolean steelInDataSection() {
            return true;
        }

        /**
         * addTask is cleared before navigating. Only a true result leads to the address list; a
         * false one closes the wait dialog and re-enables submit.
         */
        private void onResult(Boolean success) {
            addTask = null;
            if (success) {
                showPrivateAdrList();
            } else {
                progressDialog.dismiss();
                submitpvaddress.setEnabled(true);
            }
        }
    }

    /**
     * Sends the cropped picture with the address. It needs croppedImageUri from onCropSuccess and
     * compresses that file before upload; a compression failure is only logged.
     */
    public void uploadFile() {
        File file = new File(croppedImageUri.getPath());
        File compressedFile = null;
        try {
            compressedFile = new Compressor(getApplicationContext()).compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String encodedDetail=detail.replace(' ', '-');
        // Same JSON as the JSON-only request, except that the picture argument is an empty string
        // rather than pictureIndex.
        JsonElement jsonElement = apiClient.prepareAddPrivateAddressJSON(name, encodedDetail, String.valueOf(latitude), String.valueOf(longitude), "0-0", 1, "", phoneNumber, preferences.getString("user_name", null));

        RequestBody titleAddress = RequestBody.create(MediaType.parse("text/plain"), jsonElement.toString());
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", compressedFile.getName(), RequestBody.create(MediaType.parse("image/*"), compressedFile));

        disposable.add(apiService.addNewAddressWithPicture(titleAddress, fileToUpload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppAddress>() {
                    @Override
                    public void onSuccess(AppAddress appAddress) {
                        // Same outcome rules as the task, handled inline: state 0 opens the
                        // address list. Any other state, or an error, dismisses the wait dialog
                        // and re-enables submit, and errors here show no retry dialog.
                        if (appAddress.getState() == 0) {
                            showPrivateAdrList();
                        } else {
                            progressDialog.dismiss();
                            AddPrivateAddressActivity.this.submitpvaddress.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        AddPrivateAddressActivity.this.submitpvaddress.setEnabled(true);
                    }
                }));
    }
}
