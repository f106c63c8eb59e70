/*
 * Singleton that records created dialogs in a static list so closeAllDialogs can dismiss them
 * together. Progress dialogs are added when they are made, and the alert builders come from
 * getTrackedBuilder, whose create override adds each dialog it builds. Dialogs that were dismissed
 * elsewhere stay in the list until closeAllDialogs clears it.
 */
package com.jalmezo.service.utils.other;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 功能描述:Dialog管理器
 */

public class DialogManager {

    private static DialogManager dialogManager = null;
    private static List<Dialog> dialogList = new ArrayList<>();

    public static DialogManager getInstance() {
        if (dialogManager == null)
            dialogManager = new DialogManager();
        return dialogManager;
    }

    /**
     * 添加到集合中统一管理
     */
    private static void addDialog(Dialog dialog) {
        // Adds the dialog even if it is never shown.
        if (dialogList != null)
            dialogList.add(dialog);
    }

    /**
     * 关闭所有的Dialog
     */
    public void closeAllDialogs() {
        if (dialogList != null) {
            for (Dialog dialog : dialogList) {
                if (dialog != null) {
                    try {
                        // Only showing dialogs are dismissed, and each failure is caught so the
                        // remaining dialogs are still closed.
                        if (dialog.isShowing())
                            dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The list is cleared after the loop rather than during it, because removing items
            // inside a for-each would throw ConcurrentModificationException.
            dialogList.clear();
        }
    }

    /*--------------------------------
     * 功能性dlg
     * -------------------------------*/

    /**
     * 得到进度条dialog
     */
    public ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        addDialog(progressDialog);
        return progressDialog;
    }


    /**
     * 显示不可取消的进度提示框
     */
    public void showNoCancelProgressDialog(Context context, String content) {
        ProgressDialog pd = getProgressDialog(context);
        pd.setMessage(content);
        // With this set, the back key can't close the dialog; only closeAllDialogs or whoever
        // holds it can.
        pd.setCancelable(false);
        pd.show();
    }

    /*-------------------------
     * 信息提示框
     * ----------------------*/

    /**
     * A builder whose dialogs, the ones that its caller creates and shows, are registered for
     * closeAllDialogs.
     */
    private MyAlertDialog.Builder getTrackedBuilder(Context context) {
        return new MyAlertDialog.Builder(context) {
            @Override
            public AlertDialog create() {
                // Dialogs are registered at create time, so only those built through create() end
                // up in the list.
                AlertDialog dialog = super.create();
                addDialog(dialog);
                return dialog;
            }
        };
    }

    /**
     * 信息提示框
     */
    public MyAlertDialog.Builder getInfoDialog(Context context, String msg) {
        MyAlertDialog.Builder builder = getTrackedBuilder(context);
        {
            // The info, success and warning getters differ only in name; each sets just the
            // message.
            builder.setMessage(msg);
        }
        return builder;
    }

    /**
     * 成功提示框
     */
    public MyAlertDialog.Builder getSucceedDialog(Context activity, String msg) {
        MyAlertDialog.Builder builder = getTrackedBuilder(activity);
        {
            builder.setMessage(msg);
        }
        return builder;
    }

    /**
     * 警告提示框
     */
    public MyAlertDialog.Builder getWarningDialog(Context activity, String msg) {
        MyAlertDialog.Builder builder = getTrackedBuilder(activity);
        {
            builder.setMessage(msg);
        }
        return builder;
    }
}
