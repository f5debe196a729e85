/*
 * Runs up to three network steps in a chain, each stored in activeCall. logIn gets a token, and
 * fetchProfile then loads the profile and opens MainActivity on a fresh task. signUp instead
 * checks availability and hands a partial Profile on to RegistrationActivity. Every callback is a
 * LoginCallback, so each one only implements onMiaoResponse, and onStop cancels whatever call is
 * still pending.
 */
package com.brivania.crepe.miao.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.text.MiaoAutoCompleteTextView;
import com.brivania.crepe.miao.base.BaseActivity;
import com.brivania.crepe.miao.dashboard.MainActivity;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.network.MiaoCallback;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.network.responses.AvailabilityResponse;
import com.brivania.crepe.miao.network.responses.LoginResponse;
import com.brivania.crepe.miao.registration.RegistrationActivity;
import com.brivania.crepe.miao.utils.ResponseUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The app's start. With a saved token it goes straight to MainActivity; otherwise it logs in with
 * a username or email and password, or starts sign-up with a username and email.
 */
public class LoginActivity extends BaseActivity {

    private MiaoAutoCompleteTextView etUsername;
    private EditText etEmail;
    private EditText etPassword;
    /**
     * The latest request in flight; each step overwrites it, so onStop cancels only the newest
     * one.
     */
    private Call activeCall;

    public static void startLoginActivityOnNewTask(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Used to come back to login with the back stack emptied; the flags discard every activity
        // in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored token skips the form entirely, and returning before setContentView means no
        // views are built.
        if (!TextUtils.isEmpty(CentralDataManager.getInstance().getAuthToken())) {
            MainActivity.startMainActivityOnNewTask(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        etUsername = findViewById(R.id.etUsername);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(v -> logIn());
        findViewById(R.id.btnSignUp).setOnClickListener(v -> signUp());
    }

    @Override
    protected void onStop() {
        if (activeCall != null) {
            activeCall.cancel();
            activeCall = null;
        }
        super.onStop();
    }

    private void logIn() {
        // The username is trimmed, but the password is sent exactly as typed, so spaces in it
        // count.
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The || stops at the first empty field: with both fields empty, only the username gets
        // the error and the focus.
        if (!isFilled(etUsername, "Please enter your username or email") || !isFilled(etPassword, "Please enter your password")) {
            return;
        }
        activeCall = MiaoService.getApiManager().logIn(username, password);
        activeCall.enqueue(new LoginCallback<LoginResponse>() {
            @Override
            public void onMiaoResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    // The token goes to CentralDataManager before fetchProfile, whose
                    // getApiManager reads the stored token when it builds the client; in the other
                    // order, the profile request would go out without it.
                    CentralDataManager.getInstance().setAuthTokenAndRegisterPushNotification(response.body().getAuthToken());
                    fetchProfile();
                } else {
                    showErrors(response);
                }
            }
        });
    }

    private void fetchProfile() {
        activeCall = MiaoService.getApiManager().getProfile();
        activeCall.enqueue(new LoginCallback<Profile>() {
            @Override
            public void onMiaoResponse(Call<Profile> call, Response<Profile> response) {
                // Only a successful reply moves on; unlike logIn, there is no else branch here.
                if (response.isSuccessful()) {
                    CentralDataManager.getInstance().setUserProfile(response.body());
                    // The new task clears LoginActivity as well, and finish() also ends it
                    // directly.
                    MainActivity.startMainActivityOnNewTask(LoginActivity.this);
                    finish();
                }
            }
        });
    }

    private void signUp() {
        final String username = etUsername.getText().toString().trim();
        final String email = etEmail.getText().toString().trim();
        if (!isFilled(etUsername, "Please enter a username") || !isFilled(etEmail, "Please enter your email")) {
            return;
        }
        activeCall = MiaoService.getApiManager().checkAvailability(username, email);
        activeCall.enqueue(new LoginCallback<AvailabilityResponse>() {
            @Override
            public void onMiaoResponse(Call<AvailabilityResponse> call, Response<AvailabilityResponse> response) {
                if (response.isSuccessful()) {
                    // Becomes the shared user profile with only username and email set; this
                    // activity is not finished, so Back from registration returns here.
                    Profile profile = new Profile();
                    profile.setUsername(username);
                    profile.setEmail(email);
                    CentralDataManager.getInstance().setUserProfile(profile);
                    RegistrationActivity.startRegisterActivity(LoginActivity.this);
                } else {
                    showErrors(response);
                }
            }
        });
    }

    /**
     * Checks the trimmed text, so a field of only spaces counts as empty; in that case it sets the
     * error, moves focus to the field and returns false.
     */
    private boolean isFilled(EditText editText, String error) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError(error);
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * ResponseUtils turns the error response into text, and when that text is empty no toast is
     * shown.
     */
    private void showErrors(Response response) {
        String errors = ResponseUtils.getInstance().getErrorsMessage(response);
        if (!TextUtils.isEmpty(errors)) {
            Toast.makeText(this, errors, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Failures and HTTP status messages are shown as toasts by MiaoCallback.
     */
    private abstract class LoginCallback<T> extends MiaoCallback<T> {
        /**
         * MiaoCallback's messages are shown as toasts in this activity.
         */
        @Override
        protected void makeToast(String errorMsg) {
            Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Left empty, so a failed call changes nothing in this screen and the form stays as it
         * was.
         */
        @Override
        public void onMiaoFailure(Call<T> call, Throwable t) {
        }
    }
}
