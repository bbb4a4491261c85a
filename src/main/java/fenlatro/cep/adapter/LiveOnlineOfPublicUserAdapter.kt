/*
 * Renders each group member as a name chip whose colours show online state, with a sign-in flag
 * that appears only for members who signed in; LoadMoreModule lets the list page in more members.
 */
package fenlatro.cep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.CmmUsersInGroupEntity
import fenlatro.mvp.applibrary.utils.ViewUtil

class LiveOnlineOfPublicUserAdapter:
    BaseQuickAdapter<CmmUsersInGroupEntity, BaseViewHolder>(R.layout.ls_it_live_group_user), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CmmUsersInGroupEntity): Unit = holder.run {
        setText(R.id.tvName, item.registerUserRealName ?: "")
        // Null counts as not signed in, so the flag is gone for both null and false.
        setGone(R.id.imgIsSignInFlag, item.isSignIn == null || item.isSignIn == false)
        // Only an explicit true counts as online; null falls to the grey offline styling, and both
        // branches set colour and background so a recycled row never keeps the other state.
        if (item.isOnline == true) {
            setTextColor(R.id.tvName, context.resources.getColor(R.color.white))
            ViewUtil.setShape(getView(R.id.LinearLayout), R.color.colorLiveGroupUserItemIsOnlineBg, 4)
        } else {
            ViewUtil.setShape(getView(R.id.LinearLayout), R.color.colorLiveGroupUserItemIsOfflineBg, 4)
            setTextColor(R.id.tvName, context.resources.getColor(R.color.colorTextGray1))
        }
    }
}
