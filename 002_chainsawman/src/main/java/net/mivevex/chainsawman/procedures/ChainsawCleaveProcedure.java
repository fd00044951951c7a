/*
 * Runs a chainsaw cleave ability for one entity. If the caster still has the move cooldown effect,
 * it only shows "..." on a player's action bar and queues a drum sound one tick later. Otherwise
 * it starts a 120-tick cooldown, plays the wind-up sounds and locks the caster in place. It then
 * starts the cleave animation and queues the strike 17 ticks later. The strike damages every other
 * living entity near the caster's position at that moment. One tick after the strike, it plays
 * three chainsaw sounds at a randomly chosen pitch. The queued lambdas capture world, x, y, z and
 * entity, so all stages act on the same world and caster.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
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
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

public class ChainsawCleaveProcedure 
{
	/**
	 * x, y and z are used only for the sounds at the start and for the sweep sound in the strike.
	 * The particles, the hit box and the later chainsaw sounds re-read the entity's position, so
	 * if the caster moves during the 17 ticks, the strike follows them.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) 
	{
		if (entity == null)
			return;
		// The cooldown effect is the only gate. While it is active, no effects, animation or
		// damage are applied, only the denial feedback.
		if ((entity instanceof LivingEntity _livEnt && _livEnt.hasEffect((ChainsawmanModMobEffects.COOLDOWN_MOVES))) 
		)
		{
			// The true flag sends the message to the action bar rather than to chat. The side
			// check keeps it from being shown twice when this runs on both sides.
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal(("...")), (true));
			ChainsawmanMod.queueServerWork(1, () ->
			{
				if (world instanceof Level _level) 
				{
					if (!_level.isClientSide()) 
						_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.note_block.basedrum")), SoundSource.NEUTRAL, 1, 1);
					 else 
						_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.note_block.basedrum")), SoundSource.NEUTRAL, 1, 1, false);
				}
			});
		} 
		else 
		{
			// 120 ticks is 6 seconds at 20 ticks per second, counted from this call. The strike
			// lands at tick 17, so the cooldown still has about 103 ticks left after it. The
			// effect is ambient and hides its particles.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance((ChainsawmanModMobEffects.COOLDOWN_MOVES), 120, 0, true, false), null);
			// A server-side playSound with a null player is heard by every nearby client. The
			// client branch plays the sound only for the local player.
			if (world instanceof Level _level) 
			{
				if (!_level.isClientSide()) 
					_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.player.attack.sweep")), SoundSource.NEUTRAL, 1, 1);
				 else 
					_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.player.attack.sweep")), SoundSource.NEUTRAL, 1, 1, false);
			}
			// The drum is layered over the sweep at 0.7 volume. Both start in the same tick.
			if (world instanceof Level _level) 
			{
				if (!_level.isClientSide()) 
					_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.note_block.basedrum")), SoundSource.NEUTRAL, (float) 0.7, 1);
				 else 
					_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.note_block.basedrum")), SoundSource.NEUTRAL, (float) 0.7, 1, false);
			}
			// Amplifier 10 is level 11. This slowness, together with the weakness and mining
			// fatigue below, holds the caster nearly motionless and unable to fight for 15 ticks.
			// It wears off two ticks before the strike fires at tick 17.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
                _entity.forceAddEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN, 15, 10, true,false), null);	
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
                _entity.forceAddEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.WEAKNESS, 15, 10, true,false), null);	
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
                _entity.forceAddEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.DIG_SLOWDOWN, 15, 10, true,false), null);	
			// The animation reaches viewers in two ways. On the client, the chosen animation and
			// its flags are written to the player's own persistent data. On the server, a message
			// with the same animation name and flags (override true, first-person false) is sent
			// to every player in the caster's dimension, keyed by the entity id.
			if (entity instanceof Player) 
			{
	            if (entity.level().isClientSide()) 
	            {
	                {
	                    CompoundTag data = entity.getPersistentData();
	                    data.putString("PlayerCurrentAnimation", "chainsawman:chainsaw_cleave");
	                    data.putBoolean("OverrideCurrentAnimation", true);
	                    data.putBoolean("FirstPersonAnimation", false);
	                }
	            } 
	            else 
	                PacketDistributor.sendToPlayersInDimension((ServerLevel) entity.level(), new PlayPlayerAnimationMessage(entity.getId(), "chainsawman:chainsaw_cleave", true, false));
			}
			// delayed sweep that hits every living entity around the user
			ChainsawmanMod.queueServerWork(17, () ->
			{
				// The sweep sound is played at the original x, y, z, but the particles below are
				// centred on the entity's current position.
				if (world instanceof Level _level) 
				{
					if (!_level.isClientSide()) 
						_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.player.attack.sweep")), SoundSource.NEUTRAL, 1, 1);
					 else 
						_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.player.attack.sweep")), SoundSource.NEUTRAL, 1, 1, false);
				}
				// Each burst spawns 300 particles spread up to 8 blocks horizontally and 2.5
				// blocks vertically around a point one block above the feet. These calls run only
				// for a ServerLevel, so a client-side world shows none of them.
				if (world instanceof ServerLevel _level)
                    _level.sendParticles(ParticleTypes.SWEEP_ATTACK, entity.getX(), entity.getY() + 1, entity.getZ(), 300, 8, 2.5, 8, 0);
				if (world instanceof ServerLevel _level)
                    _level.sendParticles(ParticleTypes.CRIT, entity.getX(), entity.getY() + 1, entity.getZ(), 300, 8, 2.5, 8, 0.1);
				if (world instanceof ServerLevel _level)
                    _level.sendParticles(ParticleTypes.LARGE_SMOKE, entity.getX(), entity.getY() + 1, entity.getZ(), 300, 8, 2.5, 8, 0.1);
				{
					// Inflating a zero-size box by 8.5 gives a 17 by 17 by 17 cube centred on the
					// caster's feet, not a sphere. Any entity whose box touches it is found.
					final Vec3 _center = new Vec3(entity.getX(), entity.getY(), entity.getZ());
					// The list is sorted nearest first, so the hit sounds, blood and damage are
					// applied in order of distance. The filter accepts all entities; the type
					// check below narrows them.
					List<Entity> _entfound = world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(8.5), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center))).toList();
					for (Entity entityiterator : _entfound)
					{
						// The check excludes the caster and any non-living entity such as an item
						// or a projectile. Any other living entity in the cube is hit, with no
						// team or player check.
						if ((entityiterator != entity) && (entityiterator instanceof LivingEntity)) 
						{
							if (world instanceof Level _level) 
							{
								if (!_level.isClientSide()) 
									_level.playSound(null, BlockPos.containing(entityiterator.getX(), entityiterator.getY(), entityiterator.getZ()), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:fleshcut")), SoundSource.NEUTRAL, 1, 1);
								 else 
									_level.playLocalSound(entityiterator.getX(), entityiterator.getY(), entityiterator.getZ(), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:fleshcut")), SoundSource.NEUTRAL, 1, 1, false);
							}
							// 15 blood particles are spread along the target's height, with 1
							// block of vertical spread and only 0.1 horizontally.
							if (world instanceof ServerLevel _level)
			                    _level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.BLOODPARTICLE.get()), entityiterator.getX(), entityiterator.getY(), entityiterator.getZ(), 15, 0.1, 1, 0.1, 0);
							if (world instanceof Level _level) 
							{
								if (!_level.isClientSide()) 
									_level.playSound(null, BlockPos.containing(entityiterator.getX(), entityiterator.getY(), entityiterator.getZ()), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, 1);
								 else 
									_level.playLocalSound(entityiterator.getX(), entityiterator.getY(), entityiterator.getZ(), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, 1, false);
							}
							// Each target takes 8 damage (4 hearts) of the player-attack type. The
							// source is built from the type alone, so it carries no attacking or
							// direct entity.
							entityiterator.hurt(new DamageSource(world.holderOrThrow(DamageTypes.PLAYER_ATTACK)), (float) 8);
						}
					}
				}
				// Each roll uses a new RandomSource, and the else-if rolls again. The branches
				// therefore have chances of 1/3 for pitch 1.0, 2/3 × 1/3 = 2/9 for pitch 1.2, and
				// the remaining 4/9 for pitch 0.8.
				if (Mth.nextInt(RandomSource.create(), 1, 3) == 1) 
				{
					// One tick after the strike, three chainsaw sounds play at 0.7 volume. The
					// first is at the caster. The other two are offset by a random whole number
					// from -3 to 3 on x and on z, so they can land anywhere in a 7 by 7 square
					// around the caster.
					ChainsawmanMod.queueServerWork(1, () ->
					{
						if (world instanceof Level _level) 
						{
							if (!_level.isClientSide()) 
								_level.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, 1);
							 else 
								_level.playLocalSound(entity.getX(), entity.getY(), entity.getZ(), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, 1, false);
						}
						if (world instanceof Level _level) 
						{
							if (!_level.isClientSide()) 
								_level.playSound(null, BlockPos.containing(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3))), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, 1);
							 else 
								_level.playLocalSound(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3)), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, 1, false);
						}
						if (world instanceof Level _level) 
						{
							if (!_level.isClientSide()) 
								_level.playSound(null, BlockPos.containing(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3))), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, 1);
							 else 
								_level.playLocalSound(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3)), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, 1, false);
						}
					});
				} 
				else if (Mth.nextInt(RandomSource.create(), 1, 3) == 2) 
				{
					// This branch plays the same three-sound pattern with pitch 1.2.
					ChainsawmanMod.queueServerWork(1, () ->
					{
						if (world instanceof Level _level) 
						{
							if (!_level.isClientSide()) 
								_level.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 1.2);
							 else 
								_level.playLocalSound(entity.getX(), entity.getY(), entity.getZ(), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 1.2, false);
						}
						if (world instanceof Level _level) 
						{
							if (!_level.isClientSide()) 
								_level.playSound(null, BlockPos.containing(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3))), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 1.2);
							 else 
								_level.playLocalSound(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3)), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 1.2, false);
						}
						if (world instanceof Level _level) 
						{
							if (!_level.isClientSide()) 
								_level.playSound(null, BlockPos.containing(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3))), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 1.2);
							 else 
								_level.playLocalSound(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3)), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 1.2, false);
						}
					});
				} 
				else 
				{
					// This fallback branch plays the same three-sound pattern with pitch 0.8. It
					// is reached whenever both rolls above miss.
					ChainsawmanMod.queueServerWork(1, () ->
					{
						if (world instanceof Level _level) 
						{
							if (!_level.isClientSide()) 
								_level.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 0.8);
							 else 
								_level.playLocalSound(entity.getX(), entity.getY(), entity.getZ(), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 0.8, false);
						}
						if (world instanceof Level _level) 
						{
							if (!_level.isClientSide()) 
								_level.playSound(null, BlockPos.containing(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3))), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 0.8);
							 else 
								_level.playLocalSound(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3)), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 0.8, false);
						}
						if (world instanceof Level _level) 
						{
							if (!_level.isClientSide()) 
								_level.playSound(null, BlockPos.containing(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3))), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 0.8);
							 else 
								_level.playLocalSound(entity.getX() + (Mth.nextInt(RandomSource.create(), -3, 3)), entity.getY(), entity.getZ() + (Mth.nextInt(RandomSource.create(), -3, 3)), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawattack")), SoundSource.NEUTRAL, (float) 0.7, (float) 0.8, false);
						}
					});
				}
			});
		}
	}
}
