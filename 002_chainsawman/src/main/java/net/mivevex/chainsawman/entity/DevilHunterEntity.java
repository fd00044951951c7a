/*
 * The Public Safety hunter mob. Vanilla goals cover floating, wandering and retaliation, plus
 * melee for hunters flagged "katana" or "axe" in persistent data. A procedure runs after every
 * base tick, and on the server that is followed by the witness, knowledge-sharing, aggro and
 * reporting helpers while the hunter is alive. Hits and kills by a server player are passed to the
 * aggro and witness helpers. A main-hand right-click on the server picks a reply from either the
 * HQ conversation set or the road set, shows it in the player's chat, and may turn the hunter's
 * head toward the player. Only the texture name is saved.
 */
package net.mivevex.chainsawman.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.publicsafety.PublicSafetyAggro;
import net.mivevex.chainsawman.publicsafety.PublicSafetyReporting;
import net.mivevex.chainsawman.publicsafety.PublicSafetyWitness;
import net.mivevex.chainsawman.world.PublicSafetyHqConversationMessages;
import net.mivevex.chainsawman.world.PublicSafetyHunterContext;
import net.mivevex.chainsawman.world.PublicSafetyHunterInteractionMessages;
import net.mivevex.chainsawman.procedures.DevilHunterOnEntityTickUpdate1Procedure;
import net.mivevex.chainsawman.procedures.DevilHunterOnInitialEntitySpawnProcedure;
import net.mivevex.chainsawman.procedures.DevilHunterPlaybackConditionIdleProcedure;

// Devil hunter: Public Safety's hunter; its tick procedure picks targets, weapons and moves.
public class DevilHunterEntity extends PathfinderMob {
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(DevilHunterEntity.class, EntityDataSerializers.STRING);
	/**
	 * The idle clip, started and stopped every tick through animateWhen in tick().
	 */
	public final AnimationState animationState0 = new AnimationState();

	/**
	 * No experience on death; AI stays on so the goals run.
	 */
	public DevilHunterEntity(EntityType<DevilHunterEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "devilhunter");
	}

	public void setTexture(String texture) {
		this.entityData.set(TEXTURE, texture);
	}

	public String getTexture() {
		return this.entityData.get(TEXTURE);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();

		this.goalSelector.addGoal(0, new FloatGoal(this));
		// Chasing uses factor 1.2, so 0.3 × 1.2 = 0.36 against 0.3 for strolling. The false flag
		// stops the chase when the target is out of sight.
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false) {
			// Katana and axe hunters close in themselves; contract hunters keep the distance their tick procedure chooses.
			@Override
			public boolean canUse() {
				// getBoolean reads a missing key as false, so a hunter with neither flag set never
				// starts this goal, even while it has a target.
				return super.canUse() && (this.mob.getPersistentData().getBoolean("katana") || this.mob.getPersistentData().getBoolean("axe"));
			}

			@Override
			protected boolean canPerformAttack(LivingEntity entity) {
				// Reach means contact: the hunter's box, grown by 0.2 on every side, must overlap
				// the target's box, on top of the attack cooldown and a line-of-sight check.
				return this.isTimeToAttack() && this.mob.getBoundingBox().inflate(0.2).intersects(entity.getBoundingBox()) && this.mob.getSensing().hasLineOfSight(entity);
			}
		});
		this.goalSelector.addGoal(5, new RandomStrollGoal(this, 1.0D));
		this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

		// Retaliation is the only target goal, so no goal here seeks players unprompted.
		this.targetSelector.addGoal(0, new HurtByTargetGoal(this));
	}

	public SoundEvent getHurtSound(DamageSource ds) {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.hurt"));
	}

	public SoundEvent getDeathSound() {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.death"));
	}

	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData livingData) {
		// The procedure runs after vanilla spawn setup, so its choices override those defaults.
		// Hunters restored from a save skip it.
		SpawnGroupData retval = super.finalizeSpawn(world, difficulty, reason, livingData);
		DevilHunterOnInitialEntitySpawnProcedure.execute(this);
		return retval;
	}

	@Override
	public void addAdditionalSaveData(CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.putString("Texture", this.getTexture());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		if (compound.contains("Texture"))
			this.setTexture(compound.getString("Texture"));
	}

	/**
	 * animateWhen starts the clip on the first tick the condition is true and stops it as soon as
	 * the condition is false, so it runs only while the condition holds.
	 */
	@Override
	public void tick() {
		super.tick();
		// Animation states are plain data; the one-process client reads them from this same entity.
		this.animationState0.animateWhen(DevilHunterPlaybackConditionIdleProcedure.execute(this), this.tickCount);
	}

	@Override
	public void baseTick() {
		super.baseTick();
		// Runs on both sides before the witness block, with the hunter's current coordinates
		// passed explicitly.
		DevilHunterOnEntityTickUpdate1Procedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);
		// Witnessing: sees transformed hybrids, shares what it knows and who attacked it, reports once calm.
		if (this.level() instanceof ServerLevel _level && this.isAlive()) {
			// Every player in this level is handed over, one call each, whatever their distance.
			for (ServerPlayer _player : _level.players())
				PublicSafetyWitness.observeTransformedHybrid(this, _player);
			PublicSafetyWitness.shareKnownHybridKnowledgeNearby(this, _level);
			PublicSafetyAggro.shareAggroNearby(this, _level);
			PublicSafetyReporting.tick(this, _level);
		}
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		// The aggro notice is sent before vanilla damage, so a hit that vanilla then cancels still
		// counts. Only damage whose causing entity is a server player qualifies.
		if (source.getEntity() instanceof ServerPlayer _player && this.level() instanceof ServerLevel _level)
			PublicSafetyAggro.onHunterHurtByPlayer(this, _player, _level);
		return super.hurt(source, amount);
	}

	@Override
	public void die(DamageSource source) {
		super.die(source);
		// Runs after vanilla death handling, and only when the killing entity is a server player
		// in a server level.
		if (source.getEntity() instanceof ServerPlayer _player && this.level() instanceof ServerLevel _level)
			PublicSafetyWitness.onHunterKilledByPlayer(this, _player, _level);
	}

	// Talking to a hunter: he answers and may turn to the player.
	@Override
	public InteractionResult mobInteract(Player sourceentity, InteractionHand hand) {
		// The reply path runs only on the server and only for the main hand. The off-hand pass and
		// the client side fall through to vanilla.
		if (hand == InteractionHand.MAIN_HAND && sourceentity instanceof ServerPlayer _player && this.level() instanceof ServerLevel _level) {
			// A hunter in an HQ routine answers from his station; the others as on the road.
			String _reply = PublicSafetyHunterContext.isActive(this)
					? PublicSafetyHqConversationMessages.pickInteractionLine(this, PublicSafetyHunterContext.snapshot(this), PublicSafetyHqConversationMessages.environment(_level, this.blockPosition()), this.getRandom())
					: PublicSafetyHunterInteractionMessages.getResponse(_level, this, _player, this.getRandom());
			// Passing false puts the line in chat rather than on the action bar.
			_player.displayClientMessage(Component.literal("<Devil Hunter> " + _reply), false);
			// 30 is the most the head turns per tick toward the player, both sideways and up or
			// down. Looking at the player does not make the hunter target them.
			if (PublicSafetyHunterInteractionMessages.getAttentionMode(this, _player, _reply, this.getRandom()) != PublicSafetyHunterInteractionMessages.AttentionMode.IGNORE)
				this.getLookControl().setLookAt(_player, 30.0F, 30.0F);
			return InteractionResult.SUCCESS;
		}
		return super.mobInteract(sourceentity, hand);
	}

	/**
	 * 40 health is twenty hearts; 6 is the damage of the melee goal's hits.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.3);
		builder = builder.add(Attributes.MAX_HEALTH, 40);
		builder = builder.add(Attributes.ARMOR, 4);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 6);
		builder = builder.add(Attributes.FOLLOW_RANGE, 32);
		builder = builder.add(Attributes.STEP_HEIGHT, 0.6);
		return builder;
	}
}
