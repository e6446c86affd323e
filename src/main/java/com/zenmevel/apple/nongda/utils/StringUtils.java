package com.zenmevel.apple.nongda.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class StringUtils {

    /**
     * null, "" and text of blanks only count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 判断GPS是否开启
     */
    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 身份证号校验：15位全数字，或18位（前17位数字，末位为校验码 0-9/X）
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) return false;
        if (idCard.matches("\\d{15}")) return true;
        if (!idCard.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 手机号校验：1开头，第二位3-9，共11位
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * SHA1 of the app's signing certificate as colon-separated hex, e.g. "AB:CD:…"; "" if it
     * cannot be read.
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            byte[] digest = MessageDigest.getInstance("SHA1").digest(cert);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                if (builder.length() > 0) builder.append(":");
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 生成指定长度的随机字符串（字母和数字）
     */
    public static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(base.charAt(random.nextInt(base.length())));
        }
        return builder.toString();
    }

    /**
     * City and district joined, leaving out missing parts, e.g. "北京市" + "海淀区" gives "北京市海淀区".
     */
    public static String extractLocation(String city, String district) {
        return (city == null ? "" : city) + (district == null ? "" : district);
    }

    /**
     * Bluetooth MAC check: six hex pairs separated by colons, e.g. "A4:C1:38:0B:12:EF"; upper case
     * only, as BluetoothAdapter.getRemoteDevice accepts no other.
     */
    public static boolean stringIsMac(String mac) {
        return mac != null && mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}");
    }

    /**
     * Millisecond time stamp (as text) to a date in the given format.
     */
    public static String TimeStamp2Date(String timestamp, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(Long.parseLong(timestamp)));
    }
}
