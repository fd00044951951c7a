// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

// The sounds a block makes.
public class SoundType {
	public static final SoundType STONE = of("stone");
	public static final SoundType WOOD = of("wood");
	public static final SoundType GRAVEL = of("gravel");
	public static final SoundType GRASS = of("grass");
	public static final SoundType SAND = of("sand");
	public static final SoundType METAL = of("metal");
	public static final SoundType GLASS = of("glass");
	public static final SoundType WOOL = of("wool");
	public static final SoundType CHAIN = of("chain");
	public static final SoundType NETHERRACK = of("netherrack");
	public static final SoundType POWDER_SNOW = of("powder_snow");
	public static final SoundType SCULK = of("sculk");
	public static final SoundType ANVIL = of("anvil");
	public static final SoundType EMPTY = of("empty");
	private final SoundEvent breakSound;
	private final SoundEvent stepSound;
	private final SoundEvent hitSound;

	/**
	 * Takes only the break, step and hit sounds, unlike the game's SoundType, whose constructor
	 * also takes volume, pitch and place and fall sounds.
	 */
	public SoundType(SoundEvent breakSound, SoundEvent stepSound, SoundEvent hitSound) {
		this.breakSound = breakSound;
		this.stepSound = stepSound;
		this.hitSound = hitSound;
	}

	private static SoundType of(String name) {
		return new SoundType(ev(name, "break"), ev(name, "step"), ev(name, "hit"));
	}

	private static SoundEvent ev(String name, String what) {
		return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + name + "." + what));
	}

	public SoundEvent getBreakSound() {
		return breakSound;
	}

	public SoundEvent getStepSound() {
		return stepSound;
	}

	public SoundEvent getHitSound() {
		return hitSound;
	}

}
