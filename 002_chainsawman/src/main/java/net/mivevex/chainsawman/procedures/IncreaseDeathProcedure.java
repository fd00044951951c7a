/*
 * Rewards a Pochita owner with affinity when the owner's tame Pochita kills a valid victim on the
 * server. The owner must be alive, not a spectator, in the same level and within 8 blocks of
 * Pochita. Each reward adds 2 affinity, capped at 100, and stores a cooldown timestamp in
 * Pochita's persistent data, so that Pochita rewards at most once per 200 game ticks. A chat
 * message, a sound and heart particles then confirm the gain.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Locale;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.mivevex.chainsawman.entity.PochitaEntityEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class IncreaseDeathProcedure {
	private static final double OWNER_RANGE = 8.0;
	/**
	 * Comparing the squared range of 64 with distanceToSqr avoids a square root.
	 */
	private static final double OWNER_RANGE_SQR = OWNER_RANGE * OWNER_RANGE;
	private static final double AFFINITY_GAIN = 2.0;
	private static final double MAX_AFFINITY = 100.0;
	private static final long REWARD_COOLDOWN_TICKS = 200L;
	private static final String COOLDOWN_TAG = "pochitaAffinityKillCooldownUntil";

	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		LivingEntity victim = event.getEntity();
		if (!(victim.level() instanceof ServerLevel serverLevel))
			return;

		if (!(event.getSource().getEntity() instanceof PochitaEntityEntity pochita))
			return;
		if (!pochita.isAlive() || pochita.level() != serverLevel)
			return;
		if (!pochita.isTame() || !isValidVictim(victim, pochita))
			return;

		if (!(pochita.getOwner() instanceof ServerPlayer owner))
			return;
		if (!owner.isAlive() || owner.isSpectator() || owner.level() != serverLevel)
			return;
		if (owner.distanceToSqr(pochita) > OWNER_RANGE_SQR)
			return;

		long gameTime = serverLevel.getGameTime();
		// A missing tag reads as 0, so a Pochita that has never rewarded passes this check.
		long cooldownUntil = pochita.getPersistentData().getLong(COOLDOWN_TAG);
		if (gameTime < cooldownUntil)
			return;

		var data = owner.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		// For example, affinity 99 becomes min(100, 101) = 100, while at 100 the check below
		// returns, so no message is shown and no cooldown starts.
		double newAffinity = Math.min(MAX_AFFINITY, data.pochitaAffinity + AFFINITY_GAIN);
		if (newAffinity <= data.pochitaAffinity)
			return;

		data.pochitaAffinity = newAffinity;
		data.markSyncDirty();
		// The cooldown is kept per Pochita, not per owner: a reward at game time 1000 blocks
		// further rewards until 1200.
		pochita.getPersistentData().putLong(COOLDOWN_TAG, gameTime + REWARD_COOLDOWN_TICKS);

		owner.displayClientMessage(Component.literal("\u00A76Pochita Affinity Increased \u00A78\u00BB \u00A7e" + formatAffinity(newAffinity) + "\u00A76/???"), false);
		owner.playNotifySound(SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.NEUTRAL, 0.8F, 1.1F);
		serverLevel.sendParticles(ParticleTypes.HEART,
				pochita.getX(),
				pochita.getY() + pochita.getBbHeight() * 0.75,
				pochita.getZ(),
				7,
				0.35,
				0.35,
				0.35,
				0.02);
	}

	/**
	 * Pochitas and tame animals are excluded, and players count only outside creative and
	 * spectator mode. Other living entities count only if they are a Mob.
	 */
	private static boolean isValidVictim(LivingEntity victim, PochitaEntityEntity pochita) {
		if (victim == pochita || victim instanceof PochitaEntityEntity)
			return false;
		if (victim instanceof TamableAnimal tamable && tamable.isTame())
			return false;
		if (victim instanceof Player player)
			return !player.isCreative() && !player.isSpectator();
		return victim instanceof Mob;
	}

	/**
	 * Whole values print without decimals, for example 12.0 as "12", while others keep one
	 * decimal, for example "12.5".
	 */
	private static String formatAffinity(double affinity) {
		if (affinity == Math.floor(affinity))
			return Integer.toString((int) affinity);
		return String.format(Locale.ROOT, "%.1f", affinity);
	}
}
