// Stand-in for the video platform SDK's analytics app adapter com.youku.cloud.player.PlayerUTApplication
// (the SDK is not served).
package com.youku.cloud.player;

public class PlayerUTApplication {
}
