package com.selrilia.angelschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import stubserver.Server;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a fresh replacement server, waiting for the network, following screens. */
public final class Jobs {

    private static Server server;

    private Jobs() {
    }

    /** Starts a new replacement server (empty state) and sends the app's URLs to it. */
    public static Server freshServer() {
        if (server != null) {
            server.stop();
        }
        try {
            server = Server.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void until(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until this screen has started another one, then opens that one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    public static void type(Activity on, int id, String text) {
        ((EditText) on.findViewById(id)).setText(text);
    }

    public static void tap(Activity on, int id) {
        View v = on.findViewById(id);
        if (!v.performClick()) {
            throw new AssertionError("nothing happened on tapping " + on.getResources().getResourceEntryName(id));
        }
    }

    /** Logs in through the server and stores the user as the login screens do. */
    public static void login(String mobile, String password) {
        final User[] user = new User[1];
        UserTask.login(mobile, password, new HttpCallBack.CommonCallback<User>() {
            @Override
            public void onSuccessData(User result) {
                user[0] = result;
            }

            @Override
            public boolean onError(ErrorStatus status) {
                throw new AssertionError("login failed: " + status);
            }
        });
        until(() -> user[0] != null);
        SharePreUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user[0]);
    }
}
