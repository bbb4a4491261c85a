/*
 * Binds video attachments into grid cells, showing the 1-based position, the snapshot cover at a
 * 110:62 width-to-height ratio and the formatted play duration. Margins depend on the column, so
 * the adapter must be attached to a RecyclerView with a GridLayoutManager before the first bind.
 */
package fenlatro.cep.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.ImgLoader
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * 课程资源文件列表视频缩略图列
 *
 */
class CamResourceAttachmentsAdapter :
    BaseQuickAdapter<CmmAttachmentsInCampaignVirtual, BaseViewHolder>(R.layout.ls_it_cam_resource_attachments) {

    /**
     * Read on first use and then cached, so a later span count change is not picked up; the cast
     * fails if the layout manager is not a grid.
     */
    private val spanCount by lazy {
        (recyclerView.layoutManager as GridLayoutManager).spanCount
    }

    override fun convert(holder: BaseViewHolder, item: CmmAttachmentsInCampaignVirtual) {
        // 边距设置
        val column:Int = (holder.layoutPosition + 1) % spanCount
        // Example with 3 spans: positions 0 and 1 give columns 1 and 2, and position 2 gives 0, so
        // every third cell is treated as the last column.
        val spacing = 10
        if (column == 0) {
            // 靠右
            ViewUtil.setMargin(holder.itemView, 0, 0, 0, spacing)
        } else {
            // Cells not in the last column also get the spacing as their third margin argument;
            // the last column gets 0 there.
            ViewUtil.setMargin(holder.itemView, 0, 0, spacing, spacing)
        }
        // 视频播放列表号
        holder.setText(R.id.tvSequence, (holder.layoutPosition + 1).toString())
        // 视频缩图
        ImgLoader.load(holder.getView<ImageView>(R.id.imgVideoCover), item.snapshoot,
                R.drawable.ic_cam_res_file_cover_video_def)
        // 按16:9比例设置视频缩图控件高度
        ViewUtil.setViewHeightByWidthRatio(holder.getView<ImageView>(R.id.imgVideoCover), 110.0f, 62.0f)
        // 视频播放时间
        holder.setText(R.id.tvDuration, CommonHelper.formatDuration((item.playDuration
                ?: 0).toInt()))
    }
}
