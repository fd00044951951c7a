// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.player;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The client's own player. One process: it mirrors the server player, sharing its data (attachments,
 * effects, inventory, persistent data) and copying its position and state at each client tick and frame.
 */
public class LocalPlayer extends AbstractClientPlayer {
	private final Minecraft minecraft;
	private Player source;

	public LocalPlayer(Minecraft minecraft, ClientLevel level, Player source) {
		super(level, source.getGameProfile());
		this.minecraft = minecraft;
		syncFrom(source, level);
	}

	/** The server player this one mirrors. */
	public Player source() {
		return source;
	}

	/** Copies every field of Entity, LivingEntity and Player from the server player; the level is the client's. */
	public void syncFrom(Player source, ClientLevel level) {
		this.source = source;
		for (Class<?> c = Player.class; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()))
					continue;
				try {
					field.setAccessible(true);
					field.set(this, Level.class.isAssignableFrom(field.getType()) ? level : field.get(source));
				} catch (ReflectiveOperationException | RuntimeException e) {
					// a field that cannot be copied keeps the local value
				}
			}
		}
	}

	@Override
	public boolean isSpectator() {
		return source != null && source.isSpectator();
	}

	@Override
	public boolean isCreative() {
		return source != null && source.isCreative();
	}

	@Override
	public void closeContainer() {
		// Closes the server player's menu directly, while the game sends a close packet.
		if (source != null)
			source.closeContainer();
		super.closeContainer();
		minecraft.setScreen(null);
	}
}
