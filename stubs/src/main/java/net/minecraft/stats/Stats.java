// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

// The statistic types and the custom statistics the mod reads.
public final class Stats {
	/**
	 * Unlike the game's Stats, these types are not registered in the stat-type registry and are
	 * plain objects.
	 */
	public static final StatType<Block> BLOCK_MINED = new StatType<>("mined");
	public static final StatType<Item> ITEM_CRAFTED = new StatType<>("crafted");
	public static final StatType<Item> ITEM_USED = new StatType<>("used");
	public static final StatType<Item> ITEM_BROKEN = new StatType<>("broken");
	public static final StatType<Item> ITEM_PICKED_UP = new StatType<>("picked_up");
	public static final StatType<Item> ITEM_DROPPED = new StatType<>("dropped");
	public static final StatType<EntityType<?>> ENTITY_KILLED = new StatType<>("killed");
	public static final StatType<EntityType<?>> ENTITY_KILLED_BY = new StatType<>("killed_by");
	public static final StatType<ResourceLocation> CUSTOM = new StatType<>("custom");
	/**
	 * The game registers each such id as a custom stat with a formatter when this class loads, but
	 * here it is only an id, and its Stat is made on the first CUSTOM.get call.
	 */
	public static final ResourceLocation LEAVE_GAME = ResourceLocation.withDefaultNamespace("leave_game");
	public static final ResourceLocation PLAY_TIME = ResourceLocation.withDefaultNamespace("play_time");
	public static final ResourceLocation TOTAL_WORLD_TIME = ResourceLocation.withDefaultNamespace("total_world_time");
	public static final ResourceLocation TIME_SINCE_DEATH = ResourceLocation.withDefaultNamespace("time_since_death");
	public static final ResourceLocation TIME_SINCE_REST = ResourceLocation.withDefaultNamespace("time_since_rest");
	public static final ResourceLocation WALK_ONE_CM = ResourceLocation.withDefaultNamespace("walk_one_cm");
	public static final ResourceLocation CROUCH_ONE_CM = ResourceLocation.withDefaultNamespace("crouch_one_cm");
	public static final ResourceLocation SPRINT_ONE_CM = ResourceLocation.withDefaultNamespace("sprint_one_cm");
	public static final ResourceLocation SWIM_ONE_CM = ResourceLocation.withDefaultNamespace("swim_one_cm");
	public static final ResourceLocation FALL_ONE_CM = ResourceLocation.withDefaultNamespace("fall_one_cm");
	public static final ResourceLocation FLY_ONE_CM = ResourceLocation.withDefaultNamespace("fly_one_cm");
	public static final ResourceLocation JUMP = ResourceLocation.withDefaultNamespace("jump");
	public static final ResourceLocation DAMAGE_DEALT = ResourceLocation.withDefaultNamespace("damage_dealt");
	public static final ResourceLocation DAMAGE_TAKEN = ResourceLocation.withDefaultNamespace("damage_taken");
	public static final ResourceLocation DEATHS = ResourceLocation.withDefaultNamespace("deaths");
	public static final ResourceLocation MOB_KILLS = ResourceLocation.withDefaultNamespace("mob_kills");
	public static final ResourceLocation PLAYER_KILLS = ResourceLocation.withDefaultNamespace("player_kills");
	public static final ResourceLocation SLEEP_IN_BED = ResourceLocation.withDefaultNamespace("sleep_in_bed");

	private Stats() {
	}
}
