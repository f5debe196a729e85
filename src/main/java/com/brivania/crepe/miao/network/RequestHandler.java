/*
 * Builds a JPEG multipart part from a file and sends it through a fresh MiaoApi client, so each
 * upload carries whatever auth token is stored at that moment. Calls run asynchronously, and the
 * client's executor runs the callback on the main thread.
 */
package com.brivania.crepe.miao.network;

import com.brivania.crepe.miao.AppConstants;
import com.brivania.crepe.miao.network.responses.BaseResponse;
import com.brivania.crepe.miao.network.responses.SearchResponse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * The file uploads: each sends its file as the multipart part "file", enqueues the call and
 * returns it so the caller can cancel it.
 */
public class RequestHandler {

    public static Call<SearchResponse> searchQuestion(File file, Callback<SearchResponse> callback) {
        // Both feature flags from AppConstants are sent with every search.
        Call<SearchResponse> call = MiaoService.getApiManager().searchQuestion(filePart(file),
                AppConstants.ENABLE_AUTOSOLVING, AppConstants.ENABLE_LEARNINGPOINTS);
        call.enqueue(callback);
        return call;
    }

    public static Call<BaseResponse> uploadProfilePic(File file, Callback<BaseResponse> callback) {
        Call<BaseResponse> call = MiaoService.getApiManager().uploadProfilePic(filePart(file));
        call.enqueue(callback);
        return call;
    }

    private static MultipartBody.Part filePart(File file) {
        // The media type is always image/jpeg, whatever the file holds; the server receives the
        // file's own name as the filename.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }
}
