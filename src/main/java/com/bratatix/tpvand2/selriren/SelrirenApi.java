/*
 * Retrofit interface for the hotel PMS. Each method returns a Call that SelrirenClient executes.
 * Every path is relative to the client's base URL and is scoped by chain and property ids.
 */
package com.bratatix.tpvand2.selriren;

import com.bratatix.tpvand2.selriren.api.Folio;
import com.bratatix.tpvand2.selriren.api.GetFolioListPosResponse;
import com.bratatix.tpvand2.selriren.api.GetServiceListResponse;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The hotel PMS endpoints SelrirenClient uses: the services of a property, its folios and the
 * postings charged to a folio.
 */
public interface SelrirenApi {
    /**
     * The posting is sent as a raw RequestBody, and the reply is read as a generic JsonObject.
     */
    @POST("chains/{chainId}/properties/{propertyId}/folios/{folioId}/postings")
    Call<JsonObject> addPosting(@Path("chainId") String chainId, @Path("propertyId") String propertyId, @Path("folioId") String folioId, @Body RequestBody posting);

    /**
     * skip and take page the list: skip 0 with take 50 is the first page, skip 50 the second.
     * total gives the full count.
     */
    @GET("chains/{chainId}/properties/{propertyId}/services")
    Call<GetServiceListResponse> getServiceList(@Path("chainId") String chainId, @Path("propertyId") String propertyId, @Query("skip") int skip, @Query("take") int take);

    @GET("chains/{chainId}/properties/{propertyId}/folios/{folioId}")
    Call<Folio> getFolio(@Path("chainId") String chainId, @Path("propertyId") String propertyId, @Path("folioId") String folioId);

    /**
     * forPos is passed as a query flag; paging works as in getServiceList.
     */
    @GET("chains/{chainId}/properties/{propertyId}/folios")
    Call<GetFolioListPosResponse> getFolioListPos(@Path("chainId") String chainId, @Path("propertyId") String propertyId, @Query("forPos") boolean forPos, @Query("skip") int skip, @Query("take") int take);
}
