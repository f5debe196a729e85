/*
 * Covers the login screen's paths against the ApiStandIn server: the launcher entry, logging in by
 * email, staying logged in, logging out from settings, rejected input, and a 401 answer. logIn
 * fills a freshly built LoginActivity and presses the button. status sends a raw HTTP request with
 * a token, so a test can check on the server side whether that token still works. Tests wait on
 * started intents and toasts because the calls finish on other threads.
 */
package com.brivania.crepe.miao.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.MiaoTestCase;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.text.MiaoAutoCompleteTextView;
import com.brivania.crepe.miao.dashboard.MainActivity;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.network.MiaoCallback;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.settings.SettingsActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivityTest extends MiaoTestCase {

    /**
     * Each call builds a new LoginActivity, so several log-ins in one test never share a screen.
     */
    private LoginActivity logIn(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MiaoAutoCompleteTextView) activity.findViewById(R.id.etUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /**
     * Sends the token with the Token scheme in the Authorization header. The code is 200 while the
     * server accepts the token and 401 once it doesn't.
     */
    private static int status(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:3000/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Token " + token);
        return connection.getResponseCode();
    }

    @Test
    public void launcherIsTheLoginForm() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull((MiaoAutoCompleteTextView) activity.findViewById(R.id.etUsername));
        assertNotNull((EditText) activity.findViewById(R.id.etPassword));
        assertNotNull(activity.findViewById(R.id.btnLogin));
    }

    @Test
    public void logsInWithEmailToMainActivityAndStaysLoggedIn() throws Exception {
        logIn("alice@example.com", "meowmeow1");
        awaitStarted(MainActivity.class);
        // Logging in by email still stores the profile under its username.
        assertEquals("alice", CentralDataManager.getInstance().getUserProfile().getUsername());
        String token = CentralDataManager.getInstance().getAuthToken();
        assertEquals(200, status("users/me.json", token));
        // The log-in also registers the device's Firebase token with the server. That finishes
        // after MainActivity starts, hence the wait.
        await(() -> api.deviceTokens("alice").contains(FirebaseInstanceId.getInstance().getToken()));

        // With a token stored, a new LoginActivity finishes at once and starts MainActivity, so
        // the session survives a restart.
        LoginActivity restarted = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(restarted.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logOutFromSettingsClearsTheSession() throws Exception {
        logIn("alice", "meowmeow1");
        awaitStarted(MainActivity.class);
        String token = CentralDataManager.getInstance().getAuthToken();
        await(() -> !api.deviceTokens("alice").isEmpty());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Log-out empties the stored token and the profile's username. The server then rejects the
        // old token with 401 and drops the device token.
        settings.findViewById(R.id.tvLogOut).performClick();
        awaitStarted(LoginActivity.class);
        assertEquals("", CentralDataManager.getInstance().getAuthToken());
        assertNull(CentralDataManager.getInstance().getUserProfile().getUsername());
        assertEquals(401, status("users/me.json", token));
        await(() -> api.deviceTokens("alice").isEmpty());
    }

    @Test
    public void wrongPasswordEmptyFieldAndNoServerKeepTheLoginScreen() throws Exception {
        logIn("alice", "wrongpassword");
        await(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));

        // An empty username is caught on the device and shown as an error on the field.
        LoginActivity empty = logIn("", "meowmeow1");
        assertEquals("Please enter your username or email",
                ((EditText) empty.findViewById(R.id.etUsername)).getError().toString());

        // With the server stopped the request fails. No activity starts and no token is stored.
        api.stop();
        logIn("alice", "meowmeow1");
        await(() -> "Oops, error. Please check your internet connection and try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        assertEquals("", CentralDataManager.getInstance().getAuthToken());
    }

    @Test
    public void unauthorizedAnswerLogsOut() {
        // The server doesn't recognise this token, so the profile request is answered with 401.
        CentralDataManager.getInstance().setAuthTokenAndRegisterPushNotification("revoked");
        // The callback's overrides do nothing, so the redirect to the login screen comes from
        // MiaoCallback's own handling of the 401.
        MiaoService.getApiManager().getProfile().enqueue(new MiaoCallback<Profile>() {
            @Override
            protected void makeToast(String errorMsg) {
            }

            @Override
            public void onMiaoResponse(Call<Profile> call, Response<Profile> response) {
            }

            @Override
            public void onMiaoFailure(Call<Profile> call, Throwable t) {
            }
        });
        Intent started = awaitStarted(LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK clears the task, so back can't return to a screen of the old
        // session. The token is emptied, but a profile object still remains.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", CentralDataManager.getInstance().getAuthToken());
        assertNotNull(CentralDataManager.getInstance().getUserProfile());
    }
}
