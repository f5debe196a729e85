package com.brivania.crepe.miao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.standin.ApiStandIn;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against a fresh API stand-in on the port of api_base_url, with no session left
 * from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MiaoTestCase {
    protected ApiStandIn api;

    @Before
    public void startApi() throws Exception {
        Field dataManager = CentralDataManager.class.getDeclaredField("dataManager");
        dataManager.setAccessible(true);
        dataManager.set(null, null);
        // A ButterKnife click at the end of an earlier test leaves clicks off until its view
        // runs a posted task, which a finished test never does.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        api = ApiStandIn.start(3000, seed());
    }

    protected JsonObject seed() {
        return ApiStandIn.defaultSeed();
    }

    /**
     * The session that a log-in leaves: the token saved and the profile stored.
     */
    protected static void startSession(String username, String password) throws IOException {
        String token = MiaoService.getApiManager().logIn(username, password).execute().body().getAuthToken();
        CentralDataManager.getInstance().setAuthTokenAndRegisterPushNotification(token);
        CentralDataManager.getInstance().setUserProfile(MiaoService.getApiManager().getProfile().execute().body());
    }

    /**
     * The text of the snackbar shown in the activity, or null.
     */
    protected static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Taps an item of the list dialog on screen, such as an issue to report.
     */
    protected static void chooseFromDialog(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Intent awaitStarted(Class<?> activity) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        assertEquals(activity.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds, as the
     * answers of the stand-in arrive.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        fail("Timed out waiting");
    }

    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
    }

    /**
     * Gives the stand-in's and the app's other threads a moment between two turns of the looper.
     */
    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
