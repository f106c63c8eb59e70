/*
 * Checks whether the app holds a fixed set of dangerous runtime permissions and reports the
 * outcome through OnCheckPermissionListener. checkAllPermission starts a CheckAllPermissionsTask:
 * its doInBackground sorts the denied permissions into two groups, and its onPostExecute either
 * asks the system for the first group or passes the display names of the second group to the
 * listener. After the system dialog closes, the caller hands the grant results to
 * onRequestPermissionsResult, which reports the still-denied names or success to the same kind of
 * listener. getPermissionName supplies the display names, and the two message methods build the
 * text shown for denial or error.
 */
package com.jalmezo.service.utils.other;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalmezo.service.utils.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {

    private static PermissionManager permissionManager = null;

    /**
     * Lazily creates one shared instance on first call; the class keeps no per-call state, so
     * every caller uses the same object.
     */
    public static PermissionManager getInstance() {
        if (permissionManager == null) {
            permissionManager = new PermissionManager();
        }
        return permissionManager;
    }

    /**
     * 处理sdk 不小于16 的权限，低于16返回null
     *
     * @return
     */
    private String[] getPermissionArray() {
        String[] retArray = null;
        // Below API 16 the array stays null, which doInBackground takes as nothing to check and
        // reports as all granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            retArray = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.PROCESS_OUTGOING_CALLS,
                    Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            // From API 29 the list also holds ACCESS_BACKGROUND_LOCATION, which getPermissionName
            // only names on that same API level.
            retArray = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.PROCESS_OUTGOING_CALLS,
                    Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,

            };
        }
        return retArray;
    }

    /**
     * Callbacks from checkAllPermission arrive in onPostExecute, on the main thread; callbacks
     * from onRequestPermissionsResult arrive on the thread that calls it.
     */
    public interface OnCheckPermissionListener {
        /**
         * 所有权限都已被允许
         */
        void allPermissionsAlreadyRequested();

        /**
         * 所有权限都被手动请求过
         */
        void allPermissionsRequestedManually();

        /**
         * 有一些权限需要手动请求
         *
         * @param permissionNames 权限名称
         */
        void shouldShowRequestPermissionRationale(String permissionNames);


        /**
         * 检测权限过程中一些错误
         */
        void requestedPermissionError();

    }

    /**
     * 检测app所有的权限
     *
     * @param activity
     * @param requestCode
     */
    public void checkAllPermission(Activity activity, int requestCode,
                                   OnCheckPermissionListener onCheckPermissionListener) {
        // With a null listener no task is started, so no permission is checked or requested.
        if (onCheckPermissionListener != null)
            new CheckAllPermissionsTask(activity, requestCode, onCheckPermissionListener).execute();
    }

    /**
     * doInBackground fills permissionList and permissionName, and onPostExecute reads them
     * afterwards, so the two methods communicate through these fields. As an AsyncTask, each
     * instance can be executed only once.
     */
    private class CheckAllPermissionsTask extends AsyncTask<String, Integer, Integer> {

        private Activity activity = null;
        /**
         * -1 marks a missing request code; doInBackground rejects it and the task then reports an
         * error.
         */
        private int requestCode = -1;
        private OnCheckPermissionListener listener = null;

        /**
         * Denied permissions that will be passed to ActivityCompat.requestPermissions; stays null
         * when none are denied.
         */
        private List<String> permissionList = null;
        /**
         * Display names of denied permissions for which the system advises showing a rationale,
         * joined by a separator; stays null when there are none.
         */
        private StringBuilder permissionName = null;

        /**
         * doInBackground returns only these three codes, and onPostExecute switches on them.
         */
        private final int RESULTCODE_ERROR = 0;
        private final int RESULTCODE_NEED_TO_REQUEST = 1;
        private final int RESULTCODE_ALL_PERMISSIONS_REQUESTED = 2;


        public CheckAllPermissionsTask(Activity activity, int requestCode,
                                       OnCheckPermissionListener listener) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.listener = listener;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (listener != null) {
                switch (result) {
                    case RESULTCODE_ERROR:
                        listener.requestedPermissionError();
                        break;
                    case RESULTCODE_NEED_TO_REQUEST:
                        // Both branches can run in one pass: the remaining permissions are
                        // requested and the rationale names are also reported. If every denied
                        // permission needed a rationale, the list is empty and only the callback
                        // fires.
                        if (permissionList != null && permissionList.size() > 0 && activity != null) {
                            String[] permissionArray = permissionList.toArray(new String[permissionList
                                    .size()]);
                            MyLog.i(activity, "check permission:begin to requestPermissions:"
                                    + Arrays.toString(permissionArray));
                            ActivityCompat.requestPermissions(activity, permissionArray, requestCode);
                        }
                        if (permissionName != null && permissionName.length() > 0) {
                            MyLog.i(activity, "check permission:" + permissionName.toString() + " " +
                                    "shouldShowRequestPermissionRationale");
                            listener.shouldShowRequestPermissionRationale(permissionName.toString());
                        }
                        break;
                    case RESULTCODE_ALL_PERMISSIONS_REQUESTED:
                        MyLog.i(activity, "check permission:all permissions requested");
                        listener.allPermissionsAlreadyRequested();
                        break;
                    // Not reached, because doInBackground returns only the three codes above.
                    default:

                        break;
                }
            }
        }

        @Override
        protected Integer doInBackground(String... paramVarArgs) {
            // Starts as the error code, so any exception caught below makes the task report
            // requestedPermissionError.
            int result = RESULTCODE_ERROR;
            try {
                // Clears results left by an earlier run before the fields are filled again.
                permissionList = null;
                permissionName = null;
                if (requestCode == -1) {
                    // Thrown only so that the catch below turns an invalid request code into the
                    // error result.
                    throw new NumberFormatException("requestCode can't be -1");
                }
                String[] permissionArray = getPermissionArray();
                if (permissionArray == null) {
                    MyLog.i(activity, "check permission:permissionArray is null");
                    result = RESULTCODE_ALL_PERMISSIONS_REQUESTED;
                } else {
                    for (String permission : permissionArray) {
                        MyLog.i(activity, "check permission in permissionArray:" + permission + "------");
                        // First pass: collects every permission that is not granted, keeping the
                        // order of getPermissionArray.
                        if (ContextCompat.checkSelfPermission(activity, permission) !=
                                PackageManager.PERMISSION_GRANTED) {
                            MyLog.i(activity, "check permission in permissionArray:" + permission +
                                    " is denied");
                            if (permissionList == null) {
                                permissionList = new ArrayList<String>();
                            }
                            permissionList.add(permission);
                        }
                    }
                    if (permissionList != null && permissionList.size() > 0) {
                        // The loop header has no increment: a removed item shifts the next one
                        // into index i, so i advances only when the item is kept for the system
                        // request.
                        for (int i = 0; i < permissionList.size(); ) {
                            String permission = permissionList.get(i);
                            MyLog.i(activity, "check permission in permissionList:" + permission + "------");
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                String permName = getPermissionName(permission);
                                MyLog.i(activity, "check permission  in permissionList:index--"
                                        + i + "-- " + permission + " shouldShowRequestPermissionRationale");
                                if (permissionName == null) {
                                    permissionName = new StringBuilder();
                                }

                                // Duplicates are found by substring search. For example, if
                                // READ_SMS and SEND_SMS both need a rationale, they share one
                                // display name, so that name is added once and both permissions
                                // leave the request list. An empty name always matches at index 0
                                // and is never added.
                                if (permissionName.indexOf(permName) != -1) {
                                    permissionList.remove(i);
                                    continue;
                                } else {
                                    if (permissionName.length() > 0) {
                                        permissionName.append("、");
                                    }
                                    permissionName.append(permName);

                                    permissionList.remove(i);
                                    continue;
                                }
                            }
                            i++;
                        }
                        // Reported even when the second pass removed every entry; onPostExecute
                        // then only fires the rationale callback.
                        result = RESULTCODE_NEED_TO_REQUEST;
                    } else {
                        MyLog.i(activity, "check permission:permissionList size is 0");
                        result = RESULTCODE_ALL_PERMISSIONS_REQUESTED;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }


    /**
     * Returns true once the listener has been called without an exception, and false when the
     * listener is null or an exception was caught. Each grantResults[i] is paired with
     * permissions[i].
     */
    public boolean onRequestPermissionsResult(int requestCode, String permissions[],
                                              int[] grantResults, OnCheckPermissionListener onCheckPermissionListener) {
        boolean isSuccess = false;
        if (onCheckPermissionListener != null) {
            try {
                // Empty arrays still call requestedPermissionError and the method still returns
                // true.
                if (permissions == null || permissions.length <= 0 ||
                        grantResults == null || grantResults.length <= 0) {
                    onCheckPermissionListener.requestedPermissionError();
                } else {
                    StringBuilder permissionName = null;
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];

                        if (grantResult == PackageManager.PERMISSION_DENIED) {

                            String permName = getPermissionName(permissions[i]);
                            if (permissionName == null) {
                                permissionName = new StringBuilder();
                            }
                            // Uses the same substring deduplication as doInBackground, so
                            // permissions sharing a display name are reported once.
                            if (permissionName.indexOf(permName) == -1) {
                                if (permissionName.length() > 0) {
                                    permissionName.append("、");
                                }
                                permissionName.append(permName);
                            }
                        }
                    }

                    if (permissionName != null && permissionName.length() > 0) {
                        onCheckPermissionListener.shouldShowRequestPermissionRationale(permissionName
                                .toString());
                    } else {
                        // Reached when no entry in grantResults is PERMISSION_DENIED.
                        onCheckPermissionListener.allPermissionsRequestedManually();
                    }
                }
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Maps a permission to its display name, and several permissions share one name. Permissions
     * not listed give an empty string. A null permission throws.
     */
    public String getPermissionName(String permission) {
        String retPermName = "";
        if (permission.equals(Manifest.permission.READ_CALENDAR) ||
                permission.equals(Manifest.permission.WRITE_CALENDAR)) {
            retPermName = "访问日历";
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            retPermName = "摄像头";
        } else if (permission.equals(Manifest.permission.READ_CONTACTS)) {
            retPermName = "访问联系人";
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            retPermName = "GPS定位";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && permission.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            retPermName = "始终允许GPS定位";
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            retPermName = "录音";
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE) ||
                permission.equals(Manifest.permission.CALL_PHONE) ||
                permission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            // Three phone-related permissions share one display name, so they collapse into one
            // entry in the joined name lists.
            retPermName = "读取手机状态";
        } else if (permission.equals(Manifest.permission.SEND_SMS) ||
                permission.equals(Manifest.permission.READ_SMS)) {
            retPermName = "短信";
        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                permission
                        .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            retPermName = "读写SD卡";
        }
        return retPermName;
    }


    /**
     * Builds the instruction text around the joined names, for example the string passed to
     * shouldShowRequestPermissionRationale.
     */
    public String getDeniedMessage(String permissions) {
        return "检测到“" + permissions + "”应用权限未被允许，请按如下操作：\n" +
                "1.点击“获取权限”按钮；\n" +
                "2.在打开的“应用信息”界面，点击“权限管理”；\n" +
                "3.在打开的“用心服务”界面，允许相应的权限；\n" +
                "允许以上权限后，选择“下一步”，则可以正常使用。";
    }


    /**
     * Fixed text that pairs with requestedPermissionError.
     */
    public String getErrorMessage() {
        return "检查应用权限失败，点击“获取权限”再试";
    }

}
