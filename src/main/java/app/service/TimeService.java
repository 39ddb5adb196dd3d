/*
 * Retrofit contract: a POST to api/v1/now that returns a JSON object.
 */
package app.service;

import retrofit2.Call;

import retrofit2.http.POST;

import com.google.gson.JsonObject;

public interface TimeService {

	@POST("api/v1/now")
	Call<JsonObject> getServerTime();
}
