/*
 * When the user right-clicks while holding a chainsawman:knife-tagged item in the main hand, each
 * other player near the user starts a blood exchange. For each such player, the used item gets a
 * 60-tick cooldown and a cutyourself animation is shown. The client side sets it in persistent
 * data, and the server broadcasts it in the dimension. A task queued with delay 9 then sprays
 * blood particles, plays a fleshcut sound, and either moves bloodbar by 20 or deals 4 damage,
 * chosen by the csm_race of user and target.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

public class KnifeRightclickedProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		// The tag test reads the main-hand item, not the itemstack argument, which is used only
		// for the cooldown.
		if ((entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).is(ItemTags.create(ResourceLocation.parse("chainsawman:knife")))) {
			Vec3 _center = new Vec3(entity.getX(), entity.getY(), entity.getZ());
			// A zero-size box at the user's feet grown by 2.5 gives a 5x5x5 cube, not a sphere;
			// the list is sorted nearest first and includes the user.
			List<Entity> _entfound = world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(2.5), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center)))
					.toList();
			for (Entity entityiterator : _entfound) {
				// Each other player in range repeats the cooldown, animation and queued task: with
				// two players nearby and csm_race above zero on all sides, the user loses 40
				// bloodbar in all.
				if ((entityiterator != entity) && (entityiterator instanceof Player)) {
					if (entity instanceof Player _player)
						_player.getCooldowns().addCooldown(itemstack.getItem(), 60);
					if (entity instanceof Player) {
						if (entity.level().isClientSide()) {
							CompoundTag tag = entity.getPersistentData();
							tag.putString("PlayerCurrentAnimation", ("chainsawman:cutyourself"));
							tag.putBoolean("OverrideCurrentAnimation", (true));
							tag.putBoolean("FirstPersonAnimation", (false));
						} else {
							// The server path sends the animation to every player in the user's
							// dimension instead of writing the tag locally.
							PacketDistributor.sendToPlayersInDimension((ServerLevel) entity.level(), new PlayPlayerAnimationMessage(entity.getId(), ("chainsawman:cutyourself"), true, false));
						}
					}
					ChainsawmanMod.queueServerWork(9, () -> {
						// Particles use the user's position when the task runs, offset on x by 0.4
						// times the look x component and raised by 1.
						if (world instanceof ServerLevel _level)
							_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.BLOODPARTICLE.get()), entity.getX() + entity.getLookAngle().x * 0.4, (entity.getY() + 1), entity.getZ(), 10, 0.1, 0.1, 0.1, 0.1);
						{
							Level _level = world instanceof Level _lvl ? _lvl : null;
							if (_level != null) {
								if (!_level.isClientSide()) {
									// The sound instead plays at the x, y, z given at the click,
									// not where the user is now.
									_level.playSound(null, BlockPos.containing(x, y, z),
											BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:fleshcut")), SoundSource.NEUTRAL, 1, 1);
								} else {
									_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:fleshcut")), SoundSource.NEUTRAL, 1, 1, false);
								}
							}
						}
						// The four cases test csm_race, target first. Target above zero and user
						// at zero gives the target 20 bloodbar and hurts the user for 4.
						if (((entityiterator.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race > 0.0) && ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 0.0)) {
							{
								ChainsawmanModVariables.PlayerVariables _vars = entityiterator.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
								_vars.bloodbar = (entityiterator.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar + 20;
								_vars.markSyncDirty();
							}
							entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC)), 4);
						} else {
							// Both above zero moves 20 bloodbar from the user to the target.
							if (((entityiterator.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race > 0.0) && ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race > 0.0)) {
								{
									ChainsawmanModVariables.PlayerVariables _vars = entityiterator.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
									_vars.bloodbar = (entityiterator.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar + 20;
									_vars.markSyncDirty();
								}
								{
									ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
									_vars.bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 20;
									_vars.markSyncDirty();
								}
							} else {
								// Both at zero shows the message and hurts the user for 4; a
								// negative csm_race on either side matches none of the cases.
								if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 0.0) && ((entityiterator.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 0.0)) {
									if (entity instanceof Player _player && !_player.level().isClientSide())
										_player.displayClientMessage(Component.literal("Why did you do that? Are you stupid?"), true);
									entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC)), 4);
								} else {
									// Target at zero and user above zero shows the message and
									// takes 20 bloodbar from the user, with no gain for the
									// target.
									if (((entityiterator.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 0.0) && ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race > 0.0)) {
										if (entity instanceof Player _player && !_player.level().isClientSide())
											_player.displayClientMessage(Component.literal("Why did you do that? Are you stupid?"), true);
										{
											ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
											_vars.bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 20;
											_vars.markSyncDirty();
										}
									}
								}
							}
						}
					});
				}
			}
		}
	}
}
