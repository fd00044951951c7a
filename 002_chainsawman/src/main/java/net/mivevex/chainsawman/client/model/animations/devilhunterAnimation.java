/*
 * Holds a keyframe animation that sets fixed rotations on parts named rightArm and leftArm. With a
 * length of 0 and one keyframe at time 0 per channel, it holds a single pose while looping.
 */
package net.mivevex.chainsawman.client.model.animations;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

public class devilhunterAnimation {
    /**
     * degreeVec converts the degree values to radians. The y and z angles have opposite signs for
     * the two arms, so the pose is roughly mirrored across the body.
     */
    public static final AnimationDefinition katanahold = AnimationDefinition.Builder.withLength(0f).looping()
            .addAnimation("rightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0f, KeyframeAnimations.degreeVec(-44.8994f, -14.0285f, -20.9057f), AnimationChannel.Interpolations.LINEAR)))
            .addAnimation("leftArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0f, KeyframeAnimations.degreeVec(-44.3441f, 15.3579f, 23.0945f), AnimationChannel.Interpolations.LINEAR)))
            .build();

}
