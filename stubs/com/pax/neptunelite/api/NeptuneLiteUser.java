/*
 * Stand-in for com.pax.neptunelite.api.NeptuneLiteUser, the entry point of PAX's NeptuneLite SDK
 * (the device layer of PAX terminals; vendor jar, not served by any registry). Only the members
 * the project calls. No PAX device service runs here, so getDal fails as it does on a device
 * without it.
 */
package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;

public class NeptuneLiteUser {
	private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();

	public static NeptuneLiteUser getInstance() {
		return INSTANCE;
	}

	public IDAL getDal(Context context) throws Exception {
		throw new Exception("NeptuneLite: no PAX device service on this machine");
	}
}
