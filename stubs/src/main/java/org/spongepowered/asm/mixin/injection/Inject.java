// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Calls the handler at a point of the target method; cancellable handlers may stop the method.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Inject {
	String[] method() default {};

	At[] at();

	boolean cancellable() default false;
}
