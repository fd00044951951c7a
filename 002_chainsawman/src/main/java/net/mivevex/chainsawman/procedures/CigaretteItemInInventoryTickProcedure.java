/*
 * While the entity wears the cigarette item in its head slot, two persistent counters rise on each
 * call. cigarsmoke emits three particle commands at the eyes every 35 calls. timeremaining removes
 * the cigarette at 600 and passes an extinguish sound to ChainsawmanMod.queueServerWork. Any call
 * without the cigarette on the head zeroes both counters. Taking it off and putting it back on
 * therefore restarts the full 600-call burn.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModItems;

public class CigaretteItemInInventoryTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// An entity that is not a LivingEntity reads as an empty stack, so it always takes the
		// reset branch.
		if ((entity instanceof LivingEntity _livEnt ? _livEnt.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == ChainsawmanModItems.CIGARETTE.get()) {
			entity.getPersistentData().putDouble("cigarsmoke", (entity.getPersistentData().getDouble("cigarsmoke") + 1));
			entity.getPersistentData().putDouble("timeremaining", (entity.getPersistentData().getDouble("timeremaining") + 1));
			// Fires on calls 35, 70 and so on of wearing, because the counter returns to 0 after
			// each burst.
			if (entity.getPersistentData().getDouble("cigarsmoke") == 35) {
				// anchored eyes with ^ ^-0.1 ^0.4 places one particle 0.1 below and 0.4 in front
				// of the eyes. The command runs only server side, with permission level 4.
				if (entity instanceof Entity _entGetArgs && !_entGetArgs.level().isClientSide() && _entGetArgs.getServer() != null) {
					_entGetArgs.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _entGetArgs.position(), _entGetArgs.getRotationVector(),
							_entGetArgs.level() instanceof ServerLevel ? (ServerLevel) _entGetArgs.level() : null, 4, _entGetArgs.getName().getString(), _entGetArgs.getDisplayName(), _entGetArgs.level().getServer(), _entGetArgs),
							("execute anchored eyes run particle minecraft:white_smoke ^ ^-0.1 ^0.4 0 0 0 1 0 force"));
				}
				if (entity instanceof Entity _entGetArgs && !_entGetArgs.level().isClientSide() && _entGetArgs.getServer() != null) {
					_entGetArgs.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _entGetArgs.position(), _entGetArgs.getRotationVector(),
							_entGetArgs.level() instanceof ServerLevel ? (ServerLevel) _entGetArgs.level() : null, 4, _entGetArgs.getName().getString(), _entGetArgs.getDisplayName(), _entGetArgs.level().getServer(), _entGetArgs),
							("execute anchored eyes run particle minecraft:smoke ^ ^-0.1 ^0.4 0 0 0 1 0 force"));
				}
				if (entity instanceof Entity _entGetArgs && !_entGetArgs.level().isClientSide() && _entGetArgs.getServer() != null) {
					_entGetArgs.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _entGetArgs.position(), _entGetArgs.getRotationVector(),
							_entGetArgs.level() instanceof ServerLevel ? (ServerLevel) _entGetArgs.level() : null, 4, _entGetArgs.getName().getString(), _entGetArgs.getDisplayName(), _entGetArgs.level().getServer(), _entGetArgs),
							("execute anchored eyes run particle minecraft:small_flame ^ ^-0.1 ^0.4 0 0 0 1 0 force"));
				}
				entity.getPersistentData().putDouble("cigarsmoke", 0);
			}
			// The same head-slot check repeats inside, so only a stack that is still the cigarette
			// is removed.
			if (entity.getPersistentData().getDouble("timeremaining") == 600) {
				if ((entity instanceof LivingEntity _livEnt ? _livEnt.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == ChainsawmanModItems.CIGARETTE.get()) {
					// For a player, armor index 3 is the head slot. It is overwritten with an air
					// stack and the inventory is marked changed. Other living entities go through
					// setItemSlot.
					if (entity instanceof Player _player) {
						_player.getInventory().armor.set(3, new ItemStack(Blocks.AIR));
						_player.getInventory().setChanged();
					} else if (entity instanceof LivingEntity _entity)
						_entity.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Blocks.AIR));
				}
				// The extinguish sound, at volume 0.6 and pitch 1.5, is handed to queueServerWork
				// with a delay argument of 1. It uses the captured world and the caller's x, y, z.
				ChainsawmanMod.queueServerWork(1, () -> {
					if (world instanceof Level _level) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(x, y, z), (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fire.extinguish")), SoundSource.NEUTRAL, (float) 0.6, (float) 1.5);
						} else {
							_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fire.extinguish")), SoundSource.NEUTRAL, (float) 0.6, (float) 1.5, false);
						}
					}
				});
				// timeremaining is not zeroed here. With the head slot now empty, the next call
				// falls into the else branch, which zeroes both counters.
				entity.getPersistentData().putDouble("cigarsmoke", 0);
			}
		} else {
			entity.getPersistentData().putDouble("cigarsmoke", 0);
			entity.getPersistentData().putDouble("timeremaining", 0);
		}
	}
}
