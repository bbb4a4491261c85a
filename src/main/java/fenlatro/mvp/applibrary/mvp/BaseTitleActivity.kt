/*
 * A base activity whose layout holds a toolbar, a title text and a container. The toolbar has a
 * back arrow that finishes the activity, and the subclass layout from childView() is inflated into
 * the container during initView.
 */
package fenlatro.mvp.applibrary.mvp

import androidx.annotation.LayoutRes
import kotlinx.android.synthetic.main.activtiy_base_title.*
import fenlatro.mvp.applibrary.R
import fenlatro.mvp.applibrary.base.BaseActivity

/**
 * 带标题返回键的Activity（无Presenter）
 */
abstract class BaseTitleActivity : BaseActivity() {

    override fun getContentView(): Int? {
        return R.layout.activtiy_base_title
    }

    override fun initView() {
        // The child is inflated with attachToRoot false and then added, so its root keeps layout
        // params made for base_container.
        base_container.addView(layoutInflater.inflate(childView(), base_container, false))
        // The toolbar's own title is blanked; setActivityTitle writes to base_title_tv instead.
        base_toolbar.title = ""
        setSupportActionBar(base_toolbar)
        base_toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        base_toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * 子Activity的主布局
     */
    @LayoutRes
    protected abstract fun childView(): Int

    /**
     * 设置标题
     */
    protected fun setActivityTitle(text: String) {
        base_title_tv?.text = text
    }
}
