package fenlatro.cep.util

import android.util.Log
import com.umeng.message.IUmengCallback
import com.umeng.message.PushAgent
import com.umeng.message.TagManager
import com.umeng.message.UTrack
import fenlatro.cep.entity.PushDeviceTokenAliasInfo
import fenlatro.mvp.applibrary.base.LibApplication

/**
 * 友盟推送的别名与标签: 别名为社区用户ID(别名类型为服务端给出的前缀), 标签为该前缀
 */
class PushUtils private constructor() {
    companion object {
        private const val TAG = "PushUtils"
        private val instance = PushUtils()

        fun getInstance(): PushUtils = instance
    }

    private val pushAgent: PushAgent
        get() = PushAgent.getInstance(LibApplication.context)

    private val callBack = UTrack.ICallBack { isSuccess, message -> Log.i(TAG, "alias: $isSuccess $message") }

    private val tagCallBack = TagManager.TCallBack { isSuccess, _ -> Log.i(TAG, "tag: $isSuccess") }

    /**
     * 已设置的别名, 未设置时为null
     */
    val aliasInfo: PushDeviceTokenAliasInfo?
        get() = PreferencesUtils.getSystemSettingInfo().pushDeviceTokenAliases?.firstOrNull()

    fun setCommunityUserAliasAndTag(umengTagPrefix: String) {
        val info = PushDeviceTokenAliasInfo()
        info.alias = PreferencesUtils.getCommunityUserID().toString()
        info.aliasType = umengTagPrefix
        pushAgent.setAlias(info.alias, info.aliasType, callBack)
        pushAgent.tagManager.addTags(tagCallBack, umengTagPrefix)

        val setting = PreferencesUtils.getSystemSettingInfo()
        setting.pushDeviceTokenAliases = arrayListOf(info)
        PreferencesUtils.saveSystemSettingInfo(setting)
    }

    fun deleteAllAliasAndTag() {
        val setting = PreferencesUtils.getSystemSettingInfo()
        setting.pushDeviceTokenAliases?.forEach {
            pushAgent.deleteAlias(it.alias, it.aliasType, callBack)
            pushAgent.tagManager.deleteTags(tagCallBack, it.aliasType)
        }
        setting.pushDeviceTokenAliases = null
        PreferencesUtils.saveSystemSettingInfo(setting)
    }

    fun setPushEnable() {
        pushAgent.enable(LogCallback("enable"))
    }

    fun setPushDisable() {
        pushAgent.disable(LogCallback("disable"))
    }

    private class LogCallback(private val action: String) : IUmengCallback {
        override fun onSuccess() {
            Log.i(TAG, "$action: success")
        }

        override fun onFailure(s: String, s1: String) {
            Log.e(TAG, "$action: $s $s1")
        }
    }
}
