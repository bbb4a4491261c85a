/*
 * Shows a community's news as a paged list under a horizontal strip of categories. Everything runs
 * through `refreshLayout`'s request callback. A refresh request loads the categories, and any
 * other request loads a page of news for `communityId` and `categoryId`. On start a refresh is
 * triggered. When the categories arrive, the activity picks the checked category, resets paging
 * and requests the first news page. Tapping a category does the same paging reset and request. The
 * two fields `communityId` and `categoryId` are the shared state sent with every request, and
 * `categoryId` may change between pages.
 */
package fenlatro.cep.module.cmmNews

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.activity_cmm_news.*

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.CmmNewsAdapter
import fenlatro.cep.adapter.CmmNewsCategoryAdapter
import fenlatro.cep.entity.CmmNewsCategoryVirtual
import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.cmmNews.cmmNewsDetail.CmmNewsDetailActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity

class CmmNewsActivity : BaseMvpTitleActivity<ICmmNewsContact.View, ICmmNewsContact.Presenter>(), ICmmNewsContact.View
{
    // This is set once in `initView` from the launch extras. It stays null when the activity is
    // opened without a community.
    private var communityId: Int? = null
    // The value is null until a category list arrives or a category is tapped. After that it is
    // sent with every news page request.
    private var categoryId: Int? = null
    private val cmmNewsCategoryAdapter: CmmNewsCategoryAdapter by lazy { CmmNewsCategoryAdapter() }
    // The adapter starts with the device's current time. Each page result replaces it with the
    // server time.
    private val cmmNewsAdapter: CmmNewsAdapter by lazy { CmmNewsAdapter(Date()) }

    companion object
    {
        // The `CommunityID` key is left out when `communityId` is null. If `aty` is null, nothing
        // is started.
        fun startAty(aty: BaseActivity?, communityId: Int?)
        {
            val bundle = Bundle()
            if (communityId != null)
            {
                bundle.putInt("CommunityID", communityId)
            }
            aty?.startAty(aty, CmmNewsActivity::class.java, bundle)
        }
    }

    override fun createPresenter(): ICmmNewsContact.Presenter
    {
        return CmmNewsPresenter()
    }

    override fun getRefreshLayout(): SmartRefreshLayout?
    {
        return refreshLayout
    }

    override fun initView()
    {
        super.initView()
        val bundle = intent?.extras
        // Bundle.getInt returns 0 when the key is absent, so communityId stays null unless the
        // key is present.
        communityId = bundle?.takeIf { it.containsKey("CommunityID") }?.getInt("CommunityID")
        setActivityTitle("新闻列表")

        recCmmNewsCategory.adapter = cmmNewsCategoryAdapter
        recCmmNewsCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Every category is unchecked before the tapped one is checked, so at most the tapped
        // entry shows as selected. Resetting the page index first makes the request load page one
        // for the new category rather than the next page of the old one.
        cmmNewsCategoryAdapter.setOnItemClickListener { _, _, position ->
            cmmNewsCategoryAdapter.data.forEach { it.isChecked = false }
            val item = cmmNewsCategoryAdapter.getItemOrNull(position)
            item?.isChecked = true
            cmmNewsCategoryAdapter.notifyDataSetChanged()

            categoryId = item?.sysID
            refreshLayout.resetPageIndex()
            refreshLayout.invokeRequestMethod()
        }

        recCmmNews.adapter = cmmNewsAdapter
        recCmmNews.layoutManager = LinearLayoutManager(this)
        cmmNewsAdapter.setOnItemClickListener { _, _, position ->
            cmmNewsAdapter.getItemOrNull(position)?.let { item ->
                CmmNewsDetailActivity.startAty(this, item.sysID)
            }
        }

        // The refresh branch fetches only categories; the news follows from
        // `getCommunityCategoryNewsResult`. The other branch falls back to page 1 and size 20 if
        // the layout is null.
        refreshLayout.setRequest { isRefresh ->
            if (isRefresh)
            {
                mPresenter?.getCommunityCategoryNews(communityId)
            }
            else
            {
                mPresenter?.getCmmNewsPageListWhere(communityId, categoryId, refreshLayout?.pageIndex ?: 1, refreshLayout?.pageSize
                                                                                                           ?: 20)
            }
        }
    }

    override fun start()
    {
        super.start()
        // The refresh flag is passed so the categories load first and decide `categoryId` before
        // any news is asked for.
        refreshLayout.invokeRequestMethod(true)
    }

    // Suppose `categoryId` is 5 and the categories have `sysID` 3 and 5. Then entry 5 is checked
    // and kept. If no entry has `sysID` 5, or `categoryId` is null, the added "全部" entry is
    // checked, and `categoryId` takes its `sysID`. If `result` is null, the adapter gets null and
    // the news request still runs with the old `categoryId`.
    override fun getCommunityCategoryNewsResult(result: MutableList<CmmNewsCategoryVirtual>?)
    {
        if (result != null)
        {
            val allCategory = CmmNewsCategoryVirtual()
            allCategory.categoryName = "全部"
            // Inserting at index 0 puts "全部" first in the strip. It also means `result.first()`
            // below refers to it, and the list is never empty at that point.
            result.add(0, allCategory)

            var hasChecked = false
            categoryId?.let {
                for (item in result)
                {
                    if (item.sysID == categoryId)
                    {
                        hasChecked = true
                        item.isChecked = hasChecked
                    }
                }
            }
            if (!hasChecked)
            {
                categoryId = result.first().sysID
                result.first().isChecked = true
            }
        }

        cmmNewsCategoryAdapter.setList(result)
        refreshLayout.resetPageIndex()
        refreshLayout.invokeRequestMethod()
    }

    override fun getCmmNewsPageListResult(pagingInfo: PagingInfo<List<CmmNewsVirtual>>, serverTime: Date)
    {
        // The server time is set before the rows are added, so rows bound after this call use the
        // server's time rather than the device's.
        cmmNewsAdapter.serverTime = serverTime
        cmmNewsAdapter.addDataPageInfo(refreshLayout, pagingInfo)
    }

    override fun childView(): Int
    {
        return R.layout.activity_cmm_news
    }
}
