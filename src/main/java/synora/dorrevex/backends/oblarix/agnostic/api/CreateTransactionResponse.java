package synora.dorrevex.backends.oblarix.agnostic.api;

import q3.c_2;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class CreateTransactionResponse {
    @c_2("transactionId") public String transactionId;
}
