// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type.
// BufferSource records every vertex it is given, already transformed by its pose, and its light.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    record Vertex(Vector3f position, int light) {
    }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            List<Vertex> vertices = drawn.computeIfAbsent(type, key -> new ArrayList<>());
            return (pose, x, y, z, light) -> vertices.add(new Vertex(pose.transformPosition(x, y, z, new Vector3f()), light));
        }

        public Map<RenderType, List<Vertex>> drawn() {
            return drawn;
        }
    }
}
