// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

// The client's connection; here it only answers player-list questions from the shared level.
public class ClientPacketListener {
	private final Minecraft minecraft;

	public ClientPacketListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public PlayerInfo getPlayerInfo(UUID id) {
		if (minecraft.level == null)
			return null;
		for (Player player : minecraft.level.players())
			if (player.getUUID().equals(id))
				return new PlayerInfo(player);
		return null;
	}
}
