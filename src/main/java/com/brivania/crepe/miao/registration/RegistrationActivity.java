/*
 * Hosts the sign-up flow. It opens on the password page, gives pages a toolbar with a back arrow
 * and a shared top-right button, and sends the final sign-up from the profile the pages have
 * filled in. onDoneClicked checks the country and fetches educational levels when the profile has
 * none, choosing defaults from them. It then calls doRegistration, which posts the sign-up; on
 * success it stores the auth token and restarts the app at the splash screen. Only one request is
 * held in activeCall, and onStop cancels it, so leaving the screen abandons whichever step is
 * running.
 */
package com.brivania.crepe.miao.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.base.BaseActivity;
import com.brivania.crepe.miao.models.EducationalLevel;
import com.brivania.crepe.miao.models.Grade;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.models.School;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.network.responses.LoginResponse;
import com.brivania.crepe.miao.onboarding.SplashActivity;
import com.brivania.crepe.miao.utils.ResponseUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnToolbarRight)
    Button btnRight;

    /**
     * The request in flight, used first by the levels lookup and then by the sign-up; kept so
     * onStop can cancel it.
     */
    private Call activeCall;
    /**
     * Shared by both steps; each callback dismisses it only if it is still showing.
     */
    private ProgressDialog progressDialog;


    public static void startRegisterActivity(Activity activity) {
        Intent intent = new Intent(activity, RegistrationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        initViews();

        // Only on a fresh start; after recreation the fragment manager restores the pages already
        // shown.
        if (savedInstanceState == null) {
            switchFragment(RegistrationPasswordFragment.Factory.newInstance(), false);
        }
    }

    @Override
    protected void onStop() {
        // A cancelled Retrofit call reports through onFailure, so the pending callback ends in its
        // failure branch, never its success branch.
        if (activeCall != null) {
            activeCall.cancel();
            activeCall = null;
        }
        super.onStop();
    }


    private void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Set top bar right button
     *
     * @param onClickListener click listener
     */
    public void setTopRightButtonToDone(View.OnClickListener onClickListener) {
        // Each call replaces the previous listener; the country page passes one that ends in
        // onDoneClicked.
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("Done");
        btnRight.setOnClickListener(onClickListener);
    }

    public void setTopRightButtonGone() {
        // Pages without a Done action call this from onActivityCreated, because the button keeps
        // whatever state the previous page left it in.
        btnRight.setVisibility(View.GONE);
    }

    public void onDoneClicked() {
        Profile profile = CentralDataManager.getInstance().getUserProfile();
        // Sign-up needs a country: without one it stops at the toast.
        if (profile.getCountry_id() == null) {
            Toast.makeText(this, "Country is not selected.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown before the branch so both paths can dismiss the same dialog; doRegistration then
        // opens its own.
        progressDialog = ProgressDialog.show(this, "Preparing for Sign up", "Please wait...", true);

        if (profile.getEducationalLevelId() == null) {
            activeCall = MiaoService.getApiManager().getEducationalLevels(profile.getCountry_id());
            activeCall.enqueue(new Callback<List<EducationalLevel>>() {
                @Override
                public void onResponse(Call<List<EducationalLevel>> call, Response<List<EducationalLevel>> response) {

                    // An empty list counts as an error, since there would be no level to pick.
                    if (response.isSuccessful() && !response.body().isEmpty()) {
                        List<EducationalLevel> educationalLevels = response.body();
                        // Takes the last level in the server's list, plus that level's first grade
                        // and first school: for levels [A, B, C] the profile gets C's id, C's
                        // first grade and C's first school.
                        EducationalLevel educationalLevel = educationalLevels.get(educationalLevels.size() - 1);
                        Grade grade = educationalLevel.getGrades().get(0);
                        School school = educationalLevel.getSchools().get(0);

                        // Read again from the manager, so the ids go onto whichever profile it
                        // holds when the response arrives.
                        Profile profile = CentralDataManager.getInstance().getUserProfile();
                        profile.setEducationalLevelId(educationalLevel.getId());
                        profile.setGrade_id(grade.getId());
                        profile.setSchool_id(school.getId());

                        // Dismissed before doRegistration, because that method assigns a new
                        // dialog to the field and this one would then stay up with no reference.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // proceed to sign up.
                        doRegistration();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(RegistrationActivity.this, "Internet connection is poor", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<EducationalLevel>> call, Throwable t) {
                    // Covers network errors and also the cancellation done in onStop.
                    Toast.makeText(RegistrationActivity.this, "Internet connection is poor", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            // educational level already known, sign up directly
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            doRegistration();
        }
    }

    /**
     * Null ids are sent as 0, and a null password is left out, so the server refuses the sign-up.
     * For example, a profile with no school sends school id 0.
     */
    public void doRegistration() {
        // Overwrites progressDialog, which is why both callers dismiss the earlier dialog first.
        progressDialog = ProgressDialog.show(this, "Signing up", "Please wait...", true);

        Profile profile = CentralDataManager.getInstance().getUserProfile();
        // Values are read from the profile at call time. Country id has no fallback; onDoneClicked
        // returns before reaching here when it is null. The platform argument is always the
        // literal "android".
        activeCall = MiaoService.getApiManager()
                .signUp(profile.getUsername(), profile.getEmail(),
                        profile.getPassword(),
                        profile.getRole(), profile.getSubjectIds(),
                        profile.getEducationalLevelId() == null ? 0 : profile.getEducationalLevelId(),
                        profile.getEducationalLevelIds(),
                        profile.getSchool_id() == null ? 0 : profile.getSchool_id(),
                        profile.getGrade_id() == null ? 0 : profile.getGrade_id(),
                        profile.getCountry_id(),
                        profile.getFb_id(), "android",
                        profile.getSchoolName());

        activeCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The token is stored and push registration started before navigating, so it is in
                // place when the splash screen starts.
                if (response.isSuccessful()) {
                    String authToken = response.body().getAuthToken();
                    CentralDataManager.getInstance().setAuthTokenAndRegisterPushNotification(authToken);
                    navigateToNextScreen();
                } else {
                    // ResponseUtils turns the error response into text, which is shown as it
                    // comes.
                    Toast.makeText(RegistrationActivity.this, ResponseUtils.getInstance().getErrorsMessage(response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(RegistrationActivity.this, "Internet is not available.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void navigateToNextScreen() {
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back from the
        // splash screen cannot return to registration.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
