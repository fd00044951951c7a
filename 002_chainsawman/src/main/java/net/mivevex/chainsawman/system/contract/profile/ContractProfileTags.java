/*
 * Holds two item tag keys in the chainsawman namespace, built once against the item registry. The
 * class is package-private with a private constructor, so only this package reads the keys and no
 * instance exists.
 */
package net.mivevex.chainsawman.system.contract.profile;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

final class ContractProfileTags {
    static final TagKey<Item> FOX_DESIRED_ITEMS = TagKey.create(
            Registries.ITEM,
            ResourceLocation.parse("chainsawman:fox_desired_items")
    );

    static final TagKey<Item> PRECIOUS_ITEMS = TagKey.create(
            Registries.ITEM,
            ResourceLocation.parse("chainsawman:precious_items")
    );

    private ContractProfileTags() {
    }
}
