// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

// Draws a thrown entity as the sprite of the item it carries (its getItem()).
public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T> {
	private final float scale;

	/**
	 * fullBright is ignored here; the game then draws at full block light.
	 */
	public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
		super(context);
		this.scale = scale;
	}

	public ThrownItemRenderer(EntityRendererProvider.Context context) {
		this(context, 1.0F, false);
	}

	@Override
	public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		ItemStack stack = itemOf(entity);
		if (stack != null && !stack.isEmpty()) {
			poseStack.pushPose();
			poseStack.scale(scale, scale, scale);
			ItemInHandRenderer.drawItem(stack, poseStack, bufferSource, packedLight, "thrown");
			poseStack.popPose();
		}
		super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
	}

	private static ItemStack itemOf(Entity entity) {
		try {
			// The game gets the item through ItemSupplier, not reflection.
			Object item = entity.getClass().getMethod("getItem").invoke(entity);
			return item instanceof ItemStack stack ? stack : null;
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	@Override
	public ResourceLocation getTextureLocation(T entity) {
		return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
	}
}
