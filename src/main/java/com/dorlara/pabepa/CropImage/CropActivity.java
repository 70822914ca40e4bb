/*
 * Opened through callingIntent, which packs the image Uri under one private key that onCreate
 * reads back. The crop button names a new cache file, hands it to the crop view as the save target
 * and closes the screen right away. Saving the image and delivering the result both happen in the
 * crop library, not in this class.
 */
package com.dorlara.pabepa.CropImage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.pabepa.R;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.File;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Shows the image of the given Uri in a crop view. The crop button saves the cropped image to a
 * new file in the cache directory and closes the screen. The result reaches the caller only
 * through CropIwaResultReceiver (onCropSuccess with the file Uri, or onCropFailed).
 */
public class CropActivity extends AppCompatActivity {

    private static final String EXTRA_URI = "image_uri";

    private CropIwaView cropView;

    /**
     * The intent should be built here, since the extra key is private to this class.
     */
    public static Intent callingIntent(Context context, Uri imageUri) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra(EXTRA_URI, imageUri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.crop_view);
        Uri imageUri = getIntent().getParcelableExtra(EXTRA_URI);
        // The Uri goes straight to the view; a start without the extra hands it null.
        cropView.setImageUri(imageUri);
        findViewById(R.id.btncrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The millisecond timestamp in the name gives each crop its own file, so a later
                // crop does not overwrite an earlier one.
                File destination = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
                // JPEG at quality 90 out of 100; Uri.fromFile gives a file: Uri for the cache
                // path.
                cropView.crop(new CropIwaSaveConfig.Builder(Uri.fromFile(destination))
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setQuality(90)
                        .build());
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
