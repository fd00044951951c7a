// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.food;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;

// A player's hunger: food level, saturation, exhaustion; heals when full, starves when empty.
public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;
	private float exhaustionLevel;
	private int tickTimer;

	public void eat(int nutrition, float saturation) {
		this.foodLevel = Math.min(nutrition + this.foodLevel, 20);
		this.saturationLevel = Math.min(this.saturationLevel + nutrition * saturation * 2.0F, this.foodLevel);
	}

	public void eat(FoodProperties food) {
		this.foodLevel = Math.min(food.nutrition() + this.foodLevel, 20);
		this.saturationLevel = Math.min(this.saturationLevel + food.saturation(), this.foodLevel);
	}

	public void tick(Player player) {
		Difficulty difficulty = player.level().getDifficulty();
		if (this.exhaustionLevel > 4.0F) {
			this.exhaustionLevel -= 4.0F;
			if (this.saturationLevel > 0.0F) {
				this.saturationLevel = Math.max(this.saturationLevel - 1.0F, 0.0F);
			} else if (difficulty != Difficulty.PEACEFUL) {
				this.foodLevel = Math.max(this.foodLevel - 1, 0);
			}
		}
		boolean regen = player.level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_NATURAL_REGENERATION);
		// This stub has only the slow heal, every 80 ticks at food 18 or more. The game first
		// heals every 10 ticks while food is 20 and saturation is above zero, and it spends
		// saturation to do so.
		if (regen && this.foodLevel >= 18 && player.getHealth() > 0.0F && player.getHealth() < player.getMaxHealth()) {
			if (++this.tickTimer >= 80) {
				player.heal(1.0F);
				this.addExhaustion(6.0F);
				this.tickTimer = 0;
			}
		} else if (this.foodLevel <= 0) {
			if (++this.tickTimer >= 80) {
				if (player.getHealth() > 10.0F || difficulty == Difficulty.HARD || player.getHealth() > 1.0F && difficulty == Difficulty.NORMAL) {
					player.hurt(player.damageSources().starve(), 1.0F);
				}
				this.tickTimer = 0;
			}
		} else {
			this.tickTimer = 0;
		}
	}

	public void addExhaustion(float amount) {
		this.exhaustionLevel = Math.min(this.exhaustionLevel + amount, 40.0F);
	}

	public int getFoodLevel() {
		return this.foodLevel;
	}

	public boolean needsFood() {
		return this.foodLevel < 20;
	}

	public void setFoodLevel(int level) {
		this.foodLevel = level;
	}

	public float getSaturationLevel() {
		return this.saturationLevel;
	}

	public void setSaturation(float saturation) {
		this.saturationLevel = saturation;
	}
}
