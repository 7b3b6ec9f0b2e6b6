package com.melnodex.oldboy.data.type;

public enum ResType {
    Unknown(0),
    Video(1),
    Audio(2),
    Text(3),
    Col(4),
    Collist(5),
    Image(6),
    Post(7),
    AD(10)
    ;

    ResType(int code) {
        mCode = code;
    }

    public int code() {
        return mCode;
    }

    /**
     * Only codes 1 to 5 map back. Image, Post, AD and any other code give Unknown, so
     * parse(code()) does not return those three.
     */
    public static ResType parse(int code) {
        switch (code) {
            case 1:
                return Video;
            case 2:
                return Audio;
            case 3:
                return Text;
            case 4:
                return Col;
            case 5:
                return Collist;
            default:
                return Unknown;
        }
    }

    public static boolean isLeafRes(ResType type) {
        return (type == ResType.Video || type == ResType.Audio || type == ResType.Text);
    }

    private int mCode = 0;
}
