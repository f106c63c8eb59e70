/*
 * Provides a Glide transformation that turns each loaded bitmap by a fixed angle in degrees.
 */
package com.jalmezo.service.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide图片旋转
 */
public class RotateTransformation extends BitmapTransformation {

    private final int rotateRotationAngle;

    public RotateTransformation(Context context, int rotateRotationAngle) {
        super(context);
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateRotationAngle);
        // The matrix form sizes the result to the rotated bounds, so 90 degrees turns 400x300 into
        // 300x400; outWidth and outHeight are not used.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // The angle is part of the id, so Glide caches each angle's result separately.
        return "com.jalmezo.service.utils.RotateTransformation." + rotateRotationAngle;
    }
}
