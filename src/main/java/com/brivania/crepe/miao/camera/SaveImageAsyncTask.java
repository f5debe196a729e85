/*
 * Writes raw image bytes to a media file from CameraUtils on a background thread. It reports the
 * start, the saved file's URI or an error message to an optional listener on the UI thread. The
 * listener must be set before execute for onTaskStart to reach it.
 */
package com.brivania.crepe.miao.camera;

import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.brivania.crepe.miao.utils.CameraUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageAsyncTask extends AsyncTask<byte[], Void, Uri> {

	private static final String TAG = "SaveImageAsyncTask";
	private SaveImageTaskListener saveImageTaskListener;
	/**
	 * Message used for every failure except a missing output file, which replaces it before it is
	 * reported.
	 */
	private String errorMessage = "Capture Failed";

	/**
	 * With no listener set, the task still writes the file but its result reaches no one.
	 */
	public void setSaveImageTaskListener(SaveImageTaskListener saveImageTaskListener) {
		this.saveImageTaskListener = saveImageTaskListener;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (saveImageTaskListener != null) {
			saveImageTaskListener.onTaskStart();
		}
	}

	@Override
	protected void onPostExecute(Uri fileUri) {
		super.onPostExecute(fileUri);
		if (saveImageTaskListener == null) {
			return;
		}
		if (fileUri == null) {
			saveImageTaskListener.onTaskError(errorMessage);
		} else {
			saveImageTaskListener.onTaskSuccess(fileUri);
		}
	}

	@Override
	protected Uri doInBackground(byte[]... bytes) {
		// Only the first byte array is written; any further arguments are ignored.
		byte[] data = bytes[0];
		if (isCancelled()) {
			return null;
		}

		// Null when no output file could be obtained, which the message below puts down to storage
		// permissions.
		File pictureFile = CameraUtils.getOutputMediaFile(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);

		if (pictureFile == null) {
			Log.d(TAG, "Error creating media file, check storage permissions");
			// Reported once, by onPostExecute on the UI thread.
			errorMessage = "Error creating media file, check storage permissions";
			return null;
		}

		// try-with-resources closes the stream on both success and failure.
		try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
			fos.write(data);
		} catch (FileNotFoundException e) {
			Log.d(TAG, "File not found: " + e.getMessage());
			return null;
		} catch (IOException e) {
			Log.d(TAG, "Error accessing file: " + e.getMessage());
			return null;
		}

		// Only a fully written file is handed on; a failed write ends in onTaskError.
		return Uri.fromFile(pictureFile);
	}

	/**
	 * All three callbacks run on the UI thread, from onPreExecute and onPostExecute.
	 */
	public interface SaveImageTaskListener {
		void onTaskStart();

		void onTaskSuccess(Uri imageUri);

		void onTaskError(String message);
	}

}
