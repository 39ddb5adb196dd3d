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
     * sourceProviderId pending export in tbai_xmls.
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
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO tbai_xmls (N_PARTE, exportado, purgado) VALUES (?, 0, 0)")) {
            ps.setString(1, String.valueOf(sourceProviderId));
            ps.executeUpdate();
        }
        return signed;
    }
}
