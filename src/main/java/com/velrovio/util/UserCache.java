/*
 * Persists the signed-in user's profile, session token and a few device and printing flags in a
 * private SharedPreferences file named "user_info", through one process-wide instance. Each setter
 * stages one key on a shared Editor and commits at once, while each getter reads straight from the
 * preferences with a fixed default: an empty string for text, true for water, false for bluetooth
 * and print. loginout removes the session, identity and print keys in one commit but keeps phone,
 * job name, water, bluetooth and device number.
 */
package com.velrovio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户存储缓存类
 *
 */
public class UserCache {

	/**
	 * Created lazily by getInstance and then kept, so the Context passed on the first call decides
	 * which preferences handle is held.
	 */
	private static UserCache userCache;

	private SharedPreferences _sp;
	/**
	 * One Editor is reused for every write, so a put staged by any method is written by the next
	 * commit from any method.
	 */
	private SharedPreferences.Editor _editor;

	/**
	 * These strings are the stored entry names in "user_info"; renaming one leaves values saved
	 * under the old name unreadable.
	 */
	private final String KEY_USERID = "userId";
	private final String KEY_AVATAR = "pic";
	private final String KEY_COMPANYID = "company_id";
	private final String KEY_COMPANYNAME = "company_name";
	private final String KEY_NICKNAME = "nick_name";
	private final String KEY_ROLE = "role";
	private final String KEY_PHONE = "phone";
	private final String KEY_TOKEN = "token";
	private final String KEY_PRINT = "print";
	private final String KEY_BLUETOOTH = "bluetooth";
	private final String KEY_ROLE_ID = "role_id";
	private final String KEY_JOB_NAME = "job_name";
	private final String KEY_BAIDU_USERID = "baidu_user_id";
	private final String KEY_BAIDU_CHANNEL = "baidu_channel";
	private final String KEY_WATER = "water";
	private final String KEY_DEVICE_NUMBER = "device_number";

	private UserCache(Context ctx) {
		_sp = ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		_editor = _sp.edit();
	}

	/**
	 * Returns the same object after the first call; the ctx of later calls is ignored.
	 */
	public static UserCache getInstance(Context ctx) {
		if (userCache == null) {
			userCache = new UserCache(ctx);
		}
		return userCache;
	}

	public void setUserId(String id) {
		_editor.putString(KEY_USERID, id);
		commit();
	}

	public String getUserId() {
		return _sp.getString(KEY_USERID, "");
	}

	public void setDeviceNumber(String num) {
		_editor.putString(KEY_DEVICE_NUMBER, num);
		commit();
	}

	public String getDeviceNumber() {
		return _sp.getString(KEY_DEVICE_NUMBER, "");
	}

	public void setWater(boolean b) {
		_editor.putBoolean(KEY_WATER, b);
		commit();
	}

	/**
	 * Defaults to true when never set, unlike getBluetooth and getPrint, which default to false.
	 */
	public boolean getWater() {
		return _sp.getBoolean(KEY_WATER, true);
	}

	public void setBaiDuUserId(String butler) {
		_editor.putString(KEY_BAIDU_USERID, butler);
		commit();
	}

	public String getBaiDuUserId() {
		return _sp.getString(KEY_BAIDU_USERID, "");
	}

	public void setBaiDuChannel(String channel) {
		_editor.putString(KEY_BAIDU_CHANNEL, channel);
		commit();
	}

	public String getBaiDuChannel() {
		return _sp.getString(KEY_BAIDU_CHANNEL, "");
	}

	public void setPhone(String userName) {
		_editor.putString(KEY_PHONE, userName);
		commit();
	}

	public String getJobName() {
		return _sp.getString(KEY_JOB_NAME, "");
	}

	public void setJobName(String job) {
		_editor.putString(KEY_JOB_NAME, job);
		commit();
	}

	public String getPhone() {
		return _sp.getString(KEY_PHONE, "");
	}

	public void setAvatar(String avatar) {
		_editor.putString(KEY_AVATAR, avatar);
		commit();
	}

	public String getAvatar() {
		return _sp.getString(KEY_AVATAR, "");
	}

	public void setToken(String token) {
		_editor.putString(KEY_TOKEN, token);
		commit();
	}

	public String getToken() {
		return _sp.getString(KEY_TOKEN, "");
	}

	public void setBluetooth(boolean blueTooth) {
		_editor.putBoolean(KEY_BLUETOOTH, blueTooth);
		commit();
	}

	public boolean getBluetooth() {
		return _sp.getBoolean(KEY_BLUETOOTH, false);
	}

	public void setPrint(boolean print) {
		_editor.putBoolean(KEY_PRINT, print);
		commit();
	}

	public boolean getPrint() {
		return _sp.getBoolean(KEY_PRINT, false);
	}

	public void setNickName(String nickName) {
		_editor.putString(KEY_NICKNAME, nickName);
		commit();
	}

	public String getNickName() {
		return _sp.getString(KEY_NICKNAME, "");
	}

	public void setRole(String role) {
		_editor.putString(KEY_ROLE, role);
		commit();
	}

	public String getRole() {
		return _sp.getString(KEY_ROLE, "");
	}

	public void setRoleId(String role) {
		_editor.putString(KEY_ROLE_ID, role);
		commit();
	}

	public String getRoleId() {
		return _sp.getString(KEY_ROLE_ID, "");
	}

	public void setCompanyId(String company_id) {
		_editor.putString(KEY_COMPANYID, company_id);
		commit();
	}

	public String getCompanyId() {
		return _sp.getString(KEY_COMPANYID, "");
	}

	public void setCompanyName(String company_name) {
		_editor.putString(KEY_COMPANYNAME, company_name);
		commit();
	}

	public String getCompanyName() {
		return _sp.getString(KEY_COMPANYNAME, "");
	}

	/**
	 * Editor.commit writes synchronously on the calling thread before returning; its success flag
	 * is not passed back to callers.
	 */
	public void commit() {
		_editor.commit();
	}

	/**
	 * Staging all removals on the shared editor and committing once means a single write. Because
	 * phone, job name, water, bluetooth and device number are kept, a later getter on those still
	 * returns the previous user's values.
	 */
	public void loginout() {
		_editor.remove(KEY_AVATAR);
		_editor.remove(KEY_NICKNAME);
		_editor.remove(KEY_TOKEN);
		_editor.remove(KEY_USERID);
		_editor.remove(KEY_COMPANYID);
		_editor.remove(KEY_COMPANYNAME);
		_editor.remove(KEY_ROLE);
		_editor.remove(KEY_ROLE_ID);
		_editor.remove(KEY_PRINT);
		_editor.remove(KEY_BAIDU_CHANNEL);
		_editor.remove(KEY_BAIDU_USERID);
		commit();
	}
}
