// Stand-in for Umeng share's platform enum com.umeng.socialize.bean.SHARE_MEDIA (not served by any
// registry): the platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
