/*
 * Drives the mod's player powers through a scripted game session: each test starts a fresh Game,
 * issues chat-style commands through run, advances time with tick, and then reads the player's
 * PlayerVariables attachment, the map-wide MapVariables flags, effects, inventory and entity
 * health. The helpers wrap the recurring steps: reading the attachment, a key press and release, a
 * zombie summoned at exact coordinates, a tamed Pochita, using a named item from the hotbar, and
 * entering a hybrid form. State carries over only within one Game, so a test that needs a clean
 * slate calls Game.start again rather than undoing earlier steps.
 */
package net.mivevex.chainsawman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.npc.Villager;
import net.mivevex.chainsawman.entity.PochitaEntityEntity;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import standin.Game;

class PowersTest {
	/**
	 * Tests both read and assign fields on the returned object (bloodbar, pochitaAffinity,
	 * csmFormTick), so the next tick or action runs with the values they set.
	 */
	private static ChainsawmanModVariables.PlayerVariables vars(Game game) {
		return game.player().getData(ChainsawmanModVariables.PLAYER_VARIABLES);
	}

	/**
	 * Sends a press and then a release, so no key stays held between steps. The flamethrower case
	 * sends the two halves itself to keep the key down for ten ticks.
	 */
	private static void key(Game game, String key) {
		game.run("key " + key);
		game.run("key " + key + " release");
	}

	/**
	 * Summons at the given x and z on y 0, then finds the living entity standing at exactly that x
	 * and z within about 20 blocks of the player. orElseThrow fails the test at once if nothing is
	 * found there.
	 */
	private static LivingEntity zombie(Game game, double x, double z) {
		game.run("summon minecraft:zombie " + x + " 0 " + z);
		List<LivingEntity> all = game.level().getEntitiesOfClass(LivingEntity.class, game.player().getBoundingBox().inflate(20), e -> e != game.player());
		return all.stream().filter(e -> e.getX() == x && e.getZ() == z).findFirst().orElseThrow();
	}

	/**
	 * Summons Pochita at 2 0 2 and takes the first one within 5 blocks of the player. The single
	 * interaction is what makes the player its owner, as the affinity test checks.
	 */
	private static PochitaEntityEntity tamedPochita(Game game) {
		game.run("summon chainsawman:pochita_entity 2 0 2");
		PochitaEntityEntity pochita = game.level().getEntitiesOfClass(PochitaEntityEntity.class, game.player().getBoundingBox().inflate(5), e -> true).get(0);
		game.interact(pochita);
		return pochita;
	}

	/**
	 * Gives the item, selects the hotbar slot holding it and uses it, returning the output lines
	 * of the use. If several slots match, the last one scanned wins; if none of slots 0 to 8
	 * matches, the current selection is used unchanged.
	 */
	private static List<String> useItem(Game game, String id) {
		game.run("give Dev chainsawman:" + id);
		for (int slot = 0; slot < 9; slot++)
			if (id.equals(BuiltInRegistries.ITEM.getKey(game.player().getInventory().getItem(slot).getItem()).getPath()))
				game.run("select " + slot);
		return game.run("use");
	}

	/**
	 * The 30-tick wait lets the transformation finish before the test acts in form.
	 */
	private static void transformed(Game game, String hybrid) {
		game.run("sethybrid Dev " + hybrid);
		key(game, "transform");
		game.tick(30);
	}

	@Test
	void heartItemMakesTheHybridAndIsEatenOnlyThen() {
		Game game = Game.start();
		game.run("give Dev chainsawman:katana_heart");
		// The heart is used from the main hand: race becomes 1, devil becomes 4, and the emptied
		// hand shows it was eaten.
		game.run("use");
		assertEquals(1, vars(game).csm_race);
		assertEquals(4, vars(game).csm_devil);
		assertTrue(game.player().getMainHandItem().isEmpty());

		// The Bomb devil already has a host: the heart stays in hand and nothing changes.
		ChainsawmanModVariables.MapVariables.get(game.level()).isBombOccupied = true;
		game.run("give Dev chainsawman:bomb_heart");
		List<String> out = game.run("use");
		assertTrue(out.contains("[chat] The Bomb Devil already has a host."), out.toString());
		assertEquals(ChainsawmanModItems.BOMB_HEART.get(), game.player().getMainHandItem().getItem());
		assertEquals(4, vars(game).csm_devil);
	}

	@Test
	void bloodDrainsInFormRefillsByHurtingAndAdminItemsMoveIt() {
		Game game = Game.start();
		transformed(game, "chainsaw");
		// The baseline is whatever blood remains after the 30 transform ticks. Forty ticks at 20
		// per second are two seconds, hence the expected drop of 2.
		double blood = vars(game).bloodbar;
		game.tick(40);
		assertEquals(blood - 2, vars(game).bloodbar, 0.01, "the form drains 1 a second");

		// Worked case: 30 + 20 / 4 = 35. The bar is set to 30 first so that it sits under the 40
		// threshold.
		vars(game).bloodbar = 30;
		game.attack(zombie(game, 0.5, 2));
		assertEquals(35, vars(game).bloodbar, 0.01, "a hit on a 20-health mob below 40 blood gives a quarter of it");

		// Each admin item moves the bar by 10: 35 + 10 = 45, then 45 - 10 = 35.
		useItem(game, "adminaddblod");
		assertEquals(45, vars(game).bloodbar, 0.01);
		useItem(game, "adminremoveblod");
		assertEquals(35, vars(game).bloodbar, 0.01);

		// A fiend out of form drains slowly.
		game.run("setfiend Dev blood");
		// A drop of 0.5 over 40 ticks is a quarter point per second.
		vars(game).bloodbar = 50;
		game.tick(40);
		assertEquals(49.5, vars(game).bloodbar, 0.01);
	}

	@Test
	void fiendsAndTheControlDevilByCommand() {
		Game game = Game.start();
		// The 20 ticks give the fiend's effect and its helmet in armor slot 3, the head slot, time
		// to appear before they are checked.
		game.run("setfiend Dev shark");
		game.tick(20);
		assertEquals(2, vars(game).csm_race);
		assertEquals(9, vars(game).csm_devil);
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.SHARK_FIEND));
		assertEquals(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get(), game.player().getInventory().armor.get(3).getItem());

		// Switching fiends swaps the effects: Angel's is added and Shark's is gone.
		game.run("setfiend Dev angel");
		game.tick(5);
		assertEquals(8, vars(game).csm_devil);
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.ANGELFIEND));
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.SHARK_FIEND));

		// An unknown fiend name changes nothing.
		game.run("setfiend Dev dragon");
		assertEquals(8, vars(game).csm_devil);

		// The control devil gives race 3 and devil 13 and puts the player on Public Safety.
		game.run("setdevil Dev control");
		game.tick(5);
		assertEquals(3, vars(game).csm_race);
		assertEquals(13, vars(game).csm_devil);
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.CONTROL_DEVIL));
		assertTrue(vars(game).isOnPublicSafety);
	}

	@Test
	void movesOfEachFormHitWhatTheirCodeAims() {
		Game game = Game.start();
		transformed(game, "bomb");
		LivingEntity target = zombie(game, 0.5, 5);
		// The 40 ticks give the bang time to reach the zombie summoned at z 5.
		key(game, "use_move");
		game.tick(40);
		assertTrue(target.getHealth() < target.getMaxHealth(), "the bang hits the mob ahead");

		// Flamethrower: holding move 1 keeps the Hell Pressure flame burning ahead.
		game = Game.start();
		transformed(game, "flamethrower");
		target = zombie(game, 0.5, 4);
		// The press and release are split around 10 ticks so the key stays held. After the
		// release, the held flag in persistent data must be cleared.
		game.run("key use_move");
		game.tick(10);
		game.run("key use_move release");
		assertTrue(target.getHealth() < target.getMaxHealth(), "the held flame burns the mob ahead");
		assertFalse(game.player().getPersistentData().getBoolean("flamethrower_k1_held"));
		// Sneaking, move 1 is the Hell Ring instead: it burns the foes all around.
		LivingEntity behind = zombie(game, 0.5, -3);
		// Shift is set straight on the player, not through a key command. The zombie at z -3 is
		// the one used to show the ring reaches behind.
		game.player().setShiftKeyDown(true);
		key(game, "use_move");
		game.tick(20);
		assertTrue(behind.getHealth() < behind.getMaxHealth(), "the ring reaches the mob behind");

		// Blood fiend: move 2, the blood rain, holds it still under full resistance.
		game = Game.start();
		game.run("setfiend Dev blood");
		game.tick(20);
		// Blood is set to 50 so the move is not refused for lack of blood. One switch_move selects
		// move 2, and two ticks later resistance must be at amplifier 100.
		vars(game).bloodbar = 50;
		key(game, "switch_move");
		key(game, "use_move");
		game.tick(2);
		assertEquals(100, game.player().getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());

		// Control devil: move 1 takes the mob looked at.
		game = Game.start();
		game.run("setdevil Dev control");
		target = zombie(game, 0.5, 5);
		// No tick follows: the zombie is tagged as controlled and stores the player's UUID string
		// as soon as the key is handled.
		key(game, "use_move");
		assertTrue(target.getPersistentData().getBoolean("controlled_devil"));
		assertEquals(game.player().getStringUUID(), target.getPersistentData().getString("control_owner"));

		// Angel: move 2 makes a weapon in the empty hand.
		game = Game.start();
		game.run("setfiend Dev angel");
		key(game, "switch_move");
		key(game, "use_move");
		// The weapon must come from the mod's own namespace. Selecting slot 4 takes it out of
		// hand, and 20 ticks later every inventory slot must be empty.
		assertEquals("chainsawman", BuiltInRegistries.ITEM.getKey(game.player().getMainHandItem().getItem()).getNamespace());
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES));
		// Angel weapons fade once out of the hand.
		game.run("select 4");
		game.tick(20);
		assertTrue(game.player().getInventory().items.stream().allMatch(st -> st.isEmpty()));
	}

	@Test
	void movesWithoutBloodOrTargetDoNoHarm() {
		Game game = Game.start();
		game.run("setfiend Dev blood");
		vars(game).bloodbar = 0;
		LivingEntity target = zombie(game, 0.5, 3);
		// The press alone yields the refusal message, and the zombie three blocks off keeps full
		// health.
		List<String> out = game.run("key use_move");
		game.run("key use_move release");
		assertTrue(out.contains("[actionbar] \u00A74Not enough blood."), out.toString());
		assertEquals(target.getMaxHealth(), target.getHealth());

		// The katana step needs foes around it: with none it returns where it stood.
		game = Game.start();
		transformed(game, "katana");
		key(game, "switch_move");
		key(game, "switch_move");
		// The player's z is recorded to show the step returns there. Health times 5 equal to 100
		// means the player is still at 20 health.
		double z = game.player().getZ();
		key(game, "use_move");
		game.tick(25);
		assertEquals(z, game.player().getZ(), 0.01);
		assertEquals(100, game.player().getHealth() * 5, 0.01);
	}

	@Test
	void warPossessionByKeyAndItsRewards() {
		Game game = Game.start();
		game.run("setfiend Dev war");
		// Possession is checked after 25 ticks. After 100 more, csmFormTick must exceed 90, so the
		// timer counts upward.
		key(game, "possess_war");
		game.tick(25);
		assertTrue(vars(game).warfiendPossessed);
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED));
		game.tick(100);
		double formTick = vars(game).csmFormTick;
		assertTrue(formTick > 90, "the possession timer runs: " + formTick);

		// A hit on a mob gives possession time back; the kill adds guilt.
		LivingEntity target = zombie(game, 0.5, 2);
		// Nineteen damage leaves the 20-health zombie at 1, so the single attack kills it. The
		// timer is read just before that attack, so it must drop by more than 30, time given back
		// on a timer that counts up.
		game.run("damage @e[type=minecraft:zombie,limit=1] 19");
		game.tick(20);
		formTick = vars(game).csmFormTick;
		game.attack(target);
		assertFalse(target.isAlive());
		assertTrue(vars(game).csmFormTick < formTick - 30, "combat extends the possession");
		assertEquals(1, vars(game).warGuilt);
		// A human (the humanguilt tag) costs more guilt.
		game.run("summon minecraft:villager 0.5 0 2");
		// The villager gets the same treatment: guilt goes from 1 to 4, so this kill adds 3
		// against the zombie's 1.
		game.run("damage @e[type=minecraft:villager,limit=1] 19");
		game.tick(20);
		LivingEntity villager = game.level().getEntitiesOfClass(Villager.class, game.player().getBoundingBox().inflate(5), e -> true).get(0);
		game.attack(villager);
		assertEquals(4, vars(game).warGuilt);

		// Touching a tamed wolf with an empty hand turns it into a weapon and raises guilt.
		game.run("kill @e[type=minecraft:zombie]");
		game.run("tp Dev 0.5 0 0.5");
		game.run("summon minecraft:wolf 1.5 0 1.5");
		Wolf wolf = game.level().getEntitiesOfClass(Wolf.class, game.player().getBoundingBox().inflate(5), e -> true).get(0);
		// The wolf is tamed in code, and slot 5 is selected for an empty hand. After 30 ticks the
		// sword must be in hand along with the strength effect.
		wolf.tame(game.player());
		game.run("select 5");
		game.interact(wolf);
		game.tick(30);
		assertTrue(vars(game).warGuilt > 1);
		assertEquals(ChainsawmanModItems.WOLF_SPINAL_CORD_SWORD.get(), game.player().getMainHandItem().getItem());
		assertTrue(game.player().hasEffect(MobEffects.DAMAGE_BOOST), "a war weapon in hand empowers");

		// The timer running out ends the possession.
		vars(game).csmFormTick = 1599;
		game.tick(2);
		assertFalse(vars(game).warfiendPossessed);
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED));
	}

	@Test
	void bombMarkPassesOnByTouchAndGoesOff() {
		Game game = Game.start();
		transformed(game, "bomb");
		game.run("effect give Dev chainsawman:bombmark 100");
		LivingEntity target = zombie(game, 0.5, 2);
		// The touch moves the mark from the player to the zombie and deals 7 damage at once (20 to
		// 13).
		game.interact(target);
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.BOMBMARK));
		assertTrue(target.hasEffect(ChainsawmanModMobEffects.BOMBMARK));
		assertEquals(13, target.getHealth(), 0.01);
		assertEquals(20, game.player().getHealth(), 0.01, "the bomb hybrid only feels smoke");
		// tick is sent as a command so that its output lines can be searched for the explosion
		// within those 20 ticks.
		List<String> out = game.run("tick 20");
		assertTrue(out.stream().anyMatch(l -> l.startsWith("[explosion]")), out.toString());

		// Without a mark the touch does nothing.
		LivingEntity other = zombie(game, -1.5, 1);
		game.interact(other);
		assertEquals(other.getMaxHealth(), other.getHealth());

		// Looking straight down, the touch throws the target up to fall slowly.
		game.run("effect give Dev chainsawman:bombmark 100");
		// Pitch 90 is straight down, and the new zombie is summoned close by at z -0.5.
		game.run("tp Dev ~ ~ ~ ~ 90");
		LivingEntity below = zombie(game, 0.5, -0.5);
		game.interact(below);
		assertTrue(below.hasEffect(MobEffects.SLOW_FALLING));
	}

	@Test
	void stepTpStrikesTheFoesAroundAndReturns() {
		Game game = Game.start();
		transformed(game, "katana");
		LivingEntity a = zombie(game, 3, 2);
		LivingEntity b = zombie(game, -2, 3);
		key(game, "switch_move");
		key(game, "switch_move");
		// From the form's starting selection, two switch_move presses land on the move read back
		// as MARK.
		assertEquals("MARK", vars(game).SelectedMove3);
		key(game, "use_move");
		game.tick(25);
		// Each zombie falls from 20 to 10.5, that is 9.5 damage, and the player ends at 0.5, 0.5,
		// where it stood before the step.
		assertEquals(10.5, a.getHealth(), 0.01);
		assertEquals(10.5, b.getHealth(), 0.01);
		assertEquals(0.5, game.player().getX(), 0.01);
		assertEquals(0.5, game.player().getZ(), 0.01);
	}

	@Test
	void hybridCollapsesErasureStripsAndDecisionRebirths() {
		Game game = Game.start();
		transformed(game, "chainsaw");
		// A transformed hybrid survives the kill command: it loses its form and effect, is marked
		// collapsed and has its blood bar emptied.
		game.run("kill Dev");
		assertTrue(game.player().isAlive());
		assertFalse(vars(game).csm_transformed);
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.CHAINSAW_HYBRID));
		assertTrue(vars(game).collapsed);
		assertEquals(0, vars(game).bloodbar);

		game = Game.start();
		game.run("sethybrid Dev katana");
		// Erasure damage prints the reset message, returns race to 0 and clears the katana's
		// map-wide occupied flag.
		List<String> out = game.run("damage Dev 100 chainsawman:erasure");
		assertTrue(out.stream().anyMatch(l -> l.contains("set back to normal")), out.toString());
		assertEquals(0, vars(game).csm_race);
		assertFalse(ChainsawmanModVariables.MapVariables.get(game.level()).isKatanaOccupied);

		// The Devil Decision gives a rebirth: race 3 in Public Safety, the old devil freed.
		game = Game.start();
		game.run("sethybrid Dev bomb");
		useItem(game, "devil_decision");
		assertEquals(3, vars(game).csm_race);
		assertTrue(vars(game).isOnPublicSafety);
		assertFalse(ChainsawmanModVariables.MapVariables.get(game.level()).isBombOccupied);
	}

	@Test
	void pochitaSavesAnOwnerWithFullAffinityAndGivesTheHeart() {
		Game game = Game.start();
		PochitaEntityEntity pochita = tamedPochita(game);
		assertTrue(pochita.isOwnedBy(game.player()));

		// A kill by Pochita near its owner raises affinity, once per cooldown.
		zombie(game, 3, 1);
		zombie(game, 3, 0);
		// Two damage commands credited to Pochita kill both zombies and leave affinity at 2. One
		// player attack on Pochita then brings it to 0.
		game.run("damage @e[type=minecraft:zombie,limit=1] 100 minecraft:mob_attack by @e[type=chainsawman:pochita_entity,limit=1]");
		game.run("damage @e[type=minecraft:zombie,limit=1] 100 minecraft:mob_attack by @e[type=chainsawman:pochita_entity,limit=1]");
		assertEquals(2, vars(game).pochitaAffinity);
		// Hurting Pochita costs affinity, never below zero.
		game.attack(pochita);
		assertEquals(0, vars(game).pochitaAffinity);

		// At affinity 100, lethal generic damage does not kill: Pochita is removed, the player
		// gets the heart effect, and 340 ticks later race and devil are both 1.
		vars(game).pochitaAffinity = 100;
		game.run("damage Dev 100 minecraft:generic");
		assertTrue(game.player().isAlive());
		assertTrue(pochita.isRemoved());
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.POCHITA_GIVE_HEART));
		game.tick(340);
		assertEquals(1, vars(game).csm_race);
		assertEquals(1, vars(game).csm_devil);
	}

	@Test
	void pochitaDoesNotReviveAStupidDeath() {
		Game game = Game.start();
		PochitaEntityEntity pochita = tamedPochita(game);
		vars(game).pochitaAffinity = 100;
		// Even at affinity 100, the kill command leaves the player dead and Pochita in place.
		game.run("kill Dev");
		assertFalse(game.player().isAlive());
		assertFalse(pochita.isRemoved());
	}

	@Test
	void pochitaWithLowAffinityLetsTheOwnerDie() {
		Game game = Game.start();
		tamedPochita(game);
		// At affinity 40, lethal damage sends the failure message, the player dies and race stays
		// 0.
		vars(game).pochitaAffinity = 40;
		List<String> out = game.run("damage Dev 100 minecraft:generic");
		assertTrue(out.contains("[chat] Your affinity with Pochita is too low. The fusion failed."), out.toString());
		assertFalse(game.player().isAlive());
		assertEquals(0, vars(game).csm_race);
	}

	@Test
	void bloodDevilFleshBecomesTheBloodChainsaw() {
		Game game = Game.start();
		List<String> out = useItem(game, "blood_devil_flesh");
		assertTrue(out.stream().anyMatch(l -> l.contains("just a chunk of meat")), out.toString());

		transformed(game, "chainsaw");
		// The flag is set by hand to stand for having seen Makima revive. Clearing the inventory
		// lets useItem find the single flesh, and 30 ticks later the Blood Chainsaw must be in
		// hand.
		vars(game).hasSeenMakimaRevive = true;
		game.player().getInventory().clearContent();
		useItem(game, "blood_devil_flesh");
		game.tick(30);
		assertEquals(ChainsawmanModItems.BLOOD_CHAINSAW.get(), game.player().getMainHandItem().getItem());
	}

	@Test
	void adminToolsAndSetCommands() {
		Game game = Game.start();
		transformed(game, "katana");
		// The move leaves a cooldown that resetcooldown removes. admremovemoves then empties the
		// first move slot.
		key(game, "use_move");
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES));
		game.run("resetcooldown");
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES));

		useItem(game, "admremovemoves");
		assertEquals("", vars(game).SelectedMove1);

		// resethybrid and the resetfiend item both return race to 0; the command also clears the
		// katana flag, and the item removes the blood fiend effect.
		game.run("resethybrid Dev");
		assertEquals(0, vars(game).csm_race);
		assertFalse(ChainsawmanModVariables.MapVariables.get(game.level()).isKatanaOccupied);

		game.run("setfiend Dev blood");
		useItem(game, "resetfiend");
		assertEquals(0, vars(game).csm_race);
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.BLOOD_FIEND_EFFECT));
	}
}
