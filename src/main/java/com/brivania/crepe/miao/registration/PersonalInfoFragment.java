/*
 * Shows a form for first name, last name, gender and birthday, prefills it from the shared user
 * profile, and writes the values back when the user continues. onCreateView inflates and binds the
 * views. onViewCreated fills them and wires the continue button. onActivityCreated hides the
 * host's top-right button. A click runs validateInfo, which stops at the first missing field; only
 * when all four pass does onNextClick update the profile and ask the host to switch to the role
 * page.
 */
package com.brivania.crepe.miao.registration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.widgets.BirthdayPickerButton;
import com.brivania.crepe.miao.widgets.GenderPicker;

public class PersonalInfoFragment extends Fragment {

    @BindView(R.id.etFirstName)
    EditText etFirstName;
    @BindView(R.id.etLastName)
    EditText etLastName;
    @BindView(R.id.genderPicker)
    GenderPicker genderPicker;
    @BindView(R.id.btnBirthday)
    BirthdayPickerButton btnBirthday;

    /**
     * Host activity, set in onActivityCreated; the toasts in validateInfo and the page switch in
     * onNextClick go through it.
     */
    RegistrationActivity registrationActivity;

    public static PersonalInfoFragment newInstance() {
        Bundle arguments = new Bundle();
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_info, container, false);
        // Binding here, before onViewCreated, is what lets bindData and the click wiring use the
        // @BindView fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        registrationActivity = (RegistrationActivity) getActivity();
        registrationActivity.setTopRightButtonGone();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs each time the view is created, so the form shows the profile as onNextClick last
        // saved it.
        bindData();

        view.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
    }

    /**
     * Only non-empty values are copied, so a null or blank field leaves the widget as the layout
     * set it; a null profile leaves the whole form untouched.
     */
    private void bindData() {
        Profile profile = CentralDataManager.getInstance().getUserProfile();
        if (profile != null) {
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
        }
    }

    /**
     * Only these four fields are changed on the profile object; everything else in it is passed
     * back to setUserProfile as it was.
     */
    private void onNextClick() {
        if (validateInfo()) {
            // save info
            Profile profile = CentralDataManager.getInstance().getUserProfile();
            profile.setFirst_name(etFirstName.getText().toString());
            profile.setLast_name(etLastName.getText().toString());
            profile.setGender(genderPicker.getGender());
            // The birthday is stored as the button's display text, the same string bindData later
            // puts back with setText.
            profile.setBirthday(btnBirthday.getText().toString());
            CentralDataManager.getInstance().setUserProfile(profile);

            // proceed to next page
            registrationActivity.switchFragment(RegistrationRoleFragment.newInstance(), true);
        }
    }

    /**
     * Checks run in form order and return at the first failure, so only one message shows at a
     * time: with both names empty, only the first-name error appears. The names use setError and
     * focus; gender and birthday use a Toast instead.
     */
    private boolean validateInfo() {
        if (TextUtils.isEmpty(etFirstName.getText().toString())) {
            etFirstName.setError("Please enter your first name");
            etFirstName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(etLastName.getText().toString())) {
            etLastName.setError("Please enter your last name");
            etLastName.requestFocus();
            return false;
        }

        // The result depends on the picker's own change flag, not on what getGender returns.
        if (!genderPicker.isHasChanged()) {
            genderPicker.requestFocus();
            Toast.makeText(registrationActivity, "Please select your gender", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(btnBirthday.getText().toString())) {
            Toast.makeText(registrationActivity, "Please choose your birthday", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
