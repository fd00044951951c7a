/*
 * Reads the contract-relevant state of one entity: mod player variables, vanilla statistics,
 * persistent-data counters, inventory, health and food, nearby entities, dimension, time and
 * advancements. The constructor narrows the entity once into server-player, player and living
 * views. Each query falls back to a neutral value (0, false, or fixed food values) when the view
 * it needs is null. Sums over several statistics are accumulated as long and clamped to
 * Integer.MAX_VALUE. controlNearby caches its scan inside the context, so a fresh context is
 * needed to observe a changed surrounding.
 */
package net.mivevex.chainsawman.system.contract;

import javax.annotation.Nullable;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.mivevex.chainsawman.entity.PochitaEntityEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public final class ContractContext {
	/**
	 * Fixed scan radius in blocks for controlNearby; hasNearbyLivingEntity takes its radius from
	 * the caller instead.
	 */
	private static final double CONTROL_OBSERVATION_RADIUS = 6.0;

	private final Entity entity;
	@Nullable
	private final ServerPlayer serverPlayer;
	@Nullable
	private final Player player;
	@Nullable
	private final LivingEntity living;
	private final ChainsawmanModVariables.PlayerVariables vars;

	@Nullable
	private ControlNearbySnapshot controlNearbySnapshot;

	public ContractContext(Entity entity) {
		this.entity = entity;
		// The three views are set independently: a server player fills all three, a client player
		// fills player and living, and any other living entity fills only living.
		this.serverPlayer = entity instanceof ServerPlayer serverEntity ? serverEntity : null;
		this.player = entity instanceof Player playerEntity ? playerEntity : null;
		this.living = entity instanceof LivingEntity livingEntity ? livingEntity : null;
		// The attachment is read for every entity passed in, not only players, so the vars-backed
		// getters work for any entity.
		this.vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
	}

	public double contractBurden() {
		return vars.contractBurden;
	}

	public long contractHistoryFlags() {
		// A negative stored value becomes 0, so it matches no history flag.
		return Math.max(0L, (long) vars.contractHistoryFlags);
	}

	public boolean hasContractHistory(ContractDevil devil) {
		long flag = devil.historyFlag();
		// A devil whose flag is 0 never reports history. Example: CURSE has flag 16, and a stored
		// value of 24 (8 | 16) gives 24 & 16 = 16, which is true.
		return flag != 0L && (contractHistoryFlags() & flag) != 0L;
	}

	public int sacrificeFlags() {
		// Truncates the stored value to int before the bit tests in hasSacrifice.
		return (int) vars.contractSacrificeFlags;
	}

	public boolean hasSacrifice(int flag) {
		return (sacrificeFlags() & flag) != 0;
	}

	public double race() {
		return vars.csm_race;
	}

	public double devil() {
		return vars.csm_devil;
	}

	public double demonKillCount() {
		return vars.demonKillCount;
	}

	public double publicSecurityRelation() {
		return vars.PublicSecurityRelation;
	}

	public boolean isOnPublicSafety() {
		return vars.isOnPublicSafety;
	}

	public boolean hasSeenMakimaRevive() {
		return vars.hasSeenMakimaRevive;
	}

	public boolean hasDarknessTermsIssuedThisLife() {
		// A missing key reads as false, and non-player entities always report false.
		return player != null && player.getPersistentData().getBoolean("chainsawman_contract_darkness_terms_issued");
	}

	public int entityKills(EntityType<?> entityType) {
		if (serverPlayer == null) {
			return 0;
		}

		return serverPlayer.getStats().getValue(Stats.ENTITY_KILLED.get(entityType));
	}

	public int deathsByEntity(EntityType<?> entityType) {
		if (serverPlayer == null) {
			return 0;
		}

		return serverPlayer.getStats().getValue(Stats.ENTITY_KILLED_BY.get(entityType));
	}

	public int livingEntityKills() {
		if (serverPlayer == null) {
			return 0;
		}

		long mobs = serverPlayer.getStats().getValue(Stats.CUSTOM.get(Stats.MOB_KILLS));
		long players = serverPlayer.getStats().getValue(Stats.CUSTOM.get(Stats.PLAYER_KILLS));
		// Mob kills and player kills are added as long so the sum cannot wrap before it is clamped
		// to the int range.
		long total = mobs + players;
		return total >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
	}

	public int playerKills() {
		return customStat(Stats.PLAYER_KILLS);
	}

	public int aquaticEntityKills() {
		if (serverPlayer == null) {
			return 0;
		}

		long total = 0L;
		// Walks every registered entity type, and each water-category match performs one statistic
		// lookup, so the cost grows with the registry size.
		for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
			MobCategory category = entityType.getCategory();
			boolean waterMob = category == MobCategory.WATER_CREATURE
					|| category == MobCategory.WATER_AMBIENT
					|| category == MobCategory.AXOLOTLS
					|| category == MobCategory.UNDERGROUND_WATER_CREATURE;
			if (!waterMob) {
				continue;
			}
			total += entityKills(entityType);
			// Stops as soon as the running sum saturates, which keeps the int cast below safe.
			if (total >= Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			}
		}
		return (int) total;
	}

	public int blockMines(Block block) {
		if (serverPlayer == null || block == null) {
			return 0;
		}

		return serverPlayer.getStats().getValue(Stats.BLOCK_MINED.get(block));
	}

	public int totalBlocksMined(Block... blocks) {
		if (serverPlayer == null || blocks == null || blocks.length == 0) {
			return 0;
		}

		long total = 0L;
		for (Block block : blocks) {
			// Null entries are skipped rather than failing the whole sum.
			if (block == null) {
				continue;
			}
			total += blockMines(block);
			if (total >= Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			}
		}
		return (int) total;
	}

	public int itemUses(Item item) {
		if (serverPlayer == null) {
			return 0;
		}

		return serverPlayer.getStats().getValue(Stats.ITEM_USED.get(item));
	}

	public int totalItemUses(Item... items) {
		if (serverPlayer == null || items == null || items.length == 0) {
			return 0;
		}

		long total = 0L;
		for (Item item : items) {
			if (item == null) {
				continue;
			}
			total += itemUses(item);
			if (total >= Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			}
		}
		return (int) total;
	}

	public int cropPlantings() {
		// Counts the item-use statistic of plantable seeds and pods, so each planting placed with
		// one of these items adds one.
		return totalItemUses(Items.WHEAT_SEEDS, Items.BEETROOT_SEEDS, Items.MELON_SEEDS, Items.PUMPKIN_SEEDS, Items.NETHER_WART, Items.TORCHFLOWER_SEEDS, Items.PITCHER_POD);
	}

	public int totalFoodConsumed() {
		if (serverPlayer == null) {
			return 0;
		}

		long total = 0L;
		for (Item item : BuiltInRegistries.ITEM) {
			// A default stack per registered item is built only to check whether the item carries
			// a food component. The item-use statistic of the food items found is then summed.
			ItemStack stack = new ItemStack(item);
			if (!isFoodStack(stack)) {
				continue;
			}
			total += serverPlayer.getStats().getValue(Stats.ITEM_USED.get(item));
			if (total >= Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			}
		}
		return (int) total;
	}

	public int deaths() {
		if (serverPlayer == null) {
			return 0;
		}

		return serverPlayer.getStats().getValue(Stats.CUSTOM.get(Stats.DEATHS));
	}

	public int playTime() {
		if (serverPlayer == null) {
			return 0;
		}

		return serverPlayer.getStats().getValue(Stats.CUSTOM.get(Stats.PLAY_TIME));
	}

	public int sleepCount() {
		return customStat(Stats.SLEEP_IN_BED);
	}

	public int timeSinceRest() {
		return customStat(Stats.TIME_SINCE_REST);
	}

	public int customStat(net.minecraft.resources.ResourceLocation stat) {
		if (serverPlayer == null || stat == null) {
			return 0;
		}

		return serverPlayer.getStats().getValue(Stats.CUSTOM.get(stat));
	}

	public int totalCustomStats(net.minecraft.resources.ResourceLocation... stats) {
		if (serverPlayer == null || stats == null || stats.length == 0) {
			return 0;
		}

		long total = 0L;
		for (net.minecraft.resources.ResourceLocation stat : stats) {
			if (stat == null) {
				continue;
			}
			total += customStat(stat);
			if (total >= Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			}
		}
		return (int) total;
	}

	public int explorationDistanceBlocks() {
		// Walk, sprint and swim centimetres are summed and integer-divided by 100. Example: 150 +
		// 250 + 0 = 400 cm gives 4 blocks, and 399 cm gives 3.
		return Math.max(0, totalCustomStats(Stats.WALK_ONE_CM, Stats.SPRINT_ONE_CM, Stats.SWIM_ONE_CM) / 100);
	}

	public int swimDistanceCentimeters() {
		if (serverPlayer == null) {
			return 0;
		}

		return serverPlayer.getStats().getValue(Stats.CUSTOM.get(Stats.SWIM_ONE_CM));
	}

	public int swimDistanceBlocks() {
		return Math.max(0, swimDistanceCentimeters() / 100);
	}

	public int drowningDeaths() {
		if (player == null) {
			return 0;
		}

		// A missing counter reads as 0, and a negative stored value is floored to 0.
		return Math.max(0, player.getPersistentData().getInt("chainsawman_contract_drowning_deaths"));
	}

	public int environmentalDeaths() {
		if (player == null) {
			return 0;
		}

		int tracked = Math.max(0, player.getPersistentData().getInt("chainsawman_contract_climate_environmental_deaths"));
		// Takes the larger of the two counters, not their sum. Example: tracked 2 and drowning 5
		// gives 5.
		return Math.max(tracked, drowningDeaths());
	}

	public int fireOrLavaDeaths() {
		if (player == null) {
			return 0;
		}

		return Math.max(0, player.getPersistentData().getInt("chainsawman_contract_fire_lava_deaths"));
	}

	public int itemCount(Item item) {
		if (player == null) {
			return 0;
		}

		return player.getInventory().countItem(item);
	}

	public boolean hasItem(Item item) {
		return itemCount(item) > 0;
	}

	public int taggedItemCount(TagKey<Item> tag, int cap) {
		if (player == null || tag == null || cap <= 0) {
			return 0;
		}

		int total = 0;
		// Scans every inventory slot but stops once the cap is reached, so the result never
		// exceeds cap. Example: with cap 10, stacks of 8 and 5 reach 13, so the method returns 10.
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (stack.isEmpty() || !stack.is(tag)) {
				continue;
			}
			total += stack.getCount();
			if (total >= cap) {
				return cap;
			}
		}
		return total;
	}

	public int foodItemsCarried() {
		if (player == null) {
			return 0;
		}

		int total = 0;
		// Unlike taggedItemCount, this total is not capped and scans every slot.
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (isFoodStack(stack)) {
				total += stack.getCount();
			}
		}
		return total;
	}

	public boolean hasFood() {
		return foodItemsCarried() > 0;
	}

	public float health() {
		if (living == null) {
			return 0.0F;
		}

		return living.getHealth();
	}

	public float maxHealth() {
		if (living == null) {
			return 0.0F;
		}

		return living.getMaxHealth();
	}

	public float healthPercent() {
		if (living == null) {
			return 0.0F;
		}

		float max = living.getMaxHealth();
		// Guards the division below against a zero or negative maximum. Example: 10 health of 20
		// gives 0.5.
		if (max <= 0.0F) {
			return 0.0F;
		}

		return living.getHealth() / max;
	}

	public int foodLevel() {
		if (player == null) {
			// Non-players report a full food level of 20 and, below, a saturation of 5.
			return 20;
		}

		return player.getFoodData().getFoodLevel();
	}

	public float saturation() {
		if (player == null) {
			return 5.0F;
		}

		return player.getFoodData().getSaturationLevel();
	}

	public boolean hasHungerEffect() {
		return living != null && living.hasEffect(MobEffects.HUNGER);
	}

	public boolean hasNearbyLivingEntity(double radius) {
		if (radius <= 0.0) {
			return false;
		}

		// Excludes the entity itself, dead entities and spectator players, the same filter
		// controlNearby uses.
		return !entity.level().getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(radius),
				candidate -> candidate != entity && candidate.isAlive() && !(candidate instanceof Player nearbyPlayer && nearbyPlayer.isSpectator()))
				.isEmpty();
	}

	public ControlNearbySnapshot controlNearby() {
		if (controlNearbySnapshot != null) {
			return controlNearbySnapshot;
		}

		boolean pochitaNearby = false;
		boolean chainsawHybridNearby = false;
		// The caller counts as a chainsaw hybrid only when its devil value is exactly 1.0.
		boolean callerIsChainsawHybrid = devil() == 1.0;
		int ownedEntities = 0;
		int nearbyLivingEntities = 0;

		// A single scan within 6 blocks counts living neighbours. In the same pass it flags
		// Pochita, flags other players whose devil value is exactly 1.0, and counts tamed animals
		// owned by this entity, which happens only when the entity is a player.
		for (LivingEntity candidate : entity.level().getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(CONTROL_OBSERVATION_RADIUS),
				nearby -> nearby != entity && nearby.isAlive() && !(nearby instanceof Player lambdaPlayer && lambdaPlayer.isSpectator()))) {
			nearbyLivingEntities++;

			if (candidate instanceof PochitaEntityEntity) {
				pochitaNearby = true;
			}

			if (candidate instanceof Player nearbyPlayer) {
				double nearbyDevil = nearbyPlayer.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil;
				if (nearbyDevil == 1.0) {
					chainsawHybridNearby = true;
				}
			}

			if (player != null && candidate instanceof TamableAnimal tamable && tamable.isTame() && tamable.isOwnedBy(player)) {
				ownedEntities++;
			}
		}

		// Argument order: Pochita present, caller is a hybrid, hybrid nearby, owned count, living
		// count.
		controlNearbySnapshot = new ControlNearbySnapshot(pochitaNearby, callerIsChainsawHybrid, chainsawHybridNearby, ownedEntities, nearbyLivingEntities);
		return controlNearbySnapshot;
	}

	public boolean isInEnd() {
		return entity.level().dimension().equals(Level.END);
	}

	public boolean isInNether() {
		return entity.level().dimension().equals(Level.NETHER);
	}

	public boolean hasAdvancement(String advancementId) {
		// Returns false for non-server players, a missing server, or a null or blank id.
		if (serverPlayer == null || serverPlayer.getServer() == null || advancementId == null || advancementId.isBlank()) {
			return false;
		}

		// A malformed id parses to null, and an id with no loaded advancement also yields false.
		ResourceLocation id = ResourceLocation.tryParse(advancementId);
		if (id == null) {
			return false;
		}

		AdvancementHolder advancement = serverPlayer.getServer().getAdvancements().get(id);
		return advancement != null && serverPlayer.getAdvancements().getOrStartProgress(advancement).isDone();
	}

	public int advancementCompletedCriteriaCount(String advancementId) {
		if (serverPlayer == null || serverPlayer.getServer() == null || advancementId == null || advancementId.isBlank()) {
			return 0;
		}

		ResourceLocation id = ResourceLocation.tryParse(advancementId);
		if (id == null) {
			return 0;
		}

		AdvancementHolder advancement = serverPlayer.getServer().getAdvancements().get(id);
		if (advancement == null) {
			return 0;
		}

		AdvancementProgress progress = serverPlayer.getAdvancements().getOrStartProgress(advancement);
		int completed = 0;
		// Completed criteria are counted by iterating the progress, with the count capped at the
		// int range.
		for (String ignored : progress.getCompletedCriteria()) {
			if (completed >= Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			}
			completed++;
		}
		return completed;
	}

	public boolean hasEnteredNether() {
		// This is true while standing in the Nether even without the advancement, and
		// hasEnteredEnd below works the same way for the End.
		return isInNether() || hasAdvancement("minecraft:story/enter_the_nether");
	}

	public boolean hasEnteredEnd() {
		return isInEnd() || hasAdvancement("minecraft:end/root");
	}

	public boolean isInOverworld() {
		return entity.level().dimension().equals(Level.OVERWORLD);
	}

	public boolean isInOverworldOrNether() {
		return isInOverworld() || isInNether();
	}

	public boolean isInWater() {
		return entity.isInWater();
	}

	public boolean isOnFire() {
		return entity.isOnFire();
	}

	public boolean isNight() {
		// Reduces day time to a tick within one 24000-tick day and treats 13000 to 22999 as night.
		// Example: 37000 % 24000 = 13000, which is night.
		long time = entity.level().getDayTime() % 24000L;
		return time >= 13000L && time < 23000L;
	}

	public long gameTime() {
		return entity.level().getGameTime();
	}

	public long dayTime() {
		return entity.level().getDayTime();
	}

	public boolean keepInventoryEnabled() {
		return entity.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);
	}

	private static boolean isFoodStack(ItemStack stack) {
		// A stack counts as food only when it is non-empty and has a food data component.
		return stack != null && !stack.isEmpty() && stack.get(DataComponents.FOOD) != null;
	}

}
