/*
 * Writes each Date as a JSON string in DATE_TIME_FORMAT through CommonConvertor, so the output
 * matches what JSONDateDeserializer reads back.
 */
package fenlatro.android.commonutilities.utilities.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import fenlatro.android.commonutilities.utilities.CommonConvertor;

/**
 * 日期输出为 yyyy-MM-dd HH:mm:ss
 */
public class JSONDateSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // Formatting uses the device's default locale and time zone, as DateTimeToString does.
        return new JsonPrimitive(CommonConvertor.DateTimeToString(src, CommonConvertor.DATE_TIME_FORMAT));
    }
}
