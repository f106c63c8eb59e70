/*
 * Records the completion of an installation for one project-machine order. The order item, photo
 * settings and install sites arrive as extras, or from saved state after a restore. The user fills
 * in a barcode (typed or scanned), a house-number detail, an install site and a date, and attaches
 * photos through the upload screen. Submitting is a two-step exchange: it first fetches ready data
 * that carries the finish URL, then posts a multipart body of photo files plus the JSON-encoded
 * ProjectFinishParam to that URL. projectFinishParam is the shared state that the spinner, the
 * photo result, the checks and the submit all read or write, and it survives restores through
 * onSaveInstanceState.
 */
package com.jalmezo.service.activity.projectmachine;

import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.model.ProjectProductOuter;
import com.jalmezo.service.model.dialog.CalendarResult;
import com.jalmezo.service.model.orderfinish.ProjectProductBean;
import com.jalmezo.service.model.projectmachine.ProjectFinishParam;
import com.jalmezo.service.model.projectmachine.ProjectFinishReadyData;
import com.jalmezo.service.model.projectmachine.ProjectFinishResponse;
import com.jalmezo.service.model.projectmachine.ProjectMachineImageSetting;
import com.jalmezo.service.model.projectmachine.ProjectMachineInstallSite;
import com.jalmezo.service.model.projectmachine.ProjectMachineOrderItem;
import com.jalmezo.service.model.projectmachine.ProjectPhotoBean;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.GsonUtil;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.ScanCodeManager;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.utils.http.listener.ResponsePublicListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.DateTimePickerDialog;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;

import java.io.File;
import java.util.ArrayList;

public class ProjectFinishActivity extends MyTitleActivity implements AdapterView.OnItemSelectedListener{

    /**
     * These keys serve twice: as extra names for the launching Intent and as Bundle keys in
     * onSaveInstanceState, so onCreate can read either source with the same names.
     */
    public static final String P_IMAGE_SETTINGS = "imageSettings";
    public static final String P_ORDER_ITEM = "orderItem";
    public static final String P_INSTALL_SITES = "installSites";
    public static final String P_FINISH_PARAMS = "params";

    @BindView(R.id.txt_address)
    TextView txt_address;

    @BindView(R.id.txt_filingNo)
    TextView txt_filingNo;

    @BindView(R.id.edt_barcode)
    EditText edt_barcode;

    @BindView(R.id.edt_address_detail)
    EditText edt_address_detail;

    @BindView(R.id.spinInstallPlace)
    Spinner spinInstallPlace;

    @BindView(R.id.editTextInstallDate)
    EditText editTextInstallDate;

    @BindView(R.id.btnInstallDate)
    ImageButton btnInstallDate;

    @BindView(R.id.recycler_products)
    RecyclerView recycler_products;

    @BindView(R.id.imb_takeBarCode)
    ImageButton imb_takeBarCode;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Image settings define which photo types exist and whether each must be uploaded or must
     * carry coordinates; passCheck walks them in list order.
     */
    private ArrayList<ProjectMachineImageSetting> imageSettings = new ArrayList<>();
    private ArrayList<ProjectMachineInstallSite> installSites = new ArrayList<>();
    /**
     * Spinner labels: index 0 is the prompt and index i shows installSites[i-1], so positions are
     * always one ahead of installSites.
     */
    private ArrayList<String> spinnerInstallSites = new ArrayList<>();

    /**
     * Taken from item.getProducts(); the adapter reads this field directly, and a successful
     * submit clears and refills it in place.
     */
    private ArrayList<ProjectProductBean> products = null;

    private ProjectMachineOrderItem item =null;

    private MyAdapter mAdapter;

    /**
     * Accumulates the install-type guid and photo list while the screen is used; submitWithData
     * fills the remaining fields just before posting.
     */
    private ProjectFinishParam projectFinishParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_finish);
        ButterKnife.bind(this);
        // A restore reads from the saved Bundle and keeps any saved param; a fresh start reads the
        // launching Intent and begins with an empty param.
        if (savedInstanceState != null) {
            item = (ProjectMachineOrderItem) savedInstanceState.getSerializable(P_ORDER_ITEM);
            imageSettings = (ArrayList<ProjectMachineImageSetting>) savedInstanceState.getSerializable(P_IMAGE_SETTINGS);
            installSites = (ArrayList<ProjectMachineInstallSite>) savedInstanceState.getSerializable(P_INSTALL_SITES);
            products = item.getProducts();
            projectFinishParam = (ProjectFinishParam) savedInstanceState.getSerializable(P_FINISH_PARAMS);
            if (projectFinishParam == null) {
                projectFinishParam = new ProjectFinishParam();
            }
        } else {
            Intent data = getIntent();
            item  = (ProjectMachineOrderItem)data.getSerializableExtra(P_ORDER_ITEM);
            imageSettings = (ArrayList<ProjectMachineImageSetting>) data.getSerializableExtra(P_IMAGE_SETTINGS);
            installSites = (ArrayList<ProjectMachineInstallSite>) data.getSerializableExtra(P_INSTALL_SITES);
            products = item.getProducts();
            projectFinishParam = new ProjectFinishParam();
        }

        // The type guid is cleared on a fresh start, matching the spinner starting on the prompt.
        // On a restore the saved guid is kept, matching the selection the spinner restores.
        if (savedInstanceState == null) {
            projectFinishParam.setInstallationTypeGuid("");
        }
        txt_filingNo.setText(item.getDocNo());
        txt_address.setText(item.getAddress());
        // The labels must be built before initSpinner, because the ArrayAdapter is created over
        // this same list.
        updateSpinnerInstallsites();

        initSpinner();
        initRecyler();

        btnInstallDate.setOnClickListener(this);
        imb_takeBarCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // A horizontal bar with max 100 matches the whole-number percentages that onProgress
        // computes during upload.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置对话框风格
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
    }

    /**
     * MyAdapter holds the activity itself, so later changes to products show up only after
     * notifyDataSetChanged.
     */
    private void initRecyler(){
        recycler_products.setLayoutManager(new LinearLayoutManager(this));
        recycler_products.addItemDecoration(new ItemDeviderDecoration(this, 0f, 0f, true, false));

        recycler_products.setAdapter(mAdapter = new MyAdapter(this));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the labels from installSites and then inserts the prompt at index 0. Example: two
     * sites give three entries, prompt first; with null or empty sites the list holds only the
     * prompt.
     */
    private void updateSpinnerInstallsites(){
        spinnerInstallSites.clear();
        if (installSites != null && installSites.size() > 0) {
            for (ProjectMachineInstallSite installSite : installSites) {
                spinnerInstallSites.add(installSite.getItemName());
            }
        }
        spinnerInstallSites.add(0, "请选择...");
    }

    /**
     * The tag must be set before setAdapter, since attaching the adapter fires a selection that
     * onItemSelected has to recognise and drop.
     */
    private void initSpinner() {

        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerInstallSites);
        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // the tag marks the first selection event fired when the adapter is attached
        spinInstallPlace.setTag(true);
        spinInstallPlace.setAdapter(reasonAdapter);
        spinInstallPlace.setOnItemSelectedListener(this);
    }

    /**
     * The photo list and chosen type guid ride inside projectFinishParam; products are not stored
     * separately but are rebuilt from the saved item in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(P_ORDER_ITEM, item);
        outState.putSerializable(P_IMAGE_SETTINGS, imageSettings);
        outState.putSerializable(P_INSTALL_SITES, installSites);
        outState.putSerializable(P_FINISH_PARAMS, projectFinishParam);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu id 1 is the upload-photo action handled in onOptionsItemSelected.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, "上传图片").setTitle("上传图片");
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean data = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case 1:
                // Passes the current photo list, or an empty list when none exists yet, with the
                // image settings; the edited list comes back at UPLOAD_PICTURE in
                // onActivityResulted.
                Intent upLoad = new Intent(this, ProjectUploadPhotoActivity.class);
                upLoad.putExtra(
                        getString(R.string.INTENT_KEY_Photo),
                        (projectFinishParam.getPhotoBeanList() == null)?(new ArrayList<ProjectPhotoBean>()):projectFinishParam.getPhotoBeanList());
                upLoad.putExtra(
                        getString(R.string.INTENT_KEY_PhotoSettingBean),
                        imageSettings);
                startActivityAnimate(upLoad, UPLOAD_PICTURE);
                break;
            default:
                data = super.onOptionsItemSelected(item);
        }
        return data;
    }

    /**
     * Back always finishes with RESULT_OK, whether or not a submit happened.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * The getTag cast depends on initSpinner having set a Boolean tag before the listener was
     * attached.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        boolean tag = (boolean)parent.getTag();
        if(tag){
            parent.setTag(false);
            return;
        }

         switch (parent.getId()) {
             case R.id.spinInstallPlace:
                 // Position 0 is the prompt, so its guid is cleared and passCheck will reject the
                 // form. Example: position 2 maps to installSites.get(1).
                 if(position == 0){
                     projectFinishParam.setInstallationTypeGuid("");
                 } else {
                     projectFinishParam.setInstallationTypeGuid(installSites.get(position - 1).getItemDetailsId());
                 }

                 break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * super.onClick runs first so the base title activity can handle its own views before the
     * cases here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnInstallDate:
                chooseInstallDate();
                break;
            case R.id.imb_takeBarCode:
                // Scan mode 0 is passed to the scanner; its result returns at SCAN_BAR_CODE.
                Intent scanBarCode = new Intent(this, ScanCodeManager.getScanCodeClazz());
                ScanCodeManager.setScanMode(scanBarCode, 0);
                startActivityAnimate(scanBarCode, SCAN_BAR_CODE);
                break;
            case R.id.btnSubmit:
                if(passCheck()){
                    submit();
                }
                break;
        }
    }

    /**
     * Step one of submitting: the progress dialog stays up across both network calls, and each
     * failure path hides it.
     */
    private void submit(){
        showProgressDialog("提交完工中...");
        progressDialog.setProgress(0);
        MyHttpUtils.getInstance().getProjectSubmitData(ProjectFinishActivity.this, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                // A null model or any type other than ProjectFinishReadyData goes through the same
                // failure path, which hides the dialog and shows an error toast.
                if(model == null){
                    onPostFailure(-1, "无法获取到工程机完工数据！");
                } else {
                    if(!(model instanceof ProjectFinishReadyData)){
                        onPostFailure(-1, "无法获取到工程机完工数据！");
                    } else {
                        ProjectFinishReadyData data = (ProjectFinishReadyData)model;
                        submitWithData(data);
                    }
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                ToastUtil.showError(ProjectFinishActivity.this, returnCode, errorMessage, errorMessage);
            }
        });
    }

    /**
     * Step two: copies order and form values into projectFinishParam, then posts to the finish URL
     * that the ready data supplies.
     */
    private void submitWithData(ProjectFinishReadyData data){
        String url = data.getFinishUrl();
        projectFinishParam.setDocGuid(item.getDocGuid());
        projectFinishParam.setDocNo(item.getDocNo());
        projectFinishParam.setBarcode(edt_barcode.getText().toString());
        // The full address is the fixed order address followed directly by the typed detail, with
        // no separator: "A" and "B" give "AB".
        projectFinishParam.setAddress(txt_address.getText().toString() + edt_address_detail.getText().toString());
        projectFinishParam.setInstallationDay(editTextInstallDate.getText().toString());
        projectFinishParam.setInstallationPerson(data.getInstallationPerson());
        projectFinishParam.setPhotoSettingBeanList(imageSettings);
        projectFinishParam.setInstallationUnitGuid(data.getInstallationUnitGuid());
        MyRequestBody requestBody = new MyRequestBody();
        // Each photo bean becomes a file part keyed by its image type number, with the file
        // resolved inside the app's order photo directory.
        if(projectFinishParam.getPhotoBeanList() != null) {
            for (ProjectPhotoBean bean : projectFinishParam.getPhotoBeanList()) {
                File path = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
                requestBody.addImageFile(bean.getImageType() + "", path);
            }
        }
        // The whole param, including the photo settings and photo list, is also sent as JSON under
        // this one form field.
        requestBody.add("api_ProjectServiceParam", GsonUtil.toJson(projectFinishParam));

        MyHttpUtils.getInstance().outterPost(this, requestBody.getBody(), new ResponsePublicListener(){
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                // The dialog is hidden first; if message is null, nothing else happens and no
                // message is shown.
                hideProgressDialog();
                if(message != null) {
                    try {
                        // Any exception while parsing, including an unreadable proJson, lands in
                        // the catch and is reported through onPostFailure.
                        ProjectFinishResponse response = GsonUtil.fromJson(message, ProjectFinishResponse.class);
                        if (response.isSuccess()) {
                            String proJson = response.getProJson();
                            ProjectProductOuter projectProductOuter = GsonUtil.fromJson(proJson, ProjectProductOuter.class);
                            // On success the server's product rows replace the list in place, so
                            // the adapter, which reads this same list, shows the updated install
                            // quantities.
                            products.clear();
                            for(ProjectProductOuter.ProjectProduct projectProduct : projectProductOuter.getRows()){
                                ProjectProductBean projectProductBean = new ProjectProductBean();
                                projectProductBean.setDocGuid(projectProduct.getDocNo());
                                projectProductBean.setName(projectProduct.getName());
                                projectProductBean.setQtys(projectProduct.getQtys());
                                projectProductBean.setInstallQtys(projectProduct.getInstallQtys());
                                products.add(projectProductBean);
                            }
                            if(mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                            new MyAlertDialog.Builder(ProjectFinishActivity.this).setMessage("完工成功").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false)
                                    .create().show();
                            // After a success, the barcode, address detail and photos are reset so
                            // that the next machine must be entered and photographed again; site
                            // and date stay as they were.
                            clearData();
                        } else {
                            onPostFailure(response.getReturnCode(), response.getErrorMsg());
                        }
                    } catch (Exception e){
                        onPostFailure(-1, "提交出错");
                    }
                }
            }

            @Override
            public void onProgress(long written, long total) {
                super.onProgress(written, total);
                // Progress is skipped while total is unknown or zero. Example: 512 of 2048 bytes
                // gives 25.0, set as 25.
                if (total > 0 ) {
                    double percentage = ((double) written) / ((double) total) * 100;
                    int value = (int)percentage;
                    progressDialog.setProgress(value);
                }
            }

            // Also reached from the success path when the server reports failure or parsing
            // throws; hideProgressDialog may run twice in those cases.
            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                new MyAlertDialog.Builder(ProjectFinishActivity.this).setMessage(errorMessage).
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false)
                        .create().show();

            }
        }, url);
    }

    /**
     * Clears the fields that passCheck requires per machine, and drops the photo list so
     * findPhotoByImageType finds nothing until new photos come back.
     */
    private void clearData(){
        edt_barcode.setText("");
        edt_address_detail.setText("");
        projectFinishParam.setBarcode("");
        projectFinishParam.setPhotoBeanList(null);
        projectFinishParam.setAddress("");
    }

    /**
     * The checks run in a fixed order: barcode, address detail, install type, date, then photos.
     * Only the first failure is toasted, and the method returns true only when every check passes.
     */
    private boolean passCheck(){
        boolean ret = false;
        String barCode = edt_barcode.getText().toString();
        if(StringUtil.isNullOrEmpty(barCode)){
            ToastUtil.show(this, "请填写产品条码！");
        } else {
            String address = edt_address_detail.getText().toString();
            if(StringUtil.isNullOrEmpty(address)){
                ToastUtil.show(this, "请填写安装门牌！");
            } else if(StringUtil.isNullOrEmpty(projectFinishParam.getInstallationTypeGuid())){
                ToastUtil.show(this, "请选择安装地点！");
            } else {
                String installDate = editTextInstallDate.getText().toString();
                if(StringUtil.isNullOrEmpty(installDate)){
                    ToastUtil.show(this, "请选择安装日期！");
                } else {
                    ret = true;

                    // Settings are walked in list order and the loop stops at the first bad one;
                    // settings that are not mandatory are never checked.
                    for(ProjectMachineImageSetting item : imageSettings){
                        ProjectPhotoBean itemPhoto = findPhotoByImageType(item.getImageType());
                        String titleName = item.getTitle();
                        if(item.isIsMustUpload()){
                            // A mandatory photo needs a bean of the matching image type and a file
                            // that still exists in the order photo directory.
                            if(itemPhoto == null || !FileUtil.isFileExists(getApp().getOrderPhotoDir(), itemPhoto.getPhoto())){
                                ToastUtil.show(this, "请在上传图片页面拍" + item.getTitle());
                                ret = false;
                                break;
                            } else if(item.isIsAddWaterMark()){
                                if(itemPhoto == null || !hasLocation(itemPhoto.getLatitude(), itemPhoto.getLongitude())){
                                    ToastUtil.show(this, "您拍摄的图片" + titleName + "没有坐标，请在上传图片页面拍摄");
                                    ret = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Double.MIN_VALUE is mapped to zero, so it counts as missing. Only strictly positive latitude
     * and longitude pass; any value at or below zero returns false.
     */
    private boolean hasLocation(double latitude, double longitude){
        if(latitude == Double.MIN_VALUE){
            latitude = 0;
        }
        if(longitude == Double.MIN_VALUE){
            longitude = 0;
        }
        return latitude > 0 && longitude > 0;
    }

    /**
     * Returns the first photo bean whose image type matches, or null when there is no list or no
     * match.
     */
    protected ProjectPhotoBean findPhotoByImageType(int imageType){
        if(projectFinishParam.getPhotoBeanList () != null) {
            for (ProjectPhotoBean item : projectFinishParam.getPhotoBeanList()) {
                if (item.getImageType() == imageType)
                    return item;
            }
        }
        return null;
    }

    /**
     * Only the date part of the picker is used; the text goes into the date field, which passCheck
     * checks and submitWithData sends as entered.
     */
    public void chooseInstallDate() {
        new DateTimePickerDialog.Builder(this).setTitle("选择安装日期").addDate()
                .addCallBack(new DateTimePickerDialog.SelectedCallBack(){
                    @Override
                    public void onResult(int requestCode, CalendarResult result, String label, String code) {
                        if (result == null) {
                            ToastUtil.show(ProjectFinishActivity.this, "设置日期异常");
                        } else {
                            // Month and day are zero-padded to two digits, so month 3 and day 7
                            // become 03 and 07.
                            String date = String.format("%d-%02d-%02d", result.getYear(), result.getMonth(),
                                    result.getDay());
                            MyLog.i(ProjectFinishActivity.this, "SelectedCallBack onResult date:" + date);

                            editTextInstallDate.setText(date);
                        }
                    }
                })
                .create().show();
    }

    /**
     * Request codes for startActivityAnimate, matched in onActivityResulted.
     */
    private final int SCAN_BAR_CODE = 1;
    private final int UPLOAD_PICTURE = 2;

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);

        // Cancelled or failed results from either screen are ignored, which leaves the barcode and
        // photo list unchanged.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {

            case SCAN_BAR_CODE:
                // A result with no data reopens the scanner; the literal 1 equals SCAN_BAR_CODE,
                // so the next result comes back to this case.
                if (data == null) {
                    Intent scanBarCode = new Intent(this, ScanCodeManager.getScanCodeClazz());
                    ScanCodeManager.setScanMode(scanBarCode, 0);
                    this.startActivityAnimate(scanBarCode, 1);
                    return;
                }

                Bundle resut = data.getExtras();
                // The scanned value overwrites the barcode field, and the user can still edit it
                // before submitting.
                String tmpBarCode = resut.getString("BarCode");
                MyLog.e(this, "BarCode:" + tmpBarCode);

                edt_barcode.setText(tmpBarCode);
                break;
            case UPLOAD_PICTURE:
                if(data == null)
                    break;
                // The returned list replaces the previous photo list as a whole and may be null,
                // which makes all mandatory photo checks fail.
                ArrayList<ProjectPhotoBean> photoBeenList = (ArrayList<ProjectPhotoBean>)data.getSerializableExtra(getString(R.string.INTENT_KEY_Photo));
                projectFinishParam.setPhotoBeanList(photoBeenList);
                break;
        }
    }

    /**
     * Static adapter that reads products through the activity reference, so the item count always
     * follows the current size of that list.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_product_name;
            TextView txt_product_qty;
            TextView txt_finish_qty;

            public MyViewHolder(View view) {
                super(view);
                txt_product_name = (TextView)view.findViewById(R.id.txt_product_name);
                txt_product_qty = (TextView)view.findViewById(R.id.txt_product_qty);
                txt_finish_qty = (TextView)view.findViewById(R.id.txt_finish_qty);
            }
        }

        private ProjectFinishActivity projectFinishActivity;

        public MyAdapter(ProjectFinishActivity projectFinishActivity){
            this.projectFinishActivity = projectFinishActivity;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_project_product, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Shows the name, ordered quantity and installed quantity of each product row.
            final ProjectProductBean itemBean = projectFinishActivity.products.get(position);
            holder.txt_product_name.setText(itemBean.getName());
            holder.txt_product_qty.setText(itemBean.getQtys() + "");
            holder.txt_finish_qty.setText(itemBean.getInstallQtys() + "");
        }

        @Override
        public int getItemCount() {
            return projectFinishActivity.products.size();
        }
    }

}
