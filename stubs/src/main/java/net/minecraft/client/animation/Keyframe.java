// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.animation;

import org.joml.Vector3f;

// One key: at this time (seconds) the channel reaches this value, reached by this interpolation.
public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {
}
