// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

// Draws the items in both hands at the model's hands (when the model is an ArmedModel).
public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
	private final ItemInHandRenderer itemInHandRenderer;

	public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
		super(renderer);
		this.itemInHandRenderer = itemInHandRenderer;
	}

	@Override
	public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		// Main hand is always the right arm here, while the game follows the entity's main arm.
		renderArmWithItem(entity, entity.getMainHandItem(), HumanoidArm.RIGHT, poseStack, bufferSource, packedLight);
		renderArmWithItem(entity, entity.getOffhandItem(), HumanoidArm.LEFT, poseStack, bufferSource, packedLight);
	}

	protected void renderArmWithItem(LivingEntity entity, ItemStack stack, HumanoidArm arm, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		if (stack.isEmpty())
			return;
		poseStack.pushPose();
		if (getParentModel() instanceof ArmedModel armed)
			armed.translateToHand(arm, poseStack);
		itemInHandRenderer.renderItem(entity, stack, arm == HumanoidArm.LEFT, poseStack, bufferSource, packedLight);
		poseStack.popPose();
	}
}
