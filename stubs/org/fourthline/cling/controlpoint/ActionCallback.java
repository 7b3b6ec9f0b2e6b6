// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: a SOAP action call. run() posts the invocation's input
// arguments to the service's control URL and reports success (with the output arguments) or failure.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    /**
     * Builds and posts the SOAP envelope itself and can be run directly, unlike Cling, whose
     * ActionCallback must be executed through a ControlPoint.
     */
    @Override
    public void run() {
        String action = actionInvocation.getAction().getName();
        String serviceType = actionInvocation.getAction().getService().getServiceType().toString();
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(action).append(" xmlns:u=\"").append(serviceType).append("\">");
        for (Map.Entry<String, String> e : actionInvocation.getInputMap().entrySet()) {
            body.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                    .append("</").append(e.getKey()).append('>');
        }
        body.append("</u:").append(action).append("></s:Body></s:Envelope>");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) actionInvocation.getAction().getService().getControlURL().openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            conn.setRequestProperty("SOAPACTION", "\"" + serviceType + "#" + action + "\"");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Any status other than 200 fails with "HTTP " plus the code, while Cling reads the
            // SOAP fault in the response for the UPnP error.
            if (code != 200) {
                failure(actionInvocation, new UpnpResponse(code, conn.getResponseMessage()), "HTTP " + code);
                return;
            }
            String xml = read(conn.getInputStream());
            Matcher m = Pattern.compile("(?s)<(?:\\w+:)?" + action + "Response[^>]*>(.*?)</(?:\\w+:)?" + action + "Response>").matcher(xml);
            if (m.find()) {
                Matcher arg = Pattern.compile("(?s)<(\\w+)[^>]*>(.*?)</\\1>").matcher(m.group(1));
                while (arg.find()) {
                    // Values stay raw text here, while Cling's XML parsing would decode entities.
                    actionInvocation.setOutput(arg.group(1), arg.group(2));
                }
            }
            success(actionInvocation);
        } catch (Exception e) {
            failure(actionInvocation, null, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
