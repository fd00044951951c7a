/*
 * Builds a fixed horn mesh with the same two stacked columns as the plain horn model, but set two
 * units higher, with a second box at each base and a small branch on each side, and draws it with
 * no animation. The tree runs Head → bone → bone3 on the left and bone2 on the right, and each
 * branch carries its own rotated sub-parts. The constructor looks up each part on its own parent
 * using the names given in createBodyLayer. Since setupAnim does nothing, rendering Head shows the
 * rest pose.
 */
package net.mivevex.chainsawman.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Modelbloodierhorns<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelbloodierhorns"), "main");
	public final ModelPart Head;
	public final ModelPart bone;
	public final ModelPart bone3;
	public final ModelPart bone2;

	public Modelbloodierhorns(ModelPart root) {
		this.Head = root.getChild("Head");
		this.bone = this.Head.getChild("bone");
		// bone3 and bone2 hang off bone rather than Head, so they are fetched from this.bone.
		this.bone3 = this.bone.getChild("bone3");
		this.bone2 = this.bone.getChild("bone2");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		// The pivot sits at y = -8.0893, so the tips reach y = -14.25. The two extra boxes at y =
		// 1.9143 sit 0.325 below the original bases, which extends each base down to y = -4.675
		// relative to Head. All three share texOffs(0, 0), so they reuse the same texture patch.
		PartDefinition bone = Head.addOrReplaceChild("bone", CubeListBuilder.create().texOffs(0, 0).addBox(-3.25F, 1.5893F, -0.5F, 2.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 0).addBox(-3.25F, 1.9143F, -0.5F, 2.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 0).addBox(1.25F, 1.9143F, -0.5F, 2.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(4, 12).addBox(1.25F, -6.1607F, -0.5F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(12, 0).addBox(1.25F, -5.4107F, -0.5F, 0.75F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(8, 9).addBox(1.25F, -4.4107F, -0.5F, 1.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 17).addBox(1.25F, -2.9107F, -0.5F, 1.25F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(6, 3).addBox(1.25F, -1.4107F, -0.5F, 1.5F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 6).addBox(1.25F, 0.0893F, -0.5F, 1.75F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 3).addBox(1.25F, 1.5893F, -0.5F, 2.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(6, 0).addBox(-3.0F, 0.0893F, -0.5F, 1.75F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(6, 6).addBox(-2.75F, -1.4107F, -0.5F, 1.5F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(7, 20).addBox(-2.5F, -2.9107F, -0.5F, 1.25F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 12).addBox(-2.25F, -4.4107F, -0.5F, 1.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(12, 2).addBox(-2.0F, -5.4107F, -0.5F, 0.75F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(12, 4).addBox(-1.75F, -6.1607F, -0.5F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -8.0893F, 0.0F));

		// bone3's pivot is 4.6875 to the left of bone's pivot and 2.0268 lower. mirror() flips the
		// UV mapping of the boxes that follow it, and each mirror(false) clears that flag so it
		// does not carry over to later boxes.
		PartDefinition bone3 = bone.addOrReplaceChild("bone3", CubeListBuilder.create().texOffs(12, 0).mirror().addBox(-1.2013F, -0.8514F, -0.469F, 0.75F, 1.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false)
				.texOffs(12, 0).mirror().addBox(-0.9513F, -0.8514F, -0.469F, 0.75F, 1.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false)
				.texOffs(4, 12).mirror().addBox(-1.2013F, -2.3514F, -0.469F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offset(-4.6875F, 2.0268F, 0.0F));

		// A rotation of 3.1416 rad (π, a half turn) about Y around (-0.8263, -1.2264, 0.031) turns
		// these two small boxes front to back. cube_r4 on the right uses -π, which gives the same
		// orientation.
		bone3.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(4, 12).mirror().addBox(-0.125F, -0.375F, -0.5F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F)).mirror(false)
				.texOffs(4, 12).mirror().addBox(-0.375F, -0.375F, -0.5F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-0.8263F, -1.2264F, 0.031F, 0.0F, 3.1416F, 0.0F));

		// A rotation of -1.5708 rad (-π/2) about Z lays the 1.25×1.5 box on its side, so it
		// becomes 1.5 wide and 1.25 tall. cube_r3 repeats the same box 1.5 units further right (x
		// 0.2987 instead of -1.2013).
		bone3.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(0, 17).mirror().addBox(-0.6875F, 0.0F, -0.5F, 1.25F, 1.5F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-1.2013F, 0.7111F, 0.031F, 0.0F, 0.0F, -1.5708F));

		bone3.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(0, 17).mirror().addBox(-0.6875F, 0.0F, -0.5F, 1.25F, 1.5F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.2987F, 0.7111F, 0.031F, 0.0F, 0.0F, -1.5708F));

		// The right branch is the x-mirror of bone3. For example, bone3's first box spans x
		// -1.2013 to -0.4513 and this one spans 0.4513 to 1.2013, and the pivot is at +4.6875
		// instead of -4.6875. These boxes do not call mirror(), so their texture is not flipped.
		PartDefinition bone2 = bone.addOrReplaceChild("bone2", CubeListBuilder.create().texOffs(12, 0).addBox(0.4513F, -0.8514F, -0.469F, 0.75F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(12, 0).addBox(0.2013F, -0.8514F, -0.469F, 0.75F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(4, 12).addBox(0.7013F, -2.3514F, -0.469F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(4.6875F, 2.0268F, 0.0F));

		bone2.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(4, 12).addBox(-0.375F, -0.375F, -0.5F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(4, 12).addBox(-0.125F, -0.375F, -0.5F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.8263F, -1.2264F, 0.031F, 0.0F, -3.1416F, 0.0F));

		// The rotation here is +π/2 about Z, the opposite of cube_r2. The box starts at -0.5625
		// instead of -0.6875, so its 1.25 width (-0.5625 to 0.6875) mirrors cube_r2's (-0.6875 to
		// 0.5625) about the pivot.
		bone2.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(0, 17).addBox(-0.5625F, 0.0F, -0.5F, 1.25F, 1.5F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.2013F, 0.7111F, 0.031F, 0.0F, 0.0F, 1.5708F));

		bone2.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(0, 17).addBox(-0.5625F, 0.0F, -0.5F, 1.25F, 1.5F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.2987F, 0.7111F, 0.031F, 0.0F, 0.0F, 1.5708F));
		// All the texOffs above are pixel positions in this 32×32 texture.
		return LayerDefinition.create(meshdefinition, 32, 32);
	}

	/**
	 * Nothing is posed here, so every part keeps the offsets and rotations set in createBodyLayer.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}
	
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int rgb) {
		// Drawing Head recurses through bone, bone3, bone2 and their cube_r children.
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
	}
}
