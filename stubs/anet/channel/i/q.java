// Stand-in for the vendor's network SDK string helper anet.channel.i.q (scrambled name, not served): d(v) is the null-safe string, "" for null.
package anet.channel.i;

public class q {
    public static String d(String s) {
        return s == null ? "" : s;
    }
}
