/*
 * Lets the user edit a tutor profile: first and last name, gender, birthday, up to three subjects,
 * up to three educational levels, and a photo. onCreate binds the views and starts fetchData,
 * whose two network calls fill the suggestion lists of the token fields. Once the levels arrive,
 * bindData copies the stored profile into the views and seeds the id sets. Token listeners
 * installed in onStart keep subjectIds and levelIds in step with the chips the user adds or
 * removes. Save runs validatedFields, then buildProfile writes the form and both sets into the
 * shared profile before calling uploadPhoto.
 */
package com.brivania.crepe.miao.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.tokenautocomplete.TokenCompleteTextView;
import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.token.CompletionView;
import com.brivania.crepe.miao.autocompletion.token.TokenAdapter;
import com.brivania.crepe.miao.models.EducationalLevel;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.models.Subject;
import com.brivania.crepe.miao.models.TokenObject;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.utils.DisplayUtils;
import com.brivania.crepe.miao.widgets.BirthdayPickerButton;
import com.brivania.crepe.miao.widgets.GenderPicker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditTutorActivity extends BaseEditProfileActivity {

    @BindView(R.id.etFirstName)
    EditText etFirstName;
    @BindView(R.id.etLastName)
    EditText etLastName;
    @BindView(R.id.genderPicker)
    GenderPicker genderPicker;
    @BindView(R.id.btnBirthday)
    BirthdayPickerButton btnBirthday;
    @BindView(R.id.svSubject)
    CompletionView svSubject;
    @BindView(R.id.svEducationalLevel)
    CompletionView svLevel;
    @BindView(R.id.ivProfilePhoto)
    ImageView ivProfilePhoto;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvToolbarSave)
    TextView tvSave;

    /**
     * Suggestion sources for the two token fields, refilled in place from each successful
     * response.
     */
    private List<Subject> subjectList = new ArrayList<>();
    private List<EducationalLevel> educationalLevelList = new ArrayList<>();

    /**
     * Created only when the matching request succeeds, so each stays null until its data has
     * arrived.
     */
    private TokenAdapter<Subject> subjectAdapter;
    private TokenAdapter<EducationalLevel> educationalLevelTokenAdapter;

    /**
     * Ids of the chips currently in each field; as sets, they count an id once even if it is added
     * twice.
     */
    private HashSet<Integer> subjectIds = new HashSet<>();
    private HashSet<Integer> levelIds = new HashSet<>();

    /**
     * Starts the screen with no extras, because all of its data comes from CentralDataManager.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EditTutorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tutor);
        ButterKnife.bind(this);
        setupToolbar();

        // Saving goes ahead only when both id sets are non-empty; otherwise validatedFields has
        // already focused a field and shown a message.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validatedFields()) {
                    hideKeyboard();
                    buildProfile();
                }
            }
        });

        // The requests run asynchronously, so the form stays empty until the levels response
        // triggers bindData.
        fetchData();
    }

    /**
     * Runs on every start, so the click listener, token limits and token listeners are applied
     * again each time the screen comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ivProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createImageDialog();
            }
        });

        // Caps the subject field at three chips; the level field below gets the same limit.
        svSubject.setTokenLimit(3);
        svSubject.setThreshold(0);
        svSubject.setTokenListener(new TokenCompleteTextView.TokenListener<TokenObject>() {

            @Override
            public void onTokenAdded(TokenObject tokenObject) {
                // A token with a negative id is taken off again at once and never enters
                // subjectIds.
                if (tokenObject.getTokenId() < 0) {
                    svSubject.removeObject(tokenObject);
                    return;
                }
                subjectIds.add(tokenObject.getTokenId());
            }

            @Override
            public void onTokenRemoved(TokenObject tokenObject) {

                // Negative ids were never added to the set, so there is nothing to remove.
                if (tokenObject.getTokenId() < 0) {
                    return;
                }
                subjectIds.remove(tokenObject.getTokenId());
            }
        });

        svLevel.setTokenLimit(3);
        svLevel.setThreshold(0);
        svLevel.setTokenListener(new TokenCompleteTextView.TokenListener<TokenObject>() {

            @Override
            public void onTokenAdded(TokenObject tokenObject) {
                // Same rule as for subjects: a negative id is rejected and not tracked in
                // levelIds.
                if (tokenObject.getTokenId() < 0) {
                    svLevel.removeObject(tokenObject);
                    return;
                }
                levelIds.add(tokenObject.getTokenId());
            }

            @Override
            public void onTokenRemoved(TokenObject tokenObject) {

                if (tokenObject.getTokenId() < 0) {
                    return;
                }
                levelIds.remove(tokenObject.getTokenId());
            }
        });
    }

    /**
     * Hooks for BaseEditProfileActivity, returning this layout's photo view and toolbar.
     */
    @Override
    protected ImageView getProfileImageView() {
        return ivProfilePhoto;
    }

    @Override
    protected Toolbar getCustomToolbar() {
        return toolbar;
    }

    /**
     * Writes the form into the profile object held by CentralDataManager, stores it back, then
     * hands off to uploadPhoto. It is reached only after validatedFields has passed.
     */
    private void buildProfile() {

        Profile profile = CentralDataManager.getInstance().getUserProfile();
        profile.setFirst_name(etFirstName.getText().toString());
        profile.setLast_name(etLastName.getText().toString());

        profile.setGender(genderPicker.getGender());
        // The birthday is taken from the button's display text, in whatever form
        // BirthdayPickerButton shows it.
        profile.setBirthday(btnBirthday.getText().toString());

        // Passes the id sets as they stand at save time, so they reflect every chip added or
        // removed since bindData.
        profile.setEducationalLevelIds(levelIds);
        profile.setSubjectIds(subjectIds);

        CentralDataManager.getInstance().setUserProfile(profile);

        uploadPhoto();
    }

    /**
     * Issues the subjects and levels requests for the user's country together, and they may
     * complete in either order. A failed or unsuccessful request only shows a toast and leaves its
     * field without an adapter.
     */
    private void fetchData() {
        // Requires a stored profile with a country; if either is null, this line throws.
        int countryId = CentralDataManager.getInstance().getUserProfile().getCountry().getId();
        MiaoService.getApiManager().getSubjects(countryId).enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {

                if (response.isSuccessful()) {
                    subjectList.clear();
                    // Calling clear and then addAll keeps the same list instance while replacing
                    // its contents with the response body.
                    subjectList.addAll(response.body());
                    subjectAdapter = new TokenAdapter<>(EditTutorActivity.this,
                            R.layout.dropdown_layout, subjectList);
                    svSubject.setAdapter(subjectAdapter);

                } else {
                    Toast.makeText(EditTutorActivity.this,
                            "Oops, error. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {
                Toast.makeText(EditTutorActivity.this,
                        "Internet is not available.", Toast.LENGTH_SHORT).show();
            }
        });

        MiaoService.getApiManager().getEducationalLevels(countryId).enqueue(new Callback<List<EducationalLevel>>() {
            @Override
            public void onResponse(Call<List<EducationalLevel>> call, Response<List<EducationalLevel>> response) {
                if (response.isSuccessful()) {
                    educationalLevelList.clear();
                    educationalLevelList.addAll(response.body());
                    educationalLevelTokenAdapter = new TokenAdapter<>(EditTutorActivity.this,
                            R.layout.dropdown_layout, educationalLevelList);
                    svLevel.setAdapter(educationalLevelTokenAdapter);
                    // The profile is bound only after the levels list loads, whether or not the
                    // subjects have loaded yet.
                    bindData();
                } else {
                    Toast.makeText(EditTutorActivity.this,
                            "Oops, error. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<EducationalLevel>> call, Throwable t) {
                Toast.makeText(EditTutorActivity.this,
                        "Internet is not available.", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Checks subjects before levels, stops at the first empty set and focuses that field. Example:
     * with subjectIds {4} and levelIds empty, it focuses the level field, shows "Please enter your
     * level" and returns false.
     */
    private boolean validatedFields() {
        String message = "";
        if (subjectIds.isEmpty()) {
            svSubject.requestFocus();
            message = "Please enter your subject";
        } else if (levelIds.isEmpty()) {
            svLevel.requestFocus();
            message = "Please enter your level";
        } else {
            return true;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Fills the form from the stored profile and rebuilds both id sets from its lists. Empty text
     * values leave the matching view unchanged.
     */
    private void bindData() {
        Profile profile = CentralDataManager.getInstance().getUserProfile();
        // Clearing first makes the sets hold only the profile's own ids. If addObject also fires
        // onTokenAdded, the set simply ignores the repeated id.
        levelIds.clear();
        subjectIds.clear();
        if (profile != null){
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

            if (profile.getEducationalLevelList() != null && !profile.getEducationalLevelList().isEmpty()) {
                for (int i = 0; i < profile.getEducationalLevelList().size(); i ++) {
                    EducationalLevel educationalLevel = profile.getEducationalLevelList().get(i);
                    svLevel.addObject(educationalLevel);
                    levelIds.add(educationalLevel.getId());
                }
            }

            if (profile.getSubjectList() != null && !profile.getSubjectList().isEmpty()) {
                for (int i = 0; i < profile.getSubjectList().size(); i ++) {
                    svSubject.addObject(profile.getSubjectList().get(i));
                    subjectIds.add(profile.getSubjectList().get(i).getId());
                }
            }

            // Shows the user icon while the picture loads, then scales the picture to fit inside
            // the view.
            Picasso.with(this).load(profile.getPicture_url()).placeholder(R.drawable.icon_user).fit().centerInside().into(ivProfilePhoto);

        }
    }

    /**
     * Bound to taps on llEditT through the binding class, and also called before saving.
     * ivProfilePhoto is only the view handed to DisplayUtils.
     */
    @OnClick(R.id.llEditT)
    public void hideKeyboard() {
        DisplayUtils.hideKeyboard(ivProfilePhoto);
    }
}
