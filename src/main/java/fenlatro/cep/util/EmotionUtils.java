package fenlatro.cep.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenlatro.cep.R;

/**
 * 表情：消息中的文字标记（如"[微笑]"）对应的表情图片
 */
public class EmotionUtils {
	/**
	 * 经典表情
	 */
	public static final int EMOTION_CLASSIC_TYPE = 1;

	private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static final LinkedHashMap<String, Integer> EMOTION_CLASSIC_MAP = new LinkedHashMap<>();

	static {
		EMOTION_CLASSIC_MAP.put("[微笑]", R.drawable.ic_emotion_1);
		EMOTION_CLASSIC_MAP.put("[大笑]", R.drawable.ic_emotion_2);
		EMOTION_CLASSIC_MAP.put("[流泪]", R.drawable.ic_emotion_3);
		EMOTION_CLASSIC_MAP.put("[发怒]", R.drawable.ic_emotion_4);
		EMOTION_CLASSIC_MAP.put("[惊讶]", R.drawable.ic_emotion_5);
		EMOTION_CLASSIC_MAP.put("[害羞]", R.drawable.ic_emotion_6);
		EMOTION_CLASSIC_MAP.put("[点赞]", R.drawable.ic_emotion_7);
		EMOTION_CLASSIC_MAP.put("[鼓掌]", R.drawable.ic_emotion_8);
		EMOTION_CLASSIC_MAP.put("[握手]", R.drawable.ic_emotion_9);
		EMOTION_CLASSIC_MAP.put("[爱心]", R.drawable.ic_emotion_10);
		EMOTION_CLASSIC_MAP.put("[玫瑰]", R.drawable.ic_emotion_11);
		EMOTION_CLASSIC_MAP.put("[再见]", R.drawable.ic_emotion_12);
	}

	private static LinkedHashMap<String, Integer> getEmojiMap(int emotionMapType) {
		return EMOTION_CLASSIC_MAP;
	}

	/**
	 * 某类表情的全部标记，按面板中的顺序
	 */
	public static List<String> getEmotionNames(int emotionMapType) {
		return new ArrayList<>(getEmojiMap(emotionMapType).keySet());
	}

	/**
	 * 标记对应的图片，未知标记为0
	 */
	public static int getImgByName(int emotionMapType, String imgName) {
		Integer resId = getEmojiMap(emotionMapType).get(imgName);
		return resId == null ? 0 : resId;
	}

	/**
	 * 把文本中的表情标记换成与文字同高的表情图片，未知标记保留原文
	 */
	public static SpannableString getEmotionContent(int emotionMapType, Context context, TextView tv, CharSequence source) {
		SpannableString spannableString = new SpannableString(source == null ? "" : source);
		int size = (int) tv.getTextSize();
		Matcher matcher = EMOTION_PATTERN.matcher(spannableString);
		while (matcher.find()) {
			int imgRes = getImgByName(emotionMapType, matcher.group());
			if (imgRes != 0) {
				Drawable drawable = context.getResources().getDrawable(imgRes);
				drawable.setBounds(0, 0, size, size);
				spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
