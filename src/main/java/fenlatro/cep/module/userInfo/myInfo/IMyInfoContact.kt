/*
 * Defines the MVP contract for the "my info" screen, which loads a community user's details,
 * gender and ID-type pick lists and the community list, saves user edits and uploads a logo. The
 * Presenter receives calls from the View and issues Model requests, each returning an Observable
 * of a raw ResponseBody. Results come back to the View through its callbacks. The Presenter's
 * default arguments mean a call that omits them asks for released communities without profiles.
 */
package fenlatro.cep.module.userInfo.myInfo

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmCommunityUsersVirtual
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.cep.entity.enums.FileCategory
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IMyInfoContact {
    /**
     * Only the first two callbacks are abstract; the rest have empty default bodies, so a view
     * overrides just the results it needs.
     */
    interface View : IView<Presenter>{
        fun getUsersDetailSuccess(data: CommunityUserDetailsVirtual)
        fun getCategoryGenderSuccess(pickList: List<StdPickListVirtual>)
        fun updateCommunityUsersSuccess(){}
        fun getCommunityAllListSuccess(list: List<CmmCommunityVirtual>){}
        fun getCategoryIDTypeSuccess(pickList: List<StdPickListVirtual>) {}
        fun uploadUserLogoSuccess(url: String, relativeUrl: String) {}
    }
    /**
     * Every method returns the unparsed ResponseBody stream, so turning it into entity types is
     * left to whoever subscribes.
     */
    interface Model : IModel{
        fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem?, isIncludeProfile: Boolean?): Observable<ResponseBody>
        fun getCommunityUsersDetail(communityUserID: Int?):
                Observable<ResponseBody>
        fun updateCommunityUsers(communityUsers: CmmCommunityUsersVirtual?):Observable<ResponseBody>
        fun getPickListAllListWhere(category: PickListCategory?):
                Observable<ResponseBody>
        fun uploadFile(fileBytes: ByteArray?, fileName: String,fileCategory: FileCategory):
                Observable<ResponseBody>
    }
    interface Presenter : IPresenter<View, Model> {
        fun getCommunityUsersDetail(communityUserID: Int?)
        fun getCategoryGender()
        fun updateCommunityUsers(communityUsers: CmmCommunityUsersVirtual?)
        /**
         * Defaults live here because Kotlin forbids an overriding function from redeclaring them;
         * a call through this interface with no arguments sends Released and false.
         */
        fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem? = CommunityPublishStatusKeyItem.Released, isIncludeProfile: Boolean? = false)
        fun getCategoryIDType()
        /**
         * Takes a file path, while Model.uploadFile needs bytes and a file name, so the path has
         * to be turned into those before the model is called.
         */
        fun uploadUserLogo(filePath:String?)
    }
}
