// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.fml.event;

/** Marks events that are posted on the mod bus. */
public interface IModBusEvent {
}
