/*
 * Hosts a full-screen code scanner that returns the first decoded HmsScan to its caller. onCreate
 * computes a centered square bounding box, builds the RemoteView, registers its light and result
 * callbacks, adds it to the rim container, and then wires the back, gallery and flashlight
 * buttons. Each activity lifecycle callback is forwarded to the RemoteView, so the scanner follows
 * the host's state. A live scan and a decoded gallery image end the same way: the scan goes into
 * an Intent under SCAN_RESULT, RESULT_OK is set, and the activity finishes.
 */
package fenlatro.cep.view.extra.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import java.io.IOException
import fenlatro.cep.R
import fenlatro.mvp.applibrary.utils.StatusBarUtil
import fenlatro.mvp.applibrary.utils.ViewUtil

class ScanActivity : AppCompatActivity() {

     /**
      * Screen size in pixels, read from displayMetrics in onCreate and used to center the scan
      * box.
      */
     var mScreenWidth = 0
     var mScreenHeight = 0

     /**
      * Side of the scan box in dp; onCreate multiplies it by the display density to get pixels.
      */
     val SCAN_FRAME_SIZE = 240

    var remoteView: RemoteView? = null
     /**
      * Can only be changed from inside the class; while it is false the gallery button gets no
      * click listener.
      */
     var userPictureScanOperation = false
         private set
     /**
      * Flashlight icons: index 0 is shown after a tap when the light was off, and index 1 when it
      * was on.
      */
     val img = intArrayOf(R.drawable.flashlight_on, R.drawable.flashlight_off)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            StatusBarUtil.setColor(this,ContextCompat.getColor(this,R.color.colorPrimary),0)
            StatusBarUtil.setDarkMode(this)
        }else{
            StatusBarUtil.setColor(this,ContextCompat.getColor(this,R.color.colorPrimary),30)
        }
        val density: Float = resources.displayMetrics.density
        mScreenWidth = resources.displayMetrics.widthPixels
        mScreenHeight = resources.displayMetrics.heightPixels

        // The box is centered on the screen. For example, density 3.0 gives 720 px, and on a
        // 1080×2340 screen the box spans left 180, right 900, top 810 and bottom 1530.
        val Scan_Frame_Size = (SCAN_FRAME_SIZE * density).toInt() // 识别区域边长 size of the scanning area
        val rect = Rect()
        rect.left = mScreenWidth/2 - Scan_Frame_Size/2
        rect.right = mScreenWidth/2 + Scan_Frame_Size/2
        rect.top = mScreenHeight/2 - Scan_Frame_Size/2
        rect.bottom = mScreenHeight/2 + Scan_Frame_Size/2

        // 初始化RemoteView. Initialize RemoteView.
        remoteView =     RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build()
        // 为RemoteView配置监听。 Configure the listener for RemoteView.
        remoteView?.setOnLightVisibleCallback { visible ->
            if (visible) {
                // 展示手电筒按钮。 show flashing-light button.
                findViewById<ImageView?>(R.id.flushBtn)?.visibility = View.VISIBLE
            }
        }
        // 为RemoteView配置扫描结果回调，处理扫描到的码流。 Configure the scanning result callback for RemoteView to process the obtained code result.
        remoteView?.setOnResultCallback { result: Array<HmsScan?> ->
            //判断是否有扫描结果返回。 Check whether a scanned object exists in the return result.
            if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(result[0]!!.getOriginalValue())) {
                // Only the first scan is returned; null or empty arrays and blank original values
                // are ignored, so scanning simply continues.
                stopViewfinderAnimation()
                // 返回结果。 Return the result.
                val intent = Intent()
                // The HmsScan travels as a parcelable extra, and callers read it back under
                // SCAN_RESULT.
                intent.putExtra(SCAN_RESULT, result[0])
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        // 加载remoteView的onCreate回调。  Load the onCreate() method of remoteView.
        remoteView?.onCreate(savedInstanceState)
        // 配置返回的布局。  Configuring the layout
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val rim = findViewById<FrameLayout?>(R.id.rim)
        // The RemoteView is attached after its onCreate has received the saved state, and it fills
        // the rim container.
        rim?.addView(remoteView,params)
        setBackOperation()
        setPictureScanOperation()
        setFlashOperation()
        startViewfinderAnimation()
    }

    private fun startViewfinderAnimation() {
        (findViewById<ViewfinderView>(R.id.viewfinderView))?.startAnimation()
    }

    private fun stopViewfinderAnimation() {
        (findViewById<ViewfinderView>(R.id.viewfinderView))?.stopAnimation()
    }

    private fun setBackOperation() {
        val backImg = findViewById<ImageView?>(R.id.back_img)
        backImg?.setOnClickListener {
            finish()
        }
    }

    private fun setPictureScanOperation() {
        // Visibility comes from the negated flag, and the listener below is attached only when the
        // flag is true.
        ViewUtil.setGone(findViewById<AppCompatImageView?>(R.id.img_btn), !userPictureScanOperation)
        if (userPictureScanOperation){
            findViewById<AppCompatImageView?>(R.id.img_btn)?.setOnClickListener {
                val intent = Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                // The pick result comes back through onActivityResult, which matches it by
                // REQUEST_CODE_PHOTO.
                startActivityForResult(intent, REQUEST_CODE_PHOTO)
            }
        }
    }

    private fun setFlashOperation() {
        val flushBtn = findViewById<ImageView?>(R.id.flushBtn)
        flushBtn?.setOnClickListener {
            // The state is read before switchLight, so tag holds the old state and the icon is set
            // to match the new one.
            var tag = remoteView?.lightStatus == true
            remoteView?.switchLight()
            val imageView: ImageView? = findViewById<ImageView?>(R.id.flushBtn)
            if (tag) {
                imageView?.setImageResource(img[1])
            } else {
                imageView?.setImageResource(img[0])
            }
        }
    }

    /**
     * This callback and the ones below call super first and then forward to the RemoteView,
     * keeping the scanner in step with the activity.
     */
    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }


    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
        // The viewfinder animation is stopped after the RemoteView has been destroyed.
        stopViewfinderAnimation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests and cancelled picks are ignored.
        if (resultCode != RESULT_OK || requestCode != REQUEST_CODE_PHOTO) {
            return
        }
        // 将Uri转换为Bitmap 后传入解码接口中。 Convert URI to Bitmap and then call the decoding API.
        try {
            // If getBitmap throws IOException, it is caught below; in that case, as when no code
            // is found, the activity stays open.
            val bitmap: Bitmap? = MediaStore.Images.Media.getBitmap(contentResolver, data?.data)
            // 解码。Parsing
            val hmsScans = ScanUtil.decodeWithBitmap(this,
                bitmap,
                HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create())
            //判断是否有扫描结果返回。 Check whether a scanned object exists in the return result.
            if (hmsScans != null && hmsScans.isNotEmpty() && (hmsScans[0] != null) && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                // 返回结果。 Return the result.
                val intent = Intent()
                intent.putExtra(SCAN_RESULT, hmsScans[0])
                setResult(RESULT_OK, intent)
                finish()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * Extra key under which both scan paths return the HmsScan.
         */
        const val SCAN_RESULT = "scanResult"
        /**
         * Request code that ties the gallery pick to its handling in onActivityResult.
         */
        const val REQUEST_CODE_PHOTO = 0X1113
    }
}
