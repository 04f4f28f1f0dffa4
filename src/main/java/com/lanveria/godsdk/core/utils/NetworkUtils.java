/*
 * Reads device and SIM identity (IMEI, IMSI, ICCID, phone number, MCC+MNC) and network details (IP
 * address, MAC, connection class) through TelephonyManager, WifiManager, ConnectivityManager and
 * NetworkInterface. On dual-SIM handsets, getMainCardIMSI and getMainCardICCID ask isDualMode
 * first, then getMainCardIndex, then read one slot through getSubscriberId or getSimSerialNumber.
 * Slot 0 always uses the default TelephonyManager; any other slot goes through getImsi2 or
 * getIccid2, which try several reflective lookups in turn. SimEntity bundles the SIM values and
 * maps the MCC+MNC to an Operator for sending as string parameters. Every method is static, and
 * the only shared state is the debug flag read at class initialization.
 */
package com.lanveria.godsdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.godsdk.core.GodSDK;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtils {

    private static final String TAG = NetworkUtils.class.getSimpleName();
    /**
     * Read once, when the class is initialized, so a later change to the SDK's debug mode does not
     * affect logging from this class.
     */
    private static final boolean mDebug = GodSDK.getInstance().getDebugMode();
    /**
     * Keys used by SimEntity.parseToParamsMap; any code reading that map must use these same
     * strings.
     */
    public static final String IMSI = "imsi";
    public static final String PHONE = "phone";
    public static final String MCCMNC = "mccmnc";
    public static final String OPERATOR = "operator";

    /**
     * SIM卡运营商信息
     * 
     */
    public static class SimEntity {
        /**
         * Filled once by the constructor and never refreshed, so a SIM change after construction
         * is not reflected.
         */
        String imsi;
        String phoneNumber;
        int mccmnc;
        Operator operator;

        /**
         * Order matters: mccmnc must be computed before operator, since the operator is looked up
         * from it.
         */
        public SimEntity(Context context) {
            imsi = NetworkUtils.getImsi(context);
            phoneNumber = NetworkUtils.getPhoneNumber(context);
            mccmnc = NetworkUtils.getMccMncNumber(context);
            operator = Operator.getCurrentOperatorByMccMnc(context, mccmnc);
        }

        /**
         * operator is never null here, because getCurrentOperatorByMccMnc falls back to
         * NoneSimCard or UnknownOperator. The MCC+MNC of -1 (no SIM or unparsable IMSI) is sent as
         * the string "-1".
         */
        public Map<String, String> parseToParamsMap() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(NetworkUtils.IMSI, imsi);
            params.put(NetworkUtils.PHONE, phoneNumber);
            params.put(NetworkUtils.MCCMNC, String.valueOf(mccmnc));
            params.put(NetworkUtils.OPERATOR, String.valueOf(operator.getIdInServer()));
            return params;
        }

    }

    /**
     * 获取手机IMEI
     * 
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        // getDeviceId is called twice, once for the log and once for the return value.
        TelephonyManager mManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        debug("IMEI:" + mManager.getDeviceId());
        return mManager.getDeviceId();
    }

    /**
     * 获取手机IMSI
     * 
     * @param context
     * @return
     */
    public static String getIMSI(Context context) {
        // Unlike getImsi, this returns whatever getSubscriberId gives, which may be null.
        TelephonyManager mManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        debug("IMSI:" + mManager.getSubscriberId());
        return mManager.getSubscriberId();
    }

    /**
     * 获取当前SIM卡所对应的IMSI
     * 
     * @param context
     * @return
     */
    public static String getImsi(Context context) {
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Null becomes "", so callers can compare the result without a null check.
        return telManager.getSubscriberId() == null ? "" : telManager.getSubscriberId();
    }

    /**
     * 获取手机号码
     * 
     * @param context
     * @return
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager mManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String phoneNumber = "";
            // A null line number becomes "", so the result is never null.
            phoneNumber = mManager.getLine1Number() == null ? "" : mManager.getLine1Number();
            if (phoneNumber != null) {
                // Keeps only the digits. For example, "+1 (555) 010" becomes "1555010".
                phoneNumber = filterUnNumber(phoneNumber);
            }
            debug("PhoneNumber:" + mManager.getLine1Number());
            return phoneNumber;
        } catch (Exception e) {
            // Any failure, such as a SecurityException from a missing permission, is swallowed,
            // and the method returns "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取sim卡运营商类型
     * 
     * @param context
     * @return
     */
    public static int getMccMncNumber(Context context) {
        // Stays -1 when the SIM is absent or when the IMSI is null, shorter than five characters
        // or not numeric. Operator treats any negative value as NoneSimCard.
        int operator = -1;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {

            // Uses the dual-SIM aware IMSI, not getImsi, so on a dual-SIM phone the main card
            // decides the operator.
            String imsi = getMainCardIMSI(context);
            debug("operator=" + imsi);
            try {
                // The first five IMSI digits are taken as MCC+MNC. For example, an IMSI starting
                // "46001" gives 46001, and leading zeros are lost.
                operator = Integer.valueOf(imsi.substring(0, 5));
            } catch (Exception e) {
            }
        }
        return operator;
    }

    /**
     * 获取连接Wifi下的IP地址
     * 
     * @param context
     * @return
     */
    public static String getIPAddressOnWifi(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        debug("IP address:" + mWifiInfo.getIpAddress());
        return intToIp(mWifiInfo.getIpAddress());
    }

    /**
     * 获取连接GPRS下的IP地址
     * 
     * @return
     */
    public static String getGPRSLocalIpAddress() {
        try {
            // Walks all interfaces and returns the first address that is neither loopback nor
            // link-local. That may be IPv4 or IPv6, and from any interface, not only the mobile
            // one. It returns null if there is none or the enumeration fails.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.isLinkLocalAddress()) {
                        debug("IP address:" + inetAddress.getHostAddress());
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }

    /**
     * Same scan as getGPRSLocalIpAddress, but it also catches unchecked exceptions, so it returns
     * null instead of throwing.
     */
    public static String getHostIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = ipAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.isLinkLocalAddress()) {

                        debug("IP address:" + inetAddress.getHostAddress());

                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 整数转IP，高位字节在前
    public static String intToIp2(int i) {
        return (i >> 24 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i & 0xFF);
    }

    // 整数转IP，低位字节在前
    public static String intToIp(int ipInt) {
        return new StringBuilder().append((ipInt) & 0xFF).append(".").append((ipInt >> 8) & 0xFF)
                .append(".").append((ipInt >> 16) & 0xFF).append(".")
                .append((ipInt >> 24) & 0xFF).toString();
    }

    /**
     * 获取手机MAC
     *
     * @param context
     * @return
     */
    public static String getMAC(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        return mWifiInfo.getMacAddress();
    }

    /**
     * 获取网络类型
     * 
     * @param context
     * @return
     */
    public static String getNetworkType(Context context) {
        String str = "";
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, or one not yet connected, the result stays "".
        if ((networkInfo != null) && (networkInfo.isConnected())) {
            // Any other connection type returns "".
            if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                str = "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The mobile subtype is mapped to "2g", "3g" or "4g", or to "" when
                // getNetworkClass does not list it.
                str = getNetworkClass(networkInfo.getSubtype());
            }
        }
        return str;
    }

    /**
     * 根据网络类型获取网络代号
     * 
     * @param networkType
     * @return
     */
    public static String getNetworkClass(int networkType) {
        String str = "";
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                str = "2g";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                str = "3g";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                str = "4g";
                break;
            // Subtypes not listed above, including NETWORK_TYPE_UNKNOWN, give "".
            default:
                break;
        }
        return str;
    }

    private static void debug(String msg) {
        if (mDebug) {
            Log.d(TAG, msg);
        }
    }

    public static String filterUnNumber(String str) {
        // 只允数字
        String regEx = "[^0-9]";
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 检查当前SIM卡是否存在
     * 
     * @param context
     * @return
     */
    public static boolean isSimExsits(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int sim_state = tm.getSimState();
        // Only the READY state counts; an absent, locked or not-yet-loaded SIM gives false.
        // getMccMncNumber, by contrast, only excludes the absent state.
        if (TelephonyManager.SIM_STATE_READY == sim_state) {
            return true;
        }
        return false;
    }

    /**
     * 在双卡手机中获取当前主用卡的IMSI<br>
     * 因为不同品牌和型号双卡手机判断主用卡的方法也不一样，目前只是尽量适配比较流行的几个型号<br>
     * 
     * @param context
     * @return
     */
    public static String getMainCardIMSI(Context context) {
        // Stays null if no branch finds a value; the default subscriber ID is then used as a last
        // resort.
        String IMSI = null;
        try {
            boolean isDualMode = isDualMode(context);
            debug("isDualMode=" + isDualMode);
            if (isDualMode) {
                int index = getMainCardIndex(context);
                debug("getMainCardIndex index=" + index);
                // -1 means the main card could not be determined, so no slot is read and the
                // fallback after the try block applies.
                if (index != -1) {
                    IMSI = getSubscriberId(index, context);
                    debug("getSubscriberId(index) IMSI=" + IMSI);
                }
            } else {
                // In single mode, slot 0 is tried first; slot 1 is tried only when slot 0 gives
                // null or "".
                IMSI = getSubscriberId(0, context);
                debug("getSubscriberId(0) IMSI=" + IMSI);
                if (IMSI == null || IMSI.length() == 0) {
                    IMSI = getSubscriberId(1, context);
                    debug("getSubscriberId(1) IMSI=" + IMSI);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only null triggers this fallback; an empty string from a slot lookup is returned as is.
        if (IMSI == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = telephonyManager.getSubscriberId();
            debug("null IMSI=" + IMSI);
        }
        return IMSI;
    }

    /**
     * 在双卡手机中获取当前主用卡的ICCID<br>
     * 
     * @param context
     * @return
     */
    public static String getMainCardICCID(Context context) {
        // Mirrors getMainCardIMSI for the SIM serial, but has no final fallback, so it can return
        // null.
        String ICCID = null;
        try {
            boolean isDualMode = isDualMode(context);
            debug("isDualMode=" + isDualMode);
            if (isDualMode) {
                int index = getMainCardIndex(context);
                debug("getMainCardIndex index=" + index);
                if (index != -1) {
                    ICCID = getSimSerialNumber(index, context);
                    debug("getSimSerialNumber(" + index + ") ICCID=" + ICCID);
                }
            } else {
                ICCID = getSimSerialNumber(0, context);
                debug("getSimSerialNumber(0) ICCID=" + ICCID);
                if (TextUtils.isEmpty(ICCID)) {
                    ICCID = getSimSerialNumber(1, context);
                    debug("getSimSerialNumber(1) ICCID=" + ICCID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ICCID;
    }

    /**
     * 判断手机是否是双卡手机
     * 
     * @param context
     * @return
     */
    public static boolean isDualMode(Context context) {
        // getSubscriberId(1) ends in getImsi2, which returns "000000" instead of null. The result
        // therefore turns on whether the default subscriber ID is non-null.
        String imsi1 = getSubscriberId(0, context);
        String imsi2 = getSubscriberId(1, context);
        if (imsi1 != null && imsi2 != null) {
            return true;// 双卡手机
        } else {
            return false;
        }
    }

    /**
     * 在双卡手机中获取主用卡索引，0或1分别表示主用卡为卡1或卡2<br>
     * 
     * @param context
     * @return 0，1和-1,其中0和1表示主用卡为卡1或卡2，而-1表示无法判断主用卡
     */
    public static int getMainCardIndex(Context context) {
        // Three reflective lookups are tried in order, and each runs only when the one before
        // returned -1.
        int index = getMTK(context);// MTK方案
        debug("getMTK index=" + index);
        if (index == -1) {
            index = getSPR(context);// 展讯方案
            debug("getSPR index=" + index);
            if (index == -1) {
                index = getGaotong();// 高通
                debug("getGaotong index=" + index);
            }
        }

        // 反射接口均不可用时，用默认IMSI与各卡IMSI比对
        if (index != 0 && index != 1) {
            // Reached when every lookup gave -1, or a value other than 0 or 1.
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSubscriberId();
            debug("IMSI=" + IMSI);
            // getSubscriberId(0) reads the same default subscriber ID, so a non-null default IMSI
            // always gives index 0 here.
            if (IMSI != null && IMSI.equals(getSubscriberId(0, context))) {
                index = 0;
            } else if (IMSI != null && IMSI.equals(getSubscriberId(1, context))) {
                index = 1;
            } else {
                index = -1;
            }
        }
        return index;
    }

    /**
     * 通过索引获取卡IMSI号，目前支持双卡手机
     * 
     * @param index 0,1, 卡1,卡2
     * @param context
     * @return
     */
    public static String getSubscriberId(int index, Context context) {
        String IMSI = null;
        // Any index other than 0, including negative ones, is treated as slot 1.
        if (index == 0) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = telephonyManager.getSubscriberId();
            return IMSI;
        } else {
            IMSI = getImsi2(context);
        }
        return IMSI;
    }

    public static String getSimSerialNumber(int index, Context context) {
        String ICCID = null;
        if (index == 0) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Slot 0 is the default TelephonyManager's serial; every other index goes to
            // getIccid2.
            ICCID = telephonyManager.getSimSerialNumber();
        } else {
            ICCID = getIccid2(context);
        }
        return ICCID;
    }

    /**
     * 获取二号sim卡ICCID
     * 
     * @param context
     * @return
     */
    public static String getIccid2(Context context) {
        String value = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The default serial is tried first, so slot 1 lookups are reached only when the
            // default serial and the SIM operator string are both empty.
            value = telephonyManager.getSimSerialNumber();
            if (TextUtils.isEmpty(value)) {
                // Falls back to the MCC+MNC string from getSimOperator. A non-empty value here
                // ends the search, so the method returns the operator code rather than an ICCID.
                value = telephonyManager.getSimOperator();
            }
            // Signature and argument for the reflective single-int-parameter methods below; the
            // argument 1 selects the second slot.
            Class[] c = new Class[] {
                int.class
            };
            Object[] para = new Object[] {
                new Integer(1)
            };
            if (TextUtils.isEmpty(value)) {
                // MTK_DUALSIM_SUPPORT, MTK双卡手机方案
                try {
                    // getDeclaredMethod only finds a method declared on the runtime
                    // TelephonyManager class itself. A missing method, or any failure, resets
                    // value to null so the next step runs.
                    Method method = telephonyManager.getClass().getDeclaredMethod(
                            "getSimSerialNumberGemini", c);
                    method.setAccessible(true);
                    value = (String) method.invoke(telephonyManager, para);
                } catch (Exception e) {
                    value = null;
                }
            }
            if (TextUtils.isEmpty(value)) {
                try {
                    // Asks PhoneFactory for the service name of slot 1, then fetches a
                    // TelephonyManager registered under that name. A null manager throws inside
                    // the try and leaves value null.
                    Class<?> c2 = Class.forName("com.android.internal.telephony.PhoneFactory");
                    Method m = c2.getMethod("getServiceName", String.class, int.class);
                    String spreadTmService = (String) m.invoke(c2, Context.TELEPHONY_SERVICE, 1);
                    TelephonyManager tm1 = (TelephonyManager) context
                            .getSystemService(spreadTmService);
                    value = tm1.getSimSerialNumber();
                } catch (Exception e) {
                    value = null;
                }
            }
            if (TextUtils.isEmpty(value)) {
                try {
                    // Last attempt: an overload of getSimSerialNumber taking a slot index.
                    Method method = telephonyManager.getClass().getDeclaredMethod(
                            "getSimSerialNumber", c);
                    method.setAccessible(true);
                    value = (String) method.invoke(telephonyManager, para);
                } catch (Exception e) {
                    value = null;
                }
            }
            // Can be null or empty when every attempt fails; only an exception outside the inner
            // try blocks reaches the null return below.
            return value;
        } catch (Exception e) {
        }

        return null;
    }

    public static String getImsi2(Context context) {
        // Same fallback chain as getIccid2, but for the subscriber ID, and an empty result is
        // replaced by "000000".
        String value = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            value = telephonyManager.getSubscriberId();
            // Falls back to the MCC+MNC string; if that is non-empty, it is returned in place of
            // an IMSI.
            if (value == null || "".equals(value)) {
                value = telephonyManager.getSimOperator();
            }
            Class[] c = new Class[] {
                int.class
            };
            Object[] para = new Object[] {
                new Integer(1)
            };
            if (value == null || "".equals(value)) {
                // MTK_DUALSIM_SUPPORT, MTK双卡手机方案
                try {
                    // Each reflective step runs only while value is still null or "", and on
                    // failure it sets value to null so the next step is tried.
                    Method method = telephonyManager.getClass().getDeclaredMethod(
                            "getSubscriberIdGemini", c);
                    method.setAccessible(true);
                    value = (String) method.invoke(telephonyManager, para);
                } catch (Exception e) {
                    value = null;
                }
            }
            if (value == null || "".equals(value)) {
                try {
                    // Resolves the slot-1 service name through PhoneFactory, then reads the
                    // subscriber ID from the TelephonyManager registered under it.
                    Class<?> c2 = Class.forName("com.android.internal.telephony.PhoneFactory");
                    Method m = c2.getMethod("getServiceName", String.class, int.class);
                    String spreadTmService = (String) m.invoke(c2, Context.TELEPHONY_SERVICE, 1);
                    TelephonyManager tm1 = (TelephonyManager) context
                            .getSystemService(spreadTmService);
                    value = tm1.getSubscriberId();
                } catch (Exception e) {
                    value = null;
                }
            }
            if (value == null || "".equals(value)) {
                try {
                    // Tries a getSubscriberId overload taking a slot index, on the default
                    // manager.
                    Method method = telephonyManager.getClass().getDeclaredMethod(
                            "getSubscriberId", c);
                    method.setAccessible(true);
                    value = (String) method.invoke(telephonyManager, para);
                } catch (Exception e) {
                    value = null;
                }

            }
            // The result is never null or empty: both this check and the outer catch return
            // "000000".
            if (value == null || "".equals(value)) {
                value = "000000";
            }
            return value;
        } catch (Exception e) {

        }

        return "000000";
    }

    /**
     * 通过MTK接口获取默认短信卡索引
     * 
     * @param context
     * @return
     */
    private static int getMTK(Context context) {
        // Stays -1 when the method is missing or the call fails. Any other int returned is passed
        // on, and getMainCardIndex then handles values other than 0 and 1.
        int index = -1;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String TM = "android.telephony.TelephonyManager";
            Class<?> telephonyManagerClass = Class.forName(TM);
            // Looked up by name on the platform class; a missing method is the expected case and
            // is silently ignored.
            Method method = telephonyManagerClass.getDeclaredMethod("getSmsDefaultSim");
            method.setAccessible(true);
            Object ret = method.invoke(telephonyManager);
            // A null or non-Integer result throws here and is caught below, leaving index at -1.
            index = (Integer) ret;
        } catch (NoSuchMethodException e) {
            // 不支持该接口
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 通过展讯接口获取默认数据卡索引
     * 
     * @param context
     * @return
     */
    private static int getSPR(Context context) {
        int index = -1;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String TM = "android.telephony.TelephonyManager";
            Class<?> telephonyManagerClass = Class.forName(TM);
            // Same pattern as getMTK, but it reads a no-argument method returning the default data
            // phone id.
            Method method = telephonyManagerClass.getDeclaredMethod("getDefaultDataPhoneId");
            method.setAccessible(true);
            Object ret = method.invoke(telephonyManager);
            index = (Integer) ret;
        } catch (NoSuchMethodException e) {
            // 不支持该接口
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 高通
     * 
     * @return
     */
    private static int getGaotong() {
        int index = -1;
        try {
             // getDefault is static, so it is invoked with a null receiver; the SmsManager it
             // returns is then the target of the second call.
             Method method = Class.forName("android.telephony.SmsManager").getDeclaredMethod("getDefault");
             method.setAccessible(true);
             Object param = method.invoke(null);
             method = Class.forName("android.telephony.SmsManager").getDeclaredMethod("getPreferredSmsSubscription");
             method.setAccessible(true);
             // A missing getPreferredSmsSubscription leaves -1. Otherwise its Integer result
             // becomes the index, and getMainCardIndex rechecks anything other than 0 or 1.
             Object ret = method.invoke(param);
             index = (Integer) ret;
        } catch (NoSuchMethodException e) {
            // 不支持该接口
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

}
