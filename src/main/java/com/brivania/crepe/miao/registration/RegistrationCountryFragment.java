/*
 * Lets the user pick a country from a list fetched from the server, then routes by the role the
 * previous page stored in the profile. For tutors the country is required, and Continue leads to
 * the tutor page only when a valid country is selected. For other roles it is optional: Continue
 * leads to the student page, and the top-right Done button signs up at once through the activity.
 * fetchData fills the spinner and presets the profile's country id, so the country check in
 * onDoneClicked passes once the list has loaded. A failed load shows a toast and goes back a page.
 */
package com.brivania.crepe.miao.registration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivania.crepe.miao.AppConstants;
import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.SpinnerAdapter;
import com.brivania.crepe.miao.base.BaseFragment;
import com.brivania.crepe.miao.models.Country;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.network.MiaoService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationCountryFragment extends BaseFragment {

    @BindView(R.id.svCountry)
    Spinner svCountry;
    @BindView(R.id.tvOptional)
    TextView tvOptional;

    private SpinnerAdapter<Country> countrySpinnerAdapter;
    /**
     * Spinner positions index this list directly; fetchData refills it in place and builds the
     * adapter over it.
     */
    private List<Country> countryList = new ArrayList<>();

    /**
     * Set from the role in each onActivityCreated; picks the tutor or student path in
     * onContinueClick.
     */
    private boolean isCountryRequired = false;

    private RegistrationActivity registrationActivity;

    public static RegistrationCountryFragment newInstance() {
        Bundle arguments = new Bundle();
        RegistrationCountryFragment fragment = new RegistrationCountryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_country, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An empty or null role stops the fragment with an exception rather than guessing a path.
        String role = CentralDataManager.getInstance().getUserProfile().getRole();
        if (TextUtils.isEmpty(role))
            throw new IllegalArgumentException("role is undefined");

        // Only the tutor role, in any case, makes the country required.
        isCountryRequired = role.equalsIgnoreCase(AppConstants.PROFILE_ROLE_TUTOR);

        registrationActivity = (RegistrationActivity) getActivity();
        // Tutors get no Done button because they must continue to the tutor page; the optional
        // label is hidden to match.
        if (isCountryRequired) {
            registrationActivity.setTopRightButtonGone();
            tvOptional.setVisibility(View.GONE);
        } else {
            registrationActivity.setTopRightButtonToDone(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done signs up with the country that the spinner shows.
                    if (validateCountrySelection()) {
                        // With an invalid position the profile keeps its earlier country id, which
                        // fetchData presets once the list loads; onDoneClicked refuses only when
                        // no id was ever set.
                        CentralDataManager.getInstance().getUserProfile().setCountry_id(countryList.get(svCountry.getSelectedItemPosition()).getId());
                    }
                    registrationActivity.onDoneClicked();
                }
            });
            tvOptional.setVisibility(View.VISIBLE);
        }

        // Runs on every onActivityCreated, so a recreated fragment loads the list again.
        fetchData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks again for what onStop cancelled before it came.
        if (activeCall == null && countryList.isEmpty()) {
            fetchData();
        }
    }

    @OnClick(R.id.btnCountryContinue)
    public void onContinueClick() {
        // Catches a press before the list has loaded: a spinner with no selection reports -1
        // (INVALID_POSITION).
        if (svCountry == null || countryList.isEmpty() || svCountry.getSelectedItemPosition() >= countryList.size() || svCountry.getSelectedItemPosition() < 0) {
            Toast.makeText(registrationActivity, "Please select a country before continue", Toast.LENGTH_SHORT).show();
            return;
        }

        int position = svCountry.getSelectedItemPosition();
        Country selectedCountry = countryList.get(position);
        Profile profile = CentralDataManager.getInstance().getUserProfile();
        // The student page reads the country itself, to show the school only for Singapore.
        profile.setCountry(selectedCountry);
        // For students the id is set only for a valid position, but navigation happens either way;
        // for tutors a failed check shows a toast and stays on this page.
        if (!isCountryRequired) {
            if (validateCountrySelection()) {
                profile.setCountry_id(selectedCountry.getId());
            }
            registrationActivity.switchFragment(RegistrationStudentFragment.newInstance(), true);
        } else {
            if (validateCountrySelection()) {
                profile.setCountry_id(selectedCountry.getId());
                registrationActivity.switchFragment(RegistrationTutorFragment.newInstance(), true);
            } else {
                Toast.makeText(registrationActivity, "Invalid country selection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean validateCountrySelection() {
        // Valid positions run from 0 to size - 1: with 5 countries, position 4 passes and
        // positions 5 or -1 fail.
        int position = svCountry.getSelectedItemPosition();
        if (position < 0 || position >= countryList.size())
            return false;
        return true;

    }

    private void fetchData() {
        activeCall = MiaoService.getApiManager().getCountries();
        activeCall.enqueue(new Callback<List<Country>>() {
            @Override
            public void onResponse(Call<List<Country>> call, Response<List<Country>> response) {
                // isVisible is false once the fragment is hidden or no longer added, so late
                // responses are dropped before getActivity() or the views are touched.
                if (!isVisible())
                    return;

                if (response.isSuccessful() && !response.body().isEmpty()) {
                    // Cleared first so that a repeated fetch replaces the entries instead of
                    // appending duplicates.
                    countryList.clear();
                    countryList.addAll(response.body());

                    countrySpinnerAdapter = new SpinnerAdapter<>(getActivity(), R.layout.dropdown_layout, countryList);
                    svCountry.setAdapter(countrySpinnerAdapter);
                    // Presets the profile to the country the spinner shows, its first, so Done has a
                    // country even without Continue.
                    CentralDataManager.getInstance().getUserProfile().setCountry_id(countryList.get(svCountry.getSelectedItemPosition()).getId());
                } else {
                    Toast.makeText(getActivity(), "Oops, error. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                    // The step cannot go on without a list, so it returns to the previous page.
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<List<Country>> call, Throwable t) {
                // A cancelled call ends silently, with no toast and no back navigation.
                if (!isVisible() || call.isCanceled())
                    return;

                Toast.makeText(getActivity(), "Oops, error. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        });
    }
}
