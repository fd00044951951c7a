// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.damagesource;

// A kind of damage: its message id and the hunger it costs.
public record DamageType(String msgId, float exhaustion) {
}
