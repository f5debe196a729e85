/*
 * Shows the profile layout in a fragment: newInstance builds it with an empty argument bundle, and
 * onCreateView inflates the layout without attaching it to the container, which the fragment
 * manager does itself.
 */
package com.brivania.crepe.miao.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivania.crepe.miao.R;

public class AccountFragment extends Fragment {
    public static AccountFragment newInstance() {
        Bundle args = new Bundle();

        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);

    }
}
