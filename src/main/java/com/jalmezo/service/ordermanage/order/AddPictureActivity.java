/*
 * Lets the user take extra photos for one service order and upload them. onCreate reads the
 * service record and the slot count from the intent. It then builds the shared photo list, which
 * is loaded from the local database only in online mode, and binds one TakePhotoView row per slot.
 * Activity results are forwarded over EventBus, and an incoming UpdatePhotoResultEvent adds or
 * updates the list entry whose image type matches the slot. Dirty photos are written to the
 * database on every pause; the upload action sends the whole list as JSON with the dirty image
 * files, then removes those files and rows.
 */
package com.jalmezo.service.ordermanage.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.InstallPhotoEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.model.event.UpdatePhotoEvent;
import com.jalmezo.service.model.event.UpdatePhotoResultEvent;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.listview.MyLinearLayoutManager;
import com.jalmezo.service.widget.view.other.TakePhotoView;
import com.jalmezo.service.widget.view.progress.ProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//单据详情--照片补录

public class AddPictureActivity extends MyTitleActivity {
    private MyAdapter myAdapter = null;
    private RecyclerView recycler_add_pictures;

    /**
     * Intent extra keys. P_SERVICE must carry a serializable IServiceBean and P_ORDER_TYPE an
     * OrderTypeEnum, because both are cast without checks; P_GUID is sent unchanged as the
     * request's docGuid.
     */
    public static String P_SERVICE = "service";
    public static String P_PIC_NUM = "pictureNum";
    public static String P_ORDER_TYPE = "orderType";
    public static String P_GUID = "guid";
    private IServiceBean serviceBean;
    /**
     * Photos for this order, matched to slots by image type rather than by position. The adapter,
     * the upload and onPause all read this one list.
     */
    private ArrayList<IPhotoInfo> photo;
    /**
     * Number of slots to show, taken straight from the extra and used as the adapter's item count;
     * with the default 0 the list is empty.
     */
    private int pictureNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_picture);
        setTitleBarTitleText("添加图片");
        // Registered here and unregistered in onDestroy, so photo results are only received while
        // the activity exists.
        EventBus.getDefault().register(this);
        pictureNum = getIntent().getIntExtra(P_PIC_NUM, 0);
        serviceBean = (IServiceBean) getIntent().getSerializableExtra(P_SERVICE);
        // Must run after serviceBean is set, because the database query uses its document guid.
        initPhotoList();
        initRecycler();
    }

    private void initPhotoList() {
        if (photo == null)
            photo = new ArrayList<IPhotoInfo>();
        // In offline mode the list starts empty and is filled only by new photo results.
        if (XMLUtils.isOnlineMode(this)) {
            List<IPhotoInfo> dbLstPhoto = IPhotoInfo.allByMainGuid(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
            for (IPhotoInfo o : dbLstPhoto) {
                // Rows below PICTURE_TYPE_START belong to other photo kinds and are not part of
                // this supplement screen.
                if (o.getImageType() < InstallPhotoEnum.PICTURE_TYPE_START.getCode()) {
                    continue;
                }
                // Merges by image type. If the database holds two rows of the same type, the first
                // is added and the second's fields are copied onto it, so the later row's values
                // win.
                boolean finded = false;
                for (IPhotoInfo i : photo) {
                    if (o.getImageType() != i.getImageType()) {
                        continue;
                    } else {
                        finded = true;
                        i.setUserId(o.getUserId());
                        i.setConsumerGuid(o.getConsumerGuid());
                        i.setCreatedOn(o.getCreatedOn());
                        i.setDirty(o.isDirty());
                        i.setDocNo(o.getDocNo());
                        i.setDocPath(o.getDocPath());
                        i.setImageType(o.getImageType());
                        i.setIsModify(o.isIsModify());
                        i.setLatitude(o.getLatitude());
                        i.setLongitude(o.getLongitude());
                        i.setMainGuid(o.getMainGuid());
                        i.setMainID(o.getMainID());
                        i.setPhoto(o.getPhoto());
                        i.setTitle(o.getTitle());
                        i.setSystemID(o.getSystemID());
                        break;
                    }
                }
                if (!finded) {
                    photo.add(o);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRecycler() {
        recycler_add_pictures = (RecyclerView) findViewById(R.id.recycler_add_pictures);
        recycler_add_pictures.setLayoutManager(getLinearLayoutManager());
        recycler_add_pictures.setAdapter(getAdapter());
    }

    private LinearLayoutManager getLinearLayoutManager() {
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(MyLinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (XMLUtils.isOnlineMode(this)) {
            // Item id 1 is the id that onOptionsItemSelected matches; offline there is no upload
            // action at all.
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, "上传"), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                uploadAddPictures();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void uploadAddPictures() {
        // Checks list size, not dirty flags, so photos loaded from the database alone are enough
        // to pass this check.
        if (photo.size() == 0) {
            alertHintDialog("请拍图片后，再上传", false);
        } else {
            alertSureUploadPictures();
        }
    }

    private void alertSureUploadPictures() {
        new MyAlertDialog.Builder(this).setMessage("您补图片的数量为" + photo.size() + ",是否确定上传图片？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startUploadPictures();
            }
        }).setNegativeButton("取消", null).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    private void startUploadPictures() {
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("OrderFinish");
        request.setActionName("SupplementPhoto");
        request.setApiVersion("1.0");
        // Stamps every photo with the current order and user before serialization, so the JSON
        // carries these values even for rows loaded from the database.
        for (IPhotoInfo bean : photo) {
            bean.setMainGuid(serviceBean.getDocGuid());
            bean.setConsumerGuid(serviceBean.getConsumerGuid());
            bean.setDocNo(serviceBean.getDocNo());
            bean.setMainID(serviceBean.getID());
            bean.setUserId(getApp().getUserInfo().getUserId());
        }
        request.put("docGuid", getIntent().getStringExtra(P_GUID));
        // The extra must be an OrderTypeEnum; a missing extra gives a null that fails on
        // getValue().
        int orderType = ((OrderTypeEnum) getIntent().getSerializableExtra(P_ORDER_TYPE)).getValue();
        request.put("orderType", orderType);

        String jsonPhoto = new Gson().toJson(photo);
        MyRequestBody requestBody = new MyRequestBody();
        //图片
        for (IPhotoInfo bean : photo) {
            // Only newly taken photos are attached as files, under form names equal to their image
            // type, e.g. type START+2 is sent as that number as text; the JSON still lists all
            // photos.
            if (bean.isDirty()) {
                File path = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
                requestBody.addImageFile(String.valueOf(bean.getImageType()), path);
            }
        }
        requestBody.add("PhotoBean", jsonPhoto);
        showProgressDialog("正在上传图片...");
        MyHttpUtils.getInstance().commitAddPictures(this, request, requestBody.getBody(), new ResponseMessageListener() {
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                // Runs on every server response, including a failed background result, before the
                // dialog; the dialog then finishes the activity with RESULT_OK.
                delPhoto();
                alertHintDialog(message, true);
                setResult(RESULT_OK);
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                // On transport failure nothing is deleted and the activity stays open, so the user
                // can retry.
                ToastUtil.show(AddPictureActivity.this, errorMessage);
            }
        });
    }

    //删除照片
    private void delPhoto() {
        // Only dirty photos are touched. Clearing the flag also stops onPause from saving the row
        // again after it has been deleted here.
        for (IPhotoInfo bean : photo) {
            if (bean.isDirty()) {
                File file = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
                if (file.exists()) {
                    file.delete();
                }
                bean.setDirty(false);
                getApp().getBusinessDb().delete(bean);
            }
        }
    }

    private void alertHintDialog(String message, final boolean finishActivity) {
        // Not cancelable, so the only way out is the button; with finishActivity false it just
        // closes.
        new MyAlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finishActivity) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists unsent photos whenever the activity leaves the foreground, so they survive the
        // activity being destroyed. Each photo is wrapped separately, so one failure does not stop
        // the rest.
        for (IPhotoInfo photoBean : photo) {
            try {
                if (photoBean.isDirty()) {
                    // A SystemID of 0 marks a row not yet in the database. After save, the row is
                    // read back by main guid, image type and user to learn its generated id, so
                    // later pauses update it instead of inserting it again.
                    if (photoBean.getSystemID() == 0) {
                        getApp().getBusinessDb().save(photoBean);
                        IPhotoInfo newPhoto = IPhotoInfo.single(getApp().getBusinessDb(), photoBean.getMainGuid(), photoBean.getImageType(), getApp().getUserInfo().getUserId());
                        photoBean.setSystemID(newPhoto.getSystemID());
                    } else {
                        getApp().getBusinessDb().update(photoBean);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    private MyAdapter getAdapter() {
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
        }
        return myAdapter;
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Every activity result is broadcast with its request code, result code and data, without
        // filtering; this activity acts only on the UpdatePhotoResultEvent it receives below.
        UpdatePhotoEvent event = new UpdatePhotoEvent(requestCode);
        event.setRequestCode(requestCode);
        event.setResponseCode(resultCode);
        event.setData(data);
        EventBus.getDefault().post(event);
    }

    @Subscribe
    public void onEvent(UpdatePhotoResultEvent event) {
        // Results without a photo, such as a cancelled camera, leave the list unchanged.
        if (event.isHasPhoto()) {
            takePhotoCallBack(event.getPhotoType(), event.getPhotoName(), event.getTitle());
        }
    }

    /**
     * Returns the first photo with that image type, or null if there is none; photoName and title
     * do not affect the match.
     */
    private IPhotoInfo findPhotoByImageType(int imageType, String photoName, String title) {
        IPhotoInfo finded = null;
        for (IPhotoInfo i : photo) {
            if (i.getImageType() == imageType) {
                finded = i;
                break;
            }
        }
        return finded;
    }

    /**
     * Shows one TakePhotoView per slot and opens the full image when a row's view button is
     * pressed.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProgressButton.onShowPhotoListener {

        @Override
        public int getItemCount() {
            return pictureNum;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            itemViewHolder.tpv_add_picture.setTag(position);
            itemViewHolder.tpv_add_picture.setTitle("图片" + (position + 1) + "：");
            // Slot position p maps to image type PICTURE_TYPE_START + p, e.g. position 2 becomes
            // START+2 with the title "图片3：". This type is the key that links rows, list entries
            // and upload file names.
            itemViewHolder.tpv_add_picture.setImageType(InstallPhotoEnum.PICTURE_TYPE_START.getCode() + position);
            // Cleared before the history lookup, so a recycled row does not keep the previous
            // slot's photo name.
            itemViewHolder.tpv_add_picture.setPhotoName("");
            initPhotoHistroy(itemViewHolder.tpv_add_picture);
        }

        private void initPhotoHistroy(TakePhotoView tpv) {
            if (photo != null) {
                for (IPhotoInfo i : photo) {
                    try {
                        if (tpv.getImageType() == i.getImageType()) {
                            tpv.setPhotoName(i.getPhoto());
                            tpv.setViewButtonEnabled(true);
                            checkHistoryPhotoPath(i.getPhoto(), tpv);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        /**
         * Server URLs and empty names get no local file tag; other names are resolved against the
         * order photo directory.
         */
        private void checkHistoryPhotoPath(String photoPath, TakePhotoView tpv) {
            if (StringUtil.isNullOrEmpty(photoPath) || photoPath.startsWith("http"))
                return;
            File file = new File(getApp().getOrderPhotoDir(), photoPath);
            tpv.setViewButtonTag(file.getPath());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(AddPictureActivity.this).inflate(R.layout.item_picture_photoview, parent, false));
        }

        @Override
        public void onShowPhoto(ViewGroup parent, View itemView, int imageType) {
            IPhotoInfo photoInfo = findPhotoByImageType(imageType);
            String path;
            // Dirty or offline photos exist only on the device, so the row's local file is shown;
            // otherwise the server path from getFullPath is used. The row's parent's parent must
            // be the TakePhotoView.
            if (photoInfo.isDirty() || !XMLUtils.isOnlineMode(AddPictureActivity.this)) {
                path = ((TakePhotoView) parent.getParent()).getPhotoFile().getPath();
            } else {
                path = photoInfo.getFullPath();
            }
            PhotoUtils.viewImage(AddPictureActivity.this, path);
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public TakePhotoView tpv_add_picture = null;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tpv_add_picture = (TakePhotoView) itemView.findViewById(R.id.tpv_add_picture);
                // Each holder registers the adapter itself, so all rows share one onShowPhoto
                // handler that tells rows apart by image type.
                tpv_add_picture.setOnShowPhotoListener(MyAdapter.this);
            }
        }

        private IPhotoInfo findPhotoByImageType(int imageType) {
            IPhotoInfo finded = null;
            for (IPhotoInfo i : photo) {
                if (i.getImageType() == imageType) {
                    finded = i;
                    break;
                }
            }
            return finded;
        }
    }

    private void takePhotoCallBack(int type, String photoName, String title) {
        // Reuses the entry for this slot, so a retake replaces the photo name instead of adding a
        // second entry.
        IPhotoInfo photoBean = findPhotoByImageType(type, photoName, title);
        if (photoBean == null) {
            photoBean = new IPhotoInfo();
            photoBean.setUserId(getApp().getUserInfo().getUserId());
            photoBean.setDocNo(serviceBean.getDocNo());
            photoBean.setMainGuid(serviceBean.getDocGuid());
            photoBean.setMainID(serviceBean.getID());
            photoBean.setConsumerGuid(serviceBean.getConsumerGuid());
            photoBean.setImageType(type);
            photo.add(photoBean);
        }
        // Marking the entry dirty makes onPause save it and makes the upload attach its file.
        photoBean.setIsModify(true);
        photoBean.setDirty(true);
        photoBean.setPhoto(photoName);
        // Removes the full-width colon from the row title, e.g. "图片3：" becomes "图片3".
        photoBean.setTitle(title.replace("：", ""));
        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        // With no stored location row, the coordinates keep their previous values.
        if (appLocation != null) {
            photoBean.setLongitude(appLocation.getLongitude());
            photoBean.setLatitude(appLocation.getLatitude());
        }
        // Offline, the service record itself is marked modified and saved, so the change is
        // recorded locally; online nothing is written to it here.
        if (!XMLUtils.isOnlineMode(this)) {
            serviceBean.setOperationType("已修改");
            serviceBean.setIsModify(true);
            getApp().getBusinessDb().update(serviceBean);
        }
    }
}
