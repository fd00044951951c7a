// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public record ClientboundLevelEventPacket(int type, BlockPos pos, int data, boolean globalEvent) implements Packet<Object> {

	@Override
	public void applyTo(ServerPlayer player) {
		standin.Game.out("[level event] " + type + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
	}
}
