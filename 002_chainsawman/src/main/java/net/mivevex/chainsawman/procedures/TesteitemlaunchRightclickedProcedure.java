/*
 * Runs a right-click "head launch" move that is gated by a cooldown effect and plays out over
 * three chained delays. With the cooldown active it shows an action-bar message and may play a
 * bass note. Otherwise it starts a 400-tick cooldown, starts the "bomblaunchhead" player animation
 * and plays a sweep sound. After 17 it fires particles and an explosion sound, clears the head
 * slot, adds LAUNCHINGHEAD and puts a BOMBHEADEXPLODE item in the main hand. After a further 18,
 * then 15 (50 in total), it spawns a head projectile along the look direction and removes that
 * item again. The effects are done as vanilla commands run as the entity, and initArrowProjectile
 * sets up the projectile.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.RezeheadprojectileEntity;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

public class TesteitemlaunchRightclickedProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// The COOLDOWN_MOVES effect is the only gate. While it lasts, no part of the launch
		// sequence runs.
		if (entity instanceof LivingEntity _entity && _entity.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES)) {
			if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES)) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal("\u00A77..."), true);
				if (world.isClientSide() && world instanceof Level _level) {
					if (!_level.isClientSide()) {
						_level.playSound(null, BlockPos.containing(x, y, z),
								BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.note_block.bass")), SoundSource.NEUTRAL, 1, 1);
					} else {
						_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.note_block.bass")), SoundSource.NEUTRAL, 1, 1, false);
					}
				}
			}
		} else {
			// Starts the cooldown at once: 400 ticks, or 20 s, ambient with hidden particles.
			if (entity instanceof LivingEntity _entity)
				if (!_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 400, 0, true, false), null);
			// On the client the animation is written into persistent data keys. On the server a
			// PlayPlayerAnimationMessage goes to every player in the entity's dimension.
			if (entity instanceof Player) {
				if (entity.level().isClientSide()) {
					{
						CompoundTag data = entity.getPersistentData();
						data.putString("PlayerCurrentAnimation", "chainsawman:bomblaunchhead");
						data.putBoolean("OverrideCurrentAnimation", false);
						data.putBoolean("FirstPersonAnimation", false);
					}
				} else {
					PacketDistributor.sendToPlayersInDimension((ServerLevel) entity.level(),
							new PlayPlayerAnimationMessage(entity.getId(), "chainsawman:bomblaunchhead", false, false));
				}
			}
			Entity cmdEntity = entity;
			// Each command runs server-side as the entity at its position and rotation with
			// permission level 4, so @s and ~ resolve to it. CommandSource.NULL discards any
			// command output.
			if (!cmdEntity.level().isClientSide() && cmdEntity.getServer() != null)
				cmdEntity.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, cmdEntity.position(), cmdEntity.getRotationVector(),
						cmdEntity.level() instanceof ServerLevel _servLvl ? _servLvl : null, 4, cmdEntity.getName().getString(), cmdEntity.getDisplayName(), cmdEntity.level().getServer(), cmdEntity),
						"execute at @s run playsound minecraft:entity.player.attack.sweep neutral @a[distance=..10] ~ ~ ~ 1 1.5");
			// The task captures the entity and reads its position when it runs. Each command
			// repeats the server and non-null server check for that reason.
			ChainsawmanMod.queueServerWork(17, () -> {
				Entity cmdEntity2 = entity;
				// Eye-anchored particle commands (explosion, flame, smoke, lava), followed by a
				// custom explosion sound heard within 10 blocks.
				if (!cmdEntity2.level().isClientSide() && cmdEntity2.getServer() != null)
					cmdEntity2.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, cmdEntity2.position(), cmdEntity2.getRotationVector(),
							cmdEntity2.level() instanceof ServerLevel _servLvl ? _servLvl : null, 4, cmdEntity2.getName().getString(), cmdEntity2.getDisplayName(),
							cmdEntity2.level().getServer(), cmdEntity2), "execute anchored eyes run particle minecraft:explosion ^ ^1.1 ^ 0 0 0 0 1 force");
				Entity cmdEntity3 = entity;
				if (!cmdEntity3.level().isClientSide() && cmdEntity3.getServer() != null)
					cmdEntity3.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, cmdEntity3.position(), cmdEntity3.getRotationVector(),
							cmdEntity3.level() instanceof ServerLevel _servLvl ? _servLvl : null, 4, cmdEntity3.getName().getString(), cmdEntity3.getDisplayName(),
							cmdEntity3.level().getServer(), cmdEntity3), "execute anchored eyes run particle minecraft:flame ^ ^ ^ 0 0 0 0.09 25 force");
				Entity cmdEntity4 = entity;
				if (!cmdEntity4.level().isClientSide() && cmdEntity4.getServer() != null)
					cmdEntity4.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, cmdEntity4.position(), cmdEntity4.getRotationVector(),
							cmdEntity4.level() instanceof ServerLevel _servLvl ? _servLvl : null, 4, cmdEntity4.getName().getString(), cmdEntity4.getDisplayName(),
							cmdEntity4.level().getServer(), cmdEntity4),
							"execute anchored eyes run particle minecraft:campfire_cosy_smoke ^ ^ ^ 0 0 0 0.09 25 force");
				Entity cmdEntity5 = entity;
				if (!cmdEntity5.level().isClientSide() && cmdEntity5.getServer() != null)
					cmdEntity5.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, cmdEntity5.position(), cmdEntity5.getRotationVector(),
							cmdEntity5.level() instanceof ServerLevel _servLvl ? _servLvl : null, 4, cmdEntity5.getName().getString(), cmdEntity5.getDisplayName(),
							cmdEntity5.level().getServer(), cmdEntity5), "execute anchored eyes run particle minecraft:smoke ^ ^ ^ 0 0 0 0.2 100 force");
				Entity cmdEntity6 = entity;
				if (!cmdEntity6.level().isClientSide() && cmdEntity6.getServer() != null)
					cmdEntity6.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, cmdEntity6.position(), cmdEntity6.getRotationVector(),
							cmdEntity6.level() instanceof ServerLevel _servLvl ? _servLvl : null, 4, cmdEntity6.getName().getString(), cmdEntity6.getDisplayName(),
							cmdEntity6.level().getServer(), cmdEntity6), "execute anchored eyes run particle minecraft:smoke ^ ^ ^ 0 0 0 0.2 100 force");
				Entity cmdEntity7 = entity;
				if (!cmdEntity7.level().isClientSide() && cmdEntity7.getServer() != null)
					cmdEntity7.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, cmdEntity7.position(), cmdEntity7.getRotationVector(),
							cmdEntity7.level() instanceof ServerLevel _servLvl ? _servLvl : null, 4, cmdEntity7.getName().getString(), cmdEntity7.getDisplayName(),
							cmdEntity7.level().getServer(), cmdEntity7), "execute anchored eyes run particle minecraft:lava ^ ^ ^ 0 0 0 2 10 force");
				Entity cmdEntity8 = entity;
				if (!cmdEntity8.level().isClientSide() && cmdEntity8.getServer() != null)
					cmdEntity8.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, cmdEntity8.position(), cmdEntity8.getRotationVector(),
							cmdEntity8.level() instanceof ServerLevel _servLvl ? _servLvl : null, 4, cmdEntity8.getName().getString(), cmdEntity8.getDisplayName(),
							cmdEntity8.level().getServer(), cmdEntity8), "execute at @s run playsound chainsawman:explode1 neutral @a[distance=..10] ~ ~ ~ 1 2");
				{
					// For players, armor index 3 is the helmet slot, which matches the HEAD slot
					// used for other living entities.
					Entity _ent = entity;
					if (_ent instanceof Player _player) {
						_player.getInventory().armor.set(3, new ItemStack(Blocks.AIR));
						_player.getInventory().setChanged();
					} else if (_ent instanceof LivingEntity _living) {
						_living.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Blocks.AIR));
					}
				}
				// LAUNCHINGHEAD lasts 200 ticks (10 s), ambient with hidden particles.
				if (entity instanceof LivingEntity _entity)
					if (!_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.LAUNCHINGHEAD, 200, 0, true, false), null);
				entity.getPersistentData().putDouble("restorehead", 0);
				if (entity instanceof LivingEntity _entity) {
					// Overwrites whatever was in the main hand with a single BOMBHEADEXPLODE item.
					// It is not added to the inventory.
					ItemStack _setstack = new ItemStack(ChainsawmanModItems.BOMBHEADEXPLODE.get()).copy();
					_setstack.setCount(1);
					_entity.setItemInHand(InteractionHand.MAIN_HAND, _setstack);
					if (_entity instanceof Player _player)
						_player.getInventory().setChanged();
				}
				// Nested delay: this runs 35 after the right-click (17 + 18).
				ChainsawmanMod.queueServerWork(18, () -> {
					Entity cmdEntity9 = entity;
					if (!cmdEntity9.level().isClientSide() && cmdEntity9.getServer() != null)
						cmdEntity9.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, cmdEntity9.position(), cmdEntity9.getRotationVector(),
								cmdEntity9.level() instanceof ServerLevel _servLvl ? _servLvl : null, 4, cmdEntity9.getName().getString(), cmdEntity9.getDisplayName(),
								cmdEntity9.level().getServer(), cmdEntity9),
								"execute at @s run playsound minecraft:entity.player.attack.sweep neutral @a[distance=..10] ~ ~ ~ 1 1.5");
					// Runs 50 after the right-click (17 + 18 + 15). The projectile is fired here.
					ChainsawmanMod.queueServerWork(15, () -> {
						Entity cmdEntity10 = entity;
						if (!cmdEntity10.level().isClientSide() && cmdEntity10.getServer() != null)
							cmdEntity10.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, cmdEntity10.position(), cmdEntity10.getRotationVector(),
									cmdEntity10.level() instanceof ServerLevel _servLvl ? _servLvl : null, 4, cmdEntity10.getName().getString(), cmdEntity10.getDisplayName(),
									cmdEntity10.level().getServer(), cmdEntity10),
									"execute at @s run playsound minecraft:entity.player.attack.sweep neutral @a[distance=..10] ~ ~ ~ 1 1.5");
						Entity shooter = entity;
						Level projectileLevel = shooter.level();
						// Only a server level spawns the projectile. The owner is the entity, with
						// 0 base damage, silent, no fire, no crit particles, and it cannot be
						// picked up.
						if (!projectileLevel.isClientSide()) {
							Projectile _entityToSpawn = initArrowProjectile(new RezeheadprojectileEntity(ChainsawmanModEntities.REZEHEADPROJECTILE.get(), projectileLevel), entity, 0, true, false,
									false, AbstractArrow.Pickup.DISALLOWED);
							// Spawns 0.1 below eye height and is shot along the look vector at
							// speed 1 with 0 inaccuracy.
							_entityToSpawn.setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
							_entityToSpawn.shoot(shooter.getLookAngle().x, shooter.getLookAngle().y, shooter.getLookAngle().z, 1, 0);
							projectileLevel.addFreshEntity(_entityToSpawn);
						}
						{
							// The head slot is cleared a second time, in case something was put
							// back there since the 17-tick step.
							Entity _ent = entity;
							if (_ent instanceof Player _player) {
								_player.getInventory().armor.set(3, new ItemStack(Blocks.AIR));
								_player.getInventory().setChanged();
							} else if (_ent instanceof LivingEntity _living) {
								_living.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Blocks.AIR));
							}
						}
						if (entity instanceof Player _player) {
							// Removes at most one BOMBHEADEXPLODE from the inventory, also
							// searching the 2x2 crafting slots, and matches by item type only.
							ItemStack _stktoremove = new ItemStack(ChainsawmanModItems.BOMBHEADEXPLODE.get());
							_player.getInventory().clearOrCountMatchingItems(p -> _stktoremove.getItem() == p.getItem(), 1, _player.inventoryMenu.getCraftSlots());
						}
						// Resets "restorehead" to 0 again at the end of the sequence.
						entity.getPersistentData().putDouble("restorehead", 0);
					});
				});
			});
		}
	}

	/**
	 * Applies the shared projectile settings and returns the same instance, so the call can be
	 * nested inside the constructor expression.
	 */
	private static AbstractArrow initArrowProjectile(AbstractArrow entityToSpawn, Entity shooter, float damage, boolean silent, boolean fire, boolean particles, AbstractArrow.Pickup pickup) {
		entityToSpawn.setOwner(shooter);
		entityToSpawn.setBaseDamage(damage);
		if (silent)
			entityToSpawn.setSilent(true);
		// When fire is true, sets the projectile burning for 100 seconds.
		if (fire)
			entityToSpawn.igniteForSeconds(100);
		// When particles is true, marks it as a crit arrow, which leaves a particle trail.
		if (particles)
			entityToSpawn.setCritArrow(true);
		entityToSpawn.pickup = pickup;
		return entityToSpawn;
	}
}
