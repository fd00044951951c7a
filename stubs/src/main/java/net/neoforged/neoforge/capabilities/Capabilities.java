// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

// The capabilities the loader knows.
public final class Capabilities {
	private Capabilities() {
	}

	public static final class ItemHandler {
		// A player's inventory, or the slots of an entity that is a container.
		public static final EntityCapability<IItemHandler, Void> ENTITY = EntityCapability.createVoid(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class);

		static {
			ENTITY.registerProvider((entity, ctx) -> {
				if (entity instanceof Player player)
					return new InvWrapper(player.getInventory());
				if (entity instanceof Container container)
					return new InvWrapper(container);
				return null;
			});
		}

		private ItemHandler() {
		}
	}
}
