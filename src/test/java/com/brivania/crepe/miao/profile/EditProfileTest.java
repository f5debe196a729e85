/*
 * Drives the student and tutor profile editors under Robolectric. Each test starts a session,
 * opens the editor from the settings screen, changes fields, clicks the toolbar save and then
 * reads back what the api object recorded. openEditProfile builds the editor from the intent the
 * settings click starts. pickPhoto and chooseBirthday act out the dialogs and returned results a
 * user would produce. Assertions cover snackbar and toast text and the profile, account and
 * picture data held by api. Tests that need other data or a failing server first reset api with an
 * edited seed or stop it.
 */
package com.brivania.crepe.miao.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.brivania.crepe.miao.MiaoTestCase;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.token.CompletionView;
import com.brivania.crepe.miao.models.TokenObject;
import com.brivania.crepe.miao.settings.SettingsActivity;
import com.brivania.crepe.miao.standin.ApiStandIn;
import com.brivania.crepe.miao.widgets.GenderPicker;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Bitmap work such as eraseColor and compress produce real pixels and
 * bytes, which the photo tests rely on when they compare the upload with the saved file or check
 * that the file is not empty.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest extends MiaoTestCase {
    /**
     * The snackbar text shown after a successful save; both success tests wait on it before
     * reading api.
     */
    private static final String UPDATED = "Profile Updated";

    /**
     * Opens the editor the way a user does, from the settings screen's edit link, so the editor
     * receives the intent that settings builds. The caller names the editor class it expects, and
     * the intent captured for that class is what the returned activity is built from.
     */
    private static <T extends Activity> T openEditProfile(Class<T> editActivity) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tvEditProfile).performClick();
        return Robolectric.buildActivity(editActivity, awaitStarted(editActivity)).setup().get();
    }

    /**
     * Acts out picking a gallery photo. It grants storage permissions, clicks the photo view,
     * takes dialog entry 1 and answers the started intent with a file Uri. The file is a 64 by 64
     * solid red JPEG written to the cache directory before the result is delivered, so it exists
     * when the editor reads it.
     */
    private static void pickPhoto(Activity activity) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ivProfilePhoto).performClick();
        // Index 1 is the entry this path relies on; the camera test takes index 0 instead.
        chooseFromDialog(1);
        Intent pick = nextStarted();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with the file's Uri as data hands the photo to the editor as if the picker had
        // finished.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * The month is zero-based, as DatePicker expects, so (2009, 0, 2) is saved as 2009-01-02 in
     * the first test. The positive button confirms the date, and the short idle lets the resulting
     * update run before the caller continues.
     */
    private static void chooseBirthday(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.btnBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
    }

    @Test
    public void studentEditsProfileWithAPickedPhoto() throws Exception {
        startSession("alice", "meowmeow1");
        EditStudentActivity activity = openEditProfile(EditStudentActivity.class);
        Spinner grade = activity.findViewById(R.id.svGrade);
        // All three parts must hold before any field is edited: the grade adapter is set at
        // position 0 and the single school token is loaded. Only then do the asserts below check
        // values the user set rather than values still loading.
        await(() -> grade.getAdapter() != null && grade.getSelectedItemPosition() == 0
                && ((CompletionView) activity.findViewById(R.id.svSchool)).getObjects().size() == 1);
        assertEquals(1, ((Spinner) activity.findViewById(R.id.svEducationalLevel)).getSelectedItemPosition());

        ((EditText) activity.findViewById(R.id.etFirstName)).setText("Alicia");
        ((GenderPicker) activity.findViewById(R.id.genderPicker)).getChildAt(0).performClick();
        chooseBirthday(activity, 2009, 0, 2);
        pickPhoto(activity);
        activity.findViewById(R.id.tvToolbarSave).performClick();
        // Save finishes asynchronously, so the test waits for the success snackbar before reading
        // api.
        await(() -> UPDATED.equals(snackbarText(activity)));

        JsonObject profile = api.profile("alice");
        assertEquals("Alicia", profile.get("first_name").getAsString());
        assertEquals("male", profile.get("gender").getAsString());
        // Month 0 passed to chooseBirthday appears here as 01.
        assertEquals("2009-01-02", profile.get("birthday").getAsString());
        assertEquals(3, profile.getAsJsonObject("grade").get("id").getAsInt());
        assertEquals(3, profile.getAsJsonObject("school").get("id").getAsInt());
        assertEquals("/uploads/users/1.jpg", profile.get("picture_url").getAsString());
        // The bytes api received for alice must equal the image the editor wrote to
        // profile_image_miao.png, so the upload carries exactly the saved file.
        assertArrayEquals(Files.readAllBytes(new File(activity.getFilesDir(), "profile_image_miao.png").toPath()),
                api.picture("alice"));
    }

    @Test
    public void tutorEditsSubjectsAndLevels() throws Exception {
        startSession("tom", "purrpurr2");
        EditTutorActivity activity = openEditProfile(EditTutorActivity.class);
        CompletionView subjects = activity.findViewById(R.id.svSubject);
        await(() -> subjects.getAdapter() != null && subjects.getObjects().size() == 2);
        // Adds the adapter item at position 3 to the two loaded subjects, which gives the three
        // ids checked below.
        subjects.addObject((TokenObject) subjects.getAdapter().getItem(3));
        CompletionView levels = activity.findViewById(R.id.svEducationalLevel);
        // Removes the first loaded level, which leaves one id in the saved list.
        levels.removeObject(levels.getObjects().get(0));
        ((EditText) activity.findViewById(R.id.etLastName)).setText("Lee");
        // The idle lets the token changes settle before save reads the views.
        idleFor(100);
        activity.findViewById(R.id.tvToolbarSave).performClick();
        await(() -> UPDATED.equals(snackbarText(activity)));

        JsonObject account = api.account("tom");
        assertEquals("Lee", account.get("last_name").getAsString());
        // The list is compared as JSON text, so both the order and the count matter: the two
        // loaded subjects plus the added one give three ids.
        assertEquals("[1,2,4]", account.get("subject_ids").toString());
        assertEquals("[2]", account.get("educational_level_ids").toString());
    }

    @Test
    public void formsCheckTheirFieldsBeforeSaving() throws Exception {
        JsonObject seed = ApiStandIn.defaultSeed();
        // Deleting the gender of the first seeded user makes the gender check fail on the first
        // save.
        seed.getAsJsonArray("users").get(0).getAsJsonObject().remove("gender");
        api.reset(seed);
        startSession("alice", "meowmeow1");
        EditStudentActivity student = openEditProfile(EditStudentActivity.class);
        await(() -> ((Spinner) student.findViewById(R.id.svGrade)).getAdapter() != null);
        student.findViewById(R.id.tvToolbarSave).performClick();
        // The toast is read straight after the click, so this check runs before any request is
        // made.
        assertEquals("Please select your gender", ShadowToast.getTextOfLatestToast());
        CompletionView school = student.findViewById(R.id.svSchool);
        await(() -> school.getObjects().size() == 1);
        // With its only school token removed, the next save stops at the school check.
        school.removeObject(school.getObjects().get(0));
        idleFor(100);
        student.findViewById(R.id.tvToolbarSave).performClick();
        assertEquals("Please enter your school name", ShadowToast.getTextOfLatestToast());

        // Starting a second session in the same test switches to the tutor's editor.
        startSession("tom", "purrpurr2");
        EditTutorActivity tutor = openEditProfile(EditTutorActivity.class);
        CompletionView subjects = tutor.findViewById(R.id.svSubject);
        await(() -> subjects.getObjects().size() == 2);
        subjects.removeObject(subjects.getObjects().get(0));
        subjects.removeObject(subjects.getObjects().get(1));
        idleFor(100);
        tutor.findViewById(R.id.tvToolbarSave).performClick();
        // With the subject tokens removed, save stops with the subject message.
        assertEquals("Please enter your subject", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoStaysShownAndIsSaved() throws Exception {
        startSession("alice", "meowmeow1");
        EditStudentActivity activity = openEditProfile(EditStudentActivity.class);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE, so the editor finds a camera to
        // start when entry 0 is chosen.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(R.id.ivProfilePhoto).performClick();
        chooseFromDialog(0);
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // The camera result carries the bitmap in the "data" extra instead of a Uri.
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("data", photo));

        ImageView shown = activity.findViewById(R.id.ivProfilePhoto);
        // The bitmap behind the shown drawable must not have been recycled after it was saved, so
        // the photo stays visible.
        assertFalse(((BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());
        // A non-zero length shows the captured photo was written to the files directory.
        assertNotEquals(0, new File(activity.getFilesDir(), "profile_image_miao.png").length());
    }

    @Test
    public void leavingWhileLevelsLoadAsksAgainOnReturn() throws Exception {
        startSession("alice", "meowmeow1");
        // The editor is built directly, without the settings screen, so that setup can run inside
        // the lock below.
        ActivityController<EditStudentActivity> controller = Robolectric.buildActivity(EditStudentActivity.class);
        // The stand-in holds its answers until the editor has stopped.
        synchronized (api) {
            controller.setup().pause().stop();
        }
        // This idle runs after the lock is released, so the held answers arrive while the editor
        // is stopped.
        idleFor(300);
        // After the restart the level spinner must get an adapter again, and the editor must not
        // have finished itself.
        controller.start().resume();
        await(() -> ((Spinner) controller.get().findViewById(R.id.svEducationalLevel)).getAdapter() != null);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void failingUploadStopsTheSave() throws Exception {
        startSession("alice", "meowmeow1");
        EditStudentActivity activity = openEditProfile(EditStudentActivity.class);
        await(() -> ((CompletionView) activity.findViewById(R.id.svSchool)).getObjects().size() == 1);
        ((EditText) activity.findViewById(R.id.etFirstName)).setText("Alicia");
        pickPhoto(activity);
        // Stopping api after the photo is picked makes the save fail during the upload.
        api.stop();
        activity.findViewById(R.id.tvToolbarSave).performClick();
        await(() -> "Internet is not available".equals(snackbarText(activity)));
        // The first name is still the seeded Alice, so the failed upload stopped the name change
        // from reaching api.
        assertEquals("Alice", api.profile("alice").get("first_name").getAsString());
    }
}
