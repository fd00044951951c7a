// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.damagesource;

// Placeholder made by S-LEVEL for the registries; the owner fleshes it out.
public class DamageType {
}
