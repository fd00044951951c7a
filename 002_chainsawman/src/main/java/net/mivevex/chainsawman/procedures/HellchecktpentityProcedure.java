/*
 * Before each entity tick, any entity with a persistent hell_stage of 1 is moved from its current
 * dimension to the Nether. Its x and z are divided by 8, and it lands above the first suitable
 * netherrack between y 32 and 120 in that column. If none is found, an obsidian platform is built
 * at y 64 and used instead. After that, a named stone pickaxe is given by command and hell_stage
 * is reset to 0.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class HellchecktpentityProcedure {
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		// getDouble returns 0 for a missing key, so entities without the tag are skipped.
		if (entity.getPersistentData().getDouble("hell_stage") == 1) {
			if (entity.level() instanceof ServerLevel _level) {
				ResourceKey<Level> destinationType = Level.NETHER;
				// An entity already in the Nether returns here before hell_stage is cleared, so
				// the check runs again on later ticks.
				if (_level.dimension() == destinationType)
					return;
				ServerLevel nextLevel = _level.getServer().getLevel(destinationType);
				if (nextLevel == null)
					return;

				// Nether coordinates are overworld coordinates divided by 8. For example, x = 800
				// becomes 100, and x = -5 becomes -0.625, which floors to column -1.
				double nx = entity.getX() / 8.0;
				double nz = entity.getZ() / 8.0;
				int tx = Mth.floor(nx);
				int tz = Mth.floor(nz);

				BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();
				boolean found = false;

				// Scans upward for the first netherrack block with a solid, non-lava block beneath
				// and two air blocks above; mpos keeps the height just above the hit.
				for (int y = 32; y <= 120; y++) {
					mpos.set(tx, y, tz);
					if (nextLevel.getBlockState(mpos).is(Blocks.NETHERRACK) && nextLevel.getBlockState(mpos.below()).isSolid() && !nextLevel.getBlockState(mpos.below()).is(Blocks.LAVA)
							&& nextLevel.getBlockState(mpos.above()).isAir() && nextLevel.getBlockState(mpos.above(2)).isAir()) {
						// The result height is one block above the netherrack, so the entity
						// stands on it with the two checked air blocks around it.
						mpos.set(tx, y + 1, tz);
						found = true;
						break;
					}
				}

				if (!found) {
					// no safe spot found: build a small obsidian platform with headroom
					int ty = 64;
					mpos.set(tx, ty, tz);
					// A 3×3 obsidian floor is laid at y 63, directly under the landing height.
					for (int ox = -1; ox <= 1; ox++) {
						for (int oz = -1; oz <= 1; oz++) {
							BlockPos p = new BlockPos(tx + ox, ty - 1, tz + oz);
							nextLevel.setBlockAndUpdate(p, Blocks.OBSIDIAN.defaultBlockState());
						}
					}
					// The 3×3×3 space from y 64 to 66 is then cleared so the entity does not
					// arrive inside blocks.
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

				// The unfloored nx and nz keep the entity's position within the chosen column.
				// Velocity is zeroed and yaw and pitch are kept.
				entity.changeDimension(new DimensionTransition(nextLevel, new Vec3(nx, mpos.getY(), nz), Vec3.ZERO, entity.getYRot(), entity.getXRot(), DimensionTransition.DO_NOTHING));
			}
			{
				Entity _ent = entity;
				if (!_ent.level().isClientSide() && _ent.getServer() != null) {
					// The command runs at permission level 4 with the entity as executor, so @s
					// resolves to it.
					_ent.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(),
							_ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4, _ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
							"give @s stone_pickaxe[custom_name='[{\"text\":\"This is your last chance. \",\"bold\":true,\"italic\":false,\"color\":\"#ff0000\"}]',lore=['[{\"text\":\"Don\\'t waste it.\",\"italic\":false,\"underlined\":true,\"color\":\"#b80000\"}]']]");
				}
			}

			// Clearing the stage makes the teleport and gift happen once per time hell_stage is
			// set to 1.
			entity.getPersistentData().putDouble("hell_stage", 0);

		}
	}
}
