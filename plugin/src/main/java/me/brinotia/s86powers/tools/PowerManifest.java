package me.brinotia.s86powers.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a power; read at load time through Power.getInfo().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PowerManifest {
	
	String name();
	PowerType type();
	String author();
	double version();
	String concept();
	String description();
	
}
