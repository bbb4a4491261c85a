/*
 * Base fragment for list screens: it shows the shared list layout and, after the parent initView
 * runs, finds the refresh view, sends its request callback to the subclass's onRequest and
 * attaches the subclass's adapter.
 */
package fenlatro.cep.module.base

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import fenlatro.cep.R
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.mvp.BaseMvpFragment
import fenlatro.mvp.applibrary.mvp.ITopPresenter
import fenlatro.mvp.applibrary.mvp.ITopView
import fenlatro.mvp.applibrary.mvp.IView

abstract class BaseMvpListFragment<V : ITopView, P : ITopPresenter> : BaseMvpFragment<V, P>(),
    IView<P> {

    abstract fun getAdapter(): BaseQuickAdapter<*, *>

    override fun initData() {

    }

    override fun bindRefreshLayout(): Boolean {
        return true
    }

    override fun getContentView(): Int {
        return R.layout.layout_list
    }

    abstract fun onRequest()

    override fun initView(view: View) {
        super.initView(view)
        // Reads the fragment's own view, not the parameter, so it must be non-null by now; a
        // layout without refreshLayout throws here.
        this.view!!.findViewById<RefreshPageListView>(R.id.refreshLayout)!!.apply {
            setRequest {
                onRequest()
            }

            attachedToAdapter(getAdapter())
        }
    }
}
