/*
 * Loads images from content Uris as bitmaps and turns them upright. getBitmapFromResult ties the
 * pieces together: decodeBitmap reads the image downsampled, getRotation reads its rotation, and
 * rotate applies that angle. Camera images take their rotation from Exif data, and gallery images
 * from the media store's orientation column. Most read failures end in a null bitmap or a rotation
 * of 0 rather than an exception; getBitmapFromUri is the one path declared to throw IOException.
 */
package com.brivania.crepe.miao.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Utility for loading, and manipulating bitmaps
 */

public class BitmapUtils {

  /**
   * Returns the current orientation of the image.
   * <p>
   * fromCamera parameter is used to determine whether the Uri is from Camera or Gallery.
   *
   * @param fromCamera flag required to classify whether the uri is from Camera or Gallery.
   */

  public static int getRotation(Context context, Uri imageUri, boolean fromCamera) {
    int rotation;

    if (fromCamera) {
      rotation = getRotationFromCamera(context, imageUri);
    } else {
      rotation = getRotationFromGallery(context, imageUri);
    }

    Log.i("BitmapUtils", "Image rotation: " + rotation);
    return rotation;
  }

  /**
   * Retrieves the rotation value of the image from the Camera.
   */

  private static int getRotationFromCamera(Context context, Uri imageFile) {
    // Stays 0 when Exif cannot be read or the tag is missing, and for any orientation other than
    // the three rotations below, such as mirrored ones.
    int rotate = 0;
    try {
      context.getContentResolver().notifyChange(imageFile, null);

      // Reads Exif from the Uri's path, so this expects a Uri whose path is a file on disk.
      ExifInterface exif = new ExifInterface(imageFile.getPath());
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotate = 270;
          break;

        case ExifInterface.ORIENTATION_ROTATE_180:
          rotate = 180;
          break;

        case ExifInterface.ORIENTATION_ROTATE_90:
          rotate = 90;
          break;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return rotate;
  }

  /**
   * Returns the rotation of the image from Gallery.
   */

  private static int getRotationFromGallery(Context context, Uri imageUri) {
    int result = 0;
    String[] columns = {MediaStore.Images.Media.ORIENTATION};

    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(imageUri, columns, null, null, null);

      if (cursor != null && cursor.moveToFirst()) {
        // Takes the orientation column of the first row only and returns the value as stored,
        // without mapping it.
        result = cursor.getInt(cursor.getColumnIndex(columns[0]));
      }

    } catch (Exception e) {
      // swallow the exception
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * Rotates the bitmap by the specified degree.
   */

  public static Bitmap rotate(Bitmap bitmap, int degree) {
    // A null bitmap or a 0 angle returns the input unchanged, so no copy is made.
    if (bitmap != null && degree != 0) {

      Matrix matrix = new Matrix();
      matrix.postRotate(degree);

      // Builds a new bitmap with the rotation applied and filtering on; the input bitmap is left
      // as it was.
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    return bitmap;
  }

  /**
   * Loads a bitmap based on image Uri.
   */

  public static Bitmap decodeBitmap(Context context, Uri imageUri) {
    Bitmap bitmap = null;

    try {
      AssetFileDescriptor fileDescriptor;
      int sampleSize = 1;

      fileDescriptor = context.getContentResolver().openAssetFileDescriptor(imageUri, "r");
      BitmapFactory.Options options = new BitmapFactory.Options();
      // A bounds-only decode fills outWidth and outHeight without allocating pixels, which gives
      // the size used to choose a sample size.
      options.inJustDecodeBounds = true;

      BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

      int[] sampleSizes = new int[]{8, 4, 2, 1};

      // pick the largest sample size that keeps both sides at least 600px
      for (int size : sampleSizes) {
        // Example: a 4000x3000 image gives 500x375 at 8, which is too small, then 1000x750 at 4,
        // which passes, so 4 is used. If no size passes, as for a 500x500 image, the loop ends on
        // the last entry, 1.
        sampleSize = size;
        int sampledWidth = options.outWidth / sampleSize;
        int sampledHeight = options.outHeight / sampleSize;

        if (sampledWidth >= 600 && sampledHeight >= 600) {
          break;
        }
      }

      // Fresh options clear inJustDecodeBounds so this second decode returns real pixels, using
      // the chosen sample size.
      options = new BitmapFactory.Options();
      options.inSampleSize = sampleSize;
      bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

      if (bitmap != null) {
        Log.i("BitmapUtils", "Loaded image with sample size " + options.inSampleSize +
          "\t\tBitmap width: " + bitmap.getWidth() + "\theight: " + bitmap.getHeight());
      }
      fileDescriptor.close();

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return bitmap;
  }

  /**
   * Alternative method to get bitmap from Uri.
   */

  public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
    ParcelFileDescriptor parcelFileDescriptor =
      context.getContentResolver().openFileDescriptor(uri, "r");
    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

    if (fileDescriptor == null) return null;

    Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
    parcelFileDescriptor.close();
    return image;
  }

  public static Bitmap getBitmapFromResult(Context context, Uri returnUri, boolean fromCamera) {
    Bitmap bitmap = BitmapUtils.decodeBitmap(context, returnUri);
    // Decodes first, then rotates by the angle read from the same Uri; the result is null if
    // decoding failed.
    bitmap = BitmapUtils.rotate(bitmap, BitmapUtils.getRotation(context, returnUri, fromCamera));
    return bitmap;
  }
}
