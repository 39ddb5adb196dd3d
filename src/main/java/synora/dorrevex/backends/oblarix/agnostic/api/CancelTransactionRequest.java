package synora.dorrevex.backends.oblarix.agnostic.api;

import q3.c_2;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class CancelTransactionRequest {
    @c_2("paymentApp") public String paymentApp;
}
