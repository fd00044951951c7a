/*
 * Routes a move key press to one ability procedure, chosen by which form effect the entity has and
 * by its SwitchMove slot. Nothing runs unless csm_race is nonzero, and any slot value other than
 * 1, 2 or 3 matches no branch. Each effect check is a separate if rather than an else-if, so an
 * entity holding two matching effects fires one move from each form on the same press. The last
 * two blocks key on csm_devil instead of an effect. The flamethrower's slot 1 move sets a held
 * flag, which UseMoveOnKeyReleasedProcedure is the one to clear.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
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
	 * Takes the world and position only to pass them on; every branch hands the same arguments to
	 * the chosen procedure, except the crossbow slot 3 move, which gets only world and entity.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// A csm_race of 0 skips the whole dispatch. Later checks read SwitchMove again instead of
		// caching it, so a move run earlier in this call that changes it can alter which later
		// branches match.
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race != 0) {
			// Example: with BOMB_HYBRID active and SwitchMove 2, Attack1OnKeyPressedProcedure
			// runs, and then the checks below still go on.
			if (entity instanceof LivingEntity _entGetArmor && _entGetArmor.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					BangprocedureProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					Attack1OnKeyPressedProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					TesteitemlaunchRightclickedProcedure.execute(world, x, y, z, entity);
				}
			}
			// Slot 2 here and slot 1 under POCHITA_FORM call the same ShootchainProcedure, so
			// chain shooting sits in a different slot depending on the form.
			if (entity instanceof LivingEntity _entGetArmor && _entGetArmor.hasEffect(ChainsawmanModMobEffects.CHAINSAW_HYBRID)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					ChainsawdashProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					ShootchainProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					StalltesteOnKeyPressedProcedure.execute(world, x, y, z, entity);
				}
			}
			if (entity instanceof LivingEntity _entGetArmor && _entGetArmor.hasEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					TeleporttoTargetBowProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					ArrowBarrageProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					TesteflechaRightclickedProcedure.execute(world, entity);
				}
			}
			if (entity instanceof LivingEntity _entGetArmor && _entGetArmor.hasEffect(ChainsawmanModMobEffects.BLOOD_FIEND_EFFECT)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					ManifestMoveProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					BloodrainProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					BloodThornsProcedure.execute(world, x, y, z, entity);
				}
			}
			if (entity instanceof LivingEntity _entGetArmor && _entGetArmor.hasEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					BangGunProcedureProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					TankBangProcedureProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					NuclearPunchProcedureProcedure.execute(world, x, y, z, entity);
				}
			}
			if (entity instanceof LivingEntity _entGetArmor && _entGetArmor.hasEffect(ChainsawmanModMobEffects.POCHITA_FORM)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					ShootchainProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					ChainsawCleaveProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					HellFlashProcedure.execute(world, x, y, z, entity);
				}
			}
			if (entity instanceof LivingEntity _entGetArmor && _entGetArmor.hasEffect(ChainsawmanModMobEffects.KATANA_HYBRID)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					KatanaSprintProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					KatanaSlashProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					KatanaMarkProcedure.execute(world, x, y, z, entity);
				}
			}
			if (entity instanceof LivingEntity _entGetArmor && _entGetArmor.hasEffect(ChainsawmanModMobEffects.FLAMETHROWER_HYBRID)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					// Slot 1 of the flamethrower form plays the hell_pressure animation here
					// instead of calling a procedure. On the client it writes the request into the
					// player's persistent data, with override on and first person off.
					if (entity instanceof Player _currentPlayer) {
						if (_currentPlayer.level().isClientSide()) {
							CompoundTag _currentData = _currentPlayer.getPersistentData();
							_currentData.putString("PlayerCurrentAnimation", "chainsawman:hell_pressure");
							_currentData.putBoolean("OverrideCurrentAnimation", true);
							_currentData.putBoolean("FirstPersonAnimation", false);
						} else {
							// On the server the same request goes out as a
							// PlayPlayerAnimationMessage, carrying the player's entity id, to
							// every player in this dimension; the cast holds because this branch
							// is taken only off the client side.
							PacketDistributor.sendToPlayersInDimension((ServerLevel) _currentPlayer.level(),
									new PlayPlayerAnimationMessage(_currentPlayer.getId(), "chainsawman:hell_pressure", true, false), new CustomPacketPayload[0]);
						}
					}
					// Set on both sides and for any entity, player or not. It stays true until the
					// key-released procedure clears it, and that procedure does so only for a
					// transformed entity whose csm_devil is 5.
					entity.getPersistentData().putBoolean("flamethrower_k1_held", true);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					UseHellTornadoProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					if (entity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("3"), true);
				}
			}
			// Unlike the blocks above, these two test the devil number in the player variables, so
			// they can fire alongside an effect-based block on the same press.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 13) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					ControlEntityProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					BangControlAttackProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					if (entity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("3"), false);
				}
			}
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 8) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
					DashwingProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
					CreateWeaponAngelProcedure.execute(world, x, y, z, entity);
				} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
					HaloFlashProcedure.execute(world, x, y, z, entity);
				}
			}
		}
	}
}
