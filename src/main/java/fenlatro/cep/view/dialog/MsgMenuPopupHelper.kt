/*
 * Shows a drop-down popup menu under a given view, made from a list of icon-and-name entries that
 * the caller fills. Callers fill menuItemList with addItem, calling clearItem first to start over,
 * and then call showDialog. Each call builds a new RecyclerView and popup but reuses one lazily
 * created adapter. Tapping a row sends its entry to onItemClick and dismisses the popup.
 */
package fenlatro.cep.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.extra.MenuEntity
import fenlatro.cep.util.ImgLoader
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.view.popupWindow.PopupWindowCompat

/**
 * When activity is null, showDialog does nothing.
 */
class MsgMenuPopupHelper(private val activity: BaseActivity?, private val onItemClick: (MenuEntity?) -> Unit) {

    /**
     * These flags are read only inside showDialog, so a change affects the next popup, not one
     * already showing.
     */
    var isOutsideTouchable = true
    var isFocusable = true
    val menuItemList = mutableListOf<MenuEntity>()

    /**
     * Created once and shared by every popup this helper shows. Each row binds the entry's icon
     * resource and name.
     */
    private val adapter by lazy {
        object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.fragment_msg_menu_ls_lt) {
            override fun convert(holder: BaseViewHolder, item: MenuEntity) {
                ImgLoader.load(holder.getView<ImageView>(R.id.imgIcon), item.menuIconResID)

                holder.setText(R.id.tvName, item.menuName)
            }
        }
    }

    fun addItem(name: String, drawableResID: Int) {
        this.menuItemList.add(MenuEntity(name, drawableResID))
    }

    fun clearItem() {
        menuItemList.clear()
    }

    fun showDialog(view: View) {
        activity?.let { activity ->
            val popupWindow = PopupWindowCompat(activity)
            val recyclerView = createContentView()
            popupWindow.contentView = recyclerView
            popupWindow.isOutsideTouchable = isOutsideTouchable
            popupWindow.isFocusable = isFocusable
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#676767")))
            // The popup is shown at an offset of 10 in both x and y from the anchor view.
            popupWindow.showAsDropDown(view, 10, 10, Gravity.BOTTOM)

            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = adapter
            adapter.setList(menuItemList)
            // Each call replaces the previous listener, so a click dismisses the popup from the
            // latest showDialog. getItemOrNull returns null for a position outside the list, and
            // that null is passed to onItemClick as is.
            adapter.setOnItemClickListener { _, _, pos -> onItemClick(adapter.getItemOrNull(pos))
                popupWindow.dismiss() }
        }

    }

    private fun createContentView(): RecyclerView {
        // Only called from showDialog, inside the activity non-null branch.
        return RecyclerView(activity ?: throw NullPointerException())
                .apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
    }
}
