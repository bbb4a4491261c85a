/*
 * Robolectric tests that drive the profile screens end to end through AppRule, then check the test
 * server's store and PreferencesUtils. A login whose user has no profile yet lands on
 * MyInfoActivity. Editing your own profile and uploading an avatar must reach both the stored user
 * and the local preferences. Opening another user's profile leads on to their full-size avatar and
 * to a chat with them.
 */
package fenlatro.cep.module.userInfo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import fenlatro.cep.R
import fenlatro.cep.module.chat.chat.ChatActivity
import fenlatro.cep.module.login_register.openMine
import fenlatro.cep.module.login_register.reach
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.module.userInfo.myInfo.MyInfoActivity
import fenlatro.cep.testing.AppRule
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.fileDisplay.ImgDisplayActivity
import fenlatro.mvp.applibrary.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soapstub.Store
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun aNewUserFillsInTheProfileWithAnAvatarBeforeGoingOn() {
        app.launch()
        app.openMine(R.id.rlUnLoginView)
        app.type(R.id.etAccount, "13800000003")
        app.type(R.id.etPassword, "123456")
        app.click(R.id.ctvDisclaimer)
        app.click(R.id.btnSubmit)
        app.reach(MyInfoActivity::class.java)
        // Passing an empty old value means any non-empty head image ends the wait, because this
        // user has none yet.
        pickAvatar("")
        app.type(R.id.etUserRealName, "赵六")
        app.click(R.id.tvGenderGirl)
        app.click(R.id.tvIDType)
        app.clickText("护照")
        app.click(R.id.btnSave)
        app.reach(MainActivity::class.java)
        val user = app.server.store().find("CmmCommunityUsers", 3)
        // Gender and IDType are stored as numbers: picking the girl option gives 2, and 护照 gives
        // 4.
        assertEquals(listOf("赵六", 2, 4), listOf(Store.s(user, "UserRealName"), Store.i(user, "Gender"), Store.i(user, "IDType")))
        // The uploaded image name must be the same on the server and in local preferences, so a
        // save that drops either one fails here.
        assertEquals(Store.s(user, "HeadImage"), PreferencesUtils.getHeadImage())
        assertEquals("赵六", PreferencesUtils.getUserRealName())
    }

    /** Picks a new picture for the avatar on 我的资料 and waits until it is uploaded and set in place of [old]. */
    private fun pickAvatar(old: String) {
        // The 200x200 blank PNG only has to be a readable image file for the upload path.
        val picture = File(app.app.cacheDir, "picture.png")
        picture.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        app.click(R.id.imgUserLogo)
        // The avatar click starts an activity that resolves to no activity of the app, so AppRule
        // records its intent last in outside. Here it is answered as a picker would answer it, by
        // handing RESULT_OK and the file's URI back to the top activity.
        shadowOf(app.activity).receiveResult(app.outside.last(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The upload runs on background threads, so the wait keeps pumping the main looper. It
        // ends only once the preference holds a value different from old, so an avatar that was
        // already set cannot satisfy it.
        app.waitUntil("the avatar") { PreferencesUtils.getHeadImage().let { it.isNotEmpty() && it != old } }
    }

    @Test
    fun savingMyProfileKeepsTheNewAvatar() {
        app.launch()
        app.login("13800000002")
        val old = PreferencesUtils.getHeadImage()
        app.openMine(R.id.imgUserLogo)
        app.reach(MyInfoActivity::class.java)
        // Waits for the seeded name 李明 to fill the field, so the edits below start from the loaded
        // profile.
        app.waitUntil("the profile") { app.view<android.widget.EditText>(R.id.etUserRealName).text.toString() == "李明" }
        pickAvatar(old)
        // The value is captured right after upload and before saving, so the asserts below prove
        // that saving keeps this avatar.
        val uploaded = PreferencesUtils.getHeadImage()
        app.type(R.id.etUserRealName, "李明明")
        app.click(R.id.btnSave)
        app.reach(MainActivity::class.java)
        val user = app.server.store().find("CmmCommunityUsers", 2)
        assertEquals(listOf("李明明", uploaded), listOf(Store.s(user, "UserRealName"), Store.s(user, "HeadImage")))
        assertEquals(uploaded, PreferencesUtils.getHeadImage())
    }

    @Test
    fun showsAUsersProfileAvatarAndChat() {
        app.launch()
        app.login("13800000001")
        // Opens user 2's profile directly from whatever activity is on top after login; startAty
        // takes a BaseActivity, hence the cast.
        UserInfoActivity.startAty(app.activity as BaseActivity, 2)
        app.reach(UserInfoActivity::class.java)
        assertTrue(app.texts().containsAll(listOf("李明", "示例社区", "社区居民")))
        app.click(R.id.imgUserLogo)
        assertTrue(app.activity is ImgDisplayActivity)
        app.back()
        app.click(R.id.llBtnViews)
        // The default of 0 makes a missing friendID extra fail, as distinct from the expected 2.
        assertEquals(2, (app.activity as ChatActivity).intent.getIntExtra("friendID", 0))
    }
}
