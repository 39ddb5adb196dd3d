package app.nornerex;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import aeat.submission.WeltetorService;
import app.invoice.ClientValidator;
import app.model.AppParamDefinitions;
import app.pos.TerminalSession;
import app.service.TaskRunner;
import com.bratatix.tpvand2.pendientes;
import torvevik.NifValidator;
import util.StringUtils2;

/**
 * The NorneRex (regional e-invoice) checks before issuing a document and the signing of its XML.
 * Each check passes while NorneRex is not active, and shows its own message when it fails.
 */
public class NorneRexUtils {
    public static boolean isNorneRexEnabled() {
        return AppParamDefinitions.norneRexActive.isEnabled();
    }

    /**
     * Active now, or set to become active on a date.
     */
    public static boolean isPendingNorneRexActive() {
        return isNorneRexEnabled() || AppParamDefinitions.norneRexActivateOnDate.isEnabled() || AppParamDefinitions.norneRexActivateJan2022.isEnabled();
    }

    public static boolean validateCompanyData() {
        if (!isNorneRexEnabled()) {
            return true;
        }
        TerminalSession context = pendientes.terminalSession;
        if (context.company == null) {
            TaskRunner.showMessage("NORNEREX esta activo, y no se pueden leer los datos de empresa.");
            return false;
        }
        if (!NifValidator.isValidTaxId(context.company.taxId)) {
            TaskRunner.showMessage("NORNEREX esta activo, y el NIF configurado en la empresa no es válido: " + StringUtils2.defaultIfNull(context.company.taxId, "") + ". Debe configurar un NIF válido.");
            return false;
        }
        if (StringUtils2.defaultIfNull(context.company.invoiceName, "").trim().isEmpty()) {
            TaskRunner.showMessage("NORNEREX esta activo, y la empresa no tiene nombre fiscal configurado. Debe configurar un nombre.");
            return false;
        }
        return true;
    }

    /**
     * The default customer (1) always passes.
     */
    public static boolean isClientValid(int clientId) {
        if (!isNorneRexEnabled() || clientId == 1) {
            return true;
        }
        try (Connection connection = pendientes.terminalSession.getConnection();
             PreparedStatement ps = connection.prepareStatement("SELECT * FROM cl011997 WHERE id = ?")) {
            ps.setInt(1, clientId);
            ResultSet resultSet = ps.executeQuery();
            return !resultSet.first() || ClientValidator.validateClient(connection, resultSet, true, pendientes.terminalSession, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The signing key opened from the certificate store with its PIN.
     */
    public static boolean isPinValid() {
        WeltetorService service = pendientes.terminalSession.deviceInfo;
        return service != null && service.signingKey != null;
    }

    public static boolean isCertificateValid() {
        if (!isNorneRexEnabled()) {
            return true;
        }
        if (!isPinValid()) {
            TaskRunner.showMessage("NORNEREX esta activo, y no se puede abrir el certificado electrónico.\n\nNo se podrán emitir facturas hasta que lo importe.\n\nPor favor contacte con su servicio técnico.");
            return false;
        }
        return true;
    }

    /**
     * Signs the provisional XML at xmlProvRuta with the certificate's key and leaves the sale
     * sourceProviderId pending export in tbai_xmls, with the signed XML that NorneRexStatusActivity exports.
     */
    public static String buildSignedInvoiceXml(Connection conn, String xmlProvRuta, int sourceProviderId) throws SQLException {
        if (!isPinValid()) {
            throw new SQLException("No se puede abrir el certificado electrónico para firmar " + xmlProvRuta);
        }
        byte[] xml;
        try {
            xml = Files.readAllBytes(new File(xmlProvRuta).toPath());
        } catch (java.io.IOException e) {
            throw new SQLException("No se puede leer " + xmlProvRuta, e);
        }
        String signed = new String(WeltetorService.signXml(xml, pendientes.terminalSession.deviceInfo.signingKey, new Date()), StandardCharsets.UTF_8);
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO tbai_xmls (N_PARTE, exportado, purgado, xml) VALUES (?, 0, 0, ?)")) {
            ps.setString(1, String.valueOf(sourceProviderId));
            ps.setBytes(2, signed.getBytes(StandardCharsets.UTF_8));
            ps.executeUpdate();
        }
        return signed;
    }

    /**
     * Vuelve a abrir el certificado de firma, para que isPinValid refleje el certificado cargado
     * ahora (como al arrancar: sin clave en un puesto sincronizado que no es independiente).
     */
    public static void refreshStatus() {
        WeltetorService service = pendientes.terminalSession.deviceInfo;
        if (service == null) {
            return;
        }
        try {
            service.signingKey = app.invoice.BackupStore.load();
            if (dbsync.SyncConfig.getInstance().active && !pendientes.terminalSession.store.standalone.isActivo()) {
                service.signingKey = null;
            }
        } catch (Exception e) {
            service.signingKey = null;
        }
    }

    /**
     * Una factura completa no puede agrupar más de 100 facturas simplificadas. La factura completa
     * de la cuenta nParte se queda con las 100 primeras y las demás pasan, de 100 en 100, a
     * facturas completas nuevas de la misma serie, cliente y empresa; los totales se recalculan.
     */
    public static void regroupInvoiceLines(Connection conn, String nParte) throws SQLException {
        TerminalSession context = pendientes.terminalSession;
        java.util.Map<Integer, app.invoice.InvoiceGroup> groups = new java.util.HashMap<>();
        java.util.Map<Integer, app.invoice.InvoiceGroup> byInvoice = new java.util.HashMap<>();
        new app.invoice.Cashier(context).loadGroups(groups, byInvoice, conn, java.util.Collections.singletonList(Integer.parseInt(nParte.trim())));
        app.invoice.InvoiceGroup group = byInvoice.get(Integer.parseInt(nParte.trim()));
        if (group == null) {
            throw new RuntimeException("No se ha encontrado la factura");
        }

        app.pago.InvoiceHeader header = new app.pago.InvoiceHeader();
        header.clientId = group.clientId;
        header.clientName = group.clientName;
        header.invoiceName = group.invoiceName;
        header.taxId = group.taxId;
        header.nameNoSurnames = group.nameNoSurnames;
        header.surname1 = group.surname1;
        header.surname2 = group.surname2;
        header.address = group.address;
        header.city = group.city;
        header.postalCode = group.postalCode;
        header.province = group.province;
        app.model.Company company = context.company.copy();
        company.taxId = group.companyTaxId;
        company.invoiceName = group.companyName;
        company.invoiceNameNoSurnames = group.companyNameNoSurnames;
        company.invoiceSurname1 = group.companySurname1;
        company.invoiceSurname2 = group.companySurname2;

        app.tax.TaxService taxes = new app.tax.TaxService(context);
        for (int from = 100; from < group.partNumbers.length; from += 100) {
            java.util.List<Integer> parts = new java.util.ArrayList<>();
            for (int i = from; i < group.partNumbers.length && i < from + 100; i++) {
                parts.add(group.partNumbers[i]);
            }
            taxes.recalculateGroup(conn, parts, group.series, group.clientId, header, null, company, false, false);
        }
        app.tax.TaxService.updateTotals(conn, group.id);
    }
}
