// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

// Lets mods add their key mappings to the options.
public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
	private final List<KeyMapping> keyMappings = Minecraft.getInstance().getKeyMappings();

	public void register(KeyMapping mapping) {
		if (!keyMappings.contains(mapping))
			keyMappings.add(mapping);
	}

}
