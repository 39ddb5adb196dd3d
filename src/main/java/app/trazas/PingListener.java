package app.trazas;

/**
 * Receives the running totals of PingMonitor after each ping.
 */
public interface PingListener {
    void onPingResult(int okCount, int failCount, long timeMs, boolean success);
}
