/*
 * Shows one row per photo setting for a service order and lets the user take, view or preview
 * example pictures for each row, then keeps the photo records in step. onCreate takes the photo
 * list, order bean and settings from the launching intent, or from saved state. On a fresh start,
 * initPhotoList merges database records into the list in online mode. loadPhotos builds the rows
 * and wires the adapter. A capture runs in order: beforeTakePhoto stores the row,
 * onActivityResulted hands the result to that row's view, and takePhotoCallBack updates or creates
 * the matching record. onPause writes dirty records to the business database, and onBackPressed
 * returns the list and a changed flag to the caller.
 */
package com.jalmezo.service.ordermanage.order.install;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.OrderMapActivity;
import com.jalmezo.service.activity.share.LargeImageActivity;
import com.jalmezo.service.model.PictureItemBean;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.model.orderfinish.PhotoSettingBean;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.other.TakePhotoView;
import com.jalmezo.service.widget.view.progress.ProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadPhotoActivity extends MyTitleActivity
{
    public static final String ORDER_TYPE = "orderType";
    @BindView(R.id.recycler_photos)
    RecyclerView recyclerPhotos;
    /**
     * Working list of photo records, matched to rows by image type only; it is saved across
     * recreation, written in onPause and handed back in onBackPressed.
     */
    private ArrayList<IPhotoInfo> photo;
    private IServiceBean serviceBean;
    private MyAdapter mAdapter;
    /**
     * Defines the rows, one per entry in this order; it must be non-null before loadPhotos,
     * because getPhotos and getSettingsBean iterate it.
     */
    private ArrayList<PhotoSettingBean> photoSettingBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);

        // Only a fresh start reads the intent and merges database records; after recreation the
        // saved list already holds the merged records, so initPhotoList is not run a second time.
        if (savedInstanceState == null) {
            photo = getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Photo));
            serviceBean = (IServiceBean) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
            serviceBean = (IServiceBean) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
            photoSettingBean = (ArrayList<PhotoSettingBean>) getIntent().getSerializableExtra(
                    getString(R.string.INTENT_KEY_PhotoSettingBean));
            initPhotoList();
        } else {
            photo = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_Photo));
            serviceBean = (IServiceBean) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_ServiceBean));
            photoSettingBean = (ArrayList<PhotoSettingBean>) savedInstanceState
                    .getSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean));
        }
        // Runs on both paths, rebuilding the rows from the settings because the rows are not saved
        // in the bundle.
        loadPhotos();
    }

    /**
     * For each database record of this order and user whose image type is not 8, copies its fields
     * onto the first list entry of the same type, or appends it if none matches. For example, a
     * list of types 1 and 3 merged with records of types 1, 2 and 8 gives 1 (overwritten), 3, 2.
     */
    private void initPhotoList()
    {
        // Guarantees a list to merge into and for later loops when the intent carried none.
        if (photo == null) {
            photo = new ArrayList<>();
        }
        // 在线模式下需要从数据读取
        if (XMLUtils.isOnlineMode(this)) {
            // Needs serviceBean and the user info to be present, since their values select the
            // records.
            List<IPhotoInfo> dbLstPhoto = IPhotoInfo.allByMainGuid(getApp().getBusinessDb(),
                    serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
            for (IPhotoInfo photoInfo : dbLstPhoto) {
                boolean finded = false;
                if (photoInfo.getImageType() != 8) {
                    for (IPhotoInfo photoInfo2 : photo) {
                        if (photoInfo.getImageType() == photoInfo2.getImageType()) {
                            photoInfo2.setUserId(photoInfo.getUserId());
                            photoInfo2.setConsumerGuid(photoInfo.getConsumerGuid());
                            photoInfo2.setCreatedOn(photoInfo.getCreatedOn());
                            photoInfo2.setDirty(photoInfo.isDirty());
                            photoInfo2.setDocNo(photoInfo.getDocNo());
                            photoInfo2.setDocPath(photoInfo.getDocPath());
                            photoInfo2.setImageType(photoInfo.getImageType());
                            photoInfo2.setIsModify(photoInfo.isIsModify());
                            photoInfo2.setLatitude(photoInfo.getLatitude());
                            photoInfo2.setLongitude(photoInfo.getLongitude());
                            photoInfo2.setMainGuid(photoInfo.getMainGuid());
                            photoInfo2.setMainID(photoInfo.getMainID());
                            photoInfo2.setPhoto(photoInfo.getPhoto());
                            photoInfo2.setTitle(photoInfo.getTitle());
                            photoInfo2.setSystemID(photoInfo.getSystemID());
                            finded = true;
                            break;
                        }
                    }
                    // No entry shares this type, so the database record joins the list as is.
                    if (finded == false) {
                        photo.add(photoInfo);
                    }
                }
            }
        }
    }


    /**
     * Stores the three fields under the same keys onCreate reads back; changedPhoto and the
     * selection fields are not stored and start from their defaults after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
        outState.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
        outState.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
    }

    /**
     * Rows shown by MyAdapter, which reads this list directly, so an adapter position is an index
     * into it for every listener callback.
     */
    List<PictureItemBean> items = new ArrayList<>();

    private void loadPhotos()
    {
        // Appends to the list, which is empty because loadPhotos runs once per onCreate.
        items.addAll(getPhotos());
        // Names are copied before the adapter is set, so each row binds with its existing photo
        // name.
        fillPhotoNames();
        // The hint dialog appears when hasPhoto finds no taken photo for any row.
        if (!hasPhoto()) {
            new MyAlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.remote_hint))
                    .setPositiveButton("确定", null)
                    .setTitle("提示")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .create()
                    .show();
        }
        recyclerPhotos.setLayoutManager(new LinearLayoutManager(this));
        recyclerPhotos.addItemDecoration(new ItemDeviderDecoration(this, 0, 0, true, false));
        // The adapter is created only after items is filled, because getItemCount and
        // onBindViewHolder read it.
        recyclerPhotos.setAdapter(mAdapter = new MyAdapter(this));
        mAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {

            @Override
            public void onShowPhotoClick(int position, View photoView)
            {
                showPhoto(items.get(position).getImageType(), (TakePhotoView) photoView);
            }

            @Override
            public boolean beforeTakePhoto(int position, View photoView)
            {
                // The row and its view are kept so that onActivityResulted knows where the camera
                // result belongs.
                selectedPos = position;
                selectedView = (TakePhotoView) photoView;
                // When no setting has this type, getSettingsBean returns a new default bean, so
                // this lookup never returns null.
                boolean needLocation = getSettingsBean(items.get(position).getImageType()).isAddWaterMark();
                if (!needLocation) {
                    return true;
                }
                // ----------------------- 1、需要水印照片才检查地址----------------------------
                boolean checkOK = false;
                // Reads the stored location record; without one, the capture is refused with a
                // toast.
                AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
                if (appLocation == null) {
                    ToastUtil.show(UploadPhotoActivity.this, "获取不到定位信息，请允许用心服务的定位权限");
                } else {
                    double latitude = appLocation.getLatitude();
                    double longitude = appLocation.getLongitude();
                    // Double.MIN_VALUE marks an unset coordinate and is treated as zero. Either
                    // coordinate being zero fails the check, so latitude 30.5 with longitude 0
                    // shows the toast and returns false.
                    if (latitude == Double.MIN_VALUE) latitude = 0;
                    if (longitude == Double.MIN_VALUE) longitude = 0;
                    if (latitude != 0 && longitude != 0) {
                        checkOK = true;
                    } else {
                        ToastUtil.show(UploadPhotoActivity.this, "获取不到定位信息，请允许用心服务的定位权限");
                    }
                }
                // The result goes back through MyViewHolder.beforeTakePhoto to the TakePhotoView
                // that asked.
                return checkOK;
            }


            @Override
            public void showExample(int position, View photoView)
            {
                // Showing examples also sets the selection, which the next activity result clears.
                selectedPos = position;
                selectedView = (TakePhotoView) photoView;
                PictureItemBean item = items.get(position);
                // Example pages open only when the row has at least one URL; otherwise only a
                // toast appears.
                if (item.getExampleUrls() != null && item.getExampleUrls().size() > 0) {
                    Intent intent = new Intent(UploadPhotoActivity.this, LargeImageActivity.class);
                    intent.putParcelableArrayListExtra("photos",
                            getPhotoArray(item.getTitle(), item.getExampleUrls()));
                    intent.putExtra("OrderType", item.getImageType());
                    UploadPhotoActivity.this.startActivityAnimate(intent);
                } else {
                    ToastUtil.show(UploadPhotoActivity.this, "无示例图片");
                }
            }
        });
    }

    /**
     * Wraps each URL in a bean carrying that URL as its full path and the shared row title; a null
     * or empty list gives an empty list. Two URLs give two beans with the same title.
     */
    private ArrayList<IPhotoInfo> getPhotoArray(String title, List<String> urls)
    {
        ArrayList<IPhotoInfo> arr = new ArrayList<>();
        if (urls != null && urls.size() > 0) {
            for (String url : urls) {
                IPhotoInfo newBean = new IPhotoInfo();
                newBean.setFullPath(url);
                newBean.setTitle(title);
                arr.add(newBean);
            }
        }
        return arr;
    }

    /**
     * Returns the first setting with this image type, or a new default bean when none matches, so
     * callers never get null.
     */
    private PhotoSettingBean getSettingsBean(int imageType)
    {
        for (PhotoSettingBean bean : photoSettingBean) {
            if (bean.getImageType() == imageType) {
                return bean;
            }
        }
        PhotoSettingBean bean = new PhotoSettingBean();
        return bean;
    }

    /**
     * Returns true as soon as any row has a matching record with a non-empty photo name. For each
     * row, the first matching record decides: an empty name breaks to the next row. For rows 1 and
     * 2 with records {1:""} and {2:"a.jpg"}, row 1 breaks and row 2 returns true. An exception is
     * printed and the scan goes on.
     */
    private boolean hasPhoto()
    {
        if (photo != null) {
            for (PictureItemBean item : items) {
                for (IPhotoInfo photoInfo : photo) {
                    try {
                        if (item.getImageType() == photoInfo.getImageType()) {
                            if (photoInfo.getPhoto() == null || photoInfo.getPhoto().length() <= 0) {
                                break;
                            } else {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies each matching record's photo name onto its row without breaking, so when several
     * records share a type the last one wins; a null name stays null and later disables the view
     * button.
     */
    private void fillPhotoNames()
    {
        if (photo != null) {
            for (PictureItemBean item : items) {
                for (IPhotoInfo photoInfo : photo) {
                    try {
                        if (item.getImageType() == photoInfo.getImageType()) {
                            item.setPhotoName(photoInfo.getPhoto());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Dirty records and offline mode show the local file held by the row's view; otherwise the
     * record's full path is used. A record of this type must exist in photo.
     */
    private void showPhoto(int imageType, TakePhotoView photoView)
    {
        IPhotoInfo photoInfo = findPhotoByImageType(imageType);
        String path = "";
        if (photoInfo.isDirty() || !XMLUtils.isOnlineMode(this)) {
            path = photoView.getPhotoFile().getPath();
        } else {
            path = photoInfo.getFullPath();
        }
        PhotoUtils.viewImage(this, path);
    }

    /**
     * Returns the first record with this image type, or null.
     */
    private IPhotoInfo findPhotoByImageType(int imageType)
    {
        for (IPhotoInfo tmpPhoto : photo) {
            if (tmpPhoto.getImageType() == imageType) {
                return tmpPhoto;
            }
        }
        return null;
    }

    /**
     * Builds one row per setting, in the settings' order, from its title, type, description and
     * example list.
     */
    private List<PictureItemBean> getPhotos()
    {
        List<PictureItemBean> items = new ArrayList<>();
        for (PhotoSettingBean photoSettingItem : photoSettingBean) {
            items.add(new PictureItemBean(photoSettingItem.getTitle(), photoSettingItem.getImageType(),
                    photoSettingItem.getDesc(), photoSettingItem.getPhotoExamples()));
        }
        return items;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Adds a single item with id Menu.FIRST that stays in the action bar;
        // onOptionsItemSelected matches that id.
        int order = 0;
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, Menu.FIRST + 0, order, "查看位置").setTitle("查看位置"),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // 查看位置
            case Menu.FIRST + 0:
                // Opens the map screen with no extras.
                Intent i_location = new Intent(this, OrderMapActivity.class);
                startActivity(i_location);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * A value of -1 and null mean no capture is pending; beforeTakePhoto or showExample sets them,
     * and every activity result clears them.
     */
    private int selectedPos = -1;
    private TakePhotoView selectedView = null;

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data)
    {
        // The request code is passed on as the image type, so a capture must be started with its
        // row's image type as the request code.
        super.onActivityResulted(requestCode, resultCode, data);

        if (selectedPos != -1) {
            if (selectedView != null) {
                // 返回true表示拍照文件已保存
                boolean isFileExists = selectedView.onActivityResult_2(requestCode, resultCode, data);
                // Records are touched only when the view reports a saved file, so a cancelled
                // capture changes nothing.
                if (isFileExists) {
                    changedPhoto = true;
                    takePhotoCallBack(requestCode);
                }
            }
        }
        // The selection is cleared after every result, including a return from the example screen.
        selectedPos = -1;
        selectedView = null;
    }

    /**
     * Set after the first saved capture and returned to the caller by onBackPressed.
     */
    private boolean changedPhoto = false;

    /**
     * Must run before the selection is cleared, because it reads selectedPos and selectedView.
     */
    private void takePhotoCallBack(int imageType)
    {
        // 更新是否修改属性
        IPhotoInfo photoBean = findPhotoByImageType(imageType);
        // A new record takes its order identity from serviceBean and the current user, then joins
        // the list so that onPause can save it.
        if (photoBean == null) {
            photoBean = new IPhotoInfo();
            photoBean.setUserId(getApp().getUserInfo().getUserId());
            photoBean.setDocNo(serviceBean.getDocNo());
            photoBean.setMainGuid(serviceBean.getDocGuid());
            photoBean.setMainID(serviceBean.getID());
            photoBean.setConsumerGuid(serviceBean.getConsumerGuid());
            photoBean.setImageType(imageType);
            photo.add(photoBean);
        }
        photoBean.setIsModify(true);
        // The dirty flag is what makes onPause persist this record.
        photoBean.setDirty(true);
        photoBean.setPhoto(selectedView.getPhotoName());
        // The row keeps the new name too, so a rebind of a recycled view still shows it.
        items.get(selectedPos).setPhotoName(photoBean.getPhoto());
        // 去掉文本中的冒号
        String title = selectedView.getTitle().replace("：", "");
        photoBean.setTitle(title);
        // 设置拍摄时间
        photoBean.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation != null) {
            photoBean.setLongitude(appLocation.getLongitude());
            photoBean.setLatitude(appLocation.getLatitude());
        }
        if (!XMLUtils.isOnlineMode(this)) {// 离线模式下改变订单操作状态
            serviceBean.setOperationType("已修改");
            serviceBean.setIsModify(true);
            // Offline, the order itself is flagged modified and written, since it has no upload
            // step here.
            getApp().getBusinessDb().update(serviceBean);
        }
        // 通知加载界面更新数据
        Intent resultIntent = new Intent();
        resultIntent.putExtra("Type", 3);
        // A later back press replaces this result with one of Type 0.
        setResult(RESULT_OK, resultIntent);
    }

    /**
     * Returns Type 0 with the photo list, the order bean and changedPhoto, replacing any result
     * set earlier, then closes.
     */
    @Override
    public void onBackPressed()
    {
        Bundle bundle = new Bundle();
        bundle.putInt("Type", 0);
        bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
        bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
        bundle.putBoolean(getString(R.string.INTENT_KEY_ChangedPhoto), changedPhoto);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each dirty record is written. A SystemID of 0 means it is not stored yet, so it is saved and
     * then read back by order guid, image type and user to learn its new id, which makes later
     * pauses update it rather than insert it again. Failures are swallowed per record, so one
     * error does not stop the rest. Dirty flags are not cleared, so every pause writes those
     * records again.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        for (IPhotoInfo photoBean : photo) {
            try {
                if (photoBean.isDirty()) {
                    if (photoBean.getSystemID() == 0) {
                        getApp().getBusinessDb().save(photoBean);
                        IPhotoInfo newPhoto = IPhotoInfo.single(getApp().getBusinessDb(), photoBean.getMainGuid(),
                                photoBean.getImageType(), getApp().getUserInfo().getUserId());
                        photoBean.setSystemID(newPhoto.getSystemID());
                    } else {
                        getApp().getBusinessDb().update(photoBean);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Binds rows from the activity's items and turns TakePhotoView events into listener calls
     * carrying the row position taken from view tags.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private UploadPhotoActivity uploadPhotoActivity;
        private OnItemClickListener listener;

        public MyAdapter(UploadPhotoActivity uploadPhotoActivity)
        {
            this.uploadPhotoActivity = uploadPhotoActivity;
        }

        public void setOnItemClickListener(OnItemClickListener listener)
        {
            this.listener = listener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        /**
         * Each callback reads the position tag set in onBindViewHolder and does nothing when the
         * tag is missing or is not an Integer.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements ProgressButton.onShowPhotoListener, TakePhotoView.OnTakePhotoListener, TakePhotoView.OnShowExampleListener {
            public MyViewHolder(View view)
            {
                super(view);
                tpv_title = (TakePhotoView) view.findViewById(R.id.tpv_title);
                txt_show_title = (TextView) view.findViewById(R.id.txt_show_title);
                txt_hint = (TextView) view.findViewById(R.id.txt_hint);
                tpv_title.setOnTakePhotoListener(this);
                tpv_title.setOnShowPhotoListener(this);
                tpv_title.setOnShowExampleListener(this);
            }

            TakePhotoView tpv_title;
            TextView txt_show_title;
            TextView txt_hint;

            @Override
            public void onShowPhoto(
                    ViewGroup parent,
                    View child, int imageType)
            {
                // The tag is read from the item view here, while the other two callbacks read it
                // from the TakePhotoView passed in; binding tags both.
                Object objPos = itemView.getTag();
                if (objPos != null) {
                    if (objPos instanceof Integer) {
                        int pos = ((Integer) itemView.getTag());
                        if (listener != null) {
                            listener.onShowPhotoClick(pos, tpv_title);
                        }
                    }
                }
            }

            @Override
            public boolean beforeTakePhoto(ViewGroup parent)
            {
                // With no Integer tag the capture is refused; with no listener it is allowed.
                boolean pass = false;
                Object objPos = parent.getTag();
                if (objPos != null) {
                    if (objPos instanceof Integer) {
                        int pos = ((Integer) parent.getTag());
                        pass = true;
                        if (listener != null) {
                            pass = listener.beforeTakePhoto(pos, parent);
                        }
                    }
                }
                return pass;
            }

            @Override
            public void showExamplePhoto(ViewGroup parent)
            {
                Object objPos = parent.getTag();
                if (objPos != null) {
                    if (objPos instanceof Integer) {
                        int pos = ((Integer) parent.getTag());
                        if (listener != null) {
                            listener.showExample(pos, parent);
                        }
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            // The position is tagged on the item view, the TakePhotoView and its view button, so
            // any of them can report which row fired.
            PictureItemBean itemBean = uploadPhotoActivity.items.get(position);
            holder.itemView.setTag(position);
            holder.tpv_title.setTag(position);
            holder.tpv_title.getViewButton().setTag(position);
            holder.tpv_title.setShowExampleButton(true);
            if (itemBean.getExampleUrls() != null && itemBean.getExampleUrls().size() > 0) {
                // The example button is always shown and is enabled here when the row has example
                // URLs.
                holder.tpv_title.setEnableExampleButton(true);
            }
            setTpvTitle(holder, itemBean.getTitle());
            holder.tpv_title.setImageType(itemBean.getImageType());
            holder.txt_hint.setText(itemBean.getHint());

            String currentphotoPath = itemBean.getPhotoName();
            // The name always comes from the item; taking a photo updates the item as well, so
            // that name is kept on rebind.
            holder.tpv_title.setPhotoName(currentphotoPath);
            // A null name disables viewing, but an empty string still enables it.
            holder.tpv_title.setViewButtonEnabled(currentphotoPath != null);
            if (currentphotoPath != null) {
                // 如果图片文件在，从默认路径恢复该图片文件
                // Empty names and http URLs get no local file tag, and the method returns here.
                if (StringUtil.isNullOrEmpty(currentphotoPath) || currentphotoPath.startsWith("http")) {
                    return;
                }
                // Local names resolve under the app's order photo folder, and the full path is put
                // on the view button's tag.
                File file = new File(uploadPhotoActivity.getApp().getOrderPhotoDir(), currentphotoPath);
                holder.tpv_title.setViewButtonTag(file.getPath());
            }
        }

        /**
         * Each callback gets the adapter position, an index into items, and the row's
         * TakePhotoView.
         */
        public interface OnItemClickListener
        {
            // 查看照片
            void onShowPhotoClick(int position, View photoView);

            // 拍照，需要检查
            boolean beforeTakePhoto(int position, View photoView);

            // 查看示例图片
            void showExample(int position, View photoView);
        }

        /**
         * The same title goes to the visible text and to the TakePhotoView, which
         * takePhotoCallBack later reads.
         */
        private void setTpvTitle(MyViewHolder holder, String title)
        {
            holder.txt_show_title.setText(title);
            holder.tpv_title.setTitle(title);
        }

        @Override
        public int getItemCount()
        {
            // The count follows items, so the list must not change without the adapter being told.
            return uploadPhotoActivity.items.size();
        }
    }
}
