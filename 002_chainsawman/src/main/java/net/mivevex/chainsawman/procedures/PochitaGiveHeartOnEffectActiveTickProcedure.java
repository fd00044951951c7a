/*
 * Drives the Pochita heart cutscene for a player while the POCHITA_GIVE_HEART effect is active,
 * counting ticks in the csmFormTick player variable. Tick 1 applies heavy debuffs and shows
 * overlay 1, and tick 55 switches to overlay 2. A line of dialogue with a sound follows every 35
 * ticks from 90 to 300. From tick 335 the effect is removed, PochitaGiveHeartCommandProcedure
 * runs, and the counter, blood bar and overlay are reset; the overlay procedures read that overlay
 * value.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class PochitaGiveHeartOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity instanceof Player player) {
			ChainsawmanModVariables.PlayerVariables vars = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);

			// The counter rises on each call on either side, but chat, sounds, effects and the
			// final reset run only on the server.
			vars.csmFormTick = vars.csmFormTick + 1;
			vars.markSyncDirty();

			// Comparisons below use exact tick values, so each timed step fires on one call only
			// as the counter rises by one per call.
			double tick = vars.csmFormTick;

			/* ============================
			 * CINÉMATIQUE POCHITA
			 * ============================ */

			if (tick == 1) {
				vars.overlayType = 1;
				vars.markSyncDirty();

				if (!player.level().isClientSide()) {
					// Amplifier 10 is level 11. These four effects last 350 ticks, so from tick 1
					// they run to about tick 351, past the end at 335. Blindness and darkness last
					// 400.
					final int duration = 350;

					player.forceAddEffect(
						new MobEffectInstance(
							MobEffects.DAMAGE_RESISTANCE,
							duration,
							10,
							true,
							false
						),
						null
					);

					player.forceAddEffect(
						new MobEffectInstance(
							MobEffects.WEAKNESS,
							duration,
							10,
							true,
							false
						),
						null
					);

					player.forceAddEffect(
						new MobEffectInstance(
							MobEffects.DIG_SLOWDOWN,
							duration,
							10,
							true,
							false
						),
						null
					);

					player.forceAddEffect(
						new MobEffectInstance(
							MobEffects.MOVEMENT_SLOWDOWN,
							duration,
							10,
							true,
							false
						),
						null
					);

					player.forceAddEffect(
						new MobEffectInstance(
							MobEffects.BLINDNESS,
							400,
							10,
							true,
							false
						),
						null
					);

					player.forceAddEffect(
						new MobEffectInstance(
							MobEffects.DARKNESS,
							400,
							10,
							true,
							false
						),
						null
					);

					player.displayClientMessage(
						Component.literal("§6<Pochita>§f ...hey."),
						false
					);

					// The argument is the rest of a playsound command: the sound id, the master
					// source, target @s, position ~ ~ ~, volume 0.6 and then the pitch.
					playSound(player, "chainsawman:pochitasay master @s ~ ~ ~ 0.6 1");
				}
			}

			if (tick == 55) {
				vars.overlayType = 2;
				vars.markSyncDirty();

				if (!player.level().isClientSide()) {
					player.displayClientMessage(
						Component.literal("§6<Pochita>§f You're not allowed to die yet."),
						false
					);

					playSound(player, "chainsawman:pochitasay master @s ~ ~ ~ 0.6 0.9");
				}
			}

			if (tick == 90 && !player.level().isClientSide()) {
				player.displayClientMessage(
					Component.literal("§6<Pochita>§f We had a deal, remember? A normal life."),
					false
				);

				playSound(player, "chainsawman:pochitasay master @s ~ ~ ~ 0.6 1.1");
			}

			if (tick == 125 && !player.level().isClientSide()) {
				player.displayClientMessage(
					Component.literal("§6<Pochita>§f I always knew this moment would come."),
					false
				);

				playSound(player, "chainsawman:pochitabark1 master @s ~ ~ ~ 0.6 1");
			}

			if (tick == 160 && !player.level().isClientSide()) {
				player.displayClientMessage(
					Component.literal("§6<Pochita>§f I'm not scared. Not even a little."),
					false
				);

				playSound(player, "chainsawman:pochitabark1 master @s ~ ~ ~ 0.6 1.1");
			}

			if (tick == 195 && !player.level().isClientSide()) {
				player.displayClientMessage(
					Component.literal("§6<Pochita>§f Because I got to live beside you."),
					false
				);

				playSound(player, "chainsawman:pochitabark1 master @s ~ ~ ~ 0.6 0.9");
			}

			if (tick == 230 && !player.level().isClientSide()) {
				player.displayClientMessage(
					Component.literal("§6<Pochita>§f That was enough. That was everything."),
					false
				);

				playSound(player, "chainsawman:pochitabark1 master @s ~ ~ ~ 0.6 1.2");
			}

			if (tick == 265 && !player.level().isClientSide()) {
				player.displayClientMessage(
					Component.literal("§6<Pochita>§f Take my heart. Make it yours."),
					false
				);

				playSound(player, "chainsawman:pochitabark2 master @s ~ ~ ~ 0.6 1");
			}

			if (tick == 300 && !player.level().isClientSide()) {
				player.displayClientMessage(
					Component.literal("§6<Pochita>§f And don't you dare waste it."),
					false
				);

				playSound(player, "chainsawman:pochitabark2 master @s ~ ~ ~ 0.6 0.9");
			}

			// Using >= still ends the cutscene once the counter is past 335. Resetting csmFormTick
			// to 0 lets a later application start again from tick 1.
			if (tick >= 335 && !player.level().isClientSide()) {
				player.removeEffect(ChainsawmanModMobEffects.POCHITA_GIVE_HEART);

				PochitaGiveHeartCommandProcedure.execute(
					world,
					x,
					y,
					z,
					player
				);

				vars.csmFormTick = 0;
				vars.bloodbar = 60;
				vars.overlayType = 0;
				vars.markSyncDirty();
			}
		}
	}

	private static void playSound(Player player, String command) {
		if (!player.level().isClientSide() && player.getServer() != null) {
			// Runs as the player at permission level 4 from their position and rotation, so @s and
			// ~ ~ ~ resolve to that player; CommandSource.NULL discards the command's feedback.
			player.getServer().getCommands().performPrefixedCommand(
				new CommandSourceStack(
					CommandSource.NULL,
					player.position(),
					player.getRotationVector(),
					player.level() instanceof ServerLevel serverLevel ? serverLevel : null,
					4,
					player.getName().getString(),
					player.getDisplayName(),
					player.getServer(),
					player
				),
				"playsound " + command
			);
		}
	}
}
