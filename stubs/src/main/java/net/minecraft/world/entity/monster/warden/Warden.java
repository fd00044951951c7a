// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

// The vanilla warden; its brain holds its attack target.
public class Warden extends Monster {
	public Warden(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.xpReward = 5;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 500.0D).add(Attributes.MOVEMENT_SPEED, 0.3D)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0D).add(Attributes.ATTACK_KNOCKBACK, 1.5D).add(Attributes.ATTACK_DAMAGE, 30.0D);
	}

	@Override
	protected AttributeSupplier fallbackAttributes() {
		return createAttributes().build();
	}

	/**
	 * Anger here only grows, capped at 150, and never fades with time, unlike the game's warden,
	 * whose anger drops while it ticks.
	 */
	private final java.util.Map<Entity, Integer> anger = new java.util.LinkedHashMap<>();

	// Anger of 80 or more makes the warden hunt that entity
	public void increaseAngerAt(@javax.annotation.Nullable Entity entity, int amount, boolean playSound) {
		// Any live entity other than the warden gains anger here; the game first checks the warden
		// may target it, skipping for example other wardens and players in creative mode.
		if (entity != null && entity != this && entity.isAlive()) {
			this.anger.merge(entity, amount, (a, b) -> Math.min(150, a + b));
		}
	}

	public int getAngerLevel(Entity entity) {
		return this.anger.getOrDefault(entity, 0);
	}

	public void clearAnger(Entity entity) {
		this.anger.remove(entity);
	}

	public java.util.Optional<LivingEntity> getEntityAngryAt() {
		this.anger.keySet().removeIf(e -> !e.isAlive() || e.isRemoved());
		LivingEntity best = null;
		int bestAnger = 79;
		for (java.util.Map.Entry<Entity, Integer> e : this.anger.entrySet()) {
			if (e.getValue() > bestAnger && e.getKey() instanceof LivingEntity living) {
				best = living;
				bestAnger = e.getValue();
			}
		}
		return java.util.Optional.ofNullable(best);
	}

	@Override
	public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
		boolean hurt = super.hurt(source, amount);
		if (hurt && source.getEntity() != null) {
			this.increaseAngerAt(source.getEntity(), 100, false);
		}
		return hurt;
	}

	@Override
	protected void customServerAiStep() {
		this.getEntityAngryAt().ifPresent(t -> this.getBrain().setMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.ATTACK_TARGET, t));
		this.getBrain().getMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.ATTACK_TARGET).ifPresent(t -> {
			if (this.getTarget() != t) {
				this.setTarget(t);
			}
		});
		if (this.getTarget() != null) {
			this.getNavigation().moveTo(this.getTarget(), 1.2D);
			if (this.isWithinMeleeAttackRange(this.getTarget()) && this.tickCount % 18 == 0) {
				this.doHurtTarget(this.getTarget());
			}
		}
	}
}
