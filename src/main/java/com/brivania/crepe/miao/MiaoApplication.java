package com.brivania.crepe.miao;

import android.app.Application;

/**
 * Keeps the running application so that code with no context of its own can reach one.
 */
public class MiaoApplication extends Application {
    private static MiaoApplication instance;

    public static MiaoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
