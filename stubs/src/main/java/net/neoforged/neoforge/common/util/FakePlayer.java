// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

// A server player that no one plays: used where code needs a player (commands run by the server...). It is in no level's player list and sees no output.
public class FakePlayer extends ServerPlayer {
	/**
	 * Unlike NeoForge's, damage and ticks still apply.
	 */
	public FakePlayer(ServerLevel level, GameProfile profile) {
		super(level.getServer(), level, profile);
	}

	@Override
	public void recordOutput(String line) {
	}
}
