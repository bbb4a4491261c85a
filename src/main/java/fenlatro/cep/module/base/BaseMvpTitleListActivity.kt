/*
 * Activity version of the list base: the shared list layout becomes the titled screen's child, and
 * each refresh request calls onRequest with the refresh view and the paging values in scope.
 */
package fenlatro.cep.module.base

import com.chad.library.adapter.base.BaseQuickAdapter
import fenlatro.cep.R
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.mvp.ITopPresenter
import fenlatro.mvp.applibrary.mvp.ITopView
import fenlatro.mvp.applibrary.mvp.IView

abstract class BaseMvpTitleListActivity<V : ITopView, P : ITopPresenter> : BaseMvpTitleActivity<V, P>(),
    IView<P> {

    abstract fun getAdapter(): BaseQuickAdapter<*, *>

    override fun childView(): Int {
        return R.layout.layout_list
    }

    /**
     * The refresh view is passed so implementations can act on the same view that issued the
     * request.
     */
    abstract fun onRequest(refreshLayout : RefreshPageListView,pageIndex : Int,pageSize : Int)

    override fun bindRefreshLayout(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        // Throws if the child layout lacks refreshLayout; getAdapter is called only once, here.
        findViewById<RefreshPageListView>(R.id.refreshLayout)!!.apply {
            setRequest {
                onRequest(this,pageIndex,pageSize)
            }

            attachedToAdapter(getAdapter())
        }
    }
}
