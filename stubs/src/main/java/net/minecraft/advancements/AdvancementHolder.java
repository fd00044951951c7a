// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

// An advancement with its id.
public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
