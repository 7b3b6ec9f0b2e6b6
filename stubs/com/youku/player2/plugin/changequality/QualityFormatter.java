// Helper of the video platform SDK's player2 (small and real): the label of a quality code.
package com.youku.player2.plugin.changequality;

public class QualityFormatter {

    public static String format(int quality) {
        switch (quality) {
            case 0:
                return "超清";
            case 1:
                return "高清";
            case 2:
                return "标清";
            case 4:
                return "1080P";
            case 5:
                return "省流";
            case 99:
                return "杜比";
            default:
                return "自动";
        }
    }
}
