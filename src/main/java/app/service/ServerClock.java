package app.service;

import app.util.HttpClient;

import ec.r0_2;

import java.util.Date;
import java.util.TimeZone;

import kd.v0_2;
import kd.x0_2;

import org.apache.commons.lang3.time.FastDateFormat;

import p3.y_2;

import pc.c_2;

public class ServerClock {

	/**
	 * Public and mutable, but read only in the constructor, so a change affects later instances
	 * only.
	 */
	public static String baseUrl = "https://activaciones.pos-vendor.example/";

	/**
	 * The zone is pinned to UTC because the Z suffix is a quoted literal, not parsed as an offset.
	 */
	private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"));

	private TimeService api;

	public ServerClock() {
		// Bodies are logged at BODY level through log, which discards them.
		c_2 logging = new c_2(ServerClock::log);
		logging.d(pc.a_2.BODY);

		r0_2 builder = HttpClient.builder();
		builder.a(logging);

		api = new x0_2().c(baseUrl).a(ld.a_2.d()).f(builder.c()).d().d(TimeService.class);
	}

	public Date getDate() {
		try {
			v0_2<y_2> response = api.getServerTime().execute();
			if (!response.e()) {
				throw new RuntimeException("Response from server not successful");
			}

			String timeS = response.a().p("datetime").g();
			return dateFormat.parse(timeS);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void log(String note) {
		// HTTP log output is discarded
	}

}
