// Stand-in for the video platform SDK's com.youku.uplayer.AssSubtitle (native subtitle frame; the engine is not served): a plain holder.
package com.youku.uplayer;

public class AssSubtitle {
    public String text;
}
