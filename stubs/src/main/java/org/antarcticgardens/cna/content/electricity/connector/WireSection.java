// Stand-in for Create: New Age's WireSection: one straight piece of a drawn wire, a thin strip
// along its local z axis, hung by its sag along local y.
package org.antarcticgardens.cna.content.electricity.connector;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class WireSection {
    private static final float HALF_WIDTH = 0.03f;
    private final float length;

    public WireSection(float length) {
        this.length = length;
    }

    public void render(VertexConsumer consumer, PoseStack pose, int light, float sag) {
        consumer.vertex(pose.last(), -HALF_WIDTH, sag, 0, light);
        consumer.vertex(pose.last(), HALF_WIDTH, sag, 0, light);
        consumer.vertex(pose.last(), HALF_WIDTH, sag, length, light);
        consumer.vertex(pose.last(), -HALF_WIDTH, sag, length, light);
    }
}
