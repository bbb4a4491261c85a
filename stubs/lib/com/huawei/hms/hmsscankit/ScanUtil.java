// Stand-in for Huawei Scan Kit ScanUtil.decodeWithBitmap: decodes the codes in a picture with ZXing.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.EnumMap;
import java.util.Map;

public class ScanUtil {

	public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
		if (bitmap == null) {
			return new HmsScan[0];
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		if (options != null && options.photoMode) {
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		}
		try {
			// Returns at most the first code ZXing finds, and the type is ZXing's format ordinal,
			// not one of Scan Kit's own scan type constants.
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			return new HmsScan[]{new HmsScan(result.getText(), result.getBarcodeFormat().ordinal())};
		} catch (NotFoundException e) {
			return new HmsScan[0];
		}
	}
}
