/*
 * Per-call behaviour for an entity, driven by three persistent NBT values: cigar_particle,
 * inCombat and smoke_attack. cigar_particle counts calls and emits flame and smoke above the
 * entity every 35 calls. inCombat follows whether the entity, as a Mob, has a target. While it is
 * set, smoke_attack counts up to 60, then fires a burst: smoke and lava particles, 5 magic damage
 * to nearby living entities, and two sounds at the caller's x, y, z.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CigaretteDevilOnEntityTickUpdateProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// The counter rises by 1 per call and is reset to 0 on reaching 35. The particles
		// therefore appear on calls 35, 70, 105 and so on.
		entity.getPersistentData().putDouble("cigar_particle", (entity.getPersistentData().getDouble("cigar_particle") + 1));
		if (entity.getPersistentData().getDouble("cigar_particle") == 35) {
			// Each command runs only on the server, from a source at the entity with permission
			// level 4. ^ ^2 ^ places the particle 2 blocks up in the entity's local frame.
			if (entity instanceof Entity _entGetArgs && !_entGetArgs.level().isClientSide() && _entGetArgs.getServer() != null) {
				_entGetArgs.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _entGetArgs.position(), _entGetArgs.getRotationVector(),
						_entGetArgs.level() instanceof ServerLevel ? (ServerLevel) _entGetArgs.level() : null, 4, _entGetArgs.getName().getString(), _entGetArgs.getDisplayName(), _entGetArgs.level().getServer(), _entGetArgs),
						("execute at @s run particle minecraft:flame ^ ^2 ^ 0 0 0 0 5 force"));
			}
			if (entity instanceof Entity _entGetArgs && !_entGetArgs.level().isClientSide() && _entGetArgs.getServer() != null) {
				_entGetArgs.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _entGetArgs.position(), _entGetArgs.getRotationVector(),
						_entGetArgs.level() instanceof ServerLevel ? (ServerLevel) _entGetArgs.level() : null, 4, _entGetArgs.getName().getString(), _entGetArgs.getDisplayName(), _entGetArgs.level().getServer(), _entGetArgs),
						("execute at @s run particle minecraft:smoke ^ ^2 ^ 0 0 0 0 5 force"));
			}
			entity.getPersistentData().putDouble("cigar_particle", 0);
		}
		// An entity that is not a Mob, or a Mob without a target, counts as out of combat. In that
		// case inCombat and smoke_attack are cleared, each written only when it differs.
		if (!((entity instanceof Mob _living ? _living.getTarget() : null) != null && (entity instanceof Mob _living ? _living.getTarget() : null) != null)) {
			if ((entity instanceof Mob _living ? _living.getTarget() : null) == null) {
				if (entity.getPersistentData().getBoolean("inCombat") == true) {
					entity.getPersistentData().putBoolean("inCombat", false);
				}
				if (entity.getPersistentData().getDouble("smoke_attack") != 0) {
					entity.getPersistentData().putDouble("smoke_attack", 0);
				}
			}
		} else {
			// A Mob with a target enters combat.
			if (!(entity.getPersistentData().getBoolean("inCombat") == true)) {
				entity.getPersistentData().putBoolean("inCombat", true);
			}
		}
		// smoke_attack counts calls only while in combat, and leaving combat zeroes it. So the
		// first burst always comes 60 calls after combat begins, and then every 60 calls after
		// that.
		if (entity.getPersistentData().getBoolean("inCombat") == true) {
			entity.getPersistentData().putDouble("smoke_attack", (entity.getPersistentData().getDouble("smoke_attack") + 1));
			if (entity.getPersistentData().getDouble("smoke_attack") == 60) {
				// Each send puts 500 particles one block above the feet, spread 2 on each axis,
				// with speed 0. It happens only on a ServerLevel.
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.LARGE_SMOKE, (entity.getX()), (entity.getY() + 1), (entity.getZ()), 500, 2, 2, 2, 0);
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.LAVA, (entity.getX()), (entity.getY() + 1), (entity.getZ()), 500, 2, 2, 2, 0);
				Vec3 _center = new Vec3(entity.getX(), entity.getY(), entity.getZ());
				// Gathers every entity in the box reaching 2.5 blocks from the feet in each
				// direction, a 5-block cube, sorted nearest first. The predicate accepts all
				// entities.
				List<Entity> _entfound = world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(2.5), e -> true).stream().sorted(Comparator.comparingDouble(_x -> _x.distanceToSqr(_center))).toList();
				for (Entity entityiterator : _entfound) {
					// The entity itself is skipped. Each other living entity takes 5 damage of the
					// MAGIC type, with this entity as the source.
					if (!(entityiterator == entity)) {
						if (entityiterator instanceof LivingEntity _entity)
							_entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.MAGIC), entity), 5);
					}
				}
				// The sounds play at the caller's x, y, z rather than at the entity's position:
				// flint and steel at volume 1.5 and pitch 2, then candle extinguish at volume 0.8
				// and pitch 1.5.
				if (!world.isClientSide()) {
					if (world instanceof Level _level) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(x, y, z), (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("item.flintandsteel.use")), SoundSource.NEUTRAL, (float) 1.5, 2);
						} else {
							_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("item.flintandsteel.use")), SoundSource.NEUTRAL, (float) 1.5, 2, false);
						}
					}
					if (world instanceof Level _level) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(x, y, z), (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.candle.extinguish")), SoundSource.NEUTRAL, (float) 0.8, (float) 1.5);
						} else {
							_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.candle.extinguish")), SoundSource.NEUTRAL, (float) 0.8, (float) 1.5, false);
						}
					}
				}
				// Reset so the next burst needs another 60 combat calls.
				entity.getPersistentData().putDouble("smoke_attack", 0);
			}
		}
	}
}
