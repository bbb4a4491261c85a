/*
 * Binds each app entry to a category cell by loading its image into imgCamCategory and showing its
 * entry name, or empty text when the name is null.
 */
package fenlatro.cep.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmAppEntry
import fenlatro.cep.util.ImgLoader

class CamCategoryAdapter : BaseQuickAdapter<CmmAppEntry, BaseViewHolder>(R.layout.fragment_discover_cam_category_ls_it) {

    override fun convert(holder: BaseViewHolder, item: CmmAppEntry) {
        // R.drawable.ic_word is given to ImgLoader as the third argument alongside the entry's
        // img.
        ImgLoader.load(
            holder.getView<ImageView>(R.id.imgCamCategory),
            item.img,
            R.drawable.ic_word
        )
        holder.setText(R.id.tvCamCategoryName, item.entryName.orEmpty())
    }

}
