/*
 * Shows the members of one study group. The group ID and the viewer's manager flag arrive as
 * launch extras. On start and on each pull-to-refresh the presenter fetches every member, and the
 * result callback stores that list, puts the manager entry first and sorts the rest by the pinyin
 * of real names. Typing in the search box filters the stored list locally and re-sorts the
 * matches. The side letter bar scrolls to a section, a tap on a member opens their profile, and
 * the header rows open notices, group chat or the keyboard.
 */
package fenlatro.cep.module.main.fgm.studyGroup.groupMember

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.Collections
import java.util.Comparator

import kotlinx.android.synthetic.main.activity_group_member.*

import fenlatro.cep.R
import fenlatro.cep.adapter.GroupMemberAdapter
import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.module.chat.groupChat.GroupChatActivity
import fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeList.GroupNoticeListActivity
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.cep.myExt.setEmptyViewCustom
import fenlatro.cep.myExt.setLinearLayoutManager
import fenlatro.cep.myExt.setLoadingView
import fenlatro.cep.util.CommonHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.CommonUtil
import fenlatro.mvp.applibrary.utils.ViewUtil

private const val KEY_PARAM_GROUP_ID = "GroupID"
private const val KEY_PARAM_IS_MANAGER = "IsManager"

class GroupMemberActivity : BaseMvpTitleActivity<IGroupMemberContact.View, IGroupMemberContact.Presenter>(), IGroupMemberContact.View, OnRefreshListener, OnItemClickListener, View.OnClickListener {
    override fun getRefreshLayout(): SmartRefreshLayout? = refreshLayout
    private val adapter: GroupMemberAdapter by lazy { GroupMemberAdapter() }

    /**
     * Stays 0 when the launch extras carry no group ID, because Bundle.getInt returns 0 for a
     * missing key.
     */
    private var groupID: Int = 0
    private var isManager: Boolean = false
    //当前班级的所有成员列表（原始）
    private var usersInGroupList: List<CmmUsersInGroupVirtual>? = null

    /**
     * Orders members by comparing the pinyin conversions of their real names as plain strings.
     */
    private val nameSpellComparator by lazy {
        Comparator<CmmUsersInGroupVirtual> { p0, p1 ->
            CommonUtil.getPingYin(p0?.registerUserRealName.dv("")).dv("")
                .compareTo(CommonUtil.getPingYin(p1?.registerUserRealName.dv("")).dv(""))
        }
    }

    companion object {
        fun startAty(aty: BaseActivity, groupID: Int?, isManager: Boolean?) {
            val bundle = Bundle()
            // A null argument is simply not stored, so initData later reads 0 for the group ID or
            // false for the manager flag.
            if (groupID != null)
                bundle.putInt(KEY_PARAM_GROUP_ID, groupID)
            if (isManager != null)
                bundle.putBoolean(KEY_PARAM_IS_MANAGER, isManager)
            aty.startAty(aty, GroupMemberActivity::class.java, bundle)
        }
    }

    override fun createPresenter(): IGroupMemberContact.Presenter = GroupMemberPresenter()

    override fun initData() {
        super.initData()

        groupID = intent?.extras?.getInt(KEY_PARAM_GROUP_ID) ?: 0
        isManager = intent?.extras?.getBoolean(KEY_PARAM_IS_MANAGER) ?: false
    }

    override fun initView() {
        super<BaseMvpTitleActivity>.initView()

        setActivityTitle("群成员")

        sideBar.setTextView(tvSideBarText)
        sideBar.setOnTouchingLetterChangedListener { s ->
            val data = adapter?.data
            if (data != null && data.isNotEmpty()) {
                // The touched letter is turned into a section code, and the adapter maps it to the
                // first row of that section; -1 means no member falls under that letter.
                val position = adapter!!.getPositionForSection(adapter!!.getStandingInitialChar(s).toInt())
                if (position != -1) {
                    recList.smoothScrollToPosition(position)
                }
            }
        }
        refreshLayout.setOnRefreshListener(this)
        recList.setLinearLayoutManager(this@GroupMemberActivity)
        recList.adapter = adapter
        adapter?.setOnItemClickListener(this)
        adapter.setLoadingView()

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Filters on every keystroke, not only when editing ends.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterData(s?.toString())
            }
        })

        rlGroupNotice.setOnClickListener(this)
        rlGroupChat.setOnClickListener(this)
        flSearchView.setOnClickListener(this)
    }

    /**
     * A member matches when their real name contains the query; the match is case-sensitive. The
     * manager entry's name has already been replaced by managerName, so the manager is matched by
     * that name.
     */
    private fun filterData(title: String?) {
        var filterList: MutableList<CmmUsersInGroupVirtual>? = mutableListOf()

        if (title.isNullOrEmpty()) {
            // An empty query shows the full loaded list again, unsorted, so the manager stays first.
            filterList = usersInGroupList as MutableList<CmmUsersInGroupVirtual>?
        } else {
            usersInGroupList?.forEach { itemData ->
                val name = itemData.registerUserRealName

                if ((!name.isNullOrEmpty() && name.indexOf(title) >= 0) ||
                    (!itemData.registerUserRealName.isNullOrEmpty() && itemData.registerUserRealName!!.startsWith(title!!))) {
                    filterList?.add(itemData)
                }
            }
        }

        // Only a non-empty query re-sorts its matches; the full list keeps the order set when the
        // data loaded.
        filterList?.takeIf { !title.isNullOrEmpty() }?.let {
            Collections.sort(it, nameSpellComparator)
        }

        // With an empty query this hands the adapter the same list object that usersInGroupList
        // holds.
        adapter.setNewInstance(filterList)
    }

    override fun start() {
        super.start()

        // The first load goes through the same path as a pull-to-refresh.
        onRefresh(refreshLayout)
    }

    override fun getUsersInStudyGroupAllListWhereResult(result: List<CmmUsersInGroupVirtual>?) {
        usersInGroupList = result

        if (result != null && result.isNotEmpty()) {
            ViewUtil.setGone(sideBar, false)

            // newList is the very object stored in usersInGroupList, so the reordering below also
            // changes what an empty search later shows.
            var newList = result as MutableList
            val managerData = getManagerData(newList)

            if (managerData != null) {
                // The manager row displays managerName in place of its own real name.
                managerData.registerUserRealName = managerData.managerName
                newList.remove(managerData)

                // Drops the ordinary entry of the user who is the manager, so that person is not
                // listed twice. The break stops the loop right after removing, since iterating on
                // after a removal would throw ConcurrentModificationException.
                for (itemData in newList) {
                    if ((itemData.communityUsersID ?: 0) > 0 && itemData.communityUsersID == managerData.manager) {
                        newList.remove(itemData)
                        break
                    }
                }
            }

            Collections.sort(newList, nameSpellComparator)

            if (managerData != null)
                // Inserted only after sorting, so the manager stays at index 0 whatever their
                // name.
                newList.add(0, managerData)

            adapter.setNewInstance(newList)
        } else {
            ViewUtil.setGone(sideBar, true)
            // A null or empty result clears the list and hides the letter bar; the empty view
            // below then shows.
            adapter.setNewInstance(null)
        }

        adapter.setEmptyViewCustom("没有数据哦")
    }

    private fun getManagerData(list: List<CmmUsersInGroupVirtual>?): CmmUsersInGroupVirtual? {
        if(list != null) {
            list.forEach {
                // Returns the first entry whose flag is exactly true; a null flag does not count.
                if(it.isManager == true) {
                    return it
                }
            }
        }

        return null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter?.getUsersInStudyGroupAllListWhere(groupID)
    }

    override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.getItemOrNull(position)
        if (data != null) {
            // The manager entry opens the user in its manager field, and every other entry opens
            // its communityUsersID.
            val userID = if (data.isManager==true) {
                data.manager
            } else
                data.communityUsersID
            // The campaign ID is passed only when the viewer is a manager.
            UserInfoActivity.startAty(this, userID, if (isManager) data.campaignID else null, isManager)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlGroupNotice -> GroupNoticeListActivity.startAty(this, groupID, isManager)
            R.id.rlGroupChat -> GroupChatActivity.startAty(this, groupID)
            R.id.flSearchView -> CommonHelper.showSoftInputFromWindow(this, etSearch)
        }
    }

    override fun childView() = R.layout.activity_group_member
}
