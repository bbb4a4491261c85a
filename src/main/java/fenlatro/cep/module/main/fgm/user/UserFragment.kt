/*
 * Renders the user tab of the main screen: the current community name, a header that switches
 * between logged-in and logged-out layouts, and entries leading to profile, settings, cart, orders
 * and bills. initView routes every click to onClick and pull-to-refresh to onRefresh. Visibility,
 * pulls, onRestart, logout and login blocks all end in refreshUI. When logged in, refreshUI also
 * asks the presenter for the gender pick list and the cart list, and the two result callbacks at
 * the end set the gender icon and the cart badge. Entries that need an account check
 * PreferencesUtils.isLogin first and otherwise hand a block to doWorkMustLogin.
 */
package fenlatro.cep.module.main.fgm.user

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_user.*

import fenlatro.cep.R
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.GenderTypeKeyItem
import fenlatro.cep.interface_.OnCommunitySelectListener
import fenlatro.cep.module.main.fgm.BaseMainFragment
import fenlatro.cep.module.order.bill.BillActivity
import fenlatro.cep.module.order.orderList.OrderActivity
import fenlatro.cep.module.setting.SettingActivity
import fenlatro.cep.module.shoppingCart.ShoppingCartActivity
import fenlatro.cep.module.userInfo.myInfo.MyInfoActivity
import fenlatro.cep.myExt.doWorkMustLogin
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * Key that newInstance writes param1 under and onCreate reads it back from.
 */
private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [UserFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class UserFragment : BaseMainFragment<IUserContact.View, IUserContact.Presenter>(),
    IUserContact.View, View.OnClickListener, OnRefreshListener,
    OnCommunitySelectListener {


    override fun getRefreshLayout(): SmartRefreshLayout {
        return refreshLayout
    }

    override fun getContentView(): Int {
        return R.layout.fragment_user
    }

    /**
     * Filled only in onCreate from the arguments bundle, so it stays null when the fragment is
     * built without newInstance.
     */
    private var param1: String? = null

    override fun createPresenter(): IUserContact.Presenter {
        return UserPresenter()
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment UserFragment.
         */
        @JvmStatic
        fun newInstance(param1: String) =
                UserFragment().apply {
                    // Arguments set before attachment are kept by the framework when it recreates
                    // the fragment, so param1 is restored from here rather than from a
                    // constructor.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null for a fragment created with the plain constructor, and param1 is then
        // left null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
        }
    }

    /**
     * Only becoming visible does work: the primary status bar colour is reapplied and the header
     * reloaded each time, while hiding the tab changes nothing.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            mainActivity?.setStatusBarColorPrimary()
            refreshUI()
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The first colour is the refresh header's primary colour and the second its accent.
        refreshLayout.setPrimaryColorsId(R.color.colorPrimary,R.color.white)
        // A pull therefore runs onRefresh, which re-renders through refreshUI.
        refreshLayout.setOnRefreshListener(this)
        btnLogout.setOnClickListener(this)
        imgUserLogo.setOnClickListener(this)
        rlUnLoginView.setOnClickListener(this)
        rlMainNavCommunitySelect.setOnClickListener(this)
        rlMainNavSetting.setOnClickListener(this)
        rlShoppingCart.setOnClickListener(this)
        rlBill.setOnClickListener(this)
        rlOrder.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            R.id.btnLogout -> {
                // Logout runs only from the positive button; onRefresh then redraws the logged-out
                // layout and stops the refresh animation.
                CircleDialog.Builder()
                        .setTitle("提示")
                        .setText("确定要退出登录吗？")
                        .setPositive("退出登录", View.OnClickListener {
                            CommonHelper.logout(mainActivity)
                            onRefresh(refreshLayout)
                        })
                        .setNegative("取消", null)
                        .show(childFragmentManager)
            }
            // The avatar and the logged-out panel act the same: a logged-in user opens
            // MyInfoActivity, anyone else goes through doWorkMustLogin with a block that redraws
            // the header.
            R.id.imgUserLogo -> {
                mainActivity?.let {
                    if (PreferencesUtils.isLogin()) {
                        it.startAty(it, MyInfoActivity::class.java)
                    } else {
                        (it as BaseActivity).doWorkMustLogin {
                            onRefresh(refreshLayout)
                        }
                    }
                }
            }
            R.id.rlUnLoginView -> {
                mainActivity?.let {
                    if (PreferencesUtils.isLogin()) {
                        it.startAty(it, MyInfoActivity::class.java)
                    } else {
                        (it as BaseActivity).doWorkMustLogin {
                            onRefresh(refreshLayout)
                        }
                    }
                }
            }
            R.id.rlMainNavCommunitySelect -> {
                // The host shows the picker, and this fragment only displays a chosen community in
                // onSelect.
                fragmentInteraction?.showCommunitySelectDialog()
            }
            R.id.rlMainNavSetting -> {
                mainActivity?.let {
                    it.startAty(mainActivity!!, SettingActivity::class.java)
                }
            }
            // Cart, orders and bills share one pattern, but here the login block opens the target
            // screen itself instead of refreshing the header.
            R.id.rlShoppingCart -> {
                mainActivity?.let {
                    if (PreferencesUtils.isLogin()) {
                        it.startAty(it, ShoppingCartActivity::class.java)
                    } else {
                        (it as BaseActivity).doWorkMustLogin {
                            it.startAty(it, ShoppingCartActivity::class.java)
                        }
                    }
                }
            }
            R.id.rlOrder -> {
                mainActivity?.let {
                    if (PreferencesUtils.isLogin()) {
                        it.startAty(it, OrderActivity::class.java)
                    } else {
                        (it as BaseActivity).doWorkMustLogin {
                            it.startAty(it, OrderActivity::class.java)
                        }
                    }
                }
            }
            R.id.rlBill->{
                mainActivity?.let {
                    if (PreferencesUtils.isLogin()) {
                        it.startAty(it, BillActivity::class.java)
                    } else {
                        (it as BaseActivity).doWorkMustLogin {
                            it.startAty(it, BillActivity::class.java)
                        }
                    }
                }
            }
        }

    }



    override fun onSelect(select: CmmCommunityVirtual) {
        // A null community name shows as blank, and ?. skips the update while the synthetic view
        // is absent.
        tvCommunityName?.text = select.communityName ?: ""
    }
    private fun refreshUI() {
        // The community chosen in the helper wins. Without one, the first community from
        // getCommunityReadingFirst is shown, and the text is blank when both are null or there is
        // no fragmentInteraction.
        val communitySelectChoose = fragmentInteraction?.getCommunityChoiceHelper()?.communityOfChoose
        if (communitySelectChoose == null) {
            tvCommunityName?.text = fragmentInteraction?.getCommunityReadingFirst()?.communityName ?: ""
        } else {
            tvCommunityName?.text = communitySelectChoose.communityName ?: ""
        }
        // setGone(view, true) hides a view, so a logged-in user sees the header, avatar and logout
        // button while the logged-out panel is hidden.
        if (PreferencesUtils.isLogin()) {
            ViewUtil.setGone(btnLogout, false)
            ViewUtil.setGone(rlHasLoginView, false)
            ViewUtil.setGone(imgUserLogo, false)
            ViewUtil.setGone(rlUnLoginView, true)
            ImgLoader.loadUserLogo(imgUserLogo, PreferencesUtils.getHeadImage())
            tvUserName?.text = PreferencesUtils.getUserRealName() ?: ""
            tvAccount?.text = "${getString(R.string.headerUserAccount)}${PreferencesUtils.getUserAccount()}"
            ViewUtil.setShape(tvAccount, R.color.colorAccountViewBg, 6)
            ViewUtil.setShape(btnLogout, R.color.colorUnLoginViewBg, 3)
            // These two requests feed getCategoryGenderSuccess and getShoppingCartAllListResult
            // below, which render what comes back.
            mPresenter?.getCategoryGender()
            mPresenter?.getShoppingCartAllListWhere(PreferencesUtils.getCommunityUserID())
        } else {
            // No cart request is made while logged out, so the badge is hidden here directly.
            ViewUtil.setGone(rlUnLoginView, false)
            ViewUtil.setGone(imgUserLogo, true)
            ViewUtil.setGone(rlHasLoginView, true)
            ViewUtil.setGone(btnLogout, true)
            ViewUtil.setGone(mbvShoppingCartCount, true)
            ViewUtil.setShape(tvUnLoginHint, R.color.colorUnLoginViewBg, 3)
            ImgLoader.loadUserLogo(imgUserLogo, "")
        }

    }

    /**
     * Nothing changes when the stored user or its gender id is null. Otherwise every entry is
     * scanned, and the last one whose sysID equals the gender id picks the icon by keyItem. For
     * example, gender 5 and an entry with sysID 5 and keyItem equal to
     * GenderTypeKeyItem.Girl.value give the girl icon. No match, or another keyItem, leaves image
     * null and clears the icon.
     */
    override fun getCategoryGenderSuccess(pickList: List<StdPickListVirtual>) {
        val userCmm = PreferencesUtils.getCmmCommunityUsers()
        val genderId = userCmm?.gender
        genderId?.let {
            var image: Drawable? = null
            pickList.forEach {
                if (it.sysID == genderId) {
                    when (it.keyItem) {
                        GenderTypeKeyItem.Boy.value -> {
                            image = resources.getDrawable(R.drawable.ic_gender_boy)
                        }
                        GenderTypeKeyItem.Girl.value -> {
                            image = resources.getDrawable(R.drawable.ic_gender_girl)
                        }
                    }
                }
            }
            // The icon goes on the right-hand side of the user name, with the left, top and bottom
            // drawables cleared.
            tvUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null)
        }
    }

    /**
     * The badge counts cart entries, not quantities, so three rows show "3". A null or empty list
     * hides it.
     */
    override fun getShoppingCartAllListResult(list: List<CmmShoppingCartVirtual>?) {
        if (list == null || list.isEmpty()) {
            ViewUtil.setGone(mbvShoppingCartCount, true)
        } else {
            ViewUtil.setGone(mbvShoppingCartCount, false)
            mbvShoppingCartCount.setText(list.size.toString())
        }
    }

    override fun onRestart() {
        // refreshLayout is null before the view exists, and the reload is skipped then.
        refreshLayout?.let {
            onRefresh(it)
        }
    }

    /**
     * The pull listener, logout, login blocks and onRestart all come here, so finishRefresh runs
     * on every path and stops the header animation after a pull.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshUI()
        refreshLayout.finishRefresh()
    }
}
