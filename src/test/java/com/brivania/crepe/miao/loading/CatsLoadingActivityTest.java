/*
 * Checks what CatsLoadingActivity shows for each kind of answer to the search upload. The @Before
 * logs in and stores a three-byte file as the current crop. Each test then reshapes the server
 * seed or the crop, builds the activity, and waits for the started web view or the snackbar text.
 * Tests that call api.reset start a new session afterwards.
 */
package com.brivania.crepe.miao.loading;

import static org.junit.Assert.assertEquals;

import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.MiaoTestCase;
import com.brivania.crepe.miao.standin.ApiStandIn;
import com.brivania.crepe.miao.webview.WebViewActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CatsLoadingActivityTest extends MiaoTestCase {
    private static final String NETWORK_ERROR = "Oops, error. Please check your internet connection and try again";

    @Before
    public void logInWithACrop() throws Exception {
        startSession("alice", "meowmeow1");
        cropOf(new byte[]{1, 2, 3});
    }

    private static void cropOf(byte[] content) throws Exception {
        // The loading screen finds the photo through the path saved in CentralDataManager. Each
        // call overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "question_cropped_miao.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        CentralDataManager.getInstance().saveCurrentCroppedPhotoFilePath(file.getPath());
    }

    private static CatsLoadingActivity search() {
        return Robolectric.buildActivity(CatsLoadingActivity.class).setup().get();
    }

    @Test
    public void mathPixUrlOpensTheWebView() throws Exception {
        JsonObject seed = ApiStandIn.defaultSeed();
        // With a mathpix_url in the seed, the search answer carries that URL, and the activity
        // passes it on to WebViewActivity unchanged.
        seed.addProperty("mathpix_url", "http://localhost:3000/mathpix/1");
        api.reset(seed);
        startSession("alice", "meowmeow1");
        search();
        assertEquals("http://localhost:3000/mathpix/1",
                awaitStarted(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void answerWithoutLearningPointsIsAnEmptyResult() throws Exception {
        JsonObject seed = ApiStandIn.defaultSeed();
        // With no learning points in the seed, the answer counts as an empty result and not as an
        // error.
        seed.remove("learning_points");
        api.reset(seed);
        startSession("alice", "meowmeow1");
        CatsLoadingActivity activity = search();
        await(() -> "Empty Result".equals(snackbarText(activity)));
    }

    @Test
    public void refusedUploadAndUnreachableServerShowTheNetworkError() throws Exception {
        // The server refuses an empty crop file. After api.stop the connection fails instead, and
        // both cases show the same network message.
        cropOf(new byte[0]);
        CatsLoadingActivity refused = search();
        await(() -> NETWORK_ERROR.equals(snackbarText(refused)));

        api.stop();
        cropOf(new byte[]{1});
        CatsLoadingActivity offline = search();
        await(() -> NETWORK_ERROR.equals(snackbarText(offline)));
    }

    @Test
    public void noCroppedPhotoSaysSo() {
        // An empty stored path means there is no photo. The snackbar appears and no search reaches
        // the server.
        CentralDataManager.getInstance().saveCurrentCroppedPhotoFilePath("");
        CatsLoadingActivity activity = search();
        await(() -> "Failed to load cropped photo".equals(snackbarText(activity)));
        assertEquals(0, api.searches().size());
    }
}
