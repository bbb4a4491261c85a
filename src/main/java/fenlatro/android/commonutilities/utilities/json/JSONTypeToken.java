/*
 * The protected constructor forces an anonymous subclass, whose superclass keeps the generic
 * argument for JSONConvertor.
 */
package fenlatro.android.commonutilities.utilities.json;

import com.google.gson.reflect.TypeToken;

/**
 * 保留泛型参数的类型: new JSONTypeToken<List<User>>(){}.getType()
 */
public class JSONTypeToken<T> extends TypeToken<T> {
    protected JSONTypeToken() {
    }
}
