package synora.dorrevex.backends.ecopaynet;

import ec.ResponseBody;

import kd.Call;

import md.Body;
import md.Header;
import md.POST;

import synora.dorrevex.backends.ecopaynet.api.Request;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public interface EcopaynetWebApi {
    @POST("ecopayPOS")
    Call<ResponseBody> request(@Header("X-Auth-PSK") String auth, @Body Request request);
}
