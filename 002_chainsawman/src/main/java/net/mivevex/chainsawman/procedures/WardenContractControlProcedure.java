/*
 * On the server, before each Warden tick, a warden marked controlled_contract with a non-empty
 * owner UUID stops being angry at its owner. It also stops being angry at any entity controlled by
 * the same owner. It clears its attack target when that target is the same entity.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class WardenContractControlProcedure {
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		Entity entity = event.getEntity();
		if (!(entity instanceof Warden warden) || warden.level().isClientSide())
			return;

		if (!warden.getPersistentData().getBoolean("controlled_contract"))
			return;

		final String ownerUUID = warden.getPersistentData().getString("control_contract_owner");
		if (ownerUUID.isEmpty())
			return;

		// Anger at any other entity is left alone, so the warden still fights strangers.
		warden.getEntityAngryAt().ifPresent(target -> {
			boolean isOwner = ownerUUID.equals(target.getStringUUID());
			boolean sameOwnerControlled = target.getPersistentData().getBoolean("controlled_contract")
					&& ownerUUID.equals(target.getPersistentData().getString("control_contract_owner"));
			if (!isOwner && !sameOwnerControlled)
				return;

			warden.clearAnger(target);
			// The attack target is cleared only when it is the entity whose anger was just
			// dropped.
			if (warden.getTarget() == target)
				warden.setTarget(null);
		});
	}
}
