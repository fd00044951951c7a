/*
 * Starts a shark dash for a living entity on the server. It returns early during the
 * moves-cooldown effect, while a dash is already running, or during its own cooldown, in which
 * case a player sees the seconds left. It computes a launch direction and a tick count, writes the
 * dash state into persistent data, and launches the entity. The dash effect it adds is what drives
 * SharkDashEffectOnEffectActiveTickProcedure and the expiry procedure. A dash that starts from the
 * swim state also ends that swim state and its effect.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class SharkDashProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;

		// Cooldown guard
		if (entity instanceof LivingEntity cdEntity && cdEntity.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES))
			return;

		if (entity == null)
			return;

		if (!(entity instanceof LivingEntity living))
			return;

		Level level = entity.level();

		if (level.isClientSide())
			return;

		CompoundTag tag = entity.getPersistentData();

		// Only one dash runs at a time.
		if (tag.getBoolean("sharkDashActive") || living.hasEffect(ChainsawmanModMobEffects.SHARK_DASH_EFFECT.getDelegate())) {
			return;
		}

		long worldTime = level.getGameTime();
		long cooldownUntil = tag.getLong("sharkDashCooldownUntil");
		if (cooldownUntil > worldTime) {
			if (entity instanceof ServerPlayer serverPlayer) {
				int ticksLeft = (int) (cooldownUntil - worldTime);
				// Ticks are rounded up to seconds with a minimum of 1: 21 ticks gives (21 + 19) /
				// 20 = 2s.
				int secondsLeft = Math.max(1, (ticksLeft + 19) / 20);
				serverPlayer.displayClientMessage(Component.literal("§7Dash cooldown: " + secondsLeft + "s"), true);
			}
			return;
		}

		boolean fromSwim = tag.getBoolean("sharkSwimActive")
				|| living.hasEffect(ChainsawmanModMobEffects.SWIM_EFFECT.getDelegate());

		Vec3 look = entity.getLookAngle();

		// Swim dash launches much more upward/forward. Normal dash stays mostly
		// horizontal.
		double yMul = fromSwim ? 0.70D : 0.22D;

		// Vertical look is scaled down before normalising. A look of (0.6, 0.8, 0) becomes about
		// (0.96, 0.28, 0) on the ground and (0.73, 0.68, 0) while swimming.
		Vec3 dashDir = new Vec3(look.x, look.y * yMul, look.z);

		if (dashDir.lengthSqr() < 1.0E-7D) {
			dashDir = new Vec3(0, 0, 1);
		}

		dashDir = dashDir.normalize();

		int dashTicks = fromSwim ? 10 : 7;
		double speed = fromSwim ? 2.85D : 2.05D;

		// The id combines the entity id with the tick count: id 42 at tick 123456 gives 4200000 +
		// 23456 = 4223456. The tick procedure compares it per victim to allow one hit per dash.
		int dashId = (entity.getId() * 100000) + (entity.tickCount % 100000);

		tag.putBoolean("sharkDashActive", true);
		tag.putBoolean("sharkDashFromSwim", fromSwim);
		tag.putInt("sharkDashTicks", dashTicks);
		tag.putInt("sharkDashMaxTicks", dashTicks);
		tag.putInt("sharkDashId", dashId);

		tag.putDouble("sharkDashDirX", dashDir.x);
		tag.putDouble("sharkDashDirY", dashDir.y);
		tag.putDouble("sharkDashDirZ", dashDir.z);
		tag.putDouble("sharkDashSpeed", speed);

		// The start point seeds the safe position in case no safe tick is recorded during the
		// dash.
		tag.putDouble("sharkDashSafeX", entity.getX());
		tag.putDouble("sharkDashSafeY", entity.getY());
		tag.putDouble("sharkDashSafeZ", entity.getZ());

		// Cooldown in ticks: swim dash / ground dash
		int waterCd = 50;
		int groundCd = 35;
		// The cooldown is an absolute game time: starting at tick 1000, a ground dash is blocked
		// until tick 1035.
		tag.putLong("sharkDashCooldownUntil", worldTime + (fromSwim ? waterCd : groundCd));

		// Swim state keys and the swim effect are cleared so the dash takes over from swimming.
		if (fromSwim) {
			tag.remove("sharkSwimActive");
			tag.remove("sharkSwimEnteredSolid");
			tag.remove("sharkSwimStartX");
			tag.remove("sharkSwimStartY");
			tag.remove("sharkSwimStartZ");
			tag.remove("sharkSwimMinY");
			tag.remove("sharkSwimTicks");

			if (living.hasEffect(ChainsawmanModMobEffects.SWIM_EFFECT.getDelegate())) {
				living.removeEffect(ChainsawmanModMobEffects.SWIM_EFFECT.getDelegate());
			}

			entity.noPhysics = true;
			entity.setNoGravity(true);
		}

		entity.fallDistance = 0;
		entity.setOnGround(false);
		entity.setDeltaMovement(dashDir.scale(speed));
		entity.hasImpulse = true;
		entity.hurtMarked = true;

		// The effect lasts 3 ticks longer than the countdown stored in "sharkDashTicks".
		living.addEffect(new MobEffectInstance(
				ChainsawmanModMobEffects.SHARK_DASH_EFFECT.getDelegate(),
				dashTicks + 3,
				0,
				false,
				false,
				false));

		if (level instanceof ServerLevel serverLevel) {
			level.playSound(
					null,
					entity.blockPosition(),
					SoundEvents.TRIDENT_RIPTIDE_3.value(),
					SoundSource.PLAYERS,
					fromSwim ? 1.35f : 1.05f,
					fromSwim ? 0.75f : 0.95f);

			level.playSound(
					null,
					entity.blockPosition(),
					fromSwim ? SoundEvents.DOLPHIN_SPLASH : SoundEvents.PLAYER_ATTACK_SWEEP,
					SoundSource.PLAYERS,
					fromSwim ? 1.1f : 0.75f,
					fromSwim ? 0.70f : 0.85f);

			serverLevel.sendParticles(
					fromSwim ? ParticleTypes.SPLASH : ParticleTypes.CLOUD,
					entity.getX(),
					entity.getY() + entity.getBbHeight() * 0.5D,
					entity.getZ(),
					fromSwim ? 35 : 18,
					0.45D,
					0.35D,
					0.45D,
					0.08D);

			serverLevel.sendParticles(
					ParticleTypes.SWEEP_ATTACK,
					entity.getX() + dashDir.x,
					entity.getY() + entity.getBbHeight() * 0.5D,
					entity.getZ() + dashDir.z,
					1,
					0,
					0,
					0,
					0);
		}

		// Wear the shark head during the dash, then restore the fiend head after 20 ticks.
		if (entity instanceof Player playerEntity) {
			// Armor list index 3 is the player's head slot.
			playerEntity.getInventory().armor.set(3,
					new ItemStack(ChainsawmanModItems.SHARK_HEAD_HELMET.get()));
			playerEntity.getInventory().setChanged();
		} else if (entity instanceof LivingEntity livingEntity) {
			livingEntity.setItemSlot(EquipmentSlot.HEAD,
					new ItemStack(ChainsawmanModItems.SHARK_HEAD_HELMET.get()));
		}

		net.mivevex.chainsawman.ChainsawmanMod.queueServerWork(20, () -> {
			if (entity instanceof Player playerEntity) {
				playerEntity.getInventory().armor.set(3,
						new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()));
				playerEntity.getInventory().setChanged();
			} else if (entity instanceof LivingEntity livingEntity) {
				livingEntity.setItemSlot(EquipmentSlot.HEAD,
						new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()));
			}
		});

		// The 60-tick moves-cooldown makes the first guard in this method return until it ends.
		if (entity instanceof LivingEntity _entEffect && !_entEffect.level().isClientSide())
			_entEffect.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 60, 0, true, false),
					null);
	}
}
