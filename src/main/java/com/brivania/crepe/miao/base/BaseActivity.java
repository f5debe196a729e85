/*
 * Shared base for screens that capture or pick images, ask for runtime permissions and swap
 * fragments in flContainer. Each permission check either calls the matching granted hook at once
 * or requests the permission. After a request, onRequestPermissionsResult routes the answer by
 * request code to the granted or denied hook, and subclasses override these hooks. Camera capture
 * and picture picking start activities whose results arrive under REQUEST_IMAGE_CAPTURE and
 * PICK_IMAGE_REQUEST.
 */
package com.brivania.crepe.miao.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.brivania.crepe.miao.R;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These are permission request codes; each must differ from the others so
     * onRequestPermissionsResult can tell the callbacks apart.
     */
    private static final int MY_PERMISSION_STORAGE = 110;
    protected static final int REQUEST_IMAGE_CAPTURE = 1;
    protected static final int PICK_IMAGE_REQUEST = 2;
    private static final int MY_PERMISSION_CAMERA = 109;
    private static final int MY_PERMISSION_MANAGE_DOCUMENTS = 121;

    protected void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starts the camera only if some app can handle the capture intent; otherwise nothing
        // happens and no message is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    protected void dispatchPickPictureIntent() {
        // Double-check permission first
        if (!checkStoragePermission()) {
            Toast.makeText(this, "Error: Storage permission denied.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Dispatch intent
        Intent intent = CropImage.getPickImageChooserIntent(BaseActivity.this, "Pick a picture from Gallery", false, false);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like the back key, so it pops a fragment that
        // switchFragment pushed with addToTransaction true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected void snackShort(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    protected void snackLong(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    protected void snackForever(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).show();
    }

    protected boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    protected void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_CAMERA);
        } else {
            onCameraPermissionGranted();
        }
    }

    protected boolean checkStoragePermission() {
        int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each result is 0 when granted and -1 when denied, so the sum is 0 only when both are
        // granted. For example, write granted and read denied gives -1, which triggers a request
        // for WRITE_EXTERNAL_STORAGE.
        if (permissionWrite + permissionRead != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_STORAGE);
            // False means the answer arrives later through onRequestPermissionsResult, not here.
            return false;
        } else {
            onStoragePermissionGranted();
            return true;
        }
    }

    @TargetApi(19)
    protected void checkManageDocumentPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.MANAGE_DOCUMENTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MANAGE_DOCUMENTS}, MY_PERMISSION_MANAGE_DOCUMENTS);
        } else {
            onManageDocumentPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_CAMERA:
                // Camera permission callback
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraPermissionGranted();
                } else {
                    onCameraPermissionDenied();
                }
                break;
            case MY_PERMISSION_STORAGE:
                // Storage permission callback
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onStoragePermissionGranted();
                } else {
                    onStoragePermissionDenied();
                }
                break;
            case MY_PERMISSION_MANAGE_DOCUMENTS:
                // Manage document permission callback
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onManageDocumentPermissionGranted();
                } else {
                    onManageDocumentPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * In the default hooks, granted and denied do nothing, except camera denial, which shows a
     * toast; subclasses override what they need.
     */
    protected void onCameraPermissionGranted() {
    }

    protected void onCameraPermissionDenied() {
        Toast.makeText(getApplicationContext(), "Camera permission is not granted, this app wont work properly", Toast.LENGTH_SHORT).show();
    }

    protected void onStoragePermissionGranted() {
    }

    protected void onStoragePermissionDenied() {
    }

    protected void onManageDocumentPermissionGranted() {
    }

    protected void onManageDocumentPermissionDenied() {
    }

    public void switchFragment(Fragment fragment, boolean addToTransaction) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // With addToTransaction true, the swap gets slide animations, the last two playing when it
        // is popped, and is pushed to the back stack so back returns to the previous fragment.
        // With false, it replaces the fragment with no way back.
        if (addToTransaction) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.replace(R.id.flContainer, fragment);
        fragmentTransaction.show(fragment);
        // commit only schedules the transaction, so getCurrentFragment may still return the old
        // fragment right after this call.
        fragmentTransaction.commit();
    }

    public Fragment getCurrentFragment() {
        // Returns whatever fragment sits in flContainer, or null if none has been added.
        return getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

}
