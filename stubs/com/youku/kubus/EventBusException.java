// Stand-in for the video platform SDK's com.youku.kubus.EventBusException (not served; small and real).
package com.youku.kubus;

public class EventBusException extends RuntimeException {
    public EventBusException(String message) {
        super(message);
    }
}
