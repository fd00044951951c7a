// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;

// A level on the server: players, particles sent to them, saved data, structures and villages.
public class ServerLevel extends Level implements WorldGenLevel {
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage = new DimensionDataStorage(RegistryAccess.BUILTIN);
	private final ServerChunkCache chunkSource = new ServerChunkCache(this);
	private final StructureManager structureManager = new StructureManager();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false, sharedData(server, dimension));
		this.server = server;
	}

	// The nether and the end share the overworld's time, weather and rules.
	private static LevelData sharedData(MinecraftServer server, ResourceKey<Level> dimension) {
		ServerLevel overworld = server == null || dimension == OVERWORLD ? null : server.overworld();
		return overworld != null ? overworld.getLevelData() : null;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public ServerLevel getLevel() {
		return this;
	}

	@Override
	public RegistryAccess registryAccess() {
		return server != null ? server.registryAccess() : RegistryAccess.BUILTIN;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ServerPlayer> players() {
		return (List<ServerPlayer>) (List<?>) players;
	}

	public void addNewPlayer(ServerPlayer player) {
		addFreshEntity(player);
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	public StructureManager structureManager() {
		return structureManager;
	}

	public BlockPos getSharedSpawnPos() {
		return levelData.getSpawnPos();
	}

	// Sends particles to the players; recorded as "[particle] id count". Returns how many were sent.
	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		// Returns count whatever the players, while the game returns how many players the
		// particles actually went to.
		record("[particle] " + particleName(particle) + " " + count);
		net.minecraft.client.Minecraft.getInstance().showParticles(this, particle, x, y, z, count, dx, dy, dz, speed);
		return count;
	}

	public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz,
			double speed) {
		record("[particle] " + particleName(particle) + " " + count);
		net.minecraft.client.Minecraft.getInstance().showParticles(this, particle, x, y, z, count, dx, dy, dz, speed);
		// Always true and shown regardless of player and force; the game skips players out of
		// range or in another level.
		return true;
	}

	// Structures: placed by tests and commands (no generation), found by the world events.

	public StructureStart placeStructure(ResourceKey<Structure> key, BoundingBox box) {
		Registry<Structure> reg = registryAccess().registryOrThrow(Registries.STRUCTURE);
		return structureManager.place(reg.getHolderOrThrow(key).value(), box);
	}

	public boolean isVillage(BlockPos pos) {
		return isCloseToVillage(pos, 1);
	}

	// Within the given number of sections (16 blocks each) of a village.
	public boolean isCloseToVillage(BlockPos pos, int sections) {
		// The game counts sections to village points of interest, not a block distance to placed
		// structures.
		return sections <= 6 && structureManager.isNearVillage(pos, sections * 16);
	}

	// The nearest column within the radius whose biome matches (the flat world's biome is the same everywhere
	// but for columns set with setBiome).
	public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> filter, BlockPos origin, int radius, int horizontalStep, int verticalStep) {
		Holder<Biome> here = getBiome(origin);
		if (filter.test(here))
			return Pair.of(origin, here);
		BlockPos best = null;
		double bestD = Double.MAX_VALUE;
		for (Map.Entry<Long, ResourceKey<Biome>> e : biomeColumns().entrySet()) {
			int x = (int) (long) e.getKey();
			int z = (int) (e.getKey() >>> 32);
			int dx = x - origin.getX(), dz = z - origin.getZ();
			if (Math.abs(dx) > radius || Math.abs(dz) > radius)
				continue;
			Holder<Biome> h = holderOrThrow(e.getValue());
			double d = (double) dx * dx + (double) dz * dz;
			if (d < bestD && filter.test(h)) {
				bestD = d;
				best = new BlockPos(x, origin.getY(), z);
			}
		}
		return best == null ? null : Pair.of(best, getBiome(best));
	}

	@Override
	public String toString() {
		return "ServerLevel[" + dimension.location() + "]";
	}
}
