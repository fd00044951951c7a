/*
 * Hides or shows the head and hat parts of the player model during client player rendering, and
 * lets other code queue extra models to draw over the player. The hide-or-show choice depends on a
 * mob effect and on per-player data. Queued models are stored per entity id in a thread-local map.
 * Each one keeps a snapshot of the pose matrices taken when it was queued. They are drawn in the
 * Post event, or straight away in Pre if that event was canceled. Each draw copies the renderer
 * model's properties and poses the queued model, applies the renderer's rotations plus a fixed
 * flip, scale and shift, then renders into the event's buffer.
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
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

@EventBusSubscriber(Dist.CLIENT)
public class RemoveheadmodellaunchingProcedure {
	// Renders queued per player entity id during the Pre event, drawn once the player render finishes (or is canceled)
	private static final ThreadLocal<Map<Integer, Collection<DeferredRender>>> DEFERRED_RENDERS = ThreadLocal.withInitial(HashMap::new);
	/**
	 * One queued draw. It copies the top pose and normal matrices, so later changes to the shared
	 * PoseStack do not move it. For humanoid player models it also copies the twelve part
	 * visibility flags as they were at queue time.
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
			// Left null for non-humanoid or non-PlayerModel renders; applyPlayerVisibility ignores
			// null, so those draws keep whatever flags the model has.
			this.playerVisibility = humanoid && model instanceof PlayerModel playerModel ? capturePlayerVisibility(playerModel) : null;
		}
	}
	@SubscribeEvent
	public static void onPlayerRendered(RenderPlayerEvent.Pre event) {
		// Drops any queue left from an earlier pass for this entity id, so a flush only draws
		// renders enqueued during this render.
		DEFERRED_RENDERS.get().remove(event.getEntity().getId());
		// The capes list is static and shared by all players, so it is emptied at the start of
		// every player render.
		capes.clear();
		// The event is passed both as the generic Event and as the RenderPlayerEvent; execute
		// changes head and hat visibility before the vanilla model is drawn.
		execute(event, event.getEntity(), event.getRenderer().getModel(), event);
		// A canceled Pre skips the player render and its Post event, so queued renders are flushed
		// here. false makes humanoid models run their own animation, since the renderer's model
		// was not posed this frame.
		if (event.isCanceled())
			flushDeferred(event, false);
	}
	@SubscribeEvent
	public static void onPlayerRenderedPost(RenderPlayerEvent.Post event) {
		// By Post the renderer has posed its model for this frame, so humanoid renders can copy
		// that resolved pose.
		flushDeferred(event, true);
	}
	private static void enqueue(RenderPlayerEvent event, EntityModel model, RenderType renderType, boolean humanoid) {
		// The queue is created on first use for each entity id and keeps insertion order, so
		// renders are drawn in the order they were queued.
		DEFERRED_RENDERS.get().computeIfAbsent(event.getEntity().getId(), id -> new ConcurrentLinkedQueue<>()).add(new DeferredRender(model, renderType, humanoid, event.getPoseStack()));
	}
	private static void flushDeferred(RenderPlayerEvent event, boolean useResolvedPlayerPose) {
		// remove rather than get, so each queue is drawn at most once even if both Pre (canceled)
		// and Post reach this method.
		Collection<DeferredRender> renders = DEFERRED_RENDERS.get().remove(event.getEntity().getId());
		if (renders == null || renders.isEmpty())
			return;
		for (DeferredRender render : renders) {
			PoseStack deferredPoseStack = event.getPoseStack();
			// Pushing and then overwriting the new top with the captured matrices draws the model
			// where it was queued. The pop restores the caller's transform even if rendering
			// throws.
			deferredPoseStack.pushPose();
			try {
				deferredPoseStack.last().pose().set(render.poseMatrix);
				deferredPoseStack.last().normal().set(render.normalMatrix);
				VertexConsumer vertexConsumer = event.getMultiBufferSource().getBuffer(render.renderType);
				if (render.humanoid && render.model instanceof PlayerModel playerModel) {
					// The visibility flags in place now are saved before the queue-time flags are
					// applied. They are restored in finally, so the model instance returns to its
					// current state after the draw.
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
	 * Runnables that run once, right before the next humanoid model is drawn, and are then
	 * cleared.
	 */
	public static Collection<Runnable> capes = new ConcurrentLinkedQueue<>();
	private static boolean[] capturePlayerVisibility(PlayerModel model) {
		// Index order is head, body, arms, legs, then the hat, jacket, sleeve and pants layers.
		// applyPlayerVisibility reads the same indices.
		return new boolean[] {model.head.visible, model.body.visible, model.leftArm.visible, model.rightArm.visible, model.leftLeg.visible, model.rightLeg.visible, model.hat.visible, model.jacket.visible, model.leftSleeve.visible,
				model.rightSleeve.visible, model.leftPants.visible, model.rightPants.visible};
	}
	private static void applyPlayerVisibility(PlayerModel model, boolean[] state) {
		// A null or short array leaves the model unchanged instead of failing on a missing index.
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
	 * Copies position, rotation and scale only; visibility is left to the callers.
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
	 * Adds offset to every part's scale and moves head and hat 0.05 up or down by the sign of
	 * offset.x. With 0.015 the scale grows and y gains +0.05; the negated call (-0.015) shrinks
	 * the scale back and subtracts 0.05, which restores the pose.
	 */
	public static void offsetScale(PlayerModel model, Vector3f offset) {
		model.head.offsetScale(offset);
		model.head.y += offset.x() > 0 ? +0.05 : -0.05;
		model.body.offsetScale(offset);
		model.leftArm.offsetScale(offset);
		model.rightArm.offsetScale(offset);
		model.leftLeg.offsetScale(offset);
		model.rightLeg.offsetScale(offset);
		model.hat.offsetScale(offset);
		model.hat.y += offset.x() > 0 ? +0.05 : -0.05;
		model.jacket.offsetScale(offset);
		model.leftSleeve.offsetScale(offset);
		model.rightSleeve.offsetScale(offset);
		model.leftPants.offsetScale(offset);
		model.rightPants.offsetScale(offset);
		return;
	}
	/**
	 * Does not draw right away: the model is queued with the current pose and drawn when the
	 * player render is flushed.
	 */
	public static void renderHumanoid(RenderPlayerEvent playerRenderEvent, PlayerModel model, RenderType renderType) {
		enqueue(playerRenderEvent, model, renderType, true);
	}
	private static void renderHumanoidNow(RenderPlayerEvent playerRenderEvent, PlayerModel model, VertexConsumer vertexConsumer, boolean useResolvedPlayerPose) {
		PoseStack poseStack = playerRenderEvent.getPoseStack();
		PlayerModel sourceModel = (PlayerModel) playerRenderEvent.getRenderer().getModel();
		AbstractClientPlayer player = (AbstractClientPlayer) playerRenderEvent.getEntity();
		float partialTick = playerRenderEvent.getPartialTick();
		// Copies shared state such as attack time and riding flags from the renderer's model
		// before this model is posed.
		sourceModel.copyPropertiesTo((HumanoidModel) model);
		model.attackTime = player.getAttackAnim(partialTick);
		float ageInTicks = player.tickCount + partialTick;
		float interpolatedBodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
		float interpolatedHeadYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);
		// When riding a living entity, body yaw follows the vehicle, and the head-body gap is
		// limited to [-85, 85). Example: head 100, vehicle 0 gives diff 100, clamped to 85, so
		// body becomes 15. Since 85*85 > 2500, body gains 17 more and ends at 32.
		if (player.isPassenger() && player.getVehicle()instanceof LivingEntity vehicle) {
			interpolatedBodyYaw = Mth.rotLerp(partialTick, vehicle.yBodyRotO, vehicle.yBodyRot);
			float yawDiff = Mth.wrapDegrees(interpolatedHeadYaw - interpolatedBodyYaw);
			if (yawDiff < -85)
				yawDiff = -85;
			if (yawDiff >= 85)
				yawDiff = 85;
			interpolatedBodyYaw = interpolatedHeadYaw - yawDiff;
			if (yawDiff * yawDiff > 2500)
				interpolatedBodyYaw += yawDiff * 0.2F;
			interpolatedBodyYaw = Mth.wrapDegrees(interpolatedBodyYaw);
		}
		// With a resolved pose the part transforms are copied from the renderer's model; otherwise
		// the animation is rebuilt from the player's walk, age, yaw and pitch.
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
			// A sleeping player is shifted against the bed direction by standing eye height minus
			// 0.1, so the model lines up with the bed.
			if (player.hasPose(Pose.SLEEPING)) {
				Direction direction = player.getBedOrientation();
				if (direction != null) {
					float eyeHeightOffset = player.getEyeHeight(Pose.STANDING) - 0.1F;
					poseStack.translate(-direction.getStepX() * eyeHeightOffset, 0.0F, -direction.getStepZ() * eyeHeightOffset);
				}
			}
			playerRenderEvent.getRenderer().setupRotations(player, poseStack, ageInTicks, interpolatedBodyYaw, partialTick, 0);
			// Mirrors X and Y as entity models are drawn, at 0.938 size, then moves the model down
			// into place.
			poseStack.scale(-0.938F, -0.938F, 0.938F);
			poseStack.translate(0.0D, -1.501D, 0.0D);
			// Each part grows by 0.015 so this layer sits slightly outside the base model. The
			// finally block undoes the growth even if rendering throws.
			Vector3f offset = new Vector3f(0.015f);
			offsetScale(model, offset);
			try {
				// Capes run just before this model draws and are cleared, so only the first
				// humanoid flush after they were added runs them.
				if (!capes.isEmpty()) {
					capes.forEach(Runnable::run);
					capes.clear();
				}
				model.renderToBuffer(poseStack, vertexConsumer, playerRenderEvent.getPackedLight(), LivingEntityRenderer.getOverlayCoords(player, 0.0F));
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
	 * Unlike renderHumanoidNow, this always rebuilds the animation from the player's state instead
	 * of copying a resolved pose.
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
		if (player.isPassenger() && player.getVehicle()instanceof LivingEntity vehicle) {
			interpolatedBodyYaw = Mth.rotLerp(partialTick, vehicle.yBodyRotO, vehicle.yBodyRot);
			float yawDiff = Mth.wrapDegrees(interpolatedHeadYaw - interpolatedBodyYaw);
			if (yawDiff < -85)
				yawDiff = -85;
			if (yawDiff >= 85)
				yawDiff = 85;
			interpolatedBodyYaw = interpolatedHeadYaw - yawDiff;
			if (yawDiff * yawDiff > 2500)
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
			playerRenderEvent.getRenderer().setupRotations(player, poseStack, ageInTicks, interpolatedBodyYaw, partialTick, 69);
			poseStack.scale(-0.938F, -0.938F, 0.938F);
			poseStack.translate(0.0D, -1.501D, 0.0D);
			model.renderToBuffer(poseStack, vertexConsumer, playerRenderEvent.getPackedLight(), LivingEntityRenderer.getOverlayCoords(player, 0.0F));
		} finally {
			poseStack.popPose();
		}
	}
	/**
	 * Public entry without an event; it runs the same visibility logic.
	 */
	public static void execute(Entity entity, EntityModel entityModel, RenderPlayerEvent playerRenderEvent) {
		execute(null, entity, entityModel, playerRenderEvent);
	}
	private static void execute(@Nullable Event event, Entity entity, EntityModel entityModel, RenderPlayerEvent playerRenderEvent) {
		if (entity == null || entityModel == null || playerRenderEvent == null)
			return;
		// The model must be a PlayerModel, or the cast throws. With the effect, head and hat are
		// hidden. Otherwise they are shown when csm_transformed is false. When transformed, they
		// are hidden unless csm_devil is 4, in which case the flags stay as they were.
		if (entity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.LAUNCHINGHEAD) : false) {
			((PlayerModel) entityModel).head.visible = false;
			((PlayerModel) entityModel).hat.visible = false;
		} else if ((entity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.LAUNCHINGHEAD) : false)
				|| !(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_transformed) {
			((PlayerModel) entityModel).head.visible = true;
			((PlayerModel) entityModel).hat.visible = true;
		} else {
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil != 4) {
				((PlayerModel) entityModel).head.visible = false;
				((PlayerModel) entityModel).hat.visible = false;
			}
		}
	}
}
