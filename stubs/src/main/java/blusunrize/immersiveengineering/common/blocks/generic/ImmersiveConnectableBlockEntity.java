// Stand-in for Immersive Engineering's ImmersiveConnectableBlockEntity: a wire connector block
// that joins the level's wire network when it loads, leaves it when its chunk unloads, and takes
// its wires down when it is removed.
package blusunrize.immersiveengineering.common.blocks.generic;

import blusunrize.immersiveengineering.api.TargetingInfo;
import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.ConnectorBlockEntityHelper;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.WireType;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class ImmersiveConnectableBlockEntity extends BlockEntity implements IImmersiveConnectable {

    protected ImmersiveConnectableBlockEntity(BlockPos pos, Block block) {
        super(pos, block.defaultBlockState());
    }

    @Override
    public void onLoad() {
        if (!m_58904_().isClientSide) ConnectorBlockEntityHelper.onChunkLoad(this, m_58904_());
    }

    @Override
    public void onChunkUnloaded() {
        ConnectorBlockEntityHelper.onChunkUnload(GlobalWireNetwork.getNetwork(m_58904_()), this);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        ConnectorBlockEntityHelper.remove(m_58904_(), this);
    }

    @Override
    public boolean canConnect() {
        return true;
    }

    @Override
    public BlockPos getConnectionMaster(WireType cableType, TargetingInfo target) {
        return m_58899_();
    }

    @Override
    public void connectCable(WireType cableType, ConnectionPoint target, IImmersiveConnectable other, ConnectionPoint otherTarget) {
        m_6596_();
    }

    @Override
    public void removeCable(Connection connection, ConnectionPoint attachedPoint) {
        m_6596_();
    }

    @Override
    public void load(CompoundTag tag) {
        readCustomNBT(tag, false);
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        writeCustomNBT(tag, false);
    }

    public void readCustomNBT(CompoundTag tag, boolean descPacket) {
    }

    public void writeCustomNBT(CompoundTag tag, boolean descPacket) {
    }
}
