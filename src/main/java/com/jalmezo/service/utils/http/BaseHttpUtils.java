/*
 * Sends app HTTP requests through OkHttp and turns each response into a callback on a listener
 * whose subtype picks how the body is handled. A shared, retrying client and two no-retry clients
 * share one dispatcher and a static persistent cookie jar; an HTTPS client is derived from the
 * shared client on every call. The callback hands a file stream to a file listener, a raw string
 * to a public listener, or Gson-parses a ResponseBean whose return code selects success, an update
 * screen or failure. Results go through Activity.runOnUiThread when the Context is an Activity,
 * otherwise straight on the OkHttp thread. Requests should carry a RequestTag, which the
 * interceptor and cancelHttpRequest both cast to.
 */
package com.jalmezo.service.utils.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalmezo.service.UserTypeAdapter;
import com.jalmezo.service.enumerate.ReturnCodeEnum;
import com.jalmezo.service.enumerate.UserTypeEnum;
import com.jalmezo.service.model.ResponseBean;
import com.jalmezo.service.model.UpdateMessage;
import com.jalmezo.service.utils.AppUpdateManager;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.http.body.ProgressRequestBody;
import com.jalmezo.service.utils.http.body.ProgressResponseBody;
import com.jalmezo.service.utils.http.listener.CookieJarImpl;
import com.jalmezo.service.utils.http.listener.ProgressListener;
import com.jalmezo.service.utils.http.listener.ResponseFileListener;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.utils.http.listener.ResponsePublicListener;
import com.jalmezo.service.utils.http.store.PersistentCookieStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description Http连接及数据处理基类
 * @ClassPath com.jalmezo.service.utils.http.BaseHttpUtils
 */
public class BaseHttpUtils {

    /**
     * Local failure codes given to onPostFailure; the same int slot also carries the server's
     * return code when parseJson forwards a non-success ResponseBean.
     */
    public static final int EXCEPTION_CATCH = -1;
    public static final int EXCEPTION_NETWORK = -2;
    public static final int EXCEPTION_CALL_IS_CANCELED = -3;
    public static final int EXCEPTION_FILE_NOT_FIND = -4;

    public final String MESSAGE_NETWORK_EXCEPTION = "网络异常，请检查网络连接";
    private final String MESSAGE_FILE_NOT_FIND_EXCEPTION = "找不到文件或文件出现异常";
    private final String MESSAGE_REQUEST_IS_CANCELED_EXCEPTION = "请求已经取消";
    private final String MESSAGE_NETWORK_RESET_EXCEPTION = "网络不给力，请稍后再试!";

    /**
     * Built on first use and then kept for the life of this instance; the Context passed on later
     * calls does not change them.
     */
    private OkHttpClient client = null;
    private OkHttpClient client2 = null;
    private OkHttpClient clientNoInterceptor2 = null;

    /**
     * Base type for every callback; the concrete listener subtypes are told apart by instanceof,
     * and the first matching branch wins.
     */
    public interface ResponseListener {

        void onPostFailure(final int returnCode, final String message);

        void onProgress(long writeByte, long total);
    }

    /**
     * Inner (non-static) class, so an instance needs an enclosing BaseHttpUtils; set as the OkHttp
     * request tag so cancellation can match calls by Context and the interceptor can find the
     * progress listener. The no-arg constructor leaves both fields null, so progress from such a
     * request goes straight to setProgressResult instead of through runOnUiThread.
     */
    public class RequestTag {

        private Context context = null;
        private ResponseListener listener = null;

        public RequestTag() {
            context = null;
            listener = null;
        }

        public RequestTag(Context context, ResponseListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public ResponseListener getListener() {
            return listener;
        }

        public void setListener(ResponseListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Not cached: each call builds a new client from the shared one's builder, so it keeps the
     * cookie jar, timeouts, retry flag and progress interceptor and, as OkHttp's newBuilder does,
     * shares its dispatcher and connection pool; only the socket factory and hostname verifier
     * differ.
     */
    private OkHttpClient getHttpsClient(Context context) {
        OkHttpClient httpsClient = getHttpClient(context).newBuilder()
                .sslSocketFactory(getSslSocketFactory(context))

                .hostnameVerifier(getHostNameVerify())
                .build();

        return httpsClient;
    }

    /**
     * The two no-retry builders keep their own clients and share this client's dispatcher, so
     * cancelHttpRequest also sees their calls.
     */
    private OkHttpClient getHttpClient(Context context) {
        // Connect gives up after 5 seconds, while reads and writes may each idle up to 900 seconds
        // (15 minutes). The cookie jar is static, so the Context that first reaches getCookie
        // fixes the cookie store for every client.
        if (null == client) {
            client = new OkHttpClient.Builder()
                    .cookieJar(getCookie(context))
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(900, TimeUnit.SECONDS)
                    .writeTimeout(900, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(getResponseProgressInterceptor())
                    .build();
        }

        return client;
    }

    private OkHttpClient getHttpClient2(Context context) {
        // Same settings as the shared client except that a failed connection is not retried; it
        // reuses that client's dispatcher, which builds the shared client first if needed.
        if (null == client2) {
            client2 = new OkHttpClient.Builder()
                    .dispatcher(getHttpClient(context).dispatcher())
                    .cookieJar(getCookie(context))
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(900, TimeUnit.SECONDS)
                    .writeTimeout(900, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .addInterceptor(getResponseProgressInterceptor())
                    .build();
        }

        return client2;
    }

    private OkHttpClient getHttpClientNoInterceptor2(Context context) {
        // No progress interceptor, so response bodies reach the callback unwrapped and no download
        // progress is reported; requests still need a RequestTag because cancelHttpRequest casts
        // the tag of every call on the shared dispatcher.
        if (null == clientNoInterceptor2) {
            clientNoInterceptor2 = new OkHttpClient.Builder()
                    .dispatcher(getHttpClient(context).dispatcher())
                    .cookieJar(getCookie(context))
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(900, TimeUnit.SECONDS)
                    .writeTimeout(900, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        }

        return clientNoInterceptor2;
    }

    /**
     * Each httpNewCall variant only picks a client and enqueues asynchronously; all response
     * handling happens in the callback from getTextCallBack.
     */
    public void httpNewCall(Context context, Request request, final Type typeOfT, ResponseListener listener) {

        getHttpClient(context).newCall(request).enqueue(getTextCallBack(context, listener, typeOfT));
    }

    public void httpNewCall2(Context context, Request request, final Type typeOfT, ResponseListener listener) {

        getHttpClient2(context).newCall(request).enqueue(getTextCallBack(context, listener, typeOfT));
    }

    public void httpNewCallNoInterceptor2(Context context, Request request, final Type typeOfT, ResponseListener listener) {

        getHttpClientNoInterceptor2(context).newCall(request).enqueue(getTextCallBack(context, listener, typeOfT));
    }

    public void httpsNewCall(Context context, Request request, final Type typeOfT, ResponseListener listener) {

        getHttpsClient(context).newCall(request).enqueue(getTextCallBack(context, listener, typeOfT));
    }

    /**
     * Passes a null type, which is fine here because the file branch of the callback never reads
     * typeOfT.
     */
    public void getFile(Context context, ResponseFileListener listener, Request request) {

        getHttpClient(context).newCall(request).enqueue(getTextCallBack(context, listener, null));
    }

    /**
     * Scans queued calls first and then running ones, cancelling each whose tag Context equals the
     * given one. The whole scan sits in one try, so a call whose tag is not a RequestTag or has a
     * null Context throws, the scan stops there, and later calls are left alone. A cancelled call
     * then ends in onFailure with EXCEPTION_CALL_IS_CANCELED, or in onResponse's silent early
     * return if a response had already arrived.
     */
    public void cancelHttpRequest(Context context) {
        if (null == client) {
            return;
        }
        try {
            Iterator<Call> queuedCalls = client.dispatcher().queuedCalls().iterator();

            while (queuedCalls.hasNext()) {
                Call call = queuedCalls.next();
                RequestTag requestTag = (RequestTag) call.request().tag();
                if (requestTag.getContext().equals(context)) {
                    call.cancel();
                    MyLog.i(context, "call is canceled");
                }
            }

            Iterator<Call> runningCalls = client.dispatcher().runningCalls().iterator();

            while (runningCalls.hasNext()) {
                Call call = runningCalls.next();
                RequestTag requestTag = (RequestTag) call.request().tag();
                if (requestTag.getContext().equals(context)) {
                    call.cancel();
                    MyLog.i(context, "call is canceled");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callback methods run on an OkHttp worker thread; only the final delivery step decides
     * whether to hop to the UI thread.
     */
    public Callback getTextCallBack(final Context context, final ResponseListener listener, final Type typeOfT) {

        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MyLog.i(context, "response----------" + response);

                // With no listener, or once the call is cancelled, the body is closed and no
                // callback of any kind is sent.
                if (null == listener || null == call || call.isCanceled()) {
                    response.body().close();
                    return;
                }

                // The listener's doInBackground reads the stream here on the worker thread and
                // must finish with it before returning, since the finally block closes the body.
                // httpSuccessful is true only for status 200, so a 206 or a 404 both arrive as
                // false.
                if (listener instanceof ResponseFileListener) {// 如果时文件请求
                    MyLog.i(context, "response----------file is got" + response.code());

                    boolean doInBackgroundResult = false;

                    try {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setInputStream(response.body().byteStream());

                        doInBackgroundResult = doInBackground((ResponseFileListener) listener, fileInfo.getInputStream(),
                                response.code() == 200);

                    } catch (Exception e) {

                        // Any exception from the listener's save, or from opening the stream, is
                        // reported as EXCEPTION_CATCH; the finally block still closes the body
                        // before this return completes.
                        runOnUiThreadOnFailure(context, EXCEPTION_CATCH, "保存文件失败", listener);
                        return;

                    } finally {
                        try {
                            if (null != response) {
                                response.body().close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached only when the save did not throw; a failed save gets the failure
                    // callback alone.
                    runOnUiThreadOnSucceed(context, null, listener, doInBackgroundResult);

                } else if (listener instanceof ResponsePublicListener) {

                    // The type is not used for parsing in this branch, yet a null one still ends
                    // the call here with the body closed and no callback.
                    if (null == typeOfT) {
                        MyLog.i(context, "typeOfT is null----------");
                        response.body().close();
                        return;
                    }

                    try {
                        String json = null;

                        // The HTTP status and any server return code are not checked: a 500 with a
                        // body still reaches onPostResponse, with code 200 and
                        // doInBackgroundResult true.
                        json = new String(response.body().string());

                        runOnUiThreadOnSucceedPublic(context, json, listener, true);

                    } catch (Exception e) {
                        // Reports the read error's own message, which may be null.
                        runOnUiThreadOnFailure(context, EXCEPTION_CATCH, e.getMessage(), listener);
                    } finally {
                        try {
                            if (null != response) {
                                response.body().close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Covers message, list and model listeners, plus any other ResponseListener,
                    // which ends in parseJson but gets only failure or upgrade callbacks.
                    if (null == typeOfT) {
                        MyLog.i(context, "typeOfT is null----------");
                        response.body().close();
                        return;
                    }

                    // If reading the body throws, json stays empty, and parseJson then reports
                    // "加载数据失败" through its empty check.
                    String json = "";

                    try {
                        json = new String(response.body().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (null != response) {
                                response.body().close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Parsing and the listener's doInBackground run on this worker thread, after
                    // the body has already been closed.
                    parseJson(context, json, typeOfT, listener);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

                // Cancellation is tested first so that a cancel surfacing as an IOException (for
                // example a closed socket) reports EXCEPTION_CALL_IS_CANCELED rather than a
                // network error. FileNotFoundException precedes the general cases because it is
                // itself an IOException; every other failure maps to EXCEPTION_NETWORK.
                if (null != call && call.isCanceled()) {
                    runOnUiThreadOnFailure(context, EXCEPTION_CALL_IS_CANCELED, MESSAGE_REQUEST_IS_CANCELED_EXCEPTION, listener);
                } else if (e instanceof FileNotFoundException) {
                    runOnUiThreadOnFailure(context, EXCEPTION_FILE_NOT_FIND, MESSAGE_FILE_NOT_FIND_EXCEPTION, listener);
                } else if (e instanceof SocketTimeoutException) {
                    runOnUiThreadOnFailure(context, EXCEPTION_NETWORK, MESSAGE_NETWORK_EXCEPTION, listener);
                } else if (e instanceof ProtocolException || e instanceof SocketException) {
                    runOnUiThreadOnFailure(context, EXCEPTION_NETWORK, MESSAGE_NETWORK_RESET_EXCEPTION, listener);
                } else {
                    // Unmatched errors show the exception's class name and message, e.g. an
                    // UnknownHostException arrives as "UnknownHostException:" followed by its
                    // message.
                    runOnUiThreadOnFailure(context, EXCEPTION_NETWORK, e.getClass().getSimpleName() + ":" + e.getMessage(), listener);
                }

            }
        };

        return callback;
    }

    /**
     * Malformed JSON, a body of the literal "null" (which parses to a null result and fails on
     * getReturnCode) or a listener exception all land in the catch and report EXCEPTION_CATCH with
     * "发生未知错误".
     */
    private void parseJson(Context context, String json, final Type typeOfT, ResponseListener listener) {
        try {
            MyLog.i(context, "parseJson json:" + json);

            if (TextUtils.isEmpty(json)) {
                runOnUiThreadOnFailure(context, EXCEPTION_CATCH, "加载数据失败", listener);
                return;
            }

            ResponseBean<?> result = getResult(json, typeOfT);

            // Three return codes count as success; for these the listener's doInBackground runs
            // first on this thread and its boolean is carried into onPostResponse.
            if (result.getReturnCode() == ReturnCodeEnum.Sucess.getValue()
                    || result.getReturnCode() == ReturnCodeEnum.NeedCheck.getValue()
                    || result.getReturnCode() == ReturnCodeEnum.CheckPass.getValue()) {

                boolean doInBackgroundResult = doInBackground(listener, result);

                runOnUiThreadOnSucceed(context, result, listener, doInBackgroundResult);
            } else if (result.getReturnCode() == ReturnCodeEnum.UpgradeRequired.getValue()) {
                // Reparses the same JSON as ResponseBean<UpdateMessage>, so the data item is an
                // UpdateMessage whatever typeOfT the caller gave; the listener receives
                // onPostFailure, never a success.
                final Type type = new TypeToken<ResponseBean<UpdateMessage>>() {
                }.getType();
                ResponseBean<?> resultUpgrade = getResult(json, type);
                runOnUiThreadByUpgrade(context, resultUpgrade, listener);
            } else {
                runOnUiThreadOnFailure(context, result.getReturnCode(), result.getMessage(), listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThreadOnFailure(context, EXCEPTION_CATCH, "发生未知错误", listener);
        }
    }

    /**
     * With an Activity the runnable is posted through runOnUiThread, which Android runs at once
     * when already on the UI thread; any other Context, or null, calls the listener directly on
     * the current thread.
     */
    private void runOnUiThreadOnSucceed(Context context, ResponseBean<?> result, ResponseListener listener,
                                        boolean doInBackgroundResult) {
        if (null != context && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(getResponseRunnable(listener, result, doInBackgroundResult));
        } else {
            setSuccessfulResult(listener, result, doInBackgroundResult);
        }
    }

    /**
     * String variant of the same dispatch, used only by the public-listener branch.
     */
    private void runOnUiThreadOnSucceedPublic(Context context, String t, ResponseListener listener,
                                              boolean doInBackgroundResult) {
        if (null != context && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(getResponseRunnable(listener, t, doInBackgroundResult));
        } else {
            setSuccessfulResult(listener, t, doInBackgroundResult);
        }
    }

    /**
     * A non-Activity context gets the failure directly and no update screen for UpgradeRequired.
     */
    private void runOnUiThreadByUpgrade(Context context, ResponseBean<?> result, ResponseListener listener) {
        if (null != context && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(getUpgradeRunnable(context, listener, result));
        } else {
            setFailureResult(context, listener, result.getReturnCode(), result.getMessage());
        }
    }

    /**
     * Failure delivery follows the same Activity test; onPostFailure is declared on
     * ResponseListener, so every listener subtype receives it.
     */
    private void runOnUiThreadOnFailure(Context context, int returnCode, String message, ResponseListener listener) {
        if (null != context && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(getFailureRunnable(context, listener, returnCode, message));
        } else {
            setFailureResult(context, listener, returnCode, message);
        }
    }

    private void runOnUiThreadOnProgress(Context context, ResponseListener listener, long bytesWritten, long totalSize) {
        if (null != context && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(getProgressRunnable(listener, bytesWritten, totalSize));
        } else {
            setProgressResult(listener, bytesWritten, totalSize);
        }
    }

    /**
     * Builds a new Gson on every call with the UserTypeEnum adapter registered. typeOfT must
     * describe a ResponseBean; any other target type fails the implicit cast on assignment.
     */
    public ResponseBean<?> getResult(String json, final Type typeOfT) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.registerTypeAdapter(UserTypeEnum.class, new UserTypeAdapter())
                .create();

        ResponseBean<?> result = gson.fromJson(json, typeOfT);

        return result;
    }

    /**
     * Message and model listeners both receive getDataItem, list listeners receive getDataList;
     * any other listener type skips the step and yields false.
     */
    private boolean doInBackground(ResponseListener listener, ResponseBean<?> result) {
        if (null != listener) {
            if (listener instanceof ResponseMessageListener) {
                ResponseMessageListener messageListener = (ResponseMessageListener) listener;

                return messageListener.doInBackground(null != result ? result.getDataItem() : null);

            } else if (listener instanceof ResponseListListener) {

                ResponseListListener messageListener = (ResponseListListener) listener;

                return messageListener.doInBackground(null != result ? result.getDataList() : null);
            } else if (listener instanceof ResponseModelListener) {
                ResponseModelListener modelListener = (ResponseModelListener) listener;

                return modelListener.doInBackground(null != result ? result.getDataItem() : null);
            }
        }

        return false;
    }

    /**
     * Returns what the listener reports about consuming the stream; with no listener nothing is
     * read and the result is false.
     */
    private boolean doInBackground(ResponseFileListener listener, InputStream inputStream, boolean httpSuccessful) {
        if (null != listener) {
            return listener.doInBackground(inputStream, httpSuccessful);
        }

        return false;
    }

    /**
     * A null result, as the file branch passes, gives code 200, an empty message and null data, so
     * file listeners only ever see the doInBackground boolean.
     */
    private void setSuccessfulResult(ResponseListener listener, ResponseBean<?> result, boolean doInBackgroundResult) {
        if (null != listener) {
            if (listener instanceof ResponseMessageListener) {
                ResponseMessageListener messageListener = (ResponseMessageListener) listener;

                messageListener.onPostResponse(null != result ? result.getReturnCode() : 200,
                        null != result ? result.getMessage() : "",
                        doInBackgroundResult);

            } else if (listener instanceof ResponseListListener) {

                ResponseListListener messageListener = (ResponseListListener) listener;

                messageListener.onPostResponse(null != result ? result.getReturnCode() : 200,
                        null != result ? result.getDataList() : null,
                        null != result ? result.getMessage() : "",
                        doInBackgroundResult);
            } else if (listener instanceof ResponseModelListener) {
                ResponseModelListener modelListener = (ResponseModelListener) listener;

                modelListener.onPostResponse(null != result ? result.getReturnCode() : 200,
                        null != result ? result.getDataItem() : null,
                        null != result ? result.getMessage() : "",
                        doInBackgroundResult);
            } else if (listener instanceof ResponseFileListener) {
                ResponseFileListener fileListener = (ResponseFileListener) listener;

                fileListener.onPostResponse(doInBackgroundResult);
            }
        }
    }

    /**
     * The code is fixed at 200 because public responses are never parsed for a return code.
     */
    private void setSuccessfulResult(ResponseListener listener, String t, boolean doInBackgroundResult) {
        if (null != listener) {
            if (listener instanceof ResponsePublicListener) {
                ResponsePublicListener messageListener = (ResponsePublicListener) listener;

                messageListener.onPostResponse(200,
                        t,
                        doInBackgroundResult);
            }
        }
    }

    /**
     * Only the five known listener subtypes get onProgress; a plain ResponseListener matches no
     * branch and is silently skipped.
     */
    private void setProgressResult(ResponseListener listener, long bytesWritten, long totalSize) {
        if (null != listener) {
            if (listener instanceof ResponseMessageListener) {
                ResponseMessageListener messageListener = (ResponseMessageListener) listener;

                messageListener.onProgress(bytesWritten, totalSize);

            } else if (listener instanceof ResponseListListener) {

                ResponseListListener messageListener = (ResponseListListener) listener;

                messageListener.onProgress(bytesWritten, totalSize);
            } else if (listener instanceof ResponseModelListener) {
                ResponseModelListener modelListener = (ResponseModelListener) listener;

                modelListener.onProgress(bytesWritten, totalSize);
            } else if (listener instanceof ResponseFileListener) {
                ResponseFileListener fileListener = (ResponseFileListener) listener;

                fileListener.onProgress(bytesWritten, totalSize);
            } else if (listener instanceof ResponsePublicListener) {
                ResponsePublicListener publicListener = (ResponsePublicListener) listener;

                publicListener.onProgress(bytesWritten, totalSize);
            }
        }
    }

    /**
     * The Context is accepted so all runnable factories share one shape; only the listener is
     * used.
     */
    private void setFailureResult(Context context, ResponseListener listener, int returnCode, String message) {
        if (null != listener) {
            listener.onPostFailure(returnCode, message);
        }
    }

    private Runnable getResponseRunnable(final ResponseListener listener, final ResponseBean<?> result, final boolean doInBackgroundResult) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setSuccessfulResult(listener, result, doInBackgroundResult);
            }
        };

        return runnable;
    }

    private Runnable getResponseRunnable(final ResponseListener listener, final String t, final boolean doInBackgroundResult) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setSuccessfulResult(listener, t, doInBackgroundResult);
            }
        };

        return runnable;
    }

    /**
     * Sends the failure callback first and then opens the update screen with the parsed
     * UpdateMessage; the catch keeps a null result or a failing screen launch from escaping the
     * UI-thread runnable.
     */
    public Runnable getUpgradeRunnable(final Context context, final ResponseListener listener, final ResponseBean<?> result) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    setFailureResult(context, listener, result.getReturnCode(), result.getMessage());
                    UpdateMessage t = (UpdateMessage) result.getDataItem();
                    AppUpdateManager.getInstance().openExcetionActivity(context, t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        return runnable;
    }

    public Runnable getFailureRunnable(final Context context, final ResponseListener listener, final int returnCode, final String message) {

        return new Runnable() {
            @Override
            public void run() {
                setFailureResult(context, listener, returnCode, message);
            }
        };
    }

    private Runnable getProgressRunnable(final ResponseListener listener, final long bytesWritten, final long totalSize) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setProgressResult(listener, bytesWritten, totalSize);
            }
        };

        return runnable;
    }

    /**
     * Every update becomes its own delivery, one runOnUiThread post per chunk with an Activity;
     * the done flag is only received, not acted on, and the totals are forwarded unchanged.
     */
    private ProgressListener getProgressListener(final Context context, final ResponseListener listener) {
        return new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                MyLog.i(context, "bytesRead:" + bytesRead + "  contentLength:" + contentLength);
                runOnUiThreadOnProgress(context, listener, bytesRead, contentLength);
            }
        };
    }

    /**
     * Wraps the JSON string as an "application/json; charset=utf-8" body so upload progress
     * reaches the same listener as response progress.
     */
    public ProgressRequestBody getProgressRequestBody(final Context context, String json, ResponseListener listener) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, json);

        return new ProgressRequestBody(requestBody,
                getProgressListener(context, listener));
    }

    public ProgressRequestBody getProgressRequestBody(final Context context, RequestBody source, ResponseListener listener) {

        return new ProgressRequestBody(source,
                getProgressListener(context, listener));
    }

    /**
     * Static, so every BaseHttpUtils instance and every client shares one cookie jar, and the
     * first Context that reaches getCookie backs the persistent store.
     */
    private static CookieJarImpl cookie = null;

    /**
     * 保持cookie到应用程序
     */
    private static CookieJarImpl getCookie(Context context) {
        if (null == cookie) {
            PersistentCookieStore store = new PersistentCookieStore(context);
            cookie = new CookieJarImpl(store);
        }

        return cookie;
    }

    /**
     * 退出清除cookie
     */
    public void clearCookie(Context context) {
        // Empties the shared static store, which affects requests made through every instance, not
        // only this one.
        getCookie(context).getCookieStore().removeAll();
    }

    /**
     * The client key store is loaded empty from a null stream, so no client certificate is
     * offered; the trust managers are built from a null KeyStore, which per JSSE means the
     * platform's default trusted CAs. If any step throws, the stack trace is printed and null is
     * returned.
     */
    private static SSLSocketFactory getSslSocketFactory(Context context) {
        SSLSocketFactory factory = null;
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(null, null);
            KeyManagerFactory kmfactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

            kmfactory.init(clientKeyStore, null);

            TrustManagerFactory tmfactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmfactory.init((KeyStore) null);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmfactory.getKeyManagers(), tmfactory.getTrustManagers(), new SecureRandom());

            factory = sslContext.getSocketFactory();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyManagementException | java.io.IOException | java.security.cert.CertificateException e) {
            e.printStackTrace();
        }

        return factory;
    }

    /**
     * Delegates to the platform's default hostname verifier rather than a custom rule.
     */
    private static HostnameVerifier getHostNameVerify() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * One interceptor per instance, shared by the clients that use it.
     */
    private Interceptor responseProgressInterceptor = null;

    /**
     * Wraps each response body in a ProgressResponseBody bound to the tag's Context and listener,
     * so progress is reported as the callback later reads the body, not when headers arrive.
     */
    private Interceptor getResponseProgressInterceptor() {

        if (null == responseProgressInterceptor) {
            responseProgressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request;
                    Response proceed;

                    try {
                        request = chain.request();

                        // A tag that is not a RequestTag throws ClassCastException here, before
                        // anything is sent; the catch then makes the single send, without progress
                        // wrapping.
                        RequestTag requestTag = (RequestTag) request.tag();
                        MyLog.e(requestTag.getContext(), "request.tag:" + requestTag.getContext());

                        //这个chain里面包含了request和response，所以需要什么都可以从这里拿
                        Response originalResponse = chain.proceed(request);

                        ProgressResponseBody progressResponseBody = new ProgressResponseBody(
                                getProgressListener(requestTag.getContext(), requestTag.getListener()));

                        // The original body is kept as the source, so reading the wrapper still
                        // consumes the real network stream.
                        progressResponseBody.setResponseBody(originalResponse.body());
                        // 包装响应体并返回
                        proceed = originalResponse.newBuilder()
                                .body(progressResponseBody)
                                .build();
                    } catch (Exception e) {
                        e.printStackTrace();

                        // I/O failures, timeouts included, are rethrown so onFailure can report
                        // them. Any other exception sends the request once more, unwrapped.
                        if (e instanceof IOException) {
                            throw e;
                        }

                        proceed = chain.proceed(chain.request());
                    }
                    return proceed;
                }
            };
        }

        return responseProgressInterceptor;
    }

    /**
     * Carries only the response stream between steps of the file branch; it is built fresh per
     * response and owns no resource.
     */
    public class FileInfo {
        private InputStream inputStream = null;

        public InputStream getInputStream() {
            return inputStream;
        }

        public void setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }
    }
}
