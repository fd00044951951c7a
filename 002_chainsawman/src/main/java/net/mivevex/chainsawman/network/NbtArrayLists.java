/*
 * Converts a mixed list of values to and from an NBT list. Each entry is stored as a compound that
 * records the runtime class's simple name under Type and the value under Value. The world and map
 * entry points both delegate to the same private pair, so the two formats are identical. Saving
 * and then loading keeps the order and restores each listed type; any other type is written as its
 * String.valueOf text and comes back as a String.
 */
package net.mivevex.chainsawman.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class NbtArrayLists {
	public static ArrayList<Object> loadGlobalWorld(ListTag nbt, HolderLookup.Provider lookupProvider) {
		return loadGlobal(nbt, lookupProvider);
	}

	public static ArrayList<Object> loadGlobalMap(ListTag nbt, HolderLookup.Provider lookupProvider) {
		return loadGlobal(nbt, lookupProvider);
	}

	/**
	 * Every element must be a compound with Type and Value keys, or the cast fails; an empty list
	 * yields an empty result.
	 */
	private static ArrayList<Object> loadGlobal(ListTag nbt, HolderLookup.Provider lookupProvider) {
		ArrayList<Object> list = new ArrayList<>();
		for (Tag tag : nbt) {
			CompoundTag tmp = (CompoundTag) tag;
			Object value;
			switch (tmp.getString("Type")) {
				case "BlockState" ->
						value = NbtUtils.readBlockState(lookupProvider.lookupOrThrow(Registries.BLOCK), tmp.getCompound("Value"));
				case "Direction" -> value = Direction.from3DDataValue(tmp.getInt("Value"));
				case "ItemStack" -> value = ItemStack.parseOptional(lookupProvider, tmp.getCompound("Value"));
				case "Boolean" -> value = tmp.getBoolean("Value");
				case "Double" -> value = tmp.getDouble("Value");
				case "String" -> value = tmp.getString("Value");
				case "Vec3" -> {
					// Type id 6 is the NBT double tag, matching the three DoubleTag entries that
					// saveGlobal writes as x, y and z.
					ListTag vec3Tag = tmp.getList("Value", 6);
					value = new Vec3(vec3Tag.getDouble(0), vec3Tag.getDouble(1), vec3Tag.getDouble(2));
				}
				case "File" -> value = new File(tmp.getString("Value"));
				case "JsonObject" -> value = JsonParser.parseString(tmp.getString("Value")).getAsJsonObject();
				case "JsonArray" -> value = JsonParser.parseString(tmp.getString("Value")).getAsJsonArray();
				// Unknown Type values fall back to the raw string. For example, an Integer 5,
				// saved with Type Integer and Value "5", reloads as the String "5".
				default -> value = tmp.getString("Value");
			}
			list.add(value);
		}
		return list;
	}

	public static ListTag saveGlobalWorld(ArrayList<Object> list, HolderLookup.Provider lookupProvider) {
		return saveGlobal(list, lookupProvider);
	}

	public static ListTag saveGlobalMap(ArrayList<Object> list, HolderLookup.Provider lookupProvider) {
		return saveGlobal(list, lookupProvider);
	}

	private static ListTag saveGlobal(ArrayList<Object> list, HolderLookup.Provider lookupProvider) {
		ListTag listTag = new ListTag();
		for (int i = 0; i < list.size(); i++) {
			CompoundTag tmp = new CompoundTag();
			// Elements must be non-null, since getClass is called on each one. The simple name
			// written here must match a case label in loadGlobal for the value to come back with
			// its original type.
			tmp.putString("Type", list.get(i).getClass().getSimpleName());
			switch (list.get(i)) {
				case BlockState k -> tmp.put("Value", NbtUtils.writeBlockState(k));
				case Direction k -> tmp.putInt("Value", k.get3DDataValue());
				case ItemStack k -> tmp.put("Value", k.saveOptional(lookupProvider));
				case Boolean k -> tmp.putBoolean("Value", k);
				case Double k -> tmp.putDouble("Value", k);
				case String k -> tmp.putString("Value", k);
				case Vec3 k -> {
					ListTag vec3Tag = new ListTag();
					vec3Tag.add(DoubleTag.valueOf(k.x));
					vec3Tag.add(DoubleTag.valueOf(k.y));
					vec3Tag.add(DoubleTag.valueOf(k.z));
					tmp.put("Value", vec3Tag);
				}
				case File k -> tmp.putString("Value", k.getPath());
				case JsonObject k -> tmp.putString("Value", k.toString());
				case JsonArray k -> tmp.putString("Value", k.toString());
				default -> tmp.putString("Value", String.valueOf(list.get(i)));
			}
			listTag.add(tmp);
		}
		return listTag;
	}
}
