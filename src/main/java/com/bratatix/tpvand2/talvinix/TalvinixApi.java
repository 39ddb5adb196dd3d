/*
 * Retrofit interface with a single POST that uploads a sales body to integrations/sales/bratatix.
 * The caller supplies the full Authorization header value and receives the response as raw JSON.
 */
package com.bratatix.tpvand2.talvinix;

import okhttp3.RequestBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.google.gson.JsonElement;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public interface TalvinixApi {
    @POST("integrations/sales/bratatix")
    Call<JsonElement> loadSales(@Body RequestBody body, @Header("Authorization") String authorization);
}
