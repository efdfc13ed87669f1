// Stand-in for Immersive Engineering's TransformerBlockEntity: two connection points, the left
// one (index 0) for LV wires and the right one (index 1) for MV wires.
package blusunrize.immersiveengineering.common.blocks.metal;

import blusunrize.immersiveengineering.api.TargetingInfo;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;
import blusunrize.immersiveengineering.common.blocks.generic.ImmersiveConnectableBlockEntity;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public class TransformerBlockEntity extends ImmersiveConnectableBlockEntity {
    public static final Block BLOCK = new Block("immersiveengineering:transformer");

    public TransformerBlockEntity(BlockPos pos) {
        super(pos, BLOCK);
    }

    @Override
    public boolean canConnectCable(WireType cableType, ConnectionPoint target, Vec3i offset) {
        return cableType instanceof EnergyTransferHandler.IEnergyWire
                && cableType.getCategory().equals(target.index() == 0 ? "LV" : "MV");
    }

    @Override
    public ConnectionPoint getTargetedPoint(TargetingInfo info, Vec3i offset) {
        return new ConnectionPoint(m_58899_(), info.hitX() < 0.5f ? 0 : 1);
    }

    @Override
    public Vec3 getConnectionOffset(ConnectionPoint here, ConnectionPoint other, WireType type) {
        return new Vec3(here.index() == 0 ? 0.25 : 0.75, 1.0, 0.5);
    }

    @Override
    public Collection<ConnectionPoint> getConnectionPoints() {
        return List.of(new ConnectionPoint(m_58899_(), 0), new ConnectionPoint(m_58899_(), 1));
    }
}
