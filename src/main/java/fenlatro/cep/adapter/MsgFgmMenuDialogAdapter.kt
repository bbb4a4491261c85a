/*
 * Binds each menu entry to a row showing its icon resource, loaded through ImgLoader, and its
 * name; the adapter keeps no state of its own.
 */
package fenlatro.cep.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.extra.MenuEntity
import fenlatro.cep.util.ImgLoader

class MsgFgmMenuDialogAdapter : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.fragment_msg_menu_ls_lt) {
    override fun convert(holder: BaseViewHolder, item: MenuEntity): Unit = holder.run {
        ImgLoader.load(getView<ImageView>(R.id.imgIcon), item.menuIconResID)
        setText(R.id.tvName, item.menuName)
    }
}
