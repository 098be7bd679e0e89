/*
 * Stand-in for the MaybeNull marker ("common.annotation", which no registry serves): the marked
 * value, field or return may be null. It only documents; nothing checks it.
 */
package common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface MaybeNull {
}
