/*
 * Holds the signed-in session in one lazily created shared instance. The profile, auth token and
 * last cropped photo path each live in a field that is written through to PreferencesUtils on set,
 * and refilled from it when the field is empty on get. logOut reverses this: it unregisters push,
 * nulls every field, clears preferences and opens the login screen on a new task.
 */
package com.brivania.crepe.miao;

import android.text.TextUtils;

import com.brivania.crepe.miao.models.Profile;
import com.brivania.crepe.miao.onboarding.LoginActivity;
import com.brivania.crepe.miao.utils.PreferencesUtils;
import com.brivania.crepe.miao.utils.PushNotificationUtils;

public class CentralDataManager {
    private static CentralDataManager dataManager;

    private Profile userProfile;
    private String authToken;
    private String currentCroppedPhotoFilePath;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CentralDataManager getInstance() {
        if (dataManager == null) {
            dataManager = new CentralDataManager();
        }
        return dataManager;
    }

    private CentralDataManager() {
    }

    public void saveCurrentCroppedPhotoFilePath(String currentCroppedPhotoFilePath) {
        this.currentCroppedPhotoFilePath = currentCroppedPhotoFilePath;
        PreferencesUtils.saveLastPhoto(currentCroppedPhotoFilePath);
    }

    public String getCurrentCroppedPhotoFilePath() {
        if (TextUtils.isEmpty(currentCroppedPhotoFilePath)) {
            currentCroppedPhotoFilePath = PreferencesUtils.getLastPhoto();
        }
        return currentCroppedPhotoFilePath;
    }

    public void setAuthTokenAndRegisterPushNotification(String authToken) {
        this.authToken = authToken;
        PreferencesUtils.saveAuthToken(authToken);
        PushNotificationUtils.registerPushNotification();
    }

    public String getAuthToken() {
        // A null or empty token is reloaded from preferences on every call until one is found.
        if (TextUtils.isEmpty(authToken)) {
            authToken = PreferencesUtils.getAuthToken();
        }
        return authToken;
    }

    public Profile getUserProfile() {
        if (userProfile == null) {
            userProfile = PreferencesUtils.getSavedUserProfile();
        }
        // Never returns null: with nothing saved, an empty Profile is cached and returned.
        if (userProfile == null) {
            userProfile = new Profile();
        }
        return userProfile;
    }

    public void setUserProfile(Profile userProfile) {
        this.userProfile = userProfile;
        PreferencesUtils.saveUserProfile();
    }

    public void logOut() {
        PushNotificationUtils.unregisterPushNotification();
        currentCroppedPhotoFilePath = null;
        authToken = null;
        userProfile = null;
        PreferencesUtils.clearAll();
        LoginActivity.startLoginActivityOnNewTask(MiaoApplication.getInstance().getApplicationContext());
    }

}
