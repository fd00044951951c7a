/*
 * Draws a bandage overlay over client players who have the BANDAGED effect. On the player Pre
 * render event, execute picks a slim or wide bandage model from the renderer's model and queues a
 * DeferredRender. Each DeferredRender snapshots the current pose matrices and, for player models,
 * the part visibility flags. The queue is kept per thread, keyed by entity id, and is drained in
 * Post, or straight away in Pre if that event was cancelled. Each draw copies the renderer model's
 * properties, rebuilds body and head yaw, applies the renderer's rotations and scale, then renders
 * with the queued render type.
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

/**
 * Handlers here are registered on the client only.
 */
@EventBusSubscriber(Dist.CLIENT)
public class BandageRenderProcedure {
	// Renders queued during the Pre event and drawn afterwards, keyed by entity id
	private static final ThreadLocal<Map<Integer, Collection<DeferredRender>>> DEFERRED_RENDERS = ThreadLocal
			.withInitial(HashMap::new);

	/**
	 * One queued overlay draw. The pose and normal matrices are copied into new objects, so later
	 * pushes and pops on the shared PoseStack cannot change them. playerVisibility is null unless
	 * the draw is humanoid and the model is a PlayerModel.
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
			this.poseMatrix = new Matrix4f(poseStack.last().pose());
			this.normalMatrix = new Matrix3f(poseStack.last().normal());
			// Part visibility is recorded at queue time; flushDeferred applies these flags again
			// around the draw.
			this.playerVisibility = humanoid && model instanceof PlayerModel playerModel ? capturePlayerVisibility(playerModel) : null;
		}
	}

	@SubscribeEvent
	public static void onPlayerRendered(RenderPlayerEvent.Pre event) {
		// Drops any queue still held for this entity so draws cannot pile up across frames, and
		// clears cape callbacks so only ones added in this frame run.
		DEFERRED_RENDERS.get().remove(event.getEntity().getId());
		capes.clear();
		execute(event, event.getEntity(), event.getRenderer().getModel(), event);
		// A cancelled Pre still draws the queue, but with false, so the overlay model runs its own
		// animation setup instead of copying part poses from the renderer's model.
		if (event.isCanceled()) {
			flushDeferred(event, false);
		}
	}

	@SubscribeEvent
	public static void onPlayerRenderedPost(RenderPlayerEvent.Post event) {
		// true copies part poses from the renderer's model, which by Post has been animated for
		// this frame.
		flushDeferred(event, true);
	}

	/**
	 * One queue per entity id, created on first use; several overlays for the same player are
	 * drawn in the order they were queued.
	 */
	private static void enqueue(RenderPlayerEvent event, EntityModel model, RenderType renderType, boolean humanoid) {
		DEFERRED_RENDERS.get().computeIfAbsent(event.getEntity().getId(), id -> new ConcurrentLinkedQueue<>())
				.add(new DeferredRender(model, renderType, humanoid, event.getPoseStack()));
	}

	/**
	 * remove makes each queue draw at most once. For every entry the stack is pushed, its top
	 * matrices are overwritten with the queued snapshot, and it is popped in finally, so drawing
	 * happens in the Pre-time coordinate space and the caller's stack depth is kept.
	 */
	private static void flushDeferred(RenderPlayerEvent event, boolean useResolvedPlayerPose) {
		Collection<DeferredRender> renders = DEFERRED_RENDERS.get().remove(event.getEntity().getId());
		if (renders == null || renders.isEmpty())
			return;
		for (DeferredRender render : renders) {
			PoseStack deferredPoseStack = event.getPoseStack();
			deferredPoseStack.pushPose();
			try {
				deferredPoseStack.last().pose().set(render.poseMatrix);
				deferredPoseStack.last().normal().set(render.normalMatrix);
				VertexConsumer vertexConsumer = event.getMultiBufferSource().getBuffer(render.renderType);
				if (render.humanoid && render.model instanceof PlayerModel playerModel) {
					// The flags now on the model are saved, the queued flags are applied for the
					// draw, and the saved flags are restored in finally. This keeps the shared
					// overlay model's visibility unchanged even if rendering throws.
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
	 * Callbacks run once, just before the next humanoid overlay is drawn, and then cleared; each
	 * Pre also clears them.
	 */
	public static Collection<Runnable> capes = new ConcurrentLinkedQueue<>();

	/**
	 * The order of entries is shared with applyPlayerVisibility: head, body, left and right arm,
	 * left and right leg, then the six outer layers in the same order.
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
		// A null array (non-player draws) or one shorter than 12 entries leaves the model
		// untouched rather than partly applied.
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
	 * Copies position, rotation and scale only; visibility is handled separately by the visibility
	 * helpers.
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
	 * Adds scale to every part's scale and moves head and hat by 0.05 in y, up or down by the sign
	 * of scale.x. For example, 0.015 gives +0.05 and the negated -0.015 gives -0.05, so calling it
	 * with a vector and then its negation returns the parts to where they were.
	 */
	public static void offsetScale(PlayerModel  model, Vector3f scale) {

		model.head.offsetScale(scale);
		model.head.y += scale.x()>0?0.05:-0.05;

		model.body.offsetScale(scale);
		model.leftArm.offsetScale(scale);
		model.rightArm.offsetScale(scale);
		model.leftLeg.offsetScale(scale);
		model.rightLeg.offsetScale(scale);

		model.hat.offsetScale(scale);
		model.hat.y += scale.x()>0?0.05:-0.05;
		model.jacket.offsetScale(scale);
		model.leftSleeve.offsetScale(scale);
		model.rightSleeve.offsetScale(scale);
		model.leftPants.offsetScale(scale);
		model.rightPants.offsetScale(scale);
	}
	/**
	 * Only queues the draw; it happens when the queue is flushed.
	 */
	public static void renderHumanoid(RenderPlayerEvent playerRenderEvent, PlayerModel model, RenderType renderType) {
		enqueue(playerRenderEvent, model, renderType, true);
	}

	private static void renderHumanoidNow(RenderPlayerEvent playerRenderEvent, PlayerModel model, VertexConsumer vertexConsumer, boolean useResolvedPlayerPose) {
		PoseStack poseStack = playerRenderEvent.getPoseStack();
		// Casts assume the renderer's model is a PlayerModel and the entity is an
		// AbstractClientPlayer.
		PlayerModel sourceModel = (PlayerModel) playerRenderEvent.getRenderer().getModel();
		AbstractClientPlayer player = (AbstractClientPlayer) playerRenderEvent.getEntity();
		float partialTick = playerRenderEvent.getPartialTick();

		// Copies shared model properties from the renderer's model, then attackTime is set from
		// the player's interpolated attack animation.
		sourceModel.copyPropertiesTo(model);

		model.attackTime = player.getAttackAnim(partialTick);
		float ageInTicks = player.tickCount + partialTick;
		float interpolatedBodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
		float interpolatedHeadYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);

		// When riding a living mount, body yaw follows the mount, and the head-to-body gap is
		// clamped to [-85, 85]. If the gap is above 50 degrees, the body turns 20% of it toward
		// the head. Example: head 100, mount 0 gives a gap of 100, clamped to 85, so the body is
		// at 15; 85² > 2500 adds 17, so the body is at 32 and the net head yaw is 68.
		if (player.isPassenger() && player.getVehicle() instanceof LivingEntity vehicle) {
			interpolatedBodyYaw = Mth.rotLerp(partialTick, vehicle.yBodyRotO, vehicle.yBodyRot);
			float yawDiff = Mth.wrapDegrees(interpolatedHeadYaw - interpolatedBodyYaw);
			if (yawDiff < -85.0F) {
				yawDiff = -85.0F;
			}

			if (yawDiff >= 85.0F) {
				yawDiff = 85.0F;
			}

			interpolatedBodyYaw = interpolatedHeadYaw - yawDiff;
			if (yawDiff * yawDiff > 2500.0F) {
				interpolatedBodyYaw += yawDiff * 0.2F;
			}

			interpolatedBodyYaw = Mth.wrapDegrees(interpolatedBodyYaw);
		}

		// true reuses the renderer's resolved part poses; false animates the overlay model from
		// the player's walk, yaw and pitch values.
		if (useResolvedPlayerPose) {
			copyPlayerPose(sourceModel, model);
		} else {
			float limbSwing = player.walkAnimation.position(partialTick);
			float limbSwingAmount = player.walkAnimation.speed(partialTick);
			float netHeadYaw = interpolatedHeadYaw - interpolatedBodyYaw;
			float headPitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());
			model.prepareMobModel(player, limbSwing, limbSwingAmount, partialTick);
			model.setupAnim(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}

		poseStack.pushPose();
		try {
			// A sleeping player is shifted along the bed direction by standing eye height minus
			// 0.1.
			if (player.hasPose(Pose.SLEEPING)) {
				Direction direction = player.getBedOrientation();
				if (direction != null) {
					float eyeHeightOffset = player.getEyeHeight(Pose.STANDING) - 0.1F;
					poseStack.translate(-direction.getStepX() * eyeHeightOffset, 0.0F, -direction.getStepZ() * eyeHeightOffset);
				}
			}

			playerRenderEvent.getRenderer().setupRotations(player, poseStack, ageInTicks, interpolatedBodyYaw, partialTick, 0);
			// Flips X and Y and shrinks by 0.938, then moves the model down 1.501.
			poseStack.scale(-0.938F, -0.938F, 0.938F);
			poseStack.translate(0, -1.501F, 0);
			// Growing each part by 0.015 puts the bandage slightly outside the skin. The model is
			// a shared static instance, so the finally block reverses the offset even if rendering
			// throws.
			Vector3f offset = new Vector3f(0.015f);
			offsetScale(model, offset);

			try {
				// Queued cape callbacks run before the overlay and are cleared, so each runs only
				// once.
				if (!capes.isEmpty()) {
					capes.forEach(Runnable::run);
					capes.clear();
				}
				model.renderToBuffer(poseStack, vertexConsumer, playerRenderEvent.getPackedLight(), LivingEntityRenderer.getOverlayCoords(player, 0));
			}finally {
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
	 * Always animates the overlay model itself from the player's walk, age, yaw and pitch values
	 * before drawing.
	 */
	private static void renderEntityNow(RenderPlayerEvent playerRenderEvent, EntityModel model, VertexConsumer vertexConsumer, boolean useResolvedPlayerPose) {
		PoseStack poseStack = playerRenderEvent.getPoseStack();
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
			if (yawDiff < -85.0F) {
				yawDiff = -85.0F;
			}

			if (yawDiff >= 85.0F) {
				yawDiff = 85.0F;
			}

			interpolatedBodyYaw = interpolatedHeadYaw - yawDiff;
			if (yawDiff * yawDiff > 2500.0F) {
				interpolatedBodyYaw += yawDiff * 0.2F;
			}

			interpolatedBodyYaw = Mth.wrapDegrees(interpolatedBodyYaw);
		}

		// Head yaw relative to the final body yaw, after any mount adjustment.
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
			poseStack.translate(0, -1.501F, 0);
			model.renderToBuffer(poseStack, vertexConsumer, playerRenderEvent.getPackedLight(), LivingEntityRenderer.getOverlayCoords(player, 0));
		} finally {
			poseStack.popPose();
		}
	}
	/**
	 * Public entry point; it passes no event.
	 */
	public static void execute(Entity entity, EntityModel entityModel, RenderPlayerEvent playerRenderEvent) {
		execute(null, entity, entityModel, playerRenderEvent);
	}

	/**
	 * Returns early on any null argument.
	 */
	private static void execute(@Nullable Event event, Entity entity, EntityModel entityModel, RenderPlayerEvent playerRenderEvent) {
		if (entity == null || entityModel == null || playerRenderEvent == null)
			return;
		// Only entities with the BANDAGED effect get an overlay. The model is cast to PlayerModel,
		// and its slim flag selects the alex or steve bandage model and texture.
		if (entity instanceof LivingEntity livingEntity && livingEntity.hasEffect(ChainsawmanModMobEffects.BANDAGED)) {
			if (((PlayerModel<?>) entityModel).slim) {
				ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("chainsawman", "textures/entities/bandage_alex.png");
				renderHumanoid(playerRenderEvent, ChainsawmanModHumanoidModels.BANDAGE_ALEX, RenderType.armorCutoutNoCull(texture));
			} else if (!((PlayerModel<?>) entityModel).slim) {
				ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("chainsawman", "textures/entities/bandage_steve.png");
				renderHumanoid(playerRenderEvent, ChainsawmanModHumanoidModels.BANDAGE_STEVE, RenderType.armorCutoutNoCull(texture));
			}
		}
	}
}
