package com.brivania.crepe.miao.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.brivania.crepe.miao.CentralDataManager;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

  public static void deleteExistingCroppedImage(Context context) {
    String path = CentralDataManager.getInstance().getCurrentCroppedPhotoFilePath();

    // An empty path means no crop is saved. The stored path is cleared only if the delete does not
    // throw.
    if (!TextUtils.isEmpty(path)) {
      // a cropped image had previously been saved, delete it
      deleteDoc(context, path);

      // remove the path from shared prefs
      CentralDataManager.getInstance().saveCurrentCroppedPhotoFilePath("");
    }
  }

  /**
   * Deletes the image at the given path
   */

  private static void deleteDoc(Context context, String filePath) {
    try {
      File file = new File(filePath);

      if (file.exists()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          // KitKat and later delete the file at once; older versions only schedule deletion at VM
          // exit.
          file.delete();
        } else {
          file.deleteOnExit();
        }
      }
    } catch (Throwable t) {
      // Any failure, checked or not, reaches the caller unchanged though none is declared.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the saved image Uri.
   * Saves the returned Bitmap/image from Intent (e.g. photo or cropped image) to the app's files directory
   * and returns the saved Uri
   *
   * @param result return data of the Intent
   */

  public static Uri saveBitmapToFile(Context context, Intent result) throws Exception {
    Uri returnUri = result.getData();
    // fromCamera is false, so the rotation comes from the media store column.
    Bitmap bm = BitmapUtils.getBitmapFromResult(context, returnUri, false);

    // Fixed name: each call replaces the previous copy.
    String filename = "copy_of_selected_gallery_image_miao.png";
    File outputFile = new File(context.getFilesDir(), filename);

    if (outputFile.exists()) {
      // delete the existing copy
      outputFile.delete();
    }

    boolean success = outputFile.createNewFile();

    if (success) {
      // openFileOutput writes into getFilesDir, the same file as outputFile. Compressed as JPEG at
      // quality 100.
      FileOutputStream fos = context.openFileOutput(outputFile.getName(), Context.MODE_PRIVATE);
      bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();

      // recycle the bitmap to free memory, the copy has been saved to the files directory
      bm.recycle();

      return Uri.fromFile(outputFile);
    } else {
      // Null when createNewFile returns false.
      return null;
    }
  }

  // rethrows any throwable, including checked exceptions, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so the original throwable escapes; the RuntimeException return type only
    // lets callers write "throw sneakyThrow(t)".
    throw (T) thrown;
  }
}
