// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.util;

// Something with a lower-case serialized name.
public interface StringRepresentable {
}
