/*
 * Downloads a PDF from the url extra into the app cache, then renders every page as a screen-wide
 * bitmap stacked in a vertical list. onCreate picks the cache file, sets the title and starts the
 * download. The listener saves the stream to that file, then either calls showPdf or writes a
 * failure message into txtInfo. showPdf opens the file with PdfRenderer and adds one ImageView per
 * page to linearPages.
 */
package com.jalmezo.service.notice;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseFileListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.io.File;
import java.io.InputStream;

/**
 * PDF文件查看，传入url和title，下载后逐页显示
 */
public class PdfActivity extends MyTitleActivity {

    private LinearLayout linearPages;
    private TextView txtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String name = Uri.parse(url).getLastPathSegment();
        // The file is named after the URL's last path segment, so .../docs/manual.pdf becomes
        // manual.pdf, and a URL without a path falls back to file.pdf. Different URLs ending in
        // the same name overwrite one another in the cache.
        final File file = new File(getCacheDir(), StringUtil.isNullOrEmpty(name) ? "file.pdf" : name);
        String title = getIntent().getStringExtra("title");
        // The title extra wins; without it, the cache file name is shown.
        setTitleBarTitleText(StringUtil.isNullOrEmpty(title) ? file.getName() : title);

        setContentView(R.layout.activity_pdf);
        linearPages = (LinearLayout) findViewById(R.id.linear_pages);
        txtInfo = (TextView) findViewById(R.id.txt_info);

        showProgressDialog("正在下载...");
        MyHttpUtils.getInstance().getFile(this, url, new ResponseFileListener() {
            @Override
            public boolean doInBackground(InputStream inputStream, boolean isSuccess) {
                // Success needs both a good response and a complete save; this result picks the
                // branch taken in onPostResponse.
                return isSuccess && FileUtil.saveFile(inputStream, file);
            }

            @Override
            public void onPostResponse(boolean isBackgroundSucceed) {
                hideProgressDialog();
                if (isBackgroundSucceed) {
                    showPdf(file);
                } else {
                    txtInfo.setText("文件下载失败");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String message) {
                hideProgressDialog();
                txtInfo.setText("文件下载失败：" + message);
            }
        });
    }

    private void showPdf(File file) {
        // PdfRenderer exists only from API 21, so older systems get a message instead of pages.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            txtInfo.setText("当前系统版本不支持查看PDF文件");
            return;
        }
        // try-with-resources closes the renderer and then the descriptor, even when a page fails
        // to render.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            txtInfo.setText(file.getName() + "（共" + renderer.getPageCount() + "页）");
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Height keeps the page's aspect ratio at full screen width: a 612x792 page on a
                // 1080-pixel screen gives 1080x1397, because integer division drops the fraction.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new bitmap starts transparent, so it is filled white first to give pages
                // without a background a white one.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage call.
                page.close();
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                iv.setImageBitmap(bitmap);
                linearPages.addView(iv);
            }
        } catch (Exception e) {
            // Any failure, including a corrupt file, lands here; pages already added stay on
            // screen.
            txtInfo.setText("文件打开失败");
        }
    }
}
