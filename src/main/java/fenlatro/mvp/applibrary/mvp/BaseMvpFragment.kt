/*
 * Fragment version of BaseMvpActivity. It creates and attaches the presenter in initView, detaches
 * it in onDestroy, and sends loading calls to BaseFragment's progress-dialog methods. The optional
 * SmartRefreshLayout is looked up with BaseMvpActivity.findRefreshView and kept after the first
 * lookup.
 */
package fenlatro.mvp.applibrary.mvp

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import fenlatro.mvp.applibrary.base.BaseFragment
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.ext.showToast

abstract class BaseMvpFragment<V : ITopView, P : ITopPresenter> : BaseFragment(), IView<P>
{
    /**
     * 刷新View
     */
    private val mRefreshView by lazy {
        getRefreshLayout()
    }

    override fun getRefreshView() = mRefreshView

    /**
     * 绑定SmartRefreshLayout
     */
    open fun bindRefreshLayout(): Boolean = false

    /**
     * 获取Refresh Layout
     */
    open fun getRefreshLayout(): SmartRefreshLayout?
    {
        if (bindRefreshLayout())
        {
            // The whole window of the host activity is searched, so the layout found may lie
            // outside this fragment's own view.
            val rootView = activity?.window?.decorView?.rootView
            if (rootView is ViewGroup)
            {
                return BaseMvpActivity.findRefreshView(activity?.window?.decorView?.rootView as ViewGroup)
            }
        }
        return null
    }

    override fun getCtx(): Context?
    {
        return context
    }

    override var mPresenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
    }

    override fun initView(view: View)
    {
        // attach runs after mPresenter is set. Here this happens in initView, not in a lifecycle
        // callback.
        mPresenter = this.createPresenter()
        attach()
    }

    override fun onDestroy()
    {
        // Unlike the activity, the presenter is detached after super.onDestroy.
        super.onDestroy()
        detach()
    }

    override fun onDetach()
    {
        super.onDetach()
    }

    override fun showLoading(msg: String, cancelable: Boolean?, canceledOnTouchOutside: Boolean?)
    {
        showProgressDialog(msg, cancelable, canceledOnTouchOutside)
    }

    /**
     * Finishing is not done from the fragment, so this does nothing.
     */
    override fun finish(resultCode: Int)
    {

    }

    /**
     * The string resource is resolved here, then both overloads share the same progress-dialog
     * call.
     */
    override fun showLoading(srtResId: Int, cancelable: Boolean?, canceledOnTouchOutside: Boolean?)
    {
        val msg = resources.getString(srtResId)
        showProgressDialog(msg, cancelable, canceledOnTouchOutside)
    }

    override fun dismissLoading()
    {
        dismissProgressDialog()
    }

    override fun isShowLoading(): Boolean =
        this.isShowing() ?: false

    override fun toast(srtResId: Int)
    {
        this.showToast(srtResId)
    }

    override fun toast(message: String)
    {
        this.showToast(message)
    }

    override fun msgDialog(msg: String, confirm: String?, confirmClicked: View.OnClickListener?, onDismissListener: DialogInterface.OnDismissListener?)
    {
        this.showMsgDialog(msg, confirm, confirmClicked, onDismissListener)
    }
}
