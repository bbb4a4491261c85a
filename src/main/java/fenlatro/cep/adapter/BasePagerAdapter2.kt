/*
 * A pager adapter with no restore lookup. Replacing the fragment map and notifying the pager
 * rebuilds every page with the new fragments.
 */
package fenlatro.cep.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BasePagerAdapter2 @JvmOverloads constructor(private val fm: FragmentManager, behavior: Int = BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) : FragmentPagerAdapter(fm, behavior) {

    var mFragments: MutableList<Fragment> = mutableListOf()
    var mTitles: MutableList<String> = mutableListOf()
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the fragment object's identity hash, so a new fragment instance at the
        // same position gets a new tag. It is then added instead of the fragment attached before
        // being reused.
        return System.identityHashCode(mFragments[position]).toLong()
    }

    /**
     * @param data fragment 集合，map的key 为该fragment的tab展示的文字
     */
    fun setFragments(data: Map<String, Fragment>) {
        mFragments?.clear()
        mTitles?.clear()
        mFragments = data.values.toMutableList()
        mTitles = data.keys.toMutableList()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position < count) mTitles[position] else null
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting every item as POSITION_NONE makes notifyDataSetChanged remove and re-create
        // all pages, which picks up the fragments passed to setFragments.
        return POSITION_NONE
    }
}
