// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.resources.model;

// Baked item and block models; the stand-in has none, armour layers only keep a reference.
public class ModelManager {
}
