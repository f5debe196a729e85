/*
 * Inflates fragment_settings and lets ButterKnife fill the four annotated views, then
 * onViewCreated sets the version text and each row's click action. Terms and privacy open
 * WebViewActivity on URLs from string resources. Edit profile picks the tutor or student editor by
 * role, and notifications is pushed through SettingsActivity.switchFragment. Log out tells the
 * server first and clears the session in CentralDataManager from the callback.
 */
package com.brivania.crepe.miao.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivania.crepe.miao.AppConstants;
import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.network.responses.BaseResponse;
import com.brivania.crepe.miao.profile.EditStudentActivity;
import com.brivania.crepe.miao.profile.EditTutorActivity;
import com.brivania.crepe.miao.webview.WebViewActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings rows: edit profile, notifications, terms, privacy policy, log out and the app's version.
 * It must be hosted by SettingsActivity.
 */
public class SettingsFragment extends Fragment {
  /**
   * Filled by ButterKnife.bind in onCreateView and null until then.
   */
  @BindView(R.id.tvLogOut) TextView tvLogOut;
  @BindView(R.id.tvVersion) TextView tvVersion;
  @BindView(R.id.btnTerms) TextView tvTerms;
  @BindView(R.id.btnPrivacyPolicy) TextView tvPrivacyPolicy;

  public static SettingsFragment newInstance() {
    return new SettingsFragment();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
      container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings, container, false);
    // Has to run before onViewCreated touches the bound fields.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    try {
      // Shows "Version " followed by the package's versionName; if the lookup fails, the text is
      // left blank.
      tvVersion.setText("Version " + getActivity().getPackageManager()
          .getPackageInfo(getActivity().getPackageName(), 0).versionName);
    } catch (PackageManager.NameNotFoundException e) {
      tvVersion.setText("");
    }
    tvTerms.setOnClickListener(v -> WebViewActivity.startWebView(getActivity(), getString(R.string.terms_url)));
    tvPrivacyPolicy.setOnClickListener(v -> WebViewActivity.startWebView(getActivity(), getString(R.string.privacy_policy_url)));
    tvLogOut.setOnClickListener(v -> logOut());
    view.findViewById(R.id.tvEditProfile).setOnClickListener(v -> editProfile());
    // The cast throws ClassCastException when the fragment sits in any other activity.
    view.findViewById(R.id.tvNotifications).setOnClickListener(v ->
        ((SettingsActivity) getActivity()).switchFragment(NotificationsFragment.newInstance(), true));
  }

  private void editProfile() {
    // Only an exact tutor role opens the tutor editor; any other role, null included, gets the
    // student editor.
    if (AppConstants.PROFILE_ROLE_TUTOR.equals(CentralDataManager.getInstance().getUserProfile().getRole())) {
      EditTutorActivity.startActivity(getActivity());
    } else {
      EditStudentActivity.startActivity(getActivity());
    }
  }

  /**
   * The session is cleared whatever the server answers, once it has answered or failed.
   */
  private void logOut() {
    // getApiManager reads the token now, so the logout request is sent with the session it ends.
    MiaoService.getApiManager().logOut().enqueue(new Callback<BaseResponse>() {
      @Override public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        CentralDataManager.getInstance().logOut();
      }

      @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
        CentralDataManager.getInstance().logOut();
      }
    });
  }
}
