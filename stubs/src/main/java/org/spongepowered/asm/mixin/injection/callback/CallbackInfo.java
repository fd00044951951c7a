// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package org.spongepowered.asm.mixin.injection.callback;

// Handed to an @Inject handler: lets a cancellable handler stop the target method.
public class CallbackInfo {
	private final String name;
	private final boolean cancellable;
	private boolean cancelled;

	public CallbackInfo(String name, boolean cancellable) {
		this.name = name;
		this.cancellable = cancellable;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		// Mixin throws its CancellationException here instead.
		if (!cancellable)
			throw new IllegalStateException("The call " + name + " is not cancellable");
		cancelled = true;
	}
}
