package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.mivevex.chainsawman.client.model.Modeldevilhunter;
import net.mivevex.chainsawman.entity.DevilHunterEntity;

// Draws the devil hunter's main-hand item in the right hand and the off-hand item in the left;
// Modeldevilhunter moves the pose to each hand.
public class DevilHunterHeldItemLayer extends ItemInHandLayer<DevilHunterEntity, Modeldevilhunter<DevilHunterEntity>> {
	/**
	 * Only a DevilHunterRenderer can be the parent, so the layer always gets a Modeldevilhunter to
	 * place each hand.
	 */
	public DevilHunterHeldItemLayer(DevilHunterRenderer parent, ItemInHandRenderer itemInHandRenderer) {
		super(parent, itemInHandRenderer);
	}
}
