package synora.dorrevex.backends.oblarix.agnostic.api;

import q3.c_2;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class PaymentResponse$AdditionalData {
    @c_2("transactionData") public PaymentResponse$AdditionalData$TransactionData transactionData;
}
