package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * The Curse devil's contract: a player holding it who strikes the same target three times calls
 * the curse on it, and pays for it (CursePayEffect).
 */
@EventBusSubscriber
public class CurseDevilAttackTriggerProcedure {
	/**
	 * Both keys live in the target's persistent data, so the count is kept per target.
	 */
	private static final String HITS = "curseContractHits";
	private static final String HITS_BY = "curseContractHitsBy";

	@SubscribeEvent
	public static void onEntityAttacked(LivingIncomingDamageEvent event) {
		// Only strikes by a server player on another entity count.
		if (!(event.getSource().getEntity() instanceof ServerPlayer player) || event.getEntity() == player)
			return;
		// Like the other contracts, only a player who may use contracts (no hybrid) curses.
		if (!player.getMainHandItem().is(ChainsawmanModItems.CURSE_DEVIL_CONTRACT.get()) || !player.getData(ChainsawmanModVariables.PLAYER_VARIABLES).canUseContract)
			return;
		LivingEntity target = event.getEntity();
		// During the player's cooldown, or while the target is already cursed, strikes are not
		// counted at all.
		if (player.hasEffect(ChainsawmanModMobEffects.CURSE_COOLDOWN_EFFECT) || target.hasEffect(ChainsawmanModMobEffects.CURSED_E_FFECT))
			return;
		// The count belongs to one striker; another player's strike starts it again.
		int hits = player.getStringUUID().equals(target.getPersistentData().getString(HITS_BY)) ? target.getPersistentData().getInt(HITS) + 1 : 1;
		target.getPersistentData().putString(HITS_BY, player.getStringUUID());
		target.getPersistentData().putInt(HITS, hits);
		// Example: the first and second strikes store 1 and 2 and return; the third reaches 3.
		if (hits < 3)
			return;
		// The keys are cleared so that the next curse needs three fresh strikes.
		target.getPersistentData().remove(HITS);
		target.getPersistentData().remove(HITS_BY);
		CursedEFfectOnEffectActiveTickProcedure.prepareCurse(target, player);
		target.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.CURSED_E_FFECT, 60, 0, false, false), player);
		player.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.CURSE_PAY_EFFECT, 20, 0, false, false), null);
		// The cooldown lasts 600 ticks and shows its particles; the cursed and pay effects show
		// none.
		player.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.CURSE_COOLDOWN_EFFECT, 600, 0, false, true), null);
	}

	/**
	 * Gives back everything the contract took: the uses, the paid flag and the max health.
	 */
	public static void resetCurseContract(ServerPlayer player) {
		ChainsawmanModVariables.PlayerVariables _vars = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		_vars.curseUses = 0;
		_vars.cursePayApplied = false;
		_vars.markSyncDirty();
		// Only the base value is set to 20. Nothing changes when the attribute is missing.
		if (player.getAttributes().hasAttribute(Attributes.MAX_HEALTH))
			player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20);
		// Removing the cooldown lets the player curse again at once.
		player.removeEffect(ChainsawmanModMobEffects.CURSE_COOLDOWN_EFFECT);
		player.displayClientMessage(Component.literal("Curse uses reset."), true);
	}
}
