// Stand-in for the video platform SDK's com.youku.network.call.MtopCallStrategy (MTOP, not served): same as the default strategy.
package com.youku.network.call;

public class MtopCallStrategy extends DefaultCallStrategy {
}
