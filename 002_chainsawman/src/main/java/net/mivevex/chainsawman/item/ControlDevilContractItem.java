/*
 * Rare, fire-resistant single-stack item used on a mob: the server tags that mob and the player in
 * their persistent data and gives the player a hidden timed effect.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ControlDevilContractItem extends Item {
	public ControlDevilContractItem() {
		super(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.RARE));
	}

	// Right-clicking a mob binds it to the player for the contract's 600 ticks; the player pays in
	// hunger (Controlling) for as long.
	@Override
	public InteractionResult interactLivingEntity(ItemStack itemstack, Player entity, LivingEntity target, InteractionHand hand) {
		// These cases fall through with PASS and change nothing: the client side, any target that
		// is not a Mob (such as a player or armor stand), and a player whose attached
		// canUseContract flag is false.
		if (entity.level().isClientSide() || !(target instanceof Mob mob) || !entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).canUseContract)
			return InteractionResult.PASS;
		// Drops the mob's current attack target at once.
		mob.setTarget(null);
		// These key strings are the only link to any code that reads them, so renaming one here
		// breaks that reader. The owner is stored as the player's UUID string, and the timer as a
		// double reset to 0.
		mob.getPersistentData().putBoolean("controlled_contract", true);
		mob.getPersistentData().putString("control_contract_owner", entity.getStringUUID());
		mob.getPersistentData().putDouble("control_timer_contract", 0);
		entity.getPersistentData().putBoolean("controlContractActive", true);
		// Amplifier 0, not ambient, no particles; 600 ticks is 30 seconds at 20 ticks per second.
		// Nothing here clears an earlier mob's tags when the item is used again.
		entity.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.CONTROLLING, 600, 0, false, false));
		return InteractionResult.SUCCESS;
	}
}
