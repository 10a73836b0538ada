/*
 * Annotation kept at runtime; the application's startup scan reads it by reflection to mount the
 * annotated page.
 */
package pt.efacec.smartlighting.client.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MountPath {
	String value() default "";
}
