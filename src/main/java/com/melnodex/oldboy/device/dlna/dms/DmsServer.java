/*
 * Serves locally stored files over plain HTTP so that a renderer on the same Wi-Fi can fetch them.
 * The constructor opens a server socket on a free port and starts a daemon thread that accepts
 * connections and serves each one on its own thread. buildMediaUrl registers a path in sharedPaths
 * and returns a URL carrying the encoded path; serve answers only for registered paths that are
 * regular files, honours the start of a Range header, and answers HEAD with headers only. stop
 * closes the socket, which ends the accept loop.
 */
package com.melnodex.oldboy.device.dlna.dms;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.melnodex.oldboy.log.DebugLog;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDN;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 本地媒体服务器：把已下载的文件用 HTTP 提供给投屏设备。
 */
public class DmsServer {
    private static final String TAG = "DmsServer";
    private final Context context;
    private ServerSocket serverSocket;
    private LocalDevice localDevice;
    /**
     * Synchronized because buildMediaUrl adds from the caller's thread while serving threads read
     * it; paths are never removed.
     */
    private final Set<String> sharedPaths = Collections.synchronizedSet(new HashSet<String>());

    public DmsServer(Context context) {
        this.context = context.getApplicationContext();
        try {
            // Port 0 lets the system choose a free port; buildMediaUrl reads it back with
            // getLocalPort.
            serverSocket = new ServerSocket(0);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            }, TAG);
            // Daemon, so the accept thread alone does not keep the JVM alive.
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            DebugLog.logException(e);
        }
    }

    public LocalDevice getLocalDevice() {
        if (localDevice == null) {
            // Built on the first call and reused afterwards; it describes a MediaServer device
            // named after the phone model.
            localDevice = new LocalDevice(new DeviceIdentity(UDN.uniqueSystemIdentifier("DMS")),
                    new UDADeviceType("MediaServer", 1), new DeviceDetails(Build.MODEL));
        }
        return localDevice;
    }

    /**
     * The address under which a renderer on the same Wi-Fi fetches the local file.
     */
    public String buildMediaUrl(String localPath) {
        sharedPaths.add(localPath);
        try {
            // If the socket could not be opened, the URL carries port 0.
            return "http://" + wifiAddress() + ":" + (serverSocket != null ? serverSocket.getLocalPort() : 0)
                    + "/" + URLEncoder.encode(localPath, "UTF-8");
        } catch (IOException e) {
            // URLEncoder's UnsupportedEncodingException is an IOException; the raw path is
            // returned in that case.
            return localPath;
        }
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private String wifiAddress() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wm != null ? wm.getConnectionInfo().getIpAddress() : 0;
        // getIpAddress holds the first dotted number in its lowest byte, so the bytes are read
        // from low to high; with no WifiManager the result is 0.0.0.0.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }

    private void acceptLoop() {
        // accept throws once stop closes the socket, and the return in the catch ends the loop.
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, TAG).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line = in.readLine();
            if (line == null) {
                return;
            }
            String[] request = line.split(" ");
            long offset = 0;
            // Headers are read up to the blank line; only the start of a Range is used, so
            // bytes=1000-1999 is served from byte 1000 to the end of the file.
            while ((line = in.readLine()) != null && line.length() > 0) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String from = lower.substring(lower.indexOf("bytes=") + 6).split("-")[0].trim();
                    offset = from.length() > 0 ? Long.parseLong(from) : 0;
                }
            }
            // Undoes buildMediaUrl: the leading slash is dropped and the rest is URL-decoded back
            // to the local path.
            String path = URLDecoder.decode(request[1].substring(1), "UTF-8");
            File file = new File(path);
            OutputStream out = socket.getOutputStream();
            if (!sharedPaths.contains(path) || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            long length = file.length();
            // For a 5000-byte file and offset 1000 this sends 206 with Content-Range bytes
            // 1000-4999/5000 and Content-Length 4000; offset 0 sends 200 with the full length.
            String head = (offset > 0 ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + offset + "-" + (length - 1) + "/" + length + "\r\n"
                    : "HTTP/1.1 200 OK\r\n") + "Content-Type: video/mp4\r\nAccept-Ranges: bytes\r\nContent-Length: " + (length - offset)
                    + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes("UTF-8"));
            if ("HEAD".equals(request[0])) {
                return;
            }
            InputStream fin = new FileInputStream(file);
            try {
                fin.skip(offset);
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = fin.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                fin.close();
            }
        } catch (IOException e) {
            // the renderer closed the connection
        } catch (RuntimeException e) {
            // malformed request line or range header
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
