// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

// Draws worn armour pieces with the inner (legs) or outer model, textured by the item's id.
public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
	private final A innerModel;
	private final A outerModel;

	/**
	 * modelManager is unused here; the game takes the armour-trim atlas from it.
	 */
	public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager modelManager) {
		super(renderer);
		this.innerModel = innerModel;
		this.outerModel = outerModel;
	}

	@Override
	public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		renderPiece(poseStack, bufferSource, entity, EquipmentSlot.CHEST, packedLight, outerModel);
		renderPiece(poseStack, bufferSource, entity, EquipmentSlot.LEGS, packedLight, innerModel);
		renderPiece(poseStack, bufferSource, entity, EquipmentSlot.FEET, packedLight, outerModel);
		renderPiece(poseStack, bufferSource, entity, EquipmentSlot.HEAD, packedLight, outerModel);
	}

	private void renderPiece(PoseStack poseStack, MultiBufferSource bufferSource, T entity, EquipmentSlot slot, int packedLight, A model) {
		ItemStack stack = entity.getItemBySlot(slot);
		if (!(stack.getItem() instanceof ArmorItem armor) || armor.getEquipmentSlot() != slot)
			return;
		getParentModel().copyPropertiesTo(model);
		model.setAllVisible(false);
		switch (slot) {
			case HEAD -> {
				model.head.visible = true;
				model.hat.visible = true;
			}
			case CHEST -> {
				model.body.visible = true;
				model.rightArm.visible = true;
				model.leftArm.visible = true;
			}
			case LEGS -> {
				model.body.visible = true;
				model.rightLeg.visible = true;
				model.leftLeg.visible = true;
			}
			default -> {
				model.rightLeg.visible = true;
				model.leftLeg.visible = true;
			}
		}
		// Texture comes from the item's registry id; the game uses the armour material, and also
		// draws dye tint, trims and enchantment glint, which this stub skips.
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(armor);
		ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id == null ? "minecraft" : id.getNamespace(),
				"textures/models/armor/" + (id == null ? "unknown" : id.getPath()) + (slot == EquipmentSlot.LEGS ? "_layer_2" : "_layer_1") + ".png");
		model.renderToBuffer(poseStack, bufferSource.getBuffer(RenderType.armorCutoutNoCull(texture)), packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0.0F), -1);
	}
}
