/*
 * Keeps the same parallel fragment and title lists as the other pager adapters, on a
 * FragmentStatePagerAdapter base that saves the state of pages leaving the pager. setFragments
 * takes a non-null container. For each position, it replaces the list entry with any fragment the
 * FragmentManager holds under a switcher tag built from the container id and the position.
 */
package fenlatro.cep.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class BaseStatePagerAdapter @JvmOverloads constructor(private val fm: FragmentManager, behavior: Int = BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) : FragmentStatePagerAdapter(fm, behavior) {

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
    fun setFragments(container: ViewGroup, data: Map<String, Fragment>) {
        mFragments.clear()
        mTitles.clear()
        // Values and keys come from the same map, so their orders match and titles line up with
        // fragments.
        mFragments = data.values.toMutableList()
        mTitles = data.keys.toMutableList()
        //FragmentPagerAdapter中的数据恢复
        mFragments.indices.forEach {
            val fragment = findFragment(container.id, it)
            if (fragment != null) {
                mFragments[it] = fragment
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position < count) mTitles[position] else null
    }

    private fun findFragment(viewId: Int, position: Int): Fragment? {
        // The tag id is the position itself, so position 0 in container id 7 looks up
        // android:switcher:7:0.
        return fm.findFragmentByTag(makeFragmentName(viewId, position.toLong()))
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }
}
