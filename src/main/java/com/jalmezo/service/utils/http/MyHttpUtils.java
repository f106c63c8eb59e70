/*
 * Wraps the server's endpoints as one method each, so a screen can start a request by passing a
 * Context, a few arguments and a listener. Most public methods either fill a RequestUrl (control
 * name, action name, api version, https flag, query values) or take one the caller already filled.
 * They then pick a TypeToken for the reply and hand both to a private newHttpCallTo helper. The
 * getRequest overloads resolve the address through getUrl and Config, add the app's User-Agent and
 * a RequestTag, and pass the request with its Type to call methods inherited from BaseHttpUtils.
 */
package com.jalmezo.service.utils.http;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalmezo.service.App;
import com.jalmezo.service.Config;
import com.jalmezo.service.UserTypeAdapter;
import com.jalmezo.service.activity.share.AuthActivity;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.enumerate.UserTypeEnum;
import com.jalmezo.service.model.AddPhoneResultBean;
import com.jalmezo.service.model.AmountAddressBean;
import com.jalmezo.service.model.BarCodeResultBean;
import com.jalmezo.service.model.BaseInfoBean;
import com.jalmezo.service.model.CommitInstallOrder;
import com.jalmezo.service.model.ConfirmInstallOrder;
import com.jalmezo.service.model.ConkOutCauseInfo;
import com.jalmezo.service.model.ContactBean;
import com.jalmezo.service.model.DeviceInfo;
import com.jalmezo.service.model.EmployeeDetailInfo;
import com.jalmezo.service.model.FeeGuideBean;
import com.jalmezo.service.model.GetUsedPartInfo;
import com.jalmezo.service.model.GrabOrderCount;
import com.jalmezo.service.model.InstallFinishOrderDetailResult;
import com.jalmezo.service.model.KeyValueInfo;
import com.jalmezo.service.model.MaterialApply;
import com.jalmezo.service.model.NameValue;
import com.jalmezo.service.model.NewCountInfo;
import com.jalmezo.service.model.NoticeInfo;
import com.jalmezo.service.model.NoticeMustInfo;
import com.jalmezo.service.model.OrderCount;
import com.jalmezo.service.model.OrderListResult;
import com.jalmezo.service.model.OrganizationLatLng;
import com.jalmezo.service.model.PartInfo;
import com.jalmezo.service.model.PartResult;
import com.jalmezo.service.model.PhenomenonInfo;
import com.jalmezo.service.model.ProductBigTypeBean;
import com.jalmezo.service.model.ProductListItem;
import com.jalmezo.service.model.ProductTypeBean;
import com.jalmezo.service.model.ProductTypeBrandBean;
import com.jalmezo.service.model.ProductTypeInfo;
import com.jalmezo.service.model.QuestionaireBean;
import com.jalmezo.service.model.RepairFinishOrderDetailResult;
import com.jalmezo.service.model.ResponseBean;
import com.jalmezo.service.model.TabPartInfo;
import com.jalmezo.service.model.TrainAddress;
import com.jalmezo.service.model.TrainInfo;
import com.jalmezo.service.model.TrainItemBean;
import com.jalmezo.service.model.TrainSourceBean;
import com.jalmezo.service.model.TrainTypeBean;
import com.jalmezo.service.model.UpdateMessage;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.model.UserOrderCountRequestBean;
import com.jalmezo.service.model.createorder.AddressBean;
import com.jalmezo.service.model.createorder.CreateOrderBean;
import com.jalmezo.service.model.createorder.ProductSearchInfo;
import com.jalmezo.service.model.createorder.SelectItem;
import com.jalmezo.service.model.histroy.HistroyOrderDetail;
import com.jalmezo.service.model.histroy.IHistoryServiceBean;
import com.jalmezo.service.model.identity.OCRIdentity;
import com.jalmezo.service.model.identity.SimilarScore;
import com.jalmezo.service.model.orderfinish.AddServiceBean;
import com.jalmezo.service.model.orderfinish.AsBarCodeResultBean;
import com.jalmezo.service.model.orderfinish.DBUpdateBean;
import com.jalmezo.service.model.orderfinish.DemandPartBean;
import com.jalmezo.service.model.orderfinish.FinishShipmentPhotoSettingsBean;
import com.jalmezo.service.model.orderfinish.IOrderDetailBean;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.model.orderfinish.IUsedPartInfo;
import com.jalmezo.service.model.orderfinish.InstallFinishResultBean;
import com.jalmezo.service.model.orderfinish.Logo;
import com.jalmezo.service.model.orderfinish.MOrderDetailBean;
import com.jalmezo.service.model.orderfinish.MPartWarrantyReault;
import com.jalmezo.service.model.orderfinish.MServiceBean;
import com.jalmezo.service.model.orderfinish.MUsedPartInfo;
import com.jalmezo.service.model.orderfinish.ProductBean;
import com.jalmezo.service.model.orderfinish.RegisterFileBean;
import com.jalmezo.service.model.orderfinish.RemoteMilesBean;
import com.jalmezo.service.model.orderfinish.RepairConfirmBean;
import com.jalmezo.service.model.orderfinish.ReturnFactoryInfo;
import com.jalmezo.service.model.orderfinish.SecondSite;
import com.jalmezo.service.model.orderfinish.StartDetailOrderDataBean;
import com.jalmezo.service.model.orderfinish.SyncOrderBean;
import com.jalmezo.service.model.orderfinish.VipCard;
import com.jalmezo.service.model.point.DesignateBean;
import com.jalmezo.service.model.point.DesignateOrderBean;
import com.jalmezo.service.model.productactivate.ActiveInfoBean;
import com.jalmezo.service.model.productactivate.SelfTestBean;
import com.jalmezo.service.model.productactivate.SelfTestResultBean;
import com.jalmezo.service.model.productactivate.VerifyCodeBean;
import com.jalmezo.service.model.productactivate.VerifyCodeResultBean;
import com.jalmezo.service.model.projectmachine.ProjectFinishReadyData;
import com.jalmezo.service.model.projectmachine.ProjectMachineListData;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.body.ProgressRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseFileListener;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.utils.http.listener.ResponsePublicListener;
import com.jalmezo.service.utils.other.UserChangeManger;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MyHttpUtils extends BaseHttpUtils {

    /**
     * The single shared instance. It stays null until the first getInstance call creates it, and
     * every later call returns that same object, so all screens share one MyHttpUtils.
     */
    private static MyHttpUtils myHttpUtils = null;

    public static MyHttpUtils getInstance() {
        if (myHttpUtils == null) {
            myHttpUtils = new MyHttpUtils();
        }
        return myHttpUtils;
    }


    /**
     * Resolves the RequestUrl to a full address through getUrl and then delegates to the String
     * overload. GET calls built from a RequestUrl and file downloads from a raw URL therefore go
     * through the same builder.
     */
    private Request getRequest(Context context, RequestUrl requestUrl, ResponseListener responseListener) {
        App app = (App) context.getApplicationContext();
        Request request = getRequest(context, getUrl(app, requestUrl), responseListener);
        return request;
    }

    /**
     * Builds a request without a body. OkHttp's Request.Builder sends GET when neither post nor
     * another method is set, so every request built here is a GET, whether its URL came from
     * getUrl or straight from a caller such as getFile.
     */
    private Request getRequest(Context context, String url, ResponseListener responseListener) {
        App app = (App) context.getApplicationContext();
        MyLog.i(context, " getRequest url:" + url);
        // The tag stores the calling context and the listener on the request itself. Code that
        // holds only the Request, or the Call made from it, can get both back through
        // Request.tag().
        RequestTag tag = new RequestTag(context, responseListener);
        // Every overload in this group adds the same User-Agent header taken from App, so the
        // server sees one agent string for all traffic built here.
        Request request = new Request.Builder()
                .addHeader("User-Agent", app.getUserAgent())
                .tag(tag)
                .url(url).build();
        return request;
    }

    /**
     * POST overload for model objects. The model is turned into JSON text, and that text becomes
     * the body through getProgressRequestBody. Most write calls below that take an Object reach
     * the network through this overload.
     */
    private Request getRequest(Context context, RequestUrl requestUrl, Object model, ResponseListener responseListener) {
        App app = (App) context.getApplicationContext();
        GsonBuilder builder = new GsonBuilder();
        // A new Gson is built for each request with UserTypeAdapter registered for UserTypeEnum.
        // Any UserTypeEnum field in the model is written by that adapter rather than by Gson's
        // default enum handling, which would write the constant's name.
        Gson gson = builder.registerTypeAdapter(UserTypeEnum.class, new UserTypeAdapter()).create();
        // A null model leaves the body text empty instead of producing the JSON literal null.
        // Callers that need a POST with an empty JSON object pass new Object(), which Gson writes
        // as {}.
        String paramsStr = "";
        if (model != null) {
            paramsStr = gson.toJson(model);
        }

        RequestTag tag = new RequestTag(context, responseListener);
        // The JSON text, the context and the listener all go to getProgressRequestBody, and the
        // ProgressRequestBody it returns is what the POST actually sends.
        ProgressRequestBody requestBody = getProgressRequestBody(context, paramsStr, responseListener);
        MyLog.i(context, " getRequest url:" + getUrl(app, requestUrl));
        Request request = new Request.Builder()
                .addHeader("User-Agent", app.getUserAgent())
                .tag(tag)
                .url(getUrl(app, requestUrl))
                .post(requestBody)
                .build();
        return request;
    }

    /**
     * POST overload for a body the caller already built, such as a multipart form. The RequestBody
     * is handed unchanged to getProgressRequestBody, and the wrapper it returns becomes the POST
     * body. No Gson step happens here.
     */
    private Request getRequest(Context context, RequestUrl requestUrl, RequestBody requestBody, ResponseListener responseListener) {
        App app = (App) context.getApplicationContext();
        MyLog.i(context, " getRequest url:" + getUrl(app, requestUrl));
        RequestTag tag = new RequestTag(context, responseListener);
        ProgressRequestBody progressRequestBody = getProgressRequestBody(context, requestBody, responseListener);
        Request request = new Request.Builder()
                .addHeader("User-Agent", app.getUserAgent())
                .tag(tag)
                .url(getUrl(app, requestUrl))
                .post(progressRequestBody)
                .build();
        return request;
    }

    /**
     * Same build as the RequestBody overload, except that the caller gives a complete URL. getUrl
     * and Config are skipped, so the develop type and the https flag of a RequestUrl play no part
     * in where this request goes.
     */
    private Request getPublicRequest(Context context, RequestBody requestBody, ResponseListener responseListener, String url) {
        App app = (App) context.getApplicationContext();
        MyLog.i(context, " getPublicRequest url:" + url);
        RequestTag tag = new RequestTag(context, responseListener);
        ProgressRequestBody progressRequestBody = getProgressRequestBody(context, requestBody, responseListener);
        Request request = new Request.Builder()
                .addHeader("User-Agent", app.getUserAgent())
                .tag(tag)
                .url(url)
                .post(progressRequestBody)
                .build();
        return request;
    }

    /**
     * GET path used by most read methods. It builds the request from the RequestUrl and hands it,
     * with the reply Type and the listener, to the inherited httpNewCall.
     */
    private void newHttpCallToGet(Context context, RequestUrl requestUrl, Type type, ResponseListener responseListener) {
        httpNewCall(context, getRequest(context, requestUrl, responseListener), type, responseListener);
    }

    /**
     * JSON POST path. The same listener object goes into the request tag and is also passed
     * straight to httpNewCall.
     */
    private void newHttpCallToPost(Context context, RequestUrl requestUrl, Object model, Type type, ResponseListener responseListener) {
        httpNewCall(context, getRequest(context, requestUrl, model, responseListener), type, responseListener);
    }

    /**
     * POST path for a ready RequestBody. Like the JSON path, it is sent through httpNewCall.
     */
    private void newHttpCallToPost(Context context, RequestUrl requestUrl, RequestBody requestBody, Type type, ResponseListener responseListener) {
        httpNewCall(context, getRequest(context, requestUrl, requestBody, responseListener), type, responseListener);
    }

    /**
     * Builds exactly the same request as the RequestBody overload above but sends it through
     * httpNewCall2 instead of httpNewCall. Only saveInstallOrderOnline and
     * comfirmRepairOrderOnline use this route.
     */
    private void newHttpCallToPost2(Context context, RequestUrl requestUrl, RequestBody requestBody, Type type, ResponseListener responseListener) {
        httpNewCall2(context, getRequest(context, requestUrl, requestBody, responseListener), type, responseListener);
    }

    /**
     * The only route to httpNewCallNoInterceptor2. It is used by outterPost for a full URL
     * supplied by the caller.
     */
    private void publicHttpCallToPost2(Context context, RequestBody requestBody, Type type, ResponseListener responseListener, String url) {
        httpNewCallNoInterceptor2(context, getPublicRequest(context, requestBody, responseListener, url), type, responseListener);
    }

    /**
     * Turns a RequestUrl into a full address. The path returned by requestUrl.build() is used as
     * the api name, and Config.getUrl combines it with App's develop type and the RequestUrl's
     * https flag. Switching the develop type in App therefore changes the address of every
     * RequestUrl-based call without touching any caller.
     */
    private String getUrl(App app, RequestUrl requestUrl) {
        String apiName = requestUrl.build().getPath();
        String url = Config.getUrl(app.getkDevelopType(), requestUrl.isHttps(), apiName);
        return url;
    }

    /**
     * 下载任何类型的文件
     *
     * @param context
     * @param url
     * @param fileResponseListener
     */
    public void getFile(Context context, String url, ResponseFileListener fileResponseListener) {
        // Builds a plain GET on the given URL, with the file listener in its tag, and passes it to
        // the inherited getFile together with that same listener.
        getFile(context, fileResponseListener, getRequest(context, url, fileResponseListener));
    }

    /**
     * GPS
     *
     * @param context
     * @param responseListener
     */
    public void sendGpsLocation(Context context, Object model, ResponseMessageListener responseListener) {
        // Unlike most methods here, this one never sets the https flag. The request keeps whatever
        // default RequestUrl has, and getUrl passes that default to Config.
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setApiVersion("1.0");
        requestUrl.setControlName("Gps");
        requestUrl.setActionName("UploadLocation");
        // The reply is decoded as ResponseBean<String>. An anonymous TypeToken subclass is needed
        // because a class literal cannot carry a generic argument; without it the inner type would
        // be lost to erasure.
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // The caller's model becomes the whole JSON body, and this method adds nothing to the Gps
        // upload itself.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * GPS
     *
     * @param context
     * @param responseListener
     */
    public void getAddressByGps(Context context, String latitude, String longi, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        // The coordinates go out as query parameters latitude and longitude, as the exact strings
        // the caller passes, with no parsing or rounding here.
        requestUrl.setHttps(false);
        requestUrl.setApiVersion("1.0");
        requestUrl.setControlName("Gps");
        requestUrl.setActionName("GetAddressByGps");
        requestUrl.put("latitude", latitude);
        requestUrl.put("longitude", longi);
        // The reply data is a single string, decoded as ResponseBean<String>, and reaches the
        // caller through the model listener.
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 添加或者删除tag
     * @param context
     * @param model
     * @param responseListener
     */
    public void sendJPushTag(Context context, Object model, ResponseMessageListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        // Posts the caller's model to Push SetTag2 as it is. Which tags are added or removed is
        // decided entirely by the model; this method only fixes the endpoint and the String reply
        // type.
        requestUrl.setControlName("Push");
        requestUrl.setActionName("SetTag2");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }


    /**
     * 获取员工信息
     *
     * @param context
     * @param responseListener
     */
    public void getEmployeeDetail(Activity context, ResponseModelListener responseListener) {
        App app = (App) context.getApplicationContext();
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Employee");
        requestUrl.setActionName("GetEmployeeDetail");
        requestUrl.setApiVersion("1.0");

        // Needs a logged-in user: app.getUserInfo() must be non-null, or this line throws
        // NullPointerException before any request is built. The current user's id is sent as
        // employeeID.
        requestUrl.put("employeeID", app.getUserInfo().getUserId());
        Type type = new TypeToken<ResponseBean<EmployeeDetailInfo>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取镜像的地址
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getMirrorData(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        // The caller supplies the full RequestUrl, and only the reply shape, AmountAddressBean, is
        // fixed here. getAmountAddress decodes the same bean but builds its own Employee
        // GetOrderAnalysisUrl address.
        Type type = new TypeToken<ResponseBean<AmountAddressBean>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 下载最新的Apk
     *
     * @param context
     * @param responseListener
     */
    public void downloadApk(Activity context, String apkUrl, ResponseFileListener responseListener) {
        App app = (App) context.getApplicationContext();
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Employee");
        requestUrl.setActionName("GetEmployeeDetail");
        requestUrl.setApiVersion("1.0");

        requestUrl.put("employeeID", UserChangeManger.getSelectedId());
        // The APK is fetched with a plain GET on apkUrl through getFile, and the result goes to
        // the file listener given by the caller.
        getFile(context, apkUrl, responseListener);
    }

    /**
     * 获取通知的数量
     *
     * @param context
     * @param responseListener
     */
    public void getNewsCount(Activity context, ResponseModelListener responseListener) {
        App app = (App) context.getApplicationContext();
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetHomePageInfo");
        requestUrl.setApiVersion("1.0");

        // No query parameters are added to Order GetHomePageInfo. The reply is decoded as
        // NewCountInfo for the model listener.
        Type type = new TypeToken<ResponseBean<NewCountInfo>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 检车logo是否有更新
     *
     * @param context
     * @param brandID
     * @param listener
     */
    public void checkMainLogo(Activity context, int brandID, ResponseModelListener listener) {
        App app = (App) context.getApplicationContext();
        String logoDate = XMLUtils.getString(context, "service_provider_logo_update_date" + brandID);
        // Saved dates are kept per brand: the key is a fixed prefix followed by brandID, so brand
        // 3 reads service_provider_wechat_update_date3.
        String wechatDate = XMLUtils.getString(context, "service_provider_wechat_update_date" + brandID);

        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Brand");
        requestUrl.setActionName("GetWechatLogo");
        requestUrl.setApiVersion("1.0");

        // Sends the saved wechat date as wechatLogoCreateDate and brandID as logoType. If nothing
        // was saved under that key, whatever XMLUtils.getString returns for an absent key is sent
        // instead.
        requestUrl.put("wechatLogoCreateDate", wechatDate);
        requestUrl.put("logoType", brandID);

        // The reply is decoded as Logo, so the listener receives the brand's logo data as a model
        // object.
        Type type = new TypeToken<ResponseBean<Logo>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, listener);
    }

    /**
     * 退出登录
     *
     * @param context
     * @param responseListener
     */
    public void logout(Activity context, ResponseMessageListener responseListener) {
        App app = (App) context.getApplicationContext();
        //注销TAG
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Push");
        requestUrl.setActionName("UnSetTag");
        requestUrl.setApiVersion("1.0");

        DeviceInfo deviceInfo = new DeviceInfo();
        //当前JPush获取到的Registration id
        String RegistrationID = JPushInterface.getRegistrationID(context);
        deviceInfo.setRegistrationID(RegistrationID);
        // Needs a logged-in user. If getUserInfo() or its user type is null, this throws
        // NullPointerException before anything is sent. The enum's value, not the enum itself,
        // goes into DeviceInfo, and the user id becomes the key.
        deviceInfo.setUserType(app.getUserInfo().getUserType().getValue());
        deviceInfo.setKey(app.getUserInfo().getUserId());
        deviceInfo.setOSType(1);//1是android
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // DeviceInfo is serialized by the Gson set up in getRequest, so it travels as a JSON POST
        // body. The reply data is a plain string.
        newHttpCallToPost(context, requestUrl, deviceInfo, type, responseListener);
    }

    /**
     * 获取短信验证码
     *
     * @param context
     * @param model
     * @param responseListener
     */
    public void getVerifyCode(Activity context, Object model, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Sms");
        requestUrl.setActionName("getVerificationCode");
        requestUrl.setApiVersion("1.0");

        // The caller's model is the entire request body for Sms getVerificationCode. Nothing is
        // added here, and the reply data is a string handed to the model listener.
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 登录
     *
     * @param context
     * @param model
     * @param responseListener
     */
    public void login(Activity context, Object model, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<UserInfo>>() {
        }.getType();

        RequestUrl requestUrl = new RequestUrl(context);
        // Login forces the https flag to true, so getUrl asks Config for the https form of the
        // address, unlike almost every other call here.
        requestUrl.setHttps(true);
        requestUrl.setControlName("Login");
        requestUrl.setActionName("employee");
        requestUrl.setApiVersion("1.0");

        // Built with the JSON model overload, so the login model goes out as a Gson-encoded body
        // with the User-Agent header and the tag.
        Request request = getRequest(context, requestUrl, model, responseListener);

        // Sent through httpsNewCall rather than httpNewCall. saveNewPassword uses the same route,
        // and the reply is decoded as ResponseBean<UserInfo>.
        httpsNewCall(context, request, type, responseListener);
    }

    /**
     * 保存新密码
     *
     * @param context
     * @param requestUrl
     * @param model
     * @param responseListener
     */
    public void saveNewPassword(Activity context, RequestUrl requestUrl, Object model, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // The caller builds the RequestUrl, including its https flag. This method fixes only the
        // JSON body, the httpsNewCall route and the String reply type.
        Request request = getRequest(context, requestUrl, model, responseListener);
        httpsNewCall(context, request, type, responseListener);
    }

    /**
     * 获取通知
     *
     * @param context
     * @param requestUrl
     * @param responseListListener
     */
    public void getNotice(Activity context, RequestUrl requestUrl, ResponseListListener responseListListener) {
        Type type = new TypeToken<ResponseBean<NoticeInfo>>() {
        }.getType();
        // GET on the caller's RequestUrl. The reply is decoded as ResponseBean<NoticeInfo> and
        // reaches a list listener.
        newHttpCallToGet(context, requestUrl, type, responseListListener);
    }

    /**
     * 标记通知已读
     *
     * @param context
     * @param requestUrl
     * @param responseListListener
     */
    public void setNoticeRead(Activity context, RequestUrl requestUrl, final ResponseMessageListener responseListListener) {
        Type type = new TypeToken<ResponseBean<NoticeInfo>>() {
        }.getType();
        // Uses the same reply type as getNotice, ResponseBean<NoticeInfo>, but takes a message
        // listener instead of a list listener.
        newHttpCallToGet(context, requestUrl, type, responseListListener);
    }

    /**
     * 获取培训信息
     *
     * @param context
     * @param type
     * @param responseListListener
     */
    public void getTrains(Activity context, Type type, int warrantyType, BaseHttpUtils.ResponseListener responseListListener) {
        App app = (App) context.getApplicationContext();
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Train");
        requestUrl.setActionName("GetTrains");
        requestUrl.setApiVersion("1.0");

        // Needs a logged-in user for employeeID. warrantyType is sent unchanged as the query value
        // named type.
        requestUrl.put("employeeID", app.getUserInfo().getUserId());
        requestUrl.put("type", warrantyType);

        // Endpoint and parameters are the same for both wrappers below. Only the Type they pass
        // differs, so the same Train GetTrains reply is decoded as whichever bean the wrapper
        // chose.
        newHttpCallToGet(context, requestUrl, type, responseListListener);
    }

    /**
     * 获取非必训的信息
     *
     * @param context
     * @param responseListListener
     */
    public void getOtherTrains(Activity context, int warrantyType, BaseHttpUtils.ResponseListener responseListListener) {
        Type type = new TypeToken<ResponseBean<TrainTypeBean>>() {
        }.getType();
        // Decodes the Train GetTrains reply as TrainTypeBean, sending the same warrantyType as
        // getNecessaryTrains would.
        getTrains(context, type, warrantyType, responseListListener);
    }

    /**
     * 获取必训的信息
     *
     * @param context
     * @param responseListListener
     */
    public void getNecessaryTrains(Activity context, int warrantyType, BaseHttpUtils.ResponseListener responseListListener) {
        Type type = new TypeToken<ResponseBean<TrainInfo>>() {
        }.getType();
        // Same request as getOtherTrains with the same warrantyType. Only the target type changes,
        // here to TrainInfo.
        getTrains(context, type, warrantyType, responseListListener);
    }

    /**
     * 获取培训详情
     *
     * @param context
     * @param requestUrl
     * @param responseListListener
     */
    public void getTainsDetial(Activity context, RequestUrl requestUrl, ResponseListListener responseListListener) {
        Type type = new TypeToken<ResponseBean<TrainItemBean>>() {
        }.getType();

        // The caller builds the RequestUrl with whatever query values the detail needs. The reply
        // is decoded as TrainItemBean.
        newHttpCallToGet(context, requestUrl, type, responseListListener);
    }

    /**
     * 获取培训通讯录
     *
     * @param context
     * @param responseListListener
     */
    public void getContacts(Activity context, ResponseListListener responseListListener) {
        App app = (App) context.getApplicationContext();

        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Organization");
        requestUrl.setActionName("GetContacts");
        requestUrl.setApiVersion("1.0");

        // Needs getUserInfo() to be non-null. The current user's id is the only parameter sent to
        // Organization GetContacts.
        requestUrl.put("employeeID", app.getUserInfo().getUserId());
        Type type = new TypeToken<ResponseBean<ContactBean>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListListener);

    }

    /**
     * 获取订单数量
     *
     * @param context
     * @param responseListener
     */
    public void getOrderCount(Activity context, ResponseModelListener responseListener) {
        App app = (App) context.getApplicationContext();

        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetOrderCount");
        requestUrl.setApiVersion("1.0");

        // The current user's id is sent as employeeID, and the reply is decoded as OrderCount.
        requestUrl.put("employeeID", app.getUserInfo().getUserId());
        Type type = new TypeToken<ResponseBean<OrderCount>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取订单数量
     *
     * @param context
     * @param requestUrl
     * @param model
     * @param responseListener
     */
    public void getGrabOrderCount(Activity context, RequestUrl requestUrl, Object model, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<GrabOrderCount>>() {
        }.getType();
        // POST variant: the caller's model is the JSON body. getOrderCount, by contrast, sends
        // only employeeID as a query value, and the reply here is GrabOrderCount instead of
        // OrderCount.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }


    /**
     * 获取订单列表
     * @param context
     * @param requestUrl
     * @param model
     * @param type
     * @param responseListener
     */
    public void getOrders(Activity context, RequestUrl requestUrl, Object model, OrderTypeEnum type, ResponseModelListener responseListener) {
        Type tempType;
        // Picks the row type from the order kind. Repair decodes each row as MServiceBean.
        // Install, every other enum value and null all fall through to IServiceBean, because only
        // the two == checks are made.
        if (type == OrderTypeEnum.Install) {
            tempType = new TypeToken<ResponseBean<OrderListResult<IServiceBean>>>() {
            }.getType();
        } else if (type == OrderTypeEnum.Repair) {
            tempType = new TypeToken<ResponseBean<OrderListResult<MServiceBean>>>() {
            }.getType();
        } else {
            tempType = new TypeToken<ResponseBean<OrderListResult<IServiceBean>>>() {
            }.getType();
        }
        // List filters and paging travel in the caller's JSON model, not in the query string. The
        // chosen tempType decides how rows are decoded.
        newHttpCallToPost(context, requestUrl, model, tempType, responseListener);
    }


    /**
     * 获取订单详情
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getOrderDetail(Activity context, RequestUrl requestUrl, OrderTypeEnum type, ResponseModelListener responseListener) {
        Type tempType;
        // Only Install maps to IOrderDetailBean. Repair, any other value and null all decode as
        // MOrderDetailBean, so the fallback here is the repair bean, the opposite of getOrders,
        // whose fallback is the install bean.
        if (type == OrderTypeEnum.Install) {
            tempType = new TypeToken<ResponseBean<IOrderDetailBean>>() {
            }.getType();
        } else {
            tempType = new TypeToken<ResponseBean<MOrderDetailBean>>() {
            }.getType();
        }

        // Order identifiers must already be on the caller's RequestUrl. This method adds nothing
        // to the query.
        newHttpCallToGet(context, requestUrl, tempType, responseListener);
    }

    /**
     * 上传订单定位
     *
     * @param context
     * @param requestUrl
     * @param model
     * @param responseListener
     */
    public void saveOrderLocation(Activity context, RequestUrl requestUrl, Object model, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // The caller builds both the address and the location model. The reply data is a plain
        // string for the message listener.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 获取拍照定位
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getPhotoLocation(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<OrganizationLatLng>>() {
        }.getType();
        // The reply is decoded as OrganizationLatLng, giving the caller a coordinate object for
        // the photo location check.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取故障原因
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getBrokenCause(Activity context, RequestUrl requestUrl, ResponseListListener responseListener) {
        Type type = new TypeToken<ResponseBean<ConkOutCauseInfo>>() {
        }.getType();
        // Cause list: the caller's RequestUrl carries any filter values, and each element decodes
        // as ConkOutCauseInfo.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 故障现象
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getBrokenType(Activity context, RequestUrl requestUrl, ResponseListListener responseListener) {
        Type type = new TypeToken<ResponseBean<PhenomenonInfo>>() {
        }.getType();
        // Phenomenon list: same pattern as getBrokenCause, but the elements decode as
        // PhenomenonInfo.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取维修已完成订单详情信息
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getRepairOrderFinishedInfo(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<RepairFinishOrderDetailResult>>() {
        }.getType();
        // GET on a caller-built address. The finished repair order decodes as
        // RepairFinishOrderDetailResult.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取安装已完成订单详情信息
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getInstallOrderFinishedInfo(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<InstallFinishOrderDetailResult>>() {
        }.getType();
        // The install counterpart of getRepairOrderFinishedInfo, decoding
        // InstallFinishOrderDetailResult.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 查询产品信息
     *
     * @param context
     * @param requestUrl
     * @param model
     * @param responseListener
     */
    public void getProductInfo(Activity context, RequestUrl requestUrl, Object model, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<BarCodeResultBean>>() {
        }.getType();
        // POST with a JSON model. The reply decodes as BarCodeResultBean, a different bean from
        // the two searchBarCode overloads below.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 获取维修物料信息
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getRepairMaterialInfo(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        // Both material readers decode GetUsedPartInfo. Here it is parameterized with
        // MUsedPartInfo, and getInstallMaterialInfo uses IUsedPartInfo; that argument survives
        // only because the TypeToken captures it.
        Type type = new TypeToken<ResponseBean<GetUsedPartInfo<MUsedPartInfo>>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取安装物料信息
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getInstallMaterialInfo(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        // Install variant of getRepairMaterialInfo, with the generic argument IUsedPartInfo.
        Type type = new TypeToken<ResponseBean<GetUsedPartInfo<IUsedPartInfo>>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 维修物料信息
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getMaterialInfo(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<PartResult>>() {
        }.getType();
        // Decodes a PartResult model, unlike getMaterialInfo2, which hands PartInfo elements to a
        // list listener.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 维修物料信息2
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getMaterialInfo2(Activity context, RequestUrl requestUrl, ResponseListListener responseListener) {
        Type type = new TypeToken<ResponseBean<PartInfo>>() {
        }.getType();
        // List form of the material query, with PartInfo elements.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 安装物料信息2
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getMaterialInfo2Install(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<TabPartInfo>>() {
        }.getType();
        // Install form of the material query, decoding a single TabPartInfo for a model listener.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 保存物料的选择
     *
     * @param context
     * @param requestUrl
     * @param model
     * @param responseListener
     */
    public void saveMaterialChoice(Activity context, RequestUrl requestUrl, Object model, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // The chosen materials go out as a JSON model, and only a string message comes back.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 接单
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void gradOrder(Activity context, RequestUrl requestUrl, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // Accepting an order is a GET with no body, so every order identifier must already be on
        // the caller's RequestUrl.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 保存预约上门时间
     *
     * @param context
     * @param requestUrl
     * @param model
     * @param responseListener
     */
    public void saveBookTime(Activity context, RequestUrl requestUrl, Object model, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // This overload lets Gson encode a model. The next one takes a ready RequestBody, for
        // example a multipart form, and passes it unchanged to getProgressRequestBody.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    public void saveBookTime(Activity context, RequestUrl requestUrl, RequestBody requestBody, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // RequestBody form of saveBookTime: no Gson step, same String reply.
        newHttpCallToPost(context, requestUrl, requestBody, type, responseListener);
    }

    /**
     * 取消服务
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void cancelService(Activity context, RequestUrl requestUrl, Object model, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // JSON-model form of cancelService. The RequestBody overload below sends the same endpoint
        // with a body the caller built.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    public void cancelService(Activity context, RequestUrl requestUrl, RequestBody requestBody, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // RequestBody form of cancelService, sent through httpNewCall like the JSON form.
        newHttpCallToPost(context, requestUrl, requestBody, type, responseListener);
    }

    /**
     * 获取虚拟电话
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void savePhoneNumber(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<AddPhoneResultBean>>() {
        }.getType();
        // A GET whose reply decodes as AddPhoneResultBean. All parameters come from the caller's
        // RequestUrl.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 保存用户新地址
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void saveNewAddress(Activity context, RequestUrl requestUrl, Object model, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // The address fields go in the caller's model as a JSON body, and the reply is only a
        // string.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 保存客户的新名字
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void saveNewName(Activity context, RequestUrl requestUrl, Object model, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // Same pattern as saveNewAddress, for the customer's name.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 保存客户的新电话号码
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void saveNewPhone(Activity context, RequestUrl requestUrl, Object model, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // Same pattern as saveNewAddress, for the customer's phone number.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 刷新V网分机号
     *
     * @param context
     * @param requestUrl
     * @param model
     * @param responseListener
     */
    public void refreshVPhone(Activity context, RequestUrl requestUrl, Object model, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // Takes a model listener although the reply data is a single string decoded as
        // ResponseBean<String>.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 取消订单
     *
     * @param context
     * @param requestUrl
     * @param model
     * @param responseListener
     */
    public void cancelOrder(Activity context, RequestUrl requestUrl, Object model, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // JSON POST with a String reply. The model carries the cancel details chosen by the
        // caller.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 获取省份
     *
     * @param context
     * @param responseListListener
     */
    public void getProvince(Activity context, ResponseListListener responseListListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        // First step of the area chain. Province needs no parameters, while getCity, getArea and
        // getRegion take caller-built RequestUrls, and all four decode KeyValueInfo elements.
        requestUrl.setControlName("Area");
        requestUrl.setActionName("GetProvince");
        requestUrl.setApiVersion("1.0");

        Type type = new TypeToken<ResponseBean<KeyValueInfo>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListListener);
    }

    /**
     * 获取城市
     *
     * @param context
     * @param requestUrl
     * @param responseListListener
     */
    public void getCity(Activity context, RequestUrl requestUrl, final ResponseListListener responseListListener) {
        Type type = new TypeToken<ResponseBean<KeyValueInfo>>() {
        }.getType();
        // The caller puts the parent province on the RequestUrl. The elements decode as
        // KeyValueInfo, like the province list.
        newHttpCallToGet(context, requestUrl, type, responseListListener);
    }

    /**
     * 获取地区
     *
     * @param context
     * @param requestUrl
     * @param responseListListener
     */
    public void getArea(Activity context, RequestUrl requestUrl, ResponseListListener responseListListener) {
        Type type = new TypeToken<ResponseBean<KeyValueInfo>>() {
        }.getType();
        // Next level below the city, again KeyValueInfo elements from a caller-built address.
        newHttpCallToGet(context, requestUrl, type, responseListListener);
    }

    /**
     * 获取地区区域
     *
     * @param context
     * @param requestUrl
     * @param responseListListener
     */
    public void getRegion(Activity context, RequestUrl requestUrl, ResponseListListener responseListListener) {
        Type type = new TypeToken<ResponseBean<KeyValueInfo>>() {
        }.getType();
        // Last level of the area chain, same KeyValueInfo element type.
        newHttpCallToGet(context, requestUrl, type, responseListListener);
    }

    /**
     * 获取品牌
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getBrand(Activity context, RequestUrl requestUrl, ResponseListListener responseListener) {
        Type type = new TypeToken<ResponseBean<ProductTypeBrandBean>>() {
        }.getType();
        // Brand list elements decode as ProductTypeBrandBean.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 确认验证码
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void checkOrganization(Activity context, RequestUrl requestUrl, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // GET whose reply data is a plain string. Any code being checked must be on the caller's
        // RequestUrl.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取注册等信息的基本信息，供服务商选择。
     *
     * @param context
     * @param responseListener
     */
    public void getBaseInfo(Activity context, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        // No parameters are sent. Register getBaseInfo returns one BaseInfoBean model.
        requestUrl.setControlName("Register");
        requestUrl.setActionName("getBaseInfo");
        requestUrl.setApiVersion("1.0");

        Type type = new TypeToken<ResponseBean<BaseInfoBean>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取产品质保时长
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getProductWarrantyDay(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        // The reply data is a boxed Integer, because a generic argument cannot be the primitive
        // int.
        Type type = new TypeToken<ResponseBean<Integer>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取物料质保
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getMaterialWarrantyDay(Activity context, RequestUrl requestUrl, Object model, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<MPartWarrantyReault>>() {
        }.getType();
        // JSON POST that decodes MPartWarrantyReault. getRepairServicePrice decodes the same type.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 获取产品大类
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getProductBigType(Activity context, RequestUrl requestUrl, ResponseListListener responseListener) {
        Type type = new TypeToken<ResponseBean<ProductBigTypeBean>>() {
        }.getType();
        // Elements decode as ProductBigTypeBean, on a caller-built address.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取产品型号
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getProductTypeInfo(Activity context, RequestUrl requestUrl, ResponseListListener responseListener) {
        Type type = new TypeToken<ResponseBean<ProductTypeInfo>>() {
        }.getType();
        // Same caller-built pattern, with ProductTypeInfo elements.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取产品型号
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getProductType(Activity context, RequestUrl requestUrl, ResponseListListener responseListener) {
        Type type = new TypeToken<ResponseBean<ProductTypeBean>>() {
        }.getType();
        // Same comment text as getProductTypeInfo above, but a different element type,
        // ProductTypeBean.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取产品
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getProduct(Activity context, RequestUrl requestUrl, Object requestObj, ResponseListListener responseListener) {
        Type type = new TypeToken<ResponseBean<ProductBean>>() {
        }.getType();
        // The request object goes out as a JSON body, and the elements decode as ProductBean.
        newHttpCallToPost(context, requestUrl, requestObj, type, responseListener);
    }


    /**
     * 根据条码搜索产品
     *
     * @param context
     * @param requestUrl
     * @param model
     * @param responseListener
     */
    public void searchBarCode(Activity context, RequestUrl requestUrl, Object model, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<AsBarCodeResultBean>>() {
        }.getType();
        // The POST overload with a model decodes AsBarCodeResultBean. The GET overload below,
        // without a model, decodes ProductSearchInfo, so the overload the caller picks decides the
        // result class.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }


    /**
     * 根据条码搜索产品
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void searchBarCode(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<ProductSearchInfo>>() {
        }.getType();
        // GET form of searchBarCode. The barcode must already be on the RequestUrl.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取服务费
     */
    public void getRepairServicePrice(Activity context, RequestUrl requestUrl, Object model, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<MPartWarrantyReault>>() {
        }.getType();
        // Reuses MPartWarrantyReault as its reply type, the same class getMaterialWarrantyDay
        // decodes.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 获取安装服务费
     */
    public void getInstallServicePrice(Activity context, RequestUrl requestUrl, Object model, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<ConfirmInstallOrder>>() {
        }.getType();
        // The reply decodes as ConfirmInstallOrder, the same type saveInstallOrderOnline decodes.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }

    /**
     * 获取产品列表
     *
     * @param context
     * @param requestUrl
     * @param requestObj
     * @param responseListener
     */
    public void getProductList(Activity context, RequestUrl requestUrl, Object requestObj, ResponseListListener responseListener) {
        Type type = new TypeToken<ResponseBean<ProductListItem>>() {
        }.getType();
        // The request object is the JSON body, and list elements decode as ProductListItem.
        newHttpCallToPost(context, requestUrl, requestObj, type, responseListener);
    }

    /**
     * 上传崩溃日志
     *
     * @param context
     * @param requestUrl
     * @param requestObj
     * @param responseListener
     */
    public void saveCrashInfo(Activity context, RequestUrl requestUrl, Object requestObj, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // The crash data travels as the JSON body of a caller-built address. Only a string message
        // comes back.
        newHttpCallToPost(context, requestUrl, requestObj, type, responseListener);
    }


    /**
     * 完成培训
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void finishTrain(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // A GET with a String reply passed to a model listener.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 获取是否远程
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void checkRemote(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<RemoteMilesBean>>() {
        }.getType();
        // The reply decodes as RemoteMilesBean.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 检查数据库是否有更新
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void checkNewDb(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<DBUpdateBean>>() {
        }.getType();
        // The reply decodes as DBUpdateBean, giving the caller what it needs to decide whether a
        // local database refresh is due.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 下载订单
     *
     * @param context
     * @param responseListener
     */
    public void downloadOrder(Activity context, ResponseModelListener responseListener) {
        App app = (App) context.getApplicationContext();
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Sync");
        requestUrl.setActionName("GetProcessOrder");
        requestUrl.setApiVersion("1.0");
        // orderType is fixed at 0 here, while getBranches and getOrderListType take it from the
        // caller. employeeID needs a logged-in user.
        requestUrl.put("orderType", 0);
        requestUrl.put("employeeID", app.getUserInfo().getUserId());
        Type type = new TypeToken<ResponseBean<SyncOrderBean>>() {
        }.getType();
        // The processing orders come back as one SyncOrderBean model.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }

    /**
     * 提交工程机订单，获取数据
     * @param context
     * @param responseListener
     */
    public void getProjectSubmitData(Activity context, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("VwProject");
        requestUrl.setActionName("GetProjectFinishInfo");
        requestUrl.setApiVersion("1.0");
        // No parameters are sent. VwProject GetProjectFinishInfo decodes as
        // ProjectFinishReadyData.
        Type type = new TypeToken<ResponseBean<ProjectFinishReadyData>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    public void uploadOffineData(Activity context, RequestUrl requestUrl, MultipartBody requestBody, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // Takes a MultipartBody specifically, which widens to RequestBody for the shared POST
        // path. No Gson step takes place.
        newHttpCallToPost(context, requestUrl, requestBody, type, responseListener);

    }
    /**
     * 申请的物料
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getMaterialsWhichWereApplied(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<MaterialApply<DemandPartBean>>>() {
        }.getType();
        // GET that decodes MaterialApply parameterized with DemandPartBean.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }




    /**
     * 保存所申请的物料
     *
     * @param context
     * @param requestUrl
     * @param model
     * @param responseListener
     */
    public void saveApplyForMaterials(Activity context, RequestUrl requestUrl, RequestBody model, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<MaterialApply<DemandPartBean>>>() {
        }.getType();
        // Despite the name model, this is a ready RequestBody. The reply decodes to the same
        // MaterialApply<DemandPartBean> shape as getMaterialsWhichWereApplied.
        newHttpCallToPost(context, requestUrl, model, type, responseListener);
    }


    /**
     * 删除申请的物料
     *
     * @param context
     * @param requestUrl
     * @param requestObj
     * @param responseListener
     */
    public void deleteMaterialsWhichApplied(Activity context, RequestUrl requestUrl, Object requestObj, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<DemandPartBean>>() {
        }.getType();
        // JSON POST whose reply data is a single DemandPartBean rather than the MaterialApply
        // wrapper.
        newHttpCallToPost(context, requestUrl, requestObj, type, responseListener);
    }


    /**
     * 保存安装订单的详细信息
     *
     * @param context
     * @param requestUrl
     * @param requestBody
     * @param responseListener
     */
    public void saveInstallOrderOnline(Activity context, RequestUrl requestUrl, RequestBody requestBody, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<ConfirmInstallOrder>>() {
        }.getType();
        // Goes through newHttpCallToPost2, so it is sent by httpNewCall2. The reply decodes as
        // ConfirmInstallOrder.
        newHttpCallToPost2(context, requestUrl, requestBody, type, responseListener);
    }


    /**
     * 确认维修订单的详细信息
     *
     * @param context
     * @param requestUrl
     * @param requestBody
     * @param responseListener
     */
    public void comfirmRepairOrderOnline(Activity context, RequestUrl requestUrl, RequestBody requestBody, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<RepairConfirmBean>>() {
        }.getType();
        // Also on the httpNewCall2 route. The reply decodes as RepairConfirmBean.
        newHttpCallToPost2(context, requestUrl, requestBody, type, responseListener);
    }


    /**
     * 检查安装订单的详细信息
     *
     * @param context
     * @param requestUrl
     * @param requestBody
     * @param responseListener
     */
    public void checkInstallOrderOnline(Activity context, RequestUrl requestUrl, RequestBody requestBody, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<CommitInstallOrder>>() {
        }.getType();
        // Usual httpNewCall route. The reply decodes as CommitInstallOrder.
        newHttpCallToPost(context, requestUrl, requestBody, type, responseListener);
    }

    /**
     * 检查维修订单的详细信息
     *
     * @param context
     * @param requestUrl
     * @param requestBody
     * @param responseListener
     */
    public void checkRepairOrderOnline(Activity context, RequestUrl requestUrl, RequestBody requestBody, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<RepairConfirmBean>>() {
        }.getType();
        // Same RepairConfirmBean reply as comfirmRepairOrderOnline, but sent on the usual
        // httpNewCall route rather than httpNewCall2.
        newHttpCallToPost(context, requestUrl, requestBody, type, responseListener);
    }

    /**
     * 提交安装订单的详细信息
     *
     * @param context
     * @param requestUrl
     * @param requestBody
     * @param responseListener
     */
    public void commitInstallOrderOnline(Activity context, RequestUrl requestUrl, RequestBody requestBody, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<InstallFinishResultBean>>() {
        }.getType();
        // The reply decodes as InstallFinishResultBean. updatePickUpPhoto decodes the same type.
        newHttpCallToPost(context, requestUrl, requestBody, type, responseListener);
    }


    /**
     * 提交服务单
     *
     * @param context
     * @param requestUrl
     * @param requestBody
     * @param responseListener
     */
    public void commitOrderOnline(Activity context, RequestUrl requestUrl, RequestBody requestBody, ResponseListListener responseListener) {
        Type type = new TypeToken<ResponseBean<RegisterFileBean>>() {
        }.getType();
        // List listener whose elements decode as RegisterFileBean.
        newHttpCallToPost(context, requestUrl, requestBody, type, responseListener);
    }


    /**
     * 保存开箱验机信息
     *
     * @param context
     * @param requestBody
     * @param responseListener
     */
    public void finishRegister(Activity context, RequestBody requestBody, ResponseMessageListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Register");
        requestUrl.setActionName("sendVerifyInfo");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // Register sendVerifyInfo takes the caller's ready body. Only a string message comes back.
        newHttpCallToPost(context, requestUrl, requestBody, type, responseListener);
    }


    /**
     * 获取更新的消息
     *
     * @param context
     * @param listener
     */
    public void getUpdateMessage(Activity context, ResponseModelListener listener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Version");
        requestUrl.setActionName("CheckNewVersion");
        requestUrl.setApiVersion("1.0");
        // No parameters are sent. Version CheckNewVersion decodes as UpdateMessage for the model
        // listener.
        Type type = new TypeToken<ResponseBean<UpdateMessage>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, listener);
    }


    /**
     * 获取工程机订单
     * @param context
     * @param listener
     */
    public void getProjectOrders(Activity context, ResponseModelListener listener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("VwProject");
        requestUrl.setActionName("GetProjectOrders");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<ProjectMachineListData>>() {
        }.getType();
        // No parameters are sent. The reply decodes as ProjectMachineListData.
        newHttpCallToGet(context, requestUrl, type, listener);
    }


    /**
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void serviceCut(Activity context, RequestUrl requestUrl, RequestBody requestBody, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // Ready body on a caller-built address, with a String reply.
        newHttpCallToPost(context, requestUrl, requestBody, type, responseListener);
    }


    /**
     *
     * @param context
     * @param requestUrl
     * @param responseListener
     */
    public void getSecondSite(Activity context, RequestUrl requestUrl, ResponseModelListener responseListener) {
        Type type = new TypeToken<ResponseBean<SecondSite>>() {
        }.getType();
        // GET on a caller-built address, decoding SecondSite.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 获取建单可选品牌
     * @param context
     */
    public void getBrands(Activity context, ResponseListListener responseListListener) {
        RequestUrl selectItemRequestUrl = new RequestUrl(context);
        selectItemRequestUrl.setHttps(false);
        selectItemRequestUrl.setControlName("Order");
        selectItemRequestUrl.setActionName("GetCreateOrderBrands");
        selectItemRequestUrl.setApiVersion("1.0");
        Type _SItypeResult = new TypeToken<ResponseBean<SelectItem>>(){}.getType();
        // Brand choices for a new order come back as SelectItem elements. No parameters are sent.
        newHttpCallToGet(context, selectItemRequestUrl, _SItypeResult, responseListListener);
    }

    /**
     *获取位置信息
     * @param context
     * @param responseModelListener
     */
    public void getLocationCodes(Activity context, ResponseModelListener responseModelListener) {
        RequestUrl getAddressRequestUrl = new RequestUrl(context);
        getAddressRequestUrl.setHttps(false);
        getAddressRequestUrl.setControlName("Area");
        getAddressRequestUrl.setActionName("GetAddressByLocation");
        getAddressRequestUrl.setApiVersion("1.0");
        // The coordinates are read from GpsService's static getters at the moment of the call, so
        // whatever GpsService holds then is what gets sent.
        getAddressRequestUrl.put("latitude", GpsService.getLatitude());
        getAddressRequestUrl.put("longitude", GpsService.getLongitude());
        // The reply decodes as a single AddressBean for the model listener.
        Type _Address = new TypeToken<ResponseBean<AddressBean>>(){}.getType();
        newHttpCallToGet(context, getAddressRequestUrl, _Address, responseModelListener);
    }


    /**
     * 创建单据
     * @param context
     * @param responseListener
     */
    public void postCreateOrder(Activity context, CreateOrderBean submitBean, ResponseMessageListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("CreateOrder");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // The CreateOrderBean is serialized by Gson as the JSON body. Only a string message comes
        // back.
        newHttpCallToPost(context, requestUrl, submitBean, type, responseListener);
    }


    /**
     * 查询历史订单
     * @param context
     * @param barcode
     * @param telphone
     * @param responseListener
     */
    public void getHistroyOrder(Activity context, String barcode, String telphone, ResponseListListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetHistoryOrder");
        requestUrl.setApiVersion("1.0");
        // Both barCode and userPhone are added on every call, whichever of them the caller filled.
        // The elements decode as IHistoryServiceBean.
        requestUrl.put("barCode", barcode);
        requestUrl.put("userPhone", telphone);
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<IHistoryServiceBean>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 查询网点
     * @param context
     * @param ordertype
     * @param orderId
     * @param responseListener
     */
    public void getBranches(Activity context, int ordertype, String orderId, ResponseListListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetDesignateOrgs");
        requestUrl.setApiVersion("1.0");
        // The caller gives orderType and orderId, and the elements decode as DesignateBean.
        requestUrl.put("orderType", ordertype);
        requestUrl.put("orderId", orderId);
        Type type = new TypeToken<ResponseBean<DesignateBean>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);

    }


    /**
     * 查询响应网点的技工
     * @param context
     * @param orgGuid
     * @param responseListener
     */
    public void getArtisan(Activity context, String orgGuid, ResponseListListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Organization");
        requestUrl.setActionName("GetTechniciansByOrg");
        requestUrl.setApiVersion("1.0");
        // Shares the DesignateBean element type with getBranches. Here the query is the
        // organisation's orgGuid.
        requestUrl.put("orgGuid", orgGuid);
        Type type = new TypeToken<ResponseBean<DesignateBean>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);

    }


    /**
     * 指定订单
     * @param context
     * @param submitBean
     * @param responseListener
     */
    public void postDesignateOrder(Activity context, DesignateOrderBean submitBean, ResponseMessageListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("DesignateOrder");
        requestUrl.setApiVersion("1.0");
        // Named post, but sent as a GET. Every field of submitBean is copied into query values,
        // and the bean itself is never sent as a body.
        requestUrl.put("orderId", submitBean.getOrderId());
        requestUrl.put("orderType", submitBean.getOrderType());
        requestUrl.put("orgId", submitBean.getOrgId());
        // Appending an empty string turns the boolean into the text true or false.
        requestUrl.put("isSendSms", submitBean.isSendSms() + "");
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 查询历史订单
     * @param activity
     * @param docNo
     * @param responseListener
     */
    public void getHistroyOrderDetail(Activity activity, String docNo, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetHistoryDetail");
        requestUrl.setApiVersion("1.0");
        // Only docNo is sent. The reply decodes as HistroyOrderDetail.
        requestUrl.put("docNo", docNo);
        Type type = new TypeToken<ResponseBean<HistroyOrderDetail>>() {
        }.getType();
        newHttpCallToGet(activity, requestUrl, type, responseListener);
    }


    /**
     * 检测订单是否存在
     *
     * @param context
     * @param orderType
     * @param orderGuid
     * @param responseListener
     */
    public void getOrderListType(Activity context, int orderType, String orderGuid, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetOrderListType");
        requestUrl.setApiVersion("1.0");
        requestUrl.put("orderType", orderType);
        requestUrl.put("orderGuid", orderGuid);
        // The reply decodes as StartDetailOrderDataBean, from orderType and orderGuid query
        // values.
        Type type = new TypeToken<ResponseBean<StartDetailOrderDataBean>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 获取各用户的处理中订单数量
     * @param context
     * @param submitBeans
     * @param responseListener
     */
    public void postOrderCounts(Activity context, List<UserOrderCountRequestBean> submitBeans, ResponseListListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetProcessOrderCount");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<UserInfo>>() {
        }.getType();
        // The whole list is serialized by Gson as one JSON array body, so an empty list goes out
        // as []. The elements of the reply decode as UserInfo.
        newHttpCallToPost(context, requestUrl, submitBeans, type, responseListener);
    }


    /**
     * 检测是否有公告
     * @param context
     * @param responseListener
     */
    public void postHasAnnounce(Activity context, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Notice");
        requestUrl.setActionName("GetAnnounce");
        requestUrl.setApiVersion("1.0");
        // Named post, but this is a GET with no parameters. The reply decodes as NoticeMustInfo.
        Type type = new TypeToken<ResponseBean<NoticeMustInfo>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 上传完工信息
     * @param context
     * @param guid
     * @param orderType
     * @param responseListener
     */
    public void uploadOrder(Activity context, String guid, int orderType, ResponseMessageListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("OrderFinish");
        requestUrl.setActionName("VwServiceFinish");
        requestUrl.setApiVersion("1.0");
        // Completion upload is a GET carrying docGuid and orderType as query values. The reply
        // data is a string.
        requestUrl.put("docGuid", guid);
        requestUrl.put("orderType", orderType);
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 获取镜像地址
     * @param context
     * @param responseListener
     */
    public void getAmountAddress(Activity context, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Employee");
        requestUrl.setActionName("GetOrderAnalysisUrl");
        requestUrl.setApiVersion("1.0");
        // Builds its own Employee GetOrderAnalysisUrl address. The reply is the same
        // AmountAddressBean that getMirrorData decodes.
        Type type = new TypeToken<ResponseBean<AmountAddressBean>>() {
        }.getType();
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 获取培训地址
     * @param context
     * @param responseListener
     */
    public void getTrainAddress(Activity context, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(context);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Train");
        requestUrl.setActionName("GetTrainUrl");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<TrainAddress>>() {
        }.getType();
        // No parameters are sent. The reply decodes as TrainAddress.
        newHttpCallToGet(context, requestUrl, type, responseListener);
    }


    /**
     * 退回厂商
     * @param activity
     * @param guid
     * @param responseListener
     */
    public void getReturnFactoryInfo(Activity activity, String guid, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Part");
        requestUrl.setActionName("GetReturnFactoryInfo");
        requestUrl.setApiVersion("1.0");
        // Only docGuid is sent. The reply decodes as ReturnFactoryInfo.
        requestUrl.put("docGuid", guid);
        Type type = new TypeToken<ResponseBean<ReturnFactoryInfo>>() {
        }.getType();
        newHttpCallToGet(activity, requestUrl, type, responseListener);

    }


    /**
     * 检测会员
     * @param activity
     * @param listener
     */
    public void getVipCard(Activity activity, String barCode, String cardNo, String phone, ResponseModelListener listener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("OrderFinish");
        requestUrl.setActionName("GetVipCard");
        requestUrl.setApiVersion("1.0");
        // barCode, cardNo and phone are all added on every call. The reply decodes as VipCard.
        requestUrl.put("barCode", barCode);
        requestUrl.put("cardNo", cardNo);
        requestUrl.put("phone", phone);
        Type type = new TypeToken<ResponseBean<VipCard>>() {
        }.getType();
        newHttpCallToGet(activity, requestUrl, type, listener);

    }

    /**
     * 获取所有的增值服务
     * @param activity
     * @param productGuid
     * @param docGuid
     * @param listener
     */
    public void getAddService(Activity activity, String productGuid, String docGuid, ResponseListListener listener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("OrderFinish");
        requestUrl.setActionName("GetAddService");
        requestUrl.setApiVersion("1.0");
        // The docGuid argument is sent under the query name orderGuid.
        requestUrl.put("orderGuid", docGuid);
        requestUrl.put("productGuid", productGuid);
        Type type = new TypeToken<ResponseBean<AddServiceBean>>() {
        }.getType();
        newHttpCallToGet(activity, requestUrl, type, listener);
    }


    /**
     * 绑卡
     * @param activity
     * @param requestUrl
     * @param responseModelListener
     */
    public void bindCard(Activity activity, RequestUrl requestUrl, Object object, ResponseModelListener responseModelListener) {
        Type type = new TypeToken<ResponseBean<VipCard>>() {
        }.getType();
        // JSON POST on a caller-built address whose reply is the same VipCard type that getVipCard
        // decodes.
        newHttpCallToPost(activity, requestUrl, object, type, responseModelListener);
    }


    /**
     * 二维码支付
     * @param activity
     * @param listener
     */
    public void getQRCode(Activity activity, String docGuid, String payType, float money, int orderType, ResponseModelListener listener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Transaction");
        requestUrl.setActionName("GetQRcode");
        requestUrl.setApiVersion("1.0");
        // toUpperCase throws NullPointerException for a null docGuid before any request is made.
        // Otherwise the id is sent in upper case, so ab12 becomes AB12.
        requestUrl.put("docGuid", docGuid.toUpperCase());
        requestUrl.put("payType", payType);
        requestUrl.put("money", money);
        // money is a float put as a query value, and type is always 1 here.
        requestUrl.put("type", 1);
        requestUrl.put("orderType", orderType);
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // All the data rides in the query. new Object() makes Gson write {} as the body, so the
        // request is still a POST with an empty JSON object.
        newHttpCallToPost(activity, requestUrl, new Object(), type, listener);
    }


    /**
     * 检测订单状态
     * @param activity
     * @param docGuid
     * @param listener
     */
    public void getPayStatus(Activity activity, String docGuid, ResponseMessageListener listener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Transaction");
        requestUrl.setActionName("PaySuccessDocGuid");
        requestUrl.setApiVersion("1.0");
        // Same upper-casing as getQRCode, so a null docGuid throws here too. The POST also carries
        // a {} body.
        requestUrl.put("docGuid", docGuid.toUpperCase());
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        newHttpCallToPost(activity, requestUrl, new Object(), type, listener);
    }


    /**
     * 查询订单类型简述
     * @param activity
     * @param requestUrl
     * @param responseModelListener
     */
    public void getOrderTypeDescription(Activity activity, RequestUrl requestUrl, ResponseModelListener responseModelListener) {
        Type type = new TypeToken<ResponseBean<TrainSourceBean>>() {
        }.getType();
        // A GET on a caller-built address, decoding TrainSourceBean.
        newHttpCallToGet(activity, requestUrl, type, responseModelListener);
    }


    /**
     * 提交补充图片
     *
     * @param context
     * @param requestUrl
     * @param requestBody
     * @param responseListener
     */
    public void commitAddPictures(Activity context, RequestUrl requestUrl, RequestBody requestBody, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<RegisterFileBean>>() {
        }.getType();
        // Ready body on a caller-built address. The reply decodes as RegisterFileBean but goes to
        // a message listener.
        newHttpCallToPost(context, requestUrl, requestBody, type, responseListener);
    }


    /**
     * 扫描识别身份证
     * @param activity
     * @param requestUrl
     * @param requestBody
     * @param responseMessageListener
     */
    public void scanOCR(Activity activity, RequestUrl requestUrl, RequestBody requestBody, ResponseMessageListener responseMessageListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // The caller's body goes to a caller-built address. The reply data is a plain string.
        newHttpCallToPost(activity, requestUrl, requestBody, type, responseMessageListener);
    }


    public void outterPost(Activity activity, RequestBody requestBody, ResponsePublicListener listener, String url) {
        // The reply Type is a bare String, not wrapped in ResponseBean like the other methods
        // here. The URL is used as given, so getUrl, Config and the https flag play no part.
        Type type = new TypeToken<String>() {
        }.getType();
        publicHttpCallToPost2(activity, requestBody, type, listener, url);
    }


    /**
     * 核实验证码
     * @param activity
     * @param model
     * @param responseListener
     */
    public void verifyCode(Activity activity, VerifyCodeBean model, ResponseModelListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("VwActivation");
        requestUrl.setActionName("VerifyCode");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<VerifyCodeResultBean>>() {
        }.getType();
        // The VerifyCodeBean is the JSON body, and the reply decodes as VerifyCodeResultBean.
        newHttpCallToPost(activity, requestUrl, model, type, responseListener);
    }


    /**
     * 激活产品
     * @param activity
     * @param model
     * @param responseListener
     */
    public void activateProduct(Activity activity, ActiveInfoBean model, ResponseMessageListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("VwActivation");
        requestUrl.setActionName("Activate");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // The ActiveInfoBean is the JSON body, and only a string message comes back.
        newHttpCallToPost(activity, requestUrl, model, type, responseListener);
    }


    /**
     * 产品自检
     * @param activity
     * @param selfTestBean
     * @param responseListener
     */
    public void selfTest(Activity activity, SelfTestBean selfTestBean, ResponseListListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("VwActivation");
        requestUrl.setActionName("SelfTest");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<SelfTestResultBean>>() {
        }.getType();
        // SelfTest and BindDevice post the same SelfTestBean. Here the reply elements decode as
        // SelfTestResultBean.
        newHttpCallToPost(activity, requestUrl, selfTestBean, type, responseListener);
    }


    /**
     * 绑定设备
     * @param activity
     * @param selfTestBean
     * @param responseListener
     */
    public void bindDevice(Activity activity, SelfTestBean selfTestBean, ResponseMessageListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("VwActivation");
        requestUrl.setActionName("BindDevice");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // Same body type as selfTest, but only a string message comes back.
        newHttpCallToPost(activity, requestUrl, selfTestBean, type, responseListener);
    }


    /**
     * 解绑设备
     * @param activity
     * @param responseListener
     */
    public void unBindDevice(Activity activity, ResponseMessageListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("VwActivation");
        requestUrl.setActionName("UnBindDevice");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // The only VwActivation call here that is a bare GET with no parameters and no body.
        newHttpCallToGet(activity, requestUrl, type, responseListener);
    }


    /**
     * 获取订单筛选项
     * @param activity
     * @param responseListener
     */
    public void getOrderFilterOptions(Activity activity, ResponseListListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetOrderFilterOptions");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<NameValue>>() {
        }.getType();
        // No parameters are sent. The elements decode as NameValue.
        newHttpCallToGet(activity, requestUrl, type, responseListener);
    }

    /**
     * 绑定微信
     * @param activity
     * @param unionId
     * @param responseListener
     */
    public void bindWechat(Activity activity, String unionId, ResponseMessageListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Employee");
        requestUrl.setActionName("BindWeChat");
        requestUrl.setApiVersion("1.0");
        // The unionId is the only query value. The reply data is a string.
        requestUrl.put("unionId", unionId);
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        newHttpCallToGet(activity, requestUrl, type, responseListener);

    }


    /**
     * 解绑微信
     * @param activity
     * @param responseListener
     */
    public void unbindWechat(Activity activity, ResponseMessageListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Employee");
        requestUrl.setActionName("UnBindWeChat");
        requestUrl.setApiVersion("1.0");
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // No parameters are sent. Unbinding uses the same Employee control as bindWechat.
        newHttpCallToGet(activity, requestUrl, type, responseListener);
    }


    /**
     * ocr识别
     *
     * @param activity
     * @param isFront
     * @param requestBody
     * @param listener
     */
    public void getIdentityData(Activity activity, String isFront, RequestBody requestBody, ResponseModelListener listener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Upload");
        requestUrl.setActionName("BaiduCheckIdcard");
        requestUrl.setApiVersion("1.0");
        // isFront is passed as a string query value. The upload itself is the caller's
        // RequestBody, and the reply decodes as OCRIdentity.
        requestUrl.put("isFront", isFront);
        Type type = new TypeToken<ResponseBean<OCRIdentity>>() {
        }.getType();
        newHttpCallToPost(activity, requestUrl, requestBody, type, listener);
    }


    /**
     * 人脸识别
     *
     * @param activity
     * @param requestBody
     * @param listener
     */
    public void checkFace(AuthActivity activity, String idCard, String name, RequestBody requestBody, ResponseModelListener listener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Upload");
        requestUrl.setActionName("BaiduCheckFaceId");
        requestUrl.setApiVersion("1.0");
        // This and saveIdentityData require an AuthActivity rather than any Activity. idCard and
        // name go in the query, and the reply decodes as SimilarScore.
        requestUrl.put("idCard", idCard);
        requestUrl.put("name", name);
        Type type = new TypeToken<ResponseBean<SimilarScore>>() {
        }.getType();
        newHttpCallToPost(activity, requestUrl, requestBody, type, listener);

    }


    /**
     * 保存认证信息
     *
     * @param activity
     * @param idCard
     * @param name
     * @param requestBody
     * @param listener
     */
    public void saveIdentityData(AuthActivity activity, String idCard, String name, RequestBody requestBody, ResponseMessageListener listener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Employee");
        requestUrl.setActionName("SaveAuthenticationData");
        requestUrl.setApiVersion("1.0");
        // Same query values as checkFace, sent to Employee SaveAuthenticationData. Only a string
        // message comes back.
        requestUrl.put("idCard", idCard);
        requestUrl.put("name", name);
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        newHttpCallToPost(activity, requestUrl, requestBody, type, listener);

    }


    /**
     * 获取问卷调查信息
     *
     * @param activity
     * @param latitude
     * @param longitude
     * @param listener
     */
    public void getQuestionaire(Activity activity, String latitude, String longitude, ResponseModelListener listener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetSurvey");
        requestUrl.setApiVersion("1.0");
        // The coordinates are passed as strings, as given by the caller. The reply decodes as
        // QuestionaireBean.
        requestUrl.put("latitude", latitude);
        requestUrl.put("longitude", longitude);
        Type type = new TypeToken<ResponseBean<QuestionaireBean>>() {
        }.getType();
        newHttpCallToGet(activity, requestUrl, type, listener);
    }


    /**
     * 获取费用指南
     *
     * @param activity
     * @param orderType
     * @param docGuid
     * @param listener
     */
    public void getFeeGuide(Activity activity, String orderType, String docGuid, ResponseListListener listener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("OrderFinish");
        requestUrl.setActionName("GetFeeGuides");
        requestUrl.setApiVersion("1.0");
        // orderType is a String here, while getBranches and uploadOrder take an int. Either way it
        // ends up as a query value.
        requestUrl.put("orderType", orderType);
        requestUrl.put("docGuid", docGuid);
        Type type = new TypeToken<ResponseBean<FeeGuideBean>>() {
        }.getType();
        newHttpCallToGet(activity, requestUrl, type, listener);

    }

    /**
     * 是否接单
     *
     * @param activity
     * @param orderType
     * @param docGuid
     * @param listener
     */
    public void getAcceptRes(Activity activity, String orderType, String docGuid, ResponseMessageListener listener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("TechnicalAccept");
        requestUrl.setApiVersion("1.0");
        requestUrl.put("orderType", orderType);
        // The docGuid argument is sent under the query name orderGuid. The reply data is a string.
        requestUrl.put("orderGuid", docGuid);
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        newHttpCallToGet(activity, requestUrl, type, listener);
    }

    /**
     * 上传取件照片
     *
     * @param activity
     * @param requestUrl
     * @param requestBody
     * @param responseListener
     */
    public void updatePickUpPhoto(Activity activity, RequestUrl requestUrl, RequestBody requestBody, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<InstallFinishResultBean>>() {
        }.getType();
        // Decodes InstallFinishResultBean although a message listener receives the reply.
        newHttpCallToPost(activity, requestUrl, requestBody, type, responseListener);
    }


    /**
     * 获取到货上门拍照设置项
     *
     * @param activity
     * @param orderId
     * @param responseListener
     */
    public void getShipmentPhoneSettings(Activity activity, String orderId, ResponseListListener responseListener) {
        RequestUrl requestUrl = new RequestUrl(activity);
        requestUrl.setHttps(false);
        requestUrl.setControlName("OrderFinish");
        requestUrl.setActionName("GetShipmentPhotoSetting");
        requestUrl.setApiVersion("1.0");
        // orderId is upper-cased and sent as docGuid, so a null orderId throws
        // NullPointerException. As in getQRCode, the POST body is {}.
        requestUrl.put("docGuid", orderId.toUpperCase());
        Type type = new TypeToken<ResponseBean<FinishShipmentPhotoSettingsBean>>() {
        }.getType();
        newHttpCallToPost(activity, requestUrl, new Object(), type, responseListener);
    }



    /**
     * 保存到货上门的图片
     *
     * @param activity
     * @param requestUrl
     * @param requestBody
     * @param responseListener
     */
    public void commitShipmentPictures(Activity activity, RequestUrl requestUrl, RequestBody requestBody, ResponseMessageListener responseListener) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // Ready body on a caller-built address. Only a string message comes back.
        newHttpCallToPost(activity, requestUrl, requestBody, type, responseListener);
    }

}
