// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

// One running effect on an entity: kind, time left and level.
public class MobEffectInstance implements Comparable<MobEffectInstance> {
	public static final int INFINITE_DURATION = -1;

	private final Holder<MobEffect> effect;
	private int duration;
	private int amplifier;
	private boolean ambient;
	private boolean visible;
	private boolean showIcon;

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
		this(effect, duration, amplifier, false, true);
	}

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
		this(effect, duration, amplifier, ambient, visible, visible);
	}

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = Math.max(0, Math.min(255, amplifier));
		this.ambient = ambient;
		this.visible = visible;
		this.showIcon = showIcon;
	}

	public MobEffectInstance(MobEffectInstance other) {
		this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
	}

	public Holder<MobEffect> getEffect() {
		return this.effect;
	}

	public int getDuration() {
		return this.duration;
	}

	public int getAmplifier() {
		return this.amplifier;
	}

	public boolean isInfiniteDuration() {
		return this.duration == INFINITE_DURATION;
	}

	// Takes a stronger or longer instance's values; true when something changed
	public boolean update(MobEffectInstance other) {
		boolean changed = false;
		// A stronger instance simply overwrites this one here; the game also keeps the displaced
		// instance, or an incoming weaker but longer one, as a hidden effect and restores it
		// later. This stub drops that.
		if (other.amplifier > this.amplifier) {
			this.amplifier = other.amplifier;
			this.duration = other.duration;
			changed = true;
		} else if (other.amplifier == this.amplifier && this.isShorterDurationThan(other)) {
			this.duration = other.duration;
			changed = true;
		}
		if (other.ambient != this.ambient) {
			this.ambient = other.ambient;
			changed = true;
		}
		if (other.visible != this.visible) {
			this.visible = other.visible;
			changed = true;
		}
		if (other.showIcon != this.showIcon) {
			this.showIcon = other.showIcon;
			changed = true;
		}
		return changed;
	}

	private boolean isShorterDurationThan(MobEffectInstance other) {
		return !this.isInfiniteDuration() && (this.duration < other.duration || other.isInfiniteDuration());
	}

	// One tick: applies the effect when due and counts down; false when the effect has ended
	public boolean tick(LivingEntity entity, Runnable onUpdate) {
		// This stub never runs onUpdate. The game runs it when a hidden effect takes over.
		if (this.hasRemainingDuration()) {
			int left = this.isInfiniteDuration() ? entity.tickCount : this.duration;
			if (this.effect.value().shouldApplyEffectTickThisTick(left, this.amplifier) && !this.effect.value().applyEffectTick(entity, this.amplifier)) {
				entity.removeEffect(this.effect);
			}
			if (!this.isInfiniteDuration()) {
				this.duration--;
			}
		}
		return this.hasRemainingDuration();
	}

	private boolean hasRemainingDuration() {
		return this.isInfiniteDuration() || this.duration > 0;
	}

	public void onEffectStarted(LivingEntity entity) {
		this.effect.value().onEffectStarted(entity, this.amplifier);
	}

	public void onMobRemoved(LivingEntity entity, net.minecraft.world.entity.Entity.RemovalReason reason) {
		this.effect.value().onMobRemoved(entity, this.amplifier, reason);
	}

	public void onMobHurt(LivingEntity entity, net.minecraft.world.damagesource.DamageSource source, float amount) {
		this.effect.value().onMobHurt(entity, this.amplifier, source, amount);
	}

	public net.minecraft.nbt.Tag save() {
		net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
		tag.putString("id", this.effect.getRegisteredName());
		tag.putInt("duration", this.duration);
		tag.putInt("amplifier", this.amplifier);
		tag.putBoolean("ambient", this.ambient);
		tag.putBoolean("show_particles", this.visible);
		tag.putBoolean("show_icon", this.showIcon);
		return tag;
	}

	public static MobEffectInstance load(net.minecraft.nbt.CompoundTag tag) {
		net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.tryParse(tag.getString("id"));
		if (id == null) {
			return null;
		}
		return net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.getHolder(id)
				.map(h -> new MobEffectInstance(h, tag.getInt("duration"), tag.getInt("amplifier"), tag.getBoolean("ambient"), tag.getBoolean("show_particles"), tag.getBoolean("show_icon")))
				.orElse(null);
	}

	@Override
	public int compareTo(MobEffectInstance other) {
		// This stub orders by duration alone, longest first. The game compares the ambient flag
		// first, then duration with the shortest first, then colour.
		return Integer.compare(other.duration, this.duration);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MobEffectInstance m && m.duration == this.duration && m.amplifier == this.amplifier && m.ambient == this.ambient && m.effect.is(this.effect);
	}

	@Override
	public int hashCode() {
		return 31 * this.effect.value().hashCode() + 7 * this.duration + this.amplifier;
	}

	@Override
	public String toString() {
		return this.effect.getRegisteredName() + " x " + (this.amplifier + 1) + ", Duration: " + (this.isInfiniteDuration() ? "infinite" : this.duration);
	}
}
