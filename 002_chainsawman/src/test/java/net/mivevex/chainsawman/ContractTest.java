package net.mivevex.chainsawman;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Game;

class ContractTest {
	@Test
	void getprofTellsTheProficiency() {
		Game game = Game.start();
		List<String> out = game.run("getprof");
		assertTrue(out.contains("[chat] Hybrid proficiency: 0.0"), out.toString());
	}
}
