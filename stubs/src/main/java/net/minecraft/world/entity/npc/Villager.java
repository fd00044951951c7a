// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// A village resident: wanders, panics when hurt.
public class Villager extends AgeableMob {
	public Villager(EntityType<? extends Villager> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5D);
	}

	@Override
	protected AttributeSupplier fallbackAttributes() {
		return createAttributes().build();
	}

	/**
	 * Vanilla villagers act through a brain; these goals are only this stub's.
	 */
	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(1, new PanicGoal(this, 0.6D));
		this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.5D));
		this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
	}
}
