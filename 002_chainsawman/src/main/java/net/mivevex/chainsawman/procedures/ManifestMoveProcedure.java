/*
 * Spends 10 blood from the player variables to put a blood weapon into an empty main hand: a
 * hammer when sneaking and a scythe otherwise. It refuses while COOLDOWN_MOVES is active. After
 * each paid use it sets that cooldown for 40 ticks.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * The Blood fiend shapes a weapon of blood in its hand.
 */
public class ManifestMoveProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		// With less than 10 blood nothing is spent and no cooldown is set, and only players get
		// the message; e.g. 15 blood passes and leaves 5.
		if (_vars.bloodbar < 10) {
			if (entity instanceof Player _player)
				_player.displayClientMessage(Component.literal("\u00A74Not enough blood."), true);
			return;
		}
		_vars.bloodbar = _vars.bloodbar - 10;
		_vars.markSyncDirty();
		ItemStack _weapon = new ItemStack(entity.isShiftKeyDown() ? ChainsawmanModItems.BLOOD_HAMMER.get() : ChainsawmanModItems.BLOOD_SCYTHE.get());
		// A full hand still pays the 10 blood and gets the sound and the cooldown, but the weapon
		// is not placed and no BLOODMANIFEST effect is given.
		if (_living.getMainHandItem().isEmpty()) {
			_living.setItemInHand(InteractionHand.MAIN_HAND, _weapon);
			// BLOODMANIFEST lasts 400 ticks, ambient and without particles.
			_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.BLOODMANIFEST, 400, 0, true, false), null);
		}
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("item.bucket.fill")), SoundSource.PLAYERS, 1, 0.6f);
		// The cooldown is forced on, so it applies even to an entity that would not normally
		// accept the effect.
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 40, 0, true, false), null);
	}
}
