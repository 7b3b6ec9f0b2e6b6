package com.melnodex.oldboy.data.type;

/**
 * 资源来源。parse 接受 toString() 的结果（数据库按此存储），也接受服务器 "src" 的小写写法。
 */
public enum SourceType {
    Melnodex,
    Youku;

    /**
     * Null, empty or unknown text gives Melnodex, the default source of a CommonBean.
     */
    public static SourceType parse(String src) {
        if (src != null) {
            for (SourceType type : values()) {
                if (type.name().equalsIgnoreCase(src.trim())) {
                    return type;
                }
            }
        }
        return Melnodex;
    }
}
