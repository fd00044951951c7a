/*
 * Runs the conversion in which a player who meets the War Fiend checks turns their own tamed wolf,
 * cat or liked allay into a matching weapon. A main-hand right click on the entity goes to
 * executeInternal, which validates the player and companion and sets a short lock and a cooldown
 * effect. It then plays the sweep sound and animation and queues completeConversion to run
 * CONVERSION_DELAY ticks later. That later step validates everything again, discards the
 * companion, hands over the weapon and adds guilt and possession time.
 */
package net.mivevex.chainsawman.procedures;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

@EventBusSubscriber
public class WeaponTamedProcedure {
	/**
	 * Compared with the player's csm_devil variable, together with warfiendPossessed, in both the
	 * first and the delayed check.
	 */
	private static final int WAR_FIEND_ID = 6;
	private static final double MAX_GUILT = 15.0;
	private static final double BASE_GUILT_GAIN = 5.0;
	private static final double MAX_FRIENDSHIP_GUILT = 10.0;
	private static final double FORM_TIME_GAIN = 20.0 * 5.0;
	/**
	 * Squared distance, so the reach limit is 2 blocks, applied both when clicking and when the
	 * conversion completes.
	 */
	private static final double MAX_INTERACTION_DISTANCE_SQR = 4.0;
	private static final int ACTION_COOLDOWN = 40;
	private static final int CONVERSION_DELAY = 12;
	private static final String DATE_TAMED_TAG = "date_tamed";
	private static final String CONVERSION_LOCK_UNTIL_TAG = "warWeaponConversionLockUntil";
	private static final String ANIMATION = "chainsawman:spinal_wolf";
	private static final ResourceLocation SWEEP_SOUND = ResourceLocation.parse("minecraft:entity.player.attack.sweep");
	private static final ResourceLocation FAILURE_SOUND = ResourceLocation.parse("minecraft:block.note_block.basedrum");
	private static final ResourceLocation WOLF_DEATH_SOUND = ResourceLocation.parse("minecraft:entity.wolf.death");
	private static final ResourceLocation CAT_DEATH_SOUND = ResourceLocation.parse("minecraft:entity.cat.death");
	private static final ResourceLocation ALLAY_DEATH_SOUND = ResourceLocation.parse("minecraft:entity.allay.death");

	@SubscribeEvent
	public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
		// The interact event is handled per hand, so keeping only the main hand stops one click
		// from starting two conversions.
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;
		if (event.getLevel().isClientSide())
			return;

		// Cancelling only when a conversion was queued stops the normal interaction for that
		// click; every rejected click keeps its usual vanilla behaviour.
		if (executeInternal(event.getLevel(), event.getTarget(), event.getEntity()))
			event.setCanceled(true);
	}

	public static void execute(LevelAccessor world, Entity entity, Entity sourceEntity) {
		executeInternal(world, entity, sourceEntity);
	}

	/**
	 * Returns true only when a conversion has been queued. The checks run from cheapest to most
	 * specific, and only the distance check gives the player feedback.
	 */
	private static boolean executeInternal(LevelAccessor world, Entity entity, Entity sourceEntity) {
		if (!(world instanceof ServerLevel serverLevel))
			return false;
		if (!(sourceEntity instanceof ServerPlayer player))
			return false;
		if (entity == null || entity.isRemoved() || !entity.isAlive() || entity.level() != player.level())
			return false;
		if (!player.isAlive() || player.isRemoved())
			return false;

		ConversionData conversion = getConversionData(entity);
		if (conversion == null)
			return false;

		ChainsawmanModVariables.PlayerVariables variables = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		if (!(variables.csm_devil == WAR_FIEND_ID && variables.warfiendPossessed))
			return false;
		if (!isOwnedCompanion(entity, player))
			return false;

		if (player.distanceToSqr(entity) > MAX_INTERACTION_DISTANCE_SQR) {
			player.displayClientMessage(Component.literal("You need to get closer."), true);
			playSound(serverLevel, entity, FAILURE_SOUND, 0.6F, 1.0F);
			return false;
		}
		// The weapon is meant for an empty main hand, so any held item blocks the conversion.
		if (!player.getMainHandItem().isEmpty())
			return false;
		if (player.hasEffect(ChainsawmanModMobEffects.COOLDOWN))
			return false;

		long currentTick = serverLevel.getGameTime();
		long lockUntil = player.getPersistentData().getLong(CONVERSION_LOCK_UNTIL_TAG);
		if (currentTick < lockUntil)
			return false;
		if (hasItem(player, conversion.weapon()))
			return false;

		// The lock lasts until 32 ticks after the click, 20 past the scheduled completion.
		// completeConversion clears it in its finally block, and it still expires by itself if
		// that never happens.
		player.getPersistentData().putLong(CONVERSION_LOCK_UNTIL_TAG, currentTick + CONVERSION_DELAY + 20L);
		player.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN, ACTION_COOLDOWN, 0, true, false));

		playSound(serverLevel, entity, SWEEP_SOUND, 0.6F, 1.0F);
		playAnimation(player);

		UUID companionUUID = entity.getUUID();
		// Only the UUID is captured, so the delayed task fetches the companion again rather than
		// using a reference that may have gone stale.
		ChainsawmanMod.queueServerWork(CONVERSION_DELAY, () -> completeConversion(serverLevel, player, companionUUID, conversion));
		return true;
	}

	/**
	 * Every check is repeated because 12 ticks have passed: the player may have died, changed
	 * dimension, walked away, lost possession or picked up the weapon. The companion may also have
	 * died or changed owner.
	 */
	private static void completeConversion(ServerLevel originalLevel, ServerPlayer player, UUID companionUUID, ConversionData conversion) {
		try {
			if (player.isRemoved() || !player.isAlive() || player.level() != originalLevel)
				return;

			Entity companion = originalLevel.getEntity(companionUUID);
			if (companion == null || companion.isRemoved() || !companion.isAlive())
				return;
			if (!isOwnedCompanion(companion, player))
				return;

			if (player.distanceToSqr(companion) > MAX_INTERACTION_DISTANCE_SQR) {
				player.displayClientMessage(Component.literal("You moved too far away."), true);
				return;
			}

			ChainsawmanModVariables.PlayerVariables variables = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			if (!(variables.csm_devil == WAR_FIEND_ID && variables.warfiendPossessed))
				return;
			if (hasItem(player, conversion.weapon()))
				return;

			// Worked out before discard, while the companion's persistent data can still be read.
			double guiltGain = calculateGuiltGain(originalLevel, companion);

			playSound(originalLevel, companion, SWEEP_SOUND, 0.6F, 1.0F);
			originalLevel.sendParticles((SimpleParticleType) ChainsawmanModParticleTypes.BLOODPARTICLE.get(),
					companion.getX(), companion.getY() + companion.getBbHeight() * 0.5, companion.getZ(),
					25, 0.25, 0.35, 0.25, 0.08);
			playSound(originalLevel, companion, conversion.deathSound(), 1.0F, 1.0F);

			// discard removes the companion without the usual death handling, so only the sounds
			// and particles above mark its end.
			companion.discard();
			giveWeapon(player, conversion.weapon());
			applyWarRewards(player, variables, guiltGain);
		} finally {
			player.getPersistentData().remove(CONVERSION_LOCK_UNTIL_TAG);
		}
	}

	/**
	 * Guilt is clamped before it is added to, so a non-finite or out-of-range stored value starts
	 * again from 0 to 15. For example, previous guilt 12 plus a gain of 8.5 is capped at 15 and
	 * shows "Guilt is full." once, because the previous value was below the cap.
	 */
	private static void applyWarRewards(ServerPlayer player, ChainsawmanModVariables.PlayerVariables variables, double guiltGain) {
		double previousGuilt = sanitizeGuilt(variables.warGuilt);
		variables.warGuilt = Math.min(MAX_GUILT, previousGuilt + guiltGain);

		boolean timeExtended = WarFiendTickProcedure.extendPossession(player, FORM_TIME_GAIN);
		// The guilt change is marked for sync here only when extendPossession returned false.
		if (!timeExtended && variables.warGuilt != previousGuilt)
			variables.markSyncDirty();

		if (previousGuilt < MAX_GUILT && variables.warGuilt >= MAX_GUILT)
			player.displayClientMessage(Component.literal("Guilt is full."), false);
	}

	/**
	 * Adds 5 plus at most 10 from friendship days. A companion tamed 3.5 days ago gives 8.5, and
	 * one tamed 20 days ago gives 15.
	 */
	private static double calculateGuiltGain(ServerLevel level, Entity companion) {
		double friendshipDays = getFriendshipDays(level, companion);
		return Math.min(MAX_GUILT, BASE_GUILT_GAIN + Math.min(MAX_FRIENDSHIP_GUILT, friendshipDays));
	}

	/**
	 * Reads date_tamed as a day count in the same units as dayTime / 24000. If the tag is missing
	 * or not finite, the result is 0, and a date in the future is clamped to 0.
	 */
	private static double getFriendshipDays(ServerLevel level, Entity companion) {
		if (!companion.getPersistentData().contains(DATE_TAMED_TAG))
			return 0.0;

		double dateTamed = companion.getPersistentData().getDouble(DATE_TAMED_TAG);
		if (!Double.isFinite(dateTamed))
			return 0.0;

		// A dayTime of 60000 is 2.5 days, so a stored value of 1.0 gives 1.5 friendship days.
		double currentDay = level.getDayTime() / 24000.0;
		return Math.max(0.0, currentDay - dateTamed);
	}

	private static boolean isOwnedCompanion(Entity entity, ServerPlayer player) {
		if (entity instanceof TamableAnimal tamable)
			return tamable.isTame() && tamable.isOwnedBy(player);
		// Allays are never tamed, so ownership means the player's UUID is in the allay's
		// LIKED_PLAYER memory.
		if (entity instanceof Allay allay) {
			return allay.getBrain()
					.getMemory(MemoryModuleType.LIKED_PLAYER)
					.map(player.getUUID()::equals)
					.orElse(false);
		}
		return false;
	}

	/**
	 * A null result marks an entity that cannot be converted, and executeInternal stops there
	 * before any other work.
	 */
	private static ConversionData getConversionData(Entity entity) {
		if (entity instanceof Wolf)
			return new ConversionData((Item) ChainsawmanModItems.WOLF_SPINAL_CORD_SWORD.get(), WOLF_DEATH_SOUND);
		if (entity instanceof Cat)
			return new ConversionData((Item) ChainsawmanModItems.CAT_SPINAL_CORD_SWORD.get(), CAT_DEATH_SOUND);
		if (entity instanceof Allay)
			return new ConversionData((Item) ChainsawmanModItems.ALLAY_DAGGER.get(), ALLAY_DEATH_SOUND);
		return null;
	}

	private static void giveWeapon(ServerPlayer player, Item weapon) {
		ItemStack weaponStack = new ItemStack(weapon);
		// The main hand is checked again because it may have filled during the delay. When it is
		// not empty, the weapon goes to the inventory or, if that is full, drops at the player.
		if (player.getMainHandItem().isEmpty()) {
			player.setItemInHand(InteractionHand.MAIN_HAND, weaponStack);
			player.getInventory().setChanged();
			return;
		}

		if (!player.getInventory().add(weaponStack))
			player.drop(weaponStack, false);
		player.getInventory().setChanged();
	}

	/**
	 * Scans every slot of the container, so a copy anywhere in the inventory blocks a second
	 * weapon of the same kind.
	 */
	private static boolean hasItem(ServerPlayer player, Item item) {
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (!stack.isEmpty() && stack.is(item))
				return true;
		}
		return false;
	}

	/**
	 * Sent to every player in the dimension so that others also see the animation on this player.
	 */
	private static void playAnimation(ServerPlayer player) {
		PacketDistributor.sendToPlayersInDimension((ServerLevel) player.level(),
				new PlayPlayerAnimationMessage(player.getId(), ANIMATION, true, false));
	}

	private static void playSound(ServerLevel level, Entity entity, ResourceLocation soundLocation, float volume, float pitch) {
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundLocation);
		// A sound that cannot be found is skipped without error rather than failing the
		// conversion.
		if (sound == null)
			return;

		// A null player argument means the sound reaches every listener nearby, including the
		// acting player.
		level.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()), sound, SoundSource.NEUTRAL, volume, pitch);
	}

	private static double sanitizeGuilt(double value) {
		if (!Double.isFinite(value))
			return 0.0;
		return Math.max(0.0, Math.min(MAX_GUILT, value));
	}

	private record ConversionData(Item weapon, ResourceLocation deathSound) {
	}
}
