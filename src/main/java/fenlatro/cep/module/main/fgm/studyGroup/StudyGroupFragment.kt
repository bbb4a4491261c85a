/*
 * Shows the logged-in user's study groups in a pull-to-refresh list with a local text search, and
 * shows a login prompt instead when no one is logged in. refreshUIVisible switches between the two
 * layouts and, when logged in, asks the presenter for the list. The presenter answers through
 * getCmmStudyGroupAllListResult, which stores the full list and fills the adapter. Typing in the
 * search field filters that stored list again without a new request, and tapping a row opens
 * GroupMemberActivity with the group's sysID and whether the current user manages it.
 */
package fenlatro.cep.module.main.fgm.studyGroup

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import fenlatro.cep.R
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.interface_.OnLoginStateChangeListener
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.module.main.fgm.BaseMainFragment
import fenlatro.cep.module.main.fgm.studyGroup.groupMember.GroupMemberActivity
import fenlatro.cep.myExt.doWorkMustLogin
import fenlatro.cep.myExt.setEmptyViewCustom
import fenlatro.cep.myExt.setLoadingView
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.mvp.applibrary.utils.ViewUtil

class StudyGroupFragment : BaseMainFragment<IStudyGroupContact.View, IStudyGroupContact.Presenter>()
    , IStudyGroupContact.View, View.OnClickListener, OnLoginStateChangeListener, OnItemClickListener,
    OnRefreshListener {
    /**
     * The full unfiltered list from the last result. filterData always starts from this list, so
     * the adapter's rows can shrink and grow back as the search text changes.
     */
    private var groupList: List<CmmGroupsInCampaignVirtual>? = null
    /**
     * Read once when the fragment is created and read again only in onLoginStateChange. isManager
     * compares groups against this cached value.
     */
    private var communityUserID = PreferencesUtils.getCommunityUserID()
    private val adapter by lazy {
        object : BaseQuickAdapter<CmmGroupsInCampaignVirtual, BaseViewHolder>
            (R.layout.fragment_study_group_ls_it) {
            /**
             * The role tag is shown only for groups the current user manages. Null names are bound
             * as empty text, so a reused row never keeps an old name.
             */
            override fun convert(holder: BaseViewHolder, item: CmmGroupsInCampaignVirtual) {
                if (isManager(item)) {
                    holder.setGone(R.id.tvUserRoleTag, false)
                } else {
                    holder.setGone(R.id.tvUserRoleTag, true)
                }
                holder.setText(R.id.tvCamName, item.campaignName ?: "")
                holder.setText(R.id.tvGroupName, item.groupName ?: "")
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): StudyGroupFragment {
            return StudyGroupFragment()
        }
    }


    override fun createPresenter(): IStudyGroupContact.Presenter {
        return StudyGroupPresenter()
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        // Uses requireView, so it only works once the view exists. The !! turns a missing
        // refreshLayout id into an immediate crash.
        return requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            mainActivity?.setStatusBarColorPrimary()
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_study_group
    }


    internal fun isManager(item: CmmGroupsInCampaignVirtual): Boolean {
        // Needs a positive user ID, so a logged-out value of 0 never matches a group whose manager
        // is 0. For example, user 7 with manager 7 gives true, and user 7 with a null manager
        // gives false.
        if (communityUserID > 0 && item.manager != null && item.manager!! == communityUserID) {
            return true
        }
        return false
    }

    override fun initView(view: View) {
        super.initView(view)
        ViewUtil.setShape(requireView().findViewById<FrameLayout>(R.id.flSearchView), R.color.colorBgCampaignList, 10)
        requireView().findViewById<AppCompatButton>(R.id.btnToLogin)!!.setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.flSearchView)!!.setOnClickListener(this)

        // This first access creates the lazy adapter, so the row binding and the isManager checks
        // are attached to this fragment's list.
        requireView().findViewById<RecyclerView>(R.id.recList)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recList)!!.layoutManager = LinearLayoutManager(ctx)
        adapter.setOnItemClickListener(this)
        adapter.setLoadingView()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(this)
        requireView().findViewById<AppCompatEditText>(R.id.etSearch)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke filters the list locally and makes no request.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterData(s?.toString())
            }

        })
    }

    private fun matchesName(name: String?, text: String): Boolean {
        // Null or empty names never match. indexOf is case-sensitive, so searching "Math" does not
        // find "math group".
        if (name.isNullOrEmpty()) return false
        return (name.indexOf(text) >= 0) || name.startsWith(text)
    }


    // Shows all groups for an empty search, otherwise those whose group or campaign name contains the text
    private fun filterData(searchText: String?) {
        // Both branches give the adapter a new list copy, so groupList itself is never changed.
        // When groupList is null, an empty search passes null and a non-empty search passes an
        // empty list.
        adapter.setNewInstance(
            if (searchText.isNullOrEmpty()) {
                groupList?.toMutableList()
            } else {
                groupList?.filter {
                    matchesName(it.groupName, searchText) || matchesName(it.campaignName, searchText)
                }?.toMutableList() ?: mutableListOf()
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The parameter named adapter hides the property, which is why the reference is qualified.
        // The item is read from the adapter, so the position maps into the filtered list that is
        // on screen.
        this@StudyGroupFragment.adapter.getItemOrNull(position)?.let {
            mainActivity?.let { it1 ->
                GroupMemberActivity.startAty(it1, it.sysID, isManager = isManager(it))
            }
        }
    }

    override fun initData() {
        super.initData()
        refreshUIVisible()
    }

    override fun onLoginStateChange(isLogout: Boolean) {
        // The ID is updated even when there is no view. refreshUIVisible is skipped in that case
        // because it calls requireView, which throws when there is no view.
        communityUserID = PreferencesUtils.getCommunityUserID()
        if (view == null) return
        refreshUIVisible()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnToLogin -> {
                mainActivity?.doWorkMustLogin {

                }
            }
            R.id.flSearchView -> {
                // Tapping the search frame focuses etSearch and opens the soft keyboard through
                // the helper.
                mainActivity?.let { activity ->
                    CommonHelper.showSoftInputFromWindow(activity, requireView().findViewById<AppCompatEditText>(R.id.etSearch)!!)
                }
            }
        }
    }

    override fun onRestart() {
        refreshUIVisible()
    }

    private fun refreshUIVisible() {
        // The request uses the user ID read fresh from preferences, not the cached
        // communityUserID.
        if (PreferencesUtils.isLogin()) {
            ViewUtil.setGone(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout), false)
            ViewUtil.setGone(requireView().findViewById<LinearLayout>(R.id.llUnLoginLayout), true)
            mPresenter?.getCmmStudyGroupAllListWhere(PreferencesUtils.getCommunityUserID())
        } else {
            ViewUtil.setShape(requireView().findViewById<AppCompatButton>(R.id.btnToLogin), R.color.colorUnLoginViewBg, 3)
            ViewUtil.setGone(requireView().findViewById<LinearLayout>(R.id.llUnLoginLayout), false)
            ViewUtil.setGone(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout), true)
        }
    }

    override fun getCmmStudyGroupAllListResult(result: List<CmmGroupsInCampaignVirtual>?) {
        // Keeps the unfiltered result for later searches. The adapter is reset to the whole list,
        // so text still in etSearch is not applied until it changes again. A null result, which
        // the presenter sends on failure, clears the list and shows the empty view.
        groupList = result
        adapter.setNewInstance(result?.toMutableList())
        adapter.setEmptyViewCustom("没有群哦~")
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshUIVisible()
        // When logged out no request is made, so the refresh animation is finished here. When
        // logged in, this method does not finish it.
        if (!PreferencesUtils.isLogin()) {
            refreshLayout.finishRefresh()
        }
    }

}
