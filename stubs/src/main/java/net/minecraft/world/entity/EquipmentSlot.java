// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

// Hands and armour slots.
public enum EquipmentSlot {
	MAINHAND(Type.HAND, 0, 0, "mainhand"),
	OFFHAND(Type.HAND, 1, 5, "offhand"),
	FEET(Type.HUMANOID_ARMOR, 0, 1, "feet"),
	LEGS(Type.HUMANOID_ARMOR, 1, 2, "legs"),
	CHEST(Type.HUMANOID_ARMOR, 2, 3, "chest"),
	HEAD(Type.HUMANOID_ARMOR, 3, 4, "head"),
	BODY(Type.ANIMAL_ARMOR, 0, 6, "body");

	private final Type type;
	private final int index;
	private final int filterFlag;
	private final String name;

	EquipmentSlot(Type type, int index, int filterFlag, String name) {
		this.type = type;
		this.index = index;
		this.filterFlag = filterFlag;
		this.name = name;
	}

	public int getIndex() {
		return this.index;
	}

	public enum Type {
		HAND,
		HUMANOID_ARMOR,
		ANIMAL_ARMOR
	}
}
