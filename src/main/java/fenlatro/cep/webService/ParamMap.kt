/*
 * Gathers request parameters in a mutable map, skipping null values and storing Date values as
 * "yyyy-MM-dd HH:mm:ss" strings. put and putEncrypt return the same instance, so calls can be
 * chained before createSearcherParams or createParam reads the map. The other create methods pass
 * their arguments straight to ParamsUtil and never read it.
 */
package fenlatro.cep.webService

import java.util.Date

import fenlatro.cep.entity.enums.FileCategory
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.webService.utils.ParamsUtil

/**
 * Map params
 */
class ParamMap {

    companion object {
        fun createSearcherParams(paramMap: ParamMap) = paramMap.createSearcherParams()
    }

    val param = mutableMapOf<String, Any>()


    fun put(key: String, value: Any?): ParamMap = apply {
        // A null value returns early, so an earlier entry under the same key stays rather than
        // being removed.
        if (value == null) return this
        // A Date whose formatting yields null is stored as an empty string, and any other value
        // replaces an earlier entry under the key.
        when (value) {
            is Date -> param.put(key, CommonHelper.date2Str(value, "yyyy-MM-dd HH:mm:ss") ?: "")
            else -> param.put(key, value)
        }
    }

    fun put(params: Map<String, Any?>?): ParamMap = apply {
        if (params == null) return this
        params.forEach {
            put(it.key, it.value);
        }
    }

    fun createSearcherParams(pageIndex: Int? = null, pageSize: Int? = null) = ParamsUtil.createSearcherParams(param, pageIndex, pageSize)

    fun createUploadFileParams(fileBytes: ByteArray?, fileName: String, fileCategory: FileCategory) = ParamsUtil.createUploadFileParams(fileBytes, fileName, fileCategory)

    fun <T> createSettingParam(entity: T) = ParamsUtil.createSettingParam(entity)

    fun <T> createSettingParams(entity: T) = ParamsUtil.createSettingParams(entity)

    fun <T> createSettingParams(entities: List<T>) = ParamsUtil.createSettingParams(entities)

    fun <T> createUpdateParams(entity: T) = ParamsUtil.createUpdateParams(entity)

    fun <T> createUpdateParams(entities: List<T>) = ParamsUtil.createUpdateParams(entities)

    fun <T> createCancelParams(entity: T) = ParamsUtil.createCancelParams(entity)

    fun <T> createCancelParams(entities: List<T>) = ParamsUtil.createCancelParams(entities)

    fun <T> createRemoveParams(entities: List<T>) = ParamsUtil.createRemoveParams(entities)

    fun <T> createRemoveParams(entity: T) = ParamsUtil.createRemoveParams(entity)

    fun putEncrypt(key: String, value: Any?): ParamMap = apply {
        if (value == null) return this
        param.put(key, ParamsUtil.encrypt(value.toString()))
    }

    /**
     * Returns the live map rather than a copy, so later puts on this instance show through it.
     */
    fun createParam(): Map<String, Any> {
        return param
    }


}
