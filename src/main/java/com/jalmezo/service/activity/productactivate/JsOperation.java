/*
 * Runs a bundled JavaScript file, vanward.js, in Rhino and calls its functions to build the A and
 * B keys as byte arrays. It also checks a device reply string. The constructor enters a Rhino
 * Context, loads the script once into a shared scope, and every later call runs against that
 * context and scope.
 */
package com.jalmezo.service.activity.productactivate;

import android.app.Activity;

import com.jalmezo.service.utils.FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;

public class JsOperation {
	private Activity activity;
	private Context rhino;
	private Scriptable scope;
	public JsOperation(Activity activity){
		this.activity = activity;
		rhino = Context.enter();
		// Level -1 makes Rhino interpret scripts instead of compiling them to Java bytecode.
		rhino.setOptimizationLevel(-1);
		rhino.setLanguageVersion(Context.VERSION_ES6);
		scope = rhino.initStandardObjects();
		rhino.evaluateString(scope, getFromAssets("vanward.js"), "<cmd>", 1, null);
	}
	/**
	 * 获取assets中的资源文件
	 */
	private String getFromAssets(String fileName){
        StringBuffer sb = new StringBuffer();
        BufferedReader bufReader = null;
        try { 
            InputStreamReader inputReader = new InputStreamReader(activity.getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line="";

            while((line = bufReader.readLine()) != null) {
                sb.append(line).append("\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(bufReader);
        }
        return sb.toString();
    }
	/**
	 * 生成A密钥
	 */
	public byte[] readACode(){
		// Calls the script's global readACode with no arguments. The result must be an
		// ArrayBuffer, or the cast throws ClassCastException.
		final Object getCodeObject = scope.get("readACode", scope);
		Object[] testArgs = {};
		Function test = (Function)getCodeObject;
        Object functionResult = test.call(rhino, scope, scope, testArgs);
        NativeArrayBuffer buffer = (NativeArrayBuffer) functionResult;
		return buffer.getBuffer();
	}
	/**
	 * 生成B密钥
	 */
	public byte[] writeBcode(String code){
		// The script function is named writeBCode, spelled differently from this method; the code
		// string is its only argument.
		final Object getCodeObject = scope.get("writeBCode", scope);
		Object[] testArgs = {code};
		Function test = (Function)getCodeObject;
        Object functionResult = test.call(rhino, scope, scope, testArgs);
        NativeArrayBuffer buffer = (NativeArrayBuffer) functionResult;
		return buffer.getBuffer();
	}
	
	/**
	 * 校验返回数据：类型为bb且结果为02
	 */
	public boolean resolveCode(String code){
		String s1 = code.substring(8,12);
		String type = s1.substring(0,2);
		String result = s1.substring(2,4);
		if(type.toLowerCase().equals("bb")&&result.toLowerCase().equals("02")){
			return true;
		}
		return false;
	}
}
