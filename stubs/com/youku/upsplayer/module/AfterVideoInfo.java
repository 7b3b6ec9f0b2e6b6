// Stand-in for the video platform SDK's com.youku.upsplayer.module.AfterVideoInfo (small and real):
// the video to play after this one, held by VideoInfo; no field of it is read in the tree.
package com.youku.upsplayer.module;

public class AfterVideoInfo {
}
