// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Runs the usable goals of a mob by priority; a flag (move, look...) is held by one goal at a time.
public class GoalSelector {
	private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
	/**
	 * No method here adds to this set, so blocked() is always false in this stub; the game's
	 * GoalSelector lets callers disable and re-enable flags, which stops running goals that use
	 * them.
	 */
	private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

	public GoalSelector() {
	}

	public void addGoal(int priority, Goal goal) {
		this.availableGoals.add(new WrappedGoal(priority, goal));
	}

	private boolean blocked(WrappedGoal goal) {
		for (Goal.Flag flag : goal.getFlags()) {
			if (this.disabledFlags.contains(flag)) {
				return true;
			}
		}
		return false;
	}

	private boolean canReplaceAll(WrappedGoal goal) {
		for (Goal.Flag flag : goal.getFlags()) {
			WrappedGoal holder = this.lockedFlags.get(flag);
			if (holder != null && holder != goal && !holder.canBeReplacedBy(goal)) {
				return false;
			}
		}
		return true;
	}

	public void tick() {
		for (WrappedGoal w : new ArrayList<>(this.availableGoals)) {
			if (w.isRunning() && (this.blocked(w) || !w.canContinueToUse())) {
				w.stop();
			}
		}
		this.lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
		List<WrappedGoal> sorted = new ArrayList<>(this.availableGoals);
		sorted.sort(Comparator.comparingInt(WrappedGoal::getPriority));
		for (WrappedGoal w : sorted) {
			if (!w.isRunning() && !this.blocked(w) && this.canReplaceAll(w) && w.canUse()) {
				for (Goal.Flag flag : w.getFlags()) {
					WrappedGoal holder = this.lockedFlags.get(flag);
					if (holder != null) {
						holder.stop();
					}
					this.lockedFlags.put(flag, w);
				}
				w.start();
			}
		}
		this.tickRunningGoals(true);
	}

	public void tickRunningGoals(boolean all) {
		for (WrappedGoal w : new ArrayList<>(this.availableGoals)) {
			if (w.isRunning() && (all || w.requiresUpdateEveryTick())) {
				w.tick();
			}
		}
	}

}
