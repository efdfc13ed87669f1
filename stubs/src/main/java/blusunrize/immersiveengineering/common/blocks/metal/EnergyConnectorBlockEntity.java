// Stand-in for Immersive Engineering's EnergyConnectorBlockEntity: a power connector of one
// voltage (LV, MV or HV), mounted on the block below it. Mounted on a block that takes energy it
// is a sink: what its wires bring goes to that block. Otherwise it is a source: what it is given
// goes out onto its wires.
package blusunrize.immersiveengineering.common.blocks.metal;

import blusunrize.immersiveengineering.api.TargetingInfo;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;
import blusunrize.immersiveengineering.common.blocks.generic.ImmersiveConnectableBlockEntity;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

public class EnergyConnectorBlockEntity extends ImmersiveConnectableBlockEntity implements EnergyTransferHandler.EnergyConnector {
    public static final Block BLOCK = new Block("immersiveengineering:connector");
    public static final int CAPACITY = 4096;

    private final String voltage;
    private EnergyStorage storageToNet = new EnergyStorage(CAPACITY);
    private EnergyStorage storageToMachine = new EnergyStorage(CAPACITY);

    /** The machine side: it receives into the buffer bound for the wires and gives from the other. */
    private final IEnergyStorage machineSide = new IEnergyStorage() {
        public int receiveEnergy(int amount, boolean simulate) {
            return storageToNet.receiveEnergy(amount, simulate);
        }

        public int extractEnergy(int amount, boolean simulate) {
            return storageToMachine.extractEnergy(amount, simulate);
        }

        public int getEnergyStored() {
            return storageToMachine.getEnergyStored();
        }

        public int getMaxEnergyStored() {
            return CAPACITY;
        }

        public boolean canExtract() {
            return true;
        }

        public boolean canReceive() {
            return true;
        }
    };

    public EnergyConnectorBlockEntity(BlockPos pos, String voltage) {
        super(pos, BLOCK);
        this.voltage = voltage;
    }

    @Override
    public void tick() {
        if (!m_58904_().isClientSide) tickServer();
    }

    /** Hands what it holds for the machine to the block it is mounted on. */
    public void tickServer() {
        IEnergyStorage machine = machine();
        if (machine != null) storageToMachine.extractEnergy(machine.receiveEnergy(storageToMachine.getEnergyStored(), false), false);
    }

    /** The energy storage of the block it is mounted on, if it takes energy. */
    private IEnergyStorage machine() {
        BlockEntity below = m_58904_() == null ? null : m_58904_().m_7702_(m_58899_().relative(Direction.DOWN));
        IEnergyStorage storage = below == null ? null : below.getCapability(ForgeCapabilities.ENERGY, Direction.UP).orElse(null);
        return storage != null && storage.canReceive() ? storage : null;
    }

    @Override
    public void writeCustomNBT(CompoundTag tag, boolean descPacket) {
        tag.putInt("toNet", storageToNet.getEnergyStored());
        tag.putInt("toMachine", storageToMachine.getEnergyStored());
    }

    @Override
    public void readCustomNBT(CompoundTag tag, boolean descPacket) {
        storageToNet = new EnergyStorage(CAPACITY, CAPACITY, CAPACITY, tag.getInt("toNet"));
        storageToMachine = new EnergyStorage(CAPACITY, CAPACITY, CAPACITY, tag.getInt("toMachine"));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return capability == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> machineSide).cast() : LazyOptional.empty();
    }

    @Override
    public boolean canConnectCable(WireType cableType, ConnectionPoint target, Vec3i offset) {
        return cableType instanceof EnergyTransferHandler.IEnergyWire && cableType.getCategory().equals(voltage);
    }

    @Override
    public ConnectionPoint getTargetedPoint(TargetingInfo info, Vec3i offset) {
        return new ConnectionPoint(m_58899_(), 0);
    }

    /** The tip of the connector, above the middle of the block it is mounted on. */
    @Override
    public Vec3 getConnectionOffset(ConnectionPoint here, ConnectionPoint other, WireType type) {
        return new Vec3(0.5, 0.75, 0.5);
    }

    @Override
    public Collection<ConnectionPoint> getConnectionPoints() {
        return List.of(new ConnectionPoint(m_58899_(), 0));
    }

    @Override
    public boolean isSource(ConnectionPoint cp) {
        return !isSink(cp);
    }

    @Override
    public boolean isSink(ConnectionPoint cp) {
        return machine() != null;
    }

    @Override
    public int getAvailableEnergy() {
        return storageToNet.getEnergyStored();
    }

    @Override
    public int getRequestedEnergy() {
        return CAPACITY - storageToMachine.getEnergyStored();
    }

    @Override
    public void insertEnergy(int amount) {
        storageToMachine.receiveEnergy(amount, false);
    }

    @Override
    public void extractEnergy(int amount) {
        storageToNet.extractEnergy(amount, false);
    }
}
