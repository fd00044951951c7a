/*
 * Turns one move-key press into a move procedure, chosen by the forms and devil the entity has and
 * by its selected slot. Nothing runs unless PLAYER_VARIABLES.csm_race is non-zero. After that
 * check, each form effect and each of the csm_devil values 13, 8 and 9 is tested in its own
 * independent if. Every matching block picks one of three procedures from SwitchMove 1, 2 or 3.
 * Most branches only forward world, position and entity to another procedure. Slot 1 of the
 * Flamethrower Hybrid is handled here, with its own cooldown check, sneak check and animation
 * start.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

public class UseMoveOnKeyPressedProcedure {

	/**
	 * The world and x/y/z are handed on unchanged to the chosen procedure, except that
	 * TesteflechaRightclicked and SharkDash receive only world and entity.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		// While csm_race is 0, no move runs at all, whatever effects the entity holds.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race != 0) {

			// Bomb Hybrid
			if (entity instanceof LivingEntity _livEnt0 && _livEnt0.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID)) {
				// A SwitchMove value outside 1–3, such as 0, matches no branch, so the press does
				// nothing for this form. The form blocks are not chained with else, so an entity
				// with both BOMB_HYBRID and CHAINSAW_HYBRID and SwitchMove 1 runs Bangprocedure
				// and then Chainsawdash on the same press.
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					BangprocedureProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					Attack1OnKeyPressedProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					TesteitemlaunchRightclickedProcedure.execute(world, x, y, z, entity);
				}
			}

			// Chainsaw Hybrid
			if (entity instanceof LivingEntity _livEnt1 && _livEnt1.hasEffect(ChainsawmanModMobEffects.CHAINSAW_HYBRID)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					ChainsawdashProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					// ShootchainProcedure is also slot 1 of the Pochita form, so one procedure
					// serves two form and slot pairs.
					ShootchainProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					StalltesteOnKeyPressedProcedure.execute(world, x, y, z, entity);
				}
			}

			// Crossbow Transformed
			if (entity instanceof LivingEntity _livEnt2 && _livEnt2.hasEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					TeleporttoTargetBowProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					ArrowBarrageProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					TesteflechaRightclickedProcedure.execute(world, entity);
				}
			}

			// Blood Fiend
			if (entity instanceof LivingEntity _livEnt3 && _livEnt3.hasEffect(ChainsawmanModMobEffects.BLOOD_FIEND_EFFECT)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					ManifestMoveProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					BloodrainProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					BloodThornsProcedure.execute(world, x, y, z, entity);
				}
			}

			// War Fiend Possessed
			if (entity instanceof LivingEntity _livEnt4 && _livEnt4.hasEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					BangGunProcedureProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					TankBangProcedureProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					NuclearPunchProcedureProcedure.execute(world, x, y, z, entity);
				}
			}

			// Pochita form
			if (entity instanceof LivingEntity _livEnt5 && _livEnt5.hasEffect(ChainsawmanModMobEffects.POCHITA_FORM)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					// This is the same procedure as Chainsaw Hybrid slot 2, reached here through
					// slot 1.
					ShootchainProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					ChainsawCleaveProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					HellFlashProcedure.execute(world, x, y, z, entity);
				}
			}

			// Katana Hybrid
			if (entity instanceof LivingEntity _livEnt6 && _livEnt6.hasEffect(ChainsawmanModMobEffects.KATANA_HYBRID)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					KatanaSprintProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					KatanaSlashProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					KatanaMarkProcedure.execute(world, x, y, z, entity);
				}
			}

			// Flamethrower Hybrid
			if (entity instanceof LivingEntity _livEnt7 && _livEnt7.hasEffect(ChainsawmanModMobEffects.FLAMETHROWER_HYBRID)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					// Not sneaking: start the hell_pressure animation and mark the move as held; sneaking: Hell Ring
					if (entity instanceof LivingEntity _livEnt8 && _livEnt8.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES)) {
						// While COOLDOWN_MOVES is active, slot 1 only shows a server-side
						// action-bar message (the true argument). Neither the animation nor
						// HellRing runs, so the cooldown also blocks the sneaking variant.
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("..."), true);
					} else if (!entity.isShiftKeyDown()) {
						if (entity instanceof Player) {
							// On the client, the animation request is written straight into
							// persistent data. The server instead sends PlayPlayerAnimationMessage
							// with the entity id, the same animation id and the flags true and
							// false to every player in the entity's dimension.
							if (entity.level().isClientSide()) {
								CompoundTag data = entity.getPersistentData();
								data.putString("PlayerCurrentAnimation", "chainsawman:hell_pressure");
								data.putBoolean("OverrideCurrentAnimation", true);
								data.putBoolean("FirstPersonAnimation", false);
							} else {
								PacketDistributor.sendToPlayersInDimension((ServerLevel) entity.level(), new PlayPlayerAnimationMessage(entity.getId(), "chainsawman:hell_pressure", true, false));
							}
						}
						// The held flag is set on whichever side runs this, and for non-player
						// entities too. Nothing in this method ever clears it.
						entity.getPersistentData().putBoolean("flamethrower_k1_held", true);
					} else {
						// Sneaking with slot 1 selected runs Hell Ring instead, and sets neither
						// the animation nor the held flag.
						HellRingProcedure.execute(world, x, y, z, entity);
					}
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					UseHellTornadoProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					InfernoDashProcedure.execute(world, x, y, z, entity);
				}
			}

			// Devil 13: control moves
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 13) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					ControlEntityProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					BangControlAttackProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					AuthorityProcedure.execute(world, x, y, z, entity);
				}
			}

			// Devil 8: angel moves
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 8) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					DashwingProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					CreateWeaponAngelProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					HaloFlashProcedure.execute(world, x, y, z, entity);
				}
			}

			// Devil 9: shark moves
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 9) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					SwimKeyPressedProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					// SharkDash takes only world and entity, unlike the other moves.
					SharkDashProcedure.execute(world, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					// Slot 3 only sends the literal "3" to the player's chat (false selects chat,
					// not the action bar), on the server side only.
					if (entity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("3"), false);
				}
			}
		}
	}
}
