/*
 * Calls devil hunters on a player when a mob in the chainsawman:demon entity tag starts targeting
 * them. The target first receives the chainsawman:demon advancement. Then, unless it is already
 * covered, it gets two or three spawn attempts nearby. It also gets a CALLED_HUNTERS effect that
 * stops further calls while the effect lasts.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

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
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class DevilHunterSpawningProcedure {
	@SubscribeEvent
	public static void onEntitySetsAttackTarget(LivingChangeTargetEvent event) {
		// Passes the new target as entity and the mob doing the targeting as sourceentity; execute
		// returns early if either is null.
		execute(event, event.getEntity().level(), event.getOriginalAboutToBeSetTarget(), event.getEntity());
	}

	/**
	 * Entry point for callers without an event; it forwards a null event, which the private method
	 * never reads.
	 */
	public static void execute(LevelAccessor world, Entity entity, Entity sourceentity) {
		execute(null, world, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		double CHeight = 0;
		double CX = 0;
		double CZ = 0;
		double RandomChance = 0;
		// Only a demon-tagged attacker targeting a player goes further; every other target change
		// is ignored.
		if (sourceentity.getType().is(TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse("chainsawman:demon")))
				&& entity instanceof Player) {
			// Awards the advancement only to a server player who has not finished it, granting
			// each remaining criterion so it completes in one pass. A null holder is skipped.
			if (!((entity instanceof ServerPlayer _plr
					? _plr.getAdvancements()
							.getOrStartProgress(
									_plr.server.getAdvancements().get(ResourceLocation.parse("chainsawman:demon")))
							.isDone()
					: false) && (entity instanceof ServerPlayer _plr && _plr.level() instanceof ServerLevel)))
				if (entity instanceof ServerPlayer _player) {
					AdvancementHolder _adv = _player.server.getAdvancements().get(ResourceLocation.parse("chainsawman:demon"));
					if (_adv != null) {
						AdvancementProgress _ap = _player.getAdvancements().getOrStartProgress(_adv);
						if (!_ap.isDone()) {
							for (String criteria : _ap.getRemainingCriteria())
								_player.getAdvancements().award(_adv, criteria);
						}
					}
				}
			// Hunters are not called while the target has CALLED_HUNTERS, or when its player data
			// shows PublicSecurityRelation of at least 0 together with csm_race 2.
			if (!((entity instanceof LivingEntity _livEnt
					&& _livEnt.hasEffect(ChainsawmanModMobEffects.CALLED_HUNTERS))
					|| (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).PublicSecurityRelation >= 0
							&& entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 2))) {
				// A roll of 41 to 100 (60%) gives two spawn attempts; 1 to 40 (40%) gives three.
				RandomChance = Mth.nextInt(RandomSource.create(), 1, 100);
				if (RandomChance > 40) {
					for (int index0 = 0; index0 < (int) (2); index0++) {
						// Each attempt offsets X and Z independently by -20 to 20 blocks. For
						// example, a player at X 100 with a roll of -7 gives CX 93. Coordinates
						// are cast to int for the heightmap lookup.
						CX = (entity.getX() + Mth.nextInt(RandomSource.create(), -20, 20));
						CZ = (entity.getZ() + Mth.nextInt(RandomSource.create(), -20, 20));
						// CHeight is one above the MOTION_BLOCKING_NO_LEAVES height, and it is
						// also the Y where the hunter spawns.
						CHeight = (world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) CX, (int) CZ)) + 1;
						// The spot needs air at the heightmap height and two blocks above it, plus
						// sky light above 0 at the spawn Y. A failed spot is not retried, so fewer
						// hunters than attempts may appear.
						if (world.getBlockState(BlockPos.containing(CX,
								(world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) CX, (int) CZ)), CZ)).getBlock() == Blocks.AIR
								&& world.getBlockState(BlockPos.containing(CX, CHeight + 1, CZ)).getBlock() == Blocks.AIR
								&& world.getBrightness(LightLayer.SKY, BlockPos.containing(CX, CHeight, CZ)) > 0) {
							if (world instanceof ServerLevel _level)
								ChainsawmanModEntities.DEVIL_HUNTER.get().spawn(_level, BlockPos.containing(CX,
										(((world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) CX, (int) CZ)) + 1)),
												CZ),
										MobSpawnType.MOB_SUMMONED);
						}
					}
					{
						// 2000 ticks is 100 seconds at 20 ticks per second. The effect is applied
						// even if no hunter spawned, so the block on new calls holds either way.
						if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
							_entity.forceAddEffect(
									new MobEffectInstance(ChainsawmanModMobEffects.CALLED_HUNTERS, 2000, 0, (true), (false)),
									null);
						}
					}
				} else {
					// Same placement check and spawn as the branch above, run three times instead
					// of two.
					for (int index1 = 0; index1 < 3; index1++) {
						CX = (entity.getX() + Mth.nextInt(RandomSource.create(), -20, 20));
						CZ = (entity.getZ() + Mth.nextInt(RandomSource.create(), -20, 20));
						CHeight = (world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) CX, (int) CZ)) + 1;
						if (world.getBlockState(BlockPos.containing(CX,
								(world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) CX, (int) CZ)), CZ)).getBlock() == Blocks.AIR
								&& world.getBlockState(BlockPos.containing(CX, CHeight + 1, CZ)).getBlock() == Blocks.AIR
								&& world.getBrightness(LightLayer.SKY, BlockPos.containing(CX, CHeight, CZ)) > 0) {
							if (world instanceof ServerLevel _level)
								ChainsawmanModEntities.DEVIL_HUNTER.get().spawn(_level, BlockPos.containing(CX,
										(((world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) CX, (int) CZ)) + 1)),
												CZ),
										MobSpawnType.MOB_SUMMONED);
						}
					}
					{
						if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
							_entity.forceAddEffect(
									new MobEffectInstance(ChainsawmanModMobEffects.CALLED_HUNTERS, 2000, 0, (true), (false)),
									null);
					}
				}
			}
		}
	}
}
