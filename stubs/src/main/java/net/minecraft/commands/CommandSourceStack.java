// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private final CommandSource source;
	private final Vec3 worldPosition;
	private final Vec2 rotation;
	private final ServerLevel level;
	private final int permissionLevel;
	private final String textName;
	private final Component displayName;
	private final MinecraftServer server;
	private final Entity entity;
	private final boolean silent;
	private final EntityAnchorArgument.Anchor anchor;

	public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel, String textName, Component displayName, MinecraftServer server, Entity entity) {
		this(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, false, EntityAnchorArgument.Anchor.FEET);
	}

	protected CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel, String textName, Component displayName, MinecraftServer server, Entity entity,
			boolean silent, EntityAnchorArgument.Anchor anchor) {
		// Null source, position or rotation become CommandSource.NULL and zero vectors; the game
		// stores them as given.
		this.source = source == null ? CommandSource.NULL : source;
		this.worldPosition = worldPosition == null ? Vec3.ZERO : worldPosition;
		this.rotation = rotation == null ? Vec2.ZERO : rotation;
		this.level = level;
		this.permissionLevel = permissionLevel;
		this.textName = textName;
		this.displayName = displayName;
		this.server = server;
		this.entity = entity;
		this.silent = silent;
		this.anchor = anchor;
	}

	/**
	 * Each with method builds a new stack; the game returns the same stack when nothing changes.
	 */
	private CommandSourceStack with(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permission, String name, Component display, Entity entity, boolean silent, EntityAnchorArgument.Anchor anchor) {
		return new CommandSourceStack(source, pos, rot, level, permission, name, display, server, entity, silent, anchor);
	}

	public CommandSourceStack withEntity(Entity entity) {
		return with(source, worldPosition, rotation, level, permissionLevel, entity.getName().getString(), entity.getDisplayName(), entity, silent, anchor);
	}

	public CommandSourceStack withPosition(Vec3 pos) {
		return with(source, pos, rotation, level, permissionLevel, textName, displayName, entity, silent, anchor);
	}

	public CommandSourceStack withRotation(Vec2 rot) {
		return with(source, worldPosition, rot, level, permissionLevel, textName, displayName, entity, silent, anchor);
	}

	public CommandSourceStack withLevel(ServerLevel level) {
		// The game's withLevel also rescales the position by the two dimensions' coordinate scale;
		// here it is kept.
		return with(source, worldPosition, rotation, level, permissionLevel, textName, displayName, entity, silent, anchor);
	}

	public CommandSourceStack withAnchor(EntityAnchorArgument.Anchor anchor) {
		return with(source, worldPosition, rotation, level, permissionLevel, textName, displayName, entity, silent, anchor);
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public Vec3 getPosition() {
		return worldPosition;
	}

	public Vec2 getRotation() {
		return rotation;
	}

	public ServerLevel getLevel() {
		return level;
	}

	/** The level as a plain Level, as NeoForge adds it. */
	public Level getUnsidedLevel() {
		return level;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public Entity getEntity() {
		return entity;
	}

	public Entity getEntityOrException() throws CommandSyntaxException {
		if (entity == null)
			throw CommandSyntaxException.error("An entity is required to run this command here");
		return entity;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (entity instanceof ServerPlayer p)
			return p;
		throw CommandSyntaxException.error("A player is required to run this command here");
	}

	public EntityAnchorArgument.Anchor getAnchor() {
		return anchor;
	}

	public void sendSuccess(Supplier<Component> message, boolean informAdmins) {
		// informAdmins is ignored; the game also broadcasts to operators when it is set.
		if (!silent && source.acceptsSuccess())
			source.sendSystemMessage(message.get());
	}

	public void sendFailure(Component message) {
		if (!silent && source.acceptsFailure())
			source.sendSystemMessage(Component.literal("").append(message).withStyle(net.minecraft.ChatFormatting.RED));
	}

}
