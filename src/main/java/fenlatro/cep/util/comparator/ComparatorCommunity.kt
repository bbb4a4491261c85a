/*
 * Orders communities by the pinyin of their names as returned by CommonUtil.getPingYin; a null
 * community, name or result is treated as empty, so those entries sort first.
 */
package fenlatro.cep.util.comparator

import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.utils.CommonUtil

/**
 * 类说明：小区排序规则
 */
class ComparatorCommunity : Comparator<CmmCommunityVirtual> {
    override fun compare(o1: CmmCommunityVirtual?, o2: CmmCommunityVirtual?): Int {
        val name1 = CommonUtil.getPingYin((o1?.communityName).dv(""))
            .dv("")
        val name2 = CommonUtil.getPingYin((o2?.communityName).dv(""))
            .dv("")
        return name1.compareTo(name2)
    }
}
