package app.service;

import kd.g_2;

import md.o_2;

import p3.y_2;

public interface TimeService {

	/**
	 * Resolved against the base URL that ServerClock configures.
	 */
	@o_2("api/v1/now")
	g_2<y_2> getServerTime();
}
