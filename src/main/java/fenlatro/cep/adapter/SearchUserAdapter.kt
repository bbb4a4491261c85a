/*
 * Lists community users grouped by the uppercase initial of registerUserRealNameSpell, with a
 * header shown only on the first row of each group. SectionIndexer maps each row to its initial's
 * character code and back again. The grouping only holds if the data is already sorted by that
 * initial.
 */
package fenlatro.cep.adapter

import android.widget.ImageView
import android.widget.SectionIndexer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.CmmCommunityUsersVirtual
import fenlatro.cep.util.ImgLoader

class SearchUserAdapter  : BaseQuickAdapter<CmmCommunityUsersVirtual, BaseViewHolder>(R.layout.activity_search_user_ls_it),
        SectionIndexer {

    override fun convert(holder: BaseViewHolder, item: CmmCommunityUsersVirtual) {
        // Example: initials B, B, C give section 66 for rows 0 and 1, and the first index of 66 is
        // 0, so only row 0 shows its header.
        holder.layoutPosition.let { layoutPosition ->
            holder.setGone(R.id.Rl_Subject, layoutPosition != getPositionForSection(getSectionForPosition(layoutPosition)))
        }
        holder.setText(R.id.tvHeader, getStandingInitialChar(item.registerUserRealNameSpell).toString())
        holder.setText(fenlatro.cep.guangdong.jiangmen.production.R.id.tvUserName, item.userRealName ?: "")
        ImgLoader.loadUserLogo(holder.getView<ImageView>(R.id.imgUser), item.headImage)
    }


    /**
     * Linear scan on each call; returns -1 when no row has that initial.
     */
    override fun getPositionForSection(section: Int): Int {
        data.forEachIndexed { index, obj ->
            if (getStandingInitialChar(getItem(index).registerUserRealNameSpell).code == section) {
                return index
            }
        }
        return -1
    }

    override fun getSectionForPosition(position: Int): Int {
        return getStandingInitialChar(getItem(position).registerUserRealNameSpell).code
    }

    /**
     * Null, blank or non-letter first characters all fall into the '#' group.
     */
    fun getStandingInitialChar(str: String?): Char {
        val firstChar = if (!str.isNullOrBlank()) {
            str.trim().substring(0, 1).toUpperCase()
        } else {
            ""
        }
        return if (firstChar.matches(Regex("[A-Z]"))) {
            firstChar[0]
        } else '#'
    }

    /**
     * No section list is provided.
     */
    override fun getSections(): Array<Any>? {
        return null
    }

}
