package cf;

/**
 * The connection data that the vendor cloud gives for an organization: its cloud database (host
 * with port, database, user, password) and the schema version it runs.
 */
public class RemoteConfig {
    public String host;
    public String databaseName;
    public String user;
    public String password;
    /** Name of the organization's cloud database; null when it has none. */
    public String cloudDb;
    /** The cloud database is linked to the organization (it can be synced with). */
    public boolean cloudDbAssociated;
    public int version;
}
