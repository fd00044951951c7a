package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.mivevex.chainsawman.util.ContractItemGuard;

@EventBusSubscriber
public class CantDropContractProcedure {
	/**
	 * Highest priority so the toss is undone before other listeners act on the dropped item.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onGemDropped(ItemTossEvent event) {
		if (event == null || event.getEntity() == null)
			return;
		ItemStack tossedStack = event.getEntity().getItem();
		if (!ContractItemGuard.shouldPreventDrop(tossedStack))
			return;
		if (event.getPlayer() instanceof ServerPlayer player) {
			// The stack is put back into the inventory first; the toss is only canceled if the
			// whole stack fit, otherwise it still drops. Adding empties the stack, so a copy tells
			// the player which item was refused.
			ItemStack refused = tossedStack.copy();
			boolean restored = player.getInventory().add(tossedStack);
			if (restored && tossedStack.isEmpty()) {
				event.setCanceled(true);
				player.getInventory().setChanged();
				// Full-state broadcasts resync the client, which already removed the item locally;
				// an open non-inventory menu is resynced too.
				player.inventoryMenu.broadcastFullState();
				if (player.containerMenu != player.inventoryMenu)
					player.containerMenu.broadcastFullState();
				ContractItemGuard.reject(player, refused);
			}
		}
	}

	/**
	 * Only warns the player; it does not prevent or undo anything.
	 */
	public static void execute(Entity entity, ItemStack itemstack) {
		if (entity instanceof ServerPlayer player) {
			if (!ContractItemGuard.isContract(itemstack))
				return;
			ContractItemGuard.reject(player);
		}
	}
}
