/*
 * Retrofit callback base that applies shared error handling before handing off to subclass hooks.
 * A reply with status 401 triggers CentralDataManager's log-out, and any other unsuccessful reply
 * shows its status message through makeToast. onMiaoResponse then runs for every reply, successful
 * or not. Transport and conversion failures show a toast and then reach onMiaoFailure.
 */
package com.brivania.crepe.miao.network;

import com.brivania.crepe.miao.CentralDataManager;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MiaoCallback<T> implements Callback<T>
{

    @Override
    public void onResponse(Call<T> call, Response<T> response)
    {
        if (!response.isSuccessful()) {
            if (response.code() == 401) {
                CentralDataManager.getInstance().logOut();
            } else {
                makeToast(response.message());
            }
        }
        onMiaoResponse(call, response);
    }

    protected abstract void makeToast(String errorMsg);

    public abstract void onMiaoResponse(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String msg;
        // An IOException means the request never completed, so it gets the connection message; any
        // other throwable shows its own localized message.
        if (t instanceof IOException) {
            msg = "Oops, error. Please check your internet connection and try again";
        } else {
            msg = "Oops, something is wrong: " + t.getLocalizedMessage();
        }
        makeToast(msg);
        onMiaoFailure(call, t);
    }

    public abstract void onMiaoFailure(Call<T> call, Throwable t);
}
