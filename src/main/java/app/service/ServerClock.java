/*
 * Fetches the current time from a remote server over Retrofit and returns it as a Date.
 */
package app.service;

import app.net.HttpClient;

import okhttp3.OkHttpClient;

import java.util.Date;
import java.util.TimeZone;

import retrofit2.Response;
import retrofit2.Retrofit;

import org.apache.commons.lang3.time.FastDateFormat;

import com.google.gson.JsonObject;

import okhttp3.logging.HttpLoggingInterceptor;

public class ServerClock {

	public static String baseUrl = "https://activaciones.pos-vendor.example/";

	private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"));

	private TimeService api;

	/**
	 * baseUrl is read here, so changing it affects only instances built later; bodies are logged
	 * at BODY level, but log drops every line.
	 */
	public ServerClock() {
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor(ServerClock::log);
		logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

		OkHttpClient.Builder builder = HttpClient.builder();
		builder.addInterceptor(logging);

		api = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).client(builder.build()).build().create(TimeService.class);
	}

	/**
	 * Expects a JSON body with a datetime string in the UTC pattern; a failed status, a missing
	 * field or a parse error each surface as a RuntimeException.
	 */
	public Date getDate() {
		try {
			Response<JsonObject> response = api.getServerTime().execute();
			if (!response.isSuccessful()) {
				throw new RuntimeException("Response from server not successful");
			}

			String timeS = response.body().get("datetime").getAsString();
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
