/*
 * Runs a timed sacrifice ritual when a server player right-clicks a DarknessDevilEntity in the
 * Nether while holding the terms item in either hand. It picks the nearest living entity that the
 * player owns within range and freezes it. It then queues three delayed tasks, at delays of 8, 18
 * and 28, that show effects and end the ritual. The ritual's state lives in the devil's persistent
 * data as an active flag plus owner and sacrifice UUID strings. execute reads that flag to refuse
 * a second ritual, and isRitualValid rechecks the state before every stage. On success the
 * sacrifice takes huge generic damage, a contract item is dropped or given, one terms item is
 * taken, and the devil is later discarded; any failed check restores the sacrifice and clears the
 * tags.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.DarknessDevilEntity;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public final class DarknessDevilRightclickedOnEntityProcedure {

	/**
	 * Passed to inflate, so the search box reaches 6 blocks past the devil's bounding box on every
	 * axis, which makes it a box and not a sphere.
	 */
	private static final double SACRIFICE_RANGE = 6.0;
	private static final double OWNER_RITUAL_RANGE = 10.0;
	/**
	 * Squared so it can be compared with distanceToSqr directly: 10 becomes 100.
	 */
	private static final double OWNER_RITUAL_RANGE_SQR = OWNER_RITUAL_RANGE * OWNER_RITUAL_RANGE;
	/**
	 * If the target still lives after this hit, finishSacrifice takes the "offering remains"
	 * branch and no terms are taken.
	 */
	private static final float SACRIFICE_DAMAGE = 1000.0F;
	/**
	 * These three keys make up the ritual state: the flag blocks a second ritual, and the two UUID
	 * strings tie later stages to the same player and target.
	 */
	private static final String TAG_RITUAL_ACTIVE = "darknessSacrificeActive";
	private static final String TAG_RITUAL_OWNER = "darknessSacrificeOwner";
	private static final String TAG_RITUAL_ENTITY = "darknessSacrificeEntity";

	private DarknessDevilRightclickedOnEntityProcedure() {
	}

	public static void execute(Entity entity, Entity sourceentity) {
		if (!(entity instanceof DarknessDevilEntity darkness)) {
			return;
		}
		if (!(sourceentity instanceof ServerPlayer player)) {
			return;
		}
		if (!(darkness.level() instanceof ServerLevel level)) {
			return;
		}
		// The player must share the devil's level, because every later effect and distance check
		// uses that one level.
		if (player.level() != level) {
			return;
		}
		if (level.dimension() != Level.NETHER) {
			sendActionBarWithSound(level, player, "The terms have no meaning here.", "minecraft:ambient.cave", 0.65F, 0.35F);
			return;
		}
		// Without the terms in the main hand or offhand, the click is ignored with no message.
		if (!isHoldingTerms(player)) {
			return;
		}
		if (darkness.getPersistentData().getBoolean(TAG_RITUAL_ACTIVE)) {
			sendActionBarWithSound(level, player, "It is already looking at something.", "minecraft:entity.warden.heartbeat", 0.65F, 0.55F);
			return;
		}

		LivingEntity sacrifice = findNearestOwnedEntity(level, darkness, player);
		if (sacrifice == null) {
			sendActionBarWithSound(level, player, "Nothing of yours is close enough.", "minecraft:ambient.cave", 0.7F, 0.4F);
			return;
		}

		beginSacrifice(level, darkness, player, sacrifice);
	}

	/**
	 * Keeps only living entities that are alive, not removed, not invulnerable, not the devil or
	 * the player, and that are OwnableEntity instances whose owner UUID equals the player's.
	 * Returns null when nothing qualifies.
	 */
	private static LivingEntity findNearestOwnedEntity(ServerLevel level, DarknessDevilEntity darkness, ServerPlayer owner) {
		AABB searchBox = darkness.getBoundingBox().inflate(SACRIFICE_RANGE);
		UUID ownerUUID = owner.getUUID();

		List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, searchBox, candidate -> {
			if (candidate == darkness || candidate == owner || !candidate.isAlive() || candidate.isRemoved() || candidate.isInvulnerable()) {
				return false;
			}
			if (candidate instanceof OwnableEntity owned) {
				UUID candidateOwner = owned.getOwnerUUID();
				return candidateOwner != null && candidateOwner.equals(ownerUUID);
			}
			return false;
		});

		if (candidates.isEmpty()) {
			return null;
		}

		// Nearest by squared distance wins; for example, candidates at 4 and 9 give the one at 4.
		// On equal distance, the lexicographically smaller UUID string wins, so the choice does
		// not depend on list order.
		return candidates.stream()
				.min(Comparator.<LivingEntity>comparingDouble(candidate -> candidate.distanceToSqr(darkness))
						.thenComparing(candidate -> candidate.getUUID().toString()))
				.orElse(null);
	}

	/**
	 * The tags are written before any task is queued, so isRitualValid in each stage sees an
	 * active ritual that names this player and this target.
	 */
	private static void beginSacrifice(ServerLevel level, DarknessDevilEntity darkness, ServerPlayer player, LivingEntity sacrifice) {
		darkness.getPersistentData().putBoolean(TAG_RITUAL_ACTIVE, true);
		darkness.getPersistentData().putString(TAG_RITUAL_OWNER, player.getUUID().toString());
		darkness.getPersistentData().putString(TAG_RITUAL_ENTITY, sacrifice.getUUID().toString());
		darkness.getPersistentData().putInt("DARK_IA", 0);
		darkness.getPersistentData().putString("darkTargetUUID", sacrifice.getUUID().toString());

		// Remember the original NoAI flag so an aborted ritual can restore it
		boolean sacrificeWasNoAi = sacrifice instanceof Mob mob && mob.isNoAi();
		// The sacrifice stays in place during the ritual because its navigation is stopped and
		// NoAI is set. The earlier flag keeps its prior NoAI value so it can be restored.
		if (sacrifice instanceof Mob mob) {
			mob.getNavigation().stop();
			mob.setNoAi(true);
		}
		sacrifice.setDeltaMovement(Vec3.ZERO);
		sacrifice.stopRiding();

		darkness.setTarget(sacrifice);
		darkness.getNavigation().stop();
		darkness.setDeltaMovement(Vec3.ZERO);
		darkness.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3(sacrifice.getX(), sacrifice.getEyeY(), sacrifice.getZ()));

		level.sendParticles(ParticleTypes.SQUID_INK, sacrifice.getX(), sacrifice.getY() + sacrifice.getBbHeight() * 0.5, sacrifice.getZ(), 12, 0.25, 0.55, 0.25, 0.005);
		playSound(level, sacrifice.position(), "minecraft:entity.warden.heartbeat", SoundSource.HOSTILE, 1.2F, 0.45F);
		level.sendParticles(ParticleTypes.SMOKE, darkness.getX(), darkness.getY() + darkness.getBbHeight() * 0.55, darkness.getZ(), 8, 0.18, 0.45, 0.18, 0.005);
		playSound(level, darkness.position(), "minecraft:ambient.cave", SoundSource.HOSTILE, 1.0F, 0.3F);

		// Each stage rechecks validity because during the delay any of the three entities may die,
		// leave or move out of range, or the terms may be gone.
		ChainsawmanMod.queueServerWork(8, () -> {
			if (!isRitualValid(level, darkness, player, sacrifice)) {
				abortSacrifice(darkness, sacrifice, sacrificeWasNoAi);
				return;
			}
			player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 45, 0, false, false));
			level.sendParticles(ParticleTypes.ASH, sacrifice.getX(), sacrifice.getY() + sacrifice.getBbHeight() * 0.55, sacrifice.getZ(), 20, 0.4, 0.75, 0.4, 0.01);
			playSound(level, sacrifice.position(), "minecraft:entity.warden.heartbeat", SoundSource.HOSTILE, 1.3F, 0.35F);
			sacrifice.setDeltaMovement(Vec3.ZERO);
			darkness.setDeltaMovement(Vec3.ZERO);
			darkness.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3(sacrifice.getX(), sacrifice.getEyeY(), sacrifice.getZ()));
		});

		ChainsawmanMod.queueServerWork(18, () -> {
			if (!isRitualValid(level, darkness, player, sacrifice)) {
				abortSacrifice(darkness, sacrifice, sacrificeWasNoAi);
				return;
			}
			level.sendParticles(ParticleTypes.SMOKE, sacrifice.getX(), sacrifice.getY() + sacrifice.getBbHeight() * 0.5, sacrifice.getZ(), 28, 0.3, 0.7, 0.3, 0.015);
			playSound(level, sacrifice.position(), "minecraft:entity.elder_guardian.curse", SoundSource.HOSTILE, 1.0F, 0.35F);
			sacrifice.setDeltaMovement(Vec3.ZERO);
			darkness.setDeltaMovement(Vec3.ZERO);
		});

		// The last stage does the kill; it repeats the same validity check first.
		ChainsawmanMod.queueServerWork(28, () -> finishSacrifice(level, darkness, player, sacrifice, sacrificeWasNoAi));
	}

	private static void finishSacrifice(ServerLevel level, DarknessDevilEntity darkness, ServerPlayer player, LivingEntity sacrifice, boolean sacrificeWasNoAi) {
		if (!isRitualValid(level, darkness, player, sacrifice)) {
			abortSacrifice(darkness, sacrifice, sacrificeWasNoAi);
			return;
		}

		// The slot index is taken before the kill, so later code removes the terms from a known
		// slot.
		int termsSlot = findTermsSlot(player);
		if (termsSlot < 0) {
			abortSacrifice(darkness, sacrifice, sacrificeWasNoAi);
			return;
		}

		// The position is captured before the hit because a dead entity may be moved or removed;
		// the effects and the contract drop use these coordinates.
		double deathX = sacrifice.getX();
		double deathY = sacrifice.getY();
		double deathZ = sacrifice.getZ();
		DamageSource sacrificeDamage = level.damageSources().generic();
		sacrifice.hurt(sacrificeDamage, SACRIFICE_DAMAGE);
		// Surviving the hit ends the ritual with the sacrifice restored and the tags cleared. The
		// devil is not discarded and no terms are taken.
		if (sacrifice.isAlive()) {
			restoreSacrificeState(sacrifice, sacrificeWasNoAi);
			clearRitualState(darkness);
			darkness.setTarget(null);
			level.sendParticles(ParticleTypes.SMOKE, sacrifice.getX(), sacrifice.getY() + sacrifice.getBbHeight() * 0.5, sacrifice.getZ(), 8, 0.2, 0.4, 0.2, 0.01);
			playSound(level, sacrifice.position(), "minecraft:ambient.cave", SoundSource.HOSTILE, 0.75F, 0.45F);
			sendActionBarWithSound(level, player, "The offering remains.", "minecraft:entity.warden.heartbeat", 0.65F, 0.6F);
			return;
		}

		level.sendParticles(ParticleTypes.SQUID_INK, deathX, deathY + 0.6, deathZ, 45, 0.4, 0.8, 0.4, 0.025);
		playSound(level, new Vec3(deathX, deathY, deathZ), "minecraft:entity.elder_guardian.curse", SoundSource.HOSTILE, 1.35F, 0.3F);

		ItemStack contractStack = new ItemStack(ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get());
		ItemEntity contractDrop = new ItemEntity(level, deathX, deathY + 0.2, deathZ, contractStack);
		contractDrop.setDeltaMovement(Vec3.ZERO);
		// With a pickup delay of 20, the contract cannot be picked up at once.
		contractDrop.setPickUpDelay(20);
		boolean contractSpawned = level.addFreshEntity(contractDrop);
		// If the world refuses the drop, a second contract is put into the player's inventory
		// instead.
		if (!contractSpawned) {
			ItemStack fallbackContract = new ItemStack(ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get());
			boolean fallbackAdded = player.getInventory().add(fallbackContract);
			// If the inventory could not take the whole stack, only the ritual state and target
			// are cleared before returning. The terms stay and the devil remains.
			if (!fallbackAdded || !fallbackContract.isEmpty()) {
				clearRitualState(darkness);
				darkness.setTarget(null);
				return;
			}
		}

		// The slot is read again and checked for terms before shrinking. An emptied stack is
		// replaced with EMPTY, and syncInventory pushes the change to the client.
		ItemStack terms = player.getInventory().getItem(termsSlot);
		if (!terms.isEmpty() && terms.getItem() == ChainsawmanModItems.DARKNESS_DEVIL_TERMS.get()) {
			terms.shrink(1);
			if (terms.isEmpty()) {
				player.getInventory().setItem(termsSlot, ItemStack.EMPTY);
			}
			syncInventory(player);
		}

		level.sendParticles(ParticleTypes.PORTAL, deathX, deathY + 0.25, deathZ, 20, 0.18, 0.2, 0.18, 0.1);
		playSound(level, new Vec3(deathX, deathY, deathZ), "minecraft:block.sculk_sensor.clicking", SoundSource.HOSTILE, 1.0F, 0.45F);
		sendActionBarWithSound(level, player, "The terms are fulfilled.", "minecraft:entity.warden.heartbeat", 0.9F, 0.45F);

		// Resets the devil and faces it toward the player. The ritual tags are cleared now, before
		// the two delayed farewell tasks run.
		darkness.setTarget(null);
		darkness.getNavigation().stop();
		darkness.setDeltaMovement(Vec3.ZERO);
		darkness.getPersistentData().putInt("DARK_IA", 0);
		darkness.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3(player.getX(), player.getEyeY(), player.getZ()));
		clearRitualState(darkness);
		// Each delayed task first checks that the devil still exists on a server level. It uses
		// that current level, not the captured one.
		ChainsawmanMod.queueServerWork(10, () -> {
			if (darkness.isRemoved() || !(darkness.level() instanceof ServerLevel currentLevel)) {
				return;
			}
			currentLevel.sendParticles(ParticleTypes.SMOKE, darkness.getX(), darkness.getY() + darkness.getBbHeight() * 0.5, darkness.getZ(), 22, 0.25, 0.7, 0.25, 0.015);
			playSound(currentLevel, darkness.position(), "minecraft:ambient.cave", SoundSource.HOSTILE, 1.25F, 0.25F);
		});
		ChainsawmanMod.queueServerWork(20, () -> {
			if (darkness.isRemoved() || !(darkness.level() instanceof ServerLevel currentLevel)) {
				return;
			}
			currentLevel.sendParticles(ParticleTypes.SQUID_INK, darkness.getX(), darkness.getY() + darkness.getBbHeight() * 0.55, darkness.getZ(), 35, 0.3, 0.85, 0.3, 0.025);
			playSound(currentLevel, darkness.position(), "minecraft:entity.enderman.teleport", SoundSource.HOSTILE, 1.25F, 0.35F);
			// The map flag is changed only when set, so markSyncDirty runs only on a real change.
			// The devil is then discarded.
			ChainsawmanModVariables.MapVariables variables = ChainsawmanModVariables.MapVariables.get(currentLevel);
			if (variables.doDarknessDevilSpawned) {
				variables.doDarknessDevilSpawned = false;
				variables.markSyncDirty();
			}
			darkness.discard();
		});
	}

	/**
	 * Checks, in order: all three entities are present and alive, all share this level, the level
	 * is the Nether, and the active flag is set. The stored UUID strings must match this player
	 * and sacrifice, and the sacrifice must still be owned by the player. The player must be
	 * within 10 blocks of the devil and hold a terms item in any inventory slot, not only in a
	 * hand.
	 */
	private static boolean isRitualValid(ServerLevel level, DarknessDevilEntity darkness, ServerPlayer player, LivingEntity sacrifice) {
		if (darkness.isRemoved() || !darkness.isAlive()) {
			return false;
		}
		if (sacrifice.isRemoved() || !sacrifice.isAlive()) {
			return false;
		}
		if (player.isRemoved() || !player.isAlive()) {
			return false;
		}
		if (darkness.level() != level || sacrifice.level() != level || player.level() != level) {
			return false;
		}
		if (level.dimension() != Level.NETHER) {
			return false;
		}
		if (!darkness.getPersistentData().getBoolean(TAG_RITUAL_ACTIVE)) {
			return false;
		}

		String expectedOwner = darkness.getPersistentData().getString(TAG_RITUAL_OWNER);
		String expectedEntity = darkness.getPersistentData().getString(TAG_RITUAL_ENTITY);
		if (!player.getUUID().toString().equals(expectedOwner) || !sacrifice.getUUID().toString().equals(expectedEntity)) {
			return false;
		}
		if (sacrifice instanceof OwnableEntity owned) {
			UUID ownerUUID = owned.getOwnerUUID();
			if (ownerUUID == null || !ownerUUID.equals(player.getUUID())) {
				return false;
			}
		} else {
			return false;
		}
		if (player.distanceToSqr(darkness) > OWNER_RITUAL_RANGE_SQR) {
			return false;
		}
		return findTermsSlot(player) >= 0;
	}

	/**
	 * The target is cleared only if it is still the sacrifice, so a target the devil picked since
	 * then is kept.
	 */
	private static void abortSacrifice(DarknessDevilEntity darkness, LivingEntity sacrifice, boolean sacrificeWasNoAi) {
		restoreSacrificeState(sacrifice, sacrificeWasNoAi);
		clearRitualState(darkness);
		if (darkness.getTarget() == sacrifice) {
			darkness.setTarget(null);
		}
		darkness.getPersistentData().putInt("DARK_IA", 0);
	}

	/**
	 * Skips entities that are gone or dead. A mob that already had NoAI gets true again, and any
	 * other mob gets false.
	 */
	private static void restoreSacrificeState(LivingEntity sacrifice, boolean sacrificeWasNoAi) {
		if (sacrifice == null || sacrifice.isRemoved() || !sacrifice.isAlive()) {
			return;
		}
		if (sacrifice instanceof Mob mob) {
			mob.setNoAi(sacrificeWasNoAi);
		}
	}

	/**
	 * The active flag is set to false rather than removed; a missing key also reads as false, so
	 * both forms count as no ritual.
	 */
	private static void clearRitualState(DarknessDevilEntity darkness) {
		darkness.getPersistentData().putBoolean(TAG_RITUAL_ACTIVE, false);
		darkness.getPersistentData().remove(TAG_RITUAL_OWNER);
		darkness.getPersistentData().remove(TAG_RITUAL_ENTITY);
		darkness.getPersistentData().remove("darkTargetUUID");
	}

	private static boolean isHoldingTerms(ServerPlayer player) {
		return isTerms(player.getMainHandItem()) || isTerms(player.getOffhandItem());
	}

	private static boolean isTerms(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem() == ChainsawmanModItems.DARKNESS_DEVIL_TERMS.get();
	}

	/**
	 * Returns the first inventory slot holding a non-empty terms stack, or -1 when there is none.
	 */
	private static int findTermsSlot(ServerPlayer player) {
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (isTerms(stack)) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Broadcasts through the player's inventory menu. If another container is open, that menu is
	 * broadcast too, so the client sees the shrunk stack either way.
	 */
	private static void syncInventory(ServerPlayer player) {
		player.getInventory().setChanged();
		player.inventoryMenu.broadcastChanges();
		if (player.containerMenu != player.inventoryMenu) {
			player.containerMenu.broadcastChanges();
		}
	}

	private static void sendActionBarWithSound(ServerLevel level, ServerPlayer player, String message, String sound, float volume, float pitch) {
		player.displayClientMessage(Component.literal(message), true);
		playSound(level, player.position(), sound, SoundSource.PLAYERS, volume, pitch);
	}

	/**
	 * An id not found in the sound registry makes the call silent, not an error. The null player
	 * argument plays the sound to nearby players, and the position is snapped to its containing
	 * block.
	 */
	private static void playSound(ServerLevel level, Vec3 position, String soundId, SoundSource source, float volume, float pitch) {
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId));
		if (sound == null) {
			return;
		}
		level.playSound(null, BlockPos.containing(position.x, position.y, position.z), sound, source, volume, pitch);
	}
}
