// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.items;


// An item handler whose slots may be set directly.
public interface IItemHandlerModifiable extends IItemHandler {
}
