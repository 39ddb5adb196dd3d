/*
 * Retrofit declaration of a single POST endpoint that takes a Request body and a pre-shared key
 * header.
 */
package synora.dorrevex.backends.ecopaynet;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import synora.dorrevex.backends.ecopaynet.api.Request;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public interface EcopaynetWebApi {
    /**
     * Posts to the path "ecopayPOS", relative to the Retrofit base URL. The key goes in the
     * X-Auth-PSK header, and the reply stays a raw ResponseBody for the caller to decode.
     */
    @POST("ecopayPOS")
    Call<ResponseBody> request(@Header("X-Auth-PSK") String auth, @Body Request request);
}
