// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

// A change to an attribute, known by its id.
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {

	public enum Operation {
		ADD_VALUE,
		ADD_MULTIPLIED_BASE,
		ADD_MULTIPLIED_TOTAL;

	}
}
