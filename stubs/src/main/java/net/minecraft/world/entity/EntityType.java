// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

// A kind of entity: how to make one, its size and spawn group.
public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F));
	public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
	public static final EntityType<Marker> MARKER = register("marker", Builder.<Marker>of(Marker::new, MobCategory.MISC).sized(0.0F, 0.0F));
	public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", Builder.<ArmorStand>of(ArmorStand::new, MobCategory.MISC).sized(0.5F, 1.975F));
	public static final EntityType<Arrow> ARROW = register("arrow", Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F));
	public static final EntityType<Villager> VILLAGER = register("villager", Builder.<Villager>of(Villager::new, MobCategory.MISC).sized(0.6F, 1.95F));
	public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", Builder.<IronGolem>of(IronGolem::new, MobCategory.MISC).sized(1.4F, 2.7F));
	public static final EntityType<Wolf> WOLF = register("wolf", Builder.<Wolf>of(Wolf::new, MobCategory.CREATURE).sized(0.6F, 0.85F));
	public static final EntityType<Cat> CAT = register("cat", Builder.<Cat>of(Cat::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
	public static final EntityType<Allay> ALLAY = register("allay", Builder.<Allay>of(Allay::new, MobCategory.CREATURE).sized(0.35F, 0.6F));
	public static final EntityType<Skeleton> SKELETON = register("skeleton", Builder.<Skeleton>of(Skeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F));
	public static final EntityType<Warden> WARDEN = register("warden", Builder.<Warden>of(Warden::new, MobCategory.MONSTER).sized(0.9F, 2.9F).fireImmune());
	/**
	 * The zombie, wither skeleton, phantom, drowned, enderman, creeper and spider types each
	 * create a bare anonymous Monster through plainMonster, with no behaviour of its own. The game
	 * instead builds each of these from its own class.
	 */
	public static final EntityType<Monster> ZOMBIE = register("zombie", Builder.<Monster>of(EntityType::plainMonster, MobCategory.MONSTER).sized(0.6F, 1.95F));
	public static final EntityType<Monster> WITHER_SKELETON = register("wither_skeleton", Builder.<Monster>of(EntityType::plainMonster, MobCategory.MONSTER).sized(0.7F, 2.4F).fireImmune());
	public static final EntityType<Monster> PHANTOM = register("phantom", Builder.<Monster>of(EntityType::plainMonster, MobCategory.MONSTER).sized(0.9F, 0.5F));
	public static final EntityType<Monster> DROWNED = register("drowned", Builder.<Monster>of(EntityType::plainMonster, MobCategory.MONSTER).sized(0.6F, 1.95F));
	public static final EntityType<Monster> ENDERMAN = register("enderman", Builder.<Monster>of(EntityType::plainMonster, MobCategory.MONSTER).sized(0.6F, 2.9F));
	public static final EntityType<Monster> CREEPER = register("creeper", Builder.<Monster>of(EntityType::plainMonster, MobCategory.MONSTER).sized(0.6F, 1.7F));
	public static final EntityType<Monster> SPIDER = register("spider", Builder.<Monster>of(EntityType::plainMonster, MobCategory.MONSTER).sized(1.4F, 0.9F));

	@Nullable
	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final EntityDimensions dimensions;
	private final boolean fireImmune;
	private final String name;

	public EntityType(@Nullable EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, String name) {
		this.factory = factory;
		this.category = category;
		this.dimensions = dimensions;
		this.fireImmune = fireImmune;
		this.name = name;
	}

	private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build(name));
	}

	// The vanilla monsters the stand-in has no class of
	private static Monster plainMonster(EntityType<Monster> type, Level level) {
		return new Monster(type, level) {
		};
	}

	@Nullable
	public static ResourceLocation getKey(EntityType<?> type) {
		return BuiltInRegistries.ENTITY_TYPE.getKey(type);
	}

	public static Optional<EntityType<?>> byString(String id) {
		ResourceLocation key = ResourceLocation.tryParse(id);
		return key == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.getOptional(key);
	}

	@Nullable
	public T create(Level level) {
		if (this.factory == null) {
			return null;
		}
		return this.factory.create(this, level);
	}

	// Makes one at the block's bottom centre, prepares it as a spawn and adds it to the level
	@Nullable
	public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) {
		T entity = this.create(level);
		if (entity == null) {
			return null;
		}
		entity.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, level.getRandom().nextFloat() * 360.0F, 0.0F);
		if (entity instanceof Mob mob) {
			mob.setYHeadRot(mob.getYRot());
			mob.setYBodyRot(mob.getYRot());
			mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
		}
		level.addFreshEntity(entity);
		return entity;
	}

	public MobCategory getCategory() {
		return this.category;
	}

	public EntityDimensions getDimensions() {
		return this.dimensions;
	}

	public boolean fireImmune() {
		return this.fireImmune;
	}

	public boolean is(TagKey<EntityType<?>> tag) {
		return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag);
	}

	public String getDescriptionId() {
		ResourceLocation key = getKey(this);
		return key == null ? "entity." + this.name : "entity." + key.getNamespace() + "." + key.getPath();
	}

	public Component getDescription() {
		return Component.translatable(this.getDescriptionId());
	}

	@Override
	public String toString() {
		ResourceLocation key = getKey(this);
		return key == null ? this.name : key.toString();
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		@Nullable
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
		private boolean fireImmune;
		private float eyeHeight = -1.0F;

		private Builder(@Nullable EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory, category);
		}

		public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
			return new Builder<>(null, category);
		}

		public Builder<T> sized(float width, float height) {
			this.dimensions = EntityDimensions.scalable(width, height);
			return this;
		}

		public Builder<T> fireImmune() {
			this.fireImmune = true;
			return this;
		}

		public EntityType<T> build(String name) {
			// No method here sets eyeHeight, so it stays -1 and every type keeps 0.85 of its
			// height as eye height (player: 1.8 × 0.85 = 1.53). In the game, the player type sets
			// its eye height to 1.62.
			EntityDimensions dims = this.eyeHeight >= 0.0F ? this.dimensions.withEyeHeight(this.eyeHeight) : this.dimensions;
			return new EntityType<>(this.factory, this.category, dims, this.fireImmune, name);
		}
	}
}
