package net.mivevex.chainsawman.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Keeps demons away from Public Safety HQs: any demon that newly joins the
 * level within range of an HQ core is cancelled.
 */
@EventBusSubscriber(modid = "chainsawman")
public final class PublicSafetyHqDemonExclusion {
    public static final double DEMON_EXCLUSION_RADIUS = 192.0;

	private static final TagKey<EntityType<?>> DEMON_TAG = TagKey.create(
			Registries.ENTITY_TYPE,
			ResourceLocation.fromNamespaceAndPath("chainsawman", "demon"));

	private PublicSafetyHqDemonExclusion() {}

    /**
     * Cancels a demon's spawn when any HQ core lies within 192 blocks of where it appears.
     */
    @SubscribeEvent
	public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Entities loaded from disk are left alone.
        if (event.loadedFromDisk()) {
            return;
        }
		// The entity type tag check runs before the core search, so most joins stay cheap.
		if (!event.getEntity().getType().is(DEMON_TAG)) {
            return;
        }
		if (PublicSafetyStructureMarkers
				.findHqCores(level, event.getEntity().position(), DEMON_EXCLUSION_RADIUS)
				.isEmpty()) {
            return;
        }
        event.setCanceled(true);
    }
}
