/*
 * Retrofit service interface for the app's backend: sign-up, log-in and log-out, image search,
 * bookmarking and reporting questions, notifications, country, subject and level lists, profile
 * and analysis. Each method returns a Call for the caller to run, and MiaoCallback, which
 * implements Retrofit's Callback, can be passed to enqueue so that errors are handled in one
 * place. Paths are relative, so the Retrofit instance supplies the base URL. Form methods send
 * @Field values in the body, while @Query values always go in the URL, even on POST and PUT.
 */
package com.brivania.crepe.miao.network;

import com.brivania.crepe.miao.models.Analysis;
import com.brivania.crepe.miao.models.Country;
import com.brivania.crepe.miao.models.EducationalLevel;
import com.brivania.crepe.miao.models.Notification;
import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.models.Question;
import com.brivania.crepe.miao.models.Subject;
import com.brivania.crepe.miao.network.responses.AvailabilityResponse;
import com.brivania.crepe.miao.network.responses.BaseResponse;
import com.brivania.crepe.miao.network.responses.LoginResponse;
import com.brivania.crepe.miao.network.responses.SearchResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MiaoApi
{
    @FormUrlEncoded
    @POST("users/sign_up.json")
    Call<LoginResponse> signUp(@Field("username") String name,
                               @Field("email") String email,
                               @Field("password") String password,
                               @Field("role") String role,
                               @Field("subject_ids[]") HashSet<Integer> subject_ids,
                               @Field("educational_level_id") Integer educationalLevelId,
                               @Field("educational_level_ids[]") HashSet<Integer> educationalLevelIds,
                               @Field("school_id") Integer schoolId,
                               @Field("grade_id") Integer gradeId,
                               @Field("country_id") Integer country_id,
                               @Field("fb_id") String fb_id,
                               @Field("platform") String platform,
                               @Field("school_name") String school_name);

    /**
     * Sends no parameters, so which session ends depends on what the HTTP client attaches to the
     * request.
     */
    @POST("users/log_out.json")
    Call<BaseResponse> logOut();

    /**
     * The email goes in the query string rather than a form body, since this method is not
     * form-encoded.
     */
    @POST("users/reset_password.json")
    Call<BaseResponse> resetPassword(@Query("email") String email);


    /**
     * The user field carries the login name, and the reply is the same LoginResponse type as
     * sign-up.
     */
    @FormUrlEncoded
    @POST("users/log_in.json")
    Call<LoginResponse> logIn(@Field("user") String username, @Field("password") String password);

    /**
     * Logs in with the fb_token form field alone and returns the same LoginResponse.
     */
    @FormUrlEncoded
    @POST("users/fb_log_in.json")
    Call<LoginResponse> fbLogIn(@Field("fb_token") String fb_token);

    /**
     * Retrofit omits a null query value, so username and email can be checked one at a time.
     */
    @GET("users/check_user_availability.json")
    Call<AvailabilityResponse> checkAvailability(@Query("username") String username, @Query("email") String email);

    /**
     * Multipart upload of the image part; both flags are sent as query parameters and are left out
     * when null.
     */
    @Multipart
    @POST("searches.json")
    Call<SearchResponse> searchQuestion(@Part MultipartBody.Part file, @Query("mathpix") Boolean useMathpix, @Query("learning_points") Boolean learningPoints);

    /**
     * Takes the id of a search, not of a question.
     */
    @POST("searches/{id}/report_no_match.json")
    Call<BaseResponse> reportNoMatchingQuestion(@Path("id") int searchId);

    @POST("questions/{id}/bookmark.json")
    Call<BaseResponse> bookmarkQuestion(@Path("id") int questionId);

    @POST("questions/{id}/unbookmark.json")
    Call<BaseResponse> unBookmarkQuestion(@Path("id") int questionId);

    /**
     * The issue text is sent as a query parameter, not in a body.
     */
    @POST("questions/{id}/report.json")
    Call<BaseResponse> reportQuestionIssue(@Path("id") int questionId, @Query("issue") String issue);

    @POST("questions/{id}/report_wrong_solution.json")
    Call<BaseResponse> reportWrongSolution(@Path("id") int questionId, @Query("issue") String issue);

    @GET("users/bookmarked_questions.json")
    Call<List<Question>> getBookmarkedQuestions();

    @GET("users/questions.json")
    Call<List<Question>> getQuestions();

    @GET("questions/{id}.json")
    Call<Question> getQuestionDetail(@Path("id") int questionId);

    @GET("notifications.json")
    Call<List<Notification>> getNotifications();

    /**
     * The list repeats notification_ids once per element: [4, 9] gives
     * notification_ids=4&notification_ids=9.
     */
    @PUT("notifications/read.json")
    Call<BaseResponse> markRead(@Query("notification_ids") ArrayList<Integer> notificationIds);

    @POST("users/register_push_notification.json")
    Call<BaseResponse> registerPushNotification(@Query("device_token") String device_token, @Query("platform") String platform);

    /**
     * Takes the same token and platform pair as registration.
     */
    @POST("users/deregister_push_notification.json")
    Call<BaseResponse> unregisterPushNotification(@Query("device_token") String device_token, @Query("platform") String platform);

    @GET("countries.json")
    Call<List<Country>> getCountries();

    /**
     * country_id is a primitive int, so it is always sent.
     */
    @GET("subjects.json")
    Call<List<Subject>> getSubjects(@Query("country_id") int country_id);

    @GET("educational_levels.json")
    Call<List<EducationalLevel>> getEducationalLevels(@Query("country_id") int country_id);

    @GET("users/me.json")
    Call<Profile> getProfile();

    @Multipart
    @POST("users/picture.json")
    Call<BaseResponse> uploadProfilePic(@Part MultipartBody.Part file);

    /**
     * The single ids are primitive ints here, unlike in sign-up, so they are always sent and
     * cannot be left out; the two id sets repeat their keys per element and are skipped when null.
     */
    @FormUrlEncoded
    @PUT("users/profile.json")
    Call<BaseResponse> updateProfile(@Field("first_name") String first_name,
                                     @Field("last_name") String last_name,
                                     @Field("gender") String gender,
                                     @Field("birthday") String birthday,
                                     @Field("educational_level_id") int educational_level_id,
                                     @Field("educational_level_ids[]") HashSet<Integer> educational_level_ids,

                                     @Field("school_id") int school_id,
                                     @Field("subject_ids[]") HashSet<Integer> subject_ids,

                                     @Field("grade_id") int grade_id);


    @GET("users/analysis.json")
    Call<List<Analysis>> getAnalysis();
}
