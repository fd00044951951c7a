/*
 * Turns a hearing contract into a control devil contract when one player right-clicks another with
 * the main hand. The clicking player must have csm_devil equal to 13 and an empty main hand, and
 * the clicked player must hold a HEARING_CONTRACT in the main hand. On the server, the held stack
 * is replaced, a fire extinguish sound plays at the target, and the interaction event is
 * cancelled.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class MakeContractProcedure {

	@SubscribeEvent
	public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
		// Ignores the off-hand interaction, so one click converts the contract only once.
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;
		execute(event, event.getLevel(), event.getTarget(), event.getEntity());
	}

	/**
	 * The public overload passes no event, so calls through it never cancel an interaction.
	 */
	public static void execute(LevelAccessor world, Entity target, Entity sourceentity) {
		execute(null, world, target, sourceentity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity target, Entity sourceentity) {
		if (target == null || sourceentity == null)
			return;
		if (target instanceof Player targetPlayer) {
			if (sourceentity instanceof Player controlPlayer) {
				if ((controlPlayer.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil != 13)
					return;
				if (!(controlPlayer.getMainHandItem().isEmpty()))
					return;
				ItemStack targetHeldItem = targetPlayer.getMainHandItem();
				if (!targetHeldItem.is(ChainsawmanModItems.HEARING_CONTRACT.get()))
					return;
				// Every check before this also runs on the client, but only the server swaps the
				// item, plays the sound and cancels.
				if (world.isClientSide())
					return;
				// The whole held stack is replaced by a single new contract, whatever its count
				// was.
				targetPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ChainsawmanModItems.CONTROL_DEVIL_CONTRACT.get()));
				targetPlayer.getInventory().setChanged();
				// Passing null as the player lets every nearby listener hear the sound.
				if (world instanceof Level _level)
					_level.playSound(null, BlockPos.containing(targetPlayer.getX(), targetPlayer.getY(), targetPlayer.getZ()),
							BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fire.extinguish")), SoundSource.PLAYERS, 1,
							1);
				if (event instanceof PlayerInteractEvent.EntityInteract interactEvent)
					interactEvent.setCanceled(true);
			}
		}
	}
}
