/*
 * A hostile mob that takes on its first live target's look: from a player it copies the name and
 * allowed armor, and from any other mob it picks a full iron, diamond or netherite set by that
 * mob's max health. The chosen tier then sets the material of its sword and axe. The server-side
 * tick runs the shield and consumable timers, removes expired pillar blocks every 20 ticks and
 * leaves boats or minecarts every 4 ticks, while hurt counts hits that can raise a shield. The
 * inner combat goal picks one action per tick in a fixed priority: backing off while eating or
 * drinking, mining, pillaring, shielding, low-health play, a jump critical or plain melee.
 * Cobblestone it places is tracked on the entity and cleared on expiry or removal, captured
 * identity and spare consumables are kept in NBT, and natural spawns pass a world flag, terrain,
 * crowding and neighbour checks before a 40% roll.
 */
package net.mivevex.chainsawman.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class PlayerDevilEntity extends Monster {
	/**
	 * Synched string holding the texture name, "player_devil" by default; saved and restored under
	 * the "Texture" key.
	 */
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(PlayerDevilEntity.class, EntityDataSerializers.STRING);
	public static final EntityDataAccessor<Integer> ANIM = SynchedEntityData.defineId(PlayerDevilEntity.class, EntityDataSerializers.INT);

	/**
	 * Squared distance, so melee reach is 3 blocks; it also decides when chasing stops, when stuck
	 * checks apply and when a falling critical may land.
	 */
	private static final double MELEE_DISTANCE_SQR = 9.0D;
	/**
	 * Ticks between swings, set after both normal and critical hits.
	 */
	private static final int MELEE_COOLDOWN_TICKS = 20;
	/**
	 * Shield lengths in ticks; the longer one is used whenever health is at or below 40% of max
	 * when the shield goes up.
	 */
	private static final int NORMAL_SHIELD_DURATION = 30;
	private static final int LOW_HEALTH_SHIELD_DURATION = 50;
	/**
	 * Starts counting when the shield is raised, so it runs during the shield: a 30-tick shield
	 * leaves 110 ticks before the next one can start.
	 */
	private static final int SHIELD_COOLDOWN_TICKS = 140;

	/**
	 * Fraction of max health at or below which the goal switches to low-health combat; with 35 max
	 * health that is 10.5 health.
	 */
	private static final float RETREAT_HEALTH_PERCENT = 0.30F;

	/**
	 * Half-sizes added around the one-block spawn box, giving a 65 by 33 by 65 block search volume
	 * for other devils and for villagers or animals.
	 */
	private static final double NATURAL_SPAWN_HORIZONTAL_RADIUS = 32.0D;
	private static final double NATURAL_SPAWN_VERTICAL_RADIUS = 16.0D;

	/**
	 * Limit on blocks broken per target id; the count resets when the goal sees a new target id.
	 */
	private static final int MAX_BLOCKS_MINED_PER_TARGET = 32;
	/**
	 * Pillaring is refused once this many placed blocks are still tracked.
	 */
	private static final int MAX_TEMPORARY_BLOCKS = 32;
	/**
	 * Game ticks a placed block survives; because expiry is checked every 20 ticks, removal can
	 * lag its expiry by up to 19 ticks.
	 */
	private static final long TEMPORARY_BLOCK_LIFETIME = 600L;
	/**
	 * Thresholds for stuckTicks, which moves in steps of 10 every 10 ticks: one failed check
	 * allows pillaring and two allow mining.
	 */
	private static final int TOWER_START_STUCK_TICKS = 10;
	private static final int MINING_START_STUCK_TICKS = 20;
	/**
	 * A delay of 1 is used up on the first tickTower call, so the block is placed on the goal tick
	 * right after the jump.
	 */
	private static final int TOWER_PLACE_DELAY_TICKS = 1;
	private static final int TOWER_COOLDOWN_TICKS = 1;
	private static final double TOWER_JUMP_VELOCITY = 0.58D;
	/**
	 * Squared horizontal distance, so pillaring only happens with the target within 6 blocks
	 * sideways.
	 */
	private static final double TOWER_MAX_HORIZONTAL_DISTANCE_SQR = 36.0D;
	/**
	 * Ticks after a jump or placement during which the goal keeps re-jumping instead of running
	 * other actions.
	 */
	private static final int TOWER_CONTINUATION_TICKS = 60;
	private static final int AXE_MODE_DURATION_TICKS = 30;
	/**
	 * Item tags read from player armor: fiend armor on any slot gives full diamond, demon armor
	 * full netherite, and no item in any of the four tags is ever copied onto the devil.
	 */
	private static final TagKey<Item> FIEND_ARMOR_TAG = TagKey.create(Registries.ITEM, ResourceLocation.parse("chainsawman:fiend_armor"));
	private static final TagKey<Item> DEMON_ARMOR_TAG = TagKey.create(Registries.ITEM, ResourceLocation.parse("chainsawman:demon_armor"));
	private static final TagKey<Item> HYBRID_ITEMS_TAG = TagKey.create(Registries.ITEM, ResourceLocation.parse("chainsawman:hybriditems"));
	private static final TagKey<Item> CHAINSAW_ARMOR_TAG = TagKey.create(Registries.ITEM, ResourceLocation.parse("chainsawman:chainsaw_armor"));

	/**
	 * Set once on the first live target and saved, so a reloaded devil keeps its look instead of
	 * copying a new target.
	 */
	private boolean identityCaptured = false;
	private String copiedPlayerName = "";
	private String copiedPlayerUUID = "";
	/**
	 * Material for every sword and axe this devil equips; IRON until an identity is captured or
	 * restored.
	 */
	private net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier combatEquipmentTier = net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.IRON;

	/**
	 * Each consumable can be used once; the flag only clears when a use completes, so an
	 * interrupted use can be tried again later.
	 */
	private boolean hasFood = true;
	private boolean hasRegenerationPotion = true;
	private boolean hasSpeedPotion = true;

	/**
	 * Remaining shield ticks; any value above zero means the shield is active.
	 */
	private int shieldTicks = 0;
	private int shieldCooldownTicks = 0;
	/**
	 * Hits taken inside a 30-tick window that restarts on each hit; the count drops to 0 when the
	 * window runs out.
	 */
	private int recentHits = 0;
	private int recentHitWindow = 0;
	/**
	 * Set to 25 on each damaging hit; while above zero the devil will not start or keep a
	 * consumable.
	 */
	private int recentDamageTicks = 0;
	private net.mivevex.chainsawman.entity.PlayerDevilEntity.ConsumableUse consumableUse = net.mivevex.chainsawman.entity.PlayerDevilEntity.ConsumableUse.NONE;
	/**
	 * Countdown of a running consumable use, started at 30.
	 */
	private int consumableTicks = 0;
	/**
	 * Counters that spread the cheaper periodic work in tick over every 20th and every 4th tick.
	 */
	private int utilityTicker = 0;
	private int vehicleCheckTicker = 0;
	// Cobblestone placed while pillaring; removed again once expired or when this entity is removed
	private final List<net.mivevex.chainsawman.entity.PlayerDevilEntity.TemporaryBlock> temporaryBlocks = new ArrayList<>();

	private enum CombatEquipmentTier {
		IRON,
		DIAMOND,
		NETHERITE
	}

	private enum ConsumableUse {
		NONE,
		FOOD,
		REGENERATION,
		SPEED
	}

	/**
	 * Position of a placed cobblestone plus the game time from which cleanup may remove it.
	 */
	private static class TemporaryBlock {
		private final BlockPos position;
		private final long expirationTime;

		private TemporaryBlock(BlockPos position, long expirationTime) {
			this.position = position;
			this.expirationTime = expirationTime;
		}
	}

	public PlayerDevilEntity(EntityType<PlayerDevilEntity> type, Level world) {
		super(type, world);
		// No experience is dropped on death.
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "player_devil");
		builder.define(ANIM, 0);
	}

	public void setTexture(String texture) {
		this.entityData.set(TEXTURE, texture);
	}

	public String getTexture() {
		return this.entityData.get(TEXTURE);
	}

	/**
	 * Never asks for persistence of its own, so despawning follows the base monster checks.
	 */
	@Override
	public boolean requiresCustomPersistence() {
		return false;
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();

		// Lets paths go through doors, which OpenDoorGoal then opens and, with its true argument,
		// closes again.
		this.getNavigation().getNodeEvaluator().setCanOpenDoors(true);
		this.goalSelector.addGoal(0, new FloatGoal(this));
		this.goalSelector.addGoal(1, new OpenDoorGoal(this, true));
		this.goalSelector.addGoal(2, new net.mivevex.chainsawman.entity.PlayerDevilEntity.PlayerDevilCombatGoal());
		this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
		this.goalSelector.addGoal(7, new RandomSwimmingGoal(this, 1.2D, 40));
		this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

		// Revenge targets come first; then players, which must be visible, and then devil hunters,
		// villagers and any pathfinder mob, which only need to be reachable.
		this.targetSelector.addGoal(0, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true, false));
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, DevilHunterEntity.class, false, true));
		this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Villager.class, false, true));
		// PathfinderMob also covers other devils; the canAttack override below refuses them, and
		// the combat goal checks canAttack before running.
		this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, PathfinderMob.class, false, true));
	}

	@Override
	public boolean canAttack(LivingEntity target) {
		if (target instanceof PlayerDevilEntity) {
			return false;
		}

		return super.canAttack(target);
	}

	@Override
	public void tick() {
		super.tick();

		if (level().isClientSide()) {
			return;
		}

		LivingEntity currentTarget = this.getTarget();
		// Identity is taken from whichever live target is held first, including non-players picked
		// by the broader target goals.
		if (!this.identityCaptured && currentTarget != null && currentTarget.isAlive()) {
			captureIdentity(currentTarget);
		}

		if (this.shieldCooldownTicks > 0) {
			this.shieldCooldownTicks--;
		}

		if (this.recentDamageTicks > 0) {
			this.recentDamageTicks--;
		}

		// When the hit window runs out the hit count resets, so only hits close together can force
		// a shield in hurt.
		if (this.recentHitWindow > 0) {
			this.recentHitWindow--;

			if (this.recentHitWindow <= 0) {
				this.recentHits = 0;
			}
		}

		// Shield ticking runs before consumables so a shield that ends this tick is lowered before
		// the next consumable tick.
		tickShield();
		tickConsumableUse();

		// Cleanup of expired placed blocks runs once every 20 ticks, not every tick.
		this.utilityTicker++;
		if (this.utilityTicker >= 20) {
			this.utilityTicker = 0;
			cleanupExpiredTemporaryBlocks();
		}

		// Vehicle escape is checked every 4 ticks.
		this.vehicleCheckTicker++;
		if (this.vehicleCheckTicker >= 4) {
			this.vehicleCheckTicker = 0;
			escapeVehicle();
		}
	}

	// Takes on the first target's name and gear; non-player targets decide the armor tier by their max health
	private void captureIdentity(LivingEntity target) {
		if (this.identityCaptured) {
			return;
		}

		this.identityCaptured = true;

		// Player branch: copies name and UUID and shows the name; fiend armor is checked before
		// demon armor, so a player wearing both gives the diamond set.
		if (target instanceof Player playerTarget) {
			this.copiedPlayerName = playerTarget.getGameProfile().getName();
			this.copiedPlayerUUID = playerTarget.getUUID().toString();
			this.setCustomName(Component.literal(copiedPlayerName));
			this.setCustomNameVisible(true);

			if (playerHasArmorTag(playerTarget, FIEND_ARMOR_TAG)) {
				setFullDiamondArmor();
				this.combatEquipmentTier = net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.DIAMOND;
				return;
			}

			if (playerHasArmorTag(playerTarget, DEMON_ARMOR_TAG)) {
				setFullNetheriteArmor();
				this.combatEquipmentTier = net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.NETHERITE;
				return;
			}

			// Slots are cleared first so any slot the player leaves empty, or fills with a
			// forbidden item, ends up empty on the devil.
			clearCopiedArmor();
			copyAllowedPlayerArmorSlot(playerTarget, EquipmentSlot.HEAD);
			copyAllowedPlayerArmorSlot(playerTarget, EquipmentSlot.CHEST);
			copyAllowedPlayerArmorSlot(playerTarget, EquipmentSlot.LEGS);
			copyAllowedPlayerArmorSlot(playerTarget, EquipmentSlot.FEET);
			this.combatEquipmentTier = detectCombatEquipmentTier(playerTarget);
			return;
		}

		// Any target that is not a player gets a full material set instead of copied armor.
		applyArmorFromTargetHealth(target);
	}

	/**
	 * Chooses by the target's max health: 19 or less gives iron, above 19 and below 50 gives
	 * diamond, 50 or more gives netherite; a 20-health target therefore gives diamond.
	 */
	private void applyArmorFromTargetHealth(LivingEntity target) {
		float targetMaxHealth = target.getMaxHealth();

		if (targetMaxHealth <= 19.0F) {
			setFullIronArmor();
			this.combatEquipmentTier = net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.IRON;
		} else if (targetMaxHealth < 50.0F) {
			setFullDiamondArmor();
			this.combatEquipmentTier = net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.DIAMOND;
		} else {
			setFullNetheriteArmor();
			this.combatEquipmentTier = net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.NETHERITE;
		}
	}

	/**
	 * True as soon as any one of the four armor slots carries the tag.
	 */
	private boolean playerHasArmorTag(Player player, TagKey<Item> tag) {
		return player.getItemBySlot(EquipmentSlot.HEAD).is(tag)
				|| player.getItemBySlot(EquipmentSlot.CHEST).is(tag)
				|| player.getItemBySlot(EquipmentSlot.LEGS).is(tag)
				|| player.getItemBySlot(EquipmentSlot.FEET).is(tag);
	}

	/**
	 * Copies one slot as a separate stack so the player's own item is untouched; forbidden or
	 * empty slots become empty, and a zero drop chance keeps the copy out of death loot.
	 */
	private void copyAllowedPlayerArmorSlot(Player player, EquipmentSlot slot) {
		ItemStack sourceStack = player.getItemBySlot(slot);

		if (sourceStack.isEmpty() || isForbiddenCopiedArmor(sourceStack)) {
			this.setItemSlot(slot, ItemStack.EMPTY);
			this.setDropChance(slot, 0.0F);
			return;
		}

		this.setItemSlot(slot, sourceStack.copy());
		this.setDropChance(slot, 0.0F);
	}

	private boolean isForbiddenCopiedArmor(ItemStack stack) {
		return stack.is(FIEND_ARMOR_TAG)
				|| stack.is(DEMON_ARMOR_TAG)
				|| stack.is(HYBRID_ITEMS_TAG)
				|| stack.is(CHAINSAW_ARMOR_TAG);
	}

	private void clearCopiedArmor() {
		this.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
		this.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
		this.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
		this.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
		this.setDropChance(EquipmentSlot.HEAD, 0.0F);
		this.setDropChance(EquipmentSlot.CHEST, 0.0F);
		this.setDropChance(EquipmentSlot.LEGS, 0.0F);
		this.setDropChance(EquipmentSlot.FEET, 0.0F);
	}

	private void setFullIronArmor() {
		setArmorSet(Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS);
	}

	private void setFullDiamondArmor() {
		setArmorSet(Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);
	}

	private void setFullNetheriteArmor() {
		setArmorSet(Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS);
	}

	private void setArmorSet(Item helmet, Item chestplate, Item leggings, Item boots) {
		this.setItemSlot(EquipmentSlot.HEAD, new ItemStack(helmet));
		this.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chestplate));
		this.setItemSlot(EquipmentSlot.LEGS, new ItemStack(leggings));
		this.setItemSlot(EquipmentSlot.FEET, new ItemStack(boots));
		this.setDropChance(EquipmentSlot.HEAD, 0.0F);
		this.setDropChance(EquipmentSlot.CHEST, 0.0F);
		this.setDropChance(EquipmentSlot.LEGS, 0.0F);
		this.setDropChance(EquipmentSlot.FEET, 0.0F);
	}

	// Modded armor of any kind counts as the top tier
	private net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier detectCombatEquipmentTier(LivingEntity armorSource) {
		// Walks head to feet; a tagged item, any item outside the minecraft namespace, or a
		// netherite piece returns NETHERITE at once, while diamond only sets a flag so a later
		// slot can still raise the tier.
		boolean foundDiamondArmor = false;

		for (EquipmentSlot slot : new EquipmentSlot[] {
				EquipmentSlot.HEAD,
				EquipmentSlot.CHEST,
				EquipmentSlot.LEGS,
				EquipmentSlot.FEET
		}) {
			ItemStack stack = armorSource.getItemBySlot(slot);

			if (stack.isEmpty()) {
				continue;
			}

			if (stack.is(HYBRID_ITEMS_TAG) || stack.is(CHAINSAW_ARMOR_TAG)) {
				return net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.NETHERITE;
			}

			ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
			if (!"minecraft".equals(itemId.getNamespace())) {
				return net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.NETHERITE;
			}

			if (isNetheriteArmor(stack)) {
				return net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.NETHERITE;
			}

			if (isDiamondArmor(stack)) {
				foundDiamondArmor = true;
			}
		}

		// Example: diamond helmet and netherite boots give NETHERITE; diamond helmet with leather
		// elsewhere gives DIAMOND; empty, iron or leather armor gives IRON.
		return foundDiamondArmor
				? net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.DIAMOND
				: net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.IRON;
	}

	private boolean isDiamondArmor(ItemStack stack) {
		return stack.is(Items.DIAMOND_HELMET)
				|| stack.is(Items.DIAMOND_CHESTPLATE)
				|| stack.is(Items.DIAMOND_LEGGINGS)
				|| stack.is(Items.DIAMOND_BOOTS);
	}

	private boolean isNetheriteArmor(ItemStack stack) {
		return stack.is(Items.NETHERITE_HELMET)
				|| stack.is(Items.NETHERITE_CHESTPLATE)
				|| stack.is(Items.NETHERITE_LEGGINGS)
				|| stack.is(Items.NETHERITE_BOOTS);
	}

	/**
	 * Only boats and minecarts are left; the upward speed of at least 0.35 makes the devil hop out
	 * instead of landing back on the vehicle.
	 */
	private void escapeVehicle() {
		if (!this.isPassenger()) {
			return;
		}

		Entity vehicle = this.getVehicle();
		if (vehicle instanceof Boat || vehicle instanceof AbstractMinecart) {
			this.stopRiding();

			Vec3 movement = this.getDeltaMovement();
			this.setDeltaMovement(movement.x, Math.max(movement.y, 0.35D), movement.z);
		}
	}

	private void equipSword() {
		// Sword material follows the equipment tier, with IRON covering the default case.
		Item sword = switch (this.combatEquipmentTier) {
			case DIAMOND -> Items.DIAMOND_SWORD;
			case NETHERITE -> Items.NETHERITE_SWORD;
			default -> Items.IRON_SWORD;
		};

		equipMainHandItem(sword);
	}

	private void equipAxe() {
		Item axe = switch (this.combatEquipmentTier) {
			case DIAMOND -> Items.DIAMOND_AXE;
			case NETHERITE -> Items.NETHERITE_AXE;
			default -> Items.IRON_AXE;
		};

		equipMainHandItem(axe);
	}

	/**
	 * Checks all three axe materials, since equipAxe may hand out any of them depending on tier.
	 */
	private boolean isHoldingCombatAxe() {
		return getMainHandItem().is(Items.IRON_AXE)
				|| getMainHandItem().is(Items.DIAMOND_AXE)
				|| getMainHandItem().is(Items.NETHERITE_AXE);
	}

	private void equipMiningTool(Item tool) {
		equipMainHandItem(tool);
	}

	private void equipBuildingBlock() {
		equipMainHandItem(Items.COBBLESTONE);
	}

	/**
	 * Skips the swap when the same item is already held, because the goal calls this every tick
	 * and would otherwise replace the stack each time.
	 */
	private void equipMainHandItem(Item item) {
		if (this.getMainHandItem().is(item)) {
			return;
		}

		this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
		this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
	}

	/**
	 * Stack variant that also compares components; used for the food and potion stacks of
	 * consumables.
	 */
	private void equipMainHandItem(ItemStack stack) {
		if (ItemStack.isSameItemSameComponents(this.getMainHandItem(), stack)) {
			return;
		}

		this.setItemSlot(EquipmentSlot.MAINHAND, stack);
		this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
	}

	/**
	 * No-op while a shield is up or cooling down; otherwise it stops eating or drinking, clears
	 * the hit count so hurt does not re-trigger at once, and puts a shield into the off hand.
	 */
	private void activateShield(int duration) {
		if (this.shieldCooldownTicks > 0 || this.shieldTicks > 0) {
			return;
		}

		cancelConsumableUse();
		this.shieldTicks = duration;
		this.shieldCooldownTicks = SHIELD_COOLDOWN_TICKS;
		this.recentHits = 0;
		this.recentHitWindow = 0;
		this.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
		this.setDropChance(EquipmentSlot.OFFHAND, 0.0F);
		this.startUsingItem(InteractionHand.OFF_HAND);
	}

	/**
	 * Counts the shield down and raises it again if item use was stopped, so it stays up until the
	 * count reaches zero; a 30-tick shield drops on its 30th tick.
	 */
	private void tickShield() {
		if (this.shieldTicks <= 0) {
			return;
		}

		this.shieldTicks--;

		if (!this.isUsingItem()) {
			this.startUsingItem(InteractionHand.OFF_HAND);
		}

		if (this.shieldTicks <= 0) {
			deactivateShield();
		}
	}

	/**
	 * Only a shield is cleared from the off hand, so any other off-hand item is left alone.
	 */
	private void deactivateShield() {
		this.shieldTicks = 0;
		this.stopUsingItem();

		if (this.getOffhandItem().is(Items.SHIELD)) {
			this.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
		}
	}

	private boolean isShieldActive() {
		return this.shieldTicks > 0;
	}

	/**
	 * Each start method returns false when its item is used up or another consumable is already
	 * running, which lets the low-health logic fall through to the next option.
	 */
	private boolean startEating() {
		if (!this.hasFood || this.consumableUse != ConsumableUse.NONE) {
			return false;
		}

		startConsumable(ConsumableUse.FOOD, new ItemStack(Items.COOKED_BEEF));
		return true;
	}

	private boolean startRegenerationPotion() {
		if (!this.hasRegenerationPotion || this.consumableUse != ConsumableUse.NONE) {
			return false;
		}

		startConsumable(ConsumableUse.REGENERATION, new ItemStack(Items.POTION));
		return true;
	}

	private boolean startSpeedPotion() {
		if (!this.hasSpeedPotion || this.consumableUse != ConsumableUse.NONE) {
			return false;
		}

		startConsumable(ConsumableUse.SPEED, new ItemStack(Items.POTION));
		return true;
	}

	/**
	 * Lowers any shield first so the main-hand use is the one in progress, then counts down 30
	 * ticks.
	 */
	private void startConsumable(ConsumableUse use, ItemStack stack) {
		deactivateShield();
		this.stopUsingItem();

		this.consumableUse = use;
		this.consumableTicks = 30;
		equipMainHandItem(stack);
		this.startUsingItem(InteractionHand.MAIN_HAND);
	}

	/**
	 * Keeps the use animation going and counts down; food plays an eating sound when the remaining
	 * count is a positive multiple of 4, which is 7 times (28 down to 4) before finishing at 0.
	 */
	private void tickConsumableUse() {
		if (this.consumableUse == ConsumableUse.NONE) {
			return;
		}

		if (!this.isUsingItem()) {
			this.startUsingItem(InteractionHand.MAIN_HAND);
		}

		this.consumableTicks--;

		if (this.consumableUse == ConsumableUse.FOOD
				&& this.consumableTicks > 0
				&& this.consumableTicks % 4 == 0) {
			this.playSound(SoundEvents.GENERIC_EAT, 0.8F, 0.9F + this.getRandom().nextFloat() * 0.2F);
		}

		if (this.consumableTicks <= 0) {
			finishConsumableUse();
		}
	}

	private void finishConsumableUse() {
		ConsumableUse finishedUse = this.consumableUse;
		this.stopUsingItem();

		switch (finishedUse) {
			case FOOD -> {
				this.hasFood = false;
				this.heal(6.0F);
				this.playSound(SoundEvents.PLAYER_BURP, 0.7F, 1.0F);
			}
			case REGENERATION -> {
				this.hasRegenerationPotion = false;
				this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1));
				this.playSound(SoundEvents.GENERIC_DRINK, 0.9F, 1.0F);
			}
			case SPEED -> {
				this.hasSpeedPotion = false;
				this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 240, 0));
				this.playSound(SoundEvents.GENERIC_DRINK, 0.9F, 1.0F);
			}
			default -> {
			}
		}

		this.consumableUse = ConsumableUse.NONE;
		this.consumableTicks = 0;
		this.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
	}

	/**
	 * Stops a running use without spending the item, so the flag for that consumable stays true.
	 */
	private void cancelConsumableUse() {
		if (this.consumableUse == ConsumableUse.NONE) {
			return;
		}

		this.stopUsingItem();
		this.consumableUse = ConsumableUse.NONE;
		this.consumableTicks = 0;
		this.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
	}

	/**
	 * Fall and drowning damage are refused entirely; after any other damage that lands on a living
	 * server-side devil, hit counters update and a shield may go up.
	 */
	@Override
	public boolean hurt(DamageSource damageSource, float amount) {
		if (damageSource.is(DamageTypes.FALL)) {
			return false;
		}

		if (damageSource.is(DamageTypes.DROWN)) {
			return false;
		}

		boolean damaged = super.hurt(damageSource, amount);

		if (damaged && !level().isClientSide() && this.isAlive()) {
			// The 25-tick mark stops the low-health logic from starting a consumable right after a
			// hit.
			this.recentDamageTicks = 25;

			if (this.consumableUse != ConsumableUse.NONE) {
				cancelConsumableUse();
			}

			this.recentHits++;
			this.recentHitWindow = 30;

			boolean projectileHit = damageSource.getDirectEntity() instanceof Projectile;
			// Health is read after the damage applied. Projectile hits raise the shield by chance:
			// 90% at or below 30% health, 75% at or below 50%, otherwise 55%.
			float healthPercent = this.getHealth() / this.getMaxHealth();

			float projectileShieldChance;
			if (healthPercent <= 0.30F) {
				projectileShieldChance = 0.90F;
			} else if (healthPercent <= 0.50F) {
				projectileShieldChance = 0.75F;
			} else {
				projectileShieldChance = 0.55F;
			}

			boolean shouldShield = projectileHit && this.getRandom().nextFloat() < projectileShieldChance;

			// Forced shield: two hits in the window at or below 40% health, or three hits at any
			// health; e.g. with 35 max health at 12 health (about 34%), a second hit within 30
			// ticks raises a 50-tick shield.
			if (healthPercent <= 0.40F && this.recentHits >= 2) {
				shouldShield = true;
			} else if (this.recentHits >= 3) {
				shouldShield = true;
			}

			if (shouldShield && this.shieldCooldownTicks <= 0) {
				int duration = healthPercent <= 0.40F
						? LOW_HEALTH_SHIELD_DURATION
						: NORMAL_SHIELD_DURATION;

				activateShield(duration);
			}
		}

		return damaged;
	}

	/**
	 * Every kill restores the devil to full health.
	 */
	@Override
	public boolean killedEntity(ServerLevel level, LivingEntity entity) {
		boolean result = super.killedEntity(level, entity);

		this.setHealth(this.getMaxHealth());
		return result;
	}

	/**
	 * Stores an immutable copy of the position, with expiry set to the current game time plus 600
	 * ticks.
	 */
	private void registerTemporaryBlock(BlockPos position) {
		long expiration = level().getGameTime() + TEMPORARY_BLOCK_LIFETIME;
		this.temporaryBlocks.add(new TemporaryBlock(position.immutable(), expiration));
	}

	/**
	 * Uses an explicit iterator so expired entries can be removed while looping; entries still in
	 * their lifetime are kept.
	 */
	private void cleanupExpiredTemporaryBlocks() {
		if (this.temporaryBlocks.isEmpty()) {
			return;
		}

		long currentTime = level().getGameTime();
		Iterator<TemporaryBlock> iterator = this.temporaryBlocks.iterator();

		while (iterator.hasNext()) {
			TemporaryBlock temporaryBlock = iterator.next();

			if (currentTime < temporaryBlock.expirationTime) {
				continue;
			}

			removeTemporaryBlock(temporaryBlock.position);
			iterator.remove();
		}
	}

	/**
	 * Removes every tracked block whatever its expiry, then empties the list.
	 */
	private void cleanupAllTemporaryBlocks() {
		for (TemporaryBlock temporaryBlock : this.temporaryBlocks) {
			removeTemporaryBlock(temporaryBlock.position);
		}

		this.temporaryBlocks.clear();
	}

	// Only clears the spot if it still holds the placed cobblestone
	private void removeTemporaryBlock(BlockPos position) {
		// Unloaded chunks are skipped, yet callers still drop the entry, so a block sitting in an
		// unloaded chunk at cleanup time stays in the world.
		if (!level().hasChunkAt(position)) {
			return;
		}

		BlockState state = level().getBlockState(position);

		if (state.is(Blocks.COBBLESTONE)) {
			// Flag 3 updates neighbours and sends the change to clients.
			level().setBlock(position, Blocks.AIR.defaultBlockState(), 3);
		}
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		// Placed blocks are removed on the server for whatever reason is passed here, before the
		// base removal runs.
		if (!level().isClientSide()) {
			cleanupAllTemporaryBlocks();
		}

		super.remove(reason);
	}

	/**
	 * Combat goal that runs while the target is alive and attackable; it ticks every game tick,
	 * and its counters only move while it runs with a live target.
	 */
	private class PlayerDevilCombatGoal extends Goal {
		private int meleeCooldown = 0;
		private int axeModeTicks = 0;
		private int pathCooldown = 0;
		private int decisionCooldown = 0;
		private int stuckCheckCooldown = 0;
		private int stuckTicks = 0;
		/**
		 * Starts at the maximum so the first stuck check after a reset always counts as progress.
		 */
		private double lastDistanceSqr = Double.MAX_VALUE;
		/**
		 * Starts at -1 so the first target always triggers the per-target reset in tick.
		 */
		private int lastTargetId = -1;
		private int blocksMinedForCurrentTarget = 0;

		private boolean criticalPending = false;
		private int criticalTicks = 0;
		private BlockPos miningPosition = null;
		private int miningTicks = 0;
		private int requiredMiningTicks = 0;
		private boolean towerPending = false;
		private int towerPlaceDelay = 0;
		private int towerCooldown = 0;
		private int towerContinuationTicks = 0;
		private BlockPos towerBasePosition = null;

		private PlayerDevilCombatGoal() {
			this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			LivingEntity target = PlayerDevilEntity.this.getTarget();
			return target != null && target.isAlive() && PlayerDevilEntity.this.canAttack(target);
		}

		@Override
		public boolean canContinueToUse() {
			return this.canUse();
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			return true;
		}

		@Override
		public void start() {
			PlayerDevilEntity.this.setAggressive(true);
		}

		/**
		 * Clears transient action state, but keeps lastTargetId and the mined-block count, so
		 * coming back to the same target keeps its mining limit.
		 */
		@Override
		public void stop() {
			PlayerDevilEntity.this.setAggressive(false);
			PlayerDevilEntity.this.setSprinting(false);
			PlayerDevilEntity.this.getNavigation().stop();
			cancelMining();
			this.axeModeTicks = 0;
			this.criticalPending = false;
			this.criticalTicks = 0;
			this.towerPending = false;
			this.towerPlaceDelay = 0;
			this.towerContinuationTicks = 0;
			this.towerBasePosition = null;
			this.stuckTicks = 0;
			this.lastDistanceSqr = Double.MAX_VALUE;
		}

		@Override
		public void tick() {
			// One action per tick, in order: consumable movement, mining, tower jump, tower
			// follow-up, shield, stuck handling, low-health play, then criticals and melee.
			LivingEntity target = PlayerDevilEntity.this.getTarget();
			if (target == null || !target.isAlive()) {
				return;
			}

			decrementCooldowns();

			// A new target id resets the mining count and all stuck, mining and tower state.
			if (target.getId() != this.lastTargetId) {
				this.lastTargetId = target.getId();
				this.blocksMinedForCurrentTarget = 0;
				this.axeModeTicks = 0;
				this.stuckTicks = 0;
				this.lastDistanceSqr = Double.MAX_VALUE;
				cancelMining();
				this.towerPending = false;
				this.towerPlaceDelay = 0;
				this.towerContinuationTicks = 0;
				this.towerBasePosition = null;
			}

			PlayerDevilEntity.this.getLookControl().setLookAt(target, 30.0F, 30.0F);

			double distanceSqr = PlayerDevilEntity.this.distanceToSqr(target);
			boolean hasLineOfSight = PlayerDevilEntity.this.getSensing().hasLineOfSight(target);
			float healthPercent = PlayerDevilEntity.this.getHealth() / PlayerDevilEntity.this.getMaxHealth();

			if (PlayerDevilEntity.this.consumableUse != ConsumableUse.NONE) {
				handleConsumableMovement(target, distanceSqr);
				return;
			}

			if (this.miningPosition != null) {
				tickMining(target);
				return;
			}

			if (this.towerPending) {
				tickTower(target);
				return;
			}

			// Tower follow-up comes before shield and melee handling so a pillar climb is not cut
			// off mid-way.
			if (continueTowerPursuit(target)) {
				return;
			}

			if (PlayerDevilEntity.this.isShieldActive()) {
				this.criticalPending = false;
				this.criticalTicks = 0;
				handleShieldMovement(target, distanceSqr);
				return;
			}

			// Pillaring is tried at 10 stuck ticks, before mining at 20, so a target high above is
			// climbed toward before the devil digs.
			updateStuckState(target, distanceSqr, hasLineOfSight);

			if (this.stuckTicks >= TOWER_START_STUCK_TICKS && tryStartTower(target)) {
				return;
			}

			if (this.stuckTicks >= MINING_START_STUCK_TICKS && tryStartMining(target)) {
				return;
			}

			if (healthPercent <= RETREAT_HEALTH_PERCENT) {
				this.criticalPending = false;
				this.criticalTicks = 0;
				handleLowHealthCombat(target, distanceSqr, hasLineOfSight, healthPercent);
				return;
			}

			// Between 30% and 45% health a shield may start here; the check after it stops the
			// attack on the tick the shield goes up.
			tryLowHealthShield(target, distanceSqr, healthPercent);

			if (PlayerDevilEntity.this.isShieldActive()) {
				return;
			}

			// While a jump critical is pending it takes over the tick, and normal melee waits.
			if (handleCriticalAttack(target)) {
				return;
			}

			handleMeleeCombat(target, distanceSqr, hasLineOfSight, false);
		}

		/**
		 * All goal timers count down here, once per goal tick, and stop at zero.
		 */
		private void decrementCooldowns() {
			if (this.meleeCooldown > 0) {
				this.meleeCooldown--;
			}

			if (this.axeModeTicks > 0) {
				this.axeModeTicks--;
			}

			if (this.pathCooldown > 0) {
				this.pathCooldown--;
			}

			if (this.decisionCooldown > 0) {
				this.decisionCooldown--;
			}

			if (this.stuckCheckCooldown > 0) {
				this.stuckCheckCooldown--;
			}

			if (this.towerCooldown > 0) {
				this.towerCooldown--;
			}

			if (this.towerContinuationTicks > 0) {
				this.towerContinuationTicks--;
			}
		}

		/**
		 * Sprints, may shield within 7 blocks, tries a consumable when safe, then fights from
		 * range 3 with retreat attacks or closes in with the sword.
		 */
		private void handleLowHealthCombat(LivingEntity target, double distanceSqr, boolean hasLineOfSight, float healthPercent) {
			PlayerDevilEntity.this.setSprinting(true);

			// Within 7 blocks and off shield cooldown, each 10-tick decision has a 45% chance to
			// raise the long shield.
			if (healthPercent <= 0.35F
					&& distanceSqr <= 49.0D
					&& PlayerDevilEntity.this.shieldCooldownTicks <= 0
					&& this.decisionCooldown <= 0) {
				this.decisionCooldown = 10;

				if (PlayerDevilEntity.this.getRandom().nextFloat() < 0.45F) {
					PlayerDevilEntity.this.activateShield(LOW_HEALTH_SHIELD_DURATION);
					handleShieldMovement(target, distanceSqr);
					return;
				}
			}

			boolean safeDistance = distanceSqr >= 49.0D;
			boolean notRecentlyHit = PlayerDevilEntity.this.recentDamageTicks <= 0;

			// At 7 or more blocks with no damage for 25 ticks, one decision every 80 ticks tries
			// regeneration, then food if at least 4 health is missing, then speed; the first that
			// starts ends the tick, and the 80-tick wait applies even if none starts.
			if (safeDistance && notRecentlyHit && this.decisionCooldown <= 0) {
				this.decisionCooldown = 80;

				if (PlayerDevilEntity.this.hasRegenerationPotion
						&& !PlayerDevilEntity.this.hasEffect(MobEffects.REGENERATION)) {
					if (PlayerDevilEntity.this.startRegenerationPotion()) {
						return;
					}
				}

				if (PlayerDevilEntity.this.hasFood
						&& PlayerDevilEntity.this.getHealth() <= PlayerDevilEntity.this.getMaxHealth() - 4.0F) {
					if (PlayerDevilEntity.this.startEating()) {
						return;
					}
				}

				if (PlayerDevilEntity.this.hasSpeedPotion
						&& !PlayerDevilEntity.this.hasEffect(MobEffects.MOVEMENT_SPEED)) {
					if (PlayerDevilEntity.this.startSpeedPotion()) {
						return;
					}
				}
			}

			// Inside melee reach with sight, attacks while backing off; otherwise closes in at
			// 1.25 speed with a sword.
			if (distanceSqr <= MELEE_DISTANCE_SQR && hasLineOfSight) {
				handleMeleeCombat(target, distanceSqr, true, true);
				return;
			}

			PlayerDevilEntity.this.equipSword();
			PlayerDevilEntity.this.setSprinting(true);
			moveTowardTarget(target, 1.25D);
		}

		// Keeps backing off while eating or drinking; a close target or a fresh hit interrupts it
		private void handleConsumableMovement(LivingEntity target, double distanceSqr) {
			PlayerDevilEntity.this.setSprinting(true);

			// 20.25 is 4.5 blocks squared; closer than that, or any hit in the last 25 ticks,
			// cancels the use.
			if (distanceSqr > 20.25D && PlayerDevilEntity.this.recentDamageTicks <= 0) {
				moveAwayFromTarget(target, 1.15D);
				return;
			}

			PlayerDevilEntity.this.cancelConsumableUse();
		}

		/**
		 * Repaths at most every 8 ticks unless the current path is done, aiming 10 blocks straight
		 * away on the horizontal plane plus a random side shift of up to 2 blocks.
		 */
		private void moveAwayFromTarget(LivingEntity target, double speed) {
			if (this.pathCooldown > 0 && !PlayerDevilEntity.this.getNavigation().isDone()) {
				return;
			}

			this.pathCooldown = 8;

			Vec3 awayDirection = PlayerDevilEntity.this.position().subtract(target.position());
			if (awayDirection.lengthSqr() < 0.001D) {
				awayDirection = new Vec3(
						PlayerDevilEntity.this.getRandom().nextDouble() - 0.5D,
						0.0D,
						PlayerDevilEntity.this.getRandom().nextDouble() - 0.5D
				);
			}

			awayDirection = new Vec3(awayDirection.x, 0.0D, awayDirection.z).normalize();
			double sideOffset = (PlayerDevilEntity.this.getRandom().nextDouble() - 0.5D) * 4.0D;
			// The side shift runs along the perpendicular (-z, x); e.g. devil at x 0, z 0, target
			// at x -5, z 0 and shift 1.5 gives a destination of x 10, z 1.5.
			double destinationX = PlayerDevilEntity.this.getX() + awayDirection.x * 10.0D - awayDirection.z * sideOffset;
			double destinationZ = PlayerDevilEntity.this.getZ() + awayDirection.z * 10.0D + awayDirection.x * sideOffset;

			PlayerDevilEntity.this.getNavigation().moveTo(
					destinationX,
					PlayerDevilEntity.this.getY(),
					destinationZ,
					speed
			);
		}

		/**
		 * At or below 45% health and within 7 blocks, one 10-tick decision has a 28% chance to
		 * raise the long shield.
		 */
		private void tryLowHealthShield(LivingEntity target, double distanceSqr, float healthPercent) {
			if (healthPercent > 0.45F
					|| distanceSqr > 49.0D
					|| PlayerDevilEntity.this.shieldCooldownTicks > 0
					|| this.decisionCooldown > 0) {
				return;
			}

			this.decisionCooldown = 10;

			if (PlayerDevilEntity.this.getRandom().nextFloat() < 0.28F) {
				PlayerDevilEntity.this.activateShield(LOW_HEALTH_SHIELD_DURATION);
			}
		}

		/**
		 * Shield movement never sprints: at or below 40% health it backs off slowly, otherwise it
		 * walks in from beyond 4 blocks and stands still closer.
		 */
		private void handleShieldMovement(LivingEntity target, double distanceSqr) {
			PlayerDevilEntity.this.setSprinting(false);

			double healthPercent = PlayerDevilEntity.this.getHealth() / PlayerDevilEntity.this.getMaxHealth();

			if (healthPercent <= 0.40F) {
				moveAwayFromTarget(target, 0.72D);
				return;
			}

			if (distanceSqr > 16.0D) {
				moveTowardTarget(target, 0.65D);
			} else {
				PlayerDevilEntity.this.getNavigation().stop();
			}
		}

		/**
		 * Repaths toward the target at most every 5 ticks unless the current path has finished.
		 */
		private void moveTowardTarget(LivingEntity target, double speed) {
			if (this.pathCooldown > 0 && !PlayerDevilEntity.this.getNavigation().isDone()) {
				return;
			}

			this.pathCooldown = 5;
			PlayerDevilEntity.this.getNavigation().moveTo(target, speed);
		}

		// Counts up while the distance to the target is not shrinking; a target high above counts as stuck right away
		private void updateStuckState(LivingEntity target, double distanceSqr, boolean hasLineOfSight) {
			// Evaluates every 10 ticks and moves stuckTicks by 10, so it roughly counts ticks
			// without progress.
			if (this.stuckCheckCooldown > 0) {
				return;
			}

			this.stuckCheckCooldown = 10;

			double verticalDifference = target.getY() - PlayerDevilEntity.this.getY();
			double deltaX = target.getX() - PlayerDevilEntity.this.getX();
			double deltaZ = target.getZ() - PlayerDevilEntity.this.getZ();
			double horizontalDistanceSqr = (deltaX * deltaX) + (deltaZ * deltaZ);
			boolean shouldBeMoving = distanceSqr > MELEE_DISTANCE_SQR || !hasLineOfSight;

			// A target 2 or more blocks up and within 6 blocks sideways lifts stuckTicks to the
			// tower threshold straight away.
			if (verticalDifference >= 2.0D && horizontalDistanceSqr <= TOWER_MAX_HORIZONTAL_DISTANCE_SQR) {
				this.stuckTicks = Math.max(this.stuckTicks, TOWER_START_STUCK_TICKS);
				this.lastDistanceSqr = distanceSqr;
				return;
			}

			// In reach with sight the devil is not expected to move, so the counter decays.
			if (!shouldBeMoving) {
				this.stuckTicks = Math.max(0, this.stuckTicks - 10);
				this.lastDistanceSqr = distanceSqr;
				return;
			}

			double improvement = this.lastDistanceSqr - distanceSqr;

			// Less than 0.5 drop in squared distance counts as stuck; e.g. 16.0 then 15.7 adds 10,
			// and two such checks reach the mining threshold of 20.
			if (improvement < 0.5D) {
				this.stuckTicks += 10;
			} else {
				this.stuckTicks = Math.max(0, this.stuckTicks - 10);
			}

			this.lastDistanceSqr = distanceSqr;
		}

		/**
		 * Holds an axe while the target is blocking and for 30 ticks after; a target at or below
		 * 30% health is chased at 1.35 instead of 1.15 speed.
		 */
		private void handleMeleeCombat(LivingEntity target, double distanceSqr, boolean hasLineOfSight, boolean retreatAttack) {
			boolean targetUsingShield = isTargetUsingShield(target);

			if (targetUsingShield) {
				this.axeModeTicks = AXE_MODE_DURATION_TICKS;
			}

			boolean useAxe = targetUsingShield || this.axeModeTicks > 0;

			if (useAxe) {
				PlayerDevilEntity.this.equipAxe();
			} else {
				PlayerDevilEntity.this.equipSword();
			}

			boolean targetWeak = target.getHealth() <= target.getMaxHealth() * 0.30F;
			double movementSpeed = targetWeak ? 1.35D : 1.15D;

			if (distanceSqr > MELEE_DISTANCE_SQR || !hasLineOfSight) {
				PlayerDevilEntity.this.setSprinting(true);

				if (retreatAttack) {
					moveAwayFromTarget(target, 1.35D);
				} else {
					moveTowardTarget(target, movementSpeed);
				}
				return;
			}

			// In retreat mode it keeps backing off even inside reach, so it swings while moving
			// away; otherwise it stops to fight.
			if (retreatAttack) {
				PlayerDevilEntity.this.setSprinting(true);
				moveAwayFromTarget(target, 1.20D);
			} else {
				PlayerDevilEntity.this.getNavigation().stop();
				PlayerDevilEntity.this.setSprinting(false);
			}

			if (this.meleeCooldown > 0) {
				return;
			}

			// Retreating, axe use or being airborne always gives a normal hit; otherwise beyond
			// about 1.73 blocks (squared distance 3) a 20% roll jumps for a critical instead of
			// hitting now.
			if (retreatAttack || useAxe || !PlayerDevilEntity.this.onGround()) {
				performNormalMeleeAttack(target, targetUsingShield, useAxe);
				return;
			}

			if (distanceSqr >= 3.0D && PlayerDevilEntity.this.getRandom().nextFloat() < 0.20F) {
				startCriticalJump(target);
				return;
			}

			performNormalMeleeAttack(target, targetUsingShield, useAxe);
		}

		/**
		 * After an axe hit on a blocking target, a 75% roll stops its item use, and a player also
		 * gets a 100-tick shield cooldown.
		 */
		private void performNormalMeleeAttack(LivingEntity target, boolean targetUsingShield, boolean useAxe) {
			PlayerDevilEntity.this.swing(InteractionHand.MAIN_HAND);
			PlayerDevilEntity.this.doHurtTarget(target);

			if (targetUsingShield && useAxe && PlayerDevilEntity.this.isHoldingCombatAxe() && PlayerDevilEntity.this.getRandom().nextFloat() < 0.75F) {
				target.stopUsingItem();

				if (target instanceof Player player) {
					player.getCooldowns().addCooldown(Items.SHIELD, 100);
				}
			}

			this.meleeCooldown = MELEE_COOLDOWN_TICKS;
		}

		private boolean isTargetUsingShield(LivingEntity target) {
			return target.isUsingItem() && target.getUseItem().is(Items.SHIELD);
		}

		/**
		 * Jumps with 0.42 upward speed and 0.22 toward the target; the hit itself lands later in
		 * handleCriticalAttack.
		 */
		private void startCriticalJump(LivingEntity target) {
			this.criticalPending = true;
			this.criticalTicks = 0;

			Vec3 direction = target.position().subtract(PlayerDevilEntity.this.position());
			direction = new Vec3(direction.x, 0.0D, direction.z);

			if (direction.lengthSqr() > 0.001D) {
				direction = direction.normalize();
			}

			PlayerDevilEntity.this.setDeltaMovement(
					direction.x * 0.22D,
					0.42D,
					direction.z * 0.22D
			);

			PlayerDevilEntity.this.setSprinting(true);
		}

		// Lands the jump attack while falling near the target; the jump is given up once grounded, too far or timed out
		private boolean handleCriticalAttack(LivingEntity target) {
			if (!this.criticalPending) {
				return false;
			}

			this.criticalTicks++;
			double distanceSqr = PlayerDevilEntity.this.distanceToSqr(target);

			// Lands only while falling within reach; damage is 1.5 times the attack damage
			// attribute, e.g. 3.0 gives 4.5, applied as a mob attack outside doHurtTarget.
			if (distanceSqr <= MELEE_DISTANCE_SQR
					&& !PlayerDevilEntity.this.onGround()
					&& PlayerDevilEntity.this.getDeltaMovement().y < -0.03D) {
				double attackDamage = PlayerDevilEntity.this.getAttributeValue(Attributes.ATTACK_DAMAGE);
				float criticalDamage = (float) (attackDamage * 1.5D);

				PlayerDevilEntity.this.swing(InteractionHand.MAIN_HAND);

				target.hurt(
						PlayerDevilEntity.this.damageSources().mobAttack(PlayerDevilEntity.this),
						criticalDamage
				);

				PlayerDevilEntity.this.playSound(SoundEvents.PLAYER_ATTACK_CRIT, 1.0F, 1.0F);

				if (PlayerDevilEntity.this.level() instanceof ServerLevel serverLevel) {
					serverLevel.sendParticles(
							ParticleTypes.CRIT,
							target.getX(),
							target.getY(0.5D),
							target.getZ(),
							8,
							0.25D,
							0.25D,
							0.25D,
							0.08D
					);
				}

				this.criticalPending = false;
				this.criticalTicks = 0;
				this.meleeCooldown = MELEE_COOLDOWN_TICKS;
				PlayerDevilEntity.this.setSprinting(false);
				return true;
			}

			// Grounded, past 18 ticks or beyond 4 blocks ends the attempt; true is still returned
			// so melee waits until the next tick.
			if (PlayerDevilEntity.this.onGround() || this.criticalTicks >= 18 || distanceSqr > 16.0D) {
				this.criticalPending = false;
				this.criticalTicks = 0;
				PlayerDevilEntity.this.setSprinting(false);
			}

			return true;
		}

		/**
		 * Needs the per-target limit unreached, mob griefing on, a mineable block and an iron tool
		 * for it; mining then takes over the goal until done or cancelled.
		 */
		private boolean tryStartMining(LivingEntity target) {
			if (this.blocksMinedForCurrentTarget >= MAX_BLOCKS_MINED_PER_TARGET) {
				return false;
			}

			if (!PlayerDevilEntity.this.level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
				return false;
			}

			BlockPos blockToMine = findMineableBlockToward(target);
			if (blockToMine == null) {
				return false;
			}

			BlockState state = PlayerDevilEntity.this.level().getBlockState(blockToMine);
			Item miningTool = getMiningToolForState(state);

			if (miningTool == null) {
				return false;
			}

			float hardness = state.getDestroySpeed(PlayerDevilEntity.this.level(), blockToMine);
			float toolSpeed = new ItemStack(miningTool).getDestroySpeed(state);

			// Negative hardness means unbreakable, and a speed of 1 or less means the tool does
			// not help.
			if (hardness < 0.0F || toolSpeed <= 1.0F) {
				return false;
			}

			// Ticks needed are hardness times 30 over tool speed, at least 4: stone (1.5) with an
			// iron pickaxe (6) needs ceil(7.5) = 8 ticks; dirt (0.5) with a shovel gives 3, raised
			// to 4.
			this.requiredMiningTicks = Math.max(4, (int) Math.ceil((hardness * 30.0F) / toolSpeed));
			this.miningPosition = blockToMine.immutable();
			this.miningTicks = 0;

			PlayerDevilEntity.this.equipMiningTool(miningTool);
			PlayerDevilEntity.this.getNavigation().stop();
			PlayerDevilEntity.this.setSprinting(false);
			return true;
		}

		// Samples points along the line to the target first, then the blocks at feet and head height straight ahead
		private BlockPos findMineableBlockToward(LivingEntity target) {
			// The sight line runs from the devil's mid-height to the target's mid-height.
			Vec3 origin = PlayerDevilEntity.this.position().add(0.0D, PlayerDevilEntity.this.getBbHeight() * 0.5D, 0.0D);
			Vec3 targetCenter = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
			Vec3 direction = targetCenter.subtract(origin);

			if (direction.lengthSqr() < 0.001D) {
				return null;
			}

			direction = direction.normalize();

			// Four sample points along the unit direction, nearest first; at each, the block on
			// the line is tried before the one above or below, with the lower one second when
			// heading down.
			double[] distances = new double[] {
					0.75D,
					1.25D,
					1.75D,
					2.25D
			};

			for (double distance : distances) {
				Vec3 point = origin.add(direction.scale(distance));
				BlockPos base = BlockPos.containing(point.x, point.y, point.z);
				BlockPos[] candidates;

				if (direction.y > 0.25D) {
					candidates = new BlockPos[] {
							base,
							base.above(),
							base.below()
					};
				} else if (direction.y < -0.25D) {
					candidates = new BlockPos[] {
							base,
							base.below(),
							base.above()
					};
				} else {
					candidates = new BlockPos[] {
							base,
							base.above(),
							base.below()
					};
				}

				for (BlockPos candidate : candidates) {
					if (!canMineBlock(candidate)) {
						continue;
					}

					// A candidate must also be within 4 blocks of the devil's feet position.
					if (PlayerDevilEntity.this.position().distanceToSqr(Vec3.atCenterOf(candidate)) > 16.0D) {
						continue;
					}

					return candidate;
				}
			}

			// Fallback on the flat direction only, checking feet height and then head height at
			// three distances.
			Vec3 horizontal = new Vec3(direction.x, 0.0D, direction.z);
			if (horizontal.lengthSqr() > 0.001D) {
				horizontal = horizontal.normalize();

				for (double distance : new double[] {0.80D, 1.35D, 1.90D}) {
					BlockPos feetPosition = BlockPos.containing(
							PlayerDevilEntity.this.getX() + horizontal.x * distance,
							PlayerDevilEntity.this.getY() + 0.10D,
							PlayerDevilEntity.this.getZ() + horizontal.z * distance
					);

					if (canMineBlock(feetPosition)) {
						return feetPosition;
					}

					if (canMineBlock(feetPosition.above())) {
						return feetPosition.above();
					}
				}
			}

			return null;
		}

		/**
		 * Refuses unloaded chunks, block entities, air, fluid blocks and unbreakable blocks, and
		 * needs a matching iron tool.
		 */
		private boolean canMineBlock(BlockPos position) {
			Level level = PlayerDevilEntity.this.level();

			if (!level.hasChunkAt(position)) {
				return false;
			}

			if (level.getBlockEntity(position) != null) {
				return false;
			}

			BlockState state = level.getBlockState(position);
			if (state.isAir() || !state.getFluidState().isEmpty()) {
				return false;
			}

			if (state.getDestroySpeed(level, position) < 0.0F) {
				return false;
			}

			return getMiningToolForState(state) != null;
		}

		private Item getMiningToolForState(BlockState state) {
			// These hard blocks are never dug, whatever tag they carry.
			if (state.is(Blocks.BEDROCK)
					|| state.is(Blocks.OBSIDIAN)
					|| state.is(Blocks.CRYING_OBSIDIAN)
					|| state.is(Blocks.REINFORCED_DEEPSLATE)) {
				return null;
			}

			Item tool;
			// Axe is checked first, then shovel, then pickaxe, so a block in several tags gets the
			// first match; the iron tool must be correct for drops and faster than bare hands.
			if (state.is(BlockTags.MINEABLE_WITH_AXE)) {
				tool = Items.IRON_AXE;
			} else if (state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
				tool = Items.IRON_SHOVEL;
			} else if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
				tool = Items.IRON_PICKAXE;
			} else {
				return null;
			}

			ItemStack stack = new ItemStack(tool);
			if (!stack.isCorrectToolForDrops(state) || stack.getDestroySpeed(state) <= 1.0F) {
				return null;
			}

			return tool;
		}

		/**
		 * Rechecks the block, a 4-block reach and the tool every tick, cancelling on any failure;
		 * swings and plays the hit sound every 5 ticks.
		 */
		private void tickMining(LivingEntity target) {
			if (this.miningPosition == null) {
				return;
			}

			if (!canMineBlock(this.miningPosition)) {
				cancelMining();
				return;
			}

			double distanceToBlock = PlayerDevilEntity.this.position().distanceToSqr(Vec3.atCenterOf(this.miningPosition));
			if (distanceToBlock > 16.0D) {
				cancelMining();
				return;
			}

			BlockState state = PlayerDevilEntity.this.level().getBlockState(this.miningPosition);
			Item miningTool = getMiningToolForState(state);

			if (miningTool == null) {
				cancelMining();
				return;
			}

			PlayerDevilEntity.this.getNavigation().stop();
			PlayerDevilEntity.this.setSprinting(false);

			PlayerDevilEntity.this.equipMiningTool(miningTool);
			PlayerDevilEntity.this.getLookControl().setLookAt(
					this.miningPosition.getX() + 0.5D,
					this.miningPosition.getY() + 0.5D,
					this.miningPosition.getZ() + 0.5D,
					30.0F,
					30.0F
			);

			this.miningTicks++;

			if (this.miningTicks % 5 == 0) {
				PlayerDevilEntity.this.swing(InteractionHand.MAIN_HAND);
				PlayerDevilEntity.this.playSound(
						state.getSoundType().getHitSound(),
						0.7F,
						0.9F + PlayerDevilEntity.this.getRandom().nextFloat() * 0.2F
				);
			}

			if (PlayerDevilEntity.this.level() instanceof ServerLevel serverLevel) {
				// Crack stage is the share of required ticks times 10, capped at 9; e.g. 4 of 8
				// ticks shows stage 5.
				int breakStage = Math.min(9, (int) (((double) this.miningTicks / (double) Math.max(1, this.requiredMiningTicks)) * 10.0D));
				serverLevel.destroyBlockProgress(PlayerDevilEntity.this.getId(), this.miningPosition, breakStage);
			}

			if (this.miningTicks < this.requiredMiningTicks) {
				return;
			}

			if (PlayerDevilEntity.this.level() instanceof ServerLevel serverLevel) {
				serverLevel.destroyBlockProgress(PlayerDevilEntity.this.getId(), this.miningPosition, -1);
			}

			// The block breaks without drops, with the devil as the breaker.
			PlayerDevilEntity.this.level().destroyBlock(this.miningPosition, false, PlayerDevilEntity.this);
			this.blocksMinedForCurrentTarget++;

			this.miningPosition = null;
			this.miningTicks = 0;
			this.requiredMiningTicks = 0;
			// Keeps stuckTicks at the mining threshold and repaths at once, so a further block can
			// be started without the stuck count building up again.
			this.stuckTicks = MINING_START_STUCK_TICKS;
			this.lastDistanceSqr = Double.MAX_VALUE;
			this.pathCooldown = 0;
		}

		/**
		 * Clears the crack overlay sent under this entity's id before forgetting the block.
		 */
		private void cancelMining() {
			if (this.miningPosition != null && PlayerDevilEntity.this.level() instanceof ServerLevel serverLevel) {
				serverLevel.destroyBlockProgress(PlayerDevilEntity.this.getId(), this.miningPosition, -1);
			}

			this.miningPosition = null;
			this.miningTicks = 0;
			this.requiredMiningTicks = 0;
		}

		// Keeps pillaring for a while after a block was placed, as long as the target is still above and close
		private boolean continueTowerPursuit(LivingEntity target) {
			if (this.towerContinuationTicks <= 0) {
				return false;
			}

			double verticalDifference = target.getY() - PlayerDevilEntity.this.getY();
			double deltaX = target.getX() - PlayerDevilEntity.this.getX();
			double deltaZ = target.getZ() - PlayerDevilEntity.this.getZ();
			double horizontalDistanceSqr = (deltaX * deltaX) + (deltaZ * deltaZ);

			// The looser 1.5-block test only covers waiting in the air; a new jump still needs the
			// target 2 blocks up in tryStartTower, and failing that ends the follow-up.
			if (verticalDifference < 1.5D || horizontalDistanceSqr > TOWER_MAX_HORIZONTAL_DISTANCE_SQR) {
				this.towerContinuationTicks = 0;
				return false;
			}

			PlayerDevilEntity.this.getNavigation().stop();
			PlayerDevilEntity.this.setSprinting(false);
			PlayerDevilEntity.this.equipBuildingBlock();

			// Once grounded and off cooldown it jumps again; while airborne it just holds the
			// tick.
			if (PlayerDevilEntity.this.onGround() && this.towerCooldown <= 0) {
				if (tryStartTower(target)) {
					return true;
				}

				this.towerContinuationTicks = 0;
				return false;
			}

			return true;
		}

		// Jumps in place; the block under the feet is placed in tickTower while airborne
		private boolean tryStartTower(LivingEntity target) {
			if (this.towerCooldown > 0 || this.towerPending || !PlayerDevilEntity.this.onGround()) {
				return false;
			}

			if (!PlayerDevilEntity.this.level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
				return false;
			}

			if (PlayerDevilEntity.this.temporaryBlocks.size() >= MAX_TEMPORARY_BLOCKS) {
				return false;
			}

			double verticalDifference = target.getY() - PlayerDevilEntity.this.getY();
			double deltaX = target.getX() - PlayerDevilEntity.this.getX();
			double deltaZ = target.getZ() - PlayerDevilEntity.this.getZ();
			double horizontalDistanceSqr = (deltaX * deltaX) + (deltaZ * deltaZ);

			if (verticalDifference < 2.0D || horizontalDistanceSqr > TOWER_MAX_HORIZONTAL_DISTANCE_SQR) {
				return false;
			}

			BlockPos feetPosition = PlayerDevilEntity.this.blockPosition();
			BlockPos blockBelow = feetPosition.below();

			// Needs an air block at the feet, a solid non-fluid block below it, and air two blocks
			// above the feet for the devil to rise into.
			if (!PlayerDevilEntity.this.level().getBlockState(feetPosition).isAir()) {
				return false;
			}

			BlockState belowState = PlayerDevilEntity.this.level().getBlockState(blockBelow);
			if (belowState.isAir() || !belowState.getFluidState().isEmpty()) {
				return false;
			}

			if (!PlayerDevilEntity.this.level().getBlockState(feetPosition.above(2)).isAir()) {
				return false;
			}

			cancelMining();
			this.towerPending = true;
			this.towerPlaceDelay = TOWER_PLACE_DELAY_TICKS;
			this.towerContinuationTicks = TOWER_CONTINUATION_TICKS;
			this.towerBasePosition = feetPosition.immutable();

			PlayerDevilEntity.this.equipBuildingBlock();
			PlayerDevilEntity.this.getNavigation().stop();
			PlayerDevilEntity.this.setSprinting(false);

			Vec3 movement = PlayerDevilEntity.this.getDeltaMovement();
			// Horizontal speed is cut to a quarter so the jump stays over the spot where the block
			// will go.
			PlayerDevilEntity.this.setDeltaMovement(
					movement.x * 0.25D,
					TOWER_JUMP_VELOCITY,
					movement.z * 0.25D
			);

			return true;
		}

		/**
		 * Places cobblestone at the stored feet position once the delay runs out, and cancels if
		 * that spot is filled or its support is gone.
		 */
		private void tickTower(LivingEntity target) {
			if (!this.towerPending || this.towerBasePosition == null) {
				this.towerPending = false;
				return;
			}

			PlayerDevilEntity.this.getNavigation().stop();
			PlayerDevilEntity.this.setSprinting(false);
			PlayerDevilEntity.this.equipBuildingBlock();

			PlayerDevilEntity.this.getLookControl().setLookAt(target, 30.0F, 30.0F);

			this.towerPlaceDelay--;
			if (this.towerPlaceDelay > 0) {
				return;
			}

			Level level = PlayerDevilEntity.this.level();
			BlockPos placementPosition = this.towerBasePosition;
			BlockState placementState = level.getBlockState(placementPosition);
			BlockState belowState = level.getBlockState(placementPosition.below());

			if (!placementState.isAir() || belowState.isAir() || !belowState.getFluidState().isEmpty()) {
				cancelTower();
				return;
			}

			// Flag 3 updates neighbours and clients; the block is then tracked for expiry and
			// removal.
			level.setBlock(placementPosition, Blocks.COBBLESTONE.defaultBlockState(), 3);
			PlayerDevilEntity.this.registerTemporaryBlock(placementPosition);

			PlayerDevilEntity.this.swing(InteractionHand.MAIN_HAND);
			PlayerDevilEntity.this.playSound(
					SoundEvents.STONE_PLACE,
					1.0F,
					0.9F + PlayerDevilEntity.this.getRandom().nextFloat() * 0.2F
			);

			this.towerPending = false;
			this.towerPlaceDelay = 0;
			this.towerCooldown = TOWER_COOLDOWN_TICKS;
			// Resets the 60-tick follow-up window and keeps stuckTicks at the tower threshold, so
			// the devil keeps pillaring while the target stays above.
			this.towerContinuationTicks = TOWER_CONTINUATION_TICKS;
			this.towerBasePosition = null;
			this.stuckTicks = TOWER_START_STUCK_TICKS;
			this.lastDistanceSqr = Double.MAX_VALUE;
			this.pathCooldown = 0;
		}

		/**
		 * Keeps stuckTicks at least at the tower threshold so the climb can be tried again once
		 * the 1-tick cooldown ends.
		 */
		private void cancelTower() {
			this.towerPending = false;
			this.towerPlaceDelay = 0;
			this.towerCooldown = TOWER_COOLDOWN_TICKS;
			this.towerContinuationTicks = 0;
			this.towerBasePosition = null;
			this.stuckTicks = Math.max(this.stuckTicks, TOWER_START_STUCK_TICKS);
		}
	}

	@Override
	public void addAdditionalSaveData(CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.putString("Texture", getTexture());
		compound.putBoolean("PlayerDevilIdentityCaptured", this.identityCaptured);
		compound.putString("PlayerDevilCopiedName", this.copiedPlayerName);
		compound.putString("PlayerDevilCopiedUUID", this.copiedPlayerUUID);
		compound.putString("PlayerDevilCombatEquipmentTier", this.combatEquipmentTier.name());
		compound.putBoolean("PlayerDevilHasFood", this.hasFood);
		compound.putBoolean("PlayerDevilHasRegenerationPotion", this.hasRegenerationPotion);
		compound.putBoolean("PlayerDevilHasSpeedPotion", this.hasSpeedPotion);
	}

	@Override
	public void readAdditionalSaveData(CompoundTag compound) {
		// Missing keys leave the current values; an absent or unknown tier name is worked out from
		// the devil's own armor.
		super.readAdditionalSaveData(compound);
		if (compound.contains("Texture")) {
			setTexture(compound.getString("Texture"));
		}

		if (compound.contains("PlayerDevilIdentityCaptured")) {
			this.identityCaptured = compound.getBoolean("PlayerDevilIdentityCaptured");
		}

		if (compound.contains("PlayerDevilCopiedName")) {
			this.copiedPlayerName = compound.getString("PlayerDevilCopiedName");
		}

		if (compound.contains("PlayerDevilCopiedUUID")) {
			this.copiedPlayerUUID = compound.getString("PlayerDevilCopiedUUID");
		}

		if (compound.contains("PlayerDevilCombatEquipmentTier")) {
			try {
				this.combatEquipmentTier =
						net.mivevex.chainsawman.entity.PlayerDevilEntity.CombatEquipmentTier.valueOf(
								compound.getString("PlayerDevilCombatEquipmentTier")
						);
			} catch (IllegalArgumentException ignored) {
				this.combatEquipmentTier = detectCombatEquipmentTier(this);
			}
		} else {
			this.combatEquipmentTier = detectCombatEquipmentTier(this);
		}

		if (compound.contains("PlayerDevilHasFood")) {
			this.hasFood = compound.getBoolean("PlayerDevilHasFood");
		}

		if (compound.contains("PlayerDevilHasRegenerationPotion")) {
			this.hasRegenerationPotion = compound.getBoolean("PlayerDevilHasRegenerationPotion");
		}

		if (compound.contains("PlayerDevilHasSpeedPotion")) {
			this.hasSpeedPotion = compound.getBoolean("PlayerDevilHasSpeedPotion");
		}

		// Running uses and shields are not restored; with shieldTicks at 0 nothing else would
		// clear a loaded shield, so it is removed here.
		this.consumableUse = ConsumableUse.NONE;
		this.consumableTicks = 0;
		this.shieldTicks = 0;

		if (getOffhandItem().is(Items.SHIELD)) {
			this.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
		}
	}

	@Override
	public Vec3 getPassengerRidingPosition(Entity entity) {
		// Passengers sit 0.35 blocks lower than the base position.
		return super.getPassengerRidingPosition(entity).add(0.0D, -0.35D, 0.0D);
	}

	@Override
	public SoundEvent getHurtSound(DamageSource damageSource) {
		// Uses the generic hurt and death sounds, looked up by id in the sound registry.
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.hurt"));
	}

	@Override
	public SoundEvent getDeathSound() {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.death"));
	}

	@Override
	public boolean canCollideWith(Entity entity) {
		// Collides with every entity and can be collided with by any.
		return true;
	}

	@Override
	public boolean canBeCollidedWith() {
		return true;
	}

	// Natural spawns: overworld surface only, once the world flag is set, one devil per area and only near villagers or animals
	public static void init(RegisterSpawnPlacementsEvent event) {
		// REPLACE drops any earlier spawn predicate for this type, so only these checks apply.
		event.register(
				ChainsawmanModEntities.PLAYER_DEVIL.get(),
				SpawnPlacementTypes.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				(entityType, world, reason, pos, random) -> {
					// No natural spawns until the saved world variable playerFeared is true.
					if (!ChainsawmanModVariables.MapVariables.get(world).playerFeared) {
						return false;
					}

					if (world.getLevel().dimension() != Level.OVERWORLD || !world.canSeeSky(pos)) {
						return false;
					}

					BlockPos headPosition = pos.above();
					BlockPos groundPosition = pos.below();

					// Feet and head blocks must hold no fluid and have empty collision shapes, and
					// the block below needs a sturdy top face.
					if (!world.getFluidState(pos).isEmpty() || !world.getFluidState(headPosition).isEmpty()) {
						return false;
					}

					BlockState feetState = world.getBlockState(pos);
					BlockState headState = world.getBlockState(headPosition);
					BlockState groundState = world.getBlockState(groundPosition);

					if (!feetState.getCollisionShape(world, pos).isEmpty()
							|| !headState.getCollisionShape(world, headPosition).isEmpty()
							|| !groundState.isFaceSturdy(world, groundPosition, Direction.UP)) {
						return false;
					}

					// The standard monster checks for difficulty and light still apply.
					if (!Monster.checkMonsterSpawnRules(entityType, world, reason, pos, random)) {
						return false;
					}

					AABB searchArea = new AABB(pos).inflate(NATURAL_SPAWN_HORIZONTAL_RADIUS, NATURAL_SPAWN_VERTICAL_RADIUS, NATURAL_SPAWN_HORIZONTAL_RADIUS);

					// Any live devil within the search box blocks the spawn.
					if (!world.getEntitiesOfClass(PlayerDevilEntity.class, searchArea, devil -> devil.isAlive()).isEmpty()) {
						return false;
					}

					// Needs a live villager or creature-category mob nearby, and then passes a 40%
					// roll.
					boolean hasValidNearbyEntity = !world.getEntitiesOfClass(
							Mob.class,
							searchArea,
							mob -> mob.isAlive() && (mob instanceof Villager || mob.getType().getCategory() == MobCategory.CREATURE)
					).isEmpty();

					if (!hasValidNearbyEntity) {
						return false;
					}

					return random.nextFloat() < 0.40F;
				},
				RegisterSpawnPlacementsEvent.Operation.REPLACE
		);
	}

	/**
	 * 35 max health puts the 30%, 40% and 45% health checks at 10.5, 14 and 15.75; a step height
	 * of 1 lets it walk up full blocks without jumping.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.3D);
		builder = builder.add(Attributes.MAX_HEALTH, 35.0D);
		builder = builder.add(Attributes.ARMOR, 1.0D);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 3.0D);
		builder = builder.add(Attributes.FOLLOW_RANGE, 32.0D);
		builder = builder.add(Attributes.STEP_HEIGHT, 1.0D);
		builder = builder.add(Attributes.KNOCKBACK_RESISTANCE, 0.5D);
		return builder;
	}
}
