/*
 * Shows a QR code image in a popup and refreshes it from the server. The image's file path is kept
 * in XMLUtils preferences under "service_provider_wechat_url" plus the type. show() first displays
 * the cached file if it exists, then asks checkMainLogo whether a newer image is available. When
 * the server reports one, getPhotoFile saves it to the app files directory, records its path and
 * date, and redraws it through displayImage(false). Each Glide outcome (ready, stopped, failed)
 * makes the close button visible. Pressing that button dismisses the popup and calls the
 * subclass's onBtnClicked.
 */
package com.jalmezo.service.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.jalmezo.service.R;
import com.jalmezo.service.model.orderfinish.Logo;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseFileListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.BaseActivity;

import java.io.File;
import java.io.InputStream;

public abstract class WechatCodeDialog extends BasePopupWindow {

    private final String serverLogo = "service_provider_logo";
    private final String wechatLogo = "wechat_qr_code";
    private View contentView = null;
    /**
     * Suffix appended to the preference key that locates the cached image, so each type has its
     * own stored path.
     */
    private int logoType;

    /**
     * Only btnClose is handled. dismiss() runs before onBtnClicked, so the subclass callback runs
     * after the popup is gone.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnClose:
                dismiss();
                onBtnClicked();
                break;
        }
    }

    public abstract void onBtnClicked();

    public WechatCodeDialog(@NonNull final BaseActivity activity, final int type) {
        super(activity);
        logoType = type;
    }

    @Override
    protected View getContentView(@NonNull final Activity activity) {
        // The inflated view is kept in contentView and returned to BasePopupWindow, which installs
        // it; only the close button gets a click listener here.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_wechat_code, null);
        contentView.findViewById(R.id.btnClose).setOnClickListener(this);
        return contentView;
    }

    private void displayImage() {
        displayImage(true);
    }

    /**
     * With isNew true, a cached file is shown at once, and an update check is always started even
     * when no file exists yet. With isNew false (after a download), the path is shown directly and
     * no new check is made, which keeps a download from triggering another round. Any exception,
     * such as a missing preference value, is only printed.
     */
    private void displayImage(boolean isNew) {
        try {
            // For example, type 2 reads the key "service_provider_wechat_url2".
            String photoPath = XMLUtils.getString(getActivity(), "service_provider_wechat_url" + logoType);
            MyLog.i(getActivity(), "photoPath is :" + photoPath);
            File file = new File(photoPath);
            if (isNew) {
                if (file.exists()) {
                    showPicturePath(photoPath);
                }
                reDownloadImage();
            } else {
                showPicturePath(photoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The signature built from the user id makes Glide keep separate cache entries per user, so
     * the same file path is not served from another user's cached image.
     */
    private void showPicturePath(String photoPath) {
        Glide.with(getActivity()).
                load(photoPath).
                signature(new StringSignature(getActivity().getApp().getUserInfo().getUserId())).
                into(new GlideDrawableImageViewTarget((ImageView) getPopupWindow().getContentView().findViewById(R.id.imv_code)) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        getPopupWindow().getContentView().findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        getPopupWindow().getContentView().findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        getPopupWindow().getContentView().findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }
                });
    }

    /**
     * The server answer is cast to Logo. Nothing happens unless isUpdateWechatLogo() is true. Keys
     * and file name use the type returned in the Logo, not the logoType field. Type 1, for
     * example, yields file "wechat_qr_code1.png" and keys "service_provider_wechat_url1" and
     * "service_provider_wechat_update_date1". Cast errors and failures are silently dropped.
     */
    private void reDownloadImage() {
        MyHttpUtils.getInstance().
                checkMainLogo(getActivity(), logoType, new ResponseModelListener() {
                    @Override
                    public void onPostResponse(Object model, String message, boolean isIgnoredMessage) {
                        try {
                            Logo logo = (Logo) model;
                            if (logo.isUpdateWechatLogo()) {
                                getPhotoFile(logo.getWechatLogoUrl(),
                                        "service_provider_wechat_url" + logo.getLogoType(),
                                        "wechat_qr_code" + logo.getLogoType() + ".png",
                                        "service_provider_wechat_update_date" + logo.getLogoType(),
                                        logo.getWechatLogoCreateDate()
                                );
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onPostFailure(int returnCode, String message) {

                    }
                });
    }

    /**
     * doInBackground writes the stream to filesDir/values_photoName. The path and date are
     * recorded only after FileUtil.saveFile reports success. The image is redrawn only when the
     * listener reports isNeedNotify.
     */
    private void getPhotoFile(String url, final String key_url, final String values_photoName, final String key_date, final String values_date) {
        MyHttpUtils.getInstance().getFile(getActivity(), url, new ResponseFileListener() {
            @Override
            public void onPostResponse(boolean isNeedNotify) {
                if (isNeedNotify) {
                    displayImage(false);
                }
            }

            @Override
            public boolean doInBackground(InputStream is, boolean isSuccessFully) {
                try {
                    File file = new File(getActivity().getFilesDir(), values_photoName);
                    if (FileUtil.saveFile(is, file)) {
                        XMLUtils.setString(getActivity(), key_url, file.getPath());
                        XMLUtils.setString(getActivity(), key_date, values_date);
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onPostFailure(int returnCode, String message) {

            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Starts the cached display and the update check each time the popup is shown.
        displayImage();
    }

    /**
     * Optional extra callback, run after the base class handles the dismissal; null means none is
     * called.
     */
    private PopupWindow.OnDismissListener onDismissListener;

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

}
