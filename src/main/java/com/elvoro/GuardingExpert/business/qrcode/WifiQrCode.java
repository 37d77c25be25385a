/*
 * Builds a black-and-white QR code bitmap whose text is the Wi-Fi network's security type, SSID
 * and password in the "WIFI:T:...;S:...;P:...;;" form that phone cameras read to join a network.
 * The static createQrBitmap does all the work and never touches the singleton instance.
 */
package com.elvoro.GuardingExpert.business.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.elvoro.GuardingExpert.entity.WifiConfig;
import com.elvoro.GuardingExpert.util.wifi.WifiSecurityTypes;

import java.util.Hashtable;

public final class WifiQrCode {

    private static WifiQrCode instance = null;

    public static synchronized WifiQrCode getInstance() {
        if (instance == null) {
            instance = new WifiQrCode();
        }
        return instance;
    }

    // generate qrcode bitmap with content and size
    public static Bitmap createQrBitmap(WifiConfig config, int widthPx, int heightPx) {
        Bitmap bitmap = null;
        // A zero width or height returns null before any encoding; negative sizes are not caught
        // here.
        if ((widthPx == 0) || (heightPx == 0)) return bitmap;

        try {
            // securityType is used as an index into WifiSecurityTypes.TYPES, and an index outside
            // that array throws, because only WriterException is caught below.
            String type = WifiSecurityTypes.TYPES[config.securityType];
            String ssId = config.ssid;
            String password = config.password;
            String content = "WIFI:T:" + type + ";S:" + ssId + ";P:" + password + ";;";

            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // The UTF-8 hint lets non-ASCII SSIDs and passwords encode as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPx, heightPx, hints);
            // One ARGB int per pixel in row-major order: pixel (x, y) sits at y * widthPx + x, so
            // x=3, y=2 in a 100-wide image is index 203.
            int[] pixels = new int[widthPx * heightPx];
            for (int y = 0; y < heightPx; y++) {
                for (int x = 0; x < widthPx; x++) {
                    if (matrix.get(x, y))
                        pixels[y * widthPx + x] = 0xff000000;
                    else
                        pixels[y * widthPx + x] = 0xffffffff;
                }
            }
            bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPx, 0, 0, widthPx, heightPx);

        } catch (WriterException e) {
            // On an encoding failure the trace is printed and null is returned.
            e.printStackTrace();
        }

        return bitmap;
    }
}
