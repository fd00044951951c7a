// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

// A piece of armour worn in one equipment slot.
public class ArmorItem extends Item {
	protected final ArmorItem.Type type;
	protected final Holder<ArmorMaterial> material;

	public ArmorItem(Holder<ArmorMaterial> material, ArmorItem.Type type, Item.Properties properties) {
		// This stub only builds the attribute modifiers, while the game's constructor also
		// registers a dispenser behavior that puts the piece on a nearby entity.
		super(properties.attributes(modifiers(material, type)));
		this.material = material;
		this.type = type;
	}

	private static ItemAttributeModifiers modifiers(Holder<ArmorMaterial> material, ArmorItem.Type type) {
		if (material == null)
			return ItemAttributeModifiers.EMPTY;
		ArmorMaterial m = material.value();
		EquipmentSlotGroup group = EquipmentSlotGroup.bySlot(type.getSlot());
		ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + type.getName());
		ItemAttributeModifiers.Builder b = ItemAttributeModifiers.builder();
		b.add(Attributes.ARMOR, new AttributeModifier(id, m.getDefense(type), AttributeModifier.Operation.ADD_VALUE), group);
		b.add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, m.toughness(), AttributeModifier.Operation.ADD_VALUE), group);
		if (m.knockbackResistance() > 0)
			b.add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id, m.knockbackResistance(), AttributeModifier.Operation.ADD_VALUE), group);
		return b.build();
	}

	public EquipmentSlot getEquipmentSlot() {
		return type.getSlot();
	}

	// Right-click swaps the piece with what is worn in its slot.
	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack held = player.getItemInHand(hand);
		EquipmentSlot slot = getEquipmentSlot();
		ItemStack worn = player.getItemBySlot(slot);
		// Only identical stacks fail in this stub. The game also fails when the worn piece has the
		// binding curse and the player is not in creative, and it awards a use stat.
		if (ItemStack.matches(held, worn))
			return InteractionResultHolder.fail(held);
		// The hand keeps what was worn (nothing if the slot was empty).
		ItemStack back = worn.isEmpty() ? held : worn.copyAndClear();
		player.setItemSlot(slot, held.copyAndClear());
		player.setItemInHand(hand, back);
		return InteractionResultHolder.sidedSuccess(back, level.isClientSide());
	}

	// The slot kinds of armour.
	public enum Type {
		HELMET(EquipmentSlot.HEAD, 11, "helmet"),
		CHESTPLATE(EquipmentSlot.CHEST, 16, "chestplate"),
		LEGGINGS(EquipmentSlot.LEGS, 15, "leggings"),
		BOOTS(EquipmentSlot.FEET, 13, "boots"),
		BODY(EquipmentSlot.BODY, 16, "body");

		private final EquipmentSlot slot;
		private final int durability;
		private final String name;

		Type(EquipmentSlot slot, int durability, String name) {
			this.slot = slot;
			this.durability = durability;
			this.name = name;
		}

		public int getDurability(int multiplier) {
			return durability * multiplier;
		}

		public EquipmentSlot getSlot() {
			return slot;
		}

		public String getName() {
			return name;
		}

	}
}
