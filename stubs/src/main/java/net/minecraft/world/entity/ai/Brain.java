// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

// The memories of a brain-driven mob.
public class Brain<E extends LivingEntity> {
	private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
		// Unregistered types give empty here; the game throws.
		return Optional.ofNullable((U) this.memories.get(type));
	}

	public <U> void setMemory(MemoryModuleType<U> type, U value) {
		if (value == null) {
			this.memories.remove(type);
		} else {
			this.memories.put(type, value);
		}
	}

	public <U> void eraseMemory(MemoryModuleType<U> type) {
		this.memories.remove(type);
	}

}
