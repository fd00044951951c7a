/*
 * Runs on every player tick after the player's update. While the entity has the LAUNCHINGHEAD
 * effect, it advances two counters kept in the entity's persistent NBT data. One counter reaches
 * 160 and puts a single BOMBGAUNTLET in the main hand; the other reaches 30 and emits a
 * redstone-block particle burst through a server command. The public execute(Entity) runs the same
 * step without an event.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

@EventBusSubscriber
public class RemoveheadprocedureProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.LAUNCHINGHEAD)) {
			// getDouble yields 0 for a missing key, so the first tick writes 1. The counters only
			// advance while the effect is active and keep their value after it ends.
			entity.getPersistentData().putDouble("restorehead", ((entity.getPersistentData().getDouble("restorehead")) + 1));
			// 160 ticks is 8 seconds at the standard 20 ticks per second. setItemInHand replaces
			// whatever was held in the main hand.
			if ((entity.getPersistentData().getDouble("restorehead")) >= 160) {
				{
					Entity _ent = entity;
					if (_ent instanceof LivingEntity _entity) {
						ItemStack _setstack = new ItemStack((ItemLike) ChainsawmanModItems.BOMBGAUNTLET.get()).copy();
						_setstack.setCount(1);
						_entity.setItemInHand(InteractionHand.MAIN_HAND, _setstack);
						if (_entity instanceof Player _player)
							_player.getInventory().setChanged();
					}
				}
				// Resetting to 0 restarts the cycle, so while the effect lasts the gauntlet is
				// handed over again every 160 ticks.
				entity.getPersistentData().putDouble("restorehead", 0);
			}
			entity.getPersistentData().putDouble("bloodhead", ((entity.getPersistentData().getDouble("bloodhead")) + 1));
			if ((entity.getPersistentData().getDouble("bloodhead")) >= 30) {
				{
					Entity _ent = entity;
					// Commands run only on the server side with a live server, but the counter
					// below still resets on either side.
					if (!_ent.level().isClientSide() && _ent.getServer() != null) {
						// Runs as the entity at permission level 4 so @s resolves to it: 50
						// particles, 1.3 blocks above its feet, zero spread, speed 10, forced
						// visible to distant players.
						_ent.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(),
								_ent.level() instanceof ServerLevel _level ? _level : null, 4, _ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
								("execute at @s run particle block{block_state:{Name:redstone_block}} ~ ~1.3 ~ 0 0 0 10 50 force"));
					}
				}
				entity.getPersistentData().putDouble("bloodhead", 0);
			}
		}
	}
}
