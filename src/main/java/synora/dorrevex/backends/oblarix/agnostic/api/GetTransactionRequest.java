package synora.dorrevex.backends.oblarix.agnostic.api;

import q3.c_2;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class GetTransactionRequest {
    @c_2("transactionId") public String transactionId;
    @c_2("deviceId") public String deviceId;
}
