/*
 * Wraps one Gson instance, built once when the class loads, for converting between objects and
 * JSON. Field names are written and read in upper camel case. Date fields go through
 * JSONDateSerializer for output and JSONDateDeserializer for input. Fields marked with JSONIgnore
 * are dropped separately for each direction by the two IgnoreStrategy instances.
 */
package fenlatro.android.commonutilities.utilities.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * JSON与对象的转换: 属性名首字母大写(sysID -> "SysID"), 日期为 yyyy-MM-dd HH:mm:ss, 跳过 JSONIgnore 字段
 */
public class JSONConvertor {
    private static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .addSerializationExclusionStrategy(new IgnoreStrategy(true))
            .addDeserializationExclusionStrategy(new IgnoreStrategy(false))
            .registerTypeAdapter(Date.class, new JSONDateSerializer())
            .registerTypeAdapter(Date.class, new JSONDateDeserializer())
            .create();

    /**
     * The explicit Type lets generic values such as lists keep their element type. Build such
     * types with JSONTypeToken.
     */
    public static String ToJson(Type type, Object entity) {
        return gson.toJson(entity, type);
    }

    /**
     * json为空时返回null; 格式错误时抛出 JsonParseException
     */
    public static <T> T ToObject(Type type, String json) {
        return gson.fromJson(json, type);
    }

    /**
     * One instance is used per direction: serialize true checks JSONIgnore.serialize(), and false
     * checks deserialize().
     */
    private static class IgnoreStrategy implements ExclusionStrategy {
        private final boolean serialize;

        IgnoreStrategy(boolean serialize) {
            this.serialize = serialize;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // With the defaults, a bare @JSONIgnore skips the field both ways.
            // @JSONIgnore(deserialize = false) only drops it from output.
            JSONIgnore ignore = f.getAnnotation(JSONIgnore.class);
            return ignore != null && (serialize ? ignore.serialize() : ignore.deserialize());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No whole class is excluded; exclusion works only per field.
            return false;
        }
    }
}
