/*
 * Declares the schedule screen's contract. The view receives day and month result lists, the
 * presenter starts those two loads from a begin and end date, and the model exposes the one ranged
 * query that both loads share.
 */
package fenlatro.cep.module.main.fgm.study.camSchedule

import io.reactivex.Observable
import java.util.Date
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ICamScheduleContact {
    interface View : IView<Presenter> {
        /**
         * A null list means the load failed.
         */
        fun getScheduleListOfDayResult(list: List<CmmCampaignVirtual>?)

        fun getScheduleListOfMonthResult(list: List<CmmCampaignVirtual>?)

    }

    interface Presenter : IPresenter<View, Model> {
        fun getScheduleListOfDay(beginDate: Date?, endDate: Date?)

        fun getScheduleListOfMonth(beginDate: Date?, endDate: Date?)


    }

    interface Model : IModel {
        fun getCmmUserScheduleAllListWhere(
            cmmUserID: Int?,
            beginDate: Date?,
            endDate: Date?
        ): Observable<ResponseBody>
    }
}
