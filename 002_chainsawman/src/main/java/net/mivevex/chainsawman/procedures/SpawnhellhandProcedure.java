/*
 * Picks the nearest living entity within 24 blocks whose centre lies in a narrow cone around the
 * look direction, on the server only. A hell-devil hand is spawned at that entity's feet, tagged
 * with its UUID, and the used item then cools down for 400 ticks. If the item is already cooling
 * down or nothing is aimed at, no hand spawns and no cooldown starts.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;

/**
 * The Hell devil's hand rises under the entity the player looks at (within 24 blocks) and takes
 * it; the contract then cools down.
 */
public class SpawnhellhandProcedure {
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (entity == null || !(world instanceof ServerLevel _level))
			return;
		if (entity instanceof Player _player && _player.getCooldowns().isOnCooldown(itemstack.getItem()))
			return;
		Vec3 eye = entity.getEyePosition();
		Vec3 look = entity.getLookAngle();
		LivingEntity target = null;
		// best starts at 24, so only candidates nearer than 24 blocks to the eyes count; the
		// inflate(24) box just limits the search.
		double best = 24;
		for (LivingEntity candidate : _level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(24), e -> e != entity && e.isAlive())) {
			Vec3 to = candidate.position().add(0, candidate.getBbHeight() / 2, 0).subtract(eye);
			double dist = to.length();
			// A dot product above 0.95 means the candidate is within about 18 degrees of the look
			// ray.
			if (dist < best && to.normalize().dot(look) > 0.95) {
				best = dist;
				target = candidate;
			}
		}
		if (target == null) {
			if (entity instanceof Player _player)
				_player.displayClientMessage(Component.literal("\u00A74Nothing for Hell to take."), true);
			return;
		}
		Entity hand = ChainsawmanModEntities.HELL_DEVIL_HAND.get().create(_level);
		if (hand == null)
			return;
		hand.moveTo(target.getX(), target.getY(), target.getZ(), target.getYRot(), 0);
		// The tag is written before addFreshEntity, so it is already set when the hand joins the
		// level.
		hand.getPersistentData().putString("hellTarget", target.getStringUUID());
		_level.addFreshEntity(hand);
		if (entity instanceof Player _player)
			_player.getCooldowns().addCooldown(itemstack.getItem(), 400);
	}
}
