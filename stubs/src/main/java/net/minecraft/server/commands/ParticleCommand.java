// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server.commands;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joml.Vector3f;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

// particle <name>[{options}] [x y z] [dx dy dz speed count] [force|normal] [viewers]
public final class ParticleCommand {
	private static final Pattern BLOCK_NAME = Pattern.compile("Name:\"?([a-z0-9_.:/-]+)\"?");
	private static final Pattern DUST_COLOR = Pattern.compile("color:\\[([-0-9.eE]+),([-0-9.eE]+),([-0-9.eE]+)\\]");
	private static final Pattern DUST_SCALE = Pattern.compile("scale:([-0-9.eE]+)");

	private ParticleCommand() {
	}

	static int run(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		ParticleOptions particle = particle(args.word("a particle"));
		Vec3 pos = args.has() ? args.position(source) : source.getPosition();
		double dx = 0, dy = 0, dz = 0, speed = 0;
		int count = 0;
		if (args.has()) {
			dx = args.number("dx");
			dy = args.number("dy");
			dz = args.number("dz");
			speed = args.number("speed");
			count = args.integer("count");
		}
		// The force or normal word and the viewers are read only to use up the line. The level
		// sends the particle as it would anyway, where the game sends it only to the named viewers
		// and uses force to reach far ones.
		if (args.has())
			args.word("force or normal");
		if (args.has())
			args.entities(source);
		int shown = source.getLevel().sendParticles(particle, pos.x, pos.y, pos.z, count, dx, dy, dz, speed);
		if (shown == 0 && source.getLevel().players().isEmpty())
			throw CommandSyntaxException.error("Unable to display the particle as nobody can see it");
		source.sendSuccess(() -> Component.literal("Displaying " + particle), false);
		// Gives the particle count, at least 1, where the game gives the number of players that
		// got it.
		return Math.max(shown, 1);
	}

	static ParticleOptions particle(String word) throws CommandSyntaxException {
		int brace = word.indexOf('{');
		String name = brace < 0 ? word : word.substring(0, brace);
		String options = brace < 0 ? "" : word.substring(brace);
		ResourceLocation id = ResourceLocation.tryParse(name);
		ParticleType<?> type = id == null ? null : BuiltInRegistries.PARTICLE_TYPE.get(id);
		if (type == null)
			throw CommandSyntaxException.error("Unknown particle: " + name);
		if (type == ParticleTypes.BLOCK) {
			Matcher m = BLOCK_NAME.matcher(options);
			if (!m.find())
				throw CommandSyntaxException.error("The block particle needs {block_state:{Name:<block>}}");
			Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(m.group(1)));
			if (block == null)
				throw CommandSyntaxException.error("Unknown block: " + m.group(1));
			return new BlockParticleOption(ParticleTypes.BLOCK, block.defaultBlockState());
		}
		if (type == ParticleTypes.DUST) {
			Matcher c = DUST_COLOR.matcher(options);
			Matcher s = DUST_SCALE.matcher(options);
			if (!c.find() || !s.find())
				throw CommandSyntaxException.error("The dust particle needs {color:[r,g,b],scale:s}");
			return new DustParticleOptions(new Vector3f(Float.parseFloat(c.group(1)), Float.parseFloat(c.group(2)), Float.parseFloat(c.group(3))), Float.parseFloat(s.group(1)));
		}
		if (type instanceof ParticleOptions simple)
			return simple;
		throw CommandSyntaxException.error("The particle " + id + " needs options");
	}
}
