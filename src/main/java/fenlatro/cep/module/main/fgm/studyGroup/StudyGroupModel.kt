/*
 * Requests all study groups for one user by putting the ID under CmmUserID in the search
 * parameters. It returns the unparsed response body for the presenter to decode.
 */
package fenlatro.cep.module.main.fgm.studyGroup

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel

class StudyGroupModel :
    BaseModel(), IStudyGroupContact.Model {
    override fun getCmmStudyGroupAllListWhere(cmmUserId: Int?): Observable<ResponseBody> {
        return service.getCmmStudyGroupAllListWhere(
            paramMap.put("CmmUserID", cmmUserId).createSearcherParams()
        )
    }
}
