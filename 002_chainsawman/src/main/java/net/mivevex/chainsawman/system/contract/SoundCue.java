/*
 * One sound to play: its identifier, volume, pitch and a minimum volume.
 */
package net.mivevex.chainsawman.system.contract;

public record SoundCue(String sound, float volume, float pitch, float minVolume) {
}
