/*
 * Draws an extra gun-arm model over a player on the client when that player's attached variables
 * mark them as possessed and they have the gun mob effect. The Pre render event clears earlier
 * state and calls execute, which queues the model through renderHumanoid; each queued entry
 * snapshots the current pose-stack matrices and part visibility. The queue is drawn by
 * flushDeferred, either at once if the Pre event ends up cancelled or from the Post event, where
 * the player's already-posed model is copied onto the overlay. Queues are keyed by entity id in a
 * thread-local map, while the shared capes list is cleared on every Pre event and run just before
 * a humanoid overlay draws.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.mivevex.chainsawman.init.ChainsawmanModHumanoidModels;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

@EventBusSubscriber(Dist.CLIENT)
public class RenderGunArmWarProcedure {
	// Per-player renders queued during the Pre event and drawn later by flushDeferred
	private static final ThreadLocal<Map<Integer, Collection<DeferredRender>>> DEFERRED_RENDERS = ThreadLocal.withInitial(HashMap::new);

	/**
	 * One queued draw, holding the model, its render type, the pose and normal matrices as they
	 * were at enqueue time and, for player models, the twelve part visibility flags, so the later
	 * draw uses the transform and visibility from the Pre event.
	 */
	private static final class DeferredRender {
		private final EntityModel model;
		private final RenderType renderType;
		private final boolean humanoid;
		private final Matrix4f poseMatrix;
		private final Matrix3f normalMatrix;
		private final boolean[] playerVisibility;

		private DeferredRender(EntityModel model, RenderType renderType, boolean humanoid, PoseStack poseStack) {
			this.model = model;
			this.renderType = renderType;
			this.humanoid = humanoid;
			// The matrices are copied because the stack's top entry is changed and popped after
			// this returns, and a reference would read those later values.
			this.poseMatrix = new Matrix4f(poseStack.last().pose());
			this.normalMatrix = new Matrix3f(poseStack.last().normal());
			// Stays null for non-humanoid entries and for models that are not a PlayerModel;
			// applyPlayerVisibility then leaves the flags alone.
			this.playerVisibility = humanoid && model instanceof PlayerModel playerModel ? capturePlayerVisibility(playerModel) : null;
		}
	}

	@SubscribeEvent
	public static void onPlayerRendered(RenderPlayerEvent.Pre event) {
		// Drops entries left from an earlier frame for this player, such as a Pre with no matching
		// Post, so only this frame's queue is drawn.
		DEFERRED_RENDERS.get().remove(event.getEntity().getId());
		// Cape callbacks from an earlier frame are discarded; any added after this point run at
		// the next humanoid overlay draw.
		capes.clear();
		execute(event, event.getEntity().level(), event.getEntity(), event);
		// A cancelled Pre skips the player render, so Post does not follow and the queue is drawn
		// here; false makes the draw animate the model itself because the renderer's model was not
		// posed this frame.
		if (event.isCanceled())
			flushDeferred(event, false);
	}

	@SubscribeEvent
	public static void onPlayerRenderedPost(RenderPlayerEvent.Post event) {
		// By Post the renderer has posed its PlayerModel for this frame, so true copies that pose
		// instead of recomputing it.
		flushDeferred(event, true);
	}

	/**
	 * Creates the player's queue on first use; the pose captured is whatever the event's stack
	 * holds at the moment of the call.
	 */
	private static void enqueue(RenderPlayerEvent event, EntityModel model, RenderType renderType, boolean humanoid) {
		DEFERRED_RENDERS.get().computeIfAbsent(event.getEntity().getId(), id -> new ConcurrentLinkedQueue<>()).add(new DeferredRender(model, renderType, humanoid, event.getPoseStack()));
	}

	/**
	 * remove both fetches and empties the queue, so each entry is drawn at most once even if flush
	 * runs twice for one frame.
	 */
	private static void flushDeferred(RenderPlayerEvent event, boolean useResolvedPlayerPose) {
		Collection<DeferredRender> renders = DEFERRED_RENDERS.get().remove(event.getEntity().getId());
		if (renders == null || renders.isEmpty())
			return;

		for (DeferredRender render : renders) {
			PoseStack deferredPoseStack = event.getPoseStack();
			// Each entry gets its own pushed level whose top is overwritten with the saved
			// matrices and popped in finally, leaving the caller's stack unchanged even when
			// drawing throws.
			deferredPoseStack.pushPose();
			try {
				deferredPoseStack.last().pose().set(render.poseMatrix);
				deferredPoseStack.last().normal().set(render.normalMatrix);
				VertexConsumer vertexConsumer = event.getMultiBufferSource().getBuffer(render.renderType);
				if (render.humanoid && render.model instanceof PlayerModel playerModel) {
					// The current flags are saved, the enqueue-time flags applied for the draw,
					// then the current ones put back, so the player's own model keeps what the
					// renderer set.
					boolean[] currentVisibility = capturePlayerVisibility(playerModel);
					applyPlayerVisibility(playerModel, render.playerVisibility);
					try {
						renderHumanoidNow(event, playerModel, vertexConsumer, useResolvedPlayerPose);
					} finally {
						applyPlayerVisibility(playerModel, currentVisibility);
					}
				} else {
					renderEntityNow(event, render.model, vertexConsumer, useResolvedPlayerPose);
				}
			} finally {
				deferredPoseStack.popPose();
			}
		}
	}

	/**
	 * Shared across threads and players, unlike the thread-local queues; callers add Runnables
	 * that run once, right before the next humanoid overlay draws, and are then cleared.
	 */
	public static Collection<Runnable> capes = new ConcurrentLinkedQueue<>();

	/**
	 * The order of these twelve flags is the index order applyPlayerVisibility reads, so the two
	 * must change together.
	 */
	private static boolean[] capturePlayerVisibility(PlayerModel model) {
		return new boolean[]{model.head.visible, model.body.visible, model.leftArm.visible, model.rightArm.visible, model.leftLeg.visible, model.rightLeg.visible, model.hat.visible, model.jacket.visible,
				model.leftSleeve.visible, model.rightSleeve.visible, model.leftPants.visible, model.rightPants.visible};
	}

	private static void applyPlayerVisibility(PlayerModel model, boolean[] state) {
		// A null or short array means no usable snapshot, and the model keeps its current flags.
		if (state == null || state.length < 12)
			return;
		model.head.visible = state[0];
		model.body.visible = state[1];
		model.leftArm.visible = state[2];
		model.rightArm.visible = state[3];
		model.leftLeg.visible = state[4];
		model.rightLeg.visible = state[5];
		model.hat.visible = state[6];
		model.jacket.visible = state[7];
		model.leftSleeve.visible = state[8];
		model.rightSleeve.visible = state[9];
		model.leftPants.visible = state[10];
		model.rightPants.visible = state[11];
	}

	/**
	 * Copies position, rotation and scale but not visibility, which the snapshot handles
	 * separately.
	 */
	private static void copyPartPose(ModelPart source, ModelPart target) {
		target.x = source.x;
		target.y = source.y;
		target.z = source.z;
		target.xRot = source.xRot;
		target.yRot = source.yRot;
		target.zRot = source.zRot;
		target.xScale = source.xScale;
		target.yScale = source.yScale;
		target.zScale = source.zScale;
	}

	private static void copyPlayerPose(PlayerModel source, PlayerModel target) {
		copyPartPose(source.head, target.head);
		copyPartPose(source.body, target.body);
		copyPartPose(source.leftArm, target.leftArm);
		copyPartPose(source.rightArm, target.rightArm);
		copyPartPose(source.leftLeg, target.leftLeg);
		copyPartPose(source.rightLeg, target.rightLeg);
		copyPartPose(source.hat, target.hat);
		copyPartPose(source.jacket, target.jacket);
		copyPartPose(source.leftSleeve, target.leftSleeve);
		copyPartPose(source.rightSleeve, target.rightSleeve);
		copyPartPose(source.leftPants, target.leftPants);
		copyPartPose(source.rightPants, target.rightPants);
	}

	/**
	 * ModelPart.offsetScale adds the vector to each part's scale, so a call with an offset
	 * followed by one with its negation restores the scales. Head and hat also shift in y by +0.05
	 * when offset.x is positive and -0.05 when not, so offsets of 0.015 then -0.015 cancel out.
	 */
	public static void offsetScale(PlayerModel model, Vector3f offset) {
		model.head.offsetScale(offset);
		model.head.y += offset.x() > 0 ? 0.05 : -0.05;
		model.body.offsetScale(offset);
		model.leftArm.offsetScale(offset);
		model.rightArm.offsetScale(offset);
		model.leftLeg.offsetScale(offset);
		model.rightLeg.offsetScale(offset);
		model.hat.offsetScale(offset);
		model.hat.y += offset.x() > 0 ? 0.05 : -0.05;
		model.jacket.offsetScale(offset);
		model.leftSleeve.offsetScale(offset);
		model.rightSleeve.offsetScale(offset);
		model.leftPants.offsetScale(offset);
		model.rightPants.offsetScale(offset);
	}

	/**
	 * Does not draw; queues the model for flushDeferred with the pose stack as it stands now.
	 */
	public static void renderHumanoid(RenderPlayerEvent playerRenderEvent, PlayerModel model, RenderType renderType) {
		enqueue(playerRenderEvent, model, renderType, true);
	}

	/**
	 * Copies shared state from the renderer's model, then either copies its resolved part poses or
	 * animates the model here, and draws with the player's rotations, a mirrored 0.938 scale and
	 * slightly enlarged parts.
	 */
	private static void renderHumanoidNow(RenderPlayerEvent playerRenderEvent, PlayerModel model, VertexConsumer vertexConsumer, boolean useResolvedPlayerPose) {
		PoseStack poseStack = playerRenderEvent.getPoseStack();
		PlayerModel sourceModel = (PlayerModel) playerRenderEvent.getRenderer().getModel();
		AbstractClientPlayer player = (AbstractClientPlayer) playerRenderEvent.getEntity();
		float partialTick = playerRenderEvent.getPartialTick();
		sourceModel.copyPropertiesTo((HumanoidModel) model);
		model.attackTime = player.getAttackAnim(partialTick);
		float ageInTicks = player.tickCount + partialTick;
		float interpolatedBodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
		float interpolatedHeadYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);
		// When riding a living vehicle, body yaw follows the vehicle, the head-to-body difference
		// is clamped to ±85°, and over 50° (2500 is 50 squared) body yaw moves a further 20% of
		// it. Example: head 100°, vehicle 0°: diff 100 clamps to 85, body 15, and since 85² > 2500
		// body becomes 32, leaving a net head yaw of 68.
		if (player.isPassenger() && player.getVehicle() instanceof LivingEntity vehicle) {
			interpolatedBodyYaw = Mth.rotLerp(partialTick, vehicle.yBodyRotO, vehicle.yBodyRot);
			float yawDiff = Mth.wrapDegrees(interpolatedHeadYaw - interpolatedBodyYaw);
			if (yawDiff < -85.0F)
				yawDiff = -85.0F;
			if (yawDiff >= 85.0F)
				yawDiff = 85.0F;
			interpolatedBodyYaw = interpolatedHeadYaw - yawDiff;
			if (yawDiff * yawDiff > 2500.0F)
				interpolatedBodyYaw += yawDiff * 0.2F;
			interpolatedBodyYaw = Mth.wrapDegrees(interpolatedBodyYaw);
		}
		if (useResolvedPlayerPose) {
			copyPlayerPose(sourceModel, model);
		} else {
			// Without a resolved pose, limb swing, head yaw and pitch are interpolated by
			// partialTick here and the model runs its own animation.
			float limbSwing = player.walkAnimation.position(partialTick);
			float limbSwingAmount = player.walkAnimation.speed(partialTick);
			float netHeadYaw = interpolatedHeadYaw - interpolatedBodyYaw;
			float headPitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());
			model.prepareMobModel(player, limbSwing, limbSwingAmount, partialTick);
			model.setupAnim(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
		poseStack.pushPose();
		try {
			// A sleeping player is shifted against the bed direction by the standing eye height
			// minus 0.1 before rotations apply.
			if (player.hasPose(Pose.SLEEPING)) {
				Direction direction = player.getBedOrientation();
				if (direction != null) {
					float eyeHeightOffset = player.getEyeHeight(Pose.STANDING) - 0.1F;
					poseStack.translate(-direction.getStepX() * eyeHeightOffset, 0.0F, -direction.getStepZ() * eyeHeightOffset);
				}
			}
			playerRenderEvent.getRenderer().setupRotations(player, poseStack, ageInTicks, interpolatedBodyYaw, partialTick, 0.0F);
			// Negative x and y mirror the model on those axes; the pushed level keeps this scale
			// and the -1.501 shift from reaching later draws.
			poseStack.scale(-0.938F, -0.938F, 0.938F);
			poseStack.translate(0, -1.501, 0);
			// Each scale component grows by 0.015 so the overlay is slightly larger than the
			// player's parts; the finally removes it even if drawing throws, so the next draw of
			// this model starts from its original scale.
			Vector3f offset = new Vector3f(0.015f);
			offsetScale(model, offset);
			try {
				// Queued cape callbacks run once, before this draw, and the list is emptied.
				if (!capes.isEmpty()) {
					capes.forEach(Runnable::run);
					capes.clear();
				}
				model.renderToBuffer(poseStack, vertexConsumer, playerRenderEvent.getPackedLight(), LivingEntityRenderer.getOverlayCoords(player, 0));
			} finally {
				offset.negate();
				offsetScale(model, offset);
			}

		} finally {
			poseStack.popPose();
		}
	}

	public static void renderEntity(RenderPlayerEvent playerRenderEvent, EntityModel model, RenderType renderType) {
		enqueue(playerRenderEvent, model, renderType, false);
	}

	/**
	 * Same yaw, sleeping, scale and translate steps as renderHumanoidNow, but the model is always
	 * animated here, with no visibility swap and no enlargement.
	 */
	private static void renderEntityNow(RenderPlayerEvent playerRenderEvent, EntityModel model, VertexConsumer vertexConsumer, boolean useResolvedPlayerPose) {
		PoseStack poseStack = playerRenderEvent.getPoseStack();
		PlayerModel playerModel = (PlayerModel) playerRenderEvent.getRenderer().getModel();
		// Takes the renderer's shared model state before the model animates itself.
		playerModel.copyPropertiesTo(model);
		AbstractClientPlayer player = (AbstractClientPlayer) playerRenderEvent.getEntity();
		float partialTick = playerRenderEvent.getPartialTick();
		float limbSwing = player.walkAnimation.position(partialTick);
		float limbSwingAmount = player.walkAnimation.speed(partialTick);
		float ageInTicks = player.tickCount + partialTick;
		float interpolatedBodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
		float interpolatedHeadYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);
		if (player.isPassenger() && player.getVehicle() instanceof LivingEntity vehicle) {
			interpolatedBodyYaw = Mth.rotLerp(partialTick, vehicle.yBodyRotO, vehicle.yBodyRot);
			float yawDiff = Mth.wrapDegrees(interpolatedHeadYaw - interpolatedBodyYaw);
			if (yawDiff < -85.0F)
				yawDiff = -85.0F;
			if (yawDiff >= 85.0F)
				yawDiff = 85.0F;
			interpolatedBodyYaw = interpolatedHeadYaw - yawDiff;
			if (yawDiff * yawDiff > 2500.0F)
				interpolatedBodyYaw += yawDiff * 0.2F;
			interpolatedBodyYaw = Mth.wrapDegrees(interpolatedBodyYaw);
		}
		float netHeadYaw = interpolatedHeadYaw - interpolatedBodyYaw;
		float headPitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());
		model.prepareMobModel(player, limbSwing, limbSwingAmount, partialTick);
		model.setupAnim(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		poseStack.pushPose();
		try {
			if (player.hasPose(Pose.SLEEPING)) {
				Direction direction = player.getBedOrientation();
				if (direction != null) {
					float eyeHeightOffset = player.getEyeHeight(Pose.STANDING) - 0.1F;
					poseStack.translate(-direction.getStepX() * eyeHeightOffset, 0.0F, -direction.getStepZ() * eyeHeightOffset);
				}
			}
			playerRenderEvent.getRenderer().setupRotations(player, poseStack, ageInTicks, interpolatedBodyYaw, partialTick, 69f);
			poseStack.scale(-0.938F, -0.938F, 0.938F);
			poseStack.translate(0, -1.501, 0);
			model.renderToBuffer(poseStack, vertexConsumer, playerRenderEvent.getPackedLight(), LivingEntityRenderer.getOverlayCoords(player, 0));
		} finally {
			poseStack.popPose();
		}

	}

	/**
	 * Entry point without an event, running the same checks and queueing.
	 */
	public static void execute(LevelAccessor world, Entity entity, RenderPlayerEvent playerRenderEvent) {
		execute(null, world, entity, playerRenderEvent);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity, RenderPlayerEvent playerRenderEvent) {
		if (entity == null || playerRenderEvent == null)
			return;
		// Only an entity whose PLAYER_VARIABLES flag it as possessed and that is a LivingEntity
		// with the gun effect gets the overlay queued.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).warfiendPossessed) {
			if ((entity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.IS_USING_GUN_WAR) : false) == true) {
				if (!world.isClientSide()) {
					ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("chainsawman", "textures/entities/guntexture.png");
					renderHumanoid(playerRenderEvent, ChainsawmanModHumanoidModels.GUN_ARM_WAR, RenderType.entityCutoutNoCull(texture));
				}
				ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("chainsawman", "textures/entities/guntexture.png");
				renderHumanoid(playerRenderEvent, ChainsawmanModHumanoidModels.GUN_ARM_WAR, RenderType.entityCutoutNoCull(texture));
			}
		}
	}
}
