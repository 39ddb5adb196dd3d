package app.cash;

/**
 * The cash control of the terminal (pendientes.cashControl): the initial change kept in the
 * drawer.
 */
public class CashControl {

    public final InitialCashStore initialCash = new InitialCashStore();
}
