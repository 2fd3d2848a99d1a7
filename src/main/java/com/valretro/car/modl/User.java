package com.valretro.car.modl;

/**
 * The stored login user of the legacy code: the name (the phone number) and the last login time
 * in milliseconds, as text.
 */
public class User {

	private String name;

	private String lastlogintime;

	public User(String name, String lastlogintime) {
		this.name = name;
		this.lastlogintime = lastlogintime;
	}

	public String getName() {
		return name;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}
}
