/*
 * Projects a video to a stand-alone DLNA renderer on the loopback address. Before each test a JDK
 * HttpServer serves a device description and an AVTransport control path that records each SOAP
 * action with its body. A UDP socket answers any datagram with an SSDP reply pointing at that
 * description, and a system property sends the app's control point search to it. The test taps the
 * player's DLNA button, waits for the renderer in the picker, picks it and checks the two calls
 * the renderer gets.
 */
package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpServer;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YkShortPlayerDlnaTest {

    @Rule
    public ShortVideoFixture fixture = new ShortVideoFixture();

    private HttpServer http;
    private DatagramSocket ssdp;
    /**
     * Synchronized because the HTTP server's handler threads add to it while the test thread reads
     * it.
     */
    private final List<String> actions = Collections.synchronizedList(new ArrayList<String>());

    /** A media renderer on 127.0.0.1: answers an SSDP search with its description and records its AVTransport calls. */
    @Before
    public void startRenderer() throws Exception {
        // Port 0 lets the OS pick a free port; backlog 0 takes the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/desc.xml", ex -> answer(ex, "<root><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                + "<friendlyName>客厅电视</friendlyName><UDN>uuid:tv-loop</UDN><serviceList><service>"
                + "<serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>"
                + "<controlURL>/avt</controlURL></service></serviceList></device></root>"));
        http.createContext("/avt", ex -> {
            // Keeps only the action name. The regex drops everything up to the # and any quote, so
            // "urn:schemas-upnp-org:service:AVTransport:1#Play" in quotes becomes Play.
            String action = ex.getRequestHeaders().getFirst("SOAPACTION").replaceAll(".*#|\"", "");
            actions.add(action + " " + read(ex.getRequestBody()));
            // Each action gets an empty matching Response element, so the caller sees it succeed.
            answer(ex, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
                    + "Response xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\"/></s:Body></s:Envelope>");
        });
        http.start();
        ssdp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[2048];
            // Every datagram gets the same reply, whatever it asks. Closing the socket in
            // stopRenderer makes receive throw, which returns from the thread.
            while (!ssdp.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    ssdp.receive(p);
                    byte[] out = ("HTTP/1.1 200 OK\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nLOCATION: "
                            + "http://127.0.0.1:" + http.getAddress().getPort() + "/desc.xml\r\n\r\n").getBytes("UTF-8");
                    ssdp.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                } catch (Exception e) {
                    return;
                }
            }
        });
        // Daemon, so a thread still blocked in receive cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        System.setProperty(ControlPoint.SSDP_PROPERTY, "127.0.0.1:" + ssdp.getLocalPort());
    }

    @After
    public void stopRenderer() {
        System.clearProperty(ControlPoint.SSDP_PROPERTY);
        // Closing the socket ends the responder thread; stop(0) shuts the HTTP server without
        // waiting for exchanges.
        ssdp.close();
        http.stop(0);
    }

    private static void answer(com.sun.net.httpserver.HttpExchange ex, String body) throws java.io.IOException {
        byte[] b = body.getBytes("UTF-8");
        // Sends the exact byte length so the client knows where the body ends; close completes the
        // exchange.
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until end of stream, then decodes all bytes as UTF-8.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void theDlnaEntryListsTheRendererAndPickingItProjectsTheVideo() throws Exception {
        fixture.media("yk2-0.mp4", 215000);
        YkShortDetailActivity activity = fixture.open("yk2");

        activity.youkuPlayer.findViewById(com.youku.cloud.player.R.id.btn_player_dlna).performClick();

        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Discovery runs off the main thread, so the wait pumps the looper until the list has an
        // entry.
        ShortVideoFixture.waitFor(() -> picker.getListView().getAdapter().getCount() > 0);
        ListAdapter devices = picker.getListView().getAdapter();
        assertEquals(1, devices.getCount());
        assertEquals("客厅电视", devices.getItem(0).toString());

        shadowOf(picker).clickOnItem(0);
        // Picking the device must send SetAVTransportURI and then Play; the wait gives up to 2 s
        // for both.
        ShortVideoFixture.waitFor(() -> actions.size() >= 2);
        assertEquals(2, actions.size());
        assertTrue(actions.get(0), actions.get(0).startsWith("SetAVTransportURI ")
                && actions.get(0).contains("<CurrentURI>http://" + fixture.host + "/ups/m3u8?vid=yk2&amp;type=mp4hd</CurrentURI>"));
        assertTrue(actions.get(1), actions.get(1).startsWith("Play "));
    }
}
