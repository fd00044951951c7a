/*
 * Starts the katana step move on the server. The entity's current position is saved as stepX,
 * stepY and stepZ in persistent data, with a stepTPuse count of 3. Then a 20-tick STEP_TP_HYBRID
 * effect is added, an anvil sound plays at pitch 1.8, and a 40-tick cooldown follows.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

/**
 * The Katana hybrid's step: from where it stands it steps behind up to three foes around it
 * (StepTPHybrid), then returns to the starting point when the step ends.
 */
public class KatanaMarkProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		// The start point is saved as bare coordinates, with no level, and is overwritten on every
		// use of the move.
		entity.getPersistentData().putDouble("stepX", entity.getX());
		entity.getPersistentData().putDouble("stepY", entity.getY());
		entity.getPersistentData().putDouble("stepZ", entity.getZ());
		// The use count is stored as a double, 3.0, rather than an int.
		entity.getPersistentData().putDouble("stepTPuse", 3);
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.STEP_TP_HYBRID, 20, 0, true, false), null);
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.anvil.land")), SoundSource.PLAYERS, 1, 1.8f);
		// The 40-tick cooldown outlasts the 20-tick step effect by 20 ticks, so the move cannot
		// restart while a step is running.
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 40, 0, true, false), null);
	}
}
