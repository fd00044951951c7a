// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package standin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

// The console's status and entities lines.
final class Report {
	private Report() {
	}

	static void status(ServerPlayer player) {
		Game.out(String.format(Locale.ROOT, "[status] %s health %.1f/%.1f food %d at %.2f %.2f %.2f in %s", player.getName().getString(), player.getHealth(), player.getMaxHealth(),
				player.getFoodData().getFoodLevel(), player.getX(), player.getY(), player.getZ(), player.level().dimension().location()));
		for (MobEffectInstance effect : player.getActiveEffects())
			Game.out("[status] effect " + effect.getEffect().getRegisteredName() + " amplifier " + effect.getAmplifier() + " duration " + effect.getDuration());
		var inventory = player.getInventory();
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack stack = inventory.getItem(i);
			if (!stack.isEmpty())
				Game.out("[status] slot " + i + (i == inventory.selected ? "*" : "") + " " + stack.getCount() + " " + stack.getItem()
						+ (stack.has(DataComponents.CUSTOM_NAME) ? " \"" + stack.getHoverName().getString() + "\"" : ""));
		}
		if (!player.getTags().isEmpty())
			Game.out("[status] tags " + player.getTags());
		for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES) {
			if (!player.hasData(type))
				continue;
			Object data = player.getData(type);
			Game.out("[status] " + NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type) + " " + fields(data));
		}
	}

	static void entities(ServerPlayer player, double radius) {
		List<Entity> found = new ArrayList<>(player.level().getEntitiesOfClass(Entity.class, new AABB(player.getX() - radius, player.getY() - radius, player.getZ() - radius,
				player.getX() + radius, player.getY() + radius, player.getZ() + radius), e -> e != player));
		found.sort(Comparator.comparingDouble(e -> e.distanceToSqr(player)));
		for (Entity e : found) {
			String health = e instanceof LivingEntity l ? String.format(Locale.ROOT, " health %.1f/%.1f", l.getHealth(), l.getMaxHealth()) : "";
			Game.out(String.format(Locale.ROOT, "[entity] %s at %.2f %.2f %.2f%s%s", Game.describe(e), e.getX(), e.getY(), e.getZ(), health,
					e.getTags().isEmpty() ? "" : " tags " + e.getTags()));
		}
		if (found.isEmpty())
			Game.out("[entity] none within " + radius);
	}

	// The public and plain fields of a data object, as name=value.
	static String fields(Object data) {
		if (data == null)
			return "null";
		StringBuilder out = new StringBuilder();
		for (Field f : data.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.getName().startsWith("_"))
				continue;
			Object value;
			try {
				f.setAccessible(true);
				value = f.get(data);
			} catch (ReflectiveOperationException | RuntimeException e) {
				continue;
			}
			if (value != null && !(value instanceof Number || value instanceof Boolean || value instanceof CharSequence || value instanceof Enum<?>))
				continue;
			if (out.length() > 0)
				out.append(' ');
			out.append(f.getName()).append('=').append(value);
		}
		return out.length() == 0 ? String.valueOf(data) : out.toString();
	}
}
