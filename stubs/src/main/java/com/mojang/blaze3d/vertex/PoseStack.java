// Stand-in for Minecraft's PoseStack: a stack of transforms that only records what it is given.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public Matrix4f last() {
        return poses.peek();
    }

    public void m_85836_() {
        poses.push(new Matrix4f(last()));
    }

    public void m_85849_() {
        poses.pop();
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) {
        last().translate(x, y, z);
    }

    public void m_252931_(Matrix4f matrix) {
        last().mul(matrix);
    }

    /** How many poses are pushed beyond the first. */
    public int depth() {
        return poses.size() - 1;
    }
}
