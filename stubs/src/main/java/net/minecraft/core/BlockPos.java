// Stand-in for Minecraft's BlockPos: the integer position of a block.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block that holds the given point. */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos m_274446_(Vec3 point) {
        return containing(point.f_82479_, point.f_82480_, point.f_82481_);
    }

    public BlockPos m_121996_(Vec3i other) {
        return new BlockPos(getX() - other.getX(), getY() - other.getY(), getZ() - other.getZ());
    }

    public BlockPos m_7949_() {
        return this;
    }

    public BlockPos relative(Direction direction) {
        return new BlockPos(getX() + direction.stepX, getY() + direction.stepY, getZ() + direction.stepZ);
    }
}
