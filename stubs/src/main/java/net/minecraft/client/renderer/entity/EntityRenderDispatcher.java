// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

// Holds one renderer per entity type (and the player renderers) and draws entities into the record.
public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
	private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
	private int madeFrom = -1;
	private final Map<EntityType<?>, String> failures = new HashMap<>();
	private final Map<String, PlayerRenderer> playerRenderers = new HashMap<>();
	private final EntityModelSet modelSet;
	private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
	private final ModelManager modelManager = new ModelManager();
	public Camera camera = new Camera();

	public EntityRenderDispatcher(EntityModelSet modelSet) {
		this.modelSet = modelSet;
	}

	/** The providers that EntityRenderersEvent.RegisterRenderers fills. */
	public Map<EntityType<?>, EntityRendererProvider<?>> getProviders() {
		return providers;
	}

	// Makes every renderer from its provider once the providers are registered (again when more come).
	private void ensureRenderers() {
		// The game builds renderers on resource reload; this stub builds them on first lookup and
		// rebuilds them all when the provider count changes.
		if (madeFrom == providers.size())
			return;
		madeFrom = providers.size();
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, modelSet, itemInHandRenderer, modelManager);
		renderers.clear();
		failures.clear();
		for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> entry : providers.entrySet()) {
			// A throwing provider is recorded and skipped; the game throws instead, naming the
			// entity type.
			try {
				renderers.put(entry.getKey(), entry.getValue().create(context));
			} catch (RuntimeException | LinkageError e) {
				failures.put(entry.getKey(), e.toString());
			}
		}
		playerRenderers.put("default", new PlayerRenderer(context, false));
		playerRenderers.put("slim", new PlayerRenderer(context, true));
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
		ensureRenderers();
		if (entity instanceof AbstractClientPlayer player)
			return (EntityRenderer<? super T>) playerRenderers.get(player.getSkinModelName());
		return (EntityRenderer<? super T>) renderers.get(entity.getType());
	}

	/** Draws one entity into fresh buffers and adds what was drawn to the frame record. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void render(Entity entity, float partialTick) {
		String label = String.format("%s #%d at (%.1f, %.1f, %.1f)", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), entity.getId(), entity.getX(), entity.getY(), entity.getZ());
		EntityRenderer renderer = getRenderer(entity);
		if (renderer == null) {
			String failure = failures.get(entity.getType());
			RenderSystem.record(label + (failure != null ? " renderer failed: " + failure : " no renderer"));
			return;
		}
		MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate();
		PoseStack poseStack = new PoseStack();
		poseStack.translate(entity.getX() - camera.getPosition().x, entity.getY() - camera.getPosition().y, entity.getZ() - camera.getPosition().z);
		String model = renderer instanceof LivingEntityRenderer living ? " model " + living.getModel().getClass().getSimpleName() : "";
		try {
			// Light is fixed at full brightness; the game passes the light at the entity.
			renderer.render(entity, entity.getYRot(), partialTick, poseStack, buffers, 0xF000F0);
		} catch (RuntimeException e) {
			// The game wraps this in a crash report and rethrows; here it is only recorded.
			RenderSystem.record(label + " " + renderer.getClass().getSimpleName() + " threw " + e);
			return;
		}
		RenderSystem.record(label + " by " + renderer.getClass().getSimpleName() + model);
		Map<RenderType, BufferBuilder> drawn = new LinkedHashMap<>(buffers.buffers());
		if (drawn.isEmpty() || buffers.vertexCount() == 0)
			RenderSystem.record("  (nothing drawn)");
		drawn.forEach((type, buffer) -> {
			if (buffer.vertexCount() > 0)
				RenderSystem.record("  " + type + " parts " + String.join(",", buffer.parts()) + " (" + buffer.vertexCount() + " vertices)");
		});
	}
}
