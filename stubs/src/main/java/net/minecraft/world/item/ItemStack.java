// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// A count of one item kind with its data components (damage, custom data, name...).
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Void) null);
	private final Item item;
	private int count;
	// The stack's components: starts as a copy of the item's defaults.
	private final Map<DataComponentType<?>, Object> components;

	private ItemStack(Void unused) {
		this.item = null;
		this.count = 0;
		this.components = new LinkedHashMap<>();
	}

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
		this.components = new LinkedHashMap<>();
		if (this.item != null)
			this.components.putAll(this.item.components().asMap());
	}

	private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
		this.item = item;
		this.count = count;
		this.components = new LinkedHashMap<>(components);
	}

	// --- kind and count ---

	public boolean isEmpty() {
		return this == EMPTY || item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		if (this != EMPTY)
			this.count = count;
	}

	public void grow(int amount) {
		setCount(getCount() + amount);
	}

	public void shrink(int amount) {
		grow(-amount);
	}

	public void consume(int amount, LivingEntity entity) {
		if (entity == null || !(entity instanceof Player p && p.getAbilities().instabuild))
			shrink(amount);
	}

	public ItemStack split(int amount) {
		int n = Math.min(amount, getCount());
		ItemStack part = copyWithCount(n);
		shrink(n);
		return part;
	}

	public ItemStack copyAndClear() {
		if (isEmpty())
			return EMPTY;
		ItemStack copy = copy();
		setCount(0);
		return copy;
	}

	public ItemStack copy() {
		if (isEmpty())
			return EMPTY;
		return new ItemStack(item, count, components);
	}

	public ItemStack copyWithCount(int count) {
		if (isEmpty())
			return EMPTY;
		ItemStack copy = copy();
		copy.setCount(count);
		return copy;
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public boolean isStackable() {
		return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
	}

	// --- kind tests ---

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(getItem());
		return id != null && TagLoader.contains(tag, id);
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.is(b.getItem());
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (!a.is(b.getItem()))
			return false;
		if (a.isEmpty() && b.isEmpty())
			return true;
		return a.components.equals(b.components);
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		if (a == b)
			return true;
		return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	// --- components ---

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value != null ? value : fallback;
	}

	public boolean has(DataComponentType<?> type) {
		return components.containsKey(type);
	}

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, T value) {
		if (this == EMPTY)
			return null;
		if (value == null)
			return (T) components.remove(type);
		return (T) components.put(type, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T remove(DataComponentType<? extends T> type) {
		return (T) components.remove(type);
	}

	// --- damage ---

	public boolean isDamageableItem() {
		// The unbreakable component is not consulted here; in the game a stack carrying it is
		// never damageable.
		return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
	}

	public boolean isDamaged() {
		return isDamageableItem() && getDamageValue() > 0;
	}

	public int getDamageValue() {
		return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
	}

	public void setDamageValue(int damage) {
		set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
	}

	public int getMaxDamage() {
		return getOrDefault(DataComponents.MAX_DAMAGE, 0);
	}

	// Wears the stack; it breaks (count 0) when damage reaches its maximum.
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		if (!isDamageableItem() || amount <= 0)
			return;
		if (entity instanceof Player p && p.getAbilities().instabuild)
			return;
		int damage = getDamageValue() + amount;
		setDamageValue(damage);
		if (damage >= getMaxDamage()) {
			Item broken = getItem();
			shrink(1);
			setDamageValue(0);
			if (entity instanceof Player p)
				p.awardStat(net.minecraft.stats.Stats.ITEM_BROKEN.get(broken));
		}
	}

	// --- names ---

	public Component getHoverName() {
		// The item name component is skipped here; the game checks it after the custom name and
		// before the item's own name.
		Component custom = get(DataComponents.CUSTOM_NAME);
		if (custom != null)
			return custom;
		return getItem().getName(this);
	}

	public Component getDisplayName() {
		// The game also italicises a custom name and adds a hover showing the item; neither
		// happens here.
		MutableComponent text = Component.empty().append("[").append(getHoverName()).append("]");
		return text.withStyle(getRarity().color());
	}

	public Rarity getRarity() {
		// The game raises the rarity of enchanted stacks (common and uncommon to rare, rare to
		// epic); this stub does not.
		return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
	}

	// --- hooks passed to the item ---

	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	public InteractionResult useOn(UseOnContext context) {
		return getItem().useOn(context);
	}

	public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
		return getItem().interactLivingEntity(this, player, target, hand);
	}

	public ItemStack finishUsingItem(Level level, LivingEntity entity) {
		return getItem().finishUsingItem(this, level, entity);
	}

	public void onUseTick(Level level, LivingEntity entity, int remaining) {
		getItem().onUseTick(level, entity, this, remaining);
	}

	public int getUseDuration(LivingEntity entity) {
		return getItem().getUseDuration(this, entity);
	}

	public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
		getItem().inventoryTick(this, level, entity, slot, selected);
	}

	public boolean hurtEnemy(LivingEntity target, Player attacker) {
		Item kind = getItem();
		boolean used = kind.hurtEnemy(this, target, attacker);
		if (used)
			attacker.awardStat(net.minecraft.stats.Stats.ITEM_USED.get(kind));
		return used;
	}

	public void postHurtEnemy(LivingEntity target, Player attacker) {
		getItem().postHurtEnemy(this, target, attacker);
	}

	public float getDestroySpeed(BlockState state) {
		return getItem().getDestroySpeed(this, state);
	}

	public boolean isCorrectToolForDrops(BlockState state) {
		return getItem().isCorrectToolForDrops(this, state);
	}

	// --- saving ---

	// Saves as {id, count, components:{custom_data, damage, custom_name}}.
	public Tag save(HolderLookup.Provider registries) {
		return save(registries, new CompoundTag());
	}

	public Tag save(HolderLookup.Provider registries, Tag prefix) {
		CompoundTag tag = prefix instanceof CompoundTag c ? c : new CompoundTag();
		// An empty stack gives back the tag here, where the game throws an exception.
		if (isEmpty())
			return tag;
		tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
		tag.putInt("count", count);
		CompoundTag comps = new CompoundTag();
		CustomData data = get(DataComponents.CUSTOM_DATA);
		if (data != null)
			comps.put("minecraft:custom_data", data.copyTag());
		if (!Objects.equals(get(DataComponents.DAMAGE), item.components().get(DataComponents.DAMAGE)))
			comps.putInt("minecraft:damage", getDamageValue());
		Component name = get(DataComponents.CUSTOM_NAME);
		if (name != null)
			comps.putString("minecraft:custom_name", name.getString());
		if (!comps.isEmpty())
			tag.put("components", comps);
		return tag;
	}

	public Tag saveOptional(HolderLookup.Provider registries) {
		return isEmpty() ? new CompoundTag() : save(registries);
	}

	public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
		if (tag == null || !tag.contains("id"))
			return EMPTY;
		ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
		if (id == null || !BuiltInRegistries.ITEM.containsKey(id))
			return EMPTY;
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), tag.contains("count") ? tag.getInt("count") : 1);
		if (tag.contains("components")) {
			CompoundTag comps = tag.getCompound("components");
			if (comps.contains("minecraft:custom_data"))
				stack.set(DataComponents.CUSTOM_DATA, CustomData.of(comps.getCompound("minecraft:custom_data")));
			if (comps.contains("minecraft:damage"))
				stack.setDamageValue(comps.getInt("minecraft:damage"));
			if (comps.contains("minecraft:custom_name"))
				stack.set(DataComponents.CUSTOM_NAME, Component.literal(comps.getString("minecraft:custom_name")));
		}
		return stack;
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
