/*
 * Lets the user edit a saved private address. onCreate copies the address fields from the
 * launching intent's extras, fills the name, phone and detail fields, and shows the stored
 * picture. The user can pick a contact, a map location, or a picture from the gallery, the camera
 * or built-in icons. Gallery and camera images go through CropActivity, and its result comes back
 * through the registered CropIwaResultReceiver into onCropSuccess. Submit runs edite, which shows
 * the wait dialog and calls editePrivateAdr. That method sends either a JSON-only edit through
 * editePvAdrTask or a multipart upload through uploadFile, chosen by pictureState, and a state of
 * 0 closes the screen.
 */
package com.dorlara.pabepa.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Helper.AndroidMultiPartEntity;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Helper.Urlmanager;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.sdsmdg.tastytoast.TastyToast;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EditePrivateAddressActivity extends AppCompatActivity implements View.OnClickListener, CropIwaResultReceiver.Listener {
    /**
     * Request code for the camera intent. onActivityResult tells results apart by comparing
     * against this code, GALLERY (1), MY_REQUEST_CODE (2) and REQUEST_READ_CONTACTS (79), so these
     * values must stay distinct.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 3;
    public static final int REQUEST_READ_CONTACTS = 79;
    /**
     * Set from the multipart entity's content length in UploadFileToServer and used as the divisor
     * when progress is turned into a percentage.
     */
    long totalBytes = 0;
    /**
     * Last code chosen in the picture bottom sheet. execute sends it as the icon code when it is
     * non-zero and sends an empty string when it is 0.
     */
    long iconCode = 0;
    @BindView(R.id.btncontact)
    Button btncontact;
    @BindView(R.id.definelatllong)
    RelativeLayout getlocation;
    String name;
    String phoneNumber;
    String detail;
    Context context;
    Uri imageUri;
    /**
     * Stays "" until onCropSuccess sets it to "notfree". editePrivateAdr reads it to choose
     * between the JSON edit and the picture upload, and nothing shown here resets it.
     */
    String pictureState = "";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Non-null while a JSON edit is in flight. editePrivateAdr returns early while it is set, and
     * onEditeResult clears it.
     */
    editePvAdrTask task = null;
    PrivateIcon privateIcon;
    private int GALLERY = 1;
    private int MY_REQUEST_CODE = 2;
    String title;
    String address;
    String userName;
    String contactNo;
    String picture;
    long addressCode;
    int categoryCode;
    int parentCode;
    int addressType;
    double longitude;
    double latitude;
    /**
     * These start as the coordinates passed in, copied in showAdrInfo, and the map screen's result
     * replaces them. Both request paths send these values, not latitude and longitude.
     */
    double currentLatitude;
    double currentLongitude;
    @BindView(R.id.etediteprivateadrname)
    EditText pvname;
    @BindView(R.id.etediteprivateadrphone)
    EditText pvphone;
    @BindView(R.id.etediteprivateadraddress)
    EditText pvdetailaddress;
    @BindView(R.id.submiteditepvaddress)
    Button submitpvaddress;
    @BindView(R.id.ivgetpicpvadr)
    CircleImageView framepic;
    @BindView(R.id.addpictext)
    ImageView addpictext;
    /**
     * Registered in init and unregistered in onDestroy. It delivers crop outcomes to onCropSuccess
     * and onCropFailed.
     */
    CropIwaResultReceiver cropReceiver;
    private ApiClient apiClient;
    private CompositeDisposable disposable;
    private ApiService apiService;
    /**
     * Each call to waitDialog() creates this dialog anew, and the result handlers of whichever
     * request ran dismiss it.
     */
    AlertDialog waitDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the ViewPump interceptors configured in onCreate apply to
        // views inflated through this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edite_private_address);
        ButterKnife.bind(this);
        // Installs a ViewPump whose Calligraphy interceptor gives text views the default font
        // named by R.string.app_font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        context=this;

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            title=bundle.getString("Title");
            address=bundle.getString("Address");
            userName=bundle.getString("UserName");
            contactNo=bundle.getString("ContactNo");
            picture=bundle.getString("Picture");
            addressCode=bundle.getLong("AddressCode");
            categoryCode=bundle.getInt("CategoryCode");
            parentCode=bundle.getInt("ParentCode");
            addressType=bundle.getInt("AddressType");
            longitude=bundle.getDouble("Longitude");
            latitude=bundle.getDouble("Latitude");

        }
        // init must run before showAdrInfo, because showAdrInfo uses privateIcon, which init
        // creates, to draw icon pictures.
        init();
        showAdrInfo();
        setupToolbar();

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids matching no branch are ignored.
        if (view.getId() == R.id.submiteditepvaddress) {
            edite();

        } else if (view.getId() == R.id.ivgetpicpvadr) {
            // When storage permission is missing, the check only requests it and returns false, so
            // the first tap opens no sheet and the user must tap again after granting.
            if (isStoragePermissionGranted()) {
                AddPicturePrivateAddressBottomSheet addPictureBottomSheet = new AddPicturePrivateAddressBottomSheet(new AddPicturePrivateAddressBottomSheet.clickOnButton() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onclick(int code) {
                        // The code is stored for execute. A code of 0 opens the gallery, 1000
                        // opens the camera, and any other value is passed to PrivateIcon as an
                        // icon to draw directly.
                        iconCode=code;
                        if (code == 0) {
                            startGalleryApp();
                        } else if (code == 1000) {
                            captureImageFromCamera();
                        } else {
                            // Choosing an icon does not touch pictureState, so if a cropped image
                            // was chosen earlier, submit still takes the upload path.
                            Glide.with(EditePrivateAddressActivity.this).load(privateIcon.getDefaultIcon(code)).into(framepic);
                        }
                    }
                }, 1);
                addPictureBottomSheet.show(getSupportFragmentManager(), addPictureBottomSheet.getTag());
            }

        } else if (view.getId() == R.id.definelatllong) {
            // Hands the current coordinates to the map screen. Its result comes back under
            // MY_REQUEST_CODE and overwrites them.
            Intent intent = new Intent(EditePrivateAddressActivity.this, EditePublicAddressMap.class);
            Bundle bundle=new Bundle();
            bundle.putDouble("lat",currentLatitude);
            bundle.putDouble("lon",currentLongitude);
            intent.putExtras(bundle);
            startActivityForResult(intent, MY_REQUEST_CODE);
        }else if(view.getId()==R.id.toolbar_back){
            onBackPressed();
        }
    }

    private void init() {
        // While a touch on the multi-line detail field is in progress, the parent may not
        // intercept it, so the field scrolls its own text. The lock is released on ACTION_UP, and
        // returning false keeps the EditText's normal touch handling.
        pvdetailaddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.etediteprivateadraddress) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        apiClient = new ApiClient();
        apiService = RetrofitApiClient.getClient(context).create(ApiService.class);
        // Both request paths add their subscriptions here, so onDestroy can dispose any request
        // still running.
        disposable = new CompositeDisposable();
        submitpvaddress.setOnClickListener(this);
        getlocation = (RelativeLayout) findViewById(R.id.definelatllong);
        privateIcon = new PrivateIcon();
        btncontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking with the phone content type returns a URI to a phone data row, which the
                // contacts branch of onActivityResult queries for NUMBER and DISPLAY_NAME. The
                // resolveActivity check skips the launch when no app can handle the pick.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_READ_CONTACTS);
                }
            }
        });
        // Same flow as the picture branch of onClick, bound here to the add-picture image.
        addpictext.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                if (isStoragePermissionGranted()) {
                    AddPicturePrivateAddressBottomSheet addPictureBottomSheet = new AddPicturePrivateAddressBottomSheet(new AddPicturePrivateAddressBottomSheet.clickOnButton() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onclick(int code) {
                            iconCode=code;
                            if (code == 0) {
                                startGalleryApp();
                            } else if (code == 1000) {
                                captureImageFromCamera();
                            } else {
                                Glide.with(EditePrivateAddressActivity.this).load(privateIcon.getDefaultIcon(code)).into(framepic);
                            }
                        }
                    }, 1);
                    addPictureBottomSheet.show(getSupportFragmentManager(), addPictureBottomSheet.getTag());

                }
            }
        });
        // Crop outcomes arrive through this receiver rather than through onActivityResult, because
        // startCropActivity uses startActivity.
        cropReceiver = new CropIwaResultReceiver();
        cropReceiver.setListener(this);
        cropReceiver.register(this);



    }
    private void networkErrorConnection() {
        // The right button retries through edite, which checks the network again. The left button
        // does nothing.
        DialogHelper.showDialogNetwork(this, new DialogHelper.RightClickListener() {
                    @Override
                    public void onClick_() {
                        edite();
                    }
                }, new DialogHelper.LeftClickListener() {
                    @Override
                    public void onClick_() {

                    }
                }
        );
    }
    private void setupToolbar() {

        View toolbar = findViewById(R.id.include_toolbar);
        TextView textView=toolbar.findViewById(R.id.toolbar_title);
        textView.setText(R.string.submit_edite_address);

    }
    private void showAdrInfo(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null) {
            title = bundle.getString("Title");
        }
        // Title is read from the extras again here, and the other fields reuse the values onCreate
        // already copied.
        pvname.setText(title);
        pvdetailaddress.setText(address);
        pvphone.setText(contactNo);
        //show image
        String url=context.getResources().getString(R.string.siteUrl)+context.getResources().getString(R.string.getpic);
        // The server image URL is the site URL, then the getpic path, then the stored picture
        // name.
        String linkUrl=url+picture;

        // An empty picture shows the placeholder. A name containing a dot is loaded as a server
        // file. Otherwise the text before the first underscore is parsed as an icon code, so
        // "12_a" draws privateIcon.getDefaultIcon(12).
        if(picture.equals("")){
            framepic.setImageDrawable(context.getResources().getDrawable(R.drawable.userplaceholderpic));
        }
        else{

            RequestBuilder<Drawable> requestBuilder;
            if(picture.contains(".")) {
                requestBuilder=Glide.with(context).load(linkUrl);
            }
            else{
                String[] iconSplit=picture.split("_");
                int picCode=Integer.valueOf(iconSplit[0]);
                requestBuilder=Glide.with(context).load(privateIcon.getDefaultIcon(picCode));
            }
            requestBuilder.into(framepic);

        }
        // Seeding the current coordinates from the stored ones means a submit without visiting the
        // map keeps the saved location.
        currentLatitude=latitude;
        currentLongitude=longitude;
    }

    public void captureImageFromCamera() {
        // Without EXTRA_OUTPUT, the camera returns only a thumbnail bitmap in the "data" extra,
        // which the camera branch of onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    public void edite() {
        // The wait dialog is shown before editePrivateAdr runs, so every exit from that method
        // must dismiss it.
        if (CheckNetwork.isNetworkAvailable(this))
        {
            waitDialog();
            editePrivateAdr();
        }
        else if (!CheckNetwork.isNetworkAvailable(this)) {
            networkErrorConnection();
        }
    }

    public boolean isStoragePermissionGranted() {
        // From API 23 on, permission is checked at runtime. Below API 23 it is granted at install,
        // so the method returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The request uses code 1, which onRequestPermissionsResult does not act on, so
                // the user repeats the tap after answering.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY && resultCode == RESULT_OK) {
            if (data != null) {
                Uri contentURI = data.getData();
                // The gallery image goes to cropping. The cropped URI arrives later in
                // onCropSuccess, not here.
                startCropActivity(contentURI);
            }

        } else if (requestCode == MY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    // A missing extra yields 0 for that coordinate.
                    currentLatitude = data.getDoubleExtra("lat", 0);

                    currentLongitude = data.getDoubleExtra("lon", 0);
                }
            }
        } else if (requestCode == REQUEST_READ_CONTACTS) {

            if (resultCode == RESULT_OK) {
                Uri contactUri = data.getData();

                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                // The projection asks only for the number and the display name of the picked phone
                // row. The fields are filled only when the cursor has a first row.
                Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int column2 = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    String number = cursor.getString(column);
                    String name = cursor.getString(column2);

                    // The number is normalized before display. For example, "+98 21 1234" becomes
                    // "0 21 1234" and then "0211234" once all whitespace is removed.
                    if( number.contains("+98")){
                        number=number.replace("+98", "0");
                    }
                    if(number.contains(" ")) {
                        number = number.replaceAll("\\s+", "");
                    }

                    pvphone.setText(number);
                    pvname.setText(name);

                }
            }

        } else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 23)
            {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
            File destination = null;
            // The thumbnail is compressed to JPEG at quality 90 and written to a fixed file name
            // on external storage, overwriting any earlier capture. If the write throws, the error
            // is only logged and cropping is still started with that file's URI.
            Bitmap displayImageBitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            displayImageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            destination = new File(Environment.getExternalStorageDirectory(), "rabiatemp.jpg");
            FileOutputStream fo;
            try {
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Uri contentURI = Uri.fromFile(destination);
            startCropActivity(contentURI);


        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startGalleryApp() {
        // Without write permission, the method only requests it with code 1, so the user has to
        // choose the gallery again.
        if (Permissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The case when user has already granted 'WRITE EXTERNAL STORAGE' permission
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*"); // Show only images.
            Intent chooser = Intent.createChooser(intent, getString(R.string.title_choose_image));
            startActivityForResult(chooser, GALLERY);
        } else {
            // Will take care of asking for permission
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_READ_CONTACTS is acted on here. When it is granted, a contact picker opens
        // under the GALLERY request code.
        if (requestCode == REQUEST_READ_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, GALLERY);
            }
        }
    }

    private void startCropActivity(Uri originalUri) {
        // The crop screen is started without a result request. Its outcome comes back as a
        // broadcast to cropReceiver.
        startActivity(CropActivity.callingIntent(this, originalUri));
    }

    private void waitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_wait, null);

        AVLoadingIndicatorView avi = dialogView.findViewById(R.id.avi);
        builder.setView(dialogView);
        waitDialog = builder.create();
        // The dialog is shown only while the activity is not finishing, and any exception from
        // show is swallowed. Making it non-cancelable stops the user from dismissing the wait by
        // touching outside it or pressing back.
        if(!((Activity)context).isFinishing() && !context.isRestricted()) {
            try {
                waitDialog.show();
            }
            catch (Exception e){
            }

        }
        waitDialog.setCancelable(false);
        avi.show();
    }

    /**
     * Holds the name, phone and detail captured at submit time. execute reads the coordinates,
     * iconCode and addressCode from the activity each time it runs, so a retry picks up their
     * current values.
     */
    public class editePvAdrTask {

       private final String name;
        private final String phoneNumber;
        private final String detail;
        editePvAdrTask(String Name, String PhoneNumber, String Detail) {
               name = Name;
               phoneNumber = PhoneNumber;
               detail = Detail;

        }


        public void execute() {
            // A zero icon code is sent as an empty string, and any other code as its decimal text,
            // so 7 becomes "7".
            String iconCodeString="";
            if(iconCode!=0){
                iconCodeString=String.valueOf(iconCode);
            }
            // Builds the JSON edit with type 1 and the constant "0-0". The request runs on the io
            // scheduler and is observed on the main thread so the callbacks can touch views.
            disposable.add(apiService.editeAddress(apiClient.prepareEditeAddressJSON(name, detail, String.valueOf(currentLatitude), String.valueOf(currentLongitude), "0-0", 1,iconCodeString, phoneNumber, addressCode)).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new DisposableSingleObserver<Response2>() {
                        @Override
                        public void onSuccess(Response2 response2) {
                            // A state of 0 counts as success, and any other state is handled as a
                            // failure.
                            if (response2.getState() == 0) {
                                onEditeResult(true);

                            } else {
                                onEditeResult(false);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The wait ends and submit comes back first. steelInDataSection always
                            // returns true, so every error then shows the retry dialog. Retry
                            // re-sends this task's stored name, phone and detail, not the current
                            // field text.
                            onEditeResult(false);
                            if (steelInDataSection()) {
                                DialogHelper.showDialogNetwork(EditePrivateAddressActivity.this, new DialogHelper.RightClickListener() {
                                    @Override
                                    public void onClick_() {
                                        editePvAdrTask.this.execute();
                                    }
                                }, new DialogHelper.LeftClickListener() {
                                    @Override
                                    public void onClick_() {
                                     submitpvaddress.setEnabled(true);
                                    }
                                });
                            }
                        }
                    }));

        }

        private boolean steelInDataSection() {
            return true;
        }
    }
    private void editePrivateAdr() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            // Blocks a second JSON edit while one is in flight. The submit button is also disabled
            // below for the same reason.
            if (task != null) {
                return;
            }
            name = pvname.getText().toString();
            phoneNumber = pvphone.getText().toString();
            detail = pvdetailaddress.getText().toString();
            boolean cancel = false;
            View focusView = null;
            // Only the name is required. Phone and detail may be empty.
            if (TextUtils.isEmpty(name)) {
                TastyToast.makeText(EditePrivateAddressActivity.this, "لطفا عنوان آدرس را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                focusView = pvname;
                cancel = true;
            }
            if (cancel) {
                // edite showed the wait dialog before this check.
                waitDialog.dismiss();
                focusView.requestFocus();
            } else {
                // The button stays disabled until a result handler re-enables it or the screen
                // finishes.
                submitpvaddress.setEnabled(false);
                // With no cropped image chosen, the JSON edit runs and carries iconCode. Otherwise
                // uploadFile sends the image with the fields.
                if (pictureState.equals("")) {
                    task = new editePvAdrTask(name, phoneNumber, detail);
                    task.execute();
                } else {
                    uploadFile();
                }
            }
        }
    }


    @Override
    public void onCropSuccess(Uri croppedUri) {
        // Skips the update when the screen is already finishing, since the crop result can arrive
        // after the user has left.
        if (!this.isFinishing()) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.userplaceholderpic);
            Glide.with(this).load(croppedUri).apply(options).into(framepic);
            // Marking the picture chosen routes the next submit to uploadFile, which reads
            // imageUri.
            pictureState = "notfree";
            imageUri = croppedUri;

        }
    }

    /**
     * A failed crop leaves pictureState and imageUri as they were, so the previous picture choice
     * still applies.
     */
    @Override
    public void onCropFailed(Throwable e) {
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // A crop made later on another screen must not reach this one.
        cropReceiver.unregister(this);
        // A save still running when the user only leaves the screen goes on and ends the wait;
        // it is cancelled here, when the screen goes for good.
        disposable.dispose();
        if (waitDialog != null) {

            waitDialog.dismiss();
            waitDialog = null;
        }

    }


    public void uploadFile() {
        // Reads the cropped image through the path of imageUri, which onCropSuccess set together
        // with pictureState.
        File file = new File(imageUri.getPath());
        // The icon code is sent empty here, so an icon picked earlier is not sent alongside the
        // image.
        JsonElement jsonElement = apiClient.prepareEditeAddressJSON(name, detail,
                String.valueOf(currentLatitude), String.valueOf(currentLongitude),
                "0-0", 1,"", phoneNumber,
                addressCode);

        // The JSON goes as a text/plain part and the image as the form-data part "file", with the
        // file's own name.
        RequestBody stringBody = RequestBody.create(MediaType.parse("text/plain"), jsonElement.toString());
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        disposable.add(apiService.editeAddressWithPicture(stringBody, fileToUpload).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Response2>() {
                    @Override
                    public void onSuccess(Response2 response2) {
                        // On a non-zero state or an error, this path only re-enables submit and
                        // dismisses the wait. It shows no retry dialog, and it never uses task.
                        if (response2.getState() == 0) {

                            TastyToast.makeText(EditePrivateAddressActivity.this, "آدرس شما با موفقیت ویرایش شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                            waitDialog.dismiss();
                            finish();
                        } else {
                            submitpvaddress.setEnabled(true);

                            waitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        submitpvaddress.setEnabled(true);
                        waitDialog.dismiss();

                    }

                }));
    }

    protected void onEditeResult(Boolean result) {
        // Clearing task on both outcomes lets a later submit start a new JSON edit.
        task = null;
        if (result) {
            TastyToast.makeText(EditePrivateAddressActivity.this, "آدرس شما با موفقیت ویرایش شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            waitDialog.dismiss();
            finish();
        } else {
            waitDialog.dismiss();
            submitpvaddress.setEnabled(true);
        }
    }


    @SuppressLint("StaticFieldLeak")
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // updating progress bar value
            progressBar.setProgress(progress[0]);

        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        private String uploadFile() {

            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();


            // The query is built as ac, typ, t, c, lat, lon, addr and mo, appended in that order
            // to the edit URL, and then passed through Urlmanager.prepareUrlPart.
            String typpeS = "&typ=" + 1;
            String addCodeS = "&ac=" + addressCode;
            String titleS = "&t=" + name;
            String lBeginS = "&c=" + "0-0";
            String latS = "&lat=" + currentLatitude;
            String lonS = "&lon=" + currentLongitude;
            String addrS = "&addr=" + detail;
            String modS = "&mo=" + phoneNumber;
            String url = Urlmanager.getUrl(context, R.string.edite_address);
            String part = url + addCodeS + typpeS + titleS + lBeginS + latS + lonS + addrS + modS;
            String params = Urlmanager.prepareUrlPart(part);
            HttpPost httppost = new HttpPost(params);

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {

                    @Override
                    public void transferred(long num) {
                        // Progress is the share of bytes sent times 100, so 5000 of 20000 bytes
                        // gives 25. totalBytes is set before the request runs, so the callbacks
                        // see the real total.
                        publishProgress((int) ((num / (float) totalBytes) * 100));
                    }
                });

                File sourceFile = null;
                sourceFile = new File(imageUri.getPath());
                File compressFile = null;

                // Adding file data to http body


                compressFile = new Compressor(getApplicationContext()).compressToFile(sourceFile);


                entity.addPart("Picture", new FileBody(compressFile));


                totalBytes = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 returns the body. Any other status returns a message text, which
                // onPostExecute cannot parse as JSON.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {

                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                    networkErrorConnection();
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {

            // Only a JSON state of 0 shows the success toast and closes the screen. Any other
            // state leaves the screen open, and non-JSON text is only logged.
            waitDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                int state = jsonObject.getInt("state");
                if (state == 0) {

                    TastyToast.makeText(EditePrivateAddressActivity.this, "آدرس شما با موفقیت ویرایش شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    waitDialog.dismiss();
                    finish();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }
}
