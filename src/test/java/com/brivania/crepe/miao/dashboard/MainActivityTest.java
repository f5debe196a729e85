/*
 * Drives the camera flow end to end under Robolectric against the ApiStandIn server. A gallery
 * pick or shutter press on MainActivity leads to CropActivity, whose done button writes the crop
 * and starts CatsLoadingActivity, which uploads it and opens the search results. Robolectric
 * records started activities instead of launching them, so each test builds the next activity by
 * hand from the recorded intent. The failure tests block file paths and check the resulting toast.
 */
package com.brivania.crepe.miao.dashboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.MiaoTestCase;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.camera.CropActivity;
import com.brivania.crepe.miao.loading.CatsLoadingActivity;
import com.brivania.crepe.miao.models.Question;
import com.brivania.crepe.miao.results.QuestionsSearchResultActivity;
import com.brivania.crepe.miao.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends MiaoTestCase {

    @Before
    public void logInWithCamera() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        startSession("alice", "meowmeow1");
    }

    /**
     * Writes a 120x80 solid blue JPEG in the cache directory as the question photo. Each call
     * rewrites the same file.
     */
    private static File questionImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void pickedImageIsCroppedUploadedAndAnswered() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnGallery).performClick();
        // The gallery button starts a chooser. Its result is fed back by hand, with the image
        // file's URI as the picked data.
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(questionImage())));
        Intent crop = awaitStarted(CropActivity.class);
        // MainActivity finishes once it hands the photo over to the crop screen.
        assertTrue(main.isFinishing());

        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        ImageView cropView = cropActivity.findViewById(R.id.cropImageView);
        // The crop view gets its image asynchronously, so the test waits for a drawable before
        // pressing done.
        await(() -> cropView.getDrawable() != null);
        cropActivity.findViewById(R.id.ibDone).performClick();
        Intent loading = awaitStarted(CatsLoadingActivity.class);
        File cropped = new File(CentralDataManager.getInstance().getCurrentCroppedPhotoFilePath());
        // The crop is saved in the files directory under a fixed name, whatever the name of the
        // source image.
        assertEquals(new File(cropActivity.getFilesDir(), "question_cropped_miao.jpg"), cropped);

        Robolectric.buildActivity(CatsLoadingActivity.class, loading).setup();
        // The seeded answer carries three questions and two learning points, and this search gets
        // id 1.
        Intent results = awaitStarted(QuestionsSearchResultActivity.class);
        ArrayList<Question> questions = results.getParcelableArrayListExtra("extra_questions_list");
        assertEquals(3, questions.size());
        assertEquals(2, results.getParcelableArrayListExtra("extra_learning_points_list").size());
        assertEquals(1, results.getIntExtra("extra_search_id", -1));
        // Entry 1 of api.searches() holds the bytes the server received, which must match the
        // cropped file byte for byte.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), api.searches().get(1));

        // Deleting the crop also resets the stored path to an empty string.
        FileUtils.deleteExistingCroppedImage(cropActivity);
        assertFalse(cropped.exists());
        assertEquals("", CentralDataManager.getInstance().getCurrentCroppedPhotoFilePath());
    }

    @Test
    public void cropThatCannotBeSavedStaysOnTheCropScreen() throws Exception {
        // A folder under the crop's file name keeps the crop from being written.
        File blocked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "question_cropped_miao.jpg");
        new File(blocked, "in-use").mkdirs();
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class,
                new Intent().putExtra(CropActivity.EXTRA_PHOTO_URI, Uri.fromFile(questionImage()))).setup().get();
        ImageView cropView = cropActivity.findViewById(R.id.cropImageView);
        await(() -> cropView.getDrawable() != null);
        cropActivity.findViewById(R.id.ibDone).performClick();
        await(() -> "Could not save the cropped image".equals(ShadowToast.getTextOfLatestToast()));
        // No activity starts when the crop can't be written, so the user stays on the crop screen.
        assertNull(nextStarted());
    }

    @Test
    public void shutterReportsAPhotoThatCannotBeSavedOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A file where the Miao folder belongs: the photo can't be written into it.
        File miao = new File(pictures, "Miao");
        miao.createNewFile();
        main.findViewById(R.id.btnShutter).performClick();
        await(() -> "Capture Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());

        // Pictures on storage where no folder can be made: the Miao folder can't be made.
        miao.delete();
        // The Pictures directory can only be deleted because the Miao file was removed first. This
        // frees its path for the symbolic link.
        pictures.delete();
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc/self"));
        main.findViewById(R.id.btnShutter).performClick();
        await(() -> "Error creating media file, check storage permissions".equals(ShadowToast.getTextOfLatestToast()));
        // The extra idle lets any late toast appear, so a count of two shows that each failure was
        // reported once.
        idleFor(300);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void shutterSavesThePhotoForCropping() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnShutter).performClick();
        Intent crop = awaitStarted(CropActivity.class);
        Uri photo = crop.getParcelableExtra(CropActivity.EXTRA_PHOTO_URI);
        // The photo file exists before the crop screen is started, and the extra carries its file
        // URI.
        assertTrue(new File(photo.getPath()).exists());
    }

    /**
     * Builds the activity twice with the same intent. The first build must show a tutorial dialog.
     * After that dialog is dismissed and the looper idles, the second build must show no new
     * dialog, so the latest dialog is still the first one.
     */
    private static void assertShownOnce(Class<? extends android.app.Activity> activity, Intent intent) {
        Robolectric.buildActivity(activity, intent).setup();
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.dismiss();
        idleFor(100);
        Robolectric.buildActivity(activity, intent).setup();
        assertEquals(tutorial, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cameraTutorialsShowOnce() throws Exception {
        assertShownOnce(MainActivity.class, null);
        // MainActivity needs no intent, but CropActivity needs a photo URI, so a fresh question
        // image is passed.
        assertShownOnce(CropActivity.class, new Intent().putExtra(CropActivity.EXTRA_PHOTO_URI, Uri.fromFile(questionImage())));
    }
}
