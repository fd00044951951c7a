/*
 * Defines and draws a static head model made of seven boxes on a 64×64 texture: five on the Head
 * part and one on each of two tilted children. createBodyLayer sets up the mesh, and the
 * constructor fetches Head by name from the baked tree. renderToBuffer draws Head together with
 * its children, and setupAnim leaves the pose untouched.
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

public class Modelrezeheadexplode<T extends Entity> extends EntityModel<T> {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("chainsawman", "modelrezeheadexplode"), "main");
    public final ModelPart Head;

    public Modelrezeheadexplode(ModelPart root) {
        this.Head = root.getChild("Head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // A roll of -1.5708 rad is a quarter-turn about z around the pivot (0, 21, 0), so the head
        // and both children render turned 90° from their box coordinates. The first three boxes
        // are slabs along z that meet at z 0.275 and z -4.5, and all three top out at y -4.6. The
        // last two boxes are each 1.225 thick and stack below, between y 0.225 and 2.675.
        PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create().texOffs(0, 16).addBox(-3.25F, -4.6F, 0.275F, 6.5F, 7.275F, 4.125F, new CubeDeformation(0.0F))
                .texOffs(20, 16).addBox(-3.25F, -4.6F, -4.5F, 6.5F, 4.85F, 4.775F, new CubeDeformation(0.0F))
                .texOffs(16, 28).addBox(-3.25F, -4.6F, -6.125F, 6.5F, 5.65F, 1.625F, new CubeDeformation(0.0F))
                .texOffs(23, 0).addBox(-3.25F, 1.45F, -5.35F, 6.5F, 1.225F, 5.625F, new CubeDeformation(0.0F))
                .texOffs(0, 27).addBox(-2.05F, 0.225F, -3.9F, 4.1F, 1.225F, 4.175F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 21.0F, 0.0F, 0.0F, 0.0F, -1.5708F));

        // This part is pitched +0.3927 rad about x around its own pivot, and Head_r2 uses the
        // opposite angle. Box coordinates are relative to the pivot at y 28.3, and the -26.55
        // offset brings the box back toward the head, so changing either number moves the rotation
        // centre as well.
        Head.addOrReplaceChild("Head_r1", CubeListBuilder.create().texOffs(20, 24).addBox(-3.25F, -26.55F, 2.875F, 6.5F, 1.225F, 3.05F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 28.3F, 2.175F, 0.3927F, 0.0F, 0.0F));

        Head.addOrReplaceChild("Head_r2", CubeListBuilder.create().texOffs(45, 11).addBox(-3.25F, -2.825F, -0.8625F, 6.5F, 5.225F, 2.175F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -1.675F, -6.4125F, -0.3927F, 0.0F, 0.0F));
        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }

}
