// Stand-in for the video platform SDK's com.youku.playerservice.AudioSetting (the native engine's audio options; not served): defaults only.
package com.youku.playerservice;

public class AudioSetting {
}
