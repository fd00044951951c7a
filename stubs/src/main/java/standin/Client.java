// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package standin;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

// The client's part of the start and of each tick, the keys and the render line.
final class Client {
	private Client() {
	}

	/** Client registration on the mod bus: keys, layers and renderers, particles, screens, client extensions. */
	static void setup(IEventBus modBus) {
		modBus.post(new RegisterKeyMappingsEvent());
		modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
		modBus.post(new EntityRenderersEvent.RegisterRenderers());
		modBus.post(new RegisterParticleProvidersEvent());
		modBus.post(new RegisterMenuScreensEvent());
		modBus.post(new RegisterClientExtensionsEvent());
	}

	/** The local player and level are the server's player and level (one process). */
	static void join(Game game) {
		Minecraft.getInstance().join(game.player(), game.level());
	}

	static void tick() {
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	/** key <mapping> [release]: presses (or releases) a key by its name, "key.chainsawman.use_move" or "use_move". */
	static void key(String rest) throws CommandSyntaxException {
		String[] words = rest.split(" ");
		boolean release = words.length > 1 && words[1].equals("release");
		KeyMapping key = null;
		List<String> names = new ArrayList<>();
		for (KeyMapping k : Minecraft.getInstance().getKeyMappings()) {
			names.add(k.getName());
			if (key == null && (k.getName().equals(words[0]) || k.getName().endsWith("." + words[0])))
				key = k;
		}
		if (key == null) {
			throw CommandSyntaxException.error("Unknown key '" + words[0] + "'; keys: " + String.join(", ", names));
		}
		key.setDown(!release);
		Game.out("[key] " + key.getName() + (release ? " released" : " pressed"));
	}

	/** One client frame: what each renderer and overlay drew. */
	static void render() {
		for (String line : Minecraft.getInstance().renderFrame())
			Game.out("[render] " + line);
	}
}
