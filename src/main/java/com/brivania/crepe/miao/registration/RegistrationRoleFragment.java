/*
 * Asks whether the user is a student or a tutor, stores the choice as the profile's role, and
 * moves to the country page. The country page reads this role in onActivityCreated and throws if
 * it is empty, so the role is always written before the page switch.
 */
package com.brivania.crepe.miao.registration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivania.crepe.miao.AppConstants;
import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;

public class RegistrationRoleFragment extends Fragment {

    @BindView(R.id.btnStudent)
    Button btnStudent;
    @BindView(R.id.btnTutor)
    Button btnTutor;

    /**
     * Set in onActivityCreated and used for every page switch.
     */
    private RegistrationActivity registrationActivity;

    /**
     * Unlike the other pages, this sets no arguments bundle, so getArguments() returns null.
     */
    public static RegistrationRoleFragment newInstance() {
        return new RegistrationRoleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_role, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registrationActivity = (RegistrationActivity) getActivity();
        // Hides the top-right button that an earlier page may have left showing.
        registrationActivity.setTopRightButtonGone();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These roles feed the country page, which treats only the tutor role, in any case,
                // as requiring a country.
                setRoleAndNavigateToNextPage(AppConstants.PROFILE_ROLE_STUDENT);
            }
        });

        btnTutor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRoleAndNavigateToNextPage(AppConstants.PROFILE_ROLE_TUTOR);
            }
        });
    }

    /**
     * The role is set before switching, so it is already in the profile when the country page
     * reads it.
     */
    private void setRoleAndNavigateToNextPage(String role) {
        CentralDataManager.getInstance().getUserProfile().setRole(role);
        registrationActivity.switchFragment(RegistrationCountryFragment.newInstance(), true);
    }
}
