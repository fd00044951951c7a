/*
 * Intercepts the death of a player whose csm_race is 1 and who is neither in full form nor already
 * collapsed. A death from damage tagged chainsawman:eraser strips the hybrid status, frees the
 * world-level occupancy flag for that devil type and revokes the hybrid advancement, and the death
 * proceeds. Any other death is canceled and the player enters a collapsed state instead. That
 * state sets health to 1, zeroes bloodbar, marks the player collapsed and plays a collapse_start
 * animation. A startingCollapse flag is set and then cleared by queued server work.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

@EventBusSubscriber
public class ImmortalityHybridProcedure {
	private static final TagKey<DamageType> ERASER_DAMAGE = TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("chainsawman:eraser"));
	private static final ResourceLocation HYBRID_ADVANCEMENT = ResourceLocation.parse("chainsawman:hybrid");
	/**
	 * These codes are compared against csm_devil to pick which occupancy flag to free.
	 */
	private static final double DEVIL_CHAINSAW = 1;
	private static final double DEVIL_BOMB = 2;
	private static final double DEVIL_CROSSBOW = 3;
	private static final double DEVIL_KATANA = 4;

	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		if (event.getEntity() != null) {
			execute(event, event.getEntity().level(), event.getSource(), event.getEntity());
		}
	}

	/**
	 * With a null event there is nothing to cancel, so a non-eraser call still starts the collapse
	 * but cannot stop a real death.
	 */
	public static void execute(LevelAccessor world, DamageSource damagesource, Entity entity) {
		execute(null, world, damagesource, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, DamageSource damagesource, Entity entity) {
		if (world == null || damagesource == null || entity == null)
			return;
		if (!(entity instanceof Player))
			return;

		var data = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		if (data.csm_race != 1)
			return;
		// A player who is already collapsed is not protected again, so a second death goes
		// through.
		if (data.ChainsawFullForm || data.collapsed)
			return;

		// This check comes before the cancel, so an eraser death is never canceled.
		if (damagesource.is(ERASER_DAMAGE)) {
			removeHybrid(world, entity, data);
			return;
		}

		// Cancel the death and put the hybrid into the collapsed state instead
		if (event instanceof ICancellableEvent cancellable)
			cancellable.setCanceled(true);
		startCollapse(entity, data);
	}

	private static void startCollapse(Entity entity, ChainsawmanModVariables.PlayerVariables data) {
		ResetHybridMovesProcedure.execute(entity);
		ResetFormOnDeathProcedure.execute(entity);

		// Health is set to 1 so that the player is left alive once the death is canceled.
		if (entity instanceof LivingEntity living)
			living.setHealth(1);

		data.collapseNextRegen = 0d;
		data.bloodbar = 0d;
		data.csm_transformed = false;
		data.collapsed = true;
		data.markSyncDirty();

		// The flag marks the opening of the collapse and is reset by the queued task below.
		entity.getPersistentData().putBoolean("startingCollapse", true);

		// On the client the animation is written directly into persistent data, while a server
		// broadcasts it to every player in the dimension.
		if (entity.level().isClientSide()) {
			var nbt = entity.getPersistentData();
			nbt.putString("PlayerCurrentAnimation", "chainsawman:collapse_start");
			nbt.putBoolean("OverrideCurrentAnimation", true);
			nbt.putBoolean("FirstPersonAnimation", false);
		} else if (entity.level() instanceof ServerLevel serverLevel) {
			PacketDistributor.sendToPlayersInDimension(serverLevel,
					new PlayPlayerAnimationMessage(entity.getId(), "chainsawman:collapse_start", true, false),
					new CustomPacketPayload[0]);
		}

		// The reset runs through queueServerWork with a delay of 15.
		ChainsawmanMod.queueServerWork(15, () -> {
			if (entity != null)
				entity.getPersistentData().putBoolean("startingCollapse", false);
		});
	}

	private static void removeHybrid(LevelAccessor world, Entity entity, ChainsawmanModVariables.PlayerVariables data) {
		// The devil type is saved before csm_devil is zeroed, because releaseHybridOccupation
		// needs the old value.
		double devilType = data.csm_devil;
		ResetHybridMovesProcedure.execute(entity);
		data.csm_race = 0;
		data.csm_devil = 0;
		data.csm_transformed = false;
		data.markSyncDirty();

		releaseHybridOccupation(world, devilType);
		revokeHybridAdvancement(entity);

		if (entity instanceof Player player && !player.level().isClientSide())
			player.displayClientMessage(Component.literal("You feel something strange... like you have been set back to normal. Where is your Devil Heart?"), false);
	}

	/**
	 * An unknown devil type matches no branch, so the map data is neither changed nor marked
	 * dirty.
	 */
	private static void releaseHybridOccupation(LevelAccessor world, double devilType) {
		ChainsawmanModVariables.MapVariables mapData = ChainsawmanModVariables.MapVariables.get(world);
		boolean changed = false;
		if (devilType == DEVIL_CHAINSAW) {
			mapData.isChainsawOccupied = false;
			// Freeing the chainsaw slot also clears the Pochita tamed flag.
			mapData.isPochitaTamed = false;
			changed = true;
		} else if (devilType == DEVIL_BOMB) {
			mapData.isBombOccupied = false;
			changed = true;
		} else if (devilType == DEVIL_CROSSBOW) {
			mapData.isCrossbowOccupied = false;
			changed = true;
		} else if (devilType == DEVIL_KATANA) {
			mapData.isKatanaOccupied = false;
			changed = true;
		}
		if (changed)
			mapData.markSyncDirty();
	}

	/**
	 * Only a ServerPlayer can have criteria revoked, and nothing happens if the advancement is not
	 * registered.
	 */
	private static void revokeHybridAdvancement(Entity entity) {
		if (!(entity instanceof ServerPlayer serverPlayer))
			return;

		AdvancementHolder advancement = serverPlayer.server.getAdvancements().get(HYBRID_ADVANCEMENT);
		if (advancement == null)
			return;

		AdvancementProgress progress = serverPlayer.getAdvancements().getOrStartProgress(advancement);
		// Revoking every completed criterion makes the advancement incomplete.
		for (String criteria : progress.getCompletedCriteria())
			serverPlayer.getAdvancements().revoke(advancement, criteria);
	}
}
