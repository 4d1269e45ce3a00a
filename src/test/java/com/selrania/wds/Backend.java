/*
 * Shared support for tests that talk to a local StandInServer. start() clears the AppServerApi
 * singleton, starts the server from the JSON data file on a port the OS picks, and points the
 * application at it. signIn then logs in through the app's real client and keeps the session on
 * that client. The wait helpers poll by running the main looper between short sleeps, because HTTP
 * replies come from other threads and their callbacks are posted to the main thread. SignedIn
 * wraps start and signIn as a JUnit rule.
 */
package com.selrania.wds;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.selrania.wds.bean.User;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.api.ApiResponse;
import app.api.AppServerApi;
import com.selrania.wds.client.CommonCallback;
import server.StandInServer;

/** Test support: the stand-in back end on a free port with the app's server setting pointed at it. */
public final class Backend {
    private Backend() {
    }

    public static StandInServer start() throws Exception {
        // The client singleton keeps the application it was made with: each test has a new one.
        java.lang.reflect.Field instance = AppServerApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static to null makes the next getInstance build a client for the current
        // test's application.
        instance.set(null, null);
        // Port 0 asks the OS for any free port; base() then gives the address actually bound.
        StandInServer server = new StandInServer(Paths.get("stubs/server/data.json")).start(0);
        // The address is set first so that init, which runs next, sees it.
        MyApplication.getInstance().setIpAddress(server.base());
        MyApplication.getInstance().init(); // as WelcomeActivity does on every start
        return server;
    }

    /** A rule: a stand-in back end for each test, with zhangsan signed in; stopped after the test. */
    public static class SignedIn extends org.junit.rules.ExternalResource {
        public StandInServer server;
        public User user;

        @Override
        protected void before() throws Throwable {
            server = start();
            user = signIn("zhangsan", "Aa123456");
        }

        @Override
        protected void after() {
            try {
                // Errors while stopping are swallowed so they cannot hide the test's own result.
                server.stop();
            } catch (Exception ignored) {
            }
        }
    }

    /** Signs in through the app's own client, as auto-login does, and saves the user as the app does. */
    public static User signIn(String logincode, String password) throws Exception {
        AtomicReference<ApiResponse> reply = new AtomicReference<>();
        AppServerApi client = AppServerApi.getInstance();
        // The password goes out hashed through StandInServer.passwordHash; any error callback
        // fails the sign-in with an AssertionError carrying the cause.
        client.autoLogin(logincode, StandInServer.passwordHash(password), new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                reply.set(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                throw new AssertionError(ex);
            }
        });
        // Blocks until onSuccess has stored the reply; waitFor fails once its time runs out.
        waitFor(() -> reply.get() != null);
        // The reply's data is a JSON string whose user field is itself parsed into a User by Gson.
        User user = new Gson().fromJson(new JSONObject(reply.get().getData()).getString("user"), User.class);
        // Saves the user, token and credentials on the client as the app's own login does; later
        // requests and pages read them from there.
        client.saveUser(user);
        client.setToken(user.getToken());
        client.setCurrentLoginName(logincode);
        client.setCurrentPassword(password);
        return user;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds with a 20 ms sleep each, so about 20 s of waiting before giving up.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last looper run and check after the loop, so a reply that arrived during the final
        // sleep still counts.
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Runs the main looper until the app's HTTP client has no request in flight and every reply has been handled. */
    public static void waitForReplies() throws Exception {
        // Reads the HTTP library's private static executor by reflection to see its thread pool.
        java.lang.reflect.Field executor = org.xutils.http.HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        executor.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor http = ((org.xutils.common.task.PriorityExecutor) executor.get(null)).getThreadPoolExecutor();
        // Idle means no running task and nothing in the queue.
        BooleanSupplier idle = () -> http.getActiveCount() == 0 && http.getQueue().isEmpty();
        waitFor(() -> {
            boolean before = idle.getAsBoolean();
            ShadowLooper.idleMainLooper(); // a reply's handler may send the next request
            // The pool must be idle both before and after the looper runs. If a reply handler sent
            // a new request, the second check sees it and the wait goes on.
            return before && idle.getAsBoolean();
        });
    }

    /** The next activity the given one started, waiting for it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            // getNextStartedActivity takes the intent off the queue, so once one is seen it is
            // kept instead of being asked for again.
            if (next.get() == null) next.set(Shadows.shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the returned activity is already showing.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
