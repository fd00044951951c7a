/*
 * Assigns a client-side renderer to each of the mod's entity types when the renderer registration
 * event fires. Thrown items and projectiles use the vanilla `ThrownItemRenderer`, which draws the
 * entity's item as a flat sprite. Creatures and effects get their own renderer classes from the
 * client renderer package. Each line pairs a type taken from `ChainsawmanModEntities` with a
 * renderer constructor reference. The game calls that constructor with a renderer context when it
 * builds its entity renderers.
 */
package net.mivevex.chainsawman.init;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.mivevex.chainsawman.client.renderer.AllaydaggerlaunchRenderer;
import net.mivevex.chainsawman.client.renderer.ArrowProjectileRenderer;
import net.mivevex.chainsawman.client.renderer.BeetrootDemonRenderer;
import net.mivevex.chainsawman.client.renderer.ChickenDemonRenderer;
import net.mivevex.chainsawman.client.renderer.CigaretteDevilRenderer;
import net.mivevex.chainsawman.client.renderer.CreeperDemonRenderer;
import net.mivevex.chainsawman.client.renderer.CrowRenderer;
import net.mivevex.chainsawman.client.renderer.CurseDevilRenderer;
import net.mivevex.chainsawman.client.renderer.DarknessDevilRenderer;
import net.mivevex.chainsawman.client.renderer.DevilHunterRenderer;
import net.mivevex.chainsawman.client.renderer.EndermanDemonRenderer;
import net.mivevex.chainsawman.client.renderer.FutureDevilRenderer;
import net.mivevex.chainsawman.client.renderer.HellDevilDoorRenderer;
import net.mivevex.chainsawman.client.renderer.HellDevilHandRenderer;
import net.mivevex.chainsawman.client.renderer.InvisibleEntityRenderer;
import net.mivevex.chainsawman.client.renderer.KonAttackRenderer;
import net.mivevex.chainsawman.client.renderer.LavaFiendRenderer;
import net.mivevex.chainsawman.client.renderer.MakimaRenderer;
import net.mivevex.chainsawman.client.renderer.PlayerDevilRenderer;
import net.mivevex.chainsawman.client.renderer.PochitaEntityRenderer;
import net.mivevex.chainsawman.client.renderer.PochitaHeartEntityRenderer;
import net.mivevex.chainsawman.client.renderer.PotatoFiendRenderer;
import net.mivevex.chainsawman.client.renderer.RezeheadExplodeRenderer;
import net.mivevex.chainsawman.client.renderer.RezeheadprojectileRenderer;
import net.mivevex.chainsawman.client.renderer.SharkDevilRenderer;
import net.mivevex.chainsawman.client.renderer.SkeletonDemonRenderer;
import net.mivevex.chainsawman.client.renderer.SpiderDemonRenderer;
import net.mivevex.chainsawman.client.renderer.ZombieDemonRenderer;

/**
 * `Dist.CLIENT` limits this subscriber to the client, where the renderer classes can load; a
 * dedicated server never registers it.
 */
@EventBusSubscriber(Dist.CLIENT)
public class ChainsawmanModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// `ThrownItemRenderer` needs an entity that supplies an item to draw. Eleven of the types
		// below use it: the bang shots, chain hook, blood arrow, blue fire, piercing particle,
		// angelic spear, hell tornado and poisonous potato.
		event.registerEntityRenderer(ChainsawmanModEntities.BANG_PROJECTILE.get(), ThrownItemRenderer::new);
		// Each dedicated renderer class below receives the renderer context through its
		// constructor reference and handles the model and texture for one entity type.
		event.registerEntityRenderer(ChainsawmanModEntities.KON_ATTACK.get(), KonAttackRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.REZEHEAD_EXPLODE.get(), RezeheadExplodeRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.REZEHEADPROJECTILE.get(), RezeheadprojectileRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.CHAINHOOK.get(), ThrownItemRenderer::new);
		// `INVISIBLE_ENTITY` still needs an entry even though it uses its own renderer class
		// rather than the shared item renderer.
		event.registerEntityRenderer(ChainsawmanModEntities.INVISIBLE_ENTITY.get(), InvisibleEntityRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.CURSE_DEVIL.get(), CurseDevilRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.FUTURE_DEVIL.get(), FutureDevilRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.HELL_DEVIL_HAND.get(), HellDevilHandRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.HELL_DEVIL_DOOR.get(), HellDevilDoorRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.BLOOD_ARROW.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.ZOMBIE_DEMON.get(), ZombieDemonRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.DEVIL_HUNTER.get(), DevilHunterRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.BLUE_FIRE.get(), ThrownItemRenderer::new);
		// `DARKNESS_DEVIL` is the entity that `DarknessDeathProtection` checks for in a damage
		// source; here it only gains its renderer.
		event.registerEntityRenderer(ChainsawmanModEntities.DARKNESS_DEVIL.get(), DarknessDevilRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.SKELETON_DEMON.get(), SkeletonDemonRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.ARROW_PROJECTILE.get(), ArrowProjectileRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.CROW.get(), CrowRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.BANG_GUN.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.POCHITA_HEART_ENTITY.get(), PochitaHeartEntityRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.ALLAYDAGGERLAUNCH.get(), AllaydaggerlaunchRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.POCHITA_ENTITY.get(), PochitaEntityRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.TANK_BANG.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.MAKIMA.get(), MakimaRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.PIERCINGPARTICLE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.CIGARETTE_DEVIL.get(), CigaretteDevilRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.CREEPER_DEMON.get(), CreeperDemonRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.BANG_CONTROL.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.ANGELIC_SPEAR.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.ENDERMAN_DEMON.get(), EndermanDemonRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.HELL_TORNADO.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.SHARK_DEVIL.get(), SharkDevilRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.CHICKEN_DEMON.get(), ChickenDemonRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.PLAYER_DEVIL.get(), PlayerDevilRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.POTATO_FIEND.get(), PotatoFiendRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.POISONUS_POTATO.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.LAVA_FIEND.get(), LavaFiendRenderer::new);
		event.registerEntityRenderer(ChainsawmanModEntities.SPIDER_DEMON.get(), SpiderDemonRenderer::new);
		// Twenty-eight of the thirty-nine entries use a dedicated class, and each line registers a
		// different entity type.
		event.registerEntityRenderer(ChainsawmanModEntities.BEETROOT_DEMON.get(), BeetrootDemonRenderer::new);
	}
}
