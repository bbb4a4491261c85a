/*
 * Shows a user's bill: labels for total spending and total refunds above a paged list of ordered
 * products. Requests go through the presenter, which answers through the two result methods; those
 * fill the labels and hand each page to the adapter. Tapping a row opens that order's detail
 * screen.
 */
package fenlatro.cep.module.order.bill

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_bill.*
import fenlatro.cep.R
import fenlatro.cep.adapter.BillAdapter
import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.CmmUserBillSummary
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.order.orderDetail.OrderDetailActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.myExt.attachedToRecyclerView
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity

class BillActivity : BaseMvpTitleActivity<IBillContact.View, IBillContact.Presenter>(),
    IBillContact.View, OnItemClickListener {

    private val mAdapter: BillAdapter by lazy { BillAdapter() }
    /**
     * Read lazily on first use, then reused by every request this screen makes.
     */
    private val communityUserID by lazy { PreferencesUtils.getCommunityUserID() }

    override fun createPresenter(): IBillContact.Presenter = BillPresenter()

    override fun childView(): Int = R.layout.activity_bill

    override fun initView() {
        super.initView()
        setActivityTitle("账单")
        recList.layoutManager = LinearLayoutManager(this)
        mAdapter.attachedToRecyclerView(recList)
        (refreshLayout as RefreshPageListView).setRequest {
            if (it) {
                start()
            } else {
                mPresenter?.getCmmUserBillDetailPageListWhere(communityUserID,refreshLayout.pageIndex,refreshLayout.pageSize)
            }
        }
        mAdapter.setOnItemClickListener(this)
    }

    override fun initData() {
        super.initData()
        // Resets the layout's page index so that list requests start again from its first page.
        refreshLayout.resetPageIndex()
    }

    override fun start() {
        super.start()
        mPresenter?.getCmmUserBillSummary(communityUserID)
        mPresenter?.getCmmUserBillDetailPageListWhere(communityUserID,refreshLayout.pageIndex,refreshLayout.pageSize)
    }

    override fun getCmmUserBillSummarySuccess(bill: CmmUserBillSummary) {
        // A null amount shows as ￥0.00; any other value is printed as it stands, with no
        // formatting.
        tvTotalExpenditureAmount.text = "￥${bill.totalExpenditureAmount ?: "0.00"}"
        tvTotalRefundAmount.text = "￥${bill.totalRefundAmount ?: "0.00"}"
    }

    override fun getCmmUserBillDetailPageListWhereResult(pageInfo: PagingInfo<List<CmmProductInOrderVirtual>>?) {
        mAdapter.addDataPageInfo(refreshLayout, pageInfo)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // When the position has no item or the item has no orderID, the click returns without
        // opening anything.
        OrderDetailActivity.startAty(this, mAdapter.getItemOrNull(position)?.orderID ?: return)
    }
}
