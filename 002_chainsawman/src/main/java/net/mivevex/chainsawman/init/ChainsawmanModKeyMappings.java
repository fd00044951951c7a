/*
 * Defines four key bindings that send messages to the server when their key state changes. It
 * registers them on client mod-bus startup and drains their click queues every client tick. The
 * use-move binding also sends a release message carrying how long the key was held, timed through
 * a shared static press timestamp.
 */
package net.mivevex.chainsawman.init;

import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.api.distmarker.Dist;

import net.minecraft.client.Minecraft;
import net.minecraft.client.KeyMapping;

import net.mivevex.chainsawman.network.*;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = {Dist.CLIENT})
public class ChainsawmanModKeyMappings {
	// Default GLFW key code 82. A press sends type 0, and a release sends type 1 with the held
	// time in milliseconds. Pressing at 1000 ms and releasing at 1750 ms sends (1, 750).
	public static final KeyMapping USE_MOVE = new KeyMapping("key.chainsawman.use_move", 82, "key.categories.chainsawman") {
		// Per-binding last state, so repeated setDown calls with an unchanged state send nothing.
		private boolean isDownOld = false;

		@Override
		public void setDown(boolean isDown) {
			super.setDown(isDown);
			if (isDownOld != isDown && isDown) {
				PacketDistributor.sendToServer(new UseMoveMessage(0, 0));
				USE_MOVE_LASTPRESS = System.currentTimeMillis();
			} else if (isDownOld != isDown && !isDown) {
				int dt = (int) (System.currentTimeMillis() - USE_MOVE_LASTPRESS);
				PacketDistributor.sendToServer(new UseMoveMessage(1, dt));
			}
			isDownOld = isDown;
		}
	};
	// This binding and the two after it send only on press, always with (0, 0).
	public static final KeyMapping SWITCH_MOVE = new KeyMapping("key.chainsawman.switch_move", 67, "key.categories.chainsawman") {
		private boolean isDownOld = false;

		@Override
		public void setDown(boolean isDown) {
			super.setDown(isDown);
			if (isDownOld != isDown && isDown) {
				PacketDistributor.sendToServer(new SwitchMoveMessage(0, 0));
			}
			isDownOld = isDown;
		}
	};
	public static final KeyMapping TRANSFORM = new KeyMapping("key.chainsawman.transform", 86, "key.categories.chainsawman") {
		private boolean isDownOld = false;

		@Override
		public void setDown(boolean isDown) {
			super.setDown(isDown);
			if (isDownOld != isDown && isDown) {
				PacketDistributor.sendToServer(new TransformMessage(0, 0));
			}
			isDownOld = isDown;
		}
	};
	public static final KeyMapping POSSESS_WAR = new KeyMapping("key.chainsawman.possess_war", 66, "key.categories.chainsawman") {
		private boolean isDownOld = false;

		@Override
		public void setDown(boolean isDown) {
			super.setDown(isDown);
			if (isDownOld != isDown && isDown) {
				PacketDistributor.sendToServer(new PossessWarMessage(0, 0));
			}
			isDownOld = isDown;
		}
	};
	// Press time of USE_MOVE in epoch milliseconds, written on press and read on release.
	private static long USE_MOVE_LASTPRESS = 0;

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(USE_MOVE);
		event.register(SWITCH_MOVE);
		event.register(TRANSFORM);
		event.register(POSSESS_WAR);
	}

	@EventBusSubscriber({Dist.CLIENT})
	public static class KeyEventListener {
		@SubscribeEvent
		public static void onClientTick(ClientTickEvent.Post event) {
			// Skipped while a screen is open. Messages come from setDown state changes, so the
			// queued click counts are only cleared here to keep them from piling up.
			if (Minecraft.getInstance().screen == null) {
				USE_MOVE.consumeClick();
				SWITCH_MOVE.consumeClick();
				TRANSFORM.consumeClick();
				POSSESS_WAR.consumeClick();
			}
		}
	}
}
