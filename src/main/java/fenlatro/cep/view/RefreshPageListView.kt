/*
 * Wraps a RecyclerView in a SmartRefreshLayout and keeps a page counter for paged loading.
 * Pull-to-refresh resets pageIndex to 1 and load-more increments it. Each event then reaches the
 * setRequest callback first and the OnMyRefreshLoadMoreListener second. The list is either found
 * among the existing children or created and inserted as the first child. recView, and through it
 * adapter, attachedToAdapter and addDataPageInfo, always go through initRecView, which does this
 * work only while no list is held.
 */
package fenlatro.cep.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import fenlatro.cep.R
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.myExt.attachedToRecyclerView

class RefreshPageListView : SmartRefreshLayout, OnRefreshLoadMoreListener {
    private var recList: RecyclerView? = null
    var pageIndex = 1
    var pageSize = 20

    /**
     * The default argument reads recView, so calling this creates the list if the constructor did
     * not.
     */
    fun <T, VH : BaseViewHolder> attachedToAdapter(adapter: BaseQuickAdapter<T, VH>, recList: RecyclerView = recView) {
        adapter.attachedToRecyclerView(recList)
    }

    /**
     * Nothing happens when the current adapter is not a BaseQuickAdapter; otherwise the adapter
     * and this view are handed to the addDataPageInfo extension.
     */
    fun <T>addDataPageInfo(pagingInfo: PagingInfo<out List<T>?>?){
        (recView.adapter as? BaseQuickAdapter<T, *>)?.apply {
            this.addDataPageInfo(this@RefreshPageListView, pagingInfo)
        }
    }

    val adapter: RecyclerView.Adapter<*>?
        get() = recView.adapter

    val recView: RecyclerView
        get() = initRecView()


    private var onMyRefreshLoadMoreListener: OnMyRefreshLoadMoreListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshPageListView)
        // Index 0 is the first attribute of the RefreshPageListView styleable; when it is false,
        // the list is made on the first read of recView instead of here.
        val initRecExist = typedArray.getBoolean(0, true)
        typedArray.recycle()
        if(initRecExist){
            initRecView()
        }
        setOnRefreshLoadMoreListener(this)
    }

    private fun initRecView(): RecyclerView {
        if (recList == null) {
            recList = getRecListView(this)
            if (recList == null) {
                recList = RecyclerView(context)
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT)
                recList!!.layoutParams = params
                recList!!.isNestedScrollingEnabled = true
                recList!!.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                (recList?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                val manager = LinearLayoutManager(context)
                recList!!.layoutManager = manager
                addView(recList!!, 0)
            }
        }
        return recList!!
    }


    fun resetPageIndex(){
        pageIndex = 1
    }

    fun setOnMyRefreshLoadMoreListener(listener: OnMyRefreshLoadMoreListener?) {
        this.onMyRefreshLoadMoreListener = listener
    }

    private var requestMethod: ((isRefresh: Boolean)->Unit)? = null
    fun setRequest(requestMethod: (isRefresh: Boolean)->Unit){
        this.requestMethod = requestMethod
    }
    /**
     * Runs the request with pageIndex left as it is, unlike onRefresh and onLoadMore; the flag
     * defaults to false.
     */
    fun invokeRequestMethod(isRefresh: Boolean = false){
        requestMethod?.invoke(isRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the callbacks so both see the new page: after a refresh sets page 1,
        // the first load-more asks for page 2.
        pageIndex ++
        requestMethod?.invoke(false)
        onMyRefreshLoadMoreListener?.onLoadMore(this, pageIndex, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        resetPageIndex()
        requestMethod?.invoke(true)
        onMyRefreshLoadMoreListener?.onRefresh(this, pageIndex, pageSize)
    }

    private fun getRecListView(viewGroup: ViewGroup): RecyclerView? {
        if (viewGroup.childCount > 0) {
            val startIndex = 0
            // Depth-first in child order. A nested ViewGroup without a RecyclerView is skipped and
            // the search continues with the next child.
            for (i in startIndex until viewGroup.childCount) {
                val view = viewGroup.getChildAt(i)
                view.javaClass.name
                if (view is RecyclerView)
                    return view
                else if (view is ViewGroup) {
                    getRecListView(view)?.let { return it }
                }
            }
        }
        return null
    }

    interface OnMyLoadMoreListener {
        fun onLoadMore(refreshLayout: RefreshPageListView)
    }
    interface OnMyRefreshListener {
        fun onRefresh(refreshLayout: RefreshPageListView)
    }
    /**
     * Receives pageIndex and pageSize after onRefresh or onLoadMore has changed the page.
     */
    interface OnMyRefreshLoadMoreListener {
        fun onLoadMore(refreshLayout: RefreshPageListView, pageIndex: Int, pageSize: Int)
        fun onRefresh(refreshLayout: RefreshPageListView, pageIndex: Int, pageSize: Int)
    }
}
