/*
 * Sends UPnP control actions to a chosen renderer and reports their outcome. Each command builds
 * an action for the device's AVTransport or RenderingControl service with InstanceID 0 and hands
 * it to the cling ControlPoint, which runs it asynchronously; a Callback then maps success or
 * failure to a DMCEvent for the listener. cast chains two actions: it sets the URI with DIDL-Lite
 * metadata and sends Play only once that succeeds. The playing flag is shared by all callbacks:
 * play and cast set it, pause and stop clear it, and clear() overwrites it with the renderer's
 * reported state.
 */
package com.melnodex.oldboy.device.dlna.dmc;

import com.melnodex.oldboy.log.DebugLog;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.model.TransportState;

import java.util.Locale;

/**
 * 投屏控制（DLNA media controller）：AVTransport 的 SetAVTransportURI/Play/Pause/Stop/Seek，
 * RenderingControl 的音量。Results go to the listener from a worker thread.
 * resume() and clear() are the per-second polls of the cast panel: the position and the
 * transport state of the renderer.
 */
public class DMC {
    private static final String TAG = "DMC";
    /**
     * Service types looked up on the device by invocation(); a device without the service gets no
     * action at all.
     */
    private static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
    private static final UDAServiceType RENDERING_CONTROL = new UDAServiceType("RenderingControl");

    public enum DMCEvent {
        START, PLAY, PAUSE, STOP, SEEK, VOLUME
    }

    public interface DmcListener {
        void onEvent(DMCEvent event, boolean isSuccess);

        void onTransportStateChanged(TransportState state);

        /** Duration and position in ms. */
        void onPositionChanged(int duration, int progress);
    }

    public interface CastEventListener extends DmcListener {
    }

    private final ControlPoint controlPoint;
    /**
     * volatile because callback threads write it while the caller's thread reads it through
     * isPlaying.
     */
    private volatile boolean playing;
    /**
     * Each use first copies it into a local, so a listener cleared by another thread between the
     * null check and the call is never dereferenced.
     */
    private DmcListener listener;

    public DMC(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setListener(DmcListener listener) {
        this.listener = listener;
    }

    /**
     * When the device lacks AVTransport, START fails at once without any network action; otherwise
     * the result arrives later on a callback thread.
     */
    public void cast(final Device device, String url, int rid, String name, int durationMs) {
        final ActionInvocation set = invocation(device, AV_TRANSPORT, "SetAVTransportURI");
        if (set == null) {
            notifyEvent(DMCEvent.START, false);
            return;
        }
        set.setInput("CurrentURI", url);
        set.setInput("CurrentURIMetaData", metadata(url, rid, name, durationMs));
        // This first step passes no event, so its success reports nothing; START is reported only
        // by the nested Play step, and failure is overridden below to report START as failed.
        controlPoint.execute(new Callback(set, null) {
            @Override
            public void success(ActionInvocation invocation) {
                final ActionInvocation play = invocation(device, AV_TRANSPORT, "Play");
                play.setInput("Speed", "1");
                controlPoint.execute(new Callback(play, DMCEvent.START) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        // Set before super.success, so a listener reacting to START already sees
                        // isPlaying true.
                        playing = true;
                        super.success(invocation);
                    }
                });
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                DebugLog.error(TAG, "cast failed: " + defaultMsg);
                notifyEvent(DMCEvent.START, false);
            }
        });
    }

    public void play(Device device) {
        ActionInvocation inv = invocation(device, AV_TRANSPORT, "Play");
        if (inv != null) {
            inv.setInput("Speed", "1");
            controlPoint.execute(new Callback(inv, DMCEvent.PLAY) {
                @Override
                public void success(ActionInvocation invocation) {
                    playing = true;
                    super.success(invocation);
                }
            });
        }
    }

    public void pause(Device device) {
        ActionInvocation inv = invocation(device, AV_TRANSPORT, "Pause");
        if (inv != null) {
            controlPoint.execute(new Callback(inv, DMCEvent.PAUSE) {
                @Override
                public void success(ActionInvocation invocation) {
                    playing = false;
                    super.success(invocation);
                }
            });
        }
    }

    public void stop(Device device) {
        ActionInvocation inv = invocation(device, AV_TRANSPORT, "Stop");
        if (inv != null) {
            controlPoint.execute(new Callback(inv, DMCEvent.STOP) {
                @Override
                public void success(ActionInvocation invocation) {
                    playing = false;
                    super.success(invocation);
                }
            });
        }
    }

    public void seek(Device device, int ms) {
        ActionInvocation inv = invocation(device, AV_TRANSPORT, "Seek");
        if (inv != null) {
            inv.setInput("Unit", "REL_TIME");
            // toTime turns the millisecond position into H:M:S text; for example 3725000 ms is
            // sent as 01:02:05.
            inv.setInput("Target", toTime(ms));
            controlPoint.execute(new Callback(inv, DMCEvent.SEEK));
        }
    }

    public void setVolume(Device device, int volume) {
        ActionInvocation inv = invocation(device, RENDERING_CONTROL, "SetVolume");
        if (inv != null) {
            inv.setInput("Channel", "Master");
            // The volume is sent as given, with no clamping to a range.
            inv.setInput("DesiredVolume", String.valueOf(volume));
            controlPoint.execute(new Callback(inv, DMCEvent.VOLUME));
        }
    }

    /**
     * Asks the renderer for the playing position (GetPositionInfo).
     */
    public void resume(Device device) {
        ActionInvocation inv = invocation(device, AV_TRANSPORT, "GetPositionInfo");
        if (inv != null) {
            controlPoint.execute(new Callback(inv, null) {
                @Override
                public void success(ActionInvocation invocation) {
                    DmcListener l = listener;
                    if (l != null) {
                        // Both outputs pass through toMs, so a missing or non-numeric time reports
                        // 0 instead of failing.
                        l.onPositionChanged(toMs(invocation.getOutput("TrackDuration")),
                                toMs(invocation.getOutput("RelTime")));
                    }
                }
            });
        }
    }

    /**
     * Asks the renderer for its transport state (GetTransportInfo).
     */
    public void clear(Device device) {
        ActionInvocation inv = invocation(device, AV_TRANSPORT, "GetTransportInfo");
        if (inv != null) {
            controlPoint.execute(new Callback(inv, null) {
                @Override
                public void success(ActionInvocation invocation) {
                    TransportState state = TransportState.valueOrCustomOf(invocation.getOutput("CurrentTransportState"));
                    // The flag follows the renderer, so a pause or stop made on the renderer
                    // itself also clears playing here; any state other than PLAYING counts as not
                    // playing.
                    playing = state == TransportState.PLAYING;
                    DmcListener l = listener;
                    if (l != null) {
                        l.onTransportStateChanged(state);
                    }
                }
            });
        }
    }

    /**
     * Returns null when the device is null or lacks the service, which the callers treat as
     * nothing to send; every action built here carries InstanceID 0.
     */
    private static ActionInvocation invocation(Device device, UDAServiceType type, String action) {
        Service service = device != null ? device.findService(type) : null;
        if (service == null) {
            return null;
        }
        ActionInvocation inv = new ActionInvocation(service.getAction(action));
        inv.setInput("InstanceID", "0");
        return inv;
    }

    /**
     * Package-private; drops the event silently when no listener is set.
     */
    void notifyEvent(DMCEvent event, boolean success) {
        DmcListener l = listener;
        if (l != null) {
            l.onEvent(event, success);
        }
    }

    private static String toTime(int ms) {
        // Integer division drops the milliseconds; for 3725999 ms, s is 3725, giving 01:02:05.
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private static int toMs(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // Fractional seconds after the first dot are dropped, and each colon field folds in
            // base 60: 01:02:05.500 gives ((1 * 60) + 2) * 60 + 5 = 3725 s, returned as 3725000;
            // text such as NOT_IMPLEMENTED fails to parse and gives 0.
            String[] p = time.split("\\.")[0].split(":");
            int s = 0;
            for (String x : p) {
                s = s * 60 + Integer.parseInt(x.trim());
            }
            return s * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String metadata(String url, int rid, String name, int durationMs) {
        // The title is escaped for XML text and the url has only & escaped; the duration gets a
        // .000 fraction, so 3725000 ms becomes 01:02:05.000.
        String title = name == null ? "" : name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"" + rid + "\" parentID=\"0\" restricted=\"1\">"
                + "<dc:title>" + title + "</dc:title><upnp:class>object.item.videoItem</upnp:class>"
                + "<res protocolInfo=\"http-get:*:video/mp4:*\" duration=\"" + toTime(durationMs) + ".000\">"
                + url.replace("&", "&amp;") + "</res></item></DIDL-Lite>";
    }

    /**
     * Reports the action's result as event (none when null).
     */
    private class Callback extends ActionCallback {
        /**
         * Null for the polls and for the first step of cast, whose outcomes their own overrides
         * handle.
         */
        private final DMCEvent event;

        Callback(ActionInvocation invocation, DMCEvent event) {
            super(invocation);
            this.event = event;
        }

        @Override
        public void success(ActionInvocation invocation) {
            if (event != null) {
                notifyEvent(event, true);
            }
        }

        @Override
        public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
            // Every failure is logged with the action name, whether or not an event is reported.
            DebugLog.error(TAG, invocation.getAction().getName() + " failed: " + defaultMsg);
            if (event != null) {
                notifyEvent(event, false);
            }
        }
    }
}
