// Stand-in for the payment backend: a QR code (real zxing) for the order's amount, and the paid state
// of the order, which nothing here sets: it answers unpaid until a test sets the order paid.
package com.jalmezo.service.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.jalmezo.service.server.SandboxServer.api;
import static com.jalmezo.service.server.SandboxServer.fail;
import static com.jalmezo.service.server.SandboxServer.files;
import static com.jalmezo.service.server.SandboxServer.ok;
import static com.jalmezo.service.server.SandboxServer.s;
import static com.jalmezo.service.server.SandboxServer.send;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PayApi {

    static final String HOST = "http://sandbox.as.service.example:8000/";
    static final Map<String, byte[]> images = new HashMap<>();

    static void install() {
        files.put("/made/", ex -> {
            byte[] png = images.get(ex.getRequestURI().getPath());
            if (png == null) send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
            else send(ex, 200, "image/png", png);
        });
        api("Transaction/GetQRcode", r -> {
            JsonObject o = OrderDetailApi.order(r.q.get("docGuid"));
            if (o == null) return fail(400, "工单不存在");
            if (o.has("IsPaySuccess") && o.get("IsPaySuccess").getAsBoolean()) return fail(400, "该工单已支付");
            String pay = HOST + "pay?docGuid=" + s(o, "DocGuid") + "&payType=" + r.q.get("payType") + "&money=" + amount(o);
            return ok("", new JsonPrimitive(image("pay/" + s(o, "DocGuid") + ".png", pay)));
        });
        api("Transaction/PaySuccessDocGuid", r -> {
            JsonObject o = OrderDetailApi.order(r.q.get("docGuid"));
            if (o == null) return fail(400, "工单不存在");
            return o.has("IsPaySuccess") && o.get("IsPaySuccess").getAsBoolean() ? ok("支付成功", null) : fail(400, "未支付");
        });
    }

    static String amount(JsonObject order) {
        return String.format(Locale.US, "%.2f", order.get("realCost").getAsFloat());
    }

    /** Makes the QR image of the content, served under /made/; returns its URL. */
    static String image(String path, String content) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "PNG", png);
        images.put("/made/" + path, png.toByteArray());
        return HOST + "made/" + path;
    }
}
