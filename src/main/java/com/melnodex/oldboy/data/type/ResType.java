/*
 * Enumerates resource kinds, each tied to a fixed integer code that parse maps back to a constant,
 * with Unknown for codes 0, 8, 9 or any other unlisted value. isLeafRes marks Video, Audio and
 * Text as leaf kinds.
 */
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
     * Any other code gives Unknown.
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
            case 6:
                return Image;
            case 7:
                return Post;
            case 10:
                return AD;
            default:
                return Unknown;
        }
    }

    public static boolean isLeafRes(ResType type) {
        return (type == ResType.Video || type == ResType.Audio || type == ResType.Text);
    }

    /**
     * The 0 initializer is always overwritten by the constructor with the constant's own code.
     */
    private int mCode = 0;
}
