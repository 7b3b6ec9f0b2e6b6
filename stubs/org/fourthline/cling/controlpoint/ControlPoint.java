// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: the control point. search() sends an SSDP M-SEARCH for
// MediaRenderers on the local network (or to the host:port of the system property oldboy.ssdp.address),
// reads each answering device's description and adds it to the registry; execute() runs an action callback (a SOAP call) off the calling thread.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.registry.Registry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ControlPoint {
    private static final String SEARCH_TARGET = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final int SEARCH_SECONDS = 3;
    public static final String SSDP_PROPERTY = "oldboy.ssdp.address";
    private final Registry registry;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    /**
     * Searches only for MediaRenderer devices, where Cling's search() with no argument sends
     * ssdp:all; this stub adds devices only from answers within the 3-second window and does not
     * listen for NOTIFY announcements as Cling does.
     */
    public void search() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                searchNow();
            }
        });
    }

    /**
     * Returns nothing, whereas Cling's execute gives back a Future for the call.
     */
    public void execute(ActionCallback callback) {
        executor.submit(callback);
    }

    public void shutdown() {
        executor.shutdownNow();
    }

    private void searchNow() {
        DatagramSocket socket = null;
        Set<String> locations = new HashSet<>();
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(500);
            byte[] msg = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\n"
                    + "MX: " + SEARCH_SECONDS + "\r\nST: " + SEARCH_TARGET + "\r\n\r\n").getBytes("UTF-8");
            String[] to = System.getProperty(SSDP_PROPERTY, "239.255.255.250:1900").split(":");
            socket.send(new DatagramPacket(msg, msg.length, InetAddress.getByName(to[0]), Integer.parseInt(to[1])));
            long end = System.currentTimeMillis() + SEARCH_SECONDS * 1000;
            byte[] buf = new byte[2048];
            while (System.currentTimeMillis() < end) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String answer = new String(p.getData(), 0, p.getLength(), "UTF-8");
                Matcher m = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)").matcher(answer);
                if (m.find() && locations.add(m.group(1))) {
                    RemoteDevice device = describe(new URL(m.group(1)));
                    if (device != null) {
                        registry.addDevice(device);
                    }
                }
            }
        } catch (Exception e) {
            // no network: nothing is found
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Takes only the first deviceType, UDN and friendlyName and attaches every service block to
     * that one device without fetching service descriptions, where Cling builds embedded devices
     * and reads each service's SCPD.
     */
    private static RemoteDevice describe(URL location) {
        try {
            InputStream in = location.openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            String xml = out.toString("UTF-8");
            String type = tag(xml, "deviceType");
            String udn = tag(xml, "UDN");
            if (type == null || udn == null) {
                return null;
            }
            List<Service> services = new ArrayList<>();
            Matcher m = Pattern.compile("(?s)<service>(.*?)</service>").matcher(xml);
            while (m.find()) {
                String st = tag(m.group(1), "serviceType");
                String control = tag(m.group(1), "controlURL");
                if (st != null && control != null) {
                    String[] p = st.split(":");
                    int version = p.length > 4 ? Integer.parseInt(p[4].trim()) : 1;
                    services.add(new Service(new ServiceType(p.length > 1 ? p[1] : "", p.length > 3 ? p[3] : st, version),
                            new URL(location, control)));
                }
            }
            String name = tag(xml, "friendlyName");
            return new RemoteDevice(new DeviceIdentity(new UDN(udn)), DeviceType.valueOf(type),
                    new DeviceDetails(name != null ? name : location.getHost()), services);
        } catch (Exception e) {
            return null;
        }
    }

    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("(?s)<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }
}
