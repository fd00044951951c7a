/*
 * Removes the mob effects tied to the entity's current hybrid form, chosen by its csm_devil value
 * from 1 to 5, then plays the "chainsawman:detransform" animation on players. On the client the
 * animation is requested by writing keys into the player's persistent data; on the server it is
 * broadcast as a PlayPlayerAnimationMessage to the players in the entity's dimension. Any other
 * csm_devil value removes nothing, but players still get the animation.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

public class RemoveHybridPotionsProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// The attachment is read again for each comparison; value 1 clears four effects, the
		// hybrid form plus its dash and stall effects.
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 1) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.CHAINSAW_HYBRID);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.DASH_CHAINSAW);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.STALL_ACTIVE);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.ISSTALLED);
		}
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 2) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.BOMB_HYBRID);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.BOMBMARK);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.LAUNCHINGHEAD);
		}
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 3) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED);
		}
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 4) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_HYBRID);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SPRINT_EFFECT);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SLASH_EFFECT);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SPRINT_MARKED);
		}
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 5) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.FLAMETHROWER_HYBRID);
		}
		// Non-player living entities only lose their effects.
		if (entity instanceof Player) {
			// The client writes the three animation keys straight into local persistent data,
			// while the server sends the same values to clients as a packet.
			if (entity.level().isClientSide()) {
				CompoundTag data = entity.getPersistentData();
				data.putString("PlayerCurrentAnimation", "chainsawman:detransform");
				data.putBoolean("OverrideCurrentAnimation", true);
				data.putBoolean("FirstPersonAnimation", false);
			} else {
				// The packet carries the same values as the client branch, in the same order:
				// entity id, animation id, override true, first-person false.
				PacketDistributor.sendToPlayersInDimension((ServerLevel) entity.level(),
						new PlayPlayerAnimationMessage(entity.getId(), "chainsawman:detransform", true, false));
			}
		}
	}
}
