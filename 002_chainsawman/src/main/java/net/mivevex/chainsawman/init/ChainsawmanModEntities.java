/*
 * Registers every entity type of the mod in a deferred register and wires two mod-bus events to
 * them. Each static holder pairs a registry name with a builder that sets spawn category, hitbox
 * size and, for some types, fire immunity. The helper defers building until the register fires, so
 * holders must not be resolved before then. The spawn placement handler forwards to three entity
 * classes, and the attribute handler attaches a built attribute map to 25 of the 39 types; the
 * other 14 get none.
 */
package net.mivevex.chainsawman.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.mivevex.chainsawman.entity.AllaydaggerlaunchEntity;
import net.mivevex.chainsawman.entity.AngelicSpearEntity;
import net.mivevex.chainsawman.entity.ArrowProjectileEntity;
import net.mivevex.chainsawman.entity.BangControlEntity;
import net.mivevex.chainsawman.entity.BangGunEntity;
import net.mivevex.chainsawman.entity.BangProjectileEntity;
import net.mivevex.chainsawman.entity.BeetrootDemonEntity;
import net.mivevex.chainsawman.entity.BloodArrowEntity;
import net.mivevex.chainsawman.entity.BlueFireEntity;
import net.mivevex.chainsawman.entity.ChainhookEntity;
import net.mivevex.chainsawman.entity.ChickenDemonEntity;
import net.mivevex.chainsawman.entity.CigaretteDevilEntity;
import net.mivevex.chainsawman.entity.CreeperDemonEntity;
import net.mivevex.chainsawman.entity.CrowEntity;
import net.mivevex.chainsawman.entity.CurseDevilEntity;
import net.mivevex.chainsawman.entity.DarknessDevilEntity;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.entity.EndermanDemonEntity;
import net.mivevex.chainsawman.entity.FutureDevilEntity;
import net.mivevex.chainsawman.entity.HellDevilDoorEntity;
import net.mivevex.chainsawman.entity.HellDevilHandEntity;
import net.mivevex.chainsawman.entity.HellTornadoEntity;
import net.mivevex.chainsawman.entity.InvisibleEntityEntity;
import net.mivevex.chainsawman.entity.KonAttackEntity;
import net.mivevex.chainsawman.entity.LavaFiendEntity;
import net.mivevex.chainsawman.entity.MakimaEntity;
import net.mivevex.chainsawman.entity.PiercingparticleEntity;
import net.mivevex.chainsawman.entity.PlayerDevilEntity;
import net.mivevex.chainsawman.entity.PochitaEntityEntity;
import net.mivevex.chainsawman.entity.PochitaHeartEntityEntity;
import net.mivevex.chainsawman.entity.PoisonusPotatoEntity;
import net.mivevex.chainsawman.entity.PotatoFiendEntity;
import net.mivevex.chainsawman.entity.RezeheadExplodeEntity;
import net.mivevex.chainsawman.entity.RezeheadprojectileEntity;
import net.mivevex.chainsawman.entity.SharkDevilEntity;
import net.mivevex.chainsawman.entity.SkeletonDemonEntity;
import net.mivevex.chainsawman.entity.SpiderDemonEntity;
import net.mivevex.chainsawman.entity.TankBangEntity;
import net.mivevex.chainsawman.entity.ZombieDemonEntity;
import net.mivevex.chainsawman.ChainsawmanMod;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class ChainsawmanModEntities {
	/**
	 * Holders resolve only after this register has been attached to the mod bus and its registry
	 * event has run.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, ChainsawmanMod.MODID);
	/**
	 * sized takes width then height in blocks, so this is a 3 by 3 box. fireImmune stops fire and
	 * lava damage, and MISC keeps the type out of the monster and creature spawn caps. KON_ATTACK
	 * also gets attributes below, and put there only accepts living types, so this class is a
	 * living entity.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<KonAttackEntity>> KON_ATTACK = register("kon_attack",
			EntityType.Builder.<KonAttackEntity>of(KonAttackEntity::new, MobCategory.MISC).fireImmune().sized(3.0f, 3.0f));
	public static final DeferredHolder<EntityType<?>, EntityType<RezeheadExplodeEntity>> REZEHEAD_EXPLODE = register("rezehead_explode",
			EntityType.Builder.<RezeheadExplodeEntity>of(RezeheadExplodeEntity::new, MobCategory.MISC).sized(0.6f, 0.6f));
	/**
	 * This type has no entry in registerAttributes.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<RezeheadprojectileEntity>> REZEHEADPROJECTILE = register("rezeheadprojectile",
			EntityType.Builder.<RezeheadprojectileEntity>of(RezeheadprojectileEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	/**
	 * Like the other 0.5 cube MISC types here, it gets no attribute entry.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BangProjectileEntity>> BANG_PROJECTILE = register("bang_projectile",
			EntityType.Builder.<BangProjectileEntity>of(BangProjectileEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<ChainhookEntity>> CHAINHOOK = register("chainhook",
			EntityType.Builder.<ChainhookEntity>of(ChainhookEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	/**
	 * A 0.6 by 1.8 box, the same as a standard player, in the MISC category but with attributes
	 * registered below.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<InvisibleEntityEntity>> INVISIBLE_ENTITY = register("invisible_entity",
			EntityType.Builder.<InvisibleEntityEntity>of(InvisibleEntityEntity::new, MobCategory.MISC).sized(0.6f, 1.8f));
	/**
	 * MONSTER types count toward the hostile spawn cap. This one is 1.2 wide, 3.0 tall and fire
	 * immune.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<CurseDevilEntity>> CURSE_DEVIL = register("curse_devil",
			EntityType.Builder.<CurseDevilEntity>of(CurseDevilEntity::new, MobCategory.MONSTER).fireImmune().sized(1.2f, 3.0f));
	public static final DeferredHolder<EntityType<?>, EntityType<FutureDevilEntity>> FUTURE_DEVIL = register("future_devil",
			EntityType.Builder.<FutureDevilEntity>of(FutureDevilEntity::new, MobCategory.MONSTER).fireImmune().sized(0.8f, 2.2f));
	/**
	 * At 4 by 6 blocks this is the largest hitbox in the register.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<HellDevilHandEntity>> HELL_DEVIL_HAND = register("hell_devil_hand",
			EntityType.Builder.<HellDevilHandEntity>of(HellDevilHandEntity::new, MobCategory.MISC).fireImmune().sized(4.0f, 6.0f));
	/**
	 * A 1.2 by 2.6 box, fire immune, with attributes registered below despite its MISC category.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<HellDevilDoorEntity>> HELL_DEVIL_DOOR = register("hell_devil_door",
			EntityType.Builder.<HellDevilDoorEntity>of(HellDevilDoorEntity::new, MobCategory.MISC).fireImmune().sized(1.2f, 2.6f));
	public static final DeferredHolder<EntityType<?>, EntityType<BloodArrowEntity>> BLOOD_ARROW = register("blood_arrow",
			EntityType.Builder.<BloodArrowEntity>of(BloodArrowEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	/**
	 * Natural spawning for this type is set up through ZombieDemonEntity.init, called from the
	 * placement handler below.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ZombieDemonEntity>> ZOMBIE_DEMON = register("zombie_demon",
			EntityType.Builder.<ZombieDemonEntity>of(ZombieDemonEntity::new, MobCategory.MONSTER).sized(0.8f, 2.2f));
	/**
	 * The CREATURE category, shared here only with CROW and POCHITA_ENTITY, counts toward the
	 * creature spawn cap instead of the hostile one.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<DevilHunterEntity>> DEVIL_HUNTER = register("devil_hunter",
			EntityType.Builder.<DevilHunterEntity>of(DevilHunterEntity::new, MobCategory.CREATURE).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BlueFireEntity>> BLUE_FIRE = register("blue_fire",
			EntityType.Builder.<BlueFireEntity>of(BlueFireEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	/**
	 * A 0.9 by 2.6 box, and fire immune.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<DarknessDevilEntity>> DARKNESS_DEVIL = register("darkness_devil",
			EntityType.Builder.<DarknessDevilEntity>of(DarknessDevilEntity::new, MobCategory.MONSTER).fireImmune().sized(0.9f, 2.6f));
	public static final DeferredHolder<EntityType<?>, EntityType<SkeletonDemonEntity>> SKELETON_DEMON = register("skeleton_demon",
			EntityType.Builder.<SkeletonDemonEntity>of(SkeletonDemonEntity::new, MobCategory.MONSTER).sized(0.7f, 2.2f));
	public static final DeferredHolder<EntityType<?>, EntityType<ArrowProjectileEntity>> ARROW_PROJECTILE = register("arrow_projectile",
			EntityType.Builder.<ArrowProjectileEntity>of(ArrowProjectileEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<CrowEntity>> CROW = register("crow",
			EntityType.Builder.<CrowEntity>of(CrowEntity::new, MobCategory.CREATURE).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<BangGunEntity>> BANG_GUN = register("bang_gun",
			EntityType.Builder.<BangGunEntity>of(BangGunEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<PochitaHeartEntityEntity>> POCHITA_HEART_ENTITY = register("pochita_heart_entity",
			EntityType.Builder.<PochitaHeartEntityEntity>of(PochitaHeartEntityEntity::new, MobCategory.MISC).sized(0.6f, 0.6f));
	public static final DeferredHolder<EntityType<?>, EntityType<AllaydaggerlaunchEntity>> ALLAYDAGGERLAUNCH = register("allaydaggerlaunch",
			EntityType.Builder.<AllaydaggerlaunchEntity>of(AllaydaggerlaunchEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<PochitaEntityEntity>> POCHITA_ENTITY = register("pochita_entity",
			EntityType.Builder.<PochitaEntityEntity>of(PochitaEntityEntity::new, MobCategory.CREATURE).sized(0.6f, 0.7f));
	/**
	 * Looked up by TankBangEntity.shoot each time a shell is fired; it has a 0.5 cube box and no
	 * attributes.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<TankBangEntity>> TANK_BANG = register("tank_bang",
			EntityType.Builder.<TankBangEntity>of(TankBangEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	/**
	 * A player-sized 0.6 by 1.8 box in the MONSTER category.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<MakimaEntity>> MAKIMA = register("makima",
			EntityType.Builder.<MakimaEntity>of(MakimaEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<PiercingparticleEntity>> PIERCINGPARTICLE = register("piercingparticle",
			EntityType.Builder.<PiercingparticleEntity>of(PiercingparticleEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<CigaretteDevilEntity>> CIGARETTE_DEVIL = register("cigarette_devil",
			EntityType.Builder.<CigaretteDevilEntity>of(CigaretteDevilEntity::new, MobCategory.MONSTER).sized(0.8f, 2.0f));
	public static final DeferredHolder<EntityType<?>, EntityType<CreeperDemonEntity>> CREEPER_DEMON = register("creeper_demon",
			EntityType.Builder.<CreeperDemonEntity>of(CreeperDemonEntity::new, MobCategory.MONSTER).sized(0.8f, 2.4f));
	public static final DeferredHolder<EntityType<?>, EntityType<BangControlEntity>> BANG_CONTROL = register("bang_control",
			EntityType.Builder.<BangControlEntity>of(BangControlEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<AngelicSpearEntity>> ANGELIC_SPEAR = register("angelic_spear",
			EntityType.Builder.<AngelicSpearEntity>of(AngelicSpearEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<EndermanDemonEntity>> ENDERMAN_DEMON = register("enderman_demon",
			EntityType.Builder.<EndermanDemonEntity>of(EndermanDemonEntity::new, MobCategory.MONSTER).sized(0.7f, 3.2f));
	public static final DeferredHolder<EntityType<?>, EntityType<HellTornadoEntity>> HELL_TORNADO = register("hell_tornado",
			EntityType.Builder.<HellTornadoEntity>of(HellTornadoEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	/**
	 * Wider than tall, at 2.0 by 1.6.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SharkDevilEntity>> SHARK_DEVIL = register("shark_devil",
			EntityType.Builder.<SharkDevilEntity>of(SharkDevilEntity::new, MobCategory.MONSTER).sized(2.0f, 1.6f));
	public static final DeferredHolder<EntityType<?>, EntityType<ChickenDemonEntity>> CHICKEN_DEMON = register("chicken_demon",
			EntityType.Builder.<ChickenDemonEntity>of(ChickenDemonEntity::new, MobCategory.MONSTER).sized(0.8f, 1.6f));
	public static final DeferredHolder<EntityType<?>, EntityType<PlayerDevilEntity>> PLAYER_DEVIL = register("player_devil",
			EntityType.Builder.<PlayerDevilEntity>of(PlayerDevilEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<PotatoFiendEntity>> POTATO_FIEND = register("potato_fiend",
			EntityType.Builder.<PotatoFiendEntity>of(PotatoFiendEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<PoisonusPotatoEntity>> POISONUS_POTATO = register("poisonus_potato",
			EntityType.Builder.<PoisonusPotatoEntity>of(PoisonusPotatoEntity::new, MobCategory.MISC).sized(0.5f, 0.5f));
	/**
	 * Together with the curse, future and darkness devils, one of the four fire-immune MONSTER
	 * types here.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<LavaFiendEntity>> LAVA_FIEND = register("lava_fiend",
			EntityType.Builder.<LavaFiendEntity>of(LavaFiendEntity::new, MobCategory.MONSTER).fireImmune().sized(0.6f, 1.8f));
	/**
	 * Wider than tall, at 1.6 by 1.0.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SpiderDemonEntity>> SPIDER_DEMON = register("spider_demon",
			EntityType.Builder.<SpiderDemonEntity>of(SpiderDemonEntity::new, MobCategory.MONSTER).sized(1.6f, 1.0f));
	public static final DeferredHolder<EntityType<?>, EntityType<BeetrootDemonEntity>> BEETROOT_DEMON = register("beetroot_demon",
			EntityType.Builder.<BeetrootDemonEntity>of(BeetrootDemonEntity::new, MobCategory.MONSTER).sized(0.8f, 2.0f));

	/**
	 * Captures the builder and builds it inside the supplier, passing the registry name as the
	 * type id. Construction therefore happens when the register fires rather than at class load.
	 * The cast only restates the generic type.
	 */
	private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		return REGISTRY.register(registryname, () -> (EntityType<T>) entityTypeBuilder.build(registryname));
	}

	/**
	 * Only these three types receive spawn placements from this handler. Each class's init chooses
	 * the placement type, heightmap and predicate.
	 */
	@SubscribeEvent
	public static void init(RegisterSpawnPlacementsEvent event) {
		ZombieDemonEntity.init(event);
		SkeletonDemonEntity.init(event);
		PlayerDevilEntity.init(event);
	}

	/**
	 * Each living entity type registered above needs a default attribute map from this event
	 * before any instance exists. put accepts only living types, so arrow-based types such as
	 * TANK_BANG cannot be listed. Each line turns the class's createAttributes builder into a
	 * finished map.
	 */
	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		event.put(KON_ATTACK.get(), KonAttackEntity.createAttributes().build());
		event.put(REZEHEAD_EXPLODE.get(), RezeheadExplodeEntity.createAttributes().build());
		event.put(INVISIBLE_ENTITY.get(), InvisibleEntityEntity.createAttributes().build());
		event.put(CURSE_DEVIL.get(), CurseDevilEntity.createAttributes().build());
		event.put(FUTURE_DEVIL.get(), FutureDevilEntity.createAttributes().build());
		event.put(HELL_DEVIL_HAND.get(), HellDevilHandEntity.createAttributes().build());
		event.put(HELL_DEVIL_DOOR.get(), HellDevilDoorEntity.createAttributes().build());
		// Uses the builder in which ZombieDemonEntity sets speed 0.28 and armor 4.
		event.put(ZOMBIE_DEMON.get(), ZombieDemonEntity.createAttributes().build());
		event.put(DEVIL_HUNTER.get(), DevilHunterEntity.createAttributes().build());
		event.put(DARKNESS_DEVIL.get(), DarknessDevilEntity.createAttributes().build());
		event.put(SKELETON_DEMON.get(), SkeletonDemonEntity.createAttributes().build());
		event.put(CROW.get(), CrowEntity.createAttributes().build());
		event.put(POCHITA_HEART_ENTITY.get(), PochitaHeartEntityEntity.createAttributes().build());
		event.put(POCHITA_ENTITY.get(), PochitaEntityEntity.createAttributes().build());
		event.put(MAKIMA.get(), MakimaEntity.createAttributes().build());
		event.put(CIGARETTE_DEVIL.get(), CigaretteDevilEntity.createAttributes().build());
		event.put(CREEPER_DEMON.get(), CreeperDemonEntity.createAttributes().build());
		event.put(ENDERMAN_DEMON.get(), EndermanDemonEntity.createAttributes().build());
		event.put(SHARK_DEVIL.get(), SharkDevilEntity.createAttributes().build());
		event.put(CHICKEN_DEMON.get(), ChickenDemonEntity.createAttributes().build());
		event.put(PLAYER_DEVIL.get(), PlayerDevilEntity.createAttributes().build());
		event.put(POTATO_FIEND.get(), PotatoFiendEntity.createAttributes().build());
		event.put(LAVA_FIEND.get(), LavaFiendEntity.createAttributes().build());
		// Spider demon stats: speed 0.32, health 40, armor 2, damage 6, follow range 32.
		event.put(SPIDER_DEMON.get(), SpiderDemonEntity.createAttributes().build());
		event.put(BEETROOT_DEMON.get(), BeetrootDemonEntity.createAttributes().build());
	}
}
