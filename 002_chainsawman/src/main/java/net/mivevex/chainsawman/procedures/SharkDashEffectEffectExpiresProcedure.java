/*
 * Ends a shark dash when the dash effect expires, running on the server only and only while the
 * "sharkDashActive" flag is still set. It turns physics and gravity back on, zeroes motion and
 * fall distance, and forces a movement update. If a swim dash left the entity stuck in blocks
 * outside water, it moves the entity back to the last saved safe position. It then deletes every
 * dash key and puts the fiend head back on. SharkDashProcedure writes these keys and the
 * active-tick procedure updates them.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModItems;

public class SharkDashEffectEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;

		if (!(entity instanceof LivingEntity target))
			return;

		Level world = entity.level();

		if (world.isClientSide())
			return;

		CompoundTag tag = entity.getPersistentData();

		// If the tick procedure already ended the dash and cleared the flag, nothing here runs,
		// including the head swap.
		if (!tag.getBoolean("sharkDashActive"))
			return;

		boolean fromSwim = tag.getBoolean("sharkDashFromSwim");

		entity.noPhysics = false;
		entity.setNoGravity(false);
		entity.fallDistance = 0;
		entity.setDeltaMovement(Vec3.ZERO);
		entity.hasImpulse = true;
		entity.hurtMarked = true;

		// Only swim dashes switch noPhysics on, so only they can end inside blocks. The 0.05
		// deflate keeps plain contact with a surface from counting as a collision.
		boolean insideBlockAfterShark = fromSwim
				&& !entity.isInWaterOrBubble()
				&& !world.noCollision(entity, entity.getBoundingBox().deflate(0.05));

		if (insideBlockAfterShark) {
			double safeX = tag.getDouble("sharkDashSafeX");
			double safeY = tag.getDouble("sharkDashSafeY");
			double safeZ = tag.getDouble("sharkDashSafeZ");

			AABB safeBox = entity.getBoundingBox()
					.move(safeX - entity.getX(), safeY - entity.getY(), safeZ - entity.getZ())
					.deflate(0.05);

			// The bounding box is shifted to the saved spot and tested first. If that spot is also
			// blocked, the entity stays where it is.
			if (world.noCollision(entity, safeBox)) {
				if (entity instanceof ServerPlayer player) {
					// A ServerPlayer is moved through its connection, which also sends the new
					// position and keeps the current rotation.
					player.connection.teleport(safeX, safeY, safeZ, player.getYRot(), player.getXRot());
				} else {
					entity.teleportTo(safeX, safeY, safeZ);
				}
			}
		}

		// Removing these keys clears the dash state, so a later call or tick finds
		// "sharkDashActive" false and stops.
		tag.remove("sharkDashActive");
		tag.remove("sharkDashFromSwim");
		tag.remove("sharkDashTicks");
		tag.remove("sharkDashMaxTicks");
		tag.remove("sharkDashId");
		tag.remove("sharkDashDirX");
		tag.remove("sharkDashDirY");
		tag.remove("sharkDashDirZ");
		tag.remove("sharkDashSpeed");
		tag.remove("sharkDashSafeX");
		tag.remove("sharkDashSafeY");
		tag.remove("sharkDashSafeZ");

		if (entity instanceof Player playerEntity) {
			// Armor list index 3 is the head slot. Calling setChanged marks the inventory as
			// modified.
			playerEntity.getInventory().armor.set(3,
					new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()));
			playerEntity.getInventory().setChanged();
		} else if (entity instanceof LivingEntity livingEntity) {
			livingEntity.setItemSlot(EquipmentSlot.HEAD,
					new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()));
		}
	}
}
