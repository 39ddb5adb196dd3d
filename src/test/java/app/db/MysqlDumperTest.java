package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import streams.BufferFactory;
import streams.InputCopier;
import streams.TeeOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MysqlDumperTest {

    private static final String DB = "bk_test_dumper";
    private Connection conn;

    @Before
    public void setUp() throws Exception {
        Class.forName("com.mysql.jdbc.Driver");
        conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&useSSL=false&characterEncoding=UTF-8");
        Statement st = conn.createStatement();
        st.execute("DROP DATABASE IF EXISTS " + DB);
        st.execute("CREATE DATABASE " + DB + " CHARACTER SET utf8mb4");
        st.execute("USE " + DB);
        st.execute("CREATE TABLE articulos (id INT PRIMARY KEY, nombre VARCHAR(50), foto BLOB)");
        st.execute("INSERT INTO articulos VALUES (1, 'Café ''solo'';\nlargo', x'00FF')");
    }

    @After
    public void tearDown() throws Exception {
        conn.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
        conn.close();
    }

    @Test
    public void backupThenRestoreBringsBackTheRow() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TeeOutputStream tos = new TeeOutputStream(BufferFactory.create(), out);
        MysqlDumper.dump(RuntimeEnvironment.getApplication(), conn, tos, true, null);
        tos.flush();

        conn.createStatement().execute("DELETE FROM articulos");

        InputCopier ic = new InputCopier(BufferFactory.create(), new ByteArrayInputStream(out.toByteArray()));
        MysqlDumper.restore(RuntimeEnvironment.getApplication(), conn, out.size(), ic, new HashSet<>(), false, null);

        ResultSet rs = conn.createStatement().executeQuery("SELECT id, nombre, HEX(foto) FROM articulos");
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals("Café 'solo';\nlargo", rs.getString(2));
        assertEquals("00FF", rs.getString(3));
        assertFalse(rs.next());
        // The digest of what was read back matches the one written with the dump.
        assertEquals(tos.digest(), ic.digest());
    }
}
