/*
 * Shows a content item's name and its rich-text description, both read from the extras that
 * startAty puts in the launching Bundle. The extra keys "contentName" and "content" have to match
 * on both sides.
 */
package fenlatro.cep.module.campaignDetail.content.contentDescription

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import fenlatro.cep.R
import fenlatro.cep.view.MyRichEditor
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseTitleActivity

class ContentDescriptionActivity : BaseTitleActivity() {
    override fun childView(): Int {
        return R.layout.activity_content_description
    }

    override fun initView() {
        super.initView()
        setActivityTitle("简介详情")
        val intent: Intent? = getIntent()
        val contentName = intent?.extras?.getString("contentName")
        // A missing name shows as an empty string.
        findViewById<AppCompatTextView>(R.id.tvContentName)!!.setText(contentName?:"")

        val content = getIntent()?.extras?.getString("content")
        // When content is null or empty, the rich editor is not loaded and keeps its layout
        // default.
        if (!content.isNullOrEmpty()) {
            findViewById<MyRichEditor>(R.id.richEditor)!!.loadRichEditorCode(content)
        }
    }

    companion object{
        fun startAty(activity: BaseActivity, contentName: String?, content: String?) {
            val bundle = Bundle()
            // Null arguments are left out of the bundle, so initView reads them back as null.
            contentName?.let { bundle.putString("contentName", it) }
            content?.let { bundle.putString("content", it) }
            activity.startAty(activity,ContentDescriptionActivity::class.java, bundle)
        }
    }
}
