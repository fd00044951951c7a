// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Where in the target method an injector acts (HEAD, RETURN, STORE...).
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
	String value();

	String target() default "";

	int ordinal() default -1;
}
