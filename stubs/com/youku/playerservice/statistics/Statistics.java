// Stand-in for the video platform SDK's com.youku.playerservice.statistics.Statistics (small and real): the per-request statistics holder PlayerParams creates; nothing reads a member of it.
package com.youku.playerservice.statistics;

public class Statistics {
}
