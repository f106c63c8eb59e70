/*
 * Checks that the location service, given a stubbed position through a system property, uploads
 * the engineer's latitude and longitude only after its first fixes. The property is set before the
 * server starts and cleared after it stops.
 */
package com.jalmezo.service.service;

import android.os.Looper;

import com.jalmezo.service.Session;
import com.jalmezo.service.server.ProfileApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GpsServiceTest {

    @Before
    public void startServer() throws Exception {
        // A "latitude,longitude" pair, the same two numbers the asserts expect on the server.
        System.setProperty("stub.location", "30.2741,120.1551");
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
        System.clearProperty("stub.location");
    }

    /** Started by the home screen, the service skips the first fixes and then uploads the engineer's position. */
    @Test
    public void uploadsPosition() throws Exception {
        Session.home();
        StartHost.startService(GpsService.class);
        // Moves the main looper's clock 3 seconds ahead; the position must still be missing on the
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StartHost.settle();
        assertTrue(ProfileApi.employee("10001").get("Latitude") == null);
        // A further 3 seconds, after which the upload is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(StartHost.waitFor(() -> ProfileApi.employee("10001").get("Latitude") != null));
        // Compared as doubles with a tolerance of 1e-9.
        assertEquals(30.2741, ProfileApi.employee("10001").get("Latitude").getAsDouble(), 1e-9);
        assertEquals(120.1551, ProfileApi.employee("10001").get("Longitude").getAsDouble(), 1e-9);
    }
}
