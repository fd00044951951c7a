/*
 * For an entity with an empty main hand and no COOLDOWN_MOVES, puts one of four angelic weapons in
 * that hand, deals it 2 magic damage, plays a chime on the server and starts a 200-tick cooldown.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

/**
 * The angel spends lifespan to make a weapon.
 */
public class CreateWeaponAngelProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		// A filled main hand ends the call before any damage or cooldown.
		if (!_living.getMainHandItem().isEmpty())
			return;
		// The weapon comes from tickCount modulo 4. At tick 1203 the remainder is 3, which falls
		// to default and gives the spear; at tick 1200 it is 0 and gives the tanto.
		ItemStack _weapon = new ItemStack(switch (entity.tickCount % 4) {
			case 0 -> ChainsawmanModItems.ANGELIC_TANTO.get();
			case 1 -> ChainsawmanModItems.ANGELIC_KATANA.get();
			case 2 -> ChainsawmanModItems.ANGELIC_TRIDENT.get();
			default -> ChainsawmanModItems.ANGELIC_SPEAR_ITEM.get();
		});
		_living.setItemInHand(InteractionHand.MAIN_HAND, _weapon);
		_living.hurt(entity.damageSources().magic(), 2);
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.amethyst_block.chime")), SoundSource.PLAYERS, 1, 1);
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 200, 0, true, false), null);
	}
}
