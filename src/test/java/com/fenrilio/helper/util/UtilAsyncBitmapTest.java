/*
 * Runs a local HTTP server that counts requests and answers 404, asks a UtilAsyncBitmap for an
 * image from it, then checks that nothing reached the server, the view, the path lookup or the
 * cache directory. The main looper is idled repeatedly with short real sleeps, so posted and
 * background work gets time to run before the checks.
 */
package com.fenrilio.helper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;

import com.fenrilio.helper.sign.SignatureVerifier;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * UtilAsyncBitmap sets itself up only when SignatureVerifier passes. This app holds no licence key
 * and its package digest is not the expected one, so a load is refused: nothing is fetched,
 * cached or shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilAsyncBitmapTest {

    @Test
    public void loadIsRefusedOnThisApp() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port on the loopback address; the URL below reads it
        // back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.jpg";
            UtilAsyncBitmap bitmaps = new UtilAsyncBitmap(app, "nongda_test_cache", android.R.id.icon, android.R.drawable.ic_menu_gallery);
            // Confirms the rejection first, so the checks below exercise the refused path.
            assertFalse(SignatureVerifier.checkSignature(app, bitmaps));

            ImageView view = new ImageView(app);
            bitmaps.get(url, view);
            // 25 rounds of idling with 20 ms sleeps give roughly half a second.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertEquals(0, requests.get());
            // not even the placeholder, which a set-up helper would show while loading
            assertNull(view.getDrawable());
            assertNull(bitmaps.getImagePath(url));
            assertFalse(new File(UtilSDCard.getSDCardPath() + "nongda_test_cache").exists());
        } finally {
            // Stopped in finally with no delay, so a failed assertion does not leave the port
            // bound.
            server.stop(0);
        }
    }
}
