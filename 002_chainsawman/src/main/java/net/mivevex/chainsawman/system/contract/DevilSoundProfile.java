/*
 * Maps each devil kind to an ordered list of sound cues, each a namespaced sound identifier with a
 * volume and a pitch. Every constant is built through the cue helper, which sets the minimum
 * volume to 0, and callers read the list through cues(). DEATH, GHOST, FEAR_OF_HYBRID, HELL, CLOCK
 * and DROWNING carry three cues and the rest carry two. CLOCK repeats one sound at two different
 * volumes and pitches, so playing it needs each cue in turn rather than a lookup by sound.
 */
package net.mivevex.chainsawman.system.contract;

public enum DevilSoundProfile {
    FUTURE(cue("minecraft:block.amethyst_block.chime", 0.55F, 1.30F),
            cue("minecraft:block.note_block.bit", 0.35F, 0.78F)),
    CURSE(cue("minecraft:block.chain.hit", 0.55F, 0.62F),
            cue("minecraft:block.note_block.basedrum", 0.45F, 0.72F)),
    FOX(cue("minecraft:entity.fox.screech", 0.40F, 0.72F),
            cue("minecraft:block.note_block.basedrum", 0.30F, 0.98F)),
    WARDEN(cue("minecraft:entity.warden.heartbeat", 0.65F, 0.70F),
            cue("minecraft:entity.warden.ambient", 0.30F, 0.72F)),
    CONTROL(cue("minecraft:entity.elder_guardian.curse", 0.50F, 0.75F),
            cue("minecraft:block.beacon.ambient", 0.30F, 0.65F)),
    DARKNESS(cue("minecraft:ambient.cave", 0.55F, 0.50F),
            cue("minecraft:entity.warden.heartbeat", 0.42F, 0.42F)),
    ENDERMAN(cue("minecraft:entity.enderman.teleport", 0.55F, 0.60F),
            cue("minecraft:block.note_block.basedrum", 0.35F, 0.88F)),
    WITHER(cue("minecraft:entity.wither.ambient", 0.45F, 0.60F),
            cue("minecraft:block.soul_sand.break", 0.35F, 0.62F)),
    DEATH(cue("minecraft:entity.warden.heartbeat", 0.65F, 0.50F),
            cue("minecraft:block.sculk_shrieker.shriek", 0.15F, 0.55F),
            cue("minecraft:block.note_block.basedrum", 0.25F, 0.50F)),
    FAMINE(cue("minecraft:block.note_block.basedrum", 0.65F, 0.60F),
            cue("minecraft:block.amethyst_block.chime", 0.35F, 0.55F)),
    GHOST(cue("minecraft:entity.phantom.ambient", 0.55F, 0.55F),
            cue("minecraft:entity.vex.ambient", 0.35F, 0.60F),
            cue("minecraft:block.note_block.basedrum", 0.25F, 0.86F)),
    FEAR_OF_HYBRID(cue("minecraft:block.chain.hit", 0.45F, 0.72F),
            cue("minecraft:item.shield.break", 0.30F, 0.68F),
            cue("minecraft:block.note_block.basedrum", 0.25F, 0.82F)),
    HELL(cue("minecraft:block.portal.ambient", 0.45F, 0.58F),
            cue("minecraft:block.respawn_anchor.deplete", 0.25F, 0.62F),
            cue("minecraft:block.note_block.basedrum", 0.30F, 0.68F)),
    CLOCK(cue("minecraft:block.note_block.hat", 0.45F, 0.80F),
            cue("minecraft:block.note_block.hat", 0.35F, 1.22F),
            cue("minecraft:block.note_block.basedrum", 0.18F, 0.94F)),
    CLIMATE(cue("minecraft:weather.rain", 0.35F, 0.85F),
            cue("minecraft:entity.lightning_bolt.thunder", 0.18F, 0.65F)),
    DROWNING(cue("minecraft:entity.player.hurt_drown", 0.45F, 0.72F),
            cue("minecraft:block.bubble_column.whirlpool_inside", 0.45F, 0.62F),
            cue("minecraft:block.note_block.basedrum", 0.20F, 0.90F)),
    LOSS(cue("minecraft:entity.item.break", 0.35F, 0.68F),
            cue("minecraft:block.chest.close", 0.30F, 0.65F)),
    BLOOD(cue("minecraft:block.sculk_sensor.clicking", 0.35F, 1.20F),
            cue("minecraft:block.note_block.snare", 0.50F, 1.10F));

    /**
     * One array per constant, shared by everyone who calls cues().
     */
    private final SoundCue[] cues;

    /**
     * Stores the varargs array as given, in declaration order.
     */
    DevilSoundProfile(SoundCue... cues) {
        this.cues = cues;
    }

    /**
     * Only the identifier, volume and pitch vary between cues; minVolume is fixed at 0 for every
     * cue made here.
     */
    private static SoundCue cue(String sound, float volume, float pitch) {
        return new SoundCue(sound, volume, pitch, 0.0F);
    }

    /**
     * Returns the stored array itself, so callers must not write into it or they change the sounds
     * of that constant everywhere.
     */
    public SoundCue[] cues() {
        return cues;
    }
}
