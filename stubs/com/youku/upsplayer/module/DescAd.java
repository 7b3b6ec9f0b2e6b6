// Stand-in for the video platform SDK's com.youku.upsplayer.module.DescAd (small and real): the type
// of Vip.desc_ad; no field of it is read in the tree.
package com.youku.upsplayer.module;

public class DescAd {
}
