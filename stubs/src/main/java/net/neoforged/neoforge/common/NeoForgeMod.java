// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

// The attributes the loader adds to living entities.
public class NeoForgeMod {
	public static final String MOD_ID = "neoforge";

	public static final Holder<Attribute> SWIM_SPEED = register("swim_speed", 1.0D, 0.0D, 1024.0D);
	public static final Holder<Attribute> NAMETAG_DISTANCE = register("nametag_distance", 64.0D, 0.0D, 64.0D);

	private static Holder<Attribute> register(String name, double defaultValue, double min, double max) {
		return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.fromNamespaceAndPath(MOD_ID, name),
				new RangedAttribute(MOD_ID + ".name." + name, defaultValue, min, max).setSyncable(true));
	}
}
