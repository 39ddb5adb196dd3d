/*
 * Turns one sale row (table p1) or one grouped invoice row (table v1) into a VERI*FACTU
 * registration or cancellation record, chains it to the last record of the same point of sale,
 * installation, closing key and environment, and inserts its XML into aeat_registros_facturacion
 * with state SIN_SUBIR. createRecord and cancelRecord each hold the MySQL named lock 'aeat' while
 * they read the chain and insert. When the caller's connection is in auto-commit, each also runs
 * in a transaction of its own, and each ticks queueLock after success. Around that, the class
 * checks the six print templates for the QR, checks the module licence or the main terminal's
 * shared status, and builds the send, chain, batch, retry and status tasks. init must run before
 * startTasks and before any record is built, because it creates the tasks and fills the
 * installation UUID that every record stores.
 */
package aeat.submission;

import eu.europa.esig.dss.DSSDocument;
import eu.europa.esig.dss.DigestAlgorithm;
import eu.europa.esig.dss.InMemoryDocument;
import eu.europa.esig.dss.Policy;
import eu.europa.esig.dss.SignatureLevel;
import eu.europa.esig.dss.SignaturePackaging;
import eu.europa.esig.dss.SignatureValue;
import eu.europa.esig.dss.ToBeSigned;
import eu.europa.esig.dss.token.PatchedKeyStoreSignatureToken;
import eu.europa.esig.dss.validation.CommonCertificateVerifier;
import eu.europa.esig.dss.x509.CertificateToken;
import eu.europa.esig.dss.xades.XAdESSignatureParameters;
import eu.europa.esig.dss.xades.signature.XAdESService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.apache.commons.lang3.time.FastDateFormat;
import org.bouncycastle.util.encoders.Hex;
import org.x3y.ainformes.template.Template;

import app.core.AppInfo;
import app.core.UpdateTicker;
import app.invoice.BackupResult;
import app.invoice.BackupStore;
import dbsync.SyncConfig;
import app.invoice.ClientValidator;
import app.model.Company;
import app.pago.Invoice;
import app.pago.InvoiceType;
import app.pago.LineaVenta;
import app.pago.ParametroPuesto;
import app.pago.RecordType;
import app.pago.InvoiceSeries;
import app.pago.RegistroEstadoSubida;
import com.bratatix.tpvand2.AppFlags;
import app.pos.TerminalSession;
import app.bd.ResultSetUtils;
import app.bd.SqlUtil;
import app.service.PrintTemplates;
import app.service.SharedLicense;
import com.bratatix.tpvand2.Tpvand2Application;
import licensing.LicenseAddon;
import profiles.WeltetorProfile;
import app.service.TaskRunner;

import taxlines.InvoiceLine;
import app.ui2.Logger2;
import util.DateUtil;
import util.StringUtils3;
import templates.TemplateValidator;
import tasks.BatchTask;
import tasks.ChainTask;
import tasks.RetryTask;
import tasks.SendTask;
import tasks.StatusTask;
import torvevik.NifValidator;

import synora.taxreporting.aeat.AeatEntorno;
import synora.taxreporting.aeat.AeatModalidad;
import synora.taxreporting.aeat.xmlschema.RechazoPrevioType;
import synora.taxreporting.aeat.xmlschema.TipoFacturaType;
import synora.taxreporting.aeat.xmlschema.TipoHuellaType;
import synora.taxreporting.aeat.xmlschema.TipoRectificativaType;

import weltetor.CancellationRecord;
import weltetor.CancelledInvoiceId;
import weltetor.Chaining;
import weltetor.Counterparty;
import weltetor.ExemptionType;
import weltetor.ForeignIdentifier;
import weltetor.IdentificationType;
import weltetor.InvoiceRegistration;
import weltetor.IsoDateTime;
import weltetor.OperationRegime;
import weltetor.PaginationKey;
import weltetor.PreviousRecord;
import weltetor.RectifiedAmounts;
import weltetor.SoftwareSystem;
import weltetor.SubmissionStatus;
import weltetor.TaxBreakdownDetail;
import weltetor.TaxType;

// Genera los registros de alta y anulación VERI*FACTU en aeat_registros_facturacion
// y arranca las tareas asociadas.
public class WeltetorService {
    /**
     * Static, so shared by every instance; createRecord and cancelRecord tick it only after their
     * row is committed (when they own the transaction) and the 'aeat' lock is released.
     */
    public static final UpdateTicker queueLock = new UpdateTicker();
    public static final UpdateTicker cancelLock = new UpdateTicker();

    /**
     * FastDateFormat is thread-safe, so these static formatters can be shared by concurrent
     * callers of buildXmlFile and buildFileName; built from a pattern only, they use the default
     * time zone, so folder and file names follow local time.
     */
    private static final FastDateFormat YEAR_FORMAT = FastDateFormat.getInstance("yyyy");
    private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd");
    private static final FastDateFormat HOUR_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd_HH");
    private static final FastDateFormat TIMESTAMP_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd_HH-mm-ss");

    /**
     * Key store, alias, certificate and chain handed to signXml; init loads it and leaves it null
     * when loading fails or when sync is active on a terminal that is not standalone.
     */
    public BackupResult signingKey;
    /**
     * When false, startTasks never starts batchTask or retryTask, and isSending falls back to the
     * main-terminal check.
     */
    public boolean aeatActive = false;
    /**
     * When false and messages are requested, checkTemplates fails at once with a message naming
     * templateName, without reloading any template.
     */
    public boolean templatesValid = true;
    public String templateName = "";
    private static final String SOFTWARE_PROVIDER_NAME = "ACME SOFTWARE";
    // A placeholder provider (as the name); its NIF must pass the check digit that every record checks.
    private static final String SOFTWARE_PROVIDER_NIF = "B01234566";

    /**
     * Status entries of the main terminal, filled through SharedLicense.isSharedLicenseValid;
     * checkPrintTemplates reads its "imp" entry while synchronized on the map itself.
     */
    public final Map<String, String> mainTpvStatus = new HashMap<>();

    TerminalSession context;
    SendTask sendTask;
    ChainTask chainTask;
    public RetryTask retryTask;
    BatchTask batchTask;
    StatusTask statusTask;

    public WeltetorService(TerminalSession context) {
        this.context = context;
    }

    /**
     * Loads one print template from the active template set and checks it with TemplateValidator,
     * passing true as the second argument when the resource name contains "solotexto". A template
     * that loads as null counts as VALIDA. Any exception leaves ok false and, with showExceptions,
     * is appended to the user message. A failing template is handed to Weltetor.addQrToTemplate;
     * if that returns true the result is ACTUALIZADA with no error message, otherwise NO_VALIDA.
     */
    private ValidationState validateTemplate(String resourceName, boolean showExceptions) {
        String exceptionDetail = "";
        boolean ok = false;
        try {
            byte[] template = PrintTemplates.loadTemplate(context, resourceName + ".xml", context.store.templateSet.getValorEntero());
            if (template == null) {
                return ValidationState.VALIDA;
            }

            ok = TemplateValidator.validate(
                Template.fromXmlContents(StringUtils3.decodeUtf8(template)),
                resourceName.contains("solotexto")
            );

        } catch (Exception e) {
            Logger2.error("Error validando plantilla para VERI*FACTU", e);
            if (showExceptions) {
                exceptionDetail = "\nError validando plantilla " +
                    "para VERI*FACTU: " + resourceName + "\n\n" + e.toString();
            }
        }
        // Returned before the error message, so a template that addQrToTemplate reports as updated
        // is not also reported as invalid.
        if(!ok && Weltetor.addQrToTemplate(resourceName)) {
            return ValidationState.ACTUALIZADA;
        }
        if (!ok && showExceptions) {
            TaskRunner.showMessage("La plantilla " + resourceName + " no es valida, no contiene el QR VERI*FACTU o los datos de impresion del QR han sido manipulados. Restaure la plantilla de impresión por defecto. No se pueden emitir facturas hasta que no se resuelva el problema." + exceptionDetail);
        }
        return ok ? ValidationState.VALIDA : ValidationState.NO_VALIDA;
    }

    /**
     * Describes this software for every record: fixed provider name and NIF, a system name from
     * the brand and device flags plus platform, a two-letter id, the app version and an
     * installation number.
     */
    private SoftwareSystem buildSoftwareInfo() {
        SoftwareSystem sistemaInformatico = new SoftwareSystem();
        sistemaInformatico.name = SOFTWARE_PROVIDER_NAME;
        sistemaInformatico.nif = SOFTWARE_PROVIDER_NIF;
        sistemaInformatico.otherId = null;
        // The brand checks run in sequence and a later match overwrites an earlier one, so with
        // winex and sicax both set and tpv on, the name ends as SICAX-TPV; with tpv and pda both
        // on, the PDA variant of the last matching brand wins.
        if (AppFlags.winex && AppFlags.tpv) {
            sistemaInformatico.systemName = "WINEX-TPV";
        }
        if (AppFlags.winex && AppFlags.pda) {
            sistemaInformatico.systemName = "WINEX-PDA";
        }
        if (AppFlags.sicax && AppFlags.tpv) {
            sistemaInformatico.systemName = "SICAX-TPV";
        }
        if (AppFlags.sicax && AppFlags.pda) {
            sistemaInformatico.systemName = "SICAX-PDA";
        }
        if (AppFlags.sytahc && AppFlags.tpv) {
            sistemaInformatico.systemName = "SYTAHC-TPV";
        }
        if (AppFlags.sytahc && AppFlags.pda) {
            sistemaInformatico.systemName = "SYTAHC-PDA";
        }
        if (AppFlags.easypos && AppFlags.tpv) {
            sistemaInformatico.systemName = "EASYPOS-TPV";
        }
        if (AppFlags.easypos && AppFlags.pda) {
            sistemaInformatico.systemName = "EASYPOS-PDA";
        }
        if (AppFlags.oemBrand && AppFlags.tpv) {
            sistemaInformatico.systemName = "OEMPOS-TPV";
        }
        if (AppFlags.oemBrand && AppFlags.pda) {
            sistemaInformatico.systemName = "OEMPOS-PDA";
        }
        // The platform is appended to the brand name, e.g. EASYPOS-TPV on windows becomes
        // "EASYPOS-TPV WINDOWS"; windows is tested first, so it wins when both platform flags are
        // set.
        if (AppFlags.windows) {
            sistemaInformatico.systemName += " WINDOWS";
        } else if (AppFlags.android) {
            sistemaInformatico.systemName += " ANDROID";
        }

        // The first matching condition wins: kw beats every brand, and the brand-platform pairs
        // are tested before the brand-pda pairs, so a winex build with windows and pda set gets
        // WW, not WP.
        String idSistemaInformatico =
            AppFlags.kw ? "KW" :
                AppFlags.winex && AppFlags.windows ? "WW" :
                AppFlags.winex && AppFlags.android ? "WA" :
                AppFlags.sicax && AppFlags.windows ? "SW" :
                AppFlags.sicax && AppFlags.android ? "SA" :
                AppFlags.easypos && AppFlags.windows ? "EW" :
                AppFlags.easypos && AppFlags.android ? "EA" :
                AppFlags.sytahc && AppFlags.windows ? "YW" :
                AppFlags.sytahc && AppFlags.android ? "YA" :
                AppFlags.oemBrand && AppFlags.windows ? "LW" :
                AppFlags.oemBrand && AppFlags.android ? "LA" :
                AppFlags.winex && AppFlags.pda ? "WP" :
                AppFlags.sicax && AppFlags.pda ? "SP" :
                AppFlags.sytahc && AppFlags.pda ? "YP" :
                AppFlags.easypos && AppFlags.pda ? "EP" :
                AppFlags.oemBrand && AppFlags.pda ? "LP" :
                "";

        // A flag combination that matches none of the branches leaves the id empty, and the record
        // is refused here instead of being built without it.
        if (idSistemaInformatico.equals(""))
            throw new RuntimeException("Error IdSistemaInformatico vacío");
        sistemaInformatico.systemId = idSistemaInformatico;
        sistemaInformatico.version = AppInfo.appVersion;
        // Joins closing key, database name and installation UUID with underscores, e.g. closing
        // key K and database db give "K_db_" followed by the 8 hex digits set by
        // ensureInstallationUuid.
        sistemaInformatico.installationNumber = context.config.closingKey + "_" + context.config.database + "_" + context.store.installationUuid.getValor();
        sistemaInformatico.onlyWeltetorUse = true;
        sistemaInformatico.multiOtUse = false;
        sistemaInformatico.multiOtIndicator = false;
        return sistemaInformatico;
    }

    /**
     * Finds the link to the previous record: the row with the highest orden_encadenamiento sharing
     * point of sale, installation UUID, closing key and environment, whether alta or anulación.
     * The caller stores index + 1, so a chain whose last row has 41 gets 42, and an empty chain
     * starts at 1 with firstRecord set.
     */
    private RegistroIndexPair loadChainInfo(Connection connection, int puntoVenta, String claveSistemaFacturacion, AeatEntorno entorno, Company company) throws SQLException {
        RegistroIndexPair result = new RegistroIndexPair();
        result.chaining = new Chaining();
        //Datos de encadenamiento: último registro de este punto de venta, instalación, clave y entorno.
        //Si no existe, este es el primer registro.
        ResultSet rsEncadenamiento = connection.createStatement().executeQuery("" +
            "SELECT n_parte, id_factura, fecha_expedicion, numero, serie, huella, orden_encadenamiento " +
            "FROM aeat_registros_facturacion " +
            "WHERE puntoventa = " + puntoVenta + " " +
            "AND uuid_instalacion = " + SqlUtil.quoteString(context.store.installationUuid.getValor()) + " " +
            "AND clave_paso = " + SqlUtil.quoteString(claveSistemaFacturacion) + " " +
            "AND entorno = " + SqlUtil.quoteString(entorno.id) + "ORDER BY orden_encadenamiento DESC LIMIT 1 " +
            "");
        // first() on an empty result means no earlier record, so firstRecord is true, index is 0
        // and previousRecord stays unset.
        if (rsEncadenamiento.first()) {
            String nifEmpresa = "";
            // The previous issuer comes from the sale or invoice that row points to; if both
            // n_parte and id_factura are set, the v1 lookup runs second and its NIF wins. A
            // referenced row that no longer exists throws instead of chaining to an unknown
            // issuer.
            if (rsEncadenamiento.getString("n_parte") != null) {
                ResultSet rsEmpresaNif = connection.createStatement().executeQuery("SELECT empresa_nif FROM p1011997 WHERE n_parte = " + rsEncadenamiento.getInt("n_parte"));
                if(rsEmpresaNif.first()) {
                    nifEmpresa = rsEmpresaNif.getString("empresa_nif");
                } else {
                    throw new IllegalStateException("Registro anterior para encadenar no encontrado en p1011997");
                }
            }
            if (rsEncadenamiento.getString("id_factura") != null) {
                ResultSet rsEmpresaNif = connection.createStatement().executeQuery("SELECT empresa_nif FROM v1011997 WHERE id = " + rsEncadenamiento.getInt("id_factura"));
                if(rsEmpresaNif.first()) {
                    nifEmpresa = rsEmpresaNif.getString("empresa_nif");
                } else {
                    throw new IllegalStateException("Registro anterior para encadenar no encontrado en v1011997");
                }
            }
            Date fechaExpedicion = ResultSetUtils.getDate(rsEncadenamiento, "fecha_expedicion");
            String serie = rsEncadenamiento.getString("serie");
            int numero = rsEncadenamiento.getInt("numero");

            result.chaining.firstRecord = false;
            result.chaining.previousRecord = new PreviousRecord();
            // A blank stored NIF falls back to the company tax id; otherwise the company country
            // prefix is added and the NIF must validate, so a malformed stored NIF aborts the new
            // record.
            result.chaining.previousRecord.issuerId = StringUtils3.isBlank(nifEmpresa) ? company.getTaxId() : NifValidator.requireValidTaxId(StringUtils3.withCountryPrefix(nifEmpresa, company.countryCode));
            result.chaining.previousRecord.issueDate = fechaExpedicion;
            // Rebuilt in the same "series/number" form that createRecord writes as invoiceNumber,
            // e.g. series A and number 7 give "A/7".
            result.chaining.previousRecord.seriesNumber = serie + "/" + numero;
            // The previous row's huella column becomes the chain hash, so that column must hold
            // the hash exactly as computed when that row was created.
            result.chaining.previousRecord.hash = rsEncadenamiento.getString("huella");
            result.index = rsEncadenamiento.getInt("orden_encadenamiento");
        } else {
            result.chaining.firstRecord = true;
            result.index = 0;
        }
        return result;
    }

    /**
     * Produces an enveloped XAdES baseline-B signature over the given XML with SHA-256, signing
     * date signerDate and the fixed policy set below. Signing is two-step: getDataToSign builds
     * the bytes to sign, the key-store token signs them with the key under signingKey.alias, and
     * signDocument embeds the value. Any exception, including a ClassCastException from a chain
     * entry that is not X.509, is logged and rethrown as RuntimeException.
     */
    public static byte[] signXml(byte[] xml, BackupResult signingKey, Date signerDate) {
        try {
            // The key store is opened with an empty password, so the stored key entry must be
            // readable without one.
            PatchedKeyStoreSignatureToken signatureToken = new PatchedKeyStoreSignatureToken(signingKey.keyStore, new KeyStore.PasswordProtection(new char[0]));
            InMemoryDocument documentToSign = new InMemoryDocument(xml);
            XAdESSignatureParameters signatureParameters = new XAdESSignatureParameters();
            signatureParameters.setSignatureLevel(SignatureLevel.XAdES_BASELINE_B);
            signatureParameters.setSignaturePackaging(SignaturePackaging.ENVELOPED);
            signatureParameters.setDigestAlgorithm(DigestAlgorithm.SHA256);

            signatureParameters.setSigningCertificate(new CertificateToken(signingKey.certificate));
            // Each chain entry is cast to X509Certificate in order; an empty chain gives an empty
            // token array.
            Certificate[] certs = signingKey.certificateChain;
            CertificateToken[] certificateTokens = new CertificateToken[certs.length];
            for (int i = 0; i < certs.length; i++) {
                certificateTokens[i] = new CertificateToken((X509Certificate) certs[i]);
            }
            signatureParameters.setCertificateChain(certificateTokens);
            // Callers pass the record's own timestamp, so the signing time equals the time stamped
            // in the XML.
            signatureParameters.getBLevelParams().setSigningDate(signerDate);


            signatureParameters.setEn319132(false);
            Policy signaturePolicy = new Policy();
            signaturePolicy.setId("urn:oid:2.16.724.1.3.1.1.2.1.9");
            signaturePolicy.setSpuri("https://sede.administracion.gob.es/politica_de_firma_anexo_1.pdf");
            signaturePolicy.setDigestAlgorithm(DigestAlgorithm.SHA256);
            // Policy id, URI, digest algorithm and digest value are constants placed into the
            // signed properties of every signature this method makes.
            signaturePolicy.setDigestValue(Hex.decode("0e4c764779ccbfc916a3b892021fbfd5243bd217ec78e11a41ba499d4464fa98"));
            signatureParameters.getBLevelParams().setSignaturePolicy(signaturePolicy);
            CommonCertificateVerifier certificateVerifier = new CommonCertificateVerifier();
            XAdESService signingService = new XAdESService(certificateVerifier);
            final ToBeSigned signedInfo = signingService.getDataToSign(documentToSign, signatureParameters);
            final SignatureValue signatureValue = signatureToken.sign(signedInfo, signatureParameters.getDigestAlgorithm(), signatureToken.getKey(signingKey.alias));
            // The same parameters object goes to getDataToSign and signDocument; changing it
            // between the two calls would make the signature value not match the data that gets
            // embedded.
            DSSDocument signedXadesDocument = signingService.signDocument(documentToSign, signatureParameters, signatureValue);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            signedXadesDocument.writeTo(bos);
            return bos.toByteArray();
        } catch (Exception e) {
            Logger2.error("Error firmando XML", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The path is dataDir/weltetor/xml/yyyy/yyyy-MM-dd/yyyy-MM-dd_HH/ followed by the file name,
     * all taken from the same timestamp.
     */
    public static File buildXmlFile(Date timestamp, int invoiceId, String table, String serie, RecordType tipo, int subsanacion) {
        // The folders sit under AppInfo.appDir; the file name repeats the timestamp to the second
        // plus id, table, series, record type and correction number, so two records of one invoice
        // differ by type or correction number.
        File baseDir = new File(AppInfo.appDir, "weltetor/xml");
        File yearDir = new File(baseDir, YEAR_FORMAT.format(timestamp));
        File dayDir = new File(yearDir, DAY_FORMAT.format(timestamp));
        File hourDir = new File(dayDir, HOUR_FORMAT.format(timestamp));
        String fileName = buildFileName(timestamp, invoiceId, table, serie, tipo, subsanacion);
        return new File(hourDir, fileName);
    }


    /**
     * Makes sure the installation UUID parameter holds a value, generating 8 lowercase hex digits
     * from a random int when it is empty. The conditional UPDATE only writes while the stored
     * value is still '', so when two terminals race, one update counts 1 and the other reloads the
     * winner's value instead of keeping its own.
     */
    private void ensureInstallationUuid() {
        if (!context.store.installationUuid.getValor().isEmpty()) {
            //Si ya está cargado salir
            return;
        }
        final String NO_UUID_ERROR = "Error recuperando parametro ANTIFRAUDE_WELTETOR_UUID_INSTALACION (1)";
        try {
            ParametroPuesto param = (ParametroPuesto) context.store.installationUuid;
            // Identificador hexadecimal de 8 caracteres
            String uuid = Integer.toHexString(new Random().nextInt());
            // Integer.toHexString drops leading zeros, e.g. 31 gives "1f", padded here to
            // "0000001f"; negative ints already give 8 digits.
            while (uuid.length() < 8) {
                uuid = "0" + uuid;
            }
            if (uuid.length() > 8) {
                uuid = uuid.substring(0, 8);
            }

            int updated = 0;
            Connection connection = context.getConnection();
            // Solo se guarda si el parámetro sigue vacío en la base de datos; si no, se recarga el valor existente
            if (param.id != 0)
                updated = connection.createStatement().executeUpdate("UPDATE parametros SET valor = " + SqlUtil.quoteString(uuid) + " WHERE id = " + param.id + " AND valor = ''");
            // A parameter with id 0 has no database row, so the value is only kept in memory; with
            // a row, it is kept only when this terminal's update won.
            if (param.id == 0 || updated == 1) {
                param.setValor(uuid);
            } else {
                // updated is 0 here, so another process filled the value first and the stored one
                // is reloaded; if it is still empty the method fails.
                context.loader.reloadParam(connection, param);
                if (context.store.installationUuid.getValor().isEmpty())
                    throw new RuntimeException(NO_UUID_ERROR);
            }
        } catch (Exception ex) {
            throw new RuntimeException("Error asignando parametro ANTIFRAUDE_WELTETOR_UUID_INSTALACION (2)", ex);
        }
    }

    /**
     * Blocks until this session holds the MySQL named lock 'aeat', retrying after each one-second
     * GET_LOCK timeout. GET_LOCK returns 0 on timeout and NULL on error, and getInt reads both as
     * 0, so both retry. Named locks belong to the session, so releaseLock must get the same
     * connection.
     */
    public void acquireLock(Connection connection) throws SQLException {
        // Waits for the named MySQL lock 'aeat' shared by Weltetor processes on this database.
        while (true) {
            ResultSet rsLock = connection.createStatement().executeQuery("SELECT GET_LOCK('aeat', 1)");
            if (rsLock.first() && rsLock.getInt(1) == 1) return;
        }
    }

    /**
     * Checks the text-only and A4 variants of ticket01, factura02 and factura03 in that order,
     * stopping at the first NO_VALIDA. ACTUALIZADA counts as valid, and a single message tells the
     * user when any template was updated.
     */
    public boolean checkTemplates(boolean showMessages) {
        // With showMessages false, a known invalid template does not stop here and the checks
        // below run again instead.
        if (!templatesValid && showMessages) {
            TaskRunner.showMessage("La plantilla " + templateName + " no es valida, no contiene el QR VERI*FACTU o los datos de impresion del QR han sido manipulados. Restaure la plantilla de impresión por defecto. No se pueden emitir facturas hasta que no se resuelva el problema.");
            return false;
        }
        boolean avisar;
        ValidationState ticketTexto = validateTemplate("ticket01_solotexto", showMessages);
        if (ticketTexto == ValidationState.NO_VALIDA) return false;
        avisar = ticketTexto == ValidationState.ACTUALIZADA;

        ValidationState ticketa4 = validateTemplate("ticket01_a4", showMessages);
        if (ticketa4 == ValidationState.NO_VALIDA) return false;
        avisar = avisar || ticketa4 == ValidationState.ACTUALIZADA;
        ValidationState facturaTexto = validateTemplate("factura02_solotexto", showMessages);
        if (facturaTexto == ValidationState.NO_VALIDA) return false;
        avisar = avisar || facturaTexto == ValidationState.ACTUALIZADA;
        ValidationState facturaA4 = validateTemplate("factura02_a4", showMessages);
        if (facturaA4 == ValidationState.NO_VALIDA) return false;
        avisar = avisar || facturaA4 == ValidationState.ACTUALIZADA;
        ValidationState factura3Texto = validateTemplate("factura03_solotexto", showMessages);
        if (factura3Texto == ValidationState.NO_VALIDA) return false;
        avisar = avisar || factura3Texto == ValidationState.ACTUALIZADA;
        ValidationState factura3A4 = validateTemplate("factura03_a4", showMessages);
        if (factura3A4 == ValidationState.NO_VALIDA) return false;
        avisar = avisar || factura3A4 == ValidationState.ACTUALIZADA;
        if (avisar) {
            TaskRunner.showMessage("Se han actualizado las plantillas para incluir el código QR VERI*FACTU.");
        }
        return true;

    }

    /**
     * On a terminal relying on the main terminal, the "imp" entry reported by that terminal must
     * be "1" before the local templates are checked too; both must pass.
     */
    public boolean checkPrintTemplates(boolean showMessages) {
        if (isMainTerminalBusy()) {
            // Synchronized on the map because isSharedLicenseValid fills that same map from other
            // calls.
            synchronized (mainTpvStatus) {
                if (!Objects.equals(mainTpvStatus.get("imp"), "1")) {
                    if (showMessages) {
                        TaskRunner.showMessage("Alguna de las plantillas de impresión del TPV principal no es valida, no contiene el QR VERI*FACTU o los datos de impresion del QR han sido manipulados. Restaure la plantilla de impresión por defecto en el TPV principal. No se pueden emitir facturas hasta que no se resuelva el problema.");
                    }
                    return false;
                }
            }
        }
        return checkTemplates(showMessages);
    }

    /**
     * Builds, hashes and inserts the alta record for one p1 sale (tableId is n_parte) or one v1
     * invoice (tableId is id) and returns it. subsanacion must be true exactly when an alta row
     * already exists for that document; a correction gets the next numero_subsanacion and flags
     * earlier rows subsanado. On any failure the lock is released and the exception rethrown.
     */
    public InvoiceRegistration createRecord(Connection connection, String table, int tableId, boolean subsanacion)
        throws SQLException {
            AeatEntorno entorno = getEnvironment();
            AeatModalidad modalidad = AeatModalidad.TIEMPO_REAL_WELTETOR;
            // When auto-commit was on, switching it back on at the end commits the inserts, since
            // JDBC commits when the mode changes during a transaction. When it was off, the rows
            // stay in the caller's open transaction and are neither committed nor rolled back
            // here.
            boolean autoCommitState = connection.getAutoCommit();
            try {
                connection.setAutoCommit(false);
                // Taken before the chain is read, so two terminals cannot both read the same last
                // orden_encadenamiento and insert duplicates.
                acquireLock(connection);
                ResultSet rsVentas;
                ResultSet rsFactura;
                ResultSet rsLineas;
                Date ventaFecha;
                int customerId;
                String ventaSerie;
                int ventaNumero;
                Date ventaFechaEmisionFactura;
                InvoiceSeries t;
                Integer idParte;
                int tipo;
                InvoiceType tipoDocumento;
                int ventaPuntoVenta;
                double clientNeto;
                double clientIvaTotal;
                boolean clienteValido;


                InvoiceRegistration invoiceRegistration = new InvoiceRegistration();
                // For p1, sale and lines come from Invoice.fromResultSets, and the totals
                // reconciled later are the sale's own total and iva.
                if(table.equals("p1")) {
                    rsVentas = connection.createStatement().executeQuery("SELECT * FROM p1011997 WHERE n_parte = " + tableId);
                    if (!rsVentas.first())
                        throw new RuntimeException("La venta no existe");
                    Invoice venta = Invoice.fromResultSets(rsVentas, connection.createStatement().executeQuery("SELECT * FROM p2011997 WHERE n_parte = " + tableId));
                    customerId = venta.customerCode;
                    ventaPuntoVenta = venta.puntoVenta;
                    ventaFecha = venta.date;
                    Objects.requireNonNull(ventaFecha);
                    tipo = venta.tipoCobro;
                    tipoDocumento = venta.documentType;
                    t = venta.rectificationType;
                    ventaSerie = venta.series;
                    ventaNumero = venta.number;
                    idParte = venta.idProyecto;
                    ventaFechaEmisionFactura = venta.fechaFin;
                    Objects.requireNonNull(ventaFechaEmisionFactura);
                    for (LineaVenta lineaVenta : venta.items) {
                        int n = lineaVenta.tipoLinea;
                    }
                    clientNeto = venta.total;
                    clientIvaTotal = venta.iva;
                    rsFactura = null;
                } else if(table.equals("v1")) {
                    // A v1 invoice groups several p1 sales by id_factura; their n_parte values
                    // form a list such as "12,15" for the line query, and the record is always
                    // typed as the substitutive F3.
                    rsFactura = connection.createStatement().executeQuery("SELECT * FROM v1011997 WHERE id = " + tableId);
                    if(!rsFactura.first())
                        throw new RuntimeException("La factura no existe en v1");
                    rsVentas = connection.createStatement().executeQuery("SELECT * FROM p1011997 WHERE id_factura = " + tableId + " ORDER BY n_parte");
                    StringBuilder nPartes = new StringBuilder();
                    while(rsVentas.next()) {
                        if (nPartes.length() > 0)
                            nPartes.append(",");
                        nPartes.append(rsVentas.getInt("n_parte"));
                    }
                    // An invoice with no sales is refused here, which also keeps the IN list of
                    // the next query from being empty.
                    if (nPartes.length() == 0)
                        throw new RuntimeException("No hay ventas en p1 asociadas a la factura");
                    rsLineas = connection.createStatement().executeQuery("SELECT * FROM p2011997 WHERE n_parte IN (" + nPartes + ") ORDER BY n_parte, num");
                    rsVentas.beforeFirst();
                    while(rsVentas.next()) {
                        Invoice.fromResultSets(rsVentas, rsLineas);
                    }
                    customerId = rsFactura.getInt("codcliente");
                    ventaPuntoVenta = rsFactura.getInt("puntoventa");
                    ventaFecha = ResultSetUtils.getDate(rsFactura, "fecha_fin");
                    Objects.requireNonNull(ventaFecha);
                    tipoDocumento = InvoiceType.F3_FACTURA_COMPLETA_SUSTITUTIVA;
                    t = null;
                    ventaSerie = rsFactura.getString("serie");
                    ventaNumero = rsFactura.getInt("n_factura");
                    idParte = null;
                    ventaFechaEmisionFactura = ResultSetUtils.getDate(rsFactura, "fecha_fac");
                    Objects.requireNonNull(ventaFechaEmisionFactura);
                    rsLineas.beforeFirst();
                    while(rsLineas.next()) {
                        int n = rsLineas.getInt("repar");
                    }
                    rsVentas.beforeFirst();
                    // The totals for v1 are sums over its sales, e.g. two sales of 60.50 each give
                    // clientNeto 121.00.
                    clientNeto = 0;
                    clientIvaTotal = 0;
                    while(rsVentas.next()) {
                        clientNeto += rsVentas.getDouble("total");
                        clientIvaTotal += rsVentas.getDouble("iva");
                    }
                    // tipo 0 keeps v1 out of the rectification branch below, which only runs for
                    // p1.
                    tipo = 0;
                } else {
                    throw new RuntimeException("tipo no es p1 ni v1");
                }

                ResultSet rsCliente = connection.createStatement().executeQuery("SELECT * FROM cl011997 cl WHERE cl.id = " + customerId);
                // Customer code 1 never counts as a recipient, even when that client row exists.
                clienteValido = customerId != 1 && rsCliente.first();

                // Only simplified sales may go without a recipient, and an archived simplified p1
                // sale is sent without one even if it has a client. Every other type, v1's F3
                // included, needs a valid client.
                if(tipoDocumento == InvoiceType.F2_FACTURA_SIMPLIFICADA) {
                    if(table.equals("p1") && rsVentas.getBoolean("archivado")) {
                        // Venta archivada: se registra sin destinatario
                        clienteValido = false;
                    }
                } else if(!clienteValido) {
                    throw new RuntimeException("Factura completa pero no hay cliente!");
                }

                Company company = context.company;
                if (company == null) {
                    throw new RuntimeException("No hay datos de empresa");
                }

                Statement s = connection.createStatement();

                // All alta rows of this document in ascending correction number, so the last row
                // holds the highest number.
                ResultSet rsSubsanaciones = s.executeQuery("SELECT numero_subsanacion, estado " +
                    "FROM aeat_registros_facturacion " +
                    "WHERE tipo = " + SqlUtil.quoteString(RecordType.ALTA.code) + " " +
                    "AND " + (table.equals("p1") ? "n_parte" : "id_factura") + " = " + tableId + " " +
                    "\nORDER BY numero_subsanacion \n");


                ResultSet rsEstadoCancelacion = connection.createStatement().executeQuery("" +
                    "SELECT 1 " +
                    "FROM aeat_registros_facturacion " +
                    "WHERE tipo = " + SqlUtil.quoteString(RecordType.ANULACION.code) + " " +
                    "AND " + (table.equals("p1") ? "n_parte" : "id_factura") + " = " + tableId + " " +
                    "\nLIMIT 1 \n");

                // Once any anulación row exists, no new alta or correction is allowed for the
                // document.
                if(rsEstadoCancelacion.first()) {
                    throw new IllegalStateException("Se intenta crear/subsanar registro de alta pero el registro ya esta anulado");
                }

                //Subsanación: se crea un nuevo registro y se marcan como subsanados los anteriores
                RechazoPrevioType rechazoPrevio = RechazoPrevioType.N;
                int numeroSubsanacion;
                int subsanacionAnterior;
                // Existing rows require subsanacion true and none require it false; e.g. rows 1
                // and 2 give subsanacionAnterior 2 and a new numero_subsanacion of 3.
                if(rsSubsanaciones.last())  {
                    //Hay un registro anterior
                    if (!subsanacion)
                        throw new IllegalStateException("subsanacion == false pero hay registro anterior en aeat_registros_facturacion");
                    subsanacionAnterior = rsSubsanaciones.getInt("numero_subsanacion");
                    numeroSubsanacion = subsanacionAnterior + 1;
                } else {
                    if (subsanacion)
                        throw new IllegalStateException("subsanacion == true pero no hay registro anterior en aeat_registros_facturacion");
                    numeroSubsanacion = 1;
                    subsanacionAnterior = 0;
                }
                if (subsanacion) {
                    rsSubsanaciones.beforeFirst();
                    boolean anteriorEnviado = false;
                    // The prior-rejection flag comes from walking the states in order: a rejection
                    // after an accepted row gives S, while a rejection with no accepted row before
                    // it is turned into X. E.g. [ACEPTADO, RECHAZADO] ends S, [RECHAZADO] ends X,
                    // and [RECHAZADO, ACEPTADO] ends N; other states leave the flag as it was.
                    while(rsSubsanaciones.next()) {
                        RegistroEstadoSubida estado = RegistroEstadoSubida.fromCode(rsSubsanaciones.getString("estado"));
                        if (estado == RegistroEstadoSubida.RECHAZADO) {
                            rechazoPrevio = RechazoPrevioType.S;
                        } else if (estado == RegistroEstadoSubida.REGISTRO_MODALIDAD_BAJO_REQUERIMIENTO_NO_WELTETOR) {
                            rechazoPrevio = RechazoPrevioType.X;
                            anteriorEnviado = false;
                        } else if (estado == RegistroEstadoSubida.ACEPTADO
                        || estado == RegistroEstadoSubida.ACEPTADO_CON_ERRORES) {
                            rechazoPrevio = RechazoPrevioType.N;
                            anteriorEnviado = true;
                        }
                        if (rechazoPrevio == RechazoPrevioType.S && !anteriorEnviado) {
                            rechazoPrevio = RechazoPrevioType.X;
                        }
                    }
                }
                // The company tax id and name are used unless the document row has its own
                // non-blank empresa_nif, which must then validate and brings its billing name
                // fields with it.
                String invoiceNif = company.getTaxId();
                String companyName = company.getName();
                if(table.equals("p1") && !StringUtils3.isBlank(rsVentas.getString("empresa_nif"))) {
                    invoiceNif = NifValidator.requireValidTaxId(rsVentas.getString("empresa_nif"));
                    companyName = ClientValidator.normalizeName(
                        rsVentas.getString("empresa_nombre_fact"),
                        rsVentas.getString("empresa_nombre_sin_apellidos_fact"),
                        rsVentas.getString("empresa_apellido1_fact"),
                        rsVentas.getString("empresa_apellido2_fact")
                    );
                }
                if(table.equals("v1") && !StringUtils3.isBlank(rsFactura.getString("empresa_nif"))) {
                    invoiceNif = NifValidator.requireValidTaxId(rsFactura.getString("empresa_nif"));
                    companyName = ClientValidator.normalizeName(
                        rsFactura.getString("empresa_nombre_fact"),
                        rsFactura.getString("empresa_nombre_sin_apellidos_fact"),
                        rsFactura.getString("empresa_apellido1_fact"),
                        rsFactura.getString("empresa_apellido2_fact")
                    );
                }

                // The year and the issue date come from ventaFecha, not from the operation date
                // set further down.
                int anio = DateUtil.getYear(ventaFecha);

                invoiceRegistration.invoiceId = new PaginationKey();
                invoiceRegistration.invoiceId.issuerId = invoiceNif;
                // Series and number joined by a slash, the same form loadChainInfo rebuilds for
                // the previous record.
                invoiceRegistration.invoiceId.invoiceNumber = ventaSerie + "/" + ventaNumero;
                invoiceRegistration.invoiceId.issueDate = ventaFecha;
                invoiceRegistration.issuerName = companyName;
                invoiceRegistration.correction = subsanacion;
                invoiceRegistration.priorRejection = rechazoPrevio;


                if(table.equals("v1")) {
                    invoiceRegistration.invoiceType = TipoFacturaType.F3;
                    rsVentas.beforeFirst();
                    while(rsVentas.next()) {
                        // Each sale of the v1 invoice is listed as a replaced invoice by prefixed
                        // NIF, series/number and fecha_fin; a sale with an invalid NIF or a null
                        // date aborts the record.
                        invoiceRegistration.replacedInvoices.add(new PaginationKey(NifValidator.requireValidTaxId(StringUtils3.withCountryPrefix(rsVentas.getString("empresa_nif"), company.countryCode)), rsVentas.getString("serie") + "/" + rsVentas.getString("numero"), Objects.requireNonNull(ResultSetUtils.getDate(rsVentas, "fecha_fin"))));
                    }
                }


                if(table.equals("p1")) {
                    if (tipoDocumento == InvoiceType.F1_FACTURA_COMPLETA) {
                        invoiceRegistration.invoiceType = TipoFacturaType.F1;
                    } else if (tipoDocumento == InvoiceType.F2_FACTURA_SIMPLIFICADA) {
                        // A simplified sale with an identified client is reported as F1 flagged
                        // simplifiedInvoice; without a client it stays F2.
                        if(clienteValido) {
                            invoiceRegistration.invoiceType = TipoFacturaType.F1;
                            invoiceRegistration.simplifiedInvoice = true;
                        } else {
                            invoiceRegistration.invoiceType = TipoFacturaType.F2;
                        }
                    } else {
                        throw new IllegalArgumentException("Tipo de documento " + tipoDocumento + " no valido");
                    }
                    // tipo 1 and 4 rectify the sale idParte, which is loaded to identify it.
                    // Rectifying a simplified original with tipo 1 gives R5; otherwise the type is
                    // parsed from the sale's rectification code, which must be present.
                    if(tipo == 1 || tipo == 4) {
                        Invoice ventaRectificativa = Invoice.loadInvoice(connection, idParte);
                        if(tipo == 1 && ventaRectificativa.isSimplified()) { //TIPO_ANULACION
                            invoiceRegistration.invoiceType = TipoFacturaType.R5;
                        } else {
                            if(t == null) {
                                throw new IllegalStateException("ventaTipoRectificativa == null con ventaTipo == TIPO_ANULACION o TIPO_SUSTITUCION_DOS_PASOS");
                            }
                            invoiceRegistration.invoiceType = TipoFacturaType.parse(t.code);
                        }
                        invoiceRegistration.rectifiedInvoices.add(new PaginationKey(NifValidator.requireValidTaxId(StringUtils3.withCountryPrefix(ventaRectificativa.empresa_nif, company.countryCode)), ventaRectificativa.series + "/" + ventaRectificativa.number, ventaRectificativa.date));
                        if(tipo == 1) { //TIPO_ANULACION
                            invoiceRegistration.rectificationType = TipoRectificativaType.I;
                        } else if(tipo == 4) { //TIPO_SUSTITUCION_DOS_PASOS
                            invoiceRegistration.rectificationType = TipoRectificativaType.S;
                            // A two-step substitution also points to the negative sale: exactly
                            // one p1 row with the same id_project and tipo 8. Zero or several such
                            // rows abort the record, and the rectified amounts are then all set to
                            // zero.
                            ResultSet rsNegativa = connection.createStatement().executeQuery("" +
                                "SELECT \n" +
                                "p1.empresa_nif AS empresa_nif \n" +
                                ",p1.serie AS serie \n" +
                                ",p1.numero AS numero \n" +
                                ",p1.fecha_fin AS fecha_fin \n" +
                                "FROM p1011997 p1 \n" +
                                "WHERE p1.id_project = " + idParte + " \n" +
                                "AND p1.tipo = 8");
                            if(ResultSetUtils.countRows(rsNegativa) != 1) {
                                throw new RuntimeException("WELTETOR: Se emite sustitucion en dos pasos, pero la cuenta negativa no existe o hay mas de una");
                            }
                            rsNegativa.first();
                            String serieNegativa = rsNegativa.getString("serie");
                            int numeroNegativa = rsNegativa.getInt("numero");
                            Date fechaNegativa = ResultSetUtils.getDate(rsNegativa, "fecha_fin");

                            invoiceRegistration.rectifiedInvoices.add(new PaginationKey(NifValidator.requireValidTaxId(StringUtils3.withCountryPrefix(rsNegativa.getString("empresa_nif"), company.countryCode)), serieNegativa + "/" + numeroNegativa, fechaNegativa));

                            invoiceRegistration.rectificationAmount = new RectifiedAmounts();
                            invoiceRegistration.rectificationAmount.rectifiedBase = 0;
                            invoiceRegistration.rectificationAmount.rectifiedFee = 0;
                            invoiceRegistration.rectificationAmount.rectifiedSurcharge = 0d;

                        }
                    } else {
                        invoiceRegistration.rectificationType = null;
                    }
                }
                // The operation date takes the invoice issue date (fechaFin for p1, fecha_fac for
                // v1), while the invoice id above uses ventaFecha.
                invoiceRegistration.operationDate = ventaFechaEmisionFactura;




                // Description text only, e.g. simplified sale A/7 gives "Factura Simplificada
                // A/7".
                if(tipoDocumento == InvoiceType.F2_FACTURA_SIMPLIFICADA) {
                    invoiceRegistration.description = "Factura Simplificada " + ventaSerie + "/" + ventaNumero;
                } else {
                    invoiceRegistration.description = "Factura " + ventaSerie + "/" + ventaNumero;
                }

                if(clienteValido) {
                    Counterparty counterparty = new Counterparty();

                    String nombre = rsCliente.getString("nom_fac");
                    String nombreSinApellidos = rsCliente.getString("nom_sin_apellidos_fac");
                    String apellido1 = rsCliente.getString("apellido1_fac");
                    String apellido2 = rsCliente.getString("apellido2_fac");
                    String cif = rsCliente.getString("cif");
                    if(table.equals("p1")) {
                        // Billing data stored on the document, when its nom_sin_apellidos_fac is
                        // set, replaces the client's current data; the p1 row gives the tax id
                        // from cif_fac and the v1 row from nif.
                        if (rsVentas.getString("nom_sin_apellidos_fac") != null) {
                            nombre = rsVentas.getString("nom_fac");
                            nombreSinApellidos = rsVentas.getString("nom_sin_apellidos_fac");
                            apellido1 = rsVentas.getString("apellido1_fac");
                            apellido2 = rsVentas.getString("apellido2_fac");
                            cif = rsVentas.getString("cif_fac");
                        }
                    } else if(table.equals("v1")) {
                        if (rsFactura.getString("nom_sin_apellidos_fac") != null) {
                            nombre = rsFactura.getString("nom_fac");
                            nombreSinApellidos = rsFactura.getString("nom_sin_apellidos_fac");
                            apellido1 = rsFactura.getString("apellido1_fac");
                            apellido2 = rsFactura.getString("apellido2_fac");
                            cif = rsFactura.getString("nif");
                        }
                    }

                    counterparty.name = ClientValidator.normalizeName(nombre, nombreSinApellidos, apellido1, apellido2);
                    // codarti 0 or 1 means a Spanish NIF that must validate; any other value is an
                    // identification type code, zero-padded to two digits (e.g. 2 becomes "02"),
                    // sent with the trimmed id and the paisnif country code.
                    if (rsCliente.getInt("codarti") != 0 && rsCliente.getInt("codarti") != 1) {
                        String codigoISO = String.format(Locale.US, "%02d", rsCliente.getInt("codarti"));
                        String tmpNif = rsCliente.getString("paisnif");
                        cif = cif.trim();
                        counterparty.otherId = new ForeignIdentifier();
                        counterparty.otherId.idType = IdentificationType.fromCode(codigoISO);
                        counterparty.otherId.id = cif;
                        counterparty.otherId.countryCode = tmpNif;
                    } else {
                        counterparty.nif = NifValidator.requireValidTaxId(cif);
                    }
                    invoiceRegistration.recipients.add(counterparty);
                }

                // Desglose de impuestos por tipo y régimen
                Iterator<InvoiceLine> lineas = InvoiceLine.loadLines(connection, table, tableId, false, context.store.includeCancelled.isActivo()).iterator();
                // Each tax line from InvoiceLine.loadLines (which receives the includeCancelled
                // setting) adds one breakdown detail and adds into these four running totals,
                // which are checked against the document after the loop.
                double neto = 0;
                double quota = 0;
                double recargo = 0;
                double lineTotal = 0;


                while(lineas.hasNext()) {
                    InvoiceLine i = lineas.next();
                    neto += i.baseAmount;
                    quota += i.fee;
                    recargo += i.equivalenceFee;
                    lineTotal += i.lineTotal;

                    TaxBreakdownDetail impuesto = new TaxBreakdownDetail();
                    impuesto.taxType = TaxType.fromCode(i.taxCode);

                    // Regime by priority: exported, then any non-zero equivalence surcharge, then
                    // simplified, else general; an exported line with surcharge is still
                    // EXPORTACION.
                    if(i.exported) {
                        impuesto.regimeKey = OperationRegime.EXPORTACION;
                    } else if (i.equivalenceFee != 0) {
                        impuesto.regimeKey = OperationRegime.DESTINATARIO_EN_RECARGO_EQUIVALENCIA; //Regimen por equivalencia
                    } else if (i.simplified) {
                        impuesto.regimeKey = OperationRegime.REGIMEN_SIMPLIFICADO;
                    } else {
                        impuesto.regimeKey = OperationRegime.REGIMEN_GENERAL;
                    }
                    impuesto.baseAmount = i.baseAmount;

                    // Not-subject lines take N1 or N2 and exempt lines E1 to E6; any other code
                    // aborts the record. Only taxed lines (S1) carry rate and fee, plus surcharge
                    // rate and fee when the surcharge is non-zero.
                    if(i.notSubject) {
                        if(i.notSubjectCode.equals("N1")) {
                            impuesto.qualification = SubmissionStatus.N1;
                        } else if(i.notSubjectCode.equals("N2")) {
                            impuesto.qualification = SubmissionStatus.N2;
                        } else {
                            throw new RuntimeException("Tipo de no sujecion no implementado: " + i.notSubjectCode);
                        }

                    } else if(i.exempt) {
                        if(i.exemptionCode.equals("E1")) {
                            impuesto.exemption = ExemptionType.E1;
                        } else if(i.exemptionCode.equals("E2")) {
                            impuesto.exemption = ExemptionType.E2;
                        } else if(i.exemptionCode.equals("E3")) {
                            impuesto.exemption = ExemptionType.E3;
                        } else if(i.exemptionCode.equals("E4")) {
                            impuesto.exemption = ExemptionType.E4;
                        } else if(i.exemptionCode.equals("E5")) {
                            impuesto.exemption = ExemptionType.E5;
                        } else if(i.exemptionCode.equals("E6")) {
                            impuesto.exemption = ExemptionType.E6;
                        } else {
                            throw new RuntimeException("Tipo de exencion no implementado: " + i.exemptionCode);
                        }
                    } else {
                        impuesto.qualification = SubmissionStatus.S1;
                        impuesto.rate = i.rate;
                        impuesto.fee = i.fee;
                        if(i.equivalenceFee != 0) {
                            impuesto.equivalenceRate = i.equivalenceRate;
                            impuesto.equivalenceFee = i.equivalenceFee;
                        }
                    }
                    invoiceRegistration.breakdown.details.add(impuesto);
                }

                // Tolerancia: 3% del mayor de los totales, entre 0.03 y 10
                double threshold = Math.max(Math.abs(clientNeto), Math.abs(lineTotal)) * 0.03;
                if (threshold > 10) {
                    threshold = 10;
                }

                if (threshold < 0.03) {
                    threshold = 0.03;
                }

                // Three checks: line totals against the document total, line fees against the
                // document iva, and base plus fee plus surcharge against the document total. E.g.
                // total 121.00 with base 100, fee 21 and surcharge 0 passes all three; a
                // difference equal to the threshold already fails.
                if (Math.abs(clientNeto - lineTotal) >= threshold) {
                    throw new RuntimeException("No coincide total de p2iva con total de p1");
                }
                if (Math.abs(clientIvaTotal - quota) >= threshold) {
                    throw new RuntimeException("No coincide impoiva de p2iva con iva de p1");
                }

                if (Math.abs(clientNeto - (neto + quota + recargo)) >= threshold) {
                    throw new RuntimeException("No coincide total de p1 con la suma del neto, impoiva y imporec de p2iva");
                }

                // Reported tax is the document's iva plus the summed surcharge, and the total is
                // the document's own figure, not the line sums.
                invoiceRegistration.totalTax = clientIvaTotal + recargo;
                invoiceRegistration.totalAmount = clientNeto;

                //Datos de encadenamiento
                RegistroIndexPair chainInfo = loadChainInfo(connection, ventaPuntoVenta, context.config.closingKey, entorno, company);
                // Read under the lock for this document's point of sale and the configured closing
                // key, so orden_encadenamiento below continues that chain.
                invoiceRegistration.chaining = chainInfo.chaining;

                invoiceRegistration.computerSystem = buildSoftwareInfo();

                Date timestampDate = new Date();
                invoiceRegistration.timestamp = new IsoDateTime(timestampDate);
                invoiceRegistration.agreementRecordNumber = null;

                invoiceRegistration.systemAgreementId = null;


                // Huella SHA-256 del registro
                invoiceRegistration.hashType = TipoHuellaType.SHA_256;
                // computeHash runs only after every other field is filled, chaining and timestamp
                // included; a field changed after this line would not be reflected in huella.
                invoiceRegistration.hash = invoiceRegistration.computeHash(invoiceRegistration.hashType);

                byte[] xmlString;
                // Only the BAJO_REQUERIMIENTO_NO_WELTETOR modality signs the XML with signingKey;
                // TIEMPO_REAL_WELTETOR, set above, stores the UTF-8 XML unsigned.
                if (modalidad == AeatModalidad.BAJO_REQUERIMIENTO_NO_WELTETOR) {
                    byte[] xml = StringUtils3.toUtf8Bytes(invoiceRegistration.toXml());
                    xmlString = signXml(xml, signingKey, invoiceRegistration.timestamp.date);
                } else {
                    xmlString = StringUtils3.toUtf8Bytes(invoiceRegistration.toXml());
                }

                // Inserted with estado SIN_SUBIR and orden_encadenamiento as the previous index
                // plus one; the XML bytes go in as a hex literal, so their content needs no
                // quoting.
                connection.createStatement().executeUpdate("" +
                    "INSERT INTO aeat_registros_facturacion SET " +
                    "tipo = " + SqlUtil.quoteString(RecordType.ALTA.code) + ", " +
                    (table.equals("p1") ? "n_parte = " + tableId + ", " : "") +
                    (table.equals("v1") ? "id_factura = " + tableId + ", " : "") +
                    "fecha_expedicion = " + SqlUtil.toDateTimeLiteral(ventaFecha) + ", " +
                    "anio = " + anio + ", " +
                    "serie = " + SqlUtil.quoteString(ventaSerie) + ", " +
                    "numero = " + ventaNumero + ", " +
                    "numero_subsanacion = " + numeroSubsanacion + ", " +
                    "xml = " + SqlUtil.toHexLiteral(xmlString) + ", " +
                    "fecha_creacion = " + SqlUtil.toDateTimeLiteral(timestampDate) + ", " +
                    "orden_encadenamiento = " + (chainInfo.index + 1) + ", " +
                    "uuid_instalacion = " + SqlUtil.quoteString(context.store.installationUuid.getValor()) + ", " +
                    "puntoventa = " + ventaPuntoVenta + ", " +
                    "clave_paso = " + SqlUtil.quoteString(context.config.closingKey) + ", " +
                    "huella = " + SqlUtil.quoteString(invoiceRegistration.hash) + ", " +
                    "entorno = " + SqlUtil.quoteString(entorno.id) + ", " +
                    "modalidad = " + SqlUtil.quoteString(modalidad.id) + ", " +
                    "estado = " + SqlUtil.quoteString(RegistroEstadoSubida.SIN_SUBIR.code)
                );

                // Flags every earlier alta row of the document as superseded, e.g. a new
                // correction 3 flags rows 1 and 2.
                if (subsanacion) {
                    connection.createStatement().executeUpdate("" +
                        "UPDATE aeat_registros_facturacion\n" +
                        "SET subsanado = 1\n" +
                        "WHERE tipo = " + SqlUtil.quoteString(RecordType.ALTA.code) + "\n" +
                        "AND (" +
                        (table.equals("p1") ? "n_parte = " + tableId : "") +
                        (table.equals("v1") ? "id_factura = " + tableId : "") + ")\n" +
                        "AND numero_subsanacion <= " + subsanacionAnterior
                    );
                }

                if (autoCommitState) {
                    connection.setAutoCommit(true);
                }
                // Released only after the commit, so another terminal cannot read the chain before
                // this row is visible to it.
                releaseLock(connection);
                queueLock.tick();
                return invoiceRegistration;
            } catch (RuntimeException | SQLException e) {
                // Rollback happens only when this method owned the transaction; the named lock is
                // released on both the success and the failure path.
                Logger2.error("Error generando fichero Weltetor", e);
                if (autoCommitState) SqlUtil.rollbackAndRestoreAutoCommit(connection);
                releaseLock(connection);
                throw e;
            }
    }

    /**
     * Builds, hashes and inserts an anulación record for one p1 sale or v1 invoice, chained
     * exactly like an alta, then flags every alta row of the document as anulado. subsanacion
     * follows the same rule as in createRecord, but is counted over anulación rows only.
     */
    public CancellationRecord cancelRecord(Connection connection, String table, int tableId, boolean subsanacion) throws SQLException {
        AeatEntorno entorno = getEnvironment();
        AeatModalidad modalidad = AeatModalidad.TIEMPO_REAL_WELTETOR;
        boolean autoCommitState = connection.getAutoCommit();
        try {
            connection.setAutoCommit(false);
            acquireLock(connection);
            ResultSet rs;
            String invoiceNif;
            String serie;
            Date fechaFactura;
            int numero;
            int puntoVenta;
            // Stays true unless some alta row of the document was accepted, with or without
            // errors; the result becomes withoutPriorRecord.
            boolean sinAltaAceptada = true;

            ResultSet rsEstado = connection.createStatement().executeQuery("SELECT numero_subsanacion, estado FROM aeat_registros_facturacion WHERE tipo = " + SqlUtil.quoteString(RecordType.ANULACION.code) + " AND " + (table.equals("p1") ? "n_parte" : "id_factura") + " = " + tableId + " \nORDER BY numero_subsanacion \n");
            ResultSet rsEstadoFactura = connection.createStatement().executeQuery("SELECT numero_subsanacion, estado FROM aeat_registros_facturacion WHERE tipo = " + SqlUtil.quoteString(RecordType.ALTA.code) + " AND " + (table.equals("p1") ? "n_parte" : "id_factura") + " = " + tableId + " \nORDER BY numero_subsanacion \n");
            while (rsEstadoFactura.next()) {
                RegistroEstadoSubida e = RegistroEstadoSubida.fromCode(rsEstadoFactura.getString("estado"));
                if (e == RegistroEstadoSubida.ACEPTADO || e == RegistroEstadoSubida.ACEPTADO_CON_ERRORES) {
                    sinAltaAceptada = false;
                }
            }

            boolean rechazado = false;
            int subsanacionAnterior;
            int numeroSubsanacion;
            if(rsEstado.last()) {
                if (!subsanacion) {
                    throw new IllegalStateException("subsanacion == false pero hay registro anterior en aeat_registros_facturacion");
                }
                subsanacionAnterior = rsEstado.getInt("numero_subsanacion");
                numeroSubsanacion = subsanacionAnterior + 1;
            } else {
                subsanacionAnterior = 0;
                if (subsanacion) {
                    throw new IllegalStateException("subsanacion == true pero no hay registro anterior en aeat_registros_facturacion");
                }
                numeroSubsanacion = 1;
            }
            // E.g. [ACEPTADO, RECHAZADO] gives true and [RECHAZADO, ACEPTADO] gives false; other
            // states leave the flag as it was.
            if (subsanacion) {
                rsEstado.beforeFirst();
                // Rechazado si tras la última anulación aceptada hay alguna rechazada o aceptada con errores
                while(rsEstado.next()) {
                    RegistroEstadoSubida e = RegistroEstadoSubida.fromCode(rsEstado.getString("estado"));
                    if (e == RegistroEstadoSubida.ACEPTADO) {
                        rechazado = false;
                    } else if (e == RegistroEstadoSubida.RECHAZADO || e == RegistroEstadoSubida.ACEPTADO_CON_ERRORES) {
                        rechazado = true;
                    }
                }
            }

            CancellationRecord invoiceRecord = new CancellationRecord();
            invoiceRecord.cancelledInvoiceId = new CancelledInvoiceId();

            // Series, number, issue date and point of sale come from the document row; v1 takes
            // the number from n_factura.
            if (table.equals("p1")) {

                rs = connection.createStatement().executeQuery(
                    "SELECT numero, serie, fecha_fin, puntoventa, empresa_nif FROM " +
                        "p1011997 " +
                        "WHERE n_parte = " + tableId);
                if (!rs.first()) {
                    throw new IllegalArgumentException("No se ha encontrado un registro de p1 con n_parte: " + tableId);
                }
                serie = rs.getString("serie");
                numero = rs.getInt("numero");
                fechaFactura = ResultSetUtils.getDate(rs, "fecha_fin");
                puntoVenta = rs.getInt("puntoventa");
            } else if(table.equals("v1")) {
                rs = connection.createStatement().executeQuery(
                    "SELECT n_factura, serie, fecha_fin, puntoventa, empresa_nif FROM " +
                        "v1011997 " +
                        "WHERE id = " + tableId);
                if (!rs.first()) {
                    throw new IllegalArgumentException("No se ha encontrado un registro de v1 con n_parte: " + tableId);
                }
                serie = rs.getString("serie");
                numero = rs.getInt("n_factura");
                fechaFactura = ResultSetUtils.getDate(rs, "fecha_fin");
                puntoVenta = rs.getInt("puntoventa");
            } else {
                throw new IllegalArgumentException("tipo no es p1 o v1");
            }

            Company company = context.company;

            //Obtenemos la información de encadenamiento.
            RegistroIndexPair chainInfo = loadChainInfo(connection, puntoVenta, context.config.closingKey, entorno, company);
            // The issuer of the cancelled invoice is the company tax id, replaced by a non-blank
            // per-sale empresa_nif, as in createRecord.
            invoiceNif = company.getTaxId();
            if (!StringUtils3.isBlank(rs.getString("empresa_nif"))) {
                invoiceNif = NifValidator.requireValidTaxId(rs.getString("empresa_nif"));
            }
            invoiceRecord.cancelledInvoiceId.issuerId = invoiceNif;

            invoiceRecord.cancelledInvoiceId.invoiceNumber = serie + "/" + numero;

            invoiceRecord.cancelledInvoiceId.issueDate = fechaFactura;
            // withoutPriorRecord reflects the alta history, while priorRejection reflects only the
            // anulación history.
            invoiceRecord.withoutPriorRecord = sinAltaAceptada;
            invoiceRecord.priorRejection = rechazado;

            //Datos de encadenamiento
            invoiceRecord.chaining = chainInfo.chaining;

            invoiceRecord.computerSystem = buildSoftwareInfo();

            Date timestamp = new Date();
            invoiceRecord.timestamp = new IsoDateTime(timestamp);


            invoiceRecord.hashType = TipoHuellaType.SHA_256;
            invoiceRecord.hash = invoiceRecord.computeHash(invoiceRecord.hashType);

            byte[] xmlString;
            if (modalidad == AeatModalidad.BAJO_REQUERIMIENTO_NO_WELTETOR) {
                byte[] xml = StringUtils3.toUtf8Bytes(invoiceRecord.toXml());
                xmlString = signXml(xml, signingKey, invoiceRecord.timestamp.date);
            } else {
                xmlString = StringUtils3.toUtf8Bytes(invoiceRecord.toXml());
            }

            // Same row layout as the alta insert, with tipo ANULACION and the year taken from
            // fechaFactura.
            connection.createStatement().executeUpdate("" +
                "INSERT INTO aeat_registros_facturacion SET " +
                "tipo = " + SqlUtil.quoteString(RecordType.ANULACION.code) + ", " +
                (table.equals("p1") ? "n_parte = " + tableId + ", " : "") +
                (table.equals("v1") ? "id_factura = " + tableId + ", " : "") +
                "fecha_expedicion = " + SqlUtil.toDateTimeLiteral(fechaFactura) + ", " +
                "anio = " + DateUtil.getYear(fechaFactura) + ", " +
                "serie = " + SqlUtil.quoteString(serie) + ", " +
                "numero = " + numero + ", " +
                "numero_subsanacion = " + numeroSubsanacion + ", " +
                "xml = " + SqlUtil.toHexLiteral(xmlString) + ", " +
                "fecha_creacion = " + SqlUtil.toDateTimeLiteral(timestamp) + ", " +
                "orden_encadenamiento = " + (chainInfo.index + 1) + ", " +
                "uuid_instalacion = " + SqlUtil.quoteString(context.store.installationUuid.getValor()) + ", " +
                "puntoventa = " + puntoVenta + ", " +
                "clave_paso = " + SqlUtil.quoteString(context.config.closingKey) + ", " +
                "huella = " + SqlUtil.quoteString(invoiceRecord.hash) + ", " +
                "entorno = " + SqlUtil.quoteString(entorno.id) + ", " +
                "modalidad = " + SqlUtil.quoteString(modalidad.id) + ", " +
                "estado = " + SqlUtil.quoteString(RegistroEstadoSubida.SIN_SUBIR.code)
            );

            // Every alta row of the document, whatever its correction number, is flagged anulado.
            connection.createStatement().executeUpdate("" +
            "UPDATE aeat_registros_facturacion SET anulado = 1\n" +
                "WHERE tipo = " + SqlUtil.quoteString(RecordType.ALTA.code) + "\n" +
                "AND (" +
                (table.equals("p1") ? "n_parte = " + tableId : "") +
                (table.equals("v1") ? "id_factura = " + tableId : "") + ")\n"
            );

            // Earlier anulación rows up to subsanacionAnterior are flagged superseded, as for alta
            // corrections.
            if (subsanacion) {
                connection.createStatement().executeUpdate("" +
                    "UPDATE aeat_registros_facturacion\n" +
                    "SET subsanado = 1\n" +
                    "WHERE tipo = " + SqlUtil.quoteString(RecordType.ANULACION.code) + "\n" +
                    "AND (" +
                    (table.equals("p1") ? "n_parte = " + tableId : "") +
                    (table.equals("v1") ? "id_factura = " + tableId : "") + ")\n" +
                    "AND numero_subsanacion <= " + subsanacionAnterior
                );
            }

            if (autoCommitState) {
                connection.setAutoCommit(true);
            }
            releaseLock(connection);
            queueLock.tick();
            return invoiceRecord;
        } catch (RuntimeException | SQLException e) {
            Logger2.error("Error generando fichero Weltetor", e);
            if (autoCommitState) SqlUtil.rollbackAndRestoreAutoCommit(connection);
            releaseLock(connection);
            throw e;
        }
    }


    /**
     * True only when this terminal has VERI*FACTU off and the main terminal's WELTETOR shared
     * licence row is valid; that call also refreshes mainTpvStatus. A database error counts as
     * false.
     */
    public boolean isMainTerminalBusy() {
        if (!context.store.weltetorEnabled.isActivo()) {
            try {
                Connection connection = context.getConnection();
                if (SharedLicense.isSharedLicenseValid(context, connection, context.store.alertHelper, "WELTETOR", 1200000, mainTpvStatus)) {
                    return true;
                }
            } catch (SQLException ignored) { }
        }
        return false;
    }

    /**
     * Set by the status task: this terminal holds a valid licence of the VERI*FACTU module.
     */
    public boolean moduleLicenseValid = false;

    /**
     * The module licence of this device (the licence library's VERI*FACTU module); with alert, a
     * missing licence is reported to the user.
     */
    public boolean verifyLicense(boolean alert) {
        // A fresh licence lookup on each call; moduleLicenseValid is overwritten even when alert
        // is false.
        moduleLicenseValid = new LicenseAddon(Tpvand2Application.getAppContext(), new WeltetorProfile()).getLicenseInfo().hasLicense();
        if (!moduleLicenseValid && alert) {
            TaskRunner.showMessage("No hay licencia del módulo VERI*FACTU en este dispositivo. Por favor, contacte con su servicio técnico.");
        }
        return moduleLicenseValid;
    }

    /**
     * The main terminal's status (its "WELTETOR" shared licence row, written less than 20 minutes
     * ago) is read into mainTpvStatus.
     */
    public boolean isMainTpvStatusAvailable() {
        try {
            return SharedLicense.isSharedLicenseValid(context, context.getConnection(), context.store.alertHelper, "WELTETOR", 1200000, mainTpvStatus);
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * The main terminal needs its own module licence; a secondary one, the main terminal's shared
     * licence row.
     */
    public boolean isLicenseActive() {
        // On the main terminal only the cached moduleLicenseValid is read, so verifyLicense must
        // have run; other terminals query the shared row on each call.
        if (context.store.mainTpv.isEnabled()) {
            return moduleLicenseValid;
        }
        return isMainTpvStatusAvailable();
    }

    /**
     * True when aeatActive is set locally, otherwise when a main terminal is reported through the
     * shared licence.
     */
    public boolean isSending() {
        if (aeatActive) return true;
        return isMainTerminalBusy();
    }

    /**
     * Prepares the service: signing key, installation UUID, then the five tasks that each receive
     * this service. It must run before startTasks, whose task fields are null until then, and
     * before records are built, since they store the UUID.
     */
    public void init() {
        try {
            signingKey = BackupStore.load();
            // With sync active, only a standalone terminal keeps the signing key; a load error
            // also leaves it null, so any signing path would then fail.
            if (SyncConfig.getInstance().active && !context.store.standalone.isActivo()) {
                signingKey = null;
            }
        } catch (Exception e) {
            signingKey = null;
        }

        // Runs before the tasks are built, so they start with the UUID in place; its
        // RuntimeException is not caught here and aborts init.
        ensureInstallationUuid();

        sendTask = new SendTask(context, this);
        chainTask = new ChainTask(context, this);
        batchTask = new BatchTask(context, this);
        retryTask = new RetryTask(context, this);
        statusTask = new StatusTask(context, this);
    }

    /**
     * Releases the named lock on the given connection; if that fails the connection is closed, and
     * ending the session frees any lock it held.
     */
    public void releaseLock(Connection connection) {
        try {
            if (connection != null && !connection.isClosed()) {
                connection.createStatement().execute("DO RELEASE_LOCK('aeat')");
            }
        } catch (SQLException e) {
            SqlUtil.closeConnectionQuietly(connection);
        }
    }

    /**
     * Requires init. With AEAT enabled, the status, send and chain tasks always start; batch and
     * retry also need VERI*FACTU enabled on this terminal and aeatActive.
     */
    public void startTasks() {
        if (context.store.aeatEnabled.isActivo()) {
            statusTask.start();
            sendTask.start();
            chainTask.start();
            if (context.store.weltetorEnabled.isActivo()) {
                if (aeatActive)
                    batchTask.start();
                if (aeatActive)
                    retryTask.start();
            }
        }
    }

    /**
     * The pieces are joined with underscores and then sanitized, e.g. id 15, table p1 and series
     * A/B give "_15_p1_A_B_" after the timestamp, followed by the type code and correction number.
     */
    public static String buildFileName(Date dataGeracao, int codcomanda, String table, String factNum, RecordType tipo, int subsanacion) {
        String name = TIMESTAMP_FORMAT.format(dataGeracao)
            + "_" + codcomanda
            + "_" + table
            + "_" + factNum
            + "_" + tipo.code
            + "_" + subsanacion
            + ".xml";
        return sanitizeFileName(name);
    }

    /**
     * Keeps letters, digits, underscore, plus and minus; every other character, such as the slash
     * in a series or a space, becomes an underscore.
     */
    private static String sanitizeFileName(String name) {
        return name.replaceAll("[^a-zA-Z0-9_+-]", "_");
    }

    /**
     * createRecord and cancelRecord read it once at the start and use the same value for the chain
     * lookup and the stored entorno column.
     */
    public AeatEntorno getEnvironment() {
        return Weltetor.environmentOf(context);
    }

    /**
     * Same result as getEnvironment.
     */
    public AeatEntorno getEntorno() {
        return getEnvironment();
    }

}
