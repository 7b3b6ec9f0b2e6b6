// Stand-in for the vendor's MTOP SDK mtopsdk.mtop.domain.MtopResponse (not served): MTOP is unavailable, so no API call succeeds.
package mtopsdk.mtop.domain;

public class MtopResponse {
    public boolean isApiSuccess() {
        return false;
    }
}
