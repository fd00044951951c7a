// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

// One player's progress on each advancement.
public class PlayerAdvancements {
	private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();

	public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
		AdvancementProgress p = this.progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress());
		p.update(advancement.value());
		return p;
	}

	public boolean award(AdvancementHolder advancement, String criterion) {
		return this.getOrStartProgress(advancement).grantProgress(criterion);
	}

	public boolean revoke(AdvancementHolder advancement, String criterion) {
		return this.getOrStartProgress(advancement).revokeProgress(criterion);
	}
}
