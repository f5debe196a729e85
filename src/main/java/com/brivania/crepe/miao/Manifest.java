package com.brivania.crepe.miao;

/**
 * Wrapper class for custom permission to receive Push Notifications
 */

public final class Manifest {
    /**
     * Lowercase nested class name mirrors the platform layout, so references read as
     * Manifest.permission.C2D_MESSAGE.
     */
    public static final class permission {
        @SuppressWarnings("unused")
        public static final String C2D_MESSAGE = "org.miao.academy.permission.C2D_MESSAGE";
    }
}
