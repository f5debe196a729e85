/*
 * Collects a student's educational level, grade and, for Singapore users, school during
 * registration, then writes them into the shared user profile and asks the activity to register.
 * The level list comes from the network for the profile's country. Choosing a level refills the
 * grade spinner and the school autocomplete from that level's own lists. Spinner and token
 * listeners keep the chosen ids in fields, which validateFields checks before onDoneClick copies
 * them into the profile.
 */
package com.brivania.crepe.miao.registration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tokenautocomplete.TokenCompleteTextView;
import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.SpinnerAdapter;
import com.brivania.crepe.miao.autocompletion.token.CompletionView;
import com.brivania.crepe.miao.autocompletion.token.TokenAdapter;
import com.brivania.crepe.miao.base.BaseFragment;
import com.brivania.crepe.miao.models.EducationalLevel;
import com.brivania.crepe.miao.models.Grade;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.models.School;
import com.brivania.crepe.miao.models.TokenObject;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationStudentFragment extends BaseFragment {
    @BindView(R.id.svEducationalLevel)
    Spinner svEducationalLevel;
    @BindView(R.id.svSchool)
    CompletionView svSchool;
    @BindView(R.id.svGrade)
    Spinner svGrade;
    @BindView(R.id.tvSchoolTitle)
    TextView tvSchoolTitle;
    @BindView(R.id.btnDone)
    Button btnDone;
    private RegistrationActivity registrationActivity;
    /**
     * These three lists back the adapters below and are refilled in place, so each refill must be
     * followed by notifyDataSetChanged on its adapter.
     */
    private List<EducationalLevel> educationalLevelList = new ArrayList<>();
    private List<Grade> gradeList = new ArrayList<>();
    private List<School> schoolList = new ArrayList<>();
    private SpinnerAdapter<Grade> gradeAdapter;
    private SpinnerAdapter<EducationalLevel> educationalLevelAdapter;
    private TokenAdapter<School> schoolAdapter;
    /**
     * Selected ids use -1 for none, and validateFields rejects a negative value in each id it
     * checks. schoolName goes into the profile together with schoolId.
     */
    private Integer educationalId = -1;
    private Integer schoolId = -1;
    private String schoolName;
    private Integer gradeId = -1;

    private Integer countryId = -1;
    /**
     * Decides whether the school field is shown and required; it is read from the profile once, in
     * onActivityCreated.
     */
    private boolean isSingapore = false;

    public static RegistrationStudentFragment newInstance() {
        return new RegistrationStudentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_registration_student, container, false);
        ButterKnife.bind(this, inflatedView);
        return inflatedView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registrationActivity = (RegistrationActivity) getActivity();
        registrationActivity.setTopRightButtonGone();
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClick();
            }
        });
        // The level request in fetchData uses this country id, so it is read before fetchData
        // runs.
        countryId = CentralDataManager.getInstance().getUserProfile().getCountry_id();
        isSingapore = CentralDataManager.getInstance().getUserProfile().isFromSingapore();
        // The school title and field are only made visible here; for other users they keep
        // whatever visibility the layout gives them.
        if (isSingapore) {
            svSchool.setVisibility(View.VISIBLE);
            tvSchoolTitle.setVisibility(View.VISIBLE);
        }
        educationalLevelAdapter = new SpinnerAdapter<>(getActivity(), R.layout.dropdown_layout, educationalLevelList);
        svEducationalLevel.setAdapter(educationalLevelAdapter);
        gradeAdapter = new SpinnerAdapter<>(getActivity(), R.layout.dropdown_layout, gradeList);
        svGrade.setAdapter(gradeAdapter);
        schoolAdapter = new TokenAdapter<>(getContext(), R.layout.dropdown_layout, schoolList);
        svSchool.setAdapter(schoolAdapter);
        fetchData();
    }

    private void fetchData() {
        activeCall = MiaoService.getApiManager().getEducationalLevels(countryId);
        activeCall.enqueue(new Callback<List<EducationalLevel>>() {
            @Override
            public void onResponse(Call<List<EducationalLevel>> call, Response<List<EducationalLevel>> response) {
                // A response that arrives once the fragment is no longer visible is dropped, so
                // neither the views nor the activity are touched.
                if (!isVisible())
                    return;

                if (response.isSuccessful()) {
                    educationalLevelList.clear();
                    educationalLevelList.addAll(response.body());
                    educationalLevelAdapter.notifyDataSetChanged();
                    // Selecting the last level, for example index 2 of three levels, lets the
                    // level listener in onViewCreated run and fill grades and schools for it.
                    svEducationalLevel.setSelection(educationalLevelAdapter.getCount() - 1);
                } else {
                    // Without the level list nothing can be chosen, so an error response leaves
                    // the screen by going back.
                    Toast.makeText(getContext(), "Oops, error. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<List<EducationalLevel>> call, Throwable t) {
                // A cancelled call is not treated as a lost connection, so no toast and no back
                // navigation follow.
                if(!isVisible() || call.isCanceled())
                    return;

                Toast.makeText(getContext(), "Internet is not available.", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks again for what onStop cancelled before it came.
        if (activeCall == null && educationalLevelList.isEmpty()) {
            fetchData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        svSchool.setTokenLimit(1);
        svSchool.setThreshold(0);
        svEducationalLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a level rebuilds the choices that depend on it: its grades replace the
                // old ones and the last grade is selected, which in turn runs the grade listener
                // below.
                gradeList.clear();
                gradeList.addAll(educationalLevelList.get(position).getGrades());
                gradeAdapter.notifyDataSetChanged();
                svGrade.setSelection(gradeAdapter.getCount() - 1);

                schoolList.clear();
                // Schools are also replaced and the chosen school token is cleared, so a school of
                // the previous level cannot stay selected.
                schoolList.addAll(educationalLevelList.get(position).getSchools());
                schoolAdapter.notifyDataSetChanged();
                svSchool.clear();
                // A level without schools skips the default, which would otherwise index past the
                // end of an empty list.
                if(!schoolList.isEmpty()){
                    searchAndAddTheOthersSchool();
                }
                educationalId = educationalLevelList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                educationalId = -1;
            }
        });

        svGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes gradeList, which the level listener has just refilled for
                // the current level; changing grade also clears the school token.
                gradeId = gradeList.get(position).getId();
                svSchool.clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                gradeId = -1;
            }
        });

        svSchool.setTokenListener(schoolListener);
    }

    // Defaults the school to the level's "Others" entry, or to its last school
    private void searchAndAddTheOthersSchool() {
        // The default of an earlier level does not carry over to this one.
        schoolId = -1;
        schoolName = null;
        for (School school:schoolList) {
            // The test is a case-sensitive substring match, so a name such as "Others (Private)"
            // also counts, and the first match wins.
            if(school.getName().contains("Others")){
                schoolId = school.getId();
                schoolName = school.getName();
                break;
            }
        }
        // The fallback applies only when no "Others" entry was found. Example: schools A(3) and
        // B(7) with no "Others" give schoolId 7.
        if(schoolId<0 && TextUtils.isEmpty(schoolName)){
            schoolId = schoolList.get(schoolList.size()-1).getId();
            schoolName = schoolList.get(schoolList.size()-1).getName();
        }
    }

    /**
     * Keeps schoolId and schoolName in step with the single school token. A token with a negative
     * id is removed at once and changes nothing. Any other token id is accepted only when a school
     * in schoolList has the same id, and that school's display text becomes schoolName. Removing
     * the token sets schoolId back to -1.
     */
    private TokenCompleteTextView.TokenListener<TokenObject> schoolListener = new TokenCompleteTextView.TokenListener<TokenObject>() {
        @Override
        public void onTokenAdded(TokenObject token) {
            int addedSchoolId = token.getTokenId();
            if (addedSchoolId < 0) {
                svSchool.removeObject(token);
            } else {
                for (int i = 0; i < schoolList.size(); i++) {
                    TokenObject objectToken = schoolList.get(i);
                    if (addedSchoolId == objectToken.getTokenId()) {
                        schoolId = addedSchoolId;
                        schoolName = objectToken.getDisplayContent();
                        return;
                    }
                }
            }
        }

        @Override
        public void onTokenRemoved(TokenObject token) {
            schoolId = -1;
        }
    };


    /**
     * Runs only after validation passes: it writes into the profile object the manager returns,
     * stores that profile back, then calls the activity's doRegistration.
     */
    private void onDoneClick() {
        if (validateFields()) {
            Profile profile = CentralDataManager.getInstance().getUserProfile();
            profile.setEducationalLevelId(educationalId);
            profile.setGrade_id(gradeId);
            // The school is not checked for non-Singapore users, so these may hold the level's
            // default school or still be -1.
            profile.setSchool_id(schoolId);
            profile.setSchoolName(schoolName);
            CentralDataManager.getInstance().setUserProfile(profile);
            registrationActivity.doRegistration();
        }
    }

    /**
     * Checks in screen order: level, then school for Singapore users, then grade. It focuses and
     * names only the first missing field and stops there. For example, a Singapore user with a
     * level but no school sees only the school message.
     */
    private boolean validateFields() {
        if (educationalId < 0) {
            svEducationalLevel.requestFocus();
            Toast.makeText(registrationActivity, "Please enter your educational level", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (isSingapore && schoolId < 0) {
            svSchool.requestFocus();
            Toast.makeText(registrationActivity, "Please enter your school name", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (gradeId < 0) {
            svGrade.requestFocus();
            Toast.makeText(registrationActivity, "Please enter your grade", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Tapping the background layout hides the soft keyboard; the binding class registers this
     * click.
     */
    @OnClick(R.id.llStudent)
    public void hideKeyboard(){
        DisplayUtils.hideKeyboard(getView());
    }
}
