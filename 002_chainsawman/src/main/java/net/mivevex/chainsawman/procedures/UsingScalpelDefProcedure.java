/*
 * Starts the reinforced scalpel's use when a player main-hand right-clicks a living entity whose
 * PLAYER_VARIABLES.collapsed is true. The event handler forwards target and user to execute. On
 * the server, execute checks the item cooldown and then the reach, showing an action-bar message
 * when either fails. On success it saves the target's UUID and a using_scalpel flag in the user's
 * persistent data, then starts item use with the main hand.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class UsingScalpelDefProcedure {
	@SubscribeEvent
	public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
		// The off-hand event is dropped, so only the main-hand interaction of a click reaches
		// execute.
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;
		execute(event, event.getTarget(), event.getEntity());
	}

	/**
	 * This overload lets other code apply the same checks without an event.
	 */
	public static void execute(Entity entity, Entity sourceentity) {
		execute(null, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		// The item and collapsed checks come before the side check. collapsed is read from the
		// target's attachment whatever kind of entity it is.
		if ((sourceentity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).getItem() == ChainsawmanModItems.REINFORCEDSCALPEL.get()
				&& (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).collapsed && !sourceentity.level().isClientSide() && sourceentity instanceof LivingEntity livingUser
				&& entity instanceof LivingEntity livingTarget && livingTarget.isAlive()) {
			// A non-player user never counts as on cooldown. This method only reads the cooldown
			// and never starts one.
			boolean alreadyOnCooldown = sourceentity instanceof Player _p && _p.getCooldowns().isOnCooldown(ChainsawmanModItems.REINFORCEDSCALPEL.get());
			if (alreadyOnCooldown) {
				if (sourceentity instanceof Player _p)
					_p.displayClientMessage(Component.literal("§cYour hands haven't steadied yet."), true);
				return;
			}
			// The check uses squared distance, so 4.0 means 2 blocks. At 1.5 blocks, 2.25 passes;
			// at 2.5 blocks, 6.25 fails.
			if (sourceentity.distanceToSqr(entity) > 4.0) {
				if (sourceentity instanceof Player _p)
					_p.displayClientMessage(Component.literal("§cGet closer. You can't reach the heart from there."), true);
				return;
			}
			// A second successful use replaces the stored target UUID.
			sourceentity.getPersistentData().putUUID("scalpel_target_uuid", entity.getUUID());
			sourceentity.getPersistentData().putDouble("using_scalpel", 1.0);
			livingUser.startUsingItem(InteractionHand.MAIN_HAND);
		}
	}
}
