// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.HumanoidArm;

// A model that can move the pose stack to one of its hands, for held items.
public interface ArmedModel {
	void translateToHand(HumanoidArm arm, PoseStack poseStack);
}
