/*
 * Orders cart entries by updatedTime, ascending when desc is false and descending when it is true.
 * An entry that has a time counts as later than one without it, and two missing or equal times
 * tie.
 */
package fenlatro.cep.util.comparator

import fenlatro.cep.entity.CmmShoppingCartVirtual

/**
 * 类说明：购物车排序方式
 *
 * @property desc 升序/降序
 * true 降序
 * false 升序
 */
class ComparatorShoppingCart(private val desc: Boolean) : Comparator<CmmShoppingCartVirtual> {
    override fun compare(o1: CmmShoppingCartVirtual, o2: CmmShoppingCartVirtual): Int {
        val time1 = o1.updatedTime
        val time2 = o2.updatedTime
        // This is the result when o1 is later: 1 for ascending order and -1 for descending order.
        val flag = if (desc) -1 else 1
        if (time1 != null && time2 != null) {
            return if (time1.time > time2.time) {
                flag
            } else if (time1.time < time2.time) {
                -flag
            } else {
                0
            }
        }
        if (time1 != null) {
            return flag
        }
        //有更新时间的一方视为较晚
        return if (time2 != null) {
            -flag
        } else {
            0
        }
    }
}
