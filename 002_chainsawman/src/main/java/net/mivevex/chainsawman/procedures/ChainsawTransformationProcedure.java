/*
 * Runs one step of a timed transformation into chainsaw form, chosen by the entity's synced
 * csmFormTick value. The method only reads that counter and never advances it, so the caller must
 * raise it between calls. Each call acts only on the step whose tick matches: step 5 plays start
 * sounds and calls RemoveArmorOnTransformProcedure, 6 and 10 show particles, 10 also sets a
 * temporary helmet, 12 removes that helmet, and 15 applies the final form. Step 15 then sets
 * csmFormTick back to 0. The slowness at the top and the move labels at the bottom run on every
 * call, whatever the tick.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ChainsawTransformationProcedure {
	/**
	 * A null entity returns before any work. Otherwise the player variables attachment is read
	 * fresh for each tick check, so a write made in one step is seen by the checks after it.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Applied on every server-side call, so the entity stays rooted for the whole sequence: 20
		// ticks of slowness at amplifier 100, with ambient and visible both false. Each call
		// renews it.
		if (entity instanceof LivingEntity livingEntity
				&& !(livingEntity.level().isClientSide())) {
			livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 100, false, false), null);
		}
		// Exact equality on a double counter, so a counter that jumps past 5 (for example from 4.5
		// to 5.5) skips this step.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csmFormTick == 5) {
			if (!world.isClientSide()) {
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						// A null player argument sends the sound to every nearby listener,
						// including the transforming player.
						_level.playSound(null, BlockPos.containing(x, y, z),
								BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:pullcord")), SoundSource.PLAYERS, 1, 1);
					} else {
						_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:pullcord")), SoundSource.PLAYERS, 1, 1, false);
					}
				}
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						_level.playSound(null, BlockPos.containing(x, y, z),
								BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawstart1")), SoundSource.PLAYERS, 1, 1);
					} else {
						_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsawstart1")), SoundSource.PLAYERS, 1, 1, false);
					}
				}
			}
			// Armor is cleared at step 5, before steps 10 and 15 write their own items into the
			// head and chest slots.
			RemoveArmorOnTransformProcedure.execute(world, x, y, z, entity);
		}
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csmFormTick == 6) {
			{
				Entity _ent = entity;
				// Commands need a server, so on the client, or with no server attached, the
				// particles are skipped.
				if (!_ent.level().isClientSide() && _ent.getServer() != null) {
					// The source uses the entity's position and rotation at permission level 4, so
					// "anchored eyes" with ^ offsets places the smoke just below and in front of
					// the eyes, in the look direction.
					_ent.getServer().getCommands().performPrefixedCommand(
							new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4,
									_ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
							"execute anchored eyes run particle minecraft:smoke ^ ^-0.5 ^0.2 0 0 0 0 15 force");
				}
			}
			{
				Entity _ent = entity;
				if (!_ent.level().isClientSide() && _ent.getServer() != null) {
					_ent.getServer().getCommands().performPrefixedCommand(
							new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4,
									_ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
							"execute anchored eyes run particle minecraft:flame ^ ^-0.5 ^0.2 0 0 0 0.002 5 force");
				}
			}
		}
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csmFormTick == 10) {

			{
				Entity _ent = entity;
				if (!_ent.level().isClientSide() && _ent.getServer() != null) {
					// performPrefixedCommand strips a leading "/", so this command runs the same
					// way as the others that have no slash.
					_ent.getServer().getCommands().performPrefixedCommand(
							new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4,
									_ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
							"/execute anchored eyes run particle chainsawman:bloodparticle ^ ^0.2 ^1 0 0 0 0.1 10 force");
				}
			}
			if (world instanceof Level _level) {
				if (!_level.isClientSide()) {
					_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:fleshcut")), SoundSource.PLAYERS, 1, 0.5f);
				} else {
					_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:fleshcut")), SoundSource.PLAYERS, 1, 0.5f, false);
				}
			}

			// Player armor list index 3 is the head slot; other living entities use setItemSlot
			// instead. Either way, whatever is in the head slot is overwritten without being
			// returned.
			Entity headWearer = entity;
			if (headWearer instanceof Player _player) {
				_player.getInventory().armor.set(3, new ItemStack(ChainsawmanModItems.TESTAMOTOSSERRA_HELMET.get()));
				_player.getInventory().setChanged();
			} else if (headWearer instanceof LivingEntity _living) {
				_living.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ChainsawmanModItems.TESTAMOTOSSERRA_HELMET.get()));
			}

		}
		// With a maximum count of 10, this removes up to 10 of the step-10 helmet item from the
		// player's inventory and crafting grid, so step 15 does not leave a stray copy behind.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csmFormTick == 12) {
			if (entity instanceof Player _player) {
				ItemStack _setstack = new ItemStack(ChainsawmanModItems.TESTAMOTOSSERRA_HELMET.get());
				_player.getInventory().clearOrCountMatchingItems(p -> _setstack.getItem() == p.getItem(), 10, _player.inventoryMenu.getCraftSlots());
			}
		}
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csmFormTick == 15) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				// The flag is set and marked for sync before the buffs and items below are
				// applied.
				_vars.csm_transformed = true;
				_vars.markSyncDirty();
			}
			// ChainsaweffectsProcedure grants 31-tick buffs tiered on bloodbar, so they are short
			// and need reapplying elsewhere.
			ChainsaweffectsProcedure.execute(entity);
			if (entity instanceof LivingEntity livingEntity
					&& !(livingEntity.level().isClientSide())) {
				// A duration of -1 makes CHAINSAW_HYBRID last indefinitely.
				// ChainsawbloodtimerProcedure drains blood only while this effect is present, and
				// removes it when bloodbar reaches 0.
				livingEntity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.CHAINSAW_HYBRID, -1, 0, true, false), null);
			}

			Entity headWearer = entity;
			if (headWearer instanceof Player _player) {
				_player.getInventory().armor.set(3, new ItemStack(ChainsawmanModItems.CHAINSAW_MAN_HEAD_HELMET.get()));
				_player.getInventory().setChanged();
			} else if (headWearer instanceof LivingEntity _living) {
				_living.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ChainsawmanModItems.CHAINSAW_MAN_HEAD_HELMET.get()));
			}

			Entity chestWearer = entity;
			if (chestWearer instanceof Player _player) {
				// Player armor list index 2 is the chest slot.
				_player.getInventory().armor.set(2, new ItemStack(ChainsawmanModItems.CHAINSAW_MAN_ARMS_CHESTPLATE.get()));
				_player.getInventory().setChanged();
			} else if (chestWearer instanceof LivingEntity _living) {
				_living.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ChainsawmanModItems.CHAINSAW_MAN_ARMS_CHESTPLATE.get()));
			}

			if (entity instanceof LivingEntity _entity) {
				// The held stack is copied before setItemInHand replaces it, so giveBack receives
				// the old item rather than the new chainsaw stack.
				ItemStack _held = _entity.getMainHandItem().copy();
				ItemStack _setstack = new ItemStack(ChainsawmanModItems.MOTOSSERRATESTE.get()).copy();
				_setstack.setCount(1);
				_entity.setItemInHand(InteractionHand.MAIN_HAND, _setstack);
				RemoveArmorOnTransformProcedure.giveBack(_entity, _held);
			}
			// The same swap as the main hand: one chainsaw item goes in each hand, and each old
			// item is returned through giveBack.
			if (entity instanceof LivingEntity _entity) {
				ItemStack _held = _entity.getOffhandItem().copy();
				ItemStack _setstack = new ItemStack(ChainsawmanModItems.MOTOSSERRATESTE.get()).copy();
				_setstack.setCount(1);
				_entity.setItemInHand(InteractionHand.OFF_HAND, _setstack);
				RemoveArmorOnTransformProcedure.giveBack(_entity, _held);
				if (_entity instanceof Player _player)
					_player.getInventory().setChanged();
			}

			{
				Entity _ent = entity;
				if (!_ent.level().isClientSide() && _ent.getServer() != null) {
					// ~ coordinates are relative to the entity's feet, so the two bursts appear
					// 0.35 blocks to either side at a height of 1 block, 25 particles each, in
					// normal mode.
					_ent.getServer().getCommands().performPrefixedCommand(
							new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4,
									_ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
							"particle chainsawman:bloodparticle ~0.35 ~1.0 ~ 0 0 0 0.1 25 normal ");
				}
			}
			{
				Entity _ent = entity;
				if (!_ent.level().isClientSide() && _ent.getServer() != null) {
					_ent.getServer().getCommands().performPrefixedCommand(
							new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4,
									_ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
							"particle chainsawman:bloodparticle ~-0.35 ~1.0 ~ 0 0 0 0.1 25 normal");
				}
			}
			if (entity instanceof LivingEntity livingEntity
					&& !(livingEntity.level().isClientSide())) {
				// HEAL is instant, so a 2-tick duration is enough for it to apply once, at
				// amplifier 100.
				livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.HEAL, 2, 100, false, false), null);
			}

			{
				// Setting csmFormTick back to 0 ends the sequence. Later calls match no step and
				// only renew the slowness and the move labels.
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.chainsawhead_chain = 0.0;
				_vars.csmFormState = 0.0;
				_vars.csmFormTick = 0.0;
				_vars.markSyncDirty();
			}
		}
		{
			// This runs on every call, not only at step 15. It sets SwitchMove to 1, fills the
			// three move slots, and sets the hybrid tag, which uses § colour codes.
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.SwitchMove = (double) (1);
			_vars.SelectedMove1 = "REV DASH";
			_vars.SelectedMove2 = "HOOK & REV";
			_vars.SelectedMove3 = "GRIND";
			_vars.CurrentHybridTag = "§6[ CHAINSAW ] §a";
			_vars.markSyncDirty();
		}
	}
}
