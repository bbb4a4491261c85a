/*
 * Lets the user type a search term and sends it to the presenter when the keyboard's search action
 * fires. A single match opens that user's detail screen directly. Several matches are sorted by
 * the pinyin of their real names and listed. No match shows a not-found empty view. Tapping a
 * listed user opens the same detail screen, and the cancel button closes the screen.
 */
package fenlatro.cep.module.search.searchUser

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_search_user.*
import fenlatro.cep.R
import fenlatro.cep.adapter.SearchUserAdapter
import fenlatro.cep.entity.CmmCommunityUsersVirtual
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.myExt.setLinearLayoutManager
import fenlatro.cep.util.CommonHelper
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.utils.CommonUtil
import fenlatro.mvp.applibrary.utils.StatusBarUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import java.util.Collections
import java.util.Comparator

class SearchUserActivity : BaseMvpActivity<ISearchUserContact.View, ISearchUserContact.Presenter>(), ISearchUserContact.View, OnItemClickListener, View.OnClickListener {

    /**
     * Created on first use. initView attaches it to the list, and the result callback replaces its
     * data on each search.
     */
    private val adapter by lazy { SearchUserAdapter() }

    override fun getContentView(): Int {
        return R.layout.activity_search_user
    }

    override fun createPresenter(): ISearchUserContact.Presenter {
        return SearchUserPresenter()
    }

    override fun setStatusBar() {
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.bg_search_color))
        StatusBarUtil.setLightMode(this)
    }

    override fun initView() {
        recList.setLinearLayoutManager(this)
        recList.adapter = adapter
        adapter.setOnItemClickListener(this)

        tvSearchCancel.setOnClickListener(this)
        ViewUtil.setShape(etSearch, R.color.white, 8)
        // Opens the soft keyboard on the search field so the user can type at once.
        CommonHelper.showSoftInputFromWindow(this, etSearch)
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Nothing to search while the field is empty and still shows the default hint
                if (etSearch.hint == resources.getString(R.string.searchUserHint) && etSearch.text.isNullOrEmpty()) {
                    // Returning true consumes the search action even though nothing is sent.
                    true
                } else {
                    CommonHelper.hideSoftKeyboard(this)
                    requestSearch()
                    true
                }
            } else {
                false
            }
        }
    }

    private fun requestSearch() {
        // Sends the text as typed, without trimming.
        val search = etSearch?.text.toString()
        mPresenter?.getCmmUserToChatAllListWhere(search)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItemOrNull returns null for a position outside the current data, so such a tap opens
        // nothing.
        val user = this.adapter.getItemOrNull(position)
        user?.let { UserInfoActivity.startAty(this, it.sysID) }
    }

    override fun onClick(v: View?) {
        if (v?.id == fenlatro.cep.guangdong.jiangmen.production.R.id.tvSearchCancel) {
            finish()
        }
    }

    /**
     * Orders users by the pinyin of userRealName. A null name or a null conversion becomes an
     * empty string, so those users sort before any named user.
     */
    private val nameSpellComparator by lazy {
        Comparator<CmmCommunityUsersVirtual> { o1, o2 ->
            CommonUtil.getPingYin(o1?.userRealName.dv("")).dv("")
                    .compareTo(CommonUtil.getPingYin(o2?.userRealName.dv("")).dv(""))
        }
    }

    override fun getCmmUserToChatAllListWhereResult(result: List<CmmCommunityUsersVirtual>?) {
        // Clears the old results first so each branch starts empty. In the single-match branch the
        // list stays empty behind the opened detail screen.
        adapter.data?.clear()
        if ((result?.size ?: 0) == 1) {
            UserInfoActivity.startAty(this, result?.first()?.sysID)
            adapter.removeEmptyView()
            adapter.notifyDataSetChanged()
        } else if ((result?.size ?: 0) > 1) {
            // Sorts the received list in place before the adapter gets it. For example, a name
            // whose pinyin starts with "li" comes before one starting with "wang".
            Collections.sort(result, nameSpellComparator)
            adapter.setList(result)
            adapter.removeEmptyView()
        } else {
            // Both a null list and an empty list end up here.
            adapter.setEmptyView("该用户不存在")
            adapter.notifyDataSetChanged()
        }
    }
}
