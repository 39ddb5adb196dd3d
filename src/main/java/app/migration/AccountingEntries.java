package app.migration;

import app.model.AccountEntry;
import app.model.LedgerEntry;
import app.model.PaymentMethod;

import com.bratatix.tpvand2.pendientes;

import java.sql.SQLException;

public class AccountingEntries {

    // Crea un gasto
    public static AccountEntry createDebitEntry(int cid, String text, PaymentMethod payment, double importe, double entrega, boolean tozudo) throws SQLException {

        // The entry holds the part not yet delivered. Example: importe 50.0 and entrega 20.0 give
        // 30.0, while importe itself is kept as the number.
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
        // Saved first, so getEntryId below returns the id to link.
        objeto.save();

        // Optional ledger mirror: a debit goes in with the amount negated, e.g. -30.0, under
        // header "CT".
        if (tozudo) {
            LedgerEntry obj2 = new LedgerEntry();
            obj2.setId(0);
            obj2.setStationId(pendientes.getWorkstationId());
            obj2.setCurrency("EUR");
            obj2.setExchangeRate(1.0);
            obj2.setClient(cid);
            obj2.setAmount(-value);
            obj2.setHeaderId("CT");
            obj2.setObservation(text);
            obj2.setEntryId(objeto.getEntryId());
            obj2.setStatus("X");
            obj2.save();
        }

        return objeto;
    }


    // Crea un cobro
    public static AccountEntry createCreditEntry(int clientId, String description, PaymentMethod payment, double amount, double fullPayment, boolean createLedgerEntry) throws SQLException {

        // Example: amount 50.0 and fullPayment 20.0 give 30.0. amount2 stores -30.0 while amount
        // keeps +30.0.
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
        entry.setAmount2(-amountDue);
        entry.setNumber(amount);
        entry.setSalePointId(pendientes.getPuntoVenta());
        entry.setCashCollectionId(payment.getId());
        entry.save();

        // The ledger mirror of a credit keeps the amount due positive, under header "PT", unlike
        // the negated debit.
        if (createLedgerEntry) {
            LedgerEntry obj2 = new LedgerEntry();
            obj2.setId(0);
            obj2.setStationId(pendientes.getWorkstationId());
            obj2.setCurrency("EUR");
            obj2.setExchangeRate(1.0);
            obj2.setClient(clientId);
            obj2.setAmount(amountDue);
            obj2.setHeaderId("PT");
            obj2.setObservation(description);
            obj2.setEntryId(entry.getEntryId());
            obj2.setStatus("X");
            obj2.save();
        }
        return entry;
    }

}
