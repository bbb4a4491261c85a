/*
 * Builds and fills a discover page inside the main screen. It shows a banner carousel, a category
 * grid, several campaign lists and a tabbed news panel, all for one selected community. Control
 * enters through initData or a login change, which call refreshData. refreshData settles on a
 * community and hands it to onSelect, which fires one presenter request per section. Each answer
 * comes back through a matching get...Result method that builds that section's adapter and click
 * handling. The only state shared between calls is the remembered community and the lazily built
 * news adapter, which every news tab reuses.
 */
package fenlatro.cep.module.main.fgm.discover

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import java.util.Date

import kotlinx.android.synthetic.main.fragment_discover.*

import fenlatro.cep.R
import fenlatro.cep.adapter.CamCategoryAdapter
import fenlatro.cep.adapter.CamEnrollAdapter
import fenlatro.cep.adapter.CamInformationAdapter
import fenlatro.cep.adapter.CamPublicChairAdapter
import fenlatro.cep.adapter.CamRecommendAdapter
import fenlatro.cep.adapter.CarouselsInCommunityAdapter
import fenlatro.cep.adapter.MainCmmNewsAdapter
import fenlatro.cep.entity.CmmAppDynamicUIParameter
import fenlatro.cep.entity.CmmAppEntry
import fenlatro.cep.entity.CmmAppFindCampaignContainer
import fenlatro.cep.entity.CmmAppFindEntryDetail
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.CmmCarouselsInCommunityVirtual
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.entity.CmmNewsCategoryVirtual
import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.cep.entity.enums.CmmCarouselsInCommunityTypeKeyItem
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.interface_.OnCommunitySelectListener
import fenlatro.cep.interface_.OnLoginStateChangeListener
import fenlatro.cep.module.campaign.CampaignActivity
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.module.cmmNews.CmmNewsActivity
import fenlatro.cep.module.cmmNews.cmmNewsDetail.CmmNewsDetailActivity
import fenlatro.cep.module.information.CamInformationActivity
import fenlatro.cep.module.information.informationDetail.CamInformationDetailActivity
import fenlatro.cep.module.main.fgm.BaseMainFragment
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.cep.view.MyRecyclerView
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.CommonUtil
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil.getHeight2
import fenlatro.mvp.applibrary.utils.ViewUtil.setDrawableBottom
import fenlatro.mvp.applibrary.utils.ViewUtil.setGone
import fenlatro.mvp.applibrary.utils.ViewUtil.setMarginTop
import fenlatro.mvp.applibrary.utils.ViewUtil.setShape
import fenlatro.mvp.applibrary.utils.ViewUtil.setVisible

/**
 * Bundle key for the string argument; the companion declares the same value, so newInstance and
 * onCreate agree on the key whichever constant is resolved.
 */
private const val ARG_PARAM1 = "param1"

/**
 * Acts as the presenter's view, receiving every section result, and also as the listener for
 * header clicks, community selection, pull-to-refresh and login changes.
 */
class DiscoverFragment : BaseMainFragment<IDiscoverContact.View, IDiscoverContact.Presenter>(), IDiscoverContact.View, OnItemClickListener, View.OnClickListener, OnCommunitySelectListener, OnRefreshListener, OnLoginStateChangeListener {
    /**
     * Login and logout are treated alike: either way the page reloads for the current community.
     */
    override fun onLoginStateChange(isLogout: Boolean) {
        refreshData()
    }

    /**
     * Last community passed to onSelect; refreshData prefers it, so reloads keep the same
     * community once one has been chosen.
     */
    private var communitySelect:CmmCommunityVirtual? = null
    /**
     * Hands the layout's refreshLayout view to the base fragment.
     */
    override fun getRefreshLayout(): SmartRefreshLayout {
        return refreshLayout
    }

    override fun onRestart() {
    }

    /**
     * One news adapter for the whole fragment, shared by all three news tabs; the Date given here
     * is replaced by serverTime on every news result.
     */
    private val mainCmmNewsAdapter by lazy {
        MainCmmNewsAdapter(Date())
    }

    override fun createPresenter(): IDiscoverContact.Presenter {
        return DiscoverPresenter()
    }

    /**
     * Filled from the arguments bundle in onCreate.
     */
    private var param1: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_discover
    }

    /**
     * Only the change to visible is handled: the main activity's status bar is switched to white;
     * hiding does nothing.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if(isVisible){
            mainActivity?.setStatusBarColorWhite()
        }
    }

    /**
     * Picks the community in this order: the remembered selection, then the helper's
     * communityOfChoose, then getCommunityReadingFirst; if all three are null nothing is loaded
     * and the sections keep their old content.
     */
    private fun refreshData() {
        if(communitySelect != null){
            onSelect(communitySelect!!)
        }else{
            val communityOfChoose = fragmentInteraction?.getCommunityChoiceHelper()?.communityOfChoose
            if(communityOfChoose == null){
                fragmentInteraction?.getCommunityReadingFirst()?.let {
                    onSelect(it)
                }
            }else{
                onSelect(communityOfChoose)
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)


        // Search box background is the light grey colour with corner radius 10.
        flSearchView.setShape( "#F6F5FA", 10)
        refreshLayout.setPrimaryColorsId(R.color.white, R.color.colorPrimary)
        refreshLayout.setOnRefreshListener(this)
        initBannerView()
        flSearchView.setOnClickListener(this)
        imgScan.setOnClickListener(this)
        rlCommunitySelect.setOnClickListener(this)

        // News panel shape takes one radius of 0 followed by three of 20, matching the shape tab 1
        // later gives the news list.
        flCommunityNews.setShape("#F6F5FA", 0, 20, 20, 20)

        // Waits for the tab row to be measured, then sets the panel's top margin to the row height
        // minus 3.5 dp, converted back to dp. Example at density 2: height 100 px, 3.5 dp is 7 px,
        // dis is 93 px, and px2dip gives 46.
        llCommunityNewsTabsView.getHeight2 {
            if((it ?: 0) > 0){
                val dis = (it ?: 0) - DisplayUtil.dip2px(3.5f).toInt()
                flCommunityNews.setMarginTop(DisplayUtil.px2dip(dis.toFloat()).toInt())
            }
        }
    }

    private fun initBannerView() {
        val  bannerAdapter = CarouselsInCommunityAdapter(banner)
        banner.setBannerGalleryEffect(18,10, 1f)
        bannerAdapter.setOnBannerListener(object:OnBannerListener<CmmCarouselsInCommunityVirtual>{
            override fun OnBannerClick(data: CmmCarouselsInCommunityVirtual?, position: Int) {
                // Null clicks are dropped; the smart cast then lets the fields be read without
                // null checks.
                if(data !is CmmCarouselsInCommunityVirtual) return
                val bannerData =  data
                // A type 0 item with a URL opens that link in the X5 browser and stops. Otherwise
                // routing goes by typeKeyItem, and values other than Campaign or CmmNews do
                // nothing on click.
                if(bannerData.type == 0 && !bannerData.url.isNullOrEmpty()){
                    //链接
                    FileDisplayHelper.openX5Browser(context, bannerData.url)
                    return
                }
                if(bannerData.typeKeyItem == CmmCarouselsInCommunityTypeKeyItem.Campaign.value){
                    val bundle = Bundle()
                    // A missing sourceID is sent as 0.
                    bundle.putInt("CampaignID", bannerData.sourceID ?: 0)
                    mainActivity?.startAty(mainActivity!!, CampaignDetailActivity::class.java, bundle)
                }else if(bannerData.typeKeyItem == CmmCarouselsInCommunityTypeKeyItem.CmmNews.value){
                    CmmNewsDetailActivity.startAty(mainActivity as BaseActivity?,bannerData.sourceID)
                }
            }

        })
        // Ties the banner's auto-play to this fragment's lifecycle.
        banner .addBannerLifecycleObserver(this)
    }

    override fun initData() {
        super.initData()
        // First load of every section once the view is ready.
        refreshData()
    }


    /**
     * Dispatches by view id to the scan screen, the search screen or the community picker; other
     * ids fall through.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgScan -> {
                mainActivity?.startScanActivity()
            }
            R.id.flSearchView -> {
                mainActivity?.startSearchActivity()
            }
            R.id.rlCommunitySelect -> {
                fragmentInteraction?.showCommunitySelectDialog()
            }


        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    /**
     * Remembers the choice, shows its name and starts all seven section requests. Only the
     * carousel and category-news requests take the community's sysID. Each answer arrives in the
     * matching get...Result method below.
     */
    override fun onSelect(select: CmmCommunityVirtual) {
        communitySelect = select
        tvCommunityName?.text = select.communityName ?: ""
        mPresenter?.getCmmAppFindEntryDetailAllListWhere()
        mPresenter?.getCarouselsAllListWhere(select.sysID)
        mPresenter?.getCommunityCategoryNews(select.sysID)
        mPresenter?.getCamPublicChair()
        mPresenter?.getCamRecommend()
        mPresenter?.getCamEnroll()
        mPresenter?.getCamInformation()
    }

    override fun getCarouselsAllListResult(list: List<CmmCarouselsInCommunityVirtual>?) {
        // The synthetic banner view can be null if the answer arrives after the view is gone;
        // returning avoids touching it.
        if(banner == null){
            return
        }
        val listRoot = mutableListOf<CmmCarouselsInCommunityVirtual>()
        // The community cover image is put in front of the server's carousel items. It comes from
        // communityOfChoose, or from getCommunityReadingFirst when nothing is chosen.
        var defaultImage = if(fragmentInteraction?.getCommunityChoiceHelper()?.communityOfChoose == null) fragmentInteraction?.getCommunityReadingFirst()?.coverImage else fragmentInteraction?.getCommunityChoiceHelper()?.communityOfChoose?.coverImage
        if(!defaultImage.isNullOrEmpty()){
            listRoot.add(CmmCarouselsInCommunityVirtual().apply {
                imageFile = defaultImage
            })
        }
        if(list != null){
            listRoot.addAll(list)
        }


        // With no cover and an empty or null list the banner is hidden instead of started.
        if(listRoot.isNotEmpty()){
            banner.visibility = View.VISIBLE
            if(listRoot.size == 1){
                // Example: a cover image and a null list give one item, which becomes two
                // identical slides.
                listRoot.add(listRoot.first()) //只有一张时复制一份
            }
            (banner as Banner<CmmCarouselsInCommunityVirtual, *>?)?.setDatas(listRoot)
            banner?.start()

        }else{
            banner.visibility = View.GONE
        }


    }

    /**
     * Public-chair row: setGone gets true when the result is null or empty; the trailing blocks
     * build a fresh horizontal adapter and the header on each call.
     */
    override fun getCamPublicChairResult(result: List<CmmCampaignVirtual>?,camContainer: CmmAppFindCampaignContainer,serverTime: Date) {
        // A new adapter is created per result, so the previous list and its listener are replaced
        // rather than updated.
        getView()?.findViewById<MyRecyclerView>(R.id.recCamPublicChair).setGone(result == null || result?.isEmpty() == true){
            getView()?.findViewById<MyRecyclerView>(R.id.recCamPublicChair)?.setAdapter(
                CamPublicChairAdapter(serverTime)
            )
            getView()?.findViewById<MyRecyclerView>(R.id.recCamPublicChair)?.setLayoutManager(
                LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL,
                false)
            )
            (getView()?.findViewById<MyRecyclerView>(R.id.recCamPublicChair)?.getAdapter() as CamPublicChairAdapter?)?.setList(result)
            (getView()?.findViewById<MyRecyclerView>(R.id.recCamPublicChair)?.getAdapter() as CamPublicChairAdapter?)?.setOnItemClickListener(CmmHelper.getOnCamItemClickListener())
        }


        getView()?.findViewById<View>(R.id.rlCamPublicChairHeaderView).setGone(result == null || result?.isEmpty() == true){
            // Header badge background is a pale colour with radius 9.
            getView()?.findViewById<View>(R.id.rlCamPublicChairHeaderView)?.findViewById<RelativeLayout>(R.id.rlMsg)?.setShape("#FEEBE4",9)
            // The title and the "all" link both use the first entry of the container's function
            // list, if there is one.
            getView()?.findViewById<View>(R.id.rlCamPublicChairHeaderView)?.findViewById<TextView>(R.id.tvTitle)?.text = camContainer.functionList?.firstOrNull()?.categoryName ?: ""
            getView()?.findViewById<View>(R.id.rlCamPublicChairHeaderView)?.findViewById<TextView>(R.id.tvAll)?.setOnClickListener {
                CampaignActivity.startAty(mainActivity as BaseActivity?, camContainer.functionList?.firstOrNull()?.parameters?.toMutableList())
            }
        }
    }

    /**
     * Recommended campaigns: only the first two items are shown, so a result of 5 displays 2.
     */
    override fun getCamRecommendResult(result: List<CmmCampaignVirtual>?,serverTime: Date) {
        getView()?.findViewById<MyRecyclerView>(R.id.recCamRecommend).setGone(result == null || result?.isEmpty() == true){

            getView()?.findViewById<MyRecyclerView>(R.id.recCamRecommend)?.setAdapter( CamRecommendAdapter(serverTime))
            getView()?.findViewById<MyRecyclerView>(R.id.recCamRecommend)?.setLayoutManager( LinearLayoutManager(context))

            (getView()?.findViewById<MyRecyclerView>(R.id.recCamRecommend)?.getAdapter() as CamRecommendAdapter?)?.setList(result?.take(2))
            (getView()?.findViewById<MyRecyclerView>(R.id.recCamRecommend)?.getAdapter() as CamRecommendAdapter?)?.setOnItemClickListener(CmmHelper.getOnCamItemClickListener())

            // The header's "all" action converts the presenter's recommend parameters into the
            // list that CampaignActivity takes.
            CmmHelper.setMainCamListHeaderView(getView()?.findViewById<MyRecyclerView>(R.id.recCamRecommend), "推荐活动", R.drawable.ic_cam_hot, "热门精品推荐") {
                CampaignActivity.startAty(mainActivity as BaseActivity?, createDynamicUIParameterByMap(mPresenter?.getCamRecommendParams()))
            }
        }
    }
    /**
     * Enrolment campaigns are laid out in a two-column grid with a header titled by a fixed
     * string.
     */
    override fun getCamEnrollResult(result: List<CmmCampaignVirtual>?,serverTime: Date) {
        getView()?.findViewById<MyRecyclerView>(R.id.recCamEnroll).setGone(result == null || result?.isEmpty() == true){
            getView()?.findViewById<MyRecyclerView>(R.id.recCamEnroll)?.setAdapter( CamEnrollAdapter(serverTime))
            getView()?.findViewById<MyRecyclerView>(R.id.recCamEnroll)?.setLayoutManager( GridLayoutManager(context,2))
            (getView()?.findViewById<MyRecyclerView>(R.id.recCamEnroll)?.getAdapter() as CamEnrollAdapter?)?.setList(result)
            (getView()?.findViewById<MyRecyclerView>(R.id.recCamEnroll)?.getAdapter() as CamEnrollAdapter?)?.setOnItemClickListener(CmmHelper.getOnCamItemClickListener())
        }
        getView()?.findViewById<View>(R.id.rlCamEnrollHeaderView).setGone(result == null || result?.isEmpty() == true){
            getView()?.findViewById<View>(R.id.rlCamEnrollHeaderView)?.findViewById<TextView>(R.id.tvTitle)?.text = "课程报名"
            getView()?.findViewById<View>(R.id.rlCamEnrollHeaderView)?.findViewById<TextView>(R.id.tvAll)?.setOnClickListener {
                // The "all" link sends the presenter's enrolment parameters, converted by
                // createDynamicUIParameterByMap.
                CampaignActivity.startAty(mainActivity as BaseActivity?,createDynamicUIParameterByMap(mPresenter?.getCamCamEnrollParams()))
            }
        }
    }

    /**
     * Turns each map entry into one parameter, with the key as name and value.toString() as value;
     * for example a to 10 becomes name "a", value "10". A null map gives an empty list, and the
     * order follows the map's iteration order.
     */
    fun createDynamicUIParameterByMap(params: Map<String, Any>?):MutableList<CmmAppDynamicUIParameter>
    {
        val list = mutableListOf<CmmAppDynamicUIParameter>()
        params?.forEach {key->
            list.add(CmmAppDynamicUIParameter().also {
                it.parameterName = key.key
                it.parameterValue = key.value.toString()
            })
        }
        return list
    }

    /**
     * Information list: hidden when the page content is null or empty; only the content of this
     * one page is shown.
     */
    override fun getCamInformationResult(pagingInfo: PagingInfo<List<CmmInformationInCampaignVirtual>>?,serverTime: Date) {
        getView()?.findViewById<MyRecyclerView>(R.id.recCamInformation).setGone( pagingInfo?.content == null || pagingInfo?.content?.isEmpty() == true){
            getView()?.findViewById<MyRecyclerView>(R.id.recCamInformation)?.setAdapter( CamInformationAdapter(serverTime))
            getView()?.findViewById<MyRecyclerView>(R.id.recCamInformation)?.setLayoutManager( LinearLayoutManager(context))

            (getView()?.findViewById<MyRecyclerView>(R.id.recCamInformation)?.getAdapter() as CamInformationAdapter?)?.setList(pagingInfo?.content)

            CmmHelper.setMainCamListHeaderView(getView()?.findViewById<MyRecyclerView>(R.id.recCamInformation), "活动资讯", R.drawable.ic_cam_infomation_new, "掌握最新资讯") {
                CamInformationActivity.startAty(mainActivity as BaseActivity?)
            }

            (getView()?.findViewById<MyRecyclerView>(R.id.recCamInformation)?.getAdapter() as CamInformationAdapter?)?.setOnItemClickListener { adapter, view, position ->
                val  cameraInfomationInfo = adapter.getItemOrNull(position)
                mainActivity?.let {
                    if(cameraInfomationInfo is CmmInformationInCampaignVirtual){
                        CamInformationDetailActivity.startAty(it as BaseActivity, cameraInfomationInfo)
                    }
                }
            }
        }
    }
    /**
     * Pull-to-refresh is handed to the main activity rather than reloading here directly.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mainActivity?.refresh()
    }

    /**
     * Sets up to three news tabs from the category list; categories past the third get no tab.
     */
    override fun getCommunityCategoryNewsResult(result: List<CmmNewsCategoryVirtual>?) {
        getView()?.findViewById<FrameLayout>(R.id.flCommunityNewsRootView).setGone(result == null || result?.isEmpty() == true){
            result!!.let { newsCategories ->


                when(newsCategories.size){
                    // One category shows tab 1 only; two show tabs 1 and 2; any other count shows
                    // all three and reads indexes 0 to 2.
                    1 -> {
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1).setVisible(true)
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab2).setVisible(false)
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab3).setVisible(false)
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1)?.text = newsCategories[0].categoryName ?: ""

                    }
                    2 -> {
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1).setVisible(true)
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab2).setVisible(true)
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab3).setVisible(false)
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1)?.text = newsCategories[0].categoryName ?: ""
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab2)?.text = newsCategories[1].categoryName ?: ""
                    }
                    else -> {
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1).setVisible(true)
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab2).setVisible(true)
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab3).setVisible(true)
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1)?.text = newsCategories[0].categoryName ?: ""
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab2)?.text = newsCategories[1].categoryName ?: ""
                        getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab3)?.text = newsCategories[2].categoryName ?: ""
                    }
                }


                // Each tab click marks its own tab with a background and the bottom indicator,
                // clears the other two, reshapes the news list and requests that category's news.
                getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1)?.setOnClickListener {
                    getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1)?.setBackgroundResource(R.drawable.ic_cam_news_tab_bg1)
                    getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab2)?.background = null
                    getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab3)?.background = null

                    tvCommunityNewsTab1.setDrawableBottom(getDrawableIndicator())
                    tvCommunityNewsTab2.setDrawableBottom(null)
                    tvCommunityNewsTab3.setDrawableBottom(null)

                    // Tab 1 gives the list a square first corner; tabs 2 and 3 use radius 20 on
                    // all four.
                    getView()?.findViewById<MyRecyclerView>(R.id.recCommunityNews).setShape(R.color.white,0,20,20,20)

                    // The page of news arrives in getCmmNewsPageListResult, which fills the shared
                    // adapter.
                    mPresenter?.getCmmNewsPageListWhere(newsCategories[0].communityID, newsCategories[0].sysID)
                }
                getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab2)?.setOnClickListener {
                    getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1)?.background = null
                    getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab2)?.setBackgroundResource(R.drawable.ic_cam_news_tab_bg2)
                    getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab3)?.background = null

                    tvCommunityNewsTab1.setDrawableBottom(null)
                    tvCommunityNewsTab2.setDrawableBottom(getDrawableIndicator())
                    tvCommunityNewsTab3.setDrawableBottom(null)

                    getView()?.findViewById<MyRecyclerView>(R.id.recCommunityNews).setShape(R.color.white,20,20,20,20)
                    mPresenter?.getCmmNewsPageListWhere(newsCategories[1].communityID, newsCategories[1].sysID)
                }
                getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab3)?.setOnClickListener {
                    getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1)?.background = null
                    getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab2)?.background = null
                    getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab3)?.setBackgroundResource(R.drawable.ic_cam_news_tab_bg2)

                    tvCommunityNewsTab1.setDrawableBottom(null)
                    tvCommunityNewsTab2.setDrawableBottom(null)
                    tvCommunityNewsTab3.setDrawableBottom(getDrawableIndicator())


                    getView()?.findViewById<MyRecyclerView>(R.id.recCommunityNews).setShape(R.color.white,20,20,20,20)
                    mPresenter?.getCmmNewsPageListWhere(newsCategories[2].communityID, newsCategories[2].sysID)
                }
                // "All" opens the news list for the first category's communityID, whichever tab is
                // selected.
                getView()?.findViewById<TextView>(R.id.tvCommunityNewsAll)?.setOnClickListener {
                    CmmNewsActivity.startAty(mainActivity as BaseActivity?, newsCategories[0]?.communityID)
                }
                // Each category result selects tab 1 and loads its news, so the panel never stays
                // empty after a reload.
                getView()?.findViewById<TextView>(R.id.tvCommunityNewsTab1)?.callOnClick()

            }
        }
    }
    /**
     * Scales the indicator image to 12 by 4 dp in pixels; returns null when the fragment has no
     * context, leaving the tab without an indicator.
     */
    fun getDrawableIndicator(): Drawable?{
        this.context?.let {
            return CommonUtil.zoomImage(
                it,
                R.drawable.ic_indicator,
                DisplayUtil.dip2px(12f).toInt(),
                DisplayUtil.dip2px(4f).toInt()
            )
        }
        return null
    }

    /**
     * Fills the shared news adapter. serverTime is updated first, then the new list replaces the
     * old one.
     */
    override fun getCmmNewsPageListResult(result: List<CmmNewsVirtual>?,serverTime: Date) {
        mainCmmNewsAdapter.serverTime = serverTime
        // The adapter, layout manager and click listener are attached only the first time, so
        // later tab switches do not stack listeners or reset the list.
        if(getView()?.findViewById<MyRecyclerView>(R.id.recCommunityNews)?.getAdapter() == null){
            getView()?.findViewById<MyRecyclerView>(R.id.recCommunityNews)?.setAdapter(mainCmmNewsAdapter)
        }
        if(getView()?.findViewById<MyRecyclerView>(R.id.recCommunityNews)?.getLayoutManager() == null){
            getView()?.findViewById<MyRecyclerView>(R.id.recCommunityNews)?.setLayoutManager(LinearLayoutManager(context))
        }
        if(mainCmmNewsAdapter.getOnItemClickListener() == null){
            mainCmmNewsAdapter.setOnItemClickListener { adapter, view, position ->
                mainCmmNewsAdapter.getItemOrNull(position)?.let {
                    // Items with no data at the clicked position are ignored; otherwise the detail
                    // screen opens by the item's sysID.
                    CmmNewsDetailActivity.startAty(mainActivity as BaseActivity?,it.sysID)
                }
            }
        }
        mainCmmNewsAdapter.setList(result)
        // Shows the empty-view text when setList leaves no rows.
        mainCmmNewsAdapter.setEmptyView("没有数据喔")
    }

    /**
     * Category grid: hidden unless functionList is non-empty and isContainer is exactly true, so
     * isContainer false or null also hides it.
     */
    override fun getCmmAppFindEntryDetailAllListResult(result: CmmAppFindEntryDetail?) {
        getView()?.findViewById<MyRecyclerView>(R.id.recCamCategory).setGone( result?.functionList  == null || result?.functionList?.isEmpty() == true || result?.isContainer != true){
            getView()?.findViewById<MyRecyclerView>(R.id.recCamCategory)?.setAdapter( CamCategoryAdapter())
            // The column count comes from the result and falls back to 5.
            getView()?.findViewById<MyRecyclerView>(R.id.recCamCategory)?.setLayoutManager( GridLayoutManager(context,result?.columnCount ?: 5))
            (getView()?.findViewById<MyRecyclerView>(R.id.recCamCategory)?.getAdapter() as CamCategoryAdapter?)?.setList(result?.functionList)
            (getView()?.findViewById<MyRecyclerView>(R.id.recCamCategory)?.getAdapter() as CamCategoryAdapter?)?.setOnItemClickListener { adapter, view, position ->
                val entry = (adapter.getItemOrNull(position) as? CmmAppEntry)
                // A clicked entry opens CampaignActivity with a copy of its parameters; a position
                // holding no CmmAppEntry does nothing.
                entry?.let{
                    CampaignActivity.startAty(mainActivity as BaseActivity?, it.parameters?.toMutableList())
                }
            }
        }
    }
    companion object {
        /**
         * Same key as the file-level constant; newInstance writes under it.
         */
        private val ARG_PARAM1 = "param1"
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment DiscoverFragment.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            DiscoverFragment().apply {
                // The argument travels in the fragment's arguments bundle, so onCreate can read it
                // back after recreation.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
