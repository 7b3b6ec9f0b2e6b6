// Stand-in for the video platform SDK's com.youku.upsplayer.info.UpsInfo (small and real): the
// video-info request's details kept with a play session; no field of it is read in the tree.
package com.youku.upsplayer.info;

public class UpsInfo {
}
