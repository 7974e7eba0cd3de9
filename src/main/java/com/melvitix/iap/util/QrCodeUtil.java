/*
 * Encodes a string as a CODE_128 one-dimensional barcode with ZXing and renders it into an
 * ARGB_8888 bitmap of the requested size, returning null if encoding throws WriterException.
 */
package com.melvitix.iap.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;

/**
 * 条形码工具类
 */
public class QrCodeUtil {

    /**
     * 生成条形码
     */
    public static Bitmap createBarcodeBitmap(String content, int width, int height) {
        Bitmap bitmap = null;
        try {
            EnumMap<EncodeHintType, String> hst = new EnumMap<>(EncodeHintType.class);
            // The UTF-8 character set hint tells the writer how to turn content into bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");// 设置字符编码
            BitMatrix matrix = new MultiFormatWriter().encode(content,
                            BarcodeFormat.CODE_128, width, height, hst);
            // Row-major pixel buffer: the module at x=5, y=2 in a 300-wide image goes to index 2 *
            // 300 + 5 = 605. Set modules become black and all others white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // The stride equals width because the buffer has no padding between rows.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
