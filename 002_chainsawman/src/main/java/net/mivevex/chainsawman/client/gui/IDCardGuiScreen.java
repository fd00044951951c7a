/*
 * Draws a card panel for the viewing player: a background image plus four text lines, three of
 * which are read from the player each frame. The constructor fixes the panel size, renderBg fills
 * it with one texture, and renderLabels writes the text. Escape is caught to close the container,
 * and menu state updates are ignored.
 */
package net.mivevex.chainsawman.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.init.ChainsawmanModScreens;
import net.mivevex.chainsawman.world.inventory.IDCardGuiMenu;

// The public safety ID card: holder, membership and the demons killed.
public class IDCardGuiScreen extends AbstractContainerScreen<IDCardGuiMenu> implements ChainsawmanModScreens.ScreenAccessor {
	private static final ResourceLocation texture = ResourceLocation.parse("chainsawman:textures/screens/id_card_gui.png");
	/**
	 * The client player from the inventory that opened the screen. renderLabels reads its name and
	 * attached data.
	 */
	private final Player entity;

	public IDCardGuiScreen(IDCardGuiMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.entity = inventory.player;
		// Set before init runs, because the base class centres the panel from these sizes when it
		// computes leftPos and topPos.
		this.imageWidth = 176;
		this.imageHeight = 110;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		// The screen has no widgets whose state the menu could push.
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// Called after super.render, so the hovered item's tooltip is drawn over the panel.
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		// Giving the panel size as the texture size too maps the whole PNG onto the 176x110 panel,
		// with no sub-region.
		guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// Escape closes the menu on both sides.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			// Returning true consumes the key, so the base screen does not handle it as well.
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.literal("Public Safety Devil Extermination"), 8, 8, -12829636, false);
		// Label coordinates are relative to the panel's top-left corner. The lines below the title
		// are 16 pixels apart, at y 28, 44 and 60.
		guiGraphics.drawString(this.font, Component.literal("Name: " + entity.getName().getString()), 8, 28, -12829636, false);
		// Reads the client's copy of the attachment on every frame, so the text follows that copy
		// as soon as it changes.
		guiGraphics.drawString(this.font, Component.literal(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).isOnPublicSafety ? "Status: devil hunter" : "Status: not a member"), 8, 44, -12829636, false);
		// The int cast drops any fractional part before the count is shown.
		guiGraphics.drawString(this.font, Component.literal("Devils killed: " + (int) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).demonKillCount), 8, 60, -12829636, false);
	}
}
