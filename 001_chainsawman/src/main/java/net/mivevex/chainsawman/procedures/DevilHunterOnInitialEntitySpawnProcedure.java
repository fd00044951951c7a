/*
 * Sets up a newly spawned devil hunter by turning five independent random rolls into its skin,
 * fighting style, passive trait and captain rank, after putting it on the public_safety team.
 * Styles, passives and rank are stored as flags in the entity's persistent data and backed by
 * infinite mob effects or attribute base values. Other code can read the flags, while the effects
 * and stats act by themselves. Every effect and attribute step does nothing for entities that are
 * not LivingEntity, and effects are added only on the server side.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class DevilHunterOnInitialEntitySpawnProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		double Rand = 0;
		double WeaponRoll = 0;
		double ContractType = 0;
		double PassiveChance = 0;
		double CapChance = 0;
		Entity _ent = entity;
		// Joins the entity to the public_safety team only if that team already exists. Players are
		// listed by profile name and other entities by their UUID string.
		PlayerTeam team = _ent.level().getScoreboard().getPlayerTeam("public_safety");
		if (team != null) {
			if (_ent instanceof Player _player) {
				_ent.level().getScoreboard().addPlayerToTeam(_player.getGameProfile().getName(), team);
			} else {
				_ent.level().getScoreboard().addPlayerToTeam(_ent.getStringUUID(), team);
			}
		}
		// Mth.nextInt includes both bounds, so Rand is 1 to 10, WeaponRoll and ContractType are 1
		// to 3, and both chances are 1 to 100. A fresh RandomSource per roll keeps the rolls
		// independent of the world's random.
		Rand = Mth.nextInt(RandomSource.create(), 1, 10);
		WeaponRoll = Mth.nextInt(RandomSource.create(), 1, 3);
		ContractType = Mth.nextInt(RandomSource.create(), 1, 3);
		PassiveChance = Mth.nextInt(RandomSource.create(), 1, 100);
		CapChance = Mth.nextInt(RandomSource.create(), 1, 100);
		// Ten skins with equal odds; the final else catches 10, and setTexture runs only on a
		// DevilHunterEntity.
		if (Rand == 1) {
			if (entity instanceof DevilHunterEntity _hunter)
				_hunter.setTexture("devilhunter");
		} else if (Rand == 2) {
			if (entity instanceof DevilHunterEntity _hunter)
				_hunter.setTexture("devilhunter_2");
		} else if (Rand == 3) {
			if (entity instanceof DevilHunterEntity _hunter)
				_hunter.setTexture("devilhunter_3");
		} else if (Rand == 4) {
			if (entity instanceof DevilHunterEntity _hunter)
				_hunter.setTexture("devilhunter_4");
		} else if (Rand == 5) {
			if (entity instanceof DevilHunterEntity _hunter)
				_hunter.setTexture("devilhunter_5");
		} else if (Rand == 6) {
			if (entity instanceof DevilHunterEntity _hunter)
				_hunter.setTexture("devilhunter_6");
		} else if (Rand == 7) {
			if (entity instanceof DevilHunterEntity _hunter)
				_hunter.setTexture("devilhunter_7");
		} else if (Rand == 8) {
			if (entity instanceof DevilHunterEntity _hunter)
				_hunter.setTexture("devilhunter_8");
		} else if (Rand == 9) {
			if (entity instanceof DevilHunterEntity _hunter)
				_hunter.setTexture("devilhunter_9");
		} else {
			if (entity instanceof DevilHunterEntity _hunter)
				_hunter.setTexture("devilhunter_10");
		}
		if (WeaponRoll == 1) {
			entity.getPersistentData().putBoolean("melee", true);
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, -1, 0, (true), (false)), null);
			}
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, -1, 0, (true), (false)), null);
			}
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, -1, 0, (true), (false)), null);
			}
			// Only melee hunters get a contract, chosen with equal odds and stored as a string
			// under contractType.
			if (ContractType == 1) {
				entity.getPersistentData().putString("contractType", "contract_fox");
			} else if (ContractType == 2) {
				entity.getPersistentData().putString("contractType", "contract_bluefire");
			} else {
				entity.getPersistentData().putString("contractType", "contract_mold");
			}
		} else if (WeaponRoll == 2) {
			entity.getPersistentData().putBoolean("katana", true);
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, -1, 1, (true), (false)), null);
			}
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, -1, 1, (true), (false)), null);
			}
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, -1, 0, (true), (false)), null);
			}
		} else {
			// Axe trades speed for Strength I, Resistance II and a permanent Slowness II.
			entity.getPersistentData().putBoolean("axe", true);
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, -1, 0, (true), (false)), null);
			}
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, -1, 1, (true), (false)), null);
			}
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, -1, 1, (true), (false)), null);
			}
		}
		// Tiers are cumulative thresholds: 1–5 (5%) gives the future passive with weakness and
		// mining fatigue, 6–20 (15%) gives Regeneration II, 21–40 (20%) gives nerve overdrive, and
		// 41–100 (60%) gives none. For example, a roll of 17 fails the <= 5 test and passes <= 20,
		// giving regeneration.
		if (PassiveChance <= 5) {
			entity.getPersistentData().putBoolean("passive_future", true);
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, -1, 0, (true), (false)), null);
			}
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, -1, 0, (true), (false)), null);
			}
		} else if (PassiveChance <= 20) {
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, -1, 1, (true), (false)), null);
			}
		} else if (PassiveChance <= 40) {
			{
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.NERVE_OVERDRIVE, -1, 0, (true), (false)), null);
			}
		} else {
			// The message goes only to a player entity, so an ordinary hunter gets nothing here.
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("No Passive."), false);
		}
		// A roll of 30 or lower (30%) makes a captain. Stats replace base values rather than
		// adding modifiers, so modifiers from elsewhere still stack on top.
		if (CapChance <= 30) {
			entity.getPersistentData().putBoolean("captain", true);
			{
				// Each attribute is set only if the entity's attribute map has it; otherwise _ins
				// is null and the step is skipped.
				AttributeInstance _ins = (entity instanceof LivingEntity _livEnt && _livEnt.getAttributes().hasAttribute(Attributes.MAX_HEALTH))
						? _livEnt.getAttribute(Attributes.MAX_HEALTH)
						: null;
				if (_ins != null)
					_ins.setBaseValue(50.0);
			}
			{
				AttributeInstance _ins = (entity instanceof LivingEntity _livEnt
						&& _livEnt.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE))
								? _livEnt.getAttribute(Attributes.ATTACK_DAMAGE)
								: null;
				if (_ins != null)
					_ins.setBaseValue(3.0);
			}
			{
				AttributeInstance _ins = (entity instanceof LivingEntity _livEnt && _livEnt.getAttributes().hasAttribute(Attributes.ARMOR))
						? _livEnt.getAttribute(Attributes.ARMOR)
						: null;
				if (_ins != null)
					_ins.setBaseValue(12.0);
			}
			{
				AttributeInstance _ins = (entity instanceof LivingEntity _livEnt
						&& _livEnt.getAttributes().hasAttribute(NeoForgeMod.NAMETAG_DISTANCE))
								? _livEnt.getAttribute(NeoForgeMod.NAMETAG_DISTANCE)
								: null;
				if (_ins != null)
					_ins.setBaseValue(6.0);
			}
			// The name is set on any entity that rolled captain, regardless of the LivingEntity
			// checks above.
			entity.setCustomName(Component.literal("Captain"));
		}
	}
}
