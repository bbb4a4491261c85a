/*
 * Loads one user's schedule entries for a date range, once for a month view and once for a day
 * view, and both use the community user ID stored in preferences. Both paths go through the same
 * model call and turn the response into a list for the view. The day path differs only in showing
 * an error toast and passing a loading text.
 */
package fenlatro.cep.module.main.fgm.study.camSchedule

import java.util.Date
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.toast

class CamSchedulePresenter :
    BasePresenter<ICamScheduleContact.View, ICamScheduleContact.Model>(),
    ICamScheduleContact.Presenter {
    override fun getScheduleListOfMonth(beginDate: Date?, endDate: Date?) {
        mModel?.getCmmUserScheduleAllListWhere(
            PreferencesUtils.getCommunityUserID(),
            beginDate, endDate
        )
            ?.resultArray(CmmCampaignVirtual::class.java, mView, mModel,
                { data -> mView?.getScheduleListOfMonthResult(data) },
                {
                    // On failure the view gets a null list, and the month query shows no toast.
                    mView?.getScheduleListOfMonthResult(null)
                }
            )
    }

    override fun getScheduleListOfDay(beginDate: Date?, endDate: Date?) {
        mModel?.getCmmUserScheduleAllListWhere(
            PreferencesUtils.getCommunityUserID(),
            beginDate, endDate
        )
            ?.resultArray(CmmCampaignVirtual::class.java, mView, mModel,
                { data -> mView?.getScheduleListOfDayResult(data) },
                {
                    mView?.getScheduleListOfDayResult(null)
                    toast(it)
                },
                "加载中"
            )
    }

    override var mModel: ICamScheduleContact.Model? = CamScheduleModel()
}
