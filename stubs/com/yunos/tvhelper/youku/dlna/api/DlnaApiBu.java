// Stand-in for the TV-helper DLNA SDK's com.yunos.tvhelper.youku.dlna.api.DlnaApiBu (not served): finds media
// renderers with the project's UPnP control point (org.fourthline.cling stand-in) and projects to them through
// the app's DLNA controller DMC (AVTransport / RenderingControl actions). Listeners are told on the main thread.
package com.yunos.tvhelper.youku.dlna.api;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.oldboy.device.dlna.dmc.DMC;
import com.youku.multiscreen.Client;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.model.TransportState;

import java.util.ArrayList;
import java.util.List;

public class DlnaApiBu {
    private static DlnaApiBu inst;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);
    private final Devs devs = new Devs();
    private final Proj proj = new Proj();
    private final Branding branding = new Branding();

    private DlnaApiBu() {
        registry.addListener(devs);
    }

    public static synchronized DlnaApiBu api() {
        if (inst == null) {
            inst = new DlnaApiBu();
        }
        return inst;
    }

    public Devs devs() {
        return devs;
    }

    public Proj proj() {
        return proj;
    }

    public Branding branding() {
        return branding;
    }

    /** The media renderers found so far; registering a listener starts a search. */
    public class Devs extends DefaultRegistryListener {
        private final List<DlnaPublic.IDlnaDevsListener> listeners = new ArrayList<>();
        private final List<Client> devs = new ArrayList<>();

        public void registerListener(DlnaPublic.IDlnaDevsListener listener) {
            listeners.add(listener);
            controlPoint.search();
        }

        public void unregisterListenerIf(DlnaPublic.IDlnaDevsListener listener) {
            listeners.remove(listener);
        }

        public List<Client> devs() {
            return devs;
        }

        @Override
        public void remoteDeviceAdded(Registry registry, final RemoteDevice device) {
            if (!"MediaRenderer".equals(device.getType().getType())) {
                return;
            }
            main.post(() -> {
                Client dev = new Client(device);
                devs.remove(dev);
                devs.add(dev);
                for (DlnaPublic.IDlnaDevsListener l : new ArrayList<>(listeners)) {
                    l.onDevsChanged();
                }
            });
        }
    }

    /** The projection to one renderer: its request, state, player state and volume (0-100). */
    public class Proj implements DMC.DmcListener {
        private final List<DlnaPublic.IDlnaProjListener> listeners = new ArrayList<>();
        private final DMC dmc = new DMC(controlPoint);
        private DlnaPublic.DlnaProjReq req = new DlnaPublic.DlnaProjReq();
        private DlnaPublic.DlnaProjStat stat = DlnaPublic.DlnaProjStat.IDLE;
        private DlnaPublic.DlnaPlayerStat playerStat = DlnaPublic.DlnaPlayerStat.IDLE;
        private int volume = 50;

        Proj() {
            dmc.setListener(this);
        }

        public void registerListener(DlnaPublic.IDlnaProjListener listener) {
            listeners.add(listener);
        }

        public void unregisterListenerIf(DlnaPublic.IDlnaProjListener listener) {
            listeners.remove(listener);
        }

        public DlnaPublic.DlnaProjStat stat() {
            return stat;
        }

        public DlnaPublic.DlnaPlayerStat getPlayerStat() {
            return playerStat;
        }

        public DlnaPublic.DlnaProjReq req() {
            return req;
        }

        public int volume() {
            return volume;
        }

        public void start(DlnaPublic.DlnaProjReq req) {
            this.req = req;
            stat = DlnaPublic.DlnaProjStat.STARTING;
            dmc.cast(req.mDev.getDevice(), req.mUrl, 0, req.mTitle, req.mDuration);
        }

        public void play() {
            dmc.play(req.mDev.getDevice());
        }

        public void pause() {
            dmc.pause(req.mDev.getDevice());
        }

        /** Position in ms. */
        public void seek(int ms) {
            dmc.seek(req.mDev.getDevice(), ms);
        }

        public void setVolume(int volume) {
            this.volume = volume;
            if (stat != DlnaPublic.DlnaProjStat.IDLE) {
                dmc.setVolume(req.mDev.getDevice(), volume);
            }
        }

        public void stop() {
            if (stat == DlnaPublic.DlnaProjStat.IDLE) {
                return;
            }
            dmc.stop(req.mDev.getDevice());
            stat = DlnaPublic.DlnaProjStat.IDLE;
            playerStat = DlnaPublic.DlnaPlayerStat.IDLE;
            for (DlnaPublic.IDlnaProjListener l : new ArrayList<>(listeners)) {
                l.onProjExit();
            }
        }

        @Override
        public void onEvent(final DMC.DMCEvent event, final boolean isSuccess) {
            main.post(() -> {
                if (event == DMC.DMCEvent.START && stat == DlnaPublic.DlnaProjStat.STARTING) {
                    stat = isSuccess ? DlnaPublic.DlnaProjStat.STARTED : DlnaPublic.DlnaProjStat.IDLE;
                    playerStat = isSuccess ? DlnaPublic.DlnaPlayerStat.PLAYING : DlnaPublic.DlnaPlayerStat.IDLE;
                    if (isSuccess && req.mStartPos > 0) {
                        seek(req.mStartPos);
                    }
                    for (DlnaPublic.IDlnaProjListener l : new ArrayList<>(listeners)) {
                        l.onProjReqResult(isSuccess);
                    }
                } else if (isSuccess && event == DMC.DMCEvent.PLAY) {
                    playerStat = DlnaPublic.DlnaPlayerStat.PLAYING;
                } else if (isSuccess && event == DMC.DMCEvent.PAUSE) {
                    playerStat = DlnaPublic.DlnaPlayerStat.PAUSED;
                }
            });
        }

        @Override
        public void onTransportStateChanged(TransportState state) {
        }

        @Override
        public void onPositionChanged(int duration, int progress) {
        }
    }

    public class Branding {
        /** Whether the renderer needs an MP4 stream; the stand-in projects the HLS (m3u8) stream to every renderer. */
        public boolean shouldUseMp4(Client dev) {
            return false;
        }
    }
}
