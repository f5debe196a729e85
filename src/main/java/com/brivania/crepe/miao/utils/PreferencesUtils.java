/*
 * Stores and reads small pieces of user state in one private shared preferences file: the last
 * photo, an auth token, a JSON copy of the user profile and two tutorial flags. Every call fetches
 * the file through the application instance. Every write uses apply, so it is saved in the
 * background. Unset values read back as an empty string, false, or a null profile.
 */
package com.brivania.crepe.miao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivania.crepe.miao.CentralDataManager;
import com.brivania.crepe.miao.MiaoApplication;
import com.brivania.crepe.miao.models.Profile;

public class PreferencesUtils {

  /**
   * Saved copy of the user's profile.
   */

  private static final String PREF_PROFILE = "profile";

  /**
   * Name of the shared preferences file
   */

  private static final String PREF_FILE_NAME = "NickelPrefs";

  /**
   * Stores the latest photo taken by the user
   */

  private static final String PREF_PHOTO = "question_photo";
  private static final String PREF_AUTH = "pref_auth_token";
  private static final String PREF_HAS_VIEWED_FIRST_CAMERA_TUTORIAL = "pref_has_viewed_first_camera_tutorial";
  private static final String PREF_HAS_VIEWED_SECOND_CAMERA_TUTORIAL = "pref_has_viewed_second_camera_tutorial";

  /**
   * Needs the application instance to exist, since every other method here goes through this one.
   */
  public static SharedPreferences getSharedPreferences() {
    return MiaoApplication.getInstance().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
  }

  public static void saveLastPhoto(String lastPhoto) {
    getSharedPreferences().edit().putString(PREF_PHOTO, lastPhoto).apply();
  }

  public static String getLastPhoto() {
    return getSharedPreferences().getString(PREF_PHOTO, "");
  }

  public static void saveAuthToken(String authToken) {
    getSharedPreferences().edit().putString(PREF_AUTH, authToken).apply();
  }

  public static String getAuthToken() {
    return getSharedPreferences().getString(PREF_AUTH, "");
  }

  /**
   * Serializes whatever profile CentralDataManager holds at call time; getSavedUserProfile reads
   * it back with the same Profile class.
   */
  public static void saveUserProfile() {
    SharedPreferences sharedPreferences = getSharedPreferences();
    Gson gson = new Gson();
    String json = gson.toJson(CentralDataManager.getInstance().getUserProfile());
    sharedPreferences.edit().putString(PREF_PROFILE, json).apply();
  }

  public static Profile getSavedUserProfile() {
    SharedPreferences preferences = getSharedPreferences();
    String json = preferences.getString(PREF_PROFILE, "");

    // An absent profile returns null before any JSON parsing.
    if (TextUtils.isEmpty(json)) {
      return null;
    }

    Gson gson = new Gson();
    return gson.fromJson(json, Profile.class);
  }

  /**
   * The flag is only ever set to true here; only clearAll resets it.
   */
  public static void setHasViewedFirstCameraTutorial() {
    getSharedPreferences().edit().putBoolean(PREF_HAS_VIEWED_FIRST_CAMERA_TUTORIAL, true).apply();
  }

  public static boolean hasViewedFirstCameraTutorial() {
    return getSharedPreferences().getBoolean(PREF_HAS_VIEWED_FIRST_CAMERA_TUTORIAL, false);
  }

  public static void setHasViewedSecondCameraTutorial() {
    getSharedPreferences().edit().putBoolean(PREF_HAS_VIEWED_SECOND_CAMERA_TUTORIAL, true).apply();
  }

  public static boolean hasViewedSecondCameraTutorial() {
    return getSharedPreferences().getBoolean(PREF_HAS_VIEWED_SECOND_CAMERA_TUTORIAL, false);
  }

  /**
   * Removes every key in the file, including the auth token, the profile and both tutorial flags.
   */
  public static void clearAll() {
    getSharedPreferences().edit().clear().apply();
  }
}
