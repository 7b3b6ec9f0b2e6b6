// Stand-in for the video platform SDK's com.youku.kubus.Event (not served; small and real): a string-typed bus message.
package com.youku.kubus;

public class Event {
    public String type;
    public Object data;
    boolean consumed;
    Response response;

    public Event() {
    }

    public Event(String type) {
        this.type = type;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
