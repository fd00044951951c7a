package net.mivevex.chainsawman.publicsafety;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Gerencia como as publicSafety descobrem a identidade do híbrido por conta própria.
 *
 * 1. OBSERVAÇÃO DIRETA: uma publicSafety VÊ o jogador transformado, no alcance e com linha de visão.
 *
 * 2. COMBATE: uma publicSafety que já conhece o híbrido recebe dano grave dele, ou um companheiro
 * é morto por ele.
 *
 * 3. COMPARTILHAMENTO: publicSafeties próximas do mesmo tipo repassam o que sabem umas às outras
 * via raio curto.
 *
 * Todas as memórias ficam em getPersistentData com o prefixo "csmWitness".
 */
public final class PublicSafetyWitness {

    // =========================
    // Distância
    // =========================

    /** Alcance máximo de linha de visão em blocos. */
    private static final double DIRECT_WITNESS_RANGE = 16.0D;
    /**
     * This is the squared value, to compare with distanceToSqr without a square root: 16 blocks
     * gives 256.
     */
    private static final double DIRECT_WITNESS_RANGE_SQR = DIRECT_WITNESS_RANGE * DIRECT_WITNESS_RANGE;

    /** Raio em que percs compartilham conhecimento do híbrido conhecido entre si. */
    private static final double KNOWLEDGE_SHARE_RANGE = 12.0D;

    /** Cooldown curto entre compartilhamentos da mesma publicSafety para evitar repetição a cada tick. (1 = 0.05seg)*/
    private static final long KNOWLEDGE_SHARE_COOLDOWN = 40L;

    // =========================
    // Confirmação de identidade de híbrido em combate
    // =========================

    /** Fração da vida máxima a ser causada para confirmar que alguém é um híbrido. 0.4 = 40%. */
    private static final double SERIOUS_DAMAGE_RATIO = 0.4D;

    /**
     * Janela (em ticks) para acumular dano entre ataques. Se passar mais de (200) ticks os 40% precisam ser recomeçados do zero.
     * Protege contra: hit1 (3 corações) -> 15 minutos -> hit2 (4 corações) = NÃO deve contar como "dano grave".
     */
    private static final long DAMAGE_MEMORY_TIMEOUT = 200L;

    // =========================
    // Chaves de PersistentData (prefixo csmWitness)
    // =========================

    /** Compound: UUIDs dos jogadores cuja identidade híbrida esta entidade conhece. */
    private static final String HYBRID_IDENTITIES_KEY = "csmWitnessHybridIdentities";

    /** Compound: UUIDs dos jogadores confirmados como híbridos por esta entidade. */
    private static final String CONFIRMED_HYBRIDS_KEY = "csmWitnessConfirmedHybrids";

    /** Compound: dano acumulado por jogador no combate (zerado por timeout ou confirmação). */
    private static final String HYBRID_DAMAGE_KEY = "csmWitnessHybridDamage";

    /** Compound: tick do último dano acumulado por jogador. */
    private static final String HYBRID_DAMAGE_LAST_TICK_KEY = "csmWitnessHybridDamageLastTick";

    /** Long: tick do último compartilhamento desta publicSafety. */
    private static final String LAST_SHARE_TICK_KEY = "csmWitnessLastShareTick";

    private PublicSafetyWitness() {
    }

    // =========================
    // Testes de alcance
    // =========================

    /**
     * Verifica se uma publicSafety viva consegue ver diretamente um jogador vivo:
     * mesmo nível, dentro do alcance e com linha de visão (LivingEntity.hasLineOfSight).
     */
    public static boolean canDirectlyWitness(LivingEntity witness, Player player) {
        if (witness == null || player == null) {
            return false;
        }

        // Responsabilidade do servidor: sem decisão de encontro no cliente.
        if (witness.level().isClientSide()) {
            return false;
        }

        if (!witness.isAlive() || witness.isRemoved()) {
            return false;
        }

        // Spectators cannot be witnessed even when they are visible and in range.
        if (!player.isAlive() || player.isRemoved() || player.isSpectator()) {
            return false;
        }

        // Mobs in other dimensions never witness, even at matching coordinates.
        if (witness.level() != player.level()) {
            return false;
        }

        // Checagem barata de distância antes do teste de linha de visão.
        if (witness.distanceToSqr(player) > DIRECT_WITNESS_RANGE_SQR) {
            return false;
        }

        return witness.hasLineOfSight(player);
    }

    // =========================
    // Observação da transformação
    // =========================

    /**
     * Uma publicSafety que VÊ o híbrido transformado passa a conhecer sua identidade
     * e repassa imediatamente às publicSafeties próximas do mesmo tipo.
     *
     * Retorna true somente se a identidade foi aprendida agora.
     */
    public static boolean observeTransformedHybrid(Mob witness, Player player) {
        if (!canDirectlyWitness(witness, player)) {
            return false;
        }

        ChainsawmanModVariables.PlayerVariables vars =
                player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);

        // Precisa ser de raça 1 e transformado
        if (vars.csm_race != 1) {
            return false;
        }
        if (!vars.csm_transformed) {
            return false;
        }

        // markUUID returns false when the identity was already known, so neighbors are told only
        // on the first sighting. This keeps the share from repeating on every observation.
        boolean learned = markHybridIdentityKnown(witness, player);

        // Ao saber da transformação, compartilha imediatamente com percs próximas.
        if (learned && witness.level() instanceof ServerLevel serverLevel) {
            shareSpecificHybridIdentity(witness, player, serverLevel);
        }

        return learned;
    }

    // =========================
    // Identidade & confirmação de híbrido
    // =========================

    /**
     * Marca que a entidade conhece a identidade híbrida do jogador (sem necessariamente confirmá-la).
     */
    public static boolean markHybridIdentityKnown(LivingEntity witness, Player player) {
        if (witness == null || player == null) {
            return false;
        }
        return markUUID(witness, HYBRID_IDENTITIES_KEY, player.getUUID());
    }

    /**
     * Verifica se a entidade já conhece a identidade híbrida do jogador.
     */
    public static boolean knowsHybridIdentity(LivingEntity witness, Player player) {
        if (witness == null || player == null) {
            return false;
        }
        return containsUUID(witness, HYBRID_IDENTITIES_KEY, player.getUUID());
    }

    /**
     * Verifica se a entidade já confirmou que o jogador é um híbrido.
     * Confirmado = recebeu dano grave dele em combate ou presenciou a morte de um companheiro por ele.
     */
    public static boolean isHybridCombatConfirmed(LivingEntity witness, Player player) {
        if (witness == null || player == null) {
            return false;
        }
        return containsUUID(witness, CONFIRMED_HYBRIDS_KEY, player.getUUID());
    }

    /**
     * Marca o jogador como "confirmado como hibrido" pela entidade.
     */
    public static boolean markHybridCombatConfirmed(LivingEntity witness, Player player) {
        if (witness == null || player == null) {
            return false;
        }
        // O confirmado SEMPRE é primeiro conhecido
        markHybridIdentityKnown(witness, player);
        // The return value is true only when the confirmation is new. The known mark above does
        // not affect it.
        return markUUID(witness, CONFIRMED_HYBRIDS_KEY, player.getUUID());
    }

    // =========================
    // Revelação por combate com ataque
    // =========================

    /**
     * Registra dano infligido à publicSafety por um jogador.
     * Se ela (ou uma vizinha) já conhece o híbrido e o dano acumulado atinge 40% do HP máximo:
     * -> confirma o híbrido nela e nas vizinhas
     * -> reinicia o timerSafe das vizinhas
     * -> limpa o rastreamento de dano
     * Cada hit é limitado ao HP máximo da publicSafety.
     */
    public static void onHunterHurtByPlayer(Mob attackedHunter,
                                            ServerPlayer player,
                                            ServerLevel serverLevel,
                                            float incomingDamage) {
        if (attackedHunter == null || player == null || serverLevel == null) {
            return;
        }
        // Zero or negative damage is ignored before any lookup, so it never refreshes the damage
        // window's tick.
        if (incomingDamage <= 0.0F) {
            return;
        }

        ChainsawmanModVariables.PlayerVariables vars =
                player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);

        // Só para jogadores de raça 1.
        if (vars.csm_race != 1) {
            return;
        }

        // Identidade já conhecida pelo PublicSafetyKnowledge: nada a acumular.
        if (PublicSafetyKnowledge.knowsHybridIdentity(player)) {
            return;
        }

        // Já está confirmado? Não acumula.
        if (isHybridCombatConfirmed(attackedHunter, player)) {
            return;
        }

        // O dano só conta se esta publicSafety ou uma vizinha do mesmo tipo JÁ conhece o híbrido.
        boolean somebodyKnows = knowsHybridIdentity(attackedHunter, player);
        if (!somebodyKnows) {
            AABB area = attackedHunter.getBoundingBox().inflate(KNOWLEDGE_SHARE_RANGE);
            for (Mob other : serverLevel.getEntitiesOfClass(Mob.class, area,
                    o -> o != attackedHunter && o.isAlive() && !o.isRemoved()
                            && o.getType() == attackedHunter.getType())) {
                if (knowsHybridIdentity(other, player)) {
                    somebodyKnows = true;
                    break;
                }
            }
        }
        if (!somebodyKnows) {
            return;
        }

        // Garante que a publicSafety atacada reconheça a identidade híbrida do atacante
        markHybridIdentityKnown(attackedHunter, player);

        // Compartilha o conhecimento IMEDIATAMENTE com percs vizinhas.
        for (Mob other : serverLevel.getEntitiesOfClass(Mob.class,
                attackedHunter.getBoundingBox().inflate(KNOWLEDGE_SHARE_RANGE),
                o -> o != attackedHunter && o.isAlive() && !o.isRemoved()
                        && o.getType() == attackedHunter.getType())) {
            markHybridIdentityKnown(other, player);
        }

        // Acumulação de dano
        CompoundTag root = attackedHunter.getPersistentData();
        // getCompound hands back a fresh empty tag when the key is missing, so the maps are
        // written back into root further down. Without that, the first hit would never be stored.
        CompoundTag damageMap = root.getCompound(HYBRID_DAMAGE_KEY);
        CompoundTag tickMap = root.getCompound(HYBRID_DAMAGE_LAST_TICK_KEY);
        String key = player.getUUID().toString();
        long nowTick = serverLevel.getGameTime();

        // Reset da acumulação de dano vindo de ataques muito separados (> 200 ticks):
        // dano acumulado só vale se for contínuo em janela de tempo.
        long last = tickMap.getLong(key);
        double accumulated = damageMap.getDouble(key);
        // A missing tick entry reads as 0, so the first recorded hit never resets. After that, a
        // gap over DAMAGE_MEMORY_TIMEOUT starts the sum over. For example, hits at tick 1000 and
        // tick 1250 are 250 ticks apart, so only the second hit counts.
        if (last > 0L && nowTick - last > DAMAGE_MEMORY_TIMEOUT) {
            accumulated = 0.0D;
        }

        // Limita o dano registrado de um único hit ao HP máximo da publicSafety.
        double capped = Math.min((double) incomingDamage, (double) attackedHunter.getMaxHealth());
        if (capped < 0.0D) {
            capped = 0.0D;
        }
        accumulated += capped;

        damageMap.putDouble(key, accumulated);
        // The tick is refreshed on every counted hit, so the window is measured from the latest
        // hit and not the first.
        tickMap.putLong(key, nowTick);
        root.put(HYBRID_DAMAGE_KEY, damageMap);
        root.put(HYBRID_DAMAGE_LAST_TICK_KEY, tickMap);

        // Guarda de 40% do HP
        double threshold = attackedHunter.getMaxHealth() * SERIOUS_DAMAGE_RATIO;
        // The threshold is computed from max HP at this moment. With 20 max HP, hits of 3 and 4
        // give 7, which is under 8, so the sum stays stored and waits for the next hit inside the
        // window.
        if (accumulated < threshold) {
            return;
        }

        // 40% alcançados: a publicSafety confirma o híbrido.
        markHybridCombatConfirmed(attackedHunter, player);

        // Confirma também nas percs próximas e reinicia o timerSafe delas.
        for (Mob other : serverLevel.getEntitiesOfClass(Mob.class,
                attackedHunter.getBoundingBox().inflate(KNOWLEDGE_SHARE_RANGE),
                o -> o != attackedHunter && o.isAlive() && !o.isRemoved()
                        && o.getType() == attackedHunter.getType())) {
            markHybridIdentityKnown(other, player);
            markHybridCombatConfirmed(other, player);
            PublicSafetyReporting.resetSafeTimer(other);
        }

        // Limpa o rastreamento de dano deste jogador.
        clearHybridDamageTracking(attackedHunter, player.getUUID());
    }

    // =========================
    // Observação de morte
    // =========================

    /**
     * Uma publicSafety MORREU pelas mãos de um jogador de raça 1:
     * se alguma sobrevivente próxima do mesmo tipo conhece a identidade dele, todas as
     * sobreviventes passam a confirmá-lo como híbrido.
     */
    public static void onHunterKilledByPlayer(Mob killedHunter,
                                              ServerPlayer player,
                                              ServerLevel serverLevel) {
        if (killedHunter == null || player == null || serverLevel == null) {
            return;
        }

        ChainsawmanModVariables.PlayerVariables vars =
                player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
        if (vars.csm_race != 1) {
            return;
        }
        if (PublicSafetyKnowledge.knowsHybridIdentity(player)) {
            return;
        }

        AABB area = killedHunter.getBoundingBox().inflate(KNOWLEDGE_SHARE_RANGE);
        // The copy into a list makes the same snapshot available to the three loops below. Only
        // live mobs of the killed mob's exact type count.
        List<Mob> survivors = new ArrayList<>(serverLevel.getEntitiesOfClass(Mob.class, area,
                o -> o != killedHunter && o.isAlive() && !o.isRemoved()
                        && o.getType() == killedHunter.getType()));
        if (survivors.isEmpty()) {
            return;
        }

        // Se o jogador estava transformado quando a publicSafety morreu,
        // as sobreviventes que o veem aprendem a identidade dele.
        boolean knownToSurvivors = false;
        // Each survivor that can see the transformed player learns the identity and shares it with
        // its own neighbors. Those neighbors can lie outside the killed mob's box. This runs
        // before the check below, so a transformed killer can be confirmed from this death alone.
        if (vars.csm_transformed) {
            for (Mob s : survivors) {
                observeTransformedHybrid(s, player);
            }
        }
        for (Mob s : survivors) {
            if (knowsHybridIdentity(s, player)) {
                knownToSurvivors = true;
                break;
            }
        }
        // If no survivor knew the player, the kill confirms nothing and no timers are reset.
        if (!knownToSurvivors) {
            return;
        }

        // Todas as sobreviventes confirmam o híbrido e reiniciam o timerSafe
        for (Mob s : survivors) {
            markHybridIdentityKnown(s, player);
            markHybridCombatConfirmed(s, player);
            PublicSafetyReporting.resetSafeTimer(s);
        }
    }

    // =========================
    // Compartilhamento entre publicsafety (espacial em vez de zonal)
    // =========================

    /**
     * Copia as listas de jogadores conhecidos e jogadores confirmados desta publicSafety para
     * as vizinhas do mesmo tipo dentro de KNOWLEDGE_SHARE_RANGE.
     *
     * Limitado a uma vez a cada KNOWLEDGE_SHARE_COOLDOWN ticks por publicSafety.
     */
    public static void shareKnownHybridKnowledgeNearby(Mob witness, ServerLevel serverLevel) {
        if (witness == null || serverLevel == null) {
            return;
        }
        if (!witness.isAlive() || witness.isRemoved()) {
            return;
        }

        CompoundTag root = witness.getPersistentData();
        // A key holding an empty compound counts as no knowledge. The cleanup methods remove
        // emptied maps to keep this true.
        boolean hasKnowledge = root.contains(HYBRID_IDENTITIES_KEY)
                && !root.getCompound(HYBRID_IDENTITIES_KEY).isEmpty();
        boolean hasConfirmed = root.contains(CONFIRMED_HYBRIDS_KEY)
                && !root.getCompound(CONFIRMED_HYBRIDS_KEY).isEmpty();
        if (!hasKnowledge && !hasConfirmed) {
            return;
        }

        long nowTick = serverLevel.getGameTime();
        long lastShare = root.getLong(LAST_SHARE_TICK_KEY);
        // A missing tick reads as 0, so the first share goes through once game time is at least
        // 40. After that, each mob shares at most once every 40 ticks.
        if (nowTick - lastShare < KNOWLEDGE_SHARE_COOLDOWN) {
            return;
        }
        // The tick is stored before the neighbor search, so a share that finds no neighbors still
        // uses up the cooldown.
        root.putLong(LAST_SHARE_TICK_KEY, nowTick);

        AABB area = witness.getBoundingBox().inflate(KNOWLEDGE_SHARE_RANGE);
        for (Mob other : serverLevel.getEntitiesOfClass(Mob.class, area,
                o -> o != witness && o.isAlive() && !o.isRemoved()
                        && o.getType() == witness.getType())) {
            // Sharing only goes from this mob to others. The neighbors pass on what they know when
            // their own turn comes.
            mergeKnowledge(witness, other, HYBRID_IDENTITIES_KEY);
            mergeKnowledge(witness, other, CONFIRMED_HYBRIDS_KEY);
        }
    }

    /** Marca a identidade do jogador como conhecida em todas as vizinhas do mesmo tipo da testemunha. */
    private static void shareSpecificHybridIdentity(Mob witness, Player player, ServerLevel serverLevel) {
        AABB area = witness.getBoundingBox().inflate(KNOWLEDGE_SHARE_RANGE);
        for (Mob other : serverLevel.getEntitiesOfClass(Mob.class, area,
                o -> o != witness && o.isAlive() && !o.isRemoved()
                        && o.getType() == witness.getType())) {
            markHybridIdentityKnown(other, player);
        }
    }

    /** Copia as flags true de compoundKey da entidade source para a entidade receiver. */
    private static void mergeKnowledge(LivingEntity source, LivingEntity receiver, String compoundKey) {
        CompoundTag sourceRoot = source.getPersistentData();
        if (!sourceRoot.contains(compoundKey)) {
            return;
        }
        CompoundTag sourceMap = sourceRoot.getCompound(compoundKey);
        if (sourceMap.isEmpty()) {
            return;
        }

        CompoundTag receiverRoot = receiver.getPersistentData();
        CompoundTag receiverMap = receiverRoot.getCompound(compoundKey);
        boolean changed = false;

        for (String key : sourceMap.getAllKeys()) {
            // Only true flags are copied, and nothing is ever removed, so a merge can add to the
            // receiver's memory but never clear it.
            if (!sourceMap.getBoolean(key)) {
                continue;
            }
            if (receiverMap.getBoolean(key)) {
                continue;
            }
            receiverMap.putBoolean(key, true);
            changed = true;
        }

        // The receiver's map is only written back when something was added, which avoids attaching
        // an empty compound to the receiver.
        if (changed) {
            receiverRoot.put(compoundKey, receiverMap);
        }
    }

    // =========================
    // Consultas de relatório
    // =========================

    /** UUIDs de todos os híbridos confirmados pela entidade. */
    public static Set<UUID> getConfirmedHybridUUIDs(LivingEntity witness) {
        Set<UUID> result = new HashSet<>();
        if (witness == null) {
            return result;
        }
        CompoundTag root = witness.getPersistentData();
        if (!root.contains(CONFIRMED_HYBRIDS_KEY)) {
            return result;
        }
        CompoundTag map = root.getCompound(CONFIRMED_HYBRIDS_KEY);
        for (String key : map.getAllKeys()) {
            // Entries stored as false are left out, which matches containsUUID.
            if (!map.getBoolean(key)) {
                continue;
            }
            // Keys that do not parse as UUIDs are skipped, so one bad entry does not stop the rest
            // from being returned.
            try {
                result.add(UUID.fromString(key));
            } catch (IllegalArgumentException ignored) {
                // Chave inválida no nbt: ignora.
            }
        }
        return result;
    }

    /** Indica se a entidade tem qualquer híbrido confirmado. */
    public static boolean hasConfirmedHybridKnowledge(LivingEntity witness) {
        if (witness == null) {
            return false;
        }
        CompoundTag root = witness.getPersistentData();
        return root.contains(CONFIRMED_HYBRIDS_KEY)
                && !root.getCompound(CONFIRMED_HYBRIDS_KEY).isEmpty();
    }

    /**
     * Limpa o estado do híbrido após o relatório ser concluído.
     *
     * Remove a confirmação do jogador E o rastreamento de dano dele, mantendo
     * o conhecimento da identidade.
     */
    public static void markHybridReportComplete(LivingEntity witness, UUID playerUUID) {
        if (witness == null || playerUUID == null) {
            return;
        }

        CompoundTag root = witness.getPersistentData();
        // Known identities are kept on purpose, so the same player can be confirmed again later
        // through combat or a death.
        if (root.contains(CONFIRMED_HYBRIDS_KEY)) {
            CompoundTag map = root.getCompound(CONFIRMED_HYBRIDS_KEY);
            map.remove(playerUUID.toString());
            // An emptied map is removed rather than left empty. This makes
            // hasConfirmedHybridKnowledge turn false once the last report is done.
            if (map.isEmpty()) {
                root.remove(CONFIRMED_HYBRIDS_KEY);
            } else {
                root.put(CONFIRMED_HYBRIDS_KEY, map);
            }
        }
        clearHybridDamageTracking(witness, playerUUID);
    }

    private static void clearHybridDamageTracking(LivingEntity witness, UUID playerUUID) {
        if (witness == null || playerUUID == null) {
            return;
        }
        CompoundTag root = witness.getPersistentData();
        String key = playerUUID.toString();

        if (root.contains(HYBRID_DAMAGE_KEY)) {
            CompoundTag damageMap = root.getCompound(HYBRID_DAMAGE_KEY);
            damageMap.remove(key);
            // Empty maps are dropped so that a later contains check on the key stays meaningful.
            if (damageMap.isEmpty()) {
                root.remove(HYBRID_DAMAGE_KEY);
            } else {
                root.put(HYBRID_DAMAGE_KEY, damageMap);
            }
        }
        if (root.contains(HYBRID_DAMAGE_LAST_TICK_KEY)) {
            CompoundTag tickMap = root.getCompound(HYBRID_DAMAGE_LAST_TICK_KEY);
            tickMap.remove(key);
            if (tickMap.isEmpty()) {
                root.remove(HYBRID_DAMAGE_LAST_TICK_KEY);
            } else {
                root.put(HYBRID_DAMAGE_LAST_TICK_KEY, tickMap);
            }
        }
    }

    // =========================
    // Primitivas de CompoundTag
    // =========================

    /** true somente se esta operacao adiciona uma chave nova. */
    private static boolean markUUID(LivingEntity entity, String compoundKey, UUID uuid) {
        if (entity == null || uuid == null) {
            return false;
        }
        // Jamais escreva em NBT no lado cliente.
        if (entity.level().isClientSide()) {
            return false;
        }

        CompoundTag root = entity.getPersistentData();
        CompoundTag map = root.getCompound(compoundKey);
        String key = uuid.toString();
        // An entry that is already true leaves the tag untouched and returns false. Callers use
        // this as "learned just now".
        if (map.getBoolean(key)) {
            return false;
        }
        map.putBoolean(key, true);
        // This is written back because getCompound may have returned a detached empty tag.
        root.put(compoundKey, map);
        return true;
    }

    private static boolean containsUUID(LivingEntity entity, String compoundKey, UUID uuid) {
        if (entity == null || uuid == null) {
            return false;
        }
        CompoundTag root = entity.getPersistentData();
        if (!root.contains(compoundKey)) {
            return false;
        }
        // A missing entry reads as false, so an absent map and an absent player both mean not
        // known.
        return root.getCompound(compoundKey).getBoolean(uuid.toString());
    }

    /** Limpa toda a memória de testemunha desta entidade. */
    public static void clearHybridKnowledge(LivingEntity witness) {
        if (witness == null) {
            return;
        }
        if (witness.level().isClientSide()) {
            return;
        }
        CompoundTag root = witness.getPersistentData();
        root.remove(HYBRID_IDENTITIES_KEY);
        root.remove(CONFIRMED_HYBRIDS_KEY);
        root.remove(HYBRID_DAMAGE_KEY);
        root.remove(HYBRID_DAMAGE_LAST_TICK_KEY);
        // Clearing the share tick also clears the cooldown, so the next share can go through at
        // once.
        root.remove(LAST_SHARE_TICK_KEY);
    }
}
