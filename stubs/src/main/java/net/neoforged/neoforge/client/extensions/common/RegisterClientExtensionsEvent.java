// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

// Lets mods attach client extensions to their mob effects.
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
	public void registerMobEffect(IClientMobEffectExtensions extensions, MobEffect... effects) {
		for (MobEffect effect : effects)
			IClientMobEffectExtensions.BY_EFFECT.put(effect, extensions);
	}
}
