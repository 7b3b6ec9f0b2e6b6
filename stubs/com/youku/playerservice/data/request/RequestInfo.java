// Stand-in for the video platform SDK's com.youku.playerservice.data.request.RequestInfo (small and
// real): the request details a caller hands through PlayerParams to PlaybackInfo; no field of it is
// read in the tree.
package com.youku.playerservice.data.request;

public class RequestInfo {
}
