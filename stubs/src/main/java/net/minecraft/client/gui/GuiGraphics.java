// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.gui;

import org.joml.Vector3f;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

// 2D drawing of the HUD and screens; each call adds a "gui ..." line to the frame record.
public class GuiGraphics {
	private final Minecraft minecraft;
	private final PoseStack pose = new PoseStack();
	private final int width;
	private final int height;

	public GuiGraphics(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.width = width;
		this.height = height;
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public PoseStack pose() {
		return pose;
	}

	private String at(int x, int y) {
		Vector3f p = pose.last().pose().transformPosition(x, y, 0.0F, new Vector3f());
		return "(" + Math.round(p.x()) + "," + Math.round(p.y()) + ")";
	}

	/**
	 * The u, v and texture size are ignored; only placement is recorded.
	 */
	public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		RenderSystem.record("gui blit " + texture + " at " + at(x, y) + " size " + width + "x" + height + RenderSystem.describeColor());
	}

	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		RenderSystem.record("gui text \"" + text + "\" at " + at(x, y));
		return x + font.width(text);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.getString(), x, y, color, dropShadow);
	}

}
