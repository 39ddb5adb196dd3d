/*
 * Books a cash movement against a payment method's account. createDebitEntry records an outgoing
 * movement and createCreditEntry an incoming one, and each saves one AccountEntry for the third
 * party with workstation and sale point taken from pendientes. When createLedgerEntry is true, a
 * LedgerEntry in EUR at rate 1.0 is also saved, and it is linked through the entry id that
 * getEntryId returns after the save.
 */
package app.migration;

import app.model.AccountEntry;
import app.model.LedgerEntry;
import app.model.PaymentMethod;

import com.bratatix.tpvand2.pendientes;

import java.sql.SQLException;

public class AccountingEntries {

    // Crea un gasto
    public static AccountEntry createDebitEntry(int cid, String text, PaymentMethod payment, double importe, double entrega, boolean createLedgerEntry) throws SQLException {

        // Only the part not covered by entrega is booked. For example, importe 50 with entrega 20
        // gives 30, while setNumber keeps the full 50.
        double value = importe-entrega;

        AccountEntry objeto = new AccountEntry();

        objeto.setPlace("D");
        objeto.setKey("TC");
        objeto.setAccount(payment.getAccount());
        objeto.setState("0");
        objeto.setThirdParty(cid);
        objeto.setWorkstationId(pendientes.getWorkstationId());
        objeto.setConcept(text);
        objeto.setAmount(value);
        objeto.setAmount2(value);
        objeto.setNumber(importe);
        objeto.setSalePointId(pendientes.getPuntoVenta());
        objeto.setCashCollectionId(payment.getId());
        objeto.save();

        // The ledger row takes the opposite sign of the debit. For value 30 it stores -30 under
        // header CT.
        if (createLedgerEntry) {
            LedgerEntry ledgerEntry = new LedgerEntry();
            ledgerEntry.setId(0);
            ledgerEntry.setStationId(pendientes.getWorkstationId());
            ledgerEntry.setCurrency("EUR");
            ledgerEntry.setExchangeRate(1.0);
            ledgerEntry.setClient(cid);
            ledgerEntry.setAmount(-value);
            ledgerEntry.setHeaderId("CT");
            ledgerEntry.setObservation(text);
            ledgerEntry.setEntryId(objeto.getEntryId());
            ledgerEntry.setStatus("X");
            ledgerEntry.save();
        }

        return objeto;
    }


    // Crea un cobro
    public static AccountEntry createCreditEntry(int clientId, String description, PaymentMethod payment, double amount, double fullPayment, boolean createLedgerEntry) throws SQLException {

        // The split works as in the debit: amount 50 with fullPayment 20 gives amountDue 30.
        double amountDue = amount - fullPayment;

        AccountEntry entry = new AccountEntry();
        entry.setPlace("H");
        entry.setKey("TP");
        entry.setAccount(payment.getAccount());
        entry.setState("0");
        entry.setThirdParty(clientId);
        entry.setWorkstationId(pendientes.getWorkstationId());
        entry.setConcept(description);
        entry.setAmount(amountDue);
        // The debit stores value in both amounts. The credit stores amountDue in amount and its
        // negation in amount2, so 30 becomes -30 here, and its ledger row keeps +30 under header
        // PT.
        entry.setAmount2(-amountDue);
        entry.setNumber(amount);
        entry.setSalePointId(pendientes.getPuntoVenta());
        entry.setCashCollectionId(payment.getId());
        entry.save();

        if (createLedgerEntry) {
            LedgerEntry ledgerEntry = new LedgerEntry();
            ledgerEntry.setId(0);
            ledgerEntry.setStationId(pendientes.getWorkstationId());
            ledgerEntry.setCurrency("EUR");
            ledgerEntry.setExchangeRate(1.0);
            ledgerEntry.setClient(clientId);
            ledgerEntry.setAmount(amountDue);
            ledgerEntry.setHeaderId("PT");
            ledgerEntry.setObservation(description);
            ledgerEntry.setEntryId(entry.getEntryId());
            ledgerEntry.setStatus("X");
            ledgerEntry.save();
        }
        return entry;
    }

}
