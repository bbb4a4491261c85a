/*
 * Binds the campaign cover: when invoked, it sizes the cover image view from its measured width
 * and two dimension resources, then loads the campaign's cover image into that view. The size is
 * set asynchronously, but the image load is started right away.
 */
package fenlatro.cep.module.campaignDetail

import androidx.appcompat.widget.AppCompatImageView
import android.view.View
import fenlatro.cep.R
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.util.ImgLoader
import fenlatro.mvp.applibrary.utils.ViewUtil

internal class CampaignCoverBinder(
  private val activity: CampaignDetailActivity,
  private val campaign: CmmCampaignVirtual?
) : (View) -> Unit {
  override fun invoke(it: View) {
    val wRatio = activity.resources.getDimension(R.dimen.camCoverW)
    val hRatio = activity.resources.getDimension(R.dimen.camCoverH)

    activity.findViewById<AppCompatImageView>(R.id.imgCampaignCover)!!.let {
      // The height is set only after the width callback fires, and only when the width is
      // non-null.
      ViewUtil.getWidth2(it) { w ->
        w?.let { width ->
          ViewUtil.setViewHeightByWidthRatio(
            activity.findViewById<AppCompatImageView>(R.id.imgCampaignCover)!!, width.toFloat(), wRatio, hRatio)
        }
      }
    }
    activity.findViewById<AppCompatImageView>(R.id.imgCampaignCover)
      .let {
        // A null campaign or cover passes null to the loader, with ic_cover_def given for both
        // drawable slots.
        ImgLoader.load(it, campaign?.coverImage,
          R.drawable.ic_cover_def,
          R.drawable.ic_cover_def)
      }
  }
}
