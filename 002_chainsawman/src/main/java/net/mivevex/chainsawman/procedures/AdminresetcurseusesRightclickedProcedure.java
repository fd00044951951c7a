/*
 * Lets an admin reset a server player's curse contract through CurseDevilAttackTriggerProcedure;
 * any other entity is ignored.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class AdminresetcurseusesRightclickedProcedure {
	private AdminresetcurseusesRightclickedProcedure() {
	}

	public static void execute(Entity entity) {
		// ServerPlayer exists only on the server, so a client-side call falls through and does
		// nothing.
		if (entity instanceof ServerPlayer player) {
			CurseDevilAttackTriggerProcedure.resetCurseContract(player);
		}
	}
}
