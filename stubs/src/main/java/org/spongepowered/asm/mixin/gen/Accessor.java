// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Marks a mixin interface method that reads or writes a field of the target (named by value or by the method name).
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Accessor {
	String value() default "";
}
