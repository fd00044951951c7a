/*
 * Handles a server-side right-click of a contract item: it checks the caster's eligibility and
 * cooldown, then drains nearby players' food and nearby mobs' health, turning what was taken into
 * sustenance that refills the caster. If nothing valid is in range, the caster is drained instead.
 * If the total sustenance falls short of the minimum meal, applyRebound makes the caster pay the
 * difference. Every drained target gets tier-based effects, particles and sounds, and players also
 * get an action-bar line. The cooldown is stored in two places that are kept in step: the item
 * cooldown tracker and a game-time stamp in the player's persistent data.
 */
package net.mivevex.chainsawman.procedures;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class FamineDevilContractRightclickedProcedure {
	
	/**
	 * The caster's box is inflated by this radius for the entity query, and RADIUS_SQR then trims
	 * the query to a sphere of centre distances, because the box's corners reach farther than 6
	 * blocks.
	 */
	private static final double RADIUS = 6.0;
	private static final double RADIUS_SQR = RADIUS * RADIUS;
	
	/**
	 * Per-cast caps, counted separately for each pass in execute; entities beyond a cap are
	 * ignored, not queued.
	 */
	private static final int MAX_PLAYER_TARGETS = 8;
	private static final int MAX_MOB_TARGETS = 12;
	
	private static final int PLAYER_FOOD_DRAIN = 6;
	private static final float PLAYER_SATURATION_DRAIN = 4.0f;
	private static final float MOB_STARVATION_DAMAGE = 4.0f;
	
	/**
	 * A player's sustenance is the food points stolen from them (0 to 6), and a mob's is half the
	 * health it actually lost, capped here at 2. The total per cast is clamped to 12, and anything
	 * below 4 triggers the rebound.
	 */
	private static final double MAX_SUSTENANCE_FROM_ONE_MOB = 2.0;
	private static final double MAX_SUSTENANCE_PER_CAST = 12.0;
	private static final double MINIMUM_MEAL = 4.0;
	
	/**
	 * 160 ticks is 8 seconds at the standard 20 ticks per second. The tag stores the absolute game
	 * time at which the next use is allowed.
	 */
	private static final int COOLDOWN_TICKS = 160;
	private static final String COOLDOWN_TAG = "chainsawman_fami_contract_next_use";
	
	/**
	 * Each message pool is sampled uniformly by pick, which calls nextInt(length), so every array
	 * here must stay non-empty.
	 */
	private static final String[] CONTRACT_UNAVAILABLE = new String[] {
			"The contract is closed.",
			"Not now.",
			"You don't have anything to ask from me right now."
	};
	
	private static final String[] INVALID_CASTER_STATE = new String[] {
			"Hunger has to matter.",
			"You can't bargain with hunger while you're untouchable.",
			"Come back when your body can actually go hungry."
	};
	
	private static final String[] COOLDOWN_MESSAGES = new String[] {
			"Wait. I'm still eating.",
			"Not yet.",
			"Hunger doesn't need to rush."
	};
	
	private static final String[] NO_TARGET_MESSAGES = new String[] {
			"No one else? Then you.",
			"You came empty-handed. Fine.",
			"I can eat from you too.",
			"If you bring me nothing, I take from you."
	};
	
	private static final String[] REBOUND_MESSAGES = new String[] {
			"Not enough. I'll take the difference from you.",
			"That wasn't a meal. You're covering the rest.",
			"Still short. You can pay.",
			"You didn't bring enough."
	};
	
	private static final String[] CASTER_SUCCESS_GENERIC = new String[] {
			"Enough. Keep what I don't need.",
			"That will do.",
			"You brought enough.",
			"A small meal. Don't waste it."
	};
	
	private static final String[] CASTER_SUCCESS_MOBS = new String[] {
			"Not much, but enough.",
			"It counts.",
			"That will do. Barely.",
			"Small things are still food."
	};
	
	private static final String[] CASTER_SUCCESS_EMPTY_PLAYER = new String[] {
			"They're empty now. That's useful.",
			"Good. Hunger has them.",
			"Now they understand what they need.",
			"There's nothing left in them."
	};
	
	private static final String[] TARGET_FED = new String[] {
			"You're still full. That can be fixed.",
			"You had more than you needed.",
			"You'll notice what I took later.",
			"That fullness won't last."
	};
	
	private static final String[] TARGET_HUNGRY = new String[] {
			"There. Now you can feel what's missing.",
			"Hunger makes everything simpler.",
			"You should have eaten more.",
			"You're starting to understand."
	};
	
	private static final String[] TARGET_STARVING = new String[] {
			"Don't run. You'll only get hungrier.",
			"You're running out. I can tell.",
			"That's better. Empty people are easier to read.",
			"Save your strength. You don't have much left."
	};
	
	private static final String[] TARGET_EMPTY = new String[] {
			"Nothing left. Good.",
			"You're empty now. Stay that way.",
			"When you're starving, your choices get smaller.",
			"Now hunger can make the decisions."
	};
	
	private static final String[] DEATH_SUFFIXES = new String[] {
			" was left with nothing by the Famine Devil.",
			" starved under Fami's contract.",
			" had nothing left for Fami to take."
	};
	
	/**
	 * The gates run in a fixed order: server side, a valid caster and item, contract access,
	 * survival or adventure mode, then cooldown. Each refusal returns before any cooldown is
	 * spent.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
		if (!(world instanceof ServerLevel level)) {
			return;
		}
		
		if (!(entity instanceof ServerPlayer caster) || itemstack == null || itemstack.isEmpty()) {
			return;
		}
		
		// The per-player data attachment holds canUseContract, which decides whether the contract
		// can be used at all.
		ChainsawmanModVariables.PlayerVariables vars = caster.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		
		if (!vars.canUseContract) {
			sendFamiMessage(level, caster, pick(caster.getRandom(), CONTRACT_UNAVAILABLE), MessageCue.REFUSAL);
			return;
		}
		
		if (caster.isCreative() || caster.isSpectator()) {
			sendFamiMessage(level, caster, pick(caster.getRandom(), INVALID_CASTER_STATE), MessageCue.INVALID);
			return;
		}
		
		if (isCoolingDown(level, caster, itemstack)) {
			sendFamiMessage(level, caster, pick(caster.getRandom(), COOLDOWN_MESSAGES), MessageCue.COOLDOWN);
			return;
		}
		
		// The cooldown starts before targets are searched, so casts that end in self-drain or
		// rebound still use it up.
		startCooldown(level, caster, itemstack);
		
		level.sendParticles(ParticleTypes.ASH,
				caster.getX(),
				caster.getY() + 1.0,
				caster.getZ(),
				12,
				0.8,
				0.5,
				0.8,
				0.015);
		
		playSound(level, caster.blockPosition(), "block.sculk_catalyst.bloom", 0.65f, 0.55f);
		
		// The predicate already filters out everything isValidTarget rejects, so both loops below
		// only have to split the list by kind and apply the caps.
		List<LivingEntity> nearby = level.getEntitiesOfClass(
				LivingEntity.class,
				caster.getBoundingBox().inflate(RADIUS),
				candidate -> isValidTarget(caster, candidate)
		);
		
		double sustenance = 0.0;
		int processedTargets = 0;
		int playerTargets = 0;
		int mobTargets = 0;
		// Starting at FED (severity 0) means only a strictly more severe player tier replaces it;
		// the tier is only read when playerTargets is above zero.
		HungerTier strongestPlayerTier = HungerTier.FED;
		
		for (LivingEntity target : nearby) {
			if (!(target instanceof ServerPlayer victim)) {
				continue;
			}
			
			if (playerTargets >= MAX_PLAYER_TARGETS) {
				break;
			}
			
			DrainResult result = drainPlayer(level, caster, victim);
			// Clamping at each step keeps sustenance within 0 to 12 no matter how many targets are
			// drained.
			sustenance = Math.min(MAX_SUSTENANCE_PER_CAST, sustenance + result.sustenance());
			
			if (result.tier().severity > strongestPlayerTier.severity) {
				strongestPlayerTier = result.tier();
			}
			
			playerTargets++;
			processedTargets++;
		}
		
		// Players are drained first, then non-player mobs.
		for (LivingEntity target : nearby) {
			if (target instanceof Player) {
				continue;
			}
			
			if (mobTargets >= MAX_MOB_TARGETS) {
				break;
			}
			
			DrainResult result = drainMob(level, caster, target);
			sustenance = Math.min(MAX_SUSTENANCE_PER_CAST, sustenance + result.sustenance());
			
			mobTargets++;
			processedTargets++;
		}
		
		// Zero processed targets means the query returned no player or mob at all, so the caster
		// is consumed instead and gets no reward.
		if (processedTargets == 0) {
			sendFamiMessage(level, caster, pick(caster.getRandom(), NO_TARGET_MESSAGES), MessageCue.NO_TARGET);
			consumeCasterAsTarget(level, caster);
			return;
		}
		
		// For example, one mob losing 2 health gives 1.0 sustenance, so the deficit is 3.0 and
		// applyRebound asks for 6 food. Two mobs each losing 4 health give 2.0 + 2.0 = 4.0, which
		// meets the minimum.
		if (sustenance < MINIMUM_MEAL) {
			double deficit = MINIMUM_MEAL - sustenance;
			sendFamiMessage(level, caster, pick(caster.getRandom(), REBOUND_MESSAGES), MessageCue.REBOUND);
			applyRebound(level, caster, deficit);
			return;
		}
		
		rewardCaster(caster, sustenance);
		
		level.sendParticles(ParticleTypes.SOUL,
				caster.getX(),
				caster.getY() + 1.0,
				caster.getZ(),
				9,
				0.45,
				0.7,
				0.45,
				0.025);
		
		level.sendParticles(ParticleTypes.ENCHANT,
				caster.getX(),
				caster.getY() + 0.9,
				caster.getZ(),
				7,
				0.35,
				0.5,
				0.35,
				0.02);
		
		playSound(level, caster.blockPosition(), "block.sculk_catalyst.bloom", 0.7f, 0.82f);
		
		// The success line depends on who was drained: a special line if any player was left
		// EMPTY, a generic line if any player was drained, and a mob-only line otherwise.
		if (playerTargets > 0 && strongestPlayerTier == HungerTier.EMPTY) {
			sendFamiMessage(level, caster, pick(caster.getRandom(), CASTER_SUCCESS_EMPTY_PLAYER), MessageCue.SUCCESS_EMPTY);
		} else if (playerTargets > 0) {
			sendFamiMessage(level, caster, pick(caster.getRandom(), CASTER_SUCCESS_GENERIC), MessageCue.SUCCESS);
		} else {
			sendFamiMessage(level, caster, pick(caster.getRandom(), CASTER_SUCCESS_MOBS), MessageCue.SUCCESS);
		}
	}
	
	/**
	 * For example, food 10 loses 6 and ends at 4, which is STARVING, with 6 sustenance. Food 3
	 * loses 3 and ends at 0, which is EMPTY, with only 3 sustenance. The tier is taken from the
	 * food after the drain.
	 */
	private static DrainResult drainPlayer(ServerLevel level, ServerPlayer caster, ServerPlayer target) {
		int beforeFood = target.getFoodData().getFoodLevel();
		int stolenFood = Math.min(PLAYER_FOOD_DRAIN, Math.max(0, beforeFood));
		int afterFood = Math.max(0, beforeFood - stolenFood);
		
		target.getFoodData().setFoodLevel(afterFood);
		
		float saturation = target.getFoodData().getSaturationLevel();
		// Saturation drops by a flat 4, floored at 0, whether or not any food was stolen.
		target.getFoodData().setSaturation(Math.max(0.0f, saturation - PLAYER_SATURATION_DRAIN));
		
		// Draining also stops the target's sprint.
		target.setSprinting(false);
		
		HungerTier tier = getTier(afterFood);
		sendTargetMessage(level, target, tier);
		applyPlayerTierEffects(level, caster, target, tier);
		spawnTargetFeedback(level, target, tier, true);
		
		return new DrainResult(stolenFood, tier);
	}
	
	/**
	 * Sustenance comes from the health actually lost, not the nominal 4 damage, so armor,
	 * resistance or ignored hits reduce it. For example, a mob with 3 health left loses 3 and
	 * gives 1.5 sustenance.
	 */
	private static DrainResult drainMob(ServerLevel level, ServerPlayer caster, LivingEntity target) {
		float beforeHealth = target.getHealth();
		target.hurt(famineDamageSource(level, caster), MOB_STARVATION_DAMAGE);
		
		float actualDamage = Math.max(0.0f, beforeHealth - target.getHealth());
		double sustenance = Math.min(MAX_SUSTENANCE_FROM_ONE_MOB, actualDamage * 0.5);
		
		// A dead mob counts as ratio 0, which is EMPTY. A non-positive max health is treated as
		// ratio 1.0 to avoid dividing by it. Mobs never reach the FED tier.
		float healthRatio = !target.isAlive()
				? 0.0f
				: target.getMaxHealth() <= 0.0f
				? 1.0f
				: target.getHealth() / target.getMaxHealth();
		
		HungerTier tier;
		
		// For example, a mob with 20 max health at full health falls to 16 after 4 damage; 16/20 =
		// 0.8, so it is HUNGRY and only gets brief Weakness.
		if (healthRatio <= 0.25f) {
			tier = HungerTier.EMPTY;
			forceEffect(target, new MobEffectInstance(MobEffects.WEAKNESS, 100, 2), caster);
			forceEffect(target, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 3), caster);
		} else if (healthRatio <= 0.50f) {
			tier = HungerTier.STARVING;
			forceEffect(target, new MobEffectInstance(MobEffects.WEAKNESS, 80, 1), caster);
			forceEffect(target, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1), caster);
		} else {
			tier = HungerTier.HUNGRY;
			forceEffect(target, new MobEffectInstance(MobEffects.WEAKNESS, 50, 0), caster);
		}
		
		spawnTargetFeedback(level, target, tier, false);
		
		return new DrainResult(sustenance, tier);
	}
	
	/**
	 * The same effect table serves drained players and the self-drained caster. Only STARVING and
	 * EMPTY add direct famine damage, of 2 and 6 points, on top of the effects.
	 */
	private static void applyPlayerTierEffects(ServerLevel level, ServerPlayer caster, ServerPlayer target, HungerTier tier) {
		switch (tier) {
			case FED -> {
				forceEffect(target, new MobEffectInstance(MobEffects.HUNGER, 60, 0), caster);
			}
			
			case HUNGRY -> {
				forceEffect(target, new MobEffectInstance(MobEffects.HUNGER, 100, 1), caster);
				forceEffect(target, new MobEffectInstance(MobEffects.WEAKNESS, 60, 0), caster);
			}
			
			case STARVING -> {
				target.setSprinting(false);
				forceEffect(target, new MobEffectInstance(MobEffects.HUNGER, 140, 2), caster);
				forceEffect(target, new MobEffectInstance(MobEffects.WEAKNESS, 100, 1), caster);
				forceEffect(target, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 1), caster);
				target.hurt(famineDamageSource(level, caster), 2.0f);
			}
			
			case EMPTY -> {
				target.setSprinting(false);
				forceEffect(target, new MobEffectInstance(MobEffects.HUNGER, 200, 3), caster);
				forceEffect(target, new MobEffectInstance(MobEffects.WEAKNESS, 140, 2), caster);
				forceEffect(target, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 4), caster);
				forceEffect(target, new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 100, 2), caster);
				target.hurt(famineDamageSource(level, caster), 6.0f);
			}
		}
	}
	
	/**
	 * With food from 0 to 20: 0 is EMPTY, 1 to 6 is STARVING, 7 to 12 is HUNGRY, and 13 or more is
	 * FED.
	 */
	private static HungerTier getTier(int food) {
		if (food <= 0) return HungerTier.EMPTY;
		if (food <= 6) return HungerTier.STARVING;
		if (food <= 12) return HungerTier.HUNGRY;
		return HungerTier.FED;
	}
	
	/*
	 * Drains the caster the same way as a player target when no valid target was found.
	 */
	private static void consumeCasterAsTarget(ServerLevel level, ServerPlayer caster) {
		// This mirrors drainPlayer's food and saturation loss, but it sends no tier message and
		// returns no sustenance, so the caster gains nothing from it.
		int beforeFood = caster.getFoodData().getFoodLevel();
		int stolen = Math.min(PLAYER_FOOD_DRAIN, Math.max(0, beforeFood));
		int afterFood = Math.max(0, beforeFood - stolen);
		
		caster.getFoodData().setFoodLevel(afterFood);
		caster.getFoodData().setSaturation(Math.max(0.0f, caster.getFoodData().getSaturationLevel() - PLAYER_SATURATION_DRAIN));
		caster.setSprinting(false);
		
		HungerTier tier = getTier(afterFood);
		// Passing the caster as both target and source attributes any STARVING or EMPTY damage to
		// the caster themselves.
		applyPlayerTierEffects(level, caster, caster, tier);
		
		level.sendParticles(ParticleTypes.ASH,
				caster.getX(),
				caster.getY() + 1.0,
				caster.getZ(),
				20,
				0.55,
				0.75,
				0.55,
				0.025);
		
		level.sendParticles(ParticleTypes.SMOKE,
				caster.getX(),
				caster.getY() + 0.8,
				caster.getZ(),
				10,
				0.35,
				0.55,
				0.35,
				0.015);
		
		playSound(level, caster.blockPosition(), "entity.warden.heartbeat", 0.75f, 0.55f);
	}
	
	/*
	 * Caster pays for the missing sustenance: food first, then health for whatever food can't cover.
	 */
	private static void applyRebound(ServerLevel level, ServerPlayer caster, double deficit) {
		// Each missing point of sustenance costs 2 food, rounded up, with a minimum of 1. Because
		// the deficit is at most 4, requiredFood is at most 8. For example, a deficit of 3.0 needs
		// 6 food; with 4 food the caster pays 4, and the remaining 2 becomes 3.0 damage.
		int requiredFood = Math.max(1, (int) Math.ceil(deficit * 2.0));
		int currentFood = caster.getFoodData().getFoodLevel();
		int paidWithFood = Math.min(currentFood, requiredFood);
		int remainingCost = requiredFood - paidWithFood;
		
		caster.getFoodData().setFoodLevel(Math.max(0, currentFood - paidWithFood));
		// Saturation is reduced by the full requiredFood, even when food could only cover part of
		// it.
		caster.getFoodData().setSaturation(Math.max(0.0f, caster.getFoodData().getSaturationLevel() - requiredFood));
		caster.setSprinting(false);
		
		forceEffect(caster, new MobEffectInstance(MobEffects.HUNGER, 120, 2), caster);
		forceEffect(caster, new MobEffectInstance(MobEffects.WEAKNESS, 80, 1), caster);
		
		// These checks read the food level after the deduction above, so they reflect what the
		// rebound left.
		if (caster.getFoodData().getFoodLevel() <= 6) {
			forceEffect(caster, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2), caster);
		}
		
		if (caster.getFoodData().getFoodLevel() <= 0) {
			forceEffect(caster, new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 80, 1), caster);
		}
		
		if (remainingCost > 0) {
			// Each unpaid food point costs 1.5 health, capped at 10. The cap applies once 7 or
			// more points are unpaid, for example 8 required against 1 food.
			float damage = Math.min(10.0f, remainingCost * 1.5f);
			caster.hurt(famineDamageSource(level, caster), damage);
		}
		
		level.sendParticles(ParticleTypes.ASH,
				caster.getX(),
				caster.getY() + 1.0,
				caster.getZ(),
				22,
				0.6,
				0.8,
				0.6,
				0.025);
		
		level.sendParticles(ParticleTypes.SMOKE,
				caster.getX(),
				caster.getY() + 0.9,
				caster.getZ(),
				14,
				0.45,
				0.6,
				0.45,
				0.020);
		
		playSound(level, caster.blockPosition(), "block.respawn_anchor.deplete", 0.85f, 0.55f);
		playSound(level, caster.blockPosition(), "entity.warden.heartbeat", 0.65f, 0.50f);
	}
	
	/**
	 * Whole units of sustenance first restore missing food one-for-one. Whatever is left,
	 * including the fractional part, heals at 0.75 per unit, capped at 4. For example, 12
	 * sustenance with 15 food restores 5 food, and the remaining 7 heals min(4, 5.25) = 4. With
	 * full food, 4.5 sustenance heals 3.375.
	 */
	private static void rewardCaster(ServerPlayer caster, double sustenance) {
		double remaining = Math.min(MAX_SUSTENANCE_PER_CAST, sustenance);
		
		int missingFood = Math.max(0, 20 - caster.getFoodData().getFoodLevel());
		int foodAvailable = (int) Math.floor(remaining);
		int restoredFood = Math.min(missingFood, foodAvailable);
		
		if (restoredFood > 0) {
			caster.getFoodData().setFoodLevel(Math.min(20, caster.getFoodData().getFoodLevel() + restoredFood));
			// Saturation gains half of the restored food but never exceeds the new food level.
			float newSaturation = Math.min(
					caster.getFoodData().getFoodLevel(),
					caster.getFoodData().getSaturationLevel() + restoredFood * 0.5f
			);
			caster.getFoodData().setSaturation(newSaturation);
			remaining -= restoredFood;
		}
		
		if (remaining > 0.0) {
			float healing = (float) Math.min(4.0, remaining * 0.75);
			
			if (healing > 0.0f) {
				caster.heal(healing);
			}
		}
	}
	
	/**
	 * This rejects the caster, dead or removed entities, armor stands, invulnerable entities,
	 * anything beyond the spherical radius, spectator or creative players, players canHarmPlayer
	 * forbids, and tamed animals the caster owns.
	 */
	private static boolean isValidTarget(ServerPlayer caster, LivingEntity target) {
		if (target == null) return false;
		if (target == caster) return false;
		if (!target.isAlive()) return false;
		if (target.isRemoved()) return false;
		if (target instanceof ArmorStand) return false;
		if (target.isInvulnerable()) return false;
		if (caster.distanceToSqr(target) > RADIUS_SQR) return false;
		
		if (target instanceof Player targetPlayer) {
			if (targetPlayer.isSpectator()) return false;
			if (targetPlayer.isCreative()) return false;
			if (!caster.canHarmPlayer(targetPlayer)) return false;
		}
		
		if (target instanceof TamableAnimal tame && caster.getUUID().equals(tame.getOwnerUUID())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * There are two layers. The item tracker answers directly; otherwise the persistent stamp is
	 * checked. A missing tag reads as 0 and so never blocks.
	 */
	private static boolean isCoolingDown(ServerLevel level, ServerPlayer caster, ItemStack itemstack) {
		if (caster.getCooldowns().isOnCooldown(itemstack.getItem())) {
			return true;
		}
		
		CompoundTag persistentData = caster.getPersistentData();
		long now = level.getGameTime();
		long nextUse = persistentData.getLong(COOLDOWN_TAG);
		
		// When only the stamp is still active, the item cooldown is re-added for the remaining
		// time, clamped to 1 to 160 ticks. For example, a stamp of 1000 at time 950 gives 50
		// ticks, so both layers agree again.
		if (nextUse > now) {
			long remaining = nextUse - now;
			int remainingTicks = (int) Math.max(1, Math.min(COOLDOWN_TICKS, remaining));
			caster.getCooldowns().addCooldown(itemstack.getItem(), remainingTicks);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Both layers are set together so that isCoolingDown can rebuild the item cooldown from the
	 * stamp.
	 */
	private static void startCooldown(ServerLevel level, ServerPlayer caster, ItemStack itemstack) {
		caster.getCooldowns().addCooldown(itemstack.getItem(), COOLDOWN_TICKS);
		caster.getPersistentData().putLong(COOLDOWN_TAG, level.getGameTime() + COOLDOWN_TICKS);
	}
	
	private static void spawnTargetFeedback(ServerLevel level, LivingEntity target, HungerTier tier, boolean playerTarget) {
		int ashCount;
		int soulCount;
		
		// Particle counts rise with severity. The default branch keeps ashCount and soulCount
		// definitely assigned for the compiler.
		switch (tier) {
			case FED -> {
				ashCount = 7;
				soulCount = 0;
			}
			
			case HUNGRY -> {
				ashCount = 10;
				soulCount = 2;
			}
			
			case STARVING -> {
				ashCount = 14;
				soulCount = 5;
			}
			
			case EMPTY -> {
				ashCount = 20;
				soulCount = 9;
			}
			
			default -> {
				ashCount = 8;
				soulCount = 0;
			}
		}
		
		level.sendParticles(ParticleTypes.ASH,
				target.getX(),
				target.getY() + target.getBbHeight() * 0.55,
				target.getZ(),
				ashCount,
				0.35,
				0.55,
				0.35,
				0.018);
		
		if (soulCount > 0) {
			level.sendParticles(ParticleTypes.SOUL,
					target.getX(),
					target.getY() + target.getBbHeight() * 0.55,
					target.getZ(),
					soulCount,
					0.25,
					0.45,
					0.25,
					0.018);
		}
		
		// Mob feedback plays at 42% volume, and the extra heartbeat for EMPTY is reserved for
		// players, so large mob crowds stay quieter.
		float volumeMultiplier = playerTarget ? 1.0f : 0.42f;
		
		switch (tier) {
			case FED -> playSound(level, target.blockPosition(), "block.sculk_catalyst.bloom", 0.28f * volumeMultiplier, 1.25f);
			case HUNGRY -> playSound(level, target.blockPosition(), "block.sculk_catalyst.bloom", 0.38f * volumeMultiplier, 0.90f);
			case STARVING -> playSound(level, target.blockPosition(), "entity.warden.heartbeat", 0.55f * volumeMultiplier, 0.72f);
			case EMPTY -> {
				playSound(level, target.blockPosition(), "block.respawn_anchor.deplete", 0.55f * volumeMultiplier, 0.68f);
				
				if (playerTarget) {
					playSound(level, target.blockPosition(), "entity.warden.heartbeat", 0.48f, 0.52f);
				}
			}
		}
	}
	
	private static void sendTargetMessage(ServerLevel level, ServerPlayer target, HungerTier tier) {
		String message;
		MessageCue cue;
		
		// Each tier maps to its own message pool and a matching cue; the default branch falls back
		// to the HUNGRY pair.
		switch (tier) {
			case FED -> {
				message = pick(target.getRandom(), TARGET_FED);
				cue = MessageCue.TARGET_FED;
			}
			
			case HUNGRY -> {
				message = pick(target.getRandom(), TARGET_HUNGRY);
				cue = MessageCue.TARGET_HUNGRY;
			}
			
			case STARVING -> {
				message = pick(target.getRandom(), TARGET_STARVING);
				cue = MessageCue.TARGET_STARVING;
			}
			
			case EMPTY -> {
				message = pick(target.getRandom(), TARGET_EMPTY);
				cue = MessageCue.TARGET_EMPTY;
			}
			
			default -> {
				message = pick(target.getRandom(), TARGET_HUNGRY);
				cue = MessageCue.TARGET_HUNGRY;
			}
		}
		
		sendFamiMessage(level, target, message, cue);
	}
	
	/**
	 * The text goes to the action bar (overlay flag true), with a gold "Fami: " prefix and a gray
	 * body. The cue sound is played at the player's position with no excluded player, so nearby
	 * players hear it too.
	 */
	private static void sendFamiMessage(ServerLevel level, ServerPlayer player, String message, MessageCue cue) {
		player.displayClientMessage(
				Component.literal("Fami: ").withStyle(ChatFormatting.GOLD)
						.append(Component.literal(message).withStyle(ChatFormatting.GRAY)),
				true
		);
		
		playSound(level, player.blockPosition(), cue.soundId, cue.volume, cue.pitch);
	}
	
	/**
	 * execute compares the explicit severity values to track the worst player tier of a cast.
	 */
	private enum HungerTier {
		FED(0),
		HUNGRY(1),
		STARVING(2),
		EMPTY(3);
		
		private final int severity;
		
		HungerTier(int severity) {
			this.severity = severity;
		}
	}
	
	/**
	 * Each cue pairs a sound id with its volume and pitch, and sendFamiMessage plays it alongside
	 * the text.
	 */
	private enum MessageCue {
		REFUSAL("block.note_block.bass", 0.40f, 0.55f),
		INVALID("block.note_block.bass", 0.48f, 0.42f),
		COOLDOWN("entity.generic.eat", 0.28f, 0.82f),
		NO_TARGET("block.note_block.bass", 0.42f, 0.48f),
		REBOUND("block.note_block.bass", 0.52f, 0.36f),
		SUCCESS("entity.generic.eat", 0.38f, 0.88f),
		SUCCESS_EMPTY("block.sculk_catalyst.bloom", 0.52f, 0.56f),
		TARGET_FED("block.sculk_catalyst.bloom", 0.28f, 1.28f),
		TARGET_HUNGRY("block.sculk_catalyst.bloom", 0.36f, 0.92f),
		TARGET_STARVING("entity.warden.heartbeat", 0.45f, 0.76f),
		TARGET_EMPTY("block.respawn_anchor.deplete", 0.50f, 0.66f);
		
		private final String soundId;
		private final float volume;
		private final float pitch;
		
		MessageCue(String soundId, float volume, float pitch) {
			this.soundId = soundId;
			this.volume = volume;
			this.pitch = pitch;
		}
	}
	
	/**
	 * For players, sustenance is the stolen food count as a double; for mobs, it is the capped
	 * health-based value.
	 */
	private record DrainResult(double sustenance, HungerTier tier) {
	}
	
	private static void playSound(ServerLevel level, BlockPos pos, String soundId, float volume, float pitch) {
		// The id is parsed as a resource location; when the registry lookup returns null, the
		// sound is silently skipped.
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId));
		
		if (sound == null) {
			return;
		}
		
		level.playSound(null, pos, sound, SoundSource.PLAYERS, volume, pitch);
	}
	
	private static String pick(RandomSource random, String[] options) {
		return options[random.nextInt(options.length)];
	}
	
	/**
	 * Effects are applied only on the server, through forceAddEffect with the given source entity.
	 */
	private static void forceEffect(LivingEntity target, MobEffectInstance effect, Entity source) {
		if (target.level().isClientSide()) {
			return;
		}
		
		target.forceAddEffect(effect, source);
	}
	
	/**
	 * The damage uses the STARVE type with the caster as both direct and causing entity. Its death
	 * message appends a suffix picked once each time a source is created, so each hurt call can
	 * get a different line.
	 */
	private static DamageSource famineDamageSource(ServerLevel level, LivingEntity caster) {
		String suffix = pick(caster.getRandom(), DEATH_SUFFIXES);
		
		return new DamageSource(level.holderOrThrow(DamageTypes.STARVE), caster, caster) {
			@Override
			public Component getLocalizedDeathMessage(LivingEntity victim) {
				return Component.empty()
						.append(victim.getDisplayName())
						.append(Component.literal(suffix));
			}
		};
	}
}
