// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.advancements;

import java.util.List;

// An advancement: the names of the criteria that complete it.
public record Advancement(List<String> criteria) {
}
