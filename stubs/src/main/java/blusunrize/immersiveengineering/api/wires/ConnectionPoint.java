// Stand-in for Immersive Engineering's ConnectionPoint: one place on a block where wires attach.
package blusunrize.immersiveengineering.api.wires;

import net.minecraft.core.BlockPos;

public record ConnectionPoint(BlockPos position, int index) {

    public int getX() {
        return position.getX();
    }

    public int getY() {
        return position.getY();
    }

    public int getZ() {
        return position.getZ();
    }
}
