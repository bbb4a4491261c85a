/*
 * Base activity for the MVP layer. It creates and attaches the presenter in bindView, detaches it
 * in onDestroy, and sends loading, toast and message-dialog calls to the inherited progressDialog
 * and to extension helpers. A subclass that returns true from bindRefreshLayout gets a
 * SmartRefreshLayout, found by walking the window's view tree the first time getRefreshView is
 * called. BaseMvpFragment uses the same finder through the companion object.
 */
package fenlatro.mvp.applibrary.mvp

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import fenlatro.mvp.applibrary.R
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.ext.showToast

abstract class BaseMvpActivity<V : ITopView, P : ITopPresenter> : BaseActivity(), IView<P>
{
    /**
     * 刷新View
     */
    private val mRefreshView by lazy {
        getRefreshLayout()
    }

    /**
     * 获取Refresh Layout
     */
    open fun getRefreshLayout(): SmartRefreshLayout?
    {
        // The view tree is searched only when the subclass opts in; otherwise the result is null.
        if (bindRefreshLayout())
        {
            val rootView = window?.decorView?.rootView
            if (rootView is ViewGroup)
            {
                return findRefreshView(window?.decorView?.rootView as ViewGroup)
            }
        }
        return null
    }

    /**
     * 查找RefreshLayout
     */
    companion object
    {
        // Walks the tree depth-first, with children in index order. It does not search inside a
        // SmartRefreshLayout it finds, and each later match replaces an earlier one. For example,
        // with sibling layouts A then B it returns B. A null group gives null.
        fun findRefreshView(viewGroup: ViewGroup?): SmartRefreshLayout?
        {
            var result: SmartRefreshLayout? = null
            if (viewGroup != null)
            {
                val childCount = viewGroup.childCount
                for (i in 0 until childCount)
                {
                    val view = viewGroup.getChildAt(i)
                    if (view is SmartRefreshLayout)
                    {
                        result = view
                    } else if (view is ViewGroup)
                    {
                        val vg = findRefreshView(view)
                        // A subtree that finds nothing returns null, which fails this check, so an
                        // earlier match is kept.
                        if (vg is SmartRefreshLayout)
                        {
                            result = vg
                        }
                    }
                }
            }
            return result
        }
    }

    /**
     * 是否绑定SmartRefreshLayout
     * true：绑定
     * false：不绑定
     */
    open fun bindRefreshLayout(): Boolean = false


    override var mPresenter: P? = null

    override fun getCtx() = this

    override fun getRefreshView() = mRefreshView

    override fun bindView()
    {
        super.bindView()

        // The presenter is created after the base binding, so attach runs with mPresenter already
        // set.
        mPresenter = this.createPresenter()
        attach()
    }

    override fun onDestroy()
    {
        // The dialog is closed and the presenter detached before super.onDestroy tears down the
        // activity.
        dismissLoading()
        detach()
        super.onDestroy()
    }

    override fun showLoading(msg: String, cancelable: Boolean?,
                             canceledOnTouchOutside: Boolean?)
    {
        // A null flag leaves the dialog's setting unchanged. The same progressDialog is reused, so
        // a value set here also applies to later calls.
        cancelable?.let {
            progressDialog.setCancelable(it)
        }
        canceledOnTouchOutside?.let {
            progressDialog.setCanceledOnTouchOutside(it)
        }
        progressDialog.showProgressDialogWithText(msg)
    }

    override fun finish(resultCode: Int)
    {
        finish()
    }

    override fun showLoading(srtResId: Int, cancelable: Boolean?,
                             canceledOnTouchOutside: Boolean?)
    {
        cancelable?.let {
            progressDialog.setCancelable(it)
        }
        canceledOnTouchOutside?.let {
            progressDialog.setCanceledOnTouchOutside(it)
        }
        progressDialog.showProgressDialogWithText(resources.getString(srtResId))
    }

    override fun dismissLoading()
    {
        progressDialog.dismissProgressDialog()
    }

    override fun isShowLoading(): Boolean =
        progressDialog.isShowing

    override fun toast(srtResId: Int)
    {
        this.showToast(srtResId)
    }

    override fun toast(message: String)
    {
        this.showToast(message)
    }

    override fun msgDialog(msg: String, confirm: String?,
                           confirmClicked: View.OnClickListener?, onDismissListener: DialogInterface.OnDismissListener?)
    {
        this.showMsgDialog(msg, confirm, confirmClicked, onDismissListener)
    }

    /**
     * 设置工具条标题
     * @param toolbar 工具条
     * @param title 标题文本
     * @param onBackClicked 返回方法，默认是finish
     */
    fun setActivityTitle(toolbar: Toolbar,
                         title: String?,
                         onBackClicked: (View) -> Unit = {
                             finish()
                         })
    {
        // The !! throws if the layout has no TextView with id base_title_tv.
        val titleTv = findViewById<TextView>(R.id.base_title_tv)!!
        // The toolbar's own title is cleared so that the title appears only in base_title_tv.
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener {
            onBackClicked.invoke(it)
        }
        // A null or empty title shows as blank text.
        titleTv.text = if (title.isNullOrEmpty())
        {
            ""
        } else
        {
            title
        }
    }
}
