/*
 * Runs the back-camera preview and sends each captured or picked photo on to CropActivity.
 * onResume calls checkCameraPermission, and the camera is opened only in the
 * onCameraPermissionGranted override. onPause releases it, so the Camera field is non-null only
 * between those two points. A shutter press hands the JPEG bytes to a SaveImageAsyncTask, with
 * this activity as its listener, and success opens CropActivity with the saved Uri. A gallery
 * result is first copied by FileUtils and then goes the same way.
 */
package com.brivania.crepe.miao.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.base.BaseActivity;
import com.brivania.crepe.miao.bookmark.BookmarkFragment;
import com.brivania.crepe.miao.camera.CropActivity;
import com.brivania.crepe.miao.camera.SaveImageAsyncTask;
import com.brivania.crepe.miao.profile.AccountFragment;
import com.brivania.crepe.miao.settings.SettingsActivity;
import com.brivania.crepe.miao.utils.DialogUtils;
import com.brivania.crepe.miao.utils.FileUtils;
import com.brivania.crepe.miao.utils.PreferencesUtils;

/**
 * The camera screen and hub: a back-camera preview whose shutter or gallery pick leads to
 * CropActivity, and toolbar buttons for bookmarks, the account and settings.
 */
public class MainActivity extends BaseActivity implements SaveImageAsyncTask.SaveImageTaskListener {

    /**
     * The surface the camera preview draws on, looked up once in onCreate.
     */
    private SurfaceView svCameraPreview;
    /**
     * The open camera, or null when none is held; takePicture checks for null, and null is also
     * what lets onCameraPermissionGranted open it again.
     */
    private Camera camera;

    public static void startMainActivityOnNewTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity already in the task, so MainActivity
        // becomes its only screen and Back leaves the app; LoginActivity calls this after a login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Clears the title text the action bar would otherwise show.
        getSupportActionBar().setTitle("");

        svCameraPreview = findViewById(R.id.svCameraPreview);
        findViewById(R.id.btnShutter).setOnClickListener(v -> takePicture());
        findViewById(R.id.btnGallery).setOnClickListener(v -> dispatchPickPictureIntent());
        // Bookmarks and account replace the content through the inherited switchFragment, while
        // settings opens as its own activity.
        findViewById(R.id.btnBookmarks).setOnClickListener(v -> switchFragment(BookmarkFragment.Factory.newInstance(), true));
        findViewById(R.id.btnAccount).setOnClickListener(v -> switchFragment(AccountFragment.newInstance(), true));
        findViewById(R.id.btnSettings).setOnClickListener(v -> SettingsActivity.startSettingsActivity(this));

        showFirstCameraTutorial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, because onPause gives the camera up and it has to be opened again.
        checkCameraPermission();
    }

    @Override
    protected void onPause() {
        // The camera is freed on every pause, and the field goes back to null.
        releaseCamera();
        super.onPause();
    }

    /**
     * The flag is set on dismiss, so the tutorial shows until it is first dismissed.
     */
    private void showFirstCameraTutorial() {
        if (!PreferencesUtils.hasViewedFirstCameraTutorial()) {
            Dialog dialog = DialogUtils.createFirstCameraTutorialDialog(this);
            dialog.setOnDismissListener(d -> PreferencesUtils.setHasViewedFirstCameraTutorial());
            dialog.show();
        }
    }

    @Override
    protected void onCameraPermissionGranted() {
        // Returns early if a camera is already open, so a repeated grant never opens a second one,
        // and also if the device reports no camera hardware.
        if (camera != null || !checkCameraHardware(this)) {
            return;
        }
        try {
            // Opening fails if the camera is in use or missing, and setting the preview display
            // can throw as well; both cases land in the catch.
            camera = Camera.open();
            SurfaceHolder holder = svCameraPreview.getHolder();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Releases a half-opened camera so the field does not stay set to a camera that has no
            // preview.
            releaseCamera();
            Toast.makeText(this, "Camera is not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and the field is nulled so later calls see no
            // camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void takePicture() {
        if (camera == null) {
            Toast.makeText(this, "Camera is not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // The third callback receives the JPEG bytes; saving is left to SaveImageAsyncTask, which
        // reports back through the listener methods below.
        camera.takePicture(null, null, (data, cam) -> {
            SaveImageAsyncTask task = new SaveImageAsyncTask();
            task.setSaveImageTaskListener(this);
            task.execute(data);
        });
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public void onTaskSuccess(Uri imageUri) {
        // CropActivity works on the Uri of the saved file, not on the raw bytes.
        CropActivity.startCropActivity(this, imageUri);
    }

    @Override
    public void onTaskError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for this activity's own request that carries a Uri goes on; a
        // cancelled pick or an empty result is dropped without a message.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The picked image is copied to a file first and the copy's Uri goes to cropping;
                // a null Uri stops silently, and any exception becomes a toast.
                Uri savedUri = FileUtils.saveBitmapToFile(this, data);
                if (savedUri != null) {
                    CropActivity.startCropActivity(this, savedUri);
                }
            } catch (Exception e) {
                Toast.makeText(this, "Error: Cannot open selected image.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
