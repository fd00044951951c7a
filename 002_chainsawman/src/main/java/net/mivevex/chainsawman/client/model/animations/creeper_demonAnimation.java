/*
 * Holds one looping keyframe clip that rocks a part named head from side to side with a slight
 * nod. Channel names must match part names in the model that plays the clip.
 */
package net.mivevex.chainsawman.client.model.animations;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

// Creeper demon keyframes (parts of Modelcreeper_demon). Plain keyframes: the original clips are not in the sources.
public class creeper_demonAnimation {
	/**
	 * Over 2 seconds the head rolls to +15° at 0.5 s, back to 0 at 1 s, to -15° at 1.5 s and home
	 * at 2 s, with 5° of pitch at each side. Linear interpolation gives (2.5, 0, 7.5)° at 0.25 s.
	 */
	public static final AnimationDefinition head_tilt_idle = AnimationDefinition.Builder.withLength(2.0f).looping()
			.addAnimation("head", new AnimationChannel(AnimationChannel.Targets.ROTATION,
					new Keyframe(0.0f, KeyframeAnimations.degreeVec(0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(0.5f, KeyframeAnimations.degreeVec(5.0f, 0.0f, 15.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(1.0f, KeyframeAnimations.degreeVec(0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(1.5f, KeyframeAnimations.degreeVec(5.0f, 0.0f, -15.0f), AnimationChannel.Interpolations.LINEAR),
					new Keyframe(2.0f, KeyframeAnimations.degreeVec(0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.LINEAR)))
			.build();
}
