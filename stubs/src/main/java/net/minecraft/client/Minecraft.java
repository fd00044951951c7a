// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client in the same process as the server. The launcher posts the client registration events,
 * calls join(player, level) once the player is in the world, posts ClientTickEvent after each server
 * tick, and calls renderFrame() for the "render" action (it returns the lines drawn).
 */
public class Minecraft {
	/**
	 * Fixed here; in the game the GUI size follows the window and GUI scale.
	 */
	public static final int GUI_WIDTH = 427;
	public static final int GUI_HEIGHT = 240;
	private static Minecraft instance;
	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	public final Font font = new Font();
	public final ParticleEngine particleEngine = new ParticleEngine();
	private final EntityModelSet entityModels = new EntityModelSet();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels);
	private final ClientPacketListener connection = new ClientPacketListener(this);
	private final List<KeyMapping> keyMappings = new ArrayList<>();
	private Player serverPlayer;
	private final Random random = new Random();

	private Minecraft() {
		NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ClientTickEvent.Pre.class, event -> clientTick());
	}

	public static Minecraft getInstance() {
		// Built on first call here; the game's getInstance returns the one its constructor stored.
		if (instance == null)
			instance = new Minecraft();
		return instance;
	}

	/** Makes the client show this (server) player's level, with a local player mirroring it. */
	public void join(Player player, Level level) {
		this.serverPlayer = player;
		this.level = new ClientLevel(level);
		this.player = new LocalPlayer(this, this.level, player);
	}

	// Follows the server player into other levels and copies its state onto the local player.
	private void sync() {
		if (serverPlayer == null)
			return;
		if (level == null || level.serverLevel() != serverPlayer.level())
			level = new ClientLevel(serverPlayer.level());
		player.syncFrom(serverPlayer, level);
	}

	// Runs first in each client tick (ClientTickEvent.Pre): local player, particles, open screen.
	private void clientTick() {
		sync();
		particleEngine.tick();
		if (screen != null)
			screen.tick();
	}

	/** Draws one frame: every entity of the level, the particles, the HUD overlays and the open screen. */
	public List<String> renderFrame() {
		return renderFrame(1.0F);
	}

	public List<String> renderFrame(float partialTick) {
		RenderSystem.clearDrawn();
		sync();
		if (level != null && player != null) {
			entityRenderDispatcher.camera.setup(player, false);
			for (Entity entity : level.entitiesForRendering())
				entityRenderDispatcher.render(entity == serverPlayer ? player : entity, partialTick);
			particleEngine.describe().forEach(RenderSystem::record);
			GuiGraphics guiGraphics = new GuiGraphics(this, GUI_WIDTH, GUI_HEIGHT);
			NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(guiGraphics, partialTick));
			NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics, partialTick));
			if (screen != null) {
				RenderSystem.record("screen " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
				screen.render(guiGraphics, -1, -1, partialTick);
			}
		}
		return RenderSystem.drawn();
	}

	/** The server sent particles (one process: no packet): particles of the level shown are spawned here, as the client would. */
	public void showParticles(Level from, ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		if (level == null || level.serverLevel() != from)
			return;
		if (count == 0) {
			particleEngine.createParticle(particle, level, x, y, z, dx * speed, dy * speed, dz * speed);
			return;
		}
		// Caps the spawn at 256, where the game spawns all count particles.
		for (int i = 0; i < Math.min(count, 256); i++)
			particleEngine.createParticle(particle, level, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
					random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
	}

	public void setScreen(Screen screen) {
		if (this.screen != null)
			this.screen.removed();
		this.screen = screen;
		if (screen != null)
			screen.init(this, GUI_WIDTH, GUI_HEIGHT);
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return entityRenderDispatcher;
	}

	public EntityModelSet getEntityModels() {
		return entityModels;
	}

	public List<KeyMapping> getKeyMappings() {
		return keyMappings;
	}

}
