/*
 * Edit screen for a student's name, gender, birthday, educational level, grade and, for Singapore
 * users, school. onCreate reads the shared profile and requests the educational levels for the
 * user's country; once they arrive, bindData fills the fields and selects the level and grade that
 * match the profile. The level spinner's listener reloads the grade and school lists for the
 * chosen level, and the grade listener clears or restores the school token. The chosen ids live in
 * educationalId, gradeId and schoolId, where -1 means none; Save validates them, writes them into
 * the profile and hands off to the base class's uploadPhoto chain.
 */
package com.brivania.crepe.miao.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.tokenautocomplete.TokenCompleteTextView;
import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.SpinnerAdapter;
import com.brivania.crepe.miao.autocompletion.token.CompletionView;
import com.brivania.crepe.miao.autocompletion.token.TokenAdapter;
import com.brivania.crepe.miao.models.EducationalLevel;
import com.brivania.crepe.miao.models.Grade;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.models.School;
import com.brivania.crepe.miao.models.TokenObject;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.utils.DisplayUtils;
import com.brivania.crepe.miao.widgets.BirthdayPickerButton;
import com.brivania.crepe.miao.widgets.GenderPicker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditStudentActivity extends BaseEditProfileActivity {

    @BindView(R.id.btnBirthday)
    BirthdayPickerButton btnBirthday;
    @BindView(R.id.svEducationalLevel)
    Spinner svEducationalLevel;
    @BindView(R.id.svGrade)
    Spinner svGrade;
    @BindView(R.id.svSchool)
    CompletionView svSchool;
    @BindView(R.id.genderPicker)
    GenderPicker genderPicker;
    @BindView(R.id.ivProfilePhoto)
    ImageView ivProfilePhoto;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvSchoolTitle)
    TextView tvSchoolTitle;
    @BindView(R.id.tvToolbarSave)
    TextView tvSave;
    @BindView(R.id.etFirstName)
    EditText etFirstName;
    @BindView(R.id.etLastName)
    EditText etLastName;

    /**
     * The adapters are built on these lists, which are cleared and refilled in place rather than
     * replaced.
     */
    private List<EducationalLevel> educationalLevelList = new ArrayList<>();
    private List<Grade> gradeList = new ArrayList<>();
    private List<School> schoolList = new ArrayList<>();

    private SpinnerAdapter<EducationalLevel> educationalLevelAdapter;
    private SpinnerAdapter<Grade> gradeAdapter;
    private TokenAdapter<School> schoolAdapter;

    private Profile profile;

    /**
     * -1 means nothing is chosen; validatedFields rejects negative values, except schoolId for
     * users outside Singapore.
     */
    private Integer educationalId = -1;
    private Integer schoolId = -1;
    private Integer gradeId = -1;
    private String schoolName;
    private Integer countryId;

    /**
     * Decides whether the school views are shown and whether a school is required on save.
     */
    private boolean isSingapore = false;
    /**
     * Separate from the base class's private activeCall; it tracks only the educational-level
     * request.
     */
    private Call<List<EducationalLevel>> activeCall;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EditStudentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student);
        ButterKnife.bind(this);

        setupToolbar();

        // Nothing is saved unless every check passes; the keyboard is hidden before the save chain
        // starts.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validatedFields()) {
                    hideKeyboard();
                    buildProfile();
                }
            }
        });

        // Assumes the shared profile and its country are already set when this screen opens.
        countryId = CentralDataManager.getInstance().getUserProfile().getCountry().getId();
        isSingapore = CentralDataManager.getInstance().getUserProfile().isFromSingapore();
        profile = CentralDataManager.getInstance().getUserProfile();

        // Only Singapore users get the school title and picker made visible here; for others the
        // layout's own visibility is left as it is.
        if (isSingapore) {
            tvSchoolTitle.setVisibility(View.VISIBLE);
            svSchool.setVisibility(View.VISIBLE);
        }

        // activeCall is set here before onStart runs, so onStart's null check stops a second
        // request on first launch.
        fetchData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Levels that onStop cancelled before they came are asked for again.
        if (activeCall == null && educationalLevelList.isEmpty()) {
            fetchData();
        }
        // These listeners are set again on every onStart, each replacing the one set before it.
        ivProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createImageDialog();
            }
        });

        // A limit of one token means the student can pick at most one school.
        svSchool.setTokenLimit(1);
        svSchool.setThreshold(0);

        svEducationalLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each level has its own grades and schools, so both lists are rebuilt and given
                // new adapters whenever the level changes.
                gradeList.clear();
                gradeList.addAll(educationalLevelList.get(position).getGrades());
                gradeAdapter = new SpinnerAdapter<>(EditStudentActivity.this,
                        R.layout.dropdown_layout, gradeList);
                svGrade.setAdapter(gradeAdapter);
                gradeAdapter.notifyDataSetChanged();

                schoolList.clear();
                schoolList.addAll(educationalLevelList.get(position).getSchools());
                schoolAdapter = new TokenAdapter<>(EditStudentActivity.this,
                        R.layout.dropdown_layout, schoolList);
                svSchool.setAdapter(schoolAdapter);
                schoolAdapter.notifyDataSetChanged();

                // The saved grade is restored only when the chosen level is the profile's own
                // level; for any other level, the grade comes from the spinner's own selection.
                if (profile.getEducational_level() != null && profile.getEducational_level().getId() == educationalLevelList.get(position).getId())
                    searchGradeAndSetSelection(profile);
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
                gradeId = gradeList.get(position).getId();
                if (isSingapore) {
                    // Moving to a grade other than the profile's saved one clears the school so a
                    // new one must be picked; going back to the saved grade puts the profile's
                    // school token back.
                    if (profile.getGrade() == null || gradeId != profile.getGrade().getId()) {
                        svSchool.getText().clear();
                        svSchool.clear();
                    } else {
                        svSchool.getText().clear();
                        addSchoolSelection(profile);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                gradeId = -1;
            }
        });


        svSchool.setTokenListener(schoolListener);

    }

    @Override
    protected void onStop() {
        // Cancels only the level request; super.onStop then cancels the save chain and closes its
        // progress dialog.
        if (activeCall != null) {
            activeCall.cancel();
            activeCall = null;
        }

        super.onStop();
    }

    private TokenCompleteTextView.TokenListener<TokenObject> schoolListener = new TokenCompleteTextView.TokenListener<TokenObject>() {

        @Override
        public void onTokenAdded(TokenObject token) {
            // A negative id means the typed text matched no school. Otherwise schoolId changes
            // only if the id belongs to a school of the current level: a token with id 12 and a
            // listed school with token id 12 gives schoolId 12, and an unknown id leaves schoolId
            // as it was.
            int tokenId = token.getTokenId();
            if (tokenId < 0) {
                svSchool.removeObject(token); // no token created, remove it
            } else {
                for (int i = 0; i < schoolList.size(); i++) {
                    if (tokenId == schoolList.get(i).getTokenId()) {
                        schoolId = tokenId;
                        return;
                    }
                }
            }
        }

        @Override
        public void onTokenRemoved(TokenObject token) {
            // With a limit of one token, a removal always means no school is chosen.
            schoolId = -1;
        }
    };

    @Override
    protected ImageView getProfileImageView() {
        return ivProfilePhoto;
    }

    @Override
    protected Toolbar getCustomToolbar() {
        return toolbar;
    }


    private void buildProfile() {
        // Edits go into the profile object and are stored back before uploadPhoto, because the
        // base class's updateProfile reads them from CentralDataManager.
        profile.setFirst_name(etFirstName.getText().toString());
        profile.setLast_name(etLastName.getText().toString());
        profile.setGender(genderPicker.getGender());
        profile.setBirthday(btnBirthday.getText().toString());
        profile.setEducationalLevelId(educationalId);
        profile.setGrade_id(gradeId);
        // For users outside Singapore this can stay -1, and because -1 is not null, updateProfile
        // sends it as -1 rather than 0.
        profile.setSchool_id(schoolId);
        profile.setSchoolName(schoolName);
        CentralDataManager.getInstance().setUserProfile(profile);
        uploadPhoto();
    }

    private void fetchData() {
        // The request is kept so onStop can cancel it and onStart can tell whether one is still
        // pending.
        activeCall = MiaoService.getApiManager().getEducationalLevels(countryId);
        activeCall.enqueue(new Callback<List<EducationalLevel>>() {
            @Override
            public void onResponse(Call<List<EducationalLevel>> call, Response<List<EducationalLevel>> response) {
                // bindData runs only after the levels exist, because its level and grade lookups
                // search these lists.
                if (response.isSuccessful()) {
                    educationalLevelList.clear();
                    educationalLevelList.addAll(response.body());

                    educationalLevelAdapter = new SpinnerAdapter<>(EditStudentActivity.this,
                            R.layout.dropdown_layout, educationalLevelList);
                    svEducationalLevel.setAdapter(educationalLevelAdapter);

                    bindData();

                } else {
                    Toast.makeText(EditStudentActivity.this, "Oops, error. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                    // Without levels the form cannot be filled in, so an error status closes the
                    // screen.
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<List<EducationalLevel>> call, Throwable t) {
                // A fetch that onStop cancelled is made again in onStart.
                if (call.isCanceled()) {
                    return;
                }
                Toast.makeText(EditStudentActivity.this, "Internet is not available.", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });
    }

    private boolean validatedFields() {
        String errorMsg = "";
        // The checks run in a fixed order (level, then school for Singapore, then grade, then
        // gender), and only the first failure gets focus and a message; with no level and no
        // grade, only the level message appears.
        if (educationalId < 0) {
            svEducationalLevel.requestFocus();
            errorMsg = "Please enter your educational level";
        } else if (isSingapore && schoolId < 0) {
            svSchool.requestFocus();
            errorMsg = "Please enter your school name";
        } else if (gradeId < 0) {
            svGrade.requestFocus();
            errorMsg = "Please enter your grade";
        } else if (!genderPicker.isHasChanged()) {
            genderPicker.requestFocus();
            errorMsg = "Please select your gender";
        } else {
            return true;
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void bindData() {
        // Without a profile nothing is filled in, and the photo is not loaded either.
        if (profile == null) {
            return;
        }
        if (!TextUtils.isEmpty(profile.getFirst_name())) {
            etFirstName.setText(profile.getFirst_name());
        }
        if (!TextUtils.isEmpty(profile.getLast_name())) {
            etLastName.setText(profile.getLast_name());
        }
        if (!TextUtils.isEmpty(profile.getGender())) {
            genderPicker.setGender(profile.getGender());
        }
        if (!TextUtils.isEmpty(profile.getBirthday())) {
            btnBirthday.setText(profile.getBirthday());
        }

        // gradeList is filled here directly, rather than waiting for the spinner's listener, so
        // that searchGradeAndSetSelection just below can find the saved grade straight away.
        if (profile.getEducational_level() != null) {
            for (int i = 0; i < educationalLevelList.size(); i++) {
                EducationalLevel el = educationalLevelList.get(i);
                if (el.getId() == profile.getEducational_level().getId()) {
                    educationalId = el.getId();
                    svEducationalLevel.setSelection(i);
                    gradeList.clear();
                    gradeList.addAll(el.getGrades());
                    Log.d("Student", "bindData: " + i + "   " + educationalId);
                    break;
                }
            }
        }
        // If no level matched, gradeList keeps its earlier contents, which are empty on the first
        // load, so no grade is selected.
        searchGradeAndSetSelection(profile);
        addSchoolSelection(profile);

        // The user icon is shown while the picture loads.
        Picasso.with(this).load(profile.getPicture_url())
                .placeholder(R.drawable.icon_user)
                .fit()
                .centerInside()
                .into(ivProfilePhoto);

    }

    /**
     * Replaces any token with the profile's school; schoolId is taken from the school's getId,
     * whereas the token listener compares token ids.
     */
    private void addSchoolSelection(Profile profile) {
        if (profile.getSchool() != null) {
            svSchool.clear();
            svSchool.addObject(profile.getSchool());
            schoolId = profile.getSchool().getId();
        }
    }

    /**
     * Selects the grade only if the profile's grade appears in the current gradeList; otherwise
     * gradeId and the spinner are left unchanged.
     */
    private void searchGradeAndSetSelection(Profile profile) {
        if (profile.getGrade() != null) {
            for (int i = 0; i < gradeList.size(); i++) {
                Grade grade = gradeList.get(i);
                if (grade.getId() == profile.getGrade().getId()) {
                    gradeId = grade.getId();
                    svGrade.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Also called by the save button before the profile is built.
     */
    @OnClick(R.id.ivProfilePhoto)
    public void hideKeyboard() {
        DisplayUtils.hideKeyboard(ivProfilePhoto);
    }
}
