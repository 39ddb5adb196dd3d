package weblink;

/**
 * Answer to pairing: the terminal id and the bearer token later requests carry.
 */
public class PairingResponse {
    public String terminalId;
    public String token;
}
