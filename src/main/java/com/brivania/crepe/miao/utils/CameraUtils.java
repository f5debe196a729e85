package com.brivania.crepe.miao.utils;

import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Only builds paths under Pictures/Miao; the media file itself is not created.
 */
public class CameraUtils {

  /**
   * Returns a new file for a photo or video in the Miao pictures directory.
   * Creates a Miao directory, if one does not exist
   *
   *
   * @param type type of the media: MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE for a photo,
   *             MEDIA_TYPE_VIDEO for a video
   */

  public static File getOutputMediaFile(int type) {

    // To be safe, you should check that the SDCard is mounted
    // using Environment.getExternalStorageState() before doing this.

    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
      Environment.DIRECTORY_PICTURES), "Miao");

    // Create the storage directory if it does not exist
    if (!mediaStorageDir.exists()) {
      if (!mediaStorageDir.mkdirs()) {
        Log.d("Miao", "failed to create directory");
        // Null when the directory can't be made; callers must check.
        return null;
      }
    }

    // Create a media file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());

    File mediaFile;
    if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
      mediaFile = new File(mediaStorageDir.getPath() + File.separator +
        "IMG_" + timeStamp + ".jpg");
    } else if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
      mediaFile = new File(mediaStorageDir.getPath() + File.separator +
              "VID_" + timeStamp + ".mp4");
    }  else {
      // Any other type gives null.
      return null;
    }

    return mediaFile;
  }
}
