package net.mivevex.chainsawman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.biome.Biomes;
import net.mivevex.chainsawman.entity.BangControlEntity;
import net.mivevex.chainsawman.entity.CreeperDemonEntity;
import net.mivevex.chainsawman.entity.CrowEntity;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.entity.KonAttackEntity;
import net.mivevex.chainsawman.entity.MakimaEntity;
import net.mivevex.chainsawman.entity.PlayerDevilEntity;
import net.mivevex.chainsawman.entity.PochitaEntityEntity;
import net.mivevex.chainsawman.entity.PoisonusPotatoEntity;
import net.mivevex.chainsawman.entity.PotatoFiendEntity;
import net.mivevex.chainsawman.entity.RezeheadExplodeEntity;
import net.mivevex.chainsawman.entity.SkeletonDemonEntity;
import net.mivevex.chainsawman.entity.ZombieDemonEntity;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import standin.Game;

class MobTest {
	/**
	 * Reads the player's copy of the mod variables, so assignments through it change live state.
	 */
	private static ChainsawmanModVariables.PlayerVariables vars(Game game) {
		return game.player().getData(ChainsawmanModVariables.PLAYER_VARIABLES);
	}

	// The player puts an egg on the ground at his feet, as a right-click on the block below.
	private static void useEgg(Game game, String id) {
		game.run("give Dev chainsawman:" + id + "_spawn_egg");
		// Pitch 90 faces straight down, so the use lands on the block under the player's feet.
		game.run("tp Dev ~ ~ ~ ~ 90");
		game.run("use");
		// Pitch goes back to 0 so moves and bangs used afterwards fly level rather than into the
		// ground.
		game.run("tp Dev ~ ~ ~ ~ 0");
	}

	private static <T extends Entity> List<T> near(Game game, Class<T> type) {
		// Only living entities within 64 blocks of the player count, so killed or removed mobs
		// drop out of every count.
		return game.level().getEntitiesOfClass(type, game.player().getBoundingBox().inflate(64), e -> e.isAlive());
	}

	private static MakimaEntity makima(Game game) {
		List<MakimaEntity> found = near(game, MakimaEntity.class);
		// Returns null when no live Makima is near, which the check after her true death relies
		// on.
		return found.isEmpty() ? null : found.get(0);
	}

	// Ticks until she has picked the player as her target.
	private static void untilTargeted(Game game, MakimaEntity makima) {
		// The loop is capped at 200 ticks, so a target that never comes fails the assertion
		// instead of hanging.
		for (int i = 0; i < 200 && makima.getTarget() == null; i++)
			game.tick(1);
		assertEquals(game.player(), makima.getTarget());
	}

	@Test
	void makimaFightsInHerCycle() {
		Game game = Game.start();
		// Resistance amplifier 4 is level V, 5 × 20% = 100% damage reduction, so her attacks
		// cannot end the player's part of the fight.
		game.run("effect give Dev minecraft:resistance 1000 4");
		useEgg(game, "makima");
		MakimaEntity makima = makima(game);
		assertNotNull(makima);
		assertTrue(makima.getData(ChainsawmanModVariables.PLAYER_VARIABLES).publicLeader);
		// Four blocks off keeps her close enough that a bang is the expected first move.
		game.run("tp Dev 4 0 0");
		untilTargeted(game, makima);
		// The first decision of the cycle: a bang (or a dash when she stands farther off).
		for (int i = 0; i < 400 && Game.output().stream().noneMatch(l -> l.contains("firework_rocket.blast") || l.contains("attack.sweep")); i++)
			game.tick(1);
		assertTrue(Game.output().stream().anyMatch(l -> l.contains("firework_rocket.blast") || l.contains("attack.sweep")), Game.output().toString());
		// At 300 she summons her servants and sends them at her target (a lost target starts the cycle again).
		for (int i = 0; i < 600 && !makima.hasEffect(ChainsawmanModMobEffects.COOLDOWN); i++)
			game.tick(1);
		// Only hunters tagged makimacontrol are her servants; other hunters nearby are not
		// counted.
		List<DevilHunterEntity> servants = near(game, DevilHunterEntity.class).stream().filter(h -> h.getPersistentData().getBoolean("makimacontrol")).toList();
		assertTrue(servants.size() >= 2, "servants " + servants.size());
		assertTrue(makima.hasEffect(ChainsawmanModMobEffects.COOLDOWN));
		assertTrue(servants.stream().anyMatch(h -> h.getTarget() == makima.getTarget()));
	}

	@Test
	void makimaRevivesUntilTheBloodChainsawEndsHer() {
		Game game = Game.start();
		game.run("effect give Dev minecraft:resistance 1000 4");
		useEgg(game, "makima");
		MakimaEntity makima = makima(game);
		// Her regeneration still holds: she comes back.
		game.run("give Dev chainsawman:blood_chainsaw");
		// The kill is credited to the player, whose main hand is what the Blood Chainsaw check
		// looks at.
		game.run("damage @e[type=chainsawman:makima,limit=1] 1000 minecraft:player_attack by Dev");
		assertTrue(makima.isAlive());
		assertTrue(vars(game).hasSeenMakimaRevive);
		// 45 ticks give the revival time to finish and restore her to full health.
		game.tick(45);
		assertFalse(makima.getPersistentData().getBoolean("makimaDied"));
		assertEquals(makima.getMaxHealth(), makima.getHealth());

		// Regeneration disabled, but the killer holds no Blood Chainsaw: she comes back again.
		game.run("effect give @e[type=chainsawman:makima] chainsawman:disable_makima_regen 100");
		// Slot 1 holds nothing, so the killing blow comes from an empty hand.
		game.run("select 1");
		game.run("damage @e[type=chainsawman:makima,limit=1] 1000 minecraft:player_attack by Dev");
		assertTrue(makima.isAlive());
		game.tick(45);

		// The Blood Chainsaw given earlier sits in slot 0; the next assertion confirms it before
		// the last blow.
		game.run("select 0");
		assertEquals(ChainsawmanModItems.BLOOD_CHAINSAW.get(), game.player().getMainHandItem().getItem());
		game.run("damage @e[type=chainsawman:makima,limit=1] 1000 minecraft:player_attack by Dev");
		game.tick(2);
		assertFalse(makima.isAlive());
		List<String> drops = near(game, ItemEntity.class).stream().map(i -> i.getItem().getItem().toString()).toList();
		assertTrue(drops.contains("chainsawman:makima_flesh") && drops.contains("chainsawman:devil_decision"), drops.toString());
		// Her true death moves the world's public safety state to 1.
		assertEquals(1, ChainsawmanModVariables.MapVariables.get(game.level()).publicSafetyState);

		// Once she is truly dead her egg brings no new Makima.
		game.tick(30);
		useEgg(game, "makima");
		game.tick(1);
		// makima() yields null, since no live Makima is within 64 blocks.
		assertEquals(null, makima(game));
	}

	@Test
	void makimaTakesTheFightToTheBeach() {
		Game game = Game.start();
		game.run("effect give Dev minecraft:resistance 1000 4");
		// The flat world has no beach to move to.
		useEgg(game, "makima");
		untilTargeted(game, makima(game));
		assertTrue(Game.output().contains("[actionbar] <Makima> This world has no suitable stage. We'll settle this here."), Game.output().toString());

		game = Game.start();
		game.run("effect give Dev minecraft:resistance 1000 4");
		// Turns the ground around the origin into beach, so she has a stage to move to.
		game.level().setBiome(BlockPos.ZERO, 40, Biomes.BEACH);
		useEgg(game, "makima");
		MakimaEntity makima = makima(game);
		untilTargeted(game, makima);
		game.tick(1);
		assertTrue(Game.output().stream().anyMatch(l -> l.startsWith("[actionbar] <Makima> ")), Game.output().toString());
		assertTrue(makima.getPersistentData().getBoolean("inBeach"));
		assertEquals("makima_dress", makima.getTexture());
		// With no one left to fight she goes back home after 240 idle ticks.
		game.run("tp Dev 300 0 300");
		// 245 ticks is the 240 idle ticks plus a 5-tick margin.
		game.tick(245);
		assertFalse(makima.getPersistentData().getBoolean("inBeach"));
		// A squared distance under 4 means within 2 blocks of where her egg was used.
		assertTrue(makima.distanceToSqr(0.5, 0, 0.5) < 4, makima.position().toString());
		assertEquals("makima", makima.getTexture());
	}

	@Test
	void pochitaIsTamedSitsAndGrowsFond() {
		Game game = Game.start();
		useEgg(game, "pochita_entity");
		PochitaEntityEntity pochita = near(game, PochitaEntityEntity.class).get(0);
		game.tick(1);
		// Needs one tick first, so the animation data has been set.
		assertEquals(0, pochita.getEntityData().get(PochitaEntityEntity.ANIM), "the idle clip plays");
		// The first interaction tames; the second, below, seats.
		game.run("interact #" + pochita.getId());
		assertTrue(pochita.isOwnedBy(game.player()));
		assertTrue(ChainsawmanModVariables.MapVariables.get(game.level()).isPochitaTamed);
		game.run("interact #" + pochita.getId());
		assertTrue(pochita.getEntityData().get(PochitaEntityEntity.DATA_isSeated));
		// Seated, it neither walks to nor bites a zombie that hurts it.
		game.run("summon minecraft:zombie " + (pochita.getX() + 3) + " 0 " + pochita.getZ());
		Monster zombie = near(game, Monster.class).get(0);
		// Without AI the zombie neither moves nor hits, so any change in Pochita's position or the
		// zombie's health comes from Pochita.
		zombie.setNoAi(true);
		double x = pochita.getX();
		pochita.setTarget(zombie);
		game.tick(60);
		assertEquals(x, pochita.getX(), 0.01);
		assertEquals(zombie.getMaxHealth(), zombie.getHealth());
		// 2400 ticks, 120 seconds at 20 ticks a second, of ownership are worth one affinity point.
		game.tick(2400);
		assertEquals(1, vars(game).pochitaAffinity);

		// Only one Pochita: a second egg brings none.
		useEgg(game, "pochita_entity");
		assertEquals(1, near(game, PochitaEntityEntity.class).size());
	}

	@Test
	void demonsActByTheirProcedures() {
		Game game = Game.start();
		// Night keeps the creeper demon alive until the daylight check further down.
		game.run("time set night");
		game.run("effect give Dev minecraft:resistance 1000 4");
		useEgg(game, "creeper_demon");
		CreeperDemonEntity creeper = near(game, CreeperDemonEntity.class).get(0);
		game.run("tp Dev 6 0 0");
		for (int i = 0; i < 200 && creeper.getTarget() == null; i++)
			game.tick(1);
		game.tick(2);
		assertTrue(Game.output().contains("[actionbar] \u00A77You heard nothing. That's the problem."), Game.output().toString());

		// A crow vanishes when hit.
		useEgg(game, "crow");
		CrowEntity crow = near(game, CrowEntity.class).get(0);
		game.run("attack #" + crow.getId());
		assertTrue(crow.isRemoved());

		// Daylight burns the creeper demon away.
		game.run("time set day");
		game.tick(1);
		assertTrue(creeper.isRemoved());

		// The player devil takes the name of the first one it fights.
		game = Game.start();
		useEgg(game, "player_devil");
		PlayerDevilEntity devil = near(game, PlayerDevilEntity.class).get(0);
		for (int i = 0; i < 200 && devil.getTarget() == null; i++)
			game.tick(1);
		game.tick(1);
		assertEquals(game.player(), devil.getTarget());
		assertEquals("Dev", devil.getCustomName().getString());

		// The enderman demon pulls its target (turned away from it) to its side every 100 ticks.
		game = Game.start();
		game.run("sethybrid Dev katana");
		game.run("time set night");
		game.run("summon chainsawman:enderman_demon 0 0 14");
		// Slowness 10 roots the demon at z 14, so only its pull can move the player.
		game.run("effect give @e[type=chainsawman:enderman_demon] minecraft:slowness 1000 10");
		// Yaw 180 faces toward negative z, with the demon behind the player at z 14.
		game.run("tp Dev 0 0 0 180 0");
		// 130 ticks cover at least one 100-tick pull.
		game.tick(130);
		// Starting at z 0, anything past 9 means the player was drawn toward the demon.
		assertTrue(game.player().getZ() > 9, game.player().position().toString());

		// Only one skeleton demon within 64 blocks: a second egg brings none.
		useEgg(game, "skeleton_demon");
		useEgg(game, "skeleton_demon");
		assertEquals(1, near(game, SkeletonDemonEntity.class).size());
	}

	@Test
	void zombieDemonsSpawnOnlyAtNight() {
		Game game = Game.start();
		// The villager stands 30 blocks off, within near()'s 64-block reach.
		game.run("summon minecraft:villager 30 0 0");
		game.run("time set day");
		game.tick(600);
		assertTrue(near(game, ZombieDemonEntity.class).isEmpty());
		// At night, near a villager, they come on their own.
		game.run("time set night");
		game.tick(1200);
		assertFalse(near(game, ZombieDemonEntity.class).isEmpty());
	}

	/**
	 * Press and release, as one tap of the key.
	 */
	private static void key(Game game, String key) {
		game.run("key " + key);
		game.run("key " + key + " release");
	}

	@Test
	void projectilesFlyAndHit() {
		// The Control devil's bang flies where the player looks and hurts the zombie there.
		Game game = Game.start();
		game.run("setdevil Dev control");
		game.run("summon minecraft:zombie 0 0 10");
		// Monster also matches the mod's demons, so the zombie is picked by its type.
		Monster zombie = near(game, Monster.class).stream().filter(m -> m.getType() == EntityType.ZOMBIE).findFirst().get();
		key(game, "switch_move");
		key(game, "use_move");
		// A second press while the move cools down shoots nothing.
		key(game, "use_move");
		// Exactly one bang, though use_move was pressed twice.
		assertEquals(1, near(game, BangControlEntity.class).size());
		game.tick(10);
		assertTrue(zombie.getHealth() < zombie.getMaxHealth());

		// The chain hook marks the hit zombie with the pull towards its thrower.
		game = Game.start();
		game.run("sethybrid Dev chainsaw");
		key(game, "transform");
		// 20 ticks let the transformation finish before moves are used.
		game.tick(20);
		game.run("summon minecraft:zombie 0 0 10");
		// Slowness 10 holds the zombie at z 10 so the hook hits it there.
		game.run("effect give @e[type=minecraft:zombie] minecraft:slowness 100 10");
		zombie = near(game, Monster.class).stream().filter(m -> m.getType() == EntityType.ZOMBIE).findFirst().get();
		key(game, "switch_move");
		key(game, "use_move");
		game.tick(10);
		assertEquals(4, zombie.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hookImpulseTicks);
		assertEquals(game.player().getZ(), zombie.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hookZ);

		// The Bomb hybrid's launched head lands and blows up 40 ticks later.
		game = Game.start();
		game.run("sethybrid Dev bomb");
		key(game, "transform");
		game.tick(20);
		game.run("summon minecraft:zombie 0 0 10");
		game.run("effect give @e[type=minecraft:zombie] minecraft:slowness 100 10");
		zombie = near(game, Monster.class).stream().filter(m -> m.getType() == EntityType.ZOMBIE).findFirst().get();
		key(game, "switch_move");
		key(game, "switch_move");
		key(game, "use_move");
		// Waits up to 100 ticks for the launched head to land as an explosive entity.
		for (int i = 0; i < 100 && near(game, RezeheadExplodeEntity.class).isEmpty(); i++)
			game.tick(1);
		assertEquals(1, near(game, RezeheadExplodeEntity.class).size());
		// Remembers the block under the head; the head is gone after its blast.
		BlockPos ground = near(game, RezeheadExplodeEntity.class).get(0).blockPosition().below();
		// 50 ticks cover the 40-tick fuse with 10 to spare.
		game.tick(50);
		assertTrue(Game.output().contains("[sound] chainsawman:explode2"));
		assertTrue(zombie.getHealth() < zombie.getMaxHealth());
		// With mobGriefing on, the blast digs a crater where the head lay.
		int dug = 0;
		// A 5 × 2 × 5 box, 50 blocks, around and below where the head lay; one air block there
		// counts as a crater.
		for (BlockPos p : BlockPos.betweenClosed(ground.offset(-2, -1, -2), ground.offset(2, 0, 2)))
			dug += game.level().getBlockState(p).isAir() ? 1 : 0;
		assertTrue(dug > 0);
	}

	@Test
	void potatoFiendShootsItsFarTarget() {
		Game game = Game.start();
		// A hybrid gets no Public Safety backup that would draw the fiend off.
		game.run("sethybrid Dev katana");
		game.run("time set night");
		game.run("effect give Dev minecraft:resistance 1000 4");
		useEgg(game, "potato_fiend");
		PotatoFiendEntity potato = near(game, PotatoFiendEntity.class).get(0);
		// Twelve blocks away is the far target the fiend must shoot at.
		game.run("tp Dev 12 0 0");
		// Slowness 10 keeps the fiend from closing in, so only a shot can reach the player.
		game.run("effect give @e[type=chainsawman:potato_fiend] minecraft:slowness 100 10");
		boolean shot = false;
		for (int i = 0; i < 200 && !game.player().hasEffect(ChainsawmanModMobEffects.BLIGHT); i++) {
			game.tick(1);
			// Any tick with a potato in flight counts, since the potato may be gone by the time
			// the effect shows.
			shot |= !near(game, PoisonusPotatoEntity.class).isEmpty();
		}
		assertTrue(shot);
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.BLIGHT));
	}

	// Summons hunters at 0 0 6 until one carries the fox contract.
	private static DevilHunterEntity foxHunter(Game game) {
		// Up to 20 tries; null when none of them gives a melee fox-contract hunter.
		for (int i = 0; i < 20; i++) {
			game.run("summon chainsawman:devil_hunter 0 0 6");
			// get(0) is the new hunter, because each failed one is killed before the next summon.
			DevilHunterEntity made = near(game, DevilHunterEntity.class).get(0);
			if ("contract_fox".equals(made.getPersistentData().getString("contractType")) && made.getPersistentData().getBoolean("melee"))
				return made;
			game.run("kill @e[type=chainsawman:devil_hunter]");
		}
		return null;
	}

	@Test
	void foxHunterCallsKonOnThePlayer() {
		Game game = Game.start();
		// A relation of -100 turns the hunter against the player.
		game.run("sethunterrelation -100");
		game.run("effect give Dev minecraft:resistance 1000 4");
		DevilHunterEntity hunter = foxHunter(game);
		assertNotNull(hunter);
		// The player keeps within the hunter's reach until the Kon comes up under him and bites.
		for (int i = 0; i < 200 && !Game.output().contains("[sound] chainsawman:konbite"); i++) {
			// Each tick the player is put back 3 blocks from the hunter, however either of them
			// has moved.
			game.run("tp Dev " + (hunter.getX() + 3) + " " + hunter.getY() + " " + hunter.getZ());
			game.tick(1);
		}
		assertTrue(Game.output().contains("[sound] chainsawman:emergekon"));
		assertTrue(Game.output().contains("[sound] chainsawman:konbite"));
	}

	// A fox-contract hunter's Kon comes up under the demon that hurt him, bites it and is gone
	// afterwards (the demon kept within his reach, far from the player).
	@Test
	void foxHunterCallsKonOnADemon() {
		Game game = Game.start();
		DevilHunterEntity hunter = foxHunter(game);
		// At 80 blocks away the player is outside near()'s 64-block reach, so the Kon is later
		// searched for around the hunter.
		game.run("tp Dev 0 0 -80");
		game.run("summon chainsawman:zombie_demon 4 0 6");
		game.tick(5);
		// One point of damage from the demon makes it the hunter's last attacker, which the cast
		// below relies on.
		game.run("damage @e[type=chainsawman:devil_hunter,limit=1] 1 minecraft:mob_attack by @e[type=chainsawman:zombie_demon,limit=1]");
		ZombieDemonEntity demon = (ZombieDemonEntity) hunter.getLastHurtByMob();
		for (int i = 0; i < 200 && !Game.output().contains("[sound] chainsawman:konbite"); i++) {
			game.run("tp @e[type=chainsawman:zombie_demon] " + (hunter.getX() + 3) + " " + hunter.getY() + " " + hunter.getZ());
			game.tick(1);
		}
		assertTrue(Game.output().contains("[sound] chainsawman:konbite"));
		// The bite takes at least 20 health off the demon.
		assertTrue(demon.getHealth() <= demon.getMaxHealth() - 20);
		// 50 ticks give the Kon time to go away after biting.
		game.tick(50);
		assertTrue(game.level().getEntitiesOfClass(KonAttackEntity.class, hunter.getBoundingBox().inflate(64), e -> true).isEmpty());
	}
}
