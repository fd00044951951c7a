// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Which criteria of an advancement a player has met; done when all are.
public class AdvancementProgress {
	private final List<String> criteria = new ArrayList<>();
	private final Set<String> completed = new LinkedHashSet<>();

	public void update(Advancement advancement) {
		criteria.clear();
		criteria.addAll(advancement.criteria());
		completed.retainAll(criteria);
	}

	public boolean isDone() {
		return !criteria.isEmpty() && completed.containsAll(criteria);
	}

	public boolean grantProgress(String criterion) {
		return criteria.contains(criterion) && completed.add(criterion);
	}

	public boolean revokeProgress(String criterion) {
		return completed.remove(criterion);
	}

	public Iterable<String> getRemainingCriteria() {
		List<String> out = new ArrayList<>();
		for (String c : criteria)
			if (!completed.contains(c))
				out.add(c);
		return out;
	}

	public Iterable<String> getCompletedCriteria() {
		return new ArrayList<>(completed);
	}
}
