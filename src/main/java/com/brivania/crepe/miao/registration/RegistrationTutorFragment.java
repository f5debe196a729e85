/*
 * Collects the subjects and educational levels a tutor teaches during registration, stores their
 * ids in the shared user profile and asks the activity to register. Two requests for the profile's
 * country run side by side: subjects through the inherited activeCall and levels through
 * levelCall. Each request installs a fresh token adapter when its list arrives. Token listeners
 * keep subjectIds and levelIds in step with the chosen tokens, and validateFields requires at
 * least one of each. onStop cancels the level request, and onStart starts the fetch again when the
 * level request was cancelled and a list is still empty.
 */
package com.brivania.crepe.miao.registration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tokenautocomplete.TokenCompleteTextView;
import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.token.CompletionView;
import com.brivania.crepe.miao.autocompletion.token.TokenAdapter;
import com.brivania.crepe.miao.base.BaseFragment;
import com.brivania.crepe.miao.models.EducationalLevel;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.models.Subject;
import com.brivania.crepe.miao.models.TokenObject;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationTutorFragment extends BaseFragment {

    @BindView(R.id.svSubject)
    CompletionView svSubject;
    @BindView(R.id.svLevel)
    CompletionView svLevel;
    @BindView(R.id.btnDone)
    Button btnDone;

    RegistrationActivity registrationActivity;
    private TokenAdapter<Subject> subjectAdapter;
    private TokenAdapter<EducationalLevel> educationalLevelTokenAdapter;
    private List<Subject> subjectList = new ArrayList<>();
    private List<EducationalLevel> educationalLevelList = new ArrayList<>();
    /**
     * These are sets, so adding the same id twice keeps a single entry.
     */
    private HashSet<Integer> subjectIds = new HashSet<>();
    private HashSet<Integer> levelIds = new HashSet<>();
    /**
     * Kept in its own field so onStop can cancel the level request; onStart fetches again only
     * while this is null.
     */
    private Call<List<EducationalLevel>> levelCall;

    public static RegistrationTutorFragment newInstance(){
        return new RegistrationTutorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_registration_tutor, container, false);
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
        fetchData();
    }

    /**
     * Only a valid selection reaches the profile, and the ids are written before the activity's
     * doRegistration is called.
     */
    private void onDoneClick() {
        if(validateFields()){
            Profile profile = CentralDataManager.getInstance().getUserProfile();
            profile.setEducationalLevelIds(levelIds);
            profile.setSubjectIds(subjectIds);
            CentralDataManager.getInstance().setUserProfile(profile);

            registrationActivity.doRegistration();
        }
    }

    private void fetchData(){
        // Both requests use the same country id, read from the profile at the time of the fetch.
        int countryId = CentralDataManager.getInstance().getUserProfile().getCountry_id();
        activeCall = MiaoService.getApiManager().getSubjects(countryId);
        activeCall.enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                if(!isVisible())
                    return;

                if (response.isSuccessful()) {
                    subjectList.clear();
                    subjectList.addAll(response.body());
                    // A new adapter is built on each success instead of refilling an old one, so
                    // the field offers subjects only after this response has arrived.
                    subjectAdapter = new TokenAdapter<>(getContext(), R.layout.dropdown_layout, subjectList);
                    svSubject.setAdapter(subjectAdapter);
                } else {
                    // validateFields requires subjects, so an error response closes the whole
                    // activity rather than going back.
                    Toast.makeText(getContext(), "Oops, error. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {
                // A fetch that onStop cancelled is made again in onStart.
                if(!isVisible() || call.isCanceled())
                    return;

                Toast.makeText(getContext(), "Internet is not available.", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });

        levelCall = MiaoService.getApiManager().getEducationalLevels(countryId);
        levelCall.enqueue(new Callback<List<EducationalLevel>>() {
            @Override
            public void onResponse(Call<List<EducationalLevel>> call, Response<List<EducationalLevel>> response) {
                // Responses that arrive once the fragment is no longer visible are ignored.
                if(!isVisible())
                    return;

                if (response.isSuccessful()) {
                    educationalLevelList.clear();
                    educationalLevelList.addAll(response.body());
                    educationalLevelTokenAdapter = new TokenAdapter<>(getContext(), R.layout.dropdown_layout, educationalLevelList);
                    svLevel.setAdapter(educationalLevelTokenAdapter);
                } else {
                    // Level errors only show the server's message and leave the screen open,
                    // unlike the subject request.
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<EducationalLevel>> call, Throwable t) {
                if(!isVisible() || call.isCanceled())
                    return;

                Toast.makeText(getContext(), "Internet is not available.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Up to three subjects may be chosen; no limit is set for levels here.
        svSubject.setTokenLimit(3);
        svSubject.setThreshold(0);
        svSubject.setTokenListener(new TokenCompleteTextView.TokenListener<TokenObject>() {
            @Override
            public void onTokenAdded(TokenObject token) {
                // A token whose id is negative is removed right away and never reaches the set.
                if (token.getTokenId() < 0) {
                    svSubject.removeObject(token);
                } else {
                   subjectIds.add(token.getTokenId());
                }
            }

            @Override
            public void onTokenRemoved(TokenObject token) {
                // Negative ids were never added to the set, so they are skipped on removal.
                if(token.getTokenId()>=0){
                    subjectIds.remove(token.getTokenId());
                }
            }
        });

        svLevel.setThreshold(0);
        svLevel.setTokenListener(new TokenCompleteTextView.TokenListener<TokenObject>() {
            @Override
            public void onTokenAdded(TokenObject token) {
                if (token.getTokenId() < 0) {
                    svLevel.removeObject(token);
                } else {
                   levelIds.add(token.getTokenId());
                }
            }

            @Override
            public void onTokenRemoved(TokenObject token) {
                if(token.getTokenId()<0)
                    return;

                levelIds.remove(token.getTokenId());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks again for what onStop cancelled before it came.
        if (levelCall == null && (subjectList.isEmpty() || educationalLevelList.isEmpty())) {
            fetchData();
        }
    }

    @Override
    public void onStop() {
        // Cancels the pending level request when the fragment stops, so its callback does not run
        // afterwards; onStart asks again.
        if(levelCall!=null){
            levelCall.cancel();
            levelCall = null;
        }
        super.onStop();
    }

    /**
     * Subjects are checked before levels, and only the first missing one is reported and focused.
     */
    private boolean validateFields(){
        if(subjectIds.isEmpty()){
            svSubject.requestFocus();
            Toast.makeText(registrationActivity, "Please enter your subject", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(levelIds.isEmpty()){
            svLevel.requestFocus();
            Toast.makeText(registrationActivity, "Please enter your level", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Tapping the llTutor background hides the soft keyboard; the binding class wires this click.
     */
    @OnClick(R.id.llTutor)
    public void hideKeyboard(){
        DisplayUtils.hideKeyboard(getView());
    }
}
