/*
 * Cancels the pending retrofit call a subclass stored in activeCall when the fragment stops, then
 * clears the reference so it is not cancelled twice.
 */
package com.brivania.crepe.miao.base;

import android.support.v4.app.Fragment;

import retrofit2.Call;

public abstract class BaseFragment extends Fragment {

    protected Call activeCall;

    @Override
    public void onStop() {
        if (activeCall != null) {
            activeCall.cancel();
            activeCall = null;
        }
        super.onStop();
    }
}
