/*
 * Base for screens that edit the user's profile and photo: subclasses supply the image view and
 * toolbar, open the photo chooser with createImageDialog and start a save with uploadPhoto.
 * onActivityResult writes a camera or library image to an internal file and remembers it in
 * profilePhotoFile. A save runs as a chain: upload that photo if there is one, then updateProfile
 * sends the fields of the profile held by CentralDataManager, then refreshProfile stores the
 * server's copy back there. Each step keeps its request in activeCall and shares one progress
 * dialog, so onStop can cancel whatever is in flight and close the dialog.
 */
package com.brivania.crepe.miao.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.base.BaseActivity;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.network.MiaoCallback;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.network.RequestHandler;
import com.brivania.crepe.miao.network.responses.BaseResponse;
import com.brivania.crepe.miao.utils.BitmapUtils;
import com.brivania.crepe.miao.utils.ResponseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseEditProfileActivity extends BaseActivity {

    /**
     * Order matters: createImageDialog maps index 0 to the camera and 1 to the library, while
     * "Cancel" at index 2 only closes the list.
     */
    private final CharSequence[] items = {"Take Photo", "Choose from Library",
            "Cancel"};
    /**
     * Null until a picked or taken image is written to disk; while null, uploadPhoto skips the
     * upload and goes straight to updateProfile.
     */
    private File profilePhotoFile;
    /**
     * Overwritten by each step of the save chain, so it always holds the request currently running
     * and onStop cancels only that one.
     */
    private Call activeCall;
    private AlertDialog dialog;
    /**
     * Shown by uploadPhoto and dismissed by whichever step ends the chain; onStop sets it to null,
     * which is why every callback checks for null first.
     */
    private ProgressDialog progressDialog;

    protected abstract ImageView getProfileImageView();

    protected abstract Toolbar getCustomToolbar();

    /**
     * Call only after the subclass has bound its views, since getCustomToolbar returns one of
     * them; the action bar is read after setSupportActionBar so it is this toolbar's bar.
     */
    protected void setupToolbar() {
        setSupportActionBar(getCustomToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle("");
    }

    protected void uploadPhoto() {
        // Indeterminate and not cancelable, so the user cannot close it; only the chain's
        // callbacks or onStop dismiss it.
        progressDialog = ProgressDialog.show(this, "", "Updating profile", true, false);

        if (profilePhotoFile != null) {
            // The upload request is kept in activeCall so onStop can cancel it; the upload sends
            // no profile fields, which follow in updateProfile.
            activeCall = RequestHandler.uploadProfilePic(profilePhotoFile, new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    Log.d("profilePhotoFile", "onResponse: " + response.isSuccessful());
                    if (response.isSuccessful()) {
                        // On success the dialog stays up and the chain moves on to the field
                        // update.
                        updateProfile();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The reply can arrive after the activity has gone, and the snackbar needs
                        // a live view to attach to.
                        if (!isDestroyed()) {
                            snackShort(getProfileImageView(), ResponseUtils.getInstance().getErrorsMessage(response));
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Log.d("profilePhotoFile", "onFailure: " + t.getLocalizedMessage());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (!isDestroyed()) {
                        snackShort(getProfileImageView(), "Internet is not available");
                    }

                }
            });
            Log.d("Miao", "buildProfile: uploadProfilePic");
        } else {
            // No new photo was chosen, so only the profile fields are sent.
            updateProfile();
        }
    }

    /**
     * Reads the profile from CentralDataManager, so a caller must store its edited profile there
     * before starting the save.
     */
    protected void updateProfile() {
        Profile profile = CentralDataManager.getInstance().getUserProfile();

        // Null ids are sent as 0; any other value, including a negative one, is sent unchanged.
        // Example: a null grade id goes out as 0, a grade id of 7 goes out as 7.
        activeCall = MiaoService.getApiManager().updateProfile(profile.getFirst_name(), profile.getLast_name(),
                profile.getGender(), profile.getBirthday(),
                profile.getEducationalLevelId() == null ? 0 : profile.getEducationalLevelId(),
                profile.getEducationalLevelIds(),
                profile.getSchool_id() == null ? 0 : profile.getSchool_id(),
                profile.getSubjectIds(),
                profile.getGrade_id() == null ? 0 : profile.getGrade_id());

        activeCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    // The dialog stays up; refreshProfile closes it when the server copy arrives.
                    refreshProfile();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    snackShort(getProfileImageView(), ResponseUtils.getInstance().getErrorsMessage(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                snackShort(getProfileImageView(), "Internet is not available.");
            }
        });
    }

    private void refreshProfile() {
        // Fetches the profile back from the server so the shared copy is replaced by the server's
        // version after the update.
        activeCall = MiaoService.getApiManager().getProfile();
        activeCall.enqueue(new MiaoCallback<Profile>() {
            @Override
            protected void makeToast(String message) {
                if (!isDestroyed()) {
                    snackShort(getProfileImageView(), message);
                }
            }

            @Override
            public void onMiaoResponse(Call<Profile> call, Response<Profile> response) {
                // This is the last step of the chain, so the dialog closes whatever the outcome.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // Replaces the shared profile that updateProfile read at the start of this
                    // save.
                    CentralDataManager.getInstance().setUserProfile(response.body());
                    if (!isDestroyed()) {
                        snackShort(getProfileImageView(), "Profile Updated");
                    }
                } else {
                    if (!isDestroyed()) {
                        snackShort(getProfileImageView(), ResponseUtils.getInstance().getErrorsMessage(response));
                    }
                }
            }

            @Override
            public void onMiaoFailure(Call<Profile> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isDestroyed()) {
                    snackShort(getProfileImageView(), "Internet is not available");
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Closing the dialog here keeps its window from outliving the activity's visible state;
        // setting it to null makes late callbacks skip it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Cancelling the running step also stops the chain, because each next step is only started
        // from the previous step's success callback.
        if (activeCall != null) {
            activeCall.cancel();
            activeCall = null;
        }

        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // photo taken with the camera, delivered as a bitmap extra
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The camera result carries the image as a bitmap in the "data" extra rather than as a
            // uri.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");

            getProfileImageView().setImageBitmap(imageBitmap);

            try {
                // Both result branches use this same file name, so a newer image replaces the
                // older one and profilePhotoFile refers to a single file.
                File file = new File(getFilesDir(), "profile_image_miao.png");
                // The old file is deleted first so that createNewFile returns true; if creating it
                // fails, the image is shown but never recorded for upload.
                if (file.exists()) {
                    file.delete();
                }

                if (file.createNewFile() && imageBitmap != null) {
                    // openFileOutput with just the name writes to getFilesDir, the same path as
                    // file. The bitmap stays, since the image view draws it.
                    try (FileOutputStream ostream = openFileOutput(file.getName(), Context.MODE_PRIVATE)) {
                        // JPEG at quality 90, written into the file that was just created.
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
                        ostream.flush();
                    }
                    // Set only after the write finishes, so an exception leaves profilePhotoFile
                    // as it was.
                    profilePhotoFile = file;
                }

            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        // image picked from the library, delivered as a content uri
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri imageUri = data.getData();

            try {
                // Decoded separately because Picasso loads into the view on its own, while this
                // bitmap is what gets written to disk.
                Bitmap selectedBitmap = BitmapUtils.decodeBitmap(this, imageUri);
                Picasso.with(this).load(imageUri).fit().centerCrop().into(getProfileImageView());

                File file = new File(getFilesDir(), "profile_image_miao.png");
                if (file.exists()) {
                    file.delete();
                }

                if (file.createNewFile()) {
                    try (FileOutputStream ostream = openFileOutput(file.getName(), Context.MODE_PRIVATE)) {
                        // JPEG at quality 100, unlike the camera branch, which uses 90.
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        ostream.flush();
                    }
                    // Recycled because nothing else draws this bitmap; the view shows Picasso's
                    // own copy.
                    selectedBitmap.recycle();
                    profilePhotoFile = file;
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Only an IOException gets a message to the user; the camera branch only logs its
                // errors.
                snackShort(getProfileImageView(), "Error: Cannot open selected image.");
            }
        }
    }

    protected void createImageDialog() {
        // Closes a dialog that is still open, so repeated taps on the photo never stack two
        // choosers.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose your image")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        if (which == 0) {
                            // Both dispatch methods start an activity whose result arrives in
                            // onActivityResult under the matching request code.
                            dispatchTakePictureIntent();
                        } else if (which == 1) {
                            dispatchPickPictureIntent();
                        }
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

}
