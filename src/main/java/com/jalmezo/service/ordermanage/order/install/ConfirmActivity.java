/*
 * Runs the on-site confirmation step: the user states whether they reached the customer,
 * photographs packaging, product, barcode and surroundings, identifies the product by barcode or
 * search, then begins installation, books another visit, cancels or terminates service. One
 * onCheckedChanged handler serves every radio group, toggling sections and the next-step button's
 * mode; its click routes to reserve, showCancelDialog, beginInstall or showCutServiceDialog. Each
 * outcome has an online branch posting multipart requests and an offline branch writing the
 * business database. The photo list, product working copies and serviceBean are shared state,
 * saved across recreation and passed to the next page; a Type result extra reports the outcome.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.orderfinish.ProductBigTypeActivity;
import com.jalmezo.service.enumerate.InstallPhotoEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.ConfirmInstallOrder;
import com.jalmezo.service.model.SakuraProductUsage;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.model.dialog.CalendarResult;
import com.jalmezo.service.model.orderfinish.AddServiceBean;
import com.jalmezo.service.model.orderfinish.AsBarCodeResultBean;
import com.jalmezo.service.model.orderfinish.CancelBean;
import com.jalmezo.service.model.orderfinish.HousesType;
import com.jalmezo.service.model.orderfinish.IAppBean;
import com.jalmezo.service.model.orderfinish.IBespeak;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.model.orderfinish.IUsedPartInfo;
import com.jalmezo.service.model.orderfinish.InstallSite;
import com.jalmezo.service.model.orderfinish.OldMachineBrand;
import com.jalmezo.service.model.orderfinish.PhotoSettingBean;
import com.jalmezo.service.model.orderfinish.ProductBarCodeBean;
import com.jalmezo.service.model.orderfinish.ProductBean;
import com.jalmezo.service.model.orderfinish.ReserveBean;
import com.jalmezo.service.model.orderfinish.ServiceCut;
import com.jalmezo.service.ordermanage.order.SuperConfirmActivity;
import com.jalmezo.service.service.GpsService;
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
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.dialog.DateTimePickerDialog;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.other.ConfirmOrderButton;
import com.jalmezo.service.widget.view.other.TakePhotoView;
import com.jalmezo.service.widget.view.progress.ProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上门确认
 */
public abstract class ConfirmActivity extends SuperConfirmActivity implements RadioGroup.OnCheckedChangeListener, ProgressButton.onShowPhotoListener {
    // 扫描条码
    private final int SCAN_BAR_CODE = 5;
    /**
     * Request code for the product picker opened by the query button; its RESULT_OK data replaces
     * the brand and product working copies in onActivityResulted.
     */
    private final int SERARCH_PRODUCT = 8;
    /**
     * Request code for the page returned by getNextClass; its result carries a Type extra that
     * decides whether this screen closes or stays with refreshed data.
     */
    private final int NEXT_STEP = 10;
    /**
     * CANCEL_SERVICE, BOOK_TIME and SERVICE_CUT are operation selectors for
     * saveMainAndBookTableToDb, not request codes; each picks which serviceBean fields are written
     * before the booking row is saved.
     */
    private final int CANCEL_SERVICE = 0;
    private final int BOOK_TIME = 1;
    private final int SERVICE_CUT = 2;

    /**
     * The order being confirmed; read from the intent or saved state in onCreate, changed by the
     * radio handler, the barcode lookup and the save paths, and replaced wholesale by the next
     * page's result.
     */
    protected IServiceBean serviceBean;
    /**
     * Stored, saved across recreation and forwarded to the next page; this class never reads its
     * contents, though being protected it is open to subclasses.
     */
    protected ArrayList<PhotoSettingBean> photoSettingBean;
    /**
     * Packaging and inspection answers; its stored strings preselect the radio buttons, and
     * beginInstall writes the current selections back before saving.
     */
    private IAppBean appBean;
    private ArrayList<AddServiceBean> addServiceBeans;
    private ArrayList<SakuraProductUsage> productUsages;
    /**
     * Forwarded only by a successful online save; the network-failure and offline launches of the
     * next page leave it out.
     */
    private String orderId;
    /**
     * Working photo records, looked up by image type with the first match winning; dirty entries
     * are the ones uploaded, persisted in onPause, or deleted after an online cancel.
     */
    protected ArrayList<IPhotoInfo> photo;
    /**
     * Used parts; while it is empty the barcode and product controls stay editable, and a
     * NEXT_STEP result refills it in place.
     */
    private ArrayList<IUsedPartInfo> part;
    /**
     * housesType, installSite and oldMachineBrand are only carried through saved state and on to
     * the next page.
     */
    private ArrayList<HousesType> housesType;
    private ArrayList<InstallSite> installSite;
    private ArrayList<OldMachineBrand> oldMachineBrand;

    //继续安装需要的临时变量
    private String brandID = "";
    /**
     * With brandID, productID, productName and barCode, these are working copies changed by
     * barcode lookup and product search; they reach serviceBean's product fields only inside
     * beginInstall, so leaving the screen early leaves those fields as they were.
     */
    private String brandName = "";
    private String productID = "";
    private String productName = "";
    private String barCode = "";
    /**
     * Fee text filled by getOnSite, which checks it for null before use.
     */
    private TextView tv_serviceCost = null;
    /**
     * Loop flag for the address refresh thread: true ends the loop after its current sleep.
     * onDestroy and a hidden location text set it; onPostResume clears it and starts a new thread.
     */
    boolean stop = false;

    /**
     * Horizontal 0-100 progress dialog set up in initProgressBar and driven by the upload
     * callbacks of saveOrderToServerOnline.
     */
    ProgressDialog progressDialog2;

    private boolean isGettingSecondOnSite = false;
    private ProgressDialog secondSiteProgressDialog = null;

    /**
     * Receives serviceBean.isTeardown() once in onCreate and must return a View visibility
     * constant for the teardown section.
     */
    protected abstract int getTearDownVisibility(int isTeardown);

    /**
     * Called near the end of onCreate, after beans, radios and photo tiles are ready, to set the
     * location section's visibility.
     */
    protected abstract void setLocationVisible();

    /**
     * Called in onCreate just before setLocationVisible, with the radio state already applied.
     */
    protected abstract void setAtHomeVisible();

    /**
     * Read by beginInstall; returning false lets installation start without the not-meet
     * environment photo.
     */
    protected abstract boolean needCheckNotMeet();

    /**
     * Gates setExampleButtonVisible; when false, neither showExampleButton nor enableExampleBtns
     * runs.
     */
    protected abstract boolean needShowExampleButton();

    /**
     * onCheckedChanged passes true when radioNotMeet is picked and false for radioMeet.
     */
    protected abstract void showMeetPhoto(boolean isShown);

    /**
     * Runs in onCreate after the barcode check button is wired and before the address is loaded.
     */
    protected abstract void setNeedPhotos();

    /**
     * First gate of beginInstall; a false return ends the attempt with no message from this class.
     */
    protected abstract boolean passCheckDiffPhoto();

    /**
     * Opened with request code NEXT_STEP after a successful online save, a network-failure save,
     * or an offline save.
     */
    protected abstract Class<?> getNextClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

        setTitleBarTitleText("上门确认");
        initProgressBar();

        // These views are found by hand and must be assigned before initRadioGroupAndBtnState,
        // onCheckedChanged and getOnSite touch them.
        lLayout_serviceCut = findViewById(R.id.lLayout_serviceCut);
        rg_serviceCut = findViewById(R.id.rg_serviceCut);
        rb_hasPay = findViewById(R.id.rb_hasPay);
        rb_hasNotPay = findViewById(R.id.rb_hasNotPay);
        tv_serviceCost = findViewById(R.id.tv_serviceCost);

        rb_packageDamaged = findViewById(R.id.rb_packageDamaged);
        rg_productAppearance = findViewById(R.id.rg_productAppearance);
        rb_productDamaged = findViewById(R.id.rb_productDamaged);

        // Binding must happen before any use of the annotated fields below, including the section
        // layouts that onCheckedChanged toggles.
        ButterKnife.bind(this);

        //要拍摄的所有控件注册事件.
        getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_AFTER_OPEN_BOX);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_TEARDOWN);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_GROUND_WIRE);
        // A fresh launch reads every bean and list from the intent; a recreation restores the same
        // values, plus each tile's photo name, from the keys onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            serviceBean = (IServiceBean) this.getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
            photoSettingBean = (ArrayList<PhotoSettingBean>) this.getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_PhotoSettingBean));
            appBean = (IAppBean) this.getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_AppBean));
            addServiceBeans = (ArrayList<AddServiceBean>) this.getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_AddService));
            productUsages = (ArrayList<SakuraProductUsage>) this.getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_SakuraProductUsage));

            part = this.getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Part));
            photo = this.getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Photo));
            housesType = this.getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_HousesType));
            installSite = this.getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_InstallSite));
            oldMachineBrand = this.getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_OldMachineBrand));

            orderId = this.getIntent().getStringExtra(getString(R.string.INTENT_KEY_OrderID));

            // The working copies start from the order's stored product, so confirming without
            // changes writes the same brand, product and barcode back.
            brandID = serviceBean.getBrandGuid();
            brandName = serviceBean.getBrandName();
            productID = serviceBean.getProductGuid();
            productName = serviceBean.getProduct();
            barCode = serviceBean.getBarCode();

            // Only on a fresh launch; a restored photo list already contains the database rows
            // merged earlier.
            initPhotoList();
        } else {
            // Tile names come back under the keys written by onSaveInstanceState, for example the
            // product side tile from sidePhoto.
            getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).setPhotoName(savedInstanceState.getString("homePhoto"));
            getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET).setPhotoName(savedInstanceState.getString("environmentPhoto"));
            getTpv(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX).setPhotoName(savedInstanceState.getString("openPhoto"));
            getTpv(InstallPhotoEnum.IMAGE_TYPE_AFTER_OPEN_BOX).setPhotoName(savedInstanceState.getString("verifyPhoto"));
            getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).setPhotoName(savedInstanceState.getString("sidePhoto"));
            getTpv(InstallPhotoEnum.IMAGE_TYPE_TEARDOWN).setPhotoName(savedInstanceState.getString("teardownPhoto"));
            getTpv(InstallPhotoEnum.IMAGE_TYPE_GROUND_WIRE).setPhotoName(savedInstanceState.getString("groundWirePhoto"));

            orderId = (String) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_OrderID));
            serviceBean = (IServiceBean) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_ServiceBean));
            photoSettingBean = (ArrayList<PhotoSettingBean>) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean));
            addServiceBeans = (ArrayList<AddServiceBean>) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_AddService));
            productUsages = (ArrayList<SakuraProductUsage>) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_SakuraProductUsage));

            appBean = (IAppBean) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_AppBean));
            part = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_Part));
            photo = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_Photo));
            housesType = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_HousesType));
            installSite = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_InstallSite));
            oldMachineBrand = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_OldMachineBrand));

            brandID = savedInstanceState.getString("brandID");
            brandName = savedInstanceState.getString("brandName");
            productID = savedInstanceState.getString("productID");
            productName = savedInstanceState.getString("productName");
            barCode = savedInstanceState.getString("barCode");
        }

        // Order matters: the radio setup decides section visibility and the next-step mode, then
        // the tiles are filled from the photo list loaded above.
        initRadioGroupAndBtnState();

        initCurrentPhotoState();

        // Online, orders with isBarCode equal to 1 hide the product query button so the product
        // has to come from a barcode; offline, the barcode search button is hidden because
        // searBarCode does no lookup then.
        if (XMLUtils.isOnlineMode(this)) {
            if (serviceBean.getIsBarCode() == 1) {
                btnQueryProduct.setVisibility(View.GONE);
            }
        } else {
            btnSearchBarCode.setVisibility(View.GONE);
        }
        linearTeardown.setVisibility(getTearDownVisibility(serviceBean.isTeardown()));

        // Offline, this text, not barCode, is what beginInstall checks and saves.
        editBarCode.setText(barCode);

        txtBrand.setText(brandName);
        txtProductName.setText(productName);

        // Starts the 10-second address refresh; stop is still false on first creation.
        startUpdateProductName();

        // Product identification stays editable only while no used parts are recorded.
        checkUserCurrentInfo(part.size() <= 0);

        checkBarcodeInit();

        setNeedPhotos();

        loadLocation();

        setAtHomeVisible();

        setLocationVisible();

        setExampleButtonVisible();
    }

    /**
     * Shows the example button only when the subclass asks for it, and enables it only when
     * needEnableExampleButton also returns true.
     */
    private void setExampleButtonVisible() {
        if (needShowExampleButton()) {
            showExampleButton();
            if (needEnableExampleButton()) {
                enableExampleBtns();
            }
        }
    }

    /**
     * Empty hook reached only through setExampleButtonVisible.
     */
    protected void enableExampleBtns() {

    }

    /**
     * Default false, so the example button stays disabled unless overridden.
     */
    protected boolean needEnableExampleButton() {
        return false;
    }

    /**
     * Empty hook reached only through setExampleButtonVisible.
     */
    protected void showExampleButton() {

    }

    /**
     * Resolves the current GPS coordinates to an address once through the HTTP helper and shows
     * it; a non-String model is ignored and a failure only shows an error toast. The refresh
     * thread may later overwrite the text with its own prefixed address.
     */
    private void loadLocation() {
        MyHttpUtils.getInstance().getAddressByGps(this,
                "" + GpsService.getLatitude(),
                "" + GpsService.getLongitude(),
                new ResponseModelListener() {

                    @Override
                    public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                        if (model instanceof String) {
                            String location = (String) model;
                            txtLocation.setText(location);
                        }
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        ToastUtil.showError(ConfirmActivity.this, returnCode, errorMessage, errorMessage);
                    }
                });
    }

    /**
     * Polls GpsService.getAddress every 10 seconds on a background thread and posts the text to
     * the UI thread. The UI side sets stop when txtLocation is null or not visible, so the loop
     * ends after its next sleep.
     */
    private void startUpdateProductName() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (!stop) {
                    final String address = GpsService.getAddress();
                    // 在主线程刷新定位地址
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (txtLocation != null && txtLocation.getVisibility() == View.VISIBLE) {
                                txtLocation.setText("当前定位的地址：" + address);
                            } else {
                                stop = true;
                            }
                        }
                    });
                    try {
                        // An interrupt is only logged; the loop continues until stop is set.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the refresh loop; the thread exits after its current sleep, up to 10 seconds later.
        stop = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // A new thread is started only when the previous loop was stopped, so returning to a
        // screen whose loop is still running does not add a second one.
        if (stop) {
            stop = false;
            startUpdateProductName();
        }

    }

    /**
     * Sets the consistency check button's initial enabled state and, on click, repeats the barcode
     * and side photo checks with a toast for each gap before calling scanPhoto.
     */
    private void checkBarcodeInit() {

        btnCheck.setEnabled(getCheckBtnCanEnable());
        btnCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String barcode = editBarCode.getText().toString();
                String pName = getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).getPhotoName();

                // A tile with no name always gives the photo message; with a name, an empty
                // barcode is reported before a missing file.
                if (pName != null && pName.length() != 0) {
                    File f = new File(getApp().getOrderPhotoDir(), pName);
                    if (barcode == null || barcode.length() == 0) {
                        ToastUtil.show(ConfirmActivity.this, "请输入条码！");
                    } else if (!f.exists()) {
                        ToastUtil.show(ConfirmActivity.this, "请拍摄产品条码！");
                    } else {
                        scanPhoto();
                    }
                } else {
                    ToastUtil.show(ConfirmActivity.this, "请拍摄产品条码！");
                }
            }
        });
    }

    /**
     * Uploads the first dirty product-side photo with the typed barcode through uploadScan, after
     * stamping it with the order ids and user id. A clean or absent side photo sends nothing and
     * shows no message.
     */
    private void scanPhoto() {
        for (IPhotoInfo bean : photo) {
            if (bean.isDirty()) {
                if (bean.getImageType() == InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE.getCode()) {
                    bean.setMainGuid(serviceBean.getDocGuid());
                    bean.setConsumerGuid(serviceBean.getConsumerGuid());
                    bean.setDocNo(serviceBean.getDocNo());
                    bean.setMainID(serviceBean.getID());
                    bean.setUserId(getApp().getUserInfo().getUserId());

                    String barcode = editBarCode.getText().toString();
                    uploadScan(barcode, bean, InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE.getCode(), getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).getPhotoName());
                    break;
                }
            }
        }
    }

    @Override
    protected ArrayList getPhotos() {
        // The same list object is returned, so superclass changes to it are seen here.
        return photo;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the tile names, working product values and every list under the keys onCreate
        // reads back; super runs last.
        outState.putString("homePhoto", getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).getPhotoName());
        outState.putString("environmentPhoto", getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET).getPhotoName());
        outState.putString("openPhoto", getTpv(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX).getPhotoName());
        outState.putString("verifyPhoto", getTpv(InstallPhotoEnum.IMAGE_TYPE_AFTER_OPEN_BOX).getPhotoName());
        outState.putString("sidePhoto", getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).getPhotoName());
        outState.putString("teardownPhoto", getTpv(InstallPhotoEnum.IMAGE_TYPE_TEARDOWN).getPhotoName());
        outState.putString("groundWirePhoto", getTpv(InstallPhotoEnum.IMAGE_TYPE_GROUND_WIRE).getPhotoName());

        outState.putString("brandID", brandID);
        outState.putString("brandName", brandName);
        outState.putString("productID", productID);
        outState.putString("productName", productName);
        outState.putString("barCode", barCode);
        outState.putString(getString(R.string.INTENT_KEY_OrderID), orderId);

        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), part);
        outState.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
        outState.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
        outState.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
        outState.putSerializable(getString(R.string.INTENT_KEY_AddService), addServiceBeans);
        outState.putSerializable(getString(R.string.INTENT_KEY_SakuraProductUsage), productUsages);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_HousesType), housesType);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_InstallSite), installSite);
        outState.putParcelableArrayList(getString(R.string.INTENT_KEY_OldMachineBrand), oldMachineBrand);

        super.onSaveInstanceState(outState);
    }

    /**
     * Tiles cached by getTpv; each stays null until first requested.
     */
    private TakePhotoView tpv_home = null;
    private TakePhotoView tpv_notMeet = null;
    private TakePhotoView tpv_verify = null;
    private TakePhotoView tpv_open = null;
    private TakePhotoView tpv_side = null;
    private TakePhotoView tpv_teardown = null;
    private TakePhotoView tpv_groudWire = null;

    /**
     * Finds the tile for a photo type, wiring it through initTpv on first use. Types with no case
     * here, such as SCAN_PICTURE, reach default and return null, so callers that dereference the
     * result must pass one of the seven listed types.
     */
    protected TakePhotoView getTpv(InstallPhotoEnum imageType) {
        TakePhotoView tpv = null;
        switch (imageType) {
            case IMAGE_TYPE_GROUND_WIRE:
                if (tpv_groudWire == null) {
                    tpv_groudWire = initTpv(imageType.getCode(),
                            R.id.tpv_groupWire);
                }
                tpv = tpv_groudWire;
                break;
            case OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT:
                if (tpv_home == null) {
                    tpv_home = initTpv(imageType.getCode(), R.id.tpv_home);
                }
                tpv = tpv_home;
                break;
            case IMAGE_TYPE_NOT_MEET:
                if (tpv_notMeet == null) {
                    tpv_notMeet = initTpv(imageType.getCode(),
                            R.id.tpv_notMeet);
                }
                tpv = tpv_notMeet;
                break;
            case IMAGE_TYPE_AFTER_OPEN_BOX:
                if (tpv_verify == null) {
                    tpv_verify = initTpv(imageType.getCode(), R.id.tpv_verify);
                }
                tpv = tpv_verify;
                break;
            case IMAGE_TYPE_BEFORE_OPEN_BOX:
                if (tpv_open == null) {
                    tpv_open = initTpv(imageType.getCode(), R.id.tpv_open);
                }
                tpv = tpv_open;
                break;
            case IMAGE_TYPE_PRODUCT_SIDE:
                if (tpv_side == null) {
                    tpv_side = initTpv(imageType.getCode(), R.id.tpv_side);
                }
                tpv = tpv_side;
                break;
            case IMAGE_TYPE_TEARDOWN:
                if (tpv_teardown == null) {
                    tpv_teardown = initTpv(imageType.getCode(), R.id.tpv_teardown);
                }
                tpv = tpv_teardown;
                break;
            default:
                tpv = null;
                break;
        }

        return tpv;
    }

    /**
     * The tile's image type is the code onActivityResulted later maps back through
     * InstallPhotoEnum.getEnum, and its view clicks arrive at onShowPhoto.
     */
    private TakePhotoView initTpv(int imageType, int id) {
        TakePhotoView tpv = (TakePhotoView) findViewById(id);
        tpv.setImageType(imageType);
        tpv.setOnShowPhotoListener(this);
        return tpv;
    }

    @Override
    public void onShowPhoto(ViewGroup parent, View child, int imageType) {
        // The home tile always opens its local file; every other tile goes through showPhoto,
        // which may open the server copy.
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
     * Uses the local file when the record was changed on this device or the app is offline, and
     * the server's full path otherwise. Example: an unmodified photo loaded from the server while
     * online opens getFullPath().
     */
    private void showPhoto(int imageType) {
        IPhotoInfo photoInfo = findPhotoByImageType(imageType);
        String path = null;
        if (photoInfo.isDirty() || !XMLUtils.isOnlineMode(this)) {
            path = getTpv(InstallPhotoEnum.getEnum(imageType)).getPhotoFile().getPath();
        } else {
            path = photoInfo.getFullPath();
        }

        PhotoUtils.viewImage(this, path);
    }

    /**
     * Back cancels the dialog but a touch outside does not; cancelling dismisses it, runs the
     * superclass cancelOperation and cancels this activity's HTTP requests.
     */
    private void initProgressBar() {
        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog2.setMax(100);
        progressDialog2.setIndeterminate(false);
        progressDialog2.setCancelable(true);
        progressDialog2.setCanceledOnTouchOutside(false);
        progressDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                cancelOperation();

                MyHttpUtils.getInstance().cancelHttpRequest(ConfirmActivity.this);
            }
        });
    }

    /**
     * Online only, merges the stored photo rows for this order and user into the list from the
     * intent. A row whose image type already has an entry overwrites that entry's fields;
     * otherwise it is appended. Rows of image type 8 are skipped. Example: intent has type A,
     * database has A and B, so A is refreshed and B added.
     */
    private void initPhotoList() {
        if (photo == null) {
            photo = new ArrayList<>();
        }
        //不是脱机状态，加载数据库，附加用户填写的
        if (XMLUtils.isOnlineMode(this)) {
            // Fetched by order guid and the current user id, so another user's rows for the same
            // order are not merged.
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
                    if (!finded) {
                        photo.add(photoInfo);
                    }
                }
            }
        }
    }

    /**
     * Pushes each record's photo name into its tile and enables viewing, except for the home tile
     * type. Types with no tile give null and are skipped; an exception on one entry is logged and
     * the loop goes on.
     */
    private void initCurrentPhotoState() {
        if (photo != null) {
            for (IPhotoInfo photoInfo : photo) {
                try {
                    if (photoInfo.getImageType() != InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT.getCode()) {
                        TakePhotoView tpv;
                        tpv = getTpv(InstallPhotoEnum.getEnum(photoInfo.getImageType()));
                        if (tpv != null) {
                            tpv.setPhotoName(photoInfo.getPhoto());
                            tpv.setViewButtonEnabled(true);
                            checkHistoryPhotoPath(photoInfo.getImageType(), photoInfo.getPhoto());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Names that start with http are remote and get no tag; any other non-empty name is tagged
     * with its path in the order photo directory, e.g. abc.jpg becomes that directory plus
     * /abc.jpg.
     */
    private void checkHistoryPhotoPath(int imageType, String currentphotoPath) {
        if (imageType != InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT.getCode()) {
            if (!StringUtil.isNullOrEmpty(currentphotoPath) && !currentphotoPath.startsWith("http")) {
                File file = new File(getApp().getOrderPhotoDir(), currentphotoPath);
                getTpv(InstallPhotoEnum.getEnum(imageType)).setViewButtonTag(file.getPath());
            }
        }
    }

    /**
     * Enables or disables all four product-identification controls together; passed true only
     * while no parts are recorded.
     */
    private void checkUserCurrentInfo(boolean showDetialBtn) {
        btnQueryProduct.setEnabled(showDetialBtn);
        btnSearchBarCode.setEnabled(showDetialBtn);
        btnTakeBarCode.setEnabled(showDetialBtn);
        editBarCode.setEnabled(showDetialBtn);
    }

    /***********************
     * 初始化单选按钮
     **************************/
//@formatter:off
    @BindView(R.id.ed_otherRemark) EditText edOtherRemark;       //其它原因
    @BindView(R.id.layout_remark) LinearLayout layoutRemark;     //包含其它原因的布局
    @BindView(R.id.lLayout_meet) LinearLayout linerMeet;         //上门
    @BindView(R.id.lLayout_productInfo) LinearLayout linerBarCode;   //产品条码
    @BindView(R.id.linerOpen) LinearLayout linerOpen;            //开箱
    @BindView(R.id.linerVerify) LinearLayout linerVerify;        //开箱验货
    @BindView(R.id.rg_signCondition) RadioGroup rgSignCondition; //信号状态
    @BindView(R.id.linear_sign) LinearLayout linearSign;    //信号状态
    @BindView(R.id.linear_teardown) LinearLayout linearTeardown;

    @BindView(R.id.txt_location) TextView txtLocation;//定位地址

    /**
     * Found lazily by getRg_installationConditions.
     */
    private RadioGroup rg_installationConditions = null;
    private RadioGroup rg_package = null;
    /**
     * Assigned in onCreate before binding and read directly by initRadioGroupAndBtnState and
     * beginInstall.
     */
    private RadioGroup rg_productAppearance = null;
    private RadioGroup rg_serviceCut = null;    //终止服务
    private LinearLayout lLayout_serviceCut = null;
    private RadioButton rb_hasPay = null;        //已支付上门费
    private RadioButton rb_hasNotPay = null;    //未支付上门费
    private RadioButton rb_packageDamaged = null;
    private RadioButton rb_productDamaged = null;
    /**
     * Signal texts written through setIserrorMsg both on radio changes and again from the group's
     * selection in beginInstall.
     */
    private static final String SIGN_NORMAL = "正常";
    private static final String SIGN_NO = "无信号";
    private static final String SIGN_WEAK = "信号弱";

    @BindView(R.id.btn_queryProduct) Button btnQueryProduct;     //品牌型号查询
    @BindView(R.id.btn_check) Button btnCheck;                   //条码一致校验
    @BindView(R.id.btn_searchBarCode) ImageButton btnSearchBarCode;      //搜索条码
    @BindView(R.id.imb_takeBarCode) ImageButton btnTakeBarCode;          //拍摄条码
    @BindView(R.id.ed_barCode) EditText editBarCode;              //条码输入区域
    @BindView(R.id.tv_brand) TextView txtBrand;                   //品牌
    @BindView(R.id.tv_productName) TextView txtProductName;      //产品型号

    //@formatter:on
    private void initRadioGroupAndBtnState() {
        //用户是否自行拆包，包装是否完好
        RadioButton rb_packageOpenSelf = (RadioButton) findViewById(R.id.rb_packageOpenSelf);
        RadioButton rb_packageIntact = (RadioButton) findViewById(R.id.rb_packageIntact);
        RadioButton rb_productIntact = (RadioButton) findViewById(R.id.rb_productIntact);

        if (appBean.getPackingCheck().equals(getString(R.string.user_open_package_himself))) {
            rb_packageOpenSelf.setChecked(true);
        } else if (appBean.getPackingCheck().equals(getString(R.string.package_intact))) {
            rb_packageIntact.setChecked(true);
        } else if (appBean.getPackingCheck().equals(getString(R.string.package_damaged))) {
            rb_packageDamaged.setChecked(true);
        }
        //产品是否完好
        if (appBean.getInspection().equals(getString(R.string.product_intact))) {
            rb_productIntact.setChecked(true);
        } else if (appBean.getInspection().equals(getString(R.string.product_damaged))) {
            rb_productDamaged.setChecked(true);
        }
        //是否上门.
        RadioGroup rg_atHomeOrNot = (RadioGroup) findViewById(R.id.rg_atHomeOrNot);

        //注册事件
        rg_atHomeOrNot.setOnCheckedChangeListener(this);
        // Applies the at-home or out-going layout now; the rb_atHome case in turn applies the
        // installation-conditions selection.
        onCheckedChanged(rg_atHomeOrNot, rg_atHomeOrNot.getCheckedRadioButtonId());
        //信号状态
        if (serviceBean.isVanwardGroupOrder()) {
            linearSign.setVisibility(View.VISIBLE);
            rgSignCondition.setOnCheckedChangeListener(this);
            serviceBean.setIserrorMsg(SIGN_NORMAL);
        } else {
            linearSign.setVisibility(View.GONE);
        }

        //安装条件是否满足.
        getRg_installationConditions().setOnCheckedChangeListener(this);

        //是否拆包.和包装完好
        getRg_package().setOnCheckedChangeListener(this);
        // A null group is harmless because onCheckedChanged switches on the id alone.
        onCheckedChanged(null, getRg_package().getCheckedRadioButtonId());

        //产品外观
        rg_productAppearance.setOnCheckedChangeListener(this);
        onCheckedChanged(rg_productAppearance, rg_productAppearance.getCheckedRadioButtonId());

    }

    /**
     * Finds the group once and reuses it, so onCheckedChanged and beginInstall share the same
     * instance.
     */
    private RadioGroup getRg_installationConditions() {
        if (rg_installationConditions == null) {
            rg_installationConditions = (RadioGroup) findViewById(R.id.rg_installationConditions);//安装条件是否满意.
        }
        return rg_installationConditions;
    }

    private RadioGroup getRg_package() {
        if (rg_package == null) {
            rg_package = (RadioGroup) findViewById(R.id.rg_package);//是否拆包.
        }
        return rg_package;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_signNo:
                serviceBean.setIserrorMsg(SIGN_NO);
                break;
            case R.id.rb_signWeak:
                serviceBean.setIserrorMsg(SIGN_WEAK);
                break;
            case R.id.rb_signNormal:
                serviceBean.setIserrorMsg(SIGN_NORMAL);
                break;
            case R.id.radioMeet:
                // The cut section may have been shown by getOnSite; meeting the customer hides it
                // again and restores the begin-install mode.
                if (lLayout_serviceCut != null) {
                    lLayout_serviceCut.setVisibility(View.GONE);
                }

                showDetialInfoView(true);
                showRemarkView(false);

                getBtnNextStep().setBeginInstallType();
                showMeetPhoto(false);

                break;
            case R.id.radioNotMeet:
                showDetialInfoView(false);

                showMeetPhoto(true);

                // isEndOrder 0 gives a plain cancel with a remark; 1 with a positive serveCost
                // gives a paid service cut through getOnSite; 1 with zero cost also gives a plain
                // cancel. Any other combination leaves the button in its previous mode.
                if (serviceBean.getIsEndOrder() == 0) {
                    getBtnNextStep().setCancelServiceType();
                    showRemarkView(true);
                } else if (serviceBean.getIsEndOrder() == 1 && serviceBean.getServeCost() > 0) {
                    getOnSite();
                } else if (serviceBean.getIsEndOrder() == 1 && serviceBean.getServeCost() == 0) {
                    getBtnNextStep().setCancelServiceType();
                    showRemarkView(true);
                }
                break;
            case R.id.rb_atHome:
                // Hides the door-front tile, shows the on-site section, then re-dispatches the
                // installation-conditions selection so the meet or not-meet layout comes back.
                getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).setVisibility(View.GONE);
                linerMeet.setVisibility(View.VISIBLE);
                onCheckedChanged(null, getRg_installationConditions().getCheckedRadioButtonId());
                break;
            case R.id.rb_outGoing:
                // Out-going needs only the door-front photo, so detail, remark and cut sections
                // are hidden and the button switches to booking another time.
                getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).setVisibility(View.VISIBLE);
                linerMeet.setVisibility(View.GONE);
                showDetialInfoView(false);
                showRemarkView(false);
                if (lLayout_serviceCut != null) {
                    lLayout_serviceCut.setVisibility(View.GONE);
                }
                getBtnNextStep().setBookOtherTimeType();
                break;
            case R.id.rb_packageDamaged:
                // Damage answers show the matching photo tile and intact answers hide it;
                // beginInstall requires the photo only while the damaged button is checked.
                getTpv(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX).setVisibility(View.VISIBLE);
                break;
            case R.id.rb_productDamaged:
                getTpv(InstallPhotoEnum.IMAGE_TYPE_AFTER_OPEN_BOX).setVisibility(View.VISIBLE);
                break;
            case R.id.rb_packageOpenSelf:
            case R.id.rb_packageIntact:
                getTpv(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX).setVisibility(View.GONE);
                break;
            case R.id.rb_productIntact:
                getTpv(InstallPhotoEnum.IMAGE_TYPE_AFTER_OPEN_BOX).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Dismisses the second-site dialog 500 ms later through the next-step button's message queue;
     * does nothing unless both exist.
     */
    private void closeSecondSiteProgressDialogDelay() {
        if (secondSiteProgressDialog != null && getBtnNextStep() != null) {
            getBtnNextStep().postDelayed(new Runnable() {

                @Override
                public void run() {
                    secondSiteProgressDialog.dismiss();
                }
            }, 500);
        }
    }

    /**
     * Checking radioMeet fires onCheckedChanged, which restores the meet layout and begin-install
     * mode; a missing or mistyped view is only logged.
     */
    private void resetSecondSiteView() {
        try {
            ((RadioButton) findViewById(R.id.radioMeet)).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击输入框以外的区域时关闭键盘

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On a finger down outside the focused EditText, the soft keyboard is hidden before
            // normal dispatch.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Tests whether the touch falls outside the view's rectangle using strict bounds, so a touch
     * exactly on an edge counts as outside. Example: an EditText at left 100, top 200, 300 wide
     * and 50 high spans x 100 to 400 and y 200 to 250; a touch at (150, 220) gives false, one at
     * (50, 220) gives true. Null or non-EditText focus gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Switches to the paid cut mode: the fee is put into the cut text, e.g. a serveCost of 50
     * appears as 50 before the currency unit, the cut section is shown and the button's click now
     * leads to showCutServiceDialog.
     */
    private void getOnSite() {
        if (tv_serviceCost != null) {
            tv_serviceCost.setText("服务终止（用户需支付上门费" + serviceBean.getServeCost() + "元）");
        }

        if (lLayout_serviceCut != null) {
            lLayout_serviceCut.setVisibility(View.VISIBLE);
        }

        getBtnNextStep().setServiceCutType();
    }

    /**
     * Open-box, inspection and barcode sections always share one visibility.
     */
    private void showDetialInfoView(boolean isShown) {
        linerOpen.setVisibility(isShown ? View.VISIBLE : View.GONE);
        linerVerify.setVisibility(isShown ? View.VISIBLE : View.GONE);
        linerBarCode.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    private void showRemarkView(boolean isShown) {
        layoutRemark.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    private ConfirmOrderButton btn_nextStep = null;

    /**
     * Finds the button and installs its click router once; later calls reuse the cached instance,
     * so the listener is set only the first time.
     */
    private ConfirmOrderButton getBtnNextStep() {
        if (btn_nextStep == null) {
            btn_nextStep = (ConfirmOrderButton) findViewById(R.id.btn_nextStep);
            btn_nextStep.setListener(new ConfirmOrderButton.OnClickedListener() {

                @Override
                public void onClick(ConfirmOrderButton v, int btnClickedType) {
                    // 0:另约 1:取消服务 2:开始安装 4:终止服务
                    if (btnClickedType == 0) {

                        reserve();
                    } else if (btnClickedType == 1) {

                        showCancelDialog(v);
                    } else if (btnClickedType == 2) {
                        // Installation starts only after the background photo compression has
                        // finished; otherwise this click goes no further here.
                        if (PhotoUtils.isCompressTaskAllFinished(ConfirmActivity.this)) {
                            beginInstall(v);
                        }
                    } else if (btnClickedType == 4) {
                        showCutServiceDialog();
                    }
                }
            });
        }

        return btn_nextStep;
    }

    /**
     * The not-meet environment photo file must exist before the confirm dialog appears; confirming
     * runs beginCutService.
     */
    private void showCutServiceDialog() {
        if (!getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET).checkFileExists()) {
            ToastUtil.show(this, "请拍安装环境(墙面)");
        } else if (!getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET)
                .checkFileExists()) {
            ToastUtil.show(this, "请拍安装环境(墙面)");
        } else {

            new MyAlertDialog.Builder(this).setMessage("是否终止服务?")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            beginCutService();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("否", null).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                    .create().show();
        }
    }

    /**
     * Online, posts EndOrder with every dirty not-meet photo as file parts and a JSON bean holding
     * the pay type, 1 when the paid radio is checked and 2 otherwise, plus the stored location
     * when a row exists. Offline, records the cut locally and shows success; both success paths
     * return Type 1.
     */
    private void beginCutService() {
        if (XMLUtils.isOnlineMode(this)) {
            showProgressDialog("正在终止服务...");

            RequestUrl request = new RequestUrl(ConfirmActivity.this);
            request.setHttps(false);
            request.setControlName("OrderFinish");
            request.setActionName("EndOrder");
            request.setApiVersion("1.0");
            request.put("orderType", OrderTypeEnum.Install.getValue());
            request.put("docGuid", serviceBean.getDocGuid());

            ServiceCut serviceCut = new ServiceCut();
            serviceCut.setPayType(rb_hasPay.isChecked() ? 1 : 2);
            AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
            if (appLocation != null) {
                serviceCut.setLongitude(appLocation.getLongitude());
                serviceCut.setLatitude(appLocation.getLatitude());
            }

            Gson gson = new Gson();
            String jsonString = gson.toJson(serviceCut);

            MyRequestBody requestBody = new MyRequestBody();
            // Only photos changed on this device are attached, so a not-meet photo already on the
            // server is not sent again.
            for (IPhotoInfo bean : photo) {
                if (bean.isDirty()) {
                    if (bean.getImageType() == InstallPhotoEnum.IMAGE_TYPE_NOT_MEET.getCode()) {
                        File path = new File(this.getApp().getOrderPhotoDir(), bean.getPhoto());
                        requestBody.addImageFile("file", path);
                    }
                }
            }
            requestBody.add("bean", jsonString);

            MyHttpUtils.getInstance().serviceCut(this, request, requestBody.getBody(),
                    new ResponseMessageListener() {

                        @Override
                        public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                            hideProgressDialog();
                            // An exception while showing the success dialog is turned into a
                            // failure with code -1, so the user still sees an error toast.
                            try {
                                showCancelOnlineSuccessDialog(message);
                            } catch (Exception e) {
                                this.onPostFailure(-1, null);
                            }
                        }

                        @Override
                        public void onPostFailure(int returnCode, String errorMessage) {
                            hideProgressDialog();
                            ToastUtil.showError(ConfirmActivity.this, returnCode, errorMessage,
                                    "终止服务出错");
                        }
                    });
        } else {
            // SERVICE_CUT sets the status from the paid radio; the booking row stores the not-meet
            // photo's full path.
            saveMainAndBookTableToDb(SERVICE_CUT, "已终止服务", DateUtils.getCurrentTimestamp(), "安装条件不满足", InstallPhotoEnum.IMAGE_TYPE_NOT_MEET.getCode(), getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET).getPhotoFile().getPath());

            new MyAlertDialog.Builder(this).setMessage("成功取消服务")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("Type", 1);
                            setResult(Activity.RESULT_OK, resultIntent);

                            finishAnimate();
                        }
                    }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
        }
    }

    //附加条件的相机结果
    private IPhotoInfo findPhotoByImageType(int imageType) {
        // Returns the first record with that image type, or null when none exists.
        for (IPhotoInfo info : photo) {
            if (info.getImageType() == imageType) {
                return info;
            }
        }

        return null;
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        InstallPhotoEnum item = InstallPhotoEnum
                .getEnum(requestCode);
        switch (item) {
            case IMAGE_TYPE_GROUND_WIRE:
            case IMAGE_TYPE_NOT_MEET:
            case IMAGE_TYPE_AFTER_OPEN_BOX:
            case IMAGE_TYPE_BEFORE_OPEN_BOX:
            case IMAGE_TYPE_PRODUCT_SIDE:
            case IMAGE_TYPE_TEARDOWN:
                boolean isFileExists = getTpv(item).
                        onActivityResult_2(requestCode, resultCode,
                                data);
                if (isFileExists) {
                    takePhotoCallBack(requestCode);
                }
                // A new side photo can make the barcode consistency check possible, so the button
                // state is recomputed.
                if (requestCode == InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE.getCode()) {
                    btnCheck.setEnabled(getCheckBtnCanEnable());
                }

                break;
            case OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT:
                // The door-front tile keeps no photo record; the booking paths read its file or
                // name straight from the tile.
                getTpv(item).
                        onActivityResult_2(requestCode, resultCode,
                                data);
                break;
            default:
                break;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCAN_BAR_CODE:
                    // An OK result with no data relaunches the scanner.
                    if (data == null) {
                        Intent intent = new Intent(this, ScanCodeManager.getScanCodeClazz());
                        ScanCodeManager.setScanMode(intent, 0);
                        startActivityAnimate(intent, SCAN_BAR_CODE);
                    } else {
                        Bundle bundle = data.getExtras();
                        String tmpBarCode = bundle
                                .getString("BarCode");
                        String path = bundle.getString("barcode_bitmap");
                        // A scan may carry a screenshot path; an existing file is recorded as a
                        // SCAN_PICTURE photo before the code is looked up.
                        if (PhotoUtils.isPhotoExists(path)) {
                            takeBarcodeCallBack(InstallPhotoEnum.SCAN_PICTURE.getCode(), new File(path));
                        }
                        MyLog.e(this, "BarCode:" + tmpBarCode);
                        searBarCode(tmpBarCode);
                    }
                    break;
                case SERARCH_PRODUCT:
                    ProductBean productBean = (ProductBean) data
                            .getSerializableExtra("ProductBean");
                    // Online, picking a product by search clears the barcode, so an order
                    // requiring barcodes then needs a new scan before installation.
                    if (XMLUtils.isOnlineMode(this)) {
                        editBarCode.setText("");
                        barCode = "";
                    }

                    txtBrand.setText(productBean.getBrandName());
                    txtProductName.setText(productBean.getName());

                    brandID = productBean.getBrandGuid();
                    brandName = productBean.getBrandName();

                    productID = productBean.getDocGuid();
                    productName = productBean.getName();

                    serviceBean.setMacCode(productBean.isMacCode());

                    break;
                case NEXT_STEP:

                    // -1 means the page returned without a Type extra, for example by back;
                    // nothing is copied then.
                    int type = data.getIntExtra("Type", -1);

                    if (type != -1) // 若为继续操作，再次上门确认赋值，否则下一页返回，不赋值
                    {
                        Intent resultIntent = new Intent();

                        boolean isSubmit = false;
                        // Type 1 from the next page means the order was submitted, so this screen
                        // reports Type 2 and closes; any other type reports 3 and stays with the
                        // refreshed parts, photos and beans.
                        if (type == 1) {
                            isSubmit = true;
                        }

                        // Both lists are cleared and refilled in place, so anything holding the
                        // list objects, such as callers of getPhotos, sees the new contents.
                        part.clear();
                        List<IUsedPartInfo> tmpUsedParts = data.getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Part));
                        part.addAll(tmpUsedParts);

                        photo.clear();
                        List<IPhotoInfo> tmpPhoto = data.getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Photo));
                        photo.addAll(tmpPhoto);

                        serviceBean = (IServiceBean) data.getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
                        appBean = (IAppBean) data.getSerializableExtra(getString(R.string.INTENT_KEY_AppBean));

                        resultIntent.putExtra("Type", isSubmit ? 2 : 3);

                        setResult(Activity.RESULT_OK, resultIntent);
                        if (isSubmit) {
                            finishAnimate();
                        } else {
                            // Product controls are locked again if the next page recorded any
                            // parts.
                            checkUserCurrentInfo(part.size() <= 0);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void setOCRCode(String msg) {
        editBarCode.getText().toString();
        // Shows the recognized text in a left-aligned dialog whose only button dismisses it.
        new MyAlertDialog.Builder(this).setMessage(msg).setMessageGravity(Gravity.LEFT)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Creates the record for this image type when absent, stamped with the order and user ids,
     * then marks it dirty and modified and fills name, title, time and stored location. The title
     * drops every full-width colon, so a tile title ending in one is stored without it. Offline,
     * serviceBean is flagged modified and updated. Type 3 tells the caller something changed even
     * if the user leaves by back.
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
        photoBean.setPhoto(getTpv(InstallPhotoEnum.getEnum(imageType)).getPhotoName());
        photoBean.setTitle(getTpv(InstallPhotoEnum.getEnum(imageType)).getTitle().replace("：", ""));
        photoBean.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));

        // With no stored location row the record keeps its earlier coordinates.
        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation != null) {
            photoBean.setLongitude(appLocation.getLongitude());
            photoBean.setLatitude(appLocation.getLatitude());
        }
        //脱机状态
        if (!XMLUtils.isOnlineMode(this)) {
            serviceBean.setOperationType("已修改");
            serviceBean.setIsModify(true);

            getApp().getBusinessDb().update(serviceBean);
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("Type", 3);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * Works like takePhotoCallBack for the scanner screenshot: the record uses SCAN_PICTURE,
     * stores only the file name, the directory being dropped, and a fixed title.
     */
    private void takeBarcodeCallBack(int imageType, File file) {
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
        photoBean.setPhoto(file.getName());
        photoBean.setTitle("扫码截图");
        photoBean.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));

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

        Intent resultIntent = new Intent();
        resultIntent.putExtra("Type", 3);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    @OnClick({R.id.btn_queryProduct, R.id.btn_searchBarCode, R.id.imb_takeBarCode})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_queryProduct:
                Intent i = new Intent(this, ProductBigTypeActivity.class);
                i.putExtra("brandGuid", brandID);
                i.putExtra("brandName", brandName);
                i.putExtra("OrderType", OrderTypeEnum.Install.getValue());
                i.putExtra("OrderDocGuid", serviceBean.getDocGuid());
                i.putExtra("createdUnitGuid", serviceBean.getCreatedUnitGuid());
                i.putExtra("orderCreatedOn", serviceBean.getCreatedOn());
                i.putExtra("ProductServiceTypeGuid", serviceBean.getProductServiceTypeGuid());
                startActivityAnimate(i, SERARCH_PRODUCT);
                break;
            case R.id.btn_searchBarCode:
                // Whitespace-only input counts as empty, and the trimmed code is what gets
                // searched.
                String code = editBarCode.getText().toString().trim();
                if (code.length() == 0) {
                    ToastUtil.show(this, "请输入条码");
                } else {
                    searBarCode(code);
                }
                break;
            case R.id.imb_takeBarCode:
                Intent intent = new Intent(this, ScanCodeManager.getScanCodeClazz());
                ScanCodeManager.setScanMode(intent, 0);
                startActivityAnimate(intent, SCAN_BAR_CODE);
                break;
        }
    }

    /**
     * 另约
     */
    public void reserve() {
        // Booking another time needs the door-front photo file and finished compression before the
        // date and time picker opens.
        if (!getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT)
                .checkFileExists()) {
            showMsg("请拍用户门牌，再进行另约！");
            return;
        }

        if (!PhotoUtils.isCompressTaskAllFinished(this)) {
            return;
        }

        new DateTimePickerDialog.Builder(this).setTitle("选择另约时间")
                .addDate()
                .addTime()
                .addCallBack(new DateTimePickerDialog.SelectedCallBack() {
                    @Override
                    public void onResult(int requestCode, CalendarResult result, String label, String code) {
                        // A null result from the picker stops with a toast.
                        if (result == null) {
                            ToastUtil.show(ConfirmActivity.this, "获取日期和时间异常");
                            return;
                        }
                        // Values are zero-padded and seconds are fixed at 00, e.g. month 3 and
                        // minute 7 become 03 and 07; the label becomes the booking remark.
                        String date = String.format("%d-%02d-%02d %02d:%02d:%02d", result.getYear(), result.getMonth(), result.getDay(), result.getHour(), result.getMinutes(), 0);
                        MyLog.i(ConfirmActivity.this, "SelectedCallBack onResult date:" + date);

                        if (XMLUtils.isOnlineMode(ConfirmActivity.this)) {
                            bookTimeOnline(date, result, label);
                        } else {
                            bookTimeOffline(date, result, label);
                        }
                    }
                })
                .setDefaultMinDate()
                .showLabel()
                .create().show();
    }

    /**
     * 取消服务
     *
     * @param v
     */
    public void showCancelDialog(View v) {
        // Cancel also needs the not-meet photo file; the mode checked at confirmation picks the
        // online or offline cancel.
        if (!getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET)
                .checkFileExists()) {
            ToastUtil.show(this, "请拍安装环境(墙面)");
        } else {
            new MyAlertDialog.Builder(this).setMessage("是否取消服务?")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (XMLUtils.isOnlineMode(ConfirmActivity.this)) {
                                cancelServiceOnline();
                            } else {
                                cancelServiceOffline();
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton("否", null).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                    .create().show();
        }
    }

    /**
     * Posts CancelService with fixed closed-cause and reason strings, the typed remark, the stored
     * location when present, and every dirty not-meet photo as file parts; success goes through
     * showCancelOnlineSuccessDialog.
     */
    private void cancelServiceOnline() {
        showProgressDialog("正在取消服务...");

        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("OrderFinish");
        request.setActionName("CancelService");
        request.setApiVersion("1.0");
        request.put("orderType", OrderTypeEnum.Install.getValue());
        request.put("docGuid", serviceBean.getDocGuid());
        request.put("employeeID", getApp().getUserInfo().getUserId());

        CancelBean cancelBean = new CancelBean();
        cancelBean.setClosedCause("已上门服务");
        cancelBean.setReason("其它原因");
        cancelBean.setRemark(edOtherRemark.getText().toString());

        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation != null) {
            cancelBean.setLongitude(appLocation.getLongitude());
            cancelBean.setLatitude(appLocation.getLatitude());
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(cancelBean);

        MyRequestBody requestBody = new MyRequestBody();
        for (IPhotoInfo bean : photo) {
            if (bean.isDirty()) {
                if (bean.getImageType() == InstallPhotoEnum.IMAGE_TYPE_NOT_MEET.getCode()) {
                    File path = new File(this.getApp().getOrderPhotoDir(), bean.getPhoto());
                    requestBody.addImageFile("file", path);
                }
            }
        }
        requestBody.add("bean", jsonString);

        MyHttpUtils.getInstance().cancelService(this, request, requestBody.getBody(),
                new ResponseMessageListener() {

                    @Override
                    public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                        hideProgressDialog();
                        try {
                            showCancelOnlineSuccessDialog(message);
                        } catch (Exception e) {
                            this.onPostFailure(-1, null);
                        }
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        hideProgressDialog();
                        ToastUtil.showError(ConfirmActivity.this, returnCode, errorMessage,
                                "取消服务出错");
                    }
                });
    }

    /**
     * On OK, deletes every dirty photo's file and database row and removes it from the list, then
     * returns Type 1 and closes.
     */
    private void showCancelOnlineSuccessDialog(String message) {
        new MyAlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //上门去掉要拍摄的照片
                        for (int i = 0; i < photo.size(); i++) {
                            // A failure on one entry is swallowed; if it happens before removal,
                            // that entry stays and the loop moves on.
                            try {
                                if (photo.get(i).isDirty()) {
                                    File path = new File(getApp().getOrderPhotoDir(), photo.get(i).getPhoto());
                                    path.delete();
                                    getApp().getBusinessDb().delete(photo.get(i));
                                    // Stepping back keeps the index on the element that shifted
                                    // into this slot. Example: for [dirty, clean], index 0 is
                                    // removed, i becomes -1, the loop raises it to 0 and the clean
                                    // entry is checked next.
                                    photo.remove(i);
                                    i--;
                                }
                            } catch (Exception e) {
                            }
                        }

                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("Type", 1);
                        setResult(Activity.RESULT_OK, resultIntent);

                        finishAnimate();
                    }
                }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    /**
     * Records the cancel locally with the typed remark and the not-meet photo's full path, then
     * returns Type 1 on OK.
     */
    private void cancelServiceOffline() {
        //上门页面预约原因是其它原因,将照片也带下去
        String writeRemark = edOtherRemark.getText().toString();

        saveMainAndBookTableToDb(CANCEL_SERVICE, "已取消服务", DateUtils.getCurrentTimestamp(), writeRemark, InstallPhotoEnum.IMAGE_TYPE_NOT_MEET.getCode(), getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET).getPhotoFile().getPath());

        new MyAlertDialog.Builder(this).setMessage("成功取消服务")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("Type", 1);
                        setResult(Activity.RESULT_OK, resultIntent);

                        finishAnimate();
                    }
                }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Session tracking for the analytics agent is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

        // Saves every dirty photo on pause. New records, with systemID 0, are inserted and then
        // read back by order, type and user to learn the assigned systemID, so the next pause
        // updates instead of inserting again. Errors on one photo are ignored.
        for (IPhotoInfo photoBean : photo) {
            try {
                if (photoBean.isDirty()) {
                    if (photoBean.getSystemID() == 0) {
                        getApp().getBusinessDb().save(photoBean);

                        IPhotoInfo newPhoto = IPhotoInfo.single(getApp().getBusinessDb(), photoBean.getMainGuid(), photoBean.getImageType(), getApp().getUserInfo().getUserId());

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
     * Posts Reserve with the door-front photo file and a JSON bean holding the chosen time, the
     * label as remark and the stored location; success passes the same values to
     * showBookTimeSuccessDialog.
     */
    private void bookTimeOnline(final String date, final CalendarResult result, final String label) {
        showProgressDialog("提交另约请求...");

        RequestUrl request = new RequestUrl(ConfirmActivity.this);
        request.setHttps(false);
        request.setControlName("OrderFinish");
        request.setActionName("Reserve");
        request.setApiVersion("1.0");
        request.put("docGuid", serviceBean.getDocGuid());
        request.put("orderType", OrderTypeEnum.Install.getValue());
        request.put("employeeID", getApp().getUserInfo().getUserId());

        ReserveBean reserveBean = new ReserveBean();
        reserveBean.setBespeakOn(date);
        reserveBean.setRemark(label);

        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation != null) {
            reserveBean.setLongitude(appLocation.getLongitude());
            reserveBean.setLatitude(appLocation.getLatitude());
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(reserveBean);

        MyRequestBody requestBody = new MyRequestBody();
        requestBody.addImageFile("file", getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).getPhotoFile());
        requestBody.add("bean", jsonString);

        MyHttpUtils.getInstance().saveBookTime(this, request,
                requestBody.getBody(), new ResponseMessageListener() {

                    @Override
                    public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                        hideProgressDialog();

                        try {
                            showBookTimeSuccessDialog(message, date, result, label);
                        } catch (Exception e) {
                            this.onPostFailure(-1, null);
                        }
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        hideProgressDialog();
                        ToastUtil.showError(ConfirmActivity.this, returnCode, errorMessage,
                                "提交另约出错");
                    }
                });
    }


    /**
     * Stores the booking locally with booking type 0 and the door-front photo's name only, then
     * shows success without a server call.
     */
    private void bookTimeOffline(String date, CalendarResult result, String label) {
        saveMainAndBookTableToDb(BOOK_TIME, "已另预约", date, label, 0, getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).getPhotoName());
        showBookTimeSuccessDialog("另约成功", date, result, label);
    }

    /**
     * On OK, deletes the local door-front photo and returns Type 0 with the picked date parts, the
     * formatted time and the label. The Month extra is one less than the picker's month, e.g. 3 is
     * sent as 2, while TalkOn keeps the unshifted value.
     */
    private void showBookTimeSuccessDialog(String message, final String date, final CalendarResult result, final String label) {
        final AlertDialog alert = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File path = getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).getPhotoFile();

                        if (path.exists()) {
                            path.delete();
                        }

                        Intent data = new Intent();
                        data.putExtra("Type", 0);

                        data.putExtra("Year", result.getYear());
                        data.putExtra("Month", result.getMonth() - 1);
                        data.putExtra("Dayofmonth", result.getDay());

                        data.putExtra("Hour", result.getHour());
                        data.putExtra("Minute", result.getMinutes());

                        data.putExtra("TalkOn", date);
                        data.putExtra("Reason", label);

                        setResult(Activity.RESULT_OK, data);

                        finishAnimate();
                    }
                })
                .setTitle("提示")
                .setIcon(android.R.drawable.ic_dialog_info)
                .create();

        alert.show();
    }

    /**
     * Applies the operation's fields to serviceBean, marks it modified and updates it, then
     * inserts a booking row with the time, reason, type code and photo reference. CANCEL_SERVICE
     * stamps the cancel fields and server date; BOOK_TIME stores the new time and remark;
     * SERVICE_CUT sets status -2 when the paid radio is checked, otherwise 6, plus the server
     * date.
     */
    private void saveMainAndBookTableToDb(int type, String operationType, String date, String finalReason, int imageType, String photoName) {
        switch (type) {
            case CANCEL_SERVICE:
                serviceBean.setDelType(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET.getCode());
                serviceBean.setHomeReason("其它原因");
                serviceBean.setClosedCause("已上门服务");
                serviceBean.setServerDate(DateUtils.getCurrentTimestamp());
                break;
            case BOOK_TIME:
                serviceBean.setBespeakOn(date);
                serviceBean.setBespeakRemark(finalReason);
                break;
            case SERVICE_CUT:
                serviceBean.setStatus(rb_hasPay.isChecked() ? -2 : 6);
                serviceBean.setServerDate(DateUtils.getCurrentTimestamp());
                break;
            default:
                break;
        }

        serviceBean.setOperationType(operationType);
        serviceBean.setIsModify(true);

        getApp().getBusinessDb().update(serviceBean);

        IBespeak bean = new IBespeak();

        bean.setUserId(getApp().getUserInfo().getUserId());
        bean.setMainGuid(serviceBean.getDocGuid());
        bean.setBespeakOn(date);
        bean.setRemark(finalReason);
        // The imageType argument becomes the booking type: the not-meet code for cancel and cut, 0
        // for a booking.
        bean.setBespeaktype(imageType);
        bean.setPhoto(photoName);
        bean.setCreatedBy(getApp().getUserInfo().getUserName());
        bean.setCreatedOn(DateUtils.getCurrentTimestamp());
        bean.setMainID(serviceBean.getID());
        bean.setConsumerGuid(serviceBean.getConsumerGuid());
        bean.setDocNo(serviceBean.getDocNo());

        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation != null) {
            bean.setLongitude(appLocation.getLongitude());
            bean.setLatitude(appLocation.getLatitude());
        }
        bean.setIsModify(true);

        getApp().getBusinessDb().save(bean);
    }

    /**
     * True only when the typed barcode is non-empty and the side tile's named file exists in the
     * order photo directory; an unnamed tile gives false.
     */
    private boolean getCheckBtnCanEnable() {
        boolean canEnable = false;
        String barcode = editBarCode.getText().toString();
        String pName = getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).getPhotoName();

        if (pName != null && pName.length() != 0) {
            File f = new File(getApp().getOrderPhotoDir(), pName);
            if (barcode != null && barcode.length() != 0 && f.exists()) {
                canEnable = true;
            }
        }
        return canEnable;
    }

    /**
     * 查询产品信息
     */
    private void searBarCode(final String tmpBarCode) {

        if (tmpBarCode != null && tmpBarCode.length() != 0) {
            if (XMLUtils.isOnlineMode(this)) {
                showProgressDialog("查询产品信息...");

                RequestUrl request = new RequestUrl(ConfirmActivity.this);
                request.setHttps(false);
                request.setControlName("OrderFinish");
                request.setActionName("GetProductByBarCode");
                request.setApiVersion("1.0");

                ProductBarCodeBean barCodeBean = new ProductBarCodeBean();
                barCodeBean.setBrandGuid(brandID);
                barCodeBean.setDocGuid(serviceBean.getDocGuid());
                barCodeBean.setOrderType(OrderTypeEnum.Install.getValue());
                barCodeBean.setBarCode(tmpBarCode);
                barCodeBean.setPK(serviceBean.getID());
                barCodeBean.setServiceTypeGuid(serviceBean.getServiceTypeGuid());
                //评估需要传产品到后台
                if (!StringUtil.isNullOrEmpty(serviceBean.getEvaluateUrl())) {
                    barCodeBean.setProductGuid(StringUtil.isNullOrEmpty(productID) ? serviceBean.getProductGuid() : productID);
                }

                MyHttpUtils.getInstance().searchBarCode(this, request, barCodeBean,
                        new ResponseModelListener() {

                            @Override
                            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                                hideProgressDialog();
                                try {
                                    AsBarCodeResultBean barCodeResultBean = (AsBarCodeResultBean) model;

                                    // Payment and part flags are taken from the lookup even when
                                    // no brand comes back.
                                    serviceBean.setMacCode(barCodeResultBean.isMacCode());
                                    serviceBean.setPurchaseBillDesc(barCodeResultBean.getPurchaseBillDesc());
                                    serviceBean.setOnlinePay(barCodeResultBean.isOnlinePay());
                                    serviceBean.setPartRequire(barCodeResultBean.isPartRequire());
                                    serviceBean.setPaySuccess(barCodeResultBean.isPaySuccess());

                                    // The server's barcode replaces the typed one in both the
                                    // field and barCode, which the online install check reads.
                                    editBarCode.setText(barCodeResultBean.getBarCode());
                                    barCode = barCodeResultBean.getBarCode();

                                    btnCheck.setEnabled(getCheckBtnCanEnable());

                                    // 返回了品牌时才更新产品信息
                                    if (!StringUtil
                                            .isNullOrEmpty(barCodeResultBean.getBrandName())) {

                                        txtBrand.setText(barCodeResultBean
                                                .getBrandName());
                                        txtProductName.setText(barCodeResultBean
                                                .getProductName());

                                        brandID = barCodeResultBean.getBrandGuid();
                                        brandName = barCodeResultBean.getBrandName();

                                        productID = barCodeResultBean.getProductGuid();
                                        productName = barCodeResultBean.getProductName();

                                        // A non-empty server message is shown as an alert in place
                                        // of the success toast.
                                        if (message != null && message.length() > 0) {
                                            showAlert(message);
                                        } else {
                                            ToastUtil.show(ConfirmActivity.this, "查询产品信息成功");
                                        }
                                    }

                                } catch (Exception e) {
                                    // A failed cast or any other error in the handler ends with a
                                    // generic lookup error.
                                    e.printStackTrace();
                                    showMsg("查询产品信息出错");
                                }
                            }

                            @Override
                            public void onPostFailure(int returnCode, String errorMessage) {
                                // On EXCEPTION_NETWORK the scanned code is kept in the field and in
                                // barCode. Other failures leave both unchanged.
                                if (returnCode == MyHttpUtils.EXCEPTION_NETWORK) {
                                    editBarCode.setText(tmpBarCode);
                                    barCode = tmpBarCode;
                                    btnCheck.setEnabled(getCheckBtnCanEnable());
                                }
                                hideProgressDialog();
                                ToastUtil.showError(ConfirmActivity.this, returnCode, errorMessage + " 条码是：" + tmpBarCode, "查询产品信息出错条码是：" + tmpBarCode);
                            }
                        });
            } else {
                editBarCode.setText(tmpBarCode);
            }
        }
    }

    /**
     * Checks in a fixed order and stops at the first gap with a toast: subclass photo check,
     * not-meet photo when needCheckNotMeet, packaging photo when damaged, product photo when
     * damaged, brand, barcode when isBarCode is 1, product. Then it writes the working values,
     * signal and packaging answers into the beans, stamps every photo with the ids and saves
     * online or offline.
     */
    public void beginInstall(final View v) {
        if (passCheckDiffPhoto()) {
            //上门无条件,检查安装环境
            if (!getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET).checkFileExists() && needCheckNotMeet()) {
                ToastUtil.show(this, "请拍安装环境(墙面)");
                return;
            }

            //包装损坏,必须拍照包装外观
            if (rb_packageDamaged.isChecked()) {
                if (!getTpv(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX).checkFileExists()) {
                    ToastUtil.show(this, "请拍包装外观");
                    return;
                }
            } else {
                //去掉包装外观
                IPhotoInfo photoBean = findPhotoByImageType(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX.getCode());
                if (photoBean != null) {
                    photo.remove(photoBean);
                }
            }

            //产品外观有损坏
            if (rb_productDamaged.isChecked()) {
                if (!getTpv(InstallPhotoEnum.IMAGE_TYPE_AFTER_OPEN_BOX).checkFileExists()) {
                    ToastUtil.show(this, "请拍机器正面外观");
                    return;
                }
            }

            //判断有没有选品牌.
            if (StringUtil.isNullOrEmpty(brandID)) {
                ToastUtil.show(this, "请选择产品品牌");
                return;
            }

            // Online checks barCode, which the lookup sets; offline checks the raw text field,
            // since offline searches only change the field.
            if (XMLUtils.isOnlineMode(this)) {
                if (serviceBean.getIsBarCode() == 1) {
                    if (StringUtil.isNullOrEmpty(barCode)) {
                        ToastUtil.show(this, "请扫条码或输入条码");
                        return;
                    }
                }
            } else {
                if (serviceBean.getIsBarCode() == 1) {
                    if (StringUtil.isNullOrEmpty(editBarCode.getText()
                            .toString())) {
                        ToastUtil.show(this, "请扫条码或输入条码");
                        return;
                    }
                }
            }
            // The message mentions scanning only when the order requires a barcode.
            if (StringUtil.isNullOrEmpty(productID)) {
                if (serviceBean.getIsBarCode() == 1) {
                    ToastUtil.show(this, "请扫条码或选择产品型号");
                } else {
                    ToastUtil.show(this, "请选择产品型号");
                }
                return;
            }

            //为产品赋值
            serviceBean.setBrandGuid(brandID);
            serviceBean.setBrandName(brandName);

            serviceBean.setProductGuid(productID);
            serviceBean.setProduct(productName);
            if (XMLUtils.isOnlineMode(this)) {
                serviceBean.setBarCode(barCode);
            } else {
                serviceBean.setBarCode(editBarCode.getText().toString());
            }
            // The signal is read again from the group so it holds the final selection even without
            // a change event.
            if (serviceBean.isVanwardGroupOrder()) {
                switch (rgSignCondition.getCheckedRadioButtonId()) {
                    case R.id.rb_signNo:
                        serviceBean.setIserrorMsg(SIGN_NO);
                        break;
                    case R.id.rb_signWeak:
                        serviceBean.setIserrorMsg(SIGN_WEAK);
                        break;
                    case R.id.rb_signNormal:
                        serviceBean.setIserrorMsg(SIGN_NORMAL);
                        break;
                }
            }

            appBean.setMainGuid(serviceBean.getDocGuid());
            appBean.setConsumerGuid(serviceBean.getConsumerGuid());

            // With nothing checked in a group, appBean keeps its earlier packing or inspection
            // value.
            switch (getRg_package().getCheckedRadioButtonId()) {
                case R.id.rb_packageDamaged:
                    appBean.setPackingCheck(getString(R.string.package_damaged));
                    break;
                case R.id.rb_packageIntact:
                    appBean.setPackingCheck(getString(R.string.package_intact));
                    break;
                case R.id.rb_packageOpenSelf:
                    appBean.setPackingCheck(getString(R.string.user_open_package_himself));
                    break;
            }

            switch (rg_productAppearance.getCheckedRadioButtonId()) {
                case R.id.rb_productDamaged:
                    appBean.setInspection(getString(R.string.product_damaged));
                    break;
                case R.id.rb_productIntact:
                    appBean.setInspection(getString(R.string.product_intact));
                    break;
            }

            // Every photo, not only dirty ones, gets the current order and user ids.
            for (IPhotoInfo bean : photo) {
                bean.setMainGuid(serviceBean.getDocGuid());
                bean.setConsumerGuid(serviceBean.getConsumerGuid());
                bean.setDocNo(serviceBean.getDocNo());
                bean.setMainID(serviceBean.getID());
                bean.setUserId(getApp().getUserInfo().getUserId());
            }
            if (XMLUtils.isOnlineMode(this)) {
                saveOrderToServerOnline();
            } else {
                savePhotoToDbOffline();
            }
        }
    }

    /**
     * Sends serviceBean, appBean and the photo list as JSON parts to ConfirmInstallOrder behind
     * the progress dialog. On success the returned period, service type and price fields are
     * copied into serviceBean, Type 3 is set and the next page opens with the network flag true
     * and the order id.
     */
    private void saveOrderToServerOnline() {
        progressDialog2.setMessage("保存中...");
        progressDialog2.setProgress(0);
        if (!progressDialog2.isShowing()) {
            progressDialog2.show();
        }
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("OrderFinish");
        request.setActionName("ConfirmInstallOrder");
        request.setApiVersion("1.0");
        request.put("orderType", OrderTypeEnum.Install.getValue());
        request.put("docGuid", serviceBean.getDocGuid());

        Gson gson = new Gson();
        String jsonServiceBean = gson.toJson(serviceBean);
        String jsonAppBean = gson.toJson(appBean);
        String jsonPhoto = gson.toJson(photo);

        MyRequestBody requestBody = new MyRequestBody();
        requestBody.add("ServiceBean", jsonServiceBean);
        requestBody.add("AppBean", jsonAppBean);
        requestBody.add("PhotoBean", jsonPhoto);

        MyHttpUtils.getInstance().saveInstallOrderOnline(this, request, requestBody.getBody(),
                new ResponseModelListener() {

                    @Override
                    public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                        progressDialog2.dismiss();
                        try {
                            ConfirmInstallOrder confirmInstallOrder = (ConfirmInstallOrder) model;
                            if (confirmInstallOrder != null && confirmInstallOrder.getFiles() != null) {
                            }
                            serviceBean.setIsPeriod(confirmInstallOrder.getIsPeriod());
                            serviceBean.setSysIsPeriod(confirmInstallOrder.getSysIsPeriod());
                            serviceBean.setServiceTypeGuid(confirmInstallOrder.getServiceTypeGuid());
                            serviceBean.setServiceTypeName(confirmInstallOrder.getServiceTypeName());
                            serviceBean.setServeCost(confirmInstallOrder.getServeCost());
                            serviceBean.setBasic_Price(confirmInstallOrder.getBasic_Price());
                            serviceBean.setServeCost2(confirmInstallOrder.getServeCost2());
                            serviceBean.setInsurancePrice(confirmInstallOrder.getInsurancePrice());

                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("Type", 3);

                            setResult(Activity.RESULT_OK, resultIntent);

                            Intent intent = new Intent(ConfirmActivity.this, getNextClass());
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(getString(R.string.INTENT_KEY_isNetwordOk), true);
                            bundle.putString(getString(R.string.INTENT_KEY_OrderID), orderId);
                            bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                            bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
                            bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
                            bundle.putSerializable(getString(R.string.INTENT_KEY_Part), part);
                            bundle.putSerializable(getString(R.string.INTENT_KEY_AddService), addServiceBeans);
                            bundle.putSerializable(getString(R.string.INTENT_KEY_SakuraProductUsage), productUsages);
                            bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                            bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_HousesType), housesType);
                            bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_InstallSite), installSite);
                            bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_OldMachineBrand), oldMachineBrand);

                            intent.putExtras(bundle);

                            startActivityAnimate(intent, NEXT_STEP);
                        } catch (Exception e) {
                            // Any exception here, including a null model, becomes a failure with
                            // code -1, which ends in the save error toast.
                            this.onPostFailure(-1, null);
                        }
                    }

                    @Override
                    public void onProgress(long written, long total) {
                        super.onProgress(written, total);
                        if (total > 0) {
                            double percentage = ((double) written) / total * 100d;
                            int value = (int) percentage;

                            progressDialog2.setProgress(value);
                        }
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        progressDialog2.dismiss();
                        try {
                            // EXCEPTION_NETWORK does not stop the flow. The next page is still
                            // opened, with the network flag false and without the order id. Every
                            // other failure only shows an error.
                            if (returnCode == MyHttpUtils.EXCEPTION_NETWORK) {

                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("Type", 3);

                                setResult(Activity.RESULT_OK, resultIntent);

                                Intent intent = new Intent(ConfirmActivity.this, getNextClass());
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(getString(R.string.INTENT_KEY_isNetwordOk), false);
                                bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                                bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
                                bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
                                bundle.putSerializable(getString(R.string.INTENT_KEY_Part), part);
                                bundle.putSerializable(getString(R.string.INTENT_KEY_AddService), addServiceBeans);
                                bundle.putSerializable(getString(R.string.INTENT_KEY_SakuraProductUsage), productUsages);
                                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_HousesType), housesType);
                                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_InstallSite), installSite);
                                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_OldMachineBrand), oldMachineBrand);

                                intent.putExtras(bundle);

                                startActivityAnimate(intent, NEXT_STEP);
                            } else {
                                ToastUtil.showError(ConfirmActivity.this, returnCode, errorMessage, "保存出错");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showError(ConfirmActivity.this, returnCode, errorMessage, "保存出错");
                        }
                    }

                });

    }

    /**
     * Marks serviceBean modified, sets its confirm time when the stored value formats to an empty
     * date, and updates it; then inserts or updates appBean and each dirty photo, reading new rows
     * back for their systemID. Finally sets Type 3 and opens the next page without the network
     * flag or order id.
     */
    private void savePhotoToDbOffline() {
        serviceBean.setOperationType("已修改");
        serviceBean.setIsModify(true);

        if (StringUtil.formatDate(serviceBean.getConfirmOn(), "yyyy-MM-dd").equals("")) {
            serviceBean.setConfirmOn(DateUtils.getCurrentTimestamp());
        }

        getApp().getBusinessDb().update(serviceBean);

        // An existing app record for this order and user means update; otherwise the bean is
        // inserted and read back for its systemID.
        IAppBean oldAppBean = IAppBean.single(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
        if (oldAppBean == null) {
            appBean.setIsModify(true);

            getApp().getBusinessDb().save(appBean);

            IAppBean newAppBean = IAppBean.single(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());

            appBean.setSystemID(newAppBean.getSystemID());
        } else {
            appBean.setIsModify(true);

            getApp().getBusinessDb().update(appBean);
        }

        for (IPhotoInfo bean : photo) {
            if (bean.isDirty()) {
                // A systemID of 0 marks a record never inserted; after insert it is read back by
                // order, type and user so later saves update it.
                if (bean.getSystemID() == 0) {
                    bean.setIsModify(true);

                    getApp().getBusinessDb().save(bean);

                    IPhotoInfo newBean = IPhotoInfo.single(getApp().getBusinessDb(), serviceBean
                            .getDocGuid(), bean.getImageType(), getApp().getUserInfo().getUserId());
                    bean.setSystemID(newBean.getSystemID());
                } else {
                    bean.setIsModify(true);

                    getApp().getBusinessDb().update(bean);
                }
            }
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("Type", 3);
        setResult(Activity.RESULT_OK, resultIntent);

        Intent intent = new Intent(this, getNextClass());
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
        bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
        bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
        bundle.putSerializable(getString(R.string.INTENT_KEY_Part), part);
        bundle.putSerializable(getString(R.string.INTENT_KEY_AddService), addServiceBeans);
        bundle.putSerializable(getString(R.string.INTENT_KEY_SakuraProductUsage), productUsages);
        bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
        bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_HousesType), housesType);
        bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_InstallSite), installSite);
        bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_OldMachineBrand), oldMachineBrand);

        intent.putExtras(bundle);

        startActivityAnimate(intent, NEXT_STEP);
    }
}
