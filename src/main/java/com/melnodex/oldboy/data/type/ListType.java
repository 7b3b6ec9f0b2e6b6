package com.melnodex.oldboy.data.type;

/**
 * 列表类别。Codes follow the channel tab ids of MainTabList (1 广场舞, 2 太极养生, 3 戏曲红歌); the
 * Youku feed uses 14, the mPid -14 its items get.
 */
public enum ListType {
    Unknown(0),
    Dance(1),
    Health(2),
    Music(3),
    TAIJI(4),
    YkFeed(14);

    private final int mCode;

    ListType(int code) {
        mCode = code;
    }

    public int code() {
        return mCode;
    }

    /**
     * Unknown codes give Unknown, never null.
     */
    public static ListType parse(int code) {
        for (ListType type : values()) {
            if (type.mCode == code) {
                return type;
            }
        }
        return Unknown;
    }
}
