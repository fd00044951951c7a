/*
 * Handles a right-click of a flesh item by a server player. It checks progression flags in the
 * player's synced variables and which hand holds the item. On a failed check it applies a short
 * item cooldown, an action-bar message and a private sound. On success it writes an expiry game
 * tick into persistent data as a lock, then queues four delayed stages through
 * ChainsawmanMod.queueServerWork that play escalating particles and sounds. Each stage rechecks
 * the lock through isTransformationActive, and the last stage revalidates everything, swaps one
 * flesh item for a blood chainsaw and clears the lock.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class BloodDevilFleshRightclickedProcedure {

	/**
	 * Stage delays in ticks, as passed to queueServerWork. The lock written at the start lasts
	 * MANIFEST_TICK + 5 game ticks, which spans all four stages.
	 */
	private static final int BLOOD_PULSE_TICK = 6;
	private static final int CHAINSAW_REACTION_TICK = 12;
	private static final int BLOOD_BIND_TICK = 18;
	private static final int MANIFEST_TICK = 24;
	/**
	 * Item cooldowns in ticks for a started sequence and for a refused attempt.
	 */
	private static final int SUCCESS_COOLDOWN = 40;
	private static final int FAILURE_COOLDOWN = 18;
	/**
	 * Persistent-data key holding the game tick until which a sequence is in progress. A value of
	 * 0 or an absent key means no sequence is running.
	 */
	private static final String TRANSFORM_UNTIL = "BLOOD_CHAINSAW_TRANSFORM_UNTIL";

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
		if (entity == null || itemstack == null || itemstack.isEmpty())
			return;
		// Only a live server player in a ServerLevel continues, so a client-side call ends here.
		if (!(world instanceof ServerLevel serverLevel) || !(entity instanceof ServerPlayer player) || player.isRemoved() || !player.isAlive())
			return;

		long gameTime = serverLevel.getGameTime();
		long existingUntil = player.getPersistentData().getLong(TRANSFORM_UNTIL);
		// A lock still in the future means a sequence is running, and a repeat click does nothing,
		// not even apply a cooldown. A stale nonzero value is removed. For example, with the lock
		// at 1029, a click at tick 1020 returns, while a click at 1030 clears the key and
		// continues.
		if (existingUntil > gameTime)
			return;
		if (existingUntil != 0)
			player.getPersistentData().remove(TRANSFORM_UNTIL);

		ChainsawmanModVariables.PlayerVariables vars = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		// The checks run in a fixed order, so a player failing several of them sees only the first
		// failure message.
		if (!vars.hasSeenMakimaRevive) {
			fail(player, itemstack.getItem(), "\u00A77It's just a chunk of meat. \u00A78Disgusting.", 0.7f);
			return;
		}
		// The item must be in the main hand. An offhand match gets a message and a cooldown, while
		// any other mismatch returns silently.
		if (player.getMainHandItem().getItem() != itemstack.getItem()) {
			if (player.getOffhandItem().getItem() == itemstack.getItem())
				fail(player, itemstack.getItem(), "\u00A77Wrong hand. \u00A78Of course it matters.", 0.82f);
			return;
		}
		if (vars.csm_devil != 1) {
			fail(player, itemstack.getItem(), "\u00A77The blood stays dead. \u00A7cIt wants the Chainsaw Devil.\u00A78 Maybe the dog would understand.", 0.62f);
			return;
		}
		if (!vars.csm_transformed) {
			fail(player, itemstack.getItem(), "\u00A77Nothing. \u00A7cThe chainsaw isn't awake.", 0.74f);
			return;
		}

		Item exactFlesh = itemstack.getItem();
		// For example, at tick 1000 the lock becomes 1029, covering the stages at 1006, 1012, 1018
		// and 1024 with 5 ticks to spare.
		player.getPersistentData().putLong(TRANSFORM_UNTIL, gameTime + MANIFEST_TICK + 5L);
		player.getCooldowns().addCooldown(exactFlesh, SUCCESS_COOLDOWN);
		message(player, "\u00A77The flesh twitches. \u00A7cSomething inside me bites back.");
		playPrivateSound(player, "entity.warden.heartbeat", 0.7f, 0.58f);
		Vec3 hand = getHandPosition(player);
		serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, hand.x, hand.y, hand.z, 7, 0.13, 0.13, 0.13, 0.015);
		serverLevel.sendParticles(ParticleTypes.SMOKE, hand.x, hand.y, hand.z, 2, 0.08, 0.08, 0.08, 0.005);

		ChainsawmanMod.queueServerWork(BLOOD_PULSE_TICK, () -> {
			if (!isTransformationActive(serverLevel, player))
				return;
			Vec3 pos = getHandPosition(player);
			serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, pos.x, pos.y, pos.z, 10, 0.18, 0.2, 0.18, 0.025);
			serverLevel.sendParticles(ParticleTypes.SMOKE, pos.x, pos.y, pos.z, 3, 0.1, 0.1, 0.1, 0.008);
			playPrivateSound(player, "entity.warden.heartbeat", 0.82f, 0.66f);
		});
		ChainsawmanMod.queueServerWork(CHAINSAW_REACTION_TICK, () -> {
			if (!isTransformationActive(serverLevel, player))
				return;
			player.forceAddEffect(new MobEffectInstance(MobEffects.DARKNESS, 8, 0, false, false), null);
			Vec3 pos = getHandPosition(player);
			serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, pos.x, pos.y, pos.z, 14, 0.22, 0.25, 0.22, 0.035);
			serverLevel.sendParticles(ParticleTypes.CRIT, pos.x, pos.y, pos.z, 5, 0.12, 0.12, 0.12, 0.02);
			playPrivateSound(player, "chainsawman:attackchainsaw", 0.48f, 0.67f);
		});
		ChainsawmanMod.queueServerWork(BLOOD_BIND_TICK, () -> {
			if (!isTransformationActive(serverLevel, player))
				return;
			Vec3 pos = getHandPosition(player);
			serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, pos.x, pos.y, pos.z, 18, 0.26, 0.3, 0.26, 0.045);
			serverLevel.sendParticles(ParticleTypes.CRIT, pos.x, pos.y, pos.z, 8, 0.18, 0.18, 0.18, 0.035);
			serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, pos.x, pos.y, pos.z, 1, 0.0, 0.0, 0.0, 0.0);
			playPrivateSound(player, "chainsawman:attackchainsaw", 0.72f, 0.82f);
		});
		ChainsawmanMod.queueServerWork(MANIFEST_TICK, () -> {
			// If the player died, was removed, changed level or lost the lock, the stage only
			// clears the key.
			if (!isTransformationActive(serverLevel, player)) {
				clearTransformationLock(player);
				return;
			}
			ChainsawmanModVariables.PlayerVariables current = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			// The conditions are read again because they may have changed during the 24-tick wait.
			// The main hand must still hold the same item type captured in exactFlesh.
			boolean stillBlocked = !current.hasSeenMakimaRevive || current.csm_devil != 1 || !current.csm_transformed || player.getMainHandItem().getItem() != exactFlesh;
			if (stillBlocked) {
				clearTransformationLock(player);
				message(player, "\u00A77The blood goes still. \u00A78I interrupted it.");
				playPrivateSound(player, "block.note_block.iron_xylophone", 0.45f, 0.58f);
				return;
			}

			ItemStack flesh = player.getMainHandItem();
			ItemStack leftovers = ItemStack.EMPTY;
			// For example, a stack of 3 becomes a chainsaw in the hand plus a copied stack of 2,
			// which goes into the inventory or is dropped at the player if it does not fit. A
			// stack of 1 leaves nothing over.
			if (flesh.getCount() > 1) {
				leftovers = flesh.copy();
				leftovers.setCount(flesh.getCount() - 1);
			}
			ItemStack chainsaw = new ItemStack(ChainsawmanModItems.BLOOD_CHAINSAW.get());
			chainsaw.setCount(1);
			player.setItemInHand(InteractionHand.MAIN_HAND, chainsaw);
			if (!leftovers.isEmpty() && !player.getInventory().add(leftovers))
				player.drop(leftovers, false);
			player.getInventory().setChanged();

			Vec3 pos = getHandPosition(player);
			serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, pos.x, pos.y, pos.z, 24, 0.32, 0.36, 0.32, 0.065);
			serverLevel.sendParticles(ParticleTypes.CRIT, pos.x, pos.y, pos.z, 12, 0.24, 0.24, 0.24, 0.055);
			serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, pos.x, pos.y, pos.z, 3, 0.12, 0.1, 0.12, 0.0);
			serverLevel.sendParticles(ParticleTypes.SMOKE, pos.x, pos.y, pos.z, 5, 0.16, 0.16, 0.16, 0.015);
			playPrivateSound(player, "chainsawman:attackchainsaw", 1.0f, 1.0f);
			playPrivateSound(player, "entity.player.attack.sweep", 0.55f, 0.72f);
			message(player, "\u00A77The blood crawls into the teeth. \u00A7cGood.");
			clearTransformationLock(player);
		});
	}

	/**
	 * Shared refusal path: an 18-tick cooldown on the item, an action-bar message, and a
	 * note-block sound at the given pitch that only this player hears.
	 */
	private static void fail(ServerPlayer player, Item item, String message, float pitch) {
		player.getCooldowns().addCooldown(item, FAILURE_COOLDOWN);
		message(player, message);
		playPrivateSound(player, "block.note_block.iron_xylophone", 0.48f, pitch);
	}

	private static boolean isTransformationActive(ServerLevel level, ServerPlayer player) {
		// Returns false if the player was removed, died or moved to another level, or if the lock
		// is missing (getLong gives 0) or has passed.
		if (player == null || player.isRemoved() || !player.isAlive() || player.level() != level)
			return false;
		long until = player.getPersistentData().getLong(TRANSFORM_UNTIL);
		return until > 0 && level.getGameTime() <= until;
	}

	private static void clearTransformationLock(ServerPlayer player) {
		if (player != null)
			player.getPersistentData().remove(TRANSFORM_UNTIL);
	}

	private static void playPrivateSound(ServerPlayer player, String soundId, float volume, float pitch) {
		if (player == null)
			return;
		// Looks up the sound by id in the registry and plays it only to this player. The null
		// check skips playback when the lookup returns nothing.
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId));
		if (sound != null)
			player.playNotifySound(sound, SoundSource.PLAYERS, volume, pitch);
	}

	private static void message(ServerPlayer player, String text) {
		if (player != null)
			player.displayClientMessage(Component.literal(text), true);
	}

	/**
	 * Approximates the hand position as 0.45 blocks along the look direction from the eyes, then
	 * 0.38 blocks down.
	 */
	private static Vec3 getHandPosition(Player player) {
		Vec3 look = player.getLookAngle();
		return player.getEyePosition().add(look.scale(0.45)).add(0.0, -0.38, 0.0);
	}
}
