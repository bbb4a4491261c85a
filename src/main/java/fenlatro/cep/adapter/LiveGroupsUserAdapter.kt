/*
 * Lists group members by name with a sign-in flag and an online or offline look, and supports
 * paged loading through LoadMoreModule. Each row's background color and text color follow
 * isOnline, and a null value counts as offline.
 */
package fenlatro.cep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.mvp.applibrary.utils.ViewUtil

class LiveGroupsUserAdapter :
    BaseQuickAdapter<CmmUsersInGroupVirtual, BaseViewHolder>(R.layout.ls_it_live_group_user),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CmmUsersInGroupVirtual) {

        holder.setText(R.id.tvName, item.registerUserRealName ?: "")

        // The sign-in icon shows only when isSignIn is exactly true, so a null flag hides it.
        holder.setGone(
            R.id.imgIsSignInFlag, item.isSignIn == null || item.isSignIn == false
        )

        //是否在线
        if (item.isOnline == null || item.isOnline == false) {
            // Each branch sets both the background shape and the text color, so a recycled row
            // never keeps the other state's look.
            ViewUtil.setShape(
                holder.getView(R.id.LinearLayout),
                R.color.colorLiveGroupUserItemIsOfflineBg, 4
            )
            holder.setTextColor(
                R.id.tvName,
                context.resources.getColor(R.color.colorTextGray)
            )

        } else {
            holder.setTextColor(
                R.id.tvName,
                context.resources.getColor(R.color.white)
            )

            ViewUtil.setShape(
                holder.getView(R.id.LinearLayout),
                R.color.colorLiveGroupUserItemIsOnlineBg, 4
            )
        }

    }

}
