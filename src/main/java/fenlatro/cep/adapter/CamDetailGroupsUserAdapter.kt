/*
 * Shows each user in a group as a row of real name and mobile, with null values shown as empty
 * text.
 */
package fenlatro.cep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmUsersInGroupVirtual

/**
 * Implementing LoadMoreModule lets this adapter page further users in through the library's
 * load-more support.
 */
class CamDetailGroupsUserAdapter :
    BaseQuickAdapter<CmmUsersInGroupVirtual, BaseViewHolder>(R.layout.ls_it_cam_detail_group_user),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CmmUsersInGroupVirtual) {
        holder.setText(R.id.tvUserName, item.registerUserRealName.orEmpty())
        holder.setText(R.id.tvContactNo, item.mobile.orEmpty())
    }
}
