/*
 * Retrofit service for the Gstock API with two POST calls, both returning raw Gson JsonObject
 * bodies. One is a form-encoded auth with client id and secret, the other a multipart sales upload
 * that takes the token as its Authorization header.
 */
package com.bratatix.tpvand2.gstock;

import okhttp3.MultipartBody;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.google.gson.JsonObject;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public interface GstockApi {
    @FormUrlEncoded
    @POST("api/auth")
    Call<JsonObject> auth(@Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    @Multipart
    @POST("external/api/v1/pos/loader/sales/json")
    Call<JsonObject> loadSales(@Part MultipartBody.Part salesPayload, @Header("Authorization") String token);
}
