package net.mivevex.chainsawman.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.client.model.Modeldevilhunter;
import net.mivevex.chainsawman.entity.DevilHunterEntity;

// Draws the devil hunter's main-hand item in the right hand and the off-hand item in the left.
public class DevilHunterHeldItemLayer extends RenderLayer<DevilHunterEntity, Modeldevilhunter<DevilHunterEntity>> {
	private final ItemInHandRenderer itemInHandRenderer;

	public DevilHunterHeldItemLayer(RenderLayerParent<DevilHunterEntity, Modeldevilhunter<DevilHunterEntity>> parent, ItemInHandRenderer itemInHandRenderer) {
		super(parent);
		this.itemInHandRenderer = itemInHandRenderer;
	}

	@Override
	public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, DevilHunterEntity entity, float limbSwing, float limbSwingAmount, float partialTick,
			float ageInTicks, float netHeadYaw, float headPitch) {
		renderArmWithItem(entity, entity.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, HumanoidArm.RIGHT, poseStack, bufferSource, packedLight);
		renderArmWithItem(entity, entity.getOffhandItem(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND, HumanoidArm.LEFT, poseStack, bufferSource, packedLight);
	}

	private void renderArmWithItem(DevilHunterEntity entity, ItemStack stack, ItemDisplayContext context, HumanoidArm arm, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		if (stack.isEmpty())
			return;
		poseStack.pushPose();
		// From the shoulder pivot down to the hand, a pixel in from the side.
		this.getParentModel().translateToHand(arm, poseStack);
		poseStack.translate((arm == HumanoidArm.LEFT ? 1 : -1) / 16.0F, 0.625F, -0.125F);
		itemInHandRenderer.renderItem(entity, stack, context, arm == HumanoidArm.LEFT, poseStack, bufferSource, packedLight);
		poseStack.popPose();
	}
}
