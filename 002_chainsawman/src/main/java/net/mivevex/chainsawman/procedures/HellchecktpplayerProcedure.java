/*
 * After each player tick, a player whose PLAYER_VARIABLES hell_stage is 1 is sent to the Nether.
 * Its current coordinates are first stored as earthX, earthY and earthZ. It lands at x and z
 * divided by 8, above the first suitable netherrack between y 32 and 120, or on a freshly built
 * obsidian platform at y 64. On the server it then gets 80 ticks of fire resistance and
 * resistance, a named stone pickaxe by command, and hell_stage is reset to 0.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class HellchecktpplayerProcedure {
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
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hell_stage == 1) {
			{
				// The pre-teleport position is saved before any move and flagged for sync. Because
				// this runs before the dimension check, a player already in the Nether has it
				// overwritten on every tick.
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.earthX = entity.getX();
				_vars.earthY = entity.getY();
				_vars.earthZ = entity.getZ();
				_vars.markSyncDirty();
			}
			if (entity.level() instanceof ServerLevel _level) {
				ResourceKey<Level> destinationType = Level.NETHER;
				// A player already in the Nether returns here, so the effects, the gift and the
				// reset below do not happen.
				if (_level.dimension() == destinationType)
					return;
				ServerLevel nextLevel = _level.getServer().getLevel(destinationType);
				if (nextLevel == null)
					return;

				// Dividing by 8 applies the Nether coordinate scale. For example, z = -16 becomes
				// -2.
				double nx = entity.getX() / 8.0;
				double nz = entity.getZ() / 8.0;
				int tx = Mth.floor(nx);
				int tz = Mth.floor(nz);

				BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();
				boolean found = false;

				// The scan looks for netherrack with a solid, non-lava block beneath and two air
				// blocks above. A hit moves mpos one block up to the standing height.
				for (int y = 32; y <= 120; y++) {
					mpos.set(tx, y, tz);
					if (nextLevel.getBlockState(mpos).is(Blocks.NETHERRACK) && nextLevel.getBlockState(mpos.below()).isSolid() && !nextLevel.getBlockState(mpos.below()).is(Blocks.LAVA)
							&& nextLevel.getBlockState(mpos.above()).isAir() && nextLevel.getBlockState(mpos.above(2)).isAir()) {
						mpos.set(tx, y + 1, tz);
						found = true;
						break;
					}
				}

				if (!found) {
					// no safe spot found: build a small obsidian platform with headroom
					int ty = 64;
					mpos.set(tx, ty, tz);
					// A 3×3 obsidian floor is laid one block below the landing height at y 64.
					for (int ox = -1; ox <= 1; ox++) {
						for (int oz = -1; oz <= 1; oz++) {
							BlockPos p = new BlockPos(tx + ox, ty - 1, tz + oz);
							nextLevel.setBlockAndUpdate(p, Blocks.OBSIDIAN.defaultBlockState());
						}
					}
					// Any non-air blocks in the 3×3×3 space above the floor are removed to give
					// headroom.
					for (int ox = -1; ox <= 1; ox++) {
						for (int oz = -1; oz <= 1; oz++) {
							for (int oy = 0; oy <= 2; oy++) {
								BlockPos p = new BlockPos(tx + ox, ty + oy, tz + oz);
								if (!nextLevel.getBlockState(p).isAir())
									nextLevel.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
							}
						}
					}
					found = true;
				}

				// The player keeps its rotation, arrives with zero velocity, and lands at the
				// exact scaled coordinates, not a block centre.
				entity.changeDimension(new DimensionTransition(nextLevel, new Vec3(nx, mpos.getY(), nz), Vec3.ZERO, entity.getYRot(), entity.getXRot(), DimensionTransition.DO_NOTHING));
			}
			// Both effects use amplifier 1, which is level II, for 80 ticks, and are ambient with
			// no particles. They protect the player right after arrival.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 80, 1, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 80, 1, true, false), null);
			{
				Entity _ent = entity;
				if (!_ent.level().isClientSide() && _ent.getServer() != null) {
					// The command runs at permission level 4 as the player, so @s gives the item
					// to this player.
					_ent.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(),
							_ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4, _ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
							"give @s stone_pickaxe[custom_name='[{\"text\":\"This is your last chance. \",\"bold\":true,\"italic\":false,\"color\":\"#ff0000\"}]',lore=['[{\"text\":\"Don\\'t waste it.\",\"italic\":false,\"underlined\":true,\"color\":\"#b80000\"}]']]");
				}
			}
			{
				// Resetting the synced stage stops the transfer from repeating on the next tick.
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.hell_stage = 0;
				_vars.markSyncDirty();
			}
		}
	}
}
