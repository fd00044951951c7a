/*
 * When a player logs in, this may spawn up to two devil-hunter mobs near them, depending on a
 * world-wide publicSafetyState and on the player's csm_race and team. The login handler and the
 * public execute both lead into the private execute, which does all the work. Race 2 gets a 30%
 * chance and race 1 a 15% chance, and players on the "public_safety" scoreboard team are skipped
 * in both branches. Each triggered attempt samples up to ten random surface columns within 20
 * blocks and stops placing hunters after two succeed.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class TargetHybridandfiendProcedure {
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		// Runs when a player logs in, using the player's own level as the world.
		execute(event, event.getEntity().level(), event.getEntity());
	}

	/**
	 * Entry point for callers that have no event; it passes null as the event.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double chanceOfAttack = 0;
		double targetZ = 0;
		double targetY = 0;
		double targetX = 0;
		double spawnChance = 0;
		double spawnCoun = 0;
		// Spawns can happen only while the map-wide publicSafetyState is 0; any other value makes
		// the call do nothing.
		if (ChainsawmanModVariables.MapVariables.get(world).publicSafetyState == 0) {
			// Players are looked up by profile name and other living entities by UUID string; an
			// entity with no team, or one that is not living, compares as "" and so counts as not
			// being on public_safety.
			if (!((entity instanceof LivingEntity _entGetTeam ? _entGetTeam.level().getScoreboard().getPlayersTeam(_entGetTeam instanceof Player _plr ? _plr.getGameProfile().getName() : _entGetTeam.getStringUUID()) != null ? _entGetTeam
					.level().getScoreboard().getPlayersTeam(_entGetTeam instanceof Player _plr ? _plr.getGameProfile().getName() : _entGetTeam.getStringUUID()).getName() : "" : "").equals("public_safety"))
					&& (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 2) {
				// The roll is 1 to 100 inclusive, so values 1 to 30 trigger, a 30% chance.
				chanceOfAttack = Mth.nextInt(RandomSource.create(), 1, 100);
				spawnCoun = 0;
				if (chanceOfAttack <= 30) {
					// Ten tries, but the spawnCoun check turns the remaining iterations into
					// no-ops once two hunters are placed.
					for (int index0 = 0; index0 < 10; index0++) {
						if (spawnCoun < 2) {
							// Each offset is -20 to 20 inclusive, so the column lies in a 41 by 41
							// square centred on the player.
							targetX = entity.getX() + Mth.nextInt(RandomSource.create(), -20, 20);
							targetZ = entity.getZ() + Mth.nextInt(RandomSource.create(), -20, 20);
							targetY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) targetX, (int) targetZ) + 1;
							// Requires the block at the heightmap height and the block two above
							// it to be air; the hunter is then placed one block above the
							// heightmap height.
							if (world.getBlockState(BlockPos.containing(targetX, world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) targetX, (int) targetZ), targetZ)).getBlock() == Blocks.AIR
									&& world.getBlockState(BlockPos.containing(targetX, targetY + 1, targetZ)).getBlock() == Blocks.AIR
									&& world.getBrightness(LightLayer.SKY, BlockPos.containing(targetX, targetY, targetZ)) >= 0) {
								// Only a ServerLevel can spawn the mob, but the success counter
								// advances either way.
								if (world instanceof ServerLevel _level)
									((EntityType) ChainsawmanModEntities.DEVIL_HUNTER.get()).spawn(_level,
											BlockPos.containing(targetX, world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) targetX, (int) targetZ) + 1, targetZ), MobSpawnType.MOB_SUMMONED);
								spawnCoun = spawnCoun + 1;
							}
						}
					}
				}
			} else if (!((entity instanceof LivingEntity _entGetTeam ? _entGetTeam.level().getScoreboard().getPlayersTeam(_entGetTeam instanceof Player _plr ? _plr.getGameProfile().getName() : _entGetTeam.getStringUUID()) != null ? _entGetTeam
					.level().getScoreboard().getPlayersTeam(_entGetTeam instanceof Player _plr ? _plr.getGameProfile().getName() : _entGetTeam.getStringUUID()).getName() : "" : "").equals("public_safety"))
					&& (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 1) {
				// Same column search as the race 2 branch, but reached only when that branch did
				// not match, and it triggers only on rolls 1 to 15, a 15% chance.
				spawnCoun = 0;
				chanceOfAttack = Mth.nextInt(RandomSource.create(), 1, 100);
				if (chanceOfAttack <= 15) {
					for (int index1 = 0; index1 < 10; index1++) {
						if (spawnCoun < 2) {
							targetX = entity.getX() + Mth.nextInt(RandomSource.create(), -20, 20);
							targetZ = entity.getZ() + Mth.nextInt(RandomSource.create(), -20, 20);
							targetY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) targetX, (int) targetZ) + 1;
							if (world.getBlockState(BlockPos.containing(targetX, world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) targetX, (int) targetZ), targetZ)).getBlock() == Blocks.AIR
									&& world.getBlockState(BlockPos.containing(targetX, targetY + 1, targetZ)).getBlock() == Blocks.AIR
									&& world.getBrightness(LightLayer.SKY, BlockPos.containing(targetX, targetY, targetZ)) >= 0) {
								if (world instanceof ServerLevel _level)
									((EntityType) ChainsawmanModEntities.DEVIL_HUNTER.get()).spawn(_level,
											BlockPos.containing(targetX, world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) targetX, (int) targetZ) + 1, targetZ), MobSpawnType.MOB_SUMMONED);
								spawnCoun = spawnCoun + 1;
							}
						}
					}
				}
			}
		}
	}
}
