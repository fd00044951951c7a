// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

// Starts the game and runs each line of standard input as the player; "stop" or the end of input ends it.
public final class Launcher {
	private Launcher() {
	}

	public static void main(String[] args) throws IOException {
		Game game = Game.start();
		// What the mod registered, one line a registry that holds any of its ids.
		for (Registry<?> registry : BuiltInRegistries.all()) {
			long count = registry.keySet().stream().filter(id -> id.getNamespace().equals("chainsawman")).count();
			if (count > 0)
				Game.out("[registered] " + registry.key().location() + ": " + count);
		}
		Game.out("[ready] " + game.player().getName().getString() + " in " + game.level().dimension().location()
				+ "; commands, or: use, interact <target>, attack <target>, key <name> [release], chat <text>, select <slot>, drop [all], click <slot> [button] [type], join <name>, sneak [release], sprint [release], status, entities, render, tick [n], stop");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.strip().equals("stop"))
				break;
			game.run(line);
		}
		game.stop();
	}
}
