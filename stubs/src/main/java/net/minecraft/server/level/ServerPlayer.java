// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Map;
import java.util.OptionalInt;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

// The server's player: prints what is sent to it, keeps stats and advancements, respawns after death.
public class ServerPlayer extends Player implements net.minecraft.commands.CommandSource {
	public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode;
	public ServerGamePacketListenerImpl connection;
	private final ServerStatsCounter stats = new ServerStatsCounter();
	private final PlayerAdvancements advancements = new PlayerAdvancements();
	@Nullable
	private BlockPos respawnPosition;
	private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
	private float respawnAngle;
	private boolean respawnForced;
	private int respawnDelay = 20;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, level.getSharedSpawnPos(), 0.0F, profile);
		this.server = server;
		this.gameMode = new ServerPlayerGameMode(this);
		this.connection = new ServerGamePacketListenerImpl(server, this);
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) this.level();
	}

	@Override
	public MinecraftServer getServer() {
		return this.server;
	}

	// What the client would show: one output line each

	public void recordOutput(String line) {
		standin.Game.out(line);
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		// Nothing goes over a network: the text becomes an output line marked [actionbar] or
		// [chat].
		this.recordOutput((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
	}

	@Override
	public void sendSystemMessage(Component message) {
		this.sendSystemMessage(message, false);
	}

	public void sendSystemMessage(Component message, boolean overlay) {
		this.displayClientMessage(message, overlay);
	}

	@Override
	public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
		// Only the sound's location is printed, and source, volume and pitch are ignored.
		this.recordOutput("[sound] " + sound.getLocation());
	}

	// As a command source: feedback goes to the player's chat

	@Override
	public boolean acceptsSuccess() {
		// Always true, where the game returns the sendCommandFeedback game rule.
		return true;
	}

	@Override
	public boolean acceptsFailure() {
		return true;
	}

	@Override
	public boolean shouldInformAdmins() {
		return true;
	}

	// Game mode

	@Override
	public boolean isSpectator() {
		return this.gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
	}

	@Override
	public boolean isCreative() {
		return this.gameMode.getGameModeForPlayer() == GameType.CREATIVE;
	}

	// Stats and advancements

	public ServerStatsCounter getStats() {
		return this.stats;
	}

	public PlayerAdvancements getAdvancements() {
		return this.advancements;
	}

	@Override
	public void awardStat(Stat<?> stat, int amount) {
		this.stats.increment(this, stat, amount);
	}

	@Override
	public void awardKillScore(Entity killed, int score, DamageSource source) {
		super.awardKillScore(killed, score, source);
		this.awardStat(Stats.ENTITY_KILLED.get(killed.getType()));
		this.awardStat(killed instanceof Player ? Stats.PLAYER_KILLS : Stats.MOB_KILLS);
	}

	// Respawn point

	@Nullable
	public BlockPos getRespawnPosition() {
		return this.respawnPosition;
	}

	public ResourceKey<Level> getRespawnDimension() {
		return this.respawnDimension;
	}

	// Moving between levels posts PlayerChangedDimensionEvent

	@Override
	protected void changeLevel(Level newLevel) {
		ResourceKey<Level> from = this.level().dimension();
		super.changeLevel(newLevel);
		if (from != newLevel.dimension()) {
			NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, newLevel.dimension()));
		}
	}

	public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
		this.teleportTo(level, x, y, z, java.util.Set.of(), yRot, xRot);
	}

	// Death: death message, stats, then respawn after the death animation

	@Override
	public void die(DamageSource source) {
		boolean wasDead = this.dead;
		super.die(source);
		if (!this.dead || wasDead) {
			return;
		}
		if (this.level().getGameRules().getBoolean(GameRules.RULE_SHOWDEATHMESSAGES)) {
			this.server.getPlayerList().broadcastSystemMessage(source.getLocalizedDeathMessage(this), false);
		}
		LivingEntity killer = this.getKillCredit();
		if (killer != null) {
			this.awardStat(Stats.ENTITY_KILLED_BY.get(killer.getType()));
		}
		this.respawnDelay = 20;
	}

	@Override
	protected void tickDeath() {
		super.tickDeath();
		// The player respawns on its own once deathTime reaches respawnDelay, 20 ticks after
		// death. In the game, the client asks to respawn from the death screen unless immediate
		// respawn is on.
		if (this.deathTime >= this.respawnDelay && !this.level().isClientSide()) {
			this.respawn();
		}
	}

	// Brings this same player object back: a snapshot of the dead one is the "original" of PlayerEvent.Clone
	public void respawn() {
		ServerPlayer old = new ServerPlayer(this.server, this.serverLevel(), this.getGameProfile());
		old.copyStateFrom(this);
		boolean keep = this.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);
		this.resetForRespawn(old, keep);
		ServerLevel target = this.server.getLevel(this.respawnPosition != null ? this.respawnDimension : Level.OVERWORLD);
		if (target == null) {
			target = this.server.overworld();
		}
		BlockPos spawn = this.respawnPosition != null ? this.respawnPosition : target.getSharedSpawnPos();
		this.teleportTo(target, spawn.getX() + 0.5D, spawn.getY(), spawn.getZ() + 0.5D, java.util.Set.of(), this.respawnAngle, 0.0F);
		NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, true));
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this, false));
	}

	// Copies everything a Clone listener may read from the original
	private void copyStateFrom(ServerPlayer from) {
		for (int i = 0; i < from.getInventory().getContainerSize(); i++) {
			this.getInventory().setItem(i, from.getInventory().getItem(i));
		}
		this.getInventory().selected = from.getInventory().selected;
		this.experienceLevel = from.experienceLevel;
		this.totalExperience = from.totalExperience;
		this.experienceProgress = from.experienceProgress;
		this.getPersistentData().merge(from.getPersistentData().copy());
		this.getAttachmentMap().putAll(from.getAttachmentMap());
		this.getTags().addAll(from.getTags());
		this.setHealth(0.0F);
		this.dead = true;
		this.setPos(from.getX(), from.getY(), from.getZ());
	}

	private void resetForRespawn(ServerPlayer old, boolean keepInventory) {
		this.removeAllEffectsSilently();
		this.dead = false;
		this.deathTime = 0;
		this.hurtTime = 0;
		this.invulnerableTime = 0;
		this.clearFire();
		this.setAirSupply(this.getMaxAirSupply());
		this.setHealth(this.getMaxHealth());
		this.setAbsorptionAmount(0.0F);
		this.fallDistance = 0.0F;
		this.setDeltaMovement(Vec3.ZERO);
		this.setPose(Pose.STANDING);
		this.foodData = new net.minecraft.world.food.FoodData();
		if (!keepInventory) {
			this.getInventory().clearContent();
			this.experienceLevel = 0;
			this.totalExperience = 0;
			this.experienceProgress = 0.0F;
		}
		net.minecraft.nbt.CompoundTag persisted = old.getPersistentData().getCompound(PERSISTED_NBT_TAG);
		for (String key : new ArrayList<>(this.getPersistentData().getAllKeys())) {
			this.getPersistentData().remove(key);
		}
		if (!persisted.isEmpty()) {
			this.getPersistentData().put(PERSISTED_NBT_TAG, persisted.copy());
		}
		Map<AttachmentType<?>, Object> attachments = this.getAttachmentMap();
		attachments.entrySet().removeIf(e -> !e.getKey().copyOnDeath());
	}

	private void removeAllEffectsSilently() {
		for (MobEffectInstance instance : new ArrayList<>(this.getActiveEffects())) {
			this.removeEffectNoUpdate(instance.getEffect());
			instance.getEffect().value().removeAttributeModifiers(this.getAttributes());
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (this.isAlive()) {
			// Play time and total world time count only while alive here. The game counts them
			// every tick and ties only time since death to being alive.
			this.awardStat(Stats.PLAY_TIME);
			this.awardStat(Stats.TOTAL_WORLD_TIME);
			this.awardStat(Stats.TIME_SINCE_DEATH);
		}
	}

	/**
	 * Opens a window: the server's menu from the provider; the block position goes as extra data to the
	 * client, where the menu type makes the client's menu from it and the screen registered for it opens.
	 */
	public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) {
		if (provider == null)
			return OptionalInt.empty();
		if (this.containerMenu != this.inventoryMenu)
			this.closeContainer();
		this.containerCounter = this.containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(this.containerCounter, this.getInventory(), this);
		if (menu == null)
			return OptionalInt.empty();
		this.containerMenu = menu;
		Minecraft minecraft = Minecraft.getInstance();
		// No packet is sent. The client menu and its screen are made here directly, and only when
		// the client player's source() is this player, so any other player gets only the server
		// menu.
		if (minecraft.player != null && minecraft.player.source() == this) {
			RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(this.level().registryAccess());
			data.writeBlockPos(pos);
			AbstractContainerMenu clientMenu = menu.getType().create(this.containerCounter, minecraft.player.getInventory(), data);
			MenuScreens.open(clientMenu, minecraft.player.getInventory(), provider.getDisplayName());
		}
		return OptionalInt.of(this.containerCounter);
	}

	@Override
	public String toString() {
		return "ServerPlayer['" + this.getGameProfile().getName() + "'/" + this.getId() + "]";
	}
}
