/*
 * Holds the shared state of one terminal: its connection settings, one SQL connection per thread,
 * and the data loaded at start. Most fields stay null until init runs. init uses the calling
 * thread's connection to load the store, company, tax rates and payment terminals, and builds the
 * cashier, inventory and tax-record service. It then resolves which desk closes for this one,
 * creates the order manager and starts the resource server.
 */
package app.pos;

import com.mysql.jdbc.MysqlErrorNumbers;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import app.model.Company;
import app.pago.Dorrevex;
import app.model.TaxRate;

import app.bd.SqlUtil;

import aeat.submission.WeltetorService;
import aeat.submission.Weltetor;

import data.DataLoader;
import data.DataStore;

import app.invoice.Cashier;

import store.Inventory;

import orders.OrderManager;

import util.StringUtils2;

import app.ui2.Logger2;

import pos.sync.TpvHttpHandler;

public class TerminalSession {

    /**
     * Datos que se comparten globalmente
     */
    public DataStore store;
    public List<TaxRate> taxRates;
    /**
     * Desk that does the cash closing for this terminal, resolved in init; it equals config.deskId
     * unless another desk lists this one.
     */
    public int posId;
    /**
     * The puestosencierre list of the desk in posId, or an empty string.
     */
    public String closingPositions;
    public final ConnectionSettings config;
    public List<Dorrevex> terminals = new ArrayList<>();

    public OrderManager orderManager;
    public Cashier cashier;
    public Inventory inventory;

    public WeltetorService deviceInfo;
    public DataLoader loader;

    private final ThreadLocal<Connection> connections = new ThreadLocal<>();

    public String terminalName;

    /** The LAN resource server (port 4866) the other terminals and the PDAs download from. */
    public TpvHttpHandler resourceServer;

    /** Datos de empresa */
    public Company company;

    public TerminalSession(ConnectionSettings config,String terminal_name)
    {
        taxRates = new ArrayList<>();
        this.config = config;
        this.terminalName = terminal_name;
    }

    private void loadTaxRates(Connection conn) throws SQLException
    {
        // Builds a new list instead of clearing the old one, so code already holding the old list
        // keeps it unchanged.
        this.taxRates = new ArrayList<>();
        Statement st = conn.createStatement();
        ResultSet rs = st.executeQuery("SELECT * FROM ivas");
        while(rs.next())
        {
            TaxRate tipo = TaxRate.fromResultSet(rs);
            taxRates.add(tipo);
        }
    }

    public Connection openConnection() throws SQLException {
        // Passes 20000 as the connection timeout while CierreCaja.extendedTimeout is set, and 0
        // otherwise.
        int connectionTimeout = CierreCaja.extendedTimeout ? 20000:0;
        return SqlUtil.connect(config.host, config.port, config.database, config.user, config.password,1, 5000, connectionTimeout,false,false,true);
    }

    public void init() throws SQLException {
        Connection conn = getConnection();

        /* Cargamos datos globales */

        loader = new DataLoader(this);
        // DataStore is built from what the loader reads, so the loader must exist first.
        store = new DataStore(this, loader.load(conn));
        loadCompany(conn);
        loadTaxRates(conn);
        loadTerminals(conn);

        cashier = new Cashier(this);
        inventory = new Inventory(this);
        // The tax records (VERI*FACTU): signing key, installation id and the send tasks.
        deviceInfo = new WeltetorService(this);
        Weltetor.setContext(this);
        deviceInfo.init();
        deviceInfo.startTasks();

        Statement stat = conn.createStatement();
        ResultSet rs = stat.executeQuery("SELECT puestosencierre FROM puestos WHERE puntoventa = " + config.pointOfSale + " AND id = " + config.deskId);
        // A desk whose own puestosencierre is non-empty closes for itself. An empty list means
        // another desk may close for it. A missing row keeps this desk with no list.
        if (rs.first())
        {
            String posenc = StringUtils2.defaultIfNull(rs.getString("puestosencierre"), "").trim();
            if (posenc.length() > 0)
            {
                posId = config.deskId;
                closingPositions = posenc;
            }
            else
            {
                stat = conn.createStatement();
                // Finds a desk whose list contains this desk. For example, deskId 3 with desk 1
                // holding "2,3" gives posId 1 and closingPositions "2,3"; only the first row
                // returned is used.
                rs = stat.executeQuery("SELECT id, puestosencierre FROM puestos WHERE puntoventa = " + config.pointOfSale + " AND FIND_IN_SET(" + config.deskId + ", puestosencierre) > 0");
                if (rs.first())
                {
                    posId = rs.getInt("id");
                    closingPositions = rs.getString("puestosencierre");
                }
                else
                {
                    // No desk lists this one, so it stays its own closing desk with an empty list.
                    posId = config.deskId;
                    closingPositions = posenc;
                }
            }
        }
        else
        {
            posId = config.deskId;
            closingPositions = "";
        }

        orderManager = new OrderManager(this);

        // This terminal's images, templates and logos for the other terminals and the PDAs.
        resourceServer = new TpvHttpHandler(this);
        try {
            // A failed start is only logged, so init still finishes and the terminal runs without
            // serving resources.
            resourceServer.start();
        } catch (java.io.IOException ex) {
            Logger2.error("No se ha podido iniciar el servidor de recursos", ex);
        }
    }

    /**
     * Replaces terminals with the datafonos rows whose clave_paso equals config.closingKey, in
     * orden order. A missing table gives an empty list, and other SQL errors propagate.
     */
    public void loadTerminals(Connection conn) throws SQLException
    {
        try {
            List<Dorrevex> terminales = new ArrayList<>();
            Statement st1 = conn.createStatement();
            ResultSet rs1 = st1.executeQuery("SELECT * FROM datafonos WHERE clave_paso = " + SqlUtil.quoteString(config.closingKey) + " ORDER BY orden");
            while (rs1.next())
                terminales.add(Dorrevex.fromResultSet(rs1));
            // Assigned only after every row is read, so a half-read list is never published.
            terminals = terminales;
        }
        catch(SQLException ex) {
            terminals = new ArrayList<>();
            if(ex.getErrorCode() == MysqlErrorNumbers.ER_NO_SUCH_TABLE) {
                Logger2.error("Error cargando datafonos, no existe la tabla datafonos en la BD", ex);
            }
            else {
                throw ex;
            }
        }
    }

    /**
     * Picks the lowest-id company whose ptosventa contains this point of sale once spaces are
     * removed; for example, "1, 2" becomes "1,2" and matches point 2. With no match it takes the
     * lowest-id company, and with an empty table company becomes null.
     */
    public void loadCompany(Connection conn) throws SQLException
    {
        /* LOAD COMPANY */
        Statement st0 = conn.createStatement();
        ResultSet rs = st0.executeQuery("SELECT * FROM empresas WHERE FIND_IN_SET(" + config.pointOfSale + ", REPLACE(ptosventa, ' ', '')) ORDER BY id LIMIT 1");
        if (!rs.first()) {
            Statement st1 = conn.createStatement();
            rs = st1.executeQuery("SELECT * FROM empresas ORDER BY id LIMIT 1");
            if (!rs.first()) {
                company = null;
                return;
            }
        }

        company = Company.fromResultSet(rs);
    }

    /**
     * Returns this thread's cached connection, opening and caching a new one when SqlUtil reports
     * the cached one closed or invalid.
     */
    public Connection getConnection() throws SQLException
    {
        Connection c = connections.get();
        if (SqlUtil.isClosedOrInvalid(c)) {
            c = openConnection();
            connections.set(c);
        }

        return c;
    }


    /**
     * False until loadTerminals reads at least one row, and after a missing datafonos table.
     */
    public boolean hasTerminals() {
        return terminals.size() > 0;
    }
}
