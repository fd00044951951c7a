/*
 * Sorts item stacks into protection classes using three item tags and a bundle check, and tells a
 * server-side player when a protected stack is refused. Every predicate treats a null or empty
 * stack as unprotected. The drop and store checks each combine the contract tag with the tag for
 * that action. reject picks a random line from one of two message sets and plays a drum note to
 * that player only.
 */
package net.mivevex.chainsawman.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ContractItemGuard {
	private ContractItemGuard() {}

	public static final TagKey<Item> CONTRACT_TAG =
			ItemTags.create(ResourceLocation.parse("chainsawman:contract"));

	public static final TagKey<Item> CANT_DROP_TAG =
			ItemTags.create(ResourceLocation.parse("chainsawman:cant_drop"));

	public static final TagKey<Item> CANT_STORE_TAG =
			ItemTags.create(ResourceLocation.parse("chainsawman:cant_store"));

	private static final String[] CONTRACT_MESSAGES = {
			"Nice try, dumbass. You signed it. You carry it.",
			"That's a contract, not trash. Stop trying to dump your consequences somewhere else.",
			"If getting rid of a contract was that easy, Devil Hunters would live longer. Keep it, idiot."
	};

	private static final String[] PROTECTED_ITEM_MESSAGES = {
			"You can't get rid of that. Nice try, though.",
			"Put it back, idiot. That stays with you.",
			"Nope. You're stuck with that."
	};

	public static boolean isContract(ItemStack stack) {
		return isValid(stack) && stack.is(CONTRACT_TAG);
	}

	public static boolean isCantDrop(ItemStack stack) {
		return isValid(stack) && stack.is(CANT_DROP_TAG);
	}

	public static boolean isCantStore(ItemStack stack) {
		return isValid(stack) && stack.is(CANT_STORE_TAG);
	}

	/**
	 * Contract items block both dropping and storing; an item tagged only cant_drop blocks
	 * dropping but may still be stored.
	 */
	public static boolean shouldPreventDrop(ItemStack stack) {
		return isContract(stack) || isCantDrop(stack);
	}

	public static boolean shouldPreventStore(ItemStack stack) {
		return isContract(stack) || isCantStore(stack);
	}

	/**
	 * True when any one of the three tags applies, whatever the action.
	 */
	public static boolean isProtected(ItemStack stack) {
		return isContract(stack) || isCantDrop(stack) || isCantStore(stack);
	}

	/** Whether the stack is an item that can carry other items (a bundle). */
	public static boolean isPortableContainer(ItemStack stack) {
		return isValid(stack) && stack.getItem() instanceof BundleItem;
	}

	/**
	 * A null or empty stack fails here, so every tag check above returns false for it.
	 */
	private static boolean isValid(ItemStack stack) {
		return stack != null && !stack.isEmpty();
	}

	/**
	 * Does nothing unless the player is a ServerPlayer. Contract stacks get the contract lines in
	 * dark red; any other stack gets the generic lines in red, so stacks tagged only cant_drop or
	 * cant_store still get a message.
	 */
	public static void reject(Player player, ItemStack stack) {
		if (!(player instanceof ServerPlayer serverPlayer))
			return;

		boolean contract = isContract(stack);
		String[] messages = contract ? CONTRACT_MESSAGES : PROTECTED_ITEM_MESSAGES;
		// nextInt(length) yields an index from 0 to length minus 1, which is 0 to 2 for the three
		// lines.
		String message = messages[serverPlayer.getRandom().nextInt(messages.length)];
		ChatFormatting color = contract ? ChatFormatting.DARK_RED : ChatFormatting.RED;

		serverPlayer.displayClientMessage(Component.literal(message).withStyle(color), false);
		serverPlayer.playNotifySound(SoundEvents.NOTE_BLOCK_BASEDRUM.value(), SoundSource.PLAYERS, 0.8F, 0.7F);
	}

	/**
	 * Without a stack to inspect, this overload always uses the contract lines and dark red.
	 */
	public static void reject(Player player) {
		if (!(player instanceof ServerPlayer serverPlayer))
			return;

		String message = CONTRACT_MESSAGES[serverPlayer.getRandom().nextInt(CONTRACT_MESSAGES.length)];
		serverPlayer.displayClientMessage(Component.literal(message).withStyle(ChatFormatting.DARK_RED), false);
		serverPlayer.playNotifySound(SoundEvents.NOTE_BLOCK_BASEDRUM.value(), SoundSource.PLAYERS, 0.8F, 0.7F);
	}
}
