// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

// Knows the running server and posts its start/stop events on the game bus.
public class ServerLifecycleHooks {
	private static volatile MinecraftServer currentServer;

	public static MinecraftServer getCurrentServer() {
		return currentServer;
	}

	public static void setCurrentServer(MinecraftServer server) {
		currentServer = server;
	}

	public static void handleServerStarting(MinecraftServer server) {
		currentServer = server;
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
	}

	public static void handleServerStarted(MinecraftServer server) {
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
	}

	public static void handleServerStopping(MinecraftServer server) {
		NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
	}

	public static void handleServerStopped(MinecraftServer server) {
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
		if (currentServer == server)
			currentServer = null;
	}
}
