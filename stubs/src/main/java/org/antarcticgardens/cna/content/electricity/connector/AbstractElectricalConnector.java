// Stand-in for Create: New Age's electrical connector: mounted on a block, facing away from it,
// with the positions and wire types of its wires and a small energy buffer of its own.
package org.antarcticgardens.cna.content.electricity.connector;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;

import org.antarcticgardens.cna.content.electricity.wire.WireType;

public class AbstractElectricalConnector extends SmartBlockEntity {
    public static final int BUFFER = 1000;
    protected final Map<BlockPos, WireType> connectorPositions = new HashMap<>();
    private final Direction facing;
    private final EnergyStorage buffer = new EnergyStorage(BUFFER);

    public AbstractElectricalConnector(BlockPos pos, Direction facing, ElectricalConnectorMode mode) {
        super(pos, ElectricalConnectorBlock.INSTANCE.defaultBlockState().setValue(ElectricalConnectorBlock.MODE, mode));
        this.facing = facing;
    }

    public boolean isConnected(BlockPos pos) {
        return connectorPositions.containsKey(pos);
    }

    public Map<BlockPos, WireType> getConnectorPositions() {
        return connectorPositions;
    }

    public Direction getFacing() {
        return facing;
    }

    public BlockPos getSupportingBlockPos() {
        return m_58899_().relative(facing.getOpposite());
    }

    /** The tip of the connector, relative to the block's corner. */
    public Vec3 getConnectionPoint() {
        return new Vec3(0.5 + 0.25 * facing.stepX, 0.5 + 0.25 * facing.stepY, 0.5 + 0.25 * facing.stepZ);
    }

    /** Links this connector and another one with a wire of the type; false when they already are. */
    public boolean connect(AbstractElectricalConnector other, WireType type) {
        if (isConnected(other.m_58899_())) return false;
        connectorPositions.put(other.m_58899_(), type);
        other.connectorPositions.put(m_58899_(), type);
        m_6596_();
        other.m_6596_();
        return true;
    }

    @Override
    public void tick() {
        if (!m_58904_().isClientSide) serverTick();
    }

    /** The connector's server tick; energy between two of these connectors is not simulated here. */
    public void serverTick() {
    }

    @Override
    public void read(CompoundTag tag, boolean client) {
        connectorPositions.clear();
        CompoundTag wires = tag.getCompound("wires");
        for (String key : wires.getAllKeys()) {
            CompoundTag wire = wires.getCompound(key);
            connectorPositions.put(NbtUtils.readBlockPos(wire), WireType.valueOf(wire.getString("type")));
        }
    }

    @Override
    public void write(CompoundTag tag, boolean client) {
        CompoundTag wires = new CompoundTag();
        connectorPositions.forEach((pos, type) -> {
            CompoundTag wire = NbtUtils.m_129224_(pos);
            wire.putString("type", type.name());
            wires.put(String.valueOf(wires.getAllKeys().size()), wire);
        });
        tag.put("wires", wires);
    }

    @Override
    public void remove() {
        remove(m_58904_());
    }

    /** Takes down the wires left on the connector, dropping them, and unlinks their other ends. */
    public void remove(Level level) {
        for (Map.Entry<BlockPos, WireType> wire : List.copyOf(connectorPositions.entrySet())) {
            if (level.m_7702_(wire.getKey()) instanceof AbstractElectricalConnector other) {
                other.connectorPositions.remove(m_58899_());
            }
            Containers.m_19010_(level, m_58899_(), NonNullList.m_122783_(ItemStack.f_41583_, wire.getValue().getDroppedItem()));
        }
        connectorPositions.clear();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return capability == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> buffer).cast() : LazyOptional.empty();
    }
}
