/*
 * Defines per-player, per-dimension and map-wide game state, saves each to NBT, and copies it to
 * clients. Player state is a serializable entity attachment. World and map state are SavedData
 * held in a server level's data storage, and map state is always taken from the overworld. Server
 * event handlers send full snapshots on login, respawn and dimension change, and each tick they
 * send any object whose _syncDirty flag was set by markSyncDirty, then clear the flag. Two payload
 * types carry the snapshots as NBT, and their client handlers overwrite the client copies on the
 * main thread.
 */
package net.mivevex.chainsawman.network;

import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.mivevex.chainsawman.ChainsawmanMod;

@EventBusSubscriber
public class ChainsawmanModVariables {
	/**
	 * Deferred register for attachment types in the "chainsawman" namespace; its entries can only
	 * be used once the register itself has been registered with the mod event bus.
	 */
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "chainsawman");
	/**
	 * Each entity gets its own PlayerVariables from the no-arg constructor the first time getData
	 * asks for it; serializable means the attachment is saved and loaded with the entity through
	 * serializeNBT and deserializeNBT.
	 */
	public static final Supplier<AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ChainsawmanModVariables.ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(() -> new PlayerVariables()).build());

	public static EntityModel cachedModel = null;
	public static ResourceLocation cachedTexture = null;

	/**
	 * Registers both payload types with their codecs and handlers during common setup, so every
	 * message sent by the handlers below can be encoded and decoded.
	 */
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		ChainsawmanMod.addNetworkMessage(SavedDataSyncMessage.TYPE, SavedDataSyncMessage.STREAM_CODEC, SavedDataSyncMessage::handleData);
		ChainsawmanMod.addNetworkMessage(PlayerVariablesSyncMessage.TYPE, PlayerVariablesSyncMessage.STREAM_CODEC, PlayerVariablesSyncMessage::handleData);
	}

	/**
	 * Two steps: the joining player first gets a snapshot of every other server player in its
	 * level, then its own snapshot goes to the whole dimension, the joiner included. Example: with
	 * B and C already in the overworld, joiner A receives two messages (about B and C), then A, B
	 * and C each receive one about A.
	 */
	@SubscribeEvent
	public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Each message carries the source entity's id so the receiving client knows which
			// entity's attachment to overwrite.
			for (Entity entityiterator : player.level().players())
				if (entityiterator != player && entityiterator instanceof ServerPlayer _plr)
					PacketDistributor.sendToPlayer(player, new PlayerVariablesSyncMessage(((PlayerVariables) _plr.getData(PLAYER_VARIABLES)), _plr.getId()));
			PacketDistributor.sendToPlayersInDimension((ServerLevel) player.level(), new PlayerVariablesSyncMessage(((PlayerVariables) player.getData(PLAYER_VARIABLES)), player.getId()));
		}
	}

	/**
	 * Same two-step exchange as on login, run after respawn so the respawned player and everyone
	 * in its dimension hold its current values.
	 */
	@SubscribeEvent
	public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			for (Entity entityiterator : player.level().players())
				if (entityiterator != player && entityiterator instanceof ServerPlayer _plr)
					PacketDistributor.sendToPlayer(player, new PlayerVariablesSyncMessage(((PlayerVariables) _plr.getData(PLAYER_VARIABLES)), _plr.getId()));
			PacketDistributor.sendToPlayersInDimension((ServerLevel) player.level(), new PlayerVariablesSyncMessage(((PlayerVariables) player.getData(PLAYER_VARIABLES)), player.getId()));
		}
	}

	/**
	 * Runs after the move, so player.level() is already the target dimension: the player learns
	 * about the players there, and they learn about it.
	 */
	@SubscribeEvent
	public static void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			for (Entity entityiterator : player.level().players())
				if (entityiterator != player && entityiterator instanceof ServerPlayer _plr)
					PacketDistributor.sendToPlayer(player, new PlayerVariablesSyncMessage(((PlayerVariables) _plr.getData(PLAYER_VARIABLES)), _plr.getId()));
			PacketDistributor.sendToPlayersInDimension((ServerLevel) player.level(), new PlayerVariablesSyncMessage(((PlayerVariables) player.getData(PLAYER_VARIABLES)), player.getId()));
		}
	}

	/**
	 * Pushes a player's attachment to its dimension after some code called markSyncDirty on it;
	 * the flag is cleared only after sending, so several changes in one tick produce a single
	 * message.
	 */
	@SubscribeEvent
	public static void onPlayerTickUpdateSyncPlayerVariables(PlayerTickEvent.Post event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			if (((PlayerVariables) player.getData(PLAYER_VARIABLES))._syncDirty) {
				PacketDistributor.sendToPlayersInDimension((ServerLevel) player.level(), new PlayerVariablesSyncMessage(((PlayerVariables) player.getData(PLAYER_VARIABLES)), player.getId()));
				((PlayerVariables) player.getData(PLAYER_VARIABLES))._syncDirty = false;
			}
		}
	}

	/**
	 * Builds the new player entity's attachment from the old one when a player is cloned. The
	 * fields listed first carry over in every case; the block below copies hook state and contract
	 * burden/sacrifice values only when isWasDeath is false, as on return from the End. Example:
	 * after a death hookX and contractBurden start at 0 again, while bloodbar keeps its old value.
	 */
	@SubscribeEvent
	public static void clonePlayer(PlayerEvent.Clone event) {
		PlayerVariables original = ((PlayerVariables) event.getOriginal().getData(PLAYER_VARIABLES));
		// A fresh object means the new entity never shares an instance with the old one; any field
		// not copied here keeps its constructor default, and _syncDirty starts false.
		PlayerVariables clone = new PlayerVariables();
		clone.bloodbar = original.bloodbar;
		clone.SwitchMove = original.SwitchMove;
		clone.SelectedMove1 = original.SelectedMove1;
		clone.SelectedMove2 = original.SelectedMove2;
		clone.SelectedMove3 = original.SelectedMove3;
		clone.CurrentHybridTag = original.CurrentHybridTag;
		clone.collapsed = original.collapsed;
		clone.isHoldingBlockKey = original.isHoldingBlockKey;
		clone.blockOnCooldown = original.blockOnCooldown;
		clone.isBlocking = original.isBlocking;
		clone.blockCooldownTicks = original.blockCooldownTicks;
		clone.isBlockAnimPlaying = original.isBlockAnimPlaying;
		clone.blockHoldTicks = original.blockHoldTicks;
		clone.isTransforming = original.isTransforming;
		clone.isDestransforming = original.isDestransforming;
		clone.lookTicks = original.lookTicks;
		clone.isStalled = original.isStalled;
		clone.chainsawhead_chain = original.chainsawhead_chain;
		clone.stopchangingchain = original.stopchangingchain;
		clone.cursed = original.cursed;
		clone.cursedtp = original.cursedtp;
		clone.curseUses = original.curseUses;
		clone.cursePayApplied = original.cursePayApplied;
		clone.nearAltar = original.nearAltar;
		clone.hell_done = original.hell_done;
		clone.hell_stage = original.hell_stage;
		clone.hellcontractowner = original.hellcontractowner;
		clone.earthX = original.earthX;
		clone.earthY = original.earthY;
		clone.earthZ = original.earthZ;
		clone.hasMarkedEntity = original.hasMarkedEntity;
		clone.bloodrain = original.bloodrain;
		clone.bloodrainTimer = original.bloodrainTimer;
		clone.PublicSecurityRelation = original.PublicSecurityRelation;
		clone.demonKillCount = original.demonKillCount;
		clone.publicsafety_invite = original.publicsafety_invite;
		clone.isOnPublicSafety = original.isOnPublicSafety;
		clone.warfiendPossessed = original.warfiendPossessed;
		clone.eyeType = original.eyeType;
		clone.ChainsawFullForm = original.ChainsawFullForm;
		clone.deathPochita = original.deathPochita;
		clone.allayUse = original.allayUse;
		clone.warGuilt = original.warGuilt;
		clone.ChainsHeartTick = original.ChainsHeartTick;
		clone.modelType = original.modelType;
		clone.publicLeader = original.publicLeader;
		clone.csm_race = original.csm_race;
		clone.csm_devil = original.csm_devil;
		clone.csm_transformed = original.csm_transformed;
		clone.canUseContract = original.canUseContract;
		clone.stolenLifeSpan = original.stolenLifeSpan;
		clone.hybrid_proficiency = original.hybrid_proficiency;
		clone.collapseNextRegen = original.collapseNextRegen;
		clone.csmFormState = original.csmFormState;
		clone.csmFormTick = original.csmFormTick;
		clone.publicSafetyCooldown = original.publicSafetyCooldown;
		clone.pochitaAffinity = original.pochitaAffinity;
		clone.overlayType = original.overlayType;
		clone.hasSeenMakimaRevive = original.hasSeenMakimaRevive;
		clone.contractHistoryFlags = original.contractHistoryFlags;
		// These values are kept only when the clone is not caused by death
		if (!event.isWasDeath()) {
			clone.hookX = original.hookX;
			clone.hookY = original.hookY;
			clone.hookZ = original.hookZ;
			clone.hooked = original.hooked;
			clone.hookImpulseTicks = original.hookImpulseTicks;
			clone.contractBurden = original.contractBurden;
			clone.contractSacrificeFlags = original.contractSacrificeFlags;
		}
		// Replaces whatever attachment the new entity already had.
		event.getEntity().setData(PLAYER_VARIABLES, clone);
	}

	/**
	 * Sends the saved data to a joining player: type 0 for map data and type 1 for world data, the
	 * same codes SavedDataSyncMessage uses to pick a class when decoding.
	 */
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			SavedData mapdata = MapVariables.get(event.getEntity().level());
			SavedData worlddata = WorldVariables.get(event.getEntity().level());
			if (mapdata != null)
				PacketDistributor.sendToPlayer(player, new SavedDataSyncMessage(0, mapdata));
			if (worlddata != null)
				PacketDistributor.sendToPlayer(player, new SavedDataSyncMessage(1, worlddata));
		}
	}

	/**
	 * Only world data is resent here, because it belongs to a level; map data lives in the
	 * overworld and does not change with the move.
	 */
	@SubscribeEvent
	public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			SavedData worlddata = WorldVariables.get(event.getEntity().level());
			if (worlddata != null)
				PacketDistributor.sendToPlayer(player, new SavedDataSyncMessage(1, worlddata));
		}
	}

	/**
	 * Runs after each server level's tick. Dirty world data goes only to players in that
	 * dimension; dirty map data goes to every player, because get returns the overworld instance
	 * from any level, so the first level to tick after a change sends it and clears the flag.
	 */
	@SubscribeEvent
	public static void onWorldTick(LevelTickEvent.Post event) {
		if (event.getLevel() instanceof ServerLevel level) {
			WorldVariables worldVariables = WorldVariables.get(level);
			if (worldVariables._syncDirty) {
				PacketDistributor.sendToPlayersInDimension(level, new SavedDataSyncMessage(1, worldVariables));
				worldVariables._syncDirty = false;
			}
			MapVariables mapVariables = MapVariables.get(level);
			if (mapVariables._syncDirty) {
				PacketDistributor.sendToAllPlayers(new SavedDataSyncMessage(0, mapVariables));
				mapVariables._syncDirty = false;
			}
		}
	}

	/**
	 * Per-level saved data; it holds no values besides the sync flag, so read does nothing and
	 * save returns the tag unchanged.
	 */
	public static class WorldVariables extends SavedData {
		public static final String DATA_NAME = "chainsawman_worldvars";

		/**
		 * Separate from SavedData's own dirty flag: setDirty asks for a save to disk, _syncDirty
		 * asks for a client push, and the tick handler clears only this one.
		 */
		boolean _syncDirty = false;

		/**
		 * Factory the data storage uses when a stored file exists: builds a blank instance and
		 * fills it through read.
		 */
		public static WorldVariables load(CompoundTag tag, HolderLookup.Provider lookupProvider) {
			WorldVariables data = new WorldVariables();
			data.read(tag, lookupProvider);
			return data;
		}

		public void read(CompoundTag nbt, HolderLookup.Provider lookupProvider) {
		}

		@Override
		public CompoundTag save(CompoundTag nbt, HolderLookup.Provider lookupProvider) {
			return nbt;
		}

		/**
		 * Call after changing a value so it is both saved and sent to clients on the next level
		 * tick.
		 */
		public void markSyncDirty() {
			this.setDirty();
			this._syncDirty = true;
		}

		/**
		 * Copy returned by get on any non-server level; handleData overwrites it from packets, so
		 * client code reads the last synced values here.
		 */
		static WorldVariables clientSide = new WorldVariables();

		/**
		 * On a server level returns the instance stored under DATA_NAME, creating it with the
		 * no-arg constructor if absent, so repeated calls for one level return the same object.
		 */
		public static WorldVariables get(LevelAccessor world) {
			if (world instanceof ServerLevel level)
				return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(WorldVariables::new, WorldVariables::load), DATA_NAME);
			else
				return clientSide;
		}
	}

	/**
	 * Map-wide saved data shared by all dimensions, since get reads it from the overworld's
	 * storage.
	 */
	public static class MapVariables extends SavedData {
		public static final String DATA_NAME = "chainsawman_mapvars";

		boolean _syncDirty = false;

		/**
		 * Each value has a matching key in read and save; the two key strings must stay identical
		 * or the value is lost on reload and on sync.
		 */
		public double bloodrainY = 0;
		public boolean firstJoin = false;
		public boolean isPochitaTamed = false;
		public boolean isChainsawOccupied = false;
		public boolean isBombOccupied = false;
		public boolean isCrossbowOccupied = false;
		public boolean isKatanaOccupied = false;
		public boolean isFlameOccupied = false;
		public double publicSafetyState = 0;
		public boolean playerFeared = false;
		public double livingEntitiesKilled = 0;
		public boolean doDarknessDevilSpawned = false;

		/**
		 * Factory used by computeIfAbsent when stored data exists: a blank instance filled by
		 * read.
		 */
		public static MapVariables load(CompoundTag tag, HolderLookup.Provider lookupProvider) {
			MapVariables data = new MapVariables();
			data.read(tag, lookupProvider);
			return data;
		}

		/**
		 * Keys absent from the tag read as 0 or false through the CompoundTag getters, so data
		 * saved before a field existed loads with that default.
		 */
		public void read(CompoundTag nbt, HolderLookup.Provider lookupProvider) {
			bloodrainY = nbt.getDouble("bloodrainY");
			firstJoin = nbt.getBoolean("firstJoin");
			isPochitaTamed = nbt.getBoolean("isPochitaTamed");
			isChainsawOccupied = nbt.getBoolean("isChainsawOccupied");
			isBombOccupied = nbt.getBoolean("isBombOccupied");
			isCrossbowOccupied = nbt.getBoolean("isCrossbowOccupied");
			isKatanaOccupied = nbt.getBoolean("isKatanaOccupied");
			isFlameOccupied = nbt.getBoolean("isFlameOccupied");
			publicSafetyState = nbt.getDouble("publicSafetyState");
			playerFeared = nbt.getBoolean("playerFeared");
			livingEntitiesKilled = nbt.getDouble("livingEntitiesKilled");
			doDarknessDevilSpawned = nbt.getBoolean("doDarknessDevilSpawned");
		}

		/**
		 * Writes into the given tag and returns it; SavedDataSyncMessage also calls this to build
		 * the packet body.
		 */
		@Override
		public CompoundTag save(CompoundTag nbt, HolderLookup.Provider lookupProvider) {
			nbt.putDouble("bloodrainY", bloodrainY);
			nbt.putBoolean("firstJoin", firstJoin);
			nbt.putBoolean("isPochitaTamed", isPochitaTamed);
			nbt.putBoolean("isChainsawOccupied", isChainsawOccupied);
			nbt.putBoolean("isBombOccupied", isBombOccupied);
			nbt.putBoolean("isCrossbowOccupied", isCrossbowOccupied);
			nbt.putBoolean("isKatanaOccupied", isKatanaOccupied);
			nbt.putBoolean("isFlameOccupied", isFlameOccupied);
			nbt.putDouble("publicSafetyState", publicSafetyState);
			nbt.putBoolean("playerFeared", playerFeared);
			nbt.putDouble("livingEntitiesKilled", livingEntitiesKilled);
			nbt.putBoolean("doDarknessDevilSpawned", doDarknessDevilSpawned);
			return nbt;
		}

		public void markSyncDirty() {
			this.setDirty();
			this._syncDirty = true;
		}

		/**
		 * Client copy that handleData updates in place for type 0 messages.
		 */
		static MapVariables clientSide = new MapVariables();

		// Map-wide data is always stored in the overworld's data storage
		public static MapVariables get(LevelAccessor world) {
			// ServerLevelAccessor covers both ServerLevel and other server-side level views; from
			// any of them the server's overworld is fetched, so Nether and End callers get the
			// same instance.
			if (world instanceof ServerLevelAccessor serverLevelAcc)
				return serverLevelAcc.getLevel().getServer().getLevel(Level.OVERWORLD).getDataStorage().computeIfAbsent(new SavedData.Factory<>(MapVariables::new, MapVariables::load), DATA_NAME);
			else
				return clientSide;
		}
	}

	/**
	 * Carries one saved-data object as NBT; dataType 0 stands for MapVariables and any other value
	 * for WorldVariables.
	 */
	public record SavedDataSyncMessage(int dataType, SavedData data) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<SavedDataSyncMessage> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("chainsawman", "saved_data_sync"));
		/**
		 * Encoder writes the type as an int, then the object's save output as NBT.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, SavedDataSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, SavedDataSyncMessage message) -> {
			buffer.writeInt(message.dataType);
			if (message.data != null)
				buffer.writeNbt(message.data.save(new CompoundTag(), buffer.registryAccess()));
		}, (RegistryFriendlyByteBuf buffer) -> {
			// Decoder reads in the same order as the encoder: first the int, then the NBT.
			int dataType = buffer.readInt();
			CompoundTag nbt = buffer.readNbt();
			SavedData data = null;
			if (nbt != null) {
				// Example: dataType 0 builds a MapVariables and fills it from the NBT; 1, or any
				// other number, builds a WorldVariables.
				data = dataType == 0 ? new MapVariables() : new WorldVariables();
				if (data instanceof MapVariables mapVariables)
					mapVariables.read(nbt, buffer.registryAccess());
				else if (data instanceof WorldVariables worldVariables)
					worldVariables.read(nbt, buffer.registryAccess());
			}
			return new SavedDataSyncMessage(dataType, data);
		});

		@Override
		public CustomPacketPayload.Type<SavedDataSyncMessage> type() {
			return TYPE;
		}

		/**
		 * Acts only on clientbound messages; enqueueWork moves the update onto the main thread,
		 * where client code reads the copies, and any exception there disconnects with the
		 * exception's message.
		 */
		public static void handleData(final SavedDataSyncMessage message, final IPayloadContext context) {
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
				context.enqueueWork(() -> {
					if (message.dataType == 0)
						MapVariables.clientSide.read(message.data.save(new CompoundTag(), context.player().registryAccess()), context.player().registryAccess());
					else
						WorldVariables.clientSide.read(message.data.save(new CompoundTag(), context.player().registryAccess()), context.player().registryAccess());
				}).exceptionally(e -> {
					context.connection().disconnect(Component.literal(e.getMessage()));
					return null;
				});
			}
		}
	}

	/**
	 * Per-player values kept as an entity attachment; counters, timers and enum-like states are
	 * doubles. Each field needs a matching key in serializeNBT and deserializeNBT, plus a line in
	 * clonePlayer if it should survive a clone.
	 */
	public static class PlayerVariables implements INBTSerializable<CompoundTag> {
		/**
		 * Not serialized, so it is false after loading and after a clone.
		 */
		boolean _syncDirty = false;
		public double bloodbar = 0;
		public double SwitchMove = 0;
		public String SelectedMove1 = "";
		public String SelectedMove2 = "";
		public String SelectedMove3 = "";
		public String CurrentHybridTag = "";
		public boolean collapsed = false;
		public double hookX = 0;
		public double hookY = 0;
		public double hookZ = 0;
		public boolean hooked = false;
		public double hookImpulseTicks = 0;
		public boolean isHoldingBlockKey = false;
		public boolean blockOnCooldown = false;
		public boolean isBlocking = false;
		public double blockCooldownTicks = 0;
		public boolean isBlockAnimPlaying = false;
		public double blockHoldTicks = 0;
		public boolean isTransforming = false;
		public boolean isDestransforming = false;
		public double lookTicks = 0;
		public boolean isStalled = false;
		/**
		 * chainsawhead_chain starts at 3 and eyeType at 1 only for newly created attachments; a
		 * tag lacking either key makes deserializeNBT set it to 0.
		 */
		public double chainsawhead_chain = 3;
		public boolean stopchangingchain = false;
		public boolean cursed = false;
		public boolean cursedtp = false;
		public double curseUses = 0;
		public boolean cursePayApplied = false;
		public boolean nearAltar = false;
		public boolean hell_done = false;
		public double hell_stage = 0;
		public boolean hellcontractowner = false;
		public double earthX = 0;
		public double earthY = 0;
		public double earthZ = 0;
		public boolean hasMarkedEntity = false;
		public boolean bloodrain = false;
		public double bloodrainTimer = 0;
		public double PublicSecurityRelation = 0;
		public double demonKillCount = 0;
		public boolean publicsafety_invite = false;
		public boolean isOnPublicSafety = false;
		public boolean warfiendPossessed = false;
		public double eyeType = 1;
		public boolean ChainsawFullForm = false;
		public boolean deathPochita = false;
		public double allayUse = 0;
		public double warGuilt = 0;
		public double ChainsHeartTick = 0;
		public double modelType = 0;
		public boolean publicLeader = false;
		public double csm_race = 0;
		public double csm_devil = 0;
		public boolean csm_transformed = false;
		public boolean canUseContract = false;
		public double stolenLifeSpan = 0;
		public double hybrid_proficiency = 0;
		public double collapseNextRegen = 0;
		public double csmFormState = 0;
		public double csmFormTick = 0;
		public double publicSafetyCooldown = 0;
		public double pochitaAffinity = 0;
		public double overlayType = 0;
		public boolean hasSeenMakimaRevive = false;
		/**
		 * contractBurden and contractSacrificeFlags, with the hook fields, are the values
		 * clonePlayer drops on death.
		 */
		public double contractBurden = 0;
		public double contractSacrificeFlags = 0;
		public double contractHistoryFlags = 0;

		/**
		 * Writes every field except _syncDirty; used both for saving with the entity and as the
		 * body of PlayerVariablesSyncMessage.
		 */
		@Override
		public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
			CompoundTag nbt = new CompoundTag();
			nbt.putDouble("bloodbar", bloodbar);
			nbt.putDouble("SwitchMove", SwitchMove);
			nbt.putString("SelectedMove1", SelectedMove1);
			nbt.putString("SelectedMove2", SelectedMove2);
			nbt.putString("SelectedMove3", SelectedMove3);
			nbt.putString("CurrentHybridTag", CurrentHybridTag);
			nbt.putBoolean("collapsed", collapsed);
			nbt.putDouble("hookX", hookX);
			nbt.putDouble("hookY", hookY);
			nbt.putDouble("hookZ", hookZ);
			nbt.putBoolean("hooked", hooked);
			nbt.putDouble("hookImpulseTicks", hookImpulseTicks);
			nbt.putBoolean("isHoldingBlockKey", isHoldingBlockKey);
			nbt.putBoolean("blockOnCooldown", blockOnCooldown);
			nbt.putBoolean("isBlocking", isBlocking);
			nbt.putDouble("blockCooldownTicks", blockCooldownTicks);
			nbt.putBoolean("isBlockAnimPlaying", isBlockAnimPlaying);
			nbt.putDouble("blockHoldTicks", blockHoldTicks);
			nbt.putBoolean("isTransforming", isTransforming);
			nbt.putBoolean("isDestransforming", isDestransforming);
			nbt.putDouble("lookTicks", lookTicks);
			nbt.putBoolean("isStalled", isStalled);
			nbt.putDouble("chainsawhead_chain", chainsawhead_chain);
			nbt.putBoolean("stopchangingchain", stopchangingchain);
			nbt.putBoolean("cursed", cursed);
			nbt.putBoolean("cursedtp", cursedtp);
			nbt.putDouble("curseUses", curseUses);
			nbt.putBoolean("cursePayApplied", cursePayApplied);
			nbt.putBoolean("nearAltar", nearAltar);
			nbt.putBoolean("hell_done", hell_done);
			nbt.putDouble("hell_stage", hell_stage);
			nbt.putBoolean("hellcontractowner", hellcontractowner);
			nbt.putDouble("earthX", earthX);
			nbt.putDouble("earthY", earthY);
			nbt.putDouble("earthZ", earthZ);
			nbt.putBoolean("hasMarkedEntity", hasMarkedEntity);
			nbt.putBoolean("bloodrain", bloodrain);
			nbt.putDouble("bloodrainTimer", bloodrainTimer);
			nbt.putDouble("PublicSecurityRelation", PublicSecurityRelation);
			nbt.putDouble("demonKillCount", demonKillCount);
			nbt.putBoolean("publicsafety_invite", publicsafety_invite);
			nbt.putBoolean("isOnPublicSafety", isOnPublicSafety);
			nbt.putBoolean("warfiendPossessed", warfiendPossessed);
			nbt.putDouble("eyeType", eyeType);
			nbt.putBoolean("ChainsawFullForm", ChainsawFullForm);
			nbt.putBoolean("deathPochita", deathPochita);
			nbt.putDouble("allayUse", allayUse);
			nbt.putDouble("warGuilt", warGuilt);
			nbt.putDouble("ChainsHeartTick", ChainsHeartTick);
			nbt.putDouble("modelType", modelType);
			nbt.putBoolean("publicLeader", publicLeader);
			nbt.putDouble("csm_race", csm_race);
			nbt.putDouble("csm_devil", csm_devil);
			nbt.putBoolean("csm_transformed", csm_transformed);
			nbt.putBoolean("canUseContract", canUseContract);
			nbt.putDouble("stolenLifeSpan", stolenLifeSpan);
			nbt.putDouble("hybrid_proficiency", hybrid_proficiency);
			nbt.putDouble("collapseNextRegen", collapseNextRegen);
			nbt.putDouble("csmFormState", csmFormState);
			nbt.putDouble("csmFormTick", csmFormTick);
			nbt.putDouble("publicSafetyCooldown", publicSafetyCooldown);
			nbt.putDouble("pochitaAffinity", pochitaAffinity);
			nbt.putDouble("overlayType", overlayType);
			nbt.putBoolean("hasSeenMakimaRevive", hasSeenMakimaRevive);
			nbt.putDouble("contractBurden", contractBurden);
			nbt.putDouble("contractSacrificeFlags", contractSacrificeFlags);
			nbt.putDouble("contractHistoryFlags", contractHistoryFlags);
			return nbt;
		}

		@Override
		public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
			bloodbar = nbt.getDouble("bloodbar");
			SwitchMove = nbt.getDouble("SwitchMove");
			SelectedMove1 = nbt.getString("SelectedMove1");
			SelectedMove2 = nbt.getString("SelectedMove2");
			SelectedMove3 = nbt.getString("SelectedMove3");
			CurrentHybridTag = nbt.getString("CurrentHybridTag");
			collapsed = nbt.getBoolean("collapsed");
			hookX = nbt.getDouble("hookX");
			hookY = nbt.getDouble("hookY");
			hookZ = nbt.getDouble("hookZ");
			hooked = nbt.getBoolean("hooked");
			hookImpulseTicks = nbt.getDouble("hookImpulseTicks");
			isHoldingBlockKey = nbt.getBoolean("isHoldingBlockKey");
			blockOnCooldown = nbt.getBoolean("blockOnCooldown");
			isBlocking = nbt.getBoolean("isBlocking");
			blockCooldownTicks = nbt.getDouble("blockCooldownTicks");
			isBlockAnimPlaying = nbt.getBoolean("isBlockAnimPlaying");
			blockHoldTicks = nbt.getDouble("blockHoldTicks");
			isTransforming = nbt.getBoolean("isTransforming");
			isDestransforming = nbt.getBoolean("isDestransforming");
			lookTicks = nbt.getDouble("lookTicks");
			isStalled = nbt.getBoolean("isStalled");
			chainsawhead_chain = nbt.getDouble("chainsawhead_chain");
			stopchangingchain = nbt.getBoolean("stopchangingchain");
			cursed = nbt.getBoolean("cursed");
			cursedtp = nbt.getBoolean("cursedtp");
			curseUses = nbt.getDouble("curseUses");
			cursePayApplied = nbt.getBoolean("cursePayApplied");
			nearAltar = nbt.getBoolean("nearAltar");
			hell_done = nbt.getBoolean("hell_done");
			hell_stage = nbt.getDouble("hell_stage");
			hellcontractowner = nbt.getBoolean("hellcontractowner");
			earthX = nbt.getDouble("earthX");
			earthY = nbt.getDouble("earthY");
			earthZ = nbt.getDouble("earthZ");
			hasMarkedEntity = nbt.getBoolean("hasMarkedEntity");
			bloodrain = nbt.getBoolean("bloodrain");
			bloodrainTimer = nbt.getDouble("bloodrainTimer");
			PublicSecurityRelation = nbt.getDouble("PublicSecurityRelation");
			demonKillCount = nbt.getDouble("demonKillCount");
			publicsafety_invite = nbt.getBoolean("publicsafety_invite");
			isOnPublicSafety = nbt.getBoolean("isOnPublicSafety");
			warfiendPossessed = nbt.getBoolean("warfiendPossessed");
			eyeType = nbt.getDouble("eyeType");
			ChainsawFullForm = nbt.getBoolean("ChainsawFullForm");
			deathPochita = nbt.getBoolean("deathPochita");
			allayUse = nbt.getDouble("allayUse");
			warGuilt = nbt.getDouble("warGuilt");
			ChainsHeartTick = nbt.getDouble("ChainsHeartTick");
			modelType = nbt.getDouble("modelType");
			publicLeader = nbt.getBoolean("publicLeader");
			csm_race = nbt.getDouble("csm_race");
			csm_devil = nbt.getDouble("csm_devil");
			csm_transformed = nbt.getBoolean("csm_transformed");
			canUseContract = nbt.getBoolean("canUseContract");
			stolenLifeSpan = nbt.getDouble("stolenLifeSpan");
			hybrid_proficiency = nbt.getDouble("hybrid_proficiency");
			collapseNextRegen = nbt.getDouble("collapseNextRegen");
			csmFormState = nbt.getDouble("csmFormState");
			csmFormTick = nbt.getDouble("csmFormTick");
			publicSafetyCooldown = nbt.getDouble("publicSafetyCooldown");
			pochitaAffinity = nbt.getDouble("pochitaAffinity");
			overlayType = nbt.getDouble("overlayType");
			hasSeenMakimaRevive = nbt.getBoolean("hasSeenMakimaRevive");
			contractBurden = nbt.getDouble("contractBurden");
			contractSacrificeFlags = nbt.getDouble("contractSacrificeFlags");
			contractHistoryFlags = nbt.getDouble("contractHistoryFlags");
		}

		/**
		 * Sets only the sync flag; the player tick handler then sends this snapshot to the
		 * player's dimension and clears it.
		 */
		public void markSyncDirty() {
			this._syncDirty = true;
		}
	}

	/**
	 * Full snapshot of one player's variables plus the id of the entity they belong to.
	 */
	public record PlayerVariablesSyncMessage(PlayerVariables data, int player) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<PlayerVariablesSyncMessage> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("chainsawman", "player_variables_sync"));
		/**
		 * Encoder writes the entity id, then the NBT; the decoder reads them in that order into a
		 * fresh PlayerVariables.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> {
			buffer.writeInt(message.player);
			buffer.writeNbt(message.data.serializeNBT(buffer.registryAccess()));
		}, (RegistryFriendlyByteBuf buffer) -> {
			PlayerVariablesSyncMessage message = new PlayerVariablesSyncMessage(new PlayerVariables(), buffer.readInt());
			message.data.deserializeNBT(buffer.registryAccess(), buffer.readNbt());
			return message;
		});

		@Override
		public CustomPacketPayload.Type<PlayerVariablesSyncMessage> type() {
			return TYPE;
		}

		/**
		 * On the client, looks up the entity by id in the local player's current level; if that
		 * entity is not loaded there, the message is dropped. Otherwise the values are copied into
		 * the entity's existing attachment by a serialize/deserialize round trip, keeping the
		 * attachment object itself. Exceptions disconnect with their message.
		 */
		public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
				context.enqueueWork(() -> {
					Entity player = context.player().level().getEntity(message.player);
					if (player == null)
						return;
					((PlayerVariables) player.getData(PLAYER_VARIABLES)).deserializeNBT(context.player().registryAccess(), message.data.serializeNBT(context.player().registryAccess()));
				}).exceptionally(e -> {
					context.connection().disconnect(Component.literal(e.getMessage()));
					return null;
				});
			}
		}
	}
}
