/*
 * Loads a JavaScript asset into a Rhino interpreter and wraps the script's global functions as
 * Java methods. The constructor enters a Rhino Context on the calling thread, evaluates the asset
 * into one scope, and each later method looks up a function by name in that scope and calls it
 * with the same context. writeTime, readACode and writeBcode build outgoing byte frames and expect
 * the script to return an ArrayBuffer. resolveCode turns received bytes into a JSONObject and
 * expects the script to return a JSON string.
 */
package com.jalmezo.service.activity.producthotspot;

import android.app.Activity;

import com.jalmezo.service.utils.FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;

/**
 * 热点js执行
 */

public class JsHotSpotOperation {
    private Activity activity;
    private Context rhino;
    private Scriptable scope;
    public JsHotSpotOperation(Activity activity) {
        super();
        this.activity = activity;
        //获取RHINO上下文 告诉虚拟机开始执行JS
        this.rhino = Context.enter();
        // Level -1 makes Rhino interpret the script instead of generating JVM bytecode, which
        // Android cannot load at runtime.
        this.rhino.setOptimizationLevel(-1);
        // 200 is Rhino's ES6 language version constant.
        this.rhino.setLanguageVersion(200);
        //获得全局作用域
        this.scope = this.rhino.initStandardObjects();
        //执行js
        this.rhino.evaluateString(this.scope, this.getFromAssets("vanward_port.js"), "<cmd>"
                , 1, null);
    }
    /**
     * Reads the asset line by line and appends "\n" after every line, including the last. On an
     * IOException it prints the trace and returns whatever was read before the failure. If the
     * script comes back incomplete, the later scope lookups find no function and the cast to
     * Function fails.
     */
    private String getFromAssets(String fileName) {
        StringBuffer sb = new StringBuffer();
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(activity.getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line;
            while( (line = bufReader.readLine()) != null)
                sb.append(line).append("\n");
        }catch (IOException e){
            e.printStackTrace();
        } finally {
            // Runs whether or not reading succeeded, so the asset stream is closed on both paths.
            FileUtil.closeQuietly(bufReader);
        }
        return sb.toString();
    }

    /**
     * 写时间
     * @return
     */
    public byte[] writeTime() {
        // Local time, 24-hour clock, second precision; the script receives it as its only
        // argument, as a plain string.
        final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sDateFormat.format(new Date());
        //js方法
        Object fObj=this.scope.get("writeTime", this.scope);
        //传递给js的参数
        Object[] functionParams = new Object[] {time};
        //强转类型
        org.mozilla.javascript.Function jsmethod = (org.mozilla.javascript.Function) fObj;
        //此处返回的是一个字节
        Object obj = jsmethod.call(this.rhino, this.scope, this.scope, functionParams);
        // Assumes the script returned an ArrayBuffer; any other return type makes this cast throw
        // ClassCastException. getBuffer hands back the buffer's bytes as the frame to send.
        NativeArrayBuffer buffer = (NativeArrayBuffer)obj;
        return buffer.getBuffer();
    }

    /**
     * 读A码
     * @param mac
     * @return
     */
    public byte[] readACode(String mac) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Mac", mac);
            // Whole seconds as a string, for example 12345678 ms becomes "12345".
            jsonObject.put("TimeStamp", String.valueOf(System.currentTimeMillis()/1000));
            jsonObject.put("Type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //js方法
        Object fObj=this.scope.get("readACode", this.scope);
        //传递给js的参数
        Object[] functionParams = new Object[] {jsonObject.toString()};
        //强转类型
        org.mozilla.javascript.Function jsmethod = (org.mozilla.javascript.Function) fObj;
        //此处返回的是一个字节
        Object obj = jsmethod.call(this.rhino, this.scope, this.scope, functionParams);
        NativeArrayBuffer buffer = (NativeArrayBuffer)obj;
        return buffer.getBuffer();
    }


    /**
     * 写B码
     * @return
     */
    public byte[] writeBcode(String str) {
        // The script function looked up below is named "writeBCode", with a capital C, unlike this
        // method's name. The payload carries the given B code plus a seconds timestamp.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BCode", str);
            jsonObject.put("TimeStamp", String.valueOf(System.currentTimeMillis()/1000));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //js方法
        Object fObj=this.scope.get("writeBCode", this.scope);
        //传递给js的参数
        Object[] functionParams = new Object[] {jsonObject.toString()};
        //强转类型
        org.mozilla.javascript.Function jsmethod = (org.mozilla.javascript.Function) fObj;
        //此处返回的是一个字节
        Object obj = jsmethod.call(this.rhino, this.scope, this.scope, functionParams);
        // Same unwrapping as writeTime: a non-ArrayBuffer result throws here.
        NativeArrayBuffer buffer = (NativeArrayBuffer)obj;
        return buffer.getBuffer();
    }

    /**
     * 解码
     */
    public JSONObject resolveCode(byte[] resultByte) {
        // Stays null if the script's string is not valid JSON, so callers can receive null.
        JSONObject resultJSONObject = null;
        //js方法
        Object fObj=this.scope.get("resolveCode", this.scope);
        //传递给js的参数
        Object[] functionParams = new Object[] {resultByte};
        //强转类型
        org.mozilla.javascript.Function jsmethod = (org.mozilla.javascript.Function) fObj;
        //此处返回的是一个JSON字符串
        Object obj = jsmethod.call(this.rhino, this.scope, this.scope, functionParams);
        // The byte[] argument above reaches the script as a wrapped Java array, not a typed array.
        // A non-string return value throws ClassCastException here.
        String result = (String)obj;
        try {
            resultJSONObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJSONObject;
    }
}
