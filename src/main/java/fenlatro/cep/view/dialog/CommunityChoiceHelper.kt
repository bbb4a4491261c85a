/*
 * Shows a bottom popup listing communities, either as a flat sorted list or as a parent–child
 * tree, and reports the one the user taps. The list comes from the constructor or from
 * refreshListData; communityIDOfChoose pre-checks the matching entry each time data is pushed to
 * the adapter. In tree mode, createCommunityList builds root nodes first and then hangs the other
 * entries under their parents with add2Parent. filterData then prunes the unreleased branches. A
 * tap on a released entry clears every check mark, marks that entry, closes the popup, stores its
 * sysID and invokes the callback.
 */
package fenlatro.cep.view.dialog

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode

import java.util.Collections

import fenlatro.cep.R
import fenlatro.cep.adapter.nodeCommunity.CommunitySelectAdapter
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.cep.entity.extra.EntityNode
import fenlatro.cep.util.comparator.ComparatorCommunity
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.view.popupWindow.PopupWindowCompat

/**
 * 社区选择框
 */

class CommunityChoiceHelper(private val activity: BaseActivity, //当前页面
                            var list: List<CmmCommunityVirtual>? = null, //网格数据
                            private val chooseCallback: ((CmmCommunityVirtual) -> Unit)? = null //网格选择回调
) {

    /**
     * Set by the caller or by a tap; each later list refresh or popup show checks only the entry
     * whose sysID equals it.
     */
    var communityIDOfChoose: Int? = null
    var title: String? = null

    /**
     * 获取当前选中的社区
     */
    val communityOfChoose: CmmCommunityVirtual?
        get() = mCommunitySelectAdapter.getItemIsChecked()?.entity

//------网格选择框----------------------------------------------------------------------------------------------------------
    private val mCommunitySelectAdapter: CommunitySelectAdapter by lazy { CommunitySelectAdapter() }
    /**
     * Any value other than true, including null, gives the flat sorted list.
     */
    private var isGrading: Boolean? = true //是否要以层级的方式显示结构
    var isOutsideTouchable: Boolean = true //设置点击窗口外边窗口消失
    var isFocusable: Boolean = true//设置能够获取焦点


    //刷新列表中的数据
    fun refreshListData(list: List<CmmCommunityVirtual>?) {
        this.list = list
        if (communityIDOfChoose != null)
            // This dereferences the list with !!, so a null argument throws here only when an ID
            // is remembered, and otherwise on the next line.
            list!!.forEach { it.isChecked = (it.sysID == communityIDOfChoose) }
        mCommunitySelectAdapter.setList(createCommunityList(list!!,isGrading), isGrading)
    }

    /**
     * 显示社区选择框
     * @param isGrading 是否要以层级的方式显示结构
     */
    fun showCommunityChooseDialog(isGrading:Boolean? = true) {
        this.isGrading = isGrading
        // An empty or absent list shows no popup at all, and leaves isGrading updated.
        if (list == null || list!!.isEmpty()) return

        //给已经选中的社区做标记
        if (communityIDOfChoose != null)
            list!!.forEach { it.isChecked = (it.sysID == communityIDOfChoose) }
        mCommunitySelectAdapter.setList(createCommunityList(list!!,isGrading),isGrading)

        val popupWindow = PopupWindowCompat(activity)

        val popView = LayoutInflater.from(activity).inflate(R.layout.pop_community_choice, null)
        //设置弹出窗体的View
        popupWindow.contentView = popView
        //设置弹出窗体的宽 高
        popupWindow.width = RelativeLayout.LayoutParams.MATCH_PARENT
        // Uses half the screen height; if the reported height is null or below 2, -1
        // (MATCH_PARENT) fills the screen.
        popupWindow.height =
            if ((DisplayUtil.getScreenHeight(activity) ?: 0) / 2 > 0) (DisplayUtil.getScreenHeight(activity) ?: 0) / 2 else -1

        popupWindow.setOutsideTouchable(isOutsideTouchable)//设置窗口外部是否可以触摸
        popupWindow.setFocusable(isFocusable)//设置窗口是否能够获取焦点

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(ColorDrawable(0))

        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)

        //设置背景半透明
        val lp = activity.window.attributes
        // The window is dimmed after the popup is shown, and the dismiss listener below restores
        // full opacity however the popup closes.
        lp.alpha = 0.7F
        activity.window.attributes = lp

        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener {
            val lp1 = activity.window.attributes
            lp1.alpha = 1.0f
            activity.window.attributes = lp1
        }


        popView.findViewById<TextView>(R.id.tvHeader)!!.text = title ?: "请选择社区"
        popView.findViewById<RecyclerView>(R.id.recList)!!.apply {

            layoutManager = LinearLayoutManager(activity)//垂直布局
            adapter = mCommunitySelectAdapter

            //监听子项点击事件
            mCommunitySelectAdapter.setOnItemChildClickListener { adapter, view, position ->
                val entity = (adapter.getItemOrNull(position) as? EntityNode<*>)?.entity as? CmmCommunityVirtual
                        ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.imgExpand -> {
                        mCommunitySelectAdapter.expandOrCollapse(position)
                    }
                    R.id.tvCommunityName,
                    R.id.ctvCommunitySelectIc -> {
                        // Unreleased entries can still appear as parents of released ones (see
                        // filterData), but tapping them does nothing.
                        if (entity.statusKeyItem == CommunityPublishStatusKeyItem.Unreleased.value)//未发布的社区不可选
                            return@setOnItemChildClickListener
                        // Clears each EntityNode the adapter currently holds, so only the tapped
                        // entry stays checked.
                        adapter.data.filterIsInstance<EntityNode<*>>().forEach { node ->
                            (node.entity as? CmmCommunityVirtual)?.isChecked = false
                        }
                        entity.isChecked = true
                        mCommunitySelectAdapter.notifyDataSetChanged()
                        popupWindow.dismiss()

                        communityIDOfChoose = entity.sysID
                        chooseCallback?.invoke(entity)
                    }
                }
            }
            //添加子项控件点击回调id（只有添加id之后，才能触发）
            mCommunitySelectAdapter.addChildClickViewIds(R.id.tvCommunityName, R.id.ctvCommunitySelectIc, R.id.imgExpand)

        }
    }


    /**
     * In flat mode the caller's list is sorted in place and unreleased entries are not filtered
     * out.
     */
    private fun createCommunityList(list: List<CmmCommunityVirtual>, isGrading: Boolean? = true) = if (isGrading != true) {
        Collections.sort(list, ComparatorCommunity())
        list.map { EntityNode(it) }
    } else {

        val tempList= ArrayList<CmmCommunityVirtual>()
        tempList.addAll(list)
        val communityList = mutableListOf<EntityNode<CmmCommunityVirtual>>()

        //先取出根节点
        val itRoot = tempList.iterator()
        while (itRoot.hasNext()) {
            val community = itRoot.next()
            // A null or non-positive parentID makes the entry a root.
            if ((community.parentID ?: 0) <= 0) {
                communityList.add(EntityNode(community))
                itRoot.remove()
            }
        }

        //其余节点挂到对应的父节点下
        do {
            val sizeBefore = tempList.size
            val itB = tempList.iterator()
            while (itB.hasNext()) {
                // A node is attached only if its parent is already in the tree at this point. Passes
                // repeat while nodes are still being attached, so a child listed before its parent
                // is attached in a later pass.
                add2Parent(itB, itB.next(), communityList, childNodePaddingStart)
            }
        } while (tempList.size < sizeBefore)

        //不显示未发布发社区
        filterData(communityList) ?: ArrayList<EntityNode<CmmCommunityVirtual>>()
    }

    /**
     * Searches parentList depth-first for the node whose sysID equals child.parentID. When it
     * matches, the child is appended there with the given padding and removed through itB.
     * paddingStart grows by childNodePaddingStart per level: a root's child gets 25 and a
     * grandchild 50.
     */
    private fun add2Parent(itB: MutableIterator<CmmCommunityVirtual>,child: CmmCommunityVirtual, parentList: MutableList<EntityNode<CmmCommunityVirtual>>, paddingStart: Int) {

        val parentID = child.parentID

        for (parentNode in parentList) {
            // An entry with a null parentID is never attached here.
            if (parentID == null) continue
            if (parentID == parentNode.entity.sysID) {
                if (parentNode.childNode.isNullOrEmpty())
                    // Creates the child list lazily, so a node with no children keeps an empty or
                    // null childNode.
                    parentNode.childNode = mutableListOf<BaseNode>()
                (parentNode.childNode as MutableList<EntityNode<CmmCommunityVirtual>>)
                        .apply {
                            child.paddingStart=paddingStart
                            add(EntityNode(child))
                            itB.remove()
                        }
            } else
                if (!(parentNode.childNode.isNullOrEmpty()))
                        add2Parent(itB,child, parentNode.childNode as MutableList<EntityNode<CmmCommunityVirtual>>, paddingStart + childNodePaddingStart)

        }
    }


    /**@desc: 遍历子项，处理发现该树未发布的社区*/
    private fun filterData(list: MutableList<EntityNode<CmmCommunityVirtual>>?): MutableList<EntityNode<CmmCommunityVirtual>>? {
        if (list == null) return null
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val tree = iterator.next()
            if (!hasReleased(tree.childNode as MutableList<EntityNode<CmmCommunityVirtual>>?)) {

                if (isUnreleased(tree.entity)) //树的根节点如果是【未发布】
                    iterator.remove() //移除该树
                else
                    tree.childNode = null  // 否则将子节点设为空
            } else
                filterData(tree.childNode as MutableList<EntityNode<CmmCommunityVirtual>>?)//遍历该子树
        }

        return list
    }

    /**@desc: 判断该子树（该子树存在有未发布的节点）中是否存在已发布的结点*/
    private fun hasReleased(list: List<EntityNode<CmmCommunityVirtual>>?): Boolean {
        if (list != null) {
            for (node in list) {
                if (!isUnreleased(node.entity))
                    return true
                else
                    if (!node.childNode.isNullOrEmpty() && //如果有子节点，递归判断子节点
                            hasReleased(node.childNode as MutableList<EntityNode<CmmCommunityVirtual>>?)
                    ) {
                        return true
                    }
            }
        }
        return false
    }

    /**@desc: 判断社区是未发布状态*/
    private fun isUnreleased(data: CmmCommunityVirtual) =
            data.statusKeyItem == CommunityPublishStatusKeyItem.Unreleased.value
}


/**
 * Indentation added per tree level, in the same units written to paddingStart.
 */
const val childNodePaddingStart=25
