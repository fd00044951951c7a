/*
 * Keeps a player's inventory and experience across a death caused by a `DarknessDevilEntity` and
 * gives them back after respawn. `prepare` can snapshot a player ahead of time, and `cancel`
 * discards a snapshot that was never confirmed. `onLivingDeath` confirms the snapshot for a
 * darkness death, capturing one if needed, and drops a stale one otherwise. While a confirmed
 * backup exists, the drop and experience handlers stop anything landing in the world. The clone
 * handler or the login handler then restores the player. The UUID-keyed `BACKUPS` map is the state
 * these handlers share; an entry is removed only once nothing is left to give back.
 */
package net.mivevex.chainsawman.events;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.mivevex.chainsawman.entity.DarknessDevilEntity;

@EventBusSubscriber(modid = "chainsawman")
public final class DarknessDeathProtection {
	/**
	 * Entries are removed with `remove(key, value)`, so only the exact backup that was inspected
	 * is dropped, never a newer one stored under the same UUID.
	 */
	private static final Map<UUID, Backup> BACKUPS = new ConcurrentHashMap<>();

	private DarknessDeathProtection() {
	}

	/**
	 * Records nothing unless the source is a `DarknessDevilEntity` and the player is on the
	 * server. `put` replaces any earlier backup for the player, a confirmed one included.
	 */
	public static void prepare(ServerPlayer player, Entity source) {
		if (player == null || !(source instanceof DarknessDevilEntity))
			return;
		if (player.level().isClientSide())
			return;

		BACKUPS.put(player.getUUID(), Backup.capture(player));
	}

	public static void cancel(ServerPlayer player) {
		if (player == null)
			return;

		Backup backup = BACKUPS.get(player.getUUID());
		// Confirmed backups are left alone because the respawn restore still needs them.
		if (backup != null && !backup.confirmedDeath)
			BACKUPS.remove(player.getUUID(), backup);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onLivingDeath(LivingDeathEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		// A death from any other source discards an unconfirmed snapshot left by `prepare`, so
		// that death does not restore it.
		if (!isDarknessDeath(event.getSource())) {
			Backup stale = BACKUPS.get(player.getUUID());
			if (stale != null && !stale.confirmedDeath)
				BACKUPS.remove(player.getUUID(), stale);
			return;
		}

		UUID uuid = player.getUUID();
		// If `prepare` was never called, the inventory is captured here at death; either way the
		// backup is marked so the drop, experience and restore handlers act on it.
		Backup backup = BACKUPS.computeIfAbsent(uuid, ignored -> Backup.capture(player));
		backup.confirmedDeath = true;
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onLivingDrops(LivingDropsEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		Backup backup = getConfirmedBackup(player);
		if (backup == null)
			return;

		backup.captureExternalDrops(event.getDrops());
		// The drops are first compared with the saved inventory so that extra items are kept, then
		// cancelled and cleared so no item entities spawn.
		event.setCanceled(true);
		event.getDrops().clear();
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onExperienceDrop(LivingExperienceDropEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		Backup backup = getConfirmedBackup(player);
		if (backup == null)
			return;

		// Setting the dropped experience to zero means no orbs appear; the experience comes back
		// from the backup instead.
		event.setDroppedExperience(0);
	}

	@SubscribeEvent
	public static void onPlayerClone(PlayerEvent.Clone event) {
		// Only clones made by a death are handled; other clones, such as returning from the End,
		// keep their items anyway.
		if (!event.isWasDeath())
			return;
		if (!(event.getOriginal() instanceof ServerPlayer oldPlayer))
			return;
		if (!(event.getEntity() instanceof ServerPlayer newPlayer))
			return;

		UUID uuid = oldPlayer.getUUID();
		Backup backup = BACKUPS.get(uuid);
		if (backup == null)
			return;
		if (!backup.confirmedDeath) {
			BACKUPS.remove(uuid, backup);
			return;
		}

		// Restore returns false if some extra items could neither fit in the inventory nor spawn;
		// the backup then stays so a later login can try again.
		boolean fullyRestored = backup.restore(newPlayer);
		if (fullyRestored)
			BACKUPS.remove(uuid, backup);
	}

	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		// A player still on the death screen keeps the backup until the respawn clone restores it.
		if (player.isDeadOrDying())
			return;

		// On login a living player with a confirmed backup gets it applied here; an unconfirmed
		// one is discarded.
		UUID uuid = player.getUUID();
		Backup backup = BACKUPS.get(uuid);
		if (backup == null)
			return;
		if (!backup.confirmedDeath) {
			BACKUPS.remove(uuid, backup);
			return;
		}

		boolean fullyRestored = backup.restore(player);
		if (fullyRestored)
			BACKUPS.remove(uuid, backup);
	}

	/**
	 * Either the responsible entity or the direct entity of the damage may be the devil for the
	 * death to count.
	 */
	private static boolean isDarknessDeath(DamageSource source) {
		if (source == null)
			return false;
		Entity causingEntity = source.getEntity();
		Entity directEntity = source.getDirectEntity();
		return causingEntity instanceof DarknessDevilEntity || directEntity instanceof DarknessDevilEntity;
	}

	private static Backup getConfirmedBackup(ServerPlayer player) {
		Backup backup = BACKUPS.get(player.getUUID());
		return backup != null && backup.confirmedDeath ? backup : null;
	}

	/**
	 * A snapshot of one player's inventory and experience, plus items from the drop list that the
	 * snapshot does not hold. Its flags make each stage run only once.
	 */
	private static final class Backup {
		private final List<ItemStack> inventory;
		private final List<ItemStack> externalDrops = new ArrayList<>();
		private final int selectedSlot;
		private final int experienceLevel;
		private final int totalExperience;
		private final float experienceProgress;
		/**
		 * Set only by `onLivingDeath`; unconfirmed backups never suppress drops and are never
		 * restored.
		 */
		private boolean confirmedDeath;
		/**
		 * `restore` can run more than once while extra items are pending; this flag stops a second
		 * call from clearing the inventory again and resetting experience.
		 */
		private boolean baseRestored;
		private boolean externalDropsCaptured;

		private Backup(List<ItemStack> inventory, int selectedSlot, int experienceLevel, int totalExperience, float experienceProgress) {
			this.inventory = inventory;
			this.selectedSlot = selectedSlot;
			this.experienceLevel = experienceLevel;
			this.totalExperience = totalExperience;
			this.experienceProgress = experienceProgress;
		}

		/**
		 * Every slot is copied, so later changes to the live inventory do not alter the snapshot;
		 * empty slots store `ItemStack.EMPTY`.
		 */
		private static Backup capture(ServerPlayer player) {
			Inventory inventory = player.getInventory();
			List<ItemStack> copiedInventory = new ArrayList<>(inventory.getContainerSize());
			for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
				ItemStack stack = inventory.getItem(slot);
				copiedInventory.add(stack.isEmpty() ? ItemStack.EMPTY : stack.copy());
			}
			return new Backup(copiedInventory, inventory.selected, player.experienceLevel, player.totalExperience, player.experienceProgress);
		}

		// Keeps only the drops that are not covered by the saved inventory
		private void captureExternalDrops(Collection<ItemEntity> drops) {
			// Runs only once per backup, even if the drops event fires again.
			if (externalDropsCaptured)
				return;
			externalDropsCaptured = true;
			if (drops == null || drops.isEmpty())
				return;

			// A shrinking working copy of the saved counts lets each saved item cover only one
			// dropped item. For example, with 64 arrows saved and drops of 64 and 10 arrows, the
			// first drop uses up the slot and the 10 become an extra item.
			List<ItemStack> vanillaRemaining = new ArrayList<>(inventory.size());
			for (ItemStack stack : inventory)
				vanillaRemaining.add(stack.isEmpty() ? ItemStack.EMPTY : stack.copy());

			for (ItemEntity itemEntity : drops) {
				if (itemEntity == null)
					continue;
				ItemStack dropped = itemEntity.getItem();
				if (dropped.isEmpty())
					continue;

				int remainingCount = dropped.getCount();
				for (ItemStack vanillaStack : vanillaRemaining) {
					if (remainingCount <= 0)
						break;
					if (vanillaStack.isEmpty())
						continue;
					// Item type and components must both match, so a renamed or enchanted copy is
					// not covered by a plain saved stack.
					if (!ItemStack.isSameItemSameComponents(dropped, vanillaStack))
						continue;
					int consumed = Math.min(remainingCount, vanillaStack.getCount());
					remainingCount -= consumed;
					vanillaStack.shrink(consumed);
				}

				if (remainingCount > 0) {
					ItemStack external = dropped.copy();
					external.setCount(remainingCount);
					externalDrops.add(external);
				}
			}
		}

		/**
		 * Returns true when no extra items remain pending, that is, each one went into the
		 * inventory or was spawned.
		 */
		private boolean restore(ServerPlayer player) {
			if (!this.baseRestored) {
				this.restoreVanillaInventory(player);
				this.restoreExperience(player);
				this.baseRestored = true;
			}

			this.restoreExternalDrops(player);
			// Marks the inventory changed and broadcasts both the inventory menu and any other
			// open menu, so the client shows the restored contents.
			player.getInventory().setChanged();
			player.inventoryMenu.broadcastChanges();
			if (player.containerMenu != player.inventoryMenu)
				player.containerMenu.broadcastChanges();
			return externalDrops.isEmpty();
		}

		private void restoreVanillaInventory(ServerPlayer player) {
			Inventory targetInventory = player.getInventory();
			targetInventory.clearContent();
			// Copies only as many slots as both inventories have.
			int slots = Math.min(inventory.size(), targetInventory.getContainerSize());
			for (int slot = 0; slot < slots; slot++) {
				ItemStack saved = inventory.get(slot);
				targetInventory.setItem(slot, saved.isEmpty() ? ItemStack.EMPTY : saved.copy());
			}
			// The saved hotbar index is clamped to 0 through 8; for example, 12 becomes 8 and -1
			// becomes 0.
			targetInventory.selected = Math.max(0, Math.min(8, selectedSlot));
		}

		private void restoreExperience(ServerPlayer player) {
			player.experienceLevel = this.experienceLevel;
			player.totalExperience = this.totalExperience;
			player.experienceProgress = this.experienceProgress;
			// The fields are set directly, so an experience packet (progress, total, level) tells
			// the client the new values.
			player.connection.send(new ClientboundSetExperiencePacket(player.experienceProgress, player.totalExperience, player.experienceLevel));
		}

		private void restoreExternalDrops(ServerPlayer player) {
			if (externalDrops.isEmpty())
				return;
			// On a non-server level nothing is given back and every extra item stays pending.
			if (!(player.level() instanceof ServerLevel level))
				return;

			List<ItemStack> stillPending = new ArrayList<>();
			for (ItemStack saved : externalDrops) {
				if (saved.isEmpty())
					continue;

				ItemStack remaining = saved.copy();
				// `Inventory.add` shrinks `remaining` by whatever fits. For example, with 10 extra
				// arrows and room for 6, the other 4 are spawned at the player.
				player.getInventory().add(remaining);
				if (remaining.isEmpty())
					continue;

				// The leftover spawns just above the player, targeted at them, with a 10-tick
				// pickup delay and no despawn timer.
				ItemEntity recovery = new ItemEntity(level, player.getX(), player.getY() + 0.25D, player.getZ(), remaining.copy());
				recovery.setTarget(player.getUUID());
				recovery.setPickUpDelay(10);
				recovery.setUnlimitedLifetime();
				boolean spawned = level.addFreshEntity(recovery);
				// Stacks that failed to spawn replace the list below, so `restore` returns false
				// and the backup survives for another attempt.
				if (!spawned)
					stillPending.add(remaining.copy());
			}
			externalDrops.clear();
			externalDrops.addAll(stillPending);
		}
	}
}
