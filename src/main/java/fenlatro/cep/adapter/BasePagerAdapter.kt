/*
 * Feeds a ViewPager from two parallel lists, the fragments and their tab titles, filled together
 * from one map so that index i in each refers to the same page. setFragments also puts in any
 * fragment the FragmentManager already holds under that page's tag. This way the list holds the
 * instances that are actually attached after a state restore.
 */
package fenlatro.cep.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BasePagerAdapter @JvmOverloads constructor(private val fm: FragmentManager, behavior: Int = BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) : FragmentPagerAdapter(fm, behavior) {

    var mFragments: MutableList<Fragment> = mutableListOf()
    var mTitles: MutableList<String> = mutableListOf()
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    /**
     * @param container 要适配的视图容器
     * @param data fragment 集合，map的key 为该fragment的tab展示的文字
     */
    fun setFragments(container: ViewGroup?, data: Map<String, Fragment>) {
        mFragments?.clear()
        mTitles?.clear()
        // A map's values and keys iterate in the same order, so titles stay aligned with their
        // fragments. Because titles are map keys, no two tabs can share a title.
        mFragments = data.values.toMutableList()
        mTitles = data.keys.toMutableList()
        //FragmentPagerAdapter中的数据恢复
        mFragments.indices.forEach {
            if (container != null) {
                // getItemId is not overridden, so it returns the position. Page 2 in a container
                // with id 42 therefore looks up android:switcher:42:2, the tag format
                // FragmentPagerAdapter gives the fragments it adds.
                val fragment = findFragment(container.id, it)
                if (fragment != null) {
                    mFragments[it] = fragment
                }
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A position at or past the fragment count yields no title instead of an index error.
        return if (position < count) mTitles[position] else null
    }

    private fun findFragment(viewId: Int, position: Int): Fragment? {
        return fm.findFragmentByTag(makeFragmentName(viewId, getItemId(position)))
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }
}
