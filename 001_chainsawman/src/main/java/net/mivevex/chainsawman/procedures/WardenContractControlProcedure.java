/*
 * Each entity tick, a warden marked in persistent data as contract-controlled stops being angry at
 * its owner, matched by UUID string. It does the same for any entity controlled under the same
 * owner, and it clears its attack target in both cases. Other anger targets are left untouched.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class WardenContractControlProcedure {
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event, event.getEntity());
	}

	/**
	 * Runs the same check outside the event bus; the event argument is unused by the logic.
	 */
	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Warden) {
			if (entity instanceof Warden _entity)
				_entity.getEntityAngryAt().ifPresent(target -> {
					// Wardens without the controlled flag keep their normal anger behaviour.
					if (_entity.getPersistentData().getBoolean("controlled_contract")) {
						String owner = _entity.getPersistentData().getString("control_contract_owner");
						boolean isOwner = target.getUUID().toString().equals(owner);
						boolean sameOwnerControlled = target.getPersistentData().getBoolean("controlled_contract")
								&& target.getPersistentData().getString("control_contract_owner").equals(owner);
						if (isOwner || sameOwnerControlled) {
							// Anger is cleared for this one target only, and the target is reset
							// as well.
							_entity.clearAnger(target);
							_entity.setTarget(null);
						}
					}
				});
		}
	}
}
