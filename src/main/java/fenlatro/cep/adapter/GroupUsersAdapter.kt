/*
 * Binds each message-related user into one row, showing the avatar loaded from headImage and
 * readerName as the name.
 */
package fenlatro.cep.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.CmmUserRelateToMessage
import fenlatro.cep.util.ImgLoader

class GroupUsersAdapter :
    BaseQuickAdapter<CmmUserRelateToMessage, BaseViewHolder>(R.layout.fgm_group_users_ls_it) {

    override fun convert(holder: BaseViewHolder, item: CmmUserRelateToMessage) {
        // Loading goes through ImgLoader, given the row's cover view and the raw headImage value.
        ImgLoader.loadUserLogo(
            holder.getView(R.id.imgUserCover),
            item.headImage
        )
        holder.setText(R.id.tvUserRealName, item.readerName)

    }

}
