package jzt.erp.middleware.lookup.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the lookup library's marker of reads from the spare data source. There is one
 * database here, so it changes nothing.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DSTransactionalSpare {
    String value() default "";
}
