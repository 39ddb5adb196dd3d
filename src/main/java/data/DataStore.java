package data;

import java.util.Map;

import app.pago.Parametro;
import app.pago.ParametroPuesto;
import app.pos.TerminalSession;

/**
 * The settings a terminal session reads, each under the key of its parametros/parametros2 row.
 * A key without a row gets an empty ParametroPuesto (id 0, inactive), with a default value where
 * the code needs one, so the setting reads as off.
 */
public class DataStore {

    final TerminalSession session;

    /** VERI*FACTU obligations on (ANTIFRAUDE_WELTETOR_ACTIVO). */
    public Parametro weltetorEnabled;
    /**
     * The anti-fraud region chosen (ANTIFRAUDE_REGION): the status, send and chain tasks run only
     * with it.
     */
    public Parametro aeatEnabled;
    /** Installation number's uuid; read from parametros, so always a ParametroPuesto. */
    public Parametro installationUuid;
    /** This machine is the main terminal that sends the records (per machine: parametros2). */
    public Parametro mainTpv;
    public Parametro testEnvironment;
    /** Shared WELTETOR licence of the main terminal. */
    public Parametro alertHelper;
    /** Shared DORREVEX (card terminal) licence. */
    public Parametro installationId;
    public Parametro purgeEnabled;
    /** The desk number whose template folder (plantillas/N) overrides the common one. */
    public Parametro templateSet;
    /** Discounts on the total with tax included (APDCTOT); off means amounts are adapted. */
    public Parametro settings;
    /**
     * The keys below appear nowhere else in the code; without a row they read as off (and the
     * simplified-invoice limit as the legal 3000).
     */
    public Parametro standalone;
    public Parametro torveVikSetting;
    public Parametro secondTorveVikSetting;
    public Parametro fiscalAddressRequired;
    public Parametro includeCancelled;
    public Parametro simplifiedInvoiceLimit;

    public DataStore(TerminalSession session, Map<String, Parametro> porClave) {
        this.session = session;
        assign(porClave);
    }

    /** Takes the settings loaded by DataLoader. */
    public void assign(Map<String, Parametro> porClave) {
        weltetorEnabled = get(porClave, "ANTIFRAUDE_WELTETOR_ACTIVO", "");
        aeatEnabled = get(porClave, "ANTIFRAUDE_REGION", "");
        installationUuid = get(porClave, "ANTIFRAUDE_WELTETOR_UUID_INSTALACION", "");
        mainTpv = get(porClave, "ANTIFRAUDE_WELTETOR_TPV_PRINCIPAL", "");
        testEnvironment = get(porClave, "ANTIFRAUDE_WELTETOR_ENTORNO_PRUEBAS", "");
        alertHelper = get(porClave, "ANTIFRAUDE_WELTETOR_LICENCIA_COMPARTIDA", "");
        installationId = get(porClave, "DORREVEX_LICENCIA_COMPARTIDA", "");
        purgeEnabled = get(porClave, "ANTIFRAUDE_WELTETOR_PURGAR_SUBIDOS_SIN_EXPORTAR", "");
        templateSet = get(porClave, "PUESTO", "");
        settings = get(porClave, "APDCTOT", "");
        standalone = get(porClave, "ANTIFRAUDE_WELTETOR_INDEPENDIENTE", "");
        torveVikSetting = get(porClave, "TORVEVIK_VALIDAR_NIF", "");
        secondTorveVikSetting = get(porClave, "TORVEVIK_VALIDAR_NIF_FACTURAS", "");
        fiscalAddressRequired = get(porClave, "FACTURA_EXIGIR_DOMICILIO_FISCAL", "");
        includeCancelled = get(porClave, "ANTIFRAUDE_WELTETOR_INCLUIR_ANULADAS", "");
        simplifiedInvoiceLimit = get(porClave, "LIMITE_FACTURA_SIMPLIFICADA", "3000");
    }

    private static Parametro get(Map<String, Parametro> porClave, String clave, String valorPorDefecto) {
        Parametro p = porClave.get(clave);
        if (p == null) {
            ParametroPuesto vacio = new ParametroPuesto();
            vacio.clave = clave;
            vacio.setWa("");
            vacio.setObservaciones("");
            vacio.setValor(valorPorDefecto);
            vacio.setActivo(false);
            vacio.modificado = false;
            p = vacio;
        }
        return p;
    }
}
