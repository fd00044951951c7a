/*
 * Keeps the local player's arm-width model type in sync with its player data and the server, and
 * draws extra models over rendered players on the client. Each client tick, and each render of the
 * local player, reads the renderer model's slim flag and reports 0 for slim or 1 for wide, sending
 * a packet only when the stored value changes. Callers of renderHumanoid and renderEntity queue
 * models in a thread-local map keyed by entity id, each with a snapshot of the current pose
 * matrix. The queue is cleared at the start of each player's render and drawn after it in the Post
 * event, or right away in Pre if that event is canceled. A shared list of cape runnables runs once
 * just before the next humanoid model is drawn.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.PlayerModelTypePayload;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Its static methods are registered on the client-side event bus.
 */
@EventBusSubscriber(Dist.CLIENT)
public class PlayerdefinemodelProcedure {
	// Extra model renders queued per entity id, drawn once the player's own render has finished
	private static final ThreadLocal<Map<Integer, Collection<DeferredRender>>> DEFERRED_RENDERS =
			ThreadLocal.withInitial(HashMap::new);

	/**
	 * Snapshot of one queued draw, holding copies of the pose and normal matrices taken at enqueue
	 * time so later pushes and pops on the shared PoseStack don't change where it lands.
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
			// Part visibility is captured at enqueue time only for humanoid player models; it
			// stays null otherwise, and null is later ignored.
			this.playerVisibility = humanoid && model instanceof PlayerModel playerModel
					? capturePlayerVisibility(playerModel)
					: null;
		}
	}

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		Minecraft minecraft = Minecraft.getInstance();
		LocalPlayer localPlayer = minecraft.player;
		if (localPlayer == null || minecraft.level == null)
			return;

		// Skips ticks where the local player's renderer isn't a PlayerRenderer, since the slim
		// flag is read from its PlayerModel.
		if (!(minecraft.getEntityRenderDispatcher().getRenderer(localPlayer) instanceof PlayerRenderer playerRenderer))
			return;

		// 0 = slim arms, 1 = wide arms
		int detectedModelType = ((PlayerModel<?>) playerRenderer.getModel()).slim ? 0 : 1;
		reportLocalModelType(localPlayer, detectedModelType);
	}

	/**
	 * Accepts only the local player and only values 0 or 1, then compares with the stored
	 * modelType and returns early if equal. For example, stored 1.0 and detected 0 updates the
	 * field and sends one packet; the next call finds 0.0 equal to 0 and does nothing, so the
	 * per-tick and per-render calls send one packet per change.
	 */
	private static void reportLocalModelType(AbstractClientPlayer player, int detectedModelType) {
		if (player == null)
			return;

		if (detectedModelType != 0 && detectedModelType != 1)
			return;

		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != player)
			return;

		ChainsawmanModVariables.PlayerVariables vars =
				player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		if (Double.compare(vars.modelType, detectedModelType) == 0)
			return;

		vars.modelType = detectedModelType;
		// The second argument is an empty array of extra payloads.
		PacketDistributor.sendToServer(new PlayerModelTypePayload(detectedModelType), new CustomPacketPayload[0]);
	}

	@SubscribeEvent
	public static void onPlayerRendered(RenderPlayerEvent.Pre event) {
		// Drops anything still queued for this entity, so a flush draws only what is enqueued
		// during this render.
		DEFERRED_RENDERS.get().remove(event.getEntity().getId());
		// Runnables left from an earlier frame are discarded, so only those added during this
		// render reach renderHumanoidNow.
		capes.clear();
		execute(event, event.getEntity(), event.getRenderer().getModel(), event);
		// A canceled Pre stops the player's own render, so no Post follows; the queue is drawn
		// here with a pose computed from the player's state instead of copied from the renderer
		// model.
		if (event.isCanceled())
			flushDeferred(event, false);
	}

	@SubscribeEvent
	public static void onPlayerRenderedPost(RenderPlayerEvent.Post event) {
		// By Post the renderer's PlayerModel holds this frame's animated pose, so humanoid draws
		// copy it.
		flushDeferred(event, true);
	}

	/**
	 * Creates the entity's queue on first use; the DeferredRender constructor copies the current
	 * top of the pose stack.
	 */
	private static void enqueue(RenderPlayerEvent event, EntityModel model, RenderType renderType, boolean humanoid) {
		DEFERRED_RENDERS.get()
				.computeIfAbsent(event.getEntity().getId(), id -> new ConcurrentLinkedQueue<>())
				.add(new DeferredRender(model, renderType, humanoid, event.getPoseStack()));
	}

	/**
	 * Removing the queue first means each entry is drawn at most once. Each draw pushes a pose,
	 * overwrites it with the snapshot, and pops in a finally block, so the stack stays balanced
	 * even if rendering throws.
	 */
	private static void flushDeferred(RenderPlayerEvent event, boolean useResolvedPlayerPose) {
		Collection<DeferredRender> renders = DEFERRED_RENDERS.get().remove(event.getEntity().getId());
		if (renders == null || renders.isEmpty())
			return;

		for (DeferredRender render : renders) {
			PoseStack deferredPoseStack = event.getPoseStack();
			deferredPoseStack.pushPose();
			try {
				// set replaces the matrix instead of multiplying, so the model is drawn at the
				// pose active when it was queued.
				deferredPoseStack.last().pose().set(render.poseMatrix);
				deferredPoseStack.last().normal().set(render.normalMatrix);
				VertexConsumer vertexConsumer = event.getMultiBufferSource().getBuffer(render.renderType);
				if (render.humanoid && render.model instanceof PlayerModel playerModel) {
					// The model's current flags are saved, the enqueue-time flags applied for the
					// draw, and the saved flags restored afterwards even on failure.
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
	 * The order of these twelve flags must match the indexes read in applyPlayerVisibility.
	 */
	private static boolean[] capturePlayerVisibility(PlayerModel model) {
		return new boolean[] {
				model.head.visible, model.body.visible, model.leftArm.visible, model.rightArm.visible,
				model.leftLeg.visible, model.rightLeg.visible, model.hat.visible, model.jacket.visible,
				model.leftSleeve.visible, model.rightSleeve.visible, model.leftPants.visible, model.rightPants.visible};
	}

	private static void applyPlayerVisibility(PlayerModel model, boolean[] state) {
		// A null or short array leaves every flag untouched.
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
	 * Copies position, rotation and scale, but not visibility.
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
	 * Public shared list; its runnables run once, right before the next humanoid model is drawn,
	 * and are cleared there and at each Pre.
	 */
	public static Collection<Runnable> capes = new ConcurrentLinkedQueue<>();

	/**
	 * Adds the offset to every part's scale and moves head and hat y by 0.05 up for a positive x
	 * component, down otherwise. Calling it with 0.015 and then with -0.015 moves them +0.05 then
	 * -0.05, so the pair cancels.
	 */
	public static void offsetScale(PlayerModel model, Vector3f offset) {
		model.head.offsetScale(offset);
		model.head.y += offset.x() > 0 ? 0.05D : -.05D;
		model.body.offsetScale(offset);
		model.leftArm.offsetScale(offset);
		model.rightArm.offsetScale(offset);
		model.leftLeg.offsetScale(offset);
		model.rightLeg.offsetScale(offset);
		model.hat.offsetScale(offset);
		model.hat.y += offset.x() > 0 ? 0.05D : -.05D;
		model.jacket.offsetScale(offset);
		model.leftSleeve.offsetScale(offset);
		model.rightSleeve.offsetScale(offset);
		model.leftPants.offsetScale(offset);
		model.rightPants.offsetScale(offset);
	}

	/**
	 * Only queues the model; it is drawn at the next flush for this player.
	 */
	public static void renderHumanoid(RenderPlayerEvent playerRenderEvent, PlayerModel model, RenderType renderType) {
		enqueue(playerRenderEvent, model, renderType, true);
	}

	/**
	 * Copies shared properties and the attack animation from the player's renderer model, then
	 * computes interpolated body and head yaw for the rotation setup.
	 */
	private static void renderHumanoidNow(RenderPlayerEvent playerRenderEvent, PlayerModel model,
			VertexConsumer vertexConsumer, boolean useResolvedPlayerPose) {
		PoseStack poseStack = playerRenderEvent.getPoseStack();
		PlayerModel sourceModel = (PlayerModel) playerRenderEvent.getRenderer().getModel();
		AbstractClientPlayer player = (AbstractClientPlayer) playerRenderEvent.getEntity();
		float partialTick = playerRenderEvent.getPartialTick();

		sourceModel.copyPropertiesTo(model);
		model.attackTime = player.getAttackAnim(partialTick);
		float ageInTicks = (float) player.tickCount + partialTick;
		float interpolatedBodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
		float interpolatedHeadYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);
		float yawDiff;

		// While riding a living entity, body yaw follows the vehicle with the head offset clamped
		// to plus or minus 85. Example: head 100, body 0 gives offset 100, clamped to 85, body 15;
		// since 85 squared exceeds 2500, 17 is added, giving 32.
		if (player.isPassenger() && player.getVehicle() instanceof LivingEntity vehicle) {
			interpolatedBodyYaw = Mth.rotLerp(partialTick, vehicle.yBodyRotO, vehicle.yBodyRot);
			yawDiff = Mth.wrapDegrees(interpolatedHeadYaw - interpolatedBodyYaw);
			if (yawDiff < -85)
				yawDiff = -85;
			if (yawDiff >= 85)
				yawDiff = 85;
			interpolatedBodyYaw = interpolatedHeadYaw - yawDiff;
			if (yawDiff * yawDiff > 2500)
				interpolatedBodyYaw += yawDiff * 0.2f;
			interpolatedBodyYaw = Mth.wrapDegrees(interpolatedBodyYaw);
		}

		// With a resolved pose the renderer model's part transforms are copied; otherwise the
		// model is animated from the player's interpolated limb, yaw and pitch values.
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
			// A sleeping player is shifted opposite the bed direction by standing eye height minus
			// 0.1.
			if (player.hasPose(Pose.SLEEPING)) {
				Direction direction = player.getBedOrientation();
				if (direction != null) {
					float eyeHeightOffset = player.getEyeHeight(Pose.STANDING) - 0.1F;
					poseStack.translate(-direction.getStepX() * eyeHeightOffset, 0.0F, -direction.getStepZ() * eyeHeightOffset);
				}
			}

			playerRenderEvent.getRenderer().setupRotations(player, poseStack, ageInTicks, interpolatedBodyYaw, partialTick, 0.0f);
			// The negative factors mirror X and Y.
			poseStack.scale(-0.938F, -0.938F, 0.938F);
			poseStack.translate(0.0D, -1.501D, 0.0D);
			// Slightly inflate the model so it sits over the player's own skin
			Vector3f offset = new Vector3f(0.015f);
			// Paired with the negated call in the finally block, so the shared model is never left
			// inflated, even if rendering throws.
			offsetScale(model, offset);
			try {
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

	/**
	 * Only queues the model; unlike the humanoid path, it is always animated from the player's
	 * state when drawn.
	 */
	public static void renderEntity(RenderPlayerEvent playerRenderEvent, EntityModel model, RenderType renderType) {
		enqueue(playerRenderEvent, model, renderType, false);
	}

	private static void renderEntityNow(RenderPlayerEvent playerRenderEvent, EntityModel model,
			VertexConsumer vertexConsumer, boolean useResolvedPlayerPose) {
		PoseStack poseStack = playerRenderEvent.getPoseStack();
		PlayerModel playerModel = (PlayerModel) playerRenderEvent.getRenderer().getModel();
		// Copies attack time, riding and young state from the player's model before animating.
		playerModel.copyPropertiesTo(model);
		AbstractClientPlayer player = (AbstractClientPlayer) playerRenderEvent.getEntity();
		float partialTick = playerRenderEvent.getPartialTick();
		float limbSwing = player.walkAnimation.position(partialTick);
		float limbSwingAmount = player.walkAnimation.speed(partialTick);
		float ageInTicks = (float) player.tickCount + partialTick;
		float interpolatedBodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
		float interpolatedHeadYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);
		float yawDiff;

		if (player.isPassenger() && player.getVehicle() instanceof LivingEntity vehicle) {
			interpolatedBodyYaw = Mth.rotLerp(partialTick, vehicle.yBodyRotO, vehicle.yBodyRot);
			yawDiff = Mth.wrapDegrees(interpolatedHeadYaw - interpolatedBodyYaw);
			if (yawDiff < -85)
				yawDiff = -85;
			if (yawDiff >= 85)
				yawDiff = 85;
			interpolatedBodyYaw = interpolatedHeadYaw - yawDiff;
			if (yawDiff * yawDiff > 2500)
				interpolatedBodyYaw += yawDiff * 0.2f;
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
	 * Public entry that runs the same checks without an event.
	 */
	public static void execute(Entity entity, EntityModel entityModel, RenderPlayerEvent playerRenderEvent) {
		execute(null, entity, entityModel, playerRenderEvent);
	}

	/**
	 * Returns silently unless the entity is the local client player and the model is a
	 * PlayerModel, then reports that model's slim flag.
	 */
	private static void execute(@Nullable Event event, Entity entity, EntityModel entityModel, RenderPlayerEvent playerRenderEvent) {
		if (entity == null || entityModel == null || playerRenderEvent == null)
			return;

		if (!(entity instanceof AbstractClientPlayer clientPlayer))
			return;

		if (!(entityModel instanceof PlayerModel playerModel))
			return;

		if (Minecraft.getInstance().player != clientPlayer)
			return;

		int detectedModelType = playerModel.slim ? 0 : 1;
		reportLocalModelType(clientPlayer, detectedModelType);
	}
}
