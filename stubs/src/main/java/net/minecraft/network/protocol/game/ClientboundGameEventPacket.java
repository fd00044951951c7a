// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundGameEventPacket implements Packet<Object> {
	public static final Type NO_RESPAWN_BLOCK_AVAILABLE = new Type(0, "no_respawn_block_available");
	public static final Type START_RAINING = new Type(1, "start_raining");
	public static final Type STOP_RAINING = new Type(2, "stop_raining");
	public static final Type CHANGE_GAME_MODE = new Type(3, "change_game_mode");
	public static final Type WIN_GAME = new Type(4, "win_game");
	public static final Type DEMO_EVENT = new Type(5, "demo_event");
	public static final Type ARROW_HIT_PLAYER = new Type(6, "arrow_hit_player");
	public static final Type RAIN_LEVEL_CHANGE = new Type(7, "rain_level_change");
	public static final Type THUNDER_LEVEL_CHANGE = new Type(8, "thunder_level_change");
	public static final Type PUFFER_FISH_STING = new Type(9, "puffer_fish_sting");
	public static final Type GUARDIAN_ELDER_EFFECT = new Type(10, "guardian_elder_effect");
	public static final Type IMMEDIATE_RESPAWN = new Type(11, "immediate_respawn");

	public static class Type {
		final int id;
		final String name;

		public Type(int id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private final Type event;
	private final float param;

	public ClientboundGameEventPacket(Type event, float param) {
		this.event = event;
		this.param = param;
	}

	@Override
	public void applyTo(ServerPlayer player) {
		// The game's client reacts to each event, for example by starting rain or changing game
		// mode; this stub only prints the event name and parameter, so no state changes.
		standin.Game.out("[game event] " + event + " " + param);
	}
}
