/*
 * Runs the offline-mode sync against the server's "Sync" API and shows its progress in a dialog.
 * startUpdateDb shows the progress dialog, then asks the server whether base2.db is current. If it
 * is stale, the new file is downloaded over it and the check runs again; once current, work orders
 * are downloaded into the business database and their photos are fetched one at a time. A confirm
 * dialog routes through startUpdate, which uploads the user's modified records if any exist and
 * otherwise downloads the base database. The static singleton, context, app and listeners are
 * shared by all callers and rebound on every getInstance call; the instance is dropped when the
 * photo loop or an upload finishes.
 */
package com.jalmezo.service.utils;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.jalmezo.service.App;
import com.jalmezo.service.Config;
import com.jalmezo.service.model.orderfinish.DBUpdateBean;
import com.jalmezo.service.model.orderfinish.DBVersion;
import com.jalmezo.service.model.orderfinish.IAppBean;
import com.jalmezo.service.model.orderfinish.IBespeak;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.model.orderfinish.IUsedPartInfo;
import com.jalmezo.service.model.orderfinish.SyncOrderBean;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseFileListener;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.dialog.HorizontalProgressDialog;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Acts as its own click listener for the confirm dialog. Because the context, app and listeners
 * are static, the latest getInstance call decides which activity and listener every pending
 * callback uses.
 */
public class DbUpdateUtil implements DialogInterface.OnClickListener {

    /**
     * Replaced on each getInstance call; dialogs, requests and finish() all use whichever activity
     * was passed last.
     */
    private static BaseActivity context = null;
    private static App app = null;
    /**
     * Set back to null after the photo loop ends or an upload finishes, so the next getInstance
     * builds a fresh instance with downloadIndex 0, an empty baseDbName and no dialogs.
     */
    private static DbUpdateUtil dbUpdateUtil = null;
    /**
     * The two-argument getInstance overloads keep at most one of these two listeners non-null; the
     * one-argument overload leaves both as they were.
     */
    private static BaseDbUpdateListener baselistener = null;
    private static BusinDbUpdateListener businlistener = null;
    private AlertDialog updateDialog = null;
    /**
     * Filled from the CheckDbVersion response; startUpdate downloads this name, so it stays empty
     * until a version check has answered on this instance.
     */
    private String baseDbName = "";
    /**
     * Position in arrPhoto for the sequential photo download; reset to 0 just before the loop
     * starts.
     */
    private int downloadIndex = 0;
    /**
     * Set by downloadOrder's background step; downloadImage reads its size, so the loop must not
     * start before that step has run.
     */
    private ArrayList<IPhotoInfo> arrPhoto = null;
    private HorizontalProgressDialog progressDialog = null;

    /**
     * Creates the singleton lazily but always rebinds context and app; the cast requires the
     * application object to be an App.
     */
    public static DbUpdateUtil getInstance(BaseActivity context) {
        if (dbUpdateUtil == null) dbUpdateUtil = new DbUpdateUtil();
        DbUpdateUtil.context = context;
        DbUpdateUtil.app = (App) context.getApplicationContext();
        return dbUpdateUtil;
    }

    /**
     * Installs a base listener and clears any business listener, so only base-database callbacks
     * fire.
     */
    public static DbUpdateUtil getInstance(BaseActivity context, BaseDbUpdateListener listener) {
        getInstance(context);
        baselistener = listener;
        businlistener = null;
        return dbUpdateUtil;
    }

    /**
     * Mirror of the previous overload: only the business (upload) callbacks fire after this call.
     */
    public static DbUpdateUtil getInstance(BaseActivity context, BusinDbUpdateListener listener) {
        getInstance(context);
        baselistener = null;
        businlistener = listener;
        return dbUpdateUtil;
    }

    /**
     * Builds the dialog once and reuses it. Later calls only change the message and the positive
     * label, so the first message and label are not kept.
     */
    private void showUpdateDialog(String msg, String posSting) {
        if (updateDialog == null) {
            updateDialog = new MyAlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(msg)
                    .setPositiveButton(posSting, this)
                    .setNegativeButton("取消", this)
                    .create();
        }
        updateDialog.setMessage(msg);
        updateDialog.show();
        // The label is set after show() because AlertDialog creates its buttons only when it is
        // shown. The label is also what onClick reads to tell the first prompt from the non-WiFi
        // follow-up.
        updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(posSting);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_NEGATIVE://取消
                dialog.dismiss();
                // Cancelling the update ends the activity and then the whole process.
                context.finish();
                System.exit(0);
                break;
            case AlertDialog.BUTTON_POSITIVE://确定
                // The "确定" label marks the first prompt. Off WiFi, the same dialog is shown again
                // with "继续", and pressing that skips the WiFi test.
                if (updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals("确定")) {
                    if (NetworkStatusUtils.isOnWifi(context)) {
                        startUpdate();
                    } else {
                        showUpdateDialog("现在非WIFI网络，是否继续？", "继续");
                    }
                } else {
                    startUpdate();
                }
                break;
        }
    }

    private void startUpdate() {
        // Pending rows for the current user in the business database take priority: they are
        // uploaded and no download happens in this call.
        boolean hasOrders = IServiceBean.hasData(app.getBusinessDb(), app.getUserInfo().getUserId());
        if (hasOrders) {//上传修改的工单数据
            uploadOffineData();
        } else {
            //下载基础数据库
            downloadDB(baseDbName);
        }
    }

    /**
     * The fixed name must match the one evicted from the FinalDb cache in deleteBaseDb.
     */
    private File getBaseDBFile() {
        return new File(app.getDbDir(), "base2.db");
    }

    /**
     * Only starts the chain; each later step (download, re-check, orders, photos) is started from
     * the previous step's response callback.
     */
    public void startUpdateDb() {
        onStartCheckDb();
        checkNewDb();//先检查数据库版本
    }

    /**
     * 在线发送数据库相关信息，返回是否有新版本
     */
    private void checkNewDb() {
        // dbDate and md5 are sent empty when the file is missing, has no DBVersion row, or reading
        // it throws.
        String dbDate = "";
        String md5 = "";

        try {
            File basefile = getBaseDBFile();
            if (basefile.exists()) {
                DBVersion dbVersion = DBVersion.single(app.getBaseDb());
                if (dbVersion != null) {
                    dbDate = dbVersion.getDbDate();
                    md5 = dbVersion.getMD5();
                }
            }
        } catch (Exception e) {
            dbDate = "";
        }

        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Sync");
        requestUrl.setActionName("CheckDbVersion");
        requestUrl.setApiVersion("1.0");
        requestUrl.put("dbDate", dbDate);
        requestUrl.put("md5", md5);
        requestUrl.put("employeeID", app.getUserInfo().getUserId());

        // Any failure to read the result, such as a null or a different type, ends the chain with
        // an error in the dialog.
        MyHttpUtils.getInstance().checkNewDb(context, requestUrl, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object resultdata, String msg, boolean succeed) {
                DBUpdateBean updateBean = null;
                try {
                    updateBean = (DBUpdateBean) resultdata;
                    baseDbName = updateBean.getDbName();
                    // isUpdate true downloads the named file and checks again; false means the
                    // base file is current and moves on to the orders.
                    if (updateBean.isUpdate()) {
                        downloadDB(baseDbName);
                    } else {
                        //下载工单数据
                        downloadOrder();
                    }
                } catch (Exception e) {
                    onFailed("检查数据库版本出错");
                }
            }

            @Override
            public void onProgress(long curSize, long totalSize) {
                super.onProgress(curSize, totalSize);
                onDownloadProgress(curSize, totalSize);
            }

            @Override
            public void onPostFailure(int resultCode, String errorMessage) {
                onFailed(errorMessage);
            }
        });
    }

    private void downloadDB(String dbFileName) {
        onStartDownloadDb();
        // Config builds the download address from the app's develop type and the file name the
        // server returned.
        String strUrl = Config.getOfflineDbUrl(app.getkDevelopType(), dbFileName);
        MyHttpUtils.getInstance().getFile(context, strUrl, new ResponseFileListener() {
            @Override
            public void onPostResponse(boolean isSucceeded) {
                if (isSucceeded) {
                    // Re-checking after a successful download lets the server confirm the new
                    // file. If it reports an update again, the download repeats before the orders
                    // are fetched.
                    checkNewDb();//再次检查版本号
                } else {//下载失败
                    onDownloadDbError();
                }
            }

            @Override
            public boolean doInBackground(InputStream inputStream, boolean errorFlag) {
                boolean isSucceed = false;
                try {
                    // The file is only written when errorFlag is true; otherwise the background
                    // step returns false and onPostResponse reports a download error.
                    if (!errorFlag) {//网络请求失败
                        return isSucceed;
                    }
                    File file = getBaseDBFile();//找到文件，删除
                    // Writing to a .tmp file first means the existing base2.db is removed only
                    // after the whole download has been saved.
                    File tmpFile = new File(file.getPath() + ".tmp");
                    isSucceed = FileUtil.saveFile(inputStream, tmpFile);
                    if (!isSucceed) {
                        tmpFile.delete();
                        return false;
                    }
                    // The old file is deleted and the app's base handle and FinalDb cache are
                    // reset, so later reads open the new file rather than a cached handle.
                    deleteBaseDb(file);
                    isSucceed = tmpFile.renameTo(file);
                    // The version marker read by isNewDbVersion is saved only once the new file is
                    // in place.
                    if (isSucceed) markTheNewDbVersion();
                } catch (Exception e) {
                }
                return isSucceed;
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                onDownloadProgress(bytesWritten, totalSize);
            }

            @Override
            public void onPostFailure(int resultCode, String errorMessage) {
                onFailed(errorMessage);
            }
        });
    }

    /**
     * Returns true when the version name saved by markTheNewDbVersion equals the running app's
     * version name, that is, when the base file was last replaced under this app version.
     */
    public boolean isNewDbVersion() {
        String appVersionName = AppUtil.getAppVersionName(context);
        String savedVersion = XMLUtils.getAppVersionName(context);
        return appVersionName.equals(savedVersion);
    }

    private void markTheNewDbVersion() {
        String appVersionName = AppUtil.getAppVersionName(context);
        XMLUtils.saveAppVersionName(context, appVersionName);
    }

    private void deleteBaseDb(File file) {
        if (file.exists()) file.delete();
        app.setBaseDb();
        FinalDb.removeTableInCache("base2.db");//刷新缓存
    }

    /**
     * 下载工单
     */
    private void downloadOrder() {
        onStartDownloadOrder();
        MyHttpUtils.getInstance().downloadOrder(context, new ResponseModelListener() {
            @Override
            public void onPostFailure(int resultCode, String errorMessage) {
                onUpdateOrderFailed(resultCode, errorMessage);
            }

            @Override
            public boolean doInBackground(Object resultdata) {
                super.doInBackground(resultdata);
                boolean isFloat = false;
                // Background result: false for a null result or a non-SyncOrderBean result; true
                // only after all four lists are saved. An exception is printed and returns false.
                if (resultdata == null) return isFloat;
                try {
                    if (resultdata instanceof SyncOrderBean) {
                        SyncOrderBean syncOrderBean = (SyncOrderBean) resultdata;
                        // Each saved record is stamped with the current user's id, which is what
                        // hasData, allModify* and deleteAll filter on.
                        for (IServiceBean serviceBean : syncOrderBean.getService()) {
                            serviceBean.setUserId(app.getUserInfo().getUserId());
                            app.getBusinessDb().save(serviceBean);
                        }
                        for (IAppBean appbean : syncOrderBean.getApp()) {
                            appbean.setUserId(app.getUserInfo().getUserId());
                            app.getBusinessDb().save(appbean);
                        }
                        for (IPhotoInfo photoInfo : syncOrderBean.getPhoto()) {
                            photoInfo.setUserId(app.getUserInfo().getUserId());
                            app.getBusinessDb().save(photoInfo);
                        }
                        for (IUsedPartInfo partInfo : syncOrderBean.getPart()) {
                            partInfo.setUserId(app.getUserInfo().getUserId());
                            app.getBusinessDb().save(partInfo);
                        }
                        // The downloaded photo list is kept so the following loop can fetch one
                        // file per record.
                        arrPhoto = syncOrderBean.getPhoto();
                        isFloat = true;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return isFloat;
            }

            @Override
            public void onPostResponse(Object resultdata, String msg, boolean succeed) {
                if (succeed) {
                    // Restarts the loop from the first photo.
                    downloadIndex = 0;
                    downloadImage();//下载图片
                } else {
                    onFailed("下载工单出错");
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                onDownloadProgress(bytesWritten, totalSize);
            }

        });
    }

    private void downloadImage() {
        // Loop end check, which also covers an empty list. With 3 photos, indexes 0, 1 and 2 are
        // fetched, then 3 >= 3 reports success and drops the singleton.
        if (downloadIndex >= arrPhoto.size()) {
            onDownloadImageFinished();
            dbUpdateUtil = null;
        } else {
            onStartDownloadImage();
            IPhotoInfo photoInfo = arrPhoto.get(downloadIndex);
            String strUrl = photoInfo.getFullPath();
            MyHttpUtils.getInstance().getFile(context, strUrl, new ResponseFileListener() {
                @Override
                public void onPostResponse(boolean isSucceeded) {
                    if (isSucceeded) {
                        // The index advances only after a successful save, and the next fetch
                        // starts from this callback, so downloads never overlap. A failure stops
                        // the loop at the current index.
                        downloadIndex++;
                        downloadImage();//继续下载
                    } else {
                        onDownloadImageError();
                    }
                }

                @Override
                public boolean doInBackground(InputStream inputStream, boolean errorFlag) {
                    boolean isSucceed = false;
                    try {
                        // Reads the same index as the outer call, since downloadIndex changes only
                        // in onPostResponse.
                        IPhotoInfo photoInfo1 = arrPhoto.get(downloadIndex);
                        File newFile = new File(app.getOrderPhotoDir(), photoInfo1.getPhoto());
                        File photoDir = new File(String.valueOf(app.getOrderPhotoDir()));
                        // Refuses photo names that resolve outside the photo directory, for
                        // example "../x.jpg". Such a photo counts as a failed download.
                        if (!isInsideDir(photoDir, newFile)) {
                            return false;
                        }
                        isSucceed = FileUtil.saveFile(inputStream, newFile);
                    } catch (Exception ex) {
                    }
                    return isSucceed;
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    onDownloadProgress(bytesWritten, totalSize);
                }

                @Override
                public void onPostFailure(int resultCode, String errorMessage) {
                    onFailed(errorMessage);
                }
            });
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The trailing
     * separator keeps "/data/photos2/a.jpg" from matching the directory "/data/photos". An
     * IOException from canonicalization is caught by the caller and treated as failure.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * 上传数据
     */
    public void uploadOffineData() {
        onStartUpload();
        String versionName = XMLUtils.getAppVersionName(context);
        // dataVersion falls back to the running app's version when markTheNewDbVersion has never
        // saved one.
        if (versionName.equals("")) {
            versionName = AppUtil.getAppVersionName(context);
        }
        RequestUrl url = new RequestUrl(context);
        url.setHttps(false);
        url.setControlName("Sync");
        url.setActionName("SyncProcessOrder2");
        url.setApiVersion("1.0");
        url.put("orderType", 0);
        url.put("employeeID", app.getUserInfo().getUserId());
        url.put("dataVersion", versionName);
        Gson gson = new Gson();
        // Each table contributes only the current user's modified rows, serialized to JSON under
        // the form field names added below.
        List<IServiceBean> serviceBeanList = IServiceBean.allModifyService(app.getBusinessDb(), app.getUserInfo().getUserId());
        String jsonServiceBeans = gson.toJson(serviceBeanList);

        List<IAppBean> appBeanList = IAppBean.allModifyApp(app.getBusinessDb(), app.getUserInfo().getUserId());
        String jsnoAppBeans = gson.toJson(appBeanList);
        
        List<IUsedPartInfo> usedPartInfoList = IUsedPartInfo.allModifyPart(app.getBusinessDb(), app.getUserInfo().getUserId());
        String jsonUsedParts = gson.toJson(usedPartInfoList);

        List<IPhotoInfo> photoInfoList = IPhotoInfo.allModifyPhoto(app.getBusinessDb(), app.getUserInfo().getUserId());
        String jsonPhotos = gson.toJson(photoInfoList);
        MyRequestBody myRequestBody = new MyRequestBody();
        // Only photos marked dirty whose file still exists in the photo directory are attached as
        // files. Every modified photo row is still sent in the JSON.
        for (IPhotoInfo photoInfo : photoInfoList) {
            if (photoInfo.isDirty()) {
                File photo = new File(app.getOrderPhotoDir(), photoInfo.getPhoto());
                if (photo.exists()) {
                    // Each file part is named "imageType,mainGuid".
                    myRequestBody.addImageFile(photoInfo.getImageType() + "," + photoInfo.getMainGuid(), photo);
                }
            }
        }

        List<IBespeak> bespeakList = IBespeak.allModifyBespeak(app.getBusinessDb(), app.getUserInfo().getUserId());
        String jsonBespeak = gson.toJson(bespeakList);
        for (IBespeak bespeak : bespeakList) {
            if (!bespeak.getPhoto().startsWith("http://")) {
                File photo = new File(bespeak.getPhoto());
                // Bespeak type 0 is sent with image type 8 and type 2 with image type 2; other
                // types get no file part.
                if (bespeak.getBespeaktype() == 0) {
                    myRequestBody.addImageFile(8 + "," + bespeak.getMainGuid(), photo);
                } else if (bespeak.getBespeaktype() == 2) {
                    myRequestBody.addImageFile(2 + "," + bespeak.getMainGuid(), photo);
                }
            }
        }

        myRequestBody.add("ServiceBean", jsonServiceBeans);
        myRequestBody.add("AppBean", jsnoAppBeans);
        myRequestBody.add("UsedParts", jsonUsedParts);
        myRequestBody.add("PhotoBean", jsonPhotos);
        myRequestBody.add("BespeakBean", jsonBespeak);

        MyHttpUtils.getInstance().uploadOffineData(context, url, myRequestBody.getBody(), new ResponseMessageListener() {
            @Override
            public void onPostResponse(int resultCode, String resultMessage, boolean succeed) {
                try {
                    // Clears the current user's rows in all five tables. The photo deletion is
                    // also given the photo directory. The listener is then told the upload
                    // finished, and the singleton is dropped.
                    IServiceBean.deleteAll(app.getBusinessDb(), app.getUserInfo().getUserId());
                    IAppBean.deleteAll(app.getBusinessDb(), app.getUserInfo().getUserId());
                    IUsedPartInfo.deleteAll(app.getBusinessDb(), app.getUserInfo().getUserId());

                    IPhotoInfo.deleteAll(app.getBusinessDb(), app.getOrderPhotoDir(), app.getUserInfo().getUserId());
                    IBespeak.deleteAll(app.getBusinessDb(), app.getUserInfo().getUserId());

                    onUploadFinished();
                    dbUpdateUtil = null;
                } catch (Exception e) {
                    // An exception while clearing reports failure, even after the server has
                    // responded.
                    onUploadFialed("同步出错");
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                onUploadProgress(bytesWritten, totalSize);
            }

            @Override
            public void onPostFailure(int resultCode, String errorMessage) {
                onUploadFialed(errorMessage);
            }
        });
    }

    //=====================================进度条展示的操作=============================
    public void showProgressDialog(@NonNull BaseActivity activity) {
        // Builds the dialog once. Its close button dismisses it, and dismissal nulls the field, so
        // the next call builds a new dialog.
        if (progressDialog == null) {
            progressDialog = new HorizontalProgressDialog(activity) {
                @Override
                public void onBtnClicked() {
                    dismissProgressDialog();
                }

                @Override
                public void onDismiss() {
                    super.onDismiss();
                    // With the field null, every setter below does nothing until the dialog is
                    // shown again.
                    progressDialog = null;
                }
            };
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * The setters below quietly do nothing when no progress dialog is showing.
     */
    public void setProgressDialogMessage(@NonNull String msg) {
        if (progressDialog != null) progressDialog.showMessage(msg);
    }

    public void setProgressBarErrorMessage(@NonNull String msg) {//显示错误信息
        if (progressDialog != null) progressDialog.showErrorMessage(msg);
    }

    public void setProgressDialogProgress(long curIndex, long totalIndex) {
        if (progressDialog != null) progressDialog.setProgress(curIndex, totalIndex);
    }

    public void showProgressDialogBtn(boolean isShown) {
        if (progressDialog != null) progressDialog.showBtnClose(isShown);
    }

    public void showProgressDialogProgress(boolean isShown) {
        if (progressDialog != null) progressDialog.showProgressBar(isShown);
    }
    //===========================进度条的操作END====================================

    //进度条上所做的事情
    private void onStartCheckDb() {
        showProgressDialog(context);//展示进度条
        setProgressDialogMessage("正在检查数据库版本...");
    }

    private void onStartDownloadDb() {
        setProgressDialogMessage("正在下载基础数据库...");
    }

    private void onDownloadDbError() {
        onFailed("下载基础数据库出错");
    }

    private void onStartDownloadImage() {
        setProgressDialogMessage("正在下载图片...");
    }

    private void onDownloadImageError() {
        onFailed("下载图片出错");
    }

    /**
     * Final step of the download chain: notifies the base listener, shows a success message and
     * turns the progress bar into a close button.
     */
    private void onDownloadImageFinished() {
        if (baselistener != null)
            baselistener.onInitBaseDbSucceed();
        setProgressDialogMessage("成功切换到离线模式");
        showProgressDialogProgress(false);
        showProgressDialogBtn(true);
    }

    private void onStartDownloadOrder() {
        setProgressDialogMessage("正在下载工单数据...");
    }

    /**
     * Keeps the dialog open with the error text and a close button, so the user dismisses it.
     */
    private void onFailed(String errorMessage) {
        setProgressBarErrorMessage(errorMessage);
        showProgressDialogProgress(false);
        showProgressDialogBtn(true);
    }

    private void onDownloadProgress(long curIndex, long totalIndex) {
        setProgressDialogProgress(curIndex, totalIndex);
    }

    /**
     * Unlike onFailed, closes the progress dialog and shows the error code and message as a toast
     * instead.
     */
    private void onUpdateOrderFailed(int resultCode, String errorMessage) {
        dismissProgressDialog();
        ToastUtil.showError(context, resultCode, errorMessage, null);
    }

    //上传数据的回调
    private void onStartUpload() {
        // Upload events go only to the business listener; the upload never updates the progress
        // dialog.
        if (businlistener != null)
            businlistener.onStartUpload(this);
    }

    private void onUploadFialed(String errorMessage) {
        if (businlistener != null)
            businlistener.onUploadFialed(this, errorMessage);
    }

    private void onUploadFinished() {
        if (businlistener != null)
            businlistener.onUploadFinished(this);
    }

    private void onUploadProgress(long curIndex, long totalIndex) {
        if (businlistener != null)
            businlistener.onUploadProgress(this, curIndex, totalIndex);
    }

    //基础库版本更新到最新的回调
    public interface BaseDbUpdateListener {
        /**
         * 表示当前Base库已经更新到最新，工单数据也已经下载完毕
         */
        void onInitBaseDbSucceed();
    }

    /**
     * 用来监听业务库的更新操作
     */
    public interface BusinDbUpdateListener {
        /**
         * 开始上传
         */
        void onStartUpload(DbUpdateUtil dbUpdateUtil);

        /**
         * 上传完成
         */
        void onUploadFinished(DbUpdateUtil dbUpdateUtil);

        /**
         * 上传失败
         */
        void onUploadFialed(DbUpdateUtil dbUpdateUtil, String errorMessage);

        /**
         * 上传进度显示
         */
        void onUploadProgress(DbUpdateUtil dbUpdateUtil, long curIndex, long totalIndex);
    }
}
