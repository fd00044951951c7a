// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

// A player as the client sees it; the stand-in's players all wear the wide-armed skin.
public abstract class AbstractClientPlayer extends Player {
	public final ClientLevel clientLevel;

	public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
		super(level, BlockPos.ZERO, 0.0F, profile);
		this.clientLevel = level;
	}

	/** "default" (wide arms) or "slim"; picks the player renderer. */
	public String getSkinModelName() {
		return "default";
	}
}
