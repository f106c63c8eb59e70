/*
 * Drives the screen where a technician completes an install work order: it fills a form from the
 * order, lets the user pick warranty, remote fee, return-visit fee, materials, extra services and
 * photos, and keeps a running price split between user and brand. Order data arrives in
 * serviceBean, appBean, photo, usedParts and the spinner lists, either from the launching Intent
 * or from the saved-state Bundle. Radio, spinner and activity-result callbacks change those shared
 * objects and then call calculateTotalPrice, which writes the cost fields back into serviceBean
 * and redraws the total. Online, save and submit go through the server, and submit runs a check
 * request before the real commit. Offline, the same objects are written to the local business
 * database. Most changes also call setResult with the updated beans so the caller gets them back.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.OrderMapActivity;
import com.jalmezo.service.activity.orderfinish.AddServiceActivity;
import com.jalmezo.service.activity.orderfinish.MaterialsActivity;
import com.jalmezo.service.activity.productactivate.BluetoothActivity;
import com.jalmezo.service.activity.producthotspot.HotspotActivity;
import com.jalmezo.service.activity.share.WebViewActivity;
import com.jalmezo.service.enumerate.InstallPhotoEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.enumerate.ReturnCodeEnum;
import com.jalmezo.service.model.CommitInstallOrder;
import com.jalmezo.service.model.ConfirmInstallOrder;
import com.jalmezo.service.model.SakuraProductUsage;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.model.dialog.CalendarResult;
import com.jalmezo.service.model.orderfinish.AddServiceBean;
import com.jalmezo.service.model.orderfinish.HousesType;
import com.jalmezo.service.model.orderfinish.IAppBean;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.model.orderfinish.IUsedPartInfo;
import com.jalmezo.service.model.orderfinish.InstallFinishResultBean;
import com.jalmezo.service.model.orderfinish.InstallSite;
import com.jalmezo.service.model.orderfinish.OldMachineBrand;
import com.jalmezo.service.model.orderfinish.PhotoSettingBean;
import com.jalmezo.service.model.orderfinish.RegisterFileBean;
import com.jalmezo.service.model.orderfinish.RemoteMilesBean;
import com.jalmezo.service.model.orderfinish.SecondSite;
import com.jalmezo.service.model.productactivate.ActivateOperationType;
import com.jalmezo.service.ordermanage.order.PayMoneyActivity;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.ScanCodeManager;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.DateTimePickerDialog;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.dialog.WechatCodeDialog;
import com.jalmezo.service.widget.view.other.TakePhotoView;
import com.jalmezo.service.widget.view.progress.ProgressButton;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A single instance handles every radio group, spinner and photo view it registers.
 * onCheckedChanged and onItemSelected therefore switch only on view or checked ids, so a new
 * control added to any registered group needs its own distinct id case there. View clicks come
 * back through onClick, which the superclass path also receives.
 */
public class ProcessingActivity extends MyTitleActivity implements RadioGroup.OnCheckedChangeListener, ProgressButton.onShowPhotoListener, AdapterView.OnItemSelectedListener {
    protected static final int REQUESTCODE_ALL_PHOTO = 14;
    /**
     * Only the USER value is ever compared. In getRemoteCostByBrand, getRemoteCostByUser and
     * showRemotePrice, any payment type other than 2 is treated as billed to the brand side while
     * the order is in warranty.
     */
    private static final int REMOTE_PAYMENTTYPE_USER = 2; //远程费用付款方式--向用户收取
    private static final int REMOTE_PAYMENTTYPE_BRAND = 1; //远程费用付款方式--向品牌(或代理商)收取
    /**
     * Filled by hasPosition from the first photo that has usable coordinates, and sent by
     * checkRemote. submitData declares locals with the same names from the stored device location,
     * so these fields do not reach the saved order.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * calculateTotalPrice clears this field through showFinalUserPaidAmountInUI on every
     * recalculation. The user therefore has to re-enter the collected amount after any price
     * change, and submit refuses an empty value.
     */
    @BindView(R.id.ed_realAmount)
    EditText ed_realAmount;
    @BindView(R.id.ed_modifyLabel)
    EditText ed_modifyLabel;
    @BindView(R.id.linear_mac)
    LinearLayout linearMac;
    @BindView(R.id.edit_mac_code)
    EditText editMacCode;
    @BindView(R.id.linear_mac2)
    LinearLayout linearMac2;
    @BindView(R.id.edit_mac_code2)
    EditText editMacCode2;
    @BindView(R.id.editTextBuyDate)
    EditText editTextBuyDate;
    @BindView(R.id.editTextDebugMemo)
    EditText editTextDebugMemo;
    @BindView(R.id.editTextFeedBack)
    EditText editTextFeedBack;
    @BindView(R.id.editTextFinishMemo)
    EditText editTextFinishMemo;
    @BindView(R.id.editTextMarket)
    EditText editTextMarket;
    @BindView(R.id.editTextMaterialsMemo)
    EditText editTextMaterialsMemo;
    @BindView(R.id.editTextPrice)
    EditText editTextPrice;
    /**
     * rb_protect1/2 hold the technician's warranty choice and rb_sysProtect1/2 hold the system
     * record. When the two disagree, getNeedFillEditLabel makes submit require a modify note, and
     * the note layout is shown.
     */
    @BindView(R.id.rb_protect1)
    RadioButton rb_protect1;
    @BindView(R.id.rb_protect2)
    RadioButton rb_protect2;
    @BindView(R.id.rb_sysProtect1)
    RadioButton rb_sysProtect1;
    @BindView(R.id.rb_sysProtect2)
    RadioButton rb_sysProtect2;

    private RadioGroup rg_installType = null;
    private RadioButton rb_newInstall = null;//新装
    private RadioButton rb_oldInstall = null;//换新
    private LinearLayout lLayout_oldBrand = null;//换新品牌
    private Spinner spinOldBrand = null;
    private Spinner spinRoomType = null;
    private Spinner spinInstallPlace = null;//安装地点
    private Spinner spinProductUsageType = null;//产品用途
    private LinearLayout lLayout_secondOnSite = null;//二次上门费用
    private TableRow row_productUsage = null;//安装费用类型
    private TextView tv_secondOnSite = null;
    private RadioGroup rg_secondOnSite = null;
    private RadioButton rb_needSecondOnSite = null;//需要
    private RadioButton rb_noneedSecondOnSite = null;//不需要
    private LinearLayout lLayout_endCode = null;
    private EditText ed_endCode = null;
    private TextView txt_loc_map = null;
    /**
     * Taken from the Intent or the saved Bundle. When false, onCreate shows the no-materials
     * dialog and initViewListener disables the add-materials button, and the submit dialog leaves
     * out its add-materials choice.
     */
    private boolean isNetwordOk = false;//是否联网
    /**
     * After addHeaderToSpinner each list starts with a placeholder entry, so spinner positions
     * index these lists directly. A null current* value means the placeholder is selected, or that
     * no stored name matched.
     */
    private ArrayList<OldMachineBrand> oldMachineBrandList;
    private ArrayList<InstallSite> installSiteList;
    private ArrayList<HousesType> housesTypeList;
    private OldMachineBrand currentOldMachineBrand = null;
    private InstallSite currentInstallSite = null;
    private HousesType currentHousesType = null;
    /**
     * Only passed on to MaterialsActivity, and also kept across recreation through the saved
     * Bundle.
     */
    private String orderId;//记录原始的orderid

    /**
     * These objects are shared by every callback and are changed in place. onSaveInstanceState
     * writes them out, and the setResult bundles hand them back to the caller, so a change made
     * here is what the caller sees.
     */
    protected IServiceBean serviceBean;
    protected ArrayList<PhotoSettingBean> photoSettingBean;
    private ArrayList<AddServiceBean> addServiceBeans;

    protected ArrayList<SakuraProductUsage> productUsages;
    private SakuraProductUsage currentProductUsage;

    protected ArrayList<IPhotoInfo> photo;
    protected IAppBean appBean;
    private ArrayList<IUsedPartInfo> usedParts;

    /**
     * The warranty radio whose prices were last loaded. changeProtectControl checks it again when
     * a price lookup fails.
     */
    private RadioButton currentProtect = null;//保存上一次选中的保修状态
    /**
     * The values match the "protect" parameter sent to ChangeInstallProtect.
     * WARRANTY_FOLLOW_SYSTEM is also reused as the "Type" value in the result bundle that
     * searchServicePrice builds.
     */
    private final int WARRANTY_FOLLOW_SYSTEM = 0;
    private final int WARRANTY_PERIOD = 1;
    private final int WARRANTY_NON = 2;
    private RadioGroup radioGroupProtect = null;
    private Button btnSave = null;
    private Button btnSubmit = null;
    private RadioGroup radioGroupDebug = null;
    /**
     * Set while a GetCallPrice request is pending, so a second tap on "needed" only shows a toast
     * instead of starting another request. It is reset in both response callbacks.
     */
    private boolean isGettingSecondOnSite = false;
    /**
     * Created fresh for each GetCallPrice request and dismissed 500 ms after the reply by
     * closeSecondSiteProgressDialogDelay.
     */
    private ProgressDialog secondSiteProgressDialog = null;
    private RadioButton radioRemote1 = null;

    /**
     * The four photo views are looked up lazily by getTpv. onCreate calls getTpv for each of them
     * up front so image types and listeners are attached before any photo name is restored.
     */
    private TakePhotoView tpv_front;
    private TakePhotoView tpv_invoice;
    private TakePhotoView tpv_profile;
    private TakePhotoView tpv_track;

    /**
     * Set by a successful checkRemote and zeroed by hasNoRemotePrice or a failed request. Both
     * values survive recreation through the saved Bundle, and mRemoteMiles is copied into
     * serviceBean by submitData.
     */
    private float remotePrice;
    private float mRemoteMiles;


    /**
     * Request codes for startActivityAnimate. onActivityResulted tests the WeChat code first and
     * then runs every other code through InstallPhotoEnum before the RESULT_OK switch.
     */
    private final int REQUESTCODE_ADD_MATERIALS = 4;
    private final int REQUESTCODE_PAY_MONEY = 7;
    private final int SCAN_MAC = 12;
    private final int SCAN_MAC2 = 13;
    private final int REQUESTCODE_ADD_SERVICE = 15;
    private final int REQUESTCODE_WECHAT_EVALUATE = 16;   //微信评价


    private TextView tv_totalPrice = null;
    @BindView(R.id.txtRemote)
    TextView txtRemote;

    @BindView(R.id.linearMaterialsTitle)
    LinearLayout linearMaterialsTitle;
    @BindView(R.id.linearMaterials)
    LinearLayout linearMaterials;
    @BindView(R.id.linearTotalMaterials)
    LinearLayout linearTotalMaterials;
    @BindView(R.id.txtMaterialsTotalCost)
    TextView txtMaterialsTotalCost;

    @BindView(R.id.linearZZFWFTitle)
    LinearLayout linearZZFWFTitle;
    @BindView(R.id.linearZZFWFs)
    LinearLayout linearZZFWFs;
    @BindView(R.id.btnAddZZFWF)
    Button btnAddZZFWF;
    @BindView(R.id.linear_zzfwf)
    LinearLayout linear_zzfwf;

    /**
     * False until the server check answers with NeedCheck or CheckPass, and this class only ever
     * sets it to true. While false, a submit goes to checkInstallOrderOnline without image files.
     * Once true, a submit commits and attaches the dirty photos.
     */
    private boolean isSummitChecked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, because the @BindView fields are resolved
        // from the inflated layout. Any use of those fields before this call would find null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing);
        setTitleBarTitleText("安装单完工");
        ButterKnife.bind(this);

        rg_installType = (RadioGroup) findViewById(R.id.rg_installType);
        rg_installType.setOnCheckedChangeListener(this);
        rb_newInstall = (RadioButton) findViewById(R.id.rb_newInstall);
        rb_oldInstall = (RadioButton) findViewById(R.id.rb_oldInstall);
        lLayout_oldBrand = (LinearLayout) findViewById(R.id.lLayout_oldBrand);
        spinOldBrand = (Spinner) findViewById(R.id.spinOldBrand);
        spinRoomType = (Spinner) findViewById(R.id.spinRoomType);
        spinInstallPlace = (Spinner) findViewById(R.id.spinInstallPlace);
        spinProductUsageType = (Spinner) findViewById(R.id.spinProductUsageType);

        lLayout_secondOnSite = (LinearLayout) findViewById(R.id.lLayout_secondOnSite);
        tv_secondOnSite = (TextView) findViewById(R.id.tv_secondOnSite);
        rg_secondOnSite = (RadioGroup) findViewById(R.id.rg_secondOnSite);
        rg_secondOnSite.setOnCheckedChangeListener(this);
        rb_needSecondOnSite = (RadioButton) findViewById(R.id.rb_needSecondOnSite);
        rb_noneedSecondOnSite = (RadioButton) findViewById(R.id.rb_noneedSecondOnSite);
        lLayout_endCode = (LinearLayout) findViewById(R.id.lLayout_endCode);
        ed_endCode = (EditText) findViewById(R.id.ed_endCode);
        txt_loc_map = (TextView) findViewById(R.id.txt_loc_map);
        row_productUsage = (TableRow) findViewById(R.id.row_productUsage);

        // The superclass progressDialog is made horizontal and determinate with a 0–100 range, so
        // the upload listeners can set a percentage computed from the bytes written.
        txt_loc_map.setOnClickListener(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);

        // Creates and registers all four photo views now, because the restore branch below and
        // initCurrentPhotoStatus call setPhotoName on them.
        getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_IDENTIFY_BUY);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_PROFILE);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_INSTALL_TRACK);

        // On a fresh start everything comes from the Intent. On recreation the same keys are read
        // back from the Bundle written by onSaveInstanceState, together with the photo names and
        // remote fee values that only exist in saved state.
        if (savedInstanceState == null) {
            isNetwordOk = getIntent().getBooleanExtra(getString(R.string.INTENT_KEY_isNetwordOk), false);
            serviceBean = (IServiceBean) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
            photoSettingBean = (ArrayList<PhotoSettingBean>) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_PhotoSettingBean));
            addServiceBeans = (ArrayList<AddServiceBean>) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_AddService));
            productUsages = (ArrayList<SakuraProductUsage>) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_SakuraProductUsage));
            appBean = (IAppBean) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_AppBean));
            photo = getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Photo));
            usedParts = getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Part));
            housesTypeList = getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_HousesType));
            installSiteList = getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_InstallSite));
            oldMachineBrandList = getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_OldMachineBrand));
            orderId = getIntent().getStringExtra(getString(R.string.INTENT_KEY_OrderID));
            // Runs only on first creation and only online. It merges database photo records into
            // the photo list, which is why the restore branch does not repeat it: the saved list
            // already contains the merged entries.
            if (XMLUtils.isOnlineMode(this))
                initCurrentPhotoParams();
        } else {
            isNetwordOk = savedInstanceState.getBoolean(getString(R.string.INTENT_KEY_isNetwordOk), false);
            getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).setPhotoName(savedInstanceState.getString("frontPhoto"));
            getTpv(InstallPhotoEnum.IMAGE_TYPE_IDENTIFY_BUY).setPhotoName(savedInstanceState.getString("invoicePhoto"));
            getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_PROFILE).setPhotoName(savedInstanceState.getString("profilePhoto"));
            getTpv(InstallPhotoEnum.IMAGE_TYPE_INSTALL_TRACK).setPhotoName(savedInstanceState.getString("trackPhoto"));
            remotePrice = savedInstanceState.getFloat("remotePrice");
            mRemoteMiles = savedInstanceState.getFloat("remoteMiles");
            orderId = savedInstanceState.getString(getString(R.string.INTENT_KEY_OrderID));
            photo = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_Photo));
            usedParts = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_Part));
            serviceBean = (IServiceBean) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_ServiceBean));
            photoSettingBean = (ArrayList<PhotoSettingBean>) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean));
            addServiceBeans = (ArrayList<AddServiceBean>) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_AddService));
            productUsages = (ArrayList<SakuraProductUsage>) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_SakuraProductUsage));
            appBean = (IAppBean) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_AppBean));
            housesTypeList = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_HousesType));
            installSiteList = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_InstallSite));
            oldMachineBrandList = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_OldMachineBrand));

        }
        // Runs on every creation, including after rotation, so the offline notice shows again each
        // time the activity is rebuilt.
        if (!isNetwordOk) {
            openCannotChooseMaterialDialog();
        }
        // Must run before the spinners and initUsage bind their adapters, otherwise positions
        // would be shifted by one against the lists. Restored lists already hold the placeholder.
        if (savedInstanceState == null)
            addHeaderToSpinner();


        // Each init binds an adapter, marks the spinner so the first automatic selection is
        // ignored, and preselects the entry whose name matches the value stored on the order.
        initSpinnerInstallSite();
        initSpinnerOldBrand();
        initSpinnerRoomType();

        // Runs before initViewListener registers the protect group listener, so checking the
        // warranty radios here does not trigger searchServicePrice. Only later user changes query
        // server prices.
        initWarrantyParams();
        checkDebugStatus(appBean.getDebugMachine());
        // Both calls end in calculateTotalPrice, which clears ed_realAmount. The stored real cost
        // is therefore written further down, after these calls, so it is not wiped.
        showMaterials();
        showAddServices();
        editTextDebugMemo.setText(appBean.getDebugRemark());
        editTextBuyDate.setText(StringUtil.formatDate(serviceBean.getBuyDate(), "yyyy-MM-dd"));
        // A zero buy price is shown as an empty field, so submit treats it as not filled in.
        editTextPrice.setText(serviceBean.getBuyPrice() == 0 ? "" : String.valueOf(serviceBean.getBuyPrice()));
        editTextFeedBack.setText(appBean.getFeekBack());
        editTextFinishMemo.setText(serviceBean.getRemark2());
        editTextMaterialsMemo.setText(appBean.getMaterialsRemark());
        editTextMarket.setText(serviceBean.getShop());
        // Must come after showMaterials and showAddServices, because their recalculation blanks
        // this field.
        ed_realAmount.setText(serviceBean.getRealCost() == 0 ? "" : String.valueOf(serviceBean.getRealCost()));   //实收金额
        ed_modifyLabel.setText(serviceBean.getPeriodRemark());   //修改说明

        TextView txt_hint_invoice = (TextView) findViewById(R.id.txt_hint_invoice);
        txt_hint_invoice.setText(serviceBean.getPurchaseBillDesc());

        initMacCode();
        initCurrentPhotoStatus();
        // Offline there is no way to query a remote fee, so both remote radios are disabled.
        if (!XMLUtils.isOnlineMode(this))
            enableRemotePrice(false, false);

        // Listeners are attached last, so the initial checked states set above do not fire price
        // queries or recalculations through them.
        initViewListener();

        //初始化完工码
        if (serviceBean.getNeedEndCode() == 1) {
            lLayout_endCode.setVisibility(View.VISIBLE);
            ed_endCode.setText(serviceBean.getInputEndCode());
        }
        initScanner();//初始化扫码
        // Both hooks do nothing in this class; subclasses can load photo templates here once views
        // and data are ready.
        loadUploadPhotoModel();
        loadProcessPhotoModel();
        // Only usage type 1 shows the product-usage row and binds its spinner. Any other value
        // hides the row, and submit then does not require a usage.
        if (serviceBean.getSakuraProductUsageType() == 1) {//显示产品用途
            row_productUsage.setVisibility(View.VISIBLE);
            initUsage();
        } else row_productUsage.setVisibility(View.GONE);
    }


    /**
     * Binds productUsages, whose first item is the placeholder, and preselects the first entry
     * whose text matches serviceBean.getProductUsage() ignoring case. With no match the spinner
     * stays on the placeholder and currentProductUsage stays null.
     */
    private void initUsage() {
        if (productUsages != null) {
            ArrayAdapter<SakuraProductUsage> reasonAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, productUsages);
            reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinProductUsageType = (Spinner) findViewById(R.id.spinProductUsageType);
            // The true tag tells onItemSelected to skip the selection event the spinner fires
            // after its adapter is set, so the preselected value is not overwritten.
            spinProductUsageType.setTag(true);
            spinProductUsageType.setAdapter(reasonAdapter);
            int listLenght = 0;
            if (productUsages != null)
                listLenght = productUsages.size();
            for (int i = 0; i < listLenght; i++) {
                SakuraProductUsage productUsage = productUsages.get(i);
                if (productUsage.getText().equalsIgnoreCase(serviceBean.getProductUsage())) {
                    spinProductUsageType.setSelection(i);
                    setCurrentProductUsage(productUsage);
                    break;
                }
            }
            spinProductUsageType.setOnItemSelectedListener(this);
        }
    }

    /**
     * 增值服务:将数据显示在UI界面上
     */
    private void showAddServices() {
        // Rows are rebuilt from addServiceBeans each time, so removing the old views first keeps
        // entries from doubling after AddServiceActivity returns.
        linearZZFWFs.removeAllViews();
        // The section is shown only when the order allows extra services. The total is
        // recalculated either way, and getAddServiceFeeByUser still sums whatever list is present.
        if (this.serviceBean.isAddService()) {
            linear_zzfwf.setVisibility(View.VISIBLE);
            btnAddZZFWF.setOnClickListener(this);
            if (addServiceBeans != null && addServiceBeans.size() > 0) {

                linearZZFWFTitle.setVisibility(View.VISIBLE);
                for (AddServiceBean item : addServiceBeans) {
                    View view = getLayoutInflater().inflate(R.layout.item_zzfwf, null, false);
                    TextView tvZzfwfName = (TextView) view.findViewById(R.id.tvZzfwfName);
                    TextView tvZzfwfPrice = (TextView) view.findViewById(R.id.tvZzfwfPrice);
                    tvZzfwfName.setText(item.getItemName());
                    tvZzfwfPrice.setText(item.getItemPrice() + "");
                    linearZZFWFs.addView(view);
                }
            } else {
                linearZZFWFTitle.setVisibility(View.GONE);
            }
        }
        calculateTotalPrice();
    }

    /**
     * Empty here; a subclass can supply the process-photo model.
     */
    protected void loadProcessPhotoModel() {

    }


    /**
     * Empty here; a subclass can supply the upload-photo model.
     */
    protected void loadUploadPhotoModel() {

    }


    private void initMacCode() {
        // Both MAC rows follow the same isMacCode flag, and submitData copies both fields back
        // only under that flag.
        linearMac.setVisibility(serviceBean.isMacCode() ? View.VISIBLE : View.GONE);
        linearMac2.setVisibility(serviceBean.isMacCode() ? View.VISIBLE : View.GONE);
        if (this.serviceBean.isMacCode()) {
            editMacCode.setText(serviceBean.getMacCode());
            editMacCode2.setText(serviceBean.getMacCode2());
        }
    }


    /**
     * Each icon opens the scanner class returned by ScanCodeManager. The scanned code comes back
     * in onActivityResulted under SCAN_MAC or SCAN_MAC2, and a result with no data reopens the
     * scanner.
     */
    private void initScanner() {
        //扫描第一个MAC
        findViewById(R.id.img_mac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProcessingActivity.this, ScanCodeManager.getScanCodeClazz());
                startActivityAnimate(intent, SCAN_MAC);
            }
        });

        //扫描第二个MAC
        findViewById(R.id.img_mac2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProcessingActivity.this, ScanCodeManager.getScanCodeClazz());
                startActivityAnimate(intent, SCAN_MAC2);
            }
        });
    }

    /**
     * 离线状态，不能选择配件
     */
    private void openCannotChooseMaterialDialog() {
        // The dialog is not cancelable, so it has to be dismissed with its button. It only
        // informs; the button itself is disabled in initViewListener.
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("由于网络原因，产品信息没有验证，不能选择配件")
                .setPositiveButton("我知道了", null)
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones onCreate reads in its restore branch. The spinner lists are
        // saved with their placeholder already in place, which is why addHeaderToSpinner is
        // skipped on restore.
        outState.putBoolean(getString(R.string.INTENT_KEY_isNetwordOk), isNetwordOk);
        outState.putString("frontPhoto", getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).getPhotoName());
        outState.putString("invoicePhoto", getTpv(InstallPhotoEnum.IMAGE_TYPE_IDENTIFY_BUY).getPhotoName());
        outState.putString("profilePhoto", getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_PROFILE).getPhotoName());
        outState.putString("trackPhoto", getTpv(InstallPhotoEnum.IMAGE_TYPE_INSTALL_TRACK).getPhotoName());
        outState.putFloat("remotePrice", remotePrice);
        outState.putFloat("remoteMiles", mRemoteMiles);  //远程费里程数
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), usedParts);
        outState.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
        outState.putSerializable(getString(R.string.INTENT_KEY_AddService), addServiceBeans);
        outState.putSerializable(getString(R.string.INTENT_KEY_SakuraProductUsage), productUsages);
        outState.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
        outState.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);

        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_HousesType), housesTypeList);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_InstallSite), installSiteList);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_OldMachineBrand), oldMachineBrandList);
        super.onSaveInstanceState(outState);
    }

    /**
     * 每个下拉框都加入一个“请选择...”作为首项
     */
    private void addHeaderToSpinner() {
        try {
            OldMachineBrand oldMachineBrand = new OldMachineBrand();
            oldMachineBrand.setItemName("请选择...");
            if (oldMachineBrandList != null)
                oldMachineBrandList.add(0, oldMachineBrand);
            InstallSite installSite = new InstallSite();
            installSite.setItemName("请选择...");
            if (installSiteList != null)
                installSiteList.add(0, installSite);
            HousesType housesType = new HousesType();
            housesType.setItemName("请选择...");
            if (housesTypeList != null)
                housesTypeList.add(0, housesType);
            SakuraProductUsage productUsage = new SakuraProductUsage();
            productUsage.setText("请选择...");
            if (productUsages != null)
                productUsages.add(0, productUsage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches appBean.getOldMachineBrand() case-insensitively against item names. A null stored
     * value matches nothing, because equalsIgnoreCase(null) returns false, so the placeholder
     * stays selected.
     */
    private void initSpinnerOldBrand() {
        if (oldMachineBrandList != null) {
            ArrayAdapter<OldMachineBrand> reasonAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, oldMachineBrandList);
            reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinOldBrand = (Spinner) findViewById(R.id.spinOldBrand);
            spinOldBrand.setTag(true);
            spinOldBrand.setAdapter(reasonAdapter);
            int listLenght = 0;
            if (oldMachineBrandList != null)
                listLenght = oldMachineBrandList.size();
            for (int i = 0; i < listLenght; i++) {
                OldMachineBrand oldBrand = oldMachineBrandList.get(i);
                if (oldBrand.getItemName().equalsIgnoreCase(appBean.getOldMachineBrand())) {
                    spinOldBrand.setSelection(i);
                    setCurrentOldMachineBrand(oldBrand);
                    break;
                }
            }
            spinOldBrand.setOnItemSelectedListener(this);
        }
    }

    /**
     * Same pattern as the other spinners, keyed on serviceBean.getInstallationSite(). submit later
     * requires a non-placeholder site when getIsBarCode is 1.
     */
    private void initSpinnerInstallSite() {
        if (installSiteList != null) {
            ArrayAdapter<InstallSite> reasonAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, installSiteList);
            reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinInstallPlace = (Spinner) findViewById(R.id.spinInstallPlace);
            spinInstallPlace.setTag(true);
            spinInstallPlace.setAdapter(reasonAdapter);
            int listLenght = 0;
            if (installSiteList != null)
                listLenght = installSiteList.size();
            for (int i = 0; i < listLenght; i++) {
                InstallSite installSite = installSiteList.get(i);
                if (installSite.getItemName().equalsIgnoreCase(serviceBean.getInstallationSite())) {
                    spinInstallPlace.setSelection(i);
                    setCurrentInstallSite(installSite);
                    break;
                }
            }
            spinInstallPlace.setOnItemSelectedListener(this);
        }
    }

    /**
     * Same pattern, keyed on appBean.getHousesType(). The chosen item is copied back only in
     * submitData.
     */
    private void initSpinnerRoomType() {
        if (housesTypeList != null) {
            ArrayAdapter<HousesType> reasonAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, housesTypeList);
            reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinRoomType = (Spinner) findViewById(R.id.spinRoomType);
            spinRoomType.setTag(true);
            spinRoomType.setAdapter(reasonAdapter);
            int listLenght = 0;
            if (housesTypeList != null)
                listLenght = housesTypeList.size();
            for (int i = 0; i < listLenght; i++) {
                HousesType housesType = housesTypeList.get(i);
                if (housesType.getItemName().equalsIgnoreCase(appBean.getHousesType())) {
                    spinRoomType.setSelection(i);
                    setCurrentHousesType(housesType);
                    break;
                }
            }
            spinRoomType.setOnItemSelectedListener(this);
        }
    }

    /**
     * The first event after binding only flips the tag to false. Later events map position 0 to
     * null and any other position to the same index in the backing list. A spinner without a
     * Boolean tag makes the cast throw, and the catch then drops that event.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        try {
            boolean isFirstInit = (boolean) parent.getTag();
            if (isFirstInit) {//忽略初始化时自动触发的选中事件
                parent.setTag(false);
            } else {
                switch (parent.getId()) {
                    case R.id.spinInstallPlace://安装地点
                        if (position == 0)
                            setCurrentInstallSite(null);
                        else {
                            InstallSite installSite = installSiteList.get(position);
                            setCurrentInstallSite(installSite);
                        }
                        break;
                    case R.id.spinOldBrand://换新品牌
                        if (position == 0)
                            setCurrentOldMachineBrand(null);
                        else {
                            OldMachineBrand oldBrand = oldMachineBrandList.get(position);
                            setCurrentOldMachineBrand(oldBrand);
                        }
                        break;

                    case R.id.spinProductUsageType://产品用途
                        if (position == 0)
                            setCurrentProductUsage(null);
                        else {
                            SakuraProductUsage productUsage = productUsages.get(position);
                            setCurrentProductUsage(productUsage);
                        }
                        break;
                    case R.id.spinRoomType://房间类型
                        if (position == 0)
                            setCurrentHousesType(null);
                        else {
                            HousesType housesType = housesTypeList.get(position);
                            setCurrentHousesType(housesType);
                        }
                        break;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Plain accessors for the four spinner picks. A null value means the placeholder is selected
     * or nothing matched at init.
     */
    private OldMachineBrand getCurrentOldMachineBrand() {
        return currentOldMachineBrand;
    }

    private void setCurrentOldMachineBrand(OldMachineBrand currentOldMachineBrand) {
        this.currentOldMachineBrand = currentOldMachineBrand;
    }

    private InstallSite getCurrentInstallSite() {
        return currentInstallSite;
    }

    private void setCurrentInstallSite(InstallSite currentInstallSite) {
        this.currentInstallSite = currentInstallSite;
    }

    private HousesType getCurrentHousesType() {
        return currentHousesType;
    }

    private void setCurrentHousesType(HousesType currentHousesType) {
        this.currentHousesType = currentHousesType;
    }

    private SakuraProductUsage getCurrentProductUsage() {
        return currentProductUsage;
    }

    private void setCurrentProductUsage(SakuraProductUsage currentProductUsage) {
        this.currentProductUsage = currentProductUsage;
    }

    /**
     * System status 1 or 2 checks the matching system radio. A chosen status of 0 copies the
     * system choice, and 1 or 2 checks that choice directly. Example: system 1 and chosen 2 check
     * rb_protect2 while rb_sysProtect2 stays unchecked, so the modify-note layout is shown. If
     * neither protect radio ends up checked, the switch matches nothing and the layout stays
     * visible.
     */
    private void initWarrantyParams() {
        MyLog.i(this, "confirmInstallOrder.getSysIsPeriod():" + serviceBean.getSysIsPeriod());
        MyLog.i(this, "confirmInstallOrder.getIsPeriod():" + serviceBean.getIsPeriod());

        if (serviceBean.getSysIsPeriod() == 1)
            rb_sysProtect1.setChecked(true);
        else if (serviceBean.getSysIsPeriod() == 2)
            rb_sysProtect2.setChecked(true);

        if (serviceBean.getIsPeriod() == WARRANTY_FOLLOW_SYSTEM) {
            rb_protect1.setChecked(rb_sysProtect1.isChecked());
            rb_protect2.setChecked(rb_sysProtect2.isChecked());
        } else if (serviceBean.getIsPeriod() == 1) {
            rb_protect1.setChecked(true);
        } else if (serviceBean.getIsPeriod() == 2) {
            rb_protect2.setChecked(true);
        }


        boolean isShowLabelLayout = true;
        switch (getRadioGroupProtect().getCheckedRadioButtonId()) {
            case R.id.rb_protect1:
                // Recording the radio as currentProtect gives changeProtectControl a state to
                // return to if a later price query fails.
                currentProtect = rb_protect1;
                isShowLabelLayout = rb_sysProtect1.isChecked() ? false : true;
                setSecondOnSite(rb_protect1);
                break;
            case R.id.rb_protect2:
                currentProtect = rb_protect2;
                isShowLabelLayout = rb_sysProtect2.isChecked() ? false : true;
                setSecondOnSite(rb_protect2);
                break;
        }
        getLinearPeriodRemark().setVisibility(isShowLabelLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * This and the other get* view helpers look the view up on first call and cache it in a field.
     */
    private RadioGroup getRadioGroupProtect() {
        if (radioGroupProtect == null) {
            radioGroupProtect = (RadioGroup) findViewById(R.id.radioGroupProtect);
        }
        return radioGroupProtect;
    }

    private LinearLayout linearPeriodRemark = null;

    private LinearLayout getLinearPeriodRemark() {
        if (linearPeriodRemark == null) {
            linearPeriodRemark = (LinearLayout) findViewById(R.id.linearPeriodRemark);
        }
        return linearPeriodRemark;
    }

    private void initViewListener() {
        // The protect group is registered here rather than in onCreate's lookup block, so the
        // programmatic checks in initWarrantyParams stay silent.
        getRadioGroupProtect().setOnCheckedChangeListener(this);
        RadioGroup radioGroupRemote = (RadioGroup) findViewById(R.id.radioGroupRemote);
        radioGroupRemote.setOnCheckedChangeListener(this);
        findViewById(R.id.btnBuyDate).setOnClickListener(this);
        Button btnAddMaterials = (Button) findViewById(R.id.btnAddMaterials);
        if (isNetwordOk) {
            btnAddMaterials.setOnClickListener(this);
        } else {
            btnAddMaterials.setEnabled(false);
        }
        getBtnSave().setOnClickListener(this);
        getBtnSubmit().setOnClickListener(this);
    }

    private Button getBtnSave() {
        if (btnSave == null) {
            btnSave = (Button) findViewById(R.id.btnSave);
        }
        return btnSave;
    }

    private Button getBtnSubmit() {
        if (btnSubmit == null) {
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
        }
        return btnSubmit;
    }

    /*
     * 按保修状态设置二次上门费用的标题和选项文字，并默认选中“不需要”
     */
    private void setSecondOnSite(RadioButton rb_warranty) {
        String onSiteTitle = "";
        String hasSecondOnSiteSummary = "";//-文字描述
        String hasNoSecondOnSiteSummary = "";//
        if (rb_warranty != null) {
            switch (rb_warranty.getId()) {
                case R.id.rb_protect1:
                    onSiteTitle = "申请二次上门费用";
                    hasSecondOnSiteSummary = "是";
                    hasNoSecondOnSiteSummary = "否";
                    break;
                case R.id.rb_protect2:
                    onSiteTitle = "二次上门费用";
                    hasSecondOnSiteSummary = "有";
                    hasNoSecondOnSiteSummary = "无";
                    break;
            }
        }
        if (tv_secondOnSite != null)
            tv_secondOnSite.setText(onSiteTitle);//设置二次上门费用提示语
        if (rb_needSecondOnSite != null) {
            rb_needSecondOnSite.setText(hasSecondOnSiteSummary);//需要
            rb_needSecondOnSite.setChecked(false);//不选中"需要"
        }
        if (rb_noneedSecondOnSite != null) {
            rb_noneedSecondOnSite.setText(hasNoSecondOnSiteSummary);//不需要
            rb_noneedSecondOnSite.setChecked(true);//选中"不需要"
        }
    }

    private RadioGroup getRadioGroupDebug() {
        if (radioGroupDebug == null) {
            radioGroupDebug = (RadioGroup) findViewById(R.id.radioGroupDebug);
        }
        return radioGroupDebug;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All registered groups share this switch, which only looks at the new checked id. A
        // clearCheck reports -1, which matches no case and is ignored.
        switch (checkedId) {
            case R.id.radioRemote1: // 有远程费
                hasRemotePrice();
                break;
            case R.id.radioRemote2:  //无远程费
                hasNoRemotePrice();
                break;
            case R.id.rb_needSecondOnSite:
                getSecondOnSite(true);
                break;
            case R.id.rb_newInstall:
                lLayout_oldBrand.setVisibility(View.GONE);
                break;
            case R.id.rb_noneedSecondOnSite:
                getSecondOnSite(false);
                break;
            case R.id.rb_oldInstall:
                lLayout_oldBrand.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_protect1:
                setSecondOnSite(rb_protect1);
                // The second argument decides whether the modify-note layout shows after a
                // successful query: it does when the chosen warranty differs from the system one.
                searchServicePrice(WARRANTY_PERIOD, rb_sysProtect1.isChecked() ? false : true, rb_protect1);
                break;
            case R.id.rb_protect2:
                setSecondOnSite(rb_protect2);
                searchServicePrice(WARRANTY_NON, rb_sysProtect2.isChecked() ? false : true, rb_protect2);
                break;
        }
    }


    /**
     * The dismiss is posted 500 ms later on tv_secondOnSite's handler. If either the dialog or
     * that view is null, nothing is posted.
     */
    private void closeSecondSiteProgressDialogDelay() {
        if (this.secondSiteProgressDialog == null || this.tv_secondOnSite == null)
            return;
        this.tv_secondOnSite.postDelayed(new Runnable() {
            @Override
            public void run() {
                secondSiteProgressDialog.dismiss();
            }
        }, 500);

    }

    /**
     * 仅在需要时才获取 二次上门费用
     */
    private void getSecondOnSite(final boolean isGet) {

        if (isGet) {
            if (XMLUtils.isOnlineMode(this)) {
                if (isGettingSecondOnSite) {
                    ToastUtil.show(this, "正在获取二次上门费用..");
                } else {
                    secondSiteProgressDialog = new ProgressDialog(this);
                    secondSiteProgressDialog.setMessage("正在获取二次上门费用..");
                    secondSiteProgressDialog.setCancelable(false);
                    secondSiteProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                // Cancels this activity's pending requests and falls back to "not
                                // needed", which recalculates the totals without the fee.
                                MyHttpUtils.getInstance().cancelHttpRequest(ProcessingActivity.this);//取消请求
                                resetSecondSiteView();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    secondSiteProgressDialog.show();
                    isGettingSecondOnSite = true;


                    RequestUrl request = new RequestUrl(this);
                    request.setHttps(false);
                    request.setControlName("OrderFinish");
                    request.setActionName("GetCallPrice");
                    request.setApiVersion("1.0");
                    request.put("orderType", OrderTypeEnum.Install.getValue());
                    request.put("docGuid", serviceBean.getDocGuid());
                    MyHttpUtils.getInstance().getSecondSite(this, request, new ResponseModelListener() {
                        @Override
                        public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                            try {
                                // A reply that cannot be cast to SecondSite lands in the catch,
                                // which reports it through onPostFailure with code -1.
                                SecondSite secondSiteBean = (SecondSite) model;
                                serviceBean.setServeCost2(secondSiteBean.getCallPrice());
                                calculateTotalPrice();
                                Bundle bundle = new Bundle();
                                bundle.putInt("Type", 0);
                                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), usedParts);
                                bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                                bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);

                                isGettingSecondOnSite = false;
                                closeSecondSiteProgressDialogDelay();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onPostFailure(-1, "");
                            }
                        }

                        @Override
                        public void onPostFailure(int returnCode, String errorMessage) {
                            isGettingSecondOnSite = false;
                            // On failure "not needed" is checked again, so the totals never
                            // include a fee the server did not return.
                            resetSecondSiteView();
                            closeSecondSiteProgressDialogDelay();
                            ToastUtil.showError(ProcessingActivity.this, returnCode, errorMessage, "获取二次上门费用失败");
                        }
                    });
                }
            } else {
                calculateTotalPrice();
                Bundle bundle = new Bundle();
                bundle.putInt("Type", 0);
                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), usedParts);
                bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
        } else {
            calculateTotalPrice();
            Bundle bundle = new Bundle();
            bundle.putInt("Type", 0);
            bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
            bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), usedParts);
            bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
            bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Rechecking "not needed" fires onCheckedChanged, which recalculates the totals through
     * getSecondOnSite(false).
     */
    private void resetSecondSiteView() {
        try {
            if (rb_noneedSecondOnSite != null)
                rb_noneedSecondOnSite.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The remote radio is looked up once and cached; showRemotePrice uses this to decide whether
     * to write the fee text.
     */
    protected boolean isRadioRemote1Checked() {
        if (radioRemote1 == null) {
            radioRemote1 = (RadioButton) findViewById(R.id.radioRemote1);
        }
        return radioRemote1.isChecked();
    }

    /**
     * @param warrantyType  0:跟随系统 1:有保 2：过保
     */
    private void searchServicePrice(final int warrantyType, final boolean showLabel, final RadioButton rb_protect) {
        // Sends the chosen warranty as "protect". On success the server's pricing fields replace
        // those in serviceBean, the totals are recalculated, and the radio becomes currentProtect.
        // On a failed reply or a failed cast, changeProtectControl puts the previous radio back.
        showProgressDialog("正在查询服务价格...");
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("OrderFinish");
        request.setActionName("ChangeInstallProtect");
        request.setApiVersion("1.0");
        request.put("orderType", OrderTypeEnum.Install.getValue());
        request.put("docGuid", serviceBean.getDocGuid());
        request.put("protect", warrantyType);
        MyHttpUtils.getInstance().getInstallServicePrice(this, request, null, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {

                hideProgressDialog();
                // The note layout follows the chosen-versus-system comparison captured when the
                // query started, not the values returned by the server.
                getLinearPeriodRemark().setVisibility(showLabel ? View.VISIBLE : View.GONE);
                try {
                    ConfirmInstallOrder confirmInstallOrder = (ConfirmInstallOrder) model;
                    serviceBean.setIsPeriod(confirmInstallOrder.getIsPeriod());// 0:跟随系统 1：有保 2：过保
                    serviceBean.setSysIsPeriod(confirmInstallOrder.getSysIsPeriod());//设置系统档案信息
                    serviceBean.setServiceTypeGuid(confirmInstallOrder.getServiceTypeGuid());
                    serviceBean.setServiceTypeName(confirmInstallOrder.getServiceTypeName());
                    serviceBean.setServeCost(
                            confirmInstallOrder.getServeCost());
                    serviceBean.setBasic_Price(confirmInstallOrder.getBasic_Price());
                    serviceBean.setServeCost2(confirmInstallOrder.getServeCost2());// 二次上门
                    serviceBean.setInsurancePrice(confirmInstallOrder.getInsurancePrice());//保保险金额
                    calculateTotalPrice();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Type", WARRANTY_FOLLOW_SYSTEM);
                    bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                    bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), usedParts);
                    bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                    bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    // Resets the return-visit captions for the chosen warranty and checks "not
                    // needed", so the fee must be asked for again under the new pricing.
                    setSecondOnSite(rb_protect);
                    currentProtect = rb_protect;
                } catch (Exception e) {
                    changeProtectControl(rb_protect);
                    showMsg("查询服务价格出错");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                changeProtectControl(rb_protect);
                ToastUtil.showError(ProcessingActivity.this, returnCode, errorMessage, "查询服务价格出错");
            }
        });
    }

    /**
     * Order matters here. The remote label is refreshed, then the user share is summed, then the
     * cost fields in serviceBean are written, and the total is shown last. Example out of
     * warranty: service 80, base 20, remote 15, no return visit and extra services 10 give a user
     * total of 125 and a brand total of 0. With parts 2 × 30 the screen shows 185.00.
     */
    private void calculateTotalPrice() {
        showRemotePrice();
        float userTotalPrice = getUserTotalPrice();
        setServiceBeanByTotalPrice(userTotalPrice);
        showFinalUserPaidAmountInUI(userTotalPrice);
    }

    private void setServiceBeanByTotalPrice(float userTotalPrice) {
        // Costs_T holds the whole remote fee and UserPlay_T only the part charged to the user.
        // Costs_B and Costs_User leave out parts; parts are added only for display.
        serviceBean.setCosts_T(remotePrice);
        serviceBean.setUserPlay_T(getRemoteCostByUser());
        serviceBean.setIsApplyServeCost2(getSecondComeDoorState());
        serviceBean.setCosts_B(getBrandTotalPrice());
        serviceBean.setCosts_User(userTotalPrice);
    }

    /*末尾增加材料费用*/
    private void showFinalUserPaidAmountInUI(float userTotalPrice) {
        MyLog.i(this, "total:" + userTotalPrice);
        // The displayed figure is parts cost plus the user total. The stored Costs_User does not
        // include parts.
        getTv_totalPrice().setText(
                String.format(Locale.getDefault(), "%.2f", getPartTotalCost() + userTotalPrice));
        ed_realAmount.setText("");
    }

    private int getSecondComeDoorState() {
        return rb_needSecondOnSite.isChecked() ? 1 : 0;
    }

    /**
     * Multiplies price by quantity per part in float arithmetic. An empty list gives 0.
     */
    private float getPartTotalCost() {
        float partTotalCost = 0;//材料总价
        for (IUsedPartInfo part : usedParts) {
            partTotalCost += part.getPrice() * part.getQTY();
        }
        return partTotalCost;
    }

    /**
     * Each term is non-zero only for in-warranty orders, whose isPeriod is 1. Example: service 80,
     * remote 15 (payment type 1), base 20 and insurance 5 give 80 + 15 + 20 + 0 − 5 = 110.
     */
    private float getBrandTotalPrice() {
        return getServerCostByBrand()
                + getRemoteCostByBrand()
                + getBasePriceByBrand()// 基础的价格
                + getSecondComeDoorCostByBrand()
                + getInsurancePrice();  //保险金额抵扣
    }

    private float getInsurancePrice() {
        // Insurance reduces the brand total and is applied only in warranty. An insurance price of
        // 5 yields −5 here.
        return serviceBean.getIsPeriod() == 1 ? -serviceBean.getInsurancePrice() : 0;
    }

    private float getSecondComeDoorCostByBrand() {
        // Charged to the brand only when the fee is wanted, the app is offline, warranty radio 1
        // is not checked and the order is in warranty.
        return (rb_needSecondOnSite.isChecked()) && !XMLUtils.isOnlineMode(this) && !rb_protect1.isChecked()
                && serviceBean.getIsPeriod() == 1 //有保才收
                ? serviceBean.getServeCost2() : 0;
    }

    private float getBasePriceByBrand() {
        return serviceBean.getIsPeriod() == 1 ? serviceBean.getBasic_Price() : 0;
    }

    private float getRemoteCostByBrand() {
        return serviceBean.getIsPeriod() == 1
                && serviceBean.getRemotePaymentType() != REMOTE_PAYMENTTYPE_USER ? remotePrice : 0;
    }

    private float getServerCostByBrand() {
        return serviceBean.getIsPeriod() == 1 ? serviceBean.getServeCost() : 0;
    }

    private float getUserTotalPrice() {
        return getServerCostByUser()
                + getRemoteCostByUser()
                + getBasePriceByUser()
                + getSecondComeDoorCostByUser()
                + getAddServiceFeeByUser();
    }

    /**
     * Each price is converted through its string form into BigDecimal and summed exactly, then
     * turned into a float once. A null or empty list gives 0.
     */
    private float getAddServiceFeeByUser() {
        BigDecimal sum = BigDecimal.ZERO;
        if (addServiceBeans != null && addServiceBeans.size() > 0) {
            for (AddServiceBean itemService : addServiceBeans) {
                sum = sum.add(new BigDecimal(itemService.getItemPrice() + ""));
            }
        }
        return (float) sum.doubleValue();
    }

    private float getSecondComeDoorCostByUser() {
        // Charged to the user when the fee is wanted, warranty radio 1 is not checked, and either
        // the app is online or the order is out of warranty.
        return (rb_needSecondOnSite.isChecked()) && !rb_protect1.isChecked() &&
                (XMLUtils.isOnlineMode(this) ||// 没网还要向品牌家收二次上门费用
                        serviceBean.getIsPeriod() != 1/*无保才收*/) ?
                serviceBean.getServeCost2() : 0;
    }

    private float getBasePriceByUser() {
        return serviceBean.getIsPeriod() != 1 ? serviceBean.getBasic_Price() : 0;
    }

    private float getRemoteCostByUser() {
        // The exact opposite of getRemoteCostByBrand, so each remote fee lands on exactly one
        // side. In warranty with payment type 2 the user pays; in warranty with any other type the
        // brand pays; out of warranty the user always pays.
        return serviceBean.getIsPeriod() == 1
                && serviceBean.getRemotePaymentType() != REMOTE_PAYMENTTYPE_USER ? 0 : remotePrice;
    }

    private float getServerCostByUser() {
        return serviceBean.getIsPeriod() != 1 ? serviceBean.getServeCost() : 0;
    }


    /**
     * The group listener is removed while the radios are reset, so restoring the previous choice
     * does not start another searchServicePrice. With no previous choice the group is cleared. The
     * captions then follow currentProtect, which means empty text when it is null.
     */
    private void changeProtectControl(RadioButton rb) {
        getRadioGroupProtect().setOnCheckedChangeListener(null);
        if (currentProtect != null)
            currentProtect.setChecked(true);
        else
            getRadioGroupProtect().clearCheck();
        rb.setChecked(false);
        getRadioGroupProtect().setOnCheckedChangeListener(this);
        setSecondOnSite(currentProtect);
    }

    /**
     * Copies the debug radio choice into appBean just before saving. "Normal" keeps an existing
     * debug date or stamps the current time. The other two choices store a fixed placeholder date.
     */
    private void checkDebugGroupChecked() {
        //设置调机字段
        switch (getRadioGroupDebug().getCheckedRadioButtonId()) {
            case R.id.radioDebug1:
                if (StringUtil.isNullOrEmpty(appBean.getDebugDate())) {//没有调试日期，取当前时间
                    appBean.setDebugDate(DateUtils.getCurrentTimestamp());
                }
                appBean.setDebugMachine(getString(R.string.debug_normal));
                break;
            case R.id.radioDebug2:
                appBean.setDebugDate("1900-01-01");
                appBean.setDebugMachine(getString(R.string.debug_abnormality));
                break;
            case R.id.radioDebug3:
                appBean.setDebugDate("1900-01-01");
                appBean.setDebugMachine(getString(R.string.debug_not_yet));
                break;

        }
    }

    private void enableRemotePrice(boolean enableHas, boolean enableNo) {
        findViewById(R.id.radioRemote1).setEnabled(enableHas);
        findViewById(R.id.radioRemote2).setEnabled(enableNo);
    }

    /**
     * The server fee query needs coordinates. Without a photo that has a position, only an
     * explanatory dialog is shown and remotePrice stays as it was.
     */
    private void hasRemotePrice() {
        if (hasPosition()) {
            checkRemote();
        } else {
            showCannotRemoteHintDialog();
        }
    }

    private void showCannotRemoteHintDialog() {
        new MyAlertDialog.Builder(this)
                .setMessage("您上传的图片中没有坐标信息，不能计算远程费！")
                .setPositiveButton("确定", null)
                .setTitle("提示")
                .setIcon(android.R.drawable.ic_dialog_info)
                .create().show();
    }

    /**
     * Skips image types 8, 9 and 36. The first other photo whose latitude and longitude both
     * differ from 0 by more than 0.0001 supplies the coordinates for checkRemote. Example: a
     * latitude of 0.00005 counts as missing, so that photo is passed over.
     */
    private boolean hasPosition() {
        boolean result = false;
        for (IPhotoInfo bean : photo) {//检测是否有坐标信息
            if ((bean.getImageType() != 8) &&
                    (bean.getImageType() != 9) &&
                    (bean.getImageType() != 36)) {

                boolean hasLatitude = Math.abs(bean.getLatitude() - 0.0000) > 0.0001 ? true : false;
                boolean hasLongitude = Math.abs(bean.getLongitude() - 0.0000) > 0.0001 ? true : false;
                boolean latitudeNotMin = Math.abs(bean.getLatitude() - Double.MIN_VALUE) > 0.0001 ? true : false;
                boolean longitudeNotMin = Math.abs(bean.getLongitude() - Double.MIN_VALUE) > 0.0001 ? true : false;
                if (hasLatitude && hasLongitude && latitudeNotMin && longitudeNotMin) {
                    latitude = bean.getLatitude();
                    longitude = bean.getLongitude();
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Clearing both values and the label before recalculating removes the fee from both totals.
     */
    private void hasNoRemotePrice() {
        remotePrice = 0;
        mRemoteMiles = 0;
        txtRemote.setText("");
        calculateTotalPrice();
    }

    /**
     * Each of the four supported types gets its view created on first request and cached. Any
     * other enum value returns null, which callers such as initCurrentPhotoStatus and the commit
     * listener check for.
     */
    protected TakePhotoView getTpv(InstallPhotoEnum imageType) {
        TakePhotoView photo = null;
        switch (imageType) {
            case OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT:
                if (this.tpv_front == null)
                    this.tpv_front = initTpv(imageType.getCode(), R.id.tpv_front);
                photo = this.tpv_front;
                break;
            case IMAGE_TYPE_IDENTIFY_BUY:
                if (tpv_invoice == null)
                    tpv_invoice = initTpv(imageType.getCode(), R.id.tpv_invoice);
                photo = tpv_invoice;
                break;
            case IMAGE_TYPE_PRODUCT_PROFILE:
                if (tpv_profile == null)
                    tpv_profile = initTpv(imageType.getCode(), R.id.tpv_profile);
                photo = tpv_profile;
                break;
            case IMAGE_TYPE_INSTALL_TRACK:
                if (tpv_track == null)
                    tpv_track = initTpv(imageType.getCode(), R.id.tpv_track);
                photo = tpv_track;
                break;
            default:
                break;
        }
        return photo;
    }

    /**
     * Binds the view to its numeric image type and routes its preview clicks back to onShowPhoto.
     */
    private TakePhotoView initTpv(int imageType, int id) {
        TakePhotoView tpv = (TakePhotoView) findViewById(id);
        tpv.setImageType(imageType);
        tpv.setOnShowPhotoListener(this);
        return tpv;
    }


    @Override
    public void onShowPhoto(ViewGroup parent, View child, int imageType) {
        switch (parent.getId()) {
            case R.id.tpv_home:
                PhotoUtils.viewImage(this, getTpv(InstallPhotoEnum.getEnum(imageType)).getPhotoFile().getPath());
                break;
            default:
                showPhoto(imageType);
                break;
        }
    }


    /**
     * A dirty photo has not been uploaded yet, and offline there is no server copy, so both cases
     * open the local file. Otherwise the server's full path is opened.
     */
    private void showPhoto(int imageType) {
        IPhotoInfo photoInfo = findPhotoByImageType(imageType);
        String path;
        if (photoInfo.isDirty() || !XMLUtils.isOnlineMode(this)) {
            path = getTpv(InstallPhotoEnum.getEnum(imageType)).getPhotoFile().getPath();
        } else {
            path = photoInfo.getFullPath();
        }
        PhotoUtils.viewImage(this, path);
    }


    /**
     * Shows stored photo names on matching views, enables their view buttons and points them at
     * local files. Each record is wrapped in its own try, so one unknown type does not stop the
     * rest.
     */
    private void initCurrentPhotoStatus() {
        if (photo != null) {
            for (IPhotoInfo photoInfo : photo) {
                try {
                    TakePhotoView tpv = getTpv(InstallPhotoEnum.getEnum(photoInfo.getImageType()));
                    if (tpv != null) {
                        tpv.setPhotoName(photoInfo.getPhoto());
                        tpv.setViewButtonEnabled(true);
                        checkHistoryPhotoPath(photoInfo.getImageType(), photoInfo.getPhoto());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 用数据库中保存的图片信息覆盖photo中同类型的图片，没有的则加入
     */
    private void initCurrentPhotoParams() {
        // Each database record of the same image type overwrites the matching in-memory entry
        // field by field, keeping the same object in the photo list. Records of image type 8 are
        // skipped. Records with no match are appended.
        if (serviceBean == null) {
            ToastUtil.show(this, "无法获取工单内容！请返回参数工单列表后重新进入！");
            finish();
        }
        List<IPhotoInfo> dbLstPhoto = IPhotoInfo.allByMainGuid(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
        for (IPhotoInfo photoInfo : dbLstPhoto) {
            if (photoInfo.getImageType() != 8) {
                boolean finded = false;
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
                if (!finded)
                    photo.add(photoInfo);
            }
        }
    }


    /**
     * 本地相对路径的图片，把完整的本地路径设置给查看按钮
     */
    private void checkHistoryPhotoPath(int imageType, String currentphotoPath) {
        // Names starting with "http" are already remote. A relative name is joined to the order
        // photo directory so the view button can open the file; empty names are skipped.
        if (!StringUtil.isNullOrEmpty(currentphotoPath) && !currentphotoPath.startsWith("http")) {
            File file = new File(getApp().getOrderPhotoDir(), currentphotoPath);
            getTpv(InstallPhotoEnum.getEnum(imageType)).setViewButtonTag(file.getPath());
        }
    }


    private void checkDebugStatus(String statusText) {
        // Only the two exact abnormal and not-yet strings select radios 2 and 3. Any other text,
        // including an empty one, selects radio 1.
        if (statusText.equals(getString(R.string.debug_abnormality))) {
            ((RadioButton) findViewById(R.id.radioDebug2)).setChecked(true);
        } else if (statusText.equals(getString(R.string.debug_not_yet))) {
            ((RadioButton) findViewById(R.id.radioDebug3)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.radioDebug1)).setChecked(true);
        }
    }


    /**
     * 弹出是否在线支付dialog.  在线支付成功后再展示微信评价
     */
    private void showPayDialog() {
        // Paying opens PayMoneyActivity with the real cost, and only a RESULT_OK return continues
        // to showWechatPhoto. Cancelling goes straight to the evaluation step.
        new MyAlertDialog.Builder(this).setMessage("是否立即进行在线支付？")
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ProcessingActivity.this, PayMoneyActivity.class);
                        intent.putExtra("docGuid", serviceBean.getDocGuid());
                        intent.putExtra("payMoney", serviceBean.getRealCost());
                        intent.putExtra("orderType", OrderTypeEnum.Install.getValue());
                        startActivityAnimate(intent, REQUESTCODE_PAY_MONEY);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showWechatPhoto();
                    }
                }).create().show();
    }

    /**
     * With no evaluation URL a code dialog is shown, and its button moves on to activation.
     * Otherwise a web view opens; on its return onActivityResulted disables both buttons and moves
     * on to activation whatever the result code.
     */
    private void showWechatPhoto() {
        if (StringUtil.isNullOrEmpty(serviceBean.getEvaluateUrl())) {
            new WechatCodeDialog(this, serviceBean.getLogoType()) {
                @Override
                public void onBtnClicked() {
                    showActiveAlert();
                }
            }.show();
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", serviceBean.getEvaluateUrl());
            intent.putExtra("title", "微信评价");
            startActivityAnimate(intent, REQUESTCODE_WECHAT_EVALUATE);
        }
    }

    /**
     * 需要激活时弹出激活方式选择，无论激活与否最后都要退出界面
     */
    private void showActiveAlert() {
        // Activation type 3 offers both Bluetooth and hotspot, type 1 only Bluetooth and type 2
        // only hotspot, and cancelling any of them closes the screen. With activation on and any
        // other type, nothing is shown and the screen stays open. With activation off, the screen
        // closes at once.
        if (serviceBean.isActivation()) {
            if (serviceBean.getActivationType() == 3) {

                final String[] items = {"蓝牙激活", "热点激活"};
                AlertDialog.Builder imgDialog = new AlertDialog.Builder(this);
                imgDialog.setTitle("如果需要激活产品？请选择激活方式");
                imgDialog.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                showBluetoothActivate();
                                break;
                            case 1:
                                showHotSpotActivate();
                                break;
                        }
                        dialogInterface.dismiss();
                    }
                });
                imgDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finishAnimate();
                    }
                });
                AlertDialog imgDialogone = imgDialog.create();
                imgDialogone.show();
            } else if (serviceBean.getActivationType() == 1) {
                MyAlertDialog.Builder alertBuilder = new MyAlertDialog.Builder(this);
                alertBuilder.setTitle("提示");
                alertBuilder.setMessage("是否需要激活产品？");
                alertBuilder.setPositiveButton("激活产品", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showBluetoothActivate();
                    }
                });
                alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finishAnimate();
                    }
                });
                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();
            } else if (serviceBean.getActivationType() == 2) {
                MyAlertDialog.Builder alertBuilder = new MyAlertDialog.Builder(this);
                alertBuilder.setTitle("提示");
                alertBuilder.setMessage("是否需要激活产品？");
                alertBuilder.setPositiveButton("激活产品", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showHotSpotActivate();
                    }
                });
                alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finishAnimate();
                    }
                });
                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();
            }
        } else {
            finishAnimate();
        }
    }

    /**
     * Both activation helpers start the activation screen with the order number, barcode and
     * install order type, then close this screen.
     */
    private void showBluetoothActivate() {
        Intent intent = new Intent(this, BluetoothActivity.class);
        intent.putExtra("ActivateOperationType", ActivateOperationType.Activate.getValue());
        intent.putExtra("DocNo", serviceBean.getDocNo());
        intent.putExtra("BarCode", serviceBean.getBarCode());
        intent.putExtra("OrderType", OrderTypeEnum.Install.getValue());
        startActivity(intent);
        finishAnimate();
    }

    private void showHotSpotActivate() {
        Intent intent = new Intent(this, HotspotActivity.class);
        intent.putExtra("ActivateOperationType", ActivateOperationType.Activate.getValue());
        intent.putExtra("DocNo", serviceBean.getDocNo());
        intent.putExtra("BarCode", serviceBean.getBarCode());
        intent.putExtra("OrderType", OrderTypeEnum.Install.getValue());
        startActivity(intent);
        finishAnimate();
    }

    private void showMaterials() {
        // Rebuilds one row per part and shows the parts total using the same price × quantity sum
        // as getPartTotalCost. With no parts the title and total rows are hidden. The order totals
        // are recalculated in both cases.
        linearMaterials.removeAllViews();
        if (usedParts != null && usedParts.size() > 0) {
            linearMaterialsTitle.setVisibility(View.VISIBLE);
            linearTotalMaterials.setVisibility(View.VISIBLE);
            float totalCost = 0f;
            for (IUsedPartInfo usedPartInfo : usedParts) {
                View view = getLayoutInflater().inflate(R.layout.item_materials, null, false);
                TextView txtCode = (TextView) view.findViewById(R.id.tv_materialNum);
                TextView txtName = (TextView) view.findViewById(R.id.tv_materialName);
                TextView txtPrice = (TextView) view.findViewById(R.id.tv_materialPrice);
                TextView txtNum = (TextView) view.findViewById(R.id.tv_materialCount);
                txtCode.setText(usedPartInfo.getPartNum());
                txtName.setText(usedPartInfo.getPartName());
                txtPrice.setText(String.valueOf(usedPartInfo.getPrice()));
                txtNum.setText(String.valueOf(usedPartInfo.getQTY()));
                linearMaterials.addView(view);
                totalCost += usedPartInfo.getPrice() * usedPartInfo.getQTY();
            }
            txtMaterialsTotalCost.setText(String.format(Locale.getDefault(), "%.2f", totalCost));
        } else {
            linearMaterialsTitle.setVisibility(View.GONE);
            linearTotalMaterials.setVisibility(View.GONE);
        }
        calculateTotalPrice();//计算总价
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // The evaluation return is handled before anything else, so it never reaches the photo or
        // RESULT_OK handling below.
        if (requestCode == REQUESTCODE_WECHAT_EVALUATE) {
            getBtnSave().setEnabled(false);
            getBtnSubmit().setEnabled(false);
            showActiveAlert();
        } else {
            // Photo results are passed to the view whatever the result code. Only when the view
            // reports that the file exists is the photo record updated.
            switch (InstallPhotoEnum.getEnum(requestCode)) {
                case OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT:
                case IMAGE_TYPE_IDENTIFY_BUY:
                case IMAGE_TYPE_PRODUCT_PROFILE:
                case IMAGE_TYPE_INSTALL_TRACK:
                    TakePhotoView photoView = getTpv(InstallPhotoEnum.getEnum(requestCode));
                    boolean isFileExists = photoView.onActivityResult_2(requestCode, resultCode, data);
                    //若有文件则记录拍照信息
                    if (isFileExists) {
                        takePhotoCallBack(requestCode);
                    }
                    break;
            }
            if (resultCode == RESULT_OK) {

                switch (requestCode) {
                    case REQUESTCODE_ADD_MATERIALS:
                        // The list is cleared and refilled in place rather than replaced, so
                        // references already passed out keep seeing the current parts.
                        usedParts.clear();
                        List<IUsedPartInfo> tmpUsedParts = data.getParcelableArrayListExtra("UsedParts");
                        usedParts.addAll(tmpUsedParts);
                        showMaterials();
                        break;
                    case REQUESTCODE_PAY_MONEY:
                        showWechatPhoto();
                        break;
                    case SCAN_MAC:
                        // A successful scan with no data reopens the scanner under the same code;
                        // otherwise the "BarCode" extra fills the matching field.
                        if (data == null) {
                            Intent intent = new Intent(ProcessingActivity.this, ScanCodeManager.getScanCodeClazz());
                            startActivityAnimate(intent, SCAN_MAC);
                        } else {
                            Bundle bundle = data.getExtras();
                            ((TextView) findViewById(R.id.edit_mac_code)).setText(bundle.getString("BarCode"));
                        }
                        break;
                    case SCAN_MAC2:
                        if (data == null) {
                            Intent intent = new Intent(ProcessingActivity.this, ScanCodeManager.getScanCodeClazz());
                            startActivityAnimate(intent, SCAN_MAC2);
                        } else {
                            Bundle bundle = data.getExtras();
                            ((TextView) findViewById(R.id.edit_mac_code2)).setText(bundle.getString("BarCode"));
                        }
                        break;
                    case REQUESTCODE_ADD_SERVICE://增值服务
                        if (data != null) {

                            // The returned list replaces the current one, and an empty return
                            // clears all extra services before the section is redrawn.
                            List<AddServiceBean> response = (List<AddServiceBean>) data.getSerializableExtra("addServices");
                            addServiceBeans.clear();
                            if (response.size() > 0) {
                                addServiceBeans.addAll(response);
                            }
                            showAddServices();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Finds the record for this image type or creates one tied to the order, then marks it
     * modified and dirty so onPause and submitData persist it and a checked submit uploads it. The
     * title has its full-width colon removed. Coordinates come from the stored device location
     * when one exists. Offline, the order itself is flagged as modified in the database.
     */
    private void takePhotoCallBack(int imageType) {
        IPhotoInfo photoBean = findPhotoByImageType(imageType);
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
        photoBean.setDirty(true);
        photoBean.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
        photoBean.setPhoto(getTpv(InstallPhotoEnum.getEnum(imageType)).getPhotoName());
        photoBean.setTitle(getTpv(InstallPhotoEnum.getEnum(imageType)).getTitle().replace("：", ""));
        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation != null) {
            photoBean.setLongitude(appLocation.getLongitude());
            photoBean.setLatitude(appLocation.getLatitude());
        }


        if (!XMLUtils.isOnlineMode(this)) {
            serviceBean.setOperationType("已修改");
            serviceBean.setIsModify(true);
            getApp().getBusinessDb().update(serviceBean);
        }
    }

    /**
     * Returns the first record with the given image type, or null when there is none.
     */
    protected IPhotoInfo findPhotoByImageType(int imageType) {
        for (IPhotoInfo info : photo) {
            if (info.getImageType() == imageType)
                return info;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btnAddZZFWF:
                addServices();
                break;
            case R.id.btnAddMaterials:
                addMaterials();
                break;
            case R.id.btnBuyDate:
                chooseBuyDate();
                break;
            case R.id.btnSave:
                submitData(false);
                break;
            case R.id.btnSubmit:
                submit();
                break;
            case R.id.txt_loc_map://定位地图显示
                Intent i_location = new Intent(this, OrderMapActivity.class);
                startActivity(i_location);
                break;
        }
    }

    /**
     * 【增值服务】
     */
    private void addServices() {
        // Sends the current extra services together with the product and order ids. The edited
        // list returns under REQUESTCODE_ADD_SERVICE.
        Bundle bundle = new Bundle();
        bundle.putSerializable("addServices", addServiceBeans);
        bundle.putString("productGuid", this.serviceBean.getProductGuid());
        bundle.putString("docGuid", this.serviceBean.getDocGuid());
        Intent intent = new Intent(this, AddServiceActivity.class);
        intent.putExtras(bundle);

        startActivityAnimate(intent, REQUESTCODE_ADD_SERVICE); //附加服务
    }

    public void chooseBuyDate() {
        new DateTimePickerDialog.Builder(this).setTitle("选择购买日期").addDate().addCallBack(new DateTimePickerDialog.SelectedCallBack() {
            @Override
            public void onResult(int requestCode, CalendarResult result, String label, String code) {
                if (result == null) {
                    ToastUtil.show(ProcessingActivity.this, "设置日期异常");
                } else {
                    // Month and day are zero-padded, so month 5 and day 7 become 05 and 07.
                    String date = String.format("%d-%02d-%02d", result.getYear(), result.getMonth(), result.getDay());
                    MyLog.i(ProcessingActivity.this, "SelectedCallBack onResult date:" + date);
                    editTextBuyDate.setText(date);
                }
            }
        }).create().show();
    }

    public void addMaterials() {
        // The current parts list goes out; the edited list returns under REQUESTCODE_ADD_MATERIALS
        // and replaces the contents of usedParts.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("UsedParts", usedParts);
        bundle.putString("ProductGuid", serviceBean.getProductGuid());
        bundle.putInt("OrderType", OrderTypeEnum.Install.getValue());
        bundle.putString("docGuid", serviceBean.getDocGuid());
        bundle.putString("orderID", orderId);
        Intent intent = new Intent(this, MaterialsActivity.class);
        intent.putExtras(bundle);
        startActivityAnimate(intent, REQUESTCODE_ADD_MATERIALS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics calls in onResume and onPause are paired, so that each visible period is
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        for (IPhotoInfo photoBean : photo) {
            if (photoBean.isDirty()) {
                if (photoBean.getSystemID() == 0) {
                    getApp().getBusinessDb().save(photoBean);
                    IPhotoInfo newPhoto = IPhotoInfo.single(getApp().getBusinessDb(), photoBean.getMainGuid(), photoBean.getImageType(), getApp().getUserInfo().getUserId());
                    photoBean.setSystemID(newPhoto.getSystemID());
                } else {
                    getApp().getBusinessDb().update(photoBean);
                }
            }
        }
    }

    private boolean getNeedFillEditLabel() {
        // Warranty radio 1 or 2 differs from its system counterpart. Example: system 1 with chosen
        // 2 gives false XOR true, which is true, so a modify note is required.
        return (rb_protect1.isChecked() ^ rb_sysProtect1.isChecked()) || (rb_protect2.isChecked() ^ rb_sysProtect2.isChecked());
    }

    /**
     * 提交完工单，先在本地验证，通过验证再向server提交需要验证的信息
     */
    public void submit() {
        // Checks run in a fixed order and stop at the first failure with a toast: photos, buy
        // date, buy price, install site, product usage, modify note, real amount, then buy date
        // not after today. Only then is the work handed to submitData(true).
        boolean passCheckPhoto = getCheckPhotoResult();
        if (passCheckPhoto) {
            if (StringUtil.isNullOrEmpty(editTextBuyDate.getText().toString())) {
                ToastUtil.show(this, "请选择购机日期");
            } else if (StringUtil.isNullOrEmpty(editTextPrice.getText().toString())) {
                ToastUtil.show(this, "请填写购买价格");
            } else {
                try {
                    Float.parseFloat(editTextPrice.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.show(this, "请填写正确的购买价格");
                    return;
                }

                // The install site is required only when getIsBarCode is 1; choosing the
                // placeholder counts as missing.
                if (serviceBean.getIsBarCode() == 1 && (getCurrentInstallSite() == null || TextUtils.isEmpty(getCurrentInstallSite().getItemName()))) {
                    ToastUtil.show(this, "请选择安装地点");
                } else if (serviceBean.getSakuraProductUsageType() == 1 && (getCurrentProductUsage() == null || TextUtils.isEmpty(getCurrentProductUsage().getText()))) {
                    ToastUtil.show(this, "请选择产品用途");
                } else if (getNeedFillEditLabel() && StringUtil.isNullOrEmpty(ed_modifyLabel.getText().toString())) {
                    ToastUtil.show(this, "请填写修改说明");
                } else if (StringUtil.isNullOrEmpty(ed_realAmount.getText().toString())) {
                    ToastUtil.show(this, "请填写实收金额");
                } else {
                    try {
                        Float.parseFloat(ed_realAmount.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        ToastUtil.show(this, "请填写正确的实收金额");
                        return;
                    }

                    if (!buyDateBeforeFinishDate()) {
                        ToastUtil.show(this, "购买日期不能晚于完工日期");
                    } else {
                        // With no parts, a confirmation offers to submit without materials. The
                        // option to add materials is offered only when the product was verified
                        // online.
                        if (usedParts.size() == 0) {
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this)
                                    .setMessage("您还没有添加安装物料，是否决定不添加物料?")
                                    .setPositiveButton("不添加物料", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            submitData(true);
                                        }
                                    });
                            if (isNetwordOk) {
                                builder.setNegativeButton("添加物料", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        addMaterials();
                                    }
                                });
                            }
                            builder.setTitle("提示")
                                    .create().show();
                        } else {
                            submitData(true);
                        }
                    }
                }
            }
        }
    }


    /**
     * The base answer is false, so submit goes no further than this gate unless a subclass
     * overrides it.
     */
    protected boolean getCheckPhotoResult() {
        return false;
    }


    /**
     * The buy date passes when its timestamp is equal to or earlier than the current time.
     */
    private boolean buyDateBeforeFinishDate() {
        long timeStamp = System.currentTimeMillis();
        long buyDateTimeStamp = getDateTimeStamp(editTextBuyDate.getText().toString());
        return buyDateTimeStamp - timeStamp <= 0L;
    }

    private long getDateTimeStamp(String netDate) {
        String dateString = StringUtil.formatDate(netDate, "yyyy-MM-dd");
        return StringUtil.getTimeStampByStringDate(dateString);
    }

    /**
     * Sends the coordinates chosen by hasPosition. On success the returned fee and miles are
     * stored, the totals are recalculated and the server message is shown. On failure both values
     * are zeroed and an error is shown.
     */
    private void checkRemote() {

        showProgressDialog("正在计算远程费...");
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("OrderFinish");
        request.setActionName("GetRemotePrice");
        request.setApiVersion("1.0");
        request.put("orderType", OrderTypeEnum.Install.getValue());
        request.put("docGuid", serviceBean.getDocGuid());
        request.put("Longitude", longitude);
        request.put("Latitude", latitude);
        MyHttpUtils.getInstance().checkRemote(this, request, new ResponseModelListener() {
            @Override
            public void onProgress(long written, long total) {
                super.onProgress(written, total);
                // Progress is only set when the total size is known, to avoid dividing by zero.
                if (progressDialog != null && total > 0) {
                    progressDialog.setProgress((int) ((double) written / total * 100));
                }
            }

            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                try {
                    RemoteMilesBean bean = (RemoteMilesBean) model;
                    remotePrice = bean.getRemotePrice();
                    mRemoteMiles = bean.getRemoteMiles();
                    calculateTotalPrice();
                    new MyAlertDialog.Builder(ProcessingActivity.this)
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
                } catch (Exception e) {
                    onPostFailure(-1, null);
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                remotePrice = 0;
                mRemoteMiles = 0;
                ToastUtil.showError(ProcessingActivity.this, returnCode, errorMessage, "计算远程费出错");
            }
        });
    }

    private TextView getTv_totalPrice() {
        if (tv_totalPrice == null) {
            tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        }
        return tv_totalPrice;
    }


    private void showRemotePrice() {
        // The label changes only when there is a fee and "has remote fee" is checked. It shows the
        // fee with two decimals, a line break, then whether the user or the dispatching party
        // pays, using the same payer rule as the cost split.
        if (remotePrice != 0) {
            if (isRadioRemote1Checked()) {
                String remotePaymentText;
                if (serviceBean.getIsPeriod() == 1) {
                    switch (serviceBean.getRemotePaymentType()) {
                        case 2:
                            remotePaymentText = "（向用户收取）";
                            break;
                        default:
                            remotePaymentText = "（向派单方收取）";
                            break;
                    }
                } else {
                    remotePaymentText = "（向用户收取）";
                }
                txtRemote.setText(String.format(Locale.getDefault(), "远程费：%.2f%n", remotePrice) + remotePaymentText);
            }
        }
    }

    /**
     * Counts how many commit or check listeners have been created. Once three or more exist, a
     * failure also moves on to the activation prompt.
     */
    private int submitTime = 0;//尝试向server提交完工的次数

    /**
     * 向server提交数据
     */
    private void submitData(final boolean isSubmit) {
        // Copies every form field into serviceBean and appBean, then either sends them to the
        // server or writes them to the database. Bad numbers or a wrong end code stop it with a
        // toast before anything is changed. If photo compression is still running, nothing is sent
        // or saved.
        checkDebugGroupChecked();

        float buyPrice = 0;
        if (editTextPrice.getText().toString().trim().length() > 0) {
            try {
                // parseFloat is called first so that a malformed value fails inside the try and
                // returns before valueOf.
                Float.parseFloat(editTextPrice.getText().toString().trim());
                buyPrice = Float.valueOf(editTextPrice.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtil.show(this, "请填写正确的购买价格");
                return;
            }

        }
        //实收金额
        float realCost = 0;
        if (ed_realAmount.getText().toString().trim().length() > 0) {
            try {
                Float.parseFloat(ed_realAmount.getText().toString().trim());
                realCost = Float.valueOf(ed_realAmount.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtil.show(this, "请填写正确的实收金额");
                return;
            }

        }

        //判断输入的完工码是否正确
        if (serviceBean.getNeedEndCode() == 1) {
            // The typed code must equal serviceBean.getEndCode() after trimming; an empty field is
            // rejected as well.
            if (ed_endCode == null || ed_endCode.getText().toString().trim().isEmpty() || !ed_endCode.getText().toString().trim().equals(serviceBean.getEndCode())) {
                ToastUtil.show(this, "请填写正确的完工码");
                return;
            }

            serviceBean.setInputEndCode(ed_endCode.getText().toString().trim());
        }
        // These locals hold the stored device location and go into serviceBean. They are not the
        // photo coordinates kept in the fields for checkRemote.
        double latitude = 0.0, longitude = 0.0;
        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation != null) {
            longitude = appLocation.getLongitude();
            latitude = appLocation.getLatitude();
        }
        // Warranty radio 1 stores isPeriod 1 and radio 2 stores 2. With neither checked the
        // existing value is kept.
        switch (getRadioGroupProtect().getCheckedRadioButtonId()) {
            case R.id.rb_protect1:
                serviceBean.setIsPeriod(1);
                break;
            case R.id.rb_protect2:
                serviceBean.setIsPeriod(2);
                break;
            default:
                break;
        }

        //二次上门
        if (XMLUtils.isOnlineMode(this)) {
            if (rb_needSecondOnSite.isChecked())
                serviceBean.setServeCost2(serviceBean.getServeCost2());
            else serviceBean.setServeCost2(0);
        } else {
            if (rb_needSecondOnSite.isChecked())
                serviceBean.setServeCost2(serviceBean.getServeCost2());
            else serviceBean.setServeCost2(0);
        }
        // A placeholder pick leaves current* null, so the value already on the order is kept
        // instead of being cleared.
        if (getCurrentInstallSite() != null)
            serviceBean.setInstallationSite(getCurrentInstallSite().getItemName());//设置安装地点

        if (getCurrentProductUsage() != null)
            serviceBean.setProductUsage(getCurrentProductUsage().getText());//设置产品用途

        if (getCurrentOldMachineBrand() != null)
            appBean.setOldMachineBrand(getCurrentOldMachineBrand().getItemName());

        if (getCurrentHousesType() != null)
            appBean.setHousesType(getCurrentHousesType().getItemName());

        serviceBean.setLongitude(longitude);
        serviceBean.setLatitude(latitude);
        serviceBean.setBuyPrice(buyPrice);
        serviceBean.setShop(editTextMarket.getText().toString());
        serviceBean.setRealCost(realCost);//实收金额
        // An empty buy date is stored as a fixed placeholder date string.
        serviceBean.setBuyDate(editTextBuyDate.getText().toString().trim().length() == 0 ? "1900-01-01" : editTextBuyDate.getText().toString());
        serviceBean.setRemark2(editTextFinishMemo.getText().toString().trim());
        serviceBean.setRemoteMiles(mRemoteMiles);//远程费里程数
        serviceBean.setPeriodRemark(ed_modifyLabel.getText().toString().trim());//修改说明
        appBean.setDebugRemark(editTextDebugMemo.getText().toString().trim());
        appBean.setFeekBack(editTextFeedBack.getText().toString().trim());
        appBean.setMaterialsRemark(editTextMaterialsMemo.getText().toString().trim());
        if (this.serviceBean.isMacCode()) {
            serviceBean.setMacCode(this.editMacCode.getText().toString());
            serviceBean.setMacCode2(this.editMacCode2.getText().toString());
        }
        // Ties every photo and part to this order and user before serialization or local saving.
        for (IPhotoInfo bean : photo) {
            bean.setMainGuid(serviceBean.getDocGuid());
            bean.setConsumerGuid(serviceBean.getConsumerGuid());
            bean.setDocNo(serviceBean.getDocNo());
            bean.setMainID(serviceBean.getID());
            bean.setUserId(getApp().getUserInfo().getUserId());
        }
        for (IUsedPartInfo bean : usedParts) {
            bean.setMainGuid(serviceBean.getDocGuid());
            bean.setUserId(getApp().getUserInfo().getUserId());
        }
        if (PhotoUtils.isCompressTaskAllFinished(this)) {
            if (XMLUtils.isOnlineMode(this)) {
                if (isSubmit) {
                    showProgressDialog("提交完工中...");
                } else {
                    showProgressDialog("保存中...");
                }
                progressDialog.setProgress(0);
                RequestUrl request = new RequestUrl(this);
                request.setHttps(false);
                request.setControlName("OrderFinish");
                request.setActionName("FinishInstallOrder2");
                request.setApiVersion("1.0");
                request.put("orderType", OrderTypeEnum.Install.getValue());
                request.put("docGuid", serviceBean.getDocGuid());
                // isSubmit sends 1 for submit and 2 for save. isCheck is 1 only for a submit that
                // has not been checked yet: save gives 0, the first submit gives 1, and a submit
                // after the check gives 0.
                request.put("isSubmit", isSubmit ? 1 : 2);
                request.put("isCheck", isSubmit ? isSummitChecked ? 0 : 1 : 0);
                Gson gson = new Gson();
                String jsonServiceBean = gson.toJson(serviceBean);
                String jsonAppBean = gson.toJson(appBean);
                String jsonUsedParts = gson.toJson(usedParts);
                String jsonPhoto = gson.toJson(photo);
                String jsonPhotoSetting = gson.toJson(photoSettingBean);
                String jsonAddService = gson.toJson(addServiceBeans);
                MyRequestBody requestBody = new MyRequestBody();
                //只有提交完工并且经过检测，才上传图片附件
                if (isSubmit && isSummitChecked) {
                    for (IPhotoInfo bean : photo) {
                        if (bean.isDirty()) {
                            File path = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
                            requestBody.addImageFile(String.valueOf(bean.getImageType()), path);
                        }
                    }
                }
                requestBody.add("ServiceBean", jsonServiceBean);
                requestBody.add("AppBean", jsonAppBean);
                requestBody.add("UsedParts", jsonUsedParts);
                requestBody.add("PhotoBean", jsonPhoto);
                requestBody.add("PhotoSetting", jsonPhotoSetting);
                requestBody.add("AddService", jsonAddService);

                // A save and a checked submit go to the commit endpoint. An unchecked submit goes
                // to the check endpoint, whose listener may call submitData(true) again.
                if (!isSubmit) {
                    MyHttpUtils.getInstance().commitInstallOrderOnline(this, request, requestBody.getBody(), getCommitListener(isSubmit));
                } else if (isSummitChecked) {
                    MyHttpUtils.getInstance().commitInstallOrderOnline(this, request, requestBody.getBody(), getCommitListener(isSubmit));
                } else {
                    MyHttpUtils.getInstance().checkInstallOrderOnline(this, request, requestBody.getBody(), getCheckDataListener(isSubmit));
                }
            } else {
                // Offline, a submit marks the order as submitted with status 5 and the current
                // server date. A save marks it as modified with a placeholder server date. Both
                // flag the order for later sync.
                if (isSubmit) {
                    serviceBean.setOperationType("已提交完工");
                    serviceBean.setStatus(5);
                    serviceBean.setServerDate(DateUtils.getCurrentTimestamp());
                } else {
                    serviceBean.setOperationType("已修改");
                    serviceBean.setServerDate("1900-01-01");
                }
                serviceBean.setIsModify(true);
                getApp().getBusinessDb().update(serviceBean);
                // appBean is inserted when no row exists for this order and user, then read back
                // to store the generated SystemID. Otherwise the existing row is updated.
                if (IAppBean.single(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId()) == null) {
                    appBean.setIsModify(true);
                    getApp().getBusinessDb().save(appBean);
                    IAppBean newAppBean = IAppBean.single(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
                    appBean.setSystemID(newAppBean.getSystemID());
                } else {
                    appBean.setIsModify(true);
                    getApp().getBusinessDb().update(appBean);
                }
                // Dirty photos are inserted or updated like in onPause, then marked clean so they
                // are not written again.
                for (IPhotoInfo bean : photo) {
                    if (bean.isDirty()) {
                        if (bean.getSystemID() == 0) {
                            bean.setIsModify(true);
                            getApp().getBusinessDb().save(bean);
                            bean.setSystemID(IPhotoInfo.single(getApp().getBusinessDb(), serviceBean.getDocGuid(), bean.getImageType(), getApp().getUserInfo().getUserId()).getSystemID());
                        } else {
                            bean.setIsModify(true);
                            getApp().getBusinessDb().update(bean);
                        }
                        bean.setDirty(false);
                    }
                }
                // Deleting the order's parts before re-inserting the current list makes the stored
                // set match the screen exactly, including removals.
                IUsedPartInfo.deleteByMainGuid(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
                for (IUsedPartInfo bean : usedParts) {
                    bean.setIsModify(true);
                    bean.setUserId(getApp().getUserInfo().getUserId());
                    getApp().getBusinessDb().save(bean);
                }

                String msg = "保存成功";
                if (isSubmit) {
                    msg = "提交成功!";
                }

                // After a submit both buttons are disabled and the dialog's OK closes the screen.
                // When getIsSubmit is 1 the dialog also tells the user a paper order is required.
                // A save shows a plain message and stays open.
                if (isSubmit) {
                    if (serviceBean.getIsSubmit() == 1) {
                        new MyAlertDialog.Builder(this)
                                .setMessage("完工成功,该品牌需要提交纸质工单!")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAnimate();
                                    }
                                })
                                .setCancelable(false)
                                .create().show();
                    } else {
                        new MyAlertDialog.Builder(this)
                                .setMessage(msg)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAnimate();
                                    }
                                })
                                .setCancelable(false)
                                .create().show();
                    }
                    getBtnSave().setEnabled(false);
                    getBtnSubmit().setEnabled(false);
                } else {
                    new MyAlertDialog.Builder(this)
                            .setMessage(msg)
                            .setPositiveButton("是", null)
                            .setTitle("提示")
                            .create().show();
                }
                // Type 1 tells the caller the order was submitted and 0 that it was only saved.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("Type", isSubmit ? 1 : 0);
                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), usedParts);
                bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);

                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
        }
    }

    /**
     * 提交完工或保存的结果处理
     */
    private ResponseModelListener getCommitListener(final boolean isSubmit) {
        // Counts each request at the moment its listener is created. The failure handler compares
        // this count against 3.
        submitTime++;
        return new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                try {
                    if (isSubmit) {
                        InstallFinishResultBean resultBean = (InstallFinishResultBean) model;
                        serviceBean.setActivation(resultBean.isActivation());
                        serviceBean.setActivationType(resultBean.getActivationType());
                        boolean useShowPay = false;
                        // The payment prompt comes only for online-pay orders that are not yet
                        // paid and have a real cost above 0. Otherwise the flow goes straight to
                        // evaluation and activation.
                        if (serviceBean.isOnlinePay() && !serviceBean.isPaySuccess() && serviceBean.getRealCost() > 0) useShowPay = true;
                        final boolean finalUseShowPay = useShowPay;
                        if (serviceBean.getIsSubmit() == 1) {
                            new MyAlertDialog.Builder(ProcessingActivity.this)
                                    .setMessage("完工成功,该品牌需要提交纸质工单!")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (finalUseShowPay) {
                                                showPayDialog();
                                            } else {
                                                showWechatPhoto();
                                            }
                                        }
                                    })
                                    .setCancelable(false)
                                    .create().show();
                        } else {
                            if (finalUseShowPay) {
                                showPayDialog();
                            } else {
                                showWechatPhoto();
                            }
                        }

                        getBtnSave().setEnabled(false);
                        getBtnSubmit().setEnabled(false);
                        // For each file the server returns, the dirty photo with the same
                        // image-type key has its local file deleted, takes the server folder, name
                        // and full path, is marked clean, has its database row removed, and has
                        // its view renamed.
                        List<RegisterFileBean> listData = resultBean.getListFilePath();
                        for (RegisterFileBean fileBean : listData) {
                            for (IPhotoInfo bean : photo) {
                                if (fileBean.getKey().equals(String.valueOf(bean.getImageType())) && bean.isDirty()) {
                                    File file = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
                                    if (file.exists()) file.delete();
                                    bean.setDirty(false);
                                    bean.setDocPath(fileBean.getFolderName().replace("\\", "/"));
                                    bean.setPhoto(fileBean.getFileName());
                                    bean.setFullPath(fileBean.getFullPath());
                                    getApp().getBusinessDb().delete(bean);
                                    if (getTpv(InstallPhotoEnum.getEnum(bean.getImageType())) != null) {
                                        getTpv(InstallPhotoEnum.getEnum(bean.getImageType())).setPhotoName(fileBean.getFileName());
                                    }
                                }
                            }
                        }
                    } else {
                        new MyAlertDialog.Builder(ProcessingActivity.this)
                                .setMessage(message)
                                .setPositiveButton("是", null)
                                .setTitle("提示")
                                .create().show();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Type", isSubmit ? 1 : 0);
                    bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                    bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), usedParts);
                    bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                    bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    onPostFailure(-1, null);
                }
            }

            @Override
            public void onProgress(long written, long total) {
                super.onProgress(written, total);
                // Progress is only set when the total size is known, to avoid dividing by zero.
                if (total > 0) {
                    double percentage = ((double) written / (double) total) * 100;
                    int value = (int) percentage;
                    progressDialog.setProgress(value);
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                // After three or more attempts a failure also moves on to the activation prompt,
                // besides showing the error.
                if (submitTime >= 3) showActiveAlert();
                if (isSubmit) {
                    ToastUtil.showError(ProcessingActivity.this, returnCode, errorMessage, "提交完工出错");
                } else {
                    ToastUtil.showError(ProcessingActivity.this, returnCode, errorMessage, "保存出错");
                }
            }
        };
    }

    /**
     * 提交前由服务器检测完工参数的结果处理
     */
    private ResponseModelListener getCheckDataListener(final boolean isSubmit) {
        // Uses the response overload that carries a return code. NeedCheck copies the server's
        // corrected warranty and pricing into serviceBean, recalculates and shows the message, and
        // marks the order checked so the next submit commits. CheckPass marks it checked and
        // commits straight away through submitData(true).
        submitTime++;
        return new ResponseModelListener() {
            @Override
            public void onPostResponse(int returnCode, Object model, String message, boolean isBackgroundSucceed) {
                try {
                    if (returnCode == ReturnCodeEnum.NeedCheck.getValue()) {
                        CommitInstallOrder confirmInstallOrder = (CommitInstallOrder) model;
                        serviceBean.setIsPeriod(confirmInstallOrder.getIsPeriod());// 0:跟随系统 1：有保 2：过保
                        serviceBean.setSysIsPeriod(confirmInstallOrder.getSysIsPeriod());//设置系统档案信息
                        serviceBean.setServiceTypeGuid(confirmInstallOrder.getServiceTypeGuid());
                        serviceBean.setServiceTypeName(confirmInstallOrder.getServiceTypeName());
                        serviceBean.setServeCost(confirmInstallOrder.getServeCost());
                        serviceBean.setBasic_Price(confirmInstallOrder.getBasic_Price());
                        serviceBean.setProductGuid(confirmInstallOrder.getProductGuid());//产品唯一编码guid
                        serviceBean.setProduct(confirmInstallOrder.getProduct());//产品唯一编码
                        serviceBean.setInsurancePrice(confirmInstallOrder.getInsurancePrice());//保保险金额
                        calculateTotalPrice();
                        hideProgressDialog();
                        new MyAlertDialog.Builder(ProcessingActivity.this)
                                .setTitle("完工提示")
                                .setMessage(message)
                                .setPositiveButton("确定", null)
                                .setCancelable(false)
                                .create()
                                .show();
                        isSummitChecked = true;
                    } else if (returnCode == ReturnCodeEnum.CheckPass.getValue()) {
                        isSummitChecked = true;
                        submitData(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onPostFailure(-1, null);
                }
            }

            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
            }

            @Override
            public void onProgress(long written, long total) {
                super.onProgress(written, total);
                // Progress is only set when the total size is known, to avoid dividing by zero.
                if (total > 0) {
                    double percentage = ((double) written / (double) total) * 100;
                    int value = (int) percentage;
                    progressDialog.setProgress(value);
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                // Same rule as the commit listener: three or more attempts lead to the activation
                // prompt as well as the error toast.
                if (submitTime >= 3) showActiveAlert();
                if (isSubmit) {
                    ToastUtil.showError(ProcessingActivity.this, returnCode, errorMessage, "提交完工出错");
                } else {
                    ToastUtil.showError(ProcessingActivity.this, returnCode, errorMessage, "保存出错");
                }
            }
        };
    }
}
