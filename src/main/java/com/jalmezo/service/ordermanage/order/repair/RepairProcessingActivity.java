/*
 * Drives the screen where a technician completes a repair order. It loads the order, photos, parts
 * and a price table from the launching Intent or from saved state, and lets the user set fee type,
 * remote fee, second visit, fault and appraisal. After each change it recomputes how the charge
 * splits between user and brand. Changing a fee radio asks the server for prices, and
 * calculateTotalPrice turns those prices and the part list into cost fields on serviceBean and fee
 * labels. Submission walks staged checks in submit and ends in submitData, which runs a server
 * check first and commits once isSummitChecked is set.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.OrderMapActivity;
import com.jalmezo.service.activity.orderfinish.MaterialsActivity;
import com.jalmezo.service.activity.share.WebViewActivity;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.enumerate.RepairPhotoEnum;
import com.jalmezo.service.enumerate.ReturnCodeEnum;
import com.jalmezo.service.model.AppraiseOption;
import com.jalmezo.service.model.ConkOutCauseInfo;
import com.jalmezo.service.model.PhenomenonInfo;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.model.orderfinish.ChangeProtectBean;
import com.jalmezo.service.model.orderfinish.MAppBean;
import com.jalmezo.service.model.orderfinish.MPartWarrantyReault;
import com.jalmezo.service.model.orderfinish.MPhotoInfo;
import com.jalmezo.service.model.orderfinish.MServiceBean;
import com.jalmezo.service.model.orderfinish.MUsedPartInfo;
import com.jalmezo.service.model.orderfinish.PartWarrantyBean;
import com.jalmezo.service.model.orderfinish.PhotoSettingBean;
import com.jalmezo.service.model.orderfinish.ProtectBean;
import com.jalmezo.service.model.orderfinish.RegisterFileBean;
import com.jalmezo.service.model.orderfinish.RemoteMilesBean;
import com.jalmezo.service.model.orderfinish.RepairConfirmBean;
import com.jalmezo.service.model.orderfinish.SecondSite;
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
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.dialog.WechatCodeDialog;
import com.jalmezo.service.widget.view.other.RepairMaterialLayout;
import com.jalmezo.service.widget.view.other.TakePhotoView;
import com.jalmezo.service.widget.view.progress.ProgressButton;
import com.jalmezo.service.widget.view.tabhost.MyTabHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 完工提交页面
 *
 */
public class RepairProcessingActivity extends MyTitleActivity implements
        RadioGroup.OnCheckedChangeListener, ProgressButton.onShowPhotoListener, AdapterView.OnItemSelectedListener {
    /**
     * Intent extra keys. The six price keys are read in onCreate from the launcher and again from
     * the materials screen's result. The three list keys carry the appraisal, fault-cause and
     * fault-phenomenon lists and also serve as saved-state keys. A missing price reads as 0 and a
     * missing IsDisplayPartApply as true.
     */
    public static final String P_BigPrice = "BigPrice";
    public static final String P_MiddlePrice = "MiddlePrice";
    public static final String P_SmallPrice = "SmallPrice";
    public static final String P_CheckPrice = "CheckPrice";
    public static final String P_SsjmPrice = "SsjmPrice";
    public static final String P_CallPrice = "CallPrice";
    public static final String P_Appraise = "Appraise";
    public static final String P_ConkOutCause = "ConkOutCause";
    public static final String P_ConkOutType = "ConkOutType";
    public static final String P_IsDisplayPartApply = "IsDisplayPartApply";

    /**
     * Request codes handled in onActivityResulted. The two barcode codes are forwarded to the
     * materials layout. Every code other than REQUESTCODE_WECHAT_EVALUATE is also passed to
     * RepairPhotoEnum.getEnum, and one that maps to the old-part type is handled as a photo
     * result.
     */
    public static final int REQUESTCODE_TAKE_BARCODE = 1;
    public static final int REQUESTCODE_TAKE_BARCODE_NEW = 16;
    private static final int REQUESTCODE_ADD_MATERIALS = 4;
    private static final int REQUESTCODE_PAY_MONEY = 5;
    protected static final int REQUESTCODE_ALL_PHOTO = 13;
    private static final int REQUESTCODE_WECHAT_EVALUATE = 14;
    protected static final int REQUESTCODE_MACHINE_CODE = 15;
    /**
     * 远程付费，品牌商付费标志
     */
    private static final int REMOTE_PAYMENTTYPE_BRAND = 1;
    /**
     * 远程付费，客户付费标志
     */
    private static final int REMOTE_PAYMENTTYPE_USER = 2;

    /**
     * Request code for the product-code scanner started from imb_takeBarCode_pro; on RESULT_OK its
     * BarCode extra is written into edit_product_code.
     */
    private static final int SCAN_MAC = 12;

    /**
     * Values of WARRANTY_TYPE, equal to the protect argument sent by searchServicePrice. 1 and 2
     * become isPeriod 1 (1 with isRepeat 1, 2 with isRepeat 0) and 3 becomes isPeriod 2.
     * WARRANTY_DEFAULT means no price query has succeeded since the parts last changed, which
     * makes calculateTotalPrice re-derive the fee radio instead of totalling.
     */
    private static final int WARRANTY_DEFAULT = -1;
    private static final int WARRANTY_PERIOD_THREE = 1;
    private static final int WARRANTY_PERIOD = 2;
    private static final int WARRANTY_NON = 3;

    /**
     * Tab indexes in the bottom tab host: 0 shows the completion form, 1 the part-application
     * fragment, which exists only when isDisplayPartApply is true.
     */
    private static final int TAB_POSITION_FINISHED = 0;
    private static final int TAB_POSITION_MATERIAL = 1;

    /**
     * Order being completed. Price, warranty, fault and recycling handlers write into it in place.
     * It is put in the saved Bundle, serialized with Gson when sending, and copied into the
     * activity result after price changes and after each send.
     */
    protected MServiceBean serviceBean;//服务单主要数据
    protected MAppBean appBean;//服务单次要数据
    /**
     * Order photos, merged with this order's rows from the local database. Dirty entries are
     * written to that database in onPause and uploaded as files on the final commit. hasPosition,
     * findPhotoByImageType, initCurrentPhotoParams, onPause and submitData loop over it directly,
     * so it must be non-null once onCreate has read it.
     */
    protected ArrayList<MPhotoInfo> photo;//上传的照片
    protected ArrayList<PhotoSettingBean> photoSettingBean;//照片配置
    /**
     * Coordinates filled by hasPosition and sent by checkRemote. hasPosition overwrites them for
     * each photo it inspects, so they end as the first usable position, or as the last inspected
     * photo's values when none qualifies.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Distance returned with the remote fee. It is reset to 0 when the no-remote-fee radio is
     * chosen or the request fails, kept across recreation, and copied to serviceBean in
     * submitData.
     */
    private float mRemoteMiles;//远程里程

    private EditText editTextFinishMemo = null;//完工备注
    private LinearLayout lLayout_secondOnSite = null;
    private LinearLayout lLayout_identity = null; //鉴定
    private TextView tv_secondOnSite = null;//二次上门标签
    private RadioGroup rg_secondOnSite = null;//二次上门组
    private RadioButton rb_needSecondOnSite = null;//需要二次上门
    private RadioButton rb_noneedSecondOnSite = null;//不需要二次上门
    private LinearLayout lLayout_endCode = null;
    private EditText ed_endCode = null;
    /**
     * Launcher's flag for network verification. When false, onCreate shows a notice dialog, the
     * add-materials button is disabled, and the empty-materials prompt at submit offers no add
     * option.
     */
    private boolean isNetwordOk = false;//是否联网
    private TextView txt_loc_map = null;

    /**
     * Spinner data, used directly as the adapters' backing lists. Each init method inserts one
     * header row at index 0, so a spinner position is also the list index. onCreate's restore
     * branch strips a saved header, so re-running the init methods leaves exactly one.
     */
    private ArrayList<PhenomenonInfo> conkOutType;
    private ArrayList<ConkOutCauseInfo> conkOutCause;
    private ArrayList<AppraiseOption> appraiseOptions;

    /**
     * 修改说明
     */
    @BindView(R.id.ed_modifyLabel)
    EditText ed_modifyLabel;//修改说明

    /**
     * Copy of ed_modifyLabel, kept current by its TextWatcher. submit demands it when any fee
     * radio disagrees with its system radio, and submitData writes it to periodRemark.
     */
    private String editModifyRemark = "";//修改说明

    /**
     * 收费明细
     */
    @BindView(R.id.txtRemote)
    TextView txtRemote;//远程费用
    @BindView(R.id.txtRepairCost)
    TextView txtRepairCost;//维修费用
    @BindView(R.id.txtMaterialsCost)
    TextView txtMaterialsCost;//物料费用
    @BindView(R.id.txtTotalPrice)
    TextView txtTotalPrice;//总费用
    private EditText ed_realAmount;//实收维修费
    /**
     * Current spinner choices, read by submit's checks and by submitData. The phenomenon and
     * appraisal choices default to the header row and the cause choice to null. The init methods
     * then look for the row already stored on the order.
     */
    private PhenomenonInfo currentPhenomenonInfo = null;//当前故障现象
    private AppraiseOption currentAppraiseOption = null;//当前鉴定结果
    private ArrayAdapter<ConkOutCauseInfo> reasonAdapter = null;
    private ConkOutCauseInfo currentConkOutCauseInfo = null;//当前故障原因
    private RadioButton radioRemote1 = null;
    /**
     * True while a second-visit fee request is in flight, so checking "needed" again only shows a
     * toast instead of starting another request.
     */
    private boolean isGettingSecondOnSite = false;
    private ProgressDialog secondSiteProgressDialog = null;//二次上门进度条框
    private RadioGroup radioGroupProtect = null;//保修期单选框组
    /**
     * Fee type last confirmed by a successful price query (1, 2 or 3). It is reset to
     * WARRANTY_DEFAULT whenever the part list or a part's warranty changes, which makes
     * calculateTotalPrice pick the fee radio again.
     */
    private int WARRANTY_TYPE = WARRANTY_DEFAULT;//-1未选择,1、2保内,3保外
    /**
     * False until the first price query returns. That first answer, success or failure, shows the
     * real amount already stored on the order. Later answers clear the field so the user re-enters
     * it for the new prices.
     */
    private boolean isSetLastRealPrice = false;

    /**
     * 实收金额
     */
    public EditText getEd_realAmount() {
        // Found lazily because price callbacks may reach it. The input accepts digits and a
        // decimal point, and submitData later parses it with Float.valueOf.
        if (ed_realAmount == null) {
            ed_realAmount = (EditText) findViewById(R.id.ed_realAmount);
            ed_realAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        return ed_realAmount;
    }

    /**
     * 保单信息
     */
    @BindView(R.id.radioGroupSysProtect)
    RadioGroup radioGroupSysProtect;
    @BindView(R.id.rb_sysProtect1)
    RadioButton radioSysProtect1;//默认保内3个月
    @BindView(R.id.rb_sysProtect2)
    RadioButton radioSysProtect2;//默认保内1年
    @BindView(R.id.rb_sysProtect3)
    RadioButton radioSysProtect3;//默认保外
    //收费方式
    @BindView(R.id.rb_protect1)
    RadioButton radioProtect1;
    @BindView(R.id.rb_protect2)
    RadioButton radioProtect2;
    @BindView(R.id.rb_protect3)
    RadioButton radioProtect3;

    /**
     * 回收配件
     */
    @BindView(R.id.radioGroupCollect)
    RadioGroup radioGroupCollect;
    @BindView(R.id.rb_sysCollect1)
    RadioButton rb_sysCollect1;//回收
    @BindView(R.id.rb_sysCollect2)
    RadioButton rb_sysCollect2;//不回收

    private TakePhotoView tpv_oldPart = null;

    /**
     * 申请配件
     */
    private ApplyMaterialFrag applyMaterialFrag = null;
    private FrameLayout tab_material = null;

    private RepairMaterialLayout lLayout_materials = null;//物料列表

    /**
     * Set once the server check endpoint has answered NeedCheck or CheckPass. From then on a
     * submit sends isCheck 0 with the dirty photo files to the commit endpoint instead of running
     * the check again.
     */
    private boolean isSummitChecked = false;//是否检测过(用于完工提交前检测配件信息)

    private Button btnSave = null;//保存按钮
    private Button btnSubmit = null;//提交

    /**
     * 从传递的参数里面获取数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView so the annotated fields find their
        // views; the findViewById calls below cover the remaining views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_processing);
        setTitleBarTitleText("维修单完工");
        ButterKnife.bind(this);
        editTextFinishMemo = (EditText) findViewById(R.id.editTextFinishMemo);
        lLayout_secondOnSite = (LinearLayout) findViewById(R.id.lLayout_secondOnSite);
        lLayout_identity = (LinearLayout) findViewById(R.id.lLayout_identity);
        tv_secondOnSite = (TextView) findViewById(R.id.tv_secondOnSite);
        rg_secondOnSite = (RadioGroup) findViewById(R.id.rg_secondOnSite);
        rg_secondOnSite.setOnCheckedChangeListener(this);
        rb_needSecondOnSite = (RadioButton) findViewById(R.id.rb_needSecondOnSite);
        rb_noneedSecondOnSite = (RadioButton) findViewById(R.id.rb_noneedSecondOnSite);
        lLayout_endCode = (LinearLayout) findViewById(R.id.lLayout_endCode);
        ed_endCode = (EditText) findViewById(R.id.ed_endCode);
        txt_loc_map = (TextView) findViewById(R.id.txt_loc_map);
        txt_loc_map.setOnClickListener(this);
        // Horizontal 0–100 style because the upload listeners set the progress to a percentage of
        // bytes written.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);

        // Creates and binds the old-part view now, because the restore branch writes its photo
        // name and initCurrentPhotoStatus reads it.
        getTpv(RepairPhotoEnum.IMAGE_TYPE_OLD_PART);

        ArrayList<MUsedPartInfo> usedParts;
        // A fresh start reads everything from the Intent. After recreation the Bundle written by
        // onSaveInstanceState is read instead, including any prices changed since launch.
        if (savedInstanceState == null) {
            isNetwordOk = getIntent().getBooleanExtra(getString(R.string.INTENT_KEY_isNetwordOk), false);
            serviceBean = (MServiceBean) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
            photoSettingBean = (ArrayList) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_PhotoSettingBean));
            // Starts the chosen warranty equal to the system one, so setProtectException shows the
            // mismatch notice only if initialWarranty differs.
            serviceBean.setIsPeriod(serviceBean.getSysIsPeriod());
            appBean = (MAppBean) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_AppBean));


            // Missing list extras come back null. A null phenomenon or cause list just skips that
            // spinner, while appraiseOptions is used without a null check by
            // initSpinnerAppraiseOptions.
            conkOutType = getIntent().getParcelableArrayListExtra(P_ConkOutType);
            appraiseOptions = getIntent().getParcelableArrayListExtra(P_Appraise);
            photo = getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Photo));
            usedParts = getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Part));

            conkOutCause = getIntent().getParcelableArrayListExtra(P_ConkOutCause);
            callPrice = getIntent().getFloatExtra(P_CallPrice, 0.0f);
            ssjmPrice = getIntent().getFloatExtra(P_SsjmPrice, 0.0f);
            checkPrice = getIntent().getFloatExtra(P_CheckPrice, 0.0f);
            smallPrice = getIntent().getFloatExtra(P_SmallPrice, 0.0f);
            middlePrice = getIntent().getFloatExtra(P_MiddlePrice, 0.0f);
            bigPrice = getIntent().getFloatExtra(P_BigPrice, 0.0f);
            isDisplayPartApply = getIntent().getBooleanExtra(P_IsDisplayPartApply, true);
            // In online mode the database merge runs here and again below. Matching is by image
            // type, so the second pass refreshes the same entries rather than adding duplicates.
            if (XMLUtils.isOnlineMode(this)) {
                initCurrentPhotoParams();
            }
        } else {
            isNetwordOk = savedInstanceState.getBoolean(getString(R.string.INTENT_KEY_isNetwordOk), false);
            photo = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_Photo));
            usedParts = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_Part));

            conkOutType = savedInstanceState.getParcelableArrayList(P_ConkOutType);
            conkOutCause = savedInstanceState.getParcelableArrayList(P_ConkOutCause);
            appraiseOptions = savedInstanceState.getParcelableArrayList(P_Appraise);
            // The saved lists still hold the header inserted by the spinner init methods, and
            // those methods insert it again below, so it is dropped here. Each list has its own
            // header test: the "请选择..." cause name, the same phenomenon text, or an empty item
            // code.
            if (conkOutCause != null && !conkOutCause.isEmpty() && conkOutCause.get(0).getCauseName().equals("请选择...")) {
                conkOutCause.remove(0);
            }
            if (conkOutType != null && !conkOutType.isEmpty() && "请选择...".equals(conkOutType.get(0).getPhenomenon())) {
                conkOutType.remove(0);
            }
            if (appraiseOptions != null && !appraiseOptions.isEmpty() && StringUtil.isNullOrEmpty(appraiseOptions.get(0).getItemCode())) {
                appraiseOptions.remove(0);
            }
            getTpv(RepairPhotoEnum.IMAGE_TYPE_OLD_PART).setPhotoName(savedInstanceState.getString("oldPartPhoto"));

            callPrice = savedInstanceState.getFloat("callPrice");
            ssjmPrice = savedInstanceState.getFloat("ssjmPrice");
            checkPrice = savedInstanceState.getFloat("checkPrice");
            smallPrice = savedInstanceState.getFloat("smallPrice");
            middlePrice = savedInstanceState.getFloat("middlePrice");
            bigPrice = savedInstanceState.getFloat("bigPrice");
            remotePrice = savedInstanceState.getFloat("remotePrice");
            mRemoteMiles = savedInstanceState.getFloat("remoteMiles");

            serviceBean = (MServiceBean) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_ServiceBean));
            photoSettingBean = (ArrayList) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean));
            appBean = (MAppBean) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_AppBean));
            // Not in the saved Bundle, so both branches read it from the Intent, which the
            // activity keeps across recreation.
            isDisplayPartApply = getIntent().getBooleanExtra(P_IsDisplayPartApply, true);

        }
        setTabHost(isDisplayPartApply);
        if (!isNetwordOk) {
            openCannotChooseMaterialDialog();
        }

        // Second-visit row is shown only when the order already carries a second-visit fee above
        // 0.
        lLayout_secondOnSite.setVisibility(serviceBean.getServeCost2() > 0 ? View.VISIBLE : View.GONE);
        lLayout_identity.setVisibility(serviceBean.isAppraise() ? View.VISIBLE : View.GONE);
        // Merges local-database photos into the list before the photo views and the remote-fee
        // check read it.
        initCurrentPhotoParams();

        // Preselects radios from the system warranty. sysIsPeriod 1 with service-life unit 3
        // checks the first system radio, other in-warranty units check the second, and 2 checks
        // the out-of-warranty one. The fee radio is rb_protect2 for both in-warranty cases. The
        // fee group's listener is attached later in initViewListener, so these checks start no
        // price query.
        if (serviceBean.getSysIsPeriod() == 1) {
            if (serviceBean.getServiceLlifeUnit() == 3) {
                radioSysProtect1.setChecked(true);
                radioProtect2.setChecked(true);
            } else {
                radioSysProtect2.setChecked(true);
                radioProtect2.setChecked(true);
            }
        } else if (serviceBean.getSysIsPeriod() == 2) {
            radioSysProtect3.setChecked(true);
            radioProtect3.setChecked(true);
        }
        serviceBean.setIsPeriod(serviceBean.getSysIsPeriod());
        // Order matters: spinners and photo views first, then initWarrantyRadioBtn reading the
        // preselected radios, then initViewListener attaching listeners. initMaterialsListView
        // runs last; its calculateTotalPrice may check a fee radio and so start a price query.
        initSpinnerFaultReason();
        initSpinnerFaultAppearance();
        initSpinnerAppraiseOptions();
        initCurrentPhotoStatus();
        initWarrantyRadioBtn();
        initViewListener();
        initMaterialsListView(usedParts);


        editTextFinishMemo.setText(serviceBean.getRemark2());
        editTextMaterialsMemo.setText(appBean.getMaterialsRemark());
        // A real cost of 0 shows as an empty field, which submit rejects until the user fills it.
        getEd_realAmount().setText(serviceBean.getRealCost() == 0 ? "" : String.valueOf(serviceBean.getRealCost()));

        //修改说明
        ed_modifyLabel.setText(serviceBean.getPeriodRemark());
        editModifyRemark = serviceBean.getPeriodRemark();
        ed_modifyLabel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editModifyRemark = s.toString();
            }
        });

        // End-code field appears only when the order needs one; submit then compares the typed,
        // trimmed code with serviceBean.getEndCode().
        if (serviceBean.getNeedEndCode() == 1) {
            lLayout_endCode.setVisibility(View.VISIBLE);
            ed_endCode.setText(serviceBean.getInputEndCode());
        }

        setProtectException();

        initScanner();
        loadUploadPhotoModel();
        loadProcessPhotoModel();
        showMachineCode();
    }

    /**
     * Does nothing in this class. onCreate calls it, loadProcessPhotoModel and
     * loadUploadPhotoModel last, after all state and views are set up.
     */
    protected void showMachineCode() {
        ;
    }

    protected void loadProcessPhotoModel() {
        ;
    }

    protected void loadUploadPhotoModel() {
        ;
    }

    /**
     * Inserts the header, binds the list, defaults to the header, then selects the first row whose
     * item code equals serviceBean.getAppraise() as text, ignoring case; e.g. appraise 2 selects
     * the option with code "2". The tag true makes onItemSelected ignore its first callback.
     * appraiseOptions must be non-null here, since the header is inserted before the size check.
     */
    private void initSpinnerAppraiseOptions() {
        addHeaderToSpinnerAppraise();
        ArrayAdapter<AppraiseOption> phenomenonAdapter = new ArrayAdapter<AppraiseOption>(this, android.R.layout.simple_spinner_item, appraiseOptions);
        phenomenonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinIdentify = (Spinner) findViewById(R.id.spinIdentify);
        spinIdentify.setTag(true);
        spinIdentify.setAdapter(phenomenonAdapter);
        int listLenght;
        if (appraiseOptions != null) {
            listLenght = appraiseOptions.size();
        } else {
            listLenght = 0;
        }
        if (listLenght > 0) {
            setCurrentAppraise(appraiseOptions.get(0));
        }
        for (int i = 0; i < listLenght; i++) {
            AppraiseOption appraiseOption = appraiseOptions.get(i);
            if (appraiseOption.getItemCode().equalsIgnoreCase(serviceBean.getAppraise() + "")) {
                spinIdentify.setSelection(i);
                setCurrentAppraise(appraiseOption);
                break;
            }
        }
        spinIdentify.setOnItemSelectedListener(this);
    }

    /**
     * Header row with only a display name and no item code set; submit rejects a selection like it
     * through isNullOrEmpty on the item code.
     */
    private void addHeaderToSpinnerAppraise() {
        AppraiseOption appraiseOption = new AppraiseOption();
        appraiseOption.setItemName("请选择...");
        appraiseOptions.add(0, appraiseOption);
    }

    /**
     * Shows the mismatch notice whenever isPeriod differs from initialWarranty. submit later reads
     * this visibility to decide whether to ask for confirmation, and INVISIBLE keeps the notice's
     * space in the layout.
     */
    private void setProtectException() {
        findViewById(R.id.txtProtectException).setVisibility(isProtectException() ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isProtectException() {
        return serviceBean.getIsPeriod() != serviceBean.getInitialWarranty();
    }

    private void initScanner() {
        findViewById(R.id.imb_takeBarCode_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner's result comes back under SCAN_MAC and fills the product code field.
                Intent intent = new Intent(RepairProcessingActivity.this, ScanCodeManager.getScanCodeClazz());
                startActivityAnimate(intent, SCAN_MAC);
            }
        });
    }

    /**
     * 无法选择配件对话框
     */
    private void openCannotChooseMaterialDialog() {
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("由于网络原因，产品信息没有验证，不能选择配件")
                .setPositiveButton("我知道了", null)
                .setCancelable(false)
                .create().show();
    }

    /**
     * 保存数据，以便页面重建时恢复
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Parts are taken from the materials layout rather than a field, so edits made in the list
        // survive recreation. The keys mirror those read in onCreate's restore branch.
        // isDisplayPartApply is left out because onCreate reads it from the Intent.
        outState.putBoolean(getString(R.string.INTENT_KEY_isNetwordOk), isNetwordOk);
        outState.putParcelableArrayList(P_ConkOutType, conkOutType);
        outState.putParcelableArrayList(P_ConkOutCause, conkOutCause);
        outState.putParcelableArrayList(P_Appraise, appraiseOptions);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), getlLayout_materials().getUsedParts());
        outState.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
        outState.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
        outState.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
        outState.putString("oldPartPhoto", getTpv(RepairPhotoEnum.IMAGE_TYPE_OLD_PART).getPhotoName());
        outState.putFloat("callPrice", callPrice);
        outState.putFloat("ssjmPrice", ssjmPrice);
        outState.putFloat("checkPrice", checkPrice);
        outState.putFloat("smallPrice", smallPrice);
        outState.putFloat("middlePrice", middlePrice);
        outState.putFloat("bigPrice", bigPrice);
        outState.putFloat("remotePrice", remotePrice);
        outState.putFloat("remoteMiles", mRemoteMiles);
        super.onSaveInstanceState(outState);
    }

    /**
     * 当前故障现象
     */
    private PhenomenonInfo getCurrentPhenomenonInfo() {
        return currentPhenomenonInfo;
    }


    /**
     * 设置当前故障现象
     */
    private void setCurrentPhenomenonInfo(PhenomenonInfo currentPhenomenonInfo) {
        this.currentPhenomenonInfo = currentPhenomenonInfo;
    }

    private AppraiseOption getCurrentAppraise() {
        return currentAppraiseOption;
    }

    private void setCurrentAppraise(AppraiseOption appraise) {
        this.currentAppraiseOption = appraise;
    }

    /**
     * Runs only when phenomenon data exists. It adds the header, defaults to it, then selects the
     * row whose DocGuid equals serviceBean.getConkOut(), ignoring case. With a null list the
     * spinner gets no adapter and currentPhenomenonInfo stays null, so submit asks for a
     * phenomenon.
     */
    private void initSpinnerFaultAppearance() {
        if (conkOutType != null) {
            addHeaderToSpinnerFaultAppearance();
            ArrayAdapter<PhenomenonInfo> phenomenonAdapter = new ArrayAdapter<PhenomenonInfo>(this, android.R.layout.simple_spinner_item, conkOutType);
            phenomenonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinFaultAppearance = (Spinner) findViewById(R.id.spinFaultAppearance);
            spinFaultAppearance.setTag(true);
            spinFaultAppearance.setAdapter(phenomenonAdapter);
            int listLenght;
            if (conkOutType != null) {
                listLenght = conkOutType.size();
            } else {
                listLenght = 0;
            }
            if (listLenght > 0) {
                setCurrentPhenomenonInfo(conkOutType.get(0));
            }
            for (int i = 0; i < listLenght; i++) {
                PhenomenonInfo phenomenonInfo = conkOutType.get(i);
                if (phenomenonInfo.getDocGuid().equalsIgnoreCase(serviceBean.getConkOut())) {
                    spinFaultAppearance.setSelection(i);
                    setCurrentPhenomenonInfo(phenomenonInfo);
                    break;
                }
            }
            spinFaultAppearance.setOnItemSelectedListener(this);
        }
    }

    /**
     * Header matched by its "请选择..." text in onCreate's restore branch.
     */
    private void addHeaderToSpinnerFaultAppearance() {
        PhenomenonInfo dic = new PhenomenonInfo();
        dic.setPhenomenon("请选择...");
        conkOutType.add(0, dic);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * 若选择下拉列表其中一项，将条项的名称设置成编辑框，且记录该实体
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every spinner starts with tag true, and its first callback after setup only flips the
        // tag to false, so the row preselected by the init methods is not overwritten. Later picks
        // update the current choice. A new phenomenon reloads the cause list from the server.
        // Position 0 of the reason spinner is the header and clears the cause. Exceptions are only
        // printed.
        try {
            boolean isFirstInit = (boolean) parent.getTag();
            if (isFirstInit) {
                parent.setTag(false);
            } else {
                switch (parent.getId()) {

                    case R.id.spinFaultAppearance:
                        PhenomenonInfo phenomenonInfo = conkOutType.get(position);
                        setCurrentPhenomenonInfo(phenomenonInfo);
                        initFaultCause(phenomenonInfo.getPhenomenonGuid(), phenomenonInfo.getDocGuid());
                        break;

                    case R.id.spinFaultReason:
                        if (position == 0) {
                            setCurrentConkOutCauseInfo(null);
                            break;
                        }
                        ConkOutCauseInfo conkOutCauseInfo = conkOutCause.get(position);
                        setCurrentConkOutCauseInfo(conkOutCauseInfo);
                        break;

                    case R.id.spinIdentify:
                        AppraiseOption appraiseOption = appraiseOptions.get(position);
                        setCurrentAppraise(appraiseOption);
                        break;
                    default:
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
     * Adds the header and binds the list. The local adapter variable hides the reasonAdapter
     * field, so getReasonAdapter later fetches the adapter back from the spinner. No default is
     * set: the cause is chosen only when a row's DocGuid matches serviceBean.getConkOutCause(),
     * ignoring case.
     */
    private void initSpinnerFaultReason() {
        if (conkOutCause != null) {
            addHeaderToSpinnerFaultReason();
            ArrayAdapter<ConkOutCauseInfo> reasonAdapter = new ArrayAdapter<ConkOutCauseInfo>(this, android.R.layout.simple_spinner_item,
                    conkOutCause);
            reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinFaultReason = (Spinner) findViewById(R.id.spinFaultReason);
            spinFaultReason.setTag(true);
            spinFaultReason.setAdapter(reasonAdapter);
            int listLenght;
            if (conkOutCause != null) {
                listLenght = conkOutCause.size();
            } else {
                listLenght = 0;
            }
            for (int i = 0; i < listLenght; i++) {
                ConkOutCauseInfo conkOutCauseInfo = conkOutCause.get(i);
                if (conkOutCauseInfo.getDocGuid().equalsIgnoreCase(serviceBean.getConkOutCause())) {
                    spinFaultReason.setSelection(i);
                    setCurrentConkOutCauseInfo(conkOutCauseInfo);
                    break;
                }
            }
            spinFaultReason.setOnItemSelectedListener(this);
        }

    }

    /**
     * Returns the spinner's adapter, cached on first call. It is null if initSpinnerFaultReason
     * never bound one because conkOutCause was null.
     */
    public ArrayAdapter<ConkOutCauseInfo> getReasonAdapter() {
        if (reasonAdapter == null) {
            Spinner spinFaultReason = (Spinner) findViewById(R.id.spinFaultReason);
            reasonAdapter = (ArrayAdapter<ConkOutCauseInfo>) spinFaultReason.getAdapter();
        }
        return reasonAdapter;
    }


    /**
     * 当前故障原因
     */
    private ConkOutCauseInfo getCurrentConkOutCauseInfo() {
        return currentConkOutCauseInfo;
    }

    /**
     * 设置当前故障原因
     */
    private void setCurrentConkOutCauseInfo(ConkOutCauseInfo currentConkOutCauseInfo) {
        this.currentConkOutCauseInfo = currentConkOutCauseInfo;
    }

    /**
     * Header matched by its "请选择..." cause name in onCreate's restore branch; onItemSelected
     * treats position 0 as this row.
     */
    private void addHeaderToSpinnerFaultReason() {
        ConkOutCauseInfo dic = new ConkOutCauseInfo();
        dic.setCauseName("请选择...");
        conkOutCause.add(0, dic);
    }

    /**
     * 初始化故障原因
     */
    private void initFaultCause(String phenomenonGuid, String mainGuid) {
        // Clears conkOutCause in place. The adapter holds the same list, so the spinner empties at
        // once. The request runs only when both ids are non-empty. On success the server rows are
        // appended and the header re-inserted at 0, keeping position and index equal. On failure
        // the list stays empty.
        conkOutCause.clear();
        getReasonAdapter().notifyDataSetChanged();
        if (!phenomenonGuid.equals("") && !mainGuid.equals("")) {
            showProgressDialog("加载故障原因...");
            RequestUrl request = new RequestUrl(this);
            request.setHttps(false);
            request.setControlName("Order");
            request.setActionName("GetOutCause2");
            request.setApiVersion("1.0");
            request.put("phenomenonGuid", phenomenonGuid);
            request.put("mainGuid", mainGuid);
            MyHttpUtils.getInstance().getBrokenCause(this, request, new ResponseListListener() {

                @Override
                public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                    hideProgressDialog();
                    @SuppressWarnings("unchecked")
                    List<ConkOutCauseInfo> outCause = (List<ConkOutCauseInfo>) list;
                    try {
                        // A null or mistyped list throws here and is reported through
                        // onPostFailure with code -1.
                        conkOutCause.addAll(outCause);
                        addHeaderToSpinnerFaultReason();
                        getReasonAdapter().notifyDataSetChanged();
                    } catch (Exception ex) {
                        onPostFailure(-1, null);
                    }
                }

                @Override
                public void onPostFailure(int returnCode, String errorMessage) {
                    hideProgressDialog();
                    ToastUtil.showError(RepairProcessingActivity.this, returnCode, errorMessage, "加载故障原因出错");
                }

            });
        }
    }

    /**
     * Remote-fee and fee-type groups share this activity's onCheckedChanged. Offline, the
     * add-materials button is disabled, not just left without a listener.
     */
    private void initViewListener() {
        //远程费用
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupRemote);
        radioGroup.setOnCheckedChangeListener(this);
        //保修类型
        getRadioGroupProtect().setOnCheckedChangeListener(this);

        //material
        Button btnAddMaterials = (Button) findViewById(R.id.btnAddMaterials);
        if (isNetwordOk) {
            btnAddMaterials.setOnClickListener(this);
        } else {
            btnAddMaterials.setEnabled(false);
        }

        getBtnSave().setOnClickListener(this);
        getBtnSubmit().setOnClickListener(this);
    }

    /**
     * 设置二次上门字眼
     */
    private void setSecondOnSite(RadioButton rb_warranty) {
        // Relabels the second-visit row for a fee radio: in-warranty radios ask "是/否",
        // out-of-warranty shows "有/无". In-warranty also sets isRecycled 1 and calls
        // showCollectBtn(true); out-of-warranty calls showCollectBtn(false). The choice is always
        // reset to "not needed". A null or unknown radio leaves the labels empty.
        String onSiteTitle = "";
        String hasSecondOnSiteSummary = "";
        String hasNoSecondOnSiteSummary = "";
        if (rb_warranty != null) {
            switch (rb_warranty.getId()) {
                case R.id.rb_protect1:
                case R.id.rb_protect2:
                    onSiteTitle = "申请二次上门费用";
                    hasSecondOnSiteSummary = "是";
                    hasNoSecondOnSiteSummary = "否";

                    //保内(回收机制)
                    serviceBean.setIsRecycled(1);
                    showCollectBtn(true);
                    break;

                case R.id.rb_protect3:
                    onSiteTitle = "二次上门费用";
                    hasSecondOnSiteSummary = "有";
                    hasNoSecondOnSiteSummary = "无";
                    //保外(回收机制)
                    showCollectBtn(false);
                    break;

                default:
                    break;
            }
        }
        if (tv_secondOnSite != null) {
            tv_secondOnSite.setText(onSiteTitle);
        }

        if (rb_needSecondOnSite != null) {
            rb_needSecondOnSite.setText(hasSecondOnSiteSummary);
            rb_needSecondOnSite.setChecked(false);
        }

        if (rb_noneedSecondOnSite != null) {
            rb_noneedSecondOnSite.setText(hasNoSecondOnSiteSummary);
            rb_noneedSecondOnSite.setChecked(true);
        }
    }

    protected boolean isRadioRemote1Checked() {
        if (radioRemote1 == null) {
            radioRemote1 = (RadioButton) findViewById(R.id.radioRemote1);
        }
        return radioRemote1.isChecked();
    }

    /**
     * Shared listener for the remote-fee, second-visit and fee-type radios, switched on the
     * checked id alone. group may be null, as when checkProtectType methods call it directly to
     * rerun a query for an already-checked radio. Each fee radio relabels the second-visit row,
     * then asks the server for prices. rb_protect1 relabels with radioProtect2, which takes the
     * same in-warranty branch.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioRemote1:
                //有远程费
                hasRemotePrice();
                break;
            case R.id.radioRemote2:
                //无远程费
                hasNoRemotePrice();
                break;
            case R.id.rb_needSecondOnSite:
                getSecondOnSite(true);
                break;
            case R.id.rb_noneedSecondOnSite:
                getSecondOnSite(false);
                break;

            case R.id.rb_protect1:
                setSecondOnSite(radioProtect2);
                // The first argument is true when the fee radio differs from its system radio; the
                // success handler then shows the remark row.
                searchServicePrice(!radioSysProtect1.isChecked(), 1, radioProtect1);
                break;

            case R.id.rb_protect2:
                MyLog.e(this, "onCheckedChanged rb_protect2");
                setSecondOnSite(radioProtect2);
                searchServicePrice(!radioSysProtect2.isChecked(), 2, radioProtect2);
                break;

            case R.id.rb_protect3:
                MyLog.e(this, "onCheckedChanged rb_protect3");
                setSecondOnSite(radioProtect3);
                searchServicePrice(!radioSysProtect3.isChecked(), 3, radioProtect3);
                break;

            // Collection choice: 1 means recycle, 2 means not; submit requires a positive value
            // while the collect group is visible.
            case R.id.rb_sysCollect1:
                serviceBean.setIsRecycled(1);
                break;
            case R.id.rb_sysCollect2:
                serviceBean.setIsRecycled(2);
                break;
        }
    }

    /**
     * True when any fee radio's checked state differs from its system radio. Example: system radio
     * 1 with fee radio 2 gives false XOR true on the first pair, so a remark is required. System
     * radio 3 with fee radio 3 leaves every pair equal and returns false.
     */
    private boolean getNeedFillEditLabel() {
        return (radioProtect1.isChecked() ^ radioSysProtect1.isChecked())
                || (radioProtect2.isChecked() ^ radioSysProtect2.isChecked())
                || (radioProtect3.isChecked() ^ radioSysProtect3.isChecked());
    }

    /**
     * 延迟关闭二次上门进度框
     */
    private void closeSecondSiteProgressDialogDelay() {
        // Dismisses after 500 ms, posted on a view so it runs on the main thread. Nothing happens
        // when no dialog was created.
        if (secondSiteProgressDialog != null && tv_secondOnSite != null) {
            tv_secondOnSite.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondSiteProgressDialog.dismiss();
                }
            }, 500);
        }
    }

    /**
     * 需要二次上门时获取二次上门费用，不需要时直接重新计算总价
     */
    private void getSecondOnSite(boolean isGet) {
        // For "needed", it fetches the second-visit fee behind a cancellable dialog. Success
        // stores the fee, zeroes realCost, recomputes and puts the order in the activity result.
        // Failure or cancel switches back to "not needed". For "not needed", it recomputes, zeroes
        // realCost and updates the result the same way.
        if (isGet) {
            if (isGettingSecondOnSite) {
                ToastUtil.show(this, "正在获取二次上门费用..");
            } else {
                secondSiteProgressDialog = new ProgressDialog(this);
                secondSiteProgressDialog.setMessage("正在获取二次上门费用..");
                secondSiteProgressDialog.setCancelable(false);
                secondSiteProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            // Cancel stops every pending request of this activity and switches the
                            // choice back to "not needed".
                            MyHttpUtils.getInstance().cancelHttpRequest(RepairProcessingActivity.this);
                            resetSecondSiteView();
                        } catch (Exception ex) {
                            ex.printStackTrace();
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
                request.put("orderType", OrderTypeEnum.Repair.getValue());
                request.put("docGuid", serviceBean.getDocGuid());
                MyHttpUtils.getInstance().getSecondSite(this, request, new ResponseModelListener() {

                    @Override
                    public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                        try {
                            SecondSite secondSiteBean = (SecondSite) model;
                            // The fee is stored before recalculation so getServiceCost2ByRadio and
                            // the brand-share methods read it. realCost is zeroed and the
                            // recalculation clears the amount field.
                            serviceBean.setServeCost2(secondSiteBean.getCallPrice());
                            serviceBean.setRealCost(0f);
                            calculateTotalPrice();
                            Bundle bundle = new Bundle();
                            bundle.putInt("Type", 0);
                            bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                            bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), getlLayout_materials().getUsedParts());
                            bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                            bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            isGettingSecondOnSite = false;
                            closeSecondSiteProgressDialogDelay();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            onPostFailure(-1, null);
                        }
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        isGettingSecondOnSite = false;
                        closeSecondSiteProgressDialogDelay();
                        resetSecondSiteView();
                        ToastUtil.showError(RepairProcessingActivity.this, returnCode, errorMessage, "获取二次上门费用失败");
                    }
                });
            }
        } else {
            // ServeCost2 stays on the order here. The recalculation excludes it because
            // rb_needSecondOnSite is unchecked, and submitData zeroes it when sending.
            calculateTotalPrice();
            serviceBean.setRealCost(0f);
            Bundle bundle = new Bundle();
            bundle.putInt("Type", 0);
            bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
            bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), getlLayout_materials().getUsedParts());
            bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
            bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Checking rb_noneedSecondOnSite lets rg_secondOnSite's listener run getSecondOnSite(false),
     * which recomputes totals without the fee.
     */
    private void resetSecondSiteView() {
        try {
            if (rb_noneedSecondOnSite != null) {
                rb_noneedSecondOnSite.setChecked(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 获取保单类型单选框组
     */
    private RadioGroup getRadioGroupProtect() {
        if (radioGroupProtect == null) {
            radioGroupProtect = (RadioGroup) findViewById(R.id.radioGroupProtect);
        }
        return radioGroupProtect;
    }

    /**
     * 初始化收费项目
     */
    private void initWarrantyRadioBtn() {
        // Shows the remark row only when the checked fee radio differs from its system radio. With
        // no fee radio checked, as when sysIsPeriod is neither 1 nor 2, it stays visible because
        // the flag starts true.
        boolean isShowLabelLayout = true;
        int checkedButtonId = getRadioGroupProtect().getCheckedRadioButtonId();
        switch (checkedButtonId) {
            case R.id.rb_protect1:
                isShowLabelLayout = !radioSysProtect1.isChecked();
                break;
            case R.id.rb_protect2:
                isShowLabelLayout = !radioSysProtect2.isChecked();
                break;
            case R.id.rb_protect3:
                isShowLabelLayout = !radioSysProtect3.isChecked();
                break;
            default:
                break;
        }
        getLinearPeriodRemark().setVisibility(isShowLabelLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * Price table from the launcher, the saved Bundle, the materials result, a price query or the
     * server check. callPrice applies to on-site orders and ssjmPrice to other service items.
     * small, middle and big are repair fees for highest part level 0, 1 and 2.
     */
    private float remotePrice;//远程费
    private float callPrice;//上门费
    private float ssjmPrice;
    private float checkPrice;
    private float smallPrice, middlePrice, bigPrice;
    private boolean isDisplayPartApply;

    private void enableRemotePrice(boolean enableHas, boolean enableNo) {
        findViewById(R.id.radioRemote1).setEnabled(enableHas);
        findViewById(R.id.radioRemote2).setEnabled(enableNo);
    }

    private LinearLayout linearPeriodRemark;

    private LinearLayout getLinearPeriodRemark() {
        if (linearPeriodRemark == null) {
            linearPeriodRemark = (LinearLayout) findViewById(R.id.linearPeriodRemark);
        }
        return linearPeriodRemark;
    }


    /**
     * Queries prices for fee type finalProtect (1, 2 or 3) from product, region codes and buy,
     * debug and install dates. Success stores every price, service type, ServeCost2 and insurance
     * price, and commits finalProtect to WARRANTY_TYPE and currentProtect. It then maps the type
     * to isPeriod and isRepeat, recomputes totals, and updates the activity result so the caller
     * sees the new prices even if the user backs out.
     */
    private void searchServicePrice(final boolean showLabel, final int finalProtect, final RadioButton rb_protect) {
        showProgressDialog("正在查询服务价格...");
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("OrderFinish");
        request.setActionName("ChangeRepairProtect");
        request.setApiVersion("1.0");
        request.put("orderType", OrderTypeEnum.Repair.getValue());
        request.put("docGuid", serviceBean.getDocGuid());
        ChangeProtectBean bean = new ChangeProtectBean();
        bean.setProtect(finalProtect);
        bean.setProductGuid(serviceBean.getProductGuid());
        bean.setProvinceCode(serviceBean.getProvinceCode());
        bean.setCityCode(serviceBean.getCityCode());
        bean.setAreaCode(serviceBean.getAreaCode());
        bean.setTownCode(serviceBean.getTownCode());
        bean.setBuyDay(serviceBean.getBuyDate());
        bean.setDebugDay(appBean.getDebugDate());
        bean.setInstallDay(serviceBean.getI_ServerDate());

        MyHttpUtils.getInstance().getRepairServicePrice(this, request, bean, new ResponseModelListener() {

            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                try {
                    getLinearPeriodRemark().setVisibility(showLabel ? View.VISIBLE : View.GONE);
                    hideProgressDialog();
                    MPartWarrantyReault resultBean = (MPartWarrantyReault) model;
                    callPrice = resultBean.getCallPrice();//上门费
                    ssjmPrice = resultBean.getSsjmPrice();//非上门服务费
                    checkPrice = resultBean.getCheckPrice();//检测费
                    smallPrice = resultBean.getSmallPrice();//小维修费
                    middlePrice = resultBean.getMiddlePrice();//中维修费
                    bigPrice = resultBean.getBigPrice();//大维修费
                    serviceBean.setServiceTypeGuid(resultBean.getServiceTypeGuid());
                    serviceBean.setServeCost2(resultBean.getServeCost2());//二次上门费用
                    currentProtect = rb_protect;
                    WARRANTY_TYPE = finalProtect;
                    serviceBean.setInsurancePrice(resultBean.getInsurancePrice());
                    // Same mapping as submitData uses for the fee radios: type 1 gives isPeriod 1
                    // and isRepeat 1, type 2 gives 1 and 0, anything else gives 2 and 0.
                    if (WARRANTY_TYPE == WARRANTY_PERIOD_THREE) {
                        serviceBean.setIsPeriod(1);
                        serviceBean.setIsRepeat(1);
                    } else if (WARRANTY_TYPE == WARRANTY_PERIOD) {
                        serviceBean.setIsPeriod(1);
                        serviceBean.setIsRepeat(0);
                    } else {
                        serviceBean.setIsPeriod(2);
                        serviceBean.setIsRepeat(0);
                    }
                    setProtectException();
                    calculateTotalPrice();
                    // Only the first answer keeps the stored real amount. Later ones zero realCost
                    // and clear the field, because the old amount belongs to the old prices.
                    if (!isSetLastRealPrice) {
                        getEd_realAmount().setText(serviceBean.getRealCost() > 0 ? String.valueOf(serviceBean.getRealCost()) : "");
                        isSetLastRealPrice = true;
                    } else {
                        serviceBean.setRealCost(0f);
                        getEd_realAmount().setText("");
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Type", 0);
                    bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                    bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), getlLayout_materials().getUsedParts());
                    bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                    bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    // Runs last: relabels the second-visit row for the confirmed radio and resets
                    // it to "not needed".
                    setSecondOnSite(rb_protect);
                } catch (Exception ex) {
                    onPostFailure(-1, "查询服务价格出错");
                }

            }

            @Override
            public void onPostFailure(int returnCode, final String errorMessage) {
                hideProgressDialog();
                if (isNetwordOk && !hasMaterialNoCheckRadio() && !noMaterialNoCheckRadio()) {
                    calculateTotalPrice();
                }
                if (!isSetLastRealPrice) {
                    getEd_realAmount().setText(serviceBean.getRealCost() > 0 ? String.valueOf(serviceBean.getRealCost()) : "");
                    isSetLastRealPrice = true;
                } else {
                    getEd_realAmount().setText("");
                    changeProtectControl(rb_protect);
                    ToastUtil.showError(RepairProcessingActivity.this, returnCode, errorMessage, "查询服务价格出错");
                }


            }
        });
    }

    private void hasRemotePrice() {
        // A remote fee is requested only when a photo has coordinates. Otherwise a hint is shown,
        // and the radio stays checked with remotePrice unchanged.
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
                .setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                .create().show();
    }

    /**
     * Looks for a photo whose image type is not 8, 9 or 36 and whose coordinates are both non-zero
     * and not exactly Double.MIN_VALUE. Example: latitude 31.2 and longitude 121.4 pass and end
     * the loop; 0.0 fails. Found values stay in the latitude and longitude fields for checkRemote.
     */
    private boolean hasPosition() {
        boolean result = false;
        for (MPhotoInfo bean : photo) {
            if (bean.getImageType() != 8
                    && bean.getImageType() != 9
                    && bean.getImageType() != 36) {
                latitude = bean.getLatitude();
                longitude = bean.getLongitude();
                if (Math.abs(latitude) > 0 && Math.abs(longitude) > 0 && Math.abs(latitude - Double.MIN_VALUE) > 0
                        && Math.abs(longitude - Double.MIN_VALUE) > 0) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Drops the remote fee and distance, then recomputes so the totals and saved cost fields
     * exclude it.
     */
    private void hasNoRemotePrice() {
        txtRemote.setText("");
        remotePrice = 0f;
        mRemoteMiles = 0;
        calculateTotalPrice();
    }

    /**
     * Only the old-part type has a view in this class; every other type returns null, which
     * callers check before use. The view is bound on first request.
     */
    protected TakePhotoView getTpv(RepairPhotoEnum imageType) {
        TakePhotoView takePhotoView = null;
        switch (imageType) {
            case IMAGE_TYPE_OLD_PART:
                if (tpv_oldPart == null) {
                    tpv_oldPart = initTpv(imageType.getCode(), R.id.tpv_oldPart);
                }
                takePhotoView = tpv_oldPart;
                break;
        }
        return takePhotoView;
    }

    private TakePhotoView initTpv(int imageType, int id) {
        TakePhotoView tpv = (TakePhotoView) findViewById(id);
        tpv.setImageType(imageType);
        tpv.setOnShowPhotoListener(this);
        return tpv;
    }


    /**
     * 显示照片
     */
    @Override
    public void onShowPhoto(ViewGroup parent, View child, int imageType) {
        // The tpv_home view shows its local file. Every other view goes through showPhoto, which
        // may use the server copy.
        switch (parent.getId()) {
            case R.id.tpv_home:
                PhotoUtils.viewImage(this, getTpv(RepairPhotoEnum.getEnum(imageType)).getPhotoFile().getPath());
                break;

            default:
                showPhoto(imageType);
                break;
        }
    }

    /**
     * Uses the server URL for a clean photo in online mode, and otherwise the local file behind
     * the view. findPhotoByImageType returns null when no entry has that type, so the photo must
     * already be in the list.
     */
    private void showPhoto(int imageType) {
        MPhotoInfo photoInfo = findPhotoByImageType(imageType);
        String path;
        if (!photoInfo.isDirty() && XMLUtils.isOnlineMode(this)) {
            path = photoInfo.getFullPath();
        } else {
            path = getTpv(RepairPhotoEnum.getEnum(imageType)).getPhotoFile().getPath();
        }
        PhotoUtils.viewImage(this, path);
    }

    /**
     * 将本地数据库中的照片信息合并到当前照片列表
     */
    private void initCurrentPhotoParams() {
        // Merges this order's local-database photos for the current user into photo, matching by
        // image type and skipping type 8. A match copies the database fields onto the list entry,
        // including the dirty flag and SystemID, so onPause updates that row rather than inserting
        // a new one. A photo with no match is appended.
        List<MPhotoInfo> dbLstPhoto = MPhotoInfo.allByMainGuid(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
        for (MPhotoInfo photoInfo : dbLstPhoto) {
            if (photoInfo.getImageType() != 8) {
                boolean finded = false;
                for (MPhotoInfo photoInfo2 : photo) {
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
                if (!finded) {
                    photo.add(photoInfo);
                }
            }
        }
    }

    /**
     * For each photo whose type has a view (only old-part here), shows its name, enables the view
     * button and stores the local path for local names. A failing lookup is printed and that photo
     * skipped.
     */
    private void initCurrentPhotoStatus() {
        if (photo != null) {
            for (MPhotoInfo photoInfo : photo) {
                try {
                    TakePhotoView tpv = getTpv(RepairPhotoEnum.getEnum(photoInfo.getImageType()));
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
     * Names starting with "http" are server copies and are left alone; other names are resolved
     * under the order photo directory.
     */
    private void checkHistoryPhotoPath(int imageType, String currentphotoPath) {
        if (!StringUtil.isNullOrEmpty(currentphotoPath) && !currentphotoPath.startsWith("http")) {
            File file = new File(getApp().getOrderPhotoDir(), currentphotoPath);
            getTpv(RepairPhotoEnum.getEnum(imageType)).setViewButtonTag(file.getPath());
        }
    }

    /**
     * Two tabs when part applying is allowed, otherwise only the completion tab, and the bar is
     * hidden. Position 0 shows the form and hides the fragment; 1 does the reverse.
     */
    private void setTabHost(boolean isDisplayPartApply) {
        String[] tabText;
        if (isDisplayPartApply) {
            tabText = new String[]{"完工", "配件申领"};
        } else {
            tabText = new String[]{"完工"};
        }

        MyTabHost tab = (MyTabHost) findViewById(R.id.tabhostBottom);
        tab.setChildCount(tabText.length);
        tab.setTabIcon(null);
        tab.setTabText(tabText, R.drawable.tab_main_name_selector);
        tab.setTabBackground(R.drawable.tab_main_background_selector);
        tab.setOnTabChangedListener(new MyTabHost.onTabChangedListener() {
            @Override
            public void onTabChecked(int tabPosition) {
                switch (tabPosition) {
                    case TAB_POSITION_FINISHED:
                        hideMaterialTab();
                        showFinishTab(true);
                        break;
                    case TAB_POSITION_MATERIAL:
                        showFinishTab(false);
                        showMaterialTab();
                        break;
                }
            }
        });
        tab.setCurrentTab(0);
        if (tabText.length == 1) {
            tab.setVisibility(View.GONE);
        }
    }

    private void showFinishTab(boolean isShown) {
        findViewById(R.id.sv_finishOrder).setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the fragment for this order on first show and adds it to v_apply_material; later
     * shows only unhide it. The callback writes whether parts were applied and the latest
     * application time to serviceBean, which submit's part stage and inHour read.
     */
    private void showMaterialTab() {
        if (applyMaterialFrag == null) {
            applyMaterialFrag = new ApplyMaterialFrag();
            applyMaterialFrag.setParams(serviceBean, OrderTypeEnum.Repair);
            tab_material = (FrameLayout) findViewById(R.id.v_apply_material);

            getSupportFragmentManager().beginTransaction().add(R.id.v_apply_material, applyMaterialFrag, "0").commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(applyMaterialFrag).commit();
        }
        tab_material.setVisibility(View.VISIBLE);
        applyMaterialFrag.setOnApplyMaterialSatusChanged(new ApplyMaterialFrag.OnApplyMaterialStatusChanged() {
            @Override
            public void changedMaterial(String createOn, boolean hasPart) {
                serviceBean.setIsPartApply(hasPart);
                serviceBean.setMaxPartApplyCreatedOn(createOn);
            }
        });
    }

    /**
     * Does nothing before the fragment has first been shown.
     */
    private void hideMaterialTab() {
        if (applyMaterialFrag != null) {
            getSupportFragmentManager().beginTransaction().hide(applyMaterialFrag).commit();
            tab_material.setVisibility(View.GONE);
        }
    }

    /*在线支付提示对话框*/
    private void showPayDialog() {
        // Pay opens PayMoneyActivity with the real cost; its RESULT_OK return leads to
        // showWechatPhoto. Cancel goes straight to the evaluation step.
        new MyAlertDialog.Builder(this).setMessage("是否立即进行在线支付？")
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(RepairProcessingActivity.this,
                                PayMoneyActivity.class);
                        intent.putExtra("payMoney", serviceBean.getRealCost());
                        intent.putExtra("docGuid", serviceBean.getDocGuid());
                        intent.putExtra("orderType", OrderTypeEnum.Repair.getValue());
                        startActivityAnimate(intent, REQUESTCODE_PAY_MONEY);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showWechatPhoto();
                    }
                })
                .create().show();
    }

    /**
     * 显示微信评价（二维码对话框或评价页面）
     */
    private void showWechatPhoto() {
        // Without an evaluation URL, a QR-code dialog is shown whose button finishes the activity.
        // Otherwise a web page opens, and its return disables save and submit.
        if (StringUtil.isNullOrEmpty(serviceBean.getEvaluateUrl())) {
            new WechatCodeDialog(this, serviceBean.getLogoType()) {
                @Override
                public void onBtnClicked() {
                    finishAnimate();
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
     * Returns the first photo with that image type, or null.
     */
    protected MPhotoInfo findPhotoByImageType(int imageType) {
        MPhotoInfo info = null;
        for (MPhotoInfo photoInfo : photo) {
            if (photoInfo.getImageType() == imageType) {
                info = photoInfo;
                break;
            }
        }
        return info;
    }

    /**
     * 根据售后类型设置价格
     */
    private float setServeCost(float serveCost1, float serveCost2) {
        // Picks the fee by service item. "上门" (on-site) takes serveCost1 and settlement type 0;
        // anything else takes serveCost2 and type 10. It also writes serveCost, so each caller
        // changes the order. Example: on-site, callPrice 50, ssjmPrice 30 returns 50. The service
        // item must be non-null, since a switch on a null String throws.
        float result = serveCost1;
        switch (serviceBean.getServiceItem()) {
            case "上门":
                serviceBean.setSettlementType(0);
                serviceBean.setServeCost(serveCost1);
                break;
            default:
                serviceBean.setSettlementType(10);
                serviceBean.setServeCost(serveCost2);
                result = serveCost2;
                break;
        }
        return result;
    }

    /**
     * 重新计算总价格
     */
    private void calculateTotalPrice() {
        // With no parts, no confirmed type, and a fee radio that does not yet match the system
        // warranty, it re-checks the fee radio from the system warranty. With parts and no
        // confirmed type, it re-checks it from the parts. Either path starts a price query whose
        // success sets WARRANTY_TYPE and re-enters here. Otherwise it computes the user's share,
        // writes the cost fields and refreshes the labels.
        if (noMaterialNoCheckRadio()) {
            refreshProtectTypeNoMaterial();
        } else if (hasMaterialNoCheckRadio()) {
            refreshProtectType();
        } else {
            float userTotalPrice = getUserTotalPrice();
            setServiceBeanByTotalPrice(userTotalPrice);
            updateUIByTotalPrice(userTotalPrice);
        }
    }

    /**
     * Out-of-warranty pricing when the highest out-of-warranty part's repair level is at least the
     * highest in-warranty one's; in-warranty pricing otherwise.
     */
    private void refreshProtectType() {
        MUsedPartInfo outPartInfo = getOutPartInfoByUserPart();
        MUsedPartInfo inPartInfo = getInnerPartInfoByUserPart();
        boolean isUserPayRepair = getIsUserPayRepair(outPartInfo, inPartInfo);
        refreshProtectType(isUserPayRepair);
    }

    /**
     * Parts present, but no fee type confirmed since they last changed.
     */
    private boolean hasMaterialNoCheckRadio() {
        return !getlLayout_materials().isMaterialEmpty() && WARRANTY_TYPE == WARRANTY_DEFAULT;
    }

    /**
     * No parts and no confirmed type, with the fee radio not yet what the system warranty implies:
     * rb_protect2 for in-warranty, rb_protect3 for out.
     */
    private boolean noMaterialNoCheckRadio() {
        return getlLayout_materials().isMaterialEmpty() && WARRANTY_TYPE == WARRANTY_DEFAULT && !canRefreshProtectTypeNoMaterial();
    }

    /**
     * 售后费用 > 商家付费维修费用
     */
    private float getBrandTotalPricematerialNone() {
        // Brand share without parts. It adds the service fee for in-warranty radios, the on-site
        // remote fee when isPeriod is 1 and the brand pays, the on-site check fee for rb_protect2,
        // and an offline second-visit amount, minus insurance. Example: rb_protect2, on-site,
        // callPrice 50, checkPrice 20, no remote fee, insurance 5 gives 50 + 0 + 20 + 0 − 5 = 65.
        return getNoMaterialBrandPayServerCost()
                + getNoMaterialBrandPayRemotePrice()
                + getNoMaterialBrandPayCheckPrice()
                + getNoMaterialBrandPayServerCost2()
                + getInsurancePrice()//风险金
                ;
    }

    /**
     * Brand share with parts. Repair and service fees count unless rb_protect3 is checked, the
     * remote fee unless the user pays it, plus the offline in-warranty second-visit fee, minus
     * insurance. Example: rb_protect2, brand-paid remote fee 15, level-1 part with middlePrice 80,
     * on-site callPrice 50, insurance 5 gives 80 + 50 + 15 + 0 − 5 = 140.
     */
    private float getBrandTotalPriceMaterialExist() {
        return getBrandPayRepairPrice(getBigRepair())
                + getBrandPayByServerCost()
                + getBrandPayRemotePrice()
                + getBrandPayServerCost2()
                + getInsurancePrice();
    }


    /**
     * 风险金
     */
    private float getInsurancePrice() {
        // Negative insurance price whenever isPeriod is not 2, so it reduces the brand share.
        // Insurance 5 with isPeriod 1 gives −5; out of warranty gives 0.
        return serviceBean.getIsPeriod() != 2 ? -serviceBean.getInsurancePrice() : 0;
    }

    /*上门且无配件且二次上门:二次上门费*/
    private float getNoMaterialBrandPayServerCost2() {
        // Counts only offline, with the second visit needed, rb_protect3 checked and isPeriod 1;
        // the amount is then the no-parts service fee.
        return rb_needSecondOnSite.isChecked() && !XMLUtils.isOnlineMode(this)
                && radioProtect3.isChecked() && serviceBean.getIsPeriod() == 1
                ? getNoMaterialBrandPayServerCost() : 0;
    }

    /*上门且保内保修:检测费*/
    private float getNoMaterialBrandPayCheckPrice() {
        // The brand pays the check fee only for on-site orders under rb_protect2; the user-side
        // counterpart gives 0 for that radio.
        return serviceBean.getServiceItem().equals("上门")
                && getRadioGroupProtect().getCheckedRadioButtonId() == R.id.rb_protect2 ? checkPrice : 0;
    }

    /*上门且保内:远程费*/
    private float getNoMaterialBrandPayRemotePrice() {
        // The brand pays the remote fee on on-site orders when isPeriod is 1 and the remote
        // payment type is not user.
        return serviceBean.getServiceItem().equals("上门") && !isWarrantyPeriod() && !protocalRulePayRemoteByUser() ? remotePrice : 0;
    }

    /*售后费用*/
    private float getNoMaterialBrandPayServerCost() {
        // Service fee charged to the brand: setServeCost's choice for either in-warranty radio,
        // and 0 for rb_protect3 or no radio.
        float result = 0;
        int checkedButtonId = getRadioGroupProtect().getCheckedRadioButtonId();
        switch (checkedButtonId) {
            case R.id.rb_protect1:
            case R.id.rb_protect2:
                result = setServeCost(callPrice, ssjmPrice);
                break;
            default:

                break;
        }
        return result;
    }

    /*商家付远程费*/
    private float getBrandPayRemotePrice() {
        // With parts, the brand takes the remote fee whenever getProtocolIsUserPayRemote is false.
        return !getProtocolIsUserPayRemote() ? remotePrice : 0;
    }

    /*商家付上门费*/
    private float getBrandPayByServerCost() {
        // The brand pays the service fee unless rb_protect3 is checked.
        return !getIsUserPayRepairByProtocol() ? getServerCostByGoDoor() : 0;
    }

    /*商家付维修费*/
    private float getBrandPayRepairPrice(int bigRepair) {
        return !getIsUserPayRepairByProtocol() ? getRepairPriceByBigRepair(bigRepair) : 0;
    }

    /*上门且二次上门:二次上门费用*/
    private float getBrandPayServerCost2() {
        // Counted offline when the second visit is needed and isPeriod is 1; online the brand
        // share never includes it.
        return rb_needSecondOnSite.isChecked() && !XMLUtils.isOnlineMode(this) && serviceBean.getIsPeriod() == 1 ? serviceBean.getServeCost2() : 0;
    }


    /**
     * Chooses the with-parts or no-parts bookkeeping; the branch must match the one
     * getUserTotalPrice used for the same total.
     */
    private void setServiceBeanByTotalPrice(float userTotalPrice) {
        if (!getlLayout_materials().isMaterialEmpty()) {
            updateServiceBeanByPriceMaterial(userTotalPrice);
        } else {
            updateServeiceBeanByMaterialNone(userTotalPrice);
        }
    }

    private void updateUIByTotalPrice(float userTotalPrice) {
        if (!getlLayout_materials().isMaterialEmpty()) {
            updatePriceUIMaterial(userTotalPrice);
        } else {
            updatePriceUINoMaterial(userTotalPrice);
        }
    }

    /**
     * On-site orders also show who pays the remote fee. The total shows two decimals in the
     * default locale, and the real amount is cleared so the user re-enters it.
     */
    private void updatePriceUINoMaterial(float userTotalPrice) {
        if (serviceBean.getServiceItem().equals("上门")) {
            showRemotePrice(getIsUserPayRepairNoMaterial());
        }
        txtTotalPrice.setText(String.format(Locale.getDefault(), "%.2f", userTotalPrice));
        getEd_realAmount().setText("");
    }

    private boolean getIsUserPayRepairNoMaterial() {
        return isWarrantyPeriod() || protocalRulePayRemoteByUser();
    }

    /**
     * Total label adds the out-of-warranty parts cost, which the user total leaves out. Example:
     * user total 80 and part cost 60 show 140.00. The repair label shows the level fee only when
     * the user pays repairs (rb_protect3), otherwise 0.00.
     */
    private void updatePriceUIMaterial(float userTotalPrice) {
        float partCost = getPartCost();
        int bigRepair = getBigRepair();

        showRemotePrice(getProtocolIsUserPayRemote());

        txtMaterialsCost.setText(String.format(Locale.getDefault(), "%.2f", partCost));
        txtRepairCost.setText(String.format(Locale.getDefault(), "%.2f", getIsUserPayRepairByProtocol() ? getRepairPriceByBigRepair(bigRepair) : 0));
        txtTotalPrice.setText(String.format(Locale.getDefault(), "%.2f", userTotalPrice + partCost));
        getEd_realAmount().setText("");
    }

    /**
     * Order of writes matters: the service cost call goes through setServeCost, which sets the
     * settlement type. For on-site orders configServiceBeanAboutComeDoor then overwrites that
     * type.
     */
    private void updateServeiceBeanByMaterialNone(float userTotalPrice) {
        serviceBean.setServeCost(getServiceBeanNoMaterialServerCost());//上门费
        serviceBean.setIsApplyServeCost2(getServerCost2Type());//是否申请二次上门
        serviceBean.setCosts_B(getBrandTotalPricematerialNone());
        serviceBean.setCosts_User(userTotalPrice);

        if (serviceBean.getServiceItem().equals("上门")) {
            configServiceBeanAboutComeDoor();
        }
    }

    private void configServiceBeanAboutComeDoor() {
        // On-site orders without parts: Costs_T holds the whole remote fee and UserPlay_T the
        // user's part. Settlement type becomes 50, replacing setServeCost's value, and Basic_Price
        // holds the check fee.
        serviceBean.setCosts_T(remotePrice);//远程费
        serviceBean.setUserPlay_T(getServiceBeanUserRemotePrice());//远程付费用户支付费用,不是保外时无需支付远程费
        serviceBean.setSettlementType(50);
        serviceBean.setBasic_Price(getServiceBeanCheckPrice());//配置检测费
    }

    /**
     * Any checked fee radio gives checkPrice; no checked radio gives 0.
     */
    private float getServiceBeanCheckPrice() {
        float servicePrice;
        switch (getRadioGroupProtect().getCheckedRadioButtonId()) {
            case R.id.rb_protect1:
            case R.id.rb_protect2:
                servicePrice = checkPrice;
                break;
            case R.id.rb_protect3:
                servicePrice = checkPrice;
                break;
            default:
                servicePrice = 0;
                break;
        }
        return servicePrice;
    }

    /**
     * The user pays the remote fee when isPeriod is not 1 or the remote payment type is user.
     * isPeriod 1 with brand payment gives 0.
     */
    private float getServiceBeanUserRemotePrice() {
        return !isWarrantyPeriod() && !protocalRulePayRemoteByUser() ? 0 : remotePrice;
    }

    /**
     * Any checked fee radio records setServeCost's choice, which also writes serveCost and
     * settlement type; no radio leaves them and returns 0.
     */
    private float getServiceBeanNoMaterialServerCost() {
        float servicePrice = 0;
        int checkedButtonId = getRadioGroupProtect().getCheckedRadioButtonId();
        switch (checkedButtonId) {
            case R.id.rb_protect1:
            case R.id.rb_protect2:
                servicePrice = setServeCost(callPrice, ssjmPrice);
                break;
            case R.id.rb_protect3:
                servicePrice = setServeCost(callPrice, ssjmPrice);
                break;
            default:

                break;
        }
        return servicePrice;
    }

    /**
     * Settlement type follows the highest part level: 0 gives 20, 1 gives 30, 2 gives 40.
     * Basic_Price is that level's repair fee whoever pays. serveCost is callPrice for on-site
     * orders and ssjmPrice otherwise.
     */
    private void updateServiceBeanByPriceMaterial(float userTotalPrice) {
        int bigRepair = getBigRepair();
        serviceBean.setSettlementType(getSettlementTypeByBigRepair(bigRepair));//设置结算类型
        serviceBean.setBasic_Price(getRepairPriceByBigRepair(bigRepair));//设置维修费
        serviceBean.setServeCost(getServerCostByGoDoor());//设置上门费
        serviceBean.setCosts_T(remotePrice);
        serviceBean.setUserPlay_T(getProtocolIsUserPayRemote() ? remotePrice : 0);//用户支付的远程费
        serviceBean.setIsApplyServeCost2(getServerCost2Type());
        serviceBean.setCosts_B(getBrandTotalPriceMaterialExist());//售后费用 > 商家付费维修费用
        serviceBean.setCosts_User(userTotalPrice);//用户付费维修费用
    }

    /**
     * 1 when the second visit is needed, else 0.
     */
    private int getServerCost2Type() {
        return rb_needSecondOnSite.isChecked() ? 1 : 0;
    }

    /**
     * 用户付费维修费 > 用户支付总费用
     */
    private float getUserTotalPrice() {
        // Part list empty or not decides which formula gives the user's share; the parts cost
        // itself is added only in the label.
        return !getlLayout_materials().isMaterialEmpty() ? getUserTotalPriceByMaterialExist() : getUserTotalPriceByMaterialNone();
    }

    /**
     * User share without parts. Example: rb_protect3, on-site, callPrice 50, checkPrice 20, remote
     * fee 15 with isPeriod 2, no second visit gives 50 + 15 + 20 + 0 = 85.
     */
    private float getUserTotalPriceByMaterialNone() {
        return getUserPayNoMaterialServerCost()
                + getUserPayNoMaterialRemoteCost()
                + getUserPayNoMaterialCheckCost()
                + getUserPayNoMaterialServerCost2();
    }

    /**
     * User share with parts. Example: rb_protect3, highest part level 2 with bigPrice 120, not
     * on-site with ssjmPrice 30, no remote fee or second visit gives 120 + 30 + 0 + 0 = 150.
     */
    private float getUserTotalPriceByMaterialExist() {
        return getUserPayRepairPrice(getBigRepair())
                + getUserPayServerCost()
                + getUserPayRemote()
                + getServiceCost2ByRadio();
    }

    /*上门且无配件且二次上门费*/
    private float getUserPayNoMaterialServerCost2() {
        // Needs the second visit and rb_protect3. Online it is the server's ServeCost2; offline it
        // repeats the service fee when isPeriod is not 1.
        float result = 0;
        if (rb_needSecondOnSite.isChecked() && radioProtect3.isChecked()) {
            if (XMLUtils.isOnlineMode(this)) {
                result = serviceBean.getServeCost2();
            } else {
                if (serviceBean.getIsPeriod() != 1) {
                    result = getUserPayNoMaterialServerCost();
                }
            }
        }
        return result;
    }

    /**
     * On-site orders only: rb_protect1 and rb_protect3 charge the user the check fee, while
     * rb_protect2 gives 0 because the brand share counts it instead.
     */
    private float getUserPayNoMaterialCheckCost() {
        float result = 0;
        if (serviceBean.getServiceItem().equals("上门")) {
            switch (getRadioGroupProtect().getCheckedRadioButtonId()) {
                case R.id.rb_protect2:
                    break;
                case R.id.rb_protect1:
                    result = checkPrice;
                    break;
                case R.id.rb_protect3:
                    result = checkPrice;
                    break;

            }
        }
        return result;
    }

    private float getUserPayNoMaterialRemoteCost() {
        // On-site orders only, when isPeriod is not 1 or the remote payment type is user.
        return serviceBean.getServiceItem().equals("上门") && (isWarrantyPeriod() || protocalRulePayRemoteByUser()) ? remotePrice : 0;
    }

    /**
     * True when the order's remote payment type is REMOTE_PAYMENTTYPE_USER (2).
     */
    private boolean protocalRulePayRemoteByUser() {
        return serviceBean.getRemotePaymentType() == REMOTE_PAYMENTTYPE_USER;
    }

    /**
     * True when isPeriod is anything but 1, e.g. 2 after rb_protect3 is confirmed; several
     * remote-fee methods then bill the user.
     */
    private boolean isWarrantyPeriod() {
        return serviceBean.getIsPeriod() != 1;
    }

    /**
     * Only rb_protect3 charges the user the service fee, chosen by setServeCost.
     */
    private float getUserPayNoMaterialServerCost() {
        return getRadioGroupProtect().getCheckedRadioButtonId() == R.id.rb_protect3 ? setServeCost(callPrice, ssjmPrice) : 0;
    }


    /**
     * System in-warranty radios lead to rb_protect2 and the system out-of-warranty radio to
     * rb_protect3; with no system radio checked nothing happens.
     */
    private void refreshProtectTypeNoMaterial() {
        if (radioSysProtect1.isChecked() || radioSysProtect2.isChecked()) {
            checkProtectTypeUnderWarranty();
        } else if (radioSysProtect3.isChecked()) {
            checkProtectTypeWarrantyPeriod();
        }
    }

    /**
     * True when the fee radio already is the one the system warranty implies, so
     * calculateTotalPrice can total directly.
     */
    private boolean canRefreshProtectTypeNoMaterial() {
        if (radioSysProtect1.isChecked() || radioSysProtect2.isChecked()) {
            return radioProtect2.isChecked();
        } else if (radioSysProtect3.isChecked()) {
            return radioProtect3.isChecked();
        }
        return false;
    }

    private float getUserPayRemote() {
        return getProtocolIsUserPayRemote() ? remotePrice : 0;
    }

    private float getUserPayServerCost() {
        return getIsUserPayRepairByProtocol() ? getServerCostByGoDoor() : 0;
    }

    private float getUserPayRepairPrice(int bigRepair) {
        return getIsUserPayRepairByProtocol() ? getRepairPriceByBigRepair(bigRepair) : 0;
    }

    /**
     * False (brand pays repairs) selects rb_protect2, true selects rb_protect3; either way a price
     * query follows.
     */
    private void refreshProtectType(boolean isUserPayRepair) {
        if (!isUserPayRepair) {
            checkProtectTypeUnderWarranty();
        } else {
            checkProtectTypeWarrantyPeriod();
        }
    }

    private float getServiceCost2ByRadio() {
        // Needs the second visit. Online the user pays ServeCost2 only under rb_protect3; offline
        // the user pays it whenever isPeriod is not 1.
        return rb_needSecondOnSite.isChecked() && ((XMLUtils.isOnlineMode(this) && radioProtect3.isChecked()) || (!XMLUtils.isOnlineMode(this) && serviceBean.getIsPeriod() != 1)) ? serviceBean.getServeCost2() : 0;
    }

    /**
     * Sums price times quantity over out-of-warranty parts (isPeriod 2) only. Example: a part at
     * 30 with quantity 2 and isPeriod 2 adds 60, and an in-warranty part adds nothing.
     */
    private float getPartCost() {
        float partCost = 0;
        int listLenght = getlLayout_materials().getUsedParts().size();
        for (int i = 0; i < listLenght; i++) {
            MUsedPartInfo usedPartInfo = getlLayout_materials().getUsedParts().get(i);
            if (usedPartInfo.getIsPeriod() == 2) {
                partCost += usedPartInfo.getPrice() * usedPartInfo.getQTY();
            }
        }
        return partCost;
    }

    /**
     * callPrice for on-site orders, ssjmPrice otherwise.
     */
    private float getServerCostByGoDoor() {
        return serviceBean.getServiceItem().equals("上门") ? callPrice : ssjmPrice;
    }

    /**
     * Levels outside 0 to 2 give settlement type 0.
     */
    private int getSettlementTypeByBigRepair(int bigRepair) {
        int result = 0;
        switch (bigRepair) {
            case 0:
                result = 20;
                break;
            case 1:
                result = 30;
                break;
            case 2:
                result = 40;
                break;
        }
        return result;
    }

    /**
     * Levels outside 0 to 2 give a repair fee of 0.
     */
    private float getRepairPriceByBigRepair(int bigRepair) {
        float repairPrice = 0f;
        switch (bigRepair) {
            case 0:
                repairPrice = smallPrice;
                break;
            case 1:
                repairPrice = middlePrice;
                break;
            case 2:
                repairPrice = bigPrice;
                break;
        }
        return repairPrice;
    }

    /**
     * Under the in-warranty radios the user pays the remote fee only if the order's payment type
     * says so; under rb_protect3 always; with no radio, never.
     */
    private boolean getProtocolIsUserPayRemote() {
        boolean result = false;
        int checkedButtonId = getRadioGroupProtect().getCheckedRadioButtonId();
        switch (checkedButtonId) {
            case R.id.rb_protect1:
            case R.id.rb_protect2:
                result = serviceBean.getRemotePaymentType() == REMOTE_PAYMENTTYPE_USER;
                break;
            case R.id.rb_protect3:
                result = true;
                break;
            default:

                break;
        }
        return result;
    }

    /**
     * The user pays repair and service fees only under rb_protect3.
     */
    private boolean getIsUserPayRepairByProtocol() {
        boolean result;
        int checkedButtonId = getRadioGroupProtect().getCheckedRadioButtonId();
        switch (checkedButtonId) {
            case R.id.rb_protect3:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * If rb_protect3 is already checked, setChecked would not change it and no listener would
     * fire, so onCheckedChanged is called directly with a null group to rerun the query. Otherwise
     * checking it fires the listener. Returns whether it was already checked.
     */
    private boolean checkProtectTypeWarrantyPeriod() {
        boolean isChecked = radioProtect3.isChecked();
        if (isChecked) {
            onCheckedChanged(null, radioProtect3.getId());
        } else {
            radioProtect3.setChecked(true);
        }
        return isChecked;
    }

    /**
     * Same as the out-of-warranty version, for rb_protect2.
     */
    private boolean checkProtectTypeUnderWarranty() {
        boolean isChecked = radioProtect2.isChecked();
        if (isChecked) {
            onCheckedChanged(null, radioProtect2.getId());
        } else {
            radioProtect2.setChecked(true);
        }
        return isChecked;
    }

    /**
     * Highest repair level across both warranty groups. Examples: out-of-warranty 1 and
     * in-warranty 2 give 2; only in-warranty 1 gives 1; no parts give 0.
     */
    private int getBigRepair() {
        MUsedPartInfo outPartInfo = getOutPartInfoByUserPart();
        MUsedPartInfo inPartInfo = getInnerPartInfoByUserPart();
        return outPartInfo == null && inPartInfo != null ? inPartInfo.getBigrepair()
                : outPartInfo != null && inPartInfo == null ? outPartInfo.getBigrepair()
                : outPartInfo == null ? 0
                : (outPartInfo.getBigrepair() >= inPartInfo.getBigrepair() ? outPartInfo.getBigrepair() : inPartInfo.getBigrepair());

    }

    /**
     * True when only out-of-warranty parts exist, or both exist and the out-of-warranty level is
     * at least the in-warranty one; false with only in-warranty parts or none. Example: out 2 and
     * in 2 give true, out 1 and in 2 give false.
     */
    private boolean getIsUserPayRepair(MUsedPartInfo outPartInfo, MUsedPartInfo inPartInfo) {
        boolean result = false;
        if (outPartInfo != null || inPartInfo == null) {
            if (outPartInfo != null && inPartInfo == null) {
                result = true;
            } else if (outPartInfo != null) {
                result = outPartInfo.getBigrepair() >= inPartInfo.getBigrepair();
            }
        }
        return result;
    }

    /*内保最大维修费*/
    private MUsedPartInfo getInnerPartInfoByUserPart() {
        // Part with the highest repair level among in-warranty parts (isPeriod 1); the strict
        // comparison keeps the first on ties. Null when there are none.
        int bigInRepair = -1;
        MUsedPartInfo inPartInfo = null;
        for (MUsedPartInfo usedPartInfo : getlLayout_materials().getUsedParts()) {
            if (usedPartInfo.getIsPeriod() == 1
                    && bigInRepair < usedPartInfo.getBigrepair()) {
                bigInRepair = usedPartInfo.getBigrepair();
                inPartInfo = usedPartInfo;
            }
        }
        return inPartInfo;
    }

    /*外保最大维修费*/
    private MUsedPartInfo getOutPartInfoByUserPart() {
        // Same search over out-of-warranty parts (isPeriod 2).
        int bigOutRepair = -1;
        MUsedPartInfo outPartInfo = null;
        for (MUsedPartInfo usedPartInfo : getlLayout_materials().getUsedParts()) {
            if (usedPartInfo.getIsPeriod() == 2
                    && bigOutRepair < usedPartInfo.getBigrepair()) {
                bigOutRepair = usedPartInfo.getBigrepair();
                outPartInfo = usedPartInfo;
            }
        }
        return outPartInfo;
    }

    /**
     * Written only when the remote fee is non-zero and "has remote fee" is checked; otherwise the
     * label keeps its text. The suffix names the payer: "（向用户收取）" for the user, "（向派单方收取）" for the
     * dispatcher.
     */
    private void showRemotePrice(boolean isUserPayType) {
        if (remotePrice != 0 && isRadioRemote1Checked()) {
            String remotePaymentText;
            if (isUserPayType) {
                remotePaymentText = "（向用户收取）";
            } else {
                remotePaymentText = "（向派单方收取）";
            }
            txtRemote.setText(String.format(Locale.getDefault(), "远程费：%.2f\n", remotePrice)
                    + remotePaymentText);
        }
    }

    /**
     * Bound lazily with its listener. Barcode scans start in scan mode 2 with the layout's request
     * code and come back through onActivityResulted. A part warranty change clears WARRANTY_TYPE
     * and recomputes, which re-derives the fee radio.
     */
    protected RepairMaterialLayout getlLayout_materials() {
        if (lLayout_materials == null) {
            lLayout_materials = (RepairMaterialLayout) findViewById(R.id.lLayout_materials);
            lLayout_materials.setOnFocusListener(new RepairMaterialLayout.OnFocusListener() {
                @Override
                public void takeBarCode(int requestCode) {
                    Intent intent = new Intent(RepairProcessingActivity.this, ScanCodeManager.getScanCodeClazz());
                    ScanCodeManager.setScanMode(intent, 2);
                    startActivityAnimate(intent, requestCode);
                }

                @Override
                public void onWarrantyChanged() {
                    WARRANTY_TYPE = WARRANTY_DEFAULT;
                    calculateTotalPrice();
                }

                @Override
                public boolean isVanward() {
                    return getVanward();
                }
            });
        }
        return lLayout_materials;
    }

    /**
     * False in this class; the materials layout asks for it through isVanward.
     */
    protected boolean getVanward() {
        return false;
    }

    /**
     * The materials total row shows only for a non-empty list, and the collect button only while
     * rb_protect2 is checked. Parts go to the layout before calculateTotalPrice, which reads them
     * from there.
     */
    private void initMaterialsListView(ArrayList<MUsedPartInfo> usedParts) {
        //判断配件列表是否有至少一个配件,若有,则显示配件总费用,否则隐藏
        boolean isShownMaterialList = usedParts != null && usedParts.size() > 0;
        findViewById(R.id.lLayout_materialsTotalCost).setVisibility(isShownMaterialList ? View.VISIBLE : View.GONE);
        if (isShownMaterialList) {
            showCollectBtn(getRadioGroupProtect().getCheckedRadioButtonId() == R.id.rb_protect2);
        } else {
            disapearCollectionBtn();
        }
        getlLayout_materials().addViews(usedParts);
        calculateTotalPrice();
    }

    /**
     * Does nothing in this class, nor does showCollectBtn; initMaterialsListView and
     * setSecondOnSite call them when parts or the fee radio change.
     */
    protected void disapearCollectionBtn() {
        ;
    }

    protected void showCollectBtn(boolean isPeriod) {
        ;
    }

    /**
     * 接收照片时传过来的图片，并将其显示出来
     */
    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        // A return from the WeChat evaluation disables save and submit whatever the result. Any
        // other code is first tried as a photo type: an old-part return records the photo when the
        // view reports a file. The remaining handling runs only for RESULT_OK.
        super.onActivityResulted(requestCode, resultCode, data);

        if (requestCode == REQUESTCODE_WECHAT_EVALUATE) {
            getBtnSave().setEnabled(false);
            getBtnSubmit().setEnabled(false);
        } else {
            switch (RepairPhotoEnum.getEnum(requestCode)) {

                case IMAGE_TYPE_OLD_PART:
                    final boolean isFileExists = getTpv(RepairPhotoEnum.getEnum(requestCode)).onActivityResult_2(requestCode, resultCode, data);
                    if (isFileExists) {
                        takePhotoCallBack(requestCode);
                    }
                    break;
            }

            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUESTCODE_TAKE_BARCODE:
                    case REQUESTCODE_TAKE_BARCODE_NEW:
                        getlLayout_materials().onActivityResult(requestCode, resultCode, data);
                        break;

                    case REQUESTCODE_ADD_MATERIALS:
                        if (data == null) {
                            ToastUtil.show(RepairProcessingActivity.this, "物料添加失败");
                        } else {
                            // A non-empty list brings the prices that go with it. An empty list
                            // re-checks the radios from the system warranty as onCreate does.
                            // Listeners are attached by now, so a changed fee radio starts a
                            // query. Then WARRANTY_TYPE is cleared and the list rebuilt.
                            ArrayList<MUsedPartInfo> tmpUsedParts = data.getParcelableArrayListExtra("UsedParts");
                            if (tmpUsedParts.size() > 0) {
                                callPrice = data.getFloatExtra(P_CallPrice, 0.0f);
                                ssjmPrice = data.getFloatExtra(P_SsjmPrice, 0.0f);
                                checkPrice = data.getFloatExtra(P_CheckPrice, 0.0f);
                                smallPrice = data.getFloatExtra(P_SmallPrice, 0.0f);
                                middlePrice = data.getFloatExtra(P_MiddlePrice, 0.0f);
                                bigPrice = data.getFloatExtra(P_BigPrice, 0.0f);
                            }else{
                                if (serviceBean.getSysIsPeriod() == 1) {
                                    if (serviceBean.getServiceLlifeUnit() == 3) {
                                        radioSysProtect1.setChecked(true);
                                        radioProtect2.setChecked(true);
                                    } else {
                                        radioSysProtect2.setChecked(true);
                                        radioProtect2.setChecked(true);
                                    }
                                } else if (serviceBean.getSysIsPeriod() == 2) {
                                    radioSysProtect3.setChecked(true);
                                    radioProtect3.setChecked(true);
                                }
                            }
                            WARRANTY_TYPE = WARRANTY_DEFAULT;
                            initMaterialsListView(tmpUsedParts);
                        }
                        break;
                    case REQUESTCODE_PAY_MONEY:
                        showWechatPhoto();
                        break;
                    case SCAN_MAC:
                        // data must be non-null here; the scanner's BarCode goes into
                        // edit_product_code.
                        Bundle bundle = data.getExtras();
                        ((TextView) findViewById(R.id.edit_product_code)).setText(bundle.getString("BarCode"));
                }
            }
        }

    }


    /**
     * Finds or creates the old-part photo entry; its only caller passes a request code that maps
     * to the old-part type. It marks the entry modified and dirty so onPause stores it and the
     * final commit uploads it. The title drops the full-width colon, and coordinates come from the
     * AppLocation row "1000" when present.
     */
    private void takePhotoCallBack(int imageType) {
        MPhotoInfo photoBean = findPhotoByImageType(RepairPhotoEnum.IMAGE_TYPE_OLD_PART.getCode());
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
        photoBean.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
        photoBean.setPhoto(getTpv(RepairPhotoEnum.getEnum(imageType)).getPhotoName());
        photoBean.setTitle(getTpv(RepairPhotoEnum.getEnum(imageType)).getTitle().replace("：", ""));
        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation != null) {
            photoBean.setLongitude(appLocation.getLongitude());
            photoBean.setLatitude(appLocation.getLatitude());
        }
    }

    /**
     * Hands the materials screen the current parts and the product, date and region data it needs
     * to price them; the result arrives under REQUESTCODE_ADD_MATERIALS.
     */
    private void showMaterialsActivity() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("UsedParts", getlLayout_materials().getUsedParts());
        bundle.putString("ProductGuid", serviceBean.getProductGuid());
        bundle.putString("BuyDate", serviceBean.getBuyDate());
        bundle.putString("InstallDate", serviceBean.getI_ServerDate());
        bundle.putString("DebugDate", appBean.getDebugDate());
        bundle.putInt("OrderType", OrderTypeEnum.Repair.getValue());
        bundle.putString("BarCode", serviceBean.getBarCode());
        bundle.putString("ProvinceCode", serviceBean.getProvinceCode());
        bundle.putString("CityCode", serviceBean.getCityCode());
        bundle.putString("AreaCode", serviceBean.getAreaCode());
        bundle.putString("TownCode", serviceBean.getTownCode());
        bundle.putString("ServiceTypeGuid", serviceBean.getServiceTypeGuid());
        bundle.putString("docGuid", serviceBean.getDocGuid());

        Intent intent = new Intent(RepairProcessingActivity.this, MaterialsActivity.class);
        intent.putExtras(bundle);
        startActivityAnimate(intent, REQUESTCODE_ADD_MATERIALS);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Writes dirty photos to the local database. A SystemID of 0 means the row is new: it is
        // inserted, then read back by main guid, image type and user to learn its id, so later
        // pauses update the row instead of inserting it again.
        super.onPause();
        MobclickAgent.onPause(this);
        for (MPhotoInfo photoBean : photo) {
            if (photoBean.isDirty()) {
                if (photoBean.getSystemID() == 0) {
                    getApp().getBusinessDb().save(photoBean);
                    MPhotoInfo newPhoto = MPhotoInfo.single(getApp().getBusinessDb(), photoBean.getMainGuid(), photoBean.getImageType(), getApp().getUserInfo().getUserId());
                    photoBean.setSystemID(newPhoto.getSystemID());
                } else {
                    getApp().getBusinessDb().update(photoBean);
                }
            }
        }
    }

    /**
     * Stages of submit, run in this order: form checks, empty-materials prompt, part-application
     * prompt, send.
     */
    private static final int SUBMIT_DIFF_IN_OUT = 0;//表单校验及保内外不一致提示
    private static final int SUBMIT_MATERITAL = 1;//配件为空
    private static final int SUBMIT_PART = 2;//检测是否有配件申领
    private static final int SUBMIT_LAST = 3;//完工提交

    /**
     * Each stage that needs the user's consent shows a dialog whose button calls submit with the
     * next stage, so dismissing any dialog ends the flow. Stages without a question call the next
     * stage directly.
     */
    public void submit(int submitPos) {
        if (submitPos == SUBMIT_DIFF_IN_OUT) {
            setProtectException();
            setMachineCode();

            // In this class the photo check returns false, so the flow stops here unless a
            // subclass overrides getCheckPhotoResult.
            boolean passCheckPhoto = getCheckPhotoResult();
            if (!passCheckPhoto) return;

            // Checks run in order and only the first failure is reported: remark, phenomenon,
            // cause, appraisal, parts data, real amount.
            if (getNeedFillEditLabel() && StringUtil.isNullOrEmpty(editModifyRemark)) {
                ToastUtil.show(RepairProcessingActivity.this, "请填写修改说明");
            } else if (getCurrentPhenomenonInfo() == null || StringUtil.isNullOrEmpty(getCurrentPhenomenonInfo().getDocGuid())) {
                //故障现象
                ToastUtil.show(RepairProcessingActivity.this, "请选择故障现象");
            } else if (getCurrentConkOutCauseInfo() == null || StringUtil.isNullOrEmpty(getCurrentConkOutCauseInfo().getDocGuid())) {
                //故障原因
                ToastUtil.show(RepairProcessingActivity.this, "请选择故障原因");
            } else if ((getCurrentAppraise() == null || serviceBean.isAppraise())
                    && StringUtil.isNullOrEmpty(getCurrentAppraise().getItemCode())) {
                //鉴定结果
                ToastUtil.show(RepairProcessingActivity.this, "该服务单为维修鉴定单，请选择鉴定结果");
            } else if (!getlLayout_materials().isDataCompleted()) {
                //物料信息不完整
            } else if (StringUtil.isNullOrEmpty(getEd_realAmount().getText().toString())) {
                // Every recalculation clears this field, so after any price change the user has to
                // enter the amount again.
                ToastUtil.show(RepairProcessingActivity.this, "请填写实收金额");
            } else {
                // When an end code is needed, the trimmed input must equal the order's code; it is
                // then stored on the order.
                if (serviceBean.getNeedEndCode() == 1) {
                    if (ed_endCode == null
                            || ed_endCode.getText().toString().trim().isEmpty()
                            || !ed_endCode.getText().toString().trim().equals(serviceBean.getEndCode())) {
                        ToastUtil.show(RepairProcessingActivity.this, "请填写正确的完工码");
                        return;
                    } else {
                        serviceBean.setInputEndCode(ed_endCode.getText().toString().trim());
                    }
                }
                //配件回收选择，如果已选择可回收配件，则必须选择回收与否
                if (radioGroupCollect.getVisibility() == View.VISIBLE) {
                    // While the collect group is visible, isRecycled must be 1 or 2, set by the
                    // collect radios or by an in-warranty fee radio.
                    if (serviceBean.getIsRecycled() <= 0) {
                        ToastUtil.show(RepairProcessingActivity.this, "请选择是否回收配件");
                        return;
                    }
                }
                // No recycling choice made becomes 2, "not recycled".
                if (serviceBean.getIsRecycled() == 0) {//没找到回收配件时
                    serviceBean.setIsRecycled(2);
                }
                // Blocks a buy date later than now.
                if (!buyDateBeforeFinishDate()) {
                    ToastUtil.show(RepairProcessingActivity.this, "购买日期不能晚于完工日期");
                    return;
                }
                // When the warranty mismatch notice is visible, the user must confirm before the
                // next stage.
                if (findViewById(R.id.txtProtectException).getVisibility() == View.VISIBLE) {
                    new MyAlertDialog.Builder(this)
                            .setMessage("结算类型保内/保外与品牌商派单不一致，是否确认提交?")
                            .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    submit(SUBMIT_MATERITAL);
                                }
                            }).setNegativeButton("不提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setTitle("提示").create().show();

                } else {
                    submit(SUBMIT_MATERITAL);
                }
            }
        } else if (submitPos == SUBMIT_MATERITAL) {
            // An empty part list needs confirmation; offline, the dialog offers no way to add
            // materials.
            if (getlLayout_materials().isMaterialEmpty()) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(RepairProcessingActivity.this)
                        .setMessage("您还没有添加安装物料，是否决定不添加物料?")
                        .setPositiveButton("不添加物料", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submit(SUBMIT_PART);
                            }
                        });
                if (isNetwordOk) {
                    builder.setNegativeButton("添加物料", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showMaterialsActivity();
                        }
                    });
                }
                builder.setTitle("提示").create().show();
            } else {
                submit(SUBMIT_PART);
            }
        } else if (submitPos == SUBMIT_PART) {
            // Only orders with a part application get this check.
            if (hasPartApply()) {
                //配件申领
                if (inHour(12)) {//12小时内，不能完工
                    // Within 12 hours of the latest part application only an OK dialog is shown
                    // and the flow stops. After that the user confirms parts and second visit
                    // before sending.
                    new MyAlertDialog.Builder(RepairProcessingActivity.this)
                            .setMessage("该工单有申请配件，需维修完成后再完工！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setTitle("提示").create().show();
                } else {
                    new MyAlertDialog.Builder(RepairProcessingActivity.this)
                            .setMessage("该工单有申请配件，如已更换，请确认是否已添加物料。如涉及二次上门，请确认是否已勾选二次上门费。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    submit(SUBMIT_LAST);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setTitle("提示").create().show();
                }
            } else {
                submit(SUBMIT_LAST);
            }
        } else if (submitPos == SUBMIT_LAST) {
            submitData(true);
        }
    }

    /**
     * 12小时内，不能完工
     */
    private boolean inHour(int aidHour) {
        // Compares seconds since the latest part application with aidHour hours. Example: 12 gives
        // 43200 s, and an application 10 hours old (36000 s) returns true. A time in the future
        // gives a negative difference and also returns true.
        long timeNow = System.currentTimeMillis();
        long timeCreateOn = getDateTimeStamp(serviceBean.getMaxPartApplyCreatedOn(), "yyyy-MM-dd HH:mm:ss");
        long result = (timeNow - timeCreateOn) / 1000;
        long compareTime = 60 * 60 * aidHour;
        return result <= compareTime;
    }

    private boolean hasPartApply() {
        return serviceBean.getIsPartApply();
    }

    protected boolean getCheckPhotoResult() {
        return false;
    }

    /*购买日期不能晚于完工日期*/
    private boolean buyDateBeforeFinishDate() {
        // The check runs when the buy date is empty or anything other than "1900-01-01". It passes
        // when the buy date's timestamp is not after now; a buy date tomorrow gives a positive
        // difference and false.
        boolean result = true;
        if (StringUtil.isNullOrEmpty(serviceBean.getBuyDate()) || !"1900-01-01".equals(serviceBean.getBuyDate().trim())) {
            long timeStamp = System.currentTimeMillis();
            long buyDateTimeStamp = getDateTimeStamp(serviceBean.getBuyDate());
            result = buyDateTimeStamp - timeStamp <= 0;
        }
        return result;
    }

    /**
     * Parses only the yyyy-MM-dd part of the date.
     */
    private long getDateTimeStamp(String netDate) {
        String dateString = StringUtil.formatDate(netDate, "yyyy-MM-dd");
        return StringUtil.getTimeStampByStringDate(dateString);
    }

    private long getDateTimeStamp(String netDate, String format) {
        String dateString = StringUtil.formatDateSimple(netDate, format);
        return StringUtil.getTimeStampByStringDate(dateString, format);
    }

    /**
     * Copies the form into serviceBean, appBean, photos and parts, then builds one multipart
     * request only when PhotoUtils reports all compression tasks finished. Save goes straight to
     * the commit endpoint with isSubmit 2. A first submit goes to the check endpoint with isCheck
     * 1. After the check has run, submit sends isCheck 0 and the dirty photo files to the commit
     * endpoint.
     */
    private void submitData(final boolean isSubmit) {
        /*更改说明*/
        serviceBean.setPeriodRemark(editModifyRemark);

        /*故障现象*/
        if (getCurrentPhenomenonInfo() != null) {
            serviceBean.setConkOut(getCurrentPhenomenonInfo().getDocGuid());
            serviceBean.setPhenomenon(getCurrentPhenomenonInfo().getPhenomenon());
        }

        /*故障原因*/
        if (getCurrentConkOutCauseInfo() != null) {
            ConkOutCauseInfo conkOutCauseInfo = getCurrentConkOutCauseInfo();
            // A chosen cause with no DocGuid resets the cause fields to a fixed GUID string, an
            // empty name and type 0.
            if (!StringUtil.isNullOrEmpty(conkOutCauseInfo.getDocGuid())) {
                serviceBean.setConkOutCause(conkOutCauseInfo.getDocGuid());
                serviceBean.setCauseName(conkOutCauseInfo.getCauseName());
                serviceBean.setCauseType(conkOutCauseInfo.getCauseType());
            } else {
                serviceBean.setConkOutCause("00000000-0000-0000-0000-000000000000");
                serviceBean.setCauseName("");
                serviceBean.setCauseType(0);
            }
        }

        /*鉴定结果*/
        if (getCurrentAppraise() != null) {
            AppraiseOption appraiseOption = getCurrentAppraise();
            if (!StringUtil.isNullOrEmpty(appraiseOption.getItemCode())) {
                // The item code is parsed as an int, and a non-numeric code gives 0.
                serviceBean.setAppraise(getIntSafe(appraiseOption.getItemCode()));
            }
        }

        appBean.setMaterialsRemark(editTextMaterialsMemo.getText().toString().trim()); //物料备注
        String realAmount = getEd_realAmount().getText().toString().trim();

        // An empty or unparsable amount is sent as 0.
        if (realAmount.length() == 0) {
            serviceBean.setRealCost(0f);
        } else {
            try {
                serviceBean.setRealCost(Float.valueOf(realAmount));
            } catch (Exception ex) {
                serviceBean.setRealCost(0f);
            }
        }

        // The second-visit fee is sent only when the second visit is needed.
        if (rb_needSecondOnSite.isChecked()) {
            serviceBean.setServeCost2(serviceBean.getServeCost2());
        } else {
            serviceBean.setServeCost2(0f);
        }
        setMachineCode();

        /*坐标信息*/
        double latitude = 0.0;
        double longitude = 0.0;
        // The send position comes from the AppLocation row "1000"; without it both coordinates are
        // 0.
        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation != null) {
            longitude = appLocation.getLongitude();
            latitude = appLocation.getLatitude();
        }
        serviceBean.setLongitude(longitude);
        serviceBean.setLatitude(latitude);

        serviceBean.setRemoteMiles(mRemoteMiles);
        serviceBean.setRemark2(editTextFinishMemo.getText().toString().trim());

        // Same radio-to-flag mapping as the price query's success handler; with no fee radio
        // checked the order keeps its current flags.
        switch (getRadioGroupProtect().getCheckedRadioButtonId()) {
            case R.id.rb_protect1:
                serviceBean.setIsPeriod(1);
                serviceBean.setIsRepeat(1);
                break;
            case R.id.rb_protect2:
                serviceBean.setIsPeriod(1);
                serviceBean.setIsRepeat(0);
                break;
            case R.id.rb_protect3:
                serviceBean.setIsPeriod(2);
                serviceBean.setIsRepeat(0);
                break;

        }

        setProtectException();


        /*重置照片信息*/
        for (MPhotoInfo bean : photo) {
            bean.setMainGuid(serviceBean.getDocGuid());
            bean.setConsumerGuid(serviceBean.getConsumerGuid());
            bean.setDocNo(serviceBean.getDocNo());
            bean.setMainID(serviceBean.getID());
            bean.setUserId(getApp().getUserInfo().getUserId());
        }

        /*重置物料*/
        for (MUsedPartInfo bean : getlLayout_materials().getUsedParts()) {
            bean.setMainGuid(serviceBean.getDocGuid());
            bean.setUserId(getApp().getUserInfo().getUserId());
        }

        if (PhotoUtils.isCompressTaskAllFinished(this)) {

            if (isSubmit) {
                showProgressDialog("提交完工中...");
            } else {
                showProgressDialog("保存中...");
            }
            progressDialog.setProgress(0);
            RequestUrl request = new RequestUrl(this);
            request.setHttps(false);
            request.setControlName("OrderFinish");
            request.setActionName("FinishRepairOrder2");
            request.setApiVersion("1.0");
            request.put("orderType", OrderTypeEnum.Repair.getValue());
            request.put("docGuid", serviceBean.getDocGuid());
            request.put("isSubmit", isSubmit ? 1 : 2);

            // isCheck is 1 only on a submit that has not been checked yet; saves and checked
            // submits send 0.
            request.put("isCheck", isSubmit ? (isSummitChecked ? 0 : 1) : 0);//已检测过则传0
            Gson gson = new Gson();
            String jsonServiceBean = gson.toJson(serviceBean);
            String jsonAppBean = gson.toJson(appBean);
            String jsonUsedParts = gson.toJson(getlLayout_materials().getUsedParts());
            String jsonPhoto = gson.toJson(photo);
            String jsonPhotoSetting = gson.toJson(photoSettingBean);

            MyRequestBody requestBody = new MyRequestBody();

            // Files are attached only on the final commit, so neither the check nor a save uploads
            // images.
            if (isSubmit && isSummitChecked) {
                for (MPhotoInfo bean : photo) {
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

            if (!isSubmit) {
                MyHttpUtils.getInstance().commitOrderOnline(RepairProcessingActivity.this, request, requestBody.getBody(), getCommitListener(isSubmit));
            } else {
                if (isSummitChecked) {
                    //已检测过，直接提交
                    MyHttpUtils.getInstance().commitOrderOnline(RepairProcessingActivity.this, request, requestBody.getBody(), getCommitListener(isSubmit));
                } else {
                    //未检测
                    MyHttpUtils.getInstance().checkRepairOrderOnline(RepairProcessingActivity.this, request, requestBody.getBody(), getCheckDataListener(isSubmit));
                }
            }
        }
    }

    protected void setMachineCode() {
        ;
    }

    /**
     * "12" gives 12; any non-numeric text or null gives 0.
     */
    private int getIntSafe(String str) {
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception ex) {
            //非数字时返回0
        }
        return result;
    }

    /**
     * 提交成功后用服务器返回的路径替换本地照片路径
     */
    private void replaceLocalPhotoPathOnline(List<RegisterFileBean> listData) {
        // For each returned file whose key equals a dirty photo's image type as text, it deletes
        // the local file and clears the dirty flag. It then stores the server folder with
        // backslashes turned to slashes, the file name and the full URL, removes the database row
        // and updates the view. delPhoto must run before setPhoto because it uses the old local
        // name.
        if (listData != null) {
            for (RegisterFileBean fileBean : listData) {
                for (MPhotoInfo bean : photo) {
                    if (fileBean.getKey().equals(String.valueOf(bean.getImageType()))) {
                        if (bean.isDirty()) {
                            delPhoto(bean);
                            bean.setDirty(false);
                            bean.setDocPath(fileBean.getFolderName().replace("\\", "/"));
                            bean.setPhoto(fileBean.getFileName());
                            bean.setFullPath(fileBean.getFullPath());
                            getApp().getBusinessDb().delete(bean);
                            if (getTpv(RepairPhotoEnum.getEnum(bean.getImageType())) != null) {
                                getTpv(RepairPhotoEnum.getEnum(bean.getImageType())).setPhotoName(fileBean.getFileName());
                            }
                        }
                    }
                }
            }
        }
    }

    private void delPhoto(MPhotoInfo bean) {
        File file = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Type 1 reports a completed submit and 0 a save or price update; the keys match those used by
     * the price handlers.
     */
    private void returnResultToActivity(boolean isSubmit) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("Type", isSubmit ? 1 : 0);
        bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
        bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), getlLayout_materials().getUsedParts());
        bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
        bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    /**
     * A successful submit first shows the paper-order notice when the order's isSubmit is 1, then
     * offers payment or evaluation. It disables save and submit and swaps in the server photo
     * paths. A successful save shows the server message. Both then set the activity result. Any
     * exception is reported as a failure.
     */
    private ResponseListListener getCommitListener(final boolean isSubmit) {
        return new ResponseListListener() {

            @Override
            public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                try {
                    hideProgressDialog();
                    if (isSubmit) {
                        // Payment is offered only for online-pay orders not yet paid with a real
                        // cost above 0.
                        boolean useShowPay = serviceBean.isOnlinePay() && !serviceBean.isPaySuccess() && serviceBean.getRealCost() > 0;
                        if (serviceBean.getIsSubmit() == 1) {
                            new MyAlertDialog.Builder(RepairProcessingActivity.this).setMessage("完工成功,该品牌需要提交纸质工单!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (useShowPay) {
                                        showPayDialog();
                                    } else {
                                        showWechatPhoto();
                                    }
                                }
                            }).create().show();
                        } else {
                            if (useShowPay) {
                                showPayDialog();
                            } else {
                                showWechatPhoto();
                            }

                        }
                        getBtnSave().setEnabled(false);
                        getBtnSubmit().setEnabled(false);

                        @SuppressWarnings("unchecked")
                        List<RegisterFileBean> listData = (List<RegisterFileBean>) list;
                        replaceLocalPhotoPathOnline(listData);
                    } else {
                        new MyAlertDialog.Builder(RepairProcessingActivity.this)
                                .setMessage(message).setPositiveButton("是", null)
                                .setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                                .create().show();
                    }
                    returnResultToActivity(isSubmit);
                } catch (Exception ex) {
                    onPostFailure(-1, null);
                }
            }

            @Override
            public void onProgress(long written, long total) {
                super.onProgress(written, total);
                // Example: 512 of 2048 bytes written sets the bar to 25; an unknown total of 0
                // leaves it unchanged.
                if (total > 0) {
                    double value = ((double) written / total) * 100;
                    progressDialog.setProgress((int) value);
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                if (isSubmit) {
                    ToastUtil.showError(RepairProcessingActivity.this, returnCode, errorMessage, "提交完工出错");
                } else {
                    ToastUtil.showError(RepairProcessingActivity.this, returnCode, errorMessage, "保存出错");
                }

            }
        };
    }

    /**
     * 完工提交前检测配件保修信息
     */
    private ResponseModelListener getCheckDataListener(final boolean isSubmit) {
        // Only the four-argument onPostResponse receives the return code, so the three-argument
        // form is empty. NeedCheck applies the server's warranty verdict to parts and order and
        // replaces prices and fault lists. It then clears the fault choices on the order, rebuilds
        // the spinners, recomputes and shows the message, and the user presses submit again.
        // CheckPass commits at once.
        return new ResponseModelListener() {

            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
            }

            @Override
            public void onPostResponse(int returnCode, Object model, String message, boolean isBackgroundSucceed) {
                try {
                    if (returnCode == ReturnCodeEnum.NeedCheck.getValue()) {
                        //返回需要检测的数据
                        RepairConfirmBean confirmBean = (RepairConfirmBean) model;
                        ProtectBean protectBean = confirmBean.getProtect();
                        List<PartWarrantyBean> partList = protectBean.getPart();
                        // Matches server parts to used parts by guid. An overdue part becomes out
                        // of warranty with no repeat; otherwise it is in warranty and takes the
                        // server's repeat flag.
                        for (PartWarrantyBean bean : partList) {
                            for (MUsedPartInfo partBean : getlLayout_materials().getUsedParts()) {
                                if (bean.getDocGuid().equals(partBean.getPartGuid())) {
                                    partBean.setSysPeriod(bean.getOverdue() ? 2 : 1);
                                    partBean.setIsPeriod(bean.getOverdue() ? 2 : 1);
                                    if (bean.getOverdue()) {
                                        partBean.setSysIsRepeat(0);
                                        partBean.setIsRepeat(0);
                                    } else {
                                        if (bean.getSysIsRepeat() == 1) {
                                            partBean.setSysIsRepeat(1);
                                            partBean.setIsRepeat(1);
                                        } else {
                                            partBean.setSysIsRepeat(0);
                                            partBean.setIsRepeat(0);
                                        }
                                    }

                                }
                            }
                        }
                        // The server's system warranty, service type and insurance replace the
                        // launcher's values, and the stored fault and cause are cleared so the new
                        // lists are chosen from.
                        serviceBean.setSysIsPeriod(protectBean.getSysIsPeriod());
                        serviceBean.setYanBaoStatus(protectBean.getYanBaoStatus());
                        serviceBean.setServiceLlifeUnit(protectBean.getServiceLlifeUnit());
                        serviceBean.setSysIsRepeat(protectBean.getSysIsRepeat());
                        serviceBean.setServiceTypeGuid(protectBean.getServiceTypeGuid());
                        serviceBean.setInsurancePrice(protectBean.getInsurancePrice());

                        serviceBean.setConkOutCause("");
                        serviceBean.setConkOut("");
                        callPrice = protectBean.getCallPrice();//上门费
                        ssjmPrice = protectBean.getSsjmPrice();//非上门服务费
                        checkPrice = protectBean.getCheckPrice();//检测费
                        smallPrice = protectBean.getSmallPrice();//小维修费
                        middlePrice = protectBean.getMiddlePrice();//中维修费
                        bigPrice = protectBean.getBigPrice();//大维修费

                        conkOutType = confirmBean.getConkOutType();//故障现象
                        conkOutCause = confirmBean.getConkOutCause();//故障原因
                        setCurrentConkOutCauseInfo(null);
                        initSpinnerFaultReason();
                        initSpinnerFaultAppearance();
                        calculateTotalPrice();
                        hideProgressDialog();

                        new MyAlertDialog.Builder(RepairProcessingActivity.this)
                                .setTitle("完工提示")
                                .setMessage(message)
                                .setPositiveButton("确定", null)
                                .setCancelable(false)
                                .create().show();
                        // Marking the order checked makes the next submit go straight to the
                        // commit endpoint.
                        isSummitChecked = true;
                    } else if (returnCode == ReturnCodeEnum.CheckPass.getValue()) {
                        isSummitChecked = true;
                        submitData(true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onPostFailure(-1, null);
                }

            }

            @Override
            public void onProgress(long written, long total) {
                super.onProgress(written, total);
                if (total > 0) {
                    double value = ((double) written / total) * 100;
                    progressDialog.setProgress((int) value);
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                if (isSubmit) {
                    ToastUtil.showError(RepairProcessingActivity.this, returnCode, errorMessage, "提交完工出错");
                } else {
                    ToastUtil.showError(RepairProcessingActivity.this, returnCode, errorMessage, "保存出错");
                }

            }

        };
    }


    /**
     * Sends the coordinates found by hasPosition. Success stores the remote fee and distance,
     * recomputes and shows the server message. Failure zeroes both and shows an error.
     */
    private void checkRemote() {
        showProgressDialog("正在计算远程费...");
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("OrderFinish");
        request.setActionName("GetRemotePrice");
        request.setApiVersion("1.0");
        request.put("orderType", OrderTypeEnum.Repair.getValue());
        request.put("docGuid", serviceBean.getDocGuid());
        request.put("Longitude", longitude);
        request.put("Latitude", latitude);

        MyHttpUtils.getInstance().checkRemote(RepairProcessingActivity.this, request, new ResponseModelListener() {

            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                try {
                    RemoteMilesBean bean = (RemoteMilesBean) model;
                    remotePrice = bean.getRemotePrice();
                    mRemoteMiles = bean.getRemoteMiles();
                    calculateTotalPrice();
                    new MyAlertDialog.Builder(RepairProcessingActivity.this)
                            .setMessage(message).setPositiveButton("确定", null)
                            .setTitle("提示").create().show();
                } catch (Exception ex) {
                    onPostFailure(-1, null);

                }
            }

            @Override
            public void onProgress(long written, long total) {
                super.onProgress(written, total);
                if (progressDialog != null && total > 0) {
                    progressDialog.setProgress((int) ((double) written / total * 100));
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                remotePrice = 0;
                mRemoteMiles = 0;
                ToastUtil.showError(RepairProcessingActivity.this, returnCode, errorMessage, "计算远程费出错");
            }

        });
    }

    /**
     * Fee radio of the last successful price query; changeProtectControl restores it after a later
     * query fails.
     */
    private RadioButton currentProtect;

    /**
     * Detaches the group listener so restoring the previous radio starts no new query, then
     * re-checks the previous radio and unchecks the failed one. With no previous radio, the group
     * is left with the failed one unchecked.
     */
    private void changeProtectControl(RadioButton rb) {
        getRadioGroupProtect().setOnCheckedChangeListener(null);
        if (currentProtect != null) {
            currentProtect.setChecked(true);
        }
        rb.setChecked(false);
        getRadioGroupProtect().setOnCheckedChangeListener(this);
    }

    @BindView(R.id.editTextMaterialsMemo)
    EditText editTextMaterialsMemo;//物料备注

    /**
     * Found lazily; the WeChat and commit handlers disable it after completion.
     */
    private Button getBtnSave() {
        if (btnSave == null) {
            btnSave = (Button) findViewById(R.id.btnSave);
        }
        return btnSave;
    }

    public Button getBtnSubmit() {
        if (btnSubmit == null) {
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
        }
        return btnSubmit;
    }

    /**
     * Save sends the form at once without submit's checks; submit starts the staged checks; the
     * map view opens OrderMapActivity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnAddMaterials:
                showMaterialsActivity();
                break;
            case R.id.btnSave:
                submitData(false);
                break;
            case R.id.btnSubmit:
                submit(SUBMIT_DIFF_IN_OUT);
                break;

            case R.id.txt_loc_map:
                Intent i_location = new Intent(RepairProcessingActivity.this, OrderMapActivity.class);
                startActivity(i_location);
                break;

            default:
                break;
        }
    }
}
