/*
 * Keeps every known user as one Gson JSON array under "users" in the "UserManagerPreferences"
 * share, with the chosen user's id under "selectedId". Each read parses the whole array through
 * getBeforeUsers. Each write re-serializes the edited list and commits it, storing an empty list
 * as the empty string. restoreUser both finds a user by id and records that id as selected, so
 * saveUser and getCurrentUser also move the selection.
 */
package com.jalmezo.service.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmezo.service.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用户管理类
 *
 */
public class UserManagerUtil {
	/**
	 * 保存用户
	 */
	public static void saveUser(UserInfo userInfo) {

		// groupId goes to the share returned by resetShare() with no name, ahead of the user list.
		ShareUtils.getInstance().resetShare().set("groupId",userInfo.getGroupId()).commit();

		List<UserInfo> users = getBeforeUsers();

		// The match relies on UserInfo.equals. On a match, the stored entry found by user id is
		// dropped and the new one appended, so an updated user moves to the end; restoreUser also
		// selects that id.
		if (users.contains(userInfo)) {

			UserInfo beforeUser = restoreUser(userInfo.getUserId());

			users.remove(beforeUser);
			users.add(userInfo);

		} else {
			users.add(userInfo);
		}

		Gson gson = new Gson();
		String newStrUsers = gson.toJson(users);

		ShareUtils.getInstance().resetShare("UserManagerPreferences").set("users", newStrUsers).commit();
	}
	/**
	 * Sets hasLogin to true on every stored user, then rewrites the whole list.
	 */
	public static void setAllLoginState() {
		List<UserInfo> users = getBeforeUsers();
		for (int i = 0; i < users.size(); i ++) {
			users.get(i).setHasLogin(true);
		}

		Gson gson = new Gson();
		String newStrUsers = gson.toJson(users);

		ShareUtils.getInstance().resetShare("UserManagerPreferences").set("users", newStrUsers).commit();
	}
	/**
	 * 获取所有用户
	 */
	public static List<UserInfo> getUsers() {
		return getBeforeUsers();
	}
	/**
	 * 获取与当前用户身份证相同的所有用户
	 */
	public static List<UserInfo> getSameIdentityUser() {
		List<UserInfo> beforeUsers = getBeforeUsers();
		List<UserInfo> users = new ArrayList<>();
		UserInfo nowUser = getCurrentUser();
		for(int i=0;i<beforeUsers.size();i++){
			UserInfo user = beforeUsers.get(i);
			String idcard = user.getIdCard();
			// A user matches if its id card equals the current user's. Without an id card, it
			// matches when its user name equals the current user's instead.
			if((idcard != null && idcard.equals(nowUser.getIdCard()))||(idcard == null && user.getUserName().equals(nowUser.getUserName()))){
				users.add(user);
			}
		}
		return users;
	}
	/**
	 * 从偏好设置中获取现有用户
	 *
	 * @return 用户列表
	 */
	private static List<UserInfo> getBeforeUsers() {
		String strUsers = ShareUtils.getInstance().resetShare("UserManagerPreferences").getString("users");
		List<UserInfo> users = new ArrayList<>();

		Gson gson = new Gson();
		// An empty string means no stored users, which is what the delete methods write when a
		// list becomes empty.
		if (strUsers.length() > 0) {
			List<UserInfo> beforeUsers = gson.fromJson(strUsers, new TypeToken<List<UserInfo>>() {
			}.getType());
			users.addAll(beforeUsers);
		}
		return users;
	}
	private static List<UserInfo> getBeforeUsersNotVanward() {
		String strUsers = ShareUtils.getInstance().resetShare("UserManagerPreferences").getString("users");
		List<UserInfo> users = new ArrayList<>();

		Gson gson = new Gson();
		if (strUsers.length() > 0) {
			List<UserInfo> beforeUsers = gson.fromJson(strUsers, new TypeToken<List<UserInfo>>() {
			}.getType());
			for(int i = 0 ; i< beforeUsers.size() ; i++){
				UserInfo user = beforeUsers.get(i);
				// Drops codes starting with "vw" in any case; for example, "VW01" is skipped and
				// "AB01" is kept.
				if(!user.getCode().toLowerCase().startsWith("vw")){
					users.add(user);
				}
			}
		}
		return users;
	}
	public static void delUser(String userId){
		List<UserInfo> users = getBeforeUsers();
		// Only the first entry with this id is removed, because of the break.
		for(int i = 0; i < users.size(); i++){
			UserInfo user = users.get(i);
			if(user.getUserId().equals(userId)){
				users.remove(i);
				break;
			}
		}
		// An empty list is written as "" rather than "[]", which matches the length check in
		// getBeforeUsers.
		if (users.size() > 0) {
			Gson gson = new Gson();
			String newStrUsers = gson.toJson(users);
			ShareUtils.getInstance().resetShare("UserManagerPreferences").set("users", newStrUsers).commit();
		} else {
			ShareUtils.getInstance().resetShare("UserManagerPreferences").set("users", "").commit();
		}
	}
	public static void delUsers(String userCode){
		List<UserInfo> users = getBeforeUsers();
		// Walks backwards so that removing index i leaves the indices still to visit unchanged.
		// The prefix test ignores case, so "ab" removes both "AB12" and "abc".
		for(int i = users.size()-1; i>=0; i--){
			UserInfo user = users.get(i);
			if (user.getUserCode().toLowerCase().startsWith(userCode.toLowerCase())){
				users.remove(i);
			}
		}
		if (users.size() > 0) {
			Gson gson = new Gson();
			String newStrUsers = gson.toJson(users);
			ShareUtils.getInstance().resetShare("UserManagerPreferences").set("users", newStrUsers).commit();
		} else {
			ShareUtils.getInstance().resetShare("UserManagerPreferences").set("users", "").commit();
		}
	}

	/**
	 * 清除无家可归用户,且没有companyId相同的用户
	 */
	public static void delUsersVanWard(){
		List<UserInfo> users = getBeforeUsers();
		for(int i = users.size()-1; i>=0; i--){

			UserInfo user = users.get(i);
			String itemUserCode = "";
			String itemCompanyId = "";
			if(user != null && user.getCode() != null)
				itemUserCode = user.getCode();
			if(user != null)
				itemCompanyId = user.getCompanyId();
			// A "vw" user is removed only when no non-"vw" user has the same companyId. For
			// example, a "vw" user in company "c1" stays if another user with code "AB01" also has
			// "c1".
			if (itemUserCode.toLowerCase().startsWith("vw")&&!hasCompanyId(itemCompanyId)){
				users.remove(i);
			}
		}
		if (users.size()> 0) {
			Gson gson = new Gson();
			String newStrUsers = gson.toJson(users);
			ShareUtils.getInstance().resetShare("UserManagerPreferences").set("users", newStrUsers).commit();
		} else {
			ShareUtils.getInstance().resetShare("UserManagerPreferences").set("users", "").commit();
		}
	}

	private static boolean hasCompanyId(String itemCompanyId) {
		boolean b = false;
		// Re-reads and re-parses the preferences each time it is called, which happens once per
		// "vw" user checked.
		List<UserInfo> novanUsers = getBeforeUsersNotVanward();
		if(novanUsers.size() == 0)
			return b;
		else{
			for(int i = 0;i<novanUsers.size();i++){
				UserInfo user = novanUsers.get(i);
				if (user.getCompanyId().equals(itemCompanyId)){
					b = true;
					return b;
				}
			}
		}
		return b;
	}

	/**
	 * 根据用户id来还原保存的用户信息
	 *
	 * @param userId
	 *            用户id
	 * @return 还原的用户信息
	 */

	public static UserInfo restoreUser(String userId) {
		List<UserInfo> users = getBeforeUsers();

		for (int i = 0; i < users.size(); i++) {
			UserInfo info = users.get(i);
			if (info.getUserId().equals(userId)) {
				// Finding a user also stores its id as selected.
				saveSelectedId(userId);
				return info;
			}
		}

		return null;
	}

	/**
	 * 清空偏好设置中的所有用户
	 */
	public static void clear() {
		ShareUtils.getInstance().resetShare("UserManagerPreferences").clear();
	}

	public static UserInfo getCurrentUser() {
		// Returns null when the selected id matches no stored user.
		return restoreUser(getSelectedId());
	}

	/**
	 * 获取用户id
	 */
	public static String getSelectedId() {
		return ShareUtils.getInstance().resetShare("UserManagerPreferences").getString("selectedId");
	}

	/**
	 * 保存用户id
	 */
	public static void saveSelectedId(String userId) {
		ShareUtils.getInstance().resetShare("UserManagerPreferences").set("selectedId", userId).commit();
	}
}
