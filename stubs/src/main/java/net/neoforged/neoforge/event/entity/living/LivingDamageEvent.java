// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

// Posted around the moment damage is taken off a living entity's health.
public abstract class LivingDamageEvent extends LivingEvent {
	protected final DamageContainer container;

	protected LivingDamageEvent(LivingEntity entity, DamageContainer container) {
		super(entity);
		this.container = container;
	}

	public DamageSource getSource() {
		return container.getSource();
	}

	public float getNewDamage() {
		return container.getNewDamage();
	}

	// Before health is reduced: the damage may still be changed.
	public static class Pre extends LivingDamageEvent {
		/**
		 * No setter here; NeoForge's Pre lets listeners change the damage.
		 */
		public Pre(LivingEntity entity, DamageContainer container) {
			super(entity, container);
		}

	}

	// After health was reduced: the damage dealt is final.
	public static class Post extends LivingDamageEvent {
		public Post(LivingEntity entity, DamageContainer container) {
			super(entity, container);
		}

		public Post(LivingEntity entity, DamageSource source, float originalDamage, float newDamage) {
			this(entity, new DamageContainer(source, originalDamage));
			container.setNewDamage(newDamage);
		}
	}
}
