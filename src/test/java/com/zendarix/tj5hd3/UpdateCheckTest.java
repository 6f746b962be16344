/*
 * Robolectric tests of the update check that MainActivity runs on start: while online, it shows a
 * ProgressDialog, asks the apps server about this package and starts actweb with any link
 * returned. The http.proxyHost and http.proxyPort properties route the app's HTTP to AppsServer on
 * a free loopback port, and stopServer stops it and clears them.
 */
package com.zendarix.tj5hd3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;

import appsserver.AppsServer;

/** The update check on start, against the stand-in apps server reached through the JVM's proxy. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final String LINK = "https://example.org/tj5hd3-v2";
    private HttpServer server;

    /** Starts the app against a stand-in server with these links and waits for the reply. */
    private MainActivity startAgainst(Map<String, String> links, boolean serverUp) throws Exception {
        // A false serverUp stops the server first, so the request fails. The loop polls up to 1000
        // times at 10 ms, idling the main looper so the reply can close the dialog.
        serve(links);
        if (!serverUp) {
            server.stop(0);
        }
        MainActivity activity = AppTest.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        for (int i = 0; i < 1000 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        return activity;
    }

    private void serve(Map<String, String> links) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // for the proxy.
        server = AppsServer.start(0, links);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the proxy keeps later tests in this JVM from sending HTTP to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void updateFoundOpensItsLink() throws Exception {
        // The table holds this package, so actweb must start and must load exactly LINK.
        MainActivity activity = startAgainst(Collections.singletonMap("com.zendarix.tj5hd3", LINK), true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(actweb.class.getName(), intent.getComponent().getClassName());
        actweb web = Robolectric.buildActivity(actweb.class, intent).setup().get();
        assertEquals(LINK, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void noUpdateOpensNothing() throws Exception {
        MainActivity activity = startAgainst(Collections.singletonMap("other.app", LINK), true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableServerOpensNothing() throws Exception {
        // Same table but a stopped server: the failed request must still close the dialog and
        // start nothing.
        MainActivity activity = startAgainst(Collections.singletonMap("com.zendarix.tj5hd3", LINK), false);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noConnectionSkipsTheCheck() throws Exception {
        // server is set only so that stopServer has one to stop; with the active network removed,
        // the check is skipped and no dialog ever opens.
        server = AppsServer.start(0, Collections.singletonMap("com.zendarix.tj5hd3", LINK));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppTest.start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rotatingDuringTheCheckClosesItsDialogAndChecksAgain() throws Exception {
        serve(Collections.<String, String>emptyMap());
        // The socket accepts connections into its backlog but never answers, so the check stays
        // pending while the activity is recreated.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Dialog first = ShadowDialog.getLatestDialog();
            assertTrue(first.isShowing());
            // Recreation must dismiss the old dialog and open a new one, so the check runs again
            // on the new instance.
            controller.recreate();
            assertFalse(first.isShowing());
            assertNotSame(first, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
