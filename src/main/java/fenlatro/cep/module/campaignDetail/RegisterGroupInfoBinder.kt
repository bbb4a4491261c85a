/*
 * Fills the registration group panel of the campaign detail screen from a shared reference to the
 * user's group. It sets the group name, a click that opens the group chat, the manager's round
 * head image, and the manager's name with mobile number. The reference is read when invoked and
 * again on each click.
 */
package fenlatro.cep.module.campaignDetail

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import kotlin.jvm.internal.Ref
import fenlatro.cep.R
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.module.chat.groupChat.GroupChatActivity
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.extra.CmmHelper

internal class RegisterGroupInfoBinder(
  private val activity: CampaignDetailActivity,
  private val inGroup: Ref.ObjectRef<CmmGroupsInCampaignVirtual?>
) : (View) -> Unit {
  override fun invoke(it: View) {
    // element must be non-null here, or the !! throws; a null group name shows as an empty body.
    val gn = inGroup.element!!.groupName
    activity.findViewById<AppCompatTextView>(R.id.tvRegisterGroupName)!!.let {
      CmmHelper.setUIHeadWithBody(it, "所在分组：", gn ?: "")
    }

    activity.findViewById<LinearLayoutCompat>(R.id.rlRegisterInfo)!!.apply {
      setOnClickListener {
        // The click reads the reference at click time, so later changes to element take effect;
        // without a sysID nothing opens.
        inGroup.element?.sysID?.let {
          GroupChatActivity.startAty(activity, inGroup.element?.sysID)
        }
      }
    }

    val img = activity.findViewById<AppCompatImageView>(R.id.imgRegisterGroupManagerHead)
    ImgLoader.load(
      img, inGroup.element?.managerHeadImage,
      R.drawable.ic_cam_group_manger_head_def,
      circleCrop = true)

    // A mobile such as 123 becomes a full-width space plus "(123)" appended to the manager name,
    // while null or empty adds nothing.
    var mb = inGroup.element?.mobile
    if (mb.isNullOrEmpty()) {
      mb = ""
    } else {
      mb = "　($mb)"
    }

    activity.findViewById<AppCompatTextView>(R.id.tvRegisterGroupManageName)!!.text = (inGroup.element!!.managerName
        ?: "") + mb
  }
}
