/*
 * Reacts to server chat so that a player standing near an altar and holding the hearing contract
 * can name a devil and get its reply. The chat text passes through a chain of gates in execute:
 * server side, altar proximity, held item, devil resolution and world state. After those gates the
 * message is hidden from chat. It then checks whether the deal already exists and whether the
 * devil can be contacted. Devils with a contract profile are decided by profile evaluation and the
 * interest engine; the rest fall back to a percentage roll. On acceptance the formation cost is
 * applied, burden and history bits are written to the synced player variables, the held item is
 * replaced and sounds play through a server playsound command.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.system.contract.ContractContext;
import net.mivevex.chainsawman.system.contract.ContractDevil;
import net.mivevex.chainsawman.system.contract.ContractResponse;
import net.mivevex.chainsawman.system.contract.InterestReason;
import net.mivevex.chainsawman.system.contract.InterestResult;
import net.mivevex.chainsawman.system.contract.SoundCue;
import net.mivevex.chainsawman.system.contract.interest.ContractInterestEngine;
import net.mivevex.chainsawman.system.contract.profile.ContractProfile;
import net.mivevex.chainsawman.system.contract.profile.ContractProfiles;

@EventBusSubscriber
public class HearingContractProcedureProcedure {
	/**
	 * Each constant is a distinct bit of contractSacrificeFlags, so several sacrifices fit in one
	 * int; for example, right eye plus blood is 1 | 64 = 65.
	 */
	private static final int SACRIFICE_RIGHT_EYE = 1;
	private static final int SACRIFICE_LEFT_EYE = 1 << 1;
	private static final int SACRIFICE_RIGHT_HAND = 1 << 2;
	private static final int SACRIFICE_LEFT_HAND = 1 << 3;
	private static final int SACRIFICE_FLESH = 1 << 4;
	private static final int SACRIFICE_LIFESPAN = 1 << 5;
	private static final int SACRIFICE_BLOOD = 1 << 6;
	private static final int SACRIFICE_AUTONOMY = 1 << 7;

	/**
	 * Runs for every server chat message and passes on the raw text and the event, so a matching
	 * message can be cancelled later.
	 */
	@SubscribeEvent
	public static void onChat(ServerChatEvent event) {
		execute(event, event.getPlayer().level(), event.getPlayer().getX(), event.getPlayer().getY(),
				event.getPlayer().getZ(), event.getPlayer(), event.getRawText());
	}

	/**
	 * Entry point without an event: cancelChat receives null and leaves any chat untouched.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, String text) {
		execute(null, world, x, y, z, entity, text);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity,
			String text) {
		// Each guard returns quietly, so unrelated chat, client calls, players away from an altar
		// and players not holding the hearing contract leave the message visible.
		if (entity == null || text == null)
			return;
		if (entity.level().isClientSide())
			return;

		var vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		if (!vars.nearAltar)
			return;

		if (!(entity instanceof LivingEntity living))
			return;
		if (living.getMainHandItem().getItem() != ChainsawmanModItems.HEARING_CONTRACT.get())
			return;

		// Text that names no devil gives null, and the method returns before cancelChat, so
		// ordinary chat is not swallowed.
		ContractDevil devil = ContractDevil.resolve(text);
		if (devil == null)
			return;

		// Control is refused once the world-wide publicSafetyState is anything but 0; this return
		// also comes before cancelChat, so the typed message still shows in chat.
		if (devil == ContractDevil.CONTROL
				&& ChainsawmanModVariables.MapVariables.get(world).publicSafetyState != 0.0d) {
			sendActionBarMessage(entity, "§7She's not here anymore.");
			return;
		}

		// From here on the message is hidden, including when the devil refuses, ignores or is
		// unreachable.
		cancelChat(event);

		ContractContext context = new ContractContext(entity);
		// A repeat request still backfills the history bit, so a player who holds the contract
		// item but lacks the bit gets it recorded.
		if (alreadyHasContract(context, devil)) {
			ensureContractHistory(entity, devil);

			if (devil == ContractDevil.DARKNESS) {
				sendDevilMessage(entity, devil, "§8You already have my terms. §0Read the fucking thing.");
			} else {
				sendAlreadyContractedMessage(entity);
			}
			return;
		}
		if (!canContactDevil(context, devil)) {
			handleUnavailableContact(entity, devil);
			return;
		}

		if (usesInterestSystem(devil)) {
			processInterestContract(entity, context, devil);
			return;
		}

		// The roll is 1 to 100 inclusive and accepts when it is at most legacyChance; a chance of
		// 30 accepts rolls 1 to 30, so about 30 percent.
		int rng = Mth.nextInt(RandomSource.create(), 1, 100);
		boolean accepted = rng <= devil.legacyChance();
		processLegacyDecision(entity, devil, accepted);
	}

	private static boolean usesInterestSystem(ContractDevil devil) {
		return ContractProfiles.hasProfile(devil);
	}

	@Nullable
	private static Item getContractItem(ContractDevil devil) {
		return devil.contractItem();
	}

	@Nullable
	private static EntityType<?> getContractAcceptanceSpawnType(ContractDevil devil) {
		// Only FUTURE and CURSE summon an entity when their contract is accepted.
		return switch (devil) {
			case FUTURE -> ChainsawmanModEntities.FUTURE_DEVIL.get();
			case CURSE -> ChainsawmanModEntities.CURSE_DEVIL.get();
			default -> null;
		};
	}

	/**
	 * Darkness counts as contracted once its terms were issued this life, even without the item.
	 * Other devils count only while the context holds their contract item, and a devil with no
	 * item never counts.
	 */
	private static boolean alreadyHasContract(ContractContext context, ContractDevil devil) {
		if (devil == ContractDevil.DARKNESS
				&& context.hasDarknessTermsIssuedThisLife()) {
			return true;
		}

		Item contractItem = getContractItem(devil);
		return contractItem != null && context.hasItem(contractItem);
	}

	private static void sendAlreadyContractedMessage(Entity entity) {
		if (entity instanceof Player player && !player.level().isClientSide()) {
			player.displayClientMessage(Component.literal("§7You already made that deal. What, you need a spare?"),
					false);
		}
	}

	private static void sendActionBarMessage(Entity entity, String message) {
		if (entity instanceof Player player && !player.level().isClientSide()) {
			player.displayClientMessage(Component.literal(message), true);
		}
	}

	/**
	 * Blood is reachable only after the context reports the revive was seen; every other devil is
	 * always reachable.
	 */
	private static boolean canContactDevil(ContractContext context, ContractDevil devil) {
		return switch (devil) {
			case BLOOD -> context.hasSeenMakimaRevive();
			default -> true;
		};
	}

	private static void handleUnavailableContact(Entity entity, ContractDevil devil) {
		if (devil == ContractDevil.BLOOD) {
			sendDevilMessage(entity, devil, "§7What the hell?");
		}
	}

	/**
	 * A missing profile is logged to stderr and shown on the action bar. Famine steals food after
	 * every evaluated response, even an ignore or a reply with no message.
	 */
	private static void processInterestContract(Entity entity, ContractContext context, ContractDevil devil) {
		ContractProfile profile = ContractProfiles.get(devil);
		if (profile == null) {
			System.err.println("[Chainsaw Man / Contract Core] Missing ContractProfile for " + devil.name());
			sendActionBarMessage(entity, "§cContract system error: " + devil.name() + " profile is missing.");
			return;
		}

		InterestResult interest = profile.evaluate(context);
		ContractResponse response = ContractInterestEngine.resolveResponse(context, profile, interest);
		processInterestDecision(entity, context, profile, interest, response);
		if (devil == ContractDevil.FAMINE) {
			stealOneRandomFood(entity);
		}
	}

	private static void processInterestDecision(Entity entity, ContractContext context, ContractProfile profile,
			InterestResult interest, ContractResponse response) {
		// The ignore text is one of three picked at random and is sent directly, so no devil sound
		// cues play.
		if (response == ContractResponse.IGNORE) {
			int ignoreMessage = Mth.nextInt(RandomSource.create(), 1, 3);

			String message = switch (ignoreMessage) {
				case 1 -> "§8Nothing answers. §7Maybe you just weren't interesting enough.";
				case 2 -> "§8No answer. §7Not even worth a rejection, huh?";
				default -> "§8Nothing. §7Whatever heard you didn't think you were worth answering.";
			};

			if (entity instanceof Player player && !player.level().isClientSide()) {
				player.displayClientMessage(Component.literal(message), false);
			}
			return;
		}

		ContractDevil devil = profile.devil();

		// A null message from the profile ends the exchange silently: nothing is accepted and no
		// sound plays.
		String normalMessage = profile.messageFor(response, context, interest.dominantReason());
		if (normalMessage == null)
			return;

		// A non-null recontract override replaces the normal message for any response, including
		// acceptance.
		String recontractMessage = profile.recontractOverride(context, response);

		String finalMessage = recontractMessage != null ? recontractMessage : normalMessage;

		// An accept for a devil without a contract item does nothing at all.
		if (response == ContractResponse.ACCEPT) {
			Item contractItem = getContractItem(devil);
			if (contractItem == null)
				return;

			acceptStandardContract(entity, devil, contractItem, finalMessage);
			return;
		}

		sendDevilMessage(entity, devil, finalMessage);
		// Only a Control rejection adds the laugh, played in the world at the player's position
		// rather than only for the player.
		if (devil == ContractDevil.CONTROL
				&& response == ContractResponse.REJECT) {
			playHorsemenLaugh(entity.level(), entity.getX(), entity.getY(), entity.getZ());
		}
	}

	private static boolean isFoodStack(ItemStack stack) {
		return stack != null
				&& !stack.isEmpty()
				&& stack.get(DataComponents.FOOD) != null;
	}

	/**
	 * Makes two passes over the inventory: the first sums the food counts, the second finds which
	 * stack holds the chosen index.
	 */
	private static void stealOneRandomFood(Entity entity) {
		if (!(entity instanceof Player player))
			return;
		if (player.level().isClientSide())
			return;

		int totalFoodItems = 0;

		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);

			if (isFoodStack(stack)) {
				totalFoodItems += stack.getCount();
			}
		}

		if (totalFoodItems <= 0)
			return;

		// Pick one food item uniformly across all stacks, weighted by stack size
		int selected = RandomSource.create().nextInt(totalFoodItems);

		// Example: 3 bread then 2 apples gives a total of 5; if selected is 4, the bread fails 4 <
		// 3 and selected becomes 1, then 1 < 2 picks an apple.
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);

			if (isFoodStack(stack)) {
				int count = stack.getCount();

				if (selected < count) {
					stack.shrink(1);

					// A stack that has shrunk to nothing is replaced with ItemStack.EMPTY in its
					// slot before the inventory is marked changed.
					if (stack.isEmpty()) {
						player.getInventory().setItem(slot, ItemStack.EMPTY);
					}

					player.getInventory().setChanged();
					return;
				}

				selected -= count;
			}
		}
	}

	private static boolean hasSacrifice(Entity entity, int flag) {
		// Returns true when any bit of flag is set in the stored value after it is cast to int.
		int flags = (int) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).contractSacrificeFlags;
		return (flags & flag) != 0;
	}

	/**
	 * Sets the bits with OR; removeSacrifice clears them with AND-NOT. Both mark the variables for
	 * sync even when no bit changes.
	 */
	private static void addSacrifice(Entity entity, int flag) {
		var vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		int flags = (int) vars.contractSacrificeFlags;
		flags |= flag;
		vars.contractSacrificeFlags = flags;
		vars.markSyncDirty();
	}

	private static void removeSacrifice(Entity entity, int flag) {
		var vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		int flags = (int) vars.contractSacrificeFlags;
		flags &= ~flag;
		vars.contractSacrificeFlags = flags;
		vars.markSyncDirty();
	}

	/**
	 * A history flag of 0 means the devil has no history bit. A negative stored value is treated
	 * as 0, and sync is marked only when the bit is newly set.
	 */
	private static void ensureContractHistory(Entity entity, ContractDevil devil) {
		long flag = devil.historyFlag();
		if (flag == 0L)
			return;

		var vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		long flags = Math.max(0L, (long) vars.contractHistoryFlags);
		if ((flags & flag) != 0L)
			return;

		vars.contractHistoryFlags = flags | flag;
		vars.markSyncDirty();
	}

	/**
	 * The burden cost is added and clamped to 0..100; at 95 with a cost of 10 the result is 100,
	 * and at 100 further costs change nothing. Sync is marked once, and only if the burden or
	 * history actually changed.
	 */
	private static void recordContractAcceptance(Entity entity, ContractDevil devil) {
		var vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		boolean changed = false;

		if (devil.burdenCost() > 0.0d) {
			double nextBurden = Mth.clamp(vars.contractBurden + devil.burdenCost(), 0.0d, 100.0d);
			if (Double.compare(nextBurden, vars.contractBurden) != 0) {
				vars.contractBurden = nextBurden;
				changed = true;
			}
		}

		long flag = devil.historyFlag();
		if (flag != 0L) {
			long flags = Math.max(0L, (long) vars.contractHistoryFlags);
			if ((flags & flag) == 0L) {
				vars.contractHistoryFlags = flags | flag;
				changed = true;
			}
		}

		if (changed) {
			vars.markSyncDirty();
		}
	}

	/**
	 * A devil with a profile is redirected to the interest path with a fresh context and the roll
	 * is ignored. Among the remaining devils only Blood replies; the others stay silent.
	 */
	private static void processLegacyDecision(Entity entity, ContractDevil devil, boolean accepted) {
		if (ContractProfiles.hasProfile(devil)) {
			processInterestContract(entity, new ContractContext(entity), devil);
			return;
		}

		if (devil != ContractDevil.BLOOD)
			return;

		if (accepted) {
			giveMainHandItem(entity, ChainsawmanModItems.BLOOD_DEVIL_FLESH.get());
			sendDevilMessage(entity, ContractDevil.BLOOD,
					"§7Take it! §cIf Makima dies from MY blood, I get credit too!");
		} else {
			sendDevilMessage(entity, ContractDevil.BLOOD, "§7Why should I give YOU my blood? §cAsk better.");
		}
	}

	/**
	 * Only Hell and Death cost anything, and for them any entity that is not a server player
	 * fails. Hell needs health above 6 and food of at least 6 and takes 6 of each, so health 10
	 * and food 8 become 4 and 2. Death needs food at exactly 20 and empties both food and
	 * saturation.
	 */
	private static boolean applyContractFormationCost(Entity entity, ContractDevil devil) {
		if (devil != ContractDevil.HELL && devil != ContractDevil.DEATH)
			return true;

		if (!(entity instanceof ServerPlayer player))
			return false;

		int currentFood = player.getFoodData().getFoodLevel();
		if (devil == ContractDevil.HELL) {
			float currentHealth = player.getHealth();
			if (currentHealth <= 6.0f || currentFood < 6)
				return false;

			player.setHealth(currentHealth - 6.0f);
			player.getFoodData().setFoodLevel(currentFood - 6);
			return true;
		}

		if (currentFood < 20)
			return false;
		player.getFoodData().setFoodLevel(0);
		player.getFoodData().setSaturation(0.0f);
		return true;
	}

	/**
	 * If the cost cannot be paid, the devil sends the profile's REJECT message for the SACRIFICE
	 * reason and nothing is recorded or given. On success the order is: record, spawn, replace the
	 * item, set the Darkness flag, play the sound, send the message.
	 */
	private static void acceptStandardContract(Entity entity, ContractDevil devil, Item item, String message) {
		if (!applyContractFormationCost(entity, devil)) {
			ContractContext context = new ContractContext(entity);
			ContractProfile profile = ContractProfiles.get(devil);
			if (profile != null) {
				String failureMessage = profile.messageFor(ContractResponse.REJECT, context, InterestReason.SACRIFICE);
				if (failureMessage != null) {
					sendDevilMessage(entity, devil, failureMessage);
				}
			}
			return;
		}

		recordContractAcceptance(entity, devil);
		EntityType<?> spawnType = getContractAcceptanceSpawnType(devil);
		if (spawnType != null) {
			spawnDevilInFront(entity.level(), entity, spawnType);
		}
		giveMainHandItem(entity, item);
		if (devil == ContractDevil.DARKNESS && entity instanceof Player player) {
			player.getPersistentData().putBoolean("chainsawman_contract_darkness_terms_issued", true);
		}
		playContractAcceptanceSound(entity, devil);

		sendDevilMessage(entity, devil, message);
	}

	/**
	 * Overwrites the main hand, which execute required to hold the hearing contract, so the
	 * contract is consumed by the new item.
	 */
	private static void giveMainHandItem(Entity entity, Item item) {
		if (!(entity instanceof LivingEntity living))
			return;

		ItemStack stack = new ItemStack(item);
		stack.setCount(1);

		living.setItemInHand(InteractionHand.MAIN_HAND, stack);

		if (living instanceof Player player) {
			player.getInventory().setChanged();
		}
	}

	private static void spawnDevilInFront(LevelAccessor world, Entity entity, EntityType<?> entityType) {
		if (!(world instanceof ServerLevel level))
			return;

		// The spawn point is one block along the look vector and raised by one, floored to a block
		// by BlockPos.containing. The spawned entity then has its velocity zeroed.
		BlockPos spawnPos = BlockPos.containing(
				entity.getX() + entity.getLookAngle().x,
				entity.getY() + entity.getLookAngle().y + 1.0d,
				entity.getZ() + entity.getLookAngle().z);

		var spawned = entityType.spawn(level, spawnPos, MobSpawnType.MOB_SUMMONED);
		if (spawned != null) {
			spawned.setDeltaMovement(0.0d, 0.0d, 0.0d);
		}
	}

	/**
	 * The sound cues play for any server entity; the chat line goes only to players.
	 */
	private static void sendDevilMessage(Entity entity, ContractDevil devil, String message) {
		playDevilMessageSound(entity, devil);

		if (entity instanceof Player player && !player.level().isClientSide()) {
			player.displayClientMessage(Component.literal(message), false);
		}
	}

	/**
	 * Issues one playsound for each cue in the devil's sound profile, in order.
	 */
	private static void playDevilMessageSound(Entity entity, ContractDevil devil) {
		for (SoundCue cue : devil.soundProfile().cues()) {
			playSoundForSelf(entity, cue.sound(), cue.volume(), cue.pitch(), cue.minVolume());
		}
	}

	private static void playContractAcceptanceSound(Entity entity, ContractDevil devil) {
		if (devil == ContractDevil.CONTROL) {
			playSoundForSelf(entity, "chainsawman:controlaccept", 0.7f, 1.0f, 0.6f);
			return;
		}

		if (devil == ContractDevil.DARKNESS) {
			playSoundForSelf(entity, "minecraft:block.respawn_anchor.deplete", 0.34f, 0.48f, 0.0f);
			return;
		}

		playContractSealSound(entity);
	}

	private static void playContractSealSound(Entity entity) {
		playSoundForSelf(entity, "minecraft:block.respawn_anchor.charge", 0.24f, 0.72f, 0.0f);
	}

	private static void playSoundForSelf(Entity entity, String sound, float volume, float pitch, float minVolume) {
		if (entity.level().isClientSide() || entity.getServer() == null)
			return;
		if (!(entity.level() instanceof ServerLevel serverLevel))
			return;

		String command = "playsound " + sound + " neutral @s ~ ~ ~ " + volume + " " + pitch + " " + minVolume;

		entity.getServer().getCommands().performPrefixedCommand(
				new CommandSourceStack(
						CommandSource.NULL,
						entity.position(),
						entity.getRotationVector(),
						serverLevel,
						4,
						entity.getName().getString(),
						entity.getDisplayName(),
						entity.getServer(),
						entity),
				command);
	}

	private static void playHorsemenLaugh(LevelAccessor world, double x, double y, double z) {
		playWorldSound(world, x, y, z, "chainsawman:horsemenlaugh", 1.1f, 1.0f);
	}

	/**
	 * On the server, a null player makes the sound audible to everyone nearby; on the client it
	 * plays only locally.
	 */
	private static void playWorldSound(LevelAccessor world, double x, double y, double z, String sound, float volume,
			float pitch) {
		if (!(world instanceof Level level))
			return;

		if (!level.isClientSide()) {
			level.playSound(null, BlockPos.containing(x, y, z),
					BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(sound)),
					SoundSource.NEUTRAL,
					volume,
					pitch);
		} else {
			level.playLocalSound(x, y, z,
					BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(sound)),
					SoundSource.NEUTRAL,
					volume,
					pitch,
					false);
		}
	}

	/**
	 * A null or non-cancellable event fails the instanceof check and is left alone.
	 */
	private static void cancelChat(@Nullable Event event) {
		if (event instanceof ICancellableEvent cancellable) {
			cancellable.setCanceled(true);
		}
	}

}
