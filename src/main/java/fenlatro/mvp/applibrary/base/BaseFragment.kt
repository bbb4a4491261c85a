/*
 * Provides a base fragment that inflates getContentView in onCreateView. onViewCreated then runs
 * initView, creates the progress dialog, calls savedStanceState and initData, and tries a lazy
 * load. lazyLoad runs once, as soon as both the view exists and userVisibleHint is true, whichever
 * of onViewCreated or setUserVisibleHint comes last. hasLoadData then stops it from running again
 * for this instance.
 */
package fenlatro.mvp.applibrary.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import fenlatro.mvp.applibrary.R
import fenlatro.mvp.applibrary.utils.ProgressDialogUtil

/**
 * desc ：Fragment基类
 */

abstract class BaseFragment : Fragment() {
    private var isViewPrepare: Boolean = false
    private var hasLoadData: Boolean = false

    open var mContext: Context? = null
    open var mBaseActivity: BaseActivity? = null

    /**
     * 获取布局ID
     */
    protected abstract fun getContentView(): Int

    protected var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getContentView(), container, false)
        mContext = context
        // mBaseActivity stays null when the host is not a BaseActivity.
        if (context is BaseActivity) mBaseActivity = context as BaseActivity?
        return rootView
    }



    open fun initData() {

    }

    protected open fun lazyLoad() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        initView(view)
        // The dialog exists only from here on; before this, the dialog methods do nothing and
        // isShowing returns null.
        progressDialog = ProgressDialogUtil(context, R.style.dialog_transparent_style)
        savedStanceState(savedInstanceState)
        initData()
        lazyLoadDataIfPrepared()
    }

    open fun savedStanceState(savedInstanceState: Bundle?) {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) lazyLoadDataIfPrepared()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected abstract fun initView(view: View)

    private fun lazyLoadDataIfPrepared() {
        // Example: if setUserVisibleHint(true) arrives before the view exists, it does nothing;
        // onViewCreated later sees both flags set and loads.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    private var progressDialog: ProgressDialogUtil? = null

    /**
     * A null flag keeps the dialog's current setting.
     */
    fun showProgressDialog(text: String, cancelable: Boolean?, canceledOnTouchOutside: Boolean?) {
        cancelable?.let {
            progressDialog?.setCancelable(it)
        }
        canceledOnTouchOutside?.let {
            progressDialog?.setCanceledOnTouchOutside(it)
        }
        progressDialog?.showProgressDialogWithText(text)
    }

    fun isShowing(): Boolean? {
        return progressDialog?.isShowing()
    }

    fun dismissProgressDialog() {
        progressDialog?.dismissProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
