/*
 * Shows one filtered, paged list of orders and opens the detail screen when a row is tapped.
 * Filter parameters travel through the fragment arguments wrapped in SerializableMap and are read
 * back in onCreate. Each request sends them to the presenter together with the refresh view's
 * current page index and size. The presenter's result is added to the adapter through
 * addDataPageInfo against that same refresh view.
 */
package fenlatro.cep.module.order.orderList.fgm

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import fenlatro.cep.R
import fenlatro.cep.adapter.OrderAdapter
import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.base.BaseMvpListFragment
import fenlatro.cep.module.order.orderDetail.OrderDetailActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.util.SerializableMap
import fenlatro.cep.view.RefreshPageListView

/**
 * Argument key that newInstance writes the filters under and onCreate reads them from.
 */
private const val ARG_FILTER_PARAMS = "filterParams"

class OrderListFgm : BaseMvpListFragment<IOrderContact.View, IOrderContact.Presenter>(),
    IOrderContact.View, OnItemClickListener {

    private var mFilterParams: MutableMap<String, Any>? = null
    private val adapter: BaseQuickAdapter<*, *> = OrderAdapter()

    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    override fun createPresenter(): IOrderContact.Presenter = OrderPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing or hold no SerializableMap, mFilterParams stays null and
        // requests carry null filters.
        arguments?.let {
            (it.getSerializable(ARG_FILTER_PARAMS) as? SerializableMap<*, *>)?.apply {
                mFilterParams = map as MutableMap<String, Any>?
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        getAdapter().setOnItemClickListener(this)
        // Both over-scroll flags are turned off before the first page is requested, and the !!
        // calls throw if the layout has no R.id.refreshLayout.
        this.view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.setEnableOverScrollDrag(false)
        this.view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.setEnableOverScrollBounce(false)
        // Loads the first page as soon as the view is built.
        onRequest()
    }

    /**
     * Rows with no order or sysID, and taps while mBaseActivity is null, do nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter as OrderAdapter).getItemOrNull(position)?.cmmOrder?.sysID?.let { sysID ->
            if (mBaseActivity != null) {
                OrderDetailActivity.startAty(mBaseActivity!!, sysID)
            }
        }
    }

    /**
     * Page index and size are read from the refresh view on every call, so paging state lives in
     * that view. Calling this before the view exists throws at view!!.
     */
    override fun onRequest() {
        mPresenter?.getCommunityOrderPageListWhere(
            mFilterParams,
            view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.pageIndex,
            view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.pageSize
        )
    }

    /**
     * A null pageInfo is still passed to addDataPageInfo along with the refresh view.
     */
    override fun getCommunityOrderPageListWhereResult(pageInfo: PagingInfo<List<CmmOrderDetailsVirtual>>?) {
        (getAdapter() as OrderAdapter).addDataPageInfo(
            view!!.findViewById<RefreshPageListView>(R.id.refreshLayout), pageInfo
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(filterParams: MutableMap<String, Any>?): OrderListFgm {
            return OrderListFgm().apply {
                arguments = Bundle().apply {
                    // The map is wrapped so the Bundle can hold it as a Serializable, and a null
                    // map is wrapped as it is.
                    putSerializable(ARG_FILTER_PARAMS, SerializableMap<String, Any>().apply {
                        map = filterParams
                    })
                }
            }
        }
    }
}
