/*
 * Renders ID-type pick list items as checked text rows whose check mark and text color follow each
 * item's isChecked flag.
 */
package fenlatro.cep.adapter

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.StdPickListVirtual

class IDTypeChoiceAdapter : BaseQuickAdapter<StdPickListVirtual, BaseViewHolder>(
    R.layout.list_item_id_type_choice
) {
    override fun convert(holder: BaseViewHolder, item: StdPickListVirtual) {
        holder.getView<AppCompatCheckedTextView>(R.id.ctvIDTypeName).isChecked = item.isChecked

        // Both branches set a color because rows are recycled; a reused row would otherwise keep
        // the previous item's tint.
        if (item.isChecked) {
            holder.setTextColor(
                R.id.ctvIDTypeName,
                context.resources.getColor(R.color.colorPrimary)
            )
        } else {
            holder.setTextColor(
                R.id.ctvIDTypeName,
                context.resources.getColor(R.color.colorTextGray5)
            )
        }


        // A null displayName shows as empty text.
        holder.setText(R.id.ctvIDTypeName, item.displayName ?: "")

    }

}
