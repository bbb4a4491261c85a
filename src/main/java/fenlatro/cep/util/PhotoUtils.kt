package fenlatro.cep.util

import android.content.Context
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 图片压缩与压缩缓存
 */
object PhotoUtils {

    private fun getCompressDir(ctx: Context): File = File(ctx.cacheDir, "compress")

    /**
     * 压缩图片，结果交给listener；没有context或路径时按压缩失败处理
     */
    fun compressImg(ctx: Context?, filePath: String?, listener: OnCompressListener) {
        if (ctx == null || filePath.isNullOrEmpty()) {
            listener.onError(IllegalArgumentException("no picture"))
            return
        }
        val dir = getCompressDir(ctx)
        dir.mkdirs()
        Luban.with(ctx).load(filePath).ignoreBy(100).setTargetDir(dir.path).setCompressListener(listener).launch()
    }

    /**
     * 清除压缩后的图片
     */
    fun clearImageCache(ctx: Context?) {
        ctx?.let { getCompressDir(it).listFiles()?.forEach { f -> f.delete() } }
    }
}
