/*
 * Gives a freshly spawned entity its loadout, on the server only. It joins the public_safety
 * scoreboard team if that team exists, and a devil hunter gets one of ten textures. Any living
 * entity gets one of three weapon styles with permanent hidden effects, an optional passive and a
 * 20% chance to become a captain. All five rolls come up front from the entity's own random source
 * and do not depend on each other, and the chosen options are saved as persistent-data flags.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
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
		// The rolls and flags are made once, on the logical server; a client-side call changes
		// nothing.
		if (!entity.level().isClientSide()) {
			RandomSource random = entity.getRandom();
			// Mth.nextInt includes both bounds, so this roll is 1 to 10, the next two are 1 to 3
			// and the last two are 1 to 100.
			int textureRoll = Mth.nextInt(random, 1, 10);
			int weaponRoll = Mth.nextInt(random, 1, 3);
			int contractType = Mth.nextInt(random, 1, 3);
			int passiveContract = Mth.nextInt(random, 1, 100);
			int captainChance = Mth.nextInt(random, 1, 100);

			// Join the public safety team if it exists
			PlayerTeam publicSafetyTeam = entity.level().getScoreboard().getPlayerTeam("public_safety");
			if (publicSafetyTeam != null) {
				if (entity instanceof Player player) {
					entity.level().getScoreboard().addPlayerToTeam(player.getGameProfile().getName(), publicSafetyTeam);
				} else {
					// Players are team entries under their profile name and other entities under
					// their UUID string, which is how the scoreboard keys members.
					entity.level().getScoreboard().addPlayerToTeam(entity.getStringUUID(), publicSafetyTeam);
				}
			}

			if (entity instanceof DevilHunterEntity hunter) {
				// Roll 1 maps to the base name and any other roll to a suffixed one, e.g. 7 gives
				// devilhunter_7.
				String texture = (textureRoll == 1) ? "devilhunter" : ("devilhunter_" + textureRoll);
				hunter.setTexture(texture);
			}

			if (entity instanceof LivingEntity living) {
				// Weapon & contract base
				if (weaponRoll == 1) {
					entity.getPersistentData().putBoolean("melee", true);
					// Duration -1 makes the effect permanent, amplifier 0 is level I, and the two
					// booleans mark it ambient and hide its particles.
					living.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, -1, 0, true, false), null);
					living.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, -1, 0, true, false), null);
					living.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, -1, 0, true, false), null);
					// Only the melee style reads contractType, which gives a one-in-three pick of
					// contract.
					if (contractType == 1) {
						entity.getPersistentData().putString("contractType", "contract_fox");
					} else if (contractType == 2) {
						entity.getPersistentData().putString("contractType", "contract_bluefire");
					} else {
						entity.getPersistentData().putString("contractType", "contract_mold");
					}
				} else if (weaponRoll == 2) {
					entity.getPersistentData().putBoolean("katana", true);
					living.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, -1, 1, true, false), null);
					living.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, -1, 1, true, false), null);
					living.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, -1, 0, true, false), null);
				} else {
					entity.getPersistentData().putBoolean("axe", true);
					living.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, -1, 0, true, false), null);
					living.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, -1, 1, true, false), null);
					living.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, -1, 1, true, false), null);
				}

				// Passive
				if (passiveContract <= 5) {
					entity.getPersistentData().putBoolean("passive_future", true);
					living.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, -1, 0, true, false), null);
					living.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, -1, 0, true, false), null);
				} else if (passiveContract <= 20) {
					living.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, -1, 1, true, false), null);
				} else if (passiveContract <= 40) {
					living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.NERVE_OVERDRIVE, -1, 0, true, false), null);
				}

				// Captain upgrade
				if (captainChance <= 20) {
					entity.getPersistentData().putBoolean("captain", true);
					// Each attribute is checked first because an entity type may lack it.
					if (living.getAttributes().hasAttribute(Attributes.MAX_HEALTH))
						living.getAttribute(Attributes.MAX_HEALTH).setBaseValue(50D);
					if (living.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)) {
						double currentAttackDamage = living.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue();
						// Attack damage is only ever raised: a base of 2 becomes 3, and a base of
						// 5 stays 5.
						living.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(Math.max(currentAttackDamage, 3D));
					}
					if (living.getAttributes().hasAttribute(Attributes.ARMOR))
						living.getAttribute(Attributes.ARMOR).setBaseValue(12D);
					if (living.getAttributes().hasAttribute(NeoForgeMod.NAMETAG_DISTANCE)) {
						living.getAttribute(NeoForgeMod.NAMETAG_DISTANCE).setBaseValue(6D);
					}
					// Raising max health does not heal, so health is topped up to the new 50 here,
					// after the attribute changes.
					living.setHealth((float) living.getMaxHealth());
					entity.setCustomName(Component.literal("Captain"));
				}
			}
		}
	}
}
