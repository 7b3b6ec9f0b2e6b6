// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: the HTTP status of a UPnP response.
package org.fourthline.cling.model.message;

public class UpnpResponse {
    public UpnpResponse(int statusCode, String statusMessage) {
    }
}
