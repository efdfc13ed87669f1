// Stand-in for Create Crafts & Additions' connector block entity (a small connector): four wire
// nodes and a buffer for the machine it sits on. In Pull mode the buffer empties into the
// network, in Push mode the network fills it.
package com.mrh0.createaddition.blocks.connector.base;

import com.mrh0.createaddition.config.Config;
import com.mrh0.createaddition.energy.WireNodeBlockEntity;
import com.mrh0.createaddition.energy.network.EnergyNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;

public class AbstractConnectorBlockEntity extends WireNodeBlockEntity {
    public static final Block BLOCK = new Block("createaddition:small_connector");
    public static final int BUFFER = 4000;

    private final ConnectorMode mode;
    private final EnergyStorage machineBuffer = new EnergyStorage(BUFFER);
    private boolean ticked;

    public AbstractConnectorBlockEntity(BlockPos pos, ConnectorMode mode) {
        super(pos, BLOCK, 4);
        this.mode = mode;
    }

    public ConnectorMode getMode() {
        return mode;
    }

    public int getMaxIn() {
        return Config.SMALL_CONNECTOR_MAX_INPUT.get();
    }

    public int getMaxOut() {
        return Config.SMALL_CONNECTOR_MAX_OUTPUT.get();
    }

    @Override
    public void tick() {
        if (m_58904_().isClientSide) return;
        if (!ticked) {
            ticked = true;
            firstTick();
        }
        awakeNetwork(m_58904_());
        EnergyNetwork network = getNetwork(0);
        if (mode == ConnectorMode.Pull) {
            machineBuffer.extractEnergy(network.push(machineBuffer.extractEnergy(getMaxIn(), true)), false);
        } else if (mode == ConnectorMode.Push) {
            machineBuffer.receiveEnergy(network.pull(machineBuffer.receiveEnergy(getMaxOut(), true)), false);
        }
    }

    /** The connector's first server tick: it joins its wire network. */
    public void firstTick() {
        awakeNetwork(m_58904_());
    }

    @Override
    public void remove() {
        disconnectAll();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return capability == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> machineBuffer).cast() : LazyOptional.empty();
    }
}
