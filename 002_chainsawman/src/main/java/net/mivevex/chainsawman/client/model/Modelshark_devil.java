/*
 * Describes a shark-shaped entity model as a tree of textured boxes and draws it. createBodyLayer
 * builds that tree with a body at the root and fins, a head with a mouth and a two-segment tail
 * ending in a fin beneath it, all on a 268 by 268 texture. The constructor takes the baked root
 * and fetches each named part. Every name it asks for is one that createBodyLayer defines.
 * Rendering draws only the body, which carries every other part, and no animation is applied, so
 * the rest poses built here are what appears.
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

public class Modelshark_devil<T extends Entity> extends EntityModel<T> {
	/**
	 * Key pairing this model with its layer definition: namespace "chainsawman", path
	 * "modelshark_devil", layer "main".
	 */
	public static final ModelLayerLocation LAYER_LOCATION=new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman","modelshark_devil"),"main");
	/**
	 * Root of the part tree; every other field below is a descendant of it.
	 */
	public final ModelPart body;
	public final ModelPart Front_dorsal_fin;
	public final ModelPart right_front_fin;
	public final ModelPart bone;
	public final ModelPart left_front_fin;
	public final ModelPart bone2;
	public final ModelPart head;
	public final ModelPart mouth;
	public final ModelPart tail0;
	public final ModelPart back_dorsal_fin;
	public final ModelPart right_back_fin;
	public final ModelPart left_back_fin;
	public final ModelPart tail1;
	public final ModelPart tail_fin;

	/**
	 * Lookups go through the part that owns each child, because getChild searches only direct
	 * children: mouth sits under head, the back fins and tail1 under tail0, and tail_fin under
	 * tail1.
	 */
	public Modelshark_devil(ModelPart root) {
		this.body = root.getChild("body");
		this.Front_dorsal_fin = body.getChild("Front_dorsal_fin");
		this.right_front_fin = body.getChild("right_front_fin");
		this.bone = body.getChild("bone");
		this.left_front_fin = body.getChild("left_front_fin");
		this.bone2 = body.getChild("bone2");
		this.head = body.getChild("head");
		this.mouth = head.getChild("mouth");
		this.tail0 = body.getChild("tail0");
		this.back_dorsal_fin = tail0.getChild("back_dorsal_fin");
		this.right_back_fin = tail0.getChild("right_back_fin");
		this.left_back_fin = tail0.getChild("left_back_fin");
		this.tail1 = tail0.getChild("tail1");
		this.tail_fin = tail1.getChild("tail_fin");
	}

	/**
	 * Units are model pixels, and y grows downward. Each PartPose offset is relative to its
	 * parent's pivot, so moving a parent moves its whole subtree.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Body pivot at y 14 with a box from y -16 to -1 places the box at y -2 to 13 in model
		// space. It spans z -19 to 12, which is where tail0 later attaches.
		PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(1, 1).addBox(-7.0F, -16.0F, -19.0F, 14.0F, 15.0F, 31.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 14.0F, 0.0F));

		// No cubes of its own; it only groups the rotated pieces r1 to r8 under one pivot. Pieces
		// come in pairs sharing an offset, such as r1 and r2 at z 9.1792, one tilted by -0.829 and
		// the other by -2.3126 with a z turn of about pi that flips it over.
		PartDefinition Front_dorsal_fin = body.addOrReplaceChild("Front_dorsal_fin", CubeListBuilder.create(), PartPose.offset(0.0F, -16.0F, 3.0F));

		PartDefinition Front_dorsal_fin_r1 = Front_dorsal_fin.addOrReplaceChild("Front_dorsal_fin_r1", CubeListBuilder.create().texOffs(6, 6).addBox(-1.0F, -2.46F, -2.9471F, 2.0F, 10.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.0883F, 9.1792F, -0.829F, 0.0F, 0.0F));

		PartDefinition Front_dorsal_fin_r2 = Front_dorsal_fin.addOrReplaceChild("Front_dorsal_fin_r2", CubeListBuilder.create().texOffs(5, 5).addBox(-1.0F, -6.04F, -3.9471F, 2.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.0883F, 9.1792F, -2.3126F, 0.0F, -3.1416F));

		PartDefinition Front_dorsal_fin_r3 = Front_dorsal_fin.addOrReplaceChild("Front_dorsal_fin_r3", CubeListBuilder.create().texOffs(5, 5).addBox(-1.0F, -5.46F, -3.9471F, 2.0F, 13.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.0883F, -7.8208F, -0.829F, 0.0F, 0.0F));

		PartDefinition Front_dorsal_fin_r4 = Front_dorsal_fin.addOrReplaceChild("Front_dorsal_fin_r4", CubeListBuilder.create().texOffs(4, 4).addBox(-1.0F, -11.04F, -4.9471F, 2.0F, 17.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.0883F, -7.8208F, -2.3126F, 0.0F, -3.1416F));

		PartDefinition Front_dorsal_fin_r5 = Front_dorsal_fin.addOrReplaceChild("Front_dorsal_fin_r5", CubeListBuilder.create().texOffs(7, 7).addBox(-1.0F, -1.6513F, -1.2352F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.1143F, -26.0263F, -0.7418F, 0.0F, 0.0F));

		PartDefinition Front_dorsal_fin_r6 = Front_dorsal_fin.addOrReplaceChild("Front_dorsal_fin_r6", CubeListBuilder.create().texOffs(6, 6).addBox(-1.0F, -3.8487F, -2.7352F, 2.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.1143F, -25.0263F, -2.3998F, 0.0F, -3.1416F));

		PartDefinition Front_dorsal_fin_r7 = Front_dorsal_fin.addOrReplaceChild("Front_dorsal_fin_r7", CubeListBuilder.create().texOffs(7, 7).addBox(-1.0F, -2.8487F, -1.7352F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.1143F, -34.0263F, -2.3998F, 0.0F, -3.1416F));

		PartDefinition Front_dorsal_fin_r8 = Front_dorsal_fin.addOrReplaceChild("Front_dorsal_fin_r8", CubeListBuilder.create().texOffs(8, 8).addBox(-1.0F, -0.6513F, -1.2352F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.1143F, -34.0263F, -0.7418F, 0.0F, 0.0F));

		// mirror() flips the UVs for this box only; mirror(false) resets it so later boxes in the
		// builder are not mirrored.
		PartDefinition right_front_fin = body.addOrReplaceChild("right_front_fin", CubeListBuilder.create().texOffs(70, 208).mirror().addBox(-8.0F, -2.0F, -3.0F, 8.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offset(-6.0F, -2.0F, -6.0F));

		// Tilted 0.5672 rad about z; its left-side counterpart cube_r3 uses -0.5672 so the two
		// fins splay symmetrically.
		PartDefinition cube_r1 = right_front_fin.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(99, 204).mirror().addBox(-2.0F, -3.0F, 1.0F, 3.0F, 16.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-7.8807F, 1.5561F, -3.5F, 0.0F, 0.0F, 0.5672F));

		// Two 8-wide boxes start at x 0.0317 and 7.0317, so they overlap by one unit (7.0317 to
		// 8.0317) and read as one 15-wide bar.
		PartDefinition bone = body.addOrReplaceChild("bone", CubeListBuilder.create().texOffs(70, 229).mirror().addBox(0.0317F, -4.7126F, -2.0F, 8.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)).mirror(false)
		.texOffs(70, 229).mirror().addBox(7.0317F, -4.7126F, -2.0F, 8.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offset(-14.3715F, -2.2874F, 7.0F));

		PartDefinition cube_r2 = bone.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(99, 225).mirror().addBox(-1.3694F, -0.371F, 0.5F, 3.0F, 20.0F, 3.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.9873F, -3.664F, -2.0F, 0.0F, 0.0F, 0.5672F));

		// Unmirrored counterpart of right_front_fin, offset +6 on x where the right fin uses -6.
		PartDefinition left_front_fin = body.addOrReplaceChild("left_front_fin", CubeListBuilder.create().texOffs(23, 208).addBox(0.0F, -2.0F, -3.0F, 8.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(6.0F, -2.0F, -6.0F));

		PartDefinition cube_r3 = left_front_fin.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(52, 204).addBox(-1.0F, -3.0F, 0.0F, 3.0F, 16.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.8807F, 1.5561F, -2.5F, 0.0F, 0.0F, -0.5672F));

		PartDefinition bone2 = body.addOrReplaceChild("bone2", CubeListBuilder.create().texOffs(23, 229).addBox(-14.0317F, -6.3456F, -2.0F, 8.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
		.texOffs(23, 229).addBox(-8.0317F, -6.3456F, -2.0F, 8.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(14.0317F, -0.6544F, 7.0F));

		PartDefinition cube_r4 = bone2.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(52, 225).addBox(-1.0F, -3.0F, 0.0F, 3.0F, 20.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.151F, -2.7895F, -1.5F, 0.0F, 0.0F, -0.5672F));

		// The 0.06 deformation inflates the upper head box slightly, so its faces do not lie in
		// exactly the same planes as the slab below it.
		PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(62, 48).addBox(-6.0F, -10.0F, -10.0F, 12.0F, 8.0F, 14.0F, new CubeDeformation(0.06F))
		.texOffs(92, 30).addBox(-5.0F, -10.0F, -16.0F, 10.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(86, 75).addBox(-6.0F, -2.0F, -9.0F, 12.0F, 2.0F, 13.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -5.0F, -20.0F));

		// Child of head, so it follows any head pose. Its two boxes use -0.02 and 0.04 deformation
		// so their coinciding faces separate slightly.
		PartDefinition mouth = head.addOrReplaceChild("mouth", CubeListBuilder.create().texOffs(88, 77).addBox(-5.75F, 0.0F, -7.75F, 11.5F, 2.0F, 12.75F, new CubeDeformation(-0.02F))
		.texOffs(49, 71).addBox(-6.0F, 1.0F, -8.0F, 12.0F, 3.0F, 13.0F, new CubeDeformation(0.04F)), PartPose.offset(0.0F, 0.0F, -1.0F));

		// Attached at z 12, the rear end of the body box, and it extends 17 units back from there.
		PartDefinition tail0 = body.addOrReplaceChild("tail0", CubeListBuilder.create().texOffs(2, 50).addBox(-6.0F, -7.0F, 0.0F, 12.0F, 13.0F, 17.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -7.0F, 12.0F));

		// Another cube-less group. Its pieces r9 and r10 reuse the box sizes, texture offsets and
		// tilts of the front fin's r1 and r2.
		PartDefinition back_dorsal_fin = tail0.addOrReplaceChild("back_dorsal_fin", CubeListBuilder.create(), PartPose.offset(0.0F, -7.0F, 13.0F));

		PartDefinition back_dorsal_fin_r1 = back_dorsal_fin.addOrReplaceChild("back_dorsal_fin_r1", CubeListBuilder.create().texOffs(0, 48).addBox(-0.5F, -5.0F, -2.0F, 1.0F, 6.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0F, 11.0F, -0.3927F, 0.0F, 0.0F));

		PartDefinition Front_dorsal_fin_r9 = back_dorsal_fin.addOrReplaceChild("Front_dorsal_fin_r9", CubeListBuilder.create().texOffs(6, 6).addBox(-1.0F, -2.46F, -2.9471F, 2.0F, 10.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.0883F, 0.1792F, -0.829F, 0.0F, 0.0F));

		PartDefinition Front_dorsal_fin_r10 = back_dorsal_fin.addOrReplaceChild("Front_dorsal_fin_r10", CubeListBuilder.create().texOffs(5, 5).addBox(-1.0F, -6.04F, -3.9471F, 2.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.0883F, 0.1792F, -2.3126F, 0.0F, -3.1416F));

		// Neither back fin has cubes or children, so both render nothing. They exist so the
		// constructor's lookups for them find a part.
		PartDefinition right_back_fin = tail0.addOrReplaceChild("right_back_fin", CubeListBuilder.create(), PartPose.offset(-5.0F, 7.0F, 11.0F));

		PartDefinition left_back_fin = tail0.addOrReplaceChild("left_back_fin", CubeListBuilder.create(), PartPose.offset(5.0F, 7.0F, 11.0F));

		// Offset 19 with a box starting at z -2 puts tail1's front face at z 17, exactly the rear
		// end of tail0's 17-long box.
		PartDefinition tail1 = tail0.addOrReplaceChild("tail1", CubeListBuilder.create().texOffs(60, 0).addBox(-5.0F, -6.0F, -2.0F, 10.0F, 11.0F, 19.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 19.0F));

		// Offset 18 in tail1, and the blades below shift a further -2, so they pivot at z 16, just
		// inside tail1's rear end at z 17.
		PartDefinition tail_fin = tail1.addOrReplaceChild("tail_fin", CubeListBuilder.create(), PartPose.offset(0.0F, -2.0F, 18.0F));

		// Lower blade, tilted +0.829 and hanging from y 0 to 16. The upper blade below tilts the
		// other way (-0.6981) and spans y -24 to 6.
		PartDefinition tail_fin_r1 = tail_fin.addOrReplaceChild("tail_fin_r1", CubeListBuilder.create().texOffs(0, 95).addBox(-0.5F, 0.0F, -6.0F, 1.0F, 16.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, -2.0F, 0.829F, 0.0F, 0.0F));

		PartDefinition tail_fin_r2 = tail_fin.addOrReplaceChild("tail_fin_r2", CubeListBuilder.create().texOffs(85, 91).addBox(-0.5F, -24.0F, -5.0F, 1.0F, 30.0F, 8.0F, new CubeDeformation(0.02F)), PartPose.offsetAndRotation(0.0F, 0.0F, -2.0F, -0.6981F, 0.0F, 0.0F));

		// Every texOffs above must fit within this 268 by 268 texture, for example the fin pieces
		// near (99, 225).
		return LayerDefinition.create(meshdefinition, 268, 268);
	}

	/**
	 * Left empty, so limb swing, age and head angles never change any part's pose.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	/**
	 * Drawing only body is enough, since rendering a part also renders its children, which here
	 * are all the other parts. Light, overlay and packed color pass through unchanged.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
