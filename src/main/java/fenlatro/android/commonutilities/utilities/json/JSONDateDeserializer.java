/*
 * Reads a Date from a JSON string. Empty text maps to null. Text that StringToDateTime can parse,
 * in either of its two patterns, becomes a Date. Any other text raises JsonParseException, so the
 * fromJson call fails.
 */
package fenlatro.android.commonutilities.utilities.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import fenlatro.android.commonutilities.utilities.CommonConvertor;

/**
 * 读取 yyyy-MM-dd HH:mm:ss 格式的日期, 空文本为null
 */
public class JSONDateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String text = json.getAsString();
        if (text.isEmpty()) {
            return null;
        }
        Date date = CommonConvertor.StringToDateTime(text);
        if (date == null) {
            throw new JsonParseException("Unparseable date: " + text);
        }
        return date;
    }
}
