/*
 * Mixin accessor that generates a setter for the camera's detached flag, which is otherwise
 * inaccessible; callers must cast a Camera to this interface.
 */
package net.mivevex.chainsawman.mixin;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Camera.class)
public interface CameraAccessor {
	@Accessor
	void setDetached(boolean detached);
}
