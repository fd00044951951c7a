/*
 * Draws an extra, slightly enlarged humanoid model over players who have the shark-fiend-fin
 * effect, by queuing the draw during the player render and drawing it later. At Pre, any entries
 * for that player left from a previous frame are dropped and the cape queue is cleared, then the
 * effect check may enqueue work. Each entry keeps a copy of the pose matrices, and of the player
 * model's part visibility, from the moment it was queued. Entries are drawn at Post by copying the
 * renderer's already-animated pose, or at once if Pre was canceled, in which case the animation is
 * computed here. Queued cape tasks run right before the next humanoid model is drawn.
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.mivevex.chainsawman.init.ChainsawmanModHumanoidModels;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

@EventBusSubscriber(Dist.CLIENT)
public class SharkfiendfinrenderProcedure {
	/**
	 * Pending renders for the current thread, keyed by entity id so several players rendered in
	 * one frame keep separate queues; entries are removed as a whole when flushed.
	 */
	private static final ThreadLocal<Map<Integer, Collection<DeferredRender>>> DEFERRED_RENDERS = ThreadLocal
			.withInitial(HashMap::new);

	/**
	 * Snapshot needed to draw one model later: the pose and normal matrices are copied so later
	 * pushes and pops on the live stack cannot change them.
	 */
	private static final class DeferredRender {
		private final EntityModel model;
		private final RenderType renderType;
		private final boolean humanoid;
		private final Matrix4f poseMatrix;
		private final Matrix3f normalMatrix;
		/**
		 * Part visibility captured at queue time for player models only, in the index order of
		 * capturePlayerVisibility; null for any other model.
		 */
		private final boolean[] playerVisibility;

		private DeferredRender(EntityModel model, RenderType renderType, boolean humanoid, PoseStack poseStack) {
			this.model = model;
			this.renderType = renderType;
			this.humanoid = humanoid;
			this.poseMatrix = new Matrix4f(poseStack.last().pose());
			this.normalMatrix = new Matrix3f(poseStack.last().normal());
			this.playerVisibility = humanoid && model instanceof PlayerModel playerModel
					? capturePlayerVisibility(playerModel)
					: null;
		}
	}

	@SubscribeEvent
	public static void onPlayerRendered(RenderPlayerEvent.Pre event) {
		// Drops entries left from an earlier frame that never reached a flush, so they are not
		// drawn twice or in a stale pose.
		DEFERRED_RENDERS.get().remove(event.getEntity().getId());
		capes.clear();
		execute(event, event.getEntity(), event);
		// A canceled Pre means the normal render did not run, so the queue is drawn now with
		// animation computed from the player's own state instead of waiting for Post.
		if (event.isCanceled()) {
			flushDeferred(event, false);
		}
	}

	@SubscribeEvent
	public static void onPlayerRenderedPost(RenderPlayerEvent.Post event) {
		// Passing true makes humanoid entries copy the pose the renderer has just computed for
		// this frame.
		flushDeferred(event, true);
	}

	private static void enqueue(RenderPlayerEvent event, EntityModel model, RenderType renderType, boolean humanoid) {
		// A new queue is created on the first enqueue for an entity id; later calls in the same
		// frame append to it.
		DEFERRED_RENDERS.get()
				.computeIfAbsent(event.getEntity().getId(), id -> new ConcurrentLinkedQueue<>())
				.add(new DeferredRender(model, renderType, humanoid, event.getPoseStack()));
	}

	private static void flushDeferred(RenderPlayerEvent event, boolean useResolvedPlayerPose) {
		// Removing the collection before drawing means a second flush for the same entity finds
		// nothing.
		Collection<DeferredRender> renders = DEFERRED_RENDERS.get().remove(event.getEntity().getId());
		if (renders == null || renders.isEmpty()) {
			return;
		}

		for (DeferredRender render : renders) {
			PoseStack deferredPoseStack = event.getPoseStack();
			deferredPoseStack.pushPose();
			// Each entry is drawn inside its own push and pop, with the top matrices overwritten
			// by the snapshot, so the stack is left as it was even if drawing throws.
			try {
				deferredPoseStack.last().pose().set(render.poseMatrix);
				deferredPoseStack.last().normal().set(render.normalMatrix);
				VertexConsumer vertexConsumer = event.getMultiBufferSource().getBuffer(render.renderType);
				if (render.humanoid && render.model instanceof PlayerModel playerModel) {
					// The model's visibility is saved, swapped for the snapshot during the draw,
					// and put back in the finally block.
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
	 * Queue of rendering tasks.
	 * 
	 * The queued tasks run once right before the next humanoid model is
	 * rendered and the queue is then cleared. It is also cleared at the
	 * start of every player render.
	 * 
	 */
	public static Collection<Runnable> capes = new ConcurrentLinkedQueue<>();

	/**
	 * Index order here (head, body, arms, legs, then the overlay layers) must match
	 * applyPlayerVisibility.
	 */
	private static boolean[] capturePlayerVisibility(PlayerModel model) {
		return new boolean[] {
				model.head.visible,
				model.body.visible,
				model.leftArm.visible,
				model.rightArm.visible,
				model.leftLeg.visible,
				model.rightLeg.visible,
				model.hat.visible,
				model.jacket.visible,
				model.leftSleeve.visible,
				model.rightSleeve.visible,
				model.leftPants.visible,
				model.rightPants.visible
		};
	}

	private static void applyPlayerVisibility(PlayerModel model, boolean[] state) {
		// A null or short array leaves the model unchanged, which is the case for entries queued
		// from a non-player model.
		if (state == null || state.length < 12) {
			return;
		}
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
	 * Copies position, rotation and per-axis scale, so the target takes on the source's current
	 * pose exactly.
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
	 * Offsets the scale of every part of the player model by the given vector.
	 * The head and hat are additionally shifted up or down depending on the
	 * sign of the offset's x component.
	 *
	 *  - Positive values make the model larger.
	 *  - Negative ones make the model smaller.
	 * 
	 * Caution: make sure to reverse the offset after rendering to prevent
	 * future operations being affected.
	 *
	 * @see ModelPart#offsetScale(Vector3f)
	 */
	public static void offsetScale(PlayerModel model, Vector3f offset) {
		// With offset 0.015 the scale of each axis goes from 1 to 1.015 and head and hat move up
		// 0.05; negating the offset takes 0.015 back off and, since x is now below zero, moves
		// them down 0.05, so the pair cancels. An offset with x exactly 0 still moves them down.
		model.head.offsetScale(offset);
		model.head.y += (offset.x() > 0 ? 0.05D : -0.05D);
		model.body.offsetScale(offset);
		model.leftArm.offsetScale(offset);
		model.rightArm.offsetScale(offset);
		model.leftLeg.offsetScale(offset);
		model.rightLeg.offsetScale(offset);
		model.hat.offsetScale(offset);
		model.hat.y += (offset.x() > 0 ? 0.05D : -0.05D);
		model.jacket.offsetScale(offset);
		model.leftSleeve.offsetScale(offset);
		model.rightSleeve.offsetScale(offset);
		model.leftPants.offsetScale(offset);
		model.rightPants.offsetScale(offset);
	}

	/**
	 * Queues a custom humanoid model to be rendered on the player,
	 * slightly enlarged.
	 * 
	 * @param model humanoid model to render
	 * @param renderType final rendering type to pass the model into
	 */
	public static void renderHumanoid(RenderPlayerEvent playerRenderEvent, PlayerModel model, RenderType renderType) {
		enqueue(playerRenderEvent, model, renderType, true);
	}

	private static void renderHumanoidNow(RenderPlayerEvent playerRenderEvent, PlayerModel model,
			VertexConsumer vertexConsumer, boolean useResolvedPlayerPose) {
		PoseStack poseStack = playerRenderEvent.getPoseStack();
		// The renderer's model is cast to PlayerModel, so this path assumes the event comes from a
		// player renderer.
		PlayerModel sourceModel = (PlayerModel) playerRenderEvent.getRenderer().getModel();
		AbstractClientPlayer player = (AbstractClientPlayer) playerRenderEvent.getEntity();
		float partialTick = playerRenderEvent.getPartialTick();

		// Copies the shared model state from the renderer's model before attack time and pose are
		// set on the custom model.
		sourceModel.copyPropertiesTo((HumanoidModel) model);
		model.attackTime = player.getAttackAnim(partialTick);
		float ageInTicks = player.tickCount + partialTick;
		float interpolatedBodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
		float interpolatedHeadYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);
		// Riding: the body yaw follows the vehicle and the head may turn at most 85 degrees from
		// it. Example: head 100, vehicle body 0, difference clamped to 85, body becomes 15, and
		// because 85 squared is 7225 and above 2500 it gains 17 more, giving 32.
		if (player.isPassenger() && player.getVehicle() instanceof LivingEntity vehicle) {
			interpolatedBodyYaw = Mth.rotLerp(partialTick, vehicle.yBodyRotO, vehicle.yBodyRot);
			float yawDiff = Mth.wrapDegrees(interpolatedHeadYaw - interpolatedBodyYaw);
			if (yawDiff < -85) yawDiff = -85;
			if (yawDiff >= 85) yawDiff = 85;
			interpolatedBodyYaw = interpolatedHeadYaw - yawDiff;
			if (yawDiff * yawDiff > 2500) interpolatedBodyYaw += yawDiff * 0.2f;
			interpolatedBodyYaw = Mth.wrapDegrees(interpolatedBodyYaw);
		}

		if (useResolvedPlayerPose) {
			// At Post the renderer's model already holds this frame's animation, so its part poses
			// are copied rather than computed again.
			copyPlayerPose(sourceModel, model);
		} else {
			float limbSwing = player.walkAnimation.position(partialTick);
			float limbSwingAmount = player.walkAnimation.speed(partialTick);
			float netHeadYaw = interpolatedHeadYaw - interpolatedBodyYaw;
			float headPitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());
			// Without a resolved pose, the limb swing, head yaw relative to the body, and
			// interpolated pitch drive the model's own animation methods.
			model.prepareMobModel(player, limbSwing, limbSwingAmount, partialTick);
			model.setupAnim(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}

		poseStack.pushPose();
		try {
			// A sleeping player is shifted along the bed direction by standing eye height minus
			// 0.1 so the overlay lines up with the lying body.
			if (player.hasPose(Pose.SLEEPING)) {
				Direction direction = player.getBedOrientation();
				if (direction != null) {
					float eyeHeightOffset = player.getEyeHeight(Pose.STANDING) - 0.1F;
					poseStack.translate(-direction.getStepX() * eyeHeightOffset, 0.0F, -direction.getStepZ() * eyeHeightOffset);
				}
			}

			playerRenderEvent.getRenderer().setupRotations(player, poseStack, ageInTicks, interpolatedBodyYaw, partialTick, 0.0F);
			// Mirrors X and Y into model space with a slight shrink, then moves down so the
			// model's origin sits where the player model is drawn.
			poseStack.scale(-0.938F, -0.938F, 0.938F);
			poseStack.translate(0.0, -1.501, 0.0);

			Vector3f offset = new Vector3f(0.015f);
			offsetScale(model, offset);
			try {
				// Cape tasks run with the enlarged pose and the rotated stack in place, and only
				// when a humanoid model is drawn.
				if (!capes.isEmpty()) {
					capes.forEach(Runnable::run);
					capes.clear();
				}
				model.renderToBuffer(poseStack, vertexConsumer, playerRenderEvent.getPackedLight(),
						LivingEntityRenderer.getOverlayCoords(player, 0.0F));
			} finally {
				// The reverse offset is applied in finally so the shared model does not keep
				// growing across frames if rendering throws.
				offset.negate();
				offsetScale(model, offset);
			}
		} finally {
			poseStack.popPose();
		}
	}

	/**
	 * Queues a custom non-humanoid model to be rendered on the player.
	 * @param model non-humanoid model to render
	 * @param renderType final rendering type to pass the model into
	 */
	public static void renderEntity(RenderPlayerEvent playerRenderEvent, EntityModel model, RenderType renderType) {
		enqueue(playerRenderEvent, model, renderType, false);
	}

	private static void renderEntityNow(RenderPlayerEvent playerRenderEvent, EntityModel model,
			VertexConsumer vertexConsumer, boolean useResolvedPlayerPose) {
		PoseStack poseStack = playerRenderEvent.getPoseStack();
		// Unlike the humanoid path, animation here is always recomputed from the player's state,
		// after copying the shared properties from the player model.
		PlayerModel playerModel = (PlayerModel) playerRenderEvent.getRenderer().getModel();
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
			if (yawDiff < -85) yawDiff = -85;
			if (yawDiff >= 85) yawDiff = 85;
			interpolatedBodyYaw = interpolatedHeadYaw - yawDiff;
			if (yawDiff * yawDiff > 2500) interpolatedBodyYaw += yawDiff * 0.2f;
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

			playerRenderEvent.getRenderer().setupRotations(player, poseStack, ageInTicks, interpolatedBodyYaw, partialTick, 69.0F);
			poseStack.scale(-0.938F, -0.938F, 0.938F);
			poseStack.translate(0.0, -1.501, 0.0);
			model.renderToBuffer(poseStack, vertexConsumer, playerRenderEvent.getPackedLight(),
					LivingEntityRenderer.getOverlayCoords(player, 0.0F));
		} finally {
			poseStack.popPose();
		}
	}

	/**
	 * Entry point for callers without a NeoForge event of their own; it forwards with a null
	 * event.
	 */
	public static void execute(Entity entity, RenderPlayerEvent playerRenderEvent) {
		execute(null, entity, playerRenderEvent);
	}

	private static void execute(@Nullable Event event, Entity entity, RenderPlayerEvent playerRenderEvent) {
		if (entity == null || playerRenderEvent == null)
			return;
		// Only living entities with the effect queue the overlay; the texture is rendered with an
		// armor cutout type that does not cull back faces.
		if (entity instanceof LivingEntity livingEntity && livingEntity.hasEffect(ChainsawmanModMobEffects.SHARK_FIEND_FIN)) {
			ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("chainsawman", "textures/entities/shark_fiend_head.png");
			renderHumanoid(playerRenderEvent, ChainsawmanModHumanoidModels.SHARK_FIEND_FIN_MODEL,
					RenderType.armorCutoutNoCull(texture));
		}
	}
}
