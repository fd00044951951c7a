/*
 * Exercises devil contracts end to end. Each test starts its own Game, issues command strings
 * through run, advances time with tick, and then checks the player's attached variables, held
 * items, food, health, effects and nearby entities. Player variables are read through vars and
 * sometimes written directly to set up a precondition. Many tests wait 20 ticks before using a
 * contract, because contract use is gated by a once-a-second status check. Entities are found with
 * near and mob, which search a 24-block box around the player.
 */
package net.mivevex.chainsawman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.mivevex.chainsawman.entity.CurseDevilEntity;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import standin.Game;

class ContractTest {
	private static ChainsawmanModVariables.PlayerVariables vars(Game game) {
		// Returns the player's live attachment, so a write such as setting contractBurden changes
		// the state the game code reads.
		return game.player().getData(ChainsawmanModVariables.PLAYER_VARIABLES);
	}

	private static Item held(Game game) {
		// Compares item types only; stack size and components are ignored.
		return game.player().getMainHandItem().getItem();
	}

	private static <T extends Entity> List<T> near(Game game, Class<T> type) {
		// Inflating the player's box by 24 covers 24 blocks in every direction. The isAlive filter
		// drops dead or removed entities, so a discarded devil is not found again.
		return game.level().getEntitiesOfClass(type, game.player().getBoundingBox().inflate(24), e -> e.isAlive());
	}

	private static Mob mob(Game game, String summon) {
		game.run("summon " + summon);
		List<Mob> mobs = near(game, Mob.class);
		// Treats the last mob in the list as the one just summoned, so callers rely on the newest
		// match coming last.
		return mobs.get(mobs.size() - 1);
	}

	// A player by the altar with a Hearing Contract in hand, allowed to contract.
	private static Game atAltar() {
		// Dev starts with an empty inventory, so the Hearing Contract lands in hotbar slot 0 and
		// is held.
		Game game = Game.start();
		game.run("give Dev chainsawman:hearing_contract");
		game.run("setblock 3 0 0 chainsawman:contract_altar");
		// Gives the altar proximity check time to set nearAltar, which the first test asserts.
		game.tick(25);
		return game;
	}

	@Test
	void sayingADevilsNameAtTheAltarMakesTheContract() {
		Game game = atAltar();
		assertTrue(vars(game).nearAltar);
		// Beef, a demon kill count of 30 and leader rank 1 are the conditions the Fox answer needs
		// here.
		game.run("give Dev minecraft:beef 16");
		game.run("setdemonkillcount 30");
		game.run("setleader Dev 1");
		List<String> out = game.run("chat Fox Devil");
		assertEquals(ChainsawmanModItems.FOX_DEVIL_CONTRACT.get(), held(game));
		// A fresh player starts with no burden, so Fox alone adds 8; flag value 32 is the history
		// entry the test expects for it.
		assertEquals(8.0, vars(game).contractBurden);
		assertEquals(32.0, vars(game).contractHistoryFlags);
		// A devil's name said at the altar is consumed, so no normal chat line with Dev's name is
		// printed.
		assertFalse(out.stream().anyMatch(l -> l.startsWith("[chat] <Dev>")), "the devil's name is not said in chat");
	}

	@Test
	void onlyANamedReachableDevilHeldContractAndAltarGetAnAnswer() {
		Game game = atAltar();
		// Not a devil's name: ordinary chat.
		assertTrue(game.run("chat fox").contains("[chat] <Dev> fox"));
		// Blood answers only someone who saw Makima revive; Control is gone once Public Safety moved.
		assertTrue(game.run("chat blood devil").contains("[chat] §7What the hell?"));
		// Sets the world state that makes Control answer with the absence line.
		game.run("publicsafetystate 1");
		assertTrue(game.run("chat control devil").contains("[actionbar] §7She's not here anymore."));
		// Famine takes one food item whatever it answers.
		game.run("give Dev minecraft:bread 3");
		game.run("chat famine devil");
		// The bread fills slot 1 behind the held contract; 3 loaves minus the 1 Famine takes
		// leaves 2.
		assertEquals(2, game.player().getInventory().getItem(1).getCount());
		// A wrong item in hand, or no altar near, and no devil hears.
		game.run("give Dev minecraft:stick");
		// Slot 2 holds the stick, so the Hearing Contract is no longer in hand and the name passes
		// through as chat.
		game.run("select 2");
		assertTrue(game.run("chat wither devil").contains("[chat] <Dev> wither devil"));
		game.run("select 0");
		game.run("tp Dev 40 0 0");
		// 90 ticks at 40 blocks away let the proximity check clear nearAltar before the chat is
		// retried.
		game.tick(90);
		assertFalse(vars(game).nearAltar);
		assertTrue(game.run("chat wither devil").contains("[chat] <Dev> wither devil"));
		assertEquals(ChainsawmanModItems.HEARING_CONTRACT.get(), held(game));

		// Back at the altar, Blood rolls its own dice once Makima's revival was seen.
		game.run("tp Dev 0.5 0 0.5");
		game.tick(25);
		// Set directly on the attachment to skip the event that would normally set it.
		vars(game).hasSeenMakimaRevive = true;
		// The Blood answer is random: up to 60 tries are made until the held item changes. Every
		// try that leaves the contract unchanged must print the refusal, and the assertion after
		// the loop fails if all 60 tries were refused.
		for (int i = 0; i < 60 && held(game) == ChainsawmanModItems.HEARING_CONTRACT.get(); i++) {
			List<String> out = game.run("chat blood devil");
			assertTrue(out.contains("[chat] §7Why should I give YOU my blood? §cAsk better.") || held(game) != ChainsawmanModItems.HEARING_CONTRACT.get(), out.toString());
		}
		assertEquals(ChainsawmanModItems.BLOOD_DEVIL_FLESH.get(), held(game));
	}

	@Test
	void hellTakesHealthAndFoodAndRefusesTheWeak() {
		Game game = Game.start();
		game.run("give Dev chainsawman:hearing_contract");
		game.run("execute in minecraft:the_nether run tp Dev 0 0 0");
		game.run("setblock 3 0 0 chainsawman:contract_altar");
		// 104 mob kills, history flag 2048 and being in the Nether are the preconditions set up
		// for Hell.
		game.player().awardStat(Stats.MOB_KILLS, 104);
		vars(game).contractHistoryFlags = 2048;
		game.tick(25);
		game.player().setHealth(6);
		game.run("chat hell devil");
		// With 6 health the price cannot be paid, so the held item stays the Hearing Contract.
		assertEquals(ChainsawmanModItems.HEARING_CONTRACT.get(), held(game), "6 health cannot pay Hell");

		game.player().setHealth(20);
		game.run("chat hell devil");
		assertEquals(ChainsawmanModItems.HELL_DEVIL_CONTRACT.get(), held(game));
		// Starting from 20, Hell takes 6 health and 6 food, leaving 14 of each, and adds 20 to the
		// burden.
		assertEquals(14.0f, game.player().getHealth());
		assertEquals(14, game.player().getFoodData().getFoodLevel());
		assertEquals(20.0, vars(game).contractBurden);
	}

	@Test
	void deathTakesEveryFoodPointAndFutureAppears() {
		Game game = atAltar();
		// 144000 play ticks, 250000 cm walked, 5 deaths and 120 kills are awarded to meet the
		// Death Devil's conditions.
		game.player().awardStat(Stats.PLAY_TIME, 144000);
		game.player().awardStat(Stats.WALK_ONE_CM, 250000);
		game.player().awardStat(Stats.DEATHS, 5);
		game.player().awardStat(Stats.MOB_KILLS, 120);
		game.run("chat death devil");
		assertEquals(ChainsawmanModItems.DEATH_DEVIL_CONTRACT.get(), held(game));
		assertEquals(0, game.player().getFoodData().getFoodLevel());
		assertEquals(0.0f, game.player().getFoodData().getSaturationLevel());

		game.run("give Dev chainsawman:hearing_contract");
		// The second Hearing Contract lands in slot 1, where the spent Death contract does not
		// sit.
		game.run("select 1");
		game.run("setleader Dev 1");
		game.run("chat future devil");
		assertEquals(ChainsawmanModItems.FUTURE_DEVIL_CONTRACT_ITEM.get(), held(game));
		assertFalse(near(game, net.mivevex.chainsawman.entity.FutureDevilEntity.class).isEmpty());
		// The burden accumulates across contracts: Death's 25 plus Future's 18.
		assertEquals(25.0 + 18.0, vars(game).contractBurden);
	}

	@Test
	void aControlDevilGivesTheControlContractByHand() {
		Game game = Game.start();
		ServerPlayer ann = game.join("Ann");
		game.run("give Ann chainsawman:hearing_contract");
		game.run("setdevil Dev control");
		game.run("give Dev minecraft:stick");
		game.run("interact Ann");
		// Dev is holding the stick from slot 0, so the handover is refused.
		assertEquals(ChainsawmanModItems.HEARING_CONTRACT.get(), ann.getMainHandItem().getItem(), "not with an item in hand");
		// An empty slot leaves the hand free, and the same interaction now hands the contract
		// over.
		game.run("select 1");
		game.run("interact Ann");
		assertEquals(ChainsawmanModItems.CONTROL_DEVIL_CONTRACT.get(), ann.getMainHandItem().getItem());
	}

	@Test
	void contractsCannotBeThrownOrStored() {
		Game game = Game.start();
		game.run("give Dev chainsawman:fox_devil_contract");
		// The drop is cancelled and the stack stays in hand; one of three refusal lines is
		// printed.
		List<String> out = game.run("drop");
		assertEquals(ChainsawmanModItems.FOX_DEVIL_CONTRACT.get(), held(game));
		assertTrue(out.stream().anyMatch(l -> l.contains("You signed it") || l.contains("not trash") || l.contains("Keep it, idiot")), out.toString());
		assertTrue(near(game, ItemEntity.class).isEmpty());

		// Picked up in the inventory screen: not into the crafting grid, not out of the window, not into a bundle.
		game.run("give Dev minecraft:bundle");
		// Inventory-menu slot 36 is hotbar slot 0, which holds the contract, so this click puts it
		// on the cursor.
		game.run("click 36");
		// Slot 1 is the first crafting-grid input, -999 is outside the window and 37 is the bundle
		// in hotbar slot 1; all three placements are refused.
		game.run("click 1");
		game.run("click -999");
		game.run("click 37");
		assertTrue(game.player().inventoryMenu.getSlot(1).getItem().isEmpty());
		assertTrue(game.player().inventoryMenu.getSlot(37).getItem().is(Items.BUNDLE));
		assertEquals(ChainsawmanModItems.FOX_DEVIL_CONTRACT.get(), game.player().inventoryMenu.getCarried().getItem());
		// Puts the carried contract back in hotbar slot 0 so the cursor is empty again.
		game.run("click 36");

		// The Hearing Contract is kept too, with the plain lines; other items go.
		game.run("give Dev chainsawman:hearing_contract");
		game.run("select 2");
		// The Hearing Contract has the next free slot, 2, and is refused with its own set of
		// lines.
		assertTrue(game.run("drop").stream().anyMatch(l -> l.contains("Nice try, though") || l.contains("Put it back") || l.contains("stuck with that")));
		game.run("select 1");
		game.run("drop");
		// Dropping the bundle from slot 1 succeeds, so exactly one item entity exists.
		assertEquals(1, near(game, ItemEntity.class).size());
	}

	@Test
	void darknessTermsRitualExecutionAndCast() {
		Game game = Game.start();
		game.run("give Dev chainsawman:darkness_devil_terms");
		Mob overworldDevil = mob(game, "chainsawman:darkness_devil 3 0 0");
		// Outside the Nether the devil rejects the terms with an action-bar message.
		assertTrue(game.run("interact " + overworldDevil.getId()).contains("[actionbar] The terms have no meaning here."));
		overworldDevil.discard();

		// In the Nether a tamed wolf is offered: it dies and the contract drops.
		game.run("execute in minecraft:the_nether run tp Dev 0 0 0");
		game.run("give Dev minecraft:bone");
		// The bone in slot 1 is used on the wolf first so that it becomes the tamed offering.
		Mob wolf = mob(game, "minecraft:wolf 2 0 0");
		game.run("select 1");
		game.run("interact " + wolf.getId());
		game.run("select 0");
		Mob devil = mob(game, "chainsawman:darkness_devil 4 0 0");
		game.run("interact " + devil.getId());
		// 30 ticks allow the ritual to kill the wolf and drop the contract as an item.
		game.tick(30);
		assertFalse(wolf.isAlive());
		assertTrue(game.player().getMainHandItem().isEmpty(), "the terms are spent");
		// Moving onto the drop and waiting 25 ticks lets the player pick the contract up into the
		// empty hand.
		game.run("tp Dev 2 0 0");
		game.tick(25);
		assertEquals(ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get(), held(game));
		assertTrue(devil.isRemoved(), "the devil leaves");

		// The cast costs 12 food and cools down; below 14 food it does nothing.
		game.run("summon minecraft:zombie 4 0 0");
		game.run("use");
		game.tick(30);
		// From full food, 20 minus the 12-point cost leaves 8.
		assertEquals(8, game.player().getFoodData().getFoodLevel());
		assertTrue(game.player().getCooldowns().isOnCooldown(ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get()));
		LivingEntity zombie = near(game, Mob.class).get(0);
		assertTrue(zombie.getHealth() < zombie.getMaxHealth());
		game.tick(600);
		game.run("use");
		// After the 600-tick wait the cooldown is over, but 8 food is below the 14 needed, so
		// nothing is spent.
		assertEquals(8, game.player().getFoodData().getFoodLevel());

		// Struck by the devil, the player dies and keeps the inventory and experience.
		game.player().experienceLevel = 5;
		Mob hunter = mob(game, "chainsawman:darkness_devil 3 0 0");
		game.run("attack " + hunter.getId());
		boolean died = false;
		// Ticks one at a time for up to 300 ticks and stops as soon as health reaches 0.
		for (int i = 0; i < 300 && !died; i++) {
			game.tick(1);
			died = game.player().getHealth() <= 0;
		}
		assertTrue(died);
		game.tick(60);
		// After 60 more ticks the player is expected to be back at full health with the contract
		// and level 5.
		assertEquals(20.0f, game.player().getHealth());
		assertEquals(ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get(), held(game));
		assertEquals(5, game.player().experienceLevel);

		// Its death frees the world for another one.
		ChainsawmanModVariables.MapVariables.get(game.level()).doDarknessDevilSpawned = true;
		game.run("kill " + hunter.getStringUUID());
		assertFalse(ChainsawmanModVariables.MapVariables.get(game.level()).doDarknessDevilSpawned);
	}

	@Test
	void deathContractCancelsADeathButNotErasure() {
		Game game = Game.start();
		game.run("give Dev chainsawman:death_devil_contract 2");
		// Set to 30 so the 25 returned on a cancelled death leaves a visible 5.
		vars(game).contractBurden = 30;
		// Lets the status check allow contracts before the hit lands.
		game.tick(20);
		Mob zombie = mob(game, "minecraft:zombie 2 0 0");
		game.run("damage Dev 100 minecraft:generic by " + "@e[type=minecraft:zombie,limit=1]");
		// A 100-damage hit leaves 1 health and uses one of the two contracts.
		assertEquals(1.0f, game.player().getHealth());
		assertEquals(1, game.player().getMainHandItem().getCount());
		assertEquals(5.0, vars(game).contractBurden);
		assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
		// The zombie stands at x 2, east of the player, so a push away shows as positive x
		// velocity.
		assertTrue(zombie.getDeltaMovement().x > 0, "the attacker is pushed away");

		// 45 ticks pass first, so the erasure hit is judged on its own and not blocked by the
		// earlier cancellation.
		game.tick(45);
		game.run("damage Dev 100 chainsawman:erasure");
		assertFalse(game.player().isAlive());
	}

	@Test
	void famineDrainsOthersAndKeepsHungerAway() {
		Game game = Game.start();
		game.run("give Dev chainsawman:famine_devil_contract");
		// Not before the once-a-second status check allows contracts.
		game.run("use");
		assertFalse(game.player().getCooldowns().isOnCooldown(ChainsawmanModItems.FAMINE_DEVIL_CONTRACT.get()));
		game.tick(20);
		game.run("effect give Dev minecraft:hunger 60");
		game.tick(1);
		// Within one tick of being applied, the hunger effect is removed.
		assertFalse(game.player().hasEffect(MobEffects.HUNGER));

		ServerPlayer ann = game.join("Ann");
		Mob zombie = mob(game, "minecraft:zombie 2 0 1");
		game.run("use");
		// A single use takes 4 health from the zombie, 20 to 16, and 6 food from Ann, 20 to 14.
		assertEquals(16.0f, zombie.getHealth());
		assertEquals(14, ann.getFoodData().getFoodLevel());
		// The immediate second use is answered with a cooldown message.
		assertTrue(game.run("use").stream().anyMatch(l -> l.contains("[use]") && l.contains("cooling down")));
	}

	@Test
	void controlledMobsFollowDefendAndCostHunger() {
		Game game = Game.start();
		game.run("give Dev chainsawman:control_devil_contract");
		Mob zombie = mob(game, "minecraft:zombie 3 0 0");
		game.run("interact " + zombie.getId());
		// Before the first status check, interacting does not bind the mob.
		assertFalse(zombie.getPersistentData().getBoolean("controlled_contract"), "not before contracts can be used");
		game.tick(20);
		game.run("interact " + zombie.getId());
		assertTrue(zombie.getPersistentData().getBoolean("controlled_contract"));

		game.run("tp Dev 12 0 0");
		game.tick(1);
		// After one tick the bound mob, left 9 blocks behind, is within 5 blocks of the player.
		assertTrue(zombie.distanceTo(game.player()) <= 5, "the bound mob is brought to its owner");

		Mob skeleton = mob(game, "minecraft:zombie 12 0 4");
		// Hit by the furthest zombie, the second one, the bound zombie takes that attacker as its
		// target.
		game.run("damage Dev 2 minecraft:generic by @e[type=minecraft:zombie,sort=furthest,limit=1]");
		assertEquals(skeleton, zombie.getTarget());
		// The owner's own hit on himself sets no mob on him.
		game.run("damage Dev 1 minecraft:generic by Dev");
		assertEquals(skeleton, zombie.getTarget());

		game.tick(100);
		// 100 ticks of control cost 2 food, 20 to 18.
		assertEquals(18, game.player().getFoodData().getFoodLevel());
		game.tick(500);
		// 601 ticks after binding, the persistent tag is cleared.
		assertFalse(zombie.getPersistentData().getBoolean("controlled_contract"), "control ends after 600 ticks");

		// A bound warden hit by its owner does not stay angry at them.
		Warden warden = (Warden) mob(game, "minecraft:warden 14 0 0");
		game.run("interact " + warden.getId());
		game.run("attack " + warden.getId());
		game.tick(1);
		// Binding the warden and then hitting it leaves no anger toward the owner after one tick.
		assertEquals(0, warden.getAngerLevel(game.player()));
		assertTrue(warden.getTarget() != game.player());
	}

	@Test
	void threeStrikesCurseTheTargetAndTheUsesCanBeReset() {
		Game game = Game.start();
		// Not before the once-a-second status check allows contracts.
		game.tick(20);
		game.run("give Dev chainsawman:curse_devil_contract");
		Mob zombie = mob(game, "minecraft:zombie 2 0 0");
		game.run("attack " + zombie.getId());
		// The 12 ticks between hits space the three strikes apart.
		game.tick(12);
		game.run("attack " + zombie.getId());
		game.tick(12);
		// Two strikes are not enough to curse the zombie.
		assertFalse(zombie.hasEffect(ChainsawmanModMobEffects.CURSED_E_FFECT));
		game.run("attack " + zombie.getId());
		game.tick(20);
		assertFalse(near(game, CurseDevilEntity.class).isEmpty(), "the Curse Devil appears");
		game.tick(20);
		assertFalse(zombie.isAlive());
		assertEquals(1.0, vars(game).curseUses);
		// One curse use lowers max health from 20 to 18 and starts the cooldown effect.
		assertEquals(18.0f, game.player().getMaxHealth());
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.CURSE_COOLDOWN_EFFECT));

		game.run("give Dev chainsawman:adminresetcurseuses");
		game.run("select 1");
		// The reset item sits in slot 1; using it restores the uses, the max health and the
		// cooldown.
		game.run("use");
		assertEquals(0.0, vars(game).curseUses);
		assertEquals(20.0f, game.player().getMaxHealth());
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.CURSE_COOLDOWN_EFFECT));
	}

	@Test
	void aHybridsThreeStrikesCurseNobody() {
		Game game = Game.start();
		game.run("sethybrid Dev chainsaw");
		// 25 ticks let the hybrid state settle before the contract is held.
		game.tick(25);
		game.run("give Dev chainsawman:curse_devil_contract");
		Mob zombie = mob(game, "minecraft:zombie 2 0 0");
		for (int i = 0; i < 3; i++) {
			game.run("attack " + zombie.getId());
			game.tick(12);
		}
		assertFalse(zombie.hasEffect(ChainsawmanModMobEffects.CURSED_E_FFECT));
		// No curse is applied and no use is counted for a hybrid.
		assertEquals(0.0, vars(game).curseUses);
	}

	@Test
	void hellTakesTheLookedAtMobAndItsDoorGoesBothWays() {
		Game game = Game.start();
		game.run("give Dev chainsawman:hell_devil_contract");
		game.tick(20);
		assertTrue(game.run("use").contains("[actionbar] §4Nothing for Hell to take."));
		// Netherrack ledges in the Nether columns of the zombie, Ann and the door.
		ServerLevel nether = game.server().getLevel(Level.NETHER);
		// The ledge columns are each target's overworld x and z divided by 8: zombie (0.5, 6)
		// becomes (0, 0), Ann (0.5, 8) becomes (0, 1), door (16, 16) becomes (2, 2). Two stacked
		// blocks make each ledge.
		for (BlockPos top : List.of(new BlockPos(0, 40, 0), new BlockPos(0, 44, 1), new BlockPos(2, 48, 2))) {
			nether.setBlock(top, Blocks.NETHERRACK.defaultBlockState(), 3);
			nether.setBlock(top.below(), Blocks.NETHERRACK.defaultBlockState(), 3);
		}
		Mob zombie = mob(game, "minecraft:zombie 0.5 0 6");
		game.run("use");
		game.tick(45);
		assertEquals(Level.NETHER, zombie.level().dimension());
		// The ledge top block is at y 40, so standing on it puts the feet at 41; Ann lands at 45
		// and the door user at 49 the same way.
		assertEquals(41, zombie.getY(), 0.01, "on top of the netherrack, not inside it");
		ServerPlayer ann = game.join("Ann");
		game.run("tp Ann 0.5 0 8");
		// 400 ticks cover the contract's cooldown before the second use.
		game.tick(400);
		// Back in place, should a passing hunter have nudged her while the contract cooled down.
		game.run("tp Ann 0.5 0 8");
		game.run("use");
		game.tick(45);
		assertEquals(Level.NETHER, ann.level().dimension());
		assertEquals(45, ann.getY(), 0.01);
		// The player sent to Hell keeps their overworld z of 8 for the way back.
		assertEquals(8.0, ann.getData(ChainsawmanModVariables.PLAYER_VARIABLES).earthZ);

		game.run("tp Dev 16 0 16");
		game.run("summon chainsawman:hell_devil_door 16 0 16");
		// The door takes 85 ticks to carry the player through, and earthX records the departure x
		// of 16.
		game.tick(85);
		assertEquals(Level.NETHER, game.level().dimension());
		assertEquals(49, game.player().getY(), 0.01);
		assertEquals(16.0, vars(game).earthX);
		game.tick(80);
		// A door summoned at the player's spot in the Nether leads back to the stored overworld x.
		game.run("summon chainsawman:hell_devil_door ~ ~ ~");
		game.tick(85);
		assertEquals(Level.OVERWORLD, game.level().dimension());
		assertEquals(16.0, game.player().getX());
	}

	@Test
	void passiveContractsWork() {
		Game game = atAltar();
		assertTrue(Game.output().contains("[sound] minecraft:item.firecharge.use"), "the Hearing Contract lights by the altar");
		// Clearing the inventory puts the Wither contract in slot 0 and the Warden contract in
		// slot 1.
		game.player().getInventory().clearContent();
		game.run("give Dev chainsawman:wither_devil_contract");
		game.run("give Dev chainsawman:warden_devil_contract");
		game.tick(20);
		game.run("damage Dev 10");
		game.run("effect give Dev minecraft:wither 30");
		game.tick(1);
		assertFalse(game.player().hasEffect(MobEffects.WITHER));
		// 10 damage from 20 would leave 10, but the expected 13 shows 3 more health after one
		// tick.
		assertEquals(13.0f, game.player().getHealth());
		// The Warden contract carries a custom-data contract flag.
		assertTrue(game.player().getInventory().getItem(1).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("contract"));
	}

	@Test
	void getprofTellsTheProficiency() {
		Game game = Game.start();
		List<String> out = game.run("getprof");
		// A fresh player reports proficiency 0.0 in chat.
		assertTrue(out.contains("[chat] Hybrid proficiency: 0.0"), out.toString());
	}
}
