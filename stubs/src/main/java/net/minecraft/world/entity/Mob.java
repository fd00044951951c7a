// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

// A living entity with AI: goals, target, navigation, look/move/jump controls.
public abstract class Mob extends LivingEntity {
	protected final GoalSelector goalSelector = new GoalSelector();
	protected final GoalSelector targetSelector = new GoalSelector();
	protected LookControl lookControl;
	protected MoveControl moveControl;
	protected JumpControl jumpControl;
	protected PathNavigation navigation;
	private final Sensing sensing;
	protected int xpReward;
	@Nullable
	private LivingEntity target;
	private boolean persistenceRequired;
	private boolean noAi;
	private boolean aggressive;
	private boolean canPickUpLoot;
	private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
	private BlockPos restrictCenter = BlockPos.ZERO;
	private float restrictRadius = -1.0F;
	public int ambientSoundTime;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.lookControl = new LookControl(this);
		this.moveControl = new MoveControl(this);
		this.jumpControl = new JumpControl(this);
		this.navigation = this.createNavigation(level);
		this.sensing = new Sensing(this);
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			this.dropChances.put(slot, 0.085F);
		}
		if (level != null && !level.isClientSide()) {
			this.registerGoals();
		}
	}

	@Override
	protected AttributeSupplier fallbackAttributes() {
		return createMobAttributes().add(Attributes.ATTACK_DAMAGE).build();
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0D);
	}

	protected void registerGoals() {
	}

	protected PathNavigation createNavigation(Level level) {
		return new GroundPathNavigation(this, level);
	}

	public PathNavigation getNavigation() {
		return this.navigation;
	}

	public LookControl getLookControl() {
		return this.lookControl;
	}

	public MoveControl getMoveControl() {
		return this.moveControl;
	}

	public JumpControl getJumpControl() {
		return this.jumpControl;
	}

	public Sensing getSensing() {
		return this.sensing;
	}

	public int getHeadRotSpeed() {
		return 10;
	}

	public int getMaxHeadXRot() {
		return 40;
	}

	public int getMaxHeadYRot() {
		return 75;
	}

	public void setZza(float zza) {
		this.zza = zza;
	}

	public void setXxa(float xxa) {
		this.xxa = xxa;
	}

	@Override
	public void setSpeed(float speed) {
		super.setSpeed(speed);
		this.setZza(speed);
	}

	// Target: LivingChangeTargetEvent may cancel or change it

	@Nullable
	public LivingEntity getTarget() {
		return this.target;
	}

	public void setTarget(@Nullable LivingEntity target) {
		if (this.target == target) {
			return;
		}
		LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
		if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
			return;
		}
		this.target = event.getNewAboutToBeSetTarget();
	}

	public void setAggressive(boolean aggressive) {
		this.aggressive = aggressive;
	}

	public boolean isNoAi() {
		return this.noAi;
	}

	public void setNoAi(boolean noAi) {
		this.noAi = noAi;
	}

	public void setPersistenceRequired() {
		this.persistenceRequired = true;
	}

	public boolean requiresCustomPersistence() {
		return this.isPassenger();
	}

	public void setDropChance(EquipmentSlot slot, float chance) {
		this.dropChances.put(slot, chance);
	}

	public float getEquipmentDropChance(EquipmentSlot slot) {
		return this.dropChances.getOrDefault(slot, 0.0F);
	}

	// Restriction area

	public void restrictTo(BlockPos center, int radius) {
		this.restrictCenter = center;
		this.restrictRadius = radius;
	}

	public BlockPos getRestrictCenter() {
		return this.restrictCenter;
	}

	public float getRestrictRadius() {
		return this.restrictRadius;
	}

	public boolean hasRestriction() {
		return this.restrictRadius != -1.0F;
	}

	public boolean isWithinRestriction() {
		return this.isWithinRestriction(this.blockPosition());
	}

	public boolean isWithinRestriction(BlockPos pos) {
		return this.restrictRadius == -1.0F || this.restrictCenter.distSqr(pos) < (double) (this.restrictRadius * this.restrictRadius);
	}

	// Spawning

	@Nullable
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data) {
		// Returns the given data untouched, unlike the game's Mob, which also sets a random
		// left-handedness and adds a random spawn bonus to follow range.
		return data;
	}

	public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
		BlockPos below = pos.below();
		// Accepts any block below that is not air, which is looser than the game's rule. The game
		// asks the block state below whether it is a valid spawn for this entity type.
		return reason == MobSpawnType.SPAWNER || !level.getBlockState(below).isAir();
	}

	// Combat

	public boolean doHurtTarget(Entity target) {
		float damage = this.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE) ? (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) : 2.0F;
		DamageSource source = this.damageSources().mobAttack(this);
		boolean hit = target.hurt(source, damage);
		if (hit) {
			float knockback = this.getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? (float) this.getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0.0F;
			if (knockback > 0.0F && target instanceof LivingEntity living) {
				float rad = this.getYRot() * ((float) Math.PI / 180.0F);
				living.knockback(knockback * 0.5F, Math.sin(rad), -Math.cos(rad));
				this.setDeltaMovement(this.getDeltaMovement().multiply(0.6D, 1.0D, 0.6D));
			}
			this.setLastHurtMob(target);
		}
		return hit;
	}

	protected AABB getAttackBoundingBox() {
		return this.getBoundingBox().inflate(Math.sqrt(2.04D) - 0.6D, 0.0D, Math.sqrt(2.04D) - 0.6D);
	}

	public boolean isWithinMeleeAttackRange(LivingEntity target) {
		return this.getAttackBoundingBox().intersects(target.getBoundingBox());
	}

	@Override
	public int getExperienceReward() {
		return this.xpReward;
	}

	// Interaction: Entity.interact goes to mobInteract

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		if (!this.isAlive()) {
			return InteractionResult.PASS;
		}
		return this.mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	// Sounds

	@Nullable
	protected SoundEvent getAmbientSound() {
		return null;
	}

	public int getAmbientSoundInterval() {
		return 80;
	}

	public void playAmbientSound() {
		SoundEvent sound = this.getAmbientSound();
		if (sound != null) {
			this.playSound(sound, this.getSoundVolume(), this.getVoicePitch());
		}
	}

	// AI ticking

	@Override
	protected void serverAiStep() {
		this.noActionTime++;
		if (this.noAi) {
			return;
		}
		this.sensing.tick();
		this.targetSelector.tick();
		this.goalSelector.tick();
		this.navigation.tick();
		this.customServerAiStep();
		this.moveControl.tick();
		this.lookControl.tick();
		this.jumpControl.tick();
		this.turnBodyToHead();
	}

	// A standing mob turns its body (and facing) after its head
	private void turnBodyToHead() {
		// The game's Mob uses a body rotation control that waits some ticks before turning a still
		// body after its head. In this stub, a standing mob turns its body 15 degrees every tick
		// and also sets its facing to match.
		if (Math.abs(this.zza) > 1.0E-4F || Math.abs(this.xxa) > 1.0E-4F) {
			this.yHeadRot = this.yBodyRot + net.minecraft.util.Mth.clamp(net.minecraft.util.Mth.wrapDegrees(this.yHeadRot - this.yBodyRot), -this.getMaxHeadYRot(), this.getMaxHeadYRot());
			return;
		}
		float d = net.minecraft.util.Mth.wrapDegrees(this.yHeadRot - this.yBodyRot);
		this.yBodyRot += net.minecraft.util.Mth.clamp(d, -15.0F, 15.0F);
		this.setYRot(this.yBodyRot);
	}

	protected void customServerAiStep() {
	}

	@Override
	public void aiStep() {
		if (this.noAi) {
			this.xxa = 0.0F;
			this.zza = 0.0F;
		}
		super.aiStep();
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (this.isAlive() && !this.level().isClientSide() && this.random.nextInt(1000) < this.ambientSoundTime++) {
			this.ambientSoundTime = -this.getAmbientSoundInterval();
			this.playAmbientSound();
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (this.target != null && (!this.target.isAlive() || this.target.level() != this.level())) {
			this.setTarget(null);
		}
	}

	@Override
	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
		super.dropCustomDeathLoot(level, source, recentlyHit);
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = this.getItemBySlot(slot);
			float chance = this.getEquipmentDropChance(slot);
			if (!stack.isEmpty() && (chance > 1.0F || recentlyHit && this.random.nextFloat() < chance)) {
				this.spawnAtLocation(stack);
				this.setItemSlot(slot, ItemStack.EMPTY);
			}
		}
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		// Saves only three flags. Unlike the game's Mob, the stub does not store equipment, drop
		// chances or handedness, so a changed drop chance is lost on reload.
		tag.putBoolean("PersistenceRequired", this.persistenceRequired);
		tag.putBoolean("NoAI", this.noAi);
		tag.putBoolean("CanPickUpLoot", this.canPickUpLoot);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		this.persistenceRequired = tag.getBoolean("PersistenceRequired");
		this.noAi = tag.getBoolean("NoAI");
		this.canPickUpLoot = tag.getBoolean("CanPickUpLoot");
	}
}
