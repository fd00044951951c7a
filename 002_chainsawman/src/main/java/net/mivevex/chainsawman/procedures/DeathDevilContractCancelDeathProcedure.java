/*
 * Saves a server player from death when they may use contracts and carry a Death Devil Contract
 * item: the death event is cancelled, the player is left at one health and one contract is spent.
 * The death event handler feeds the private execute, which runs its gate checks, restores the
 * player and then branches. A living source entity is slowed and pushed away; otherwise the player
 * is moved to a nearby safe block and the hazard that caused the death is cleared. Particles,
 * sounds and two messages finish the sequence, and erasure damage skips the whole save.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class DeathDevilContractCancelDeathProcedure {
	/**
	 * Subtracted from contractBurden only when a contract item is actually removed; the result is
	 * floored at zero.
	 */
	private static final double DEATH_CONTRACT_BURDEN = 25.0D;
	/**
	 * Ticks of invulnerableTime set on the rescued player right after the death is cancelled.
	 */
	private static final int DEATH_INVULNERABILITY_TICKS = 40;
	/**
	 * Radii passed to findClosestMatch around the player's block position: 12 blocks on X and Z,
	 * 16 on Y.
	 */
	private static final int SAFE_SEARCH_HORIZONTAL = 12;
	private static final int SAFE_SEARCH_VERTICAL = 16;
	/**
	 * Horizontal speed along the unit away vector; the upward value is only a floor, so an entity
	 * already rising faster keeps its own vertical speed.
	 */
	private static final double ATTACKER_KNOCKBACK = 2.2D;
	private static final double ATTACKER_UPWARD_KNOCKBACK = 0.48D;
	private static final int ATTACKER_STUN_TICKS = 35;
	/**
	 * Deaths from this damage type are never cancelled, so no contract can undo them.
	 */
	private static final ResourceKey<DamageType> ERASURE_DAMAGE = ResourceKey.create(
			Registries.DAMAGE_TYPE, ResourceLocation.parse("chainsawman:erasure")
	);

	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		// A death another handler already cancelled is left alone, so no contract is spent on it.
		if (event.isCanceled()) return;
		LivingEntity victim = event.getEntity();
		DamageSource damageSource = event.getSource();
		execute(event, victim.level(), damageSource, victim, damageSource.getEntity());
	}

	public static void execute(LevelAccessor world, DamageSource damagesource, Entity entity, @Nullable Entity sourceentity) {
		execute(null, world, damagesource, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, DamageSource damagesource, Entity entity, @Nullable Entity sourceentity) {
		// Runs only server-side, for a player, with a cancellable event; each failed check returns
		// before any state changes.
		if (!(world instanceof ServerLevel serverLevel)) return;
		if (!(entity instanceof ServerPlayer serverPlayer)) return;
		if (damagesource == null) return;
		if (!(event instanceof ICancellableEvent cancellable)) return;
		if (damagesource.is(ERASURE_DAMAGE)) return;

		// Only players allowed to use contracts and carrying a Death Devil Contract are saved.
		var pv = serverPlayer.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		if (!pv.canUseContract) return;
		if (!hasDeathContract(serverPlayer)) return;

		// Captured before any teleport so the closing effects play where the player fell, not
		// where they land.
		Vec3 deathPos = serverPlayer.position();

		// One health keeps the player alive once the death is cancelled; zeroed motion and fall
		// distance stop leftover knockback or fall damage, and hurtMarked makes the server send
		// the new velocity to the client.
		cancellable.setCanceled(true);
		serverPlayer.setHealth(1.0F);
		serverPlayer.invulnerableTime = DEATH_INVULNERABILITY_TICKS;
		serverPlayer.setDeltaMovement(Vec3.ZERO);
		serverPlayer.hurtMarked = true;
		serverPlayer.fallDistance = 0.0F;

		consumeDeathContract(serverPlayer, pv);

		// Brief darkness and slowness mark the intervention.
		serverPlayer.forceAddEffect(new MobEffectInstance(MobEffects.DARKNESS, 28, 0, false, false), null);
		serverPlayer.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 12, 6, false, false), null);

		// The source entity is used only when it is living, alive, not removed and not the player
		// itself; self-inflicted or entity-less deaths take the relocation branch.
		LivingEntity attacker = sourceentity instanceof LivingEntity living
				&& living != serverPlayer && living.isAlive() && !living.isRemoved() ? living : null;
		if (attacker != null) {
			stunAndRepelAttacker(serverLevel, serverPlayer, attacker);
		} else {
			// Without a living attacker, move to a nearby safe spot
			// and clear only the residual hazard exposure that caused the death.
			moveToNearestSafePosition(serverLevel, serverPlayer);
			neutralizeResidualHazard(serverPlayer, damagesource);
		}

		playDeathIntervention(serverLevel, serverPlayer, deathPos);
		// The § codes are legacy chat formatting; the second message goes to the action bar
		// because its overlay flag is true.
		serverPlayer.displayClientMessage(Component.literal("§8<Death Devil> I thought you would last longer."), false);
		serverPlayer.displayClientMessage(Component.literal("§l" + "Contract with the Death Devil has been fulfilled §7(契約は履行された)"), true);
	}

	private static boolean hasDeathContract(ServerPlayer player) {
		// Scans the whole inventory, and empty stacks are excluded before the item comparison.
		return player.getInventory().contains(stack -> !stack.isEmpty() && stack.getItem() == ChainsawmanModItems.DEATH_DEVIL_CONTRACT.get());
	}

	private static void consumeDeathContract(ServerPlayer player, net.mivevex.chainsawman.network.ChainsawmanModVariables.PlayerVariables pv) {
		// Removes at most one matching item, also searching the 2x2 crafting grid, and returns how
		// many were removed.
		int removed = player.getInventory().clearOrCountMatchingItems(
				stack -> !stack.isEmpty() && stack.getItem() == ChainsawmanModItems.DEATH_DEVIL_CONTRACT.get(),
				1,
				player.inventoryMenu.getCraftSlots()
		);
		// If no item was removed, the burden and the sync flag are left unchanged.
		if (removed <= 0) return;

		// Example: a burden of 30 becomes 5, while a burden of 10 becomes 0 rather than -15.
		pv.contractBurden = Math.max(0.0D, pv.contractBurden - DEATH_CONTRACT_BURDEN);
		// Flags the player variables for syncing, then sends the inventory and menu changes to the
		// client.
		pv.markSyncDirty();
		player.getInventory().setChanged();
		player.inventoryMenu.broadcastChanges();
	}

	private static void stunAndRepelAttacker(ServerLevel level, ServerPlayer player, LivingEntity attacker) {
		// Slowness at amplifier 10 for 35 ticks, credited to the player as its source.
		attacker.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ATTACKER_STUN_TICKS, 10, false, false), player);

		// Horizontal direction from the player to the entity. If they overlap (squared length
		// under 0.0001), the reverse of the player's horizontal look is used, and if that is also
		// near zero, +X is used. This keeps normalize away from a zero vector. Example: an offset
		// of (3, 0, 4) gives (0.6, 0, 0.8), which becomes a velocity of (1.32, y, 1.76).
		Vec3 away = attacker.position().subtract(player.position());
		away = new Vec3(away.x, 0.0D, away.z);
		if (away.lengthSqr() < 0.0001D) {
			Vec3 look = player.getLookAngle();
			away = new Vec3(-look.x, 0.0D, -look.z);
		}
		if (away.lengthSqr() < 0.0001D) away = new Vec3(1.0D, 0.0D, 0.0D);
		away = away.normalize();

		attacker.setDeltaMovement(
				away.x * ATTACKER_KNOCKBACK,
				Math.max(attacker.getDeltaMovement().y, ATTACKER_UPWARD_KNOCKBACK),
				away.z * ATTACKER_KNOCKBACK
		);
		// Sends the new velocity to clients, and the fall distance is reset so any fall before the
		// push is not counted on landing.
		attacker.hurtMarked = true;
		attacker.fallDistance = 0.0F;

		level.sendParticles(ParticleTypes.SOUL,
				attacker.getX(), attacker.getY() + attacker.getBbHeight() * 0.5D, attacker.getZ(),
				8, 0.22D, 0.35D, 0.22D, 0.025D);
	}

	private static void moveToNearestSafePosition(ServerLevel level, ServerPlayer player) {
		BlockPos origin = player.blockPosition();
		// Positions are tried outward from the origin, and the first one that passes
		// isSafeTeleportPosition is copied with immutable; no match leaves the player where they
		// are.
		BlockPos target = BlockPos.findClosestMatch(origin, SAFE_SEARCH_HORIZONTAL, SAFE_SEARCH_VERTICAL,
				pos -> isSafeTeleportPosition(level, player, pos)).map(BlockPos::immutable).orElse(null);
		if (target == null) return;

		double x = target.getX() + 0.5D;
		double y = target.getY();
		double z = target.getZ() + 0.5D;
		// A player already within 0.1 block of the chosen spot is not teleported.
		if (player.distanceToSqr(x, y, z) < 0.01D) return;

		// Dismounts first so the teleport moves the player alone.
		player.stopRiding();
		player.connection.teleport(x, y, z, player.getYRot(), player.getXRot());
		player.setDeltaMovement(Vec3.ZERO);
		player.hurtMarked = true;
		player.fallDistance = 0.0F;
	}

	private static boolean isSafeTeleportPosition(ServerLevel level, ServerPlayer player, BlockPos pos) {
		// Rejects the bottom two and top two layers of the build range, positions outside the
		// world border and unloaded chunks, so the later checks only read loaded terrain.
		if (pos.getY() <= level.getMinBuildHeight() + 1 || pos.getY() >= level.getMaxBuildHeight() - 2) return false;
		if (!level.getWorldBorder().isWithinBounds(pos)) return false;
		if (!level.hasChunkAt(pos)) return false;

		double x = pos.getX() + 0.5D;
		double y = pos.getY();
		double z = pos.getZ() + 0.5D;
		// Shifts the player's current box so its feet sit at the block's bottom center; any
		// collision there rejects the spot.
		AABB box = player.getBoundingBox().move(x - player.getX(), y - player.getY(), z - player.getZ());
		if (!level.noCollision(player, box)) return false;

		// The head is sampled at 0.85 of the player's height but at least one block up; for a
		// height of 1.8 that is y + 1.53. The ground is sampled just under the feet.
		BlockPos head = BlockPos.containing(x, y + Math.max(1.0D, player.getBbHeight() * 0.85D), z);
		BlockPos below = BlockPos.containing(x, y - 0.1D, z);
		if (!level.hasChunkAt(head) || !level.hasChunkAt(below)) return false;
		// Water or lava at the feet or the head disqualifies the spot, and the ground must have a
		// sturdy upward face.
		if (!level.getFluidState(pos).isEmpty() || !level.getFluidState(head).isEmpty()) return false;

		BlockState feet = level.getBlockState(pos);
		BlockState headState = level.getBlockState(head);
		BlockState ground = level.getBlockState(below);
		if (!ground.isFaceSturdy(level, below, Direction.UP)) return false;

		return !isDangerousBlock(feet) && !isDangerousBlock(headState) && !isDangerousBlock(ground);
	}

	/**
	 * Blocks that damage, burn, freeze or snag an entity standing in or on them.
	 */
	private static boolean isDangerousBlock(BlockState state) {
		return state.is(Blocks.CACTUS)
				|| state.is(Blocks.MAGMA_BLOCK)
				|| state.is(Blocks.CAMPFIRE)
				|| state.is(Blocks.SOUL_CAMPFIRE)
				|| state.is(Blocks.FIRE)
				|| state.is(Blocks.SOUL_FIRE)
				|| state.is(Blocks.POWDER_SNOW)
				|| state.is(Blocks.SWEET_BERRY_BUSH)
				|| state.is(Blocks.WITHER_ROSE);
	}

	private static void neutralizeResidualHazard(ServerPlayer player, DamageSource damageSource) {
		// Clears only the state that matches the cause: fire ticks for fire, lava and hot-floor
		// deaths, air for drowning, and frozen ticks for freezing. Any other cause changes
		// nothing.
		if (damageSource.is(DamageTypes.IN_FIRE) || damageSource.is(DamageTypes.ON_FIRE)
				|| damageSource.is(DamageTypes.LAVA) || damageSource.is(DamageTypes.HOT_FLOOR)) {
			player.setRemainingFireTicks(0);
		}
		if (damageSource.is(DamageTypes.DROWN)) {
			player.setAirSupply(player.getMaxAirSupply());
		}
		if (damageSource.is(DamageTypes.FREEZE)) {
			player.setTicksFrozen(0);
		}
	}

	private static void playDeathIntervention(ServerLevel level, ServerPlayer player, Vec3 deathPos) {
		level.sendParticles(ParticleTypes.SOUL, deathPos.x, deathPos.y + 0.8D, deathPos.z, 16, 0.25D, 0.45D, 0.25D, 0.035D);
		// A second, smaller burst marks the landing spot only when the player moved more than 0.5
		// block (0.25 squared).
		if (deathPos.distanceToSqr(player.position()) > 0.25D) {
			level.sendParticles(ParticleTypes.SOUL, player.getX(), player.getY() + 0.8D, player.getZ(), 8, 0.18D, 0.35D, 0.18D, 0.020D);
		}

		BlockPos soundPos = BlockPos.containing(deathPos.x, deathPos.y, deathPos.z);
		playRegisteredSound(level, soundPos, "minecraft:entity.warden.heartbeat", 0.65F, 0.50F);
		playRegisteredSound(level, soundPos, "minecraft:block.sculk_shrieker.shriek", 0.15F, 0.55F);
		playRegisteredSound(level, soundPos, "minecraft:block.note_block.basedrum", 0.25F, 0.50F);
	}

	private static void playRegisteredSound(ServerLevel level, BlockPos pos, String soundId, float volume, float pitch) {
		// Looks each sound up by id in the built-in sound registry on every call.
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId));
		level.playSound(null, pos, sound, SoundSource.NEUTRAL, volume, pitch);
	}
}
