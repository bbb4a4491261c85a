/*
 * Serves a fixed list of fragment instances to a ViewPager by position. getItem returns the stored
 * instance, so each position yields the same object.
 */
package fenlatro.cep.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 表情面板各页的适配器
 */
public class NoHorizontalScrollerVPAdapter extends FragmentPagerAdapter {
	private final List<Fragment> datas;

	public NoHorizontalScrollerVPAdapter(FragmentManager fm, List<Fragment> datas) {
		// With this behavior, only the visible page's fragment reaches RESUMED; the others stop at
		// STARTED.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.datas = datas;
	}

	@Override
	public Fragment getItem(int position) {
		return datas.get(position);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}
}
