// Stand-in for the video platform SDK's com.youku.playerservice.MediaListener (small and real): a marker the host hands to the engine and reads back.
package com.youku.playerservice;

public interface MediaListener {
}
