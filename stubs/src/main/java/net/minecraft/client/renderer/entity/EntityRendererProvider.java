// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

// Makes the renderer of one entity type from the shared context.
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T> create(Context context);

	class Context {
		private final EntityRenderDispatcher dispatcher;
		private final EntityModelSet modelSet;
		private final ItemInHandRenderer itemInHandRenderer;
		private final ModelManager modelManager;

		public Context(EntityRenderDispatcher dispatcher, EntityModelSet modelSet, ItemInHandRenderer itemInHandRenderer, ModelManager modelManager) {
			this.dispatcher = dispatcher;
			this.modelSet = modelSet;
			this.itemInHandRenderer = itemInHandRenderer;
			this.modelManager = modelManager;
		}

		public EntityRenderDispatcher getEntityRenderDispatcher() {
			return dispatcher;
		}

		public ItemInHandRenderer getItemInHandRenderer() {
			return itemInHandRenderer;
		}

		public ModelManager getModelManager() {
			return modelManager;
		}

		public ModelPart bakeLayer(ModelLayerLocation location) {
			return modelSet.bakeLayer(location);
		}
	}
}
