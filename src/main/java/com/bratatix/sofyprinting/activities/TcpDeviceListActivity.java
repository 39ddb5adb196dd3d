package com.bratatix.sofyprinting.activities;

import android.content.Context;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The network printers of the local networks: every address of each /24 network this machine is
 * on that accepts a connection on the raw printing port 9100. The scan runs in the background and
 * stops when the list closes.
 */
public class TcpDeviceListActivity extends DeviceListBaseActivity {
    static final int PRINTER_PORT = 9100;
    static final int TIMEOUT = 500;

    private ExecutorService scanner;

    public static void selectDevice(Context context, DeviceSelectedCallback callback) {
        start(context, TcpDeviceListActivity.class, callback);
    }

    @Override
    protected void listDevices() {
        setTitle("TCP/IP");
        scanner = Executors.newFixedThreadPool(16);
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isLoopback() || !nif.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        byte[] net = address.getAddress();
                        for (int host = 1; host < 255; host++) {
                            String candidate = (net[0] & 255) + "." + (net[1] & 255) + "." + (net[2] & 255) + "." + host;
                            scanner.execute(() -> probe(candidate));
                        }
                    }
                }
            }
        } catch (IOException e) {
            // No network interfaces to scan: the list stays empty.
        }
        scanner.shutdown();
    }

    private void probe(String host) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, PRINTER_PORT), TIMEOUT);
            addDevice(host, host);
        } catch (IOException e) {
            // Nothing listening there.
        }
    }

    @Override
    protected void onDestroy() {
        if (scanner != null) {
            scanner.shutdownNow();
        }
        super.onDestroy();
    }
}
