package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Every entity tick runs this check, so a controlled warden drops anger at its owner or a fellow
 * devil within one tick of acquiring it.
 */
@EventBusSubscriber
public class ControlWardenProcedure {
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	/**
	 * The event is unused here; the public single-argument overload passes null and gets the same
	 * behaviour as the tick hook.
	 */
	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Warden
				&& (entity instanceof Warden entityiterator && entityiterator.getPersistentData().getBoolean("controlled_devil"))) {
			// Whoever commands them is the "Owner". Owners cannot be attacked by their commanded devils.
			// Devils commanded by the same owner cannot attack each other.

			(entityiterator).getEntityAngryAt().ifPresent(target -> {
				// An unset owner reads as an empty string, so the owner match depends on what the
				// target's UUID string is.
				String controlOwner = entityiterator.getPersistentData().getString("control_owner");

				boolean targetIsControlledByMaster = target.getUUID().toString().equals(controlOwner);

				// Check if both the devil and the target are under the same commanded state
				boolean targetIsControlledByThisOwner = target.getPersistentData().getBoolean("controlled_devil")
						&& target.getPersistentData().getString("control_owner").equals(controlOwner);

				// Both anger and the current target must be cleared, or the warden keeps attacking
				// the target it already locked on.
				if (targetIsControlledByMaster || targetIsControlledByThisOwner) {
					(entityiterator).clearAnger(target);
					(entityiterator).setTarget(null);
				}
			});
		}
	}
}
