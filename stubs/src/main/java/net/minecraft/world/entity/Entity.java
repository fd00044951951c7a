// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.attachment.AttachmentType;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Base of every thing in a level: position, rotation, motion, box, tags, data and attachments.
public abstract class Entity implements net.neoforged.neoforge.attachment.IAttachmentHolder {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final EntityType<?> type;
	protected Level level;
	private int id = NEXT_ID.getAndIncrement();
	protected UUID uuid = UUID.randomUUID();
	protected String stringUUID = uuid.toString();
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;

	private double x;
	private double y;
	private double z;
	public double xo;
	public double yo;
	public double zo;
	public double xOld;
	public double yOld;
	public double zOld;
	private float yRot;
	private float xRot;
	public float yRotO;
	public float xRotO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private AABB bb;
	private EntityDimensions dimensions;
	private Pose pose = Pose.STANDING;
	private boolean onGround;
	public boolean horizontalCollision;
	public boolean verticalCollision;
	public boolean hurtMarked;
	public boolean hasImpulse;
	public boolean noPhysics;
	public float fallDistance;
	public int tickCount;
	public int invulnerableTime;
	private RemovalReason removalReason;
	private boolean noGravity;
	private boolean invulnerable;
	private boolean silent;
	private boolean invisible;
	private boolean glowing;
	private boolean sprinting;
	private boolean shiftKeyDown;
	private boolean swimming;
	private int remainingFireTicks;
	private int ticksFrozen;
	private int airSupply = 300;
	@Nullable
	private Component customName;
	private boolean customNameVisible;
	private final Set<String> tags = new LinkedHashSet<>();
	private CompoundTag persistentData = new CompoundTag();
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
	private final List<Entity> passengers = new ArrayList<>();
	@Nullable
	private Entity vehicle;
	private int portalCooldown;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.dimensions = type.getDimensions();
		// Only the entries from defineSynchedData go into the entity data here. The game also
		// defines shared entries such as flags, air and custom name, which this stub keeps as
		// plain fields that are not synced.
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		this.defineSynchedData(builder);
		this.entityData = builder.build();
		this.setPos(0.0D, 0.0D, 0.0D);
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
	}

	public SynchedEntityData getEntityData() {
		return this.entityData;
	}

	// Identity

	public EntityType<?> getType() {
		return this.type;
	}

	public int getId() {
		return this.id;
	}

	public UUID getUUID() {
		return this.uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
		this.stringUUID = uuid.toString();
	}

	public String getStringUUID() {
		return this.stringUUID;
	}

	public Level level() {
		return this.level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	@Nullable
	public MinecraftServer getServer() {
		return this.level == null ? null : this.level.getServer();
	}

	public net.minecraft.core.RegistryAccess registryAccess() {
		return this.level.registryAccess();
	}

	public RandomSource getRandom() {
		return this.random;
	}

	public DamageSources damageSources() {
		return this.level.damageSources();
	}

	// Names

	public Component getName() {
		Component custom = this.getCustomName();
		return custom != null ? custom : this.getTypeName();
	}

	protected Component getTypeName() {
		return this.type.getDescription();
	}

	public Component getDisplayName() {
		return this.getName();
	}

	public String getScoreboardName() {
		return this.stringUUID;
	}

	@Nullable
	public Component getCustomName() {
		return this.customName;
	}

	public void setCustomName(@Nullable Component name) {
		this.customName = name;
	}

	public void setCustomNameVisible(boolean visible) {
		this.customNameVisible = visible;
	}

	public void sendSystemMessage(Component message) {
	}

	// Position and rotation

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getZ() {
		return this.z;
	}

	public double getY(double scale) {
		return this.y + this.getBbHeight() * scale;
	}

	public int getBlockY() {
		return Mth.floor(this.y);
	}

	public Vec3 position() {
		return new Vec3(this.x, this.y, this.z);
	}

	public Vec3 getPosition(float partialTick) {
		return new Vec3(Mth.lerp(partialTick, this.xo, this.x), Mth.lerp(partialTick, this.yo, this.y), Mth.lerp(partialTick, this.zo, this.z));
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(this.x, this.y, this.z);
	}

	public BlockPos getOnPos() {
		return BlockPos.containing(this.x, this.y - 0.2D, this.z);
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.bb = this.makeBoundingBox();
	}

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		this.setPos(x, y, z);
		this.xo = this.xOld = x;
		this.yo = this.yOld = y;
		this.zo = this.zOld = z;
		this.setYRot(yRot);
		this.setXRot(xRot);
		this.yRotO = yRot;
		this.xRotO = xRot;
	}

	public void moveTo(double x, double y, double z) {
		this.moveTo(x, y, z, this.yRot, this.xRot);
	}

	public void teleportTo(double x, double y, double z) {
		this.moveTo(x, y, z);
		this.fallDistance = 0.0F;
	}

	/**
	 * The relative set is ignored here, so x, y, z and both angles are always absolute. In the
	 * game, each listed axis or angle is added to the current value instead.
	 */
	public boolean teleportTo(net.minecraft.server.level.ServerLevel level, double x, double y, double z, Set<net.minecraft.world.entity.RelativeMovement> relative, float yRot, float xRot) {
		if (level != this.level) {
			this.changeLevel(level);
		}
		this.moveTo(x, y, z, yRot, xRot);
		this.setYHeadRot(yRot);
		this.fallDistance = 0.0F;
		return true;
	}

	// Moves this entity into another level; the levels' own entity lists are updated by them
	protected void changeLevel(Level newLevel) {
		Level old = this.level;
		if (old != null) {
			old.removeEntityFromWorld(this);
		}
		this.level = newLevel;
		newLevel.addFreshEntity(this);
	}

	@Nullable
	public Entity changeDimension(net.minecraft.world.level.portal.DimensionTransition transition) {
		net.minecraft.server.level.ServerLevel target = transition.newLevel();
		Vec3 pos = transition.pos();
		if (target != this.level) {
			this.changeLevel(target);
		}
		this.moveTo(pos.x, pos.y, pos.z, transition.yRot(), transition.xRot());
		this.setDeltaMovement(transition.speed());
		return this;
	}

	public float getYRot() {
		return this.yRot;
	}

	public void setYRot(float yRot) {
		if (Float.isFinite(yRot)) {
			this.yRot = yRot;
		}
	}

	public float getXRot() {
		return this.xRot;
	}

	public void setXRot(float xRot) {
		if (Float.isFinite(xRot)) {
			this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot % 360.0F));
		}
	}

	public void setYHeadRot(float yHeadRot) {
	}

	public void setYBodyRot(float yBodyRot) {
	}

	/**
	 * partialTick is ignored here. The game interpolates between yRotO and the current rotation
	 * whenever it is not 1.
	 */
	public float getViewYRot(float partialTick) {
		return this.getYRot();
	}

	public float getViewXRot(float partialTick) {
		return this.getXRot();
	}

	public net.minecraft.world.phys.Vec2 getRotationVector() {
		return new net.minecraft.world.phys.Vec2(this.getXRot(), this.getYRot());
	}

	public net.minecraft.core.Direction getDirection() {
		return net.minecraft.core.Direction.fromYRot(this.getYRot());
	}

	public Vec3 getLookAngle() {
		return this.calculateViewVector(this.getXRot(), this.getYRot());
	}

	public Vec3 getViewVector(float partialTick) {
		return this.calculateViewVector(this.getViewXRot(partialTick), this.getViewYRot(partialTick));
	}

	protected final Vec3 calculateViewVector(float xRot, float yRot) {
		float pitch = xRot * ((float) Math.PI / 180F);
		float yaw = -yRot * ((float) Math.PI / 180F);
		float cy = Mth.cos(yaw);
		float sy = Mth.sin(yaw);
		float cp = Mth.cos(pitch);
		float sp = Mth.sin(pitch);
		return new Vec3(sy * cp, -sp, cy * cp);
	}

	// Turns to look at a point
	public void lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor anchor, Vec3 target) {
		Vec3 from = anchor == net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES ? this.getEyePosition() : this.position();
		double dx = target.x - from.x;
		double dy = target.y - from.y;
		double dz = target.z - from.z;
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		this.setXRot(Mth.wrapDegrees((float) (-(Mth.atan2(dy, horizontal) * 180.0F / (float) Math.PI))));
		this.setYRot(Mth.wrapDegrees((float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F));
		this.setYHeadRot(this.getYRot());
		this.xRotO = this.getXRot();
		this.yRotO = this.getYRot();
	}

	// Size and box

	public EntityDimensions getDimensions(Pose pose) {
		return this.getDefaultDimensions(pose);
	}

	public EntityDimensions getDefaultDimensions(Pose pose) {
		return this.type.getDimensions();
	}

	public final float getBbWidth() {
		return this.dimensions.width();
	}

	public final float getBbHeight() {
		return this.dimensions.height();
	}

	public void refreshDimensions() {
		this.dimensions = this.getDimensions(this.pose);
		this.bb = this.makeBoundingBox();
	}

	protected AABB makeBoundingBox() {
		return this.dimensions == null ? new AABB(this.x, this.y, this.z, this.x, this.y, this.z) : this.dimensions.makeBoundingBox(this.x, this.y, this.z);
	}

	public final AABB getBoundingBox() {
		return this.bb;
	}

	public float getEyeHeight() {
		return this.dimensions.eyeHeight();
	}

	public float getEyeHeight(Pose pose) {
		return this.getDimensions(pose).eyeHeight();
	}

	public final double getEyeY() {
		return this.y + this.getEyeHeight();
	}

	public final Vec3 getEyePosition() {
		return new Vec3(this.x, this.getEyeY(), this.z);
	}

	public final Vec3 getEyePosition(float partialTick) {
		return this.getPosition(partialTick).add(0.0D, this.getEyeHeight(), 0.0D);
	}

	public Pose getPose() {
		return this.pose;
	}

	public void setPose(Pose pose) {
		this.pose = pose;
		this.refreshDimensions();
	}

	public boolean hasPose(Pose pose) {
		return this.pose == pose;
	}

	// Motion

	public Vec3 getDeltaMovement() {
		return this.deltaMovement;
	}

	public void setDeltaMovement(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public void setDeltaMovement(double x, double y, double z) {
		this.setDeltaMovement(new Vec3(x, y, z));
	}

	public void addDeltaMovement(Vec3 add) {
		this.setDeltaMovement(this.getDeltaMovement().add(add));
	}

	public void push(double x, double y, double z) {
		this.setDeltaMovement(this.getDeltaMovement().add(x, y, z));
	}

	public boolean onGround() {
		return this.onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public boolean isNoGravity() {
		return this.noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	protected double getDefaultGravity() {
		return 0.0D;
	}

	public double getGravity() {
		return this.isNoGravity() ? 0.0D : this.getDefaultGravity();
	}

	public float maxUpStep() {
		return 0.6F;
	}

	// Whether the block at a position stops movement (the flat world: anything not air nor fluid)
	protected boolean isSolidAt(BlockPos pos) {
		if (this.level == null) {
			return false;
		}
		BlockState state = this.level.getBlockState(pos);
		return !state.isAir() && state.getFluidState().isEmpty();
	}

	// Moves by the given amount, stopping on solid blocks below and beside
	public void move(MoverType type, Vec3 movement) {
		if (this.noPhysics || this.level == null) {
			this.setPos(this.x + movement.x, this.y + movement.y, this.z + movement.z);
			return;
		}
		double nx = this.x + movement.x;
		double ny = this.y + movement.y;
		double nz = this.z + movement.z;
		this.horizontalCollision = false;
		this.verticalCollision = false;
		// Sideways: blocked when the feet block at the new spot is solid and higher than a step
		BlockPos feet = BlockPos.containing(nx, this.y + 0.01D, nz);
		if ((movement.x != 0.0D || movement.z != 0.0D) && this.isSolidAt(feet)) {
			BlockPos above = feet.above();
			if (this.maxUpStep() >= 0.5F && !this.isSolidAt(above) && this.onGround) {
				ny = Math.max(ny, feet.getY() + 1.0D);
			} else {
				nx = this.x;
				nz = this.z;
				this.horizontalCollision = true;
			}
		}
		// Downwards: land on the top of a solid block
		boolean landed = false;
		if (movement.y <= 0.0D) {
			int fromY = Mth.floor(this.y - 1.0E-4D);
			int toY = Mth.floor(ny);
			for (int by = fromY; by >= toY; by--) {
				if (this.isSolidAt(BlockPos.containing(nx, by, nz))) {
					if (ny < by + 1.0D) {
						ny = by + 1.0D;
						landed = true;
						this.verticalCollision = true;
					} else if (ny == by + 1.0D) {
						landed = true;
					}
					break;
				}
			}
		} else {
			BlockPos head = BlockPos.containing(nx, ny + this.getBbHeight(), nz);
			if (this.isSolidAt(head)) {
				ny = Math.min(ny, head.getY() - this.getBbHeight());
				this.verticalCollision = true;
			}
		}
		if (landed && movement.y < 0.0D) {
			BlockPos below = BlockPos.containing(nx, ny - 0.2D, nz);
			this.checkFallDamage(movement.y, true, this.level.getBlockState(below), below);
		} else if (movement.y < 0.0D) {
			this.fallDistance -= (float) movement.y;
		}
		this.setOnGround(landed);
		this.setPos(nx, ny, nz);
		if (landed && this.deltaMovement.y < 0.0D) {
			this.deltaMovement = new Vec3(this.deltaMovement.x, 0.0D, this.deltaMovement.z);
		}
		if (this.horizontalCollision) {
			this.deltaMovement = new Vec3(0.0D, this.deltaMovement.y, 0.0D);
		}
	}

	/**
	 * This stub goes straight to causeFallDamage with a multiplier of 1. The game hands the
	 * landing to the block below, which may reduce or cancel the damage, as hay and slime do.
	 */
	protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
		if (this.fallDistance > 0.0F) {
			this.causeFallDamage(this.fallDistance, 1.0F, this.damageSources().fall());
		}
		this.fallDistance = 0.0F;
	}

	public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
		return false;
	}

	// Ticking

	public void tick() {
		this.baseTick();
	}

	public void baseTick() {
		this.xo = this.xOld = this.x;
		this.yo = this.yOld = this.y;
		this.zo = this.zOld = this.z;
		this.yRotO = this.yRot;
		this.xRotO = this.xRot;
		this.tickCount++;
		if (this.portalCooldown > 0) {
			this.portalCooldown--;
		}
		if (this.remainingFireTicks > 0) {
			if (this.fireImmune() || this.isInWaterOrRain()) {
				this.remainingFireTicks = 0;
			} else {
				if (this.remainingFireTicks % 20 == 0 && this.level != null && !this.level.isClientSide()) {
					this.hurt(this.damageSources().onFire(), 1.0F);
				}
				this.remainingFireTicks--;
			}
		}
		if (this.level != null && !this.level.isClientSide() && this.isInLava()) {
			this.lavaHurt();
			this.fallDistance *= 0.5F;
		}
		// This stub uses a fixed floor of -128. The game compares against the level's minimum
		// build height minus 64.
		if (this.y < -128.0D) {
			this.onBelowWorld();
		}
	}

	// Standing in lava sets on fire and burns
	public void lavaHurt() {
		if (!this.fireImmune()) {
			this.igniteForSeconds(15.0F);
			this.hurt(this.damageSources().lava(), 4.0F);
		}
	}

	protected void onBelowWorld() {
		this.discard();
	}

	public void rideTick() {
		this.setDeltaMovement(Vec3.ZERO);
		this.tick();
		if (this.vehicle != null) {
			this.vehicle.positionRider(this);
		}
	}

	protected void positionRider(Entity passenger) {
		Vec3 pos = this.getPassengerRidingPosition(passenger);
		passenger.setPos(pos.x, pos.y, pos.z);
	}

	// Fire, freezing, air

	public boolean isOnFire() {
		return this.remainingFireTicks > 0 && !this.fireImmune();
	}

	public int getRemainingFireTicks() {
		return this.remainingFireTicks;
	}

	public void setRemainingFireTicks(int ticks) {
		this.remainingFireTicks = ticks;
	}

	public void igniteForSeconds(float seconds) {
		this.igniteForTicks(Mth.floor(seconds * 20.0F));
	}

	public void igniteForTicks(int ticks) {
		if (this.remainingFireTicks < ticks) {
			this.setRemainingFireTicks(ticks);
		}
	}

	public void clearFire() {
		this.setRemainingFireTicks(0);
	}

	public boolean fireImmune() {
		return this.type.fireImmune();
	}

	public void setTicksFrozen(int ticks) {
		this.ticksFrozen = ticks;
	}

	public int getAirSupply() {
		return this.airSupply;
	}

	public void setAirSupply(int air) {
		this.airSupply = air;
	}

	public int getMaxAirSupply() {
		return 300;
	}

	// Fluids: the flat world has none unless code placed them

	public boolean isInWater() {
		return this.level != null && !this.level.getFluidState(this.blockPosition()).isEmpty()
				&& !this.level.getBlockState(this.blockPosition()).is(net.minecraft.world.level.block.Blocks.LAVA);
	}

	public boolean isInWaterOrBubble() {
		return this.isInWater();
	}

	/**
	 * Rain never counts here, unlike the game. Only fluid in the block at the feet counts, as in
	 * isInWater.
	 */
	public boolean isInWaterOrRain() {
		return this.isInWater();
	}

	public boolean isUnderWater() {
		return this.level != null && !this.level.getFluidState(BlockPos.containing(this.x, this.getEyeY(), this.z)).isEmpty();
	}

	public boolean isInLava() {
		return this.level != null && this.level.getBlockState(this.blockPosition()).is(net.minecraft.world.level.block.Blocks.LAVA);
	}

	public boolean isSwimming() {
		return this.swimming;
	}

	// Flags

	public boolean isSprinting() {
		return this.sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public boolean isShiftKeyDown() {
		return this.shiftKeyDown;
	}

	public void setShiftKeyDown(boolean down) {
		this.shiftKeyDown = down;
	}

	/**
	 * This stub follows the shift key directly. The game checks whether the pose is CROUCHING.
	 */
	public boolean isCrouching() {
		return this.shiftKeyDown;
	}

	public boolean isInvisible() {
		return this.invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public boolean isCurrentlyGlowing() {
		return this.glowing;
	}

	public boolean isInvulnerable() {
		return this.invulnerable;
	}

	public void setInvulnerable(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public boolean isInvulnerableTo(DamageSource source) {
		// There is no fire check here. In the game, this method also makes fire-immune entities
		// ignore fire damage, and it tests a bypass tag rather than these two damage types.
		return this.isRemoved() || this.invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD) && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL) && !source.isCreativePlayer();
	}

	public boolean isSilent() {
		return this.silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public boolean isSpectator() {
		return false;
	}

	public boolean isAttackable() {
		return true;
	}

	public boolean isPickable() {
		return false;
	}

	public boolean isPushable() {
		return false;
	}

	public boolean canBeCollidedWith() {
		return false;
	}

	public boolean canCollideWith(Entity entity) {
		return entity.canBeCollidedWith() && !this.isPassengerOfSameVehicle(entity);
	}

	public boolean isPassengerOfSameVehicle(Entity entity) {
		return this.vehicle != null && this.vehicle == entity.vehicle;
	}

	public boolean isAlive() {
		return !this.isRemoved();
	}

	// Damage and removal

	public boolean hurt(DamageSource source, float amount) {
		if (this.isInvulnerableTo(source)) {
			return false;
		}
		this.markHurt();
		return false;
	}

	protected void markHurt() {
		this.hurtMarked = true;
	}

	public void playerTouch(Player player) {
	}

	public boolean skipAttackInteraction(Entity attacker) {
		return false;
	}

	// Asks the capability's providers for this entity (S-NEOFORGE)
	public <T, C> T getCapability(net.neoforged.neoforge.capabilities.EntityCapability<T, C> capability, C context) {
		return capability.getCapability(this, context);
	}

	// Kills this entity; the mixin applier runs first and may cancel
	public void kill() {
		CallbackInfo ci = new CallbackInfo("kill", true);
		standin.Mixins.inject(this, Entity.class, "kill", ci);
		if (ci.isCancelled()) {
			return;
		}
		this.killedByCommand();
	}

	protected void killedByCommand() {
		this.remove(RemovalReason.KILLED);
	}

	public final void discard() {
		this.remove(RemovalReason.DISCARDED);
	}

	public void remove(RemovalReason reason) {
		this.setRemoved(reason);
	}

	public void setRemoved(RemovalReason reason) {
		if (this.removalReason == null) {
			this.removalReason = reason;
		}
		if (this.removalReason.shouldDestroy()) {
			this.ejectPassengers();
			this.stopRiding();
		}
		this.onRemovedFromWorld();
	}

	public void onRemovedFromWorld() {
	}

	public void onAddedToWorld() {
	}

	public boolean isRemoved() {
		return this.removalReason != null;
	}

	@Nullable
	public RemovalReason getRemovalReason() {
		return this.removalReason;
	}

	// Sounds

	public SoundSource getSoundSource() {
		return SoundSource.NEUTRAL;
	}

	public void playSound(SoundEvent sound, float volume, float pitch) {
		if (!this.isSilent() && this.level != null && sound != null) {
			this.level.playSound(null, this.x, this.y, this.z, sound, this.getSoundSource(), volume, pitch);
		}
	}

	// Distances

	public float distanceTo(Entity entity) {
		double dx = this.x - entity.x;
		double dy = this.y - entity.y;
		double dz = this.z - entity.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public double distanceToSqr(double x, double y, double z) {
		double dx = this.x - x;
		double dy = this.y - y;
		double dz = this.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Entity entity) {
		return this.distanceToSqr(entity.position());
	}

	public double distanceToSqr(Vec3 pos) {
		return this.distanceToSqr(pos.x, pos.y, pos.z);
	}

	// Tags, persistent data, attachments

	public Set<String> getTags() {
		return this.tags;
	}

	public boolean addTag(String tag) {
		return this.tags.size() < 1024 && this.tags.add(tag);
	}

	public boolean removeTag(String tag) {
		return this.tags.remove(tag);
	}

	public CompoundTag getPersistentData() {
		return this.persistentData;
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(AttachmentType<T> type) {
		Object value = this.attachments.get(type);
		if (value == null) {
			value = type.createDefault(this);
			this.attachments.put(type, value);
		}
		return (T) value;
	}

	public <T> T getData(Supplier<AttachmentType<T>> type) {
		return this.getData(type.get());
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T setData(AttachmentType<T> type, T value) {
		return (T) this.attachments.put(type, value);
	}

	@Nullable
	public <T> T setData(Supplier<AttachmentType<T>> type, T value) {
		return this.setData(type.get(), value);
	}

	public boolean hasData(AttachmentType<?> type) {
		return this.attachments.containsKey(type);
	}

	// Gives every attachment of this entity to another (used when a player is copied on respawn)
	public Map<AttachmentType<?>, Object> getAttachmentMap() {
		return this.attachments;
	}

	// Teams

	@Nullable
	public PlayerTeam getTeam() {
		Scoreboard board = this.level == null ? null : this.level.getScoreboard();
		return board == null ? null : board.getPlayersTeam(this.getScoreboardName());
	}

	public boolean isAlliedTo(Entity other) {
		return this.isAlliedTo(other.getTeam());
	}

	public boolean isAlliedTo(@Nullable net.minecraft.world.scores.Team team) {
		return this.getTeam() != null && this.getTeam().isAlliedTo(team);
	}

	// Riding

	public void stopRiding() {
		if (this.vehicle != null) {
			Entity old = this.vehicle;
			this.vehicle = null;
			old.passengers.remove(this);
		}
	}

	public void ejectPassengers() {
		for (Entity passenger : new ArrayList<>(this.passengers)) {
			passenger.stopRiding();
		}
	}

	public boolean isPassenger() {
		return this.vehicle != null;
	}

	public boolean isVehicle() {
		return !this.passengers.isEmpty();
	}

	@Nullable
	public Entity getVehicle() {
		return this.vehicle;
	}

	public List<Entity> getPassengers() {
		return List.copyOf(this.passengers);
	}

	public Vec3 getPassengerRidingPosition(Entity passenger) {
		// Every passenger sits at the centre of the box top here. The game uses per-type
		// attachment points that turn with the vehicle.
		return new Vec3(this.x, this.y + this.getBbHeight(), this.z);
	}

	// Interaction

	public net.minecraft.world.InteractionResult interact(Player player, net.minecraft.world.InteractionHand hand) {
		return net.minecraft.world.InteractionResult.PASS;
	}

	// Saving

	protected void readAdditionalSaveData(CompoundTag tag) {
	}

	protected void addAdditionalSaveData(CompoundTag tag) {
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "['" + this.getName().getString() + "'/" + this.id + ", x=" + String.format("%.2f", this.x) + ", y=" + String.format("%.2f", this.y) + ", z=" + String.format("%.2f", this.z) + "]";
	}

	public enum RemovalReason {
		KILLED(true, false),
		DISCARDED(true, false),
		UNLOADED_TO_CHUNK(false, true),
		UNLOADED_WITH_PLAYER(false, false),
		CHANGED_DIMENSION(false, false);

		private final boolean destroy;
		private final boolean save;

		RemovalReason(boolean destroy, boolean save) {
			this.destroy = destroy;
			this.save = save;
		}

		public boolean shouldDestroy() {
			return this.destroy;
		}

	}
}
