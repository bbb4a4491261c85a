/*
 * Shows one image under a title bar. Each startAty overload ends in the four-argument one, which
 * puts the image path or URL, the title and a default image resource id into intent extras.
 * initData reads them back under the same keys, loads the image into ivPhoto and sets the title.
 * The extra keys ImageFile, Title and DefaultImage must stay identical on both sides.
 */
package fenlatro.cep.util.fileDisplay

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_img_display.*
import fenlatro.cep.R
import fenlatro.cep.util.ImgLoader
import fenlatro.mvp.applibrary.mvp.BaseTitleActivity
import fenlatro.mvp.applibrary.utils.FileUtil

/**
 * 类说明：图片展示
 */
class ImgDisplayActivity : BaseTitleActivity() {
    override fun initData() {
        super.initData()
        val file = this.intent.getStringExtra("ImageFile")
        var title = this.intent.getStringExtra("Title")
        title = title ?: ""
        // A value of 0 means no default image; only positive ids are passed to ImgLoader.
        val defaultImage = if (this.intent != null) this.intent.getIntExtra("DefaultImage", 0) else 0
        if (file != null) {
            // A missing or empty title falls back to the file name taken from the path. With no
            // file, the title stays empty.
            if (TextUtils.isEmpty(title)) {
                title = FileUtil.getFileName(file)
            }
            //加载图片，有默认图时一并传入
            if (defaultImage > 0) {
                ImgLoader.load(ivPhoto, file, defaultImage)
            } else {
                ImgLoader.load(ivPhoto, file)
            }
        }
        setActivityTitle(title)
    }

    override protected fun childView(): Int {
        return R.layout.activity_img_display
    }

    companion object {
        @JvmStatic fun startAty(context: Context, imgUrl: String?) {
            // The shorter overloads fill in 0 for defaultImage and the empty string for title.
            this.startAty(context, imgUrl, 0, "")
        }

        @JvmStatic fun startAty(context: Context, imgUrl: String?, title: String?) {
            this.startAty(context, imgUrl, 0, title)
        }

        @JvmStatic fun startAty(context: Context, imgUrl: String?, defaultImage: Int) {
            this.startAty(context, imgUrl, defaultImage, "")
        }

        @JvmStatic
        fun startAty(context: Context, imgUrl: String?, defaultImage: Int, title: String?) {
            val intent = Intent(context, ImgDisplayActivity::class.java)
            intent.putExtra("ImageFile", imgUrl)
            intent.putExtra("Title", title)
            intent.putExtra("DefaultImage", defaultImage)
            context.startActivity(intent)
        }
    }
}
