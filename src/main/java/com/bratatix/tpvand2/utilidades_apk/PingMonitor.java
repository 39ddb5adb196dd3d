/*
 * Keeps one ping loop per monitor, and the volatile thread field is both the loop's identity and
 * its stop signal. start() replaces any running loop, and stop() clears the field before
 * interrupting.
 */
package com.bratatix.tpvand2.utilidades_apk;

import app.trazas.PingListener;

import java.net.InetAddress;

/**
 * Pings one server once a second on its own thread until stopped, counting the answers and the
 * failures and passing the totals to the listener after each try.
 */
class PingMonitor {
    private static final int TIMEOUT_MS = 2000;

    private final PingListener listener;
    private volatile Thread thread;

    PingMonitor(PingListener listener) {
        this.listener = listener;
    }

    boolean isRunning() {
        return thread != null;
    }

    void start(final String host) {
        // Stopping first means an older loop no longer matches the field and ends.
        stop();
        Thread t = new Thread(() -> pingLoop(host), "ping " + host);
        thread = t;
        t.start();
    }

    void stop() {
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    private void pingLoop(String host) {
        int ok = 0;
        int fail = 0;
        // The loop runs only while it is still the registered thread, so an old loop may finish
        // its current try and report once more.
        while (thread == Thread.currentThread()) {
            long start = System.currentTimeMillis();
            boolean reached;
            try {
                reached = InetAddress.getByName(host).isReachable(TIMEOUT_MS);
            } catch (Exception e) {
                reached = false;
            }
            // The time covers the name lookup and the reach attempt, so an unanswered try lasts
            // about TIMEOUT_MS, 2000 ms.
            long time = System.currentTimeMillis() - start;
            if (reached) {
                ok++;
            } else {
                fail++;
            }
            listener.onPingResult(ok, fail, time, reached);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt during the pause ends the loop at once.
                return;
            }
        }
    }
}
