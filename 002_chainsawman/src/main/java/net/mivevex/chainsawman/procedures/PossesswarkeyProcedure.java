/*
 * Runs a server-side possession sequence for a player. It refuses if a possession is active, a
 * form cooldown is on, or a transformation is already underway. Otherwise it sets isTransforming,
 * knocks the player back, plays the animation to the dimension, roots the player and slows nearby
 * creatures. Tasks queued at 5, 10 and 15 ticks add visuals only while canContinuePossession
 * holds. The task at POSSESSION_DELAY re-checks state, drops the helmet, sets warfiendPossessed,
 * calls WarmovesProcedure and shows a title. isTransforming acts as the lock across these steps,
 * and that last task clears it in a finally block.
 */
package net.mivevex.chainsawman.procedures;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

public class PossesswarkeyProcedure {
	/**
	 * Ticks between the key press and the takeover. It also sets how long the self and area
	 * slowdowns last, so changing it keeps them aligned with the final task.
	 */
	private static final int POSSESSION_DELAY = 20;
	/**
	 * Blocks added to each side of the player's bounding box when choosing which creatures to
	 * slow.
	 */
	private static final double POSSESSION_PRESSURE_RADIUS = 6D;

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		if (world instanceof ServerLevel serverLevel && entity instanceof ServerPlayer player) {
			ChainsawmanModVariables.PlayerVariables variables = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			if (variables.warfiendPossessed)
				return;

			if (player.hasEffect(ChainsawmanModMobEffects.FORM_COOLDOWN))
				return;

			// Rejects a second press while the sequence is pending, since the flag stays set until
			// the final task clears it.
			if (variables.isTransforming)
				return;

			ChainsawmanModVariables.PlayerVariables freshVariables = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			// Set before any task is queued so that canContinuePossession can tell the sequence is
			// live. markSyncDirty flags the change for syncing.
			freshVariables.isTransforming = true;
			freshVariables.markSyncDirty();

			Vec3 look = player.getLookAngle();
			Vec3 currentMotion = player.getDeltaMovement();
			// Pushes the player backward by 0.75 along the horizontal look direction, with at
			// least 0.10 upward speed. For example, looking north (look.z = -1) adds +0.75 to Z
			// motion.
			player.setDeltaMovement(currentMotion.x + look.x * -0.75D, Math.max(currentMotion.y, 0.10D), currentMotion.z + look.z * -0.75D);
			// Marks the velocity change so the server sends it to the client. Without it, the
			// knockback would not show on the client.
			player.hurtMarked = true;

			PacketDistributor.sendToPlayersInDimension(serverLevel, new PlayPlayerAnimationMessage(player.getId(), "chainsawman:war_possess", true, false));

			// Slowness and resistance at amplifier 10 last 25 ticks, five past the takeover, so
			// the player stays rooted and shielded until the final task has run.
			player.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, POSSESSION_DELAY + 5, 10, true, false), null);
			player.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, POSSESSION_DELAY + 5, 10, true, false), null);

			serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, player.getX(), player.getY() + 1.05D, player.getZ(), 8, 0.35D, 0.50D, 0.35D, 0.12D);
			serverLevel.sendParticles(ParticleTypes.SMOKE, player.getX(), player.getY() + 0.90D, player.getZ(), 18, 0.40D, 0.65D, 0.40D, 0.025D);
			serverLevel.sendParticles(ParticleTypes.ASH, player.getX(), player.getY() + 1.00D, player.getZ(), 14, 0.45D, 0.75D, 0.45D, 0.02D);
			playSound(serverLevel, player, "entity.warden.heartbeat", 0.8F, 0.65F);

			AABB area = player.getBoundingBox().inflate(POSSESSION_PRESSURE_RADIUS);
			// Picks every living entity in range except the player, other players included. Each
			// gets a 21-tick slowdown at amplifier 3 that ends just after the takeover.
			List<LivingEntity> nearbyEntities = serverLevel.getEntitiesOfClass(LivingEntity.class, area, candidate -> candidate != player && candidate.isAlive());
			for (LivingEntity target : nearbyEntities) {
				target.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, POSSESSION_DELAY + 1, 3, true, false), null);
			}

			serverLevel.sendParticles(ParticleTypes.POOF, player.getX(), player.getY() + 0.60D, player.getZ(), 10, 0.55D, 0.20D, 0.55D, 0.04D);

			// Each staged task re-checks the player, so a death, a removal or a finished
			// possession cancels the remaining visuals.
			ChainsawmanMod.queueServerWork(5, () -> {
				if (!canContinuePossession(player))
					return;

				ServerLevel level = (ServerLevel) player.level();
				level.sendParticles(ParticleTypes.SMOKE, player.getX(), player.getY() + 1.35D, player.getZ(), 14, 0.28D, 0.35D, 0.28D, 0.02D);
				level.sendParticles(ParticleTypes.ASH, player.getX(), player.getY() + 1.15D, player.getZ(), 12, 0.35D, 0.55D, 0.35D, 0.015D);
			});

			ChainsawmanMod.queueServerWork(10, () -> {
				if (!canContinuePossession(player))
					return;

				ServerLevel level = (ServerLevel) player.level();
				level.sendParticles(ParticleTypes.CRIT, player.getX(), player.getY() + 1.45D, player.getZ(), 12, 0.28D, 0.30D, 0.28D, 0.07D);
				level.sendParticles(ParticleTypes.SMOKE, player.getX(), player.getY() + 1.30D, player.getZ(), 10, 0.25D, 0.35D, 0.25D, 0.015D);
				playSound(level, player, "entity.warden.heartbeat", 0.65F, 0.82F);
			});

			ChainsawmanMod.queueServerWork(15, () -> {
				if (!canContinuePossession(player))
					return;

				ServerLevel level = (ServerLevel) player.level();
				level.sendParticles(ParticleTypes.SWEEP_ATTACK, player.getX(), player.getY() + 1.25D, player.getZ(), 3, 0.30D, 0.25D, 0.30D, 0.0D);
				level.sendParticles(ParticleTypes.ASH, player.getX(), player.getY() + 1.10D, player.getZ(), 16, 0.40D, 0.70D, 0.40D, 0.02D);
			});

			// Finish the ritual on the server.
			// The client should receive animation/VFX, but server-side state decides
			// whether War Fiend actually takes over.
			ChainsawmanMod.queueServerWork(POSSESSION_DELAY, () -> {
				// The try/finally resets isTransforming on every exit path, including the early
				// returns below, as long as the player entity has not been removed.
				try {
					if (!player.isAlive() || player.isRemoved())
						return;

					ChainsawmanModVariables.PlayerVariables currentVariables = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					// These checks repeat because state may have changed during the 20-tick delay.
					if (currentVariables.warfiendPossessed)
						return;

					if (player.hasEffect(ChainsawmanModMobEffects.FORM_COOLDOWN))
						return;

					ServerLevel currentLevel = (ServerLevel) player.level();
					// Empties the head slot into a thrown item before the possession flag is
					// recorded.
					dropHelmet(currentLevel, player);

					ChainsawmanModVariables.PlayerVariables possessVariables = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					possessVariables.warfiendPossessed = true;
					possessVariables.markSyncDirty();

					WarmovesProcedure.execute(player);

					// Title timings: fade in 5 ticks, hold 15, fade out 10.
					player.connection.send(new ClientboundSetTitlesAnimationPacket(5, 15, 10));
					player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("WAR").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)));

					player.forceAddEffect(new MobEffectInstance(MobEffects.HEAL, 10, 0, true, false), null);
					player.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 30, 0, true, false), null);
					// A duration of -1 is infinite, so this effect has no natural expiry.
					player.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED, -1, 0, true, false), null);

					currentLevel.sendParticles(ParticleTypes.POOF, player.getX(), player.getY() + 1.00D, player.getZ(), 16, 0.45D, 0.65D, 0.45D, 0.07D);
					currentLevel.sendParticles(ParticleTypes.SMOKE, player.getX(), player.getY() + 1.05D, player.getZ(), 22, 0.45D, 0.75D, 0.45D, 0.035D);
					currentLevel.sendParticles(ParticleTypes.CRIT, player.getX(), player.getY() + 1.35D, player.getZ(), 16, 0.35D, 0.45D, 0.35D, 0.10D);
					currentLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, player.getX(), player.getY() + 1.20D, player.getZ(), 4, 0.35D, 0.25D, 0.35D, 0.0D);

					playSound(currentLevel, player, "entity.wither.spawn", 0.75F, 1.35F);
				} finally {
					if (!player.isRemoved()) {
						ChainsawmanModVariables.PlayerVariables possessVariables = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
						possessVariables.isTransforming = false;
						possessVariables.markSyncDirty();
					}
				}
			});
		}
	}

	/**
	 * True only while the player is alive, still in the world, mid-transformation and not yet
	 * possessed. The staged tasks use it to stop early.
	 */
	private static boolean canContinuePossession(ServerPlayer player) {
		if (!player.isAlive() || player.isRemoved())
			return false;

		ChainsawmanModVariables.PlayerVariables variables = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		return variables.isTransforming && !variables.warfiendPossessed;
	}

	private static void dropHelmet(ServerLevel level, LivingEntity entity) {
		ItemStack helmet = entity.getItemBySlot(EquipmentSlot.HEAD);
		if (helmet.isEmpty())
			return;

		// The stack is copied before the slot is cleared, so the dropped item keeps the whole
		// stack, count and data included.
		ItemStack droppedHelmet = helmet.copy();
		entity.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);

		ItemEntity itemEntity = new ItemEntity(level, entity.getX(), entity.getY() + 1.35D, entity.getZ(), droppedHelmet);
		// The 25-tick pickup delay keeps the player from collecting it again at once.
		itemEntity.setPickUpDelay(25);
		// Random horizontal scatter in [-0.175, 0.175) on each axis, with a fixed upward toss of
		// 0.30.
		double randomX = (level.random.nextDouble() - 0.5D) * 0.35D;
		double randomZ = (level.random.nextDouble() - 0.5D) * 0.35D;
		itemEntity.setDeltaMovement(randomX, 0.30D, randomZ);
		level.addFreshEntity(itemEntity);
	}

	private static void playSound(ServerLevel level, Entity entity, String soundId, float volume, float pitch) {
		// Looks up the sound by its string id in the registry on every call, then plays it in the
		// PLAYERS category for everyone nearby.
		level.playSound(null, entity.blockPosition(), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId)), SoundSource.PLAYERS, volume, pitch);
	}
}
