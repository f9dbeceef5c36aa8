/*
 * Marks a field for RestClientManager to fill by reflection. Runtime retention lets getAnnotation
 * see it. A void.class restClient selects the field type's name plus "_", and timeouts of 0 select
 * the defaults.
 */
package net.daum.android.webtoon.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RestClient {
    Class<?> restClient() default void.class;
    
    int connectionTimeout() default 0;
    
    int readTimeout() default 0;
}
