package com.bellalix.ftwaddon.mixin;

import com.bellalix.ftwaddon.client.CnaForeignWireRenderer;
import com.bellalix.ftwaddon.compat.CnaForeignLinks;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorRenderer;
import org.antarcticgardens.cna.content.electricity.wire.WireType;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Takes over CnA's wire rendering when the peer is not a CnA connector:
 * wires to a foreign wire end are drawn by {@link CnaForeignWireRenderer},
 * and CnA's own rendering is skipped for every non-CnA peer.
 */
@Mixin(ElectricalConnectorRenderer.class)
public abstract class MixinElectricalConnectorRenderer {

    /**
     * Runs at HEAD, so a cancel skips all of CnA's drawing for this wire, and a plain return
     * leaves it to CnA.
     */
    @Inject(method = "renderConnection", at = @At("HEAD"), cancellable = true, remap = false)
    private void ftwaddon$drawForeignWire(BlockPos selfPos, BlockPos peerPos, WireType type, PoseStack pose,
            MultiBufferSource buffer, Level level, CallbackInfo ci) {
        // Without a level the peer cannot be looked up, so the wire is not drawn at all, not even
        // by CnA.
        if (level == null) {
            ci.cancel();
            return;
        }

        BlockEntity peer = level.m_7702_(peerPos);
        // A CnA wire end: CnA's own renderer draws it.
        if (peer instanceof AbstractElectricalConnector) {
            return;
        }
        // Any other non-CnA peer falls through to the cancel below and is not drawn by anyone.
        if (CnaForeignLinks.isForeignWireEnd(peer)) {
            BlockEntity self = level.m_7702_(selfPos);
            // The foreign renderer needs the CnA connector at this end; if it is missing, nothing
            // is drawn.
            if (self instanceof AbstractElectricalConnector connector) {
                CnaForeignWireRenderer.draw(connector, selfPos, peer, peerPos, type, pose, buffer, level);
            }
        }
        // Any non-CnA peer: skip CnA's own rendering.
        ci.cancel();
    }
}
