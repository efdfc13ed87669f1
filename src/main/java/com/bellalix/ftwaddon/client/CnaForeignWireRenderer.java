/*
 * Measures the wire between world-space attachment points and splits it into sections using CNA's
 * client config. It then walks the pose stack from the connector's connection point along the
 * wire, drawing one section per step. Each section is lit from its own sagged world position.
 */
package com.bellalix.ftwaddon.client;

import com.bellalix.ftwaddon.compat.CnaForeignLinks;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.createmod.catnip.data.Pair;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.antarcticgardens.cna.CNARenderTypes;
import org.antarcticgardens.cna.config.CNAConfig;
import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.antarcticgardens.cna.content.electricity.connector.Wire;
import org.antarcticgardens.cna.content.electricity.connector.WireSection;
import org.antarcticgardens.cna.content.electricity.wire.WireType;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws one foreign wire from a CNA connector: the same WireSection sections CNA renders
 * its own wires with, starting at the connector's connection point and aimed at the
 * peer's wire anchor.
 */
public final class CnaForeignWireRenderer {

    private CnaForeignWireRenderer() { }

    /**
     * @param selfPos  the CNA connector's block pos
     * @param peerPos  the foreign block's pos
     * @param peer     the foreign block entity
     */
    public static void draw(AbstractElectricalConnector self, BlockPos selfPos, BlockEntity peer,
            BlockPos peerPos, WireType type, PoseStack pose, MultiBufferSource buffer, Level level) {
        Vec3 peerAnchor = CnaForeignLinks.anchorOf(peer);
        // No anchor means the peer is not a foreign wire end, so nothing is drawn.
        if (peerAnchor == null) return;

        // Each end is its block position plus an offset inside that block.
        Vec3 start = Vec3.m_82528_(selfPos).m_82549_(self.getConnectionPoint());
        Vec3 end = Vec3.m_82528_(peerPos).m_82549_(peerAnchor);

        double length = start.m_82554_(end);
        // Rounded up, so 5.2 blocks at 2 sections per meter gives 10.4, drawn as 11 sections.
        int sections = (int) Math.ceil(length * CNAConfig.getClient().wireSectionsPerMeter.get());
        Wire wire = new Wire(end.m_82546_(start).m_82541_().m_252839_(), (float) length, sections);

        // CNA's wire render type, with this wire type's texture.
        VertexConsumer consumer = buffer.m_6299_(CNARenderTypes.wire(type.getTextureLocation()));
        pose.m_85836_();
        Vec3 origin = self.getConnectionPoint();
        pose.m_85837_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        // Turns the pose so its z axis follows the wire's direction, which the per-section z step
        // below relies on.
        pose.m_252931_(new Matrix4f().rotateTowards(wire.getDirection(), wire.getUp()));
        List<Pair<WireSection, Float>> sectionList = wire.getSections();
        for (int index = 0; index < sectionList.size(); index++) {
            Pair<WireSection, Float> pair = sectionList.get(index);
            float sag = pair.getSecond();
            // Used only to choose where light is sampled: the start, plus index section lengths
            // along the wire, plus this section's sag along the up vector.
            Vector3f position = start.m_252839_()
                    .add(wire.getDirection().mul(wire.getSectionLength() * index))
                    .add(wire.getUp().mul(sag));
            BlockPos lightPos = BlockPos.m_274446_(new Vec3(position.x, position.y, position.z));
            int light = LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, lightPos),
                    level.m_45517_(LightLayer.SKY, lightPos));
            pair.getFirst().render(consumer, pose, light, sag);
            // Moves the pose to where the next section starts.
            pose.m_252880_(0.0f, 0.0f, wire.getSectionLength());
        }
        // Undoes the translation and rotation so later rendering is unaffected.
        pose.m_85849_();
    }
}
