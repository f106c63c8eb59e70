/*
 * Runs the screen for finishing a delivery: the user picks a delivery status in a radio group and
 * takes one photo per image type the server configures, then submits everything. onCreate reads
 * the service bean from the intent and restores the status and photos, then loadPhoneSettings
 * fetches the photo settings, and its success callback calls loadPhotos to build the rows and
 * attach MyAdapter. Activity results are re-posted on EventBus, and an UpdatePhotoResultEvent
 * comes back into takePhotoCallBack, which creates or updates the photo entry and the row of that
 * image type. Submitting, offered only in online mode, sends the photo JSON, the settings JSON and
 * the files of newly taken photos. On success it deletes those local files and records and
 * finishes with RESULT_OK and Type 3.
 */
package com.jalmezo.service.ordermanage.order.install;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.share.LargeImageActivity;
import com.jalmezo.service.model.PictureItemBean;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.model.event.UpdatePhotoEvent;
import com.jalmezo.service.model.event.UpdatePhotoResultEvent;
import com.jalmezo.service.model.orderfinish.FinishShipmentPhotoSettingsBean;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.other.TakePhotoView;
import com.jalmezo.service.widget.view.progress.ProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 完成配送界面
 */
public class FinishShipmentActivity extends MyTitleActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Intent extra key for the document guid; submitData also uses it as the request parameter
     * name.
     */
    public static String P_DOCGUID = "docGuid";
    public static String P_SERVICE = "service";
    /**
     * Bundle keys for saved state; submitData also uses P_SHIPMENT_STATUS as a request parameter
     * name.
     */
    private static String P_SHIPMENT_STATUS = "shipmentStatus";
    private static String P_PHOTOS = "photos";

    /**
     * One row per photo setting, filled by loadPhotos; MyAdapter reads it by position, so
     * positions here and in the list must stay aligned.
     */
    List<PictureItemBean> items = new ArrayList<>();
    @BindView(R.id.recycler_photos)
    RecyclerView recyclerPhotos;
    @BindView(R.id.rg_shipmentStatus)
    RadioGroup rg_shipmentStatus;
    private IServiceBean serviceBean;
    /**
     * Photos taken or restored for this order, saved across recreation; takePhotoCallBack reuses
     * an existing entry of the same image type instead of adding a second one.
     */
    private ArrayList<IPhotoInfo> photo = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Settings from the server: they are the source of the rows and of each type's watermark flag,
     * and they are sent back in full on submit.
     */
    private ArrayList<FinishShipmentPhotoSettingsBean> photoSettingBean = new ArrayList<>();
    int shipmentStatus = 1; //配送状态：1.签收 2.拒收 3.退货

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_shipment);
        ButterKnife.bind(this);
        setTitleBarTitleText("完成配送");
        EventBus.getDefault().register(this);
        // The service bean is always read from the intent extra; the delivery status and taken
        // photos are restored from saved state.
        serviceBean = (IServiceBean) getIntent().getSerializableExtra(P_SERVICE);
        // Only status and photos are restored; the service bean comes from the intent on every
        // creation.
        if (savedInstanceState != null) {
            shipmentStatus = savedInstanceState.getInt(P_SHIPMENT_STATUS);
            // getParcelableArrayList gives null when the key is absent, hence the check before
            // addAll.
            ArrayList<IPhotoInfo> saved = savedInstanceState.getParcelableArrayList(P_PHOTOS);
            if (saved != null) {
                photo.addAll(saved);
            }
        }
        // The listener is set before loading; rows exist only after the settings request succeeds,
        // so restored photos are matched to rows in loadPhotos, not here.
        initRadioGroup();
        loadPhoneSettings();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written so onCreate can restore the same status and photo list after the activity is
        // recreated.
        outState.putInt(P_SHIPMENT_STATUS, shipmentStatus);
        outState.putParcelableArrayList(P_PHOTOS, photo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On success, a null or empty list adds nothing but loadPhotos still runs, giving a list with
     * zero rows. On failure or a thrown exception only a toast is shown, and no adapter is
     * attached.
     */
    private void loadPhoneSettings() {
        String docGuid = getIntent().getStringExtra(P_DOCGUID);
        MyHttpUtils.getInstance().getShipmentPhoneSettings(this, docGuid, new ResponseListListener() {
            @Override
            public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                List<FinishShipmentPhotoSettingsBean> products = (List<FinishShipmentPhotoSettingsBean>) list;
                try {
                    // A null list is treated as zero settings rather than dereferenced.
                    int count = products != null ? products.size() : 0;
                    if (count > 0) {
                        photoSettingBean.addAll(products);
                    }
                    loadPhotos();
                } catch (Exception e) {
                    ToastUtil.showError(FinishShipmentActivity.this, returnCode, e.getMessage(), "加载图片设置出错");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                ToastUtil.showError(FinishShipmentActivity.this, returnCode, errorMessage, "加载图片设置出错");
            }
        });
    }

    /**
     * Copies onto each row the name of every photo with the same image type; if several match, the
     * last one wins. Example: rows of types 1 and 2 with one photo of type 2 named "a.jpg" leave
     * row 1 at null and give row 2 "a.jpg".
     */
    private void fillPhotoNames() {
        if (photo == null) {
            return;
        }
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

    /**
     * Runs once per successful settings response; rows and names are filled before the adapter is
     * created, so the first bind already shows restored photos.
     */
    private void loadPhotos() {
        items.addAll(getPhotos());
        fillPhotoNames();
        recyclerPhotos.setLayoutManager(new LinearLayoutManager(this));
        recyclerPhotos.addItemDecoration(new ItemDeviderDecoration(this, 0, 0, true, false));
        recyclerPhotos.setAdapter(mAdapter = new MyAdapter(this));
        mAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onShowPhotoClick(int position, View photoView) {
                // The adapter passes a row position; it is mapped back to that row's image type to
                // find the photo.
                showPhoto(items.get(position).getImageType(), (TakePhotoView) photoView);
            }

            @Override
            public boolean beforeTakePhoto(int position, View photoView) {
                // Remembers the row and view being photographed. Returning false stops the photo
                // from being taken.
                selectedPos = position;
                selectedView = (TakePhotoView) photoView;

                // getSettingsBean never returns null; an unknown type gets a freshly constructed
                // default bean.
                FinishShipmentPhotoSettingsBean settings = getSettingsBean(items.get(position).getImageType());
                boolean r = true;
                if (settings.isAddWaterMark()) {
                    // Watermarked photos need a stored location; without a record the user is
                    // asked to allow location access.
                    AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
                    if (appLocation == null) {
                        ToastUtil.show(FinishShipmentActivity.this, "获取不到定位信息，请允许用心服务的定位权限");
                        r = false;
                    } else {
                        double latitude = appLocation.getLatitude();
                        double longitude = appLocation.getLongitude();
                        // Double.MIN_VALUE is treated as "no value" and turned into 0, and then
                        // any zero coordinate blocks the photo. Example: latitude 31.2 with
                        // longitude Double.MIN_VALUE gives longitude 0, so a toast is shown and
                        // false is returned.
                        if (latitude == Double.MIN_VALUE) {
                            latitude = 0;
                        }
                        if (longitude == Double.MIN_VALUE) {
                            longitude = 0;
                        }
                        if (latitude == 0 || longitude == 0) {
                            ToastUtil.show(FinishShipmentActivity.this, "获取不到定位信息，请允许用心服务的定位权限");
                            r = false;
                        }
                    }
                }
                return r;
            }

            @Override
            public void showExample(int position, View photoView) {
                selectedPos = position;
                selectedView = (TakePhotoView) photoView;

                PictureItemBean photoItem = items.get(position);
                // Each example URL is wrapped in an IPhotoInfo carrying the row title and shown in
                // LargeImageActivity; a row without URLs only gets a toast.
                if (photoItem.getExampleUrls() != null && photoItem.getExampleUrls().size() > 0) {
                    Intent intent = new Intent(FinishShipmentActivity.this, LargeImageActivity.class);
                    intent.putParcelableArrayListExtra("photos", getPhotoArray(photoItem.getTitle(), photoItem.getExampleUrls()));
                    intent.putExtra("OrderType", photoItem.getImageType());
                    startActivityAnimate(intent);
                } else {
                    ToastUtil.show(FinishShipmentActivity.this, "无示例图片");
                }
            }
        });
    }

    /**
     * Decides on the first row/photo pair with matching image types: true if that photo has a
     * non-empty name, otherwise false, without looking at later rows. With no match at all the
     * result is false.
     */
    private boolean hasPhoto() {
        if (photo == null) {
            return false;
        }
        for (PictureItemBean item : items) {
            for (IPhotoInfo photoInfo : photo) {
                try {
                    if (item.getImageType() == photoInfo.getImageType()) {
                        if (photoInfo.getPhoto() != null && photoInfo.getPhoto().length() > 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns an empty list when urls is null or empty; otherwise one entry per URL, in order.
     */
    private ArrayList<IPhotoInfo> getPhotoArray(String title, List<String> urls) {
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

    private void showPhoto(int imageType, TakePhotoView photoView) {
        String path;
        IPhotoInfo photoInfo = findPhotoByImageType(imageType);
        // A dirty photo has been taken locally and not yet uploaded. That, or offline mode, means
        // the file on the view is shown; otherwise the server's full path is used.
        if (photoInfo.isDirty() || !XMLUtils.isOnlineMode(this)) {
            path = photoView.getPhotoFile().getPath();
        } else {
            path = photoInfo.getFullPath();
        }
        PhotoUtils.viewImage(this, path);
    }

    /**
     * Returns the first photo with the given image type, or null when none exists.
     */
    private IPhotoInfo findPhotoByImageType(int imageType) {
        for (IPhotoInfo info : photo) {
            if (info.getImageType() == imageType) {
                return info;
            }
        }
        return null;
    }

    /**
     * Falls back to a new default bean so callers can read flags without a null check.
     */
    private FinishShipmentPhotoSettingsBean getSettingsBean(int imageType) {
        for (FinishShipmentPhotoSettingsBean setings : photoSettingBean) {
            if (setings.getImageType() == imageType) {
                return setings;
            }
        }
        return new FinishShipmentPhotoSettingsBean();
    }

    /**
     * Builds one row per setting in server order; the local list hides the field of the same name.
     */
    private List<PictureItemBean> getPhotos() {
        List<PictureItemBean> items = new ArrayList<>();
        for (FinishShipmentPhotoSettingsBean photoSettingItem : photoSettingBean) {
            items.add(new PictureItemBean(photoSettingItem.getTitle(), photoSettingItem.getImageType(), photoSettingItem.getDesc(), photoSettingItem.getPhotoExamples()));
        }
        return items;
    }

    private void initRadioGroup() {
        rg_shipmentStatus.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The submit action exists only in online mode; its id 1 is handled in
        // onOptionsItemSelected.
        if (XMLUtils.isOnlineMode(this)) {
            MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, "提交"), MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                submit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 提交
     */
    private void submit() {
        // An empty photo list shows a hint that keeps the screen open (finishActivity false).
        // Otherwise the user confirms with the photo count before anything is sent.
        if (photo.size() == 0) {
            alertHintDialog("请拍图片后，再上传", false);
            return;
        }
        new MyAlertDialog.Builder(this)
                .setMessage("您已拍照图片的数量为" + photo.size() + ",是否确定上传图片？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitData();
                    }
                }).setNegativeButton("取消", null)
                .setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    /**
     * Builds the FinishShipment request: the doc guid and shipment status go on the URL, and the
     * photo list and settings go as JSON in the body, followed by files.
     */
    private void submitData() {
        RequestUrl url = new RequestUrl(this);
        url.setHttps(true);
        url.setControlName("OrderFinish");
        url.setActionName("FinishShipment");
        url.setApiVersion("1.0");
        // Every photo, restored ones included, is stamped with the service bean's identity and the
        // current user before serialization, so the JSON carries them.
        for (IPhotoInfo bean : photo) {
            bean.setMainGuid(serviceBean.getDocGuid());
            bean.setConsumerGuid(serviceBean.getConsumerGuid());
            bean.setDocNo(serviceBean.getDocNo());
            bean.setMainID(serviceBean.getID());
            bean.setUserId(getApp().getUserInfo().getUserId());
        }
        url.put(P_DOCGUID, getIntent().getStringExtra(P_DOCGUID));
        url.put(P_SHIPMENT_STATUS, shipmentStatus);
        MyRequestBody requestBody = new MyRequestBody();
        String json = new Gson().toJson(photo);
        requestBody.add("PhotoBean", json);
        json = new Gson().toJson(photoSettingBean);
        requestBody.add("PhotoSetting", json);
        // Only dirty photos attach a file, with the image type as the part name. Example: type 1
        // dirty as "x.jpg" and type 2 clean put both in PhotoBean but upload only the file part
        // "1".
        for (IPhotoInfo bean : photo) {
            if (bean.isDirty()) {
                File path = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
                requestBody.addImageFile(String.valueOf(bean.getImageType()), path);
            }
        }
        showProgressDialog("正在上传图片...");
        // On success the local copies are removed first, then a dialog whose OK finishes the
        // screen; the result is also set here, so it holds even before OK is pressed. Failure
        // keeps all photos so the user can retry.
        MyHttpUtils.getInstance().commitShipmentPictures(this, url, requestBody.getBody(), new ResponseMessageListener() {
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                delPhoto();
                alertHintDialog(message, true);
                Intent intent = new Intent();
                intent.putExtra("Type", 3);
                setResult(RESULT_OK, intent);
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                ToastUtil.show(FinishShipmentActivity.this, errorMessage);
            }
        });
    }

    /**
     * Cannot be dismissed by back or outside taps. With finishActivity true, OK returns RESULT_OK
     * with Type 3 and closes the screen; otherwise OK just closes the dialog.
     */
    private void alertHintDialog(String message, final boolean finishActivity) {
        new MyAlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishActivity) {
                            Intent intent = new Intent();
                            intent.putExtra("Type", 3);
                            setResult(RESULT_OK, intent);
                            FinishShipmentActivity.this.finish();
                        }
                    }
                })
                .setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    /**
     * For each dirty photo: delete its file under the order photo directory if present, clear the
     * flag, and remove its database record. Clean photos stay as they are, and entries stay in the
     * in-memory list.
     */
    private void delPhoto() {
        for (IPhotoInfo bean : photo) {
            if (bean.isDirty()) {
                File file = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
                if (file.exists()) file.delete();
                bean.setDirty(false);
                getApp().getBusinessDb().delete(bean);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps the three radio buttons to status 1, 2 and 3; any other id leaves the current
        // status unchanged.
        switch (checkedId) {
            case R.id.rb_shipmentSign:
                shipmentStatus = 1;
                break;
            case R.id.rb_shipmentReject:
                shipmentStatus = 2;
                break;
            case R.id.rb_shipmentReturn:
                shipmentStatus = 3;
                break;
        }
    }

    /**
     * Reads rows straight from the owning activity's items and forwards taps through
     * OnItemClickListener with the row position.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private FinishShipmentActivity uploadPhotoActivity;
        private MyAdapter.OnItemClickListener listener;

        public MyAdapter(FinishShipmentActivity orderServiceActivity) {
            uploadPhotoActivity = orderServiceActivity;
        }

        public void setOnItemClickListener(MyAdapter.OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            MyAdapter.MyViewHolder vh = new MyAdapter.MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyAdapter.MyViewHolder holder, int position) {
            PictureItemBean itemBean = uploadPhotoActivity.items.get(position);
            // The position is stored as a tag on the row, the photo view and its view button; the
            // holder callbacks read it back to know which row was tapped.
            holder.itemView.setTag(position);
            holder.tpv_title.setTag(position);
            holder.tpv_title.getViewButton().setTag(position);
            holder.tpv_title.setShowExampleButton(true);
            // The example button is switched on when the row has example URLs.
            if (itemBean.getExampleUrls() != null && itemBean.getExampleUrls().size() > 0) {
                holder.tpv_title.setEnableExampleButton(true);
            }
            setTpvTitle(holder, itemBean.getTitle());
            holder.tpv_title.setImageType(itemBean.getImageType());

            String currentphotoPath = itemBean.getPhotoName();
            holder.txt_hint.setText(itemBean.getHint());
            // The name always comes from the item; taking a photo updates the item as well, so
            // that name is kept on rebind.
            holder.tpv_title.setPhotoName(currentphotoPath);
            // The view button works only once the row has a photo name. Empty or http-prefixed
            // names get no file tag; any other name is resolved under the order photo directory,
            // e.g. "p1.jpg" becomes that directory's p1.jpg path.
            holder.tpv_title.setViewButtonEnabled(currentphotoPath != null);
            if (currentphotoPath != null) {
                if (StringUtil.isNullOrEmpty(currentphotoPath) || currentphotoPath.startsWith("http")) {
                    return;
                }
                File file = new File(uploadPhotoActivity.getApp().getOrderPhotoDir(), currentphotoPath);
                holder.tpv_title.setViewButtonTag(file.getPath());
            }
        }

        private void setTpvTitle(MyAdapter.MyViewHolder holder, String title) {
            holder.txt_show_title.setText(title);
            holder.tpv_title.setTitle(title);
        }

        @Override
        public int getItemCount() {
            return uploadPhotoActivity.items.size();
        }

        /**
         * Registers itself as all three TakePhotoView listeners; each callback turns an Integer
         * tag into a position and forwards it, doing nothing when the tag is missing or not an
         * Integer.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements ProgressButton.onShowPhotoListener,
                TakePhotoView.OnTakePhotoListener, TakePhotoView.OnShowExampleListener {
            TakePhotoView tpv_title;
            TextView txt_hint;
            TextView txt_show_title;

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
                // Uses the row's own tag, while the other two callbacks use the tag on the parent
                // they receive.
                Object objPos = itemView.getTag();
                if (objPos == null || !(objPos instanceof Integer)) {
                    return;
                }
                int pos = (Integer) itemView.getTag();
                if (listener != null) {
                    listener.onShowPhotoClick(pos, tpv_title);
                }
            }

            @Override
            public boolean beforeTakePhoto(ViewGroup parent) {
                Object objPos = parent.getTag();
                if (objPos == null || !(objPos instanceof Integer)) {
                    return false;
                }
                int pos = (Integer) parent.getTag();
                // Without a listener the photo is allowed; a missing tag blocks it.
                if (listener != null) {
                    return listener.beforeTakePhoto(pos, parent);
                }
                return true;
            }

            @Override
            public void showExamplePhoto(ViewGroup parent) {
                Object objPos = parent.getTag();
                if (objPos == null || !(objPos instanceof Integer)) {
                    return;
                }
                int pos = (Integer) parent.getTag();
                if (listener != null) {
                    listener.showExample(pos, parent);
                }
            }
        }

        public interface OnItemClickListener {
            void onShowPhotoClick(int position, View child);

            boolean beforeTakePhoto(int position, View photoView);

            void showExample(int position, View photoView);
        }
    }

    /**
     * Last row and view touched by beforeTakePhoto or showExample.
     */
    private int selectedPos = -1;
    private TakePhotoView selectedView = null;

    /**
     * Every activity result, whatever its request code, is re-posted as an UpdatePhotoEvent; the
     * outcome comes back as an UpdatePhotoResultEvent in onEvent.
     */
    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        UpdatePhotoEvent event = new UpdatePhotoEvent(requestCode);
        event.setRequestCode(requestCode);
        event.setResponseCode(resultCode);
        event.setData(data);
        EventBus.getDefault().post(event);
    }

    @Subscribe
    public void onEvent(UpdatePhotoResultEvent event) {
        // Results without a photo are ignored, so cancelling the camera changes nothing.
        if (event.isHasPhoto()) {
            takePhotoCallBack(event.getPhotoType(), event.getPhotoName(), event.getTitle());
        }
    }

    /**
     * Matches on image type only; the name and title arguments are not used.
     */
    private IPhotoInfo findPhotoByImageType(int imageType, String photoName, String title) {
        for (IPhotoInfo info : photo) {
            if (info.getImageType() == imageType) {
                return info;
            }
        }
        return null;
    }

    /**
     * Creates the photo entry for a type the first time, stamped with user, order identity, type
     * and creation time, and afterwards reuses it. Either way it is marked modified and dirty, so
     * the next submit uploads its file and delPhoto removes it.
     */
    private void takePhotoCallBack(int imageType, String photoName, String title) {
        IPhotoInfo photoBean = findPhotoByImageType(imageType, photoName, title);
        if (photoBean == null) {
            photoBean = new IPhotoInfo();
            photoBean.setUserId(getApp().getUserInfo().getUserId());
            photoBean.setDocNo(serviceBean.getDocNo());
            photoBean.setMainGuid(serviceBean.getDocGuid());
            photoBean.setMainID(serviceBean.getID());
            photoBean.setConsumerGuid(serviceBean.getConsumerGuid());
            photoBean.setImageType(imageType);
            photoBean.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
            photo.add(photoBean);
        }
        photoBean.setIsModify(true);
        photoBean.setDirty(true);
        photoBean.setPhoto(photoName);
        // Rows of the same type get the new name so the next bind shows it and enables the view
        // button.
        for (PictureItemBean item : items) {
            if (item.getImageType() == imageType) {
                item.setPhotoName(photoName);
            }
        }
        // Full-width colons are dropped from the title, e.g. "Receipt：" becomes "Receipt".
        photoBean.setTitle(title.replace("：", ""));
        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        // The stored location is attached when a record exists; otherwise the coordinates are left
        // unset.
        if (appLocation != null) {
            photoBean.setLongitude(appLocation.getLongitude());
            photoBean.setLatitude(appLocation.getLatitude());
        }
        // In offline mode the service bean is marked modified and written to the local database,
        // since no submit is offered then.
        if (!XMLUtils.isOnlineMode(this)) {
            serviceBean.setOperationType("已修改");
            serviceBean.setIsModify(true);
            getApp().getBusinessDb().update(serviceBean);
        }
    }
}
