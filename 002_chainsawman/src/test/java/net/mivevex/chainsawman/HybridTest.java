/*
 * Exercises hybrid forms: assigning a hybrid, transforming and reverting with the transform key,
 * and what happens to armour, held items, effects, blood and moves. Each test starts a fresh Game
 * and drives it with commands and ticks. A transform is a key press followed by a release, and the
 * form's state is read from the player's attached variables. Reverts are checked on armour slots
 * and then on the whole inventory.
 */
package net.mivevex.chainsawman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import standin.Game;

class HybridTest {
	private static ChainsawmanModVariables.PlayerVariables vars(Game game) {
		return game.player().getData(ChainsawmanModVariables.PLAYER_VARIABLES);
	}

	private static void transformKey(Game game) {
		// Both the press and the release are sent, as a full key stroke.
		game.run("key transform");
		game.run("key transform release");
	}

	@Test
	void sethybridMakesEachHybridOnce() {
		Game game = Game.start();
		game.run("sethybrid Dev katana");
		// Katana maps to race 1 and devil 4, and the world records the katana as taken.
		assertEquals(1, vars(game).csm_race);
		assertEquals(4, vars(game).csm_devil);
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.HYBRID_DETECT));
		assertTrue(ChainsawmanModVariables.MapVariables.get(game.level()).isKatanaOccupied);

		game.run("sethybrid Dev nothing");
		// A second sethybrid leaves the existing devil unchanged.
		assertEquals(4, vars(game).csm_devil);
	}

	@Test
	void transformPutsTheFormOnAndRevertTakesItOff() {
		Game game = Game.start();
		game.run("sethybrid Dev chainsaw");
		game.run("give Dev minecraft:diamond_sword");
		transformKey(game);
		game.tick(20);
		assertTrue(vars(game).csm_transformed);
		// The sword held before transforming is moved back into the inventory, not lost.
		assertEquals(1, game.player().getInventory().countItem(Items.DIAMOND_SWORD), "the held sword goes back to the inventory");
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.CHAINSAW_HYBRID));
		// Armour index 3 is the head slot.
		assertEquals(ChainsawmanModItems.CHAINSAW_MAN_HEAD_HELMET.get(), game.player().getInventory().armor.get(3).getItem());
		assertEquals("REV DASH", vars(game).SelectedMove1);
		// A helmet put on over the chainsaw head goes back to the inventory when the head returns.
		game.player().getInventory().armor.set(3, new ItemStack(Items.DIAMOND_HELMET));
		game.tick(1);
		assertEquals(ChainsawmanModItems.CHAINSAW_MAN_HEAD_HELMET.get(), game.player().getInventory().armor.get(3).getItem());
		assertEquals(1, game.player().getInventory().countItem(Items.DIAMOND_HELMET));

		transformKey(game);
		game.tick(3);
		assertFalse(vars(game).csm_transformed);
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.CHAINSAW_HYBRID));
		assertTrue(game.player().getInventory().armor.get(3).isEmpty());
		// A revert leaves the form-cooldown effect, which blocks the transform tried just after.
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.FORM_COOLDOWN));

		// The form cooldown keeps the hybrid from transforming again at once.
		transformKey(game);
		game.tick(20);
		assertFalse(vars(game).csm_transformed);
	}

	@Test
	void revertTakesEveryFormPieceWhereverItLies() {
		// Each hybrid gets its own fresh game so nothing carries over between them.
		for (String hybrid : new String[] { "bomb", "chainsaw", "katana" }) {
			Game game = Game.start();
			game.run("sethybrid Dev " + hybrid);
			transformKey(game);
			game.tick(20);
			// Another hotbar slot is chosen during the form.
			game.run("select 4");
			Inventory inv = game.player().getInventory();
			// The other look of a piece, which the form's upkeep keeps on as well.
			if (hybrid.equals("bomb"))
				inv.armor.set(2, new ItemStack(ChainsawmanModItems.BOMB_DEVIL_BODY_ALEX_CHESTPLATE.get()));
			if (hybrid.equals("chainsaw")) {
				inv.armor.set(3, new ItemStack(ChainsawmanModItems.CHAINSAW_MAN_HEAD_1_HELMET.get()));
				inv.armor.set(2, new ItemStack(ChainsawmanModItems.CHAINSAW_MAN_ARMS_1_CHESTPLATE.get()));
			}
			transformKey(game);
			game.tick(3);
			for (ItemStack worn : inv.armor)
				assertTrue(worn.isEmpty(), hybrid + " keeps " + worn.getItem() + " on");
			// After 100 more ticks every slot, including main, armour and offhand, must be empty.
			game.tick(100);
			for (int i = 0; i < inv.getContainerSize(); i++)
				assertTrue(inv.getItem(i).isEmpty(), hybrid + " leaves " + inv.getItem(i).getItem());
		}
	}

	@Test
	void eachHybridHasItsOwnForm() {
		Game game = Game.start();
		game.run("sethybrid Dev flamethrower");
		transformKey(game);
		game.tick(20);
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.FLAMETHROWER_HYBRID));
		assertEquals(ChainsawmanModItems.FLAMETHROWHYBRID_ARMS.get(), game.player().getMainHandItem().getItem());
		assertEquals("HELL TORNADO", vars(game).SelectedMove2);
	}

	@Test
	void bloodRunningOutEndsTheForm() {
		Game game = Game.start();
		game.run("sethybrid Dev bomb");
		transformKey(game);
		game.tick(20);
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID));
		// 0.5 blood runs out within the following 45 ticks and ends the form.
		vars(game).bloodbar = 0.5;
		game.tick(45);
		assertFalse(vars(game).csm_transformed);
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID));
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.FORM_COOLDOWN));
	}

	@Test
	void crossbowBloodRunningOutEndsTheFormLikeTheOthers() {
		Game game = Game.start();
		game.run("sethybrid Dev crossbow");
		transformKey(game);
		game.tick(20);
		vars(game).bloodbar = 10;
		game.tick(40);
		// Only HybridbloodtimerProcedure drains: 1 a second out of combat at proficiency 0.
		assertEquals(8, vars(game).bloodbar, 0.01);
		vars(game).bloodbar = 0.5;
		game.tick(45);
		assertFalse(vars(game).csm_transformed);
		assertFalse(game.player().hasEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED));
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.FORM_COOLDOWN));
	}

	@Test
	void movesRunFromTheSelectedSlotAndCoolDown() {
		Game game = Game.start();
		game.run("sethybrid Dev chainsaw");
		transformKey(game);
		game.tick(20);
		double z = game.player().getZ();
		game.run("key use_move");
		game.run("key use_move release");
		game.tick(3);
		// Within 3 ticks the dash moves the player more than 1 block along z.
		assertTrue(game.player().getZ() > z + 1, "the rev dash carries the player forward");
		assertTrue(game.player().hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES));
		double blood = vars(game).bloodbar;

		// During the cooldown the move does nothing.
		game.run("key use_move");
		game.run("key use_move release");
		// Blood unchanged shows that the second press ran nothing while the cooldown was active.
		assertEquals(blood, vars(game).bloodbar);

		game.run("key switch_move");
		game.run("key switch_move release");
		// One switch press moves the selected move from slot 1 to 2.
		assertEquals(2, vars(game).SwitchMove);
	}
}
