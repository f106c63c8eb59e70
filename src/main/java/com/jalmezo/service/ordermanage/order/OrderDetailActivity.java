/*
 * Shows one install or repair work order as a list of labelled rows and drives what a worker can
 * do with it: grab, accept, book or rebook a visit, reject, cancel, go on to the on-site confirm
 * screen, and edit the name, address or phone numbers. loadData gets the detail from the server
 * when online or from the local databases when offline. It stores the detail in iOrderDetail for
 * install orders or mOrderDetail for repair orders. bindData then turns that detail into ItemBean
 * rows in listData on an AsyncTask and sets the bottom buttons to suit the list type. Most actions
 * send a RequestUrl through MyHttpUtils and, on success, patch the cached service bean and the
 * matching row through resetItemData or removeItemData instead of reloading. Child screens report
 * back through onActivityResulted, and MyAdapter sends every row-button click back into the
 * activity by row ID.
 */
package com.jalmezo.service.ordermanage.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.DesignateMasterActivity;
import com.jalmezo.service.activity.RejectAddressActivity;
import com.jalmezo.service.activity.RejectOrderActivity;
import com.jalmezo.service.activity.share.ListLinkActivity;
import com.jalmezo.service.activity.share.WebVideoActivity;
import com.jalmezo.service.activity.share.WebViewActivity;
import com.jalmezo.service.enumerate.InstallPhotoEnum;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.enumerate.ReturnCodeEnum;
import com.jalmezo.service.enumerate.UserTypeEnum;
import com.jalmezo.service.fragment.AddPhoneFragment;
import com.jalmezo.service.fragment.AddressFragment;
import com.jalmezo.service.fragment.CancelServiceFragment;
import com.jalmezo.service.fragment.EditPhoneFragment;
import com.jalmezo.service.fragment.NameFragment;
import com.jalmezo.service.listener.IAddressResult;
import com.jalmezo.service.listener.IEditPhoneResult;
import com.jalmezo.service.listener.IFragmentResult;
import com.jalmezo.service.listener.INameResult;
import com.jalmezo.service.model.AddPhoneResultBean;
import com.jalmezo.service.model.BespeakOnBean;
import com.jalmezo.service.model.CancelInfo;
import com.jalmezo.service.model.DicItemInfo;
import com.jalmezo.service.model.FeeGuideBean;
import com.jalmezo.service.model.ItemBean;
import com.jalmezo.service.model.TrainSourceBean;
import com.jalmezo.service.model.dialog.CalendarResult;
import com.jalmezo.service.model.orderfinish.AddressInfo;
import com.jalmezo.service.model.orderfinish.IOrderDetailBean;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.model.orderfinish.MOrderDetailBean;
import com.jalmezo.service.model.orderfinish.MServiceBean;
import com.jalmezo.service.notice.PdfActivity;
import com.jalmezo.service.ordermanage.order.install.FinishShipmentActivity;
import com.jalmezo.service.ordermanage.order.install.VanwardConfirmActivity;
import com.jalmezo.service.ordermanage.order.install.JalmezoConfirmActivity;
import com.jalmezo.service.ordermanage.order.repair.VanwardRepairConfirmActivity;
import com.jalmezo.service.ordermanage.order.repair.JalmezoRepairConfirmActivity;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.train.NewTrainActivity;
import com.jalmezo.service.train.TrainActivity;
import com.jalmezo.service.utils.AppUtil;
import com.jalmezo.service.utils.CalanderUtil;
import com.jalmezo.service.utils.ItemBeanSortUtil;
import com.jalmezo.service.utils.MyHtmlTagHandler;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.PhoneUtils;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.CancelServiceDialog;
import com.jalmezo.service.widget.dialog.DateTimePickerDialog;
import com.jalmezo.service.widget.dialog.MultiItemDialog;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.dialog.NeedTrainDialog;
import com.jalmezo.service.widget.dialog.WechatCodeDialog;
import com.jalmezo.service.widget.view.listview.EmptyRecyclerView;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the result callbacks of the cancel-reason, add-phone, address, name and phone-edit
 * dialogs. Each dialog can then hand the entered value straight to onReasonChoosed, onOK,
 * onAddressOK, onNameOK or onEditPhoneOK, and each of those sends its own request.
 */
public class OrderDetailActivity extends MyTitleActivity implements CancelServiceFragment.CancelServiceFragmentInterface, IFragmentResult, IAddressResult,
        INameResult, IEditPhoneResult {

    /**
     * Bottom bar holding the main action button. loadData and hideAllFunctionBtns hide it, and
     * showBtnNextStep shows it again once the rows are bound for an operating user.
     */
    @BindView(R.id.linearOperate)
    LinearLayout linearOperate;

    /**
     * Main action button whose label bindData sets per list type. onClickedChecked reads the label
     * text itself to choose between assigning, accepting and the list-type action, so a label and
     * its behaviour must always be changed together.
     */
    @BindView(R.id.btnGrab)
    Button btnGrab;

    /**
     * Return button, made visible only in the Processing list when the order does not use the
     * default-technician flow. It opens RejectOrderActivity with the order extras.
     */
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnReserve)
    Button btnReserve;
    @BindView(R.id.btnReject)
    Button btnReject;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnCancel2)
    Button btnCancel2;

    @BindView(R.id.btnWeChat)
    Button btnWeChat;

    /**
     * Document GUID from the launching intent. It is sent as docGuid, orderID or orderGuid in
     * almost every request and is also the key for the calendar event that addEvent manages.
     */
    String orderID = null;
    /**
     * List the order was opened from (Grab, Wait or Processing). It decides which rows appear, the
     * main button label and how results from child screens are handled. onCreate falls back to
     * Grab when the extra is missing.
     */
    OrderListTypeEnum orderListType = null;
    /**
     * Install or Repair. It selects which of iOrderDetail or mOrderDetail holds the loaded detail,
     * so most methods branch on it before touching either bean. Defaults to Install when the extra
     * is missing.
     */
    OrderTypeEnum orderType = null;
    /**
     * Intent extra keys read in onCreate. skipToBookPageTillGrad uses the same keys to relaunch
     * this screen in the Wait list after a grab.
     */
    public static final String P_ORDER_ID = "OrderID";
    public static final String P_ORDER_LIST_TYPE = "OrderListType";
    public static final String P_ORDER_TYPE = "OrderType";
    /**
     * When the caller passes false, onCreate hides the bottom buttons and onPostExecute skips
     * showing them again. A missing extra counts as true.
     */
    public static final String P_OPERTATOR = "operator";

    public static final String P_FROM_NOTIFICATION = "FromNotification";
    /**
     * Set when the screen is opened from a notification. Back and the home arrow then call
     * AppUtil.openApp so the user returns into the app rather than leaving it.
     */
    boolean fromNotification = false;

    /**
     * Loaded install detail, null for repair orders. A few methods test its nullness instead of
     * orderType to choose between the two beans, so only one of the two fields should be filled.
     */
    IOrderDetailBean iOrderDetail = null;
    /**
     * Phone kind chosen in addCallNumber: 0 for the customer mobile, 1 for the home phone. onOK
     * sends it as phoneType when the add-phone dialog confirms.
     */
    int phoneTag = 0;
    /**
     * Set once a child screen reports type 1, 2 or 4. From then on enableFunctionBtns leaves grab,
     * reserve and cancel disabled when the WeChat dialog closes.
     */
    boolean finished = false; // 是否已经完成了（是否跳转过）

    /**
     * Loaded repair detail, null for install orders.
     */
    MOrderDetailBean mOrderDetail = null;

    /**
     * Request codes given to DateTimePickerDialog and echoed back in its callback; in sendBookTime
     * they choose AcceptOrder2 or ChangeReservation2. They are a separate channel from the
     * activity request code 1 used with startActivityAnimate, even though booking shares the value
     * 1.
     */
    private static final int DATE_TIME_PICKER_REQUESTCODE_BOOK = 1; //预约
    private static final int DATE_TIME_PICKER_REQUESTCODE_BOOK_OTHER = 2; //改约

    /**
     * Path of the file the camera writes the dispatch pick-up photo to. It is saved under
     * P_PHOTOPATH and restored in onCreate, so the file can still be found if the activity is
     * recreated while the camera app is in front.
     */
    public static final String P_PHOTOPATH = "PhotoPath";
    String photoPath = "";

    private EmptyRecyclerView listView = null;
    /**
     * Row IDs stored in each ItemBean. MyAdapter switches on them to pick colours, icons and click
     * handling, and the add, reset and remove helpers find rows by them. More than one row may
     * share an ID: each extra phone number gets its own row under OTHER_CALL_NUMBER.
     */
    private final int ITEM_POSITION_SOURCE = 0; //来源
    private final int ITEM_POSITION_ORDER_TYPE = 1; //工单类型
    private final int ITEM_POSITION_ORDER_NUMBER = 2; //工单编号
    private final int ITEM_POSITION_CONSUMER_NAME = 3; //客户姓名
    private final int ITEM_POSITION_CONSUMER_PHONENUMBER = 4; //客户电话
    private final int ITEM_POSITION_CALL_NUMBER = 5; //家庭电话
    private final int ITEM_POSITION_OTHER_CALL_NUMBER = 6; //其它电话
    private final int ITEM_POSITION_VPHONE_NUMBER = 7; //虚拟号
    private final int ITEM_POSITION_ZONE = 8; //安装区域
    private final int ITEM_POSITION_ADDRESS = 9; //安装地址
    private final int ITEM_POSITION_SONSUMER_REQUEST = 10; //客户需求
    private final int ITEM_POSITION_PRODUCT_BRAND = 11; //产品品牌
    private final int ITEM_POSITION_PRODUCT_NAME = 12; //产品名称
    private final int ITEM_POSITION_PRODUCT_TYPE = 13; //产品大类
    private final int ITEM_POSITION_SALE_FROM = 14; //销售方
    private final int ITEM_POSITION_SERVICE_TYPE = 15; //服务类型
    private final int ITEM_POSITION_DIPATH_INSTALL = 16; //调拨已家
    private final int ITEM_POSITION_DIPATH_DOCNO = 17; //调拨单
    private final int ITEM_POSITION_DIPATH_ADDR = 18; //调拨地址
    private final int ITEM_POSITION_DIPATH_BTN = 19; //取调拨机
    private final int ITEM_POSITION_SHIPMENT_BTN = 20; //待发货/确认发货
    private final int ITEM_POSITION_TEARDOWN = 21; //需要拆装
    private final int ITEM_POSITION_CUSTOMER_SERVICE_CALL = 22; //客服电话
    private final int ITEM_POSITION_TECHNOLOGY_CALL = 23; //技术电话
    private final int ITEM_POSITION_CANCEL_REASON = 24; //取消原因
    private final int ITEM_POSITION_BOOK_TIME = 25; //预约时间
    private final int ITEM_POSITION_BOOK_LABEL = 26; //预约标签
    private final int ITEM_POSITION_HOT_PHONE = 27; //客服热线
    private final int ITEM_POSITION_FEE_GUILD = 28; //收费指引
    private final int ITEM_POSITION_STEP_GUILD = 29; //安装/维修指引

    /**
     * Kept as activity fields rather than task locals because grabTheOrder adds these rows back
     * after a successful grab. While the order is still in the Grab list, bindData fills these
     * fields but leaves their rows out.
     */
    private String ConsumerMobile = "";
    private String ConsumerPhone = "";
    private String ConsumerMobile2 = "";

    /**
     * Product is added back by grabTheOrder for the same reason; the bind task also fills DocNo
     * here.
     */
    private String Product = "";
    private String DocNo = "";

    /**
     * Running bind task, kept so onDestroy can cancel it.
     */
    private AsyncTask listTask = null;
    /**
     * Rows shown by MyAdapter. getAdapter creates the list lazily, and initListView calls
     * getAdapter during onCreate, so the add helpers that skip a null list can only skip before
     * that point.
     */
    private List<ItemBean> listData = null;
    private MyAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // initListView runs before ButterKnife.bind because it uses findViewById directly. It also
        // creates listData through getAdapter, and every later row helper depends on that list.
        initListView();

        ButterKnife.bind(this); //绑定注解框架

        // Missing extras fall back to the Grab list and the Install type through the enum default
        // values.
        orderListType = OrderListTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_LIST_TYPE, OrderListTypeEnum.Grab.getValue()));
        orderType = OrderTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_TYPE, OrderTypeEnum.Install.getValue()));
        orderID = getIntent().getStringExtra(P_ORDER_ID);

        fromNotification = getIntent().getBooleanExtra(P_FROM_NOTIFICATION, false);

        // Restores the camera target path so that a photo result delivered after recreation can
        // still be checked by isExists and uploaded.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(P_PHOTOPATH);
        }

        //设定标题
        switch (orderType) {
            case Install:
                setTitleBarTitleText("安装单详情");
                break;
            case Repair:
                setTitleBarTitleText("维修单详情");
                break;
            default:
                break;
        }

        //设定下划线
        btnReserve.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnReject.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnCancel2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        btnWeChat.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //离线数据时，不能预约、改约
        if (!XMLUtils.isOnlineMode(this)) {
            // Booking and cancelling need the server, so offline they start disabled.
            // onPostExecute re-enables them only when online.
            btnReserve.setEnabled(false);
            btnCancel.setEnabled(false);
        }

        //非操作模式进入，隐藏底部功能按钮
        boolean isOperator = getIntent().getBooleanExtra(P_OPERTATOR, true);
        // A launch that is not for operating the order gets no action buttons at all.
        if (!isOperator) {
            hideAllFunctionBtns();
        }

        //判断用户，隐藏掉功能按钮
        UserTypeEnum userTypeEnum = App.getSuperContext().getUserInfo().getUserType();
        if (userTypeEnum == UserTypeEnum.Branch || userTypeEnum == UserTypeEnum.Center) {
            hideAllFunctionBtns();
        }

        // Without a login nothing is loaded, so both detail beans stay null and onClickedChecked
        // ignores taps on the action buttons.
        if (getApp().getUserInfo().isLogin()) {
            loadData();
        } else {
            ToastUtil.show(this, "请先登录");
        }
    }

    /**
     * Both save-state overloads store photoPath, so either entry point the framework uses keeps
     * the camera target.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(P_PHOTOPATH, photoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        outState.putString(P_PHOTOPATH, photoPath);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * 隐藏底部功能按钮
     */
    private void hideAllFunctionBtns() {
        // Hides the bar and the Wait-list buttons and disables the buttons that could still be
        // reached. bindData's onPostExecute can undo this for operating users who are not Branch.
        linearOperate.setVisibility(View.GONE);
        showWaitView(false);
        btnReserve.setEnabled(false);
        btnCancel.setEnabled(false);
        btnWeChat.setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow reopens the app when this screen came from a notification, and then still
     * falls through to the base handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (fromNotification) {
                AppUtil.openApp(this);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void initListView() {
        listView = (EmptyRecyclerView) findViewById(R.id.listView2);
        listView.setLinearLayoutManager();
        listView.setAdapter(getAdapter());
    }

    private EmptyRecyclerView getListView() {
        return listView;
    }

    /**
     * 显示微信二维码相片
     */
    private void showWechatPhoto() {
        // Anonymous subclass so that the dialog's own button re-enables the action buttons that
        // onButtonClick disabled before showing it. The dismiss listener below does the same when
        // the dialog is closed any other way.
        WechatCodeDialog wechatDialog = new WechatCodeDialog(this, getLogoType()) {
            @Override
            public void onBtnClicked() {
                enableFunctionBtns();
            }
        };
        wechatDialog.show();

        wechatDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                enableFunctionBtns();
            }
        });
    }

    /**
     * 在二维图片显示后重新使能控件
     */
    private void enableFunctionBtns() {
        // Grab, reserve and cancel stay disabled once finished is set, so closing the QR dialog
        // cannot bring back actions on a completed order. The WeChat button itself is re-enabled
        // in every case.
        if (!finished) {
            btnGrab.setEnabled(true);
            btnReserve.setEnabled(true);
            btnCancel.setEnabled(true);
        }
        btnWeChat.setEnabled(true);
    }

    /**
     * Reads the logo type from the service bean that matches orderType, so the matching detail
     * must already be loaded. Order types other than Install and Repair give 0.
     */
    private int getLogoType() {
        int result = 0;
        switch (orderType) {
            case Install:
                result = iOrderDetail.getService().getLogoType();
                break;
            case Repair:
                result = mOrderDetail.getService().getLogoType();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Every action button except WeChat goes through onClickedChecked, which first makes sure the
     * detail has loaded.
     */
    @OnClick({R.id.btnGrab, R.id.btnReserve, R.id.btnReject, R.id.btnCancel, R.id.btnCancel2, R.id.btnBack, R.id.btnWeChat})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
            case R.id.btnCancel2:
            case R.id.btnBack:
            case R.id.btnReserve:
            case R.id.btnGrab:
            case R.id.btnReject:
                onClickedChecked(v);
                break;
            case R.id.btnWeChat:
                // With no evaluation URL, the grab, reserve, cancel and WeChat buttons are
                // disabled and the QR code dialog is shown. The buttons come back through
                // enableFunctionBtns when that dialog's button is pressed or it is dismissed.
                // Otherwise the URL opens in WebViewActivity under a WeChat evaluation title.
                String url = "";
                if (orderType == OrderTypeEnum.Install) {
                    url = iOrderDetail.getService().getEvaluateUrl();
                } else {
                    url = mOrderDetail.getService().getEvaluateUrl();
                }
                if (StringUtil.isNullOrEmpty(url)) {
                    this.btnGrab.setEnabled(false);
                    this.btnReserve.setEnabled(false);
                    this.btnCancel.setEnabled(false);
                    this.btnWeChat.setEnabled(false);
                    showWechatPhoto();
                } else {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "微信评价");
                    startActivityAnimate(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 展示机型对应的培训资源
     */
    private void showDescriptionData(int orderType, String orderID, String fileid) {
        // Asks Train/GetSource for the training resource of this order's product. The request
        // sends the activity's orderID field together with the given order type and file ID.
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Train");
        request.setActionName("GetSource");
        request.setApiVersion("1.0");

        request.put("orderId", OrderDetailActivity.this.orderID);
        request.put("orderType", orderType);
        request.put("fileId", fileid);

        MyHttpUtils.getInstance().getOrderTypeDescription(this, request, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object bean, String message, boolean isBackgroundSucceed) {
                try {
                    // A null bean is turned into an exception so that the catch below reports it
                    // through onPostFailure with code 500. That is the same toast path a transport
                    // failure takes.
                    if (bean == null)
                        throw new Exception("无培训文件资源！");
                    TrainSourceBean trainSourceBean = (TrainSourceBean) bean;

                    String address = trainSourceBean.getAddress();
                    String title = trainSourceBean.getTitle();
                    String type = trainSourceBean.getType(); //1视频，4PDF，100新版培训

                    // Each known resource type opens its own viewer with the same url and title
                    // extras. Any other type opens nothing and shows no message; a null type is
                    // caught and reported through onPostFailure.
                    if (type.equals("1")) {
                        Intent intent = new Intent(OrderDetailActivity.this, WebVideoActivity.class);
                        intent.putExtra("url", address);
                        intent.putExtra("title", title);
                        startActivityAnimate(intent, 1);
                    } else if (type.equals("4")) {
                        Intent intent = new Intent(OrderDetailActivity.this, PdfActivity.class);
                        intent.putExtra("url", address);
                        intent.putExtra("title", title);
                        startActivityAnimate(intent, 1);
                    } else if (type.equals("100")) {
                        Intent intent = new Intent(OrderDetailActivity.this, NewTrainActivity.class);
                        intent.putExtra("url", address);
                        intent.putExtra("title", title);
                        startActivityAnimate(intent, 1);
                    }

                } catch (Exception e) {
                    onPostFailure(500, e.getMessage());
                }
            }

            @Override
            public void onPostFailure(int errorCode, String message) {
                ToastUtil.showError(OrderDetailActivity.this, errorCode, message, "获取培训文件资源出错");
            }
        });
    }

    /**
     * Returns without doing anything until the detail for the current order type has loaded, so a
     * tap during loading is ignored.
     */
    private void onClickedChecked(View v) {
        if (orderType == OrderTypeEnum.Install) {
            if (iOrderDetail == null)
                return;
        } else {
            if (mOrderDetail == null)
                return;
        }

        switch (v.getId()) {
            case R.id.btnReserve:
                // The reserve button always rebooks: request code BOOK_OTHER, no reserve-code
                // identity, and the screen closes after the success dialog.
                showDateTimePickerFragment(DATE_TIME_PICKER_REQUESTCODE_BOOK_OTHER, 0, true);
                break;
            case R.id.btnReject:
                showRejectDialog();
                break;
            case R.id.btnGrab:
                // The current label is checked first. The assign label opens
                // DesignateMasterActivity and the accept label calls accept(). Any other label
                // falls back to the list type: grab in Grab, book in Wait, confirm in Processing.
                if (btnGrab.getText().equals("指派")) {
                    Intent intent = new Intent(this, DesignateMasterActivity.class);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("orderId", orderID);
                    startActivityAnimate(intent, 1);
                } else if (btnGrab.getText().equals("受理")) {
                    // 公司单受理
                    accept();
                } else {
                    switch (orderListType) {
                        case Grab:
                            grabTheOrder();
                            break;
                        case Wait:
                            // Booking from the Wait list passes the service bean's reserve code
                            // type to the picker as its identity. The appoint value the picker
                            // returns is later sent as the reserve code in sendBookTime.
                            showDateTimePickerFragment(DATE_TIME_PICKER_REQUESTCODE_BOOK,
                                    (iOrderDetail == null) ? mOrderDetail.getService().getReserveCodeType() : iOrderDetail.getService().getReserveCodeType(), true);
                            break;
                        case Processing:
                            skipToNextStep();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.btnCancel2:
            case R.id.btnCancel:
                cancelService(); //取消服务
                break;
            case R.id.btnBack:
                // Returns the order through RejectOrderActivity with the same three extras that
                // the second option of showRejectDialog sends.
                Intent rejectIntent = new Intent(this, RejectOrderActivity.class);
                rejectIntent.putExtra("OrderListType", orderListType.getValue());
                rejectIntent.putExtra("OrderType", orderType.getValue());
                rejectIntent.putExtra("OrderID", orderID);
                startActivityAnimate(rejectIntent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 公司单受理
     */
    private void accept() {
        showProgressDialog("受理中...");
        String orderTypeStr = orderType.getValue() + "";
        // Uses the repair bean when it is loaded and the install bean otherwise. onClickedChecked
        // has already checked that the bean for orderType exists.
        String docGuid = (mOrderDetail == null) ? iOrderDetail.getService().getDocGuid() : mOrderDetail.getService().getDocGuid();

        MyHttpUtils.getInstance().getAcceptRes(this, orderTypeStr, docGuid, new ResponseMessageListener() {
            @Override
            public void onPostResponse(int statusCode, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                // Only status 200 counts as accepted; any other status is passed on to
                // onPostFailure. On success the caller gets RESULT_OK and the screen closes so the
                // list behind it can refresh.
                if (statusCode == 200) {
                    // btnGrab按钮的文本就是：受理
                    setResult(RESULT_OK);
                    btnGrab.setEnabled(false);
                    finishAnimate();
                } else {
                    onPostFailure(statusCode, message);
                }
            }

            @Override
            public void onPostFailure(int errorCode, String errorMessage) {
                hideProgressDialog();
                ToastUtil.showError(OrderDetailActivity.this, errorCode, errorMessage, "受理出错");
            }
        });
    }

    /**
     * 显示日期控件用于预约、另约
     */
    private void showDateTimePickerFragment(final int requestCode, int identity, final boolean needFinish) {
        // The title depends only on whether the code is the first-booking code; every other code
        // is treated as a rebooking.
        final String title = (requestCode == DATE_TIME_PICKER_REQUESTCODE_BOOK) ? "选择预约时间" : "选择另约时间";

        new DateTimePickerDialog.Builder(this)
                .setTitle(title)
                .setAppoint(identity)
                .addDate()
                .addTime()
                .addCallBack(new DateTimePickerDialog.SelectedCallBack() {
                    @Override
                    public void onResult(int code, CalendarResult result, String label, String appoint) {
                        // code is the request code set with setRequestCode, so it tells booking
                        // and rebooking apart inside this shared callback. A null result stops
                        // here without any request.
                        if (result == null) {
                            ToastUtil.show(OrderDetailActivity.this, "获取日期和时间异常");
                            return;
                        }
                        switch (code) {
                            case DATE_TIME_PICKER_REQUESTCODE_BOOK:
                                showProgressDialog("提交预约请求...");
                                break;
                            case DATE_TIME_PICKER_REQUESTCODE_BOOK_OTHER:
                                showProgressDialog("提交另约请求...");
                                break;
                            default:
                                break;
                        }

                        // Builds the server timestamp with zero-padded fields and seconds fixed at
                        // 0; for example, hour 9 and minute 5 become 09:05:00. The month goes into
                        // the string as the picker returns it, while sendBookTime passes month
                        // minus one to addEvent.
                        String datetime = String.format("%d-%02d-%02d %02d:%02d:%02d", result.getYear(),
                                result.getMonth(), result.getDay(), result.getHour(), result.getMinutes(), 0);

                        MyLog.i(OrderDetailActivity.this, "SelectedCallBack onResult date:" + datetime);

                        // needFinish is passed through to sendBookTime, which closes the screen
                        // after the success dialog only when it is true.
                        sendBookTime(code, datetime, result, label, appoint, needFinish);
                    }
                })
                .setDefaultMinDate()
                .showLabel()
                .setRequestCode(requestCode)
                .create()
                .show();
    }

    /**
     * 显示退回选项
     */
    private void showRejectDialog() {
        new MultiItemDialog(this) {
            @Override
            public void onItemClicked(int dataType, int position) {
                // dataType 1 is what the dialog reports for the items added below; other values
                // are ignored. Positions follow the order of the addItem calls, so reordering
                // those calls changes which screen each option opens.
                if (dataType == 1) {
                    switch (position) {
                        case 0: //工单地址错误
                            Intent intent = new Intent(OrderDetailActivity.this, RejectAddressActivity.class);
                            intent.putExtra("OrderListType", orderListType.getValue());
                            intent.putExtra("OrderType", orderType.getValue());
                            intent.putExtra("OrderID", orderID);

                            // The province, city and area codes of the current address are passed
                            // so RejectAddressActivity can start from them.
                            String Province = "";
                            String City = "";
                            String Area = "";
                            if (OrderDetailActivity.this.orderType == OrderTypeEnum.Install) {
                                Province = iOrderDetail.getService().getProvinceCode();
                                City = iOrderDetail.getService().getCityCode();
                                Area = iOrderDetail.getService().getAreaCode();
                            } else {
                                Province = mOrderDetail.getService().getProvinceCode();
                                City = mOrderDetail.getService().getCityCode();
                                Area = mOrderDetail.getService().getAreaCode();
                            }

                            intent.putExtra("Province", Province);
                            intent.putExtra("City", City);
                            intent.putExtra("Area", Area);

                            startActivityAnimate(intent, 1);
                            break;
                        case 1: //其它（退回网点）
                            Intent rejectIntent = new Intent(OrderDetailActivity.this, RejectOrderActivity.class);
                            rejectIntent.putExtra("OrderListType", orderListType.getValue());
                            rejectIntent.putExtra("OrderType", orderType.getValue());
                            rejectIntent.putExtra("OrderID", orderID);
                            startActivityAnimate(rejectIntent, 1);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
                .addItem("工单地址错误")
                .addItem("其它（退回网点）")
                .setCancelButton(true)
                .showFromBottom();
    }

    /**
     * 改变显示按钮文本
     *
     * @param text
     */
    private void setBtnNextStepText(String text) {
        btnGrab.setText(text);
    }

    /**
     * 预约的时间是否是今天
     *
     * @return
     */
    private boolean bespeakOnIsToday(String bespeakOn) {
        // Compares only the day: the booked time and the current time are both formatted as
        // yyyy-MM-dd and compared as strings, so any hour on today's date passes.
        String dt = StringUtil.formatDate(bespeakOn, "yyyy-MM-dd");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String dtNow = sdf.format(date);

        boolean result = dt.equals(dtNow);
        return result;
    }

    private void showOtherBook() {
        // Offered when the booked day is not today. The rebook picker opens with needFinish false,
        // so the screen stays open after the new time is saved and the user can press confirm
        // again.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage("当前工单预约上门时间不是今天，请先进行另约操作").setPositiveButton("另约", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDateTimePickerFragment(DATE_TIME_PICKER_REQUESTCODE_BOOK_OTHER, 0, false);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("提示").create().show();
    }

    /**
     * 下一步：进入服务流程
     */
    private void skipToNextStep() {
        try {
            if (orderType == OrderTypeEnum.Install) {
                Intent intent = null;
                // Orders flagged for the new finish interface must be booked for today; otherwise
                // the rebook prompt appears and no screen starts. sendBookTime writes the new time
                // back into the bean, so the next attempt sees it. Other orders go to the older
                // confirm screen without this check.
                if (iOrderDetail.getService().isNewFinishInterface()) {
                    //判断预约时间是否是今天
                    if (!bespeakOnIsToday(iOrderDetail.getService().getBespeakOn())) {
                        showOtherBook();
                        return;
                    }
                    //新完工界面
                    intent = new Intent(this, JalmezoConfirmActivity.class);
                } else {
                    intent = new Intent(this, VanwardConfirmActivity.class);
                }

                //数据传送
                Bundle bundle = new Bundle();
                // Bundle keys come from string resources, so the confirm screens must read the
                // same resource keys. isNetwordOk is sent as true on both paths here.
                bundle.putBoolean(getString(R.string.INTENT_KEY_isNetwordOk), true);
                bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), iOrderDetail.getService());
                bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), iOrderDetail.getPhotoSetting());
                bundle.putSerializable(getString(R.string.INTENT_KEY_AddService), iOrderDetail.getAddService());
                bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), iOrderDetail.getApp());
                bundle.putSerializable(getString(R.string.INTENT_KEY_Part), iOrderDetail.getPart());

                bundle.putSerializable(getString(R.string.INTENT_KEY_SakuraProductUsage), iOrderDetail.getSakuraProductUsage()); //消耗品

                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_HousesType), iOrderDetail.getHousesType());
                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_InstallSite), iOrderDetail.getInstallSite());
                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_OldMachineBrand), iOrderDetail.getOldMachineBrand());
                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), iOrderDetail.getPhoto());

                bundle.putString(getString(R.string.INTENT_KEY_OrderID), orderID);

                intent.putExtras(bundle);
                this.startActivityAnimate(intent, 1);
            } else {
                // The repair bundle adds the fault type, fault cause and appraisal option lists,
                // plus the price fields from getProtect, under plain string keys instead of
                // resource keys. It also sends the flag for showing the part request count.
                Bundle bundle = new Bundle();
                bundle.putBoolean(getString(R.string.INTENT_KEY_isNetwordOk), true);
                bundle.putParcelableArrayList("ConkOutType", mOrderDetail.getConkOutType());
                bundle.putParcelableArrayList("ConkOutCause", mOrderDetail.getConkOutCause());
                bundle.putParcelableArrayList("Appraise", mOrderDetail.getAppraiseOptions());
                bundle.putFloat("CallPrice", mOrderDetail.getProtect().getCallPrice());
                bundle.putFloat("SsjmPrice", mOrderDetail.getProtect().getSsjmPrice());
                bundle.putFloat("CheckPrice", mOrderDetail.getProtect().getCheckPrice());
                bundle.putFloat("SmallPrice", mOrderDetail.getProtect().getSmallPrice());
                bundle.putFloat("MiddlePrice", mOrderDetail.getProtect().getMiddlePrice());
                bundle.putFloat("BigPrice", mOrderDetail.getProtect().getBigPrice());

                bundle.putBoolean("IsDisplayPartApply", mOrderDetail.getService().isDisplayPartApply()); //是否显示申请配件数量

                bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), mOrderDetail.getService());
                bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), mOrderDetail.getPhotoSetting());

                bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), mOrderDetail.getPhotoSetting());
                bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), mOrderDetail.getApp());
                bundle.putSerializable(getString(R.string.INTENT_KEY_Part), mOrderDetail.getPart());
                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), mOrderDetail.getPhoto());

                Intent intent;
                if (mOrderDetail.getService().isNewFinishInterface()) {
                    //判断预约时间是否是今天
                    if (!bespeakOnIsToday(mOrderDetail.getService().getBespeakOn())) {
                        showOtherBook();
                        return;
                    }

                    intent = new Intent(this, JalmezoRepairConfirmActivity.class);
                } else {
                    intent = new Intent(this, VanwardRepairConfirmActivity.class);
                }

                intent.putExtras(bundle);
                this.startActivityAnimate(intent, 1);
            }
        } catch (Exception e) {
            // Any exception while building the bundle, such as a missing sub-bean, ends in a toast
            // saying the page could not be opened, so no crash reaches the user.
            e.printStackTrace();
            //显示打开失败
            ToastUtil.show(this, "打开页面失败");
        }
    }

    /**
     * 抢单
     */
    private void grabTheOrder() {
        showProgressDialog("抢单中...");

        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Order");
        request.setActionName("GrabOrder2");
        request.setApiVersion("1.0");
        // docGuid is the orderID from the intent and employeeID is the logged-in user.
        request.put("orderType", orderType.getValue());
        request.put("docGuid", orderID);
        request.put("employeeID", getApp().getUserInfo().getUserId());

        MyHttpUtils.getInstance().gradOrder(this, request, new ResponseMessageListener() {
            @Override
            public void onPostResponse(int statusCode, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                try {
                    // The caller's list gets RESULT_OK, and grab is disabled so the same order
                    // cannot be grabbed twice from this screen.
                    setResult(RESULT_OK);
                    btnGrab.setEnabled(false);
                    //刷新列表
                    if (orderListType == OrderListTypeEnum.Grab) {
                        // In the Grab list bindData shows the source as a grab and leaves out the
                        // phones and the product. After a successful grab those rows are added
                        // from the fields the bind task saved, then sorted and redrawn.
                        addItemData(ITEM_POSITION_CONSUMER_PHONENUMBER, R.string.ITEM_TITLE_CONSUMER_PHONENUMBER, ConsumerMobile);
                        addItemData(ITEM_POSITION_CALL_NUMBER, R.string.ITEM_TITLE_CALL_NUMBER, ConsumerPhone);
                        addItemData(ITEM_POSITION_PRODUCT_NAME, R.string.ITEM_TITLE_PRODUCT_NAME, Product);
                        //添加：另一个电话
                        displayOtherCallNumber(ConsumerMobile2);

                        //重新排序
                        sortList();
                        getAdapter().notifyDataSetChanged();
                    }

                    //追加：提示预约
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(OrderDetailActivity.this);
                    builder.setMessage("是否进行预约？").setPositiveButton("是",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // Accepting the prompt relaunches this screen in the Wait list
                                    // so the visit can be booked there.
                                    skipToBookPageTillGrad();
                                }
                            }).setNegativeButton("否", null).setTitle("提示")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .create().show();
                } catch (Exception e) {
                    // Any exception in the success path is reported as a generic grab error with
                    // code -1 and no message.
                    onPostFailure(-1, null);
                }
            }

            @Override
            public void onPostFailure(int errorCode, String errorMessage) {
                hideProgressDialog();
                // The need-training return code disables grab and offers the training screen.
                // NeedTrainDialog re-enables grab from either of its buttons.
                if (errorCode == ReturnCodeEnum.NeedTrain.getValue()) {
                    //需先进行培训
                    btnGrab.setEnabled(false);
                    showNeedTrainDialog();
                } else {
                    ToastUtil.showError(OrderDetailActivity.this, errorCode, errorMessage, "抢单出错");
                }
            }
        });
    }

    /**
     * 抢单后跳转到预约
     */
    private void skipToBookPageTillGrad() {
        try {
            String docId = "";
            int isDelete = 0;
            int bespeakStatus = 0;
            if (orderType == OrderTypeEnum.Install) {
                IServiceBean serviceBean = iOrderDetail.getService();
                docId = serviceBean.getDocGuid();
                isDelete = serviceBean.getDelType();
                bespeakStatus = serviceBean.getStatus();
            } else {
                MServiceBean serviceBean = mOrderDetail.getService();
                docId = serviceBean.getDocGuid();
                isDelete = serviceBean.getDelType();
                bespeakStatus = serviceBean.getStatus();
            }

            // A new Wait-list instance of this screen opens for the document, and this one
            // finishes, unless DelType is 2 or the status is 5. In those two cases the prompt just
            // closes and this screen stays as it is.
            if (isDelete != 2 && bespeakStatus != 5) {
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.P_ORDER_LIST_TYPE, OrderListTypeEnum.Wait.getValue()); //待预约
                intent.putExtra(OrderDetailActivity.P_ORDER_TYPE, orderType.getValue()); //当前工单类型
                intent.putExtra(OrderDetailActivity.P_ORDER_ID, docId);
                startActivityAnimate(intent, 1);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示去培训窗口
     */
    private void showNeedTrainDialog() {
        NeedTrainDialog needTrainDialog = new NeedTrainDialog(this) {
            @Override
            public void onPositiveClicked() {
                // Grab is re-enabled after training opens so the user can try again on return.
                Intent intent = new Intent(OrderDetailActivity.this, TrainActivity.class);
                startActivityAnimate(intent, 1);
                btnGrab.setEnabled(true);
            }

            @Override
            public void onCancelClicked() {
                btnGrab.setEnabled(true);
            }
        };
        needTrainDialog.show();
    }

    /**
     * 取消服务
     */
    private void cancelService() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "选择取消服务原因：");
        if (orderType == OrderTypeEnum.Install) {
            bundle.putParcelableArrayList("reason", iOrderDetail.getCancelReason());
        } else {
            bundle.putParcelableArrayList("reason", mOrderDetail.getCancelReason());
        }
        CancelServiceFragment fragment = new CancelServiceFragment();
        fragment.setCancelServiceFragmentInterface(this);
        fragment.setArguments(bundle);

        List<DicItemInfo> itemData = null;
        if (orderType == OrderTypeEnum.Install) {
            itemData = iOrderDetail.getCancelReason();
        } else {
            itemData = mOrderDetail.getCancelReason();
        }

        // The dialog is fed the cancel reasons of the loaded detail. It hands the chosen cause,
        // reason and remark to onReasonChoosed, the same method that the cancel fragment interface
        // calls.
        AlertDialog commentAddDialog = new CancelServiceDialog.Builder(this).setTitle(R.string.dialog_title_cancel_service_reason)
                .addCallBack(new CancelServiceDialog.SelectedCallBack() {
                    @Override
                    public void onResult(String closedCause, String reason, String remark) {
                        onReasonChoosed(closedCause, reason, remark);
                    }
                }).setItemData(itemData).create();

        commentAddDialog.show();
    }

    @Override
    public void onReasonChoosed(String closedCause, String reason, String remark) {
        // Sends CancelService2 for this order and user with a CancelInfo body holding the cause,
        // reason and remark.
        showProgressDialog("正在取消服务...");

        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Order");
        request.setActionName("CancelService2");
        request.setApiVersion("1.0");
        request.put("orderType", orderType.getValue());
        request.put("orderID", orderID);
        request.put("employeeID", getApp().getUserInfo().getUserId());

        CancelInfo cancelInfo = new CancelInfo();
        cancelInfo.setClosedCause(closedCause);
        cancelInfo.setReason(reason);
        cancelInfo.setRemark(remark);

        MyHttpUtils.getInstance().cancelService(this, request, cancelInfo, new ResponseMessageListener() {
            @Override
            public void onPostResponse(int statusCode, String message, boolean isBackgroundSucceed) {
                // Every button that could act on the order is disabled before the server message
                // is shown. The caller only gets RESULT_OK when the dialog's OK is pressed, and
                // the screen stays open.
                hideProgressDialog();
                btnGrab.setEnabled(false);
                btnReserve.setEnabled(false);
                btnCancel.setEnabled(false);
                btnReject.setEnabled(false);
                btnCancel2.setEnabled(false);
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(OrderDetailActivity.this);
                builder.setMessage(message).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                            }
                        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
            }

            @Override
            public void onPostFailure(int errorCode, String errorMessage) {
                ToastUtil.showError(OrderDetailActivity.this, errorCode, errorMessage, "取消服务出错");
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Child screens here are started with request code 1, so an OK result from any of them
        // (assign, reject, confirm, training, web pages) marks this screen's own result as OK for
        // its caller.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // 进入下一页了
            setResult(RESULT_OK);
            // Assigning from the Grab list disables the assign button so it is not repeated.
            if (this.orderListType == OrderListTypeEnum.Grab && btnGrab.getText().equals("指派")) {
                // 公司单抢单里，指派了，禁用按钮
                btnGrab.setEnabled(false);
            } else if (orderListType == OrderListTypeEnum.Wait) {
                // 从待预约跳转返回后，不允许重新预约和退回
                btnGrab.setEnabled(false);
                // Besides disabling them, the reject and second cancel text buttons are repainted
                // with the disabled colour.
                btnReject.setEnabled(false);
                btnReject.setTextColor(getResources().getColor(R.color.grab_text_disable_color));
                btnCancel2.setEnabled(false);
                btnCancel2.setTextColor(getResources().getColor(R.color.grab_text_disable_color));
            } else if (orderListType == OrderListTypeEnum.Processing) {
                // 从处理中跳转返回，按返回的类型处理
                if (data != null) {
                    // Type tells how the confirm flow ended. 0 means rebooked, and 1 or 2 means
                    // finished; 2 also forwards the data and closes this screen. 3 asks for a
                    // reload, and 4 disables everything, forwards the data and closes. A missing
                    // Type reads as -1 and does nothing.
                    int type = data.getIntExtra("Type", -1);
                    if (type == 0) {
                        // 预约
                        String talkOn = data.getStringExtra("TalkOn");
                        String lable = data.getStringExtra("Reason");
                        // Missing date parts default to -1. The month is passed to addEvent as
                        // received, without the minus one that sendBookTime applies.
                        int year = data.getIntExtra("Year", -1);
                        int month = data.getIntExtra("Month", -1);
                        int dayofmonth = data.getIntExtra("Dayofmonth", -1);
                        int hour = data.getIntExtra("Hour", -1);
                        int minute = data.getIntExtra("Minute", -1);

                        // A rebook shows the new time and label, removes the label row when none
                        // came back, and replaces the calendar event for this order.
                        resetItemData(true, ITEM_POSITION_BOOK_TIME, R.string.ITEM_TITLE_BOOK_TIME, StringUtil.formatDate(talkOn, "yyyy-MM-dd HH:mm"));
                        if (!StringUtil.isNullOrEmpty(lable))
                            resetItemData(false, ITEM_POSITION_BOOK_LABEL, R.string.ITEM_TITLE_BOOK_LABEL, lable);
                        else
                            removeItemData(ITEM_POSITION_BOOK_LABEL);
                        addEvent(year, month, dayofmonth, hour, minute);
                    } else if (type == 1 || type == 2) {
                        btnGrab.setEnabled(false);
                        btnReserve.setEnabled(false);
                        btnCancel.setEnabled(false);
                        finished = true;
                        if (type == 2) {
                            // 需要跳回
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    } else if (type == 3) {
                        loadData();
                    } else if (type == 4) {
                        btnGrab.setEnabled(false);
                        btnReserve.setEnabled(false);
                        btnCancel.setEnabled(false);
                        btnBack.setEnabled(false);
                        btnReject.setEnabled(false);
                        finished = true;
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        }
        // This check sits outside the RESULT_OK block. isExists itself requires RESULT_OK and an
        // existing file at photoPath before the upload starts.
        if (requestCode == InstallPhotoEnum.IMAGE_DISPATH.getCode()) {
            boolean isFileExists = isExists(requestCode, resultCode, data);
            if (isFileExists) {
                takePhotoCallBack(requestCode);
            }
        }
    }

    private boolean isExists(final int requestCode, int resultCode,
                             Intent data) {
        // Compresses the captured photo through PhotoUtils before reporting true. Any exception is
        // swallowed and gives false, so no upload is attempted.
        boolean isExists = false;
        try {
            File path = new File(photoPath);
            if (resultCode == RESULT_OK && path.exists()) {
                // 压缩图片
                PhotoUtils.useCompressTask(path.getPath(), null, null);
                isExists = true;
            }
        } catch (Exception e) {

        }
        return isExists;
    }

    /**
     * 调拨回执上传
     */
    private void takePhotoCallBack(final int requestCode) {
        // Only the install bean carries dispatch pick-up data, so when no install detail is loaded
        // the method stops here with a message.
        if (iOrderDetail == null) {
            ToastUtil.show(this, "维修单不能拍照！");
            return;
        }
        IServiceBean bean = iOrderDetail.getService();

        // 图片文件上传
        MyRequestBody requestBody = new MyRequestBody();
        File path = new File(photoPath);
        requestBody.addImageFile("file", path);

        // Uploads the photo as the multipart part named file, with the order GUID and the last GPS
        // position from GpsService as parameters.
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("OrderFinish");
        request.setActionName("UploadPickUpPhoto");
        request.setApiVersion("1.0");
        request.put("docGuid", bean.getDocGuid());
        request.put("latitude", GpsService.getLatitude());
        request.put("longitude", GpsService.getLongitude());

        MyHttpUtils.getInstance().updatePickUpPhoto(this, request, requestBody.getBody(), new ResponseMessageListener() {
            @Override
            public void onPostFailure(int errorCode, String message) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(OrderDetailActivity.this);
                builder.setMessage(message).setPositiveButton("确定", null).setTitle("提示").create().show();
            }

            @Override
            public void onPostResponse(int statusCode, String message,
                                       boolean isBackgroundSucceed) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(OrderDetailActivity.this);
                // The success dialog cannot be cancelled, and its OK reloads the detail. That
                // rebuilds the pick-up status and the buttons that depend on it.
                builder.setCancelable(false);
                builder.setMessage(message).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface,
                                    int which) {
                                loadData();
                            }
                        }).setTitle("提示").create().show();
            }
        });
    }

    /**
     * 显示正在处理
     *
     * @param isShown
     */
    private void showProcessingView(boolean isShown) {
        // Shows or hides the extra button group of the Processing list; bindData turns it on.
        findViewById(R.id.processingView).setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    private void showWaitView(boolean isShown) {
        // Shows or hides the extra button group of the Wait list.
        findViewById(R.id.waitView).setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    private void showBtnNextStep(boolean isShown) {
        if (linearOperate != null)
            linearOperate.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    private void loadData() {
        // Clears the rows and hides every button group and the list before loading. A reload after
        // an upload or a type 3 result therefore starts from an empty list.
        if (listData != null) {
            listData.clear();
            getAdapter().notifyDataSetChanged();
        }
        showBtnNextStep(false);  //隐藏按钮
        showProcessingView(false);
        showWaitView(false);
        getListView().showListView(false);
        getListView().showProgressBar(true);
        if (XMLUtils.isOnlineMode(this)) {
            // 在线模式
            RequestUrl request = new RequestUrl(this);
            // Online, the detail comes from OrderFinish/GetOrderDetail for this list type, order
            // type and GUID. The runtime class of the returned bean decides which detail field is
            // filled.
            request.setHttps(false);
            request.setControlName("OrderFinish");
            request.setActionName("GetOrderDetail");
            request.setApiVersion("1.0");
            request.put("orderListType", orderListType.getValue());
            request.put("orderType", orderType.getValue());
            request.put("docGuid", orderID);

            MyHttpUtils.getInstance().getOrderDetail(this, request, orderType, new ResponseModelListener() {
                @Override
                public void onPostResponse(Object bean, String message, boolean isBackgroundSucceed) {
                    try {
                        // A null bean only shows a message. A bean of another class fills neither
                        // field, so bindData then shows the load error unless a field was already
                        // filled by an earlier load.
                        if (bean == null) {
                            showMsg("加载服务单详情出错");
                        } else {
                            if (bean instanceof IOrderDetailBean) {
                                iOrderDetail = (IOrderDetailBean) bean;
                            } else if (bean instanceof MOrderDetailBean) {
                                mOrderDetail = (MOrderDetailBean) bean;
                            }
                            bindData();
                        }
                    } catch (Exception e) {
                        showErrorMessage();
                    }
                }

                @Override
                public void onPostFailure(int errorCode, String message) {
                    // A failure replaces the progress bar with the empty view and shows the server
                    // message in it.
                    getListView().showProgressBar(false);
                    getListView().setEmptyViewText(message);
                    getListView().showEmptyView(true);
                }
            });
        } else {
            // 离线模式:从数据库中获取
            if (orderType == OrderTypeEnum.Install) {
                // Offline, the detail is read from the business and base databases for this order
                // and user. A null result leads bindData to show the load error.
                iOrderDetail = IOrderDetailBean.loadFromDb(getApp().getBusinessDb(), getApp().getBaseDb(), orderID, getApp().getUserInfo().getUserId());
            } else {
                mOrderDetail = MOrderDetailBean.loadFromDb(getApp().getBusinessDb(), getApp().getBaseDb(), orderID, getApp().getUserInfo().getUserId());
            }
            bindData();
        }
    }

    private void showErrorMessage() {
        getListView().setEmptyViewText("加载服务单详情出错");
        getListView().showEmptyView(true);
    }

    /**
     * 绑定列表
     */
    private void bindData() {
        // Stops with the load error when the bean for the current order type is missing.
        if (orderType == OrderTypeEnum.Install) {
            if (iOrderDetail == null) {
                showErrorMessage();
                return;
            }
        } else {
            if (mOrderDetail == null) {
                showErrorMessage();
                return;
            }
        }
        // Row building runs on an AsyncTask. doInBackground copies the fields below from the
        // service bean and appends rows; onPostExecute reads some of the fields again to set the
        // buttons.
        listTask = new AsyncTask<String, Integer, Boolean>() {
            // Boxed, so it stays null until doInBackground sets it from the bean.
            Boolean CanReject;
            String Source = "";
            String ExitRemark = "";
            String ConsumerName = "";
            String Address = "";
            String RegionName = "";
            String ProvinceName = "";
            String CityName = "";
            String AreaName = "";
            String Remark1 = "";
            String ProductBigType = "";
            String Dispaching = "";
            String BespeakOn = "";
            String BespeakRemark = "";
            String BrandCustomerPhone = "";
            String BrandTechnicalPhone = "";
            String JalmezoCustomerPhone = "";
            int DelType = 0;
            String ProductRemark = "";
            String TrainFieldId = "";
            String OrderTypeName = "";
            boolean IsFeeGuide = false;
            int IsDefaultTechnical = 0;
            String vPhone = "";
            // Only the install branch sets the dispatch fields. For repair orders they stay 0, so
            // neither the dispatch rows nor the dispatch blocking of confirm and back apply.
            int IsDispathInstall = 0;
            String DispathInstall = "";
            String PickUpDocNo = "";
            String PickUpAddr = "";
            int PickUpStatus = 0;
            int ShipmentStatus = 0;

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // false means doInBackground threw, and the load error replaces the list.
                if (!result) {
                    showErrorMessage();
                } else {
                    // Rows were appended off the main thread, so the adapter is only notified
                    // here.
                    getAdapter().notifyDataSetChanged();
                    getListView().showProgressBar(false);
                    getListView().showListView(true);

                    UserTypeEnum userTypeEnum = App.getSuperContext().getUserInfo().getUserType();
                    //判断用户是否是网点登陆，网点不能操作服务单
                    if (userTypeEnum != UserTypeEnum.Branch && getIntent().getBooleanExtra(P_OPERTATOR, true)) {
                        //显示下一步按钮
                        showBtnNextStep(true);
                        // Branch users and non-operator launches keep the buttons hidden. Everyone
                        // else gets the bar shown, grab enabled and back hidden before the
                        // list-specific setup below.
                        btnGrab.setEnabled(true);
                        //隐藏返回按钮
                        btnBack.setVisibility(View.GONE);

                        //界面处理
                        switch (orderListType) {
                            case Grab:
                                // IsAssign 1 marks an order that a Center user may assign, and the
                                // button then reads as assign, which onClickedChecked sends to
                                // DesignateMasterActivity. Users other than Center get the grab
                                // label.
                                boolean isAssign;
                                if (iOrderDetail != null) {
                                    isAssign = iOrderDetail.getService().getIsAssign() == 1;
                                } else {
                                    isAssign = mOrderDetail.getService().getIsAssign() == 1;
                                }
                                if (userTypeEnum == UserTypeEnum.Center) {
                                    if (isAssign) {
                                        linearOperate.setVisibility(View.VISIBLE);
                                        setBtnNextStepText("指派");
                                    }
                                } else {
                                    setBtnNextStepText("我要抢单");
                                }

                                //提示客户需求
                                if (Remark1 != null && Remark1.length() > 0) {
                                    // The customer requirement, when present, pops up in each of
                                    // the three lists.
                                    alertNeedHint(Remark1);
                                }

                                break;
                            case Wait:
                                // In the Wait list the main button becomes booking and the Wait
                                // button group is shown.
                                setBtnNextStepText("预约");
                                showWaitView(true);  //显示第三个按钮

                                //提示客户需求
                                if (Remark1 != null && Remark1.length() > 0) {
                                    alertNeedHint(Remark1);
                                }
                                break;
                            case Processing:
                                setBtnNextStepText("上门确认");

                                //提示客户需求
                                if (Remark1 != null && Remark1.length() > 0) {
                                    alertNeedHint(Remark1);
                                }

                                // IsDefaultTechnical 1 replaces the confirm label with the accept
                                // label, which onClickedChecked sends to accept(), and keeps the
                                // Processing buttons and back hidden.
                                if (IsDefaultTechnical == 1) {
                                    setBtnNextStepText("受理");
                                } else {
                                    showProcessingView(true);  //显示第四个按钮
                                    btnBack.setVisibility(View.VISIBLE);
                                    btnBack.setEnabled(true);

                                    //已取调拨机但未发货，不可以上门确认，不可以点击退回
                                    if (orderType == OrderTypeEnum.Install && PickUpStatus == 1 && ShipmentStatus == 0 && IsDispathInstall == 3) {
                                        // For install orders with IsDispathInstall 3, confirm and
                                        // back stay disabled until the machine is picked up and
                                        // shipped. PickUpStatus 0 blocks them, and PickUpStatus 1
                                        // with ShipmentStatus 0 still blocks them. PickUpStatus 1
                                        // with ShipmentStatus 1 leaves both enabled.
                                        btnGrab.setEnabled(false);
                                        btnBack.setEnabled(false);
                                    }
                                    //调拨工单未取调拨机，不可以点击上门确认和退回
                                    else if (orderType == OrderTypeEnum.Install && PickUpStatus == 0 && IsDispathInstall == 3) {
                                        btnGrab.setEnabled(false);
                                        btnBack.setEnabled(false);
                                    }
                                }

                                break;
                            default:
                                break;
                        }

                        //共有的一些控件处理
                        {
                            // Reject and the second cancel are re-enabled in every list, then
                            // reject is turned off again when the order cannot be rejected.
                            btnReject.setEnabled(true);
                            btnCancel2.setEnabled(true);

                            if (!CanReject) {
                                btnReject.setEnabled(false);
                            }

                            // Reserve and cancel come back only online, which keeps the offline
                            // rule from onCreate.
                            if (XMLUtils.isOnlineMode(OrderDetailActivity.this)) {
                                btnReserve.setEnabled(true); //离线模式不能使用
                                btnCancel.setEnabled(true); //离线模式不能使用
                            }
                        }
                    }
                }
            }

            @Override
            protected Boolean doInBackground(String... args) {
                // Copies every field it needs from the service bean of the current type and
                // appends rows in no fixed order. It relies on sortList at the end to put them in
                // display order.
                try {
                    {
                        String brand = "";
                        String serviceType = "";
                        if (orderType == OrderTypeEnum.Install) {
                            IServiceBean serviceBean = iOrderDetail.getService();
                            brand = serviceBean.getBrandName();             //品牌名称
                            serviceType = serviceBean.getServiceTypeName(); //服务类型
                            CanReject = serviceBean.isCanReject();          //是否可退单

                            Source = serviceBean.getSource();               //工单来源
                            ExitRemark = serviceBean.getExitRemark();
                            DocNo = serviceBean.getDocNo();
                            ConsumerName = serviceBean.getConsumerName();   //客户姓名
                            ConsumerMobile = serviceBean.getConsumerMobile(); //客户电话
                            ConsumerPhone = serviceBean.getConsumerPhone(); //家庭电话
                            Address = serviceBean.getAddress();             //地址
                            RegionName = serviceBean.getRegionName();       //区县
                            ProvinceName = serviceBean.getProvinceName();       //省
                            CityName = serviceBean.getCityName();       //市
                            AreaName = serviceBean.getAreaName();       //区

                            Remark1 = serviceBean.getRemark1();             //客户需求

                            Product = serviceBean.getProduct();             //产品名称
                            ProductBigType = serviceBean.getProductBigType(); //产品大类

                            Dispaching = serviceBean.getDispaching();   //派单方
                            BespeakOn = serviceBean.getBespeakOn();     //预约时间
                            BespeakRemark = serviceBean.getBespeakRemark();     //预约标签
                            DelType = serviceBean.getDelType();
                            ConsumerMobile2 = serviceBean.getConsumerMobile2(); //另一电话
                            BrandCustomerPhone = serviceBean.getBrandCustomerPhone(); //品牌客服电话
                            BrandTechnicalPhone = serviceBean.getBrandTechnicalPhone(); //品牌技术电话
                            JalmezoCustomerPhone = serviceBean.getJalmezoCustomerPhone(); //客服热线
                            ProductRemark = serviceBean.getProductRemark(); //产品备注
                            TrainFieldId = serviceBean.getTrainFileId(); //产品对应的安装指引

                            OrderTypeName = serviceBean.getOrderTypeName();     //工单类型

                            IsFeeGuide = serviceBean.isFeeGuide(); //收费指引

                            IsDefaultTechnical = serviceBean.getIsDefaultTechnical(); //IsDefaultTechnical

                            vPhone = serviceBean.getvPhone(); //虚拟号

                            // The dispatch pick-up and shipment values are read only in this
                            // install branch.
                            IsDispathInstall = serviceBean.getIsDispathInstall(); //是否是调拨已家工单
                            DispathInstall = serviceBean.getDispathInstall(); //调拨已家
                            PickUpDocNo = serviceBean.getPickUpDocNo(); //调拨单号
                            PickUpAddr = serviceBean.getPickUpAddr(); //调拨地址
                            PickUpStatus = serviceBean.getPickUpStatus(); //取调拨机 1已取 0待取
                            ShipmentStatus = serviceBean.getShipmentStatus(); //发货状态	1=已发货 0= 待发货

                            //工单类型
                            addItemData(ITEM_POSITION_ORDER_TYPE, R.string.ITEM_TITLE_ORDER_TYPE, OrderTypeName);
                        } else {
                            MServiceBean serviceBean = mOrderDetail.getService();
                            brand = serviceBean.getBrandName();             //品牌名称
                            serviceType = serviceBean.getServiceTypeName(); //服务类型
                            CanReject = serviceBean.isCanReject();          //是否可退单

                            Source = serviceBean.getSource();               //工单来源
                            ExitRemark = serviceBean.getExitRemark();
                            DocNo = serviceBean.getDocNo();
                            ConsumerName = serviceBean.getConsumerName();   //客户姓名
                            ConsumerMobile = serviceBean.getConsumerMobile(); //客户电话
                            ConsumerPhone = serviceBean.getConsumerPhone(); //家庭电话
                            Address = serviceBean.getAddress();             //地址
                            RegionName = serviceBean.getRegionName();       //区县
                            ProvinceName = serviceBean.getProvinceName();       //省
                            CityName = serviceBean.getCityName();       //市
                            AreaName = serviceBean.getAreaName();       //区

                            Remark1 = serviceBean.getRemark1();             //客户需求

                            Product = serviceBean.getProduct();             //产品名称
                            ProductBigType = serviceBean.getProductBigType(); //产品类型
                            Dispaching = serviceBean.getDispaching();       //派单方

                            BespeakOn = serviceBean.getBespeakOn();     //预约时间
                            BespeakRemark = serviceBean.getBespeakRemark();     //预约标签
                            DelType = serviceBean.getDelType();
                            ConsumerMobile2 = serviceBean.getConsumerMobile2(); //另一电话
                            BrandCustomerPhone = serviceBean.getBrandCustomerPhone(); //品牌客服电话
                            BrandTechnicalPhone = serviceBean.getBrandTechnicalPhone(); //品牌技术电话
                            JalmezoCustomerPhone = serviceBean.getJalmezoCustomerPhone(); //客服热线

                            TrainFieldId = serviceBean.getTrainFileId(); //产品对应的维修指引

                            OrderTypeName = serviceBean.getOrderTypeName();     //工单类型

                            IsFeeGuide = serviceBean.isFeeGuide(); //收费指引

                            IsDefaultTechnical = serviceBean.getIsDefaultTechnical(); //IsDefaultTechnical

                            vPhone = serviceBean.getvPhone(); //虚拟号

                            //工单类型
                            addItemData(ITEM_POSITION_ORDER_TYPE, R.string.ITEM_TITLE_ORDER_TYPE, OrderTypeName);
                        }

                        //源头
                        if (orderListType == OrderListTypeEnum.Grab) {
                            // While the order is still in the Grab list, the source reads as a
                            // grab and brand, product, phones and virtual number are left out.
                            // grabTheOrder adds the phones and product after a successful grab.
                            addItemData(ITEM_POSITION_SOURCE, R.string.ITEM_TITLE_SOURCE, "抢单");
                        } else {
                            // Outside the Grab list the real source is shown, followed by brand,
                            // product, phone and virtual-number rows. The product row passes
                            // ProductRemark as its red important text; that text stays empty for
                            // repair orders because only the install branch reads it.
                            addItemData(ITEM_POSITION_SOURCE, R.string.ITEM_TITLE_SOURCE, Source); //源头

                            //产品品牌
                            addItemData(true, ITEM_POSITION_PRODUCT_BRAND, R.string.ITEM_TITLE_PRODUCT_BRAND, brand);

                            //产品名称
                            addItemData(ITEM_POSITION_PRODUCT_NAME, R.string.ITEM_TITLE_PRODUCT_NAME, Product, ProductRemark);

                            //客户电话
                            addItemData(ITEM_POSITION_CONSUMER_PHONENUMBER, R.string.ITEM_TITLE_CONSUMER_PHONENUMBER, ConsumerMobile);

                            //家庭电话
                            addItemData(ITEM_POSITION_CALL_NUMBER, R.string.ITEM_TITLE_CALL_NUMBER, ConsumerPhone);

                            //添加：另一个电话
                            displayOtherCallNumber(ConsumerMobile2);

                            //虚拟号
                            if (!StringUtil.isNullOrEmpty(vPhone)) {
                                // Besides adding this row, a non-empty virtual number makes the
                                // adapter give the customer mobile row an edit icon when online.
                                addItemData(ITEM_POSITION_VPHONE_NUMBER, R.string.ITEM_TITLE_VPHONE_NUMBER, vPhone);
                            }
                        }

                        //取消原因：单独显示
                        if (!StringUtil.isNullOrEmpty(ExitRemark)) {
                            // The cancel reason row appears in every list whenever ExitRemark is
                            // set.
                            addItemData(ITEM_POSITION_CANCEL_REASON, R.string.ITEM_TITLE_CANCEL_REASON, ExitRemark);
                        }

                        String ZoneAddress;
                        //安装区域
                        if (RegionName == null) {
                            // The zone text joins the names with commas and adds the region only
                            // when it is not null: province P, city C and area A give P,C,A, and
                            // with region R they give P,C,A,R.
                            ZoneAddress = ProvinceName + "," + CityName + "," + AreaName; //安装区域
                        } else {
                            ZoneAddress = ProvinceName + "," + CityName + "," + AreaName + "," + RegionName; //安装区域
                        }

                        //服务类型
                        addItemData(ITEM_POSITION_SERVICE_TYPE, R.string.ITEM_TITLE_SERVICE_TYPE, serviceType);

                        //已家调拨
                        if (IsDispathInstall == 3) {
                            // Dispatch rows need IsDispathInstall 3. The Grab list shows only the
                            // dispatch description. Wait and Processing show the pick-up document,
                            // the pick-up address and a pick-up button whose summary holds
                            // PickUpStatus as text, which the adapter uses to enable or disable
                            // it. Picked-up install orders in Processing also get a shipment
                            // button, titled by ShipmentStatus and carrying it as text.
                            if (orderListType == OrderListTypeEnum.Grab) {
                                //抢单状态
                                addItemData(ITEM_POSITION_DIPATH_INSTALL, R.string.ITEM_TITLE_DIPATH_INSTALL, DispathInstall);
                            } else if (orderListType == OrderListTypeEnum.Wait || orderListType == OrderListTypeEnum.Processing) {
                                //待预约，处理中状态
                                //调拨单号
                                addItemData(ITEM_POSITION_DIPATH_DOCNO, R.string.ITEM_TITLE_DIPATH_DOCNO, PickUpDocNo);
                                //调拨机地址
                                addItemData(ITEM_POSITION_DIPATH_ADDR, R.string.ITEM_TITLE_DIPATH_ADDR, PickUpAddr);
                                //调拨机按钮
                                addItemData(ITEM_POSITION_DIPATH_BTN, PickUpStatus == 1 ? R.string.ITEM_TITLE_DIPATH_PICK : R.string.ITEM_TITLE_DIPATH_UNPICK, String.valueOf(PickUpStatus));

                                //已取调拨机：且是处理中
                                if (orderType == OrderTypeEnum.Install && orderListType == OrderListTypeEnum.Processing && PickUpStatus == 1) {
                                    //发货按钮
                                    if (ShipmentStatus == 0)
                                        addItemData(ITEM_POSITION_SHIPMENT_BTN, R.string.ITEM_TITLE_SHIPMENT_WAIT, String.valueOf(ShipmentStatus));
                                    else
                                        addItemData(ITEM_POSITION_SHIPMENT_BTN, R.string.ITEM_TITLE_SHIPMENT_FINISH, String.valueOf(ShipmentStatus));
                                }
                            }
                        }

                        //工单编号
                        addItemData(ITEM_POSITION_ORDER_NUMBER, R.string.ITEM_TITLE_ORDER_NUMBER, DocNo);

                        //客户姓名
                        addItemData(true, ITEM_POSITION_CONSUMER_NAME, R.string.ITEM_TITLE_CONSUMER_NAME, ConsumerName);

                        //安装地址
                        addItemData(ITEM_POSITION_ADDRESS, R.string.ITEM_TITLE_ADDRESS, Address);

                        //安装区域
                        addItemData(ITEM_POSITION_ZONE, R.string.ITEM_TITLE_ZONE, ZoneAddress);

                        //客户需求
                        addItemData(ITEM_POSITION_SONSUMER_REQUEST, R.string.ITEM_TITLE_SONSUMER_REQUEST, Remark1);

                        //产品类型
                        addItemData(ITEM_POSITION_PRODUCT_TYPE, R.string.ITEM_TITLE_PRODUCT_TYPE, ProductBigType);

                        //销售方
                        addItemData(ITEM_POSITION_SALE_FROM, R.string.ITEM_TITLE_SALE_FROM, Dispaching);

                        //客服热线是否显示顶部线：处理中状态不显示
                        boolean bHotPho = true;
                        // Processing is the only list that shows the booked time and label, and
                        // there the hotline row is drawn without its top line. The time row is
                        // skipped when formatting BespeakOn gives an empty string.
                        if (orderListType == OrderListTypeEnum.Processing) {
                            bHotPho = false;
                            //预约时间
                            String time = StringUtil.formatDate(BespeakOn, "yyyy-MM-dd HH:mm");
                            if (time.length() > 0) {
                                addItemData(true, ITEM_POSITION_BOOK_TIME, R.string.ITEM_TITLE_BOOK_TIME, StringUtil.formatDate(BespeakOn, "yyyy-MM-dd HH:mm"));
                            }

                            //预约标签
                            if (!StringUtil.isNullOrEmpty(BespeakRemark)) {
                                addItemData(ITEM_POSITION_BOOK_LABEL, R.string.ITEM_TITLE_BOOK_LABEL, BespeakRemark);
                            }
                        }

                        //客服电话
                        if (orderListType == OrderListTypeEnum.Wait || orderListType == OrderListTypeEnum.Processing) {
                            //待预约，处理中状态
                            if (BrandCustomerPhone != null && BrandCustomerPhone.length() > 0)
                                addItemData(ITEM_POSITION_CUSTOMER_SERVICE_CALL, R.string.ITEM_TITLE_CUSTOMER_SERVICE_CALL, BrandCustomerPhone);
                        }

                        //技术电话
                        if (orderListType == OrderListTypeEnum.Wait || orderListType == OrderListTypeEnum.Processing) {
                            //待预约，处理中状态
                            if (BrandTechnicalPhone != null && BrandTechnicalPhone.length() > 0)
                                addItemData(ITEM_POSITION_TECHNOLOGY_CALL, R.string.ITEM_TITLE_TECHNOLOGY_CALL, BrandTechnicalPhone);
                        }

                        //客服热线
                        if (!StringUtil.isNullOrEmpty(JalmezoCustomerPhone)) {
                            addItemData(bHotPho, ITEM_POSITION_HOT_PHONE, R.string.ITEM_TITLE_HOT_PHONE, JalmezoCustomerPhone);
                        }

                        //收费指引
                        if (IsFeeGuide) {
                            // The fee guide row's summary is just the text true; the adapter draws
                            // the row as a button that calls loadFeeGuide.
                            addItemData(ITEM_POSITION_FEE_GUILD, R.string.ITEM_TITLE_FEE_GUILD, String.valueOf(IsFeeGuide));
                        }

                        //安装/维修指引
                        UserTypeEnum userTypeEnum = App.getSuperContext().getUserInfo().getUserType();
                        // The install or repair guide button is added only for Service users, in
                        // Wait or Processing, when the order has a training file ID. Its title
                        // depends on the order type.
                        if (userTypeEnum == UserTypeEnum.Service) {
                            //服务工程师
                            if (!StringUtil.isNullOrEmpty(TrainFieldId)) {
                                //待预约，处理中状态
                                if (orderListType == OrderListTypeEnum.Wait || orderListType == OrderListTypeEnum.Processing) {
                                    int info = orderType == OrderTypeEnum.Install ? R.string.ITEM_TITLE_INSTALL_GUILD : R.string.ITEM_TITLE_REPAIR_GUILD;
                                    addItemData(ITEM_POSITION_STEP_GUILD, info, String.valueOf(TrainFieldId));
                                }
                            }
                        }

                        //重新排序
                        sortList();
                    }
                } catch (Exception e) {
                    // Any exception while reading beans or building rows makes the task return
                    // false, and onPostExecute shows the load error. Rows appended before the
                    // failure stay in listData.
                    return false;
                }
                return true;
            }
        }.execute(); //异步操作结束
    }

    /**
     * 加载收费指引
     */
    private void loadFeeGuide() {
        // Fetches the fee guide list for this order type and order. The list is then shown in
        // ListLinkActivity.
        MyHttpUtils.getInstance().getFeeGuide(this, String.valueOf(orderType.getValue()), orderID, new ResponseListListener() {
            @Override
            public void onPostResponse(int statusCode, List<?> list, String message, boolean isBackgroundSucceed) {
                @SuppressWarnings("unchecked")
                List<FeeGuideBean> arrProductType = (List<FeeGuideBean>) list;
                try {
                    Intent intent = new Intent(OrderDetailActivity.this, ListLinkActivity.class);
                    intent.putExtra("TITLE", "收费指引");
                    // The list goes across as a Serializable extra. A failure while building or
                    // starting the intent is reported through onPostFailure as a load failure.
                    intent.putExtra("LIST", (Serializable) arrProductType);
                    startActivityAnimate(intent, 1);
                } catch (Exception e) {
                    onPostFailure(0, "收费指引加载失败");
                }
            }

            @Override
            public void onPostFailure(int errorCode, String errorMessage) {
                ToastUtil.showError(OrderDetailActivity.this, errorCode, errorMessage, "收费指引加载失败");
            }
        });
    }

    /**
     * 显示客户需求提示
     */
    private void alertNeedHint(String ordrRemark) {
        String contentText = getResources().getString(R.string.attention_user_remark_hint);
        // The remark is followed by two line breaks and the hint text in a custom myfont tag
        // carrying colour and size attributes. That tag is handed to MyHtmlTagHandler when the
        // HTML is parsed.
        CharSequence message = Html.fromHtml(ordrRemark + "<br/><br/>" + "<myfont color='red' size='14'>"
                        + contentText + "</myfont>", null,
                new MyHtmlTagHandler("myfont"));

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle("客户需求").setMessage(message)
                .setPositiveButton("知道了", null).setIcon(android.R.drawable.ic_dialog_info)
                .create().show();
    }

    /**
     * 判断是否是班长
     *
     * @return
     */
    private boolean isPointMaster() {
        boolean result;
        if (orderType == OrderTypeEnum.Install) {
            IServiceBean serviceBean = iOrderDetail.getService();
            result = serviceBean.getIsAssign() == 1;
        } else {
            MServiceBean serviceBean = mOrderDetail.getService();
            result = serviceBean.getIsAssign() == 1;
        }
        return result;
    }

    /**
     * 显示其它电话：用','隔开
     *
     * @param consumerMobile2
     */
    private void displayOtherCallNumber(String consumerMobile2) {
        // Null or empty input leaves the existing other-phone rows untouched.
        if (consumerMobile2 != null && consumerMobile2.length() > 0) {
            String[] arrConsumerMobile2 = consumerMobile2.split(",");
            if (arrConsumerMobile2 != null && arrConsumerMobile2.length > 0) {
                //清空已有的其它电话
                for (int i = 0; i < listData.size(); ) {
                    // Every current other-phone row is removed first, so the rows match the latest
                    // comma list. The index only moves on when nothing was removed at it, so
                    // adjacent matches are not skipped.
                    ItemBean bean = listData.get(i);
                    if (bean.getItemId() == ITEM_POSITION_OTHER_CALL_NUMBER) {
                        listData.remove(i);
                        continue;
                    }
                    i++;
                }

                // Numbers are appended from last to first: for a,b the list gets b and then a.
                // Each caller sorts the list afterwards.
                for (int i = arrConsumerMobile2.length - 1; i >= 0; i--) {
                    //从下往上插入
                    addItemData(ITEM_POSITION_OTHER_CALL_NUMBER, R.string.ITEM_TITLE_OTHER_CALL_NUMBER, arrConsumerMobile2[i]);
                }
            }
        }
    }

    /**
     * 提交预约请求
     */
    private void sendBookTime(final int requestCode,
                              final String datetime, final CalendarResult result, final String label, String appoint, final boolean isFinishEnabled) {
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Order");

        // A first booking calls AcceptOrder2 and a rebooking calls ChangeReservation2, both under
        // the Order controller.
        if (requestCode == DATE_TIME_PICKER_REQUESTCODE_BOOK) {
            request.setActionName("AcceptOrder2");
        } else if (requestCode == DATE_TIME_PICKER_REQUESTCODE_BOOK_OTHER) {
            request.setActionName("ChangeReservation2");
        }

        request.setApiVersion("1.0");
        request.put("orderType", orderType.getValue());
        request.put("docGuid", orderID);
        request.put("employeeID", getApp().getUserInfo().getUserId());

        BespeakOnBean bespeakOnBean = new BespeakOnBean();
        bespeakOnBean.setBespeakOn(datetime);
        bespeakOnBean.setRemark(label);
        // Only a first booking carries the reserve code chosen in the picker.
        if (requestCode == DATE_TIME_PICKER_REQUESTCODE_BOOK) {
            bespeakOnBean.setReserveCode(appoint);
        }
        MyHttpUtils.getInstance().saveBookTime(this, request, bespeakOnBean, new ResponseMessageListener() {
            @Override
            public void onPostResponse(int statusCode, String message, boolean isBackgroundSucceed) {
                // On success, the time and label rows are updated in place, or added when absent,
                // and the label row is removed when no label was chosen.
                hideProgressDialog();
                {
                    //预约时间
                    resetItemData(true, ITEM_POSITION_BOOK_TIME, R.string.ITEM_TITLE_BOOK_TIME, StringUtil.formatDate(datetime, "yyyy-MM-dd HH:mm"));
                    if (!StringUtil.isNullOrEmpty(label))
                        resetItemData(false, ITEM_POSITION_BOOK_LABEL, R.string.ITEM_TITLE_BOOK_LABEL, label);
                    else
                        removeItemData(ITEM_POSITION_BOOK_LABEL);
                }

                // The new time is written back into the loaded service bean, so later checks such
                // as bespeakOnIsToday in skipToNextStep see it without a reload. The calendar
                // event is added next, with the month reduced by one.
                String info = StringUtil.formatDate(datetime, "yyyy-MM-dd HH:mm:ss");

                if (orderType == OrderTypeEnum.Install) {
                    iOrderDetail.getService().setBespeakOn(info);
                } else {
                    mOrderDetail.getService().setBespeakOn(info);
                }
                //添加到日历
                addEvent(result.getYear(), result.getMonth() - 1, result.getDay(), result.getHour(), result.getMinutes());

                // A first booking also disables grab, reject and the second cancel and sets
                // RESULT_OK for the caller's list. A rebooking keeps those buttons as they are.
                if (requestCode == DATE_TIME_PICKER_REQUESTCODE_BOOK) { //预约
                    btnGrab.setEnabled(false);
                    btnReject.setEnabled(false);
                    btnCancel2.setEnabled(false);
                    setResult(RESULT_OK);
                }

                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(OrderDetailActivity.this);
                builder.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // isFinishEnabled closes the screen after the success dialog for direct
                        // booking and for the reserve button, but not when the rebook came from
                        // showOtherBook.
                        if (isFinishEnabled) {
                            finish();
                        }
                    }
                }).setTitle("提示").setIcon(android.R.drawable
                        .ic_dialog_info).create().show();

            }

            @Override
            public void onPostFailure(int errorCode, String errorMessage) {
                hideProgressDialog();
                if (requestCode == DATE_TIME_PICKER_REQUESTCODE_BOOK) {
                    ToastUtil.show(OrderDetailActivity.this, "提交预约出错:" + errorMessage);
                } else if (requestCode == DATE_TIME_PICKER_REQUESTCODE_BOOK_OTHER) {
                    ToastUtil.show(OrderDetailActivity.this, "提交另约出错:" + errorMessage);
                }
            }
        });
    }

    /**
     * 在日历中添加预约事件
     */
    private void addEvent(int year, int month, int dayofmonth, int hour, int minute) {
        // Any earlier event for this order is deleted before the new one is inserted, so the
        // calendar holds at most one event per order ID from here. Failures, including a missing
        // detail bean, are silently ignored.
        try {
            //查询是否有存在的事件,存在则删除
            CalanderUtil.deleteEventIdByOrderId(this, orderID);

            String ConsumerName;
            String DocNo;

            if (orderType == OrderTypeEnum.Install) {
                ConsumerName = iOrderDetail.getService().getConsumerName();   //客户姓名
                DocNo = iOrderDetail.getService().getDocNo(); //工单编号
            } else {
                ConsumerName = mOrderDetail.getService().getConsumerName();   //客户姓名
                DocNo = mOrderDetail.getService().getDocNo(); //工单编号
            }

            // The event title names the consumer, install or repair and the document number taken
            // from the loaded bean.
            String title = "预约" + ConsumerName + (orderType == OrderTypeEnum.Install ? "进行安装" : "进行维修") + "，订单号:" + DocNo;
            CalanderUtil.insertEvent(this, orderID, title, year, month, dayofmonth, hour, minute);

        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放线程
        try {
            // Cancels the bind task and clears the rows; errors are ignored because the screen is
            // going away.
            if (listTask != null) {
                listTask.cancel(true);
            }
            if (listData != null) {
                listData.clear();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking is paired here and in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // From a notification, back opens the app and closes this screen instead of the default
        // back behaviour.
        if (fromNotification) {
            AppUtil.openApp(OrderDetailActivity.this);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onOK(String key) {
        // Called by AddPhoneFragment with the entered number. phoneTag, set by addCallNumber when
        // the dialog opened, tells the server whether the number is the mobile or the home phone.
        showProgressDialog("添加联系电话...");

        //开始请求数据
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("User");
        request.setActionName("AddPhone");
        request.setApiVersion("1.0");

        String consumerGuid;

        if (orderType == OrderTypeEnum.Install) {
            consumerGuid = iOrderDetail.getService().getConsumerGuid();
        } else {
            consumerGuid = mOrderDetail.getService().getConsumerGuid();
        }

        request.put("consumerGuid", consumerGuid);
        request.put("orderType", orderType.getValue());
        request.put("orderID", orderID);
        request.put("phoneType", phoneTag);
        request.put("phone", key);
        request.put("employeeID", getApp().getUserInfo().getUserId());

        MyHttpUtils.getInstance().savePhoneNumber(this, request, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object bean, final String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                try {
                    AddPhoneResultBean dataBean = (AddPhoneResultBean) bean;
                    if (orderType == OrderTypeEnum.Install) {
                        // The server reports where it stored the number. Type 1 replaces the
                        // customer mobile and its row. Any other type replaces ConsumerMobile2 and
                        // rebuilds the other-phone rows from the returned value, then sorts and
                        // redraws.
                        if (dataBean.getConsumerMobileType() == 1) {
                            //客户电话:服务器是添加到ConsumerMobile
                            iOrderDetail.getService().setConsumerMobile(dataBean.getAddPhone());
                            resetItemData(false, ITEM_POSITION_CONSUMER_PHONENUMBER, R.string.ITEM_TITLE_CONSUMER_PHONENUMBER, dataBean.getAddPhone());
                        } else {
                            //其它电话:服务器是添加到ConsumerMobile2
                            iOrderDetail.getService().setConsumerMobile2(dataBean.getAddPhone());
                            //添加：另一个电话
                            displayOtherCallNumber(dataBean.getAddPhone());

                            //重新排序
                            sortList();
                            getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        if (dataBean.getConsumerMobileType() == 1) {
                            //客户电话:服务器是添加到ConsumerMobile
                            mOrderDetail.getService().setConsumerMobile(dataBean.getAddPhone());
                            resetItemData(false, ITEM_POSITION_CONSUMER_PHONENUMBER, R.string.ITEM_TITLE_CONSUMER_PHONENUMBER, dataBean.getAddPhone());
                        } else {
                            //其它电话:服务器是添加到ConsumerMobile2
                            mOrderDetail.getService().setConsumerMobile2(dataBean.getAddPhone());
                            //添加：另一个电话
                            displayOtherCallNumber(dataBean.getAddPhone());

                            //重新排序
                            sortList();
                            getAdapter().notifyDataSetChanged();
                        }
                    }

                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(OrderDetailActivity.this);
                    builder.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setTitle("提示").setIcon(android.R.drawable
                            .ic_dialog_info).create().show();
                } catch (Exception e) {
                    // A response that cannot be read as AddPhoneResultBean, or a missing detail,
                    // ends in a generic error message.
                    showMsg("添加联系电话出错");
                }
            }

            @Override
            public void onPostFailure(int errorCode, String errorMessage) {
                hideProgressDialog();
                ToastUtil.showError(OrderDetailActivity.this, errorCode, errorMessage, "添加联系电话出错");
            }
        });
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onAddressOK(final String key) {
        final String newAddress = key;
        // Online, ChangeAddress is sent with an AddressInfo body, and on success the bean and the
        // address row are updated. Offline, the bean is changed, flagged with setIsModify(true)
        // and written to the business database, then the row is updated the same way.
        if (XMLUtils.isOnlineMode(this)) {
            showProgressDialog("正在修改地址...");
            RequestUrl request = new RequestUrl(this);
            request.setHttps(false);
            request.setControlName("OrderFinish");
            request.setActionName("ChangeAddress");
            request.setApiVersion("1.0");
            request.put("orderType", orderType.getValue());
            request.put("docGuid", orderID);
            request.put("employeeID", getApp().getUserInfo().getUserId());

            AddressInfo addressInfo = new AddressInfo();

            addressInfo.setNewAddress(newAddress);

            MyHttpUtils.getInstance().saveNewAddress(this, request, addressInfo, new ResponseMessageListener() {
                @Override
                public void onPostResponse(int statusCode, final String message, boolean isBackgroundSucceed) {
                    hideProgressDialog();

                    //人员的地址
                    if (orderType == OrderTypeEnum.Install) {
                        iOrderDetail.getService().setAddress(newAddress);
                    } else {
                        mOrderDetail.getService().setAddress(newAddress);
                    }

                    //更新Item列表：为修改人员地址
                    resetItemData(false, ITEM_POSITION_ADDRESS, R.string.ITEM_TITLE_ADDRESS, newAddress);

                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(OrderDetailActivity.this);
                    builder.setMessage(message).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // RESULT_OK is set only when the dialog's OK is pressed.
                                    setResult(RESULT_OK);
                                }
                            }).setTitle("提示").setIcon(android.R.drawable
                            .ic_dialog_info).create().show();
                }

                @Override
                public void onPostFailure(int errorCode, String errorMessage) {
                    ToastUtil.showError(OrderDetailActivity.this, errorCode, errorMessage, "修改地址出错");
                    hideProgressDialog();
                }
            });
        } else {
            //离线模式
            if (orderType == OrderTypeEnum.Install) {
                this.iOrderDetail.getService().setAddress(newAddress);
                this.iOrderDetail.getService().setIsModify(true);
                getApp().getBusinessDb().update(this.iOrderDetail.getService());
            } else {
                this.mOrderDetail.getService().setAddress(newAddress);
                this.mOrderDetail.getService().setIsModify(true);
                getApp().getBusinessDb().update(this.mOrderDetail.getService());
            }

            //更新Item列表：为修改人员地址
            resetItemData(false, ITEM_POSITION_ADDRESS, R.string.ITEM_TITLE_ADDRESS, newAddress);

            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setMessage("成功修改地址").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                        }
                    }).setTitle("提示").setIcon(android.R.drawable
                    .ic_dialog_info).create().show();
        }

    }

    @Override
    public void onAddressCancel() {

    }

    private MyAdapter getAdapter() {
        // Creates the row list and the adapter lazily. The call from initListView during onCreate
        // makes sure listData exists before any row is added.
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        return adapter;
    }

    /**
     * 排序
     */
    private void sortList() {
        // Orders rows with ItemBeanSortUtil; the code paths that append rows call it before
        // notifying the adapter.
        if (listData != null) {
            Collections.sort(listData, new ItemBeanSortUtil());
        }
    }

    private void addItemData(int itemID, int titleID, String summary) {
        // Adds a row without a top divider. Adding never replaces an existing row with the same
        // ID; resetItemData does that.
        if (listData != null) {
            listData.add(new ItemBean(false, itemID, titleID, summary));
        }
    }

    /**
     * 追加红色显示的重要内容
     */
    private void addItemData(int itemID, int titleID, String summary, String colorStr) {
        // colorStr becomes the row's important text, which the adapter draws in red after the
        // summary.
        if (listData != null) {
            listData.add(new ItemBean(false, itemID, titleID, summary, colorStr));
        }
    }

    private void addItemData(boolean topLine, int itemID, int titleID, String summary) {
        if (listData != null) {
            listData.add(new ItemBean(topLine, itemID, titleID, summary));
        }
    }

    /**
     * 重置：修改值
     */
    private void resetItemData(boolean topLine, int itemID, int titleID, String summary) {
        // Updates the first row with this ID and redraws. topLine and titleID only matter when no
        // such row exists and a new one is appended and sorted.
        if (listData != null) {
            //已存在则修改值
            for (ItemBean bean : listData) {
                if (bean.getItemId() == itemID) {
                    bean.setSummary(summary);
                    getAdapter().notifyDataSetChanged();
                    return;
                }
            }

            //不存在则添加
            addItemData(topLine, itemID, titleID, summary);
            sortList();
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 列表移除数据
     */
    private void removeItemData(int itemID) {
        // Removes only the first matching row, and redraws even when nothing matched.
        if (listData != null) {
            for (Iterator<ItemBean> it = listData.iterator(); it.hasNext(); ) {
                ItemBean item = it.next();
                if (item.getItemId() == itemID) {
                    it.remove();
                    break;
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onNameOK(final String key) {
        final String newName = key;
        // Online, the new name is sent as ChangeConsumerName. Offline, it is saved into the local
        // bean, flagged as modified and written to the business database. Both paths update the
        // name row, which keeps its top line.
        if (XMLUtils.isOnlineMode(this)) {
            showProgressDialog("正在修改客户姓名...");
            RequestUrl request = new RequestUrl(this);
            request.setHttps(false);
            request.setControlName("Order");
            request.setActionName("ChangeConsumerName");
            request.setApiVersion("1.0");
            request.put("orderType", orderType.getValue());
            request.put("docGuid", orderID);
            request.put("consumerName", newName);
            MyHttpUtils.getInstance().saveNewName(this, request, new Object(), new ResponseMessageListener() {
                @Override
                public void onPostResponse(int statusCode, final String message, boolean isBackgroundSucceed) {
                    hideProgressDialog();

                    //人员的姓名
                    if (orderType == OrderTypeEnum.Install) {
                        iOrderDetail.getService().setConsumerName(newName);
                    } else {
                        mOrderDetail.getService().setConsumerName(newName);
                    }

                    //更新Item列表：为修改人员姓名
                    resetItemData(true, ITEM_POSITION_CONSUMER_NAME, R.string.ITEM_TITLE_CONSUMER_NAME, newName);

                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(OrderDetailActivity.this);
                    builder.setMessage(message).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_OK);
                                }
                            }).setTitle("提示").setIcon(android.R.drawable
                            .ic_dialog_info).create().show();
                }

                @Override
                public void onPostFailure(int errorCode, String errorMessage) {
                    ToastUtil.showError(OrderDetailActivity.this, errorCode, errorMessage, "修改客户姓名出错");
                    hideProgressDialog();
                }
            });
        } else {
            //离线模式
            if (orderType == OrderTypeEnum.Install) {
                this.iOrderDetail.getService().setConsumerName(newName);
                this.iOrderDetail.getService().setIsModify(true);
                getApp().getBusinessDb().update(this.iOrderDetail.getService());
            } else {
                this.mOrderDetail.getService().setConsumerName(newName);
                this.mOrderDetail.getService().setIsModify(true);
                getApp().getBusinessDb().update(this.mOrderDetail.getService());
            }

            //更新Item列表：为修改人员姓名
            resetItemData(true, ITEM_POSITION_CONSUMER_NAME, R.string.ITEM_TITLE_CONSUMER_NAME, newName);

            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setMessage("成功修改客户姓名").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                        }
                    }).setTitle("提示").setIcon(android.R.drawable
                    .ic_dialog_info).create().show();
        }
    }

    @Override
    public void onNameCancel() {

    }

    @Override
    public void onEditPhoneOK(String key) {
        // The edit icon that leads here is only drawn when online, and this method has no offline
        // branch: it always sends UpdateConsumerMobile.
        final String phoneNum = key;
        showProgressDialog("正在修改客户手机...");
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Order");
        request.setActionName("UpdateConsumerMobile");
        request.setApiVersion("1.0");
        request.put("orderType", orderType.getValue());
        request.put("orderGuid", orderID);
        request.put("phone", phoneNum);
        MyHttpUtils.getInstance().saveNewPhone(this, request, new Object(), new ResponseMessageListener() {
            @Override
            public void onPostResponse(int statusCode, final String message, boolean isBackgroundSucceed) {
                hideProgressDialog();

                //客户手机
                if (orderType == OrderTypeEnum.Install) {
                    iOrderDetail.getService().setConsumerMobile(phoneNum);
                } else {
                    mOrderDetail.getService().setConsumerMobile(phoneNum);
                }

                //更新Item列表：为修改客户手机
                resetItemData(false, ITEM_POSITION_CONSUMER_PHONENUMBER, R.string.ITEM_TITLE_CONSUMER_PHONENUMBER, phoneNum);

                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(OrderDetailActivity.this);
                builder.setMessage(message).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                            }
                        }).setTitle("提示").setIcon(android.R.drawable
                        .ic_dialog_info).create().show();
            }

            @Override
            public void onPostFailure(int errorCode, String errorMessage) {
                ToastUtil.showError(OrderDetailActivity.this, errorCode, errorMessage, "修改客户手机出错");
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onEditPhoneCancel() {
    }

    /**
     * Renders listData and acts as the single click listener for every clickable view in a row.
     * Binding stores the row position as each view's tag so onClick can find the ItemBean.
     */
    private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener {
        @Override
        public int getListSize() {
            return (listData != null ? listData.size() : 0);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder;
            // Only ItemViewHolder instances are bound; any other holder type is left untouched.
            if (viewHolder instanceof ItemViewHolder) {
                holder = (ItemViewHolder) viewHolder;
            } else {
                return;
            }
            try {
                ItemBean item = listData.get(position);
                int itemID = item.getItemId();

                // Position tags are refreshed on every bind because holders are recycled for other
                // rows.
                holder.tv_summary.setTag(position);
                holder.imb_refresh.setTag(position);
                holder.imb_showSms.setTag(position);
                holder.imb_showPhone.setTag(position);
                holder.imb_addPhone.setTag(position);
                holder.imb_editContent.setTag(position);
                holder.btn_next.setTag(position);

                holder.tv_title.setText(getResources().getString(item.getTitleId()));

                // A non-empty important text, such as the product remark, is appended in red
                // through an HTML font tag; otherwise the summary is set as plain text.
                if (item.getImportant() == null || item.getImportant().length() == 0) {
                    holder.tv_summary.setText(item.getSummary());
                } else {
                    String redTxt = item.getImportant();
                    String htmlStr = item.getSummary() + "<font color='#ff0000'>" + redTxt + "</font>";
                    holder.tv_summary.setText(Html.fromHtml(htmlStr));
                }

                //显示顶部线
                holder.divider.setVisibility(item.isShowTopLine() ? View.VISIBLE : View.GONE);
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_summary.setVisibility(View.VISIBLE);

                // Every button starts hidden and the title and summary start visible, because a
                // recycled holder may still show a previous row's controls.
                holder.btn_next.setVisibility(View.GONE);
                holder.imb_refresh.setVisibility(View.GONE);
                holder.imb_showSms.setVisibility(View.GONE);
                holder.imb_showPhone.setVisibility(View.GONE);
                holder.imb_addPhone.setVisibility(View.GONE);
                holder.imb_editContent.setVisibility(View.GONE);

                switch (itemID) {
                    // Button rows hide the title and summary and show only btn_next, with either
                    // the row's title or a fixed fee guide label.
                    case ITEM_POSITION_STEP_GUILD:
                        //按钮
                        holder.btn_next.setVisibility(View.VISIBLE);
                        holder.btn_next.setText(getResources().getString(item.getTitleId()));
                        //无按钮
                        holder.tv_summary.setVisibility(View.GONE);
                        holder.imb_showSms.setVisibility(View.GONE);
                        holder.imb_showPhone.setVisibility(View.GONE);
                        holder.imb_addPhone.setVisibility(View.GONE);
                        holder.tv_title.setVisibility(View.GONE);
                        break;
                    case ITEM_POSITION_FEE_GUILD:
                        //按钮
                        holder.btn_next.setVisibility(View.VISIBLE);
                        holder.btn_next.setText("收费指引");
                        //无按钮
                        holder.tv_summary.setVisibility(View.GONE);
                        holder.imb_showSms.setVisibility(View.GONE);
                        holder.imb_showPhone.setVisibility(View.GONE);
                        holder.imb_addPhone.setVisibility(View.GONE);
                        holder.tv_title.setVisibility(View.GONE);
                        break;
                    case ITEM_POSITION_SHIPMENT_BTN:
                        //按钮：待发货时可用
                        holder.btn_next.setVisibility(View.VISIBLE);
                        // The shipment button is enabled only when its summary is 0, so an order
                        // already shipped shows it disabled.
                        holder.btn_next.setEnabled("0".equals(item.getSummary()));
                        holder.btn_next.setText(getResources().getString(item.getTitleId()));
                        //无按钮
                        holder.tv_summary.setVisibility(View.GONE);
                        holder.imb_showSms.setVisibility(View.GONE);
                        holder.imb_showPhone.setVisibility(View.GONE);
                        holder.imb_addPhone.setVisibility(View.GONE);
                        holder.tv_title.setVisibility(View.GONE);
                        break;
                    case ITEM_POSITION_DIPATH_BTN:
                        //按钮：未取调拨机时可用
                        holder.btn_next.setVisibility(View.VISIBLE);
                        // The pick-up button is disabled when its summary is 1 and enabled for any
                        // other value.
                        holder.btn_next.setEnabled("1".equals(item.getSummary()) ? false : true);
                        holder.btn_next.setText(getResources().getString(item.getTitleId()));
                        //无按钮
                        holder.tv_summary.setVisibility(View.GONE);
                        holder.imb_showSms.setVisibility(View.GONE);
                        holder.imb_showPhone.setVisibility(View.GONE);
                        holder.imb_addPhone.setVisibility(View.GONE);
                        holder.tv_title.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                // Phone, address, zone and order-type rows use the blue link colour. The default
                // grey is set explicitly because a recycled holder keeps its last colour.
                switch (itemID) {
                    case ITEM_POSITION_CALL_NUMBER:
                    case ITEM_POSITION_CONSUMER_PHONENUMBER:
                    case ITEM_POSITION_ORDER_TYPE:
                    case ITEM_POSITION_VPHONE_NUMBER:
                    case ITEM_POSITION_OTHER_CALL_NUMBER:
                    case ITEM_POSITION_ADDRESS:
                    case ITEM_POSITION_HOT_PHONE:
                    case ITEM_POSITION_ZONE:
                    case ITEM_POSITION_TECHNOLOGY_CALL:
                    case ITEM_POSITION_CUSTOMER_SERVICE_CALL:
                        holder.tv_summary.setTextColor(0xFF0D6AE1);
                        break;
                    case ITEM_POSITION_SONSUMER_REQUEST: //客户需求
                        holder.tv_summary.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case ITEM_POSITION_SERVICE_TYPE: //服务类型
                        holder.tv_summary.setTextColor(getResources().getColor(R.color.app));
                        break;
                    case ITEM_POSITION_TEARDOWN:
                        holder.tv_summary.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case ITEM_POSITION_BOOK_LABEL:
                        holder.tv_summary.setTextColor(getResources().getColor(R.color.white));
                        break;
                    default:
                        holder.tv_summary.setTextColor(0xFF696969);
                        break;
                }

                // The booking label row gets a filled background behind its white text; every
                // other row clears the background.
                switch (itemID) {
                    case ITEM_POSITION_BOOK_LABEL:
                        //预约标签
                        holder.tv_summary.setBackgroundResource(R.color.app);
                        break;
                    default:
                        holder.tv_summary.setBackgroundResource(0);
                        break;
                }

                // The SMS icon appears only on the customer mobile row.
                if (itemID == ITEM_POSITION_CONSUMER_PHONENUMBER) {
                    holder.imb_showSms.setImageResource(R.drawable.icon_sms_pressed);

                    holder.imb_showSms.setVisibility(View.VISIBLE);
                } else {
                    holder.imb_showSms.setVisibility(View.GONE);
                }

                switch (itemID) {
                    case ITEM_POSITION_CONSUMER_PHONENUMBER: {
                        holder.imb_showPhone.setVisibility(View.VISIBLE);
                        holder.imb_showPhone.setImageResource(R.drawable.icon_phone_pressed);

                        // Online, the customer mobile row can add a number, and it can also be
                        // edited when the order has a virtual number.
                        if (XMLUtils.isOnlineMode(OrderDetailActivity.this)) {
                            holder.imb_addPhone.setVisibility(View.VISIBLE);
                            holder.imb_addPhone.setImageResource(R.drawable.ic_action_add_pressed);

                            String vPhone = "";
                            if (iOrderDetail != null) {
                                vPhone = iOrderDetail.getService().getvPhone();
                            } else {
                                vPhone = mOrderDetail.getService().getvPhone();
                            }
                            if (!StringUtil.isNullOrEmpty(vPhone)) {
                                holder.imb_editContent.setVisibility(View.VISIBLE);
                                holder.imb_editContent.setImageResource(R.drawable.ic_action_edit);
                            }
                        }

                        break;
                    }
                    case ITEM_POSITION_CALL_NUMBER: {
                        holder.imb_showPhone.setVisibility(View.VISIBLE);
                        holder.imb_showPhone.setImageResource(R.drawable.icon_phone_pressed);

                        if (XMLUtils.isOnlineMode(OrderDetailActivity.this)) {
                            holder.imb_addPhone.setVisibility(View.VISIBLE);
                            holder.imb_addPhone.setImageResource(R.drawable.ic_action_add_pressed);
                        }
                        break;
                    }
                    case ITEM_POSITION_VPHONE_NUMBER: {
                        holder.imb_refresh.setVisibility(View.VISIBLE);
                        holder.imb_refresh.setImageResource(R.drawable.icon_refresh_pressed);

                        holder.imb_showPhone.setVisibility(View.VISIBLE);
                        holder.imb_showPhone.setImageResource(R.drawable.icon_phone_pressed);

                        break;
                    }
                    case ITEM_POSITION_OTHER_CALL_NUMBER:
                    case ITEM_POSITION_CUSTOMER_SERVICE_CALL:
                    case ITEM_POSITION_TECHNOLOGY_CALL:
                    case ITEM_POSITION_HOT_PHONE: {
                        holder.imb_showPhone.setVisibility(View.VISIBLE);
                        holder.imb_showPhone.setImageResource(R.drawable.icon_phone_pressed);
                        break;
                    }
                    case ITEM_POSITION_ADDRESS:
                    case ITEM_POSITION_CONSUMER_NAME: {
                        // Address and name can be edited only from the Wait and Processing lists.
                        if (orderListType == OrderListTypeEnum.Wait || orderListType == OrderListTypeEnum.Processing) {
                            holder.imb_showPhone.setVisibility(View.GONE);
                            holder.imb_editContent.setVisibility(View.VISIBLE);
                            holder.imb_editContent.setImageResource(R.drawable.ic_action_edit);
                        }
                        break;
                    }
                    default: {
                        holder.imb_showPhone.setVisibility(View.GONE);
                        holder.imb_addPhone.setVisibility(View.GONE);
                        break;
                    }
                }

            } catch (Exception e) {
            }
        }

        @Override
        public void onClick(View view) {
            // Uses the tag set during binding as the index into listData.
            int position = (int) view.getTag();

            ItemBean bean = listData.get(position);
            switch (view.getId()) {
                case R.id.tv_summary:
                    //其它子项处理
                    switch (bean.getItemId()) {
                        case ITEM_POSITION_CONSUMER_PHONENUMBER: {
                            String[] items = {"拨打电话", "发送短信"};

                            // The number is the text of the tapped summary view; an empty text
                            // opens no dialog.
                            final String phoneString = ((TextView) view).getText().toString();
                            if (phoneString.length() != 0) {
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(OrderDetailActivity.this);
                                alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int position) {
                                        if (position == 0) {
                                            PhoneUtils.phone(OrderDetailActivity.this, phoneString); //打电话
                                        } else {
                                            //发短信
                                            Uri smsToUri = Uri.parse("smsto:" + phoneString);
                                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                                            sendIntent.putExtra("sms_body", "");
                                            startActivity(sendIntent);
                                        }
                                    }
                                });
                                alertBuilder.create().show();
                            }
                            break;
                        }
                        case ITEM_POSITION_CALL_NUMBER:
                        case ITEM_POSITION_OTHER_CALL_NUMBER:
                        case ITEM_POSITION_VPHONE_NUMBER:
                        case ITEM_POSITION_HOT_PHONE:
                        case ITEM_POSITION_TECHNOLOGY_CALL:
                        case ITEM_POSITION_CUSTOMER_SERVICE_CALL: {
                            String phoneString = ((TextView) view).getText().toString();
                            if (phoneString.length() != 0) {
                                PhoneUtils.phone(OrderDetailActivity.this, phoneString);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case R.id.btn_next: {
                    //按钮功能
                    switch (bean.getItemId()) {
                        case ITEM_POSITION_DIPATH_BTN: {
                            // photoPath is set before the camera opens, so onActivityResulted can
                            // check and upload the same file. The result comes back under the
                            // IMAGE_DISPATH code.
                            String takePhotoName = PhotoUtils.getPhotoName();
                            // 1.初始化文件路径
                            File takePhotoPath = new File(getApp().getOrderPhotoDir(),
                                    takePhotoName);
                            photoPath = takePhotoPath.getAbsolutePath();
                            PhotoUtils.takePhoto(OrderDetailActivity.this,
                                    takePhotoPath,
                                    InstallPhotoEnum.IMAGE_DISPATH.getCode());
                            break;
                        }
                        case ITEM_POSITION_FEE_GUILD:
                            loadFeeGuide();
                            break;
                        case ITEM_POSITION_SHIPMENT_BTN:
                            // Opens the shipment screen with request code 1. It needs the install
                            // detail because the service bean is passed along.
                            Intent intent = new Intent(OrderDetailActivity.this, FinishShipmentActivity.class);
                            intent.putExtra(FinishShipmentActivity.P_DOCGUID, OrderDetailActivity.this.orderID);
                            intent.putExtra(FinishShipmentActivity.P_SERVICE, iOrderDetail.getService());
                            startActivityForResult(intent, 1);
                            break;
                        case ITEM_POSITION_STEP_GUILD: {

                            String docGuid;
                            String TrainFieldId;
                            // The guide needs the document GUID and training file ID of the loaded
                            // bean. showDescriptionData itself sends the activity's orderID as the
                            // order ID.
                            if(OrderDetailActivity.this.orderType == OrderTypeEnum.Install){
                                docGuid=iOrderDetail.getService().getDocGuid();
                                TrainFieldId=iOrderDetail.getService().getTrainFileId();
                            }else{
                                docGuid=mOrderDetail.getService().getDocGuid();
                                TrainFieldId=mOrderDetail.getService().getTrainFileId();
                            }

                            //跳转到相应的培训指引资源文件
                            OrderDetailActivity.this.showDescriptionData(OrderDetailActivity.this.orderType.getValue(), docGuid, TrainFieldId);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case R.id.imb_addPhone: {
                    //添加联系电话
                    switch (bean.getItemId()) {
                        case ITEM_POSITION_CONSUMER_PHONENUMBER:
                            // The phone kind passed here becomes phoneTag and later onOK's
                            // phoneType.
                            addCallNumber("客户手机", 0);
                            break;
                        case ITEM_POSITION_CALL_NUMBER:
                            addCallNumber("家庭电话", 1);
                            break;
                    }
                    break;
                }

                case R.id.imb_showSms: {
                    // Icon clicks read the number from the summary of the holder at that position.
                    // When no holder is laid out there, findViewHolderForPosition returns null and
                    // nothing happens.
                    RecyclerView.ViewHolder viewHolder = getListView().findViewHolderForPosition(position);
                    if (viewHolder instanceof ItemViewHolder) {
                        ItemViewHolder vh = (ItemViewHolder) viewHolder;
                        TextView textView = vh.tv_summary;
                        String phoneString = textView.getText().toString();
                        //发短信
                        Uri smsToUri = Uri.parse("smsto:" + phoneString);
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        sendIntent.putExtra("sms_body", "");
                        startActivity(sendIntent);
                    }
                    break;
                }
                case R.id.imb_showPhone:
                    //拨打电话
                    switch (bean.getItemId()) {
                        case ITEM_POSITION_CALL_NUMBER:
                        case ITEM_POSITION_CONSUMER_PHONENUMBER:
                        case ITEM_POSITION_OTHER_CALL_NUMBER:
                        case ITEM_POSITION_VPHONE_NUMBER:
                        case ITEM_POSITION_HOT_PHONE:
                        case ITEM_POSITION_TECHNOLOGY_CALL:
                        case ITEM_POSITION_CUSTOMER_SERVICE_CALL:
                            RecyclerView.ViewHolder viewHolder = getListView().findViewHolderForPosition(position);
                            if (viewHolder instanceof ItemViewHolder) {
                                ItemViewHolder vh = (ItemViewHolder) viewHolder;
                                TextView textView = vh.tv_summary;
                                String phoneString = textView.getText().toString();
                                PhoneUtils.phone(OrderDetailActivity.this, phoneString);
                            }

                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.imb_editContent:
                    switch (bean.getItemId()) {
                        case ITEM_POSITION_ADDRESS:
                            editAddress(bean.getSummary());
                            break;
                        case ITEM_POSITION_CONSUMER_NAME:
                            editName(bean.getSummary());
                            break;
                        case ITEM_POSITION_CONSUMER_PHONENUMBER:
                            editCustomerPhone(bean.getSummary());
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.imb_refresh:
                    switch (bean.getItemId()) {
                        case ITEM_POSITION_VPHONE_NUMBER:
                            refreshVPhone(); //刷新虚拟号
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        private void refreshVPhone() {
            // Asks RefreshVPhone for a new virtual number for this order.
            showProgressDialog("正在刷新虚拟号...");
            RequestUrl request = new RequestUrl(OrderDetailActivity.this);
            request.setHttps(false);
            request.setControlName("Order");
            request.setActionName("RefreshVPhone");
            request.setApiVersion("1.0");
            request.put("orderType", orderType.getValue());
            request.put("orderGuid", orderID);

            MyHttpUtils.getInstance().refreshVPhone(OrderDetailActivity.this, request, new Object(), new ResponseModelListener() {
                @Override
                public void onPostFailure(int errorCode, String errorMessage) {
                    ToastUtil.showError(OrderDetailActivity.this, errorCode, errorMessage, "刷新虚拟号出错");
                    hideProgressDialog();
                }

                @Override
                public void onPostResponse(Object bean, String message, boolean isBackgroundSucceed) {
                    hideProgressDialog();

                    // The returned bean is the new virtual number as a String. It is stored in the
                    // service bean, and its row is updated or added with a top line.
                    String vPohoneNo = (String) bean;

                    //虚拟号
                    if (orderType == OrderTypeEnum.Install) {
                        iOrderDetail.getService().setvPhone(vPohoneNo);
                    } else {
                        mOrderDetail.getService().setvPhone(vPohoneNo);
                    }

                    //更新Item列表：为刷新虚拟号
                    resetItemData(true, ITEM_POSITION_VPHONE_NUMBER, R.string.ITEM_TITLE_VPHONE_NUMBER, vPohoneNo);

                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(OrderDetailActivity.this);
                    builder.setMessage(message).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_OK);
                                }
                            }).setTitle("提示").setIcon(android.R.drawable
                            .ic_dialog_info).create().show();
                }
            });
        }

        private void addCallNumber(String title, int tag) {
            // Each editor is a dialog fragment that reports back to this activity's matching
            // callback.
            AddPhoneFragment searchFragment = new AddPhoneFragment();
            searchFragment.setTitle(title);
            searchFragment.setResultListener(OrderDetailActivity.this);
            searchFragment.show(getSupportFragmentManager(), "0");
            // phoneTag is set after show() returns, before the user can confirm, so onOK reads the
            // new value.
            phoneTag = tag;
        }

        private void editAddress(String key) {
            // Seeded with the current row summary so the user edits the existing address.
            AddressFragment searchFragment = new AddressFragment();
            searchFragment.setSearchResult(OrderDetailActivity.this);
            searchFragment.setKeyString(key);
            searchFragment.show(getSupportFragmentManager(), "1");
        }

        private void editCustomerPhone(String key) {
            //修改手机号
            EditPhoneFragment searchFragment = new EditPhoneFragment();
            searchFragment.setSearchResult(OrderDetailActivity.this);
            searchFragment.setKeyString(key);
            searchFragment.show(getSupportFragmentManager(), "2");
        }

        private void editName(String key) {
            NameFragment searchFragment = new NameFragment();
            searchFragment.setSearchResult(OrderDetailActivity.this);
            searchFragment.setKeyString(key);
            searchFragment.show(getSupportFragmentManager(), "1");
        }

        /**
         * Finds each row view once and registers the adapter as the click listener for every
         * clickable child.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public View divider = null;
            public TextView tv_title = null;
            public TextView tv_summary = null;
            public ImageButton imb_showPhone = null;
            public ImageButton imb_addPhone = null;
            public ImageButton imb_showSms = null;
            public ImageButton imb_editContent = null; //内容编辑

            //刷新虚拟号
            public ImageButton imb_refresh = null;

            public Button btn_next = null; //下一步按钮

            public ItemViewHolder(View itemView) {
                super(itemView);
                divider = itemView.findViewById(R.id.divider);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_summary = (TextView) itemView.findViewById(R.id.tv_summary);
                tv_summary.setOnClickListener(MyAdapter.this);

                imb_refresh = (ImageButton) itemView.findViewById(R.id.imb_refresh);
                imb_refresh.setOnClickListener(MyAdapter.this);

                imb_showSms = (ImageButton) itemView.findViewById(R.id.imb_showSms);
                imb_showSms.setOnClickListener(MyAdapter.this);

                imb_showPhone = (ImageButton) itemView.findViewById(R.id.imb_showPhone);
                imb_showPhone.setOnClickListener(MyAdapter.this);

                imb_addPhone = (ImageButton) itemView.findViewById(R.id.imb_addPhone);
                imb_addPhone.setOnClickListener(MyAdapter.this);

                //内容编辑
                imb_editContent = (ImageButton) itemView.findViewById(R.id.imb_editContent);
                imb_editContent.setOnClickListener(MyAdapter.this);

                btn_next = (Button) itemView.findViewById(R.id.btn_next);
                btn_next.setOnClickListener(MyAdapter.this);
            }
        }
    }

}
