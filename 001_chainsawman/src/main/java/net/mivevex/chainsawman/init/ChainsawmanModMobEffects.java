/*
 * Registers the mod's custom status effects under the "chainsawman" namespace and runs a matching
 * procedure when some of them end on an entity. Each public holder field is filled lazily by
 * REGISTRY, so reading one before the registry's registration event has fired fails. Both event
 * handlers take effect-ended events from the game event bus and drop any event without an effect
 * instance. They pass the entity and instance to expireEffects, which compares the effect against
 * the holders and calls at most one procedure class. Effects that have no branch there end without
 * any extra work from this class.
 */
package net.mivevex.chainsawman.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.mivevex.chainsawman.potion.AngelfiendMobEffect;
import net.mivevex.chainsawman.potion.BandagedMobEffect;
import net.mivevex.chainsawman.potion.BloodFiendEffectMobEffect;
import net.mivevex.chainsawman.potion.BloodThornsEffectMobEffect;
import net.mivevex.chainsawman.potion.BloodmanifestMobEffect;
import net.mivevex.chainsawman.potion.BombHybridMobEffect;
import net.mivevex.chainsawman.potion.BombmarkMobEffect;
import net.mivevex.chainsawman.potion.CalledHuntersMobEffect;
import net.mivevex.chainsawman.potion.CantleavemakimaMobEffect;
import net.mivevex.chainsawman.potion.ChainsawHybridMobEffect;
import net.mivevex.chainsawman.potion.ChainslegsMobEffect;
import net.mivevex.chainsawman.potion.ControllingMobEffect;
import net.mivevex.chainsawman.potion.CooldownGhostMobEffect;
import net.mivevex.chainsawman.potion.CooldownMobEffect;
import net.mivevex.chainsawman.potion.CooldownMovesMobEffect;
import net.mivevex.chainsawman.potion.CrossbowTransformedMobEffect;
import net.mivevex.chainsawman.potion.CurseCooldownEffectMobEffect;
import net.mivevex.chainsawman.potion.CursePayEffectMobEffect;
import net.mivevex.chainsawman.potion.CursedEFfectMobEffect;
import net.mivevex.chainsawman.potion.DashChainsawMobEffect;
import net.mivevex.chainsawman.potion.DemonicEmpowerMobEffect;
import net.mivevex.chainsawman.potion.DisableMakimaRegenMobEffect;
import net.mivevex.chainsawman.potion.DisableTriggerEffectMobEffect;
import net.mivevex.chainsawman.potion.EndermansafefalleffectMobEffect;
import net.mivevex.chainsawman.potion.FlamethrowerHybridMobEffect;
import net.mivevex.chainsawman.potion.FormCooldownMobEffect;
import net.mivevex.chainsawman.potion.FutureDevilTeleportMobEffect;
import net.mivevex.chainsawman.potion.GhostEffectMobEffect;
import net.mivevex.chainsawman.potion.GhostTelekinesisMobEffect;
import net.mivevex.chainsawman.potion.HelldashmarkedMobEffect;
import net.mivevex.chainsawman.potion.HelldashplayerMobEffect;
import net.mivevex.chainsawman.potion.HybridDetectMobEffect;
import net.mivevex.chainsawman.potion.InCombatMobEffect;
import net.mivevex.chainsawman.potion.IntestineScarfPochitaMobEffect;
import net.mivevex.chainsawman.potion.IntestineScarfVictimMobEffect;
import net.mivevex.chainsawman.potion.IsUsingGunWarMobEffect;
import net.mivevex.chainsawman.potion.IsUsingWarBangMobEffect;
import net.mivevex.chainsawman.potion.IsstalledMobEffect;
import net.mivevex.chainsawman.potion.KatanaHybridMobEffect;
import net.mivevex.chainsawman.potion.KatanaSlashEffectMobEffect;
import net.mivevex.chainsawman.potion.KatanaSprintEffectMobEffect;
import net.mivevex.chainsawman.potion.KatanaSprintMarkedMobEffect;
import net.mivevex.chainsawman.potion.LaunchingheadMobEffect;
import net.mivevex.chainsawman.potion.MakimaSaveCooldownMobEffect;
import net.mivevex.chainsawman.potion.MoldDevilMobEffect;
import net.mivevex.chainsawman.potion.NearAltarMobEffect;
import net.mivevex.chainsawman.potion.NerveOverdriveMobEffect;
import net.mivevex.chainsawman.potion.NuclearPUNCHEDMobEffect;
import net.mivevex.chainsawman.potion.NuclearPowerMobEffect;
import net.mivevex.chainsawman.potion.NuclearResistanceMobEffect;
import net.mivevex.chainsawman.potion.OverheatMobEffect;
import net.mivevex.chainsawman.potion.PochitaFormMobEffect;
import net.mivevex.chainsawman.potion.PochitaGiveHeartMobEffect;
import net.mivevex.chainsawman.potion.PublicSafetyMobEffect;
import net.mivevex.chainsawman.potion.RadiationMobEffect;
import net.mivevex.chainsawman.potion.StabilizedMobEffect;
import net.mivevex.chainsawman.potion.StallActiveMobEffect;
import net.mivevex.chainsawman.potion.StepTPHybridMobEffect;
import net.mivevex.chainsawman.potion.StepTPVictimMobEffect;
import net.mivevex.chainsawman.potion.WarFiendEffectMobEffect;
import net.mivevex.chainsawman.potion.WarFiendPossessedMobEffect;
import net.mivevex.chainsawman.procedures.BombHybridEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.BombmarkEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.CantleavemakimaEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.ChainsawHybridEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.ChainslegsEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.CrossbowTransformedEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.CurseCooldownEffectEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.CursePayEffectEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.CursedEFfectEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.DisableTriggerEffectEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.FlamethrowerHybridEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.GhostEffectEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.GhostTelekinesisEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.IntestineScarfVictimEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.IsstalledEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.KatanaHybridEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.KatanaSprintEffectEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.NearAltarEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.PochitaFormEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.PochitaGiveHeartEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.PublicSafetyEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.StallActiveEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.StepTPHybridEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.WarFiendPossessedEffectExpiresProcedure;

@EventBusSubscriber
public class ChainsawmanModMobEffects {
	/**
	 * Every entry below goes through this one deferred register, so each id gets the "chainsawman"
	 * prefix; for example "chainsaw_hybrid" becomes chainsawman:chainsaw_hybrid. The register
	 * calls the supplied constructors only during the registration event, and registering the same
	 * name twice throws, so each string below must stay unique.
	 */
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(Registries.MOB_EFFECT, "chainsawman");
	/**
	 * Checked first in expireEffects: when this effect ends, ChainsawHybridEffectExpiresProcedure
	 * receives the entity's level, its position and the entity. The dispatcher recognises the
	 * effect by comparing the live instance's effect with this holder, not by the string.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> CHAINSAW_HYBRID = REGISTRY.register("chainsaw_hybrid", ChainsawHybridMobEffect::new);
	/**
	 * No branch in expireEffects tests this holder, so this effect ending triggers no procedure
	 * from this class.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> HYBRID_DETECT = REGISTRY.register("hybrid_detect", HybridDetectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BOMB_HYBRID = REGISTRY.register("bomb_hybrid", BombHybridMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DASH_CHAINSAW = REGISTRY.register("dash_chainsaw", DashChainsawMobEffect::new);
	/**
	 * The string id, not the field name, is what is saved with an entity's active effects, so
	 * changing a name such as "cooldown" leaves effects stored under the old id unmatched when a
	 * world is loaded.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> COOLDOWN = REGISTRY.register("cooldown", CooldownMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> FUTURE_DEVIL_TELEPORT = REGISTRY.register("future_devil_teleport", FutureDevilTeleportMobEffect::new);
	/**
	 * Has an expiry branch that passes the level, the coordinates and the entity to
	 * GhostEffectEffectExpiresProcedure.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> GHOST_EFFECT = REGISTRY.register("ghost_effect", GhostEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> COOLDOWN_GHOST = REGISTRY.register("cooldown_ghost", CooldownGhostMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> COOLDOWN_MOVES = REGISTRY.register("cooldown_moves", CooldownMovesMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BLOOD_FIEND_EFFECT = REGISTRY.register("blood_fiend_effect", BloodFiendEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> FORM_COOLDOWN = REGISTRY.register("form_cooldown", FormCooldownMobEffect::new);
	/**
	 * The id keeps the spelling "cursed_e_ffect", the same as the field and its procedure class.
	 * The dispatcher only uses the holder, so editing this text changes the saved id but not the
	 * expiry handling.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> CURSED_E_FFECT = REGISTRY.register("cursed_e_ffect", CursedEFfectMobEffect::new);
	/**
	 * When this effect ends, its procedure gets only the entity, with no level or coordinates.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> CURSE_PAY_EFFECT = REGISTRY.register("curse_pay_effect", CursePayEffectMobEffect::new);
	/**
	 * Expiry branch passes only the entity to GhostTelekinesisEffectExpiresProcedure.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> GHOST_TELEKINESIS = REGISTRY.register("ghost_telekinesis", GhostTelekinesisMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CROSSBOW_TRANSFORMED = REGISTRY.register("crossbow_transformed", CrossbowTransformedMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BLOODMANIFEST = REGISTRY.register("bloodmanifest", BloodmanifestMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> NERVE_OVERDRIVE = REGISTRY.register("nerve_overdrive", NerveOverdriveMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> MOLD_DEVIL = REGISTRY.register("mold_devil", MoldDevilMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> STABILIZED = REGISTRY.register("stabilized", StabilizedMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BANDAGED = REGISTRY.register("bandaged", BandagedMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CONTROLLING = REGISTRY.register("controlling", ControllingMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> PUBLIC_SAFETY = REGISTRY.register("public_safety", PublicSafetyMobEffect::new);
	/**
	 * Unlike WAR_FIEND_POSSESSED on the next line, this effect has no branch in expireEffects.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> WAR_FIEND_EFFECT = REGISTRY.register("war_fiend_effect", WarFiendEffectMobEffect::new);
	/**
	 * Expiry branch passes only the entity.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> WAR_FIEND_POSSESSED = REGISTRY.register("war_fiend_possessed", WarFiendPossessedMobEffect::new);
	/**
	 * Expiry branch passes the level, the entity's coordinates at the moment the effect ends, and
	 * the entity to PochitaFormEffectExpiresProcedure.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> POCHITA_FORM = REGISTRY.register("pochita_form", PochitaFormMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> HELLDASHPLAYER = REGISTRY.register("helldashplayer", HelldashplayerMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> HELLDASHMARKED = REGISTRY.register("helldashmarked", HelldashmarkedMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> IN_COMBAT = REGISTRY.register("in_combat", InCombatMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> OVERHEAT = REGISTRY.register("overheat", OverheatMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DEMONIC_EMPOWER = REGISTRY.register("demonic_empower", DemonicEmpowerMobEffect::new);
	/**
	 * Expiry branch passes only the entity to NearAltarEffectExpiresProcedure.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> NEAR_ALTAR = REGISTRY.register("near_altar", NearAltarMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> NUCLEAR_POWER = REGISTRY.register("nuclear_power", NuclearPowerMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> RADIATION = REGISTRY.register("radiation", RadiationMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> NUCLEAR_PUNCHED = REGISTRY.register("nuclear_punched", NuclearPUNCHEDMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> NUCLEAR_RESISTANCE = REGISTRY.register("nuclear_resistance", NuclearResistanceMobEffect::new);
	/**
	 * Neither this effect nor IS_USING_WAR_BANG below has an expiry branch.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> IS_USING_GUN_WAR = REGISTRY.register("is_using_gun_war", IsUsingGunWarMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> IS_USING_WAR_BANG = REGISTRY.register("is_using_war_bang", IsUsingWarBangMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> MAKIMA_SAVE_COOLDOWN = REGISTRY.register("makima_save_cooldown", MakimaSaveCooldownMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DISABLE_MAKIMA_REGEN = REGISTRY.register("disable_makima_regen", DisableMakimaRegenMobEffect::new);
	/**
	 * Expiry branch passes the level, coordinates and entity to
	 * CantleavemakimaEffectExpiresProcedure.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> CANTLEAVEMAKIMA = REGISTRY.register("cantleavemakima", CantleavemakimaMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> INTESTINE_SCARF_VICTIM = REGISTRY.register("intestine_scarf_victim", IntestineScarfVictimMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> INTESTINE_SCARF_POCHITA = REGISTRY.register("intestine_scarf_pochita", IntestineScarfPochitaMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> LAUNCHINGHEAD = REGISTRY.register("launchinghead", LaunchingheadMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CHAINSLEGS = REGISTRY.register("chainslegs", ChainslegsMobEffect::new);
	/**
	 * STALL_ACTIVE and ISSTALLED both have expiry branches that take only the entity. Their order
	 * in expireEffects does not matter, because one instance can match only one of them.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> STALL_ACTIVE = REGISTRY.register("stall_active", StallActiveMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> ISSTALLED = REGISTRY.register("isstalled", IsstalledMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CURSE_COOLDOWN_EFFECT = REGISTRY.register("curse_cooldown_effect", CurseCooldownEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DISABLE_TRIGGER_EFFECT = REGISTRY.register("disable_trigger_effect", DisableTriggerEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> ENDERMANSAFEFALLEFFECT = REGISTRY.register("endermansafefalleffect", EndermansafefalleffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CALLED_HUNTERS = REGISTRY.register("called_hunters", CalledHuntersMobEffect::new);
	/**
	 * Expiry branch passes only the entity to PochitaGiveHeartEffectExpiresProcedure.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> POCHITA_GIVE_HEART = REGISTRY.register("pochita_give_heart", PochitaGiveHeartMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> KATANA_HYBRID = REGISTRY.register("katana_hybrid", KatanaHybridMobEffect::new);
	/**
	 * Its expiry procedure gets the level and the entity but no coordinates; KATANA_SPRINT_MARKED
	 * on the next line has no branch at all.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> KATANA_SPRINT_EFFECT = REGISTRY.register("katana_sprint_effect", KatanaSprintEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> KATANA_SPRINT_MARKED = REGISTRY.register("katana_sprint_marked", KatanaSprintMarkedMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> KATANA_SLASH_EFFECT = REGISTRY.register("katana_slash_effect", KatanaSlashEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> ANGELFIEND = REGISTRY.register("angelfiend", AngelfiendMobEffect::new);
	/**
	 * Expiry branch passes the level, coordinates and entity to BombmarkEffectExpiresProcedure.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> BOMBMARK = REGISTRY.register("bombmark", BombmarkMobEffect::new);
	/**
	 * STEP_TP_HYBRID has an expiry branch taking the level and entity; STEP_TP_VICTIM has none.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> STEP_TP_HYBRID = REGISTRY.register("step_tp_hybrid", StepTPHybridMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> STEP_TP_VICTIM = REGISTRY.register("step_tp_victim", StepTPVictimMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BLOOD_THORNS_EFFECT = REGISTRY.register("blood_thorns_effect", BloodThornsEffectMobEffect::new);
	/**
	 * Last entry here and last branch in expireEffects. A new effect that needs work done when it
	 * ends needs both a holder in this list and a branch there, or it ends silently.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> FLAMETHROWER_HYBRID = REGISTRY.register("flamethrower_hybrid", FlamethrowerHybridMobEffect::new);

	/**
	 * Remove is posted when an effect is taken off before its time runs out, for example by a
	 * command or a milk bucket. It goes through the same dispatcher as expiry, so each procedure
	 * runs whether the effect was removed early or ran out.
	 */
	@SubscribeEvent
	public static void onEffectRemoved(MobEffectEvent.Remove event) {
		// The instance can be null for Remove, which can be posted for an effect the entity does
		// not currently have.
		MobEffectInstance effectInstance = event.getEffectInstance();
		// Only a non-null instance reaches expireEffects, which calls getEffect on it without a
		// further check.
		if (effectInstance != null)
			expireEffects(event.getEntity(), effectInstance);
	}

	/**
	 * Expired is posted when an instance's remaining duration runs out on its own.
	 */
	@SubscribeEvent
	public static void onEffectExpired(MobEffectEvent.Expired event) {
		// The instance is declared nullable on the shared event type, so the same guard as in
		// onEffectRemoved is kept here.
		MobEffectInstance effectInstance = event.getEffectInstance();
		// A null instance is skipped and no procedure runs.
		if (effectInstance != null)
			expireEffects(event.getEntity(), effectInstance);
	}

	/**
	 * Reads the entity's level and its current coordinates at the moment the event fires and hands
	 * them, with the entity, to the procedure for the ended effect. Example: chainsaw_hybrid
	 * expires on an entity at x 10.5, y 64.0, z -3.2; Expired fires, the null check passes, the
	 * first branch matches, and ChainsawHybridEffectExpiresProcedure.execute is called with the
	 * entity's level, 10.5, 64.0, -3.2 and the entity.
	 */
	private static void expireEffects(Entity entity, MobEffectInstance effectInstance) {
		// The if-else chain is tested from top to bottom, and the first matching holder ends the
		// search. Each holder has a distinct id, so an instance matches at most one branch, and
		// reordering the branches only changes how many comparisons run. Procedure signatures
		// differ: some take the level, x, y, z and entity, some the level and entity, some only
		// the entity. Effects not in the chain, such as HYBRID_DETECT or COOLDOWN, fall through
		// with no action.
		if (effectInstance.getEffect().is(CHAINSAW_HYBRID))
			ChainsawHybridEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(BOMB_HYBRID))
			BombHybridEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(GHOST_EFFECT))
			GhostEffectEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(CURSED_E_FFECT))
			CursedEFfectEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(CURSE_PAY_EFFECT))
			CursePayEffectEffectExpiresProcedure.execute(entity);
		else if (effectInstance.getEffect().is(GHOST_TELEKINESIS))
			GhostTelekinesisEffectExpiresProcedure.execute(entity);
		else if (effectInstance.getEffect().is(CROSSBOW_TRANSFORMED))
			CrossbowTransformedEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(PUBLIC_SAFETY))
			PublicSafetyEffectExpiresProcedure.execute(entity);
		else if (effectInstance.getEffect().is(WAR_FIEND_POSSESSED))
			WarFiendPossessedEffectExpiresProcedure.execute(entity);
		else if (effectInstance.getEffect().is(POCHITA_FORM))
			PochitaFormEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(NEAR_ALTAR))
			NearAltarEffectExpiresProcedure.execute(entity);
		else if (effectInstance.getEffect().is(CANTLEAVEMAKIMA))
			CantleavemakimaEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(INTESTINE_SCARF_VICTIM))
			IntestineScarfVictimEffectExpiresProcedure.execute(entity);
		else if (effectInstance.getEffect().is(CHAINSLEGS))
			ChainslegsEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(STALL_ACTIVE))
			StallActiveEffectExpiresProcedure.execute(entity);
		else if (effectInstance.getEffect().is(ISSTALLED))
			IsstalledEffectExpiresProcedure.execute(entity);
		else if (effectInstance.getEffect().is(CURSE_COOLDOWN_EFFECT))
			CurseCooldownEffectEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(DISABLE_TRIGGER_EFFECT))
			DisableTriggerEffectEffectExpiresProcedure.execute(entity);
		else if (effectInstance.getEffect().is(POCHITA_GIVE_HEART))
			PochitaGiveHeartEffectExpiresProcedure.execute(entity);
		else if (effectInstance.getEffect().is(KATANA_HYBRID))
			KatanaHybridEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(KATANA_SPRINT_EFFECT))
			KatanaSprintEffectEffectExpiresProcedure.execute(entity.level(), entity);
		else if (effectInstance.getEffect().is(BOMBMARK))
			BombmarkEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		else if (effectInstance.getEffect().is(STEP_TP_HYBRID))
			StepTPHybridEffectExpiresProcedure.execute(entity.level(), entity);
		else if (effectInstance.getEffect().is(FLAMETHROWER_HYBRID))
			FlamethrowerHybridEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
	}
}
