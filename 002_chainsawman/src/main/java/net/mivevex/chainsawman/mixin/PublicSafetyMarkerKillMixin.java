/*
 * Cancels kill() on marker entities that carry both the structure-marker and public-safety-HQ
 * tags, unless they also carry the allow tag.
 */
package net.mivevex.chainsawman.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class PublicSafetyMarkerKillMixin {
	/**
	 * Adding this tag to such a marker before calling kill lets the call proceed. The cancel
	 * happens only when all three tag checks pass.
	 */
	private static final String ALLOW_KILL_TAG = "chainsawman:allow_marker_kill";

	@Inject(method = "kill", at = @At("HEAD"), cancellable = true)
	private void chainsawman$protectPublicSafetyStructureMarkers(CallbackInfo ci) {
		Entity entity = (Entity) (Object) this;
		if (entity.getType() != EntityType.MARKER) {
			return;
		}
		if (!entity.getTags().contains("chainsawman:structure_marker")) {
			return;
		}
		if (!entity.getTags().contains("chainsawman:public_safety_hq")) {
			return;
		}
		if (entity.getTags().contains(ALLOW_KILL_TAG)) {
			return;
		}
		ci.cancel();
	}
}
