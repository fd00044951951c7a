/*
 * A server-side sprint costing 4 blood. The entity pays, plays a riptide sound, gets an 8-tick
 * KATANA_SPRINT_EFFECT and is launched 2.5 times its horizontal look direction with a 0.1 lift. It
 * deals 8 damage to every other live entity in the swept path, then takes a 60-tick cooldown.
 * COOLDOWN_MOVES, or under 4 blood, ends the move early; the blood case also warns a player in the
 * action bar.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Draws and sprints ahead, slashing whoever stands in the path.
 */
public class KatanaSprintProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		// Exactly 4 blood is enough and leaves 0; any lower value is refused with nothing spent.
		if (_vars.bloodbar < 4) {
			if (entity instanceof Player _player)
				_player.displayClientMessage(Component.literal("\u00A74Not enough blood."), true);
			return;
		}
		_vars.bloodbar = _vars.bloodbar - 4;
		_vars.markSyncDirty();
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("item.trident.riptide_1")), SoundSource.PLAYERS, 1, 1);
		// The 8-tick sprint effect runs well inside the 60-tick cooldown added at the end.
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.KATANA_SPRINT_EFFECT, 8, 0, true, false), null);
		Vec3 _look = entity.getLookAngle();
		entity.setDeltaMovement(new Vec3(_look.x * 2.5, 0.1, _look.z * 2.5));
		entity.hurtMarked = true;
		entity.fallDistance = 0;
		// Targets are gathered once, at the start position, in the entity's box stretched 4 blocks
		// along the full look vector and grown by 1. The path is not checked again as the entity
		// moves.
		for (LivingEntity _hit : _level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().expandTowards(_look.scale(4)).inflate(1), e -> e != entity && e.isAlive()))
			_hit.hurt(entity.damageSources().mobAttack(_living), 8);
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 60, 0, true, false), null);
	}
}
