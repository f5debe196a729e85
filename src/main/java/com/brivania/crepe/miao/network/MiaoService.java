package com.brivania.crepe.miao.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.MiaoApplication;
import com.brivania.crepe.miao.R;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the MiaoApi client on the base URL of the string resource api_base_url.
 */
public class MiaoService {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Callbacks run on the main thread. The token is read once, when this is called, and sent as
     * "Authorization: Token <t>" on every request of the returned client; none is sent while empty.
     */
    public static MiaoApi getApiManager() {
        final String authToken = CentralDataManager.getInstance().getAuthToken();
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (!TextUtils.isEmpty(authToken)) {
            client.addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("Authorization", "Token " + authToken)
                        .build();
                return chain.proceed(request);
            });
        }
        Executor mainThread = mainHandler::post;
        return new Retrofit.Builder()
                .baseUrl(MiaoApplication.getInstance().getString(R.string.api_base_url))
                .client(client.build())
                .callbackExecutor(mainThread)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MiaoApi.class);
    }
}
