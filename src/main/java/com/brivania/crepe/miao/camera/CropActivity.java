/*
 * Shows the photo whose URI arrives in the intent inside a cropping view, with one button to crop
 * and one to go back. When the crop finishes it stores the cropped file's path in
 * CentralDataManager and opens CatsLoadingActivity. If the crop result holds a bitmap instead of a
 * URI, the inner task first writes that bitmap to a JPEG in the app's private files directory, and
 * the path is stored when that task finishes. A tutorial dialog appears until it has been
 * dismissed once. onDestroy detaches the view's listeners and cancels a pending save.
 */
package com.brivania.crepe.miao.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.loading.CatsLoadingActivity;
import com.brivania.crepe.miao.utils.DialogUtils;
import com.brivania.crepe.miao.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class CropActivity extends AppCompatActivity implements CropImageView.OnCropImageCompleteListener {

	@BindView(R.id.cropImageView)
	CropImageView cropImageView;
	@BindView(R.id.ibDone)
	ImageButton ibDone;
	@BindView(R.id.ibCross)
	ImageButton ibCross;

	/**
	 * Intent extra key: startCropActivity writes it and initViews reads it back as a Uri.
	 */
	public static final String EXTRA_PHOTO_URI = "photo_uri";
	private ProgressDialog progressDialog;
	/**
	 * Kept so onDestroy can cancel a save that is still running.
	 */
	private SaveCroppedImageAsync saveCroppedImageAsync;
	private Uri lastPhotoUri;

	/**
	 * Finishing the caller removes it from the back stack, so leaving the crop screen does not
	 * return to it.
	 */
	public static void startCropActivity(Activity activity, Uri photoUri) {
		Intent cropIntent = new Intent(activity, CropActivity.class);
		cropIntent.putExtra(EXTRA_PHOTO_URI, photoUri);
		activity.startActivity(cropIntent);
		activity.finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		ButterKnife.bind(this);
		initViews();
		showSecondCameraTutorial();
	}

	private void initViews() {
		// Null when the activity was started without the extra, for example not through
		// startCropActivity.
		lastPhotoUri = getIntent().getParcelableExtra(EXTRA_PHOTO_URI);
		if (lastPhotoUri == null) {
			Toast.makeText(this, "No photo captured", Toast.LENGTH_SHORT).show();
			finish();
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Cropping...");
		progressDialog.setIndeterminate(true);
		cropImageView.setOnCropImageCompleteListener(this);
		cropImageView.setAutoZoomEnabled(false);
		// Loading is asynchronous, so the image may appear after onCreate has returned.
		cropImageView.setImageUriAsync(lastPhotoUri);

		ibDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The result comes back through onCropImageComplete, registered as the listener
				// above.
				cropImageView.getCroppedImageAsync();
			}
		});
		ibCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void showSecondCameraTutorial() {
		// The flag is only set when the dialog is dismissed, so a dialog that is never dismissed
		// shows again next time.
		if (!PreferencesUtils.hasViewedSecondCameraTutorial()) {
			Dialog dialog = DialogUtils.createSecondCameraTutorialDialog(this);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					PreferencesUtils.setHasViewedSecondCameraTutorial();
				}
			});
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		if (cropImageView != null) {
			// Clearing the listeners stops an image load or crop that is still running from
			// calling back into this destroyed activity.
			cropImageView.setOnSetImageUriCompleteListener(null);
			cropImageView.setOnCropImageCompleteListener(null);
		}

		if (saveCroppedImageAsync != null) {
			// doInBackground checks isCancelled only before it starts writing, so a cancel during
			// the write still lets the file be written.
			saveCroppedImageAsync.cancel(true);
			saveCroppedImageAsync = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
		if (result.isSuccessful()) {
			// A missing URI means the crop is only held as a bitmap, so it is saved to disk first;
			// both branches end with a file path stored for the loading screen.
			if (result.getUri() == null) {
				saveCroppedImageAsync = new SaveCroppedImageAsync();
				saveCroppedImageAsync.execute(result.getBitmap());
			} else {
				CentralDataManager.getInstance().saveCurrentCroppedPhotoFilePath(result.getUri().getPath());
				startActivity(new Intent(this, CatsLoadingActivity.class));
			}
		} else {
			Toast.makeText(this, "Load Crop Result Error: " + result.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inner, not static, because it uses the activity's progress dialog, getFilesDir and
	 * openFileOutput.
	 */
	private class SaveCroppedImageAsync extends AsyncTask<Bitmap, Void, Uri> {

		private WeakReference<ProgressDialog> progressDialogWeakReference;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogWeakReference = new WeakReference<>(progressDialog);
			if (progressDialogWeakReference.get() != null) {
				progressDialogWeakReference.get().show();
			}
		}

		@Override
		protected void onPostExecute(final Uri result) {
			super.onPostExecute(result);
			progressDialogWeakReference.get().dismiss();
			// Null when the crop could not be saved; the user stays here to try again.
			if (result == null) {
				Toast.makeText(CropActivity.this, "Could not save the cropped image", Toast.LENGTH_SHORT).show();
				return;
			}
			CentralDataManager.getInstance().saveCurrentCroppedPhotoFilePath(result.getPath());
			Intent intent = new Intent(CropActivity.this, CatsLoadingActivity.class);
			startActivity(intent);
		}

		@Override
		protected Uri doInBackground(Bitmap... bitmaps) {
			try {
				if (isCancelled()) {
					return null;
				}

				Bitmap bitmap = bitmaps[0];
				// The name is fixed, so each crop replaces the previous one; deleting it first
				// lets createNewFile return true.
				File destination = new File(getFilesDir(), "question_cropped_miao.jpg");
				if (destination.exists()) {
					destination.delete();
				}
				if (destination.createNewFile()) {
					// openFileOutput writes into getFilesDir under the given name, which is the
					// same file as destination.
					FileOutputStream fout = openFileOutput(destination.getName(), Context.MODE_PRIVATE);
					// Quality 100 on a 0 to 100 scale, so JPEG compression loss is kept as low as
					// possible.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					fout.flush();
					fout.close();
					// Recycled once compressed, because this bitmap is not used again.
					bitmap.recycle();
					return Uri.fromFile(destination);
				}
			} catch (Exception e) {
				// Any failure falls through to return null, which onPostExecute reports with a
				// toast.
				e.printStackTrace();
			}

			return null;
		}
	}
}
