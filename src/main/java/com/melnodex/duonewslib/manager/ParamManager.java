package com.melnodex.duonewslib.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.R;
import com.melnodex.oldboy.utils.DeviceUtils;
import com.melnodex.duonewslib.util.HashUtils;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.util.NetUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Singleton. init(context) must run before any getter that reads context. Most getters cache the
 * first non-empty value and query again while the value is empty.
 */
public class ParamManager {
    private static final String tag = "ParamMgr";

    private Context context;


    /**
     * Nonce, timestamp and signature are new on every call. Most other values come from the
     * per-field caches.
     */
    public Map<String, Object> buildCommonParams() {
        Map<String, Object> map = new HashMap<>();

        String[] signatures = buildSignature();
        map.put("nonce", signatures[0]); // 随机数
        map.put("timestamp", signatures[1]); // 时间戳
        map.put("signature", signatures[2]); // 签名
        map.put("partner", getPartner()); // partner
        map.put("udid", getUdid()); // 设备 uuid
        // Same value as udid, since getUdid returns getUuid.
        map.put("uuid", getUuid()); // 设备 uuid
        map.put("openudid", getOpenudid()); // 设备 id
        map.put("device_model", getDeviceModel()); // 设备模型 如: ios -- iphone5s
        map.put("os", getOs()); // 操作系统 ios or android
        map.put("os_version", getOsVersion()); // 操作系统版本 如: 7.0
        map.put("os_api", getOsApi());
        map.put("language", getLanguage());
        map.put("resolution", getResolution());
        map.put("display_density", getDisplayDensity());
        map.put("mc", getMc());
        map.put("carrier", getCarrier());
        return map;
    }

    /**
     * Returns {nonce, timestamp, signature}. The three parts are sorted as strings, joined, then
     * SHA-1 hashed. If SHA-1 is unavailable, the signature slot stays null.
     */
    public String[] buildSignature() {
        String[] signatures = new String[3];
        final List<String> signature = new ArrayList<>();
        // Math.abs(Integer.MIN_VALUE) is still negative, so in that one case the nonce is
        // "-2147483648".
        String nonce = String.valueOf(Math.abs(new Random().nextInt()));// 随机数
        DebugLog.debug(tag, "getSignature: nonce --- " + nonce);
        signatures[0] = nonce;
        signature.add(nonce);

        String timestamp = System.currentTimeMillis() + "";// 时间戳
        DebugLog.debug(tag, "getSignature: timestamp --- " + timestamp);
        signatures[1] = timestamp;
        signature.add(timestamp);


        signature.add(secureKey); // 密钥
        // This is string order, not numeric order. For example, nonce "123", timestamp "1000" and
        // key "abc" sort to "1000", "123", "abc" and join to "1000123abc". The receiving side must
        // order them the same way.
        Collections.sort(signature); // 字典顺序排序

        try {
            String before = signature.get(0) + signature.get(1) + signature.get(2);
            DebugLog.debug(tag, "getSignature: before sha1");
            before = HashUtils.sha1(before);
            DebugLog.debug(tag, "getSignature: after sha1 ---" + before);

            signatures[2] = before;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            DebugLog.debug(tag, "getSignature: fail --- " + e.getMessage());
        }
        return signatures;
    }

    private String secureKey = "YOUR_SECURE_KEY";
    private String partner = "YOUR_PARTNER_ID";

    public String getSecureKey() {
        DebugLog.debug(tag, "getSecureKey");
        return secureKey;
    }


    /**
     * 设备型号
     */
    private String deviceModel = Build.MODEL;
    /**
     * 操作系统
     */
    private String os = "Android";
    /**
     * 操作系统版本
     */
    private String osVersion = Build.VERSION.RELEASE;

    private int osApi = Build.VERSION.SDK_INT;

    private String carrier = "";


    /**
     * 语言
     */
    private String language;

    /**
     * 解析度
     */
    private String resolution;

    private String dt = Build.MODEL;



    public String getCarrier() {

        // An empty value means "not read yet". An empty result is therefore queried again on the
        // next call.
        if (StringUtils2.isEmpty(carrier)) {
            carrier = DeviceUtils.getCarrierName();
            DebugLog.debug(tag, "getCarrier: " + carrier);
        }
        return carrier;
    }

    public String getCity() {
        return city;
    }

    private String city;

    public String getDeviceBrand() {
        DebugLog.debug(tag, "getDeviceBrand: " + deviceBrand);
        return deviceBrand;
    }

    private String deviceBrand = Build.BRAND;


    public String getDeviceModel() {
        DebugLog.debug(tag, "getDeviceModel: " + deviceModel);
        return deviceModel;
    }

    public String getDisplayDensity() {
        if (StringUtils2.isEmpty(displayDensity)) {
            displayDensity = context.getResources().getString(R.string.param_display_density);
            DebugLog.debug(tag, "getDisplayDensity: " + displayDensity);
        }
        return displayDensity;
    }

    private String displayDensity;

    public String getCacheKey() {
        return cacheKey;
    }

    private String cacheKey;

    public String getDt() {
        DebugLog.debug(tag, "getDt: " + dt);
        return dt;
    }

    @SuppressLint("HardwareIds")
    public String getImei() {
        if (StringUtils2.isEmpty(imei)) {
            // The device id is read only when READ_PHONE_STATE is held. Otherwise
            // imei stays unset and this is tried again next call.
            if (com.yanzhenjie.permission.AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                    DebugLog.debug(tag, "getImei: " + imei);
                }
            }
        }
        return imei;
    }

    private String imei;

    @SuppressLint("HardwareIds")
    public String getImsi() {
        if (StringUtils2.isEmpty(imsi)) {
            if (com.yanzhenjie.permission.AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                // Reset to empty first. A null TelephonyManager leaves it empty, so the next call
                // tries again.
                imsi = "";
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imsi = tm.getSubscriberId();
                }
                DebugLog.debug(tag, "getImsi: " + imsi);
            }
        }
        return imsi;
    }

    private String imsi;

    public String getIp() {
        if (StringUtils2.isEmpty(ip)) {
            ip = NetUtils.getIp();
            DebugLog.debug(tag, "getIp: " + ip);
        }
        return ip;
    }

    private String ip;

    /**
     * zh with TW, HK or MO gives "traditional". Any other zh gives "simplified". Other languages
     * give "english", and an empty language gives "simplified". The result is cached, so a later
     * locale change is not seen.
     */
    public String getLanguage() {
        if (StringUtils2.isEmpty(language)) {
            Locale appLocale = context.getResources().getConfiguration().locale;
            language = appLocale.getLanguage();
            if (!StringUtils2.isEmpty(language)) {
                if (language.equals("zh")) {
                    language = "simplified";
                    String country = appLocale.getCountry();
                    DebugLog.debug(tag, "getLanguage: country-- " + country);
                    if (!StringUtils2.isEmpty(country)) {
                        if (country.equals("CN")) {
                            language = "simplified";
                        } else if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
                            language = "traditional";
                        }
                    }
                } else {
                    language = "english";
                }
            } else {
                language = "simplified";
            }
            DebugLog.debug(tag, "getLanguage: " + language);
        }
        return this.language;
    }

    private float[] latLng;

    /**
     * Cached by a null check. Index 0 is latitude and index 1 is longitude.
     */
    public float[] getLatitudeAndLongitude() {
        if (latLng == null) {
            latLng = DeviceUtils.getLatitudeAndLongitude(context);
            DebugLog.debug(tag, "getLatitudeAndLongitude: 纬度--" + latLng[0] + ", 经度--" + latLng[1]);
        }
        return latLng;
    }

    public String getMc() {
        if (StringUtils2.isEmpty(mc)) {
            mc = NetUtils.getMc(context);
            DebugLog.debug(tag, "getMc: " + mc);
        }
        return mc;
    }

    private String mc;

    @SuppressLint("HardwareIds")
    public String getOpenudid() {
        if (StringUtils2.isEmpty(openudid)) {
            openudid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            DebugLog.debug(tag, "getOpenudid: " + openudid);
        }
        return openudid;
    }

    private String openudid;

    public String getOs() {
        DebugLog.debug(tag, "getOs: " + os);
        return os;
    }

    public int getOsApi() {
        DebugLog.debug(tag, "getOsApi: " + osApi);
        return osApi;
    }

    public String getOsVersion() {
        DebugLog.debug(tag, "getOsVersion: " + osVersion);
        return osVersion;
    }

    public String getPartner() {
        DebugLog.debug(tag, "getPartner: " + partner);
        return partner;
    }

    /**
     * The value is the address list's toString. A null list leaves it empty, so the next call
     * tries again.
     */
    public String getProvince() {
        if (StringUtils2.isEmpty(province)) {
            province = "";
            List<Address> list  = DeviceUtils.getAddresses(context);
            if (list != null) {
                province = list.toString();
                DebugLog.debug(tag, "getProvince: " + province);
            }

        }
        return province;
    }

    private String province;

    /**
     * Null-checked rather than empty-checked, so an empty result is cached and not queried again.
     */
    public String getRecentApps() {
        if (recentApps == null) {
            recentApps = DeviceUtils.getRecentApps(context);
            DebugLog.debug(tag, "getRecentApps: " + recentApps);
        }
        return recentApps;
    }

    private String recentApps;

    public String getResolution() {
        if (StringUtils2.isEmpty(resolution)) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                // On API 17 and above, getRealMetrics gives the full screen size including system
                // bars. Older versions use getMetrics. The result looks like "1080x1920".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealMetrics(outMetrics);
                } else {
                    display.getMetrics(outMetrics);
                }
                resolution = outMetrics.widthPixels + "x" + outMetrics.heightPixels;
                DebugLog.debug(tag, "getResolution: " + resolution);
            }
        }
        return resolution;
    }

    /**
     * Not cached: it reads TokenManager on every call, so a newly saved token is used at once.
     */
    public String getToken() {
        token = TokenManager.getInstance().getToken();
        DebugLog.debug(tag, "getToken");
        return token;
    }

    private String token;

    public String getUdid() {
        return getUuid();
    }

    public String getUa() {
        if (StringUtils2.isEmpty(ua)) {
            ua = DeviceUtils.getUserAgent();
            DebugLog.debug(tag, "getUa: " + ua);
        }
        return ua;
    }

    private String ua;

    /**
     * 设备 uuid
     */
    @SuppressLint("HardwareIds")
    public String getUuid() {
        if (StringUtils2.isEmpty(uuid)) {
            if (com.yanzhenjie.permission.AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    uuid = tm.getDeviceId();
                    DebugLog.debug(tag, "getUuid: " + uuid);
                }
            }
        }
        return uuid;
    }

    private String uuid;

    public String getVersion() {
        if (StringUtils2.isEmpty(version)) {
            version = DuoNewsLib.getInstance().getAppVisionCode() + "";
            DebugLog.debug(tag, "getVersion: " + version);
        }
        return version;
    }

    private String version;

    private int type = 0;

    /**
     * 0 means "not yet read". The value is 2 when R.bool.is_tablet is true and 1 otherwise.
     */
    public int getType() {
        if (type == 0) {
            type = context.getResources().getBoolean(R.bool.is_tablet) ? 2 : 1;
        }
        DebugLog.debug(tag, "getType: " + type);
        return type;
    }

    /**
     * Must run before any context-based getter. It also loads the stored token.
     */
    public void init(Context context) {
        ParamManager.this.context = context;
        TokenManager.getInstance().loadToken();
    }

    private ParamManager() {}

    public static ParamManager getInstance() {
        return ParamManagerHolder.instance;
    }

    private static class ParamManagerHolder {
        private static ParamManager instance = new ParamManager();
    }

    /**
     * Not cached, so it is read again on every request.
     */
    public String getAccessCode(){
        //获取当前ac
        String ac = NetUtils.getAc(context);
        DebugLog.debug(tag, "getAc: " + ac);
        return ac;
    }

    /**
     * Also requires init first. The latitude and longitude come from getLatitudeAndLongitude's
     * array, indexes 0 and 1.
     */
    public Map<String, Object> buildNewsParams(String channel) {
        Map<String, Object> map = new HashMap<>();

        String[] signatures = buildSignature();
        map.put("nonce", signatures[0]); // 随机数
        map.put("timestamp", signatures[1]); // 时间戳
        map.put("signature", signatures[2]); // 签名
        map.put("partner", getPartner()); // partner
        map.put("access_token", getToken());
        map.put("category", channel);
        map.put("imei", getImei());
        map.put("dt", getDt());
        map.put("language", getLanguage());
        map.put("ac", getAccessCode());
        map.put("ip", getIp());
        map.put("uuid", getUuid());
        map.put("openudid", getOpenudid()); // 设备 id
        map.put("imsi", getImsi());
        map.put("type", getType());
        map.put("os", getOs());
        map.put("os_version", getOsVersion()); // 操作系统版本 如: 7.0
        map.put("device_brand",getDeviceBrand());// 设备品牌
        map.put("city", getCity()); // 城市
        float[] latAndLng = getLatitudeAndLongitude();
        map.put("latitude", latAndLng[0]); // 纬度
        map.put("longitude", latAndLng[1]); // 经度
        map.put("recent_apps", getRecentApps()); // 最近已使用 app 列表
        map.put("version", getVersion());
        map.put("ua", getUa());
        map.put("https", 1);
        map.put("resolution", getResolution()); // 设备解析度 如: 320x568

        return map;
    }

    /**
     * page is sent as "offset" unchanged. The page size is fixed at 20.
     */
    public Map<String, Object> buildSearchParams(int page, String searchKey, int category) {
        Map<String, Object> map = new HashMap<>();
        String[] signatures = buildSignature();
        map.put("nonce", signatures[0]); // 随机数
        map.put("timestamp", signatures[1]); // 时间戳
        map.put("signature", signatures[2]); // 签名
        map.put("access_token", getToken());
        map.put("partner", getPartner()); // partner
        map.put("keyword", searchKey);
        map.put("offset", page);
        map.put("count", 20);
        map.put("type", category);
        map.put("https", 1);
        return map;
    }
}
