/*
 * Shows, in a four-column grid, one of the two user lists held by the host NoticeDetailActivity's
 * readerListPair, and opens a user's profile when an item is tapped. newInstance stores the
 * showReader flag in the fragment arguments, onCreate copies it into a field, and initView reads
 * that field to pick the first list when it is true and the second list otherwise. The presenter
 * and model it creates hold no screen logic, and the list data comes only from the host activity.
 */
package fenlatro.cep.module.main.fgm.msg.noticeDetail.groupUsers

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.android.synthetic.main.fgm_group_users.view.*

import fenlatro.cep.R
import fenlatro.cep.adapter.GroupUsersAdapter
import fenlatro.cep.entity.CmmUserRelateToMessage
import fenlatro.cep.module.main.fgm.msg.noticeDetail.NoticeDetailActivity
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.cep.myExt.setEmptyView
import fenlatro.mvp.applibrary.mvp.BaseMvpFragment

private const val ARG_PARAMS = "showReader"

class GroupUsersFgm : BaseMvpFragment<IGroupUsersContact.View, IGroupUsersContact.Presenter>(),
    IGroupUsersContact.View, OnItemClickListener {

    /**
     * Stays null if onCreate finds no arguments. In initView, both null and false select the
     * second list of the pair.
     */
    private var showReader: Boolean? = null
    val adapter: BaseQuickAdapter<CmmUserRelateToMessage, BaseViewHolder> =
        GroupUsersAdapter()

    companion object {
        @JvmStatic
        fun newInstance(showReader: Boolean) =
            GroupUsersFgm().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAMS, showReader)
                }
            }
    }

    override fun createPresenter(): IGroupUsersContact.Presenter {
        return GroupUsersPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            showReader = it.getBoolean(ARG_PARAMS)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The grid has four columns, so 9 users fill two full rows plus one item in a third row.
        requireView().recList.layoutManager = GridLayoutManager(context, 4)
        requireView().recList.adapter = adapter
        adapter.setOnItemClickListener(this)
        // Outside a NoticeDetailActivity, no list and no empty view are set, so the grid stays
        // blank.
        if (activity is NoticeDetailActivity) {
            val listPair = (activity as NoticeDetailActivity).readerListPair
            if (showReader == true) {
                adapter.setList(listPair?.first)
            } else {
                adapter.setList(listPair?.second)
            }
            adapter.setEmptyView()
        }
    }

    override fun getContentView(): Int {
        return R.layout.fgm_group_users
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads from this fragment's own adapter rather than from the callback parameter. An
        // out-of-range position gives null, and the tap is ignored.
        val message = this.adapter.getItemOrNull(position)
        if (message != null) {
            if (activity is NoticeDetailActivity) {
                with(activity as NoticeDetailActivity) {
                    // Inside with, this is the host activity, so it is both the launching context
                    // and the source of campaignID, which is passed only to the group's manager.
                    UserInfoActivity.startAty(this, message.reader, if (isGroupManager) this.campaignID else null)
                }
            }
        }
    }


}
