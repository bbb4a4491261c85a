/*
 * An eagerly created singleton whose getSelling turns text into pinyin through
 * CommonUtil.getPingYin; null input gives an empty string.
 */
package fenlatro.mvp.applibrary.utils

/**
 * 汉字转拼音，用于按拼音排序和取首字母
 */
class CharacterParser private constructor() {

    companion object {
        private val parser = CharacterParser()

        @JvmStatic
        fun getInstance(): CharacterParser = parser
    }

    /**
     * 如 "李四" 得 "lisi"，非汉字原样保留
     */
    fun getSelling(chs: String?): String = CommonUtil.getPingYin(chs.orEmpty())
}
