package fenlatro.cep.util

import android.content.Context
import android.content.SharedPreferences
import java.lang.reflect.Type
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.mvp.applibrary.base.LibApplication

/**
 * 以JSON保存对象, 每个类型一个键; 保存null即删除
 */
object SharedPreferencesHelper {
    private const val FILE_NAME = "SharedPreferencesHelper"

    private val preferences: SharedPreferences
        get() = LibApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun <T> GetSharedPreferences(type: Type): T? {
        val json = preferences.getString(type.toString(), null) ?: return null
        return JSONConvertor.ToObject<T>(type, json)
    }

    fun <T> SaveSharedPreferences(type: Type, value: T?): Boolean {
        val json = if (value == null) null else JSONConvertor.ToJson(type, value)
        return preferences.edit().putString(type.toString(), json).commit()
    }
}
