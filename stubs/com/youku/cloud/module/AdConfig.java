// Stand-in for the video platform SDK's ad entry com.youku.cloud.module.AdConfig (small and real):
// fastjson bean of one ad: CU click URL, RS resource (image) URL, RST resource type ("img"),
// VSC exposure tracking.
package com.youku.cloud.module;

public class AdConfig {
    public String CU;
    public String RS;
    public String RST;
    public String VSC;
}
