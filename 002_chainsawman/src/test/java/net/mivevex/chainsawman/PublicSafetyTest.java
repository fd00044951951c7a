/*
 * Exercises the mod's Public Safety features in a scripted game. Each test starts a fresh Game,
 * sends command lines through run, advances time with tick, and then asserts on player variables,
 * entity persistent data, the incident registry and printed output. The helpers at the top read
 * the player's variables, the living hunters, the registry's incidents and the player's demon
 * advancement. They also retry or poll where a result depends on random placement or timing.
 * Waiting loops stop at the first sign of success, and each one has an upper bound so a failing
 * test still ends.
 */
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.world.PublicSafetyHunterContext;
import net.mivevex.chainsawman.world.PublicSafetyHunterContext.Sector;
import net.mivevex.chainsawman.world.PublicSafetyIncidentRegistry;
import net.mivevex.chainsawman.world.PublicSafetyIncidentRegistry.IncidentOutcome;
import net.mivevex.chainsawman.world.PublicSafetyIncidentRegistry.IncidentSnapshot;
import net.mivevex.chainsawman.world.PublicSafetyIncidentRegistry.IncidentType;
import standin.Game;

class PublicSafetyTest {
	private static ChainsawmanModVariables.PlayerVariables vars(Game game) {
		return game.player().getData(ChainsawmanModVariables.PLAYER_VARIABLES);
	}

	private static List<DevilHunterEntity> hunters(Game game) {
		// Only living hunters inside a box 300 blocks each way from the origin are seen. Every
		// position these tests use, such as x=120 or the summons up to x=87, falls inside it.
		return game.level().getEntitiesOfClass(DevilHunterEntity.class, new AABB(-300, -64, -300, 300, 320, 300), e -> e.isAlive());
	}

	private static List<IncidentSnapshot> incidents(Game game) {
		return PublicSafetyIncidentRegistry.getAll(game.level());
	}

	// The incident of that type started by the operator or a chain (natural ones may run beside it).
	private static IncidentSnapshot incident(Game game, IncidentType type) {
		// Returns null when no such incident exists. When several match, the first one in the
		// registry's order wins.
		return incidents(game).stream().filter(i -> i.type() == type && i.provenance().origin() != PublicSafetyIncidentRegistry.IncidentOrigin.NATURAL).findFirst().orElse(null);
	}

	private static boolean said(List<String> out, String start) {
		// Uses a prefix match, so messages that end in variable text such as counts or names still
		// match.
		return out.stream().anyMatch(l -> l.startsWith(start));
	}

	private static boolean demonAdvancement(Game game) {
		// getOrStartProgress creates an empty progress entry when none exists, so this returns
		// false rather than failing before the advancement is granted.
		var advancement = game.server().getAdvancements().get(net.minecraft.resources.ResourceLocation.parse("chainsawman:demon"));
		return game.player().getAdvancements().getOrStartProgress(advancement).isDone();
	}

	// The hunt needs hidden spots for the devil and every hunter; the operator tries again when
	// the first roll finds none.
	private static boolean devilHuntHere(Game game) {
		// Makes at most eight attempts. After that it returns false and the calling assertTrue
		// fails.
		for (int i = 0; i < 8; i++)
			if (said(game.run("csmworldevent devil_hunt_here"), "[chat] [CSM Debug] Devil Hunt created: "))
				return true;
		return false;
	}

	// Marker tagged as a Public Safety HQ marker, plus the given role tag.
	private static void hqMarker(Game game, int x, int z, String role) {
		game.run("summon minecraft:marker " + x + " 0 " + z);
		// The marker stands at y=0. The distance=..1 selector picks markers within one block of
		// that spot, so it tags the marker just summoned.
		String at = "@e[type=minecraft:marker,x=" + x + ",y=0,z=" + z + ",distance=..1]";
		// Each marker gets three tags: structure_marker, public_safety_hq and the given role, each
		// in the chainsawman namespace.
		for (String tag : new String[] { "structure_marker", "public_safety_hq", role })
			game.run("tag " + at + " add chainsawman:" + tag);
	}

	// With a village near, the core starts a natural event on its own; its hunters leave once
	// the player is far, which resolves the incident.
	@Test
	void naturalWorldEventStartsAndEndsWhenThePlayerLeaves() {
		Game game = Game.start();
		game.run("place structure minecraft:village_plains 30 0 0");
		// Polls in 20-tick steps for at most 60000 ticks, until the registry holds any incident.
		for (int i = 0; i < 3000 && incidents(game).isEmpty(); i++)
			game.tick(20);
		IncidentSnapshot started = incidents(game).get(0);
		assertTrue(started.isActive());
		assertEquals(PublicSafetyIncidentRegistry.IncidentOrigin.NATURAL, started.provenance().origin());
		assertFalse(hunters(game).isEmpty());

		// Moves the player 90 blocks past the village at x=30.
		game.run("tp 120 0 0");
		// Waits in 400-tick steps, up to 24000 ticks, for the incident to stop being active.
		for (int i = 0; i < 60 && PublicSafetyIncidentRegistry.getIncident(game.level(), started.id()).isActive(); i++)
			game.tick(400);
		IncidentSnapshot ended = PublicSafetyIncidentRegistry.getIncident(game.level(), started.id());
		// A devil hunt only has to be resolved, whatever its outcome; other types must end
		// COMPLETED.
		if (started.type() == IncidentType.DEVIL_HUNT)
			assertTrue(ended.isResolved(), ended.toString());
		else
			assertEquals(IncidentOutcome.COMPLETED, ended.outcome(), ended.toString());
		// Every hunter that spawned for the incident must be accounted for when it ends.
		assertEquals(ended.huntersStarted(), ended.huntersAccountedFor());
	}

	// A devil hunt ends by who is left: the devil wins when the hunters die, the player
	// resolves it by killing the devil.
	@Test
	void devilHuntEndsByWhoIsLeft() {
		Game game = Game.start();
		assertTrue(devilHuntHere(game));
		// Killing every hunter leaves the devil alone; the 40 ticks give the hunt time to record
		// DEVIL_WIN.
		game.run("kill @e[type=chainsawman:devil_hunter]");
		game.tick(40);
		assertEquals(IncidentOutcome.DEVIL_WIN, incident(game, IncidentType.DEVIL_HUNT).outcome(), incidents(game).toString());

		// Both clears are needed: otherwise incident() would still find the finished first hunt
		// and its leftover entities.
		game.run("csmworldevent incident_clear");
		game.run("csmworldevent devil_hunt_clear");
		game.tick(20);
		game.run("time set night"); // the night pool's devils die when killed (the day's crow flies off)
		assertTrue(devilHuntHere(game));
		// Finds the devil by its WorldEventDevil flag within 64 blocks of the origin. get(0)
		// throws if none is there.
		LivingEntity devil = game.level().getEntitiesOfClass(LivingEntity.class, new AABB(-64, -64, -64, 64, 64, 64),
				e -> e.getPersistentData().getBoolean("WorldEventDevil")).get(0);
		// 1000 damage from a player-attack source kills the devil as the player's kill, which the
		// hunt records as PLAYER_RESOLVED with participation.
		devil.hurt(game.player().damageSources().playerAttack(game.player()), 1000);
		IncidentSnapshot hunt = incident(game, IncidentType.DEVIL_HUNT);
		assertEquals(IncidentOutcome.PLAYER_RESOLVED, hunt.outcome());
		assertTrue(hunt.playerParticipated());
	}

	// Patrol hunters walk about inside their event's area.
	@Test
	void patrolHuntersWalkInTheirArea() {
		Game game = Game.start();
		game.run("csmworldevent patrol_here");
		List<DevilHunterEntity> patrol = hunters(game);
		// Positions are recorded in the same order as the patrol list, so index i compares each
		// hunter with its own spawn.
		List<BlockPos> spawns = patrol.stream().map(Entity::blockPosition).toList();
		game.tick(400);
		for (int i = 0; i < patrol.size(); i++) {
			// A Manhattan distance above 1 means the hunter moved at least two blocks; the failure
			// message shows spawn -> current position.
			assertTrue(patrol.get(i).blockPosition().distManhattan(spawns.get(i)) > 1, spawns.get(i) + " -> " + patrol.get(i).blockPosition());
			assertTrue(patrol.get(i).isWithinRestriction());
		}
	}

	// A resolved village incident can be chained into a devil hunt, and an aftermath team
	// comes to the scene later.
	@Test
	void resolvedVillageLeadsToChainedHuntAndAftermath() {
		Game game = Game.start();
		game.run("place structure minecraft:village_plains 30 0 0");
		// Before any village incident has resolved, chain_force finds nothing to chain and says
		// so.
		assertTrue(game.run("csmworldevent chain_force").contains("[chat] [CSM Debug] No eligible resolved Ruins/Village Incident was found nearby."));
		game.run("csmworldevent village_here");
		// Lets the village investigation run. The teleport 120 blocks away for 60 ticks and back
		// then lets its hunters leave, which completes it.
		game.tick(4900);
		game.run("tp 120 0 0");
		game.tick(60);
		game.run("tp 0 0 0");
		assertEquals(IncidentOutcome.COMPLETED, incident(game, IncidentType.VILLAGE_INVESTIGATION).outcome());

		game.run("csmworldevent chain_force");
		// After the forced chain, one chain is pending and ready.
		assertTrue(said(game.run("csmworldevent chain_status"), "[chat] [CSM Debug] Chains | Pending: 1 | Waiting: 0 | Ready: 1"));
		// A chained hunt only starts on later ticks, hence the 40-tick wait before looking it up.
		game.tick(40);
		IncidentSnapshot hunt = incident(game, IncidentType.DEVIL_HUNT);
		assertNotNull(hunt, "the chain started a devil hunt");
		assertEquals(PublicSafetyIncidentRegistry.IncidentOrigin.CHAINED, hunt.provenance().origin());

		// Any other event's hunters within 160 blocks hold the aftermath back; the operator clears
		// the natural ones that come meanwhile.
		for (int i = 0; i < 75 && incidents(game).stream().noneMatch(IncidentSnapshot::aftermathConsumed); i++) {
			for (String event : new String[] { "patrol", "village", "ruins", "devil_hunt" })
				game.run("csmworldevent " + event + "_clear");
			game.tick(200);
		}
		assertTrue(incidents(game).stream().anyMatch(IncidentSnapshot::aftermathConsumed), "an aftermath team came");
		// Aftermath hunters are told apart by WorldEventType in their persistent data.
		assertTrue(hunters(game).stream().anyMatch(h -> "PUBLIC_SAFETY_AFTERMATH".equals(h.getPersistentData().getString("WorldEventType"))));
	}

	// Hunters fill an HQ from its markers out of the player's sight, talk there, demons may not
	// appear near it, and its markers survive a kill.
	@Test
	void hqFillsWithHuntersAndKeepsDemonsOut() {
		Game game = Game.start();
		hqMarker(game, 0, -30, "structure_core");
		hqMarker(game, 5, -32, "hunter_spawn");
		hqMarker(game, -5, -34, "staff_idle");
		hqMarker(game, 8, -40, "briefing_point");
		// 1200 ticks give the HQ time to spawn residents at its markers.
		game.tick(1200);
		// Six, plus one per three marker points (hunter_spawn 2, staff_idle 1, briefing_point 2); a
		// natural patrol passing by counts towards them.
		List<DevilHunterEntity> residents = hunters(game).stream().filter(h -> h.getPersistentData().getBoolean("csmHqResident")).toList();
		// With two hunter_spawn, one staff_idle and two briefing_point points, five in all, the
		// target is 6 + 5/3 = 7. The lower bound of 5 allows for patrol hunters counted towards
		// it.
		assertTrue(residents.size() >= 5 && residents.size() <= 7, residents.toString());
		assertTrue(hunters(game).size() >= 7);
		// An HQ has no more than one captain among its residents.
		assertTrue(residents.stream().filter(h -> h.getPersistentData().getBoolean("captain")).count() <= 1);

		// Brings the player within ten blocks of the core at z=-30, where the residents can be
		// heard.
		game.run("tp 0 0 -20");
		// The output log is read through Game's static methods, so it is cleared here to keep only
		// lines from the next 6000 ticks.
		Game.clearOutput();
		game.tick(6000);
		assertTrue(said(Game.output(), "[chat] Devil Hunter: ") || said(Game.output(), "[chat] Public Safety Captain: "), "the residents talk");

		// The HQ blocks the demon summon, which shows up as the summon command's duplicate UUID
		// failure.
		assertTrue(game.run("summon chainsawman:zombie_demon 2 0 -25").contains("[chat] Unable to summon entity: duplicate UUID"));
		game.run("summon chainsawman:pochita_entity 2 0 -25");
		// Pochita is not kept out. The box around (2, -25) must hold exactly one entity that is
		// not a marker, hunter or player: the Pochita just summoned.
		assertEquals(1, game.level().getEntitiesOfClass(Entity.class, new AABB(-2, -2, -28, 6, 4, -22), e -> e.getType() != EntityType.MARKER && !(e instanceof DevilHunterEntity) && e != game.player()).size());

		game.run("kill @e[type=minecraft:marker]");
		// A plain kill leaves all four HQ markers standing.
		assertEquals(4, game.level().getEntitiesOfClass(Entity.class, new AABB(-20, -5, -50, 20, 5, -20), e -> e.getType() == EntityType.MARKER).size());
		// Only the briefing marker at (8, -40) gets allow_marker_kill, so the next kill removes
		// just that one and three remain.
		game.run("tag @e[type=minecraft:marker,x=8,y=0,z=-40,distance=..1] add chainsawman:allow_marker_kill");
		game.run("kill @e[type=minecraft:marker]");
		assertEquals(3, game.level().getEntitiesOfClass(Entity.class, new AABB(-20, -5, -50, 20, 5, -20), e -> e.getType() == EntityType.MARKER).size());
	}

	// A demon targeting a player brings backup by the demon's health, once per cooldown; a
	// hunter that turns on the player warns him.
	@Test
	void demonTargetingThePlayerBringsBackupOncePerCooldown() {
		Game game = Game.start();
		// In vanilla, Resistance at amplifier 4 (level V) blocks all damage, so the player
		// survives the demon and its fight.
		game.run("effect give Dev minecraft:resistance 600 4");
		game.run("summon chainsawman:zombie_demon 3 0 3");
		// Polls tick by tick, for at most 100 ticks, until backup arrives.
		for (int i = 0; i < 100 && hunters(game).isEmpty(); i++)
			game.tick(1);
		assertEquals(3, hunters(game).size(), "a 40-health demon brings three hunters");
		// The cooldown starts at 14400 and drops by about one per tick. The 40 tolerance covers
		// the ticks spent polling.
		assertEquals(14400 - 40, vars(game).publicSafetyCooldown, 40);
		// The demon advancement marks that the demon targeted the player; the last part of this
		// test uses it for that.
		assertTrue(demonAdvancement(game));

		game.run("summon chainsawman:spider_demon -3 0 3");
		game.tick(5);
		// A second demon inside the cooldown brings no more hunters.
		assertEquals(3, hunters(game).size(), "no backup during the cooldown");

		double before = vars(game).publicSafetyCooldown;
		game.tick(80);
		// After 80 ticks the cooldown is about 80 lower, give or take 40.
		assertEquals(before - 80, vars(game).publicSafetyCooldown, 40);

		// The backup fights the demon it was sent for.
		var demon = game.level().getEntitiesOfClass(net.mivevex.chainsawman.entity.ZombieDemonEntity.class, new AABB(-64, -64, -64, 64, 64, 64), e -> true).get(0);
		// Waits up to 400 ticks until the demon is dead or below full health, which shows the
		// backup attacked it.
		for (int i = 0; i < 400 && demon.isAlive() && demon.getHealth() >= demon.getMaxHealth(); i++)
			game.tick(1);
		assertTrue(!demon.isAlive() || demon.getHealth() < demon.getMaxHealth());

		// A hunter turning on the player warns him, by his standing: attacked officer, or wanted.
		Game warned = Game.start();
		warned.run("summon chainsawman:devil_hunter 2 0 2");
		warned.tick(5);
		warned.run("attack @e[type=chainsawman:devil_hunter]");
		warned.tick(2);
		// A hunter at default standing answers an attack with one of the officer warnings.
		assertTrue(Game.output().stream().anyMatch(l -> l.contains("attacked an officer") || l.contains("your decision") || l.contains("made yourself our")), Game.output().toString());
		warned = Game.start();
		// At relation -10 the player counts as wanted. The §c and §7 markers are Minecraft
		// formatting codes around the highlighted words.
		warned.player().getData(ChainsawmanModVariables.PLAYER_VARIABLES).PublicSecurityRelation = -10;
		warned.run("summon chainsawman:devil_hunter 2 0 2");
		warned.tick(5);
		warned.run("attack @e[type=chainsawman:devil_hunter]");
		warned.tick(2);
		assertTrue(Game.output().stream().anyMatch(l -> l.contains("§cfound§7") || l.contains("§ctermination§7") || l.contains("§chere§7")), Game.output().toString());

		// Hunters do not come for a player Public Safety is against.
		Game other = Game.start();
		// A relation of -1 is already enough to stop backup from coming.
		other.player().getData(ChainsawmanModVariables.PLAYER_VARIABLES).PublicSecurityRelation = -1;
		other.run("summon chainsawman:zombie_demon 3 0 3");
		// Confirms the demon targeted the player first, so the zero-hunter check means backup was
		// refused rather than not yet triggered.
		for (int i = 0; i < 100 && !demonAdvancement(other); i++)
			other.tick(1);
		assertTrue(demonAdvancement(other), "the demon targeted the player");
		other.tick(5);
		assertEquals(0, hunters(other).size());
	}

	// Hunters who saw the transformed hybrid and took serious damage from him report him once
	// the fight is over; a human hitting them is fought by the squad but never reported.
	@Test
	void huntersReportAHybridTheySawHurtThem() {
		Game game = Game.start();
		game.run("csmworldevent patrol_here");
		game.run("effect give Dev minecraft:resistance 600 4");
		game.run("attack @e[type=chainsawman:devil_hunter,limit=1,sort=nearest]");
		game.tick(40);
		// The lambda below needs an effectively final variable, and game is reassigned later.
		Game first = game;
		// One attack on the nearest hunter turns the whole squad against the player.
		assertTrue(hunters(game).stream().allMatch(h -> h.getTarget() == first.player()), "the squad remembers who attacked one of them");
		game.run("kill Dev");
		game.tick(200);
		// After a fight with an untransformed player, nothing is recorded on the player, even
		// after 200 ticks.
		assertFalse(game.player().getPersistentData().getBoolean("csmPublicSafetyKnowsHybrid"));

		game = Game.start();
		game.run("csmworldevent patrol_here");
		game.run("sethybrid Dev chainsaw");
		// Pressing and releasing the transform key turns the chainsaw hybrid into his transformed
		// form before the attacks.
		game.run("key transform");
		game.run("key transform release");
		game.tick(30);
		// Three hits, 12 ticks apart, count as serious damage.
		for (int i = 0; i < 3; i++) {
			game.run("attack @e[type=chainsawman:devil_hunter,limit=1,sort=nearest]");
			game.tick(12);
		}
		List<String> out = game.run("kill Dev");
		game.tick(200);
		assertTrue(game.player().getPersistentData().getBoolean("csmPublicSafetyKnowsHybrid"));
		// The report arrives during the ticks after death, so the static output log is checked;
		// the kill command's own lines are only shown on failure.
		assertTrue(Game.output().contains("[chat] §cPublic Safety now knows you are a hybrid."), out.toString());
	}

	// Every hunter spawns with one weapon kit; melee hunters carry a contract, captains are
	// stronger.
	@Test
	void huntersSpawnWithOneKit() {
		Game game = Game.start();
		for (int i = 0; i < 30; i++)
			game.run("summon chainsawman:devil_hunter " + (i * 3) + " 0 40");
		for (DevilHunterEntity h : hunters(game)) {
			var data = h.getPersistentData();
			// Exactly one of the melee, katana and axe flags must be set.
			int kits = (data.getBoolean("melee") ? 1 : 0) + (data.getBoolean("katana") ? 1 : 0) + (data.getBoolean("axe") ? 1 : 0);
			assertEquals(1, kits);
			// A hunter has a contract_ type exactly when he is melee.
			assertEquals(data.getBoolean("melee"), data.getString("contractType").startsWith("contract_"));
			// Checks the base value, so modifiers do not count: 50 for a captain, 40 otherwise.
			assertEquals(data.getBoolean("captain") ? 50.0 : 40.0, h.getAttribute(Attributes.MAX_HEALTH).getBaseValue());
		}
	}

	// A hunter answers the player who talks to him; a hostile player gets a hostile answer.
	@Test
	void hunterAnswersWhenTalkedTo() {
		Game game = Game.start();
		game.run("summon chainsawman:devil_hunter 2 0 2");
		List<String> out = game.run("interact @e[type=chainsawman:devil_hunter,limit=1]");
		assertTrue(said(out, "[chat] <Devil Hunter> "), out.toString());
		// The interaction must be logged and its last output line must end in SUCCESS.
		assertTrue(said(out, "[interact] chainsawman:devil_hunter") && out.get(out.size() - 1).endsWith("-> SUCCESS"), out.toString());

		vars(game).PublicSecurityRelation = -10;
		out = game.run("interact @e[type=chainsawman:devil_hunter,limit=1]");
		// A hostile player still gets a Devil Hunter answer; only the prefix is checked here.
		assertTrue(said(out, "[chat] <Devil Hunter> "), out.toString());
	}

	// An HQ resident at his station answers with his station's line.
	@Test
	void hqResidentAnswersFromHisStation() {
		Game game = Game.start();
		hqMarker(game, 0, -30, "structure_core");
		hqMarker(game, -5, -34, "staff_idle");
		hqMarker(game, 8, -40, "briefing_point");
		DevilHunterEntity resident = null;
		// i counts ticks, so this polls every 20 ticks for up to 3000 ticks.
		for (int i = 0; i < 3000 && resident == null; i += 20) {
			game.tick(20);
			// The resident must be at his station, without a target, and in the staff or briefing
			// sector, since the expected lines come from those two stations.
			resident = hunters(game).stream().filter(h -> PublicSafetyHunterContext.snapshot(h).atStation() && h.getTarget() == null
					&& (PublicSafetyHunterContext.getSector(h) == Sector.STAFF || PublicSafetyHunterContext.getSector(h) == Sector.BRIEFING)).findFirst().orElse(null);
		}
		assertNotNull(resident);
		List<String> out = new java.util.ArrayList<>();
		for (int i = 0; i < 8; i++)
			out.addAll(game.run("interact #" + resident.getId()));
		assertTrue(out.stream().anyMatch(l -> List.of("[chat] <Devil Hunter> I'm waiting on the next assignment.", "[chat] <Devil Hunter> Nothing for me right now. I'm not complaining.",
				"[chat] <Devil Hunter> We're waiting on the rest of the briefing.", "[chat] <Devil Hunter> They haven't finished changing the plan yet.").contains(l)), out.toString());
	}

	// The membership commands and item set the player's standing; the PUBLIC_SAFETY effect
	// speeds up sprinting members and leaves non-members.
	@Test
	void membershipCommandsAndEffect() {
		Game game = Game.start();
		// setleader makes the player both leader and member, puts him on the public_safety team
		// and gives him the PUBLIC_SAFETY effect.
		game.run("setleader Dev 1");
		assertTrue(vars(game).publicLeader && vars(game).isOnPublicSafety);
		assertEquals("public_safety", game.player().getTeam().getName());
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.PUBLIC_SAFETY));
		game.run("sprint");
		game.tick(2);
		// Two ticks after sprinting starts, the sprintsafety speed modifier is present; it is gone
		// two ticks after release.
		assertTrue(game.player().getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(net.minecraft.resources.ResourceLocation.parse("chainsawman:sprintsafety")));
		game.run("sprint release");
		game.tick(2);
		assertFalse(game.player().getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(net.minecraft.resources.ResourceLocation.parse("chainsawman:sprintsafety")));

		game.run("leavepublicsafety Dev");
		assertFalse(vars(game).isOnPublicSafety);
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.PUBLIC_SAFETY));
		// An effect given by command to a non-member is removed within two ticks.
		game.run("effect give Dev chainsawman:public_safety 30");
		game.tick(2);
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.PUBLIC_SAFETY), "non-members lose the effect");

		game.run("sethunterrelation -20");
		game.run("setdemonkillcount 12");
		assertEquals(-20, vars(game).PublicSecurityRelation);
		assertEquals(12, vars(game).demonKillCount);
		// The state must lie between 0 and 5, so 7 is refused.
		assertTrue(game.run("publicsafetystate 7").contains("[chat] [DEBUG] You can't choose a number that isn't between 0 and 5."));
		// State 3 sets the player's race to 3, his devil to 13 and the world's publicSafetyState
		// to 3.
		game.run("publicsafetystate 3");
		assertEquals(3, vars(game).csm_race);
		assertEquals(13, vars(game).csm_devil);
		assertEquals(3, ChainsawmanModVariables.MapVariables.get(game.level()).publicSafetyState);

		// Rejoining first gives the reset item a membership to undo; using it removes the player
		// from the team as well.
		game.run("setleader Dev 1");
		game.run("give Dev chainsawman:resetpublicsafety");
		game.run("use");
		assertFalse(vars(game).isOnPublicSafety);
		assertEquals(null, game.player().getTeam());
	}

	// The Threat Trace Unit locks the nearest demon for members only, cools down, and clears
	// its lock on a sneaking use.
	@Test
	void threatTraceUnitLocksTheNearestDemon() {
		Game game = Game.start();
		game.run("give Dev chainsawman:public_safety_threat_trace_unit");
		// Use is refused while the player is not on the team.
		assertTrue(game.run("use").contains("[actionbar] §8[PS-TTU] §7Access denied. Public Safety personnel only."));
		// Joining the public_safety team is enough for the item to work.
		game.run("team join public_safety Dev");
		assertTrue(game.run("use").contains("[actionbar] §8[PS-TTU] §7No registered threats detected within §f64m§7."));

		game.tick(200);
		vars(game).publicSafetyCooldown = 100000; // no backup hunters to kill the demon
		game.run("effect give Dev minecraft:resistance 600 4");
		// The demon at (20, -20) is about 28.3 blocks away, shown as ~30m. Negative z is north and
		// positive x is east, hence NE.
		game.run("summon chainsawman:zombie_demon 20 0 -20");
		List<String> out = game.run("use");
		assertTrue(out.contains("[actionbar] §8[PS-TTU] §7Demonic signature locked §8| §eMODERATE §8| §7~30m NE"), out.toString());
		// A second use right after a lock hits the item cooldown.
		assertTrue(game.run("use").contains("[use] chainsawman:public_safety_threat_trace_unit is cooling down"));
		// Exactly one entity glows: the locked demon.
		assertTrue(game.level().getEntitiesOfClass(LivingEntity.class, new AABB(-100, -5, -100, 100, 5, 100), e -> e.hasEffect(net.minecraft.world.effect.MobEffects.GLOWING)).size() == 1);

		game.run("kill @e[type=chainsawman:zombie_demon]");
		// The sneak is held through the 200-tick wait, so the next use is a sneaking use that
		// clears the lock.
		game.run("sneak");
		game.tick(200);
		out = game.run("use");
		// The failure message adds any death lines from the output, to show whether the demon
		// really died.
		assertTrue(out.contains("[actionbar] §8[PS-TTU] §7Target lock cleared."), out.toString() + Game.output().stream().filter(l -> l.contains("death")).toList());
		assertTrue(game.run("use").contains("[actionbar] §8[PS-TTU] §7No active target lock."));
	}

	// The status check puts race, devil and the contract flag back in range every second.
	@Test
	void statusCheckKeepsRaceAndDevilInRange() {
		Game game = Game.start();
		// The race keeps its start value here, and a devil of 5 is reset to 0 within one 20-tick
		// check. The check also sets csm_transformed false and canUseContract true.
		vars(game).csm_devil = 5;
		vars(game).csm_transformed = true;
		game.tick(20);
		assertEquals(0, vars(game).csm_devil);
		assertFalse(vars(game).csm_transformed);
		assertTrue(vars(game).canUseContract);

		// A race of 7 is out of range, so the race and the devil of 20 both go back to 0.
		vars(game).csm_race = 7;
		vars(game).csm_devil = 20;
		game.tick(20);
		assertEquals(0, vars(game).csm_race);
		assertEquals(0, vars(game).csm_devil);

		// With race 1 and devil 4 the values stay, but canUseContract becomes false.
		vars(game).csm_race = 1;
		vars(game).csm_devil = 4;
		game.tick(20);
		assertFalse(vars(game).canUseContract);
		vars(game).csm_devil = 0;
		game.tick(20);
		// A race of 1 with devil 0 is reset to 0.
		assertEquals(0, vars(game).csm_race, "a race without a devil is reset");
	}

	// /csmworldevent refuses without a village, ruin, player or the Overworld, and creates,
	// reports and clears each event.
	@Test
	void worldEventCommandRefusesCreatesAndClears() {
		Game game = Game.start();
		// With nothing placed yet, both the village and ruins commands refuse.
		assertTrue(game.run("csmworldevent village_here").contains("[chat] No village detected nearby."));
		assertTrue(said(game.run("csmworldevent ruins"), "[chat] Could not create Ruins Investigation. | Nearest supported ruin: none"));

		game.run("place structure minecraft:village_plains 30 0 0");
		game.run("place structure minecraft:jungle_temple -30 0 -30");
		assertTrue(game.run("csmworldevent village_here").contains("[chat] [CSM Debug] Village Investigation created: 2 hunters."));
		assertTrue(game.run("csmworldevent ruins_here").contains("[chat] [CSM Debug] Ruins Investigation created: 2 hunters."));
		assertTrue(game.run("csmworldevent patrol_here").contains("[chat] [CSM Debug] Hunter Patrol created: 2 hunters."));
		// The jungle temple placed at (-30, -30) is reported as the nearest ruin.
		assertTrue(said(game.run("csmworldevent ruins_status"), "[chat] [CSM Debug] Ruins Investigation | Events: 1 | Hunters: 2 | Nearest ruin: JUNGLE_TEMPLE"));
		// One village, one ruins and one patrol incident give three nearby, all active.
		assertTrue(said(game.run("csmworldevent incident_status"), "[chat] [CSM Debug] Incident Registry | Nearby: 3 | Active: 3 | Resolved: 0"));
		assertTrue(said(game.run("csmworldevent core_status"), "[chat] [CSM Debug] World Event Core | Natural enabled: true"));

		assertTrue(game.run("csmworldevent village_clear").contains("[chat] [CSM Debug] Removed 2 Village Investigation entities."));
		assertTrue(game.run("csmworldevent ruins_clear").contains("[chat] [CSM Debug] Removed 2 Ruins Investigation hunters."));
		assertTrue(game.run("csmworldevent patrol_clear").contains("[chat] [CSM Debug] Removed 2 Hunter Patrol entities."));
		// The three clears remove every hunter.
		assertEquals(0, hunters(game).size());
		assertTrue(game.run("csmworldevent incident_clear").contains("[chat] [CSM Debug] Cleared 3 incidents from this dimension."));
		assertTrue(game.run("csmworldevent chain_clear").contains("[chat] [CSM Debug] Cleared 0 pending chains and reset chain evaluation memory for this dimension."));

		game.run("summon chainsawman:devil_hunter 5 0 5");
		// Run as a hunter entity, the command refuses because it needs a player.
		assertTrue(game.run("execute as @e[type=chainsawman:devil_hunter] run csmworldevent core_status").contains("[chat] This command must be executed by a player."));
		// Moves the player to the Nether, where patrols are refused.
		game.player().teleportTo(game.server().getLevel(Level.NETHER), 0, 64, 0, 0, 0);
		assertTrue(game.run("csmworldevent patrol").contains("[chat] Hunter Patrol currently only supports the Overworld."));
	}
}
