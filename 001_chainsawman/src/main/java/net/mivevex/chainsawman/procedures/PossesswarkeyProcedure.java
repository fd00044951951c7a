/*
 * Starts a delayed transformation on an entity, but only when it is not already possessed, has no
 * form cooldown and is not already transforming. The first step runs at once: it pushes the entity
 * backward and plays or broadcasts an animation. It then gives the entity short slowness and
 * resistance, spawns particles and slows nearby living entities. A task queued with
 * queueServerWork(20, ...) then sets the possessed flag, runs WarmovesProcedure, applies the
 * lasting effects and clears isTransforming, so a second call made before that task finishes is
 * ignored.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

public class PossesswarkeyProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warfiendPossessed) && !((entity instanceof LivingEntity livingEntity) && livingEntity.hasEffect(ChainsawmanModMobEffects.FORM_COOLDOWN))
				&& !(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).isTransforming)) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				// Set before anything else and cleared only as the last step of the queued task;
				// this flag is what rejects repeated triggers in between.
				_vars.isTransforming = true;
				_vars.markSyncDirty();
			}
			// hurtMarked flags the entity so the velocity set on the next line is sent to clients.
			// Example: a look vector of (1, 0, 0) gives a velocity of (-1, 0.1, 0), a backward hop
			// with a slight lift. The y part of the look vector is ignored.
			entity.hurtMarked = true;
			entity.setDeltaMovement(new Vec3(entity.getLookAngle().x() * -1, 0.1, entity.getLookAngle().z() * -1));
			if (entity instanceof Player) {
				// The client stores the animation in persistent data so it can play there. The
				// server sends one message with the entity id to every player in the same
				// dimension.
				if (entity.level().isClientSide()) {
					CompoundTag data = entity.getPersistentData();
					data.putString("PlayerCurrentAnimation", "chainsawman:war_possess");
					data.putBoolean("OverrideCurrentAnimation", true);
					data.putBoolean("FirstPersonAnimation", false);
				} else {
					PacketDistributor.sendToPlayersInDimension((ServerLevel) entity.level(), new PlayPlayerAnimationMessage(entity.getId(), "chainsawman:war_possess", true, false));
				}
			}
			// Amplifier 10 for 21 ticks, ambient, with particles hidden. 21 is one more than the
			// 20 passed to queueServerWork below.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 21, 10, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 21, 10, true, false), null);
			// 15 flame and 25 smoke particles, spread 1 on x and z and 0 on y, at speed 1. They
			// are sent only from a server level.
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.FLAME, entity.getX(), entity.getY(), entity.getZ(), 15, 1, 0, 1, 1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.SMOKE, entity.getX(), entity.getY(), entity.getZ(), 25, 1, 0, 1, 1);
			{
				Vec3 _center = new Vec3(entity.getX(), entity.getY(), entity.getZ());
				// A zero-size box at the entity's position, inflated by 6, spans 12 blocks per
				// side. The distance sort only fixes the loop order; it does not change which
				// entities are hit.
				List<Entity> _entfound = world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(6), e -> true).stream().sorted(Comparator.comparingDouble(_e -> _e.distanceToSqr(_center))).toList();
				for (Entity entityiterator : _entfound) {
					// Skips the caster and every non-living entity. The rest get slowness at
					// amplifier 3 for 21 ticks, weaker than the caster's amplifier of 10.
					if (!(entityiterator == entity | !(entityiterator instanceof LivingEntity)) && entityiterator instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 21, 3, true, false), null);
				}
			}
			{
				final Entity _ent = entity;
				ChainsawmanMod.queueServerWork(20, () -> {
					{
						ChainsawmanModVariables.PlayerVariables _vars = _ent.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
						_vars.warfiendPossessed = true;
						_vars.markSyncDirty();
					}
					WarmovesProcedure.execute(entity);
					if (_ent instanceof ServerPlayer _player) {
						// Fade in, stay and fade out are 20 each, followed by the dark red title.
						// Only server players get these packets.
						_player.connection.send(new ClientboundSetTitlesAnimationPacket(20, 20, 20));
						_player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("War").withStyle(ChatFormatting.DARK_RED)));
					}
					if (_ent instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.HEAL, 10, 0, true, false), null);
					if (_ent instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 30, 0, true, false), null);
					if (_ent instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED, -1, 0, true, false), null);
					// Runs as the entity at permission level 4, so @s resolves to it. It is
					// skipped on the client or when there is no server.
					if (!_ent.level().isClientSide() && _ent.getServer() != null)
						_ent.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel _level ? _level : null, 4,
								_ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
								"effect give @s parcool:inexhaustible infinite 0 true");
					// On the server the sound plays for nearby players with no player excluded; on
					// the client it plays only locally. Volume is 1 and pitch is 0.7.
					if (world instanceof Level _level) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.wither.spawn")), SoundSource.NEUTRAL, 1, (float) 0.7);
						} else {
							_level.playLocalSound(entity.getX(), entity.getY(), entity.getZ(), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.wither.spawn")), SoundSource.NEUTRAL, 1, (float) 0.7, false);
						}
					}
					{
						// Cleared last, which reopens the guard at the top of execute for the next
						// trigger.
						ChainsawmanModVariables.PlayerVariables _vars = _ent.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
						_vars.isTransforming = false;
						_vars.markSyncDirty();
					}
				});
			}
		}
	}
}
