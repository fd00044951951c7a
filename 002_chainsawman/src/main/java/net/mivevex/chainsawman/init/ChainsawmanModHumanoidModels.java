/*
 * Builds four player-shaped models once, on client setup, and keeps them in static fields for
 * render code.
 */
package net.mivevex.chainsawman.init;

import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.api.distmarker.Dist;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.PlayerModel;

// Player-shaped models that the render procedures draw over the player with their own textures.
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ChainsawmanModHumanoidModels {
	/**
	 * Each of these is null until client setup has run.
	 */
	public static PlayerModel<AbstractClientPlayer> BANDAGE_STEVE;
	public static PlayerModel<AbstractClientPlayer> BANDAGE_ALEX;
	public static PlayerModel<AbstractClientPlayer> GUN_ARM_WAR;
	public static PlayerModel<AbstractClientPlayer> SHARK_FIEND_FIN_MODEL;

	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
		// Only the bandage Alex model uses slim arms; the other three use the wide-arm mesh.
		BANDAGE_STEVE = humanoid(false);
		BANDAGE_ALEX = humanoid(true);
		GUN_ARM_WAR = humanoid(false);
		SHARK_FIEND_FIN_MODEL = humanoid(false);
	}

	private static PlayerModel<AbstractClientPlayer> humanoid(boolean slim) {
		// Builds the player mesh with no cube inflation on a 64 by 64 texture and bakes it
		// straight from the layer definition, so no model layer needs registering. slim selects
		// the three-pixel arm mesh.
		return new PlayerModel<>(LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, slim), 64, 64).bakeRoot(), slim);
	}
}
