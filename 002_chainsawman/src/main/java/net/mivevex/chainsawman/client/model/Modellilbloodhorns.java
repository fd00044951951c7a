/*
 * Defines and draws a static entity model: an empty Head pivot whose only child, bone, carries
 * fourteen boxes that form two mirrored tapering columns. createBodyLayer describes the mesh on a
 * 32×32 texture. Once that mesh is baked into a ModelPart tree, the constructor fetches parts by
 * name and renderToBuffer draws from Head down. setupAnim changes nothing, so every frame shows
 * the baked pose.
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

public class Modellilbloodhorns<T extends Entity> extends EntityModel<T> {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("chainsawman", "modellilbloodhorns"), "main");
    public final ModelPart Head;
    public final ModelPart bone;

    /**
     * The getChild names must match createBodyLayer exactly, including case. bone is fetched from
     * Head rather than from root because it was added as Head's child.
     */
    public Modellilbloodhorns(ModelPart root) {
        this.Head = root.getChild("Head");
        this.bone = Head.getChild("bone");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        // Each box spans z -0.5 to 0.5 and sits directly on the one above it. Starting at y
        // -6.1607, the heights 0.75, 1.0 and then five of 1.5 end at 3.0893, so with the pivot at
        // y -4.0893 the stack runs from y -10.25 to -1.0 in Head space. The right column starts at
        // x 1.25 and widens from 0.5 to 2.0 going down. The left boxes all end at x -1.25 (for
        // example -3.25 + 2.0) and mirror the right column.
        Head.addOrReplaceChild("bone", CubeListBuilder.create().texOffs(0, 0).addBox(-3.25F, 1.5893F, -0.5F, 2.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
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
                .texOffs(12, 4).addBox(-1.75F, -6.1607F, -0.5F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -4.0893F, 0.0F));
        return LayerDefinition.create(meshdefinition, 32, 32);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    /**
     * Rendering Head also draws its child bone, so bone needs no separate call.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }

}
