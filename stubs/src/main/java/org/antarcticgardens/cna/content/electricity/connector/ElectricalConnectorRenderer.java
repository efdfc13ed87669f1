// Stand-in for Create: New Age's connector renderer: draws each wire of a connector; a wire to
// another connector as one straight strip between the two connection points.
package org.antarcticgardens.cna.content.electricity.connector;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.antarcticgardens.cna.CNARenderTypes;
import org.antarcticgardens.cna.content.electricity.wire.WireType;

public class ElectricalConnectorRenderer {

    public void render(AbstractElectricalConnector connector, float partialTicks, PoseStack pose, MultiBufferSource buffer,
            int light, int overlay) {
        for (Map.Entry<BlockPos, WireType> wire : connector.getConnectorPositions().entrySet()) {
            renderConnection(connector.m_58899_(), wire.getKey(), wire.getValue(), pose, buffer, connector.m_58904_());
        }
    }

    public void renderConnection(BlockPos selfPos, BlockPos peerPos, WireType type, PoseStack pose,
            MultiBufferSource buffer, Level level) {
        if (!(level.m_7702_(selfPos) instanceof AbstractElectricalConnector self)
                || !(level.m_7702_(peerPos) instanceof AbstractElectricalConnector peer)) return;
        Vec3 start = self.getConnectionPoint();
        Vec3 end = Vec3.m_82528_(peerPos.m_121996_(selfPos)).m_82549_(peer.getConnectionPoint());
        VertexConsumer consumer = buffer.m_6299_(CNARenderTypes.wire(type.getTextureLocation()));
        int light = LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, selfPos), level.m_45517_(LightLayer.SKY, selfPos));
        // Only a straight line between the two connection points is drawn here, unlike Create: New
        // Age, whose wires hang in sagging sections between connectors.
        consumer.vertex(pose.last(), (float) start.f_82479_, (float) start.f_82480_, (float) start.f_82481_, light);
        consumer.vertex(pose.last(), (float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_, light);
    }
}
