// Stand-in for the vendor's MTOP SDK mtopsdk.mtop.common.MtopCallback (not served).
package mtopsdk.mtop.common;

public interface MtopCallback {
    interface MtopFinishListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
