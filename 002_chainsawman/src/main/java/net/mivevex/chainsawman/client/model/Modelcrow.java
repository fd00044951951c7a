/*
 * Builds and animates a small bird model in which every part hangs under one body part.
 * createBodyLayer lays out the boxes on a 32 by 32 texture. The constructor fetches the baked
 * parts by the same names and nesting. setupAnim flaps the wings from the entity's age, and
 * renderToBuffer draws the body, which carries the rest.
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

// Crow: a small bird. Plain boxes: the original geometry is not in the sources.
public class Modelcrow<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelcrow"), "main");
	public final ModelPart body;
	public final ModelPart head;
	public final ModelPart beak;
	public final ModelPart rightWing;
	public final ModelPart leftWing;
	public final ModelPart tail;
	public final ModelPart rightLeg;
	public final ModelPart leftLeg;

	public Modelcrow(ModelPart root) {
		this.body = root.getChild("body");
		// Parts below body are reached through their parents, so the names and nesting here must
		// match createBodyLayer.
		this.head = this.body.getChild("head");
		this.beak = this.head.getChild("beak");
		this.rightWing = this.body.getChild("rightWing");
		this.leftWing = this.body.getChild("leftWing");
		this.tail = this.body.getChild("tail");
		this.rightLeg = this.body.getChild("rightLeg");
		this.leftLeg = this.body.getChild("leftLeg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The body pivot is at y 21, and the legs hang from +1 and are 2 tall, so their bottoms
		// reach 21 + 1 + 2 = 24. The 3 by 3 by 6 body uses texels u 0 to 18, and the wings start
		// right after it at u 18.
		PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-1.5F, -2.0F, -3.0F, 3.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 21.0F, 0.0F));
		PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 10).addBox(-1.5F, -3.0F, -2.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -1.0F, -3.0F));
		// The beak spans z -4 to -2 and the head box starts at z -2, so the beak juts 2 units out
		// of the face and turns with the head.
		head.addOrReplaceChild("beak", CubeListBuilder.create().texOffs(12, 10).addBox(-0.5F, -2.0F, -4.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// The wing pivots sit on the body's top side edges at x ±1.5, y -2, and the boxes grow
		// outward and down, so zRot swings each wing about that edge. Both wings read the same
		// texels at (18, 0).
		body.addOrReplaceChild("rightWing", CubeListBuilder.create().texOffs(18, 0).addBox(-1.0F, 0.0F, -2.0F, 1.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offset(-1.5F, -2.0F, 0.0F));
		body.addOrReplaceChild("leftWing", CubeListBuilder.create().texOffs(18, 0).addBox(0.0F, 0.0F, -2.0F, 1.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offset(1.5F, -2.0F, 0.0F));
		body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 18).addBox(-1.0F, 0.0F, 0.0F, 2.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -1.0F, 3.0F));
		body.addOrReplaceChild("rightLeg", CubeListBuilder.create().texOffs(24, 10).addBox(-0.5F, 0.0F, 0.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(-1.0F, 1.0F, 0.0F));
		body.addOrReplaceChild("leftLeg", CubeListBuilder.create().texOffs(24, 10).addBox(-0.5F, 0.0F, 0.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(1.0F, 1.0F, 0.0F));

		return LayerDefinition.create(meshdefinition, 32, 32);
	}

	/**
	 * At age 0 the right wing sits at cos(0) × 0.6 = 0.6 rad, and one beat lasts 2π / 1.3, about
	 * 4.83 ticks. No other part is posed.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// The wings beat with the age.
		this.rightWing.zRot = (float) Math.cos(ageInTicks * 1.3F) * 0.6F;
		// Negating the right wing's angle gives the left wing the mirror angle, so the two wings
		// move symmetrically.
		this.leftWing.zRot = -this.rightWing.zRot;
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Drawing the body is enough, because every other part is its child and is drawn with its
		// pose applied.
		body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
