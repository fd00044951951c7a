// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

// Body poses.
public enum Pose {
	STANDING,
	FALL_FLYING,
	SLEEPING,
	SWIMMING,
	SPIN_ATTACK,
	CROUCHING,
	LONG_JUMPING,
	DYING,
	CROAKING,
	USING_TONGUE,
	SITTING,
	ROARING,
	SNIFFING,
	EMERGING,
	DIGGING,
	SLIDING,
	SHOOTING,
	INHALING
}
