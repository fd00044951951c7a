// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

// Draws a held item as one flat quad textured with the item's sprite.
public class ItemInHandRenderer {
	public void renderItem(LivingEntity entity, ItemStack stack, boolean leftHand, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		if (stack.isEmpty())
			return;
		drawItem(stack, poseStack, bufferSource, packedLight, leftHand ? "left_hand" : "right_hand");
	}

	/** One quad for an item: the record names the item and where it was held. */
	public static void drawItem(ItemStack stack, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, String where) {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		// Texture path comes from the item id alone, while the game draws the item's model.
		ResourceLocation texture = id == null ? null : ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png");
		VertexConsumer consumer = bufferSource.getBuffer(RenderType.itemEntityTranslucentCull(texture));
		if (consumer instanceof BufferBuilder buffer)
			buffer.notePart("item " + id + " (" + where + ")");
		PoseStack.Pose pose = poseStack.last();
		float[][] corners = {{-0.5F, -0.5F}, {0.5F, -0.5F}, {0.5F, 0.5F}, {-0.5F, 0.5F}};
		for (float[] c : corners)
			consumer.addVertex(pose, c[0], c[1], 0.0F).setColor(-1).setUv(c[0] + 0.5F, c[1] + 0.5F).setLight(packedLight).setNormal(pose, 0.0F, 0.0F, 1.0F);
	}
}
