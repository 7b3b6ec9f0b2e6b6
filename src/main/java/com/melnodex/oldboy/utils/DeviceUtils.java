/*
 * Static helpers that read device, network, location, storage and installed-app facts from Android
 * system services, plus some text-span, hashing and download helpers. Several of them read through
 * App.getInstance(). getLauncherPackages uses AppConfig.CONTEXT instead, and the location,
 * recent-app, span and download helpers take a context or activity argument. Failures are mostly
 * caught and turned into a fallback value such as "", "unknown", null or {0, 0}.
 */
package com.melnodex.oldboy.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.webkit.URLUtil;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.nostra13.universalimageloader.utils.L;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import com.melnodex.duonewslib.util.StringUtils2;
import org.json.JSONArray;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DeviceUtils {

    /**
     * Never returns null: an absent attribute and a null node value both give "".
     */
    public static String getAttribute(NamedNodeMap attrs, String name) {
        Node node = attrs.getNamedItem(name);
        if (node == null)
            return "";

        String s = node.getNodeValue();
        if (s == null) {
            return "";
        }

        return s;
    }

    /**
     * Synchronized on the DeviceUtils class. A NameNotFoundException leaves packageInfo null, so a
     * package that is not installed gives false.
     */
    public synchronized static boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = App.getInstance().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Compares Build.BRAND case-insensitively against a fixed list and returns a Chinese label for
     * that brand's users. Coolpad and yulong share one label, and any other brand, including a
     * null BRAND, gets the catch-all label.
     */
    public static String getBrandName() {
        if ("smartisan".equalsIgnoreCase(Build.BRAND)) {
            return "锤子机友";
        } else if ("HUAWEI".equalsIgnoreCase(Build.BRAND)) {
            return "华为机友";
        } else if ("Honor".equalsIgnoreCase(Build.BRAND)) {
            return "华为荣耀机友";
        } else if ("OPPO".equalsIgnoreCase(Build.BRAND)) {
            return "Oppo机友";
        } else if ("htc".equalsIgnoreCase(Build.BRAND)) {
            return "htc机友";
        } else if ("GIONEE".equalsIgnoreCase(Build.BRAND)) {
            return "金立机友";
        } else if ("Coolpad".equalsIgnoreCase(Build.BRAND)) {
            return "酷派机友";
        } else if ("Xiaomi".equalsIgnoreCase(Build.BRAND)) {
            return "小米机友";
        } else if ("TCL".equalsIgnoreCase(Build.BRAND)) {
            return "TCL机友";
        } else if ("Lenovo".equalsIgnoreCase(Build.BRAND)) {
            return "联想机友";
        } else if ("ZTE".equalsIgnoreCase(Build.BRAND)) {
            return "中兴机友";
        } else if ("samsung".equalsIgnoreCase(Build.BRAND)) {
            return "三星机友";
        } else if ("vivo".equalsIgnoreCase(Build.BRAND)) {
            return "vivo机友";
        } else if ("LeEco".equalsIgnoreCase(Build.BRAND)) {
            return "乐视机友";
        } else if ("asus".equalsIgnoreCase(Build.BRAND)) {
            return "华硕机友";
        } else if ("Hisense".equalsIgnoreCase(Build.BRAND)) {
            return "海信机友";
        } else if ("lephone".equalsIgnoreCase(Build.BRAND)) {
            return "联想LePhone机友";
        } else if ("nubia".equalsIgnoreCase(Build.BRAND)) {
            return "中兴Nobia机友";
        } else if ("yulong".equalsIgnoreCase(Build.BRAND)) {
            return "酷派机友";
        } else if ("MOTO".equalsIgnoreCase(Build.BRAND)) {
            return "Moto机友";
        } else if ("Meizu".equalsIgnoreCase(Build.BRAND)) {
            return "魅族机友";
        } else if ("Dazen".equalsIgnoreCase(Build.BRAND)) {
            return "酷派大神机友";
        } else {
            return "火星机友";
        }
    }

    public static String getModel() {
        String s = Build.MODEL;
        if (s != null) {
            // The pattern \s* removes every whitespace character, not only those at the ends; for
            // example, "Pixel 3 XL" becomes "Pixel3XL".
            s = s.trim().replaceAll("\\s*", "");
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Returns null when the connectivity service is unavailable or there is no active network.
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    public static String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "unknown";
        }
        String imsi = null;
        try {
            // The subscriber id is read only when READ_PHONE_STATE is granted. Without the
            // permission, or if the call throws, imsi stays null and the result is "unknown".
            boolean permissionGranted = ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (permissionGranted) {
                imsi = manager.getSubscriberId();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == imsi) {
            return "unknown";
        }
        String result;

        // The IMSI prefix selects the carrier: 46000 and 46002 give China Mobile, 46001 gives
        // China Unicom and 46003 gives China Telecom. For example, "460011234567890" gives China
        // Unicom, and any other prefix gives "unknown".
        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            result = "中国移动";
        } else if (imsi.startsWith("46001")) {
            result = "中国联通";
        } else if (imsi.startsWith("46003")) {
            result = "中国电信";
        } else {
            result = "unknown";
        }
        return result;
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the 16-byte MD5 digest, or null if the runtime has no MD5 provider.
     */
    public static byte[] md5(byte[] bts) {
        MessageDigest md;
        byte[] ret = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(bts);
            ret = md.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
        }
        return ret;
    }

    public static String getInstalledUserApps() {
        try {
            JSONArray packages = new JSONArray();
            List<PackageInfo> list = App.getInstance().getPackageManager().getInstalledPackages(0);

            for (int i = 0; i < list.size(); i++) {
                PackageInfo p = list.get(i);

                // Keeps only packages without FLAG_SYSTEM. The result is a JSON array string, or
                // "" if listing the packages throws.
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    packages.put(p.packageName);
                }
            }

            return packages.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Splits the normalized text on '&', needs at least three pieces, and returns the last two
     * only if both parse as int. For example, "share&12&345" gives {"12", "345"}, while "12&345"
     * and "share&12&x" both give null.
     */
    public static String[] parseLastTwoIds(String clipboard) {
        if (clipboard == null)
            return null;

        clipboard = StringUtils2.normalize(clipboard);

        // String.split drops trailing empty pieces, so "a&1&2&" still yields "1" and "2" as the
        // last two.
        String[] ss = clipboard.split("&");
        if (ss.length < 3) {
            return null;
        }

        String id1 = ss[ss.length - 2];
        String id2 = ss[ss.length - 1];
        try {
            Integer.parseInt(id1);
            Integer.parseInt(id2);
        } catch (Exception e) {
            return null;
        }

        return new String[]{id1, id2};
    }

    /**
     * Returns the package of each launcher activity, sorted by display name, as a JSON array
     * string. A package with several launcher activities appears once per activity. The result is
     * "" when AppConfig.CONTEXT, the package manager or the query result is null.
     */
    public static String getLauncherPackages() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);//增加筛选条件
        if (AppConfig.CONTEXT != null) {
            PackageManager manager = AppConfig.CONTEXT.getPackageManager();
            if (manager != null) {
                //通过查询，获得所有ResolveInfo对象.
                List<ResolveInfo> resolveInfos = manager.queryIntentActivities(intent, 0);
                if (resolveInfos != null) {
                    //调用系统排序，根据name排序
                    Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(manager));
                    JSONArray launcherPackages = new JSONArray();
                    for (ResolveInfo ri : resolveInfos) {
                        launcherPackages.put(ri.activityInfo.packageName);
                    }
                    return launcherPackages.toString();
                }
            }
        }
        return "";
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储剩余空间, in MB.
     */
    public static long getAvailableSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The cast to long before multiplying keeps blocks × block size from overflowing int. For
        // example, 1,000,000 free blocks of 4096 bytes give 4,096,000,000 bytes, which is 3906 MB
        // after integer division.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize() / (1024 * 1024);
    }

    /**
     * Latitude and longitude of the last known location, {0, 0} when there is none or no
     * location permission.
     */
    public static float[] getLatitudeAndLongitude(Context context) {
        float[] latLng = new float[2];
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return latLng;
        }
        Location location = null;
        try {
            // The network provider is tried first and GPS only when it has no fix; a thrown
            // exception leaves the result at {0, 0}.
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (location != null) {
            latLng[0] = (float) location.getLatitude();
            latLng[1] = (float) location.getLongitude();
        }
        return latLng;
    }

    /**
     * The addresses at the last known location, null when there is no location or no geocoder
     * answer.
     */
    public static List<Address> getAddresses(Context context) {
        float[] latLng = getLatitudeAndLongitude(context);
        // A result of exactly (0, 0) is taken to mean no location, so a real fix at that point
        // also returns null.
        if (latLng[0] == 0 && latLng[1] == 0) {
            return null;
        }
        try {
            // Asks the geocoder for at most one address.
            return new Geocoder(context).getFromLocation(latLng[0], latLng[1], 1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 最近使用的应用, as a JSON array of package names; "" on failure.
     */
    public static String getRecentApps(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            JSONArray packages = new JSONArray();
            // Reads up to 10 recent tasks, skipping unavailable ones, and takes each task's
            // component package, or the intent's package when there is no component.
            for (ActivityManager.RecentTaskInfo task : am.getRecentTasks(10, ActivityManager.RECENT_IGNORE_UNAVAILABLE)) {
                packages.put(task.baseIntent.getComponent() != null ? task.baseIntent.getComponent().getPackageName() : task.baseIntent.getPackage());
            }
            return packages.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUserAgent() {
        // The default HTTP user-agent system property; null if it is not set.
        return System.getProperty("http.agent");
    }

    /**
     * An icon at the start of the text, e.g. a clock before a duration.
     */
    public static CharSequence spanWithImage(Context context, int drawableRes, String text) {
        // The leading space is the character the image replaces; for example, text "3:20" becomes
        // " 3:20" with the icon spanning index 0 to 1.
        SpannableStringBuilder sb = new SpannableStringBuilder(" " + text);
        sb.setSpan(new ImageSpan(context, drawableRes), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * The text followed by an icon; alt is the text under the icon (what a copy of it reads).
     */
    public static CharSequence spanWithImage(Context context, int drawableRes, String text, String alt) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // The image spans exactly the appended alt text; for example, text "Hi" and alt "[i]" put
        // the icon over indices 2 to 5.
        int start = sb.length();
        sb.append(alt);
        sb.setSpan(new ImageSpan(context, drawableRes), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Hands a web download to the system download manager, into the public Download folder.
     */
    public static void startDownload(Activity activity, String url, String contentDisposition, String mimeType) {
        // The file name is guessed from the URL, the content disposition and the MIME type. The
        // system shows a notification during the download and after it completes.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }
}
