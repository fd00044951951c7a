/*
 * Registers, on the client only, one layer definition for each model class it imports. Each call
 * pairs the class's static LAYER_LOCATION key with a supplier of that class's body layer. The game
 * later turns those suppliers into baked model parts, and a renderer fetches them with the same
 * key. The one static handler runs when NeoForge fires
 * EntityRenderersEvent.RegisterLayerDefinitions; NeoForge finds the handler through the class
 * annotation, so no mod code calls it. Nothing here holds state, because the event object collects
 * every entry.
 */
package net.mivevex.chainsawman.init;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.mivevex.chainsawman.client.model.Modelalex;
import net.mivevex.chainsawman.client.model.Modelallay_dagger_launch;
import net.mivevex.chainsawman.client.model.Modelangel_wings;
import net.mivevex.chainsawman.client.model.Modelangel_wings_blocking;
import net.mivevex.chainsawman.client.model.Modelangel_wings_fly;
import net.mivevex.chainsawman.client.model.Modelangelic_halo;
import net.mivevex.chainsawman.client.model.Modelarrowprojectile;
import net.mivevex.chainsawman.client.model.Modelbandage_alex;
import net.mivevex.chainsawman.client.model.Modelbandage_steve;
import net.mivevex.chainsawman.client.model.Modelbeetrot_demon;
import net.mivevex.chainsawman.client.model.Modelblood_spike;
import net.mivevex.chainsawman.client.model.Modelbloodarrow;
import net.mivevex.chainsawman.client.model.Modelbloodhorn;
import net.mivevex.chainsawman.client.model.Modelbloodhorns;
import net.mivevex.chainsawman.client.model.Modelbloodierhorns;
import net.mivevex.chainsawman.client.model.Modelbombarms;
import net.mivevex.chainsawman.client.model.Modelbombarms_alex;
import net.mivevex.chainsawman.client.model.Modelbombdevilavental;
import net.mivevex.chainsawman.client.model.Modelbombmissile;
import net.mivevex.chainsawman.client.model.Modelbracoghost;
import net.mivevex.chainsawman.client.model.Modelbracosmotosserra;
import net.mivevex.chainsawman.client.model.Modelbracosmotosserra1;
import net.mivevex.chainsawman.client.model.Modelbracosmotosserra2;
import net.mivevex.chainsawman.client.model.Modelbracosmotosserra3;
import net.mivevex.chainsawman.client.model.Modelbracosmotosserrasangue;
import net.mivevex.chainsawman.client.model.Modelchainsawhead1;
import net.mivevex.chainsawman.client.model.Modelchainsawhead2;
import net.mivevex.chainsawman.client.model.Modelchainsawhead3;
import net.mivevex.chainsawman.client.model.Modelchainsawhead4;
import net.mivevex.chainsawman.client.model.Modelchainsawhead5;
import net.mivevex.chainsawman.client.model.Modelchainsawhead_animated;
import net.mivevex.chainsawman.client.model.Modelchainsawhead_definitive;
import net.mivevex.chainsawman.client.model.Modelchainsawhead_test;
import net.mivevex.chainsawman.client.model.Modelchainsawpochita;
import net.mivevex.chainsawman.client.model.Modelchainsteste;
import net.mivevex.chainsawman.client.model.Modelchicken_demon;
import net.mivevex.chainsawman.client.model.Modelcigarette_devil;
import net.mivevex.chainsawman.client.model.Modelcreeper_demon;
import net.mivevex.chainsawman.client.model.Modelcrossbowdevilarms;
import net.mivevex.chainsawman.client.model.Modelcrossbowdevilhead;
import net.mivevex.chainsawman.client.model.Modelcrow;
import net.mivevex.chainsawman.client.model.Modelcursedevil;
import net.mivevex.chainsawman.client.model.Modeldarkness_devil;
import net.mivevex.chainsawman.client.model.Modeldevilhunter;
import net.mivevex.chainsawman.client.model.Modelenderman_devil;
import net.mivevex.chainsawman.client.model.Modelflamethrowhybrid_arms;
import net.mivevex.chainsawman.client.model.Modelfuturedevil;
import net.mivevex.chainsawman.client.model.Modelghost;
import net.mivevex.chainsawman.client.model.Modelgunwar;
import net.mivevex.chainsawman.client.model.Modelhandwrap_alex;
import net.mivevex.chainsawman.client.model.Modelhelldoor;
import net.mivevex.chainsawman.client.model.Modelhellhand;
import net.mivevex.chainsawman.client.model.Modelintestinescarf;
import net.mivevex.chainsawman.client.model.Modelinvisibleentity;
import net.mivevex.chainsawman.client.model.Modelkatana_arms_alex;
import net.mivevex.chainsawman.client.model.Modelkatanaman_arms;
import net.mivevex.chainsawman.client.model.Modelkon;
import net.mivevex.chainsawman.client.model.Modellava_fiend;
import net.mivevex.chainsawman.client.model.Modellilbloodhorns;
import net.mivevex.chainsawman.client.model.Modelmakima;
import net.mivevex.chainsawman.client.model.Modelnew_kon;
import net.mivevex.chainsawman.client.model.Modelpernasmotosserra;
import net.mivevex.chainsawman.client.model.Modelpochita;
import net.mivevex.chainsawman.client.model.Modelpochita_entity;
import net.mivevex.chainsawman.client.model.Modelpochita_new;
import net.mivevex.chainsawman.client.model.Modelpochitabody;
import net.mivevex.chainsawman.client.model.Modelpochitaheartentity;
import net.mivevex.chainsawman.client.model.Modelpotato_fiend;
import net.mivevex.chainsawman.client.model.Modelrezeheadexplode;
import net.mivevex.chainsawman.client.model.Modelripcorddefhuman;
import net.mivevex.chainsawman.client.model.Modelshark_devil;
import net.mivevex.chainsawman.client.model.Modelskeleton_demon;
import net.mivevex.chainsawman.client.model.Modelsteve;
import net.mivevex.chainsawman.client.model.Modelterno_alex;
import net.mivevex.chainsawman.client.model.Modelterno_steve;
import net.mivevex.chainsawman.client.model.Modeltestamotosserra;
import net.mivevex.chainsawman.client.model.Modeltestechainsaw;
import net.mivevex.chainsawman.client.model.Modeltesterender;
import net.mivevex.chainsawman.client.model.Modeltestescale;
import net.mivevex.chainsawman.client.model.Modeltestjavaitem;
import net.mivevex.chainsawman.client.model.Modelwardenchestarms;
import net.mivevex.chainsawman.client.model.Modelwardenhead;
import net.mivevex.chainsawman.client.model.Modelwardevileyes;
import net.mivevex.chainsawman.client.model.Modelwargauntlet;
import net.mivevex.chainsawman.client.model.Modelzombie_devil;

@EventBusSubscriber(Dist.CLIENT)
public class ChainsawmanModModels {
	/**
	 * The event system calls this with the event that gathers layer definitions. Each statement
	 * adds one key-to-supplier pair and returns nothing. The entries take effect only after the
	 * handler returns, when the game builds its baked model set from everything collected.
	 */
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Modelflamethrowhybrid_arms::createBodyLayer is handed over as a
		// Supplier<LayerDefinition> and is not called here, so its geometry is built later, when
		// the game bakes its layers. For the method reference to fit, every createBodyLayer used
		// in this list must be a static method that takes no arguments and returns a
		// LayerDefinition.
		event.registerLayerDefinition(Modelflamethrowhybrid_arms.LAYER_LOCATION, Modelflamethrowhybrid_arms::createBodyLayer);
		event.registerLayerDefinition(Modelkatanaman_arms.LAYER_LOCATION, Modelkatanaman_arms::createBodyLayer);
		event.registerLayerDefinition(Modelcrow.LAYER_LOCATION, Modelcrow::createBodyLayer);
		event.registerLayerDefinition(Modelpochita.LAYER_LOCATION, Modelpochita::createBodyLayer);
		event.registerLayerDefinition(Modelintestinescarf.LAYER_LOCATION, Modelintestinescarf::createBodyLayer);
		event.registerLayerDefinition(Modelarrowprojectile.LAYER_LOCATION, Modelarrowprojectile::createBodyLayer);
		// Modelbracosmotosserra1 here, the plain, 2 and 3 classes and Modelbracosmotosserrasangue
		// further down are separate classes with separate keys. Each is therefore baked on its
		// own, and a renderer gets exactly the one whose LAYER_LOCATION it asks for.
		event.registerLayerDefinition(Modelbracosmotosserra1.LAYER_LOCATION, Modelbracosmotosserra1::createBodyLayer);
		event.registerLayerDefinition(Modelpernasmotosserra.LAYER_LOCATION, Modelpernasmotosserra::createBodyLayer);
		event.registerLayerDefinition(Modelbracosmotosserra.LAYER_LOCATION, Modelbracosmotosserra::createBodyLayer);
		// Deleting any line in this list breaks every renderer that bakes that class's
		// LAYER_LOCATION. The renderer fails when it is created, because the baked model set then
		// has no entry for that key.
		event.registerLayerDefinition(Modeltesterender.LAYER_LOCATION, Modeltesterender::createBodyLayer);
		event.registerLayerDefinition(Modelhelldoor.LAYER_LOCATION, Modelhelldoor::createBodyLayer);
		event.registerLayerDefinition(Modelbloodhorns.LAYER_LOCATION, Modelbloodhorns::createBodyLayer);
		event.registerLayerDefinition(Modelterno_steve.LAYER_LOCATION, Modelterno_steve::createBodyLayer);
		event.registerLayerDefinition(Modelcigarette_devil.LAYER_LOCATION, Modelcigarette_devil::createBodyLayer);
		event.registerLayerDefinition(Modelbloodhorn.LAYER_LOCATION, Modelbloodhorn::createBodyLayer);
		event.registerLayerDefinition(Modelbracosmotosserra3.LAYER_LOCATION, Modelbracosmotosserra3::createBodyLayer);
		event.registerLayerDefinition(Modelbandage_steve.LAYER_LOCATION, Modelbandage_steve::createBodyLayer);
		event.registerLayerDefinition(Modelzombie_devil.LAYER_LOCATION, Modelzombie_devil::createBodyLayer);
		event.registerLayerDefinition(Modelchainsteste.LAYER_LOCATION, Modelchainsteste::createBodyLayer);
		event.registerLayerDefinition(Modelskeleton_demon.LAYER_LOCATION, Modelskeleton_demon::createBodyLayer);
		// Modelsteve here and Modelalex a few lines down are independent entries, and so are the
		// other _steve and _alex pairs such as terno and bandage. Each member of a pair needs its
		// own registration line for its key to resolve.
		event.registerLayerDefinition(Modelsteve.LAYER_LOCATION, Modelsteve::createBodyLayer);
		event.registerLayerDefinition(Modelwardevileyes.LAYER_LOCATION, Modelwardevileyes::createBodyLayer);
		// Modelchainsawhead1 through 5, _definitive, _animated and _test are all registered here,
		// each under its own key. Their scattered order does not matter, because every call adds
		// an entry that does not depend on the others.
		event.registerLayerDefinition(Modelchainsawhead1.LAYER_LOCATION, Modelchainsawhead1::createBodyLayer);
		event.registerLayerDefinition(Modelcrossbowdevilhead.LAYER_LOCATION, Modelcrossbowdevilhead::createBodyLayer);
		event.registerLayerDefinition(Modelalex.LAYER_LOCATION, Modelalex::createBodyLayer);
		event.registerLayerDefinition(Modelchainsawpochita.LAYER_LOCATION, Modelchainsawpochita::createBodyLayer);
		event.registerLayerDefinition(Modelangel_wings.LAYER_LOCATION, Modelangel_wings::createBodyLayer);
		event.registerLayerDefinition(Modelbombdevilavental.LAYER_LOCATION, Modelbombdevilavental::createBodyLayer);
		event.registerLayerDefinition(Modelallay_dagger_launch.LAYER_LOCATION, Modelallay_dagger_launch::createBodyLayer);
		event.registerLayerDefinition(Modelangelic_halo.LAYER_LOCATION, Modelangelic_halo::createBodyLayer);
		event.registerLayerDefinition(Modelcursedevil.LAYER_LOCATION, Modelcursedevil::createBodyLayer);
		event.registerLayerDefinition(Modelwardenhead.LAYER_LOCATION, Modelwardenhead::createBodyLayer);
		event.registerLayerDefinition(Modelchainsawhead3.LAYER_LOCATION, Modelchainsawhead3::createBodyLayer);
		// Modelangel_wings, Modelangel_wings_blocking and Modelangel_wings_fly are three separate
		// layer definitions. Which of them gets drawn at a given moment is decided by whatever
		// renderer bakes them, not by this registration.
		event.registerLayerDefinition(Modelangel_wings_blocking.LAYER_LOCATION, Modelangel_wings_blocking::createBodyLayer);
		event.registerLayerDefinition(Modelchainsawhead_definitive.LAYER_LOCATION, Modelchainsawhead_definitive::createBodyLayer);
		event.registerLayerDefinition(Modeltestamotosserra.LAYER_LOCATION, Modeltestamotosserra::createBodyLayer);
		event.registerLayerDefinition(Modelbracosmotosserra2.LAYER_LOCATION, Modelbracosmotosserra2::createBodyLayer);
		event.registerLayerDefinition(Modelchainsawhead5.LAYER_LOCATION, Modelchainsawhead5::createBodyLayer);
		event.registerLayerDefinition(Modeldevilhunter.LAYER_LOCATION, Modeldevilhunter::createBodyLayer);
		event.registerLayerDefinition(Modelcrossbowdevilarms.LAYER_LOCATION, Modelcrossbowdevilarms::createBodyLayer);
		event.registerLayerDefinition(Modelbandage_alex.LAYER_LOCATION, Modelbandage_alex::createBodyLayer);
		event.registerLayerDefinition(Modelpochitabody.LAYER_LOCATION, Modelpochitabody::createBodyLayer);
		event.registerLayerDefinition(Modelkatana_arms_alex.LAYER_LOCATION, Modelkatana_arms_alex::createBodyLayer);
		event.registerLayerDefinition(Modelkon.LAYER_LOCATION, Modelkon::createBodyLayer);
		event.registerLayerDefinition(Modeltestescale.LAYER_LOCATION, Modeltestescale::createBodyLayer);
		event.registerLayerDefinition(Modelwardenchestarms.LAYER_LOCATION, Modelwardenchestarms::createBodyLayer);
		event.registerLayerDefinition(Modelbombarms.LAYER_LOCATION, Modelbombarms::createBodyLayer);
		event.registerLayerDefinition(Modelrezeheadexplode.LAYER_LOCATION, Modelrezeheadexplode::createBodyLayer);
		event.registerLayerDefinition(Modelbombarms_alex.LAYER_LOCATION, Modelbombarms_alex::createBodyLayer);
		event.registerLayerDefinition(Modelinvisibleentity.LAYER_LOCATION, Modelinvisibleentity::createBodyLayer);
		event.registerLayerDefinition(Modeltestjavaitem.LAYER_LOCATION, Modeltestjavaitem::createBodyLayer);
		event.registerLayerDefinition(Modelbracoghost.LAYER_LOCATION, Modelbracoghost::createBodyLayer);
		event.registerLayerDefinition(Modelpochitaheartentity.LAYER_LOCATION, Modelpochitaheartentity::createBodyLayer);
		event.registerLayerDefinition(Modelenderman_devil.LAYER_LOCATION, Modelenderman_devil::createBodyLayer);
		// Modelpochita, Modelpochita_entity, Modelpochitabody, Modelpochitaheartentity,
		// Modelchainsawpochita and Modelpochita_new each have their own line. A renderer that
		// bakes one of them depends only on that class's entry being present.
		event.registerLayerDefinition(Modelpochita_entity.LAYER_LOCATION, Modelpochita_entity::createBodyLayer);
		event.registerLayerDefinition(Modelangel_wings_fly.LAYER_LOCATION, Modelangel_wings_fly::createBodyLayer);
		event.registerLayerDefinition(Modelfuturedevil.LAYER_LOCATION, Modelfuturedevil::createBodyLayer);
		event.registerLayerDefinition(Modelchainsawhead_animated.LAYER_LOCATION, Modelchainsawhead_animated::createBodyLayer);
		event.registerLayerDefinition(Modelripcorddefhuman.LAYER_LOCATION, Modelripcorddefhuman::createBodyLayer);
		event.registerLayerDefinition(Modeldarkness_devil.LAYER_LOCATION, Modeldarkness_devil::createBodyLayer);
		event.registerLayerDefinition(Modelmakima.LAYER_LOCATION, Modelmakima::createBodyLayer);
		event.registerLayerDefinition(Modelterno_alex.LAYER_LOCATION, Modelterno_alex::createBodyLayer);
		event.registerLayerDefinition(Modellilbloodhorns.LAYER_LOCATION, Modellilbloodhorns::createBodyLayer);
		event.registerLayerDefinition(Modelnew_kon.LAYER_LOCATION, Modelnew_kon::createBodyLayer);
		event.registerLayerDefinition(Modelbloodarrow.LAYER_LOCATION, Modelbloodarrow::createBodyLayer);
		event.registerLayerDefinition(Modelbombmissile.LAYER_LOCATION, Modelbombmissile::createBodyLayer);
		event.registerLayerDefinition(Modelchainsawhead2.LAYER_LOCATION, Modelchainsawhead2::createBodyLayer);
		event.registerLayerDefinition(Modelgunwar.LAYER_LOCATION, Modelgunwar::createBodyLayer);
		event.registerLayerDefinition(Modelwargauntlet.LAYER_LOCATION, Modelwargauntlet::createBodyLayer);
		event.registerLayerDefinition(Modelchainsawhead_test.LAYER_LOCATION, Modelchainsawhead_test::createBodyLayer);
		event.registerLayerDefinition(Modelbracosmotosserrasangue.LAYER_LOCATION, Modelbracosmotosserrasangue::createBodyLayer);
		event.registerLayerDefinition(Modeltestechainsaw.LAYER_LOCATION, Modeltestechainsaw::createBodyLayer);
		event.registerLayerDefinition(Modelcreeper_demon.LAYER_LOCATION, Modelcreeper_demon::createBodyLayer);
		event.registerLayerDefinition(Modelhandwrap_alex.LAYER_LOCATION, Modelhandwrap_alex::createBodyLayer);
		event.registerLayerDefinition(Modelbloodierhorns.LAYER_LOCATION, Modelbloodierhorns::createBodyLayer);
		event.registerLayerDefinition(Modelghost.LAYER_LOCATION, Modelghost::createBodyLayer);
		event.registerLayerDefinition(Modelhellhand.LAYER_LOCATION, Modelhellhand::createBodyLayer);
		event.registerLayerDefinition(Modelblood_spike.LAYER_LOCATION, Modelblood_spike::createBodyLayer);
		event.registerLayerDefinition(Modelchainsawhead4.LAYER_LOCATION, Modelchainsawhead4::createBodyLayer);
		event.registerLayerDefinition(Modelbeetrot_demon.LAYER_LOCATION, Modelbeetrot_demon::createBodyLayer);
		event.registerLayerDefinition(Modelchicken_demon.LAYER_LOCATION, Modelchicken_demon::createBodyLayer);
		event.registerLayerDefinition(Modellava_fiend.LAYER_LOCATION, Modellava_fiend::createBodyLayer);
		event.registerLayerDefinition(Modelpotato_fiend.LAYER_LOCATION, Modelpotato_fiend::createBodyLayer);
		event.registerLayerDefinition(Modelpochita_new.LAYER_LOCATION, Modelpochita_new::createBodyLayer);
		// A new model class joins by adding one more line of this exact shape with its own
		// LAYER_LOCATION and createBodyLayer. Without that line, no renderer that bakes the new
		// key can be constructed.
		event.registerLayerDefinition(Modelshark_devil.LAYER_LOCATION, Modelshark_devil::createBodyLayer);
	}
}
