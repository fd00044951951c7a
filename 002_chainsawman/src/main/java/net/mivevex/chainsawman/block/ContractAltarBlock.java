/*
 * Defines a hard, dimly lit altar block that ticks itself once a second: onPlace schedules the
 * first tick, and each tick schedules the next.
 */
package net.mivevex.chainsawman.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.procedures.ContractaltartickProcedure;

/**
 * Once a second, each player within 6 blocks gets Near Altar for 3 seconds and the altar tick
 * procedure runs for them, so the altar "hears" players standing by it.
 */
public class ContractAltarBlock extends Block {
	public ContractAltarBlock() {
		// Hardness 50 and blast resistance 1200 make the block slow to mine and very hard to blow
		// up. Every state gives light level 7.
		super(BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(50f, 1200f).lightLevel(s -> 7).noOcclusion());
	}

	@Override
	public void onPlace(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.onPlace(blockstate, world, pos, oldState, moving);
		// The first scheduled tick comes 20 game ticks after the block is placed.
		world.scheduleTick(pos, this, 20);
	}

	@Override
	public void tick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		super.tick(blockstate, world, pos, random);
		// inflate(6) grows the one-block box by 6 on each side, giving a 13x13x13 region centred
		// on the altar.
		AABB area = new AABB(pos).inflate(6);
		for (Player player : world.getEntitiesOfClass(Player.class, area, p -> p.isAlive())) {
			// The 60-tick effect outlasts the 20-tick interval, so a player who stays in range
			// keeps it. It lapses about 40 ticks after they leave. The two false flags make it
			// non-ambient and hide its particles.
			player.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.NEAR_ALTAR, 60, 0, false, false));
			ContractaltartickProcedure.execute(player);
		}
		// Re-arming last keeps the loop running; without this line the altar would tick only once.
		world.scheduleTick(pos, this, 20);
	}
}
