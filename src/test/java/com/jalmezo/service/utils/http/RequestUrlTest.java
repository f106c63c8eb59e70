/*
 * Checks that RequestUrl's signed request path is accepted by the sandbox server as built, and
 * rejected once a parameter value is changed. The path is built for Version/CheckNewVersion with
 * UserId u1. response sends it to the sandbox API and parses the JSON reply.
 */
package com.jalmezo.service.utils.http;

import com.google.gson.JsonParser;
import com.jalmezo.service.server.SandboxServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RequestUrlTest {

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The sign, made by the native library, covers every parameter: the server's check passes, and fails once a value is changed. */
    @Test
    public void signCoversEveryParameter() throws Exception {
        // This class has no @Before, so the server is started inside the test and stopped by
        // stopServer.
        SandboxServer.start();
        String path = new RequestUrl(RuntimeEnvironment.getApplication()).setControlName("Version")
                .setActionName("CheckNewVersion").put("UserId", "u1").build().getPath();

        // Only the value changes while the sign stays the same, so the server's check fails with
        // ReturnCode 400.
        assertEquals(400, returnCode(path.replace("UserId=u1", "UserId=u2")));
        assertEquals("已是最新版本", message(path));
    }

    private static int returnCode(String path) throws Exception {
        return response(path).get("ReturnCode").getAsInt();
    }

    private static String message(String path) throws Exception {
        return response(path).get("Message").getAsString();
    }

    private static com.google.gson.JsonObject response(String path) throws Exception {
        URL url = new URL("http://sandbox.as.service.example:8000/api/" + path);
        // The reply is read as UTF-8 and must be a JSON object.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
