// Stand-in for the zxing scanner's result: the decoded code and the image it was read from.
package com.mining.app.zxing.decoding;

import com.google.zxing.Result;

public class ZXingResult {
    private final Result result;
    private final String url;

    public ZXingResult(Result result, String url) {
        this.result = result;
        this.url = url;
    }

    public String getBarcode() {
        return result.getText();
    }

    public String getUrl() {
        return url;
    }
}
