/*
 * Builds a static entity model from a single tree of textured boxes rooted at the part Head, and
 * draws it without animating it. createBodyLayer describes the tree once: each part's pivot
 * offset, rotation and boxes, returned as a layer with a 96 by 96 texture. The constructor expects
 * the baked root of that layer and keeps handles to the named group parts by following the same
 * parent chain. setupAnim changes nothing, so each part keeps the pose written in createBodyLayer.
 * renderToBuffer draws only Head, and ModelPart rendering walks from there to every child.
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

/**
 * The type parameter only has to be an Entity, because no method reads anything from the entity,
 * so one instance can serve any entity type.
 */
public class Modelcrossbowdevilhead<T extends Entity> extends EntityModel<T> {

	/**
	 * Key for this layer: namespace chainsawman, path modelcrossbowdevilhead, layer name main.
	 * Registering createBodyLayer and baking the root for the constructor must both use this same
	 * key, so that the constructor walks the tree built below.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelcrossbowdevilhead"), "main");
	/**
	 * Handles to the named group parts of the baked tree. Each is final, so the reference never
	 * changes, but a ModelPart's pose fields and visible flag stay writable by other code before a
	 * render. Parts named with _r and a number are not kept here and are reached only through
	 * their parents.
	 */
	public final ModelPart Head;
	public final ModelPart Chainsaw_head;
	public final ModelPart headTop;
	public final ModelPart rightUpperSide;
	public final ModelPart leftUpperSide;
	public final ModelPart frontSide;
	public final ModelPart headcover;
	public final ModelPart arrowbottom;
	public final ModelPart arrowbottom2;
	public final ModelPart arrowbottom3;
	public final ModelPart lateralbar;
	public final ModelPart teeth;
	public final ModelPart spikes;
	public final ModelPart minispike;
	public final ModelPart mediumspike4;
	public final ModelPart mediumspike5;
	public final ModelPart mediumspike6;
	public final ModelPart mediumspike;
	public final ModelPart mediumspike3;
	public final ModelPart largespike;
	public final ModelPart mediumspike2;
	public final ModelPart minispike2;
	public final ModelPart minispike3;
	public final ModelPart minispike7;
	public final ModelPart minispike8;
	public final ModelPart minispike9;
	public final ModelPart largespike2;
	public final ModelPart largespike3;
	public final ModelPart jaw;

	/**
	 * Resolves each field by name, always from a parent that is already resolved, so every lookup
	 * retraces a path from createBodyLayer. ModelPart.getChild throws when the name is absent.
	 * Renaming or moving a part in createBodyLayer without changing the matching line here makes
	 * construction fail.
	 */
	public Modelcrossbowdevilhead(ModelPart root) {
		this.Head = root.getChild("Head");
		// Head is the only child of the mesh root, so everything else is found through it.
		this.Chainsaw_head = this.Head.getChild("Chainsaw_head");
		this.headTop = this.Chainsaw_head.getChild("headTop");
		this.rightUpperSide = this.headTop.getChild("rightUpperSide");
		this.leftUpperSide = this.headTop.getChild("leftUpperSide");
		this.frontSide = this.headTop.getChild("frontSide");
		this.headcover = this.frontSide.getChild("headcover");
		this.arrowbottom = this.frontSide.getChild("arrowbottom");
		this.arrowbottom2 = this.frontSide.getChild("arrowbottom2");
		this.arrowbottom3 = this.frontSide.getChild("arrowbottom3");
		this.lateralbar = this.frontSide.getChild("lateralbar");
		this.teeth = this.frontSide.getChild("teeth");
		this.spikes = this.frontSide.getChild("spikes");
		// mediumspike4, mediumspike5 and mediumspike6 hang under minispike, not under spikes, so
		// they must be looked up from the minispike handle.
		this.minispike = this.spikes.getChild("minispike");
		this.mediumspike4 = this.minispike.getChild("mediumspike4");
		this.mediumspike5 = this.minispike.getChild("mediumspike5");
		this.mediumspike6 = this.minispike.getChild("mediumspike6");
		// Lookups return to spikes here; the remaining spike groups are its direct children.
		this.mediumspike = this.spikes.getChild("mediumspike");
		this.mediumspike3 = this.spikes.getChild("mediumspike3");
		this.largespike = this.spikes.getChild("largespike");
		this.mediumspike2 = this.spikes.getChild("mediumspike2");
		this.minispike2 = this.spikes.getChild("minispike2");
		this.minispike3 = this.spikes.getChild("minispike3");
		this.minispike7 = this.spikes.getChild("minispike7");
		this.minispike8 = this.spikes.getChild("minispike8");
		this.minispike9 = this.spikes.getChild("minispike9");
		this.largespike2 = this.spikes.getChild("largespike2");
		this.largespike3 = this.spikes.getChild("largespike3");
		// jaw sits beside headTop under Chainsaw_head, not under frontSide, so posing headTop or
		// frontSide leaves the jaw where it is.
		this.jaw = this.Chainsaw_head.getChild("jaw");
	}

	/**
	 * Builds the tree top down: each addOrReplaceChild returns the new PartDefinition, and later
	 * calls use it as a parent. Offsets and box corners are in model pixels, sixteen to a block.
	 * Each child's offset is measured from its parent's pivot in the parent's rotated frame, and
	 * angles are in radians. addOrReplaceChild replaces an existing child of the same name, so
	 * names must stay unique within one parent or the earlier definition is lost.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Head's single box is 6 wide, 8.125 tall and 5 deep. In box UV layout it needs 2*(6+5)=22
		// texels across and 5+8.125=13.125 down from (3, 8), so it ends at u 25 and v 21.125. The
		// builder keeps the mirror flag for every later box, so mirror(false) clears it after this
		// box.
		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create().texOffs(3, 8).mirror().addBox(-3.0F, -8.0F, -0.75F, 6.0F, 8.125F, 5.0F, new CubeDeformation(0.001F)).mirror(false), PartPose.offset(0.0F, 0.0F, 0.0F));

		// Chainsaw_head holds no boxes; it only shifts its subtree by (-1.1125, -5.7, -0.925) from
		// Head's pivot.
		PartDefinition Chainsaw_head = Head.addOrReplaceChild("Chainsaw_head", CubeListBuilder.create(), PartPose.offset(-1.1125F, -5.7F, -0.925F));

		// headTop and frontSide cancel in x: -1.1125 from Chainsaw_head, +2.225 here and -2.225 in
		// frontSide put frontSide's pivot at x -1.1125 in Head space. Sums like this are used
		// throughout to check where a piece lands.
		PartDefinition headTop = Chainsaw_head.addOrReplaceChild("headTop", CubeListBuilder.create(), PartPose.offset(2.225F, 0.0F, 0.0F));

		PartDefinition rightUpperSide = headTop.addOrReplaceChild("rightUpperSide", CubeListBuilder.create(), PartPose.offset(-1.6125F, -0.3F, 0.175F));

		PartDefinition leftUpperSide = headTop.addOrReplaceChild("leftUpperSide", CubeListBuilder.create(), PartPose.offset(-0.6125F, -0.3F, 0.175F));

		// CubeDeformation(0.001F) pushes each face out by 0.001, and CubeDeformation(-0.1F) pulls
		// each face in by 0.1. So the 6.675-wide box at texOffs (25, 64) is drawn 6.475 wide
		// (6.675 - 2*0.1), while its texture area is still laid out from 6.675. Each mirror() box
		// is followed by mirror(false), so the box after it starts unmirrored.
		PartDefinition frontSide = headTop.addOrReplaceChild("frontSide", CubeListBuilder.create().texOffs(3, 8).addBox(-1.8875F, -2.3F, 0.175F, 6.0F, 8.125F, 5.0F, new CubeDeformation(0.001F))
				.texOffs(3, 8).addBox(-1.8875F, -2.3F, 0.175F, 6.0F, 8.125F, 5.0F, new CubeDeformation(0.001F))
				.texOffs(25, 64).addBox(-2.2375F, 2.55F, 0.025F, 6.675F, 1.9F, 1.45F, new CubeDeformation(-0.1F))
				.texOffs(3, 45).mirror().addBox(-0.5375F, -2.75F, 1.275F, 3.325F, 5.5F, 1.75F, new CubeDeformation(-0.1F)).mirror(false)
				.texOffs(10, 18).mirror().addBox(-2.2125F, -2.75F, -2.275F, 6.675F, 5.5F, 3.75F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offset(-2.225F, 0.0F, 0.0F));

		// frontSide_r1 and jaw_r1 meet at one point. This pivot lands at Head x -1.1125 + 1.1171 =
		// 0.0046, and jaw_r1 lands at 1.1125 - 1.1079 = 0.0046. Both reach y -0.45 and z -2.1674.
		// Their y and z turns are negated while the x turn of 0.2282 is shared, which makes the
		// two boxes a left/right pair about that point, so edit them together.
		PartDefinition frontSide_r1 = frontSide.addOrReplaceChild("frontSide_r1", CubeListBuilder.create().texOffs(45, 54).mirror().addBox(-0.7174F, -1.0F, -2.7953F, 3.575F, 2.0F, 4.8F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offsetAndRotation(1.1171F, 5.25F, -1.2424F, 0.2282F, 0.8072F, 0.1662F));

		// frontSide_r2 and frontSide_r3 turn +0.8203 and -0.8203 radians, about 47 degrees each
		// way, around y. Their pivots at x 2.725 and -0.5 lie 1.6125 on either side of frontSide x
		// 1.1125, which is Head x 0.
		PartDefinition frontSide_r2 = frontSide.addOrReplaceChild("frontSide_r2", CubeListBuilder.create().texOffs(36, 22).mirror().addBox(-2.5875F, -2.75F, -3.25F, 3.525F, 5.5F, 4.8F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offsetAndRotation(2.725F, 0.0F, -2.5F, 0.0F, 0.8203F, 0.0F));

		PartDefinition frontSide_r3 = frontSide.addOrReplaceChild("frontSide_r3", CubeListBuilder.create().texOffs(66, 48).addBox(-0.9375F, -2.75F, -3.25F, 3.525F, 5.5F, 4.775F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-0.5F, 0.0F, -2.5F, 0.0F, -0.8203F, 0.0F));

		// frontSide_r4, r5 and r6 share pivot x 1.1079 and the 0.1571 radian (about 9 degree) x
		// tilt. They differ in pivot y (4.25, 3.45, 5.25), z and box size, so the slabs stack down
		// the front.
		PartDefinition frontSide_r4 = frontSide.addOrReplaceChild("frontSide_r4", CubeListBuilder.create().texOffs(55, 29).addBox(-2.9204F, -1.0F, -0.8326F, 5.85F, 1.5F, 2.425F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(1.1079F, 4.25F, -1.1424F, 0.1571F, 0.0F, 0.0F));

		PartDefinition frontSide_r5 = frontSide.addOrReplaceChild("frontSide_r5", CubeListBuilder.create().texOffs(28, 10).addBox(-2.9204F, -1.0F, -0.8326F, 5.85F, 1.0F, 2.425F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.1079F, 3.45F, -1.2424F, 0.1571F, 0.0F, 0.0F));

		PartDefinition frontSide_r6 = frontSide.addOrReplaceChild("frontSide_r6", CubeListBuilder.create().texOffs(42, 35).addBox(-3.3454F, -1.0F, -0.8326F, 6.675F, 2.0F, 3.75F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(1.1079F, 5.25F, -1.2424F, 0.1571F, 0.0F, 0.0F));

		// bowbar_r1 lands at Head (15.5571, -5.8775, 4.8224). bowbar_r4 under lateralbar lands at
		// (-15.5571, -5.8775, 4.8224) with the opposite z turn, and its box spans x -1.4 to 0.4
		// against -0.4 to 1.4 here, so the two mirror each other across Head x 0.
		PartDefinition bowbar_r1 = frontSide.addOrReplaceChild("bowbar_r1", CubeListBuilder.create().texOffs(5, 8).mirror().addBox(-0.4F, -0.3625F, 1.45F, 1.8F, 1.425F, 5.05F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(16.6696F, -0.1775F, 5.7474F, 1.5708F, 0.0F, -1.5708F));

		PartDefinition headcover = frontSide.addOrReplaceChild("headcover", CubeListBuilder.create(), PartPose.offset(2.225F, 0.0F, 0.0F));

		// arrowbottom sits at x 7.225 and its parts pull back by -6.1125, ending at frontSide x
		// 1.1125, which is Head x 0. pointarrow_r1 sits at -5.6125, but its two thin boxes are
		// centred 0.5 to the left, which again gives -6.1125. arrowbottom2 and arrowbottom3 reach
		// the same line with pivot x 1.1125 and child x 0.
		PartDefinition arrowbottom = frontSide.addOrReplaceChild("arrowbottom", CubeListBuilder.create(), PartPose.offset(7.225F, 0.0F, 0.0F));

		PartDefinition feather_r1 = arrowbottom.addOrReplaceChild("feather_r1", CubeListBuilder.create().texOffs(21, 58).addBox(-0.1F, 0.3422F, -1.0395F, 0.2F, 0.225F, 0.85F, new CubeDeformation(0.001F))
				.texOffs(77, 10).addBox(-0.1F, 0.3422F, -0.1875F, 0.2F, 0.475F, 1.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-6.1125F, 1.0816F, 7.7519F, 0.0436F, 0.0F, 0.0F));

		PartDefinition feather_r2 = arrowbottom.addOrReplaceChild("feather_r2", CubeListBuilder.create().texOffs(49, 58).addBox(-0.1F, -0.5246F, -1.0433F, 0.2F, 0.225F, 0.85F, new CubeDeformation(0.001F))
				.texOffs(49, 78).addBox(-0.1F, -0.7746F, -0.1913F, 0.2F, 0.475F, 1.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-6.1125F, 0.9816F, 7.7519F, 0.0436F, 0.0F, 0.0F));

		// The pointarrow pivots have large negative z and their boxes large positive z, and the
		// two cancel. Here -19.471 + 11.9044 puts the box start at z -7.5666 relative to
		// arrowbottom, before the 0.0873 radian (5 degree) x tilt. The tilt turns about that
		// distant pivot, so changing the pivot z alone also moves the piece up or down, not only
		// along z.
		PartDefinition pointarrow_r1 = arrowbottom.addOrReplaceChild("pointarrow_r1", CubeListBuilder.create().texOffs(9, 11).addBox(-0.25F, -0.9124F, 11.9044F, 0.2F, 1.025F, 2.6F, new CubeDeformation(0.001F))
				.texOffs(63, 82).addBox(-0.95F, -0.9124F, 11.9044F, 0.2F, 1.025F, 2.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-5.6125F, 3.3439F, -19.471F, 0.0873F, 0.0F, 0.0F));

		PartDefinition arrow_r1 = arrowbottom.addOrReplaceChild("arrow_r1", CubeListBuilder.create().texOffs(3, 22).addBox(-0.4F, -0.3625F, -6.35F, 0.8F, 0.725F, 12.7F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-6.1125F, 1.3272F, 1.7885F, 0.0436F, 0.0F, 0.0F));

		PartDefinition pointarrow_r2 = arrowbottom.addOrReplaceChild("pointarrow_r2", CubeListBuilder.create().texOffs(77, 12).addBox(-0.25F, -0.6124F, 12.1544F, 0.5F, 0.525F, 1.35F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-6.1125F, 3.5885F, -22.91F, 0.0873F, 0.0F, 0.0F));

		PartDefinition pointarrow_r3 = arrowbottom.addOrReplaceChild("pointarrow_r3", CubeListBuilder.create().texOffs(17, 69).addBox(-0.25F, -0.8624F, 12.1544F, 0.5F, 1.025F, 1.35F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-6.1125F, 3.4706F, -21.5632F, 0.0873F, 0.0F, 0.0F));

		PartDefinition pointarrow_r4 = arrowbottom.addOrReplaceChild("pointarrow_r4", CubeListBuilder.create().texOffs(43, 76).addBox(-0.25F, -1.1124F, 10.9044F, 0.5F, 1.525F, 3.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-6.1125F, 3.2439F, -18.971F, 0.0873F, 0.0F, 0.0F));

		// arrowbottom2 and arrowbottom3 share pivot x and z and differ by 1.7 in y (0.1757 against
		// -1.5243). They also differ a little in tilt, -0.0436 against -0.0524 radians. Parent and
		// child both turn only about x, so the tilts add: arrow_r2's 0.0436 cancels this group's
		// -0.0436 exactly.
		PartDefinition arrowbottom2 = frontSide.addOrReplaceChild("arrowbottom2", CubeListBuilder.create(), PartPose.offsetAndRotation(1.1125F, 0.1757F, -6.128F, -0.0436F, 0.0F, 0.0F));

		PartDefinition feather_r3 = arrowbottom2.addOrReplaceChild("feather_r3", CubeListBuilder.create().texOffs(49, 58).addBox(-0.1F, -0.6246F, -1.0442F, 0.2F, 0.225F, 0.85F, new CubeDeformation(0.001F))
				.texOffs(67, 32).addBox(-0.1F, -0.8746F, -0.1922F, 0.2F, 0.475F, 1.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, -0.8942F, 13.8799F, 0.0436F, 0.0F, 0.0F));

		PartDefinition feather_r4 = arrowbottom2.addOrReplaceChild("feather_r4", CubeListBuilder.create().texOffs(49, 57).addBox(-0.1F, 0.2422F, -1.0404F, 0.2F, 0.225F, 0.85F, new CubeDeformation(0.001F))
				.texOffs(77, 8).addBox(-0.1F, 0.2422F, -0.1884F, 0.2F, 0.475F, 1.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, -0.8442F, 13.8799F, 0.0436F, 0.0F, 0.0F));

		PartDefinition arrow_r2 = arrowbottom2.addOrReplaceChild("arrow_r2", CubeListBuilder.create().texOffs(24, 36).addBox(-0.4F, -0.4625F, -6.05F, 0.8F, 0.725F, 12.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, -0.6096F, 8.1139F, 0.0436F, 0.0F, 0.0F));

		PartDefinition pointarrow_r5 = arrowbottom2.addOrReplaceChild("pointarrow_r5", CubeListBuilder.create().texOffs(29, 82).addBox(-0.25F, -0.6124F, 12.1544F, 0.5F, 0.525F, 1.35F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, 1.7127F, -17.282F, 0.0873F, 0.0F, 0.0F));

		PartDefinition pointarrow_r6 = arrowbottom2.addOrReplaceChild("pointarrow_r6", CubeListBuilder.create().texOffs(53, 70).addBox(-0.25F, -0.8624F, 12.1544F, 0.5F, 1.025F, 1.35F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, 1.5949F, -15.9351F, 0.0873F, 0.0F, 0.0F));

		// pointarrow_r7 packs three boxes into one part. With pivot x 0.5 and box x -0.75, the
		// 0.5-wide middle box spans -0.25 to 0.25, centred on the group's axis, and the two thin
		// boxes span 0.25 to 0.45 and -0.45 to -0.25.
		PartDefinition pointarrow_r7 = arrowbottom2.addOrReplaceChild("pointarrow_r7", CubeListBuilder.create().texOffs(9, 11).addBox(-0.25F, -0.9124F, 11.9044F, 0.2F, 1.025F, 2.6F, new CubeDeformation(0.001F))
				.texOffs(23, 51).addBox(-0.95F, -0.9124F, 11.9044F, 0.2F, 1.025F, 2.6F, new CubeDeformation(0.001F))
				.texOffs(71, 50).addBox(-0.75F, -1.1124F, 10.9044F, 0.5F, 1.525F, 3.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.5F, 1.3681F, -13.343F, 0.0873F, 0.0F, 0.0F));

		PartDefinition arrowbottom3 = frontSide.addOrReplaceChild("arrowbottom3", CubeListBuilder.create(), PartPose.offsetAndRotation(1.1125F, -1.5243F, -6.128F, -0.0524F, 0.0F, 0.0F));

		// pointarrow_r8 moves the pivot by -0.3 in x and the box starts by +0.3 against
		// pointarrow_r7. Its thin boxes therefore land at the same x spans, 0.25 to 0.45 and -0.45
		// to -0.25, and only pivot y differs (1.4681 against 1.3681).
		PartDefinition pointarrow_r8 = arrowbottom3.addOrReplaceChild("pointarrow_r8", CubeListBuilder.create().texOffs(9, 11).addBox(0.05F, -0.9124F, 11.9044F, 0.2F, 1.025F, 2.6F, new CubeDeformation(0.001F))
				.texOffs(23, 53).addBox(-0.65F, -0.9124F, 11.9044F, 0.2F, 1.025F, 2.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.2F, 1.4681F, -13.343F, 0.0873F, 0.0F, 0.0F));

		// In arrowbottom3 each feather box gets its own part. Pivots about 0.85 apart in z
		// (11.4758 to 12.3245, 11.3529 to 12.2016) set the short box against the long one.
		// arrowbottom and arrowbottom2 instead keep both boxes in one part, with box z starts
		// 0.852 apart.
		PartDefinition feather_r5 = arrowbottom3.addOrReplaceChild("feather_r5", CubeListBuilder.create().texOffs(49, 35).addBox(-0.1F, -0.4626F, 2.0465F, 0.2F, 0.225F, 0.85F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, -0.0735F, 11.4758F, 0.0873F, 0.0F, 0.0F));

		PartDefinition feather_r6 = arrowbottom3.addOrReplaceChild("feather_r6", CubeListBuilder.create().texOffs(25, 81).addBox(-0.1F, -0.4626F, 2.0465F, 0.2F, 0.475F, 1.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, -0.1477F, 12.3245F, 0.0873F, 0.0F, 0.0F));

		PartDefinition feather_r7 = arrowbottom3.addOrReplaceChild("feather_r7", CubeListBuilder.create().texOffs(49, 34).addBox(-0.1F, 0.0374F, 2.0465F, 0.2F, 0.225F, 0.85F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, -1.4348F, 11.3529F, 0.0873F, 0.0F, 0.0F));

		PartDefinition feather_r8 = arrowbottom3.addOrReplaceChild("feather_r8", CubeListBuilder.create().texOffs(75, 78).addBox(-0.1F, -0.2126F, 2.0465F, 0.2F, 0.475F, 1.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, -1.509F, 12.2016F, 0.0873F, 0.0F, 0.0F));

		PartDefinition arrow_r3 = arrowbottom3.addOrReplaceChild("arrow_r3", CubeListBuilder.create().texOffs(3, 8).addBox(-0.4F, -0.4626F, 0.7965F, 0.8F, 0.725F, 13.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, 0.0868F, 1.303F, 0.0873F, 0.0F, 0.0F));

		PartDefinition pointarrow_r9 = arrowbottom3.addOrReplaceChild("pointarrow_r9", CubeListBuilder.create().texOffs(33, 82).addBox(-0.25F, -0.6124F, 12.1535F, 0.5F, 0.525F, 1.35F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, 1.7127F, -17.282F, 0.0873F, 0.0F, 0.0F));

		PartDefinition pointarrow_r10 = arrowbottom3.addOrReplaceChild("pointarrow_r10", CubeListBuilder.create().texOffs(17, 71).addBox(-0.25F, -0.8624F, 12.1535F, 0.5F, 1.025F, 1.35F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, 1.5949F, -15.9351F, 0.0873F, 0.0F, 0.0F));

		PartDefinition pointarrow_r11 = arrowbottom3.addOrReplaceChild("pointarrow_r11", CubeListBuilder.create().texOffs(71, 68).addBox(-0.25F, -1.1124F, 10.9035F, 0.5F, 1.525F, 3.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, 1.3681F, -13.343F, 0.0873F, 0.0F, 0.0F));

		// lateralbar and spikes share the pivot (5.1125, -2.1775, 2.4848) in frontSide, which is
		// Head x 4 because frontSide's pivot is at -1.1125. Inside both groups x -4 is therefore
		// Head's centre line. bowbar_r4 at -19.5571 lands at Head x -15.5571.
		PartDefinition lateralbar = frontSide.addOrReplaceChild("lateralbar", CubeListBuilder.create(), PartPose.offset(5.1125F, -2.1775F, 2.4848F));

		// bowbar_r2 and bowbar_r3 share y, z, the 2.2253 radian x turn and the box size, but their
		// z turns are -1.5708 and +1.5708 (a quarter turn each way). Their pivots at 1.9095 and
		// -10.0095 centre on x -4.05, which is Head x -0.05.
		PartDefinition bowbar_r2 = lateralbar.addOrReplaceChild("bowbar_r2", CubeListBuilder.create().texOffs(49, 18).addBox(-0.9F, -0.8625F, -4.5F, 1.8F, 1.725F, 7.0F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(1.9095F, 1.5F, 0.8441F, 2.2253F, 0.0F, -1.5708F));

		PartDefinition bowbar_r3 = lateralbar.addOrReplaceChild("bowbar_r3", CubeListBuilder.create().texOffs(55, 20).addBox(-0.9F, -0.8625F, -4.5F, 1.8F, 1.725F, 7.0F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-10.0095F, 1.5F, 0.8441F, 2.2253F, 0.0F, 1.5708F));

		PartDefinition bowbar_r4 = lateralbar.addOrReplaceChild("bowbar_r4", CubeListBuilder.create().texOffs(67, 70).addBox(-1.4F, -0.3625F, 1.45F, 1.8F, 1.425F, 5.05F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-19.5571F, 2.0F, 3.2626F, 1.5708F, 0.0F, 1.5708F));

		PartDefinition bowbar_r5 = lateralbar.addOrReplaceChild("bowbar_r5", CubeListBuilder.create().texOffs(60, 44).addBox(-1.4F, -0.3625F, -3.55F, 1.8F, 1.725F, 9.0F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-5.0F, 2.0F, -1.0F, 1.5708F, 0.0F, 1.5708F));

		// teeth sits at frontSide (1.1171, 4.625, -1.0424), Head x 0.0046, the same x as
		// frontSide_r1's pivot. down1_r1 and up1_r1 use y and z turns of -0.8072 and -0.1662,
		// while down2_r1 and up2_r1 use the positive values, and all four keep the 0.2282 x turn.
		// Boxes starting at -2.5576 and -0.7174 with width 3.275 mirror each other (-2.5576 +
		// 3.275 = 0.7174).
		PartDefinition teeth = frontSide.addOrReplaceChild("teeth", CubeListBuilder.create(), PartPose.offset(1.1171F, 4.625F, -1.0424F));

		PartDefinition down1_r1 = teeth.addOrReplaceChild("down1_r1", CubeListBuilder.create().texOffs(69, 84).addBox(-2.5576F, -1.5F, -2.4953F, 3.275F, 1.6F, 4.2F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-0.0091F, 0.0F, 0.0F, 0.2282F, -0.8072F, -0.1662F));

		PartDefinition down2_r1 = teeth.addOrReplaceChild("down2_r1", CubeListBuilder.create().texOffs(3, 45).mirror().addBox(-0.7174F, -1.5F, -2.4953F, 3.275F, 1.6F, 4.2F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.2282F, 0.8072F, 0.1662F));

		// The up pair copies the down pair's turns but sits 1.275 higher and 0.2 further along -z.
		// Its boxes are 1.4 tall with no deformation, whereas the down boxes are 1.6 tall and
		// shrunk by 0.1 per face.
		PartDefinition up2_r1 = teeth.addOrReplaceChild("up2_r1", CubeListBuilder.create().texOffs(3, 32).mirror().addBox(-0.7174F, -1.4F, -2.4953F, 3.275F, 1.4F, 4.1F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.0F, -1.275F, -0.2F, 0.2282F, 0.8072F, 0.1662F));

		PartDefinition up1_r1 = teeth.addOrReplaceChild("up1_r1", CubeListBuilder.create().texOffs(52, 64).addBox(-2.5576F, -1.4F, -2.4953F, 3.275F, 1.4F, 4.1F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.0091F, -1.275F, -0.2F, 0.2282F, -0.8072F, -0.1662F));

		// Most spike groups come in pairs at equal distances either side of spikes x -4, at the
		// same y and z, with their y and z turns negated and the x turn kept. Moving one of a pair
		// without its partner breaks the left/right match.
		PartDefinition spikes = frontSide.addOrReplaceChild("spikes", CubeListBuilder.create(), PartPose.offset(5.1125F, -2.1775F, 2.4848F));

		// minispike has no turn and an offset of exactly -8, so the groups under it at x 5.6667
		// and 7.6667 land at spikes x -2.3333 and -0.3333. That mirrors mediumspike3 at -5.6667
		// and mediumspike and mediumspike2 at -7.6667 about -4. Turning minispike would swing all
		// three groups.
		PartDefinition minispike = spikes.addOrReplaceChild("minispike", CubeListBuilder.create(), PartPose.offset(-8.0F, 0.0F, 0.0F));

		PartDefinition minispike_r1 = minispike.addOrReplaceChild("minispike_r1", CubeListBuilder.create().texOffs(31, 34).addBox(-0.4F, 0.1375F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F))
				.texOffs(37, 34).addBox(-0.4F, 1.0375F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F))
				.texOffs(25, 82).addBox(-0.4F, 0.3375F, -1.35F, 0.8F, 0.725F, 2.7F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, 5.794F, 1.0653F, 0.0F, 1.5708F, 0.0F));

		// mediumspike4 turns -1.0472 radians (60 degrees) about y and mediumspike3 turns +1.0472.
		// Their children flip signs too: here a y turn of -1.5708 with z turns of -0.1309 or
		// -0.2793 and pivot x +0.3333, there +1.5708, +0.1309 or +0.2793 and -0.3333.
		PartDefinition mediumspike4 = minispike.addOrReplaceChild("mediumspike4", CubeListBuilder.create(), PartPose.offsetAndRotation(5.6667F, 6.494F, 3.0653F, 0.0F, -1.0472F, 0.0F));

		PartDefinition mediumspike_r1 = mediumspike4.addOrReplaceChild("mediumspike_r1", CubeListBuilder.create().texOffs(8, 10).mirror().addBox(-0.15F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.3333F, 1.4F, -0.1F, 0.0F, -1.5708F, -0.1309F));

		PartDefinition mediumspike_r2 = mediumspike4.addOrReplaceChild("mediumspike_r2", CubeListBuilder.create().texOffs(8, 10).mirror().addBox(-0.15F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.3333F, 0.5F, -0.1F, 0.0F, -1.5708F, -0.1309F));

		// mediumspike_r3 to mediumspike_r8 combine a half turn of -3.1416 radians about x with y
		// and z turns, and sit at z 1.9 rather than -0.1. Each part turns about its own pivot, so
		// moving that z carries the whole box.
		PartDefinition mediumspike_r3 = mediumspike4.addOrReplaceChild("mediumspike_r3", CubeListBuilder.create().texOffs(71, 47).addBox(-0.15F, -1.2125F, -3.25F, 0.55F, 1.225F, 4.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.3333F, -0.6F, 1.9F, -3.1416F, -1.0908F, 3.0107F));

		PartDefinition mediumspike_r4 = mediumspike4.addOrReplaceChild("mediumspike_r4", CubeListBuilder.create().texOffs(77, 12).addBox(-0.15F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.3333F, -0.4F, 1.9F, -3.1416F, -1.0908F, 3.0107F));

		PartDefinition mediumspike_r5 = mediumspike4.addOrReplaceChild("mediumspike_r5", CubeListBuilder.create().texOffs(77, 16).addBox(-0.15F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.3333F, -1.3F, 1.9F, -3.1416F, -1.0908F, 3.0107F));

		PartDefinition mediumspike_r6 = mediumspike4.addOrReplaceChild("mediumspike_r6", CubeListBuilder.create().texOffs(37, 76).addBox(-0.15F, -1.2125F, -3.25F, 0.55F, 1.225F, 4.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.3333F, 1.2F, 1.9F, -3.1416F, -1.0908F, 3.0107F));

		PartDefinition mediumspike_r7 = mediumspike4.addOrReplaceChild("mediumspike_r7", CubeListBuilder.create().texOffs(3, 82).addBox(-0.15F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.3333F, 1.4F, 1.9F, -3.1416F, -1.0908F, 3.0107F));

		PartDefinition mediumspike_r8 = mediumspike4.addOrReplaceChild("mediumspike_r8", CubeListBuilder.create().texOffs(77, 8).addBox(-0.15F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.3333F, 0.5F, 1.9F, -3.1416F, -1.0908F, 3.0107F));

		PartDefinition mediumspike_r9 = mediumspike4.addOrReplaceChild("mediumspike_r9", CubeListBuilder.create().texOffs(7, 9).mirror().addBox(-0.15F, -1.2125F, -3.25F, 0.55F, 1.225F, 4.6F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.3333F, 1.2F, -0.1F, 0.0F, -1.5708F, -0.1309F));

		PartDefinition mediumspike_r10 = mediumspike4.addOrReplaceChild("mediumspike_r10", CubeListBuilder.create().texOffs(8, 10).mirror().addBox(-0.15F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.3333F, -0.9F, -0.1F, 0.0F, -1.5708F, -0.2793F));

		PartDefinition mediumspike_r11 = mediumspike4.addOrReplaceChild("mediumspike_r11", CubeListBuilder.create().texOffs(8, 10).mirror().addBox(-0.15F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.3333F, -1.8F, -0.1F, 0.0F, -1.5708F, -0.2793F));

		PartDefinition mediumspike_r12 = mediumspike4.addOrReplaceChild("mediumspike_r12", CubeListBuilder.create().texOffs(7, 9).mirror().addBox(-0.15F, -1.2125F, -3.25F, 0.55F, 1.225F, 4.6F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.3333F, -1.1F, -0.1F, 0.0F, -1.5708F, -0.2793F));

		// mediumspike5 matches mediumspike2 at y 4.494 and z 3.0653 with the same 0.2992 x turn.
		// Its y and z turns are -0.833 and -0.395 against +0.833 and +0.395, and its child uses
		// pivot x +0.3333 and y turn -1.5708 where mediumspike_r22 uses -0.3333 and +1.5708.
		PartDefinition mediumspike5 = minispike.addOrReplaceChild("mediumspike5", CubeListBuilder.create(), PartPose.offsetAndRotation(7.6667F, 4.494F, 3.0653F, 0.2992F, -0.833F, -0.395F));

		PartDefinition mediumspike_r13 = mediumspike5.addOrReplaceChild("mediumspike_r13", CubeListBuilder.create().texOffs(14, 21).mirror().addBox(-0.15F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)).mirror(false)
				.texOffs(20, 19).mirror().addBox(-0.15F, -1.4125F, -3.25F, 0.55F, 1.225F, 4.6F, new CubeDeformation(0.001F)).mirror(false)
				.texOffs(8, 10).mirror().addBox(-0.15F, -1.6125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.3333F, 0.2F, 0.0F, 0.0F, -1.5708F, 0.0F));

		PartDefinition mediumspike6 = minispike.addOrReplaceChild("mediumspike6", CubeListBuilder.create(), PartPose.offsetAndRotation(7.6667F, 6.494F, 3.0653F, 0.0F, -0.5236F, 0.0F));

		PartDefinition mediumspike_r14 = mediumspike6.addOrReplaceChild("mediumspike_r14", CubeListBuilder.create().texOffs(7, 9).mirror().addBox(-0.15F, -1.2125F, -3.25F, 0.55F, 1.225F, 4.6F, new CubeDeformation(0.001F)).mirror(false)
				.texOffs(8, 10).mirror().addBox(-0.15F, -0.5125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)).mirror(false)
				.texOffs(8, 10).mirror().addBox(-0.15F, -1.4125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.3333F, 0.0F, 0.0F, 0.0F, -1.5708F, 0.0F));

		// mediumspike at -7.6667 and mediumspike6 (through minispike) at -0.3333 both lie 3.6667
		// from -4, that is Head x -3.6667 and 3.6667. Their y turns are +0.5236 and -0.5236, 30
		// degrees each way.
		PartDefinition mediumspike = spikes.addOrReplaceChild("mediumspike", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.6667F, 6.494F, 3.0653F, 0.0F, 0.5236F, 0.0F));

		PartDefinition mediumspike_r15 = mediumspike.addOrReplaceChild("mediumspike_r15", CubeListBuilder.create().texOffs(73, 20).addBox(-0.4F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F))
				.texOffs(41, 57).addBox(-0.4F, 0.1875F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F))
				.texOffs(3, 76).addBox(-0.4F, -0.5125F, -3.25F, 0.55F, 1.225F, 4.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-0.3333F, -0.7F, 0.0F, 0.0F, 1.5708F, 0.0F));

		// mediumspike3 at -5.6667 lies 1.6667 below -4, and mediumspike4 at -8 + 5.6667 = -2.3333
		// lies 1.6667 above it, so they land at Head x -1.6667 and 1.6667.
		PartDefinition mediumspike3 = spikes.addOrReplaceChild("mediumspike3", CubeListBuilder.create(), PartPose.offsetAndRotation(-5.6667F, 6.494F, 3.0653F, 0.0F, 1.0472F, 0.0F));

		PartDefinition mediumspike_r16 = mediumspike3.addOrReplaceChild("mediumspike_r16", CubeListBuilder.create().texOffs(71, 41).addBox(-0.4F, -1.2125F, -3.25F, 0.55F, 1.225F, 4.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-0.3333F, 1.2F, -0.1F, 0.0F, 1.5708F, 0.1309F));

		PartDefinition mediumspike_r17 = mediumspike3.addOrReplaceChild("mediumspike_r17", CubeListBuilder.create().texOffs(75, 63).addBox(-0.4F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-0.3333F, 1.4F, -0.1F, 0.0F, 1.5708F, 0.1309F));

		PartDefinition mediumspike_r18 = mediumspike3.addOrReplaceChild("mediumspike_r18", CubeListBuilder.create().texOffs(73, 80).addBox(-0.4F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-0.3333F, 0.5F, -0.1F, 0.0F, 1.5708F, 0.1309F));

		PartDefinition mediumspike_r19 = mediumspike3.addOrReplaceChild("mediumspike_r19", CubeListBuilder.create().texOffs(75, 59).addBox(-0.4F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-0.3333F, -1.8F, -0.1F, 0.0F, 1.5708F, 0.2793F));

		PartDefinition mediumspike_r20 = mediumspike3.addOrReplaceChild("mediumspike_r20", CubeListBuilder.create().texOffs(73, 76).addBox(-0.4F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-0.3333F, -0.9F, -0.1F, 0.0F, 1.5708F, 0.2793F));

		PartDefinition mediumspike_r21 = mediumspike3.addOrReplaceChild("mediumspike_r21", CubeListBuilder.create().texOffs(71, 35).addBox(-0.4F, -1.2125F, -3.25F, 0.55F, 1.225F, 4.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-0.3333F, -1.1F, -0.1F, 0.0F, 1.5708F, 0.2793F));

		// The three parts under largespike share pivot x, z and turns and differ in pivot y
		// (1.6861, 1.4861, 0.7861) and box. The 10.6-deep box spans y 0.0736 to 1.7986, between
		// the thin 9.1-deep boxes at 1.7736 to 1.9986 and -0.1264 to 0.0986.
		PartDefinition largespike = spikes.addOrReplaceChild("largespike", CubeListBuilder.create(), PartPose.offsetAndRotation(-9.2107F, 4.4079F, 5.7403F, 0.0F, 0.829F, 0.0F));

		PartDefinition largespike_r1 = largespike.addOrReplaceChild("largespike_r1", CubeListBuilder.create().texOffs(3, 49).addBox(-0.4F, 0.0875F, -7.75F, 0.65F, 0.225F, 9.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(3.2107F, 1.6861F, -0.075F, 0.0F, 1.5708F, 0.2793F));

		PartDefinition largespike_r2 = largespike.addOrReplaceChild("largespike_r2", CubeListBuilder.create().texOffs(31, 8).addBox(-0.4F, -1.4125F, -9.25F, 0.65F, 1.725F, 10.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(3.2107F, 1.4861F, -0.075F, 0.0F, 1.5708F, 0.2793F));

		PartDefinition largespike_r3 = largespike.addOrReplaceChild("largespike_r3", CubeListBuilder.create().texOffs(51, 34).addBox(-0.4F, -0.9125F, -7.75F, 0.65F, 0.225F, 9.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(3.2107F, 0.7861F, -0.075F, 0.0F, 1.5708F, 0.2793F));

		PartDefinition mediumspike2 = spikes.addOrReplaceChild("mediumspike2", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.6667F, 4.494F, 3.0653F, 0.2992F, 0.833F, 0.395F));

		PartDefinition mediumspike_r22 = mediumspike2.addOrReplaceChild("mediumspike_r22", CubeListBuilder.create().texOffs(25, 78).addBox(-0.4F, -0.7125F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F))
				.texOffs(73, 24).addBox(-0.4F, 0.1875F, -1.75F, 0.55F, 0.725F, 3.1F, new CubeDeformation(0.001F))
				.texOffs(71, 29).addBox(-0.4F, -0.5125F, -3.25F, 0.55F, 1.225F, 4.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-0.3333F, -0.7F, 0.0F, 0.0F, 1.5708F, 0.0F));

		// minispike2 and minispike7 both tilt 0.7854 radians (45 degrees) about x, at spikes x
		// -7.6667 and -0.3333. minispike3 and minispike9 tilt -0.6109 (35 degrees) the other way
		// at the same two x values, 2.3 further along y and 0.2 further along z.
		PartDefinition minispike2 = spikes.addOrReplaceChild("minispike2", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.6667F, 5.194F, 1.7653F, 0.7854F, 0.0F, 0.0F));

		PartDefinition minispike_r2 = minispike2.addOrReplaceChild("minispike_r2", CubeListBuilder.create().texOffs(15, 76).addBox(-0.4F, 0.1375F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F))
				.texOffs(43, 34).addBox(-0.4F, 1.0375F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F))
				.texOffs(33, 82).addBox(-0.4F, 0.3375F, -1.35F, 0.8F, 0.725F, 2.7F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-0.3333F, -0.7F, 0.0F, 0.0F, 1.5708F, 0.0F));

		PartDefinition minispike3 = spikes.addOrReplaceChild("minispike3", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.6667F, 7.494F, 1.9653F, -0.6109F, 0.0F, 0.0F));

		PartDefinition minispike_r3 = minispike3.addOrReplaceChild("minispike_r3", CubeListBuilder.create().texOffs(54, 83).addBox(-0.4F, 0.1375F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F))
				.texOffs(75, 67).addBox(-0.4F, 1.0375F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F))
				.texOffs(41, 82).addBox(-0.4F, 0.3375F, -1.35F, 0.8F, 0.725F, 2.7F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-0.3333F, -0.7F, 0.0F, 0.0F, 1.5708F, 0.0F));

		PartDefinition minispike7 = spikes.addOrReplaceChild("minispike7", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.3333F, 5.194F, 1.7653F, 0.7854F, 0.0F, 0.0F));

		PartDefinition minispike_r4 = minispike7.addOrReplaceChild("minispike_r4", CubeListBuilder.create().texOffs(9, 11).mirror().addBox(-0.4F, 0.1375F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F)).mirror(false)
				.texOffs(9, 11).mirror().addBox(-0.4F, -0.7625F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F)).mirror(false)
				.texOffs(8, 10).mirror().addBox(-0.4F, -0.5625F, -1.35F, 0.8F, 0.725F, 2.7F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.3333F, 0.2F, 0.0F, 0.0F, -1.5708F, 0.0F));

		// minispike8 adds no offset or turn, so minispike_r5 is placed directly in spikes space at
		// x 0, which is Head x 4. That is opposite minispike_r1, which lands at Head x -4 through
		// minispike.
		PartDefinition minispike8 = spikes.addOrReplaceChild("minispike8", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		PartDefinition minispike_r5 = minispike8.addOrReplaceChild("minispike_r5", CubeListBuilder.create().texOffs(9, 11).mirror().addBox(-0.4F, 0.1375F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F)).mirror(false)
				.texOffs(9, 11).mirror().addBox(-0.4F, -0.7625F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F)).mirror(false)
				.texOffs(8, 10).mirror().addBox(-0.4F, -0.5625F, -1.35F, 0.8F, 0.725F, 2.7F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.0F, 6.694F, 1.0653F, 0.0F, -1.5708F, 0.0F));

		PartDefinition minispike9 = spikes.addOrReplaceChild("minispike9", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.3333F, 7.494F, 1.9653F, -0.6109F, 0.0F, 0.0F));

		PartDefinition minispike_r6 = minispike9.addOrReplaceChild("minispike_r6", CubeListBuilder.create().texOffs(9, 11).mirror().addBox(-0.4F, 0.1375F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F)).mirror(false)
				.texOffs(8, 10).mirror().addBox(-0.4F, -0.5625F, -1.35F, 0.8F, 0.725F, 2.7F, new CubeDeformation(0.001F)).mirror(false)
				.texOffs(9, 11).mirror().addBox(-0.4F, -0.7625F, -0.35F, 0.8F, 0.225F, 1.7F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(0.3333F, 0.2F, 0.0F, 0.0F, -1.5708F, 0.0F));

		// largespike2 at -6.6107 and largespike3 at -1.3893 lie 2.6107 either side of -4, at Head
		// x -2.6107 and 2.6107. They share y, z and the -0.1049 x turn and have opposite y and z
		// turns. Their children repeat this with pivot x ±3.2107 and box starts -0.4 and -0.25, so
		// each 0.65-wide box spans -0.4 to 0.25 or -0.25 to 0.4.
		PartDefinition largespike2 = spikes.addOrReplaceChild("largespike2", CubeListBuilder.create(), PartPose.offsetAndRotation(-6.6107F, 5.0079F, 7.7403F, -0.1049F, 1.1758F, -0.1136F));

		PartDefinition largespike_r4 = largespike2.addOrReplaceChild("largespike_r4", CubeListBuilder.create().texOffs(51, 52).addBox(-0.4F, 0.0875F, -7.75F, 0.65F, 0.225F, 9.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(3.2107F, 1.6861F, -0.075F, 0.0F, 1.5708F, 0.2793F));

		PartDefinition largespike_r5 = largespike2.addOrReplaceChild("largespike_r5", CubeListBuilder.create().texOffs(31, 17).addBox(-0.4F, -1.4125F, -9.25F, 0.65F, 1.725F, 10.6F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(3.2107F, 1.4861F, -0.075F, 0.0F, 1.5708F, 0.2793F));

		PartDefinition largespike_r6 = largespike2.addOrReplaceChild("largespike_r6", CubeListBuilder.create().texOffs(51, 43).addBox(-0.4F, -0.9125F, -7.75F, 0.65F, 0.225F, 9.1F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(3.2107F, 0.7861F, -0.075F, 0.0F, 1.5708F, 0.2793F));

		PartDefinition largespike3 = spikes.addOrReplaceChild("largespike3", CubeListBuilder.create(), PartPose.offsetAndRotation(-1.3893F, 5.0079F, 7.7403F, -0.1049F, -1.1758F, 0.1136F));

		PartDefinition largespike_r7 = largespike3.addOrReplaceChild("largespike_r7", CubeListBuilder.create().texOffs(2, 4).mirror().addBox(-0.25F, 0.0875F, -7.75F, 0.65F, 0.225F, 9.1F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(-3.2107F, 1.6861F, -0.075F, 0.0F, -1.5708F, -0.2793F));

		PartDefinition largespike_r8 = largespike3.addOrReplaceChild("largespike_r8", CubeListBuilder.create().texOffs(1, 3).mirror().addBox(-0.25F, -1.4125F, -9.25F, 0.65F, 1.725F, 10.6F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(-3.2107F, 1.4861F, -0.075F, 0.0F, -1.5708F, -0.2793F));

		PartDefinition largespike_r9 = largespike3.addOrReplaceChild("largespike_r9", CubeListBuilder.create().texOffs(2, 4).mirror().addBox(-0.25F, -0.9125F, -7.75F, 0.65F, 0.225F, 9.1F, new CubeDeformation(0.001F)).mirror(false), PartPose.offsetAndRotation(-3.2107F, 0.7861F, -0.075F, 0.0F, -1.5708F, -0.2793F));

		// jaw's pivot is Chainsaw_head plus 2.225 in x, Head x 1.1125, and it holds a single part,
		// jaw_r1.
		PartDefinition jaw = Chainsaw_head.addOrReplaceChild("jaw", CubeListBuilder.create(), PartPose.offset(2.225F, 0.0F, 0.0F));

		PartDefinition jaw_r1 = jaw.addOrReplaceChild("jaw_r1", CubeListBuilder.create().texOffs(49, 71).addBox(-2.8638F, -1.0F, -2.7886F, 3.575F, 2.0F, 4.775F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-1.1079F, 5.25F, -1.2424F, 0.2282F, -0.8072F, -0.1662F));
		// The 96 by 96 size turns every texOffs and box size into UV fractions; texOffs (63, 82),
		// for instance, starts at 63/96 across and 82/96 down. The texture image has to follow
		// this layout.
		return LayerDefinition.create(meshdefinition, 96, 96);
	}

	/**
	 * Does nothing, so each part keeps the pose from createBodyLayer plus any change other code
	 * has written to the public parts, whatever entity state and angles are passed in.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	/**
	 * Draws the whole tree by rendering Head alone. ModelPart.render pushes the pose stack,
	 * applies the part's offset and rotation, draws its boxes and then its children, and pops
	 * again. Transforms therefore pile up down a branch without leaking into siblings, and a part
	 * whose visible flag is false is skipped together with its subtree.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int rgb) {
		// Light, overlay and the packed colour argument are passed to Head unchanged, and through
		// it to every part.
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
	}
}
