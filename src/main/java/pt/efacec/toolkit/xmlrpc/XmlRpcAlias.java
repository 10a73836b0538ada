/*
 * Runtime-visible annotation naming the XML-RPC name that XmlRpcUtil uses instead of a type,
 * method or property name.
 */
package pt.efacec.toolkit.xmlrpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlRpcAlias {

	String value();
}
