// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

import net.minecraft.client.model.HierarchicalModel;

// Samples an animation at a time and adds the result onto the named parts of a model.
public class KeyframeAnimations {
	public static void animate(HierarchicalModel<?> model, AnimationDefinition definition, long elapsedMillis, float scale, Vector3f cache) {
		float seconds = elapsedMillis / 1000.0F;
		if (definition.looping() && definition.lengthInSeconds() > 0.0F)
			seconds = seconds % definition.lengthInSeconds();
		final float time = seconds;
		for (Map.Entry<String, List<AnimationChannel>> entry : definition.boneAnimations().entrySet()) {
			model.getAnyDescendantWithName(entry.getKey()).ifPresent(part -> {
				for (AnimationChannel channel : entry.getValue()) {
					Keyframe[] keys = channel.keyframes();
					// An empty channel is skipped here; the game's lookup throws on one.
					if (keys.length == 0)
						continue;
					int current = 0;
					while (current + 1 < keys.length && keys[current + 1].timestamp() <= time)
						current++;
					int next = Math.min(keys.length - 1, current + 1);
					float span = keys[next].timestamp() - keys[current].timestamp();
					float delta = span > 0.0F ? Math.max(0.0F, Math.min(1.0F, (time - keys[current].timestamp()) / span)) : 0.0F;
					keys[next].interpolation().apply(cache, delta, keys, current, next, scale);
					channel.target().apply(part, cache);
				}
			});
		}
	}

	public static Vector3f posVec(float x, float y, float z) {
		return new Vector3f(x, -y, z);
	}

	public static Vector3f degreeVec(float x, float y, float z) {
		return new Vector3f(x * ((float) Math.PI / 180.0F), y * ((float) Math.PI / 180.0F), z * ((float) Math.PI / 180.0F));
	}

}
