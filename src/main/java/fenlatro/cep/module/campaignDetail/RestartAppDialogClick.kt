/*
 * On click, shows a confirmation dialog offering two ways to restart the app.
 */
package fenlatro.cep.module.campaignDetail

import android.content.Intent
import android.view.View
import fenlatro.cep.util.CommonHelper
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

internal class RestartAppDialogClick(
  private val activity: CampaignDetailActivity
) : View.OnClickListener {
  override fun onClick(v: View?) {
    CircleDialog.Builder()
      .setTitle("马上重启应用？")

      .setNegative("重启旧", View.OnClickListener {
        CommonHelper.restartAPP(activity)
      })
      .setPositive("重启新", View.OnClickListener {
        // The positive button starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP,
        // which removes activities above an existing instance of the target in the task; without a
        // launch intent, nothing happens.
        val packageManager = activity.packageManager
        //这个是直接重启到第一个Activity
        val componentName: Intent? = packageManager?.getLaunchIntentForPackage(activity.packageName)
        componentName?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        if (componentName != null) {
          activity.startActivity(componentName)
        }
      })
      .show(activity.supportFragmentManager)
  }
}
