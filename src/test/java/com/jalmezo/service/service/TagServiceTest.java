/*
 * Starts the tag service once the home screen has window focus, then checks that the tags are
 * marked set on the device and sent to the server with the push registration id. The sandbox
 * server runs around the test.
 */
package com.jalmezo.service.service;

import com.jalmezo.service.Session;
import com.jalmezo.service.server.ProfileApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.utils.XMLUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagServiceTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** Started by the home screen, the service sets the push tags and sends them with the device's id. */
    @Test
    public void sendsPushTags() throws Exception {
        // the first window focus initialises the push SDK (App.initOption)
        Session.home().getWindow().getCallback().onWindowFocusChanged(true);
        // Polled, because the tags are set asynchronously after the service starts.
        StartHost.startService(TagService.class);
        assertTrue(StartHost.waitFor(() -> XMLUtils.isJpushTagSet(RuntimeEnvironment.getApplication())));
        // The server must hold the same registration id that the push library reports for this
        // app.
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()),
                ProfileApi.employee("10001").get("RegistrationID").getAsString());
        // The stored tags are one comma-joined string that ends with a trailing comma.
        assertEquals("c001,5b2e7a1000014c3d9e1f00000000a001,g0010,g00100,0,", ProfileApi.employee("10001").get("Tag").getAsString());
    }
}
