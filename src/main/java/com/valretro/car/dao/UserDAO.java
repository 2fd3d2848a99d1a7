package com.valretro.car.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.valretro.car.modl.User;
import com.valretro.car.util.ConstantValue;

/**
 * Reads the login user from the "tableUser" preferences, where BusinessUtils.setShareUserId keeps
 * the phone number. The last login time is read from "keyLastLoginTime" and is "0" when not stored.
 */
public class UserDAO {

	private Context context;

	public UserDAO(Context context) {
		this.context = context;
	}

	/**
	 * Returns the stored user, or null when nobody is stored.
	 */
	public User getUniqUser() {
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SP_TABLE_USER, Context.MODE_PRIVATE);
		String name = sp.getString(ConstantValue.SP_KEY_USER_ID, null);
		if (name == null) {
			return null;
		}
		return new User(name, sp.getString("keyLastLoginTime", "0"));
	}
}
