// Stand-in for the appliance activated over the phone's Wi-Fi hotspot: switched on, it joins the app's
// TCP server on this machine (port 7799) and answers the JSON messages of vanward_port.js.
package com.jalmezo.service.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.UUID;

import static com.jalmezo.service.server.SandboxServer.s;
import static java.nio.charset.StandardCharsets.UTF_8;

public class HotspotAppliance {
    public static final String MAC = "C8:FD:19:3A:6C:02";
    static final int PORT = 7799;

    /** Switches the appliance on: it tries the hotspot's server for a while, then serves it on its own thread. */
    public static void start() {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
                    serve(socket.getInputStream(), socket.getOutputStream());
                    return;
                } catch (IOException e) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        }, "hotspot-appliance");
        t.setDaemon(true);
        t.start();
    }

    /** Asks for the time with its MAC (op 9), gives its A code once the time is set (op 10), takes a B code (op 11). */
    private static void serve(InputStream in, OutputStream out) throws IOException {
        JsonObject hello = new JsonObject();
        hello.addProperty("op", 9);
        hello.addProperty("Mac", MAC);
        send(out, hello);
        String time = null;
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            JsonObject m = JsonParser.parseString(new String(buffer, 0, n, UTF_8)).getAsJsonObject(), a = new JsonObject();
            int op = m.get("op").getAsInt();
            a.addProperty("op", op);
            if (op == 9) {
                time = s(m, "Time");
                continue;
            }
            String error = op == 10 ? (time == null ? "设备时间未同步" : !MAC.equals(s(m, "Mac")) ? "设备地址不符" : null)
                    : s(m, "BCode").isEmpty() ? "激活码为空" : null;
            a.addProperty("Code", error == null ? 0 : 1);
            if (error != null) a.addProperty("errMsg", error);
            else if (op == 10) a.addProperty("ACode", aCode());
            send(out, a);
        }
    }

    private static String aCode() {
        return String.format("%016x", UUID.nameUUIDFromBytes(MAC.getBytes()).getMostSignificantBits());
    }

    private static void send(OutputStream out, JsonObject message) throws IOException {
        out.write(message.toString().getBytes(UTF_8));
        out.flush();
    }
}
