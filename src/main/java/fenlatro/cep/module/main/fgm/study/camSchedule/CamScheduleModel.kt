/*
 * Builds the schedule query for one community user over a date range and hands it to the base
 * model's service, returning the raw response body as an Observable for the presenter to parse.
 */
package fenlatro.cep.module.main.fgm.study.camSchedule

import io.reactivex.Observable
import java.util.Date
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel

class CamScheduleModel : BaseModel(), ICamScheduleContact.Model {

    override fun getCmmUserScheduleAllListWhere(
        cmmUserID: Int?,
        beginDate: Date?,
        endDate: Date?
    ): Observable<ResponseBody> {
        return service.getCmmUserScheduleAllListWhere(
            paramMap.put("CmmUserID", cmmUserID)
                .put(
                    "BeginDate",
                    beginDate
                ).put(
                    "EndDate",
                    endDate
                ).createSearcherParams()
        )
    }
}
