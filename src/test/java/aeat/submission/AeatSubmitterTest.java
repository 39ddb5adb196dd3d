package aeat.submission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import aeat.standin.AeatStandInServer;
import app.model.Company;
import app.model.TpvConfig;
import app.pago.RegistroEstadoSubida;
import app.pago.RegistroFacturacion;
import com.bratatix.tpvand2.Database;
import invoicing.submission.FacturaItem;
import invoicing.submission.InvoiceRecordManager;
import okhttp3.OkHttpClient;
import synora.taxreporting.aeat.AeatEntorno;
import weltetor.InvoiceRegistration;
import weltetor.InvoiceRegistrationTest;

/**
 * Records of a terminal of its own (puntoventa 9999) in this machine's `tpv`, sent through the
 * program's submitter to the agency's stand-in, which the test-environment URL setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class AeatSubmitterTest {
    /**
     * Every row this test inserts, reads or deletes carries this terminal number.
     */
    static final int TERMINAL = 9999;

    AeatStandInServer server;
    /**
     * Holds the configured test URL so stop can put it back for later tests.
     */
    String realUrl;
    Connection conn;
    /**
     * The issuer passed to the submitter; the last test replaces its taxId.
     */
    Company company;

    @Before
    public void start() throws Exception {
        // The directory may not exist in a fresh sandbox, and the file must be written before
        // TpvConfig.load reads it.
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        conn = Database.getConnection();
        // Removes rows left by a run that never reached stop, so loadByEstado finds only this
        // test's records.
        conn.createStatement().executeUpdate("DELETE FROM aeat_registros_facturacion WHERE puntoventa = " + TERMINAL);
        server = new AeatStandInServer();
        server.start(5000, false);
        realUrl = Weltetor.testSoapUrl;
        Weltetor.testSoapUrl = server.url();
        company = new Company();
        company.taxId = "12345678Z";
        company.name = "BAR PRUEBA";
    }

    @After
    public void stop() throws Exception {
        conn.createStatement().executeUpdate("DELETE FROM aeat_registros_facturacion WHERE puntoventa = " + TERMINAL);
        Weltetor.testSoapUrl = realUrl;
        server.stop();
        Database.closeConnection();
    }

    void insert(InvoiceRegistration r, int number) throws Exception {
        // Stores each record as an unsent TEST row: estado 'N', which is SIN_SUBIR's code in the
        // last test. The same number serves as N_PARTE, numero and chaining order, with the
        // record's hash and its XML as UTF-8 bytes.
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO aeat_registros_facturacion (tipo, N_PARTE, serie, numero, estado, entorno,"
                + " puntoventa, orden_encadenamiento, huella, fecha_creacion, fecha_expedicion, xml) VALUES ('A', ?, 'A', ?, 'N', 'TEST', ?, ?, ?, NOW(), NOW(), ?)")) {
            ps.setInt(1, number);
            ps.setInt(2, number);
            ps.setInt(3, TERMINAL);
            ps.setInt(4, number);
            ps.setString(5, r.hash);
            ps.setBytes(6, r.toXml().getBytes(StandardCharsets.UTF_8));
            ps.executeUpdate();
        }
    }

    void submitPending() throws Exception {
        // Loads at most 1000 records, which matches the per-request limit that Dispatcher.toXml
        // enforces.
        List<RegistroFacturacion> pending = RegistroFacturacion.loadByEstado(conn, TERMINAL, AeatEntorno.TEST.id, 1000, RegistroEstadoSubida.SIN_SUBIR);
        AeatSubmitter.submitRegistros(pending, AeatEntorno.TEST, false, false, new OkHttpClient(), conn, company);
    }

    String estado(int number) throws Exception {
        ResultSet rs = conn.createStatement().executeQuery("SELECT estado FROM aeat_registros_facturacion WHERE puntoventa = " + TERMINAL + " AND numero = " + number);
        // The test fails here when no row has that number.
        assertTrue(rs.next());
        return rs.getString(1);
    }

    @Test
    public void submittedRecordsAreMarkedAsSent() throws Exception {
        InvoiceRegistration first = InvoiceRegistrationTest.record(1, 12.1, null);
        // The second record is built with the first as its predecessor.
        InvoiceRegistration second = InvoiceRegistrationTest.record(2, 24.2, first);
        insert(first, 1);
        insert(second, 2);
        submitPending();
        assertEquals(RegistroEstadoSubida.ACEPTADO.code, estado(1));
        assertEquals(RegistroEstadoSubida.ACEPTADO.code, estado(2));
        ResultSet rs = conn.createStatement().executeQuery("SELECT csv_subida, fecha_envio FROM aeat_registros_facturacion WHERE puntoventa = " + TERMINAL + " AND numero = 2");
        assertTrue(rs.next());
        assertNotNull(rs.getString(1));
    }

    @Test
    public void aRejectedRecordShowsAsAnIncident() throws Exception {
        InvoiceRegistration first = InvoiceRegistrationTest.record(1, 12.1, null);
        insert(first, 1);
        // Record 1 is sent in its own run, so record 3 is the only pending record in the second
        // run.
        submitPending();
        InvoiceRegistration broken = InvoiceRegistrationTest.record(3, 5, null);
        insert(broken, 3);
        submitPending();
        assertEquals(RegistroEstadoSubida.RECHAZADO.code, estado(3));

        // With only errors shown, the rejected record must appear as A/3 with a status starting
        // "Rechazado".
        InvoiceRecordManager incidents = new InvoiceRecordManager(null);
        incidents.filter.soloErrores = true;
        incidents.loadPage();
        FacturaItem shown = null;
        for (FacturaItem item : incidents.rows) if (item.numero.startsWith("A/3")) shown = item;
        assertNotNull(shown);
        assertTrue(shown.subido.startsWith("Rechazado"));
    }

    @Test
    public void aCompanyNifThatCannotGoOutLeavesTheRecordsUnsent() throws Exception {
        insert(InvoiceRegistrationTest.record(1, 12.1, null), 1);
        // The submitter must refuse this NIF with IllegalArgumentException before sending
        // anything.
        company.taxId = "1234";
        try {
            submitPending();
            fail("the envelope was built with a wrong NIF");
        } catch (IllegalArgumentException expected) {
            // the company's NIF is refused before anything goes
        }
        // The record stays unsent, so a later run picks it up again.
        assertEquals(RegistroEstadoSubida.SIN_SUBIR.code, estado(1));
    }
}
