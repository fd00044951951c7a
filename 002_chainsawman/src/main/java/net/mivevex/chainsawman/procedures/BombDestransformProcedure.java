/*
 * Ends the bomb hybrid's form for one entity. It removes the bomb hybrid effect and strips every
 * bomb-form item from a player. A slime sound plays on the server side only. One of two penalty
 * procedures runs, then the moves and the form fields are reset. The penalty is chosen from
 * bloodbar before anything is reset, and the fields are changed on the attached variables object
 * and then marked for syncing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Ends the bomb form: the form's armour and weapons come off, the hybrid effect is removed and the
 * after-form penalties apply (heavier when the blood ran out).
 */
public class BombDestransformProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		// The hasEffect check means removal runs only when the effect is present; an entity that
		// is not living skips this step.
		if (entity instanceof LivingEntity _entity && _entity.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID))
			_entity.removeEffect(ChainsawmanModMobEffects.BOMB_HYBRID);
		if (entity instanceof Player _player) {
			// Every piece the form gave goes, wherever it lies, the head too.
			_player.getInventory().clearOrCountMatchingItems(p -> p.is(ChainsawmanModItems.BOMB_DEVIL_BODY_CHESTPLATE.get()) || p.is(ChainsawmanModItems.BOMB_DEVIL_BODY_ALEX_CHESTPLATE.get())
					|| p.is(ChainsawmanModItems.BOMB_DEVIL_LEGS_LEGGINGS.get()) || p.is(ChainsawmanModItems.TESTEREZEOBJ.get()), -1, _player.inventoryMenu.getCraftSlots());
			// Marks the inventory as changed after the bulk removal above.
			_player.getInventory().setChanged();
		}
		// The null player argument excludes no listener, so the entity hears the sound too;
		// client-side calls play nothing.
		if (world instanceof Level _level && !_level.isClientSide())
			_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.slime.attack")), SoundSource.PLAYERS, 1, 0.8f);
		// A bloodbar of 0 or any negative value picks the lost-blood penalty; any positive value,
		// even 0.1, picks the ordinary one.
		if (_vars.bloodbar <= 0)
			GroglostbloodProcedure.execute(entity);
		else
			GrogaftertransformationProcedure.execute(entity);
		ResetHybridMovesProcedure.execute(entity);
		_vars.csm_transformed = false;
		_vars.csmFormState = 0.0;
		_vars.csmFormTick = 0.0;
		// Comes after every field reset, so one dirty mark covers all three changes.
		_vars.markSyncDirty();
	}
}
