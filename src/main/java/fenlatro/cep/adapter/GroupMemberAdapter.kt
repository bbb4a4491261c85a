/*
 * Fills group member rows. A manager row shows a fixed "班主任" header and managerName. Other rows
 * show the uppercase first letter of the name spell as a section header, only on the first row of
 * each letter group. The SectionIndexer methods use the initial's character code as the section
 * number. The "me" tag compares each row's ID with a user ID read once from preferences.
 */
package fenlatro.cep.adapter

import android.widget.SectionIndexer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils

/**
 * 群聊人员列表适配器
 */
class GroupMemberAdapter : BaseQuickAdapter<CmmUsersInGroupVirtual, BaseViewHolder>(R.layout.activity_group_member_ls_it), SectionIndexer {

    /**
     * Read lazily on first use and then kept for the life of the adapter, so a later change in
     * preferences is not seen.
     */
    val communityUserID by lazy { PreferencesUtils.getCommunityUserID() }

    override fun convert(holder: BaseViewHolder, item: CmmUsersInGroupVirtual) {
        val userID = if (item.isManager == true) {
            holder.setGone(R.id.Rl_Subject, false)
            holder.setText(R.id.tvHeader, "班主任")
            holder.setText(fenlatro.cep.guangdong.jiangmen.production.R.id.tvUserName, item.managerName.orEmpty())
            item.manager
        } else {
            // The header stays visible only if this row is the first row with its initial. For
            // example, with "li" at 3 and "liu" at 4, both map to 'L' (76);
            // getPositionForSection(76) returns 3, so row 4 hides its header.
            holder.setGone(R.id.Rl_Subject, holder.layoutPosition != getPositionForSection(getSectionForPosition(holder.layoutPosition)))
            holder.setText(R.id.tvHeader, "${getStandingInitialChar(item.registerUserRealNameSpell)}")
            holder.setText(fenlatro.cep.guangdong.jiangmen.production.R.id.tvUserName, item.registerUserRealName.orEmpty())
            item.communityUsersID
        }
        // The tag shows only for a positive ID equal to the stored user ID; null or 0 hides it.
        holder.setGone(R.id.tvIsMeTag, !((userID ?: 0) > 0 && userID == communityUserID))
        ImgLoader.loadUserLogo(holder.getView(R.id.imgUser), item.headImage)
    }

    override fun getSections(): Array<Any>? {
        return null
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        for (i in 0 until data.size) {
            // Linear scan that returns the first matching index, or -1 when no row has that
            // initial.
            if (getStandingInitialChar(getItem(i).registerUserRealNameSpell).toInt() == sectionIndex) {
                return i
            }
        }
        return -1
    }

    override fun getSectionForPosition(position: Int): Int {
        return getStandingInitialChar(getItem(position).registerUserRealNameSpell).toInt()
    }

    fun getStandingInitialChar(str: String?): Char {
        if (str.isNullOrBlank()) {
            ""
        } else {
            // Takes the first character after trimming and uppercases it. "  wang" gives 'W'.
            // Blank input, digits and non-Latin characters such as "张" fall through to '#'.
            str.trim().substring(0, 1).toUpperCase()
        }.let {
            return if (it.matches(Regex("[A-Z]"))) it[0] else '#'
        }
    }
}
