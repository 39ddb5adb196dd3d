/*
 * Turns a parameter's text into a number for any Parametro: valor is parsed first, the displayed
 * text second, and 0 is returned when neither gives a value, so an unparseable parameter reads as
 * zero.
 */
package app.pago;

import util.IntParser;

public final class ValorParametros {

    public static double getValorDecimal(Parametro parametro) {
        Double x = IntParser.parseDoubleOrNull(parametro.getValor());
        if (x == null) {
            x  = IntParser.parseDoubleOrNull(parametro.getTextoMostrado());
        }
        return (x == null) ? 0 : x;
    }

    public static int getValorEntero(Parametro parametro) {
        Integer valor = IntParser.parseIntegerOrNull(parametro.getValor());
        if (valor == null) {
            valor = IntParser.parseIntegerOrNull(parametro.getTextoMostrado());
        }
        return valor == null ? 0 : valor;
    }
}
