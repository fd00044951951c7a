/*
 * Tests the mod's client side by starting a Game, sending it commands, key presses and ticks, and
 * reading the text a render pass writes. render joins one pass into a string for contains and
 * regex checks. hud keeps only GUI texture names, and vars reads the player's attached variables
 * so a test can change them in place. Each test starts its own Game, and commands name the player
 * Dev.
 */
package net.mivevex.chainsawman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.mivevex.chainsawman.client.model.Modelcrow;
import net.mivevex.chainsawman.entity.CrowEntity;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMenus;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.init.ChainsawmanModTabs;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.world.inventory.IDCardGuiMenu;
import net.mivevex.chainsawman.world.inventory.MakimaGUIAreYouSure1Menu;
import net.mivevex.chainsawman.world.inventory.MakimaGUICursedMenu;
import net.mivevex.chainsawman.world.inventory.MakimaGUIMenu;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import standin.Game;

class ClientTest {
	private static ChainsawmanModVariables.PlayerVariables vars(Game game) {
		return game.player().getData(ChainsawmanModVariables.PLAYER_VARIABLES);
	}

	private static String render(Game game) {
		return String.join("\n", game.run("render"));
	}

	private static List<String> hud(Game game) {
		// Keeps lines starting with the GUI blit prefix and cuts each to the file name under
		// screens/: a line naming textures/screens/bloodbar02.png becomes bloodbar02.
		return game.run("render").stream().filter(l -> l.startsWith("[render] gui blit")).map(l -> l.replaceAll(".*screens/(\\w+)\\.png.*", "$1")).toList();
	}

	@Test
	void clientPartsRegisterWhenTheModLoads() {
		Game.start();
		List<String> keys = Minecraft.getInstance().getKeyMappings().stream().map(k -> k.getName()).toList();
		assertTrue(keys.containsAll(List.of("key.chainsawman.use_move", "key.chainsawman.switch_move", "key.chainsawman.transform", "key.chainsawman.possess_war")), keys.toString());
		// Every registered menu type needs a screen factory, or opening it on the client would
		// show nothing.
		for (var menu : ChainsawmanModMenus.REGISTRY.getEntries())
			assertTrue(MenuScreens.SCREENS.containsKey(menu.get()), menu.getId().toString());
		// The client extension for HYBRID_DETECT is asked with a null instance and must hide the
		// effect from the inventory GUI.
		assertFalse(IClientMobEffectExtensions.BY_EFFECT.get(ChainsawmanModMobEffects.HYBRID_DETECT.get()).isVisibleInGui(null));
	}

	@Test
	void everyEntityAndParticleOfTheModIsDrawn() {
		Game game = Game.start();
		// Each mod entity is summoned four blocks along x from the player.
		for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet())
			if (id.getNamespace().equals("chainsawman"))
				game.run("summon " + id + " ~4 ~ ~");
		for (ResourceLocation id : BuiltInRegistries.PARTICLE_TYPE.keySet())
			if (id.getNamespace().equals("chainsawman"))
				game.run("particle " + id + " ~ ~1 ~");
		String frame = render(game);
		for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet())
			if (id.getNamespace().equals("chainsawman"))
				assertTrue(frame.matches("(?s).*" + id + " #\\d+ at [^\\n]* by \\w+Renderer.*"), id + " not drawn:\n" + frame);
		for (ResourceLocation id : BuiltInRegistries.PARTICLE_TYPE.keySet())
			if (id.getNamespace().equals("chainsawman"))
				assertTrue(frame.contains("particle " + id + " x1 sprite " + id), id + " not drawn");
		// Makima is drawn with only the head and body parts in this render type.
		assertTrue(frame.contains("entity_cutout_no_cull(chainsawman:textures/entities/makima.png) parts head,body"), frame);
		assertTrue(frame.contains("eyes(chainsawman:textures/entities/enderman_devil_e.png)"), frame);

		// The crow's idle clip, started by its spawn procedure, bends the tail down.
		CrowEntity crow = game.level().getEntitiesOfClass(CrowEntity.class, game.player().getBoundingBox().inflate(10)).get(0);
		// Ten ticks let the clip advance, and the fresh render sets the pose read below.
		game.tick(10);
		game.run("render");
		Modelcrow<?> model = (Modelcrow<?>) ((LivingEntityRenderer<?, ?>) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(crow)).getModel();
		// xRot is in radians.
		assertTrue(model.tail.xRot < -0.1F, "tail " + model.tail.xRot);
	}

	@Test
	void playerAttachedModelsFollowTheirEffectsAndTheModelTypeReachesTheServer() {
		Game game = Game.start();
		// Before any effect is given, no mod texture appears in the frame.
		assertFalse(render(game).contains("chainsawman:textures"));
		game.run("effect give Dev chainsawman:bandaged 30");
		game.run("effect give Dev chainsawman:shark_fiend_fin 30");
		String frame = render(game);
		assertTrue(frame.contains("armor_cutout_no_cull(chainsawman:textures/entities/bandage_steve.png)"), frame);
		assertTrue(frame.contains("armor_cutout_no_cull(chainsawman:textures/entities/shark_fiend_head.png)"), frame);

		// The gun arm needs War's possession as well as the gun effect.
		game.run("effect give Dev chainsawman:is_using_gun_war 30");
		// The gun effect alone draws no gun arm.
		assertFalse(render(game).contains("guntexture.png"));
		game.run("setfiend Dev war");
		// Press and release the possession key, then wait 25 ticks for warfiendPossessed to be
		// set.
		game.run("key possess_war");
		game.run("key possess_war release");
		game.tick(25);
		assertTrue(vars(game).warfiendPossessed);
		game.run("effect give Dev chainsawman:is_using_gun_war 30");
		frame = render(game);
		// Splitting with limit -1 keeps trailing empties, so the piece count minus one is the
		// number of matches: exactly one gun arm.
		assertEquals(1, frame.split("guntexture.png", -1).length - 1, frame);

		// The client sees the wide-armed model and tells the server.
		vars(game).modelType = 0;
		vars(game).markSyncDirty();
		// Three ticks cover the sync to the client and the client's report back.
		game.tick(3);
		assertEquals(1, vars(game).modelType);
	}

	@Test
	void hudShowsTheBloodOfHybridsAndTheOverlays() {
		Game game = Game.start();
		// A player who is not a hybrid sees no mod HUD.
		assertEquals(List.of(), hud(game));
		game.run("sethybrid Dev chainsaw");
		game.run("give Dev chainsawman:adminremoveblod");
		// Seven uses of adminremoveblod must leave exactly 30 blood after one tick.
		for (int i = 0; i < 7; i++)
			game.run("use");
		game.tick(1);
		assertEquals(30, vars(game).bloodbar, 0.001);
		// At 30 blood the bar draws four segment textures in this order.
		assertEquals(List.of("bloodbar00", "bloodbar01", "bloodbar02", "bloodbar03"), hud(game));

		game.run("effect give Dev chainsawman:cantleavemakima 10");
		// The cantleavemakima effect adds the vignettecontrol overlay.
		assertTrue(hud(game).contains("vignettecontrol"));
		game.run("effect give Dev chainsawman:pochita_give_heart 10");
		game.tick(2);
		// The first overlay shows two ticks after the effect starts; 60 more ticks, 62 in all,
		// bring the second.
		assertTrue(hud(game).contains("overlaypochita1"));
		game.tick(60);
		assertTrue(hud(game).contains("overlaypochita2"));
	}

	private interface MenuFactory {
		/**
		 * Same shape as the menus' (id, inventory, extra data) constructors, so IDCardGuiMenu::new
		 * and the others fit.
		 */
		AbstractContainerMenu create(int id, Inventory inventory, FriendlyByteBuf extraData);
	}

	private static MenuProvider provider(String title, MenuFactory menu, BlockPos pos) {
		// As MCreator opens a GUI: a provider whose menu gets the block position.
		return new MenuProvider() {
			@Override
			public Component getDisplayName() {
				return Component.literal(title);
			}

			@Override
			public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
				// Each menu creation gets a fresh buffer holding only the block position.
				return menu.create(id, inventory, new FriendlyByteBuf().writeBlockPos(pos));
			}
		};
	}

	@Test
	void eachMenuOpensItsScreen() {
		Game game = Game.start();
		BlockPos pos = new BlockPos(3, 0, 4);
		// openMenu with a position also sends that position to the client with the menu.
		game.player().openMenu(provider("IDCardGui", IDCardGuiMenu::new, pos), pos);
		assertTrue(game.player().containerMenu instanceof IDCardGuiMenu);
		String frame = render(game);
		assertTrue(frame.contains("screen IDCardGuiScreen \"IDCardGui\""), frame);
		// A fresh player's card shows its own name and non-member status.
		assertTrue(frame.contains("Name: Dev") && frame.contains("Status: not a member"), frame);

		game.player().openMenu(provider("MakimaGUI", MakimaGUIMenu::new, pos), pos);
		// Each later openMenu replaces the window before it, and the render names the new screen.
		assertTrue(render(game).contains("screen MakimaGUIScreen"));
		game.player().openMenu(provider("MakimaGUIAreYouSure1", MakimaGUIAreYouSure1Menu::new, pos), pos);
		assertTrue(render(game).contains("screen MakimaGUIAreYouSure1Screen"));
		game.player().openMenu(provider("MakimaGUICursed", MakimaGUICursedMenu::new, pos), pos);
		assertTrue(render(game).contains("screen MakimaGUICursedScreen"));

		// Escape closes the window on both sides.
		Minecraft.getInstance().screen.keyPressed(256, 0, 0);
		assertNull(Minecraft.getInstance().screen);
		// The player's container being back on its own inventory menu shows the server side closed
		// too.
		assertEquals(game.player().inventoryMenu, game.player().containerMenu);
	}

	@Test
	void deathMessageNamesTheTransformedHybrid() {
		Game game = Game.start();
		// Two victims: one is killed while transformed, the other after the revert.
		game.run("join Bob");
		game.run("join Ann");
		game.run("sethybrid Dev chainsaw");
		game.run("key transform");
		game.run("key transform release");
		// Twenty ticks let the timeline run after TransformOnKeyPressedProcedure sets csmFormState
		// to 1.
		game.tick(20);
		// The transformed Chainsaw Man's own head is hidden under the devil head.
		assertTrue(render(game).contains("steve.png) parts body,right_arm"));
		// While transformed, the death message names the killer as Chainsaw Man.
		assertTrue(game.run("damage Bob 100 minecraft:player_attack by Dev").contains("[chat] death.attack.player Bob Chainsaw Man"));
		// A second press on a transformed hybrid sets csmFormState to 2, the revert; five ticks
		// later the death message uses the player's own name again.
		game.run("key transform");
		game.run("key transform release");
		game.tick(5);
		assertTrue(game.run("damage Ann 100 minecraft:player_attack by Dev").contains("[chat] death.attack.player Ann Dev"));
	}

	@Test
	void creativeTabsListTheModsItems() {
		Game.start();
		CreativeModeTab tab = ChainsawmanModTabs.CHAINSAW_MAN.get();
		List<Item> items = tab.getDisplayItems().stream().map(s -> s.getItem()).toList();
		// EMPTY_CONTRACT must come first in the main tab.
		assertEquals(ChainsawmanModItems.EMPTY_CONTRACT.get(), items.get(0));
		assertTrue(items.containsAll(List.of(ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get(), ChainsawmanModItems.BLOOD_DEVIL_FLESH.get(), ChainsawmanModItems.CELLPHONE.get(),
				ChainsawmanModItems.PUBLIC_SAFETY_THREAT_TRACE_UNIT.get())));
		List<Item> other = ChainsawmanModTabs.CHAINSAW_MAN_OTHER.get().getDisplayItems().stream().map(s -> s.getItem()).toList();
		assertTrue(other.contains(ChainsawmanModItems.ADMINADDBLOD.get()));
		// Mod spawn eggs must appear in the vanilla spawn egg tab.
		List<Item> eggs = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.SPAWN_EGGS).getDisplayItems().stream().map(s -> s.getItem()).toList();
		assertTrue(eggs.containsAll(List.of(ChainsawmanModItems.MAKIMA_SPAWN_EGG.get(), ChainsawmanModItems.CURSE_DEVIL_SPAWN_EGG.get(), ChainsawmanModItems.PLAYER_DEVIL_SPAWN_EGG.get())));
	}
}
