/*
 * Runtime-visible, inherited class annotation whose string value SignatureVerifier compares with a
 * hash derived from the app's package name to decide whether helper classes configure themselves.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppSignature {

	public String value() default "669e20cbf35decceef14bd19f1904d9e";

}
