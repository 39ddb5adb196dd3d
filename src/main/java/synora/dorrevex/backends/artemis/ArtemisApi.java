package synora.dorrevex.backends.artemis;

import ec.h1_2;

import kd.g_2;

import md.a_2;
import md.o_2;

import synora.dorrevex.backends.artemis.api.TransactionQueryRequest;
import synora.dorrevex.backends.artemis.api.TransactionRefundRequest;
import synora.dorrevex.backends.artemis.api.TransactionSaleRequest;

import fenmerex.common.annotations.NoProguard;

/**
 * Endpoints of the Artemis backend. Revert and confirmation send no request object, so nothing in
 * them names a specific transaction.
 */
@NoProguard
public interface ArtemisApi {
    @o_2("tx_sale")
    g_2<h1_2> transactionSale(@a_2 TransactionSaleRequest config);

    @o_2("tx_revert")
    g_2<h1_2> transactionRevert();

    @o_2("tx_confirmation")
    g_2<h1_2> transactionConfirmation();

    @o_2("tx_refund")
    g_2<h1_2> transactionRefund(@a_2 TransactionRefundRequest config);

    @o_2("tx_query")
    g_2<h1_2> transactionQuery(@a_2 TransactionQueryRequest config);
}
