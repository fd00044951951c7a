// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

// Where a hit comes from: its type, the entity that dealt it and the one that caused it.
public class DamageSource {
	private final Holder<DamageType> type;
	@Nullable
	private final Entity causingEntity;
	@Nullable
	private final Entity directEntity;
	@Nullable
	private final Vec3 damageSourcePosition;

	public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
		this.type = type;
		this.causingEntity = causingEntity;
		this.directEntity = directEntity;
		this.damageSourcePosition = position;
	}

	public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
		this(type, directEntity, causingEntity, null);
	}

	public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
		this(type, entity, entity);
	}

	public DamageSource(Holder<DamageType> type) {
		this(type, null, null, null);
	}

	@Nullable
	public Entity getDirectEntity() {
		return this.directEntity;
	}

	@Nullable
	public Entity getEntity() {
		return this.causingEntity;
	}

	public float getFoodExhaustion() {
		return this.type.value().exhaustion();
	}

	public boolean isCreativePlayer() {
		return this.causingEntity instanceof Player player && player.getAbilities().instabuild;
	}

	public boolean is(TagKey<DamageType> tag) {
		return this.type.is(tag);
	}

	public boolean is(ResourceKey<DamageType> key) {
		return this.type.is(key);
	}

	public Holder<DamageType> typeHolder() {
		return this.type;
	}

	/**
	 * This always applies the living-non-player rule. The game decides by each damage type's own
	 * scaling setting, which can also be never or always.
	 */
	public boolean scalesWithDifficulty() {
		return this.causingEntity instanceof LivingEntity && !(this.causingEntity instanceof Player);
	}

	// The chat line for a death; the killer's name passes the mod's mixin (ModifyVariable ordinal 0)
	public Component getLocalizedDeathMessage(LivingEntity killed) {
		String base = "death.attack." + this.type.value().msgId();
		if (this.causingEntity == null && this.directEntity == null) {
			LivingEntity credit = killed.getKillCredit();
			if (credit != null) {
				return Component.translatable(base + ".player", killed.getDisplayName(), credit.getDisplayName());
			}
			return Component.translatable(base, killed.getDisplayName());
		}
		Component name = this.causingEntity == null ? this.directEntity.getDisplayName() : this.causingEntity.getDisplayName();
		name = standin.Mixins.modifyVariable(this, DamageSource.class, "getLocalizedDeathMessage", Component.class, 0, name);
		ItemStack weapon = this.causingEntity instanceof LivingEntity living ? living.getMainHandItem() : ItemStack.EMPTY;
		if (!weapon.isEmpty() && weapon.has(net.minecraft.core.component.DataComponents.CUSTOM_NAME)) {
			return Component.translatable(base + ".item", killed.getDisplayName(), name, weapon.getDisplayName());
		}
		return Component.translatable(base, killed.getDisplayName(), name);
	}

	@Override
	public String toString() {
		return "DamageSource (" + this.type.getRegisteredName() + ")";
	}
}
