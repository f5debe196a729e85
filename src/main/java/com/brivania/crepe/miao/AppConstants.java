package com.brivania.crepe.miao;

/**
 * Application constants
 */

public interface AppConstants {
    /**
     * Account role types
     */
    String PROFILE_ROLE_STUDENT = "student";
    String PROFILE_ROLE_TUTOR = "tutor";

    /**
     * Features switches
     */
    boolean ENABLE_LEARNINGPOINTS = true;
    boolean ENABLE_AUTOSOLVING = true;

}
