/*
 * Starts camera and gallery intents, opens the large-image viewer, and shrinks photo files in
 * place. Compression runs through startCompressTask, which counts running tasks in
 * compressTaskCount, shows the progress bar and disables the button while one runs, and undoes
 * both when compress finishes. isCompressTaskAllFinished reads that count, so a caller can block
 * an upload until every compression has written its file.
 */
package com.jalmezo.service.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.jalmezo.service.Config;
import com.jalmezo.service.activity.share.LargeImageActivity;
import com.jalmezo.service.listener.OnPhotoCompressListener;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 拍照、选图、查看及压缩照片
 */
public class PhotoUtils {

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException unless a provider with exactly
     * this authority is registered and the file lies under its configured paths.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.jalmezo.service.FileProvider";
    private static final int COMPRESS_QUALITY = 80;

    /**
     * 正在执行的压缩任务数（主线程读写）
     */
    private static int compressTaskCount = 0;

    /**
     * 新照片文件名
     */
    public static String getPhotoName() {
        // A random UUID makes a clash with an existing photo name practically impossible.
        return UUID.randomUUID().toString() + ".jpg";
    }

    /**
     * 调用相机拍照，照片保存到file
     */
    public static void takePhoto(Activity activity, File file, int requestCode) {
        activity.startActivityForResult(getTakePhotoIntent(activity, file), requestCode);
    }

    public static void takePhoto(Fragment fragment, File file, int requestCode) {
        fragment.startActivityForResult(getTakePhotoIntent(fragment.getActivity(), file), requestCode);
    }

    /**
     * 使用前置摄像头拍照
     */
    public static void takePhotoFront(Activity activity, File file, int requestCode) {
        Intent intent = getTakePhotoIntent(activity, file);
        // This is not a standard MediaStore extra, so camera apps may ignore it and use their own
        // default camera.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent getTakePhotoIntent(Context context, File file) {
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context.getApplicationContext(), FILE_PROVIDER_AUTHORITY, file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes into the content URI, so it needs the write grant.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * 从相册选择图片，结果Intent的data为图片Uri
     */
    public static void getPhoto(Activity activity, int requestCode) {
        // The result's data is a content URI, not a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 查看大图，path可为本地路径或网络地址
     */
    public static void viewImage(Activity activity, String path) {
        // A null or empty path shows a toast and opens nothing.
        if (StringUtil.isNullOrEmpty(path)) {
            ToastUtil.show(activity, "暂无图片");
            return;
        }
        IPhotoInfo photo = new IPhotoInfo();
        photo.setFullPath(path);
        ArrayList<IPhotoInfo> photos = new ArrayList<>();
        photos.add(photo);
        Intent intent = new Intent(activity, LargeImageActivity.class);
        intent.putParcelableArrayListExtra("photos", photos);
        activity.startActivity(intent);
    }

    public static boolean isPhotoExists(String path) {
        return !StringUtil.isNullOrEmpty(path) && new File(path).exists();
    }

    /**
     * 图片的宽和高 {width, height}，无法读取时为 {0, 0}
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // On a read error BitmapFactory leaves the sizes at -1, clamped here to 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * 压缩尺寸和质量，压缩时显示progressBar、禁用button
     */
    public static void useCompressTask(String path, ProgressBar progressBar, Button button) {
        useCompressTask(path, progressBar, button, null);
    }

    public static void useCompressTask(String path, ProgressBar progressBar, Button button,
                                       OnPhotoCompressListener listener) {
        startCompressTask(path, progressBar, button, listener, false);
    }

    /**
     * 只压缩尺寸
     */
    public static void useCompressOnlySizeTask(String path, ProgressBar progressBar, Button button) {
        startCompressTask(path, progressBar, button, null, true);
    }

    /**
     * 压缩任务都已完成时返回true，否则提示并返回false
     */
    public static boolean isCompressTaskAllFinished(Context context) {
        // Any running compression makes this show a toast and return false.
        if (compressTaskCount > 0) {
            ToastUtil.show(context, "图片正在压缩中，请稍后...");
            return false;
        }
        return true;
    }

    private static void startCompressTask(final String path, final ProgressBar progressBar, final Button button,
                                          final OnPhotoCompressListener listener, final boolean onlySize) {
        // The count goes up on the calling thread and down in onPostExecute on the main thread, so
        // this must be called on the main thread for the count to stay consistent.
        compressTaskCount++;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (button != null) {
            button.setEnabled(false);
        }
        // execute() runs AsyncTasks one after another on a single background thread, so several
        // photos compress in turn.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return compress(path, onlySize);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The count drops and the listener fires whether or not compression succeeded.
                compressTaskCount--;
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (button != null) {
                    // The button is enabled again only if the file exists; a failed compression
                    // leaves the original file, so it is still enabled.
                    button.setEnabled(isPhotoExists(path));
                }
                if (listener != null) {
                    listener.onCompressFinished();
                }
            }
        }.execute();
    }

    /**
     * Scales the image in place to fit Config.UpLoadImageWidth x UpLoadImageHeight (turned for a
     * landscape image) and saves it as JPEG. A smaller image keeps its size.
     */
    private static boolean compress(String path, boolean onlySize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width <= 0 || height <= 0) {
                return false;
            }
            // Limits swap for a landscape image. With limits of 720 by 1280, a 4000x3000 photo
            // gets maxWidth 1280 and maxHeight 720, scale min(1, 0.32, 0.24) = 0.24, and a target
            // of 960x720.
            boolean landscape = width > height;
            int maxWidth = landscape ? Config.UpLoadImageHeight : Config.UpLoadImageWidth;
            int maxHeight = landscape ? Config.UpLoadImageWidth : Config.UpLoadImageHeight;
            // The cap at 1 means an image already inside the limits is never enlarged.
            float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
            int targetWidth = Math.max(1, Math.round(width * scale));
            int targetHeight = Math.max(1, Math.round(height * scale));

            int sampleSize = 1;
            // Picks the largest power of two that keeps both sides at or above the target: for
            // 4000x3000 to 960x720, 2 gives 2000x1500, 4 gives 1000x750, and 8 would give 500, so
            // sampleSize is 4.
            while (width / (sampleSize * 2) >= targetWidth && height / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return false;
            }
            // Sampling only gets close, so this step gives the exact target size, here 1000x750
            // scaled to 960x720.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            // Opening the stream empties the source file, and the new JPEG replaces it in place.
            FileOutputStream out = new FileOutputStream(path);
            try {
                // Size-only mode saves at quality 100, otherwise at 80; the output is JPEG
                // whatever the input format was.
                scaled.compress(Bitmap.CompressFormat.JPEG, onlySize ? 100 : COMPRESS_QUALITY, out);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
