/*
 * Package-private fields for a host, a user, a password and a secure flag.
 */
package app.nornerex;

public class ConnectionParams {
    String host;
    String user;
    String password;
    boolean secure;
}
