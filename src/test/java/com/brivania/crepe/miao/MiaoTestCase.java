package com.brivania.crepe.miao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.crepe.miao.standin.ApiStandIn;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against a fresh API stand-in on the port of api_base_url, with no session left
 * from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MiaoTestCase {
    protected ApiStandIn api;

    @Before
    public void startApi() throws Exception {
        Field dataManager = CentralDataManager.class.getDeclaredField("dataManager");
        dataManager.setAccessible(true);
        dataManager.set(null, null);
        api = ApiStandIn.start(3000, seed());
    }

    protected JsonObject seed() {
        return ApiStandIn.defaultSeed();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * Runs the main looper until the condition holds, as the answers of the stand-in arrive.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("Timed out waiting");
    }

    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
