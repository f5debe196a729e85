/*
 * Hosts the settings screens under a toolbar with a back arrow, starting on the settings fragment.
 * On request it sends the user's stored profile to the server. The fragment manager and progress
 * dialog live in fields, so clearFragmentStack and updateProfile can use them once onCreate has
 * run initViews.
 */
package com.brivania.crepe.miao.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.base.BaseActivity;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.network.responses.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends BaseActivity {
  @BindView(R.id.toolbar) Toolbar toolbar;
  private FragmentManager manager;
  private ProgressDialog progressDialog;

  public static void startSettingsActivity(Activity activity) {
    Intent intent = new Intent(activity, SettingsActivity.class);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    ButterKnife.bind(this);

    initViews();

    // Adds the fragment only on a first start. After recreation the fragment manager restores
    // fragments from saved state, so adding one again would put a second copy on screen.
    if (savedInstanceState == null) {
      switchFragment(SettingsFragment.newInstance(), false);
    }
  }

  private void initViews() {
    // Must be set before clearFragmentStack is called, since that method reads it.
    manager = getSupportFragmentManager();

    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * popBackStack only queues a pop, so the entry count stays the same while the loop runs. The
   * loop therefore queues one pop per entry, and the stack is empty once they run.
   */
  void clearFragmentStack() {
    for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
      manager.popBackStack();
    }
  }

  public void updateProfile() {
    // Shows an indeterminate dialog. Either callback dismisses it, so it stays up until the
    // request ends.
    progressDialog = ProgressDialog.show(SettingsActivity.this, "Uploading", "Please " +
        "wait...", true);
    // Reads the profile held in memory by CentralDataManager and sends each of its fields as a
    // separate argument.
    Profile profile = CentralDataManager.getInstance().getUserProfile();
    MiaoService.getApiManager().updateProfile(profile.getFirst_name(), profile.getLast_name(),
        profile.getGender(), profile.getBirthday(), profile.getEducationalLevelId(),
        profile.getEducationalLevelIds(), profile.getSchool_id(), profile.getSubjectIds(),
        profile.getGrade_id()).enqueue(new Callback<BaseResponse>() {
      @Override public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        // Any HTTP reply arrives here, and only a 2xx status counts as success. Network errors go
        // to onFailure instead.
        if (response.isSuccessful()) {
          Toast.makeText(SettingsActivity.this, "Profile Updated", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(SettingsActivity.this, "Profile update failed", Toast.LENGTH_SHORT)
              .show();
        }
      }

      @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        Toast.makeText(SettingsActivity.this, "Internet is not available.", Toast.LENGTH_SHORT)
            .show();
      }
    });
  }
}
