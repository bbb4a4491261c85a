/*
 * Feeds carousel items to a Banner, loading each image into an inflated holder. The adapter
 * attaches itself to the banner when constructed. On the first bind, it asks for the image view's
 * width and sets the banner's height from two dimension resources.
 */
package fenlatro.cep.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import fenlatro.cep.R
import fenlatro.cep.entity.CmmCarouselsInCommunityVirtual
import fenlatro.cep.util.ImgLoader
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * 在经验园地首页显示在轮播图
 *
 */
class CarouselsInCommunityAdapter(
    private val banner: Banner<*, *>,
    list: MutableList<CmmCarouselsInCommunityVirtual>? = null) :
    BannerAdapter<CmmCarouselsInCommunityVirtual, CarouselsInCommunityAdapter.BannerMyImageHolder>(list) {

    /**
     * Construction is enough to attach the adapter, so callers need not call setAdapter.
     */
    init {
        // The banner is star-projected, so its type arguments cannot be checked at runtime.
        @Suppress("UNCHECKED_CAST")
        (banner as Banner<CmmCarouselsInCommunityVirtual, CarouselsInCommunityAdapter>).setAdapter(this)
    }

    // 取得banner控件在的高(是否设置)是指识
    private var isInitBannerHeight = false

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerMyImageHolder {
        // The parent is nullable, so the context is taken through a safe call. The view is not
        // attached here, leaving that to the RecyclerView.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.list_item_carousels_in_community, parent, false)
        return BannerMyImageHolder(view)
    }

    override fun onBindView(holder: BannerMyImageHolder?, data: CmmCarouselsInCommunityVirtual?, position: Int, size: Int) {
        // A null holder throws here.
        val imageView = holder!!.imageView
        // The height is set up only on the first bind.
        if (!isInitBannerHeight) {
            // 设置轮播图的 宽高比
            val context = imageView.context
            // Design width and height of the cover. Together they give the ratio used for the
            // banner height.
            val bannerCoverW = context.resources.getDimension(R.dimen.carouselsInCommunityCoverW)
            val bannerCoverH = context.resources.getDimension(R.dimen.carouselsInCommunityCoverH)

            ViewUtil.getWidth2(imageView) {
                // A null or zero width leaves the banner height unchanged.
                if ((it ?: 0) > 0) {
                    ViewUtil.setViewHeightByWidthRatio(banner, it!!.toFloat(), bannerCoverW, bannerCoverH)
                }
            }

            // The flag is set whether or not the callback has run or found a positive width, so
            // later binds never ask for the width again.
            isInitBannerHeight = true
        }

        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // A null item passes a null file, and the same default cover serves both drawable
        // arguments.
        ImgLoader.load(imageView, data?.imageFile, R.drawable.ic_cover_def,
                R.drawable.ic_cover_def)
    }

    class BannerMyImageHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Looked up once per holder. The non-null assertion throws at creation if the layout has
         * no imgView.
         */
        var imageView: ImageView = view.findViewById(R.id.imgView)!!
    }
}
