/*
 * Stand-in for the image cropper library's view, which no registry here serves: it shows the image
 * it is given and crops it to its crop window, which is the whole image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends AppCompatImageView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The crop window is the whole image, so there is never anything to zoom to.
     */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /**
     * Decodes the image off the main thread, then shows it.
     */
    public void setImageUriAsync(final Uri uri) {
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
                if (decoded == null) {
                    error = new IOException("Cannot decode " + uri);
                }
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final Exception failure = error;
            mainHandler.post(() -> {
                bitmap = result;
                setImageBitmap(result);
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }).start();
    }

    /**
     * Copies the crop window off the main thread and hands it to the listener as a bitmap, with
     * no uri.
     */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        new Thread(() -> {
            final CropResult result = source == null
                    ? new CropResult(null, new IllegalStateException("No image is set"))
                    : new CropResult(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight()), null);
            mainHandler.post(() -> {
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(this, result);
                }
            });
        }).start();
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return null;
        }

        public Exception getError() {
            return error;
        }
    }
}
