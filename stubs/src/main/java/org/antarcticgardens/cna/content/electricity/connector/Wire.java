// Stand-in for Create: New Age's Wire: a wire of the given direction and length cut into
// sections, each with how far it sags (a parabola, deepest in the middle).
package org.antarcticgardens.cna.content.electricity.connector;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.data.Pair;

import org.joml.Vector3f;

public class Wire {
    private static final float SAG_PER_BLOCK = 0.05f;
    private final Vector3f direction;
    private final Vector3f up;
    private final float length;
    private final int sections;

    public Wire(Vector3f direction, float length, int sections) {
        this.direction = new Vector3f(direction);
        this.length = length;
        this.sections = Math.max(1, sections);
        Vector3f level = new Vector3f(0, 1, 0).sub(new Vector3f(direction).mul(direction.y));
        this.up = level.lengthSquared() < 1.0E-6f ? new Vector3f(1, 0, 0) : level.normalize();
    }

    /** A copy, so the caller may scale it. */
    public Vector3f getDirection() {
        return new Vector3f(direction);
    }

    /** A copy of the unit vector across the wire that sag is measured along. */
    public Vector3f getUp() {
        return new Vector3f(up);
    }

    public float getSectionLength() {
        return length / sections;
    }

    public List<Pair<WireSection, Float>> getSections() {
        List<Pair<WireSection, Float>> list = new ArrayList<>();
        for (int index = 0; index < sections; index++) {
            float along = (float) index / sections;
            list.add(Pair.of(new WireSection(getSectionLength()), -SAG_PER_BLOCK * length * 4 * along * (1 - along)));
        }
        return list;
    }
}
