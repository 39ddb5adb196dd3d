/*
 * Mutable settings read by TerminalSession, which uses host, port, database and credentials to
 * connect, and the point of sale, desk and closing key to select rows.
 */
package app.pos;

public class ConnectionSettings
{
    public String testBanner;
    public String host;
    public String password;
    public String user;
    public String database;
    public int port;
    public int pointOfSale;
    public int deskId;
    public String closingKey;
    public boolean secure;
    public boolean debug;

    /**
     * Constructor.
     */
    public ConnectionSettings()
    {
        this.testBanner = "PRUEBA PRUEBA PRUEBA";
    }
}
