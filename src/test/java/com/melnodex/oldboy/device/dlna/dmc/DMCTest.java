/*
 * Drives DMC's cast and resume calls against an in-process HTTP server that answers like a
 * MediaRenderer's AVTransport service. setUp starts that server on a free loopback port and
 * records every SOAP action name and request body it receives. It also builds a Cling RemoteDevice
 * whose only service points at the server. The Recorder listener releases a latch on the first
 * event or position report, so each test waits up to 5 s. It then checks what DMC reported and
 * which SOAP calls reached the renderer.
 */
package com.melnodex.oldboy.device.dlna.dmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.model.TransportState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DMCTest {
    private HttpServer renderer;
    /**
     * Synchronized because the server's handler thread adds to these lists while the test thread
     * reads them.
     */
    private final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private RemoteDevice device;
    private DMC dmc;

    @Before
    public void setUp() throws Exception {
        // a MediaRenderer's AVTransport control URL that answers like a TV
        renderer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request is logged before the reply is built, so the tests see the order of the
        // calls.
        renderer.createContext("/avt", ex -> {
            String soapAction = ex.getRequestHeaders().getFirst("SOAPACTION");
            // The header holds the service type, '#' and the action, in quotes. Keeping what
            // follows '#' and dropping the quotes leaves the bare name, such as Play.
            String action = soapAction.substring(soapAction.indexOf('#') + 1).replace("\"", "");
            bodies.add(read(ex.getRequestBody()));
            actions.add(action);
            // Only GetPositionInfo returns values: duration 0:03:00 and position 0:01:05. Other
            // actions get an empty response element.
            String out = "GetPositionInfo".equals(action)
                    ? "<TrackDuration>0:03:00</TrackDuration><RelTime>0:01:05</RelTime>" : "";
            // The reply names its element after the action plus "Response", in the AVTransport
            // namespace, as a SOAP action response is shaped.
            byte[] resp = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
                    + "Response xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">" + out + "</u:" + action
                    + "Response></s:Body></s:Envelope>").getBytes("UTF-8");
            // The exact byte length is sent up front, so the client reads a fixed-length body.
            ex.sendResponseHeaders(200, resp.length);
            ex.getResponseBody().write(resp);
            ex.close();
        });
        renderer.start();
        URL control = new URL("http://127.0.0.1:" + renderer.getAddress().getPort() + "/avt");
        // The device has only an AVTransport service, with the local server's /avt as its control
        // URL.
        device = new RemoteDevice(new DeviceIdentity(new UDN("tv-1")),
                DeviceType.valueOf("urn:schemas-upnp-org:device:MediaRenderer:1"), new DeviceDetails("TV"),
                Collections.singletonList(new Service(new UDAServiceType("AVTransport"), control)));
        // Built on a ControlPoint over a fresh Registry. No discovery is needed, because each test
        // passes the device in.
        dmc = new DMC(new ControlPoint(new Registry()));
    }

    @After
    public void tearDown() {
        renderer.stop(0);
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes it as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Keeps the last event and the last position reported. Either callback releases the
     * single-count latch, so a test waits only for the first of them.
     */
    private static class Recorder implements DMC.CastEventListener {
        final CountDownLatch done = new CountDownLatch(1);
        DMC.DMCEvent event;
        boolean success;
        int duration;
        int progress;

        @Override
        public void onEvent(DMC.DMCEvent event, boolean isSuccess) {
            this.event = event;
            this.success = isSuccess;
            done.countDown();
        }

        @Override
        public void onTransportStateChanged(TransportState state) {
        }

        @Override
        public void onPositionChanged(int duration, int progress) {
            this.duration = duration;
            this.progress = progress;
            done.countDown();
        }
    }

    @Test
    public void castHandsTheUrlToTheRendererThenPlays() throws Exception {
        Recorder rec = new Recorder();
        dmc.setListener(rec);

        dmc.cast(device, "http://192.168.1.5:8080/video/42.mp4", 42, "Dance & Song", 180000);

        assertTrue(rec.done.await(5, TimeUnit.SECONDS));
        assertEquals(DMC.DMCEvent.START, rec.event);
        assertTrue(rec.success);
        assertTrue(dmc.isPlaying());
        // Exactly two calls in order: the URL is handed over with SetAVTransportURI before Play is
        // sent.
        assertEquals(2, actions.size());
        assertEquals("SetAVTransportURI", actions.get(0));
        assertEquals("Play", actions.get(1));
        // The request body doubles as the failure message, so a mismatch shows what was sent.
        assertTrue(bodies.get(0), bodies.get(0).contains("<CurrentURI>http://192.168.1.5:8080/video/42.mp4</CurrentURI>"));
    }

    @Test
    public void thePositionPollReportsDurationAndPositionInMs() throws Exception {
        Recorder rec = new Recorder();
        dmc.setListener(rec);

        // The first position poll answers with the fixed GetPositionInfo values, and
        // onPositionChanged releases the latch.
        dmc.resume(device);

        assertTrue(rec.done.await(5, TimeUnit.SECONDS));
        assertEquals("GetPositionInfo", actions.get(0));
        // 0:03:00 is 180 s, or 180000 ms, and 0:01:05 is 65 s, or 65000 ms.
        assertEquals(180000, rec.duration);
        assertEquals(65000, rec.progress);
    }

    @Test
    public void aRendererThatRefusesTheUrlReportsAFailedStart() throws Exception {
        // With the context gone, no handler answers /avt, so the SetAVTransportURI request fails.
        renderer.removeContext("/avt");
        Recorder rec = new Recorder();
        dmc.setListener(rec);

        dmc.cast(device, "http://192.168.1.5:8080/video/42.mp4", 42, "x", 1000);

        assertTrue(rec.done.await(5, TimeUnit.SECONDS));
        assertEquals(DMC.DMCEvent.START, rec.event);
        // A failed start still arrives as a START event, but with success false, and DMC does not
        // count as playing.
        assertTrue(!rec.success);
        assertTrue(!dmc.isPlaying());
    }
}
