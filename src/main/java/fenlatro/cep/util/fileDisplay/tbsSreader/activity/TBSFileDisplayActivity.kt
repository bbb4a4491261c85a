/*
 * Previews a document in a Tencent TbsReaderView, from either a local path or an http URL.
 * openActivity passes the path and title as extras. initView puts the reader into tbsParent, and
 * initData asks for storage permissions before sending a local path to openObsFile or a URL to
 * downloadFile. downloadFile stores the file in the TBS cache directory through FileDownloader and
 * then also calls openObsFile, which sets the title and opens the file if the reader can preload
 * its format. onDestroy stops the reader and pauses any running download.
 */
package fenlatro.cep.util.fileDisplay.tbsSreader.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_file_display.*
import fenlatro.cep.R
import fenlatro.cep.myExt.doWorkWhenPermissionsGranted
import fenlatro.cep.util.CommonHelper
import fenlatro.mvp.applibrary.ext.showMsgDialog
import fenlatro.mvp.applibrary.mvp.BaseTitleActivity
import fenlatro.mvp.applibrary.utils.FileUtil
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * 类说明：文件预览界面
 */
class TBSFileDisplayActivity : BaseTitleActivity(), TbsReaderView.ReaderCallback {
    private val TAG = "FileDisplayActivity"

    private var mTbsReaderView: TbsReaderView? = null
    private var mTitle: String? = null
    /**
     * Holds the running download so that onDestroy can pause it; it is null until downloadFile
     * starts a request.
     */
    private var task: BaseDownloadTask? = null

    companion object {
        @JvmStatic
        fun openActivity(context: Context, path: String?, title: String? = "") {
            val intent = Intent(context, TBSFileDisplayActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        // The reader is created here, before initData can open a file, and the activity itself
        // serves as its callback. Both layout sizes of -1 make it fill tbsParent.
        mTbsReaderView = TbsReaderView(this, this)
        tbsParent.addView(mTbsReaderView, RelativeLayout.LayoutParams(-1, -1))
    }

    override fun initData() {
        super.initData()
        val path = this.intent.getStringExtra("path") ?: ""
        mTitle = this.intent.getStringExtra("title")
        mTitle = if (mTitle != null) mTitle else ""
        doWorkWhenPermissionsGranted(
                arrayListOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                "预览文件功能",
                "预览失败，您未授予权限") {
            // it is true only when the permissions were granted; otherwise the screen closes
            // without previewing.
            if (it) {
                //非http路径视为本地文件
                if (!path.startsWith("http")) {
                    openObsFile(path)
                } else {
                    downloadFile(path)
                }
            } else {
                finish()
            }
        }

    }

    override fun start() {
        super.start()

    }

    /**
     * 打开本地文件
     */
    fun openObsFile(path: String) {
        val file = File(path)
        // A non-empty title passed in takes priority over the file name.
        val title = if (mTitle != null && !mTitle!!.isEmpty()) mTitle!! else file.name
        setActivityTitle(title)
        if (file.exists()) {
            val bundle = Bundle()
            bundle.putString("filePath", path)

            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            // tempPath is set to the external storage root, and the bundle is handed to openFile.
            bundle.putString("tempPath", externalStorageDirectory.path)
            val fileFormat = parseFormat(path)
            // preOpen checks the extension against the reader. A null reader yields null, which is
            // handled like a failed preload.
            val preOpen = mTbsReaderView?.preOpen(fileFormat, false)
            Log.e(TAG, file.name.toString() + "文件格式:" + fileFormat + "预加载结果" + preOpen)
            if (preOpen == true) {
                tvInformation.visibility = View.GONE
                mTbsReaderView?.openFile(bundle)
            } else {
                // A failed preload is treated as a plugin that needs a restart. The message stays
                // tappable to retry the same file, and the dialog offers to restart the app.
                tvInformation.visibility = View.VISIBLE
                tvInformation.text = "插件初始化完成，请重启应用"
                tvInformation.setOnClickListener { openObsFile(file.path) }
                CircleDialog.Builder()
                        .setTitle("插件初始化完成，需要重启应用才能预览文件")
                        .setNegative("取消", null)
                        .setPositive("立即重启") { CommonHelper.restartAPP(this@TBSFileDisplayActivity) }
                        .show(supportFragmentManager)
            }
        } else {
            tvInformation.visibility = View.VISIBLE
            tvInformation.text = "文件不存在"
        }
    }

    private fun parseFormat(fileName: String): String {
        // Returns the text after the last dot, so "a/b.docx" gives "docx". Without a dot,
        // lastIndexOf returns -1 and the whole string comes back.
        return fileName.substring(fileName.lastIndexOf(".") + 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the reader and detaches it, then pauses an unfinished download so it does not
        // complete into the closed screen.
        mTbsReaderView?.onStop()
        tbsParent?.removeView(mTbsReaderView)
        if (task != null) {
            task!!.pause()
            task = null
        }
    }

    override fun childView(): Int {
        return R.layout.activity_file_display
    }

    /**
     * 下载文件
     */
    private fun downloadFile(url: String) {
        val fileName = FileUtil.getFileName(url)
        // The cache path is the TBS cache directory plus the file name taken from the URL. A file
        // already stored under that name is reused without a new request.
        val tbsFilePath = CommonHelper.getTBSCacheDir(this) + fileName
        //本地已缓存则直接打开
        if (File(tbsFilePath).exists()) {
            openObsFile(File(tbsFilePath).absolutePath)
            return
        }

        progressDialog.showProgressDialogWithText(
                "正在加载"
        )
        task = FileDownloader.getImpl().create(url)
                .setPath(tbsFilePath)
                .setCallbackProgressTimes(100)// by each 1% progress
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        progressDialog.showProgressDialogWithText(
                                "正在加载" + FileUtil.formatSize(mContext, soFarBytes) + "/" + FileUtil.formatSize(mContext, totalBytes)
                        )
                    }

                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun completed(task: BaseDownloadTask) {
                        progressDialog.dismissProgressDialog()
                        // task.path is the tbsFilePath set above, so the finished download opens
                        // from the cache.
                        openObsFile(task.path)
                    }

                    override fun warn(task: BaseDownloadTask) {
                    }

                    override fun error(task: BaseDownloadTask, throwable: Throwable) {
                        progressDialog.dismissProgressDialog()
                        // Closing the error dialog also finishes the screen, so a failed download
                        // leaves no empty preview behind.
                        tvInformation.visibility = View.GONE
                        this@TBSFileDisplayActivity.showMsgDialog(
                                "文件阅读失败！",
                                "返回",
                                onDismissListener = DialogInterface.OnDismissListener {
                                    finish()
                                })
                    }
                })

        // From here the listener's completed or error callback drives the rest of the flow. task
        // is cleared only in onDestroy.
        task!!.start()
    }

    /**
     * Actions reported by the reader are ignored.
     */
    override fun onCallBackAction(integer: Int, o: Any, o1: Any) {

    }
}
