/*
 * Base list activity that uses the shared list layout and wires its paging refresh view to an
 * adapter the subclass supplies. Each load request is handed to onRequest with the view's current
 * page index and page size.
 */
package fenlatro.cep.module.base

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.layout_list.*

import fenlatro.cep.R
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.mvp.ITopPresenter
import fenlatro.mvp.applibrary.mvp.ITopView
import fenlatro.mvp.applibrary.mvp.IView

abstract class BaseMvpListActivity<V : ITopView, P : ITopPresenter> : BaseMvpActivity<V, P>(), IView<P> {

    abstract val adapter: BaseQuickAdapter<*, *>?

    override fun getContentView(): Int? {
        return R.layout.layout_list
    }

    override fun initView() {
        refreshLayout.setRequest {
            onRequest(refreshLayout, refreshLayout.pageIndex, refreshLayout.pageSize)
        }
        // The adapter must be non-null by the time initView runs, or the !! throws.
        refreshLayout.attachedToAdapter(adapter!!)
    }

    override fun bindRefreshLayout(): Boolean {
        return true
    }

    abstract fun onRequest(refreshLayout: RefreshPageListView, pageIndex: Int, pageSize: Int)
}
