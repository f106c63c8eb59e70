/*
 * Shows one row for each configured project-machine image type and lets the user take, view and
 * replace a photo for each one, then hands the photo list back to the caller. The image settings
 * and any existing photos come from the launching intent or from saved state. loadPhotos turns the
 * settings into rows in items, copies photo names onto those rows and attaches MyAdapter, which
 * reads items directly. Before a capture, the activity stores the row and its TakePhotoView in
 * selectedPos and selectedView. onActivityResulted then uses and clears them to record the new
 * file, time and location in photo. Leaving by the back key or the home button returns photo and a
 * changed flag as the result.
 */
package com.jalmezo.service.activity.projectmachine;

import android.app.ProgressDialog;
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

import com.jalmezo.service.R;
import com.jalmezo.service.activity.OrderMapActivity;
import com.jalmezo.service.model.PictureItemBean;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.model.projectmachine.ProjectMachineImageSetting;
import com.jalmezo.service.model.projectmachine.ProjectPhotoBean;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.other.TakePhotoView;
import com.jalmezo.service.widget.view.progress.ProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectUploadPhotoActivity extends MyTitleActivity {
    /**
     * Rows shown by MyAdapter, one per image setting and in settings order. The adapter reads this
     * list by position, so it is filled before the adapter is attached.
     */
    List<PictureItemBean> items = new ArrayList<>();
    @BindView(R.id.recycler_photos)
    RecyclerView recyclerPhotos;
    /**
     * Photos matched to rows by image type. It stays null when the caller passed none, until
     * takePhotoCallBack creates it for the first capture.
     */
    private ArrayList<ProjectPhotoBean> photo;
    /**
     * Per-image-type settings. getPhotos builds one row from each entry, and getSettingsBean
     * searches it.
     */
    private ArrayList<ProjectMachineImageSetting> photoSettingBean;

    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);
        // A fresh start reads both lists from the intent. After recreation they come from
        // onSaveInstanceState, so photos taken before recreation are kept.
        if (savedInstanceState == null) {
            photo = (ArrayList<ProjectPhotoBean>) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_Photo));
            photoSettingBean = (ArrayList<ProjectMachineImageSetting>) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_PhotoSettingBean));
        } else {
            photo = (ArrayList<ProjectPhotoBean>) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_Photo));
            photoSettingBean = (ArrayList<ProjectMachineImageSetting>) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean));
        }

        // Sets up the inherited progress dialog as a determinate horizontal bar that runs from 0
        // to 100.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);

        // Needs both lists assigned above and the recycler bound by ButterKnife.bind.
        loadPhotos();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two lists are saved. items is rebuilt from them by loadPhotos on recreation,
        // and the photo names come back through fillPhotoNames.
        outState.putSerializable(getString(R.string.INTENT_KEY_Photo), photo);
        outState.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
    }

    private void loadPhotos() {
        items.addAll(getPhotos());
        // Must follow addAll, because it writes names onto the rows just added.
        fillPhotoNames();

        recyclerPhotos.setLayoutManager(new LinearLayoutManager(this));
        recyclerPhotos.addItemDecoration(new ItemDeviderDecoration(this, 0f, 0f, true, false));
        recyclerPhotos.setAdapter(mAdapter = new MyAdapter(this));
        // The listener links each row's callbacks back to the activity by row position, which the
        // holder reads from view tags.
        mAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onShowPhotoClick(int position, View photoView) {
                // Looks up the photo for the row's image type and opens its stored path.
                ProjectUploadPhotoActivity.this.showPhoto(items.get(position).getImageType(), (TakePhotoView) photoView);
            }

            @Override
            public boolean beforeTakePhoto(int position, View photoView) {
                // Stored here because onActivityResulted needs the row and its view once the
                // capture returns.
                ProjectUploadPhotoActivity.this.selectedPos = position;
                ProjectUploadPhotoActivity.this.selectedView = (TakePhotoView) photoView;
                boolean cancel = true;
                // Location is checked only when the row's setting asks for a watermark. For an
                // unknown type, getSettingsBean supplies a default setting.
                if (getSettingsBean(items.get(position).getImageType()).isIsAddWaterMark()) {
                    // Reads the same location record that takePhotoCallBack later stamps on the
                    // photo.
                    AppLocation jobLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
                    if (jobLocation == null) {
                        ToastUtil.show(ProjectUploadPhotoActivity.this, "获取不到定位信息，请允许用心服务的定位权限");
                        cancel = false;
                    } else {
                        double latitude = jobLocation.getLatitude();
                        double longitude = jobLocation.getLongitude();
                        // A coordinate equal to Double.MIN_VALUE becomes 0, so the zero check
                        // below rejects it too. For example, latitude 31.2 with longitude
                        // Double.MIN_VALUE becomes longitude 0, and the method returns false after
                        // the location-permission toast.
                        if (latitude == Double.MIN_VALUE)
                            latitude = 0;
                        if (longitude == Double.MIN_VALUE)
                            longitude = 0;

                        if (latitude == 0 || longitude == 0) {
                            ToastUtil.show(ProjectUploadPhotoActivity.this, "获取不到定位信息，请允许用心服务的定位权限");
                            cancel = false;
                        }
                    }
                }

                // True unless the watermark check found no usable location. The holder passes this
                // result on to the TakePhotoView.
                return cancel;
            }
        });
    }

    /**
     * Returns the first setting with a matching image type. If none matches, it returns a new
     * default setting, so callers never get null.
     */
    private ProjectMachineImageSetting getSettingsBean(int imageType) {
        ProjectMachineImageSetting settingsBean = null;
        for (ProjectMachineImageSetting bean : photoSettingBean) {
            if (bean.getImageType() == imageType) {
                settingsBean = bean;
                break;
            }
        }
        if (settingsBean == null) {
            settingsBean = new ProjectMachineImageSetting();
        }
        return settingsBean;
    }

    private boolean hasPhoto() {
        boolean ret = false;
        if (photo != null) {
            for (PictureItemBean item : items) {
                for (ProjectPhotoBean photoInfo : photo) {
                    try {
                        if (item.getImageType() == photoInfo.getImageType()) {
                            if (photoInfo.getPhoto() != null && photoInfo.getPhoto().length() > 0)
                                ret = true;
                            return ret;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * For each row, copies the name of every photo with the same image type, so when several
     * match, the last one wins. An exception from one comparison is logged, and the loop moves on
     * to the next photo.
     */
    private void fillPhotoNames() {
        if (photo != null) {
            for (PictureItemBean item : items) {
                for (ProjectPhotoBean photoInfo : photo) {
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
     * Opens the file path recorded on the photo entry for this image type with
     * PhotoUtils.viewImage.
     */
    private void showPhoto(int imageType, TakePhotoView photoView) {
        ProjectPhotoBean photoInfo = findPhotoByImageType(imageType);
        String path = photoInfo.getPath();
        PhotoUtils.viewImage(this, path);
    }

    /**
     * A linear search that returns the first photo with this image type, or null when none
     * matches. photo must be non-null here; takePhotoCallBack makes sure of this before it calls.
     */
    private ProjectPhotoBean findPhotoByImageType(int imageType) {
        ProjectPhotoBean target = null;
        for (ProjectPhotoBean photoBean : photo) {
            if (photoBean.getImageType().intValue() == imageType) {
                target = photoBean;
                break;
            }
        }
        return target;
    }

    /**
     * Builds a new local list, not the field. Each setting gives one row with its title, image
     * type and description, and no photo name yet.
     */
    private List<PictureItemBean> getPhotos() {
        List<PictureItemBean> items = new ArrayList<>();
        for (ProjectMachineImageSetting photoSettingItem : photoSettingBean) {
            items.add(new PictureItemBean(photoSettingItem.getTitle(), photoSettingItem.getImageType(), photoSettingItem.getPicDesc(), null));
        }

        return items;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item_viewLoc;
        // Item id 1 is the id that onOptionsItemSelected matches to open OrderMapActivity.
        item_viewLoc = menu.add(Menu.NONE, 1, Menu.NONE, "查看位置").setTitle("查看位置");
        MenuItemCompat.setShowAsAction(item_viewLoc, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case 1: {
                Intent i_location = new Intent(this, OrderMapActivity.class);
                startActivity(i_location);
                break;
            }
            // Home goes through onBackPressed, so it returns the same result bundle as the back
            // key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Set once any capture result is accepted, and handed to the caller by onBackPressed.
     */
    private boolean changedPhoto = false;
    /**
     * -1 and null mean no capture is pending. beforeTakePhoto sets both, and onActivityResulted
     * clears them.
     */
    private int selectedPos = -1;
    private TakePhotoView selectedView = null;

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Only a result that follows beforeTakePhoto reaches the stored view. onActivityResult_2
        // reports whether that view accepted the result.
        if (selectedPos != -1 && selectedView != null) {
            boolean ret = selectedView.onActivityResult_2(requestCode, resultCode, data);
            if (ret) {
                changedPhoto = true;
                // The request code is passed on as the image type of the photo entry.
                takePhotoCallBack(requestCode);
            }
        }
        // Cleared after every result, accepted or not, so a later result with no new
        // beforeTakePhoto is ignored.
        selectedPos = -1;
        selectedView = null;
    }

    /**
     * Runs while selectedPos and selectedView are still set, which is why onActivityResulted
     * clears them only after this call returns.
     */
    private void takePhotoCallBack(int imageType) {
        // findPhotoByImageType iterates photo, so the list is created first when the caller sent
        // none.
        if (photo == null)
            photo = new ArrayList<>();
        ProjectPhotoBean photoBean = findPhotoByImageType(imageType);
        if (photoBean == null) {
            photoBean = new ProjectPhotoBean();
            photoBean.setImageType(imageType);
            photo.add(photoBean);
        }
        // Stores the file name for display and the absolute path for showPhoto, and mirrors the
        // name onto the selected row.
        photoBean.setPhoto(selectedView.getPhotoFile().getName());
        photoBean.setPath(selectedView.getPhotoFile().getAbsolutePath());
        items.get(selectedPos).setPhotoName(photoBean.getPhoto());
        //添加时间、GPS
        photoBean.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
        AppLocation jobLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        // Coordinates are copied only when a location record exists; otherwise the entry keeps
        // whatever it held before.
        if (jobLocation != null) {
            photoBean.setLongitude(jobLocation.getLongitude());
            photoBean.setLatitude(jobLocation.getLatitude());
        }

        Intent resultIntent = new Intent();
        // Sets a bare result with no extras. onBackPressed later replaces it with the full bundle.
        setResult(RESULT_OK, resultIntent);
    }

    /**
     * Always finishes with RESULT_OK, even when nothing changed. The changed-photo flag is how the
     * caller can tell the difference.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putInt("Type", 0);
        bundle.putSerializable(getString(R.string.INTENT_KEY_Photo), photo);
        bundle.putBoolean(getString(R.string.INTENT_KEY_ChangedPhoto), changedPhoto);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adapter over the activity's items list. It holds the activity rather than a copy, so changes
     * to items appear on the next bind.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private ProjectUploadPhotoActivity uploadPhotoActivity;

        public MyAdapter(ProjectUploadPhotoActivity uploadPhotoActivity) {
            this.uploadPhotoActivity = uploadPhotoActivity;
        }

        private OnItemClickListener listener;

        public interface OnItemClickListener {
            void onShowPhotoClick(int position, View photoView);

            boolean beforeTakePhoto(int position, View photoView);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_photo, parent, false);

            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            PictureItemBean itemBean = uploadPhotoActivity.items.get(position);

            // The position is stored as a tag on the row, the photo view and its view button, so
            // the holder's callbacks can find the row again.
            holder.itemView.setTag(position);
            holder.tpv_title.setTag(position);
            holder.tpv_title.getViewButton().setTag(position);

            setTpvTitle(holder, itemBean.getTitle());
            holder.tpv_title.setImageType(itemBean.getImageType());

            String currentphotoPath = itemBean.getPhotoName();
            holder.txt_hint.setText(itemBean.getHint());

            // The item's name is applied on every bind, since holders are recycled. A row without
            // a name clears any name left by a previous row.
            if (currentphotoPath != null) {
                holder.tpv_title.setPhotoName(currentphotoPath);
                holder.tpv_title.setViewButtonEnabled(true);

                // An empty name or an "http" name returns here. The hint text is already set.
                if (StringUtil.isNullOrEmpty(currentphotoPath))
                    return;

                if (currentphotoPath.startsWith("http")) {
                    return;
                } else {
                    // Local names resolve under the app's order photo directory. For example,
                    // "a.jpg" sets the view button tag to that directory's path followed by
                    // "/a.jpg".
                    File file = new File(uploadPhotoActivity.getApp().getOrderPhotoDir(), currentphotoPath);
                    holder.tpv_title.setViewButtonTag(file.getPath());
                }
            } else {
                holder.tpv_title.setPhotoName(null);
                holder.tpv_title.setViewButtonEnabled(false);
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

        /**
         * Also acts as the listener for its own TakePhotoView. It forwards show and take events to
         * the adapter's listener, together with the row position.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements ProgressButton.onShowPhotoListener, TakePhotoView.OnTakePhotoListener {
            TakePhotoView tpv_title;
            TextView txt_show_title;
            TextView txt_hint;

            public MyViewHolder(View view) {
                super(view);
                tpv_title = (TakePhotoView) view.findViewById(R.id.tpv_title);
                txt_show_title = (TextView) view.findViewById(R.id.txt_show_title);
                txt_hint = (TextView) view.findViewById(R.id.txt_hint);

                // The holder registers itself once at creation; the row it stands for is read from
                // the tags set on every bind.
                tpv_title.setOnTakePhotoListener(this);
                tpv_title.setOnShowPhotoListener(this);
            }

            @Override
            public void onShowPhoto(ViewGroup parent, View child, int imageType) {
                // The position comes from the itemView tag set in onBindViewHolder. Without an
                // Integer tag or a listener, nothing happens.
                Object objPos = itemView.getTag();
                if (objPos != null && objPos instanceof Integer) {
                    int pos = (Integer) itemView.getTag();
                    if (listener != null) {
                        listener.onShowPhotoClick(pos, tpv_title);
                    }
                }
            }

            @Override
            public boolean beforeTakePhoto(ViewGroup parent) {
                // Returns false when the parent has no Integer tag, and true when no listener is
                // set.
                boolean ret = false;
                Object objPos = parent.getTag();
                if (objPos != null && objPos instanceof Integer) {
                    int pos = (Integer) parent.getTag();
                    if (listener != null)
                        ret = listener.beforeTakePhoto(pos, parent);
                    else
                        ret = true;
                }
                return ret;
            }
        }
    }
}
