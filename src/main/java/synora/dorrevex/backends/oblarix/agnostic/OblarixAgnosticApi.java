package synora.dorrevex.backends.oblarix.agnostic;

import ec.h1_2;

import kd.g_2;

import md.a_2;
import md.f_2;
import md.o_2;

import synora.dorrevex.backends.oblarix.agnostic.api.CancelTransactionRequest;
import synora.dorrevex.backends.oblarix.agnostic.api.GetTransactionRequest;
import synora.dorrevex.backends.oblarix.agnostic.api.PaymentRequest;
import synora.dorrevex.backends.oblarix.agnostic.api.RefundRequest;

import fenmerex.common.annotations.NoProguard;

/**
 * Endpoints of the Oblarix agnostic backend. createTransaction alone takes no argument.
 * CreateTransactionResponse holds a transactionId, the field that payment, refund and
 * getTransaction send.
 */
@NoProguard
public interface OblarixAgnosticApi {
    @f_2("v1/createTransaction")
    g_2<h1_2> createTransaction();

    @o_2("v1/payment")
    g_2<h1_2> payment(@a_2 PaymentRequest config);

    @o_2("v1/refund")
    g_2<h1_2> refund(@a_2 RefundRequest config);

    @o_2("v1/getTransaction")
    g_2<h1_2> getTransaction(@a_2 GetTransactionRequest config);

    @o_2("v1/cancelTransaction")
    g_2<h1_2> cancelTransaction(@a_2 CancelTransactionRequest config);
}
