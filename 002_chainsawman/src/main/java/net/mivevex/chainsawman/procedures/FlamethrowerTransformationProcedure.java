/*
 * Advances the flamethrower transformation by one step per call, reading csmFormTick, which this
 * method never increments. Every call slows the entity heavily for 20 ticks and selects the
 * flamethrower moves and tag. The tick-15 step puts the form on and resets the form state and tick
 * to 0. After that, further calls only renew the slowness and the move setup.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Runs the flamethrower transformation as a timeline keyed on csmFormTick: the armour comes off at tick 5
 * and the form is put on at tick 15.
 */
public class FlamethrowerTransformationProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Slowness at amplifier 100 holds the entity in place while the steps run, and each call
		// renews it for 20 ticks.
		if (entity instanceof LivingEntity livingEntity && !(livingEntity.level().isClientSide()))
			livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 100, false, false), null);
		// The tick is compared exactly, so each step fires only on a call where csmFormTick is
		// exactly 5 or 15.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csmFormTick == 5) {
			if (world instanceof Level _level && !_level.isClientSide())
				_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("item.firecharge.use")), SoundSource.PLAYERS, 1, 1);
			RemoveArmorOnTransformProcedure.execute(world, x, y, z, entity);
		}
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csmFormTick == 15) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.csm_transformed = true;
				_vars.markSyncDirty();
			}
			FlamethrowerEffectsProcedure.execute(entity);
			if (entity instanceof LivingEntity livingEntity && !(livingEntity.level().isClientSide()))
				livingEntity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FLAMETHROWER_HYBRID, -1, 0, true, false), null);
			// Players get the pieces written straight into armour slots 3 (head) and 2 (chest),
			// overwriting those slots. Other living entities use their equipment slots instead.
			if (entity instanceof Player _player) {
				_player.getInventory().armor.set(3, new ItemStack(ChainsawmanModItems.FLAMETHROWER_HEAD.get()));
				_player.getInventory().armor.set(2, new ItemStack(ChainsawmanModItems.FLAMETHROW_ARMS_CHESTPLATE.get()));
				_player.getInventory().setChanged();
			} else if (entity instanceof LivingEntity _living) {
				_living.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ChainsawmanModItems.FLAMETHROWER_HEAD.get()));
				_living.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ChainsawmanModItems.FLAMETHROW_ARMS_CHESTPLATE.get()));
			}
			if (entity instanceof LivingEntity _entity) {
				// The held stack is copied before the arm item replaces it, and the copy is then
				// passed to RemoveArmorOnTransformProcedure.giveBack.
				ItemStack _held = _entity.getMainHandItem().copy();
				ItemStack _setstack = new ItemStack(ChainsawmanModItems.FLAMETHROWHYBRID_ARMS.get());
				_setstack.setCount(1);
				_entity.setItemInHand(InteractionHand.MAIN_HAND, _setstack);
				RemoveArmorOnTransformProcedure.giveBack(_entity, _held);
			}
			if (entity instanceof LivingEntity livingEntity && !(livingEntity.level().isClientSide()))
				livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.HEAL, 2, 100, false, false), null);
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				// Zeroing csmFormState and csmFormTick ends the timeline, so later calls skip both
				// the tick-5 and tick-15 steps.
				_vars.csmFormState = 0.0;
				_vars.csmFormTick = 0.0;
				_vars.markSyncDirty();
			}
		}
		{
			// This block runs on every call, not only at tick 15, so the three flamethrower moves
			// and the coloured tag are selected from the first step on. The § codes in the tag are
			// text colours.
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.SwitchMove = (double) (1);
			_vars.SelectedMove1 = "HELL PRESSURE";
			_vars.SelectedMove2 = "HELL TORNADO";
			_vars.SelectedMove3 = "INFERNO DASH";
			_vars.CurrentHybridTag = "\u00A76[ FLAMETHROWER ] \u00A7a";
			_vars.markSyncDirty();
		}
	}
}
