/*
 * Stand-in for com.pax.dal.IDAL, the device access layer of PAX's NeptuneLite SDK. Only the
 * members the project calls.
 */
package com.pax.dal;

public interface IDAL {
	IPrinter getPrinter();
}
