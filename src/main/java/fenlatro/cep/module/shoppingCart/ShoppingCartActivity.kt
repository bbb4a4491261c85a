/*
 * Shows the signed-in community user's shopping cart as an expandable list, grouped by the set of
 * payment accounts on each item, and lets the user select items, delete them, clear the cart or
 * pay. The presenter loads the cart through start(), and getShoppingCartAllListResult turns the
 * items into head nodes with body children through createData. Head and body clicks change the
 * isSelected flags directly on the adapter's entities, and every change ends with refreshCount,
 * which rebuilds the title, total and pay button from those flags. Deleting items, pulling to
 * refresh and returning from a loaded payment all reload the list through start(), while clearing
 * the cart only empties the list on screen.
 */
package fenlatro.cep.module.shoppingCart

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.math.BigDecimal
import java.util.Collections
import kotlinx.android.synthetic.main.activity_shopping_cart.*
import fenlatro.cep.R
import fenlatro.cep.adapter.nodeShoppingCart.ShoppingCartAdapter
import fenlatro.cep.entity.CmmPaymentAccountVirtual
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.entity.extra.EntityNode
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.module.order.orderPay.OrderPayActivity
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.comparator.ComparatorShoppingCart
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog
import fenlatro.cep.util.Constants

/**
 * 购物车
 */
class ShoppingCartActivity : BaseMvpTitleActivity<IShoppingCartContact.View, IShoppingCartContact.Presenter>(),
    IShoppingCartContact.View, View.OnClickListener, OnRefreshListener, OnItemChildClickListener, OnItemClickListener {

    /**
     * A single adapter instance is shared by the RecyclerView and by every selection and total
     * pass, which read adapter.data.
     */
    private val adapter: ShoppingCartAdapter by lazy {
        ShoppingCartAdapter()
    }

    override fun childView(): Int {
        return R.layout.activity_shopping_cart
    }

    override fun createPresenter(): IShoppingCartContact.Presenter {
        return ShoppingCartPresenter()
    }

    override fun initView() {
        super.initView()
        setActivityTitle("购物车")
        //去支付
        tvToPay.setOnClickListener(this@ShoppingCartActivity)
        //批量删除
        tvMultiDelete.setOnClickListener(this@ShoppingCartActivity)
        //清空购物车
        tvClearShoppingCart.setOnClickListener(this@ShoppingCartActivity)
        //刷新
        refreshLayout.setOnRefreshListener(this@ShoppingCartActivity)
        //列表
        recList.itemAnimator?.changeDuration = 0
        // A change duration of zero stops RecyclerView's crossfade on items, which would otherwise
        // flicker every time a selection toggle calls notifyDataSetChanged.
        recList.layoutManager = LinearLayoutManager(this@ShoppingCartActivity)
        recList.adapter = adapter
        // Only these registered ids reach onItemChildClick; llBodyView opens the detail page from
        // there, and a click elsewhere on the row goes to onItemClick.
        adapter.addChildClickViewIds(R.id.imgSelect, R.id.llBodyView, R.id.btnDelete)
        adapter.setOnItemChildClickListener(this@ShoppingCartActivity)
        adapter.setOnItemClickListener(this@ShoppingCartActivity)
    }

    override fun start() {
        super.start()
        // Every reload goes through here: first display, pull-to-refresh, a delete that succeeded
        // and a payment flow that reports it loaded.
        mPresenter?.getShoppingCartAllListWhere(communityUserID)
    }

    /**
     * Read lazily once, so the same user ID is used for every reload while this activity lives.
     */
    private val communityUserID: Int by lazy {
        PreferencesUtils.getCommunityUserID()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        start()
    }

    /**
     * A null or empty list shows the empty view and clears the old nodes so the totals reset; a
     * non-empty list replaces the data with freshly built groups, which also drops any earlier
     * selection.
     */
    override fun getShoppingCartAllListResult(list: List<CmmShoppingCartVirtual>?) {
        if (!list.isNullOrEmpty()) {
            showEmptyView(false)
            adapter.setList(createData(list))
        } else {
            showEmptyView(true)
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
        refreshCount()
        // Called on every result, not only after a pull, so the refresh header never stays
        // spinning.
        refreshLayout?.finishRefresh()
    }

    /**
     * The list and bottom bar are always toggled opposite to the empty label, so exactly one of
     * the two states is visible.
     */
    private fun showEmptyView(isShow: Boolean) {
        ViewUtil.setGone(refreshLayout, isShow)
        ViewUtil.setGone(llBottomView, isShow)
        ViewUtil.setGone(tvEmptyView, !isShow)
    }

    //按收款账户ID拼接分组key，以逗号分隔
    private fun getKeyByCmmPaymentAccount(cmmPaymentAccount: List<CmmPaymentAccountVirtual>): StringBuilder {
        // Account sysIDs are joined in list order and null IDs are skipped; for example, IDs 3,
        // null and 7 give "3,7". Order matters, so [7,3] gives a different key from [3,7].
        val key = StringBuilder()
        cmmPaymentAccount.forEach {
            if (it.sysID != null) {
                key.apply {
                    if (isEmpty())
                        key.append(it.sysID)
                    else
                        key.append(",").append(it.sysID)
                }
            }
        }
        return key
    }

    //构建数据
    private fun createData(list: List<CmmShoppingCartVirtual>): MutableCollection<BaseNode> {
        // The input list is sorted in place first, so groups appear in the order of their first
        // sorted item, and items keep that order inside each group.
        Collections.sort(list, ComparatorShoppingCart(true))
        // LinkedHashMap keeps keys in first-seen order. For example, items A[1], B[1,2] and C[1]
        // give the keys "1" and "1,2", with A and C in the first group. Items whose payment
        // account list is null or empty are left out of every group and are never shown.
        val map = LinkedHashMap<String, MutableList<CmmShoppingCartVirtual>>()
        (0 until list.size).forEach { i ->
            val item: CmmShoppingCartVirtual = list[i]
            val cmmPaymentAccount = item.cmmPaymentAccount
            if (!cmmPaymentAccount.isNullOrEmpty()) {
                val key = getKeyByCmmPaymentAccount(cmmPaymentAccount)
                if (map[key.toString()] == null) {
                    map[key.toString()] = mutableListOf(item)
                } else
                    map[key.toString()]!!.add(item)
            }
        }
        val rootNodeList: MutableList<BaseNode> = mutableListOf()
        map.onEachIndexed { _, entry ->
            val entry: MutableList<CmmShoppingCartVirtual> = entry.value
            val trueEntityNodes: MutableList<BaseNode> = mutableListOf()
            entry.onEachIndexed { _, it ->
                it.isSelected = false
                // Every body starts unselected, so a reload always clears the previous selection.
                it.itemType = Constants.ITEM_TYPE_BODY
                trueEntityNodes.add(EntityNode(it))
            }
            // The head is built from the group's first item, so its cmmPaymentAccount gives the
            // same key as its children, which bodyViewClicked relies on.
            val item: CmmShoppingCartVirtual = entry.first()
            //取第一个添加为头部
            val headData = CommonHelper.clone(item) ?: CmmShoppingCartVirtual().apply {
                sysID = item.sysID
                receiptCommunityName = item.receiptCommunityName
                cmmPaymentAccount = item.cmmPaymentAccount
            }
            headData.itemType = Constants.ITEM_TYPE_HEAD
            val emptyDataNode = EntityNode(headData, trueEntityNodes)
            // Heads start expanded so their body rows are in the adapter data and are visible
            // right away.
            emptyDataNode.isExpanded = true
            rootNodeList.add(emptyDataNode)
        }
        return rootNodeList
    }

    //检查购物车是否包含多个收货小区
    private fun isReceiptCommunityMultiSelected(): Boolean {
        // Counts the selected head nodes while walking adapter.data. It returns true once more
        // than one has been counted by the time a later node is reached.
        var productCount = 0
        adapter.data.onEachIndexed { _, _entityNode ->
            val entityNode = _entityNode as EntityNode<CmmShoppingCartVirtual>
            if (productCount > 1) {
                return true
            }
            // Only heads are counted, so this measures selected groups, not selected items.
            if (entityNode.entity.itemType == Constants.ITEM_TYPE_HEAD && entityNode.entity.isSelected) productCount++
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //去支付
            R.id.tvToPay -> {
                //检查购物车是否包含多个收货小区，true-包含多个
                if (isReceiptCommunityMultiSelected()) {
                    toast(this@ShoppingCartActivity.getString(R.string.cannotReceiptCommunityMultiSelectedTips))
                    return
                }
                // Nothing happens when no item is selected; otherwise the selection is handed to
                // the payment screen as an ArrayList.
                val selected = adapter.getSelected()
                if (selected.isNullOrEmpty()) return
                //去支付
                OrderPayActivity.startAty(this@ShoppingCartActivity, selected as ArrayList<CmmShoppingCartVirtual>)
                { isLoaded, _ ->
                    when (isLoaded) {
                        // The cart is reloaded only when the payment screen reports true, so paid
                        // items drop out of the list.
                        true -> start()
                        else -> {}
                    }
                }
            }
            //批量删除
            R.id.tvMultiDelete -> {
                // The confirmation text shows the number of selected items. The list is refreshed
                // later through removeShoppingCartSuccess, not here.
                val selectedList = adapter.getSelected()
                if (selectedList.isNullOrEmpty()) return
                CircleDialog.Builder()
                    .setTitle("提示")
                    .setText("确定要删除这${selectedList.size}项吗？")
                    .setPositive("确定") {
                        //删除选中的对象
                        mPresenter?.removeShoppingCart(selectedList)
                    }
                    .setNegative("取消", null)
                    .show(supportFragmentManager)
            }
            //清空购物车
            R.id.tvClearShoppingCart -> {
                CircleDialog.Builder()
                    .setTitle("提示")
                    .setText("确定要清空购物车吗？")
                    .setPositive("确定") {
                        // After the presenter confirms, clearShoppingCartSuccess empties the list
                        // locally without fetching again.
                        mPresenter?.clearShoppingCart()
                    }
                    .setNegative("取消", null)
                    .show(supportFragmentManager)
            }
            else -> {}
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only body entries with a positive productID open the detail page, passed as
        // "CampaignID"; a click on a head, or on a body with a null or zero ID, does nothing.
        val item = adapter.getItemOrNull(position)
        if (item != null) {
            when (item) {
                is EntityNode<*> -> {
                    if (item.entity is CmmShoppingCartVirtual) {
                        when (item.entity.itemType) {
                            //body商品
                            Constants.ITEM_TYPE_BODY -> {
                                if ((item.entity.productID ?: 0) > 0) {
                                    val bundle = Bundle()
                                    bundle.putInt(
                                        "CampaignID",
                                        item.entity.productID!!
                                    )
                                    startAty(this@ShoppingCartActivity, CampaignDetailActivity::class.java, bundle)
                                }
                            }
                            else -> {}
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Body rows handle delete, select and detail. A head row reacts only to its select icon, which
     * toggles the whole group.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItemOrNull(position)
        if (item != null) {
            when (item) {
                is EntityNode<*> -> {
                    if (item.entity is CmmShoppingCartVirtual) {
                        when (item.entity.itemType) {
                            //body商品
                            Constants.ITEM_TYPE_BODY -> {
                                // A single delete goes through the same presenter call as a batch
                                // delete, wrapped in a one-item list.
                                when (view.id) {
                                    //删除
                                    R.id.btnDelete -> {
                                        mPresenter?.removeShoppingCart(mutableListOf(item.entity))
                                    }
                                    //多选框
                                    R.id.imgSelect -> bodyViewClicked(item as EntityNode<CmmShoppingCartVirtual>)
                                    //详情
                                    R.id.llBodyView -> {
                                        if ((item.entity.productID ?: 0) > 0) {
                                            val bundle = Bundle()
                                            bundle.putInt(
                                                "CampaignID",
                                                item.entity.productID!!
                                            )
                                            startAty(this@ShoppingCartActivity, CampaignDetailActivity::class.java, bundle)
                                        }
                                    }
                                    else -> {}
                                }
                            }
                            else -> {
                                when (view.id) {
                                    //头布局
                                    R.id.imgSelect -> headViewClicked(item as EntityNode<CmmShoppingCartVirtual>)
                                    else -> {}
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    //点击头部
    private fun headViewClicked(entityNode: EntityNode<CmmShoppingCartVirtual>) {
        // The new state is read before the loop below clears every flag, including this head's
        // own.
        val selected = !entityNode.entity.isSelected
        adapter.data.onEachIndexed { _, entityNode ->
            entityNode as EntityNode<CmmShoppingCartVirtual>
            val parentEntity = entityNode.entity
            // Clearing every head and body first means a head click leaves at most one group
            // selected.
            parentEntity.isSelected = false
            if (!entityNode.childNode.isNullOrEmpty()) {
                entityNode.childNode?.onEachIndexed { _, _entityNode ->
                    _entityNode as EntityNode<CmmShoppingCartVirtual>
                    _entityNode.entity.isSelected = false
                }
            }
        }
        // The head and all of its children get the same state, so selecting a head selects its
        // whole group and a second click clears it.
        entityNode.entity.isSelected = selected
        if (!entityNode.childNode.isNullOrEmpty()) {
            entityNode.childNode?.onEachIndexed { _, _entityNode ->
                _entityNode as EntityNode<CmmShoppingCartVirtual>
                _entityNode.entity.isSelected = selected
            }
        }
        adapter.notifyDataSetChanged()
        refreshCount()
    }

    private fun bodyViewClicked(entityNode: EntityNode<CmmShoppingCartVirtual>) {
        val currentClickEntity = entityNode.entity
        // The toggle is computed once before the loop, because the loop changes this entity's flag
        // when it reaches its group.
        val selected = !currentClickEntity.isSelected
        adapter.data.onEachIndexed { _, _parentEntityNode ->
            _parentEntityNode as EntityNode<CmmShoppingCartVirtual>
            val parentEntity = _parentEntityNode.entity
            // Only heads are processed here; bodies are reached through their head's childNode.
            // The `!!` relies on every node having payment accounts, which createData ensures by
            // dropping items without them.
            if (parentEntity.itemType != Constants.ITEM_TYPE_BODY) {
                //判断是否属于同商户订单
                if (getKeyByCmmPaymentAccount(parentEntity.cmmPaymentAccount!!)
                        .toString() == getKeyByCmmPaymentAccount(currentClickEntity.cmmPaymentAccount!!).toString()
                ) {
                    if (!_parentEntityNode.childNode.isNullOrEmpty()) {
                        _parentEntityNode.childNode?.onEachIndexed { _, _childEntityNode ->
                            _childEntityNode as EntityNode<CmmShoppingCartVirtual>
                            val childEntity: CmmShoppingCartVirtual = _childEntityNode.entity
                            // The clicked child is matched by sysID within its own group.
                            if (childEntity.sysID == currentClickEntity.sysID) {
                                childEntity.isSelected = selected
                            }
                        }
                    }
                    // The head follows its children. For example, in a two-item group with one
                    // item already selected, selecting the other marks both items and the head as
                    // selected.
                    var currentAllChildSelected = true
                    if (!_parentEntityNode.childNode.isNullOrEmpty()) {
                        _parentEntityNode.childNode?.onEachIndexed { _, _childEntityNode ->
                            if (!(_childEntityNode as EntityNode<CmmShoppingCartVirtual>).entity.isSelected) {
                                currentAllChildSelected = false
                            }
                        }
                    }
                    // If even one child is unselected, the head is left unselected.
                    parentEntity.isSelected = currentAllChildSelected
                } else {
                    // Every other group is cleared, so selecting a body limits the selection to
                    // that body's group.
                    _parentEntityNode.entity.isSelected = false
                    if (!_parentEntityNode.childNode.isNullOrEmpty()) {
                        _parentEntityNode.childNode?.onEachIndexed { _, _childEntityNode ->
                            _childEntityNode as EntityNode<CmmShoppingCartVirtual>
                            _childEntityNode.entity.isSelected = false
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
        refreshCount()
    }

    //刷新合计
    private fun refreshCount() {
        // countAll counts every body, productCount counts the selected ones, and countTotal adds
        // their prices starting from a scale of 2.
        var countAll = 0
        var productCount = 0
        var countTotal = BigDecimal("0.00")
        adapter.data.onEachIndexed { _, f ->
            val item = f.childNode
            if (!item.isNullOrEmpty()) {
                item.onEachIndexed { _, _entityNode ->
                    _entityNode as EntityNode<CmmShoppingCartVirtual>
                    // Bodies are reached only through their head's childNode, so a body that also
                    // appears in the flattened data is not counted twice.
                    countAll++
                    if (_entityNode.entity.isSelected) {
                        // A null price counts as "0.00". For example, selected prices "12.50" and
                        // "3" give a total of 15.50.
                        productCount++
                        countTotal = countTotal.add(BigDecimal(_entityNode.entity.price ?: "0.00"))
                    }
                }
            }
        }
        // The title shows the number of items in the cart, whether or not they are selected.
        if (countAll > 0) {
            setActivityTitle("购物车($countAll)")
        } else {
            setActivityTitle("购物车")
        }
        CmmHelper.setUIHeadWithBody(tvPriceTotal, "合计：", "￥$countTotal", bodyTextColor = R.color.colorPrimary)
        // The pay button shows only the number of selected items, matching what the tvToPay
        // handler sends on.
        tvToPay.text = "去支付($productCount)"
    }

    //删除成功
    override fun removeShoppingCartSuccess(entities: MutableList<CmmShoppingCartVirtual>) {
        // Reloads from the server instead of removing the entities locally, so groups and heads
        // are rebuilt.
        start()
    }

    override fun clearShoppingCartSuccess() {
        // The list is emptied locally with no reload, then refreshCount resets the title and total
        // to their empty values.
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        showEmptyView(true)
        refreshCount()
    }
}
