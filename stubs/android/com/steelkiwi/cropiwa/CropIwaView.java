// Stand-in for CropIwaView of the CropIwa library (com.steelkiwi.cropiwa), which no registry serves: shows the
// image loaded by setImageUri fitted into the view with a centred square frame; crop(config) cuts that centred
// square out of the loaded bitmap, saves it to the config's destination and reports the result through
// CropIwaResultReceiver. There is no moving or resizing of the frame.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropIwaView extends View {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private Bitmap bitmap;
    private Throwable loadError;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropIwaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * Loads the image at once (file:// or content:// Uri). A failure is kept and reported by crop().
     */
    public void setImageUri(Uri uri) {
        bitmap = null;
        loadError = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                loadError = new IOException("Cannot decode image " + uri);
            }
        } catch (IOException | RuntimeException e) {
            loadError = e;
        }
        invalidate();
    }

    /**
     * Crops the centred square of the loaded image and writes it to config.getDestination(). Runs on the
     * calling thread; the broadcast reaches CropIwaResultReceiver on the main thread afterwards.
     */
    public void crop(CropIwaSaveConfig config) {
        try {
            if (bitmap == null) {
                throw loadError != null ? loadError : new IllegalStateException("No image loaded");
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap cropped = Bitmap.createBitmap(bitmap,
                    (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            Uri destination = config.getDestination();
            try (OutputStream out = "file".equals(destination.getScheme())
                    ? new FileOutputStream(destination.getPath())
                    : getContext().getContentResolver().openOutputStream(destination)) {
                if (!cropped.compress(config.getCompressFormat(), config.getQuality(), out)) {
                    throw new IOException("Cannot write " + destination);
                }
            }
            CropIwaResultReceiver.onCropCompleted(getContext(), destination);
        } catch (Throwable e) {
            CropIwaResultReceiver.onCropFailed(getContext(), e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bitmap, null, imageRect, null);
        float half = Math.min(w, h) / 2;
        canvas.drawRect(imageRect.centerX() - half, imageRect.centerY() - half,
                imageRect.centerX() + half, imageRect.centerY() + half, framePaint);
    }
}
