// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

// An entity with health, attributes, effects, equipment, damage and death.
public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	private float absorptionAmount;
	public int hurtTime;
	public int hurtDuration;
	public int deathTime;
	public float lastHurt;
	public boolean dead;
	public float yBodyRot;
	public float yBodyRotO;
	public float yHeadRot;
	public float yHeadRotO;
	public float xxa;
	public float yya;
	public float zza;
	protected boolean jumping;
	private float speed;
	public boolean swinging;
	public int swingTime;
	public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
	public float attackAnim;
	public float oAttackAnim;
	public int removeArrowTime;
	protected int noActionTime;
	protected int lastHurtByPlayerTime;
	@Nullable
	protected Player lastHurtByPlayer;
	@Nullable
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	@Nullable
	private LivingEntity lastHurtMob;
	private int lastHurtMobTimestamp;
	@Nullable
	private DamageSource lastDamageSource;
	private long lastDamageStamp;
	protected ItemStack useItem = ItemStack.EMPTY;
	protected int useItemRemaining;
	@Nullable
	private InteractionHand usedHand;
	private boolean fallFlying;
	@Nullable
	private BlockPos sleepingPos;
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	protected int deathScore;
	private boolean effectsDirty;
	@Nullable
	private List<ItemEntity> captureDrops;
	private int arrowCount;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
		if (supplier == null) {
			supplier = this.fallbackAttributes();
		}
		this.attributes = new AttributeMap(supplier, this::onAttributeUpdated);
		this.health = this.getMaxHealth();
		this.yHeadRot = this.getYRot();
		this.yBodyRot = this.getYRot();
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			this.equipment.put(slot, ItemStack.EMPTY);
			this.lastEquipment.put(slot, ItemStack.EMPTY);
		}
	}

	// Used when no EntityAttributeCreationEvent entry exists for the type
	protected AttributeSupplier fallbackAttributes() {
		return createLivingAttributes().build();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR)
				.add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.STEP_HEIGHT).add(Attributes.SCALE).add(Attributes.GRAVITY)
				.add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER).add(Attributes.JUMP_STRENGTH).add(Attributes.OXYGEN_BONUS)
				.add(Attributes.BURNING_TIME).add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE).add(Attributes.WATER_MOVEMENT_EFFICIENCY)
				.add(Attributes.MOVEMENT_EFFICIENCY).add(Attributes.ATTACK_KNOCKBACK).add(net.neoforged.neoforge.common.NeoForgeMod.SWIM_SPEED)
				.add(net.neoforged.neoforge.common.NeoForgeMod.NAMETAG_DISTANCE);
	}

	protected void onAttributeUpdated(AttributeInstance instance) {
		if (instance.getAttribute().value() == Attributes.MAX_HEALTH.value() && this.attributes != null && this.health > this.getMaxHealth()) {
			this.health = this.getMaxHealth();
		}
	}

	// Attributes

	public AttributeMap getAttributes() {
		return this.attributes;
	}

	@Nullable
	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return this.attributes.getInstance(attribute);
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		return this.attributes.getValue(attribute);
	}

	/**
	 * A missing attribute yields the fallback here, such as 20 for max health, 0.08 for gravity or
	 * 0 for armour. In the game, reading an attribute that the entity was not given throws.
	 */
	private double valueOr(Holder<Attribute> attribute, double fallback) {
		AttributeInstance instance = this.getAttribute(attribute);
		return instance == null ? fallback : instance.getValue();
	}

	// Health

	public float getHealth() {
		return this.health;
	}

	public void setHealth(float health) {
		this.health = Mth.clamp(health, 0.0F, this.getMaxHealth());
	}

	public final float getMaxHealth() {
		return (float) this.valueOr(Attributes.MAX_HEALTH, 20.0D);
	}

	/**
	 * No NeoForge LivingHealEvent is posted. Under NeoForge the game posts one, and a listener can
	 * change the amount or cancel the heal.
	 */
	public void heal(float amount) {
		float h = this.getHealth();
		if (h > 0.0F) {
			this.setHealth(h + amount);
		}
	}

	public boolean isDeadOrDying() {
		return this.getHealth() <= 0.0F;
	}

	@Override
	public boolean isAlive() {
		return !this.isRemoved() && this.getHealth() > 0.0F;
	}

	public float getAbsorptionAmount() {
		return this.absorptionAmount;
	}

	public void setAbsorptionAmount(float amount) {
		// The upper bound is max(maxAbsorption, amount), so any non-negative amount is kept whole
		// (8 with a max of 4 stays 8). The game caps absorption at the max absorption attribute.
		this.absorptionAmount = Mth.clamp(amount, 0.0F, Math.max(this.getMaxAbsorption(), amount));
	}

	public float getMaxAbsorption() {
		return (float) this.valueOr(Attributes.MAX_ABSORPTION, 0.0D);
	}

	public int getArmorValue() {
		return Mth.floor(this.valueOr(Attributes.ARMOR, 0.0D));
	}

	public boolean isBaby() {
		return false;
	}

	public float getAgeScale() {
		return this.isBaby() ? 0.5F : 1.0F;
	}

	public float getSpeed() {
		return this.speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setJumping(boolean jumping) {
		this.jumping = jumping;
	}

	@Override
	protected double getDefaultGravity() {
		return this.valueOr(Attributes.GRAVITY, 0.08D);
	}

	@Override
	public float maxUpStep() {
		return (float) this.valueOr(Attributes.STEP_HEIGHT, 0.6D);
	}

	// Effects

	public Collection<MobEffectInstance> getActiveEffects() {
		return this.activeEffects.values();
	}

	@Nullable
	private Holder<MobEffect> keyOf(Holder<MobEffect> effect) {
		for (Holder<MobEffect> h : this.activeEffects.keySet()) {
			if (h.value() == effect.value()) {
				return h;
			}
		}
		return null;
	}

	public boolean hasEffect(Holder<MobEffect> effect) {
		return this.keyOf(effect) != null;
	}

	@Nullable
	public MobEffectInstance getEffect(Holder<MobEffect> effect) {
		Holder<MobEffect> key = this.keyOf(effect);
		return key == null ? null : this.activeEffects.get(key);
	}

	/**
	 * This is always true in this stub. In the game, entity type tags make some types immune to
	 * some effects.
	 */
	public boolean canBeAffected(MobEffectInstance instance) {
		return true;
	}

	public final boolean addEffect(MobEffectInstance instance) {
		return this.addEffect(instance, null);
	}

	// Adds or strengthens an effect; posts MobEffectEvent.Added
	public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
		if (!this.canBeAffected(instance)) {
			return false;
		}
		MobEffectInstance old = this.getEffect(instance.getEffect());
		if (old == null) {
			NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, null, instance, source));
			this.activeEffects.put(instance.getEffect(), instance);
			this.onEffectAdded(instance, source);
			return true;
		}
		MobEffectInstance before = new MobEffectInstance(old);
		if (old.update(instance)) {
			NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, before, old, source));
			this.onEffectUpdated(old, true, source);
			return true;
		}
		return false;
	}

	// Sets the effect even if it is weaker than the one there
	public void forceAddEffect(MobEffectInstance instance, @Nullable Entity source) {
		if (!this.canBeAffected(instance)) {
			return;
		}
		Holder<MobEffect> key = this.keyOf(instance.getEffect());
		MobEffectInstance old = key == null ? null : this.activeEffects.remove(key);
		this.activeEffects.put(instance.getEffect(), instance);
		NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
		if (old == null) {
			this.onEffectAdded(instance, source);
		} else {
			this.onEffectUpdated(instance, true, source);
		}
	}

	protected void onEffectAdded(MobEffectInstance instance, @Nullable Entity source) {
		this.effectsDirty = true;
		if (!this.level().isClientSide()) {
			instance.getEffect().value().addAttributeModifiers(this.attributes, instance.getAmplifier());
			instance.getEffect().value().onEffectAdded(this, instance.getAmplifier());
			instance.onEffectStarted(this);
		}
	}

	protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, @Nullable Entity source) {
		this.effectsDirty = true;
		if (reapply && !this.level().isClientSide()) {
			MobEffect effect = instance.getEffect().value();
			effect.removeAttributeModifiers(this.attributes);
			effect.addAttributeModifiers(this.attributes, instance.getAmplifier());
		}
	}

	protected void onEffectRemoved(MobEffectInstance instance) {
		this.effectsDirty = true;
		if (!this.level().isClientSide()) {
			instance.getEffect().value().removeAttributeModifiers(this.attributes);
		}
	}

	@Nullable
	public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
		Holder<MobEffect> key = this.keyOf(effect);
		return key == null ? null : this.activeEffects.remove(key);
	}

	// Removes an effect unless a MobEffectEvent.Remove listener cancels
	public boolean removeEffect(Holder<MobEffect> effect) {
		MobEffectInstance current = this.getEffect(effect);
		if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, current)).isCanceled()) {
			return false;
		}
		MobEffectInstance removed = this.removeEffectNoUpdate(effect);
		if (removed != null) {
			this.onEffectRemoved(removed);
			return true;
		}
		return false;
	}

	public boolean removeAllEffects() {
		if (this.level().isClientSide()) {
			return false;
		}
		boolean any = false;
		for (MobEffectInstance instance : new ArrayList<>(this.activeEffects.values())) {
			if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, instance)).isCanceled()) {
				continue;
			}
			Holder<MobEffect> key = this.keyOf(instance.getEffect());
			if (key != null) {
				this.activeEffects.remove(key);
				this.onEffectRemoved(instance);
				any = true;
			}
		}
		return any;
	}

	// One tick of every effect; an ended one posts MobEffectEvent.Expired (cancel keeps it)
	protected void tickEffects() {
		List<Holder<MobEffect>> keys = new ArrayList<>(this.activeEffects.keySet());
		for (Holder<MobEffect> key : keys) {
			MobEffectInstance instance = this.activeEffects.get(key);
			if (instance == null) {
				continue;
			}
			if (!instance.tick(this, () -> this.onEffectUpdated(instance, true, null))) {
				if (this.level().isClientSide()) {
					continue;
				}
				if (this.activeEffects.get(key) != instance) {
					continue;
				}
				if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance)).isCanceled()) {
					continue;
				}
				this.activeEffects.remove(key);
				this.onEffectRemoved(instance);
			}
		}
		if (this.effectsDirty) {
			this.setInvisible(this.hasEffect(MobEffects.INVISIBILITY));
			this.effectsDirty = false;
		}
	}

	@Override
	public boolean isCurrentlyGlowing() {
		return super.isCurrentlyGlowing() || this.hasEffect(MobEffects.GLOWING);
	}

	// Equipment

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return this.equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		this.equipment.put(slot, stack == null ? ItemStack.EMPTY : stack);
	}

	public ItemStack getMainHandItem() {
		return this.getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack getOffhandItem() {
		return this.getItemBySlot(EquipmentSlot.OFFHAND);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? this.getMainHandItem() : this.getOffhandItem();
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		this.setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	// Moves item attribute modifiers along with changed equipment
	protected void detectEquipmentUpdates() {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack now = this.getItemBySlot(slot);
			ItemStack before = this.lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
			if (now == before) {
				continue;
			}
			this.modifiersOf(before).forEach(EquipmentSlotGroup.bySlot(slot), (attribute, modifier) -> {
				AttributeInstance instance = this.getAttribute(attribute);
				if (instance != null) {
					instance.removeModifier(modifier.id());
				}
			});
			this.modifiersOf(now).forEach(EquipmentSlotGroup.bySlot(slot), (attribute, modifier) -> {
				AttributeInstance instance = this.getAttribute(attribute);
				if (instance != null) {
					instance.addOrUpdateTransientModifier(modifier);
				}
			});
			this.lastEquipment.put(slot, now);
		}
	}

	private ItemAttributeModifiers modifiersOf(ItemStack stack) {
		if (stack.isEmpty()) {
			return ItemAttributeModifiers.EMPTY;
		}
		ItemAttributeModifiers m = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
		return m == null ? ItemAttributeModifiers.EMPTY : m;
	}

	// Swinging and using items

	public void swing(InteractionHand hand) {
		this.swing(hand, false);
	}

	/**
	 * updateSelf is ignored and nothing is sent to clients, and a swing lasts a fixed 6 ticks. The
	 * game broadcasts the swing from the server, and Haste or Mining Fatigue change its length.
	 */
	public void swing(InteractionHand hand, boolean updateSelf) {
		if (!this.swinging || this.swingTime >= 3 || this.swingTime < 0) {
			this.swingTime = -1;
			this.swinging = true;
			this.swingingArm = hand;
		}
	}

	protected void updateSwingTime() {
		if (this.swinging) {
			this.swingTime++;
			if (this.swingTime >= 6) {
				this.swingTime = 0;
				this.swinging = false;
			}
		} else {
			this.swingTime = 0;
		}
		this.attackAnim = this.swingTime / 6.0F;
	}

	public float getAttackAnim(float partialTick) {
		float d = this.attackAnim - this.oAttackAnim;
		if (d < 0.0F) {
			d++;
		}
		return this.oAttackAnim + d * partialTick;
	}

	public boolean isUsingItem() {
		return !this.useItem.isEmpty() && this.usedHand != null;
	}

	public InteractionHand getUsedItemHand() {
		return this.usedHand == null ? InteractionHand.MAIN_HAND : this.usedHand;
	}

	public ItemStack getUseItem() {
		return this.useItem;
	}

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = this.getItemInHand(hand);
		if (!stack.isEmpty() && !this.isUsingItem()) {
			this.useItem = stack;
			this.usedHand = hand;
			this.useItemRemaining = stack.getUseDuration(this);
		}
	}

	protected void updatingUsingItem() {
		if (!this.isUsingItem()) {
			return;
		}
		if (this.getItemInHand(this.getUsedItemHand()) != this.useItem) {
			this.stopUsingItem();
			return;
		}
		this.useItem.onUseTick(this.level(), this, this.useItemRemaining);
		if (--this.useItemRemaining <= 0 && !this.level().isClientSide()) {
			this.completeUsingItem();
		}
	}

	protected void completeUsingItem() {
		InteractionHand hand = this.getUsedItemHand();
		ItemStack result = this.useItem.finishUsingItem(this.level(), this);
		if (result != this.useItem) {
			this.setItemInHand(hand, result);
		}
		this.stopUsingItem();
	}

	public void stopUsingItem() {
		this.useItem = ItemStack.EMPTY;
		this.usedHand = null;
		this.useItemRemaining = 0;
	}

	/**
	 * Any shield counts as blocking from its first tick of use. The game needs an item with the
	 * block use animation that has been in use for at least 5 ticks.
	 */
	public boolean isBlocking() {
		return this.isUsingItem() && this.useItem.getItem() instanceof net.minecraft.world.item.ShieldItem;
	}

	public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
		for (FoodProperties.PossibleEffect e : food.effects()) {
			if (!level.isClientSide() && this.random.nextFloat() < e.probability()) {
				this.addEffect(e.effect());
			}
		}
		stack.consume(1, this);
		return stack;
	}

	// Fall flying and sleeping

	public boolean isFallFlying() {
		return this.fallFlying;
	}

	protected void setFallFlying(boolean flying) {
		this.fallFlying = flying;
		if (flying) {
			this.setPose(Pose.FALL_FLYING);
		} else if (this.getPose() == Pose.FALL_FLYING) {
			this.setPose(Pose.STANDING);
		}
	}

	public boolean isSleeping() {
		return this.sleepingPos != null;
	}

	public void stopSleeping() {
		this.sleepingPos = null;
		this.setPose(Pose.STANDING);
	}

	@Nullable
	public Direction getBedOrientation() {
		return this.isSleeping() ? Direction.fromYRot(this.getYRot()) : null;
	}

	private final net.minecraft.world.entity.ai.Brain<LivingEntity> brain = new net.minecraft.world.entity.ai.Brain<>();

	public net.minecraft.world.entity.ai.Brain<?> getBrain() {
		return this.brain;
	}

	// Combat memory

	@Nullable
	public LivingEntity getLastHurtByMob() {
		return this.lastHurtByMob;
	}

	public int getLastHurtByMobTimestamp() {
		return this.lastHurtByMobTimestamp;
	}

	public void setLastHurtByMob(@Nullable LivingEntity mob) {
		this.lastHurtByMob = mob;
		this.lastHurtByMobTimestamp = this.tickCount;
	}

	public void setLastHurtByPlayer(@Nullable Player player) {
		this.lastHurtByPlayer = player;
		this.lastHurtByPlayerTime = this.tickCount;
	}

	@Nullable
	public LivingEntity getLastHurtMob() {
		return this.lastHurtMob;
	}

	public int getLastHurtMobTimestamp() {
		return this.lastHurtMobTimestamp;
	}

	public void setLastHurtMob(Entity entity) {
		if (entity instanceof LivingEntity living) {
			this.lastHurtMob = living;
		} else {
			this.lastHurtMob = null;
		}
		this.lastHurtMobTimestamp = this.tickCount;
	}

	@Nullable
	public LivingEntity getKillCredit() {
		if (this.lastHurtByPlayer != null) {
			return this.lastHurtByPlayer;
		}
		return this.lastHurtByMob;
	}

	public boolean canAttack(LivingEntity target) {
		if (target instanceof Player player && this.level().getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL) {
			return false;
		}
		return target.canBeSeenAsEnemy();
	}

	public boolean canBeSeenAsEnemy() {
		return !this.isInvulnerable() && this.canBeSeenByAnyone();
	}

	public boolean canBeSeenByAnyone() {
		return !this.isSpectator() && this.isAlive();
	}

	// Sight: true when no solid block lies on the line between the eyes
	public boolean hasLineOfSight(Entity other) {
		if (other.level() != this.level()) {
			return false;
		}
		Vec3 from = this.getEyePosition();
		Vec3 to = other.getEyePosition();
		if (from.distanceToSqr(to) > 128.0D * 128.0D) {
			return false;
		}
		// The line is sampled every quarter block, so eyes 10 blocks apart give 40 steps and 39
		// tested points. The game instead traces one ray against block collision shapes.
		int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) * 4.0D));
		for (int i = 1; i < steps; i++) {
			double t = (double) i / steps;
			BlockPos pos = BlockPos.containing(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t);
			if (this.isSolidAt(pos)) {
				return false;
			}
		}
		return true;
	}

	// Damage

	@Override
	public boolean isInvulnerableTo(DamageSource source) {
		if (this.isRemoved() || this.isInvulnerable() && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL) && !source.isCreativePlayer()) {
			return true;
		}
		return false;
	}

	private boolean isFireSource(DamageSource source) {
		return source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.LAVA) || source.is(DamageTypes.HOT_FLOOR)
				|| source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE);
	}

	private boolean bypassesArmor(DamageSource source) {
		return source.is(DamageTypes.FALL) || source.is(DamageTypes.DROWN) || source.is(DamageTypes.STARVE) || source.is(DamageTypes.MAGIC)
				|| source.is(DamageTypes.WITHER) || source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.ON_FIRE)
				|| source.is(DamageTypes.FREEZE) || source.is(DamageTypes.INDIRECT_MAGIC) || source.is(DamageTypes.SONIC_BOOM);
	}

	// The hit: LivingIncomingDamageEvent, invulnerability frames, armour, LivingDamageEvent.Pre/Post, death
	@Override
	public boolean hurt(DamageSource source, float amount) {
		// There is no shield step, so isBlocking never lowers a hit, and worn armour loses no
		// durability. In the game, a raised shield facing the source stops the damage and the hit
		// wears armour down.
		if (this.isInvulnerableTo(source) || this.level().isClientSide() || this.isDeadOrDying()) {
			return false;
		}
		if (this.isFireSource(source) && this.hasEffect(MobEffects.FIRE_RESISTANCE)) {
			return false;
		}
		DamageContainer container = new DamageContainer(source, amount);
		LivingIncomingDamageEvent incoming = new LivingIncomingDamageEvent(this, container);
		if (NeoForge.EVENT_BUS.post(incoming).isCanceled()) {
			return false;
		}
		amount = incoming.getAmount();
		if (this.isSleeping()) {
			this.stopSleeping();
		}
		this.noActionTime = 0;
		if (amount < 0.0F) {
			amount = 0.0F;
		}
		boolean full = true;
		if (this.invulnerableTime > 10 && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
			if (amount <= this.lastHurt) {
				return false;
			}
			this.actuallyHurt(source, amount - this.lastHurt);
			this.lastHurt = amount;
			full = false;
		} else {
			this.lastHurt = amount;
			this.invulnerableTime = 20;
			this.actuallyHurt(source, amount);
			this.hurtDuration = 10;
			this.hurtTime = this.hurtDuration;
		}
		Entity attacker = source.getEntity();
		if (attacker != null) {
			if (attacker instanceof LivingEntity living && !source.is(DamageTypes.MOB_ATTACK_NO_AGGRO)) {
				this.setLastHurtByMob(living);
			}
			if (attacker instanceof Player player) {
				this.setLastHurtByPlayer(player);
			}
		}
		if (full) {
			this.markHurt();
			Entity direct = source.getDirectEntity();
			if (direct != null && !source.is(DamageTypes.EXPLOSION) && !source.is(DamageTypes.PLAYER_EXPLOSION)) {
				double dx = direct.getX() - this.getX();
				double dz = direct.getZ() - this.getZ();
				if (dx * dx + dz * dz > 1.0E-8D) {
					this.knockback(0.4D, dx, dz);
				}
			}
		}
		if (this.isDeadOrDying()) {
			this.die(source);
			this.playSound(this.getDeathSound(), this.getSoundVolume(), this.getVoicePitch());
		} else if (full) {
			this.playHurtSound(source);
		}
		this.lastDamageSource = source;
		this.lastDamageStamp = this.level().getGameTime();
		return true;
	}

	protected void actuallyHurt(DamageSource source, float amount) {
		if (this.isInvulnerableTo(source)) {
			return;
		}
		amount = this.getDamageAfterArmorAbsorb(source, amount);
		amount = this.getDamageAfterMagicAbsorb(source, amount);
		LivingDamageEvent.Pre pre = new LivingDamageEvent.Pre(this, new DamageContainer(source, amount));
		NeoForge.EVENT_BUS.post(pre);
		float damage = Math.max(0.0F, pre.getNewDamage());
		float afterAbsorb = Math.max(damage - this.getAbsorptionAmount(), 0.0F);
		this.setAbsorptionAmount(this.getAbsorptionAmount() - (damage - afterAbsorb));
		if (afterAbsorb != 0.0F) {
			if (source.getEntity() instanceof LivingEntity attacker) {
				attacker.setLastHurtMob(this);
			}
			this.setHealth(this.getHealth() - afterAbsorb);
		}
		for (MobEffectInstance instance : new ArrayList<>(this.activeEffects.values())) {
			instance.onMobHurt(this, source, afterAbsorb);
		}
		NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, afterAbsorb));
	}

	protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
		// A fixed list of damage types stands in for the game's bypasses_armor damage-type tag, so
		// a type that a data pack adds to that tag still meets armour here.
		if (this.bypassesArmor(source)) {
			return amount;
		}
		float armor = this.getArmorValue();
		float toughness = (float) this.valueOr(Attributes.ARMOR_TOUGHNESS, 0.0D);
		float f = 2.0F + toughness / 4.0F;
		float reduced = Mth.clamp(armor - amount / f, armor * 0.2F, 20.0F);
		return amount * (1.0F - reduced / 25.0F);
	}

	protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
		if (source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.is(DamageTypes.GENERIC_KILL)) {
			return amount;
		}
		// Only Resistance lowers the damage here, while the game also applies protection
		// enchantments at this step. With Resistance II, (1+1)×5 = 10, so 10 damage becomes
		// 10×15/25 = 6.
		MobEffectInstance resistance = this.getEffect(MobEffects.DAMAGE_RESISTANCE);
		if (resistance != null) {
			int level = (resistance.getAmplifier() + 1) * 5;
			amount = Math.max(amount * (25 - level) / 25.0F, 0.0F);
		}
		return amount;
	}

	/**
	 * No NeoForge LivingKnockBackEvent is posted, so listeners cannot change or cancel the push,
	 * as they can in the game under NeoForge.
	 */
	public void knockback(double strength, double dx, double dz) {
		strength *= 1.0D - this.valueOr(Attributes.KNOCKBACK_RESISTANCE, 0.0D);
		if (strength <= 0.0D) {
			return;
		}
		this.hasImpulse = true;
		Vec3 motion = this.getDeltaMovement();
		Vec3 push = new Vec3(dx, 0.0D, dz).normalize().scale(strength);
		this.setDeltaMovement(motion.x / 2.0D - push.x, this.onGround() ? Math.min(0.4D, motion.y / 2.0D + strength) : motion.y, motion.z / 2.0D - push.z);
	}

	protected void playHurtSound(DamageSource source) {
		SoundEvent sound = this.getHurtSound(source);
		if (sound != null) {
			this.playSound(sound, this.getSoundVolume(), this.getVoicePitch());
		}
	}

	@Nullable
	protected SoundEvent getHurtSound(DamageSource source) {
		return null;
	}

	@Nullable
	protected SoundEvent getDeathSound() {
		return null;
	}

	protected float getSoundVolume() {
		return 1.0F;
	}

	public float getVoicePitch() {
		return (this.random.nextFloat() - this.random.nextFloat()) * 0.2F + 1.0F;
	}

	@Override
	public void playSound(@Nullable SoundEvent sound, float volume, float pitch) {
		if (sound != null) {
			super.playSound(sound, volume, pitch);
		}
	}

	@Override
	public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
		float safe = (float) this.valueOr(Attributes.SAFE_FALL_DISTANCE, 3.0D);
		MobEffectInstance jump = this.getEffect(MobEffects.JUMP);
		float boost = jump == null ? 0.0F : jump.getAmplifier() + 1.0F;
		int damage = Mth.ceil((distance - safe - boost) * multiplier * this.valueOr(Attributes.FALL_DAMAGE_MULTIPLIER, 1.0D));
		if (this.hasEffect(MobEffects.SLOW_FALLING) || damage <= 0) {
			return false;
		}
		this.hurt(source, damage);
		return true;
	}

	// Death: LivingDeathEvent (cancel keeps it alive), kill credit, drops, then removal after 20 ticks

	public void die(DamageSource source) {
		if (this.isRemoved() || this.dead) {
			return;
		}
		if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
			return;
		}
		Entity killer = source.getEntity();
		LivingEntity credit = this.getKillCredit();
		if (this.deathScore >= 0 && credit != null) {
			credit.awardKillScore(this, this.deathScore, source);
		}
		if (this.isSleeping()) {
			this.stopSleeping();
		}
		this.dead = true;
		if (!this.level().isClientSide()) {
			this.dropAllDeathLoot(source);
			if (killer instanceof LivingEntity living && this.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
				living.killedEntity(serverLevel, this);
			}
		}
		this.setPose(Pose.DYING);
	}

	public boolean killedEntity(net.minecraft.server.level.ServerLevel level, LivingEntity killed) {
		return true;
	}

	public void awardKillScore(Entity killed, int score, DamageSource source) {
	}

	/**
	 * No loot table is rolled, so only dropCustomDeathLoot and dropEquipment give items. The game
	 * also drops from the entity type's loot table, subject to the doMobLoot game rule.
	 */
	protected void dropAllDeathLoot(DamageSource source) {
		List<ItemEntity> drops = new ArrayList<>();
		this.captureDrops = drops;
		boolean recentlyHit = this.lastHurtByPlayerTime > 0 && this.tickCount - this.lastHurtByPlayerTime < 100;
		if (this.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
			this.dropCustomDeathLoot(serverLevel, source, recentlyHit);
		}
		this.dropEquipment();
		this.captureDrops = null;
		if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit)).isCanceled()) {
			for (ItemEntity item : drops) {
				this.level().addFreshEntity(item);
			}
		}
		this.dropExperience(source.getEntity());
	}

	protected void dropCustomDeathLoot(net.minecraft.server.level.ServerLevel level, DamageSource source, boolean recentlyHit) {
	}

	protected void dropEquipment() {
	}

	public int getExperienceReward() {
		return 0;
	}

	protected void dropExperience(@Nullable Entity attacker) {
		int xp = this.getExperienceReward();
		if (xp <= 0) {
			return;
		}
		LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, this.lastHurtByPlayer, xp);
		if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
			return;
		}
		// The points go straight to the last player who hurt the entity, and none are given
		// without such a player. The game instead spawns experience orbs at the body.
		if (this.lastHurtByPlayer != null) {
			this.lastHurtByPlayer.giveExperiencePoints(event.getDroppedExperience());
		}
	}

	// Drops a stack at the entity; collected for LivingDropsEvent while dying
	@Nullable
	public ItemEntity spawnAtLocation(ItemStack stack) {
		return this.spawnAtLocation(stack, 0.0F);
	}

	@Nullable
	public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
		if (stack.isEmpty() || this.level().isClientSide()) {
			return null;
		}
		ItemEntity item = new ItemEntity(this.level(), this.getX(), this.getY() + yOffset, this.getZ(), stack);
		item.setDefaultPickUpDelay();
		if (!this.captureDrop(item)) {
			this.level().addFreshEntity(item);
		}
		return item;
	}

	// While dying, drops are kept for LivingDropsEvent instead of entering the level
	protected boolean captureDrop(ItemEntity item) {
		if (this.captureDrops == null) {
			return false;
		}
		this.captureDrops.add(item);
		return true;
	}

	protected void tickDeath() {
		this.deathTime++;
		if (this.deathTime >= 20 && !this.level().isClientSide() && !this.isRemoved()) {
			this.remove(RemovalReason.KILLED);
		}
	}

	// The kill command deals generic_kill damage
	@Override
	protected void killedByCommand() {
		this.hurt(this.damageSources().genericKill(), Float.MAX_VALUE);
	}

	// Ticking

	@Override
	public void tick() {
		super.tick();
		this.updatingUsingItem();
		this.detectEquipmentUpdates();
		this.aiStep();
		this.yBodyRotO = this.yBodyRot;
		this.yHeadRotO = this.yHeadRot;
		if (this.isFallFlying() && (this.onGround() || this.isInWater())) {
			this.setFallFlying(false);
		}
	}

	@Override
	public void baseTick() {
		this.oAttackAnim = this.attackAnim;
		super.baseTick();
		if (this.isAlive() && !this.level().isClientSide()) {
			if (this.isUnderWater() && !this.hasEffect(MobEffects.WATER_BREATHING) && !this.canBreatheUnderwater()) {
				this.setAirSupply(this.getAirSupply() - 1);
				if (this.getAirSupply() <= -20) {
					this.setAirSupply(0);
					this.hurt(this.damageSources().drown(), 2.0F);
				}
			} else if (this.getAirSupply() < this.getMaxAirSupply()) {
				this.setAirSupply(Math.min(this.getAirSupply() + 4, this.getMaxAirSupply()));
			}
		}
		if (this.hurtTime > 0) {
			this.hurtTime--;
		}
		if (this.invulnerableTime > 0) {
			this.invulnerableTime--;
		}
		if (this.isDeadOrDying() && !this.isRemoved()) {
			this.tickDeath();
		}
		if (this.lastHurtByPlayer != null && this.tickCount - this.lastHurtByPlayerTime > 100) {
			this.lastHurtByPlayer = null;
		}
		if (this.lastHurtByMob != null && (!this.lastHurtByMob.isAlive() || this.tickCount - this.lastHurtByMobTimestamp > 100)) {
			this.setLastHurtByMob(null);
		}
		this.tickEffects();
	}

	// Below the world: void damage instead of vanishing
	@Override
	protected void onBelowWorld() {
		this.hurt(this.damageSources().fellOutOfWorld(), 4.0F);
	}

	public boolean canBreatheUnderwater() {
		return false;
	}

	// Movement of one tick: AI, then motion with gravity and friction
	public void aiStep() {
		if (this.isImmobile()) {
			this.jumping = false;
			this.xxa = 0.0F;
			this.zza = 0.0F;
		} else if (this.isEffectiveAi()) {
			this.serverAiStep();
		}
		if (this.jumping && this.onGround()) {
			this.jumpFromGround();
		}
		this.xxa *= 0.98F;
		this.zza *= 0.98F;
		this.travel(new Vec3(this.xxa, this.yya, this.zza));
		if (!this.level().isClientSide() && this.isPushable()) {
			this.pushEntities();
		}
		this.updateSwingTime();
	}

	protected boolean isImmobile() {
		return this.isDeadOrDying();
	}

	public boolean isEffectiveAi() {
		return !this.level().isClientSide();
	}

	protected void serverAiStep() {
	}

	protected float getJumpPower() {
		return (float) this.valueOr(Attributes.JUMP_STRENGTH, 0.42D);
	}

	public void jumpFromGround() {
		float power = this.getJumpPower();
		MobEffectInstance jump = this.getEffect(MobEffects.JUMP);
		if (jump != null) {
			power += 0.1F * (jump.getAmplifier() + 1);
		}
		Vec3 m = this.getDeltaMovement();
		this.setDeltaMovement(m.x, Math.max(power, m.y), m.z);
		if (this.isSprinting()) {
			float rad = this.getYRot() * Mth.DEG_TO_RAD;
			this.addDeltaMovement(new Vec3(-Mth.sin(rad) * 0.2F, 0.0D, Mth.cos(rad) * 0.2F));
		}
		this.hasImpulse = true;
	}

	// Turns the input (strafe, up, forward) into motion along the facing, then moves
	public void travel(Vec3 input) {
		if (!this.isEffectiveAi() && !(this instanceof Player)) {
			return;
		}
		double gravity = this.getGravity();
		if (this.getDeltaMovement().y <= 0.0D && this.hasEffect(MobEffects.SLOW_FALLING)) {
			gravity = Math.min(gravity, 0.01D);
		}
		// Ground friction is a fixed 0.6 × 0.91 = 0.546, so ground speed is getSpeed() × 0.216 /
		// 0.546³ ≈ × 1.327. The game takes the friction of the block underfoot and also has
		// separate water and lava movement.
		float friction = this.onGround() ? 0.6F * 0.91F : 0.91F;
		float speed = this.onGround() ? this.getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F;
		this.moveRelative(speed, input);
		Vec3 before = this.position();
		this.move(MoverType.SELF, this.getDeltaMovement());
		Vec3 m = this.getDeltaMovement();
		double y = m.y;
		MobEffectInstance levitation = this.getEffect(MobEffects.LEVITATION);
		if (levitation != null) {
			y += (0.05D * (levitation.getAmplifier() + 1) - y) * 0.2D;
		} else if (!this.isNoGravity()) {
			y -= gravity;
		}
		this.setDeltaMovement(m.x * friction, y * 0.98D, m.z * friction);
		double moved = this.position().subtract(before).horizontalDistance();
		this.walkAnimation.update(Math.min((float) moved * 4.0F, 1.0F), 0.4F);
	}

	public void moveRelative(float speed, Vec3 input) {
		double len = input.lengthSqr();
		if (len < 1.0E-7D) {
			return;
		}
		Vec3 in = (len > 1.0D ? input.normalize() : input).scale(speed);
		float sin = Mth.sin(this.getYRot() * Mth.DEG_TO_RAD);
		float cos = Mth.cos(this.getYRot() * Mth.DEG_TO_RAD);
		this.setDeltaMovement(this.getDeltaMovement().add(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin));
	}

	@Override
	public void setYHeadRot(float rot) {
		this.yHeadRot = rot;
	}

	@Override
	public void setYBodyRot(float rot) {
		this.yBodyRot = rot;
	}

	// Living entities look where their head points
	@Override
	public float getViewYRot(float partialTick) {
		return partialTick == 1.0F ? this.yHeadRot : Mth.lerp(partialTick, this.yHeadRotO, this.yHeadRot);
	}

	@Override
	public void setSprinting(boolean sprinting) {
		super.setSprinting(sprinting);
		AttributeInstance speedAttr = this.getAttribute(Attributes.MOVEMENT_SPEED);
		if (speedAttr != null) {
			ResourceLocation id = ResourceLocation.withDefaultNamespace("sprinting");
			speedAttr.removeModifier(id);
			if (sprinting) {
				speedAttr.addTransientModifier(new AttributeModifier(id, 0.3D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
			}
		}
	}

	@Override
	public boolean isPickable() {
		return !this.isRemoved();
	}

	@Override
	public boolean isPushable() {
		return this.isAlive() && !this.isSpectator();
	}

	@Override
	public boolean isAttackable() {
		return true;
	}

	@Override
	public void remove(RemovalReason reason) {
		super.remove(reason);
		for (MobEffectInstance instance : this.activeEffects.values()) {
			instance.onMobRemoved(this, reason);
		}
	}

	protected void pushEntities() {
		for (Entity other : this.level().getEntities(this, this.getBoundingBox(), e -> e.isPushable())) {
			this.doPush(other);
		}
	}

	protected void doPush(Entity other) {
		double dx = other.getX() - this.getX();
		double dz = other.getZ() - this.getZ();
		double d = Math.max(Math.abs(dx), Math.abs(dz));
		if (d >= 0.01D) {
			d = Math.sqrt(d);
			dx = dx / d * Math.min(1.0D, 1.0D / d) * 0.05D;
			dz = dz / d * Math.min(1.0D, 1.0D / d) * 0.05D;
			// Only the other entity moves: with dx 0.5 and dz 0 it gets 0.5 / √0.5 × 0.05 ≈ 0.035.
			// The game's push also moves this entity the opposite way.
			if (!other.isVehicle()) {
				other.push(dx, 0.0D, dz);
			}
		}
	}

	// Saving

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		tag.putFloat("Health", this.getHealth());
		tag.putFloat("AbsorptionAmount", this.getAbsorptionAmount());
		tag.putShort("HurtTime", (short) this.hurtTime);
		tag.putShort("DeathTime", (short) this.deathTime);
		if (!this.activeEffects.isEmpty()) {
			ListTag list = new ListTag();
			for (MobEffectInstance instance : this.activeEffects.values()) {
				list.add(instance.save());
			}
			tag.put("active_effects", list);
		}
		// Only base values are saved here. The game also stores each attribute's permanent
		// modifiers.
		ListTag attrs = new ListTag();
		for (AttributeInstance instance : this.attributes.getInstances()) {
			CompoundTag a = new CompoundTag();
			a.putString("id", instance.getAttribute().getRegisteredName());
			a.putDouble("base", instance.getBaseValue());
			attrs.add(a);
		}
		tag.put("attributes", attrs);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		if (tag.contains("attributes")) {
			ListTag attrs = tag.getList("attributes", Tag.TAG_COMPOUND);
			for (int i = 0; i < attrs.size(); i++) {
				CompoundTag a = attrs.getCompound(i);
				ResourceLocation id = ResourceLocation.tryParse(a.getString("id"));
				if (id != null) {
					net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.getHolder(id).ifPresent(h -> {
						AttributeInstance instance = this.getAttribute(h);
						if (instance != null) {
							instance.setBaseValue(a.getDouble("base"));
						}
					});
				}
			}
		}
		this.absorptionAmount = tag.getFloat("AbsorptionAmount");
		if (tag.contains("active_effects")) {
			ListTag list = tag.getList("active_effects", Tag.TAG_COMPOUND);
			for (int i = 0; i < list.size(); i++) {
				MobEffectInstance instance = MobEffectInstance.load(list.getCompound(i));
				if (instance != null) {
					this.activeEffects.put(instance.getEffect(), instance);
				}
			}
		}
		if (tag.contains("Health")) {
			this.setHealth(tag.getFloat("Health"));
		}
		this.hurtTime = tag.getShort("HurtTime");
		this.deathTime = tag.getShort("DeathTime");
	}
}
