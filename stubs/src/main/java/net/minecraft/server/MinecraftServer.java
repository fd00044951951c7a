// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

// The one integrated server: its levels (overworld, nether, end), players, commands and the tick loop.
public class MinecraftServer implements CommandSource {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final Commands commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext(RegistryAccess.BUILTIN));
	private final ServerAdvancementManager advancements = new ServerAdvancementManager();
	private int tickCount;
	private float tickRate = 20;
	private boolean frozen;
	private int frozenSteps;
	private boolean running = true;

	public MinecraftServer() {
		net.neoforged.neoforge.server.ServerLifecycleHooks.setCurrentServer(this);
		for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END))
			levels.put(key, new ServerLevel(this, key));
	}

	public Commands getCommands() {
		return commands;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public ServerAdvancementManager getAdvancements() {
		return advancements;
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public ServerLevel getLevel(ResourceKey<Level> key) {
		return levels.get(key);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILTIN;
	}

	public float tickRate() {
		return tickRate;
	}

	public void setTickRate(float rate) {
		tickRate = rate;
	}

	public boolean isFrozen() {
		return frozen;
	}

	/** Frozen: the levels stop ticking (the server's own tick events still run). */
	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
		frozenSteps = 0;
	}

	public void stepFrozen(int steps) {
		frozenSteps += steps;
	}

	public void halt() {
		running = false;
	}

	/** One game tick: server tick events around each level's tick. */
	public void tickServer() {
		tickCount++;
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(() -> true, this));
		boolean levelsRun = !frozen || frozenSteps > 0;
		if (frozen && frozenSteps > 0)
			frozenSteps--;
		for (ServerLevel level : levelsRun ? new ArrayList<>(levels.values()) : List.<ServerLevel>of()) {
			NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(() -> true, level));
			level.tick();
			NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(() -> true, level));
		}
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, this));
	}

	@Override
	public void sendSystemMessage(Component message) {
		System.out.println("[server] " + message.getString());
	}

	@Override
	public boolean acceptsSuccess() {
		return true;
	}

	@Override
	public boolean acceptsFailure() {
		return true;
	}

	@Override
	public boolean shouldInformAdmins() {
		return false;
	}
}
