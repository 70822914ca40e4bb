/*
 * Lets the user set a new profile picture from one of three sources offered by a bottom sheet: a
 * gallery image, a camera snapshot or a built-in icon. A gallery or camera choice stores a local
 * filePath and shows a preview, while an icon choice stores its index in selectedPicIndex; either
 * way the upload button becomes visible. The upload runs in the UploadFileToServer AsyncTask. It
 * sends the user name in the URL, plus the index for an icon, or a compressed copy of filePath as
 * a multipart part for a photo. A 200 reply closes the screen; any other outcome shows a warning
 * and re-enables the button.
 */
package com.dorlara.pabepa.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.BottemSheet.AddPicturePrivateAddressBottomSheet;
import com.dorlara.pabepa.Constant.PrivateIcon;
import com.dorlara.pabepa.CropImage.Permissions;
import com.dorlara.pabepa.Helper.AndroidMultiPartEntity;
import com.dorlara.pabepa.Helper.ImageFilePath;
import com.dorlara.pabepa.Helper.Urlmanager;
import com.dorlara.pabepa.R;
import com.bumptech.glide.Glide;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ProfilePictureActivity extends AppCompatActivity implements View.OnClickListener{
    Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call.
     */
    @BindView(R.id.addPictureEditeProfileActivity)
    LinearLayout addPictureUploadActivity;
    @BindView(R.id.ivsetImg)
    CircleImageView imageViewSetPisture;
    @BindView(R.id.ivadd)
    ImageView ivSampleAddPicture;
    @BindView(R.id.btnUpload)
    Button btnUpload;
    @BindView(R.id.progressBarUploadActivity)
    ProgressBar pb_UploadActivity;
    RelativeLayout backToolbarLayout;
    public String url;
    private Uri fileUri; // uri of the image picked from the gallery
    /**
     * Absolute path of the photo to upload. Only the camera and gallery results set it, and
     * uploadFile reads it when selectedPicIndex is 0.
     */
    public String filePath;
    /**
     * 0 means upload the photo at filePath. Any other value is a built-in icon index, sent as the
     * pic parameter with no file attached.
     */
    int selectedPicIndex= 0;
    /**
     * The gallery code is also used as the request code for the WRITE_EXTERNAL_STORAGE permission
     * requests.
     */
    private static final int GALLERY_IMAGE_REQUEST_CODE = 2;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 1;
    /**
     * Checks the system feature flag for a camera; onCreate closes the screen when it is absent.
     */
    private boolean isDeviceSupportCamera() {
        return getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }
    /**
     * Activity.requestPermissions exists only from API 23, hence the annotation. The caller
     * reaches this method from a callback that carries the same annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startGalleryApp() {
        // Opens the picker only when write storage permission is held. Otherwise it requests that
        // permission, and this call shows no picker.
        if (Permissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent();
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the choice to images whose content
            // can be opened as a stream. The result arrives in onActivityResult under the gallery
            // code.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.title_choose_image)), GALLERY_IMAGE_REQUEST_CODE);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Runs the upload off the UI thread and reports the HTTP status back on it. It returns 0 when
     * the request throws before a status is read.
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, Integer> {

        /**
         * Builds the URL, fills the multipart body, posts it with DefaultHttpClient and returns
         * the status code, or 0 on ClientProtocolException or IOException. responseString is
         * filled on every path, but only status leaves the method.
         */
        private int uploadFile() {
            HttpClient httpClient = new DefaultHttpClient();
            String responseString;
            int status = 0;
            sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);

            // Example: with selectedPicIndex 5 the URL ends "&usr=<user_name>&pic=5". With 0 it
            // ends after the user name, and the body carries the photo instead.
            String uploadUrl = Urlmanager.getUrl(ProfilePictureActivity.this, R.string.show_and_edite_prodata) + "&usr=" + sharedPreferences.getString("user_name", null);  //your http url to upload file;
            if (selectedPicIndex != 0)
                uploadUrl = uploadUrl + "&pic=" + String.valueOf(selectedPicIndex);  //your http url to upload file;
            HttpPost httpPost = new HttpPost(uploadUrl);
            try {
                MultipartEntity multiPartEntity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long transferred) {
                                // transferred counts the bytes written so far. totalLength is read
                                // when this fires during execute, after it has been set below, so
                                // 50,000 of 200,000 bytes publishes 25.
                                publishProgress((int) ((transferred / (float) totalLength) * 100));
                            }
                        });
                // Only a user photo is attached. It first goes through Compressor, and the
                // resulting file is sent under the part name "image".
                if (selectedPicIndex == 0) {
                    File sourceFile = new File(filePath);
                    File Compressedfile = new Compressor(getApplicationContext())
                            .compressToFile(sourceFile);
                    multiPartEntity.addPart("image", new FileBody(Compressedfile));
                }
                // Must be read after all parts are added and before execute, because the progress
                // listener divides by it.
                totalLength = multiPartEntity.getContentLength();

                httpPost.setEntity(multiPartEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Only exactly 200 counts as success in onPostExecute; other codes are returned
                // unchanged and treated as failure.
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(httpEntity);
                    status = statusCode;
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                    status = statusCode;
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            return  status;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return uploadFile();
        }

        @Override
        protected void onPostExecute(Integer status) {
            // Status 200 shows the success toast and closes the screen. A status of 0 or any other
            // code shows a warning and re-enables the upload button, so the user can retry with
            // the same selection.
            if(status == 200){
                TastyToast.makeText(ProfilePictureActivity.this, "عکس شما با موفقیت آپلود شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                finish();
            }else{
                TastyToast.makeText(ProfilePictureActivity.this, "لطفا دوباره امتحان کنید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                enableUploadButton();
            }
            super.onPostExecute(status);

        }

        /**
         * Reveals the progress bar on the first update and sets its value, a percentage from 0 to
         * 100.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            {
                pb_UploadActivity.setVisibility(View.VISIBLE);
                pb_UploadActivity.setProgress(values[0]);
            }

        }

        @Override
        protected void onPreExecute() {
            // Resets the bar before the task starts, so a retry begins at 0 rather than at the
            // previous value.
            pb_UploadActivity.setProgress(0);
            super.onPreExecute();
        }
    }

    /**
     * Launches the camera only if some app can handle ACTION_IMAGE_CAPTURE; with no handler the
     * tap does nothing. No EXTRA_OUTPUT is given, so the result carries only a small Bitmap in the
     * "data" extra.
     */
    public void captureImageFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * Byte length of the multipart body. uploadFile writes it on the background thread, and the
     * progress listener reads it.
     */
    long totalLength = 0;
    /**
     * Restores the button after a failed upload, undoing the disable and gray background set in
     * onClick.
     */
    public void enableUploadButton() {
        btnUpload.setEnabled(true);
        btnUpload.setBackground(getResources().getDrawable(R.drawable.greenbuttonformbackground));
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is held or the device is below API 23.
     * Otherwise it starts a permission request with code 1 and returns false, so the caller's
     * bottom sheet is not shown on that tap.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the thumbnail Bitmap is JPEG-encoded at quality 90 and written to a fixed
        // file in the external storage root, replacing any earlier capture. That file becomes
        // filePath for the upload.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                btnUpload.setVisibility(View.VISIBLE);
                ivSampleAddPicture.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= 23) {
                    // Requests write permission before the file below is written to external
                    // storage.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_IMAGE_REQUEST_CODE);
                }
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                File destination = new File(Environment.getExternalStorageDirectory(),
                        "rabiatmp.jpg");
                FileOutputStream fo;
                try {
                    fo = null;
                    try {
                        fo = new FileOutputStream(destination);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                filePath = destination.getAbsolutePath();
                // The preview loads the in-memory Bitmap, not the written file.
                Glide.with(ProfilePictureActivity.this).load(photo).into(imageViewSetPisture);

            }
        }
        // Gallery result: the content Uri drives the preview, while ImageFilePath turns it into a
        // file path for the upload.
        if (requestCode == GALLERY_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                btnUpload.setVisibility(View.VISIBLE);
                ivSampleAddPicture.setVisibility(View.INVISIBLE);
                fileUri = data.getData();
                filePath = ImageFilePath.getPath(this, data.getData());
                Glide.with(ProfilePictureActivity.this).load(fileUri).into(imageViewSetPisture);

            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Starts the upload, then at once disables and grays the button so a second tap cannot
        // start another task while this one runs. enableUploadButton undoes this on failure.
        if (view.getId() == R.id.btnUpload) {
            new ProfilePictureActivity.UploadFileToServer().execute();
            btnUpload.setEnabled(false);
            btnUpload.setBackground(getResources().getDrawable(R.drawable.gray_button_background));
        }
    }
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_picture);
        // Sets up the global ViewPump font interceptor; attachBaseContext wraps this activity's
        // context so ViewPump handles its inflation.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Must follow setContentView so the annotated views can be found in the inflated layout.
        ButterKnife.bind(this);
        context = this;
        backToolbarLayout = (RelativeLayout) findViewById(R.id.fl_BackToolbarActivityPrivateInfo);
        backToolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfilePictureActivity.this.finish();
            }
        });
        // finish() does not return from onCreate, so the listener below is still set before the
        // screen closes.
        if (!isDeviceSupportCamera()) {
            TastyToast.makeText(ProfilePictureActivity.this, "گوشی شما از دوربین پشتیبانی نمی کند!",
                    TastyToast.LENGTH_LONG, TastyToast.ERROR);
            finish();
        }

        addPictureUploadActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom sheet appears only when read permission is already held. On API 23
                // and up, a write permission request is started alongside it.
                if (isStoragePermissionGranted()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_IMAGE_REQUEST_CODE);
                    }
                    AddPicturePrivateAddressBottomSheet addPicturePrivateAddressBottomSheet = new AddPicturePrivateAddressBottomSheet(new AddPicturePrivateAddressBottomSheet.clickOnButton() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onclick(int defaultPicIndex) {
                            // The sheet reports the choice as one int: 0 opens the gallery, 1000
                            // opens the camera, and any other value is a built-in icon index.
                            // Gallery and camera reset selectedPicIndex to 0 so that an earlier
                            // icon choice does not replace the new photo in the upload.
                            if (defaultPicIndex == 0){
                                selectedPicIndex = 0;
                                startGalleryApp();
                            }else if (defaultPicIndex == 1000){
                                selectedPicIndex = 0;
                                captureImageFromCamera();
                            }else{
                                // An icon needs no result round-trip, so the preview and upload
                                // button are updated right here from PrivateIcon.
                                selectedPicIndex = defaultPicIndex;
                                ivSampleAddPicture.setVisibility(View.INVISIBLE);
                                btnUpload.setVisibility(View.VISIBLE);
                                PrivateIcon privateIcon = new PrivateIcon();
                                Glide.with(ProfilePictureActivity.this)
                                        .load(privateIcon.getDefaultIcon(defaultPicIndex))
                                        .into(imageViewSetPisture);
                            }
                        }}, 2);
                    addPicturePrivateAddressBottomSheet.show(getSupportFragmentManager(), addPicturePrivateAddressBottomSheet.getTag());
                }
            }
        });
    }
}
