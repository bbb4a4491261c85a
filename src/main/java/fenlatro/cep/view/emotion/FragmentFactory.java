/*
 * A lazily created, synchronized singleton that builds emoticon page fragments. Each getFragment
 * call makes a new fragment whose arguments carry the map type under EMOTION_MAP_TYPE, the key the
 * page reads back.
 */
package fenlatro.cep.view.emotion;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import fenlatro.cep.util.EmotionUtils;

/**
 * 表情页fragment工厂
 */
public class FragmentFactory {
	public static final String EMOTION_MAP_TYPE = "EMOTION_MAP_TYPE";

	private static FragmentFactory factory;

	private FragmentFactory() {
	}

	public static synchronized FragmentFactory getSingleFactoryInstance() {
		if (factory == null) {
			factory = new FragmentFactory();
		}
		return factory;
	}

	/**
	 * @param emotionType 表情类型，1为经典表情
	 */
	public Fragment getFragment(int emotionType) {
		Bundle bundle = new Bundle();
		// Type 1 is translated to EmotionUtils.EMOTION_CLASSIC_TYPE; any other value is stored
		// unchanged.
		bundle.putInt(EMOTION_MAP_TYPE, emotionType == 1 ? EmotionUtils.EMOTION_CLASSIC_TYPE : emotionType);
		return EmotiomComplateFragment.newInstance(EmotiomComplateFragment.class, bundle);
	}
}
