package app.pago;

/**
 * Parametro de aplicación, con los métodos que comparten las distintas tablas de parametros.
 */
public interface Parametro {

    String getValor();

    String getClave();

    boolean isOculto();

    boolean isActivo();

    String getObservaciones();

    String getWa();

    void setWa(String wa);

    /**
     * Parsed from getValor, falling back to getTextoMostrado and then to 0, through
     * ValorParametros.
     */
    int getValorEntero();

    String getTextoMostrado();

    void setObservaciones(String observaciones);

    void setOculto(boolean oculto);

    void setActivo(boolean activo);

    void setValor(String valor);

    double getValorDecimal();

    /**
     * The session's settings are read as on or off under this name as well as isActivo.
     */
    default boolean isEnabled() {
        return isActivo();
    }
}
