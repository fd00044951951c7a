// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Render state, plus the frame record: nothing is rasterised, every draw appends a line here and
 * the launcher's render action prints the lines of one frame.
 */
public class RenderSystem {
	private static final List<String> DRAWN = Collections.synchronizedList(new ArrayList<>());
	private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
	private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
	private static boolean blend;
	private static boolean depthTest = true;
	private static boolean depthMask = true;
	private static Supplier<ShaderInstance> shader;

	/** Adds one line to the frame record. */
	public static void record(String line) {
		DRAWN.add(line);
	}

	/** The lines recorded since the last clear. */
	public static List<String> drawn() {
		synchronized (DRAWN) {
			return new ArrayList<>(DRAWN);
		}
	}

	public static void clearDrawn() {
		DRAWN.clear();
	}

	/** Shader colour as text for the record, empty when it is plain white. */
	public static String describeColor() {
		if (shaderColor[0] == 1.0F && shaderColor[1] == 1.0F && shaderColor[2] == 1.0F && shaderColor[3] == 1.0F)
			return "";
		return String.format(" color(%.2f,%.2f,%.2f,%.2f)", shaderColor[0], shaderColor[1], shaderColor[2], shaderColor[3]);
	}

}
