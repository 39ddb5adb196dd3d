package torvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import aeat.standin.AeatStandInServer;
import aeat.submission.Weltetor;
import app.model.TpvConfig;
import app.pos.TerminalSession;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;

/**
 * The customer check of VERI*FACTU with VIES on (TORVEVIK_VALIDAR_NIF): a customer of another
 * member state passes when VIES (its stand-in, with this run's register) knows the number.
 */
@RunWith(RobolectricTestRunner.class)
public class ViesClientTest {

    AeatStandInServer server;
    String realUrl;
    TerminalSession session;

    @Before
    public void start() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        // The settings file is written before TpvConfig.load reads it, and its database is the one
        // on this machine at port 3306.
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        Robolectric.buildActivity(pendientes.class).setup();
        session = pendientes.terminalSession;
        session.store.weltetorEnabled.setActivo(true);
        session.store.torveVikSetting.setActivo(true);
        server = new AeatStandInServer();
        // Port 0 from the constructor lets the system pick a free port, so the VIES address is
        // only taken after start; 5000 is NanoHTTPD's socket read timeout in milliseconds.
        server.start(5000, false);
        // The real address is kept so stop can put it back for later tests.
        realUrl = ViesClient.serviceUrl;
        ViesClient.serviceUrl = server.viesUrl();
    }

    @After
    public void stop() throws Exception {
        ViesClient.serviceUrl = realUrl;
        server.stop();
        session.store.weltetorEnabled.setActivo(false);
        session.store.torveVikSetting.setActivo(false);
        // Every row from customer shares this name, so one delete removes both.
        Database.executeUpdate("DELETE FROM cl011997 WHERE NOMBRE = 'CLIENTE VIES PRUEBA'");
        Database.closeConnection();
    }

    private static int customer(String vat) {
        return Integer.parseInt(Database.insertRecord("INSERT INTO cl011997 (NOMBRE, NOM_FAC, TIPO, CIF, codarti, paisnif)"
                + " VALUES ('CLIENTE VIES PRUEBA', 'CLIENTE VIES PRUEBA', 'CLIENTE', '" + vat + "', 2, 'DE')"));
    }

    @Test
    public void aNumberInTheRegisterPassesAndAnotherDoesNot() throws Exception {
        server.registerVat("DE", "123456789");
        int known = customer("DE123456789");
        int unknown = customer("DE987654321");

        assertTrue(Weltetor.checkClient(known));
        ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT agenda FROM cl011997 WHERE ID = " + known);
        rs.next();
        assertEquals(1, rs.getInt(1));
        assertFalse(Weltetor.checkClient(unknown));
    }
}
