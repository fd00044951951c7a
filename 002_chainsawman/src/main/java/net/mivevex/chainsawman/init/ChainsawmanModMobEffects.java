/*
 * Registers the mod's 70 custom status effects under the "chainsawman" namespace and runs cleanup
 * logic when some of them end. Each public static holder names one effect. The holders resolve
 * once REGISTRY's entries have been registered. Two event handlers catch both early removal and
 * natural expiry of an effect instance and pass it to one shared dispatcher. The dispatcher
 * compares the instance's effect against 24 of the holders and calls the matching expiry
 * procedure. Effects with no branch get no end-of-effect behaviour from this class.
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
import net.mivevex.chainsawman.potion.BlightMobEffect;
import net.mivevex.chainsawman.potion.BloodFiendEffectMobEffect;
import net.mivevex.chainsawman.potion.BloodThornsEffectMobEffect;
import net.mivevex.chainsawman.potion.BloodmanifestMobEffect;
import net.mivevex.chainsawman.potion.BombHybridMobEffect;
import net.mivevex.chainsawman.potion.BombmarkMobEffect;
import net.mivevex.chainsawman.potion.CalledHuntersMobEffect;
import net.mivevex.chainsawman.potion.CantleavemakimaMobEffect;
import net.mivevex.chainsawman.potion.ChainsawHybridMobEffect;
import net.mivevex.chainsawman.potion.ChainslegsMobEffect;
import net.mivevex.chainsawman.potion.ControlDevilMobEffect;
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
import net.mivevex.chainsawman.potion.DrowningDevilMobEffect;
import net.mivevex.chainsawman.potion.EndermansafefalleffectMobEffect;
import net.mivevex.chainsawman.potion.FiendMobEffect;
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
import net.mivevex.chainsawman.potion.MoltenGroundMobEffect;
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
import net.mivevex.chainsawman.potion.SharkDashEffectMobEffect;
import net.mivevex.chainsawman.potion.SharkFiendFinMobEffect;
import net.mivevex.chainsawman.potion.SharkFiendMobEffect;
import net.mivevex.chainsawman.potion.StabilizedMobEffect;
import net.mivevex.chainsawman.potion.StallActiveMobEffect;
import net.mivevex.chainsawman.potion.StepTPHybridMobEffect;
import net.mivevex.chainsawman.potion.StepTPVictimMobEffect;
import net.mivevex.chainsawman.potion.SwimEffectMobEffect;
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
import net.mivevex.chainsawman.procedures.PublicSafetyEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.SharkDashEffectEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.StallActiveEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.StepTPHybridEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.WarFiendPossessedEffectExpiresProcedure;

@EventBusSubscriber
public class ChainsawmanModMobEffects {
	/**
	 * This must stay the first static field. Static initializers run in textual order, so every
	 * holder below calls register on it during class initialization and would fail with a
	 * NullPointerException if it were still null. The string is the namespace of every id below,
	 * so an effect registered here gets ids such as chainsawman:chainsaw_hybrid.
	 */
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(Registries.MOB_EFFECT, "chainsawman");
	/**
	 * Passing the constructor reference as a supplier delays creating the effect object until the
	 * registry event runs, not when this class loads. The string is the effect's permanent id:
	 * saved worlds and commands refer to effects by id, so renaming one breaks existing data.
	 * Registering the same name twice on one DeferredRegister is rejected, so each string here
	 * must be unique. The Java field name is free to change without affecting saves.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> CHAINSAW_HYBRID = REGISTRY.register("chainsaw_hybrid", ChainsawHybridMobEffect::new);
	/**
	 * This holder has no branch in expireEffects, so removing or expiring it triggers nothing from
	 * this class. The same holds for every holder not tested there, including the cooldown-style
	 * effects just below.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> HYBRID_DETECT = REGISTRY.register("hybrid_detect", HybridDetectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BOMB_HYBRID = REGISTRY.register("bomb_hybrid", BombHybridMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DASH_CHAINSAW = REGISTRY.register("dash_chainsaw", DashChainsawMobEffect::new);
	/**
	 * A registered effect with no end hook here. Any timing it carries is only its duration.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> COOLDOWN = REGISTRY.register("cooldown", CooldownMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> FUTURE_DEVIL_TELEPORT = REGISTRY.register("future_devil_teleport", FutureDevilTeleportMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> GHOST_EFFECT = REGISTRY.register("ghost_effect", GhostEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> COOLDOWN_GHOST = REGISTRY.register("cooldown_ghost", CooldownGhostMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> COOLDOWN_MOVES = REGISTRY.register("cooldown_moves", CooldownMovesMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BLOOD_FIEND_EFFECT = REGISTRY.register("blood_fiend_effect", BloodFiendEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> FORM_COOLDOWN = REGISTRY.register("form_cooldown", FormCooldownMobEffect::new);
	/**
	 * The id keeps the spelling "cursed_e_ffect" exactly as written. Changing the string to match
	 * the field or class name would give the effect a new id and orphan instances saved under the
	 * old one.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> CURSED_E_FFECT = REGISTRY.register("cursed_e_ffect", CursedEFfectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> GHOST_TELEKINESIS = REGISTRY.register("ghost_telekinesis", GhostTelekinesisMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CROSSBOW_TRANSFORMED = REGISTRY.register("crossbow_transformed", CrossbowTransformedMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BLOODMANIFEST = REGISTRY.register("bloodmanifest", BloodmanifestMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> NERVE_OVERDRIVE = REGISTRY.register("nerve_overdrive", NerveOverdriveMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> MOLD_DEVIL = REGISTRY.register("mold_devil", MoldDevilMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> STABILIZED = REGISTRY.register("stabilized", StabilizedMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BANDAGED = REGISTRY.register("bandaged", BandagedMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CONTROLLING = REGISTRY.register("controlling", ControllingMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> PUBLIC_SAFETY = REGISTRY.register("public_safety", PublicSafetyMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> WAR_FIEND_EFFECT = REGISTRY.register("war_fiend_effect", WarFiendEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> WAR_FIEND_POSSESSED = REGISTRY.register("war_fiend_possessed", WarFiendPossessedMobEffect::new);
	/**
	 * One of the effects whose end is handled in expireEffects. Its procedure receives the level
	 * and the entity's coordinates at the moment the effect ends.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> POCHITA_FORM = REGISTRY.register("pochita_form", PochitaFormMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> HELLDASHPLAYER = REGISTRY.register("helldashplayer", HelldashplayerMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> HELLDASHMARKED = REGISTRY.register("helldashmarked", HelldashmarkedMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> IN_COMBAT = REGISTRY.register("in_combat", InCombatMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> OVERHEAT = REGISTRY.register("overheat", OverheatMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DEMONIC_EMPOWER = REGISTRY.register("demonic_empower", DemonicEmpowerMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> NEAR_ALTAR = REGISTRY.register("near_altar", NearAltarMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> NUCLEAR_POWER = REGISTRY.register("nuclear_power", NuclearPowerMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> RADIATION = REGISTRY.register("radiation", RadiationMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> NUCLEAR_PUNCHED = REGISTRY.register("nuclear_punched", NuclearPUNCHEDMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> NUCLEAR_RESISTANCE = REGISTRY.register("nuclear_resistance", NuclearResistanceMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> IS_USING_GUN_WAR = REGISTRY.register("is_using_gun_war", IsUsingGunWarMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> IS_USING_WAR_BANG = REGISTRY.register("is_using_war_bang", IsUsingWarBangMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> MAKIMA_SAVE_COOLDOWN = REGISTRY.register("makima_save_cooldown", MakimaSaveCooldownMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DISABLE_MAKIMA_REGEN = REGISTRY.register("disable_makima_regen", DisableMakimaRegenMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CANTLEAVEMAKIMA = REGISTRY.register("cantleavemakima", CantleavemakimaMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> INTESTINE_SCARF_VICTIM = REGISTRY.register("intestine_scarf_victim", IntestineScarfVictimMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> INTESTINE_SCARF_POCHITA = REGISTRY.register("intestine_scarf_pochita", IntestineScarfPochitaMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> LAUNCHINGHEAD = REGISTRY.register("launchinghead", LaunchingheadMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> STALL_ACTIVE = REGISTRY.register("stall_active", StallActiveMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> ISSTALLED = REGISTRY.register("isstalled", IsstalledMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DISABLE_TRIGGER_EFFECT = REGISTRY.register("disable_trigger_effect", DisableTriggerEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> ENDERMANSAFEFALLEFFECT = REGISTRY.register("endermansafefalleffect", EndermansafefalleffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> POCHITA_GIVE_HEART = REGISTRY.register("pochita_give_heart", PochitaGiveHeartMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> KATANA_HYBRID = REGISTRY.register("katana_hybrid", KatanaHybridMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> KATANA_SPRINT_EFFECT = REGISTRY.register("katana_sprint_effect", KatanaSprintEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> KATANA_SPRINT_MARKED = REGISTRY.register("katana_sprint_marked", KatanaSprintMarkedMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> KATANA_SLASH_EFFECT = REGISTRY.register("katana_slash_effect", KatanaSlashEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> ANGELFIEND = REGISTRY.register("angelfiend", AngelfiendMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BOMBMARK = REGISTRY.register("bombmark", BombmarkMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> STEP_TP_HYBRID = REGISTRY.register("step_tp_hybrid", StepTPHybridMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> STEP_TP_VICTIM = REGISTRY.register("step_tp_victim", StepTPVictimMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BLOOD_THORNS_EFFECT = REGISTRY.register("blood_thorns_effect", BloodThornsEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> FLAMETHROWER_HYBRID = REGISTRY.register("flamethrower_hybrid", FlamethrowerHybridMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> FIEND = REGISTRY.register("fiend", FiendMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DROWNING_DEVIL = REGISTRY.register("drowning_devil", DrowningDevilMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> SHARK_FIEND = REGISTRY.register("shark_fiend", SharkFiendMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> SWIM_EFFECT = REGISTRY.register("swim_effect", SwimEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> SHARK_FIEND_FIN = REGISTRY.register("shark_fiend_fin", SharkFiendFinMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> SHARK_DASH_EFFECT = REGISTRY.register("shark_dash_effect", SharkDashEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> BLIGHT = REGISTRY.register("blight", BlightMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> MOLTEN_GROUND = REGISTRY.register("molten_ground", MoltenGroundMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CONTROL_DEVIL = REGISTRY.register("control_devil", ControlDevilMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CURSE_COOLDOWN_EFFECT = REGISTRY.register("curse_cooldown_effect", CurseCooldownEffectMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CALLED_HUNTERS = REGISTRY.register("called_hunters", CalledHuntersMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> CHAINSLEGS = REGISTRY.register("chainslegs", ChainslegsMobEffect::new);
	/**
	 * Last registration. A new effect added below only gets end-of-effect logic if a matching
	 * branch is also added to expireEffects.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> CURSE_PAY_EFFECT = REGISTRY.register("curse_pay_effect", CursePayEffectMobEffect::new);

	/**
	 * Covers effects taken away before their time runs out, for example by a clear command or by
	 * drinking milk. Routing this through the same dispatcher as expiry means a procedure's
	 * cleanup still runs when the effect is cut short.
	 */
	@SubscribeEvent
	public static void onEffectRemoved(MobEffectEvent.Remove event) {
		// The event can carry no instance, for example when removal is asked for an effect the
		// entity does not have. The null check stops the dispatcher from dereferencing nothing.
		MobEffectInstance effectInstance = event.getEffectInstance();
		// The entity is the living entity that held the effect. It is passed on as-is so each
		// procedure can read its level and position.
		if (effectInstance != null)
			expireEffects(event.getEntity(), effectInstance);
	}

	/**
	 * Covers effects whose duration counts down to zero. Together with onEffectRemoved, this lets
	 * each handled effect's procedure run once for the usual ways an instance ends, since removal
	 * and expiry are separate events.
	 */
	@SubscribeEvent
	public static void onEffectExpired(MobEffectEvent.Expired event) {
		// The same null guard as the removal handler. The dispatcher assumes a non-null instance
		// and would fail on its first getEffect call otherwise.
		MobEffectInstance effectInstance = event.getEffectInstance();
		if (effectInstance != null)
			expireEffects(event.getEntity(), effectInstance);
	}

	/**
	 * Dispatches by effect identity. getEffect returns the registry holder of the instance's
	 * effect, and is compares it with one of the static holders, so the match depends on the
	 * registered effect and not on amplifier or remaining duration. The chain is if / else if, so
	 * at most one procedure runs per call. Because each holder is a distinct effect, branch order
	 * does not change which one runs. It only decides how many comparisons happen before a match.
	 * For example, CURSE_COOLDOWN_EFFECT is tested 24th, after 23 failed checks.
	 */
	private static void expireEffects(Entity entity, MobEffectInstance effectInstance) {
		// Procedures take one of three argument shapes: the entity alone; the level, the entity's
		// x, y and z, and the entity; or the level and the entity. Each call must keep the shape
		// its procedure declares. Switching an effect between shapes means changing both the
		// procedure and this call.
		if (effectInstance.getEffect().is(CHAINSAW_HYBRID)) {
			// Entity-only procedures work purely from the entity's own state, with no position or
			// level passed separately.
			ChainsawHybridEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(BOMB_HYBRID)) {
			BombHybridEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(GHOST_EFFECT)) {
			// The coordinates are read from the entity when the event fires. If the entity was
			// just moved or is being removed, the procedure sees that final position, not where
			// the effect was first applied.
			GhostEffectEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		} else if (effectInstance.getEffect().is(CURSED_E_FFECT)) {
			CursedEFfectEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		} else if (effectInstance.getEffect().is(GHOST_TELEKINESIS)) {
			GhostTelekinesisEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(CROSSBOW_TRANSFORMED)) {
			CrossbowTransformedEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		} else if (effectInstance.getEffect().is(PUBLIC_SAFETY)) {
			PublicSafetyEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(WAR_FIEND_POSSESSED)) {
			WarFiendPossessedEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(POCHITA_FORM)) {
			PochitaFormEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		} else if (effectInstance.getEffect().is(NEAR_ALTAR)) {
			// NEAR_ALTAR ends through this branch whether it times out or is removed. Any logic
			// that re-applies it near an altar runs elsewhere, and this call only handles the
			// moment it stops.
			NearAltarEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(CANTLEAVEMAKIMA)) {
			CantleavemakimaEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		} else if (effectInstance.getEffect().is(INTESTINE_SCARF_VICTIM)) {
			IntestineScarfVictimEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(STALL_ACTIVE)) {
			StallActiveEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(ISSTALLED)) {
			IsstalledEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(DISABLE_TRIGGER_EFFECT)) {
			DisableTriggerEffectEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(KATANA_HYBRID)) {
			KatanaHybridEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(KATANA_SPRINT_EFFECT)) {
			// This procedure gets the level and the entity but no coordinates. Any position it
			// needs must be read from the entity itself.
			KatanaSprintEffectEffectExpiresProcedure.execute(entity.level(), entity);
		} else if (effectInstance.getEffect().is(BOMBMARK)) {
			// BOMBMARK is given the entity's position at the end of the effect. A procedure acting
			// at that spot uses where the marked entity stands when the mark ends, not where it
			// was marked.
			BombmarkEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		} else if (effectInstance.getEffect().is(STEP_TP_HYBRID)) {
			// Like the katana sprint branch, this passes the level without coordinates.
			StepTPHybridEffectExpiresProcedure.execute(entity.level(), entity);
		} else if (effectInstance.getEffect().is(FLAMETHROWER_HYBRID)) {
			FlamethrowerHybridEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(SHARK_DASH_EFFECT)) {
			SharkDashEffectEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(CHAINSLEGS)) {
			ChainslegsEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		} else if (effectInstance.getEffect().is(CURSE_PAY_EFFECT)) {
			// CURSE_PAY_EFFECT is tested before CURSE_COOLDOWN_EFFECT, but the two are different
			// effects, so swapping these branches would not change behaviour.
			CursePayEffectEffectExpiresProcedure.execute(entity);
		} else if (effectInstance.getEffect().is(CURSE_COOLDOWN_EFFECT)) {
			CurseCooldownEffectEffectExpiresProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		}
	}
}
