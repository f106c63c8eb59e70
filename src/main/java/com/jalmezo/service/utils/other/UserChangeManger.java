/*
 * Stores the list of known users as Gson JSON in the personal file service_users, and the selected
 * user id in the file service_data, both through FileUtil. Every public read or write of the list
 * goes through getBeforeUsers. That method first calls moveShareToFile, which moves any users
 * still held by UserManagerUtil into these files and clears that store. The list is kept
 * most-recent-first by saveUser. restoreUser also rewrites the selected id as a side effect, so
 * any lookup through it changes which user is current.
 */
package com.jalmezo.service.utils.other;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmezo.service.App;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.UserManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会兼容Shared里的数据
 */
public class UserChangeManger {
    /**
     * Holds the JSON array of all users; an empty string stands for no users.
     */
    private static final String FILE_NAME = "service_users";
    /**
     * Holds only the selected user id as plain text.
     */
    private static final String NOW_FILE = "service_data";

    public static void saveUser(UserInfo user) {
        List<UserInfo> users = getBeforeUsers();
        // Membership depends on UserInfo.equals. The stored entry with the same id is removed and
        // the new object goes to index 0, so a user saved again moves to the front. The
        // restoreUser lookup also makes that id the selected one.
        if (users.contains(user)) {
            UserInfo beforeUser = restoreUser(user.getUserId());
            users.remove(beforeUser);
            users.add(0, user);
        } else {
            users.add(0, user);
        }
        FileUtil.writePersonalFile(FILE_NAME, list2Json(users));
    }

    /**
     * 所有用户都处在登录状态
     */
    public static void setAllLoginState() {
        // Marks every stored user as logged in and writes the whole list back.
        List<UserInfo> users = getBeforeUsers();
        for (int i = 0; i < users.size(); i++) {
            UserInfo user = users.get(i);
            if (user != null){
                user.setHasLogin(true);
            }
        }
        FileUtil.writePersonalFile(FILE_NAME, list2Json(users));
    }

    public static List<UserInfo> getUsers() {
        return getBeforeUsers();
    }

    /**
     * Returns users with the same identity as the current user. A user with an id card matches by
     * id card; a user without one matches by user name. getCurrentUser can throw, as described
     * there.
     */
    public static List<UserInfo> getSameIdentityUser() {
        List<UserInfo> beforeUsers = getBeforeUsers();
        List<UserInfo> users = new ArrayList<>();
        UserInfo nowUser = getCurrentUser();
        if (nowUser != null) {
            for (int i = 0; i < beforeUsers.size(); i++) {
                UserInfo user = beforeUsers.get(i);
                String idcard = user.getIdCard();
                if (idcard != null && idcard.length() > 0 && idcard.equals(nowUser.getIdCard())) {
                    users.add(user);
                    continue;
                }
                if ((idcard == null || idcard.length() == 0) && user.getUserName().equals(nowUser.getUserName())) {
                    users.add(user);
                    continue;
                }
            }
        }
        return users;
    }

    public static UserInfo getCurrentUser() {
        // In development type 1, an empty selected id throws and includes the raw files in the
        // message; otherwise it falls through, and restoreUser returns null when no user has that
        // id.
        if (getSelectedId().length() == 0 && App.getSuperContext().getkDevelopType() == 1) {
            MyLog.e(App.getSuperContext(), "users-error:empty_id");
            throw new NullPointerException("id=" + getSelectedId() + " users=" + FileUtil.readPersonalFile(FILE_NAME));
        }
        return restoreUser(getSelectedId());
    }

    public static UserInfo getLoginUser() {
        return restoreUser(getSelectedId());
    }

    /**
     * Returns the first user whose id equals the given one, or null if none matches. A match also
     * writes the id to service_data, making that user the selected one.
     */
    public static UserInfo restoreUser(String id) {
        List<UserInfo> users = getBeforeUsers();
        UserInfo retUser = null;
        for (int i = 0; i < users.size(); i++) {
            UserInfo user = users.get(i);
            if (user.getUserId().equals(id)) {
                retUser = user;
                saveSelectedId(id);
                break;
            }
        }
        return retUser;
    }

    /**
     * Joins the raw contents of both files with "-" for diagnostics.
     */
    public static String getOriginalData() {
        return FileUtil.readPersonalFile(NOW_FILE) + "-" + FileUtil.readPersonalFile(FILE_NAME);
    }

    public static void delUser(String userId) {
        List<UserInfo> users = getBeforeUsers();
        List<UserInfo> saveUsers = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            UserInfo user = users.get(i);
            if (!user.getUserId().equals(userId)) {
                saveUsers.add(user);
            }
        }
        String s = list2Json(saveUsers);
        // Writes an empty string instead of "[]" when no user is left; getBeforeUsers reads both
        // as an empty list.
        FileUtil.writePersonalFile(FILE_NAME, saveUsers.size() <= 0 ? "" : s);
    }

    public static void delUsers(String partUserCode) {
        List<UserInfo> users = getBeforeUsers();
        List<UserInfo> saveUsers = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            UserInfo user = users.get(i);
            // Prefix match on the user code, ignoring case; for example "VW" removes the codes
            // "vw01" and "Vw9".
            if (!user.getUserCode().toLowerCase().startsWith(partUserCode.toLowerCase())) {
                saveUsers.add(user);
            }
        }
        FileUtil.writePersonalFile(FILE_NAME, saveUsers.size() > 0 ? list2Json(saveUsers) : "");
    }

    public static void delUsersVanWard() {
        List<UserInfo> users = getBeforeUsers();
        List<UserInfo> saveUsers = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            UserInfo user = users.get(i);
            // Null users and null codes count as an empty code, so they are never treated as "vw"
            // users.
            String itemUserCode = user != null && user.getCode() != null ? user.getCode() : "";
            String itemCompanyId = user != null ? user.getCompanyId() : "";
            // A user whose code starts with "vw" is kept only when hasCompanyId accepts its
            // company id.
            if (!itemUserCode.toLowerCase().startsWith("vw") || hasCompanyId(itemCompanyId)) {
                saveUsers.add(users.get(i));
            }
        }
        FileUtil.writePersonalFile(FILE_NAME, saveUsers.size() > 0 ? list2Json(saveUsers) : "");
    }

    public static void saveSelectedId(String id) {
        FileUtil.writePersonalFile(NOW_FILE, id);
    }

    public static String getSelectedId() {
        String id = "";
        // While UserManagerUtil still holds users, its selected id wins over the file, because
        // those users have not been moved yet.
        if (UserManagerUtil.getUsers().size() > 0) {
            id = UserManagerUtil.getSelectedId();
        } else {
            id = FileUtil.readPersonalFile(NOW_FILE);
        }

        return id;
    }

    private static List<UserInfo> getBeforeUsers() {
        // Migration runs before every read, so the file holds the latest data from the old store.
        moveShareToFile();
        String strUsers = FileUtil.readPersonalFile(FILE_NAME);

        List<UserInfo> users = new ArrayList<>();
        if (strUsers.length() > 0) {
            List<UserInfo> beforeUsers = json2List(strUsers);
            users.addAll(beforeUsers);
        }
        // Walks backwards so removing null entries does not skip the element after each removed
        // one.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i) == null) {
                users.remove(i);
            }
        }
        return users;
    }

    /**
     * Reads the file directly, without migration and without dropping nulls, and keeps users whose
     * code does not start with "vw", ignoring case.
     */
    private static List<UserInfo> getBeforeUsersNotVanward() {
        String strUsers = FileUtil.readPersonalFile(FILE_NAME);
        List<UserInfo> users = new ArrayList<>();
        if (strUsers.length() > 0) {
            List<UserInfo> beforeUsers = json2List(strUsers);
            for (int i = 0; i < beforeUsers.size(); i++) {
                UserInfo user = beforeUsers.get(i);
                String code = user.getCode() == null ? "" : user.getCode();
                if (!code.toLowerCase().startsWith("vw")) {
                    users.add(user);
                }
            }
        }

        return users;
    }

    /**
     * Returns true when there are no non-"vw" users, or when every non-"vw" user has this company
     * id, with a null id counted as "". A null itemCompanyId matches no one, so it passes only
     * when the non-"vw" list is empty.
     */
    private static boolean hasCompanyId(String itemCompanyId) {
        boolean result = true;
        List<UserInfo> novanUsers = getBeforeUsersNotVanward();
        if (novanUsers.size() != 0) {
            for (int i = 0; i < novanUsers.size(); i++) {
                UserInfo user = novanUsers.get(i);
                String comId = user.getCompanyId() == null ? "" : user.getCompanyId();
                if (!comId.equals(itemCompanyId)) {
                    return false;
                }
            }
            return result;
        } else {
            return result;
        }
    }

    private static void moveShareToFile() {
        List<UserInfo> users = UserManagerUtil.getUsers();
        if (users.size() > 0) {
            String jsonUser = list2Json(users);
            FileUtil.writePersonalFile(FILE_NAME, jsonUser);
            // Copies the old store's selected id before clearing it, so getSelectedId then falls
            // back to the file.
            saveSelectedId(UserManagerUtil.getSelectedId());
            UserManagerUtil.clear();
        }
    }

    /**
     * Null or empty input gives a new empty list without calling Gson.
     */
    private static List<UserInfo> json2List(String userJson) {
        if(userJson==null||userJson.length()==0 ){
            return new ArrayList<UserInfo>();
        }
        Gson gson = new Gson();
        List<UserInfo> users = gson.fromJson(userJson, new TypeToken<List<UserInfo>>() {
        }.getType());
        return users;
    }


    private static String list2Json(List<UserInfo> users) {
        Gson gson = new Gson();
        return gson.toJson(users);
    }

    /**
     * Keeps only the entry whose id matches the current user. The file is read before
     * getCurrentUser runs, so any migration that getCurrentUser triggers happens after that read.
     * An empty file writes nothing.
     */
    public static void delOtherUsers() {
        String strUsers = FileUtil.readPersonalFile(FILE_NAME);
        if (strUsers.length() > 0) {
            List<UserInfo> beforeUsers = json2List(strUsers);
            List<UserInfo> saveUsers = new ArrayList<>();
           UserInfo currentUser= getCurrentUser();
            for (int i = 0; i < beforeUsers.size(); i++) {
                UserInfo user = beforeUsers.get(i);
                if (currentUser != null && user.getUserId().equals(currentUser.getUserId())) {
                    saveUsers.add(user);
                }
            }
            FileUtil.writePersonalFile(FILE_NAME, saveUsers.size() > 0 ? list2Json(saveUsers) : "");
        }
    }

}
