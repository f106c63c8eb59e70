/*
 * Builds signed request paths of the form controller/action?query for a web API. A caller creates
 * an instance, sets the controller and action names, adds parameters through the chained put
 * methods, then calls build and finally getPath. build adds the app credentials, a timestamp, the
 * API version and the app version, then a signature computed over every other parameter.
 * Parameters live in one sorted map, so signing and query rendering walk the keys in the same
 * order. App id, key and version are static, so all instances share them.
 */
package com.jalmezo.service.utils.http;

import android.content.Context;
import android.net.Uri;

import com.jalmezo.aslib.http.As;
import com.jalmezo.service.utils.AppUtil;
import com.jalmezo.service.utils.DateUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;

public class RequestUrl {

    /**
     * Class-wide credentials read by build. Both initialize and the constructor assign them, so
     * whichever ran last supplies the values for every instance.
     */
    private static String _appId;
    private static String _appKey;
    private static String _appVersion;

    /**
     * Only stored and returned by its accessors; getPath ignores it and emits no scheme or host.
     */
    boolean https;
    /**
     * Sorted by natural String order, which is case-sensitive: uppercase keys sort before
     * lowercase ones. Putting a key that is already present replaces its value.
     */
    TreeMap<String, String> map = new TreeMap<String, String>();
    String controlName = "";
    String actionName = "";
    /**
     * Sent as the "v" parameter. It defaults to the same "1.0" held in REQUEST_API_VERSION.
     */
    String apiVersion = "1.0";

    /**
     * Sets the shared static credentials; the context argument is not used.
     */
    public static void initialize(Context context, String appId, String appKey, String appVersion) {
        _appId = appId;
        _appKey = appKey;
        _appVersion = appVersion;
    }

    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    /**
     * Instance fields, not static, so callers need a RequestUrl object to read them. Pass them to
     * setControlName, or to setActionName for the action constants below.
     */
    public final String REQUEST_API_VERSION = "1.0";
    /**
     * Controller names become the first path segment in getPath.
     */
    public final String REQUEST_CONTROL_NAME_VERSION = "Version";
    public final String REQUEST_CONTROL_NAME_ORDER = "Order";
    public final String REQUEST_CONTROL_NAME_VwProject = "VwProject";
    public final String REQUEST_CONTROL_NAME_PART = "Part";
    public final String REQUEST_CONTROL_NAME_ORGANIZATION = "Organization";
    public final String REQUEST_CONTROL_NAME_PRODUCT = "Product";
    public final String REQUEST_CONTROL_NAME_ORDERFINISH = "OrderFinish";
    public final String REQUEST_CONTROL_NAME_LOGIN = "Login";
    public final String REQUEST_CONTROL_NAME_SYNC = "Sync";
    public final String REQUEST_CONTROL_NAME_CRASH = "Crash";
    public final String REQUEST_CONTROL_NAME_UPLOAD = "Upload";
    public final String REQUEST_CONTROL_NAME_GPS = "Gps";
    public final String REQUEST_CONTROL_NAME_PUSH = "Push";
    public final String REQUEST_CONTROL_NAME_EMPLOYEE = "Employee";
    public final String REQUEST_CONTROL_NAME_BRAND = "Brand";
    public final String REQUEST_CONTROL_NAME_SMS = "Sms";
    public final String REQUEST_CONTROL_NAME_TRAIN = "Train";
    public final String REQUEST_CONTROL_NAME_AREA = "Area";
    public final String REQUEST_CONTROL_NAME_REGISTER = "Register";
    public final String REQUEST_CONTROL_NAME_NOTICE = "Notice";
    public final String REQUEST_CONTROL_NAME_USER = "User";
    public final String REQUEST_CONTROL_NAME_Transaction = "Transaction";
    public final String REQUEST_CONTROL_NAME_VwActivation = "VwActivation";

    /**
     * Action names become the second path segment in getPath.
     */
    public final String REQUEST_ACTION_NAME_SavePartUsed3 = "SavePartUsed3";
    public final String REQUEST_ACTION_NAME_GetAllParts = "GetAllParts";
    public final String REQUEST_ACTION_NAME_GetPartsApply = "GetPartsApply";
    public final String REQUEST_ACTION_NAME_SavePartsApply = "SavePartsApply";
    public final String REQUEST_ACTION_NAME_DeletePartsApply = "DeletePartsApply";
    public final String REQUEST_ACTION_NAME_IsExist2 = "IsExist2";
    public final String REQUEST_ACTION_NAME_getBrandByProductType = "getBrandByProductType";
    public final String REQUEST_ACTION_NAME_SearchProduct2 = "SearchProduct2";
    public final String REQUEST_ACTION_NAME_GetWarrantyDayTypeByProduct2 = "GetWarrantyDayTypeByProduct2";
    public final String REQUEST_ACTION_NAME_ChangePassword = "ChangePassword";
    public final String REQUEST_ACTION_NAME_CancelService = "CancelService";
    public final String REQUEST_ACTION_NAME_EndOrder = "EndOrder";
    public final String REQUEST_ACTION_NAME_Reserve = "Reserve";
    public final String REQUEST_ACTION_NAME_GetProductByBarCode = "GetProductByBarCode";
    public final String REQUEST_ACTION_NAME_ConfirmInstallOrder = "ConfirmInstallOrder";
    public final String REQUEST_ACTION_NAME_GetCallPrice = "GetCallPrice";
    public final String REQUEST_ACTION_NAME_CheckDbVersion = "CheckDbVersion";
    public final String REQUEST_ACTION_NAME_SyncProcessOrder2 = "SyncProcessOrder2";
    public final String REQUEST_ACTION_NAME_SaveCrash = "SaveCrash";
    public final String REQUEST_ACTION_NAME_SaveInstallFinishInfo = "SaveInstallFinishInfo";
    public final String REQUEST_ACTION_NAME_GetPhotoLocation = "GetPhotoLocation";
    public final String REQUEST_ACTION_NAME_GetFinishInfo2 = "GetFinishInfo2";
    public final String REQUEST_ACTION_NAME_GetPartUsed2 = "GetPartUsed2";
    public final String REQUEST_ACTION_NAME_CheckMPartWarranty2 = "CheckMPartWarranty2";
    public final String REQUEST_ACTION_NAME_GetPart = "GetPart";
    public final String REQUEST_ACTION_NAME_UploadLocation = "UploadLocation";
    public final String REQUEST_ACTION_NAME_GetAddressByGps = "GetAddressByGps";
    public final String REQUEST_ACTION_NAME_SetTag2 = "SetTag2";
    public final String REQUEST_ACTION_NAME_GetEmployeeDetail = "GetEmployeeDetail";
    public final String REQUEST_ACTION_NAME_GetHomePageInfo = "GetHomePageInfo";
    public final String REQUEST_ACTION_NAME_GetWechatLogo = "GetWechatLogo";
    public final String REQUEST_ACTION_NAME_GetBrandLogo = "GetBrandLogo";
    public final String REQUEST_ACTION_NAME_UnSetTag = "UnSetTag";
    public final String REQUEST_ACTION_NAME_getVerificationCode = "getVerificationCode";
    public final String REQUEST_ACTION_NAME_employee = "employee";
    public final String REQUEST_ACTION_NAME_GetTrains = "GetTrains";
    public final String REQUEST_ACTION_NAME_GetContacts = "GetContacts";
    public final String REQUEST_ACTION_NAME_GetOrderCount = "GetOrderCount";
    public final String REQUEST_ACTION_NAME_GetProvince = "GetProvince";
    public final String REQUEST_ACTION_NAME_getBaseInfo = "getBaseInfo";
    public final String REQUEST_ACTION_NAME_GetProcessOrder = "GetProcessOrder";
    public final String REQUEST_ACTION_NAME_GetProjectFinishInfo = "GetProjectFinishInfo";
    public final String REQUEST_ACTION_NAME_sendVerifyInfo = "sendVerifyInfo";
    public final String REQUEST_ACTION_NAME_GetNotices = "GetNotices";
    public final String REQUEST_ACTION_NAME_SetReaded = "SetReaded";
    public final String REQUEST_ACTION_NAME_GrabOrder2 = "GrabOrder2";
    public final String REQUEST_ACTION_NAME_GetOrderDetail = "GetOrderDetail";
    public final String REQUEST_ACTION_NAME_AcceptOrder2 = "AcceptOrder2";
    public final String REQUEST_ACTION_NAME_ChangeReservation2 = "ChangeReservation2";
    public final String REQUEST_ACTION_NAME_CancelService2 = "CancelService2";
    public final String REQUEST_ACTION_NAME_AddPhone = "AddPhone";
    public final String REQUEST_ACTION_NAME_ChangeAddress = "ChangeAddress";
    public final String REQUEST_ACTION_NAME_ChangeConsumerName = "ChangeConsumerName";
    public final String REQUEST_ACTION_NAME_UpdateConsumerMobile = "UpdateConsumerMobile";
    public final String REQUEST_ACTION_NAME_GetGrabOrderCount = "GetGrabOrderCount";
    public final String REQUEST_ACTION_NAME_GetOrders = "GetOrders";
    public final String REQUEST_ACTION_NAME_GetRemotePrice = "GetRemotePrice";
    public final String REQUEST_ACTION_NAME_FinishInstallOrder2 = "FinishInstallOrder2";
    public final String REQUEST_ACTION_NAME_UploadPickUpPhoto = "UploadPickUpPhoto";
    public final String REQUEST_ACTION_NAME_GetProductType = "GetProductType";
    public final String REQUEST_ACTION_NAME_GetProducts = "GetProducts";
    public final String REQUEST_ACTION_NAME_getProductBigTypeByBrandID = "getProductBigTypeByBrandID";
    public final String REQUEST_ACTION_NAME_getProductTypeByBrandGuid = "getProductTypeByBrandGuid";
    public final String REQUEST_ACTION_NAME_getProductBigType = "getProductBigType";
    public final String REQUEST_ACTION_NAME_getProductTypeByBigType = "getProductTypeByBigType";
    public final String REQUEST_ACTION_NAME_RejectAddressOrder = "RejectAddressOrder";
    public final String REQUEST_ACTION_NAME_GetProjectOrders = "GetProjectOrders";
    public final String REQUEST_ACTION_NAME_GetCityByProvince = "GetCityByProvince";
    public final String REQUEST_ACTION_NAME_GetAreaByCity = "GetAreaByCity";
    public final String REQUEST_ACTION_NAME_GetRegion = "GetRegion";
    public final String REQUEST_ACTION_NAME_RejectOrder = "RejectOrder";
    public final String REQUEST_ACTION_NAME_ConfirmRepairOrder = "ConfirmRepairOrder";
    public final String REQUEST_ACTION_NAME_SaveRepairFinishInfo2 = "SaveRepairFinishInfo2";
    public final String REQUEST_ACTION_NAME_GetConkOutType2 = "GetConkOutType2";
    public final String REQUEST_ACTION_NAME_GetOutCause2 = "GetOutCause2";
    public final String REQUEST_ACTION_NAME_ChangeInstallProtect = "ChangeInstallProtect";
    public final String REQUEST_ACTION_NAME_ChangeRepairProtect = "ChangeRepairProtect";
    public final String REQUEST_ACTION_NAME_FinishRepairOrder2 = "FinishRepairOrder2";
    public final String REQUEST_ACTION_NAME_SupplementPhoto = "SupplementPhoto";
    public final String REQUEST_ACTION_NAME_GetTrainsByProductTypeGuid = "GetTrainsByProductTypeGuid";
    public final String REQUEST_ACTION_NAME_FinishTrain = "FinishTrain";
    public final String REQUEST_ACTION_NAME_CheckNewVersion = "CheckNewVersion";
    public final String REQUEST_ACTION_NAME_GetCreateOrderBrands = "GetCreateOrderBrands";
    public final String REQUEST_ACTION_NAME_GetAddressByLocation = "GetAddressByLocation";
    public final String REQUEST_ACTION_NAME_CreateOrder = "CreateOrder";
    public final String REQUEST_ACTION_NAME_GetHistoryOrder = "GetHistoryOrder";
    public final String REQUEST_ACTION_NAME_GetDesignateOrgs = "GetDesignateOrgs";
    public final String REQUEST_ACTION_NAME_GetTechniciansByOrg = "GetTechniciansByOrg";
    public final String REQUEST_ACTION_NAME_DesignateOrder = "DesignateOrder";
    public final String REQUEST_ACTION_NAME_GetHistoryDetail = "GetHistoryDetail";

    public final String REQUEST_ACTION_NAME_GetOrderListType = "GetOrderListType";
    public final String REQUEST_ACTION_NAME_GetProcessOrderCount = "GetProcessOrderCount";

    public final String REQUEST_ACTION_NAME_VwServiceFinish = "VwServiceFinish";

    public final String REQUEST_ACTION_NAME_GetAnnounce = "GetAnnounce";

    public final String REQUEST_ACTION_NAME_GetOrderAnalysisUrl = "GetOrderAnalysisUrl";
    public final String REQUEST_ACTION_NAME_OCRBaidu = "OCRBaidu";
    public final String REQUEST_ACTION_NAME_GetTrainUrl = "GetTrainUrl";
    public final String REQUEST_ACTION_NAME_GetReturnFactoryInfo = "GetReturnFactoryInfo";
    public final String REQUEST_ACTION_NAME_GetVipCard = "GetVipCard";
    public final String REQUEST_ACTION_NAME_GetAddService = "GetAddService";
    public final String REQUEST_ACTION_NAME_BindVipCard = "BindVipCard";
    public final String REQUEST_ACTION_NAME_GetQRcode = "GetQRcode";
    public final String REQUEST_ACTION_NAME_PaySuccessDocGuid = "PaySuccessDocGuid";
    public final String REQUEST_ACTION_NAME_GetSource = "GetSource";
    public final String REQUEST_ACTION_NAME_VerifyCode = "VerifyCode";
    /**
     * The constant name and its value differ: the value sent is "Activate".
     */
    public final String REQUEST_ACTION_NAME_ActivateProduct = "Activate";
    public final String REQUEST_ACTION_NAME_SelfTest = "SelfTest";

    public final String REQUEST_ACTION_NAME_GetOrderFilterOptions = "GetOrderFilterOptions";

    public final String REQUEST_ACTION_NAME_BindDevice = "BindDevice";
    public final String REQUEST_ACTION_NAME_UnBindDevice = "UnBindDevice";
    public final String REQUEST_ACTION_NAME_BindWeChat = "BindWeChat";
    public final String REQUEST_ACTION_NAME_UnBindWeChat = "UnBindWeChat";

    public final String REQUEST_ACTION_NAME_BaiduCheckIdcard = "BaiduCheckIdcard";
    public final String REQUEST_ACTION_NAME_BaiduCheckFaceId = "BaiduCheckFaceId";
    public final String REQUEST_ACTION_NAME_SaveAuthenticationData = "SaveAuthenticationData";

    public final String REQUEST_ACTION_NAME_GetSurvey = "GetSurvey";
    public final String REQUEST_ACTION_NAME_GetFeeGuides = "GetFeeGuides";
    public final String REQUEST_ACTION_NAME_TechnicalAccept = "TechnicalAccept";
    public final String REQUEST_ACTION_NAME_GetShipmentPhotoSetting = "GetShipmentPhotoSetting";
    public final String REQUEST_ACTION_NAME_FinishShipment = "FinishShipment";

    public final String REQUEST_ACTION_NAME_RefreshVPhone = "RefreshVPhone";

    /**
     * Overwrites the static id and key, and reads the version name from the app through AppUtil.
     * Because the fields are static, this also changes what other instances sign with.
     */
    public RequestUrl(Context context) {
        _appId = "YOUR_APP_ID";
        _appKey = "YOUR_APP_KEY";
        _appVersion = AppUtil.getAppVersionName(context);
    }

    /**
     * Chained setters like this one return the same instance, which allows calls such as
     * setControlName(...).setActionName(...).put(...).build().
     */
    public RequestUrl setControlName(String controlName) {
        this.controlName = controlName;
        return this;
    }

    public RequestUrl setActionName(String actionName) {
        this.actionName = actionName;
        return this;
    }

    public RequestUrl setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    /**
     * Numbers are stored as text and included in the signature in that form. For example, 5
     * becomes "5".
     */
    public RequestUrl put(String name, int value) {
        map.put(name, String.valueOf(value));
        return this;
    }

    /**
     * String.valueOf always keeps a decimal part, so 2 passed as a double becomes "2.0". The
     * server has to see the same text for the signature to match.
     */
    public RequestUrl put(String name, double value) {
        map.put(name, String.valueOf(value));
        return this;
    }

    /**
     * Values must be added before build, because anything put after build is sent in getPath but
     * was not part of the signature.
     */
    public RequestUrl put(String name, String value) {
        map.put(name, value);
        return this;
    }

    /**
     * Must run before getPath, or the query lacks the credentials and the signature. Any caller
     * value under these reserved keys is replaced. Calling build again refreshes the timestamp and
     * recomputes the signature.
     */
    public RequestUrl build() {
        map.put("appkey", _appKey);
        map.put("timestamp", DateUtils.timeIntervalSince1970());
        map.put("v", apiVersion);
        map.put("appversion", _appVersion);
        map.put("appid", _appId);
        // Computed last, over the map as it stands after the five entries above. On a repeated
        // build the old "sign" entry is present but getBeforeSign skips it, so the new value does
        // not depend on the old one.
        map.put("sign", sign(map));
        return this;
    }

    /**
     * Yields null only when params is null, which build never passes. Otherwise the canonical
     * string from getBeforeSign goes to As.a, and its result is returned unchanged.
     */
    private static String sign(TreeMap<String, String> params) {
        String orgin = getBeforeSign(params);
        return orgin == null ? null : As.a(orgin);
    }

    // Concatenates key/value pairs in key order (skipping "sign") and lowercases the result.
    private static String getBeforeSign(TreeMap<String, String> params) {
        // Example: the map {appid=A, b=X, v=1.0} yields "appidA" + "bX" + "v1.0", which is
        // lowercased to "appidabxv1.0". There are no separators between keys and values or between
        // pairs.
        StringBuffer sb = new StringBuffer();
        if (params == null)
            return null;
        // Iterates a copy, but values are still read from params through get. A null value is
        // appended as the text "null".
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.putAll(params);
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (!key.equals("sign")) {
                sb.append(key).append(params.get(key));
            }
        }
        // Lowercasing uses a fixed locale rather than the device default, so the signed text is
        // the same on every device.
        return sb.toString().toLowerCase(Locale.CHINA);
    }

    /**
     * Walks the same sorted keys as the signature, so the query order is deterministic. Only
     * values are percent-encoded through Uri.encode; keys are appended as they are.
     */
    public String getPath() {
        StringBuilder param = new StringBuilder();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String val = map.get(key);
            // Example: key "a" with value "1 2" is appended as "a=1%202&".
            param.append(String.format("%s=%s&", key, Uri.encode(val)));
        }
        // Drops the trailing "&" left by the loop. An empty map, as when build was never called,
        // leaves nothing to drop.
        if (param.length() > 0)
            param.replace(param.length() - 1, param.length(), "");
        // Example: controller "Order", action "GetOrders" and params "a=1" give
        // "Order/GetOrders?a=1". With no params the result ends in "?".
        String result = String.format("%s/%s?%s", controlName, actionName, param.toString());
        return result;
    }

}
