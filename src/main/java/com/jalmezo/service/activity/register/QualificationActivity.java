/*
 * Lets the user build a list of certificates, each with a type picked from a spinner, a typed
 * number and a photo taken or chosen from the album, then writes them to the business database and
 * opens CapabilityInstallActivity. Each row of listData is a one-entry map whose key marks the
 * certificate as new (true) or already stored (false), and the adapter, the row holder's listeners
 * and onActivityResulted all read it with !map.containsKey(false). Picking a photo records the row
 * in currentPosition and, for the camera, the target file in currentPhotoPath; both fields and the
 * list survive recreation through the saved state.
 */
package com.jalmezo.service.activity.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.ItemDetailsBean;
import com.jalmezo.service.model.db.Certificate;
import com.jalmezo.service.utils.DBUtil;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MultiItemDialog;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.listview.MyLinearLayoutManager;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QualificationActivity extends MyTitleActivity {
    public static final String P_QUALIFICATION = "Qualification";
    /**
     * Request code shared by album pick and camera capture; onActivityResulted tells them apart by
     * whether the result carries a data URI.
     */
    private final int REQUEST_CODE_PHOTO = 0;
    private Button btnNext = null;
    private TextView lblInfo = null;
    private List<ItemDetailsBean> listQualification = null;
    private RecyclerView listView = null;
    // key true: new certificate not yet stored; key false: certificate loaded from the database
    private List<HashMap<Boolean, Certificate>> listData = null;
    private MyAdapter myAdapter = null;
    /**
     * Adapter position of the row whose photo button was pressed last; onActivityResulted stores
     * the chosen photo path in that row.
     */
    private int currentPosition = 0;
    /**
     * Path of the file the camera writes to, or of the moved album image; empty until a photo is
     * chosen.
     */
    private String currentPhotoPath="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification);
        // Types offered in every row's spinner; onBindItemViewHolder iterates this list, so the
        // starting intent has to supply the extra.
        listQualification = this.getIntent().getParcelableArrayListExtra(P_QUALIFICATION);
        lblInfo = (TextView) this.findViewById(R.id.lblInfo);
        btnNext = (Button) this.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        initListView();
        // The adapter reads the listData field on each call, so replacing it after initListView
        // shows the restored rows, including unsaved new ones, instead of the rows just loaded
        // from the database.
        if (savedInstanceState != null) {
            listData = (List<HashMap<Boolean, Certificate>>) savedInstanceState.getSerializable("listData");
            currentPosition = savedInstanceState.getInt("currentPosition");
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath", "");
        }
    }

    private void initListView() {
        listView = (RecyclerView) this.findViewById(R.id.listview);
        listView.setLayoutManager(getLinearLayoutManager());
        listView.setAdapter(getAdapter());
    }

    private LinearLayoutManager getLinearLayoutManager() {
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
        manager.setOrientation(MyLinearLayoutManager.VERTICAL);
        return manager;
    }

    /**
     * On first use, fills listData with the stored certificates, each under key false, and creates
     * the adapter once; later calls return the same adapter and leave listData alone.
     */
    private MyAdapter getAdapter() {
        if (listData == null) {
            listData = new ArrayList<HashMap<Boolean, Certificate>>();
            List<Certificate> listCertificate = Certificate.allCertificate(this.getApp().getBusinessDb());
            // A null result leaves listData empty, which the adapter shows as the info label with
            // the next button hidden.
            if (listCertificate != null) {
                HashMap<Boolean, Certificate> map;
                for (Certificate c : listCertificate) {
                    map = new HashMap<>();
                    map.put(false, c);
                    listData.add(map);
                }
            }
        }
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
        }
        return myAdapter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is matched in onOptionsItemSelected to append a blank row.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, "添加").setTitle("添加"), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                HashMap<Boolean, Certificate> map = new HashMap<>();
                // Keying the new row true makes onClick insert it rather than update it.
                map.put(true, new Certificate());
                listData.add(map);
                // Example: with three rows the new one gets index 3, which is both announced to
                // the adapter and scrolled to.
                int lastPosition = listData.size()-1;
                getAdapter().notifyItemInserted(lastPosition);
                listView.scrollToPosition(lastPosition);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listData != null) {
            listData = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ArrayList and HashMap are serializable, so the list goes into the bundle with the
        // Certificate objects it holds.
        outState.putSerializable("listData", (Serializable) listData);
        outState.putInt("currentPosition", currentPosition);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Validates and writes rows in order within the same loop, so rows before a failing row
        // are already saved when the loop stops at it. Only when every row passes does it open
        // CapabilityInstallActivity.
        int listLenght = listData.size();
        for (int i = 0; i < listLenght; i++) {
            HashMap<Boolean, Certificate> map = listData.get(i);
            // True when the row is a new, unsaved certificate.
            boolean key = !map.containsKey(false);
            Certificate certificate = map.get(key);
            if (StringUtil.isNullOrEmpty(certificate.getCertNo())) {
                listView.scrollToPosition(i);
                ToastUtil.show(QualificationActivity.this, "请填写证书编号");
                return;
            }
            if (StringUtil.isNullOrEmpty(certificate.getCertUrl())) {
                listView.scrollToPosition(i);
                ToastUtil.show(QualificationActivity.this, "请选择证书图片");
                return;
            }
            File file = new File(certificate.getCertUrl());
            // A stored path can point at a file that has since gone, so existence is checked
            // before saving.
            if (!file.exists()) {
                listView.scrollToPosition(i);
                ToastUtil.show(QualificationActivity.this, "证书图片文件无效，请重新选择");
                return;
            }
            // Stops without a message while PhotoUtils reports compression tasks still running;
            // the user has to press next again.
            if(!PhotoUtils.isCompressTaskAllFinished(this)){
                return;
            }
            // A new certificate is inserted, given the id of the last inserted row, and re-keyed
            // false so a later press updates it instead of inserting it a second time.
            if (key) {
                getApp().getBusinessDb().save(certificate);
                certificate.setId(DBUtil.Last_insert_rowid(getApp().getBusinessDb()));
                map.remove(true);
                map.put(false, certificate);
            } else {
                getApp().getBusinessDb().update(certificate);
            }
        }
        Intent intent = new Intent(this, CapabilityInstallActivity.class);
        startActivityAnimate(intent);
    }

    /**
     * Binds listData rows to certificate editors; getListSize also switches between the next
     * button and the empty-list label each time the size is asked for.
     */
    private class MyAdapter extends MyRecyclerViewAdapter {
        @Override
        public int getListSize() {
            int listLenght = listData.size();
            // Example: deleting the only row makes the size 0, so the next button hides and
            // lblInfo shows.
            if (listLenght == 0) {
                btnNext.setVisibility(View.GONE);
                lblInfo.setVisibility(View.VISIBLE);
            } else {
                btnNext.setVisibility(View.VISIBLE);
                lblInfo.setVisibility(View.GONE);
            }
            return listLenght;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_qualification, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
            if (itemHolder instanceof ItemViewHolder) {
                HashMap<Boolean, Certificate> map = listData.get(position);
                Certificate certificate = map.get(!map.containsKey(false));
                ItemViewHolder holder = (ItemViewHolder) itemHolder;
                holder.txtCertNo.setText(certificate.getCertNo());
                holder.btnViewCertUrl.setEnabled(!StringUtil.isNullOrEmpty(certificate.getCertUrl()));
                // A fresh spinner adapter is built on each bind from listQualification, then the
                // entry whose item details id equals the certificate's type is selected.
                ArrayAdapter<ItemDetailsBean> adapterQualification = new ArrayAdapter<>(QualificationActivity.this, android.R.layout.simple_spinner_item);
                adapterQualification.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                for (ItemDetailsBean itemBean : listQualification) {
                    adapterQualification.add(itemBean);
                }
                holder.spinCertType.setAdapter(adapterQualification);
                int adapterCount = adapterQualification.getCount();
                ItemDetailsBean itemBean;
                for (int i = 0; i < adapterCount; i++) {
                    itemBean = adapterQualification.getItem(i);
                    if (itemBean.getItemDetailsId().equals(certificate.getCertType())) {
                        holder.spinCertType.setSelection(i);
                        break;
                    }
                }
            }
        }

        /**
         * Row views whose listeners write each edit straight into the certificate at this holder's
         * adapter position, so listData follows what is on screen.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextWatcher, AdapterView.OnItemSelectedListener {
            public ImageButton btnDelete;
            public Button btnCertUrl,btnViewCertUrl;
            public Spinner spinCertType;
            public EditText txtCertNo;
            public ProgressBar pb_viewCertUrl;
            public ItemViewHolder(View itemView) {
                super(itemView);
                btnDelete = (ImageButton) itemView.findViewById(R.id.btnDelete);
                btnDelete.setOnClickListener(this);
                btnCertUrl = (Button) itemView.findViewById(R.id.btnCertUrl);
                btnCertUrl.setOnClickListener(this);
                btnViewCertUrl=(Button)itemView.findViewById(R.id.btnViewCertUrl);
                btnViewCertUrl.setOnClickListener(this);
                spinCertType = (Spinner) itemView.findViewById(R.id.spinCertType);
                spinCertType.setOnItemSelectedListener(this);
                txtCertNo = (EditText) itemView.findViewById(R.id.txtCertNo);
                txtCertNo.addTextChangedListener(this);
                pb_viewCertUrl = (ProgressBar) itemView.findViewById(R.id.pb_viewCertUrl);
            }

            @Override
            public void onClick(View v) {
                // NO_POSITION is -1, which listData.get would reject.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                HashMap<Boolean, Certificate> map = listData.get(getAdapterPosition());
                boolean key = !map.containsKey(false);
                final Certificate certificate = map.get(key);
                switch (v.getId()) {
                    case R.id.btnDelete:
                        // The negated key marks certificates already in the database, which are
                        // the only ones also deleted there.
                        showDeleteDialog(!key, certificate);
                        break;
                    case R.id.btnCertUrl:
                        choosePhoto();
                        // Saved so onActivityResulted knows which row receives the photo.
                        currentPosition = this.getAdapterPosition();
                        break;
                    case R.id.btnViewCertUrl:
                        viewCertUrl(certificate.getCertUrl());
                        break;
                }
            }
            private void showDeleteDialog(final boolean isOldData, final Certificate certificate) {
                new MyAlertDialog.Builder(QualificationActivity.this)
                        .setTitle("提示")
                        .setMessage("您选择删除以下内容：\n证书类型：" + spinCertType.getSelectedItem().toString() + "\n证书编号：" + certificate.getCertNo())
                        .setMessageGravity(Gravity.LEFT)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The holder's adapter position does not change until the adapter
                                // is notified, so both calls use the same index.
                                listData.remove(getAdapterPosition());
                                notifyItemRemoved(getAdapterPosition());
                                if (isOldData) {
                                    getApp().getBusinessDb().delete(certificate);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
            }
            public void viewCertUrl(String photoUrl) {
                if (!StringUtil.isNullOrEmpty(photoUrl)) {
                    PhotoUtils.viewImage(QualificationActivity.this, photoUrl);
                }
            }
            /**
             * Item 0 opens the album and item 1 the camera; only item type 1 is acted on. The
             * camera writes to a new file in the order photo directory, and its path is kept in
             * currentPhotoPath for onActivityResulted.
             */
            public void choosePhoto() {
                new MultiItemDialog(QualificationActivity.this) {
                    @Override
                    public void onItemClicked(int itemType, int itemPosition) {
                        if (itemType == 1) {
                            switch (itemPosition) {
                                case 0:
                                    PhotoUtils.getPhoto(QualificationActivity.this, REQUEST_CODE_PHOTO);
                                    break;
                                case 1:
                                    File path = new File(QualificationActivity.this.getApp().getOrderPhotoDir(), PhotoUtils.getPhotoName());
                                    currentPhotoPath = path.getPath();
                                    PhotoUtils.takePhoto(QualificationActivity.this,path, REQUEST_CODE_PHOTO);
                                    break;
                            }
                        }
                    }
                }
                        .addItem("相册")
                        .addItem("拍照")
                        .setCancelButton(true)
                        .showFromBottom();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole field text into the row's certificate on each change; putting
                // it back under the same key leaves the one-entry map as it was.
                String certNo = txtCertNo.getText().toString();
                HashMap<Boolean, Certificate> map = listData.get(getAdapterPosition());
                boolean key = !map.containsKey(false);
                Certificate certificate = map.get(key);
                certificate.setCertNo(certNo);
                map.put(key, certificate);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen entry's item details id as the certificate type.
                ItemDetailsBean bean = (ItemDetailsBean) parent.getAdapter().getItem(position);
                HashMap<Boolean, Certificate> map = listData.get(getAdapterPosition());
                boolean key = !map.containsKey(false);
                Certificate certificate = map.get(key);
                certificate.setCertType(bean.getItemDetailsId());
                map.put(key, certificate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        }
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Cancelled results are ignored. For a successful result, an album image is moved into the
        // order photo directory under a new name first, then an existing file starts compression
        // and becomes the certificate URL of row currentPosition.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    // an album pick returns a data URI; a camera shot was already written to currentPhotoPath
                    if (data != null && data.getData() != null) {
                        String picturePath = getImagePath(data);
                        File path = new File(getApp().getOrderPhotoDir(), PhotoUtils.getPhotoName());
                        // A failed move leaves currentPhotoPath untouched and only shows a toast.
                        if (!FileUtil.moveFile(new File(picturePath), path)) {
                            ToastUtil.show(this, "请重新选择图片");
                            return;
                        }
                        currentPhotoPath = path.getPath();
                    }
                    if (StringUtil.isNullOrEmpty(currentPhotoPath)) {
                        ToastUtil.show(this, "请重新选择图片");
                    } else {
                        File file = new File(currentPhotoPath);
                        if (!file.exists()) {
                            ToastUtil.show(this, "请重新选择图片");
                        } else {
                            // The holder is null when the row is off screen, and compression then
                            // runs without the progress bar or view button.
                            MyAdapter.ItemViewHolder holder = ( MyAdapter.ItemViewHolder )listView.findViewHolderForPosition(currentPosition);
                            PhotoUtils.useCompressTask(file.getPath(), holder == null ? null : holder.pb_viewCertUrl, holder == null ? null : holder.btnViewCertUrl);
                            HashMap<Boolean, Certificate> map = listData.get(currentPosition);
                            boolean key = !map.containsKey(false);
                            Certificate certificate = map.get(key);
                            certificate.setCertUrl(currentPhotoPath);
                            map.put(key, certificate);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A content URI is resolved through the MediaStore DATA column; any other scheme uses the URI
     * path directly. An empty cursor yields an empty string, which then fails the move in
     * onActivityResulted.
     */
    private String getImagePath(Intent data) {
        Uri selectedImage = data.getData();
        String picturePath = "";
        if (selectedImage.getScheme().equals("content")) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            picturePath = selectedImage.getPath();
        }
        return picturePath;
    }
}
