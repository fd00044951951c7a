/*
 * Runs short two-line chats between devil hunters at the same station marker and sector. tick runs
 * per mob: it first delivers any queued reply, then on a personality-scaled think timer finds the
 * nearest eligible partner, picks a line pair, broadcasts the first line and queues the second on
 * the partner. All state lives in each mob's persistent data under these keys: think time, shared
 * cooldown, pending-reply fields, last topic, last partner and a repeat count. cancelForCombat
 * drops a queued reply and stamps the combat time that wasRecentlyInCombat reads back. Lines reach
 * only living, non-spectator players within the voice radius of the midpoint between the two
 * speakers.
 */
package net.mivevex.chainsawman.world;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.entity.DevilHunterEntity;

public final class PublicSafetyHqConversation {
    /**
     * Compared as a square (26 squared is 676) against squared player distances.
     */
    private static final double VOICE_RADIUS = 26.0;
    /**
     * Inflates the source's bounding box by this much on every side, so the search area is a box,
     * not a sphere.
     */
    private static final double PARTNER_RADIUS = 5.5;
    /**
     * Think delay range in ticks, inclusive, before the personality multiplier is applied.
     */
    private static final int THINK_MIN = 300;
    private static final int THINK_MAX = 700;
    /**
     * Cooldown range in ticks; both speakers get the same cooldown value.
     */
    private static final int COOLDOWN_MIN = 900;
    private static final int COOLDOWN_MAX = 1700;
    /**
     * Tick delay between the first line and the queued reply, inclusive.
     */
    private static final int REPLY_DELAY_MIN = 25;
    private static final int REPLY_DELAY_MAX = 55;
    /**
     * A reply more than this many ticks past due is dropped; one due at 1000 is still spoken at
     * 1220 but discarded at 1221.
     */
    private static final int STALE_REPLY_TICKS = 220;
    public static final long RECENT_COMBAT_WINDOW = 1_200L;
    /**
     * How long in ticks a past partner still counts as recent for partner scoring and repeat
     * counting.
     */
    private static final long RECENT_PARTNER_WINDOW = 12_000L;

    private static final String KEY_NEXT_THINK = "csmHqConversationNextThink";
    private static final String KEY_COOLDOWN_UNTIL = "csmHqConversationCooldownUntil";
    private static final String KEY_PENDING = "csmHqConversationPending";
    private static final String KEY_PENDING_AT = "csmHqConversationPendingAt";
    private static final String KEY_PENDING_TEXT = "csmHqConversationPendingText";
    private static final String KEY_PENDING_MARKER = "csmHqConversationPendingMarker";
    private static final String KEY_PENDING_SECTOR = "csmHqConversationPendingSector";
    private static final String KEY_PENDING_ORIGIN_X = "csmHqConversationOriginX";
    private static final String KEY_PENDING_ORIGIN_Y = "csmHqConversationOriginY";
    private static final String KEY_PENDING_ORIGIN_Z = "csmHqConversationOriginZ";
    public static final String KEY_LAST_COMBAT_AT = "csmHqConversationLastCombatAt";
    public static final String KEY_LAST_TOPIC = "csmHqConversationLastTopic";
    private static final String KEY_LAST_PARTNER = "csmHqConversationLastPartner";
    private static final String KEY_LAST_CONVERSATION_AT = "csmHqConversationLastAt";
    private static final String KEY_RECENT_PARTNER_COUNT = "csmHqConversationRecentPartnerCount";

    private PublicSafetyHqConversation() {
    }

    public static void tick(PathfinderMob mob) {
        // Only server-side, living, non-removed mobs take part.
        if (!(mob.level() instanceof ServerLevel level) || !mob.isAlive() || mob.isRemoved()) {
            return;
        }
        long now = level.getGameTime();
        // True both while a reply is waiting and right after one is spoken, so the mob starts
        // nothing new that tick.
        if (processPendingReply(level, mob, now)) {
            return;
        }
        if (mob.getTarget() != null || mob.getPersistentData().getBoolean("inCombat")) {
            return;
        }
        PublicSafetyHunterContext.Snapshot context = PublicSafetyHunterContext.snapshot(mob);
        // The partner must later match this sector and marker, so a mob without them cannot start
        // a conversation.
        if (!context.atStation() || context.sector() == PublicSafetyHunterContext.Sector.NONE || context.markerUuid().isEmpty()) {
            return;
        }

        CompoundTag data = mob.getPersistentData();
        // A missing key reads as 0, which means there is no cooldown.
        if (now < data.getLong(KEY_COOLDOWN_UNTIL)) {
            return;
        }
        PublicSafetyHunterPersonality.Personality sourcePersonality = PublicSafetyHunterPersonality.getOrAssign(mob);
        long nextThink = data.getLong(KEY_NEXT_THINK);
        // The first time through, a think time is only scheduled, so a mob never speaks on its
        // first eligible tick.
        if (nextThink == 0L) {
            scheduleNextThink(mob, now, sourcePersonality);
            return;
        }
        if (nextThink > now) {
            return;
        }
        // The timer is reset before the remaining checks, so a failed attempt (no listener, no
        // partner or a lost roll) waits a full new delay.
        scheduleNextThink(mob, now, sourcePersonality);

        if (!hasListenerNearby(level, mob.position())) {
            return;
        }
        DevilHunterEntity partner = findConversationPartner(level, mob, context, now);
        if (partner == null) {
            return;
        }
        // nextFloat is in [0, 1); with a chance of 0.3, any roll above 0.3 aborts, so about 30% of
        // attempts go ahead.
        if (mob.getRandom().nextFloat() > sourcePersonality.initiationChance()) {
            return;
        }
        PublicSafetyHunterPersonality.Personality partnerPersonality =
                PublicSafetyHunterPersonality.getOrAssign(partner);

        PublicSafetyHqConversationMessages.ConversationContext messageContext =
                new PublicSafetyHqConversationMessages.ConversationContext(
                        context.sector(),
                        PublicSafetyHqConversationMessages.environment(level, mob.blockPosition()),
                        sourcePersonality,
                        partnerPersonality,
                        healthRatio(mob),
                        healthRatio(partner),
                        data.getBoolean("captain"),
                        partner.getPersistentData().getBoolean("captain"),
                        context.intent(),
                        PublicSafetyHunterContext.snapshot(partner).intent(),
                        wasRecentlyInCombat(mob, RECENT_COMBAT_WINDOW),
                        wasRecentlyInCombat(partner, RECENT_COMBAT_WINDOW),
                        getLastTopic(mob),
                        getLastTopic(partner),
                        isFamiliarPair(mob, partner, now));
        PublicSafetyHqConversationMessages.ConversationPair pair =
                PublicSafetyHqConversationMessages.pickConversation(messageContext, mob.getRandom());
        // When no pair fits, nothing is remembered and no cooldown is set.
        if (pair == null) {
            return;
        }

        // The midpoint is used as the origin for both lines, so the reply reaches the same area;
        // (0,64,0) and (4,64,2) give (2,64,1).
        Vec3 origin = mob.position().add(partner.position()).scale(0.5);
        // Both mobs record the topic and each other, so each side's repeat count advances.
        rememberConversation(mob, partner, pair.topic(), now);
        rememberConversation(partner, mob, pair.topic(), now);
        broadcastLine(level, origin, speakerLabel(mob), pair.first());

        // For example, base 1200 with multipliers 0.8 and 1.2 averages to 1.0, giving 1200 ticks;
        // the result is never below 1.
        int baseCooldown = randomBetween(mob.getRandom(), COOLDOWN_MIN, COOLDOWN_MAX);
        double cooldownMultiplier = (sourcePersonality.cooldownMultiplier()
                + partnerPersonality.cooldownMultiplier()) * 0.5;
        long cooldown = Math.max(1L, Math.round(baseCooldown * cooldownMultiplier));
        data.putLong(KEY_COOLDOWN_UNTIL, now + cooldown);
        // The partner gets the same cooldown, which excludes it as a candidate and keeps it from
        // starting a conversation of its own until the cooldown ends.
        partner.getPersistentData().putLong(KEY_COOLDOWN_UNTIL, now + cooldown);
        // The reply carries the source's marker and sector; the partner must still match them when
        // the reply comes due.
        queueReply(partner, pair.second(), context, origin, now + randomBetween(mob.getRandom(), REPLY_DELAY_MIN, REPLY_DELAY_MAX));
    }

    /**
     * Safe to call with null. A queued reply is dropped on any side, but the combat time is
     * recorded only on the server.
     */
    public static void cancelForCombat(PathfinderMob mob) {
        if (mob == null) {
            return;
        }
        CompoundTag data = mob.getPersistentData();
        clearPending(data);
        if (!mob.level().isClientSide()) {
            data.putLong(KEY_LAST_COMBAT_AT, mob.level().getGameTime());
        }
    }

    /**
     * Checks whether the stored combat stamp lies within windowTicks of now, inclusive. A stamp of
     * 0 means never, and negative elapsed time gives false. A stamp of 5000 with a window of 1200
     * is true at 6200 and false at 6201.
     */
    public static boolean wasRecentlyInCombat(PathfinderMob mob, long windowTicks) {
        if (mob == null || windowTicks <= 0L) {
            return false;
        }
        long lastCombat = mob.getPersistentData().getLong(KEY_LAST_COMBAT_AT);
        if (lastCombat <= 0L) {
            return false;
        }
        long elapsed = mob.level().getGameTime() - lastCombat;
        return elapsed >= 0L && elapsed <= windowTicks;
    }
    /**
     * Returns an empty string for a null mob or when no topic is stored.
     */
    public static String getLastTopic(PathfinderMob mob) {
        return mob == null ? "" : mob.getPersistentData().getString(KEY_LAST_TOPIC);
    }
    /**
     * Returns true while waiting or after speaking; returns false when nothing is pending, the
     * reply was discarded, or nobody was near enough to hear it.
     */
    private static boolean processPendingReply(ServerLevel level, PathfinderMob mob, long now) {
        CompoundTag data = mob.getPersistentData();
        if (!data.getBoolean(KEY_PENDING)) {
            return false;
        }
        long replyAt = data.getLong(KEY_PENDING_AT);
        // A missing or non-positive due time is treated as corrupt and cleared.
        if (replyAt <= 0L) {
            clearPending(data);
            return false;
        }
        // Staleness is checked before waiting, so an overdue reply is dropped rather than spoken
        // late.
        if (now - replyAt > STALE_REPLY_TICKS) {
            clearPending(data);
            return false;
        }
        // Waiting returns true, which keeps the mob from starting its own conversation in the
        // meantime.
        if (now < replyAt) {
            return true;
        }
        // Entering combat before the reply comes due cancels it.
        if (mob.getTarget() != null || data.getBoolean("inCombat")) {
            clearPending(data);
            return false;
        }
        PublicSafetyHunterContext.Snapshot context = PublicSafetyHunterContext.snapshot(mob);
        // A mob that has left the station, or moved to another marker or sector since the reply
        // was queued, drops the reply.
        if (!context.atStation()
                || !context.markerUuid().equals(data.getString(KEY_PENDING_MARKER))
                || !context.sector().name().equals(data.getString(KEY_PENDING_SECTOR))) {
            clearPending(data);
            return false;
        }

        Vec3 origin = new Vec3(
                data.getDouble(KEY_PENDING_ORIGIN_X),
                data.getDouble(KEY_PENDING_ORIGIN_Y),
                data.getDouble(KEY_PENDING_ORIGIN_Z));
        String text = data.getString(KEY_PENDING_TEXT);
        // Cleared before broadcasting, so each queued reply is tried only once.
        clearPending(data);
        if (!text.isEmpty() && hasListenerNearby(level, origin)) {
            broadcastLine(level, origin, speakerLabel(mob), text);
            return true;
        }
        // With no listener, false lets tick go on to its normal checks in the same tick.
        return false;
    }

    private static DevilHunterEntity findConversationPartner(ServerLevel level, PathfinderMob source,
                                                             PublicSafetyHunterContext.Snapshot sourceContext, long now) {
        // Only DevilHunterEntity instances are considered as partners, although the source may be
        // any PathfinderMob.
        AABB box = source.getBoundingBox().inflate(PARTNER_RADIUS);
        List<DevilHunterEntity> candidates = level.getEntitiesOfClass(
                DevilHunterEntity.class,
                box,
                other -> other != source
                        && other.isAlive()
                        && !other.isRemoved()
                        && other.getTarget() == null
                        && !other.getPersistentData().getBoolean("inCombat"));

        DevilHunterEntity best = null;
        double bestScore = Double.MAX_VALUE;
        // Candidates must share the source's station, sector and marker, and must have no pending
        // reply and no active cooldown.
        for (DevilHunterEntity candidate : candidates) {
            PublicSafetyHunterContext.Snapshot context = PublicSafetyHunterContext.snapshot(candidate);
            if (!context.atStation()
                    || context.sector() != sourceContext.sector()
                    || !context.markerUuid().equals(sourceContext.markerUuid())) {
                continue;
            }
            CompoundTag candidateData = candidate.getPersistentData();
            if (candidateData.getBoolean(KEY_PENDING) || now < candidateData.getLong(KEY_COOLDOWN_UNTIL)) {
                continue;
            }
            // The score is the squared distance; the 6.25 penalty equals 2.5 squared. A last
            // partner at 2 blocks scores 4 + 6.25 = 10.25 and loses to another hunter at 3 blocks,
            // which scores 9.
            double score = source.distanceToSqr(candidate);
            // Prefer someone other than the last partner.
            if (wasRecentPartner(source, candidate, now)) {
                score += 6.25;
            }
            // The comparison is strict, so on a tie the first candidate found is kept.
            if (score < bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * True only if the stored last-partner UUID matches and the last conversation was at most
     * 12000 ticks ago, inclusive.
     */
    private static boolean wasRecentPartner(PathfinderMob source, PathfinderMob partner, long now) {
        if (source == null || partner == null) {
            return false;
        }
        CompoundTag data = source.getPersistentData();
        if (!partner.getUUID().toString().equals(data.getString(KEY_LAST_PARTNER))) {
            return false;
        }
        long lastAt = data.getLong(KEY_LAST_CONVERSATION_AT);
        long elapsed = now - lastAt;
        return lastAt > 0L && elapsed >= 0L && elapsed <= RECENT_PARTNER_WINDOW;
    }

    /**
     * The count is stored after each talk, so a count of 2 means this would be at least the third
     * talk in a row with the same partner.
     */
    private static boolean isFamiliarPair(PathfinderMob source, PathfinderMob partner, long now) {
        if (!wasRecentPartner(source, partner, now)) {
            return false;
        }
        return source.getPersistentData().getInt(KEY_RECENT_PARTNER_COUNT) >= 2;
    }

    /**
     * The count goes up by one, capped at 8, when the same partner returns within the window;
     * otherwise it resets to 1. A null topic is stored as an empty string.
     */
    private static void rememberConversation(PathfinderMob source, PathfinderMob partner, String topic, long now) {
        CompoundTag data = source.getPersistentData();
        String partnerUuid = partner.getUUID().toString();
        boolean sameRecentPartner = partnerUuid.equals(data.getString(KEY_LAST_PARTNER))
                && data.getLong(KEY_LAST_CONVERSATION_AT) > 0L
                && now - data.getLong(KEY_LAST_CONVERSATION_AT) >= 0L
                && now - data.getLong(KEY_LAST_CONVERSATION_AT) <= RECENT_PARTNER_WINDOW;
        int count = sameRecentPartner ? Math.min(8, data.getInt(KEY_RECENT_PARTNER_COUNT) + 1) : 1;
        data.putString(KEY_LAST_TOPIC, topic == null ? "" : topic);
        data.putString(KEY_LAST_PARTNER, partnerUuid);
        data.putLong(KEY_LAST_CONVERSATION_AT, now);
        data.putInt(KEY_RECENT_PARTNER_COUNT, count);
    }

    /**
     * Writes every pending field on the partner, replacing any earlier values; processPendingReply
     * reads these back.
     */
    private static void queueReply(DevilHunterEntity partner, String text, PublicSafetyHunterContext.Snapshot sourceContext,
                                   Vec3 origin, long replyAt) {
        CompoundTag data = partner.getPersistentData();
        data.putBoolean(KEY_PENDING, true);
        data.putLong(KEY_PENDING_AT, replyAt);
        data.putString(KEY_PENDING_TEXT, text);
        data.putString(KEY_PENDING_MARKER, sourceContext.markerUuid());
        data.putString(KEY_PENDING_SECTOR, sourceContext.sector().name());
        data.putDouble(KEY_PENDING_ORIGIN_X, origin.x);
        data.putDouble(KEY_PENDING_ORIGIN_Y, origin.y);
        data.putDouble(KEY_PENDING_ORIGIN_Z, origin.z);
    }

    /**
     * The flag is set to false rather than removed; the other pending fields are removed.
     */
    private static void clearPending(CompoundTag data) {
        data.putBoolean(KEY_PENDING, false);
        data.remove(KEY_PENDING_AT);
        data.remove(KEY_PENDING_TEXT);
        data.remove(KEY_PENDING_MARKER);
        data.remove(KEY_PENDING_SECTOR);
        data.remove(KEY_PENDING_ORIGIN_X);
        data.remove(KEY_PENDING_ORIGIN_Y);
        data.remove(KEY_PENDING_ORIGIN_Z);
    }

    /**
     * For example, base 500 times a multiplier of 1.5 gives 750 ticks; the delay is never below 1.
     */
    private static void scheduleNextThink(PathfinderMob mob, long now,
                                          PublicSafetyHunterPersonality.Personality personality) {
        int baseDelay = randomBetween(mob.getRandom(), THINK_MIN, THINK_MAX);
        long delay = Math.max(1L, Math.round(baseDelay * personality.thinkDelayMultiplier()));
        mob.getPersistentData().putLong(KEY_NEXT_THINK, now + delay);
    }

    /**
     * Uses the same listener filter as broadcastLine, so a line is only attempted when at least
     * one player would receive it.
     */
    private static boolean hasListenerNearby(ServerLevel level, Vec3 origin) {
        double radiusSqr = VOICE_RADIUS * VOICE_RADIUS;
        for (ServerPlayer player : level.players()) {
            if (player.isAlive() && !player.isSpectator() && player.distanceToSqr(origin) <= radiusSqr) {
                return true;
            }
        }
        return false;
    }

    /**
     * The speaker label is dark gray and the text gray, sent as a system message to each listener.
     */
    private static void broadcastLine(ServerLevel level, Vec3 origin, String speaker, String text) {
        double radiusSqr = VOICE_RADIUS * VOICE_RADIUS;
        Component message = Component.literal(speaker + ": ")
                .withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.literal(text).withStyle(ChatFormatting.GRAY));
        for (ServerPlayer player : level.players()) {
            if (player.isAlive() && !player.isSpectator() && player.distanceToSqr(origin) <= radiusSqr) {
                player.sendSystemMessage(message);
            }
        }
    }

    private static String speakerLabel(PathfinderMob mob) {
        return mob.getPersistentData().getBoolean("captain") ? "Public Safety Captain" : "Devil Hunter";
    }

    /**
     * A null mob or non-positive max health gives 1.0; otherwise the ratio is clamped to [0, 1].
     */
    private static float healthRatio(PathfinderMob mob) {
        if (mob == null || mob.getMaxHealth() <= 0.0F) {
            return 1.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, mob.getHealth() / mob.getMaxHealth()));
    }

    /**
     * Both ends are inclusive, so 25 to 55 yields 31 possible values; when maximum is not above
     * minimum, minimum is returned.
     */
    private static int randomBetween(RandomSource random, int minimum, int maximum) {
        if (maximum <= minimum) {
            return minimum;
        }
        return minimum + random.nextInt((maximum - minimum) + 1);
    }
}
