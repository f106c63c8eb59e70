/*
 * Converts dp to pixels using the display density; the int version rounds by adding 0.5 before
 * truncating, so 3dp at density 1.5 gives 4.5 and then 5.
 */
package com.jalmezo.service.utils;

import android.content.Context;

/**
 * 像素转换
 */
public class PixelUtil {

    public static int dpTopxForInt(Context context, float dp) {
        return (int) (dpTopxForFloat(context, dp) + 0.5f);
    }

    public static float dpTopxForFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
