package com.melnodex.oldboy.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.nostra13.universalimageloader.utils.L;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import core.common.utils.text.StringUtils2;
import org.json.JSONArray;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DeviceUtils {

    /**
     * Returns "" both for a missing attribute and for a null value, never null.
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
     * A lookup failure of any kind reads as not installed.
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

    public static String getBrandName() {
        // Case-insensitive match on Build.BRAND. Several brands share one label, and any brand not
        // listed gets the last label.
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
            // Strips all whitespace, e.g. " Mi 6 " becomes "Mi6".
            s = s.trim().replaceAll("\\s*", "");
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Returns null when there is no connectivity service or no active network.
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
            // Without READ_PHONE_STATE the IMSI is never read and the result is "unknown".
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

        // The first five IMSI digits are the mobile country and network code. Only these four
        // prefixes are recognised; all others give "unknown".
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
     * Returns null if the MD5 algorithm is unavailable.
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

                // Keeps only packages without FLAG_SYSTEM. Any failure returns "" rather than an
                // empty JSON array.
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
     * Takes the last two '&'-separated fields after normalising; needs at least three fields, and
     * both must parse as int. "x&12&34" gives {"12","34"}, while "12&34" gives null.
     */
    public static String[] parseLastTwoIds(String clipboard) {
        if (clipboard == null)
            return null;

        clipboard = StringUtils2.normalize(clipboard);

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

    public static String getLauncherPackages() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);//增加筛选条件
        // Returns "" when AppConfig.CONTEXT or the package manager is missing.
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
}
