/*
 * Shows one news article: it reads the article ID from its extras, asks the presenter for the
 * article on start and on each pull-to-refresh, and fills the title, category tag, update time and
 * rich-text body.
 */
package fenlatro.cep.module.cmmNews.cmmNewsDetail

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.Calendar
import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.view.MyRichEditor
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil

class CmmNewsDetailActivity : BaseMvpTitleActivity<ICmmNewsDetailContact.View,ICmmNewsDetailContact.Presenter>(),
    ICmmNewsDetailContact.View {
    private var cmmNewsID:Int?=null
    companion object{
        /**
         * 启动方法
         */
        fun startAty(aty:BaseActivity?,cmmNewsID:Int?) {
            val bundle = Bundle()
            // The ID is stored only when non-null, so a null ID leaves the bundle without the key.
            cmmNewsID?.let { bundle.putInt("CmmNewsID", it) }
            aty?.startAty(aty,CmmNewsDetailActivity::class.java,bundle)
        }
    }

    override fun createPresenter(): ICmmNewsDetailContact.Presenter = CmmNewsDetailPresenter()


    override fun initView() {
        super.initView()
        setActivityTitle("新闻详情")
        // Bundle.getInt returns 0 when the key is missing, so an absent ID becomes 0 here; only
        // missing extras give null.
        cmmNewsID = intent?.extras?.getInt("CmmNewsID")
        // Refresh re-runs start(), which requests the same article again.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener { start() } //下拉刷新
    }

    override fun start() {
        super.start()
        mPresenter?.getCmmNewsDetail(cmmNewsID)
    }

    override fun bindRefreshLayout(): Boolean {
        return true
    }

    override fun getCmmNewsDetailResult(result: CmmNewsVirtual?,serverTime: Date) {
        findViewById<AppCompatTextView>(R.id.tvNewsName)?.text=result?.title ?: ""
        // The category tag is hidden when the name is null or empty; the block sets its text and
        // applies the #F6F5FA shape.
        ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvNewsCategoryName),result?.categoryName.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.tvNewsCategoryName)?.text =
                result?.categoryName ?: ""
            ViewUtil.setShape(findViewById<AppCompatTextView>(R.id.tvNewsCategoryName),"#F6F5FA",3)
        }

        // Without an update time the date view keeps its previous text; otherwise the time is
        // formatted with the pattern yyyy.MM.dd HH:mm and shown after the 发布时间 label.
        result?.updatedTime?.let {
            val newsDateC= Calendar.getInstance()
            newsDateC.time = it
            val serverTimeC = Calendar.getInstance()
            serverTimeC.time = serverTime
            val detailCreateDate = CommonHelper.date2Str(newsDateC.time, "yyyy.MM.dd HH:mm") ?: ""
            CmmHelper.setUIHeadWithBody(findViewById<AppCompatTextView>(R.id.tvNewsDate)!!, "发布时间　", detailCreateDate)
        }

        findViewById<MyRichEditor>(R.id.richEditor)?.loadRichEditorCode(result?.content?.dv(""))
    }

    override fun childView() = R.layout.activity_cmm_news_detail
}
