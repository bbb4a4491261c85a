/*
 * Shows a search box over a list of filter conditions and turns a keyword or picked condition into
 * a search on another screen. A caller starts it through startAty with a content type and optional
 * base parameters, initData reads them back from the bundle, and start asks the presenter for that
 * type's conditions, whose result fills the adapter. Picking an item checks it and shows its text
 * as the hint; the keyboard's search action merges base parameters, typed text and the adapter's
 * selection and opens the result screen chosen by the content type. Returning to the screen clears
 * text, hint and selection.
 */
package fenlatro.cep.module.search.searchFilter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_search_filter.*
import fenlatro.cep.R
import fenlatro.cep.adapter.SearchCamCategoryAdapter
import fenlatro.cep.entity.FilterItemInfo
import fenlatro.cep.entity.enums.FilterContentType
import fenlatro.cep.module.order.orderList.OrderActivity
import fenlatro.cep.module.search.searchCampaignResult.SearchCampaignResultActivity
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.SerializableMap
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.utils.StatusBarUtil
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * Bundle keys shared by startAty, which writes them, and initData, which reads them.
 */
private const val KEY_FILTER_PARAMS: String = "key_filter_params"
private const val KEY_FILTER_PARAMS_RESULT: String = "key_filter_params_result"
private const val KEY_FILTER_CONTENT_TYPE: String = "FilterContentType"

class SearchFilterActivity : BaseMvpActivity<ISearchFilterContact.View, ISearchFilterContact.Presenter>(),
    ISearchFilterContact.View, View.OnClickListener, OnItemClickListener {
    override fun createPresenter(): ISearchFilterContact.Presenter = SearchFilterPresenter()

    override fun getContentView(): Int? = R.layout.activity_search_filter

    override fun setStatusBar() {
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.bg_search_color))
        StatusBarUtil.setLightMode(this)
    }

    override fun initView() {
        ViewUtil.setShape(etSearch, R.color.white, 8)

        CommonHelper.showSoftInputFromWindow(this, etSearch)

        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                view: TextView?,
                i: Int,
                keyEvent: KeyEvent?
            ): Boolean {
                // Only the search action is consumed here; returning false for other actions
                // leaves them to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // 未输入关键字且未选择分类时不执行搜索
                    if (etSearch.hint == resources.getString(R.string.searchHint) && etSearch.text.isNullOrEmpty()) {
                        // setSearchText replaces the hint with a chosen item's text, so the
                        // default hint means no condition is picked; returning true still swallows
                        // the key.
                        return true
                    }
                    CommonHelper.hideSoftKeyboard(this@SearchFilterActivity)
                    requestSearch()
                    return true
                }
                return false
            }
        })

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.length
            }
        })

        tvSearchCancel.setOnClickListener(this)

        recList.adapter = adapter
        recList.layoutManager = LinearLayoutManager(this)
        adapter.setOnItemClickListener(this)
    }

    override fun start() {
        super.start()

        // filterContentTypeValue comes from initData; if it is still null, the model sends the
        // request without a FilterContentType parameter.
        mPresenter?.getContentFilterConditions(filterContentTypeValue)
    }

    override fun getContentFilterConditionsResult(result: MutableList<FilterItemInfo>?) {
        // The header is added only for a non-empty result, while a null or empty result still goes
        // to setList.
        if (!result.isNullOrEmpty()) {
            adapter.setHeaderView()
        }
        adapter.setList(result)
    }

    fun setSearchText(filterItemInfo: FilterItemInfo?) {
        if (filterItemInfo?.text.isNullOrEmpty().not()) {
            etSearch.hint = filterItemInfo?.text.toString()
            if (etSearch.text.isNullOrEmpty().not()) {
                // Clearing typed text makes the search send an empty Search value along with the
                // picked condition, unless the user types again.
                etSearch.setText("")
            }
        }
        CommonHelper.showSoftInputFromWindow(this, etSearch)
    }

    private val adapter by lazy {
        SearchCamCategoryAdapter(this)
    }

    companion object {
        /**
         * @param activity 当前activity
         * @param filterParams 传递参数
         */
        fun startAty(
            activity: BaseActivity,
            filterContentType: FilterContentType,
            filterParams: Map<String, Any>? = null
        ) {
            val serializableMap = SerializableMap<String, Any>()
            serializableMap.map = filterParams
            val bundle = Bundle()
            bundle.putSerializable(KEY_FILTER_PARAMS, serializableMap)
            bundle.putInt(KEY_FILTER_CONTENT_TYPE, filterContentType.value)
            activity.startAty(activity, SearchFilterActivity::class.java, bundle)
        }
    }

    private var mParams: MutableMap<String, Any>? = null
    private var filterContentTypeValue: Int? = null // 过滤类型
    /**
     * Both IDs are read from preferences on first use, which is the first campaign search; a
     * missing reading community ID becomes 0.
     */
    private val communityUserID: Int by lazy { PreferencesUtils.getCommunityUserID() }
    private val communityIDByUserReading: Int by lazy { PreferencesUtils.getCommunityIDByUserReading() ?: 0 }

    override fun initData() {
        super.initData()

        intent?.let {
            intent.extras?.let { bundle ->
                val serializableExtra = bundle.getSerializable(KEY_FILTER_PARAMS)
                if (serializableExtra is SerializableMap<*, *>) {
                    mParams = serializableExtra.map as MutableMap<String, Any>?
                }
                // A missing type falls back to FilterContentType.Undefined.value, which matches no
                // branch in requestSearch, so searching then opens nothing.
                filterContentTypeValue =
                    bundle.getInt(KEY_FILTER_CONTENT_TYPE, FilterContentType.Undefined.value)
            }
        }

    }

    private fun requestSearch() {
        // Later entries overwrite earlier ones with the same key: caller parameters first, then
        // the typed text, then the adapter's selection; for example a caller's Search of "a" is
        // replaced by typed "b".
        val resultParams = linkedMapOf<String, Any>()
        mParams?.let {
            resultParams.putAll(it)
        }
        resultParams["Search"] = etSearch.text.toString()
        adapter.getParamsFilterSelect()?.let {
            resultParams.putAll(it)
        }

        // Only these three content types start a screen; any other value does nothing.
        when (filterContentTypeValue) {
            // 活动查询
            FilterContentType.CommunityCampaignList.value -> {
                resultParams["CommunityID"] = communityIDByUserReading
                resultParams["CmmUserID"] = communityUserID
                SearchCampaignResultActivity.startAty(this, resultParams)
            }
            //我的活动
            FilterContentType.CommunityMyCampaignList.value -> {
                // Same parameters as the campaign list, plus OnlyMyCampaign set to true.
                resultParams["CommunityID"] = communityIDByUserReading
                resultParams["CmmUserID"] = communityUserID
                resultParams["OnlyMyCampaign"] = true
                SearchCampaignResultActivity.startAty(this, resultParams)
            }
            //我的订单
            FilterContentType.CommunityMyOrderList.value -> {
                // Orders get no community or user IDs, only the merged parameters.
                OrderActivity.startAty(this, resultParams)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()

        // Resetting text, hint and checks on return makes the empty-search check see the default
        // hint again.
        etSearch?.setText("")
        etSearch?.hint = resources.getString(R.string.searchHint)
        adapter?.resetCheck()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            fenlatro.cep.guangdong.jiangmen.production.R.id.tvSearchCancel -> {
                onBackPressed()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = (adapter.getItemOrNull(position))
        // Positions without a FilterItemInfo are ignored.
        if (item !is FilterItemInfo) return
        // The parameter named adapter shadows the field, so this.adapter reaches the screen's own
        // adapter for resetCheck before the clicked item is marked checked.
        this.adapter.resetCheck()
        item.isChecked = true
        setSearchText(item)
    }

}
