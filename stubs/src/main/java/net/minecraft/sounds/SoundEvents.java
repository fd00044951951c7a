// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// The vanilla sounds the mod names, registered when this class loads.
public final class SoundEvents {
	/**
	 * Only the sounds the mod uses are declared here, while the game's SoundEvents declares and
	 * registers a constant for every vanilla sound.
	 */
	public static final SoundEvent BLAZE_SHOOT = register("entity.blaze.shoot");
	public static final SoundEvent FIREWORK_ROCKET_BLAST = register("entity.firework_rocket.blast");
	public static final SoundEvent SNOWBALL_THROW = register("entity.snowball.throw");
	public static final SoundEvent LAVA_POP = register("block.lava.pop");
	public static final SoundEvent ROOTED_DIRT_BREAK = register("block.rooted_dirt.break");
	public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
	public static final SoundEvent LAVA_EXTINGUISH = register("block.lava.extinguish");
	public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish");
	public static final SoundEvent FIRECHARGE_USE = register("item.firecharge.use");
	public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep");
	public static final SoundEvent PLAYER_ATTACK_CRIT = register("entity.player.attack.crit");
	public static final SoundEvent MUD_BREAK = register("block.mud.break");
	public static final SoundEvent GRAVEL_BREAK = register("block.gravel.break");
	public static final SoundEvent GENERIC_DRINK = register("entity.generic.drink");
	public static final SoundEvent DOLPHIN_SWIM = register("entity.dolphin.swim");
	public static final SoundEvent WITHER_SKELETON_STEP = register("entity.wither_skeleton.step");
	public static final SoundEvent STONE_PLACE = register("block.stone.place");
	public static final SoundEvent ROOTED_DIRT_PLACE = register("block.rooted_dirt.place");
	public static final SoundEvent PLAYER_BURP = register("entity.player.burp");
	public static final SoundEvent PLAYER_ATTACK_STRONG = register("entity.player.attack.strong");
	public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = register("entity.player.attack.knockback");
	public static final SoundEvent PLAYER_ATTACK_WEAK = register("entity.player.attack.weak");
	public static final SoundEvent PLAYER_ATTACK_NODAMAGE = register("entity.player.attack.nodamage");
	public static final SoundEvent LAVA_AMBIENT = register("block.lava.ambient");
	public static final SoundEvent GENERIC_EAT = register("entity.generic.eat");
	public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup");
	public static final SoundEvent DOLPHIN_SPLASH = register("entity.dolphin.splash");
	public static final SoundEvent BREEZE_WHIRL = register("entity.breeze.whirl");
	public static final SoundEvent GENERIC_HURT = register("entity.generic.hurt");
	public static final SoundEvent GENERIC_DEATH = register("entity.generic.death");
	public static final SoundEvent PLAYER_HURT = register("entity.player.hurt");
	public static final SoundEvent PLAYER_DEATH = register("entity.player.death");
	public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");
	public static final SoundEvent ITEM_BREAK = register("entity.item.break");
	public static final SoundEvent ANVIL_LAND = register("block.anvil.land");
	public static final SoundEvent FIRE_AMBIENT = register("block.fire.ambient");
	public static final SoundEvent ZOMBIE_AMBIENT = register("entity.zombie.ambient");
	public static final SoundEvent ZOMBIE_HURT = register("entity.zombie.hurt");
	public static final SoundEvent ZOMBIE_DEATH = register("entity.zombie.death");
	public static final SoundEvent SKELETON_AMBIENT = register("entity.skeleton.ambient");
	public static final SoundEvent SKELETON_HURT = register("entity.skeleton.hurt");
	public static final SoundEvent SKELETON_DEATH = register("entity.skeleton.death");
	public static final SoundEvent WOLF_AMBIENT = register("entity.wolf.ambient");
	public static final SoundEvent WOLF_HURT = register("entity.wolf.hurt");
	public static final SoundEvent WOLF_DEATH = register("entity.wolf.death");
	public static final SoundEvent FOX_AMBIENT = register("entity.fox.ambient");
	public static final SoundEvent FOX_HURT = register("entity.fox.hurt");
	public static final SoundEvent FOX_DEATH = register("entity.fox.death");
	public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
	public static final SoundEvent UI_BUTTON_CLICK_ANVIL = register("block.anvil.use");
	public static final SoundEvent TOTEM_USE = register("item.totem.use");
	public static final SoundEvent WARDEN_SONIC_BOOM = register("entity.warden.sonic_boom");
	public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
	public static final SoundEvent ARROW_HIT = register("entity.arrow.hit");
	public static final SoundEvent CHAIN_BREAK = register("block.chain.break");
	public static final SoundEvent CHAIN_PLACE = register("block.chain.place");
	public static final SoundEvent IRON_GOLEM_HURT = register("entity.iron_golem.hurt");
	public static final SoundEvent IRON_GOLEM_DEATH = register("entity.iron_golem.death");
	public static final SoundEvent VILLAGER_AMBIENT = register("entity.villager.ambient");
	public static final SoundEvent VILLAGER_HURT = register("entity.villager.hurt");
	public static final SoundEvent VILLAGER_DEATH = register("entity.villager.death");
	public static final SoundEvent VILLAGER_YES = register("entity.villager.yes");
	public static final SoundEvent VILLAGER_NO = register("entity.villager.no");
	public static final SoundEvent VILLAGER_TRADE = register("entity.villager.trade");
	public static final Holder.Reference<SoundEvent> CROSSBOW_LOADING_END = registerForHolder("item.crossbow.loading_end");
	public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = registerForHolder("entity.generic.explode");
	public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASEDRUM = registerForHolder("block.note_block.basedrum");
	public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HAT = registerForHolder("block.note_block.hat");
	public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = registerForHolder("block.note_block.bell");
	public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = registerForHolder("block.note_block.pling");
	public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HARP = registerForHolder("block.note_block.harp");
	public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASS = registerForHolder("block.note_block.bass");
	public static final Holder.Reference<SoundEvent> NOTE_BLOCK_SNARE = registerForHolder("block.note_block.snare");
	public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_1 = registerForHolder("item.trident.riptide_1");
	public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_2 = registerForHolder("item.trident.riptide_2");
	public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_3 = registerForHolder("item.trident.riptide_3");
	public static final Holder.Reference<SoundEvent> TRIDENT_THROW = registerForHolder("item.trident.throw");
	public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GENERIC = registerForHolder("item.armor.equip_generic");
	public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_IRON = registerForHolder("item.armor.equip_iron");
	public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_LEATHER = registerForHolder("item.armor.equip_leather");
	public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_DIAMOND = registerForHolder("item.armor.equip_diamond");
	public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_NETHERITE = registerForHolder("item.armor.equip_netherite");

	// Vanilla sounds the mod plays only by name.
	static {
		// These ids are registered but get no constant, unlike the game's SoundEvents, which keeps
		// a public field for each of them, so in this stub they can be reached only through the
		// sound-event registry by id.
		for (String name : new String[] {
				"ambient.cave", "block.amethyst_block.chime", "block.beacon.activate", "block.beacon.ambient", "block.beacon.deactivate",
				"block.bubble_column.whirlpool_inside", "block.candle.extinguish", "block.chain.hit", "block.chest.close", "block.fungus.place",
				"block.note_block.bit", "block.note_block.iron_xylophone", "block.pointed_dripstone.land", "block.portal.ambient", "block.portal.travel",
				"block.portal.trigger", "block.respawn_anchor.charge", "block.respawn_anchor.deplete", "block.sculk_catalyst.bloom",
				"block.sculk_sensor.clicking", "block.sculk_shrieker.shriek", "block.soul_sand.break", "entity.allay.ambient_without_item",
				"entity.allay.death", "entity.cat.death", "entity.creeper.primed", "entity.elder_guardian.curse", "entity.ender_dragon.growl",
				"entity.enderman.ambient", "entity.enderman.death", "entity.enderman.hurt", "entity.enderman.stare", "entity.fishing_bobber.throw",
				"entity.fox.screech", "entity.generic.splash", "entity.lightning_bolt.thunder", "entity.parrot.death", "entity.parrot.hurt",
				"entity.phantom.ambient", "entity.phantom.flap", "entity.player.hurt_drown", "entity.skeleton_horse.death", "entity.slime.attack",
				"entity.spider.death", "entity.spider.hurt", "entity.stray.step", "entity.vex.ambient", "entity.warden.ambient", "entity.warden.heartbeat",
				"entity.warden.roar", "entity.warden.sonic_charge", "entity.wind_charge.wind_burst", "entity.wither.ambient", "entity.wither.shoot",
				"entity.wither.spawn", "entity.wither_skeleton.ambient", "entity.wither_skeleton.death", "entity.wither_skeleton.hurt", "item.bucket.fill",
				"item.crossbow.shoot", "item.flintandsteel.use", "item.shield.break", "item.trident.return", "weather.rain" })
			register(name);
	}

	private SoundEvents() {
	}

	private static SoundEvent register(String name) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}

	private static Holder.Reference<SoundEvent> registerForHolder(String name) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
