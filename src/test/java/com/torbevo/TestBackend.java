package com.torbevo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torbevo.Utils.Constants;
import com.torbevo.activities.DataFetchService;
import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.backend.services.PubNubService;
import com.torbevo.data.AdData;
import com.torbevo.login.LoginContract;
import com.torbevo.login.LoginInteractor;
import com.torbevo.prefs.Preferences;
import com.torbevo.stubs.pubnub.PubNubServer;
import com.torbevo.stubs.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement event backend once for the test JVM and waits for the app's background work. */
public final class TestBackend {
    private static HttpServer server;
    private static PubNubServer pubnub;
    private static Context lastApp;

    /**
     * Starts the backend and the PubNub stand-in (once), puts the device on Wi-Fi, which the app checks
     * before each call, and lets screens bind PubNubService as on a device.
     */
    public static synchronized void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (app != lastApp) { // a new test: the app's database singleton must not carry the last test's rows
            ReflectionHelpers.setStaticField(MyDbHandler.class, "mMyDbHandler", null);
            lastApp = app;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("torbevo.backend", "http://127.0.0.1:" + server.getAddress().getPort());
            pubnub = PubNubServer.start(0);
            System.setProperty("torbevo.pubnub", pubnub.origin());
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, PubNubService.class),
                Robolectric.buildService(PubNubService.class).create().get().onBind(null));
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks post their results there). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Runs the step with the backend's port closed, as when the server can't be reached. */
    public static void unanswered(Callable<?> step) throws Exception {
        String backend = System.getProperty("torbevo.backend");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            System.setProperty("torbevo.backend", "http://127.0.0.1:" + closedPort);
            step.call();
        } finally {
            System.setProperty("torbevo.backend", backend);
        }
    }

    /** The state the event list leaves: the event chosen and its first download (DataFetchService) done. */
    public static void download(String eventId) throws Exception {
        start();
        Context app = RuntimeEnvironment.getApplication();
        Constants.EVENT_ID = eventId;
        Preferences.getInstances(app).setEventId(eventId);
        Robolectric.buildIntentService(DataFetchService.class, new Intent(app, DataFetchService.class)).create().handleIntent();
    }

    /** Logs in through LoginInteractor, as the login screen does, then runs the download that follows a login. */
    public static void login(String email, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String[] result = {null};
        new LoginInteractor().doLogin(email, password, app, new LoginContract.OnInteraction() {
            public void onSuccessfullLogin() { result[0] = "ok"; }
            public void showMessage(String message, int type) { result[0] = message; }
            public void onShowBanner(List<AdData> adDataList) { }
            public void showProgress(String message) { }
            public void hideProgress() { }
            public void showNoDataAvailable(String message) { }
        });
        until(() -> result[0] != null);
        assertTrue(result[0], "ok".equals(result[0]));
        Robolectric.buildIntentService(DataFetchService.class, new Intent(app, DataFetchService.class).putExtra("fromLogin", true))
                .create().handleIntent();
    }
}
