/*
 * Builds the app's server URLs from an integer kDevelopType that selects one of several fixed
 * hosts. Values 0 to 9 each have their own branch, and any other value falls through to a final
 * default. Most builders return a hard-coded base plus the caller's strings. getUrl and some photo
 * bases go through getHost, so they follow its host choice. The class also holds key names,
 * preference names, request codes and upload image bounds as constants, and it keeps no mutable
 * state.
 */
package com.jalmezo.service;

import com.jalmezo.service.enumerate.CarrierEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.UserInfo;

public class Config {

    /**
     * These are compile-time constants, so other classes get the values inlined at build time and
     * must be recompiled if they change.
     */
    public static final String AppId = "YOUR_APP_ID";
    public static final String AppKey = "YOUR_APP_KEY";

    /**
     * Each key's text is the same as its constant name, so changing a string changes the key every
     * reader looks up, while renaming only the constant does not.
     */
    public static final String UserId = "UserId";
    public static final String Mobile = "Mobile";
    public static final String UserName = "UserName";
    public static final String UserType = "UserType";
    public static final String EServiceKey = "EServiceKey";
    public static final String UserCertified = "UserCertified";
    public static final String CompanyId = "CompanyId";
    public static final String OpenIMAppKey = "OpenIMAppKey";
    public static final String GroupId = "GroupId";
    public static final String LastMobile = "LastMobile";
    public static final String LastCode = "LastCode";
    public static final String Code = "Code";
    public static final String LastLoginDate = "LastLoginDate";
    public static final String APP_VERSION_NAME = "1.8.0";
    public static final String APP_CURRENT_VERSION_NAME = "app_current_version_name";

    public static final int BaseDatabaseVersion = 1;
    public static final int BusinessDatabaseVersion = 11;

    public static final String UserPreferences = "UserPreferences";
    public static final String UserLoginPreferences = "UserLoginPreferences";
    public static final String UserManagerPreferences = "UserManagerPreferences";
    public static final String LastUserPreferences = "LastUserPreferences";

    /**
     * getUrl appends this segment directly after the host, which for most types already ends in a
     * slash.
     */
    public static final String apiPath = "api";

    public static final String SmsOrigin = "android_engineer";

    /**
     * There are four distinct codes, 10001 to 10004; they must stay distinct so a result handler
     * can tell which request came back.
     */
    public static final int RequestCodeAddMaterials = 10001;
    public static final int RequestCodeTakePhoto = 10002;
    public static final int RequestCodeGetBarCode = 10003;
    public static final int RequestCodeGetProduct = 10004;

    /**
     * The upload image bounds are 480 wide by 800 tall.
     */
    public static final int UpLoadImageWidth = 480;
    public static final int UpLoadImageHeight =  800;

    /**
     * Plain http is forced for types 0, 1, 3, 4, 5, 7, 8 and 9, and getHost ignores the flag
     * outside types 2 and 6. So isHttps only changes the result for types 2 and 6.
     */
    public static String getUrl(int kDevelopType,boolean isHttps,String apiName){
        if(kDevelopType==0
                ||kDevelopType==1
                ||kDevelopType==3
                ||kDevelopType==4
                ||kDevelopType==5
                ||kDevelopType==7
                ||kDevelopType==8
                ||kDevelopType==9){
            isHttps = false;
        }
        // The result is host + "api" + "/" + apiName. For example, type 3 with apiName "login"
        // gives the type 3 host followed by "api/login". The type 0 host already ends in "api/",
        // so its result contains "api/api/login".
        return String.format("%s/%s", getHost(kDevelopType,isHttps) + apiPath, apiName);
    }

    /**
     * Nested conditionals map types 0 to 9 to fixed hosts and any other value to the default. Only
     * types 2 and 6 have both an https and an http form. Every host ends with a slash, so callers
     * can append a path directly.
     */
    public static String getHost(int kDevelopType,boolean isHttps){
        return kDevelopType==0?"http://172.16.38.152/api/":kDevelopType==1?"http://172.16.1.165:8000/":kDevelopType==2?isHttps?"https://apiapp.service.example/":"http://apiapp.service.example/":kDevelopType==3?"http://sandbox.as.service.example:8000/":kDevelopType==4?"http://sandbox.as.service.example:9801/":kDevelopType==5?"http://sandbox.as.service.example:8000/":kDevelopType==6?isHttps?"https://stgapiapp.service.example/":"http://stgapiapp.service.example/":kDevelopType==7?"http://172.16.38.75:63142/":kDevelopType==8?"http://172.16.38.76:15975/api/":kDevelopType==9?"http://203.0.113.2:7101/":"http://203.0.113.3:8001/";
    }

    /**
     * Unlike getHost, there is no https choice here, and types 2 and 6 share one terms address.
     */
    public static String getTermsUrl(int kDevelopType){
        return kDevelopType==0?"http://172.16.38.152:80/api/html/terms.html":kDevelopType==1?"http://172.16.1.165:8000/html/terms.html":kDevelopType==2?"http://as.service.example/app/terms.html":kDevelopType==3?"http://sandbox.as.service.example:8000/html/terms.html":kDevelopType==4?"http://sandbox.as.service.example:9801/html/terms.html":kDevelopType==5?"http://sandbox.as.service.example:8000/html/terms.html":kDevelopType==6?"http://as.service.example/app/terms.html":kDevelopType==7?"http://172.16.38.75:63142/api/html/terms.html":kDevelopType==8?"http://172.16.38.76:15975/api/html/terms.html":kDevelopType==9?"http://203.0.113.2:7101/html/terms.html":"http://203.0.113.3/app/terms.html";
    }

    /**
     * pk is appended as a query value exactly as given, so callers must pass a value that is
     * already URL-safe. Type 0 returns an empty string, and types 7, 8 and 9 reuse the type 1
     * host.
     */
    public static final String getNoticeUrl(int kDevelopType,String pk){
        return kDevelopType==0? "":kDevelopType==1?"http://172.16.1.165:9000/Basic/B_notify/notify.html?pk=" + pk:kDevelopType==2?"http://as.service.example/Basic/B_notify/notify.html?pk=" + pk:kDevelopType==3?"http://sandbox.as.service.example:8188/Basic/B_notify/notify.html?pk=" + pk:kDevelopType==4?"http://sandbox.as.service.example:9800/Basic/B_notify/notify.html?pk=" + pk:kDevelopType==5?"http://sandbox.as.service.example:8080/Basic/B_notify/notify.html?pk=" + pk:kDevelopType==6?"http://as.service.example/Basic/B_notify/notify.html?pk=" + pk:kDevelopType==7?"http://172.16.1.165:9000/Basic/B_notify/notify.html?pk=" + pk:kDevelopType==8?"http://172.16.1.165:9000/Basic/B_notify/notify.html?pk=" + pk:kDevelopType==9?"http://172.16.1.165:9000/Basic/B_notify/notify.html?pk=" + pk:"http://203.0.113.3/Basic/B_notify/notify.html?pk=" + pk;
    }

    /**
     * This uses the same host layout as getNoticeUrl but takes a DocGuid query value, which is
     * appended as is. Type 0 again yields an empty string.
     */
    public static String getTrainUrl(int kDevelopType,String DocGuid){
        return kDevelopType==0?"":kDevelopType==1?"http://172.16.1.165:9000/Basic/B_notify/TrainDetail.aspx?DocGuid=" + DocGuid:kDevelopType==2?"http://as.service.example/Basic/B_notify/TrainDetail.aspx?DocGuid=" + DocGuid:kDevelopType==3?"http://sandbox.as.service.example:8188/Basic/B_notify/TrainDetail.aspx?DocGuid=" + DocGuid:kDevelopType==4?"http://sandbox.as.service.example:9800/Basic/B_notify/TrainDetail.aspx?DocGuid=" + DocGuid:kDevelopType==5?"http://sandbox.as.service.example:8080/Basic/B_notify/TrainDetail.aspx?DocGuid=" + DocGuid:kDevelopType==6?"http://as.service.example/Basic/B_notify/TrainDetail.aspx?DocGuid=" + DocGuid:kDevelopType==7?"http://172.16.1.165:9000/Basic/B_notify/TrainDetail.aspx?DocGuid=" + DocGuid:kDevelopType==8?"http://172.16.1.165:9000/Basic/B_notify/TrainDetail.aspx?DocGuid=" + DocGuid:kDevelopType==9?"http://172.16.1.165:9000/Basic/B_notify/TrainDetail.aspx?DocGuid=" + DocGuid:"http://203.0.113.3/Basic/B_notify/TrainDetail.aspx?DocGuid=" + DocGuid;
    }

    /**
     * Picks a base upload folder per type, adds one of two photo folders chosen by isInstall, then
     * joins DocPath and Photo with a slash. Types 0, 7, 8 and 9 derive the base from getHost over
     * http, so they follow any host change there; the other types are hard-coded. String
     * concatenation turns a null DocPath or Photo into the text null.
     */
    public static final String getPhotoUrl(int kDevelopType,boolean isInstall,String DocPath,String Photo,CarrierEnum carrier){
        final String url;
        if(kDevelopType == 0){
            url = getHost(kDevelopType,false) + "UpLoadFiles/";
        }
        else if(kDevelopType == 1){
            url = "http://172.16.1.165:9000/UpLoadFiles/";
        }
        else if(kDevelopType == 2){
            url = "http://as.service.example/UpLoadFiles/";
        }
        else if(kDevelopType == 3){
            url = "http://sandbox.as.service.example:8188/UpLoadFiles/";
        }
        else if(kDevelopType == 4){
            url = "http://sandbox.as.service.example:9800/UpLoadFiles/";
        }
        else if(kDevelopType == 5){
            url = "http://sandbox.as.service.example:8080/UpLoadFiles/";
        }
        else if(kDevelopType == 6){
            url = "http://as.service.example/UpLoadFiles/";
        }
        else if(kDevelopType == 7){
            url = getHost(kDevelopType,false) + "UpLoadFiles/";
        }
        else if(kDevelopType == 8){
            url = getHost(kDevelopType,false) + "UpLoadFiles/";
        }
        else if(kDevelopType == 9){
            url = getHost(kDevelopType,false) + "UpLoadFiles/";
        }
        else{
            url = "http://203.0.113.3/UpLoadFiles/";
        }
        // For example, isInstall true with DocPath "a" and Photo "b.jpg" ends in "Iphoto/a/b.jpg".
        return url + (isInstall?"Iphoto/":"Mphoto/") + DocPath + "/" + Photo;
    }

    /**
     * The base choice is a separate copy of getPhotoUrl's, so a host change must be made in both
     * methods. Here the path goes under Employee/.
     */
    public static final String getEmployeePhotoUrl(int kDevelopType,String DocPath,String Photo){
        final String url;
        if(kDevelopType == 0){
            url = getHost(kDevelopType,false) + "UpLoadFiles/";
        }
        else if(kDevelopType == 1){
            url = "http://172.16.1.165:9000/UpLoadFiles/";
        }
        else if(kDevelopType == 2){
            url = "http://as.service.example/UpLoadFiles/";
        }
        else if(kDevelopType == 3){
            url = "http://sandbox.as.service.example:8188/UpLoadFiles/";
        }
        else if(kDevelopType == 4){
            url = "http://sandbox.as.service.example:9800/UpLoadFiles/";
        }
        else if(kDevelopType == 5){
            url = "http://sandbox.as.service.example:8080/UpLoadFiles/";
        }
        else if(kDevelopType == 6){
            url = "http://as.service.example/UpLoadFiles/";
        }
        else if(kDevelopType == 7){
            url = getHost(kDevelopType,false) + "UpLoadFiles/";
        }
        else if(kDevelopType == 8){
            url = getHost(kDevelopType,false) + "UpLoadFiles/";
        }
        else if(kDevelopType == 9){
            url = getHost(kDevelopType,false) + "UpLoadFiles/";
        }
        else{
            url = "http://203.0.113.3/UpLoadFiles/";
        }
        return url + "Employee/" + DocPath + "/" + Photo;
    }

    /**
     * Only types 1, 2 and 6 produce a link; type 0 and every other value return an empty string.
     * The guid sits after the # fragment marker, so the page reads it in the browser and it is not
     * sent to the server.
     */
    public static String getSenderOrderUrl(int kDevelopType,String guid){
        return kDevelopType==0? "":kDevelopType==1?"http://172.16.38.136:9527/#/deliveries/" + guid: kDevelopType==2? "http://as.customer.example/Service/cloud_Delivery/dist/index.html#/deliveries/" + guid: kDevelopType==6? "http://as.customer.example/Service/cloud_Delivery/dist/index.html#/deliveries/" + guid: "";
    }

    /**
     * The result is non-empty only for types 0, 1 and 2. A conditional evaluates only the chosen
     * branch, so useInfo is dereferenced only for those types. A null useInfo therefore throws
     * NullPointerException for them and is never touched for any other type.
     */
    public static String getFeedbackUrl(int kDevelopType, UserInfo useInfo){
        return kDevelopType == 0? "http://172.16.38.136:9527/#/Feedback?guid=" + useInfo.getUserId(): kDevelopType == 1? "http://172.16.1.165:9000/Service/O_ServFeedback/dist/index.html#/Feedback?guid=" + useInfo.getUserId(): kDevelopType == 2 ? "http://as.service.example/Service/O_ServFeedback/dist/index.html#/Feedback?guid=" + useInfo.getUserId() :"";
    }

    public static String getFeedbackOrderUrl(int kDevelopType,UserInfo useInfo,String DocNo,String DocGuid,OrderTypeEnum orderType){
        // ServiceType is 2 for Repair and 1 for any other value, including a null orderType,
        // because == compares the reference without dereferencing it.
        int ServiceType;
        if(orderType == OrderTypeEnum.Repair){
            ServiceType = 2;
        }else{
            ServiceType = 1;
        }

        // The same three types and the same null rule for useInfo apply as in getFeedbackUrl. For
        // example, a Repair order under type 2 ends in "&ServiceType=2". DocNo and DocGuid are
        // appended without encoding.
        return kDevelopType == 0
                ? "http://172.16.38.136:9527/#/Feedback?guid=" + useInfo.getUserId() + "&DocNo=" + DocNo + "&DocGuid=" + DocGuid + "&ServiceType=" + ServiceType
                : kDevelopType == 1
                ? "http://172.16.1.165:9000/Service/O_ServFeedback/dist/index.html#/Feedback?guid=" + useInfo.getUserId() + "&DocNo=" + DocNo + "&DocGuid=" + DocGuid + "&ServiceType=" + ServiceType
                : kDevelopType == 2
                ? "http://as.service.example/Service/O_ServFeedback/dist/index.html#/Feedback?guid=" + useInfo.getUserId() + "&DocNo=" + DocNo + "&DocGuid=" + DocGuid + "&ServiceType=" + ServiceType
                : "";
    }

    /**
     * Types 0, 7 and 8 keep an api segment before offlinedb. The type 6 host is hard-coded and
     * differs from the one getHost returns for type 6, while the default matches getHost's default
     * host and port.
     */
    public static final String getOfflineDbUrl(int kDevelopType,String fileName){
        return kDevelopType == 0? "http://172.16.38.152:80/api/offlinedb/" + fileName: kDevelopType == 1? "http://172.16.1.165:8000/offlinedb/" + fileName: kDevelopType == 2? "http://apiapp.service.example/offlinedb/" + fileName: kDevelopType == 3? "http://sandbox.as.service.example:8000/offlinedb/" + fileName: kDevelopType == 4? "http://sandbox.as.service.example:9801/offlinedb/" + fileName: kDevelopType == 5? "http://sandbox.as.service.example:8000/offlinedb/" + fileName: kDevelopType == 6? "http://203.0.113.1:8001/offlinedb/" + fileName: kDevelopType == 7? "http://172.16.38.75:63142/api/offlinedb/" + fileName: kDevelopType == 8? "http://172.16.38.76:15975/api/offlinedb/" + fileName: kDevelopType == 9? "http://203.0.113.2:7101/offlinedb/" + fileName: "http://203.0.113.3:8001/offlinedb/" + fileName;
    }
}
