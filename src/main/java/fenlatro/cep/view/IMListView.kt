/*
 * Shows a message list in a SmartRefreshLayout whose whole view is flipped vertically. The
 * RecyclerView inside is flipped back, so items read upright while the load-more footer and its
 * pull gesture appear at the visible top. initRecView creates the list once, either at
 * construction or on first use of recView. Each load-more event is passed to the callback set
 * through setLoadHistoryRequest. Pull-to-refresh is switched off, so load-more is the only gesture
 * this view handles.
 */
package fenlatro.cep.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import fenlatro.cep.R
import fenlatro.cep.adapter.ScrollBoundaryDeciderAdapter

class IMListView(context: Context, attrs: AttributeSet?) : SmartRefreshLayout(context, attrs), OnLoadMoreListener {
    /**
     * Holds the list once initRecView has found or created it; recView reads it without null
     * checks because its getter creates the list when this is still null.
     */
    var recList: RecyclerView? = null
    val recView: RecyclerView
        get() = initRecView()


    private var requestMethod: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    init {
        initRecView()
        // The arrow is mirrored here, and the flip of the whole layout below mirrors it again, so
        // it ends up drawn the original way up.
        if(refreshFooter is ClassicsFooter) {
            (refreshFooter as ClassicsFooter).findViewById<View>(ClassicsFooter.ID_IMAGE_ARROW)?.scaleY = -1F
        }
        setEnableRefresh(false)
        setEnableAutoLoadMore(true)
        setEnableNestedScroll(false)
        setEnableScrollContentWhenLoaded(true)
        layout.scaleY = -1F
        // canLoadMore returns the superclass's canRefresh test for the content, so load-more is
        // judged by the pull-to-refresh condition, which suits the flipped layout.
        setScrollBoundaryDecider(object: ScrollBoundaryDeciderAdapter(){
            override fun canLoadMore(content: View): Boolean {
                return super.canRefresh(content)
            }
        })
        setPrimaryColorsId(R.color.white, R.color.colorTextGray4)
        setOnLoadMoreListener(this)
    }

    private fun initRecView(): RecyclerView {
        if (recList == null) {
            recList = getRecListView(this)
            if (recList == null) {
                recList = RecyclerView(context)
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT)
                recList!!.layoutParams = params
                recList!!.isNestedScrollingEnabled = false
                recList!!.addOnLayoutChangeListener(object:View.OnLayoutChangeListener{
                    override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                    ) {
                        // A bottom smaller than before means the list was shrunk from below; the
                        // list is then returned to position 0, which reverseLayout keeps at the
                        // bottom edge.
                        val bool = bottom < oldBottom
                        if(bool) {
                            // Posted so the scroll runs after the current layout pass; an empty
                            // adapter is skipped because it has no position 0 to scroll to.
                            recList!!.post(object: Runnable {
                                override fun run() {
                                    if ((recList!!.adapter?.itemCount ?: 0) > 0)
                                        (recList!!.layoutManager as LinearLayoutManager)
                                                .scrollToPositionWithOffset(0, 0)
                                }
                            })
                        }
                    }
                })
                val manager = LinearLayoutManager(context)
                manager.stackFromEnd = true
                recList!!.layoutManager = manager
                manager.reverseLayout = true
                // Cancels the flip of the whole layout for the list alone, so items read upright
                // while the footer stays at the visible top.
                recList!!.scaleY = -1F
                addView(recList!!, 0)
            }
        }
        return recList!!
    }

    /**
     * Stores the callback that onLoadMore runs; while none is set, onLoadMore invokes nothing.
     */
    fun setLoadHistoryRequest(requestMethod: () -> Unit){
        this.requestMethod = requestMethod
    }



    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestMethod?.invoke()
    }

    private fun getRecListView(viewGroup: ViewGroup): RecyclerView? {
        if (viewGroup.childCount > 0) {
            val startIndex = 1
            for (i in startIndex..viewGroup.childCount) {
                val view = viewGroup.getChildAt(i)
                if (view is RecyclerView)
                    return view
                else if (view is ViewGroup) {
                    return getRecListView(view)
                }
            }
        }
        return null
    }

    /**
     * True only when adapter position 0, which reverseLayout places at the bottom edge, is the
     * first visible item; with nothing visible the position is NO_POSITION (-1), giving false.
     */
    fun isLastItemVisible(): Boolean {
        var manager: RecyclerView.LayoutManager? = null
        var index: Int? = null
        recView?.let{
            manager = it.layoutManager
        }
        if (manager is LinearLayoutManager) {
            index = (manager as LinearLayoutManager).findFirstVisibleItemPosition()
        }
        return index != null && index == 0
    }
}
