/*
 * When a Devil Hunter entity picks a player as its attack target on the server, the player hears a
 * crossbow sound and sees one of three random lines. The group of lines is chosen by the player's
 * Public Safety relation, race value and transformed flag. A tick timestamp for each player, keyed
 * by UUID string, is kept in the hunter's persistent data and allows a message only after 100
 * quiet ticks. The timestamp is rewritten on every targeting event, even a silent one, so repeated
 * retargeting keeps the hunter silent until targeting stops for 100 ticks.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class DevilHunterAttackSetMSGProcedure {
	/**
	 * Ticks (5 seconds at 20 ticks per second) that must pass after the last recorded targeting
	 * before the same player is messaged again.
	 */
	private static final long MESSAGE_RESET_TIME = 100L;
	private static final String TARGET_MESSAGE_TIMES_TAG = "csmTargetMessageTimes";

	@SubscribeEvent
	public static void onEntitySetsAttackTarget(LivingChangeTargetEvent event) {
		// The target about to be set is passed as entity, and the hunter whose target changes is
		// passed as sourceentity.
		execute(event, event.getOriginalAboutToBeSetTarget(), event.getEntity());
	}

	public static void execute(Entity entity, Entity sourceentity) {
		execute(null, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, Entity entity, Entity sourceentity) {
		// A null target, as when a target is cleared, is ignored and nothing is recorded.
		if (entity == null || sourceentity == null) return;
		if (!(sourceentity instanceof DevilHunterEntity devilHunter)) return;
		if (!(entity instanceof Player player)) return;
		if (devilHunter.level().isClientSide()) return;

		long currentTick = devilHunter.level().getGameTime();
		String uuid = player.getUUID().toString();
		CompoundTag data = devilHunter.getPersistentData();
		// Reuses the stored compound when there is one; otherwise a new one is created and stored
		// back at the end.
		CompoundTag times = data.contains(TARGET_MESSAGE_TIMES_TAG, Tag.TAG_COMPOUND)
				? data.getCompound(TARGET_MESSAGE_TIMES_TAG)
				: new CompoundTag();

		boolean hasPreviousRecord = times.contains(uuid, Tag.TAG_LONG);
		long lastMessageTick = hasPreviousRecord ? times.getLong(uuid) : 0L;
		// Example: with a record at tick 1000, an event at tick 1080 is 80 ticks later, under 100,
		// so it stays silent; an event at tick 1100 plays the sound and message.
		if (!hasPreviousRecord || currentTick - lastMessageTick >= MESSAGE_RESET_TIME) {
			player.playNotifySound(SoundEvents.CROSSBOW_LOADING_END.value(), SoundSource.HOSTILE, 0.65F, 0.85F);

			// textVar is 1, 2 or 3 and picks one line within the selected group.
			int textVar = devilHunter.getRandom().nextInt(3) + 1;
			double ps = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES).PublicSecurityRelation;
			double race = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race;
			boolean transformed = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed;
			String msg = null;

			// A relation above -5 uses the reaction lines, and -5 or below uses the wanted-suspect
			// lines. Race 0, race 1 (split by the transformed flag) and race 2 or above each have
			// a group. Any other race, such as a negative value or one between 0 and 1 or between
			// 1 and 2, leaves msg null, so only the sound plays.
			if (ps > -5) {
				if (race == 0) {
					if (textVar == 1) {
						msg = "§7You attacked an officer. Public Safety now considers you §chostile§7.";
					} else if (textVar == 2) {
						msg = "§7So that’s your decision. I’ll make the report after you’re §cdead§7.";
					} else {
						msg = "§7Civilian or not, you just made yourself our §ctarget§7.";
					}
				} else if (race == 1 && !transformed) {
					if (textVar == 1) {
						msg = "§7So that’s what you were hiding. You should’ve kept walking while you still looked §enormal§7.";
					} else if (textVar == 2) {
						msg = "§7You picked the wrong officer to test. Show me what’s under that §eskin§7.";
					} else {
						msg = "§7Still pretending to be human after taking a swing at us? Save the §eact§7.";
					}
				} else if (race == 1 && transformed) {
					if (textVar == 1) {
						msg = "§7Transformation confirmed. All units, engage the §ctarget§7.";
					} else if (textVar == 2) {
						msg = "§7You transformed against Public Safety. That makes this an §cextermination§7.";
					} else {
						msg = "§7Keep the civilians back. This one’s already gone §chostile§7.";
					}
				} else if (race >= 2) {
					if (textVar == 1) {
						msg = "§7So much for cooperation. Public Safety is putting you §cdown§7.";
					} else if (textVar == 2) {
						msg = "§7You attacked one of ours. Whatever protection you had is §cgone§7.";
					} else {
						msg = "§7Friendly status revoked. Treat it as a hostile §cDevil§7.";
					}
				}
			} else {
				if (race == 0) {
					if (textVar == 1) {
						msg = "§7That face matches the notice. Public Safety has finally §cfound§7 you.";
					} else if (textVar == 2) {
						msg = "§7Wanted suspect confirmed. No arrest order - only §ctermination§7.";
					} else {
						msg = "§7You’ve been running from Public Safety long enough. The search ends §chere§7.";
					}
				} else if (race == 1 && !transformed) {
					if (textVar == 1) {
						msg = "§7You really thought staying human would get you past the §cnotice§7?";
					} else if (textVar == 2) {
						msg = "§7No need to transform. The kill order covers both §cforms§7.";
					} else {
						msg = "§7Face confirmed. Hybrid status confirmed. Public Safety wants you §cdead§7.";
					}
				} else if (race == 1 && transformed) {
					if (textVar == 1) {
						msg = "§7There you are. Much easier to identify in that §cform§7.";
					} else if (textVar == 2) {
						msg = "§7Wanted hybrid confirmed. All units are cleared to §ckill§7.";
					} else {
						msg = "§7The order hasn’t changed. Transformed or not, you’re marked for §cextermination§7.";
					}
				} else if (race >= 2) {
					if (textVar == 1) {
						msg = "§7Target confirmed. Public Safety circulated your description this §cmorning§7.";
					} else if (textVar == 2) {
						msg = "§7We’ve already buried people because of you. This ends §cnow§7.";
					} else {
						msg = "§7Wanted Devil located. No containment - proceed with §cextermination§7.";
					}
				}
			}

			if (msg != null) {
				player.displayClientMessage(Component.literal(msg), false);
			}
		}

		// Written whether or not a message was sent, so every targeting event restarts the
		// 100-tick window for that player.
		times.putLong(uuid, currentTick);
		data.put(TARGET_MESSAGE_TIMES_TAG, times);
	}
}
