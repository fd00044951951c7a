/*
 * Holds one looping keyframe clip for a head and a tail part. degreeVec converts the degree values
 * to radians, and each channel's value is added to the part's pose while the clip plays.
 */
package net.mivevex.chainsawman.client.model.animations;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

// Crow keyframes (parts of Modelcrow); the crow starts animationState0 when it spawns. Plain keyframes: the original clips are not in the sources.
public class crowAnimation {
	/**
	 * The head's keyframes are unevenly spaced. A quick 15° nod peaks at 0.4 s, then the head yaws
	 * 30° one way at 1.2 s and 20° the other at 1.6 s, so linear interpolation gives 5° of yaw at
	 * 1.4 s. The tail dips to -15° at 1 s. Playing time wraps at 2 s, so 2.7 s reads as 0.7 s.
	 */
	public static final AnimationDefinition idle = AnimationDefinition.Builder.withLength(2.0f).looping()
			.addAnimation("head", new AnimationChannel(AnimationChannel.Targets.ROTATION,
					new Keyframe(0.0f, KeyframeAnimations.degreeVec(0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(0.4f, KeyframeAnimations.degreeVec(15.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(0.6f, KeyframeAnimations.degreeVec(0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(1.2f, KeyframeAnimations.degreeVec(0.0f, 30.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(1.6f, KeyframeAnimations.degreeVec(0.0f, -20.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(2.0f, KeyframeAnimations.degreeVec(0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR)))
			.addAnimation("tail", new AnimationChannel(AnimationChannel.Targets.ROTATION,
					new Keyframe(0.0f, KeyframeAnimations.degreeVec(0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(1.0f, KeyframeAnimations.degreeVec(-15.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(2.0f, KeyframeAnimations.degreeVec(0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR)))
			.build();
}
