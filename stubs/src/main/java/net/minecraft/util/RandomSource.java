// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.util;

import java.util.Random;

// A source of random numbers (java.util.Random underneath).
public interface RandomSource {
	// Unseeded sources draw their seeds from here, so a run started with the same seed plays the same.
	Random SEEDS = new Random(0);

	/**
	 * Unlike the game, which seeds new sources from the clock.
	 */
	static RandomSource create() {
		return new Simple(new Random(SEEDS.nextLong()));
	}

	int nextInt(int bound);

	long nextLong();

	boolean nextBoolean();

	float nextFloat();

	double nextDouble();

	default double triangle(double center, double spread) {
		return center + spread * (nextDouble() - nextDouble());
	}

	// The plain implementation.
	final class Simple implements RandomSource {
		private final Random random;

		Simple(Random random) {
			this.random = random;
		}

		public int nextInt(int bound) {
			return random.nextInt(bound);
		}

		public long nextLong() {
			return random.nextLong();
		}

		public boolean nextBoolean() {
			return random.nextBoolean();
		}

		public float nextFloat() {
			return random.nextFloat();
		}

		public double nextDouble() {
			return random.nextDouble();
		}

	}
}
