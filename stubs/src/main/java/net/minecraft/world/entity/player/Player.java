// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

// A player: inventory, food, abilities, experience, menus; tick posts PlayerTickEvent.Pre/Post.
public abstract class Player extends LivingEntity {
	private final GameProfile gameProfile;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	protected FoodData foodData = new FoodData();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	public int experienceLevel;
	public int totalExperience;
	public float experienceProgress;
	protected int enchantmentSeed;
	private int sleepCounter;

	public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
		super(EntityType.PLAYER, level);
		this.gameProfile = profile;
		this.setUUID(profile.getId());
		this.inventoryMenu = new InventoryMenu(this.inventory, !level.isClientSide(), this);
		this.containerMenu = this.inventoryMenu;
		this.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, yRot, 0.0F);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0D).add(Attributes.MOVEMENT_SPEED, 0.1D).add(Attributes.ATTACK_SPEED)
				.add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE).add(Attributes.ENTITY_INTERACTION_RANGE).add(Attributes.BLOCK_BREAK_SPEED)
				.add(Attributes.SUBMERGED_MINING_SPEED).add(Attributes.SNEAKING_SPEED).add(Attributes.MINING_EFFICIENCY).add(Attributes.SWEEPING_DAMAGE_RATIO);
	}

	@Override
	protected AttributeSupplier fallbackAttributes() {
		return createAttributes().build();
	}

	public GameProfile getGameProfile() {
		return this.gameProfile;
	}

	@Override
	public Component getName() {
		return Component.literal(this.gameProfile.getName());
	}

	@Override
	public Component getDisplayName() {
		Component custom = this.getCustomName();
		return custom != null ? custom : this.getName();
	}

	@Override
	public String getScoreboardName() {
		return this.gameProfile.getName();
	}

	public Inventory getInventory() {
		return this.inventory;
	}

	public Abilities getAbilities() {
		return this.abilities;
	}

	public FoodData getFoodData() {
		return this.foodData;
	}

	public ItemCooldowns getCooldowns() {
		return this.cooldowns;
	}

	public abstract boolean isSpectator();

	public abstract boolean isCreative();

	public boolean canEat(boolean alwaysEdible) {
		return this.abilities.invulnerable || alwaysEdible || this.foodData.needsFood();
	}

	@Override
	public ItemStack eat(Level level, ItemStack stack, net.minecraft.world.food.FoodProperties food) {
		this.foodData.eat(food);
		this.awardStat(Stats.ITEM_USED.get(stack.getItem()));
		return super.eat(level, stack, food);
	}

	public void causeFoodExhaustion(float amount) {
		if (!this.abilities.invulnerable && !this.level().isClientSide()) {
			this.foodData.addExhaustion(amount);
		}
	}

	public void displayClientMessage(Component message, boolean actionBar) {
	}

	public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public void awardStat(Stat<?> stat) {
		this.awardStat(stat, 1);
	}

	public void awardStat(Stat<?> stat, int amount) {
	}

	public void awardStat(ResourceLocation id) {
		this.awardStat(Stats.CUSTOM.get(id));
	}

	public void awardStat(ResourceLocation id, int amount) {
		this.awardStat(Stats.CUSTOM.get(id), amount);
	}

	public void closeContainer() {
		this.containerMenu = this.inventoryMenu;
	}

	// Experience

	public int getXpNeededForNextLevel() {
		if (this.experienceLevel >= 30) {
			return 112 + (this.experienceLevel - 30) * 9;
		}
		return this.experienceLevel >= 15 ? 37 + (this.experienceLevel - 15) * 5 : 7 + this.experienceLevel * 2;
	}

	public void giveExperiencePoints(int amount) {
		this.experienceProgress += (float) amount / this.getXpNeededForNextLevel();
		this.totalExperience = Math.max(0, this.totalExperience + amount);
		while (this.experienceProgress < 0.0F) {
			float f = this.experienceProgress * this.getXpNeededForNextLevel();
			if (this.experienceLevel > 0) {
				this.giveExperienceLevels(-1);
				this.experienceProgress = 1.0F + f / this.getXpNeededForNextLevel();
			} else {
				this.giveExperienceLevels(-1);
				this.experienceProgress = 0.0F;
			}
		}
		while (this.experienceProgress >= 1.0F) {
			this.experienceProgress = (this.experienceProgress - 1.0F) * this.getXpNeededForNextLevel();
			this.giveExperienceLevels(1);
			this.experienceProgress /= this.getXpNeededForNextLevel();
		}
	}

	public void giveExperienceLevels(int levels) {
		this.experienceLevel = Math.max(0, this.experienceLevel + levels);
		// Resets progress and total whenever the level ends at 0, so stepping from level 1 down to
		// 0 also clears them; the game's Player resets them only when the sum would go below 0.
		if (this.experienceLevel == 0) {
			this.experienceProgress = 0.0F;
			this.totalExperience = 0;
		}
	}

	@Override
	public int getExperienceReward() {
		if (this.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY) || this.isSpectator()) {
			return 0;
		}
		return Math.min(this.experienceLevel * 7, 100);
	}

	// Equipment lives in the inventory

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return this.inventory.getItemBySlot(slot);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		ItemStack s = stack == null ? ItemStack.EMPTY : stack;
		switch (slot) {
			case MAINHAND -> this.inventory.items.set(this.inventory.selected, s);
			case OFFHAND -> this.inventory.offhand.set(0, s);
			case FEET, LEGS, CHEST, HEAD -> this.inventory.armor.set(slot.getIndex(), s);
			default -> {
			}
		}
		this.inventory.setChanged();
	}

	// Throws a stack out in front (a player's own throw): ItemTossEvent may cancel it
	@Nullable
	public ItemEntity drop(ItemStack stack, boolean includeThrower) {
		if (stack.isEmpty()) {
			return null;
		}
		ItemEntity item = this.makeDrop(stack, false, includeThrower);
		if (this.level().isClientSide()) {
			return item;
		}
		if (NeoForge.EVENT_BUS.post(new ItemTossEvent(item, this)).isCanceled()) {
			return null;
		}
		this.level().addFreshEntity(item);
		return item;
	}

	// Drops a stack with no toss event; while dying it joins the LivingDropsEvent drops
	@Nullable
	public ItemEntity drop(ItemStack stack, boolean randomly, boolean includeThrower) {
		if (stack.isEmpty()) {
			return null;
		}
		ItemEntity item = this.makeDrop(stack, randomly, includeThrower);
		if (!this.level().isClientSide() && !this.captureDrop(item)) {
			this.level().addFreshEntity(item);
		}
		return item;
	}

	private ItemEntity makeDrop(ItemStack stack, boolean randomly, boolean includeThrower) {
		ItemEntity item = new ItemEntity(this.level(), this.getX(), this.getEyeY() - 0.3D, this.getZ(), stack);
		item.setPickUpDelay(40);
		if (includeThrower) {
			item.setThrower(this);
		}
		if (randomly) {
			float f = this.random.nextFloat() * 0.5F;
			float a = this.random.nextFloat() * ((float) Math.PI * 2.0F);
			item.setDeltaMovement(-Math.sin(a) * f, 0.2D, Math.cos(a) * f);
		} else {
			Vec3 look = this.getLookAngle();
			item.setDeltaMovement(look.x * 0.3D, look.y * 0.3D + 0.1D, look.z * 0.3D);
		}
		return item;
	}

	// Interaction and attack

	// Right-click on an entity: PlayerInteractEvent.EntityInteract, the entity's interact, then the held item
	public InteractionResult interactOn(Entity target, InteractionHand hand) {
		if (this.isSpectator()) {
			return InteractionResult.PASS;
		}
		PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
		if (event.isCanceled()) {
			return event.getCancellationResult();
		}
		ItemStack stack = this.getItemInHand(hand);
		InteractionResult result = target.interact(this, hand);
		// When the target's interact uses the action, the game's Player gives a player with
		// infinite materials back any count the interaction took from the held stack; this stub
		// leaves the stack as the target left it.
		if (result.consumesAction()) {
			return result;
		}
		if (!stack.isEmpty() && target instanceof LivingEntity living) {
			InteractionResult r = stack.interactLivingEntity(this, living, hand);
			if (r.consumesAction()) {
				if (stack.isEmpty()) {
					this.setItemInHand(hand, ItemStack.EMPTY);
				}
				return r;
			}
		}
		return InteractionResult.PASS;
	}

	// Left-click on an entity: held item hook, damage from the attack attribute, knockback, item hurtEnemy
	public void attack(Entity target) {
		// Posts no event before attacking; under NeoForge the game first posts AttackEntityEvent,
		// and cancelling that event stops the attack.
		if (!target.isAttackable() || target.skipAttackInteraction(this)) {
			return;
		}
		this.detectEquipmentUpdates();
		ItemStack stack = this.getMainHandItem();
		if (!stack.isEmpty() && stack.getItem().onLeftClickEntity(stack, this, target)) {
			return;
		}
		float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
		if (damage <= 0.0F) {
			return;
		}
		// A crit here needs only a fall in progress, no ground, no water and no mount, and damage
		// never scales with the attack cooldown; the game's Player also requires a nearly full
		// charge, no sprinting, no climbing and no blindness, and adds sweeping and enchantment
		// damage.
		boolean crit = this.fallDistance > 0.0F && !this.onGround() && !this.isInWater() && !this.isPassenger() && target instanceof LivingEntity;
		if (crit) {
			damage *= 1.5F;
		}
		float healthBefore = target instanceof LivingEntity l ? l.getHealth() : 0.0F;
		Vec3 motion = target.getDeltaMovement();
		boolean hit = target.hurt(this.damageSources().playerAttack(this), damage);
		if (!hit) {
			return;
		}
		float knockback = (float) this.getAttributeValue(Attributes.ATTACK_KNOCKBACK) + (this.isSprinting() ? 1.0F : 0.0F);
		if (knockback > 0.0F && target instanceof LivingEntity living) {
			float rad = this.getYRot() * ((float) Math.PI / 180.0F);
			living.knockback(knockback * 0.5F, Math.sin(rad), -Math.cos(rad));
			this.setDeltaMovement(this.getDeltaMovement().multiply(0.6D, 1.0D, 0.6D));
			this.setSprinting(false);
		}
		if (target.hurtMarked && !(target instanceof LivingEntity)) {
			target.setDeltaMovement(motion);
		}
		this.setLastHurtMob(target);
		if (target instanceof LivingEntity living) {
			if (!stack.isEmpty()) {
				stack.hurtEnemy(living, this);
				stack.postHurtEnemy(living, this);
			}
			this.awardStat(Stats.DAMAGE_DEALT, Math.round((healthBefore - living.getHealth()) * 10.0F));
		}
		this.causeFoodExhaustion(0.1F);
	}

	// Team rule: team mates hurt each other only with friendly fire on
	public boolean canHarmPlayer(Player other) {
		net.minecraft.world.scores.Team team = this.getTeam();
		net.minecraft.world.scores.Team otherTeam = other.getTeam();
		if (team == null) {
			return true;
		}
		return !team.isAlliedTo(otherTeam) || team.isAllowFriendlyFire();
	}

	@Override
	public boolean canAttack(LivingEntity target) {
		if (target instanceof Player other && !this.canHarmPlayer(other)) {
			return false;
		}
		return super.canAttack(target);
	}

	// Fall flying

	public void startFallFlying() {
		this.setFallFlying(true);
	}

	public void stopFallFlying() {
		this.setFallFlying(false);
	}

	@Override
	public boolean isSwimming() {
		return !this.abilities.flying && !this.isSpectator() && super.isSwimming();
	}

	// Damage

	@Override
	public boolean isInvulnerableTo(DamageSource source) {
		if (super.isInvulnerableTo(source)) {
			return true;
		}
		// The game's Player ties immunity to drowning, fall, fire and freezing damage to the
		// matching game rules; this stub reads no game rules here and checks the invulnerable
		// ability instead.
		return this.abilities.invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD) && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL);
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (this.isInvulnerableTo(source)) {
			return false;
		}
		if (source.getEntity() instanceof Player attacker && attacker != this && !attacker.canHarmPlayer(this)) {
			return false;
		}
		if (this.abilities.invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD)) {
			return false;
		}
		if (source.scalesWithDifficulty()) {
			switch (this.level().getDifficulty()) {
				case PEACEFUL -> amount = 0.0F;
				case EASY -> amount = Math.min(amount / 2.0F + 1.0F, amount);
				case HARD -> amount = amount * 3.0F / 2.0F;
				default -> {
				}
			}
		}
		if (amount == 0.0F) {
			return false;
		}
		return super.hurt(source, amount);
	}

	@Override
	protected void actuallyHurt(DamageSource source, float amount) {
		float before = this.getHealth();
		super.actuallyHurt(source, amount);
		float lost = before - this.getHealth();
		if (lost > 0.0F) {
			this.causeFoodExhaustion(source.getFoodExhaustion());
			this.awardStat(Stats.DAMAGE_TAKEN, Math.round(lost * 10.0F));
		}
	}

	@Override
	public boolean canBeSeenAsEnemy() {
		return !this.abilities.invulnerable && super.canBeSeenAsEnemy();
	}

	@Override
	protected void dropEquipment() {
		if (!this.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
			this.inventory.dropAll();
		}
	}

	@Override
	protected void tickDeath() {
		this.deathTime++;
	}

	@Override
	public void die(DamageSource source) {
		super.die(source);
		if (this.dead) {
			// A fixed push is set here; the game's Player pushes a dead player away from the
			// attack direction, or straight up without a damage source.
			this.setDeltaMovement(0.1D, 0.1D, 0.1D);
			this.awardStat(Stats.DEATHS);
			this.clearFire();
		}
	}

	// Ticking

	@Override
	public void tick() {
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
		this.noPhysics = this.isSpectator();
		if (this.isSpectator()) {
			this.setOnGround(false);
		}
		super.tick();
		if (!this.level().isClientSide()) {
			this.foodData.tick(this);
			if (this.containerMenu != null && !this.containerMenu.stillValid(this)) {
				this.closeContainer();
			}
		}
		this.cooldowns.tick();
		this.inventory.tick();
		if (!this.level().isClientSide() && this.isAlive() && !this.isSpectator()) {
			for (Entity e : this.level().getEntities(this, this.getBoundingBox().inflate(1.0D, 0.5D, 1.0D), e -> !e.isRemoved())) {
				e.playerTouch(this);
			}
		}
		if (this.isSleeping()) {
			this.sleepCounter = Math.min(100, this.sleepCounter + 1);
		} else {
			this.sleepCounter = 0;
		}
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
	}

	@Override
	public void aiStep() {
		this.setSpeed((float) this.getAttributeValue(Attributes.MOVEMENT_SPEED));
		super.aiStep();
	}

	@Override
	protected boolean isImmobile() {
		return super.isImmobile() || this.isSleeping();
	}

	@Override
	public void travel(Vec3 input) {
		if (this.abilities.flying) {
			Vec3 m = this.getDeltaMovement();
			// Flying speed is the Abilities value even while sprinting, and fall distance is kept;
			// the game's Player doubles flying speed when sprinting and clears fall distance after
			// a flying move.
			this.moveRelative(this.abilities.getFlyingSpeed(), input);
			this.move(net.minecraft.world.entity.MoverType.SELF, this.getDeltaMovement());
			this.setDeltaMovement(this.getDeltaMovement().multiply(0.91D, 0.6D, 0.91D));
			return;
		}
		super.travel(input);
	}

	@Override
	protected float getJumpPower() {
		return super.getJumpPower();
	}

	@Override
	public void jumpFromGround() {
		super.jumpFromGround();
		this.awardStat(Stats.JUMP);
		this.causeFoodExhaustion(this.isSprinting() ? 0.2F : 0.05F);
	}

	@Override
	public boolean isPushable() {
		return !this.abilities.flying && super.isPushable();
	}

	@Override
	public net.minecraft.sounds.SoundSource getSoundSource() {
		return SoundSource.PLAYERS;
	}

	@Override
	public void sendSystemMessage(Component message) {
		this.displayClientMessage(message, false);
	}

	// Saving

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		// Writes only the selected slot, experience and food values; the game's Player also saves
		// the inventory contents, abilities and score, so items do not survive a save and reload
		// here.
		tag.putInt("SelectedItemSlot", this.inventory.selected);
		tag.putInt("XpLevel", this.experienceLevel);
		tag.putInt("XpTotal", this.totalExperience);
		tag.putFloat("XpP", this.experienceProgress);
		tag.putInt("foodLevel", this.foodData.getFoodLevel());
		tag.putFloat("foodSaturationLevel", this.foodData.getSaturationLevel());
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		this.inventory.selected = tag.getInt("SelectedItemSlot");
		this.experienceLevel = tag.getInt("XpLevel");
		this.totalExperience = tag.getInt("XpTotal");
		this.experienceProgress = tag.getFloat("XpP");
		if (tag.contains("foodLevel")) {
			this.foodData.setFoodLevel(tag.getInt("foodLevel"));
			this.foodData.setSaturation(tag.getFloat("foodSaturationLevel"));
		}
	}

	@Override
	public Pose getPose() {
		return super.getPose();
	}
}
