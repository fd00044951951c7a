// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

// A level: a flat world of blocks (solid below y=0), its entities and players, time, weather and rules.
public class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
	// Where recorded lines ("[sound] id", "[particle] id count", "[explosion] ...") go: the launcher's output.
	public static Consumer<String> output = standin.Game::out;

	public final RandomSource random = RandomSource.create();
	public final boolean isClientSide;
	protected final ResourceKey<Level> dimension;
	protected LevelData levelData;
	// Only the level that made its LevelData advances its time (the nether, the end and the client share the overworld's).
	private final boolean ownsLevelData;
	// The teams live with the world's data, so the levels sharing it see the same ones.
	protected Scoreboard scoreboard;
	private final Map<Long, BlockState> blocks = new HashMap<>();
	private final Map<Long, ResourceKey<Biome>> biomes = new HashMap<>();
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
	protected final List<Player> players = new ArrayList<>();
	private final WorldBorder worldBorder = new WorldBorder();
	private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
	private final List<String> recorded = new ArrayList<>();
	private DamageSources damageSources;

	protected Level(ResourceKey<Level> dimension, boolean isClientSide, LevelData levelData) {
		this.dimension = dimension;
		this.isClientSide = isClientSide;
		this.ownsLevelData = levelData == null;
		this.levelData = levelData != null ? levelData : new LevelData(new GameRules());
		this.scoreboard = this.levelData.getScoreboard();
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	@Override
	public boolean isClientSide() {
		return isClientSide;
	}

	@Override
	public MinecraftServer getServer() {
		return null;
	}

	@Override
	public LevelData getLevelData() {
		return levelData;
	}

	public GameRules getGameRules() {
		return levelData.getGameRules();
	}

	@Override
	public RandomSource getRandom() {
		return random;
	}

	@Override
	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILTIN;
	}

	public DamageSources damageSources() {
		if (damageSources == null)
			damageSources = new DamageSources(registryAccess());
		return damageSources;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	@Override
	public WorldBorder getWorldBorder() {
		return worldBorder;
	}

	// Time and weather

	@Override
	public long getGameTime() {
		return levelData.getGameTime();
	}

	@Override
	public long getDayTime() {
		return levelData.getDayTime();
	}

	public void setDayTime(long time) {
		levelData.setDayTime(time);
	}

	// The nether and the end have a fixed time: neither day nor night.
	public boolean isDay() {
		// Day is a fixed window of the 24000-tick cycle and weather plays no part, where the game
		// goes by sky darkness, which rain and thunder raise; a day time of 36000 gives 12000,
		// which is day in the overworld.
		long t = Math.floorMod(getDayTime(), 24000L);
		return dimension == OVERWORLD && (t < 12542L || t > 23459L);
	}

	public boolean isRaining() {
		return levelData.isRaining();
	}

	public boolean isThundering() {
		return levelData.isRaining() && levelData.isThundering();
	}

	public boolean isRainingAt(BlockPos pos) {
		return isRaining() && canSeeSky(pos) && getBiome(pos).value().getPrecipitationAt(pos) == Biome.Precipitation.RAIN;
	}

	public float getMoonBrightness() {
		int phase = (int) (getDayTime() / 24000L % 8L + 8L) % 8;
		return new float[] { 1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F }[phase];
	}

	@Override
	public Difficulty getDifficulty() {
		return levelData.getDifficulty();
	}

	@Override
	public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
		// Chunk inhabited time is always 0 here, so only day time and moon brightness move the
		// difficulty, where the game reads the chunk's own inhabited time.
		return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, getMoonBrightness());
	}

	// Blocks

	// The flat world's own block at a position (before any change).
	protected BlockState baseState(int y) {
		if (y < getMinBuildHeight() || y >= getMaxBuildHeight())
			return Blocks.AIR.defaultBlockState();
		if (y == getMinBuildHeight())
			return Blocks.BEDROCK.defaultBlockState();
		if (y < 0)
			return (dimension == NETHER ? Blocks.NETHERRACK : Blocks.STONE).defaultBlockState();
		return Blocks.AIR.defaultBlockState();
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		BlockState s = blocks.get(pos.asLong());
		return s != null ? s : baseState(pos.getY());
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// flags is ignored, so no neighbour updates or client syncs follow, where the game acts on
		// the update flags.
		if (isOutsideBuildHeight(pos))
			return false;
		BlockState old = getBlockState(pos);
		if (old == state)
			return false;
		if (state == baseState(pos.getY()))
			blocks.remove(pos.asLong());
		else
			blocks.put(pos.asLong(), state);
		if (!state.isAir())
			levelData.raiseTopBlockY(pos.getY());
		BlockPos at = pos.immutable();
		if (old.getBlock() != state.getBlock())
			old.getBlock().removed(old, this, at, state);
		state.getBlock().placed(state, this, at, old);
		return true;
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, Block.UPDATE_ALL);
	}

	@Override
	public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
		BlockState old = getBlockState(pos);
		if (old.isAir())
			return false;
		// A player breaking a block asks NeoForge first.
		if (breaker instanceof Player p && !isClientSide
				&& NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.BlockEvent.BreakEvent(this, pos, old, p)).isCanceled())
			return false;
		// drop is ignored, so nothing falls. A block holding fluid is set to itself, which gives
		// false with no change, where the game leaves the fluid behind.
		return setBlock(pos, old.getFluidState().isEmpty() ? Blocks.AIR.defaultBlockState() : old, Block.UPDATE_ALL);
	}

	public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
	}

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
		// The delay is at least one tick and repeats for one position and block are all kept,
		// where the game's tick lists hold one pending tick for each.
		scheduledTicks.add(new ScheduledTick(pos.immutable(), block, getGameTime() + Math.max(1, delay)));
	}

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		for (int y = Math.min(getMaxBuildHeight() - 1, Math.max(levelData.getTopBlockY(), 0)); y >= getMinBuildHeight(); y--) {
			BlockState s = getBlockState(new BlockPos(x, y, z));
			if (type.isOpaque().test(s))
				return y + 1;
		}
		return getMinBuildHeight();
	}

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		// Biomes are per block column with no height, where the game stores them in cells of four
		// blocks each way.
		ResourceKey<Biome> key = biomes.get(ChunkPos.asLong(pos.getX(), pos.getZ()));
		if (key == null)
			key = dimension == NETHER ? Biomes.NETHER_WASTES : dimension == END ? Biomes.THE_END : Biomes.PLAINS;
		return holderOrThrow(key);
	}

	// Sets the biome of one block column (the flat world is all plains otherwise).
	public void setBiome(int x, int z, ResourceKey<Biome> biome) {
		biomes.put(ChunkPos.asLong(x, z), biome);
	}

	// Sets the biome of a square of columns.
	public void setBiome(BlockPos center, int radius, ResourceKey<Biome> biome) {
		for (int dx = -radius; dx <= radius; dx++)
			for (int dz = -radius; dz <= radius; dz++)
				setBiome(center.getX() + dx, center.getZ() + dz, biome);
	}

	// The columns whose biome was set, keyed by ChunkPos.asLong(x, z) of the block column.
	protected Map<Long, ResourceKey<Biome>> biomeColumns() {
		return biomes;
	}

	@Override
	public int getBrightness(LightLayer layer, BlockPos pos) {
		// Sky light is 15 wherever the overworld sky is seen, at any hour. Block light drops by
		// one per block of Manhattan distance and nothing in between stops it, so a source of 14
		// three blocks off gives 11.
		if (layer == LightLayer.SKY)
			return dimension == OVERWORLD && canSeeSky(pos) ? 15 : 0;
		int light = getBlockState(pos).getLightEmission();
		for (Map.Entry<Long, BlockState> e : blocks.entrySet()) {
			int emit = e.getValue().getLightEmission();
			if (emit <= light)
				continue;
			BlockPos p = BlockPos.of(e.getKey());
			int d = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
			light = Math.max(light, emit - d);
		}
		return Mth.clamp(light, 0, 15);
	}

	@Override
	public LevelChunk getChunk(int chunkX, int chunkZ) {
		return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
	}

	@Override
	public net.minecraft.world.level.chunk.ChunkSource getChunkSource() {
		return new net.minecraft.world.level.chunk.ChunkSource(this);
	}

	@Override
	public boolean noCollision(Entity entity, AABB box) {
		int x0 = Mth.floor(box.minX), y0 = Mth.floor(box.minY), z0 = Mth.floor(box.minZ);
		int x1 = Mth.floor(box.maxX - 1.0E-7), y1 = Mth.floor(box.maxY - 1.0E-7), z1 = Mth.floor(box.maxZ - 1.0E-7);
		for (int x = x0; x <= x1; x++) {
			for (int y = y0; y <= y1; y++) {
				for (int z = z0; z <= z1; z++) {
					BlockPos p = new BlockPos(x, y, z);
					for (AABB part : getBlockState(p).getCollisionShape(this, p).toAabbs())
						if (part.move(p).intersects(box))
							return false;
				}
			}
		}
		return worldBorder.isWithinBounds(box);
	}

	// Entities

	public boolean addFreshEntity(Entity entity) {
		if (entity == null || entity.isRemoved() && entity.getRemovalReason() != null && entity.getRemovalReason().shouldDestroy())
			return false;
		if (entitiesByUuid.get(entity.getUUID()) == entity)
			return false;
		if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled())
			return false;
		entity.setLevel(this);
		entities.put(entity.getId(), entity);
		entitiesByUuid.put(entity.getUUID(), entity);
		if (entity instanceof Player p && !players.contains(p))
			players.add(p);
		entity.onAddedToWorld();
		return true;
	}

	// Takes an entity out of the level's lists (it changed level, or is removed).
	public void removeEntityFromWorld(Entity entity) {
		if (entities.get(entity.getId()) == entity)
			entities.remove(entity.getId());
		if (entitiesByUuid.get(entity.getUUID()) == entity)
			entitiesByUuid.remove(entity.getUUID());
		players.remove(entity);
	}

	public Entity getEntity(int id) {
		Entity e = entities.get(id);
		return e == null || e.isRemoved() ? null : e;
	}

	public Entity getEntity(UUID id) {
		Entity e = id == null ? null : entitiesByUuid.get(id);
		return e == null || e.isRemoved() ? null : e;
	}

	public Iterable<Entity> getAllEntities() {
		List<Entity> out = new ArrayList<>();
		for (Entity e : entities.values())
			if (!e.isRemoved())
				out.add(e);
		return out;
	}

	@Override
	public List<? extends Player> players() {
		return players;
	}

	@Override
	public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
		List<Entity> out = new ArrayList<>();
		for (Entity e : entities.values())
			if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && (filter == null || filter.test(e)))
				out.add(e);
		return out;
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities.values())
			if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(area)) {
				T t = type.cast(e);
				if (filter == null || filter.test(t))
					out.add(t);
			}
		return out;
	}

	// Ticking: time, scheduled block ticks, natural spawns, then each entity (EntityTickEvent.Pre/Post around it).
	public void tick() {
		if (ownsLevelData) {
			levelData.setGameTime(levelData.getGameTime() + 1);
			if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT))
				levelData.setDayTime(levelData.getDayTime() + 1);
		}
		if (!scheduledTicks.isEmpty()) {
			List<ScheduledTick> due = new ArrayList<>();
			for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext();) {
				ScheduledTick t = it.next();
				if (t.time <= getGameTime()) {
					due.add(t);
					it.remove();
				}
			}
			for (ScheduledTick t : due) {
				BlockState s = getBlockState(t.pos);
				if (s.getBlock() == t.block && this instanceof net.minecraft.server.level.ServerLevel sl)
					t.block.scheduledTick(s, sl, t.pos, random);
			}
		}
		if (this instanceof net.minecraft.server.level.ServerLevel sl)
			NaturalSpawner.tick(sl);
		tickEntities();
	}

	protected void tickEntities() {
		for (Entity e : new ArrayList<>(entities.values())) {
			if (e.isRemoved() || e.level() != this)
				continue;
			if (e.isPassenger() && e.getVehicle() != null && !e.getVehicle().isRemoved())
				continue;
			tickEntity(e);
			for (Entity rider : new ArrayList<>(e.getPassengers()))
				if (!rider.isRemoved())
					tickEntity(rider);
		}
		entities.values().removeIf(e -> {
			if (!e.isRemoved())
				return false;
			entitiesByUuid.remove(e.getUUID(), e);
			players.remove(e);
			return true;
		});
		for (Entity e : getAllEntities())
			touchBlocks(e);
	}

	protected void tickEntity(Entity e) {
		if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled())
			return;
		if (e.isPassenger())
			e.rideTick();
		else
			e.tick();
		NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
	}

	// Blocks an entity stands in get entityInside, the block below gets stepOn.
	private void touchBlocks(Entity e) {
		AABB b = e.getBoundingBox();
		for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(b.minX, b.minY, b.minZ), BlockPos.containing(b.maxX - 1.0E-7, b.maxY - 1.0E-7, b.maxZ - 1.0E-7))) {
			BlockState s = getBlockState(p);
			if (!s.isAir())
				s.getBlock().inside(s, this, p.immutable(), e);
		}
		if (e.onGround()) {
			BlockPos below = e.getOnPos();
			BlockState s = getBlockState(below);
			s.getBlock().stepOn(this, below, s, e);
		}
	}

	// Sounds, particles, explosions: recorded and printed

	protected void record(String line) {
		recorded.add(line);
		if (recorded.size() > 2000)
			recorded.subList(0, 1000).clear();
		if (output != null)
			output.accept(line);
	}

	@Override
	public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, sound, source, volume, pitch);
	}

	public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		// Only the sound's id is recorded; position, volume, pitch and the excepted player play no
		// part, where the game sends the sound to nearby players.
		if (sound != null)
			record("[sound] " + sound.getLocation());
	}

	public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		playSound(except, x, y, z, sound.value(), source, volume, pitch);
	}

	// A sound heard only here (the client); the server plays nothing.
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		if (isClientSide && sound != null)
			record("[sound] " + sound.getLocation());
	}

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		// Recorded on either side, where the game's server level draws nothing for this call.
		record("[particle] " + particleName(particle) + " 1");
	}

	protected static String particleName(ParticleOptions particle) {
		if (particle == null)
			return "none";
		ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType());
		return id == null ? particle.getClass().getSimpleName() : id.toString();
	}

	public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		return explode(source, null, x, y, z, radius, false, interaction);
	}

	// Hurts entities within twice the radius (less with distance) and, when blocks are not kept, removes
	// the blocks within the radius that are weaker than obsidian.
	public Explosion explode(Entity source, DamageSource damage, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		Explosion.BlockInteraction bi = switch (interaction) {
			case NONE -> Explosion.BlockInteraction.KEEP;
			case MOB -> getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING) ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP;
			case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
			default -> Explosion.BlockInteraction.DESTROY;
		};
		Explosion explosion = new Explosion(this, source, x, y, z, radius);
		if (isClientSide)
			return explosion;
		if (NeoForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion)).isCanceled())
			return explosion;
		Vec3 center = new Vec3(x, y, z);
		if (bi == Explosion.BlockInteraction.DESTROY || bi == Explosion.BlockInteraction.DESTROY_WITH_DECAY) {
			int r = Mth.ceil(radius);
			for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(x - r, y - r, z - r), BlockPos.containing(x + r, y + r, z + r))) {
				BlockState s = getBlockState(p);
				if (s.isAir() || !s.getFluidState().isEmpty() || s.getDestroySpeed(this, p) < 0.0F)
					continue;
				double d = Math.sqrt(p.getCenter().distanceToSqr(center));
				// A block goes when its centre lies within the radius and its resistance is under
				// ten times the radius, with no rays cast; radius 4 keeps blocks of 40 or more.
				if (d <= radius && s.getBlock().getExplosionResistance() < radius * 10.0F)
					explosion.getToBlow().add(p.immutable());
			}
		}
		double reach = radius * 2.0D;
		List<Entity> hit = getEntities(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach));
		hit.removeIf(e -> e.distanceToSqr(center) > reach * reach);
		NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, hit, explosion.getToBlow()));
		record("[explosion] " + String.format(java.util.Locale.ROOT, "%.1f %.1f %.1f radius %.1f", x, y, z, radius));
		for (Entity e : hit) {
			double f = 1.0D - Math.sqrt(e.distanceToSqr(center)) / reach;
			if (f <= 0.0D || e.isSpectator())
				continue;
			// This is the game's curve without its check of how much of the entity the blast can
			// see; radius 4 at 4 blocks gives f 0.5 and (0.25 + 0.5) / 2 * 7 * 8 + 1 = 22.
			float amount = (float) ((f * f + f) / 2.0D * 7.0D * reach + 1.0D);
			e.hurt(damage != null ? damage : damageSources().source(net.minecraft.world.damagesource.DamageTypes.EXPLOSION, source, source), amount);
			Vec3 push = e.position().subtract(center).normalize().scale(f);
			e.setDeltaMovement(e.getDeltaMovement().add(push));
		}
		// Blown blocks drop nothing here, unlike the game.
		for (BlockPos p : explosion.getToBlow())
			setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		if (fire)
			for (BlockPos p : explosion.getToBlow())
				if (random.nextInt(3) == 0 && getBlockState(p).isAir() && getBlockState(p.below()).hasCollision())
					setBlock(p, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
		return explosion;
	}

	@Override
	public String toString() {
		return "Level[" + dimension.location() + "]";
	}

	public enum ExplosionInteraction {
		NONE, BLOCK, MOB, TNT, TRIGGER
	}

	private record ScheduledTick(BlockPos pos, Block block, long time) {
	}
}
