/*
 * Binds news list rows: cover image, title, an optional category tag and an update time. The
 * time's format depends on whether the item was updated on the same calendar day as serverTime.
 * serverTime is a var, so the caller can replace it before rows are rebound.
 */
package fenlatro.cep.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Calendar
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.ImgLoader
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * @param serverTime 服务器时间
 */
class CmmNewsAdapter(var serverTime:Date) : BaseQuickAdapter<CmmNewsVirtual, BaseViewHolder>(R.layout.activity_cmm_news_ls_it) {

    override fun convert(holder: BaseViewHolder, item:CmmNewsVirtual) {
        ImgLoader.load(holder.getView<ImageView>(R.id.imgNewCover),item.converImage, R.drawable.ic_news_cover_def)
        holder.setText(fenlatro.cep.guangdong.jiangmen.production.R.id.tvNewsName, item.title ?: "")
        // The tag's visibility follows whether categoryName is non-empty; the block sets its text
        // and background shape.
        ViewUtil.setVisible(holder.getView(fenlatro.cep.guangdong.jiangmen.production.R.id.tvNewsCategoryName), !item.categoryName.isNullOrEmpty()){
            (it as TextView).apply {
                text=item.categoryName
                ViewUtil.setShape(it,"#F6F5FA",3)
            }
        }
        val calendarUpdated: Calendar = Calendar.getInstance()
        calendarUpdated.time=item.updatedTime
        val calendarSystem: Calendar = Calendar.getInstance()
        calendarSystem.time=serverTime
        // Compares year, month and day in the device's default time zone. Only an item updated on
        // the same day as serverTime gets the getTimeStr text; any other day shows the date alone.
        if ((calendarUpdated[Calendar.YEAR] == calendarSystem[Calendar.YEAR]) &&
            (calendarUpdated[Calendar.MONTH] == calendarSystem[Calendar.MONTH]) &&
            (calendarUpdated[Calendar.DAY_OF_MONTH] == calendarSystem[Calendar.DAY_OF_MONTH])) {
            holder.setText(fenlatro.cep.guangdong.jiangmen.production.R.id.tvNewsDate, CommonHelper.getTimeStr(calendarUpdated.time,serverTime,"yyyy.MM.dd HH:mm"))
        } else {
            holder.setText(fenlatro.cep.guangdong.jiangmen.production.R.id.tvNewsDate, CommonHelper.date2Str(calendarUpdated.time,"yyyy.MM.dd"))
        }

    }
}
