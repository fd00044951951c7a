/*
 * When the source entity's type is tagged chainsawman:demon and the target is a player, summons
 * two or three devil hunter mobs near that player and then gives the player a called-hunters
 * effect, which stops repeat calls while it lasts. Before spawning, it completes every remaining
 * criterion of the chainsawman:demon advancement for a server player. Spawning only happens in the
 * Overworld for a player whose csm_race is 0. Each try picks a random column near the player and
 * tests it against the heightmap, air blocks and sky light; a column that fails is skipped, not
 * retried.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class DevilHunterSpawning1Procedure {
	/**
	 * Both entities must be non-null. entity is the player who may receive hunters, and
	 * sourceentity is the one whose type is checked against the demon tag.
	 */
	public static void execute(LevelAccessor world, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		// srnum holds the 1 to 100 roll, and the three coordinates are overwritten on every loop
		// pass.
		double srnum = 0;
		double SpawningPosY = 0;
		double SpawningPosX = 0;
		double SpawningPosZ = 0;
		if (sourceentity.getType().is(TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse("chainsawman:demon")))
				&& (entity instanceof Player)) {
			// The effect acts as a cooldown: while it is active nothing below runs, not even the
			// advancement grant.
			if (!(entity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.CALLED_HUNTERS) : false)) {
				// The grant below runs only for a ServerPlayer whose progress is not yet done. For
				// other entities the negated test passes, but the inner instanceof then does
				// nothing.
				if (!(entity instanceof ServerPlayer _plr && _plr.level() instanceof ServerLevel
						&& _plr.getAdvancements().getOrStartProgress(_plr.server.getAdvancements().get(ResourceLocation.parse("chainsawman:demon"))).isDone())) {
					if (entity instanceof ServerPlayer _player) {
						AdvancementHolder _adv = _player.server.getAdvancements().get(ResourceLocation.parse("chainsawman:demon"));
						if (_adv != null) {
							AdvancementProgress _ap = _player.getAdvancements().getOrStartProgress(_adv);
							if (!_ap.isDone()) {
								// Awarding each remaining criterion completes the advancement
								// within this single call.
								for (String criteria : _ap.getRemainingCriteria()) {
									_player.getAdvancements().award(_adv, criteria);
								}
							}
						}
					}
				}
				if (entity.level().dimension() == Level.OVERWORLD) {
					// Only players with csm_race 0 go on to the spawn roll.
					if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 0) {
						if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).PublicSecurityRelation < 0 || (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race != 2)) {
							// Mth.nextInt includes both ends, so srnum is one of 100 whole values.
							srnum = Mth.nextInt(RandomSource.create(), 1, 100);
							// 60% chance for two hunters, otherwise three
							if (srnum > 40) {
								{
									// _my is fixed at 0, so the sky-light test only asks for some
									// sky light at the spawn spot.
									int _my = 0;
									for (int index0 = 0; index0 < 2; index0++) {
										// Offsets from -20 to 20 inclusive cover a 41 by 41 block
										// square around the player. For example, player X 100.5
										// with offset -20 gives 80.5.
										SpawningPosX = entity.getX() + Mth.nextInt(RandomSource.create(), -20, 20);
										SpawningPosZ = entity.getZ() + Mth.nextInt(RandomSource.create(), -20, 20);
										// The spawn Y is one block above the heightmap height of
										// this column, with leaves ignored.
										SpawningPosY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) SpawningPosX, (int) SpawningPosZ) + 1;
										// A spot is used only if the block at the heightmap height
										// and the block two above it are both air, and the sky
										// light at the spawn spot is above 0. A failed spot still
										// uses up one of the tries, so fewer hunters may appear.
										if ((world.getBlockState(
												BlockPos.containing(SpawningPosX, world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) SpawningPosX, (int) SpawningPosZ), SpawningPosZ)))
														.getBlock() == Blocks.AIR
												&& (world.getBlockState(BlockPos.containing(SpawningPosX, SpawningPosY + 1, SpawningPosZ))).getBlock() == Blocks.AIR
												&& world.getBrightness(LightLayer.SKY, BlockPos.containing(SpawningPosX, SpawningPosY, SpawningPosZ)) > _my) {
											// Spawning needs a server level. The height is looked
											// up again here and gives the same Y as SpawningPosY.
											if (world instanceof ServerLevel _level)
												ChainsawmanModEntities.DEVIL_HUNTER.get()
														.spawn(_level,
																BlockPos.containing(SpawningPosX, world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) SpawningPosX, (int) SpawningPosZ) + 1, SpawningPosZ),
																MobSpawnType.MOB_SUMMONED);
										}
									}
								}
								// The effect lasts 2000 ticks at amplifier 0, is ambient and hides
								// its particles. It is applied even if no hunter spawned, so it
								// alone gates the next call.
								if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
									_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.CALLED_HUNTERS, 2000, 0, (true), false), null);
							} else {
								{
									int _my = 0;
									// Same placement rules as the two-hunter branch, with three
									// tries instead of two.
									for (int index1 = 0; index1 < 3; index1++) {
										SpawningPosX = entity.getX() + Mth.nextInt(RandomSource.create(), -20, 20);
										SpawningPosZ = entity.getZ() + Mth.nextInt(RandomSource.create(), -20, 20);
										SpawningPosY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) SpawningPosX, (int) SpawningPosZ) + 1;
										if ((world.getBlockState(
												BlockPos.containing(SpawningPosX, world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) SpawningPosX, (int) SpawningPosZ), SpawningPosZ)))
														.getBlock() == Blocks.AIR
												&& (world.getBlockState(BlockPos.containing(SpawningPosX, SpawningPosY + 1, SpawningPosZ))).getBlock() == Blocks.AIR
												&& world.getBrightness(LightLayer.SKY, BlockPos.containing(SpawningPosX, SpawningPosY, SpawningPosZ)) > _my) {
											if (world instanceof ServerLevel _level)
												ChainsawmanModEntities.DEVIL_HUNTER.get()
														.spawn(_level,
																BlockPos.containing(SpawningPosX, world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) SpawningPosX, (int) SpawningPosZ) + 1, SpawningPosZ),
																MobSpawnType.MOB_SUMMONED);
										}
									}
								}
								if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
									_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.CALLED_HUNTERS, 2000, 0, (true), false), null);
							}
						}
					}
				}
			}
		}
	}
}
