/*
 * Intercepts living-entity deaths to give race-1 players a second chance. If such a player is
 * neither in full form nor already collapsed, a death from damage outside the chainsawman:eraser
 * tag is cancelled and turned into a collapse. Health is set to 1, blood is emptied, the
 * transformation is dropped, a collapse animation plays and timed flags are queued. An
 * eraser-tagged death still goes ahead, but first it strips the player's race and devil, frees the
 * world slot for that devil and revokes the hybrid advancement.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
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
public class ImmortalitytestProcedure {
	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		// Every death event is passed on; the player and race filtering happens in execute.
		if (event.getEntity() != null) {
			execute(event, event.getEntity().level(), event.getSource(), event.getEntity());
		}
	}

	/**
	 * This overload passes a null event, so it applies every state change but can never cancel the
	 * death.
	 */
	public static void execute(LevelAccessor world, DamageSource damagesource, Entity entity) {
		execute(null, world, damagesource, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, DamageSource damagesource, Entity entity) {
		if (damagesource == null || entity == null)
			return;
		// The ternary short-circuits, so player variables are read only on players; every other
		// entity falls through untouched.
		if ((entity instanceof Player ? entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 1 : false)) {
			// Players in full form or already collapsed get no handling and die normally.
			if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).ChainsawFullForm) && !(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).collapsed)) {
				if (!damagesource.is(TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("chainsawman:eraser")))) {
					// Cancelling the death event is what keeps the player alive; setting health to
					// 1 below leaves them at the lowest living value.
					if (event instanceof ICancellableEvent _cancellable)
						_cancellable.setCanceled(true);
					ResetHybridMovesProcedure.execute(entity);
					ResetFormOnDeathProcedure.execute(entity);
					if (entity instanceof LivingEntity _entity)
						_entity.setHealth((float) 1);
					// startingCollapse stays true for 15 ticks and is cleared by the second queued
					// task.
					entity.getPersistentData().putBoolean("startingCollapse", true);
					{
						ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
						_vars.bloodbar = 0;
						_vars.csm_transformed = false;
						_vars.markSyncDirty();
					}
					// collapsed is written one server tick later, so within the current tick the
					// check above still reads it as false.
					ChainsawmanMod.queueServerWork(1, () -> {
						{
							ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
							_vars.collapsed = true;
							_vars.markSyncDirty();
						}
					});
					if (entity instanceof Player) {
						// On the client the animation keys are written straight into persistent
						// data. On the server a PlayPlayerAnimationMessage with the same name and
						// flags (override true, first person false) goes to every player in the
						// dimension.
						if (entity.level().isClientSide()) {
							CompoundTag _tag = entity.getPersistentData();
							_tag.putString("PlayerCurrentAnimation", "chainsawman:collapse_start");
							_tag.putBoolean("OverrideCurrentAnimation", true);
							_tag.putBoolean("FirstPersonAnimation", false);
						} else {
							PacketDistributor.sendToPlayersInDimension((ServerLevel) entity.level(), new PlayPlayerAnimationMessage(entity.getId(), "chainsawman:collapse_start", true, false));
						}
					}
					ChainsawmanMod.queueServerWork(15, () -> {
						entity.getPersistentData().putBoolean("startingCollapse", false);
					});
					// ResetHybridMovesProcedure runs a second time here, after the form reset, the
					// variable writes and the queued tasks.
					ResetHybridMovesProcedure.execute(entity);
				} else if (damagesource.is(TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("chainsawman:eraser")))) {
					// Each csm_devil value from 1 to 4 frees its own world flag. Any other value
					// changes nothing, and the death simply proceeds.
					if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 1) {
						ResetHybridMovesProcedure.execute(entity);
						{
							ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
							_vars.csm_race = 0;
							_vars.csm_devil = 0;
							_vars.csm_transformed = false;
							_vars.markSyncDirty();
						}
						// Devil 1 clears both isChainsawOccupied and isPochitaTamed.
						// MapVariables.get is called for each write, and one markSyncDirty follows
						// them.
						ChainsawmanModVariables.MapVariables.get(world).isChainsawOccupied = false;
						ChainsawmanModVariables.MapVariables.get(world).isPochitaTamed = false;
						ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
						// Only a completed hybrid advancement is revoked, one completed criterion
						// at a time; partial progress or a missing advancement is left as it is.
						if (entity instanceof ServerPlayer _player) {
							AdvancementHolder _adv = _player.server.getAdvancements().get(ResourceLocation.parse("chainsawman:hybrid"));
							if (_adv != null) {
								AdvancementProgress _ap = _player.getAdvancements().getOrStartProgress(_adv);
								if (_ap.isDone()) {
									for (String criteria : _ap.getCompletedCriteria())
										_player.getAdvancements().revoke(_adv, criteria);
								}
							}
						}
						// Sent only from the server side; false shows the message in chat rather
						// than on the action bar.
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("You feel something strange... like you have been set back to normal. Where is your Devil Heart?"), false);
					} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 2) {
						ResetHybridMovesProcedure.execute(entity);
						{
							ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
							_vars.csm_race = 0;
							_vars.csm_devil = 0;
							_vars.csm_transformed = false;
							_vars.markSyncDirty();
						}
						// Devil 2 repeats the same steps but frees only isBombOccupied.
						ChainsawmanModVariables.MapVariables.get(world).isBombOccupied = false;
						ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
						if (entity instanceof ServerPlayer _player) {
							AdvancementHolder _adv = _player.server.getAdvancements().get(ResourceLocation.parse("chainsawman:hybrid"));
							if (_adv != null) {
								AdvancementProgress _ap = _player.getAdvancements().getOrStartProgress(_adv);
								if (_ap.isDone()) {
									for (String criteria : _ap.getCompletedCriteria())
										_player.getAdvancements().revoke(_adv, criteria);
								}
							}
						}
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("You feel something strange... like you have been set back to normal. Where is your Devil Heart?"), false);
					} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 3) {
						ResetHybridMovesProcedure.execute(entity);
						{
							ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
							_vars.csm_race = 0;
							_vars.csm_devil = 0;
							_vars.csm_transformed = false;
							_vars.markSyncDirty();
						}
						// Devil 3 frees isCrossbowOccupied.
						ChainsawmanModVariables.MapVariables.get(world).isCrossbowOccupied = false;
						ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
						if (entity instanceof ServerPlayer _player) {
							AdvancementHolder _adv = _player.server.getAdvancements().get(ResourceLocation.parse("chainsawman:hybrid"));
							if (_adv != null) {
								AdvancementProgress _ap = _player.getAdvancements().getOrStartProgress(_adv);
								if (_ap.isDone()) {
									for (String criteria : _ap.getCompletedCriteria())
										_player.getAdvancements().revoke(_adv, criteria);
								}
							}
						}
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("You feel something strange... like you have been set back to normal. Where is your Devil Heart?"), false);
					} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 4) {
						ResetHybridMovesProcedure.execute(entity);
						{
							ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
							_vars.csm_race = 0;
							_vars.csm_devil = 0;
							_vars.csm_transformed = false;
							_vars.markSyncDirty();
						}
						// Devil 4 frees isKatanaOccupied.
						ChainsawmanModVariables.MapVariables.get(world).isKatanaOccupied = false;
						ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
						if (entity instanceof ServerPlayer _player) {
							AdvancementHolder _adv = _player.server.getAdvancements().get(ResourceLocation.parse("chainsawman:hybrid"));
							if (_adv != null) {
								AdvancementProgress _ap = _player.getAdvancements().getOrStartProgress(_adv);
								if (_ap.isDone()) {
									for (String criteria : _ap.getCompletedCriteria())
										_player.getAdvancements().revoke(_adv, criteria);
								}
							}
						}
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("You feel something strange... like you have been set back to normal. Where is your Devil Heart?"), false);
					}
				}
			}
		}
	}
}
