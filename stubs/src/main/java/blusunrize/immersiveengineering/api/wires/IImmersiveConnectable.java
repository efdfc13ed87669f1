// Stand-in for Immersive Engineering's IImmersiveConnectable: a block wires can attach to.
package blusunrize.immersiveengineering.api.wires;

import blusunrize.immersiveengineering.api.TargetingInfo;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;

public interface IImmersiveConnectable {
    boolean canConnect();

    /** The block that holds the connection points, for a click on this one. */
    BlockPos getConnectionMaster(WireType cableType, TargetingInfo target);

    boolean canConnectCable(WireType cableType, ConnectionPoint target, Vec3i offset);

    void connectCable(WireType cableType, ConnectionPoint target, IImmersiveConnectable other, ConnectionPoint otherTarget);

    ConnectionPoint getTargetedPoint(TargetingInfo info, Vec3i offset);

    void removeCable(Connection connection, ConnectionPoint attachedPoint);

    /** Where a wire attaches at the point, relative to the block's corner. */
    Vec3 getConnectionOffset(ConnectionPoint here, ConnectionPoint other, WireType type);

    Collection<ConnectionPoint> getConnectionPoints();
}
