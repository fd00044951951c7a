/*
 * On a living entity's death, a Makima without DISABLE_MAKIMA_REGEN cancels the death and revives
 * at full health. One that has the effect dies normally, drops two items and sets a world
 * variable. The event handler passes the event along so the revive path can cancel it, while the
 * public overload passes null, so callers of it cannot stop the death. Revival sets the makimaDied
 * persistent flag; then two nested queued tasks play a sound and clear the flag, so the flag stays
 * up for 20 plus 10 units of queued delay.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.MakimaEntity;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class MakimaDiesNormalProcedure {
	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		if (event.getEntity() != null) {
			// The position is read once here, so the queued sound later plays at this death spot
			// even if the entity has moved.
			execute(event, event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), event.getEntity());
		}
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, x, y, z, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Both branches need a MakimaEntity, so every other entity falls through both checks
		// untouched.
		if (entity instanceof MakimaEntity && (!(entity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.DISABLE_MAKIMA_REGEN) : false))) {
			// Cancelling only happens with a real event; through the null-event overload the death
			// goes ahead while the revive steps below still run.
			if (event instanceof ICancellableEvent _cancellable) {
				_cancellable.setCanceled(true);
			}
			if (entity instanceof Mob _entity)
				_entity.getNavigation().stop();
			entity.getPersistentData().putBoolean("makimaDied", (true));
			if (entity instanceof MakimaEntity _datEntL) {
				// Of the four writes to ANIM, the last one leaves it at 2.
				_datEntL.getEntityData().set(MakimaEntity.ANIM, 1000);
				_datEntL.getEntityData().set(MakimaEntity.ANIM, -2);
			}
			if (entity instanceof MakimaEntity _datEntL2) {
				_datEntL2.getEntityData().set(MakimaEntity.ANIM, 1000);
				_datEntL2.getEntityData().set(MakimaEntity.ANIM, 2);
			}
			// Health is set to getMaxHealth, so the revive is a full heal.
			if (entity instanceof LivingEntity _entity)
				_entity.setHealth(entity instanceof LivingEntity _livEnt ? _livEnt.getMaxHealth() : -1);
			// Slowness and Weakness at amplifier 10 last 35 ticks, just past the invulnerableTime
			// of 30 set below.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 35, 10, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 35, 10, true, false), null);
			entity.invulnerableTime = 30;
			ChainsawmanMod.queueServerWork(20, () -> {
				{
					Level _level = world instanceof Level _lvl ? _lvl : null;
					if (_level != null) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(x, y, z),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.wither.spawn")), SoundSource.NEUTRAL, 1, 1);
						} else {
							_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.wither.spawn")), SoundSource.NEUTRAL, 1, 1, false);
						}
					}
				}
				// This reset is nested inside the outer task, so it runs after the sound, and it
				// leaves both makimaDied and isIdle false.
				ChainsawmanMod.queueServerWork(10, () -> {
					entity.getPersistentData().putBoolean("makimaDied", (false));
					entity.getPersistentData().putBoolean("isIdle", (false));
				});
			});
			if (entity instanceof Mob _entity)
				_entity.getNavigation().stop();
		} else {
			if ((entity instanceof MakimaEntity) && (entity instanceof LivingEntity _livEnt2 ? _livEnt2.hasEffect(ChainsawmanModMobEffects.DISABLE_MAKIMA_REGEN) : false)) {
				if (world instanceof ServerLevel _level) {
					ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(ChainsawmanModItems.MAKIMA_FLESH.get()));
					entityToSpawn.setPickUpDelay(40);
					_level.addFreshEntity(entityToSpawn);
				}
				if (world instanceof ServerLevel _level) {
					ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(ChainsawmanModItems.DEVIL_DECISION.get()));
					entityToSpawn.setPickUpDelay(20);
					_level.addFreshEntity(entityToSpawn);
				}
				// publicSafetyState is set to 1 on the MapVariables object for this world, and
				// markSyncDirty is then called on that same object.
				ChainsawmanModVariables.MapVariables.get(world).publicSafetyState = 1;
				ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
			}
		}
	}
}
