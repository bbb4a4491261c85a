/*
 * Wraps each subclass layout in a shared title layout that has a toolbar, a separate title
 * TextView and an optional back arrow. initView inflates the child layout into the container,
 * blanks the toolbar's own title, installs the toolbar as the action bar and wires the arrow to
 * onBackMenuClick, which finishes the screen by default. The right-side item's icon and text are
 * kept in fields so onCreateOptionsMenu can rebuild the item, while the setters also change the
 * live toolbar menu. Every right item is added with id 1, and taps are forwarded to
 * onRightMenuClick.
 */
package fenlatro.mvp.applibrary.mvp

import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activtiy_base_title.*
import fenlatro.mvp.applibrary.R

/**
 * 带标题返回键的Activity
 */
abstract class BaseMvpTitleActivity<V : ITopView, P : ITopPresenter> : BaseMvpActivity<V, P>() {

    private var rightMenuIcons: Drawable? = null//右侧菜单：图标
    private var rightMenuTexts: String? = null//右侧菜单：文字

    override fun getContentView(): Int? {
        return R.layout.activtiy_base_title
    }

    override fun initView() {
        // Inflated with a null parent, so the root layout_ attributes of the child layout are not
        // applied.
        base_container.addView(layoutInflater.inflate(childView(), null))
        // Blanked so the toolbar does not draw its own title next to base_title_tv.
        base_toolbar.title = ""
        setSupportActionBar(base_toolbar)
        if (hasBackIcon()) {
            base_toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
            base_toolbar.setNavigationOnClickListener {
                onBackMenuClick()
            }
        }
    }

    /**
     * 子Activity的主布局
     */
    @LayoutRes
    protected abstract fun childView(): Int

    open fun hasBackIcon(): Boolean = true

    open fun onBackMenuClick() {
        finish()
    }

    /**
     * If both an icon and a text are stored, two separate items with the same id 1 are added.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        rightMenuIcons?.let {
            menu.add(0, 1, 0, "").also {
                it.icon = rightMenuIcons
            }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        rightMenuTexts?.let {
            menu.add(0, 1, 0, "").also {
                it.title = rightMenuTexts
            }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onRightMenuClick(item.itemId)
        // Returns false after forwarding, so the tap is not reported as consumed.
        return false
    }

    open fun onRightMenuClick(itemId: Int) {
    }

    /**
     * 设置右边的文字
     */
    fun setRightMenuTexts(rightMenuText: String?) {
        // Stored before the menu update so a later menu rebuild keeps the text; passing null
        // clears the stored text but leaves the visible item unchanged.
        rightMenuTexts = rightMenuText
        rightMenuText?.let {
            val menu = getBaseToolbar().menu
            // An empty menu gets a new item; otherwise only the first item is changed, so text set
            // after an icon lands on the icon's item.
            if ((menu?.size() ?: 0) <= 0) {
                menu.add(0, 1, 0, "").also {
                    it.title = rightMenuText
                }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            } else {
                menu.getItem(0)?.title = rightMenuText
            }
        }
    }

    /**
     * 设置右边的图标
     */
    fun setRightMenuIcons(@DrawableRes rightIconResId: Int?) {
        // A null resource id returns at once and keeps any stored icon.
        rightIconResId?.let {
            setRightMenuIcons(ContextCompat.getDrawable(this, it))

        }
    }

    /**
     * 设置右边的图标
     */
    fun setRightMenuIcons(rightIcon: Drawable?) {
        rightMenuIcons = rightIcon
        rightIcon?.let {
            val menu = getBaseToolbar().menu
            if ((menu?.size() ?: 0) <= 0) {
                menu.add(0, 1, 0, "").also {
                    it.icon = rightIcon
                }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            } else {
                menu.getItem(0)?.icon = rightIcon
            }
        }

    }

    /**
     * 获取toolbar
     */
    protected fun getBaseToolbar(): Toolbar {
        return base_toolbar
    }

    /**
     * 设置标题
     */
    protected fun setActivityTitle(@StringRes strResId: Int) {
        base_title_tv?.setText(strResId)
    }

    /**
     * 设置标题
     */
    protected fun setActivityTitle(text: String) {
        base_title_tv?.text = text
    }

    /**
     * 获取title
     */
    protected fun getActivityTitle(): String? {
        return base_title_tv?.text?.toString()
    }

    /**
     * 设置标题的颜色
     */
    protected fun setActivityTitleColor(@ColorRes colorId: Int) {
        base_title_tv?.setTextColor(resources.getColor(colorId))
    }

    /**
     * 获取空的toolbar标题进行操作控制
     */
    protected val activityTitleView: TextView?
        get() = base_title_tv
}
