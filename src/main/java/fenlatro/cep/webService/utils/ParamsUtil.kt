/*
 * Builds the request parameter maps sent to the web service and reads values back out of its
 * responses. Each create method returns a fresh map from a key constant below to a payload. The
 * payload is the search string, a JSON string made by JSONConvertor, or a file name or category,
 * each passed through encrypt; file bytes are only Base64-encoded. The single-entity overloads
 * wrap their argument in a list and delegate to the list overloads, which all go through
 * createEntitiesParams. FetchWebServerResponseResult extracts a result from a SOAP body, and
 * ToObject turns that JSON into an object with Gson.
 */
package fenlatro.cep.webService.utils

import android.util.Base64
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import java.nio.charset.Charset
import java.text.DateFormat
import java.util.Date
import java.util.regex.Pattern
import fenlatro.android.commonutilities.utilities.Base64Encryptor
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.android.commonutilities.utilities.json.JSONDateDeserializer
import fenlatro.android.commonutilities.utilities.json.JSONDateSerializer
import fenlatro.android.commonutilities.utilities.json.JSONIgnore
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.entity.enums.FileCategory

object ParamsUtil
{
        // Parameter names placed as map keys in the requests. They are assigned once in init
        // below, and the file keys use a lowercase prefix.
        val KEY_CANCEL_ENTITIES: String
        val KEY_PAGE_INDEX: String
        val KEY_PAGE_SIZE: String
        val KEY_REMOVE_ENTITIES: String
        val KEY_SEARCH_PARAMS: String
        val KEY_SETTING_ENTITIE: String
        val KEY_SETTING_ENTITIES: String
        val KEY_UPDATE_ENTITIES: String

        val key_FILE_BYTES: String
        val key_FILE_NAME: String
        val key_FILE_CATEGORY: String

        init {

            KEY_SEARCH_PARAMS = "SearchParams";
            KEY_PAGE_INDEX = "PageIndex";
            KEY_PAGE_SIZE = "PageSize";

            KEY_SETTING_ENTITIES = "SettingEntities";
            KEY_SETTING_ENTITIE = "SettingEntity";
            KEY_REMOVE_ENTITIES = "RemoveEntities";
            KEY_UPDATE_ENTITIES = "UpdateEntities";
            KEY_CANCEL_ENTITIES = "CancelEntities";

            key_FILE_BYTES = "FileBytes";
            key_FILE_NAME = "FileName";

            key_FILE_CATEGORY = "FileCategory";
        }


        // SearchParams is always present, even for a null or empty param, since encrypt then
        // receives an empty string. The paging keys are added only when given, so a call with no
        // arguments yields a one-entry map.
        fun createSearcherParams(param: Map<String, Any>? = null, pageIndex: Int? = null, pageSize: Int? = null): Map<String, Any>
        {
            val map:MutableMap<String, Any> = mutableMapOf()

            // The values inside the search string are already encrypted by SearchParamsToString,
            // and here the whole joined string goes through encrypt a second time.
            map.put(KEY_SEARCH_PARAMS, ParamsUtil.encrypt(ParamsUtil.SearchParamsToString(param)))

            if (pageIndex != null)
                map.put(KEY_PAGE_INDEX, pageIndex)
            if (pageSize != null)
                map.put(KEY_PAGE_SIZE, pageSize)

            return map
        }

        fun createUploadFileParams(fileBytes: ByteArray?, fileName: String, fileCategory: FileCategory): Map<String, Any>
        {
            val map: MutableMap<String, Any> = mutableMapOf()
            // A null fileBytes becomes an empty array, giving an empty string. Android's
            // Base64.DEFAULT inserts line breaks into longer output. Unlike the name and category,
            // the bytes are not passed through encrypt.
            map.put(key_FILE_BYTES, String(Base64.encode(fileBytes ?: ByteArray(0), Base64.DEFAULT), Charset.forName("UTF-8")))
            map.put(key_FILE_NAME, ParamsUtil.encrypt(fileName))
            // The category is sent as its numeric value converted to text, not as its enum name.
            map.put(key_FILE_CATEGORY, ParamsUtil.encrypt(fileCategory.value.toString()))

            return map
        }

        fun <T> createSettingParams(entity: T): Map<String, Any>
        {
            // A null entity yields an empty list, so an empty collection is still serialized and
            // sent rather than skipped. The remove, update and cancel wrappers below follow the
            // same rule.
            val list: MutableList<T> = mutableListOf()
            if (entity != null)
                list.add(entity)

            return createSettingParams(list)
        }

        @SuppressWarnings("WeakerAccess")
        fun <T> createRemoveParams(entities: List<T>): Map<String, Any>
        {
            return createEntitiesParams(entities, KEY_REMOVE_ENTITIES)
        }

        fun <T> createRemoveParams(entity: T): Map<String, Any>
        {
            val list: MutableList<T?> = mutableListOf()
            if (entity != null)
                list.add(entity)

            return createRemoveParams(list)
        }

        @SuppressWarnings("WeakerAccess")
        fun <T> createSettingParams(entities: List<T>): Map<String, Any>
        {
            return createEntitiesParams(entities, KEY_SETTING_ENTITIES)
        }

        @SuppressWarnings("WeakerAccess")
        fun <T> createSettingParam(entity: T): Map<String, Any>
        {
            val type = object : JSONTypeToken<T?>() {}.type
            val entityJSON = JSONConvertor.ToJson(type, entity)
            val shellRequest = mutableMapOf<String, Any>()
            shellRequest.put(KEY_SETTING_ENTITIE, ParamsUtil.encrypt(entityJSON))
            return shellRequest
        }

        @SuppressWarnings("WeakerAccess")
        fun <T> createUpdateParams(entity: T): Map<String, Any>
        {
            val list: MutableList<T?> = mutableListOf()
            if (entity != null)
                list.add(entity)

            return createUpdateParams(list)
        }

        @SuppressWarnings("WeakerAccess")
        fun <T> createUpdateParams(entities: List<T>): Map<String, Any>
        {
            return createEntitiesParams(entities, KEY_UPDATE_ENTITIES)
        }

        fun <T> createCancelParams(entity: T): Map<String, Any>
        {
            val list: MutableList<T?> = mutableListOf()
            if (entity != null)
                list.add(entity)

            return createCancelParams(list)
        }

        @SuppressWarnings("WeakerAccess")
        fun <T> createCancelParams(entities: List<T>): Map<String, Any>
        {
            return createEntitiesParams(entities, KEY_CANCEL_ENTITIES)
        }

        // Serializes the whole list as one JSON string, encrypts it, and returns a one-entry map
        // under entitiesKey.
        private fun <T> createEntitiesParams(entities: List<T>, entitiesKey: String): Map<String, Any>
        {
            val type = object : JSONTypeToken<T?>() {}.type
            val entitiesJSON = JSONConvertor.ToJson(type, entities)
            val shellRequest = mutableMapOf<String, Any>()
            shellRequest.put(entitiesKey, ParamsUtil.encrypt(entitiesJSON))
            return shellRequest
        }

        // Joins entries as key\u263Bvalue with \u224C between them; each value is encrypted.
        fun SearchParamsToString(mpSearchParams: Map<String, Any>?): String
        {
            var strReturn = ""

            // A null or empty map returns an empty string, never a lone separator.
            if (mpSearchParams != null && !mpSearchParams.isEmpty())
            {
                val stringBuilder = StringBuffer()
                for (de in mpSearchParams.entries) {
                    val key = de.key
                    val value = de.value.toString()
                    // The separator is added only before the second and later entries. For
                    // example, {a=1, b=2} gives a, marker, encrypt("1"), separator, b, marker,
                    // encrypt("2"). Entries follow the map's iteration order.
                    if (stringBuilder.isNotEmpty())
                        stringBuilder.append('\u224C')
                    // Only the value is encrypted; the key is written as is. A value is converted
                    // with toString first, so numbers become their text form.
                    stringBuilder.append(key).append('\u263B').append(ParamsUtil.encrypt(value))
                }
                strReturn = stringBuilder.toString()
            }
            return strReturn
        }

        fun encrypt(cleartext: String?): String
        {
            // Null is treated as an empty string, so this never receives null.
            return Base64Encryptor.Encrypt(cleartext ?: "")
        }

        fun decode(encrypted: String?): String?
        {
            // Null input is likewise replaced by an empty string before decoding.
            return Base64Encryptor.Decode(encrypted ?: "")
        }

        // Extracts the content of <methodName>Result from a SOAP response body; null if absent or on error.
        fun FetchWebServerResponseResult(methodName: String?, strResponseString: String?): String?
        {
            var strResult: String?

            try
            {
                // (?is) makes the match case-insensitive and lets dots cross line breaks. The
                // greedy group runs to the last closing Result tag for that method. A null
                // methodName is concatenated as the text "null".
                val pattern = "(?is)<soap(?:.*):Body(?:.*)>(?:.*)<" + methodName +
                                      "Response(?:.*)>(?:.*)<" + methodName +
                                      "Result>(.*)</" + methodName + "Result>(?:.*)</" + methodName +
                                      "Response>(?:.*)</soap(?:.*):Body>";
                val ptn = Pattern.compile(pattern);
                // A null response string makes matcher throw, and the catch below turns that into
                // a null result.
                val mcher = ptn.matcher(strResponseString);

                strResult = null;

                if (mcher.find())
                    strResult = mcher.group(1);

            } catch (ex: Exception) {
                strResult = null;
            }

            return strResult;
        }

        fun <TR> ToObject(clazz: Class<TR>?, strJSONContent: String?): TR
        {
            // A new Gson is built on every call. Date has a serializer and a deserializer
            // registered, and both set the LONG date format.
            val gson  = GsonBuilder()
                .setExclusionStrategies(object : ExclusionStrategy
                 {
                    override fun shouldSkipField(f: FieldAttributes): Boolean
                    {
                        val jsonIgnore:JSONIgnore? = f.getAnnotation(JSONIgnore::class.java)
                        // A field is skipped only when it carries JSONIgnore with deserialize set
                        // to true. Fields ignored only for serialization are still read.
                        return (jsonIgnore != null && jsonIgnore.deserialize == true)
                    }
                    override fun shouldSkipClass(clazz: Class<*>): Boolean
                    {
                        return false
                    }
                })
                .registerTypeAdapter(Date::class.java, JSONDateSerializer())
                .setDateFormat(DateFormat.LONG)
                .registerTypeAdapter(Date::class.java, JSONDateDeserializer())
                .setDateFormat(DateFormat.LONG)
                .create();

            // The JSON text is deserialized into clazz using the exclusion strategy and date
            // handling configured above.
            return gson.fromJson(strJSONContent, clazz);
        }
}
