// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

// An egg that spawns one entity type where it is used.
public class SpawnEggItem extends Item {
	private final EntityType<?> defaultType;
	private final int backgroundColor;
	private final int highlightColor;

	public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
		super(properties);
		this.defaultType = type;
		this.backgroundColor = backgroundColor;
		this.highlightColor = highlightColor;
	}

	/**
	 * Ignores the stack; the game first reads a type from its entity data.
	 */
	public EntityType<?> getType(ItemStack stack) {
		return defaultType;
	}

	// Spawns the entity on top of the clicked block.
	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		if (!(level instanceof ServerLevel serverLevel))
			return InteractionResult.SUCCESS;
		BlockPos pos = context.getClickedPos();
		BlockPos at = level.getBlockState(pos).isAir() ? pos : pos.relative(context.getClickedFace());
		// spawn() runs the mob's finalizeSpawn, as an egg does
		Entity entity = getType(context.getItemInHand()).spawn(serverLevel, at, MobSpawnType.SPAWN_EGG);
		if (entity == null)
			return InteractionResult.PASS;
		context.getItemInHand().consume(1, context.getPlayer());
		return InteractionResult.CONSUME;
	}
}
