// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.animation;

import org.joml.Vector3f;

import net.minecraft.client.model.geom.ModelPart;

// The keys of one property (position, rotation or scale) of one bone.
public record AnimationChannel(Target target, Keyframe... keyframes) {
	public interface Target {
		void apply(ModelPart part, Vector3f value);
	}

	public interface Interpolation {
		Vector3f apply(Vector3f dest, float delta, Keyframe[] keyframes, int current, int next, float scale);
	}

	public static class Targets {
		public static final Target POSITION = ModelPart::offsetPos;
		public static final Target ROTATION = ModelPart::offsetRotation;
		public static final Target SCALE = ModelPart::offsetScale;
	}

	public static class Interpolations {
		public static final Interpolation LINEAR = (dest, delta, keys, current, next, scale) -> {
			Vector3f a = keys[current].target();
			Vector3f b = keys[next].target();
			return a.lerp(b, delta, dest).mul(scale);
		};
		public static final Interpolation CATMULLROM = (dest, delta, keys, current, next, scale) -> {
			Vector3f p0 = keys[Math.max(0, current - 1)].target();
			Vector3f p1 = keys[current].target();
			Vector3f p2 = keys[next].target();
			Vector3f p3 = keys[Math.min(keys.length - 1, next + 1)].target();
			dest.set(catmullRom(delta, p0.x(), p1.x(), p2.x(), p3.x()), catmullRom(delta, p0.y(), p1.y(), p2.y(), p3.y()),
					catmullRom(delta, p0.z(), p1.z(), p2.z(), p3.z()));
			return dest.mul(scale);
		};

		private static float catmullRom(float t, float p0, float p1, float p2, float p3) {
			return 0.5F * (2.0F * p1 + (p2 - p0) * t + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t * t + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t * t * t);
		}
	}
}
