package fenlatro.cep.module.userInfo.myInfo

import android.app.Activity
import android.view.View
import kotlinx.android.synthetic.main.activity_my_info.*
import fenlatro.cep.R
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.GenderTypeKeyItem
import fenlatro.cep.myExt.startChoiceSDCardFile
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.dialog.CommunityChoiceHelper
import fenlatro.cep.view.dialog.IDTypeChoiceDialogHelper
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * 我的资料
 */
class MyInfoActivity : BaseMvpTitleActivity<IMyInfoContact.View, IMyInfoContact.Presenter>(), IMyInfoContact.View, View.OnClickListener {
    private var mUserDetails: CommunityUserDetailsVirtual? = null
    private var mGenderPickList: List<StdPickListVirtual>? = null
    private var mGender: Int? = null

    private val mIDTypeChoiceHelper by lazy {
        IDTypeChoiceDialogHelper(this) { tvIDType.text = it.displayName ?: "" }
    }
    private val mCommunityChoiceHelper by lazy {
        CommunityChoiceHelper(this) { tvUserCommunity.text = it.communityName ?: "" }
    }

    override fun createPresenter(): IMyInfoContact.Presenter = MyInfoPresenter()

    override fun childView(): Int = R.layout.activity_my_info

    override fun initView() {
        super.initView()
        setActivityTitle("我的资料")
        imgUserLogo.setOnClickListener(this)
        tvGenderBoy.setOnClickListener(this)
        tvGenderGirl.setOnClickListener(this)
        tvIDType.setOnClickListener(this)
        tvUserCommunity.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        ViewUtil.setShape(btnSave, R.color.colorPrimary, 4)
    }

    override fun start() {
        super.start()
        mPresenter?.getCommunityUsersDetail(PreferencesUtils.getCommunityUserID())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgUserLogo -> startChoiceSDCardFile("image/*") { error, localFilePath ->
                if (error != null) toast(error) else mPresenter?.uploadUserLogo(localFilePath)
            }
            R.id.tvGenderBoy -> showGender(GenderTypeKeyItem.Boy.value)
            R.id.tvGenderGirl -> showGender(GenderTypeKeyItem.Girl.value)
            R.id.tvIDType -> if (mIDTypeChoiceHelper.list.isNullOrEmpty()) mPresenter?.getCategoryIDType() else mIDTypeChoiceHelper.showIDTypeChooseDialog()
            R.id.tvUserCommunity -> if (mCommunityChoiceHelper.list.isNullOrEmpty()) mPresenter?.getCommunityAllListWhere() else mCommunityChoiceHelper.showCommunityChooseDialog(false)
            R.id.btnSave -> save()
        }
    }

    private fun save() {
        val users = mUserDetails?.cmmCommunityUsers ?: return
        if (etUserRealName.text.isNullOrBlank()) {
            toast("请输入真实姓名")
            return
        }
        users.userRealName = etUserRealName.text.toString().trim()
        users.userName = etUserName.text.toString()
        users.gender = mGender
        users.iDType = mIDTypeChoiceHelper.idTypeChoice?.sysID ?: users.iDType
        users.iDCardNo = etIDCardNo.text.toString()
        users.communityID = mCommunityChoiceHelper.communityIDOfChoose ?: users.communityID
        users.mobile = etMobileNo.text.toString()
        users.telephone = etPhoneNO.text.toString()
        users.email = etEmail.text.toString()
        users.description = etDescription.text.toString()
        mPresenter?.updateCommunityUsers(users)
    }

    /**
     * Marks the gender whose key item is given and keeps its pick-list id for saving.
     */
    private fun showGender(keyItem: String?) {
        mGender = mGenderPickList?.firstOrNull { it.keyItem == keyItem }?.sysID ?: mGender
        val key = mGenderPickList?.firstOrNull { it.sysID == mGender }?.keyItem
        ViewUtil.setShape(tvGenderBoy, if (key == GenderTypeKeyItem.Boy.value) R.color.colorGenderSelect else R.color.white, 16)
        ViewUtil.setShape(tvGenderGirl, if (key == GenderTypeKeyItem.Girl.value) R.color.colorGenderSelect else R.color.white, 16)
    }

    override fun getUsersDetailSuccess(data: CommunityUserDetailsVirtual) {
        mUserDetails = data
        val user = data.cmmCommunityUsers
        ImgLoader.loadUserLogo(imgUserLogo, user?.headImage)
        etUserRealName.setText(user?.userRealName ?: "")
        etUserName.setText(user?.userName ?: "")
        tvIDType.text = user?.iDTypeName ?: ""
        etIDCardNo.setText(user?.iDCardNo ?: "")
        tvUserCommunity.text = user?.communityName ?: ""
        mCommunityChoiceHelper.communityIDOfChoose = user?.communityID
        etMobileNo.setText(user?.mobile ?: "")
        etPhoneNO.setText(user?.telephone ?: "")
        etEmail.setText(user?.email ?: "")
        etDescription.setText(user?.description ?: "")
        mGender = user?.gender
        mPresenter?.getCategoryGender()
    }

    override fun getCategoryGenderSuccess(pickList: List<StdPickListVirtual>) {
        mGenderPickList = pickList
        showGender(null)
    }

    override fun getCategoryIDTypeSuccess(pickList: List<StdPickListVirtual>) {
        mIDTypeChoiceHelper.list = pickList
        mIDTypeChoiceHelper.idTypeChoice = pickList.firstOrNull { it.sysID == mUserDetails?.cmmCommunityUsers?.iDType }
        mIDTypeChoiceHelper.showIDTypeChooseDialog()
    }

    override fun getCommunityAllListSuccess(list: List<CmmCommunityVirtual>) {
        mCommunityChoiceHelper.title = "选择您所属社区"
        mCommunityChoiceHelper.list = list
        mCommunityChoiceHelper.showCommunityChooseDialog(false)
    }

    override fun uploadUserLogoSuccess(url: String, relativeUrl: String) {
        ImgLoader.loadUserLogo(imgUserLogo, url)
        mUserDetails?.cmmCommunityUsers?.headImage = relativeUrl
    }

    override fun updateCommunityUsersSuccess() {
        toast("保存成功")
        setResult(Activity.RESULT_OK)
        finish()
    }
}
