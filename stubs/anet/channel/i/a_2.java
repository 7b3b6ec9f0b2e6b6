// Stand-in for the vendor's network SDK logger anet.channel.i.a_2 (scrambled name, not served): a(...) logs an error to android.util.Log.
package anet.channel.i;

import android.util.Log;

public class a_2 {
    public static void a(String tag, String msg, String seq, Throwable e, Object... args) {
        Log.e(tag, msg, e);
    }
}
