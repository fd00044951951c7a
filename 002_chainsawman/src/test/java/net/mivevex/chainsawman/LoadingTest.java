/*
 * Starts a Game and checks what loading must leave in place. That covers one sample each from the
 * item, effect, entity and block registries, two mod commands, and player variables that reach the
 * client and outlast death. Changes get two ticks to sync, and a kill gets 25 ticks to respawn.
 */
package net.mivevex.chainsawman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import standin.Game;

class LoadingTest {
	@Test
	void theModLoadsItsRegistriesAndCommands() {
		Game game = Game.start();
		// One id per registry is checked as proof that registration ran.
		assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("chainsawman:hearing_contract")));
		assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(ResourceLocation.parse("chainsawman:hybrid_detect")));
		assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(ResourceLocation.parse("chainsawman:makima")));
		assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.parse("chainsawman:contract_altar")));
		assertNotNull(game.server().getCommands().getDispatcher().getRoot().getChild("sethybrid"));
		assertNotNull(game.server().getCommands().getDispatcher().getRoot().getChild("csmworldevent"));
	}

	@Test
	void playerVariablesReachTheClientAndSurviveDeath() {
		Game game = Game.start();
		game.run("setdemonkillcount 7");
		game.tick(2);
		// Two ticks after the command, the player sees a count of 7.
		assertEquals(7, game.player().getData(ChainsawmanModVariables.PLAYER_VARIABLES).demonKillCount);
		game.run("kill Dev");
		game.tick(25);
		// After the kill and 25 ticks the player has respawned and kept the count.
		assertTrue(Game.get().player().isAlive());
		assertEquals(7, Game.get().player().getData(ChainsawmanModVariables.PLAYER_VARIABLES).demonKillCount);
	}

	@Test
	void theCursePaymentFlagSurvivesSyncAndRespawn() {
		Game game = Game.start();
		// As CursePayEffect sets it while the payment lasts.
		game.player().getData(ChainsawmanModVariables.PLAYER_VARIABLES).cursePayApplied = true;
		game.run("kill Dev");
		game.tick(25);
		// The respawned player's copy, cloned and synced through serializeNBT and deserializeNBT.
		assertTrue(Game.get().player().getData(ChainsawmanModVariables.PLAYER_VARIABLES).cursePayApplied);
	}
}
