// Stand-in for the vendor's network SDK anet.channel.status.NetworkStatusHelper (not served): j() is its scrambled "is connected"; the stand-in says yes and lets OkHttp report a failure.
package anet.channel.status;

public class NetworkStatusHelper {
    public static boolean j() {
        return true;
    }
}
