/*
 * Field annotation kept at runtime so JSONConvertor's exclusion strategies can read it. Each
 * member is true by default and drops the field in its direction.
 */
package fenlatro.android.commonutilities.utilities.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON转换时忽略的字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONIgnore {
    boolean serialize() default true;

    boolean deserialize() default true;
}
