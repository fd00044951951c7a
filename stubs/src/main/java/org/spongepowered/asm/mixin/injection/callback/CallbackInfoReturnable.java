// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package org.spongepowered.asm.mixin.injection.callback;

// Handed to an @Inject handler of a method with a result: the handler may set the result, which cancels the method.
public class CallbackInfoReturnable<R> extends CallbackInfo {
	private R returnValue;

	public CallbackInfoReturnable(String name, boolean cancellable) {
		super(name, cancellable);
	}

	public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
		super(name, cancellable);
		this.returnValue = returnValue;
	}

	public R getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(R returnValue) {
		cancel();
		this.returnValue = returnValue;
	}
}
