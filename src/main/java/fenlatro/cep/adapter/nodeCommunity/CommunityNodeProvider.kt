/*
 * Binds each community row of the node tree: it shows the name, indents the check mark by the
 * entity's paddingStart, shows an expand arrow only when grading is on and the node has children,
 * and sets the selector and colours from the publish status and checked flag. isGrading is set by
 * CommunitySelectAdapter.setList before a list is bound, so every row bound after that call reads
 * the same flag.
 */
package fenlatro.cep.adapter.nodeCommunity

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.cep.entity.extra.EntityNode
import fenlatro.mvp.applibrary.utils.ViewUtil

class CommunityNodeProvider : BaseNodeProvider() {
    /**
     * Equals the constant that CommunitySelectAdapter.getItemType returns, so this provider draws
     * every row there.
     */
    override val itemViewType: Int = 1
    override val layoutId: Int = R.layout.list_item_community
    /**
     * Only true turns the arrows on; null behaves like false.
     */
    var isGrading: Boolean? = true

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Nodes of another kind or with another entity type leave the recycled view as it was.
        if (item is EntityNode<*> && item.entity is CmmCommunityVirtual) {
            val tvCommunityName = helper.getView<AppCompatTextView>(R.id.tvCommunityName)
            val ctvSelect = helper.getView<AppCompatCheckedTextView>(R.id.ctvCommunitySelectIc)
            with(item.entity) {
                tvCommunityName.text = communityName ?: ""
                ViewUtil.setPaddingLeft(ctvSelect, paddingStart)
                if (isGrading == true) {
                    if (!item.childNode.isNullOrEmpty()) {
                        helper.setVisible(R.id.imgExpand, true)
                        // The arrow points up when the node is expanded and down when it is
                        // collapsed.
                        helper.setImageResource(R.id.imgExpand, if (item.isExpanded) R.drawable.ic_arrow_top_gray else R.drawable.ic_arrow_down_gray)
                    } else {
                        helper.setVisible(R.id.imgExpand, false)
                    }
                } else {
                    helper.setVisible(R.id.imgExpand, false)
                }

                // For a released community, the gray set first is replaced just below by primary
                // when checked or gray5 when not, so only those two colours are ever seen.
                if (statusKeyItem == CommunityPublishStatusKeyItem.Released.value) {
                    tvCommunityName.setTextColor(context.resources.getColor(R.color.colorTextGray6))
                    ctvSelect.visibility = View.VISIBLE
                    ctvSelect.isChecked = isChecked
                    if (this.isChecked) {
                        helper.setTextColor(
                            R.id.tvCommunityName,
                            context.resources.getColor(R.color.colorPrimary)
                        )
                    } else {
                        helper.setTextColor(
                            R.id.tvCommunityName,
                            context.resources.getColor(R.color.colorTextGray5)
                        )
                    }
                } else {
                    tvCommunityName.setTextColor(context.resources.getColor(R.color.white3))
                    // INVISIBLE keeps the check mark's space, so unreleased names stay aligned
                    // with released ones.
                    ctvSelect.visibility = View.INVISIBLE
                }
            }
        }
    }
}
