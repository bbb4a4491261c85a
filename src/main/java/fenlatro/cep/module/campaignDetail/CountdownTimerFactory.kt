/*
 * Builds a countdown timer that disables the activity's registration submit control on each tick,
 * passing the remaining seconds, and re-enables it when finished.
 */
package fenlatro.cep.module.campaignDetail

import fenlatro.cep.util.MyRxCountdownTimer

internal class CountdownTimerFactory(private val activity: CampaignDetailActivity) : () -> MyRxCountdownTimer {
  /**
   * Each call creates a new timer tied to the same activity.
   */
  override fun invoke(): MyRxCountdownTimer {
    return MyRxCountdownTimer(callBack = object : MyRxCountdownTimer.CallBack {
      override fun onCountDown(seconds: Int) {
        activity.setTvSubmitRegistrationUnEnabled(seconds)
      }

      override fun onFinish() {
        activity.setTvSubmitRegistrationEnabled()
      }
    })
  }
}
