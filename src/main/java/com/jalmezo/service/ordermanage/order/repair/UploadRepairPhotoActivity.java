/*
 * Shows one row per configured photo type for a repair order, lets the user take or view each
 * photo, and keeps an MPhotoInfo list in step with what is taken. onCreate loads the photo list,
 * service bean and photo settings from the intent, merging stored database photos in online mode,
 * or from saved state. loadPhotos then builds the items rows from the settings and attaches
 * MyAdapter. A capture starts in beforeTakePhoto, which records selectedPos and selectedView, and
 * ends in onActivityResulted, which uses them to update both the photo list and the row. Dirty
 * photos are written to the database in onPause, and onBackPressed returns the list to the caller.
 */
package com.jalmezo.service.ordermanage.order.repair;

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
import com.jalmezo.service.model.orderfinish.MPhotoInfo;
import com.jalmezo.service.model.orderfinish.MServiceBean;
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

public class UploadRepairPhotoActivity extends MyTitleActivity {
    /**
     * Photos for this order, matched to rows by image type; built in initPhotoList, added to by
     * takePhotoCallBack, persisted in onPause and returned in onBackPressed.
     */
    private ArrayList<MPhotoInfo> photo;
    private MServiceBean serviceBean;
    /**
     * Per-type settings (title, hint, examples, watermark flag) from which the rows in items are
     * built; getSettingsBean looks entries up by image type.
     */
    private ArrayList<PhotoSettingBean> photoSettingBean;

    @BindView(R.id.recycler_photos)
    RecyclerView recyclerPhotos;
    /**
     * Row models for the adapter, one per settings entry in settings order; MyAdapter reads this
     * list directly, so positions here are adapter positions.
     */
    List<PictureItemBean> items = new ArrayList<>();

    /**
     * Set once any capture produces a file; sent back in onBackPressed so the caller can tell
     * whether photos changed.
     */
    private boolean changedPhoto = false;
    public static final String ORDER_TYPE = "orderType";
    private MyAdapter mAdapter;
    /**
     * Row and view of the pending capture, set before the camera starts and cleared in
     * onActivityResulted; -1 and null mean nothing is pending.
     */
    private int selectedPos = -1;
    private TakePhotoView selectedView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);



        // Intent extras are read only on first creation; initPhotoList's merge is skipped on
        // restore because the saved list already holds the merged result.
        if (savedInstanceState == null) {
            photo = getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Photo));
            serviceBean = (MServiceBean) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
            photoSettingBean = (ArrayList<PhotoSettingBean>) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_PhotoSettingBean));
            initPhotoList();
        } else {
            photo = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_Photo));
            serviceBean = (MServiceBean) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_ServiceBean));
            photoSettingBean = (ArrayList<PhotoSettingBean>) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean));
        }
        loadPhotos();

    }

    private void initPhotoList() {
        if(photo == null){
            photo = new ArrayList<>();
        }
        if(XMLUtils.isOnlineMode(this)){
            // Stored photos for this order and user are merged into the passed-in list by image
            // type: a match overwrites the local entry's fields with the stored ones, and an
            // unmatched stored photo is appended. Type 8 entries are skipped. For example, passed
            // types {1,2} and stored {2,3,8} give {1, 2 with stored values, 3}.
            List<MPhotoInfo> dbLstPhoto = MPhotoInfo.allByMainGuid(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
            for(MPhotoInfo dbPhoto : dbLstPhoto){
                if(dbPhoto.getImageType() == 8)continue;
                boolean finded = false;
                for(MPhotoInfo localPhoto: photo){
                    if(dbPhoto.getImageType() == localPhoto.getImageType()){
                        localPhoto.setUserId(dbPhoto.getUserId());
                        localPhoto.setConsumerGuid(dbPhoto.getConsumerGuid());
                        localPhoto.setCreatedOn(dbPhoto.getCreatedOn());
                        localPhoto.setDirty(dbPhoto.isDirty());
                        localPhoto.setDocNo(dbPhoto.getDocNo());
                        localPhoto.setDocPath(dbPhoto.getDocPath());
                        localPhoto.setImageType(dbPhoto.getImageType());
                        localPhoto.setIsModify(dbPhoto.isIsModify());
                        localPhoto.setLatitude(dbPhoto.getLatitude());
                        localPhoto.setLongitude(dbPhoto.getLongitude());
                        localPhoto.setMainGuid(dbPhoto.getMainGuid());
                        localPhoto.setMainID(dbPhoto.getMainID());
                        localPhoto.setPhoto(dbPhoto.getPhoto());
                        localPhoto.setTitle(dbPhoto.getTitle());
                        localPhoto.setSystemID(dbPhoto.getSystemID());
                        finded = true;
                        // Stops at the first local entry of that type, so a duplicate type in the
                        // local list is left untouched.
                        break;
                    }
                }

                if(!finded){
                    photo.add(dbPhoto);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
        outState.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
        outState.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
    }

    /**
     * Rows are rebuilt from the settings on each create, so after a restore they get their names
     * again from the restored photo list via fillPhotoNames.
     */
    private void loadPhotos() {
        items.addAll(getPhotos());

        fillPhotoNames();

        // When no row has a stored photo name, the remote hint dialog is shown.
        if (!hasPhoto()) {
            new MyAlertDialog.Builder(this).setMessage(getResources().getString(R.string.remote_hint)).setPositiveButton("确定", null).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
        }

        recyclerPhotos.setLayoutManager(new LinearLayoutManager(this));
        recyclerPhotos.addItemDecoration(new ItemDeviderDecoration(this, 0, 0, true, false));
        recyclerPhotos.setAdapter(mAdapter = new MyAdapter(this));

        mAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public boolean beforeTakePhoto(int position, View photoView) {
                // The selection is stored even when this returns false; onActivityResulted clears
                // it either way.
                selectedPos = position;
                selectedView = (TakePhotoView) photoView;
                boolean result = false;
                // A type without a settings entry gets a default PhotoSettingBean, whose watermark
                // flag then decides the path below.
                PhotoSettingBean settingsBean = getSettingsBean(items.get(position).getImageType());
                // Without a watermark the capture may go ahead; with one it needs a stored
                // location under key "1000" whose latitude and longitude are both non-zero.
                if (!settingsBean.isAddWaterMark()) {
                    result = true;
                } else {
                    AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
                    if (appLocation == null) {
                        ToastUtil.show(UploadRepairPhotoActivity.this, "获取不到定位信息，请允许用心服务的定位权限");
                        result = false;
                    } else {
                        double latitude = appLocation.getLatitude();
                        double longitude = appLocation.getLongitude();
                        // Double.MIN_VALUE counts as no value, the same as 0; for example,
                        // latitude 30.5 with longitude MIN_VALUE becomes 30.5 and 0 and is
                        // rejected.
                        if (latitude == Double.MIN_VALUE) latitude = 0;
                        if (longitude == Double.MIN_VALUE) longitude = 0;
                        if (latitude != 0 && longitude != 0) {
                            result = true;
                        } else {
                            ToastUtil.show(UploadRepairPhotoActivity.this, "获取不到定位信息，请允许用心服务的定位权限");
                            result = false;
                        }
                    }
                }
                return result;
            }

            @Override
            public void onShowPhotoClick(int position, View photoView) {
                showPhoto(items.get(position).getImageType(), (TakePhotoView) photoView);
            }

            @Override
            public void showExample(int position, ViewGroup photoView) {

                // The selection is recorded here too, so a result arriving after the example
                // screen is checked against this row in onActivityResulted.
                selectedPos = position;
                selectedView = (TakePhotoView) photoView;

                PictureItemBean bean = items.get(position);

                if((bean.getExampleUrls() != null && bean.getExampleUrls().size() > 0)){
                    Intent intent = new Intent(UploadRepairPhotoActivity.this, LargeImageActivity.class);
                    // Example URLs are wrapped into IPhotoInfo entries titled with the row title;
                    // when there are no URLs a toast is shown instead.
                    intent.putParcelableArrayListExtra("photos", getPhotoArray(bean.getTitle(),bean.getExampleUrls() ));
                    intent.putExtra("OrderType", bean.getImageType());
                    startActivityAnimate(intent);
                }else{
                    ToastUtil.show(UploadRepairPhotoActivity.this, "无示例图片");
                }
            }
        });
    }

    /**
     * Returns an empty list for a null or empty path list, and one entry per path otherwise.
     */
    private ArrayList<IPhotoInfo> getPhotoArray(String title, List<String> baloonImgPath) {
        ArrayList<IPhotoInfo> arr = new ArrayList<>();
        if((baloonImgPath != null && baloonImgPath.size()> 0)){
            for (String item:baloonImgPath) {
                IPhotoInfo newBean = new IPhotoInfo();
                newBean.setFullPath(item);
                newBean.setTitle(title);
                arr.add(newBean);
            }
        }
        return arr;
    }

    /**
     * Linear search by image type that falls back to a new default bean rather than null, so
     * callers can read its flags without a null check.
     */
    private PhotoSettingBean getSettingsBean(int imageType) {
        for (PhotoSettingBean bean : photoSettingBean) {
            if (bean.getImageType() == imageType) return bean;
        }

        return new PhotoSettingBean();
    }

    /**
     * True as soon as a row's first photo of the same image type has a non-empty name; later
     * photos of that type are not checked because of the break.
     */
    private boolean hasPhoto() {

        if (photo != null) {
            for (PictureItemBean item : items) {
                for (MPhotoInfo p : photo) {
                    try {
                        if (item.getImageType() == p.getImageType()) {

                                if (p.getPhoto() != null && p.getPhoto().length() > 0) {
                                    return true;
                                }
                            break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Copies each matching photo's name onto its row; with no break, the last photo of a type
     * wins, and rows with no matching photo keep their name unset.
     */
    private void fillPhotoNames() {
        if (photo != null) {
            for (PictureItemBean item : items) {
                for (MPhotoInfo p : photo) {
                    try {
                        if (item.getImageType() == p.getImageType()) {
                            item.setPhotoName(p.getPhoto());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    private void showPhoto(int imageType, TakePhotoView photoView) {

        MPhotoInfo photoBean = findPhotoByImageType(imageType);

        String fullPath;
        // Dirty photos, and every photo in offline mode, are shown from the view's local file;
        // otherwise the stored full path is used.
        if (photoBean.isDirty() || !XMLUtils.isOnlineMode(this)) {
            fullPath = photoView.getPhotoFile().getPath();
        } else {
            fullPath = photoBean.getFullPath();
        }

        PhotoUtils.viewImage(this, fullPath);
    }

    /**
     * Returns the first photo of the type, or null when none exists, which takePhotoCallBack uses
     * to decide whether to create one.
     */
    private MPhotoInfo findPhotoByImageType(int imageType) {
        for (MPhotoInfo item : photo) {
            if (item.getImageType() == imageType) return item;
        }

        return null;
    }

    /**
     * One row per settings entry, carrying title, image type, description and example URLs.
     */
    private List<PictureItemBean> getPhotos() {
        List<PictureItemBean> items = new ArrayList<>();

        for (PhotoSettingBean bean : photoSettingBean) {
            items.add(new PictureItemBean(bean.getTitle(), bean.getImageType(), bean.getDesc(), bean.getPhotoExamples()));
        }

        return items;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem;
        // Item id 1 is the one onOptionsItemSelected handles by opening OrderMapActivity.
        menuItem = menu.add(Menu.NONE, 1, Menu.NONE, "查看位置");
        menuItem.setTitle("查看位置");
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Intent i_location = null;
        switch (item.getItemId()) {
            // Up navigation goes through onBackPressed so the same result is returned as for the
            // back key.
            case android.R.id.home:
                onBackPressed();
                break;
            case 1:
                i_location = new Intent(this, OrderMapActivity.class);
                startActivity(i_location);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);

        // Acts only when a capture was started through beforeTakePhoto or showExample; the view
        // reports whether the resulting file exists.
        if (selectedPos != -1 && selectedView != null) {
            boolean isFileExists = selectedView.onActivityResult_2(requestCode, resultCode, data);

            if (isFileExists) {
                changedPhoto = true;
                // requestCode is passed as the image type, so the photo is matched by the request
                // code the view used.
                takePhotoCallBack(requestCode);
            }
        }
        // Cleared in every case so a later, unrelated result does not reuse this row.
        selectedPos = -1;
        selectedView = null;
    }

    /**
     * Finds or creates the photo for imageType, filling a new one from the current user and
     * service bean, then marks it modified and dirty so onPause writes it. The name comes from
     * selectedView and is copied to the row at selectedPos, so both must still be set when this
     * runs.
     */
    private void takePhotoCallBack(int imageType) {
        MPhotoInfo photoBean = findPhotoByImageType(imageType);

        if (photoBean == null) {
            photoBean = new MPhotoInfo();
            photoBean.setUserId(getApp().getUserInfo().getUserId());
            photoBean.setDocNo(serviceBean.getDocNo());
            photoBean.setMainGuid(serviceBean.getDocGuid());
            photoBean.setMainID(serviceBean.getID());
            photoBean.setConsumerGuid(serviceBean.getConsumerGuid());
            photoBean.setImageType(imageType);
            photo.add(photoBean);
        }

        photoBean.setIsModify(true);
        photoBean.setDirty(true);
        photoBean.setPhoto(selectedView.getPhotoName());
        items.get(selectedPos).setPhotoName(photoBean.getPhoto());
        // The full-width colon is stripped from the view title before it is stored.
        photoBean.setTitle(selectedView.getTitle().replace("：", ""));
        photoBean.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
        // Coordinates are stored only when a location exists; otherwise the photo keeps its
        // previous values.
        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation != null) {
            photoBean.setLongitude(appLocation.getLongitude());
            photoBean.setLatitude(appLocation.getLatitude());
        }


        // In offline mode the service record itself is flagged modified and updated in the
        // database.
        if (!XMLUtils.isOnlineMode(this)) {
            serviceBean.setOperationType("已修改");
            serviceBean.setIsModify(true);
            getApp().getBusinessDb().update(serviceBean);
        }
        // This Type 3 result is recorded now; onBackPressed later replaces it with its own Type 0
        // result.
        Intent intent = new Intent();
        intent.putExtra("Type", 3);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // Returns the photo list, service bean and change flag with Type 0, replacing any earlier
        // result, then closes the screen.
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
     * Reads rows straight from the activity's items list; the listener turns view events into
     * positions for the activity.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private OnItemClickListener listener;

        private UploadRepairPhotoActivity uploadPhotoActivity;

        public MyAdapter(UploadRepairPhotoActivity uploadPhotoActivity) {
            this.uploadPhotoActivity = uploadPhotoActivity;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            PictureItemBean itemBean = uploadPhotoActivity.items.get(position);
            // The position is stored as a tag on the row, the photo view and its view button; the
            // holder's callbacks read it back to find the row.
            holder.itemView.setTag(position);
            holder.tpv_title.setTag(position);
            holder.tpv_title.getViewButton().setTag(position);

            setTpvTitle(holder, itemBean.getTitle());
            holder.tpv_title.setShowExampleButton(true);
            // The example button is enabled only when the row has example URLs.
            if(itemBean.getExampleUrls() != null && itemBean.getExampleUrls().size() > 0){
                holder.tpv_title.setEnableExampleButton(true);
            }
            holder.tpv_title.setImageType(itemBean.getImageType());

            String currentphotoPath = itemBean.getPhotoName();
            // The name always comes from the item; taking a photo updates the item as well, so
            // that name is kept on rebind.
            holder.tpv_title.setPhotoName(currentphotoPath);
            // The view button is enabled whenever a name is set, even an empty one.
            holder.tpv_title.setViewButtonEnabled(currentphotoPath != null);
            holder.txt_hint.setText(itemBean.getHint());
            if (currentphotoPath != null) {
                // Empty names and http URLs return here, so no local file path is set as the
                // button tag; other names resolve to a file in the order photo directory.
                if(StringUtil.isNullOrEmpty(currentphotoPath) || currentphotoPath.startsWith("http")){
                    return;
                }
                File file = new File(uploadPhotoActivity.getApp().getOrderPhotoDir(), currentphotoPath);
                holder.tpv_title.setViewButtonTag(file.getPath());
            }
        }

        private void setTpvTitle(MyViewHolder holder, String title) {
            holder.txt_show_title.setText(title);
            holder.tpv_title.setTitle(title);
        }


        @Override
        public int getItemCount() {
            return uploadPhotoActivity.items.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements ProgressButton.onShowPhotoListener, TakePhotoView.OnTakePhotoListener, TakePhotoView.OnShowExampleListener {
            TakePhotoView tpv_title;
            TextView txt_show_title;
            TextView txt_hint;

            public MyViewHolder(View view) {
                super(view);
                tpv_title = (TakePhotoView) view.findViewById(R.id.tpv_title);
                txt_show_title = (TextView) view.findViewById(R.id.txt_show_title);
                txt_hint = (TextView) view.findViewById(R.id.txt_hint);
                tpv_title.setOnTakePhotoListener(this);
                tpv_title.setOnShowPhotoListener(this);
                tpv_title.setOnShowExampleListener(this);
            }

            @Override
            public void onShowPhoto(ViewGroup parent, View child, int imageType) {
                Object objPos = itemView.getTag();
                // Ignores events until a position tag has been bound.
                if (objPos == null || !(objPos instanceof Integer)) return;
                int pos = (int) itemView.getTag();

                if (listener != null) {
                    listener.onShowPhotoClick(pos, tpv_title);
                }
            }

            @Override
            public boolean beforeTakePhoto(ViewGroup parent) {
                Object objPos = parent.getTag();
                if (objPos == null || !(objPos instanceof Integer)) return false;
                int pos = (int) parent.getTag();
                // With no listener the capture is allowed, while a missing position tag blocks it.
                if (listener == null) return true;

                return listener.beforeTakePhoto(pos, parent);
            }

            @Override
            public void showExamplePhoto(ViewGroup parent) {
                Object objPos = parent.getTag();
                if (objPos == null || !(objPos instanceof Integer)) return;
                int pos = (int) parent.getTag();

                if (listener != null) {
                    listener.showExample(pos, parent);
                }

            }
        }

        // 定义接口回调事件
        public interface OnItemClickListener {

            /**
             * The holder's beforeTakePhoto returns this result unchanged.
             */
            boolean beforeTakePhoto(int position, View photoView);

            void onShowPhotoClick(int position, View photoView);

            void showExample(int pos, ViewGroup photoView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

        // Only dirty photos are written. A SystemID of 0 means the photo is not yet stored, so it
        // is saved and its generated SystemID is read back by main guid, image type and user; the
        // next pause then updates it instead of saving it again. Any exception skips that photo
        // without notice.
        for (MPhotoInfo bean : photo) {
            try {
                if (!bean.isDirty()) continue;
                if (bean.getSystemID() == 0) {
                    getApp().getBusinessDb().save(bean);
                    MPhotoInfo newBean = MPhotoInfo.single(getApp().getBusinessDb(), bean.getMainGuid(), bean.getImageType(), getApp().getUserInfo().getUserId());
                    bean.setSystemID(newBean.getSystemID());
                }else{
                    getApp().getBusinessDb().update(bean);
                }
            } catch (Exception ignored) {

            }
        }
    }

}
