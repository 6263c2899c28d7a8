package com.lannorix.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.entity.RegisterEntity;
import com.lannorix.customer.domain.entity.VerfityCodeEntity;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.AppUtils;
import com.lannorix.customer.util.MD5Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Shared set-up: one API stand-in per JVM, fresh user state per test, and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("customer.baseUrl", server.baseUrl());
        System.setProperty("customer.uploadUrl", server.uploadUrl());
        Field instance = UserData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The data holders are static and outlive a test.
        AppUtils.clearAllData();
    }

    private static int nextMobile = 0;

    /** A mobile number no test has used yet in this JVM. */
    protected static String newMobile() {
        return String.format("139%08d", ++nextMobile);
    }

    /** Registers a customer through the app's own request layer; UserData then holds it. */
    protected static String registerUser(String mobile, String password) {
        BasicRequestDao dao = new BasicRequestDao();
        String[] result = new String[1];
        VerfityCodeEntity code = new VerfityCodeEntity();
        code.setLoginName(mobile);
        code.setUserType("1");
        dao.sendVerfityCode(102, code, listener(result));
        waitFor(() -> result[0] != null);
        RegisterEntity entity = new RegisterEntity();
        entity.setLoginName(mobile);
        entity.setMobile(mobile);
        entity.setPassword(MD5Utils.md5(password));
        entity.setRealName("");
        entity.setCheckCode(server.lastCode(mobile));
        result[0] = null;
        dao.register(101, entity, listener(result));
        waitFor(() -> result[0] != null);
        if (!"ok".equals(result[0])) {
            throw new AssertionError(result[0]);
        }
        return UserData.instance().getLoginToken();
    }

    /** A listener that writes "ok", the error, or "A002" into result[0]. */
    protected static ResponseResultListener listener(String[] result) {
        return new ResponseResultListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailed(String error) {
                result[0] = error;
            }

            @Override
            public void loginAgain() {
                result[0] = "A002";
            }
        };
    }

    /** Runs the main looper until the condition holds, letting background HTTP calls finish. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper one task at a time until the condition holds, checking each step before its task. */
    protected static void stepUntil(BooleanSupplier condition, Runnable eachStep) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            eachStep.run();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next activity that this one starts, and returns its intent. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
