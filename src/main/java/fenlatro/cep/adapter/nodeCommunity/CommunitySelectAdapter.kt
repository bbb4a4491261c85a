/*
 * Hosts the community tree with one provider for every row, passes the grading flag to it, and
 * finds the first checked community.
 */
package fenlatro.cep.adapter.nodeCommunity

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.extra.EntityNode

class CommunitySelectAdapter : BaseNodeAdapter() {
    private val communityNodeProvider by lazy { CommunityNodeProvider() }

    init {
        addNodeProvider(communityNodeProvider)
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return 1
    }

    /**
     * The flag goes to the provider before super.setList, so rows bound for the new list already
     * use it; it defaults to true.
     */
    fun setList(list: Collection<BaseNode>, isGrading: Boolean? = true) {
        communityNodeProvider.isGrading = isGrading
        super.setList(list)
    }

    /**
     * Walks data in order and returns the first node whose community isChecked, or null when none
     * is checked or the list is empty.
     */
    fun getItemIsChecked():EntityNode<CmmCommunityVirtual>?{
        for (node in data) {
            if (node is EntityNode<*>) {
                if ((node as EntityNode<CmmCommunityVirtual>).entity is CmmCommunityVirtual) {
                    if(node.entity.isChecked){
                        return node
                    }
                }
            }
        }
        return null
    }

}
