// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

// How rare an item is: sets its name colour.
public enum Rarity {
	COMMON(ChatFormatting.WHITE),
	UNCOMMON(ChatFormatting.YELLOW),
	RARE(ChatFormatting.AQUA),
	EPIC(ChatFormatting.LIGHT_PURPLE);

	private final ChatFormatting color;

	Rarity(ChatFormatting color) {
		this.color = color;
	}

	public ChatFormatting color() {
		return color;
	}
}
