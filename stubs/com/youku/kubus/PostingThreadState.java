// Stand-in for the video platform SDK's com.youku.kubus.PostingThreadState (not served; small and real): per-thread post queue.
package com.youku.kubus;

import java.util.ArrayList;
import java.util.List;

final class PostingThreadState {
    final List<Event> eventQueue = new ArrayList<>();
    boolean isPosting;
}
