// Stand-in for ESL's EnergyStorage: a block's energy buffer, seen through the block's Forge
// energy capability. Inserts and extracts are measured at once and carried out when their
// transaction commits.
package org.antarcticgardens.esl.energy;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.antarcticgardens.esl.transaction.TransactionContext;

public final class EnergyStorage {
    private static final Map<IEnergyStorage, EnergyStorage> VIEWS = new WeakHashMap<>();
    private final IEnergyStorage forge;

    private EnergyStorage(IEnergyStorage forge) {
        this.forge = forge;
    }

    /** The storage of the block at the position, on the given side (null: no side), or null. */
    public static EnergyStorage findForBlock(Level level, BlockPos pos, Direction side) {
        BlockEntity blockEntity = level.m_7702_(pos);
        IEnergyStorage forge = blockEntity == null ? null : blockEntity.getCapability(ForgeCapabilities.ENERGY, side).orElse(null);
        return forge == null ? null : VIEWS.computeIfAbsent(forge, EnergyStorage::new);
    }

    public long insert(long amount, TransactionContext transaction) {
        int moved = forge.receiveEnergy((int) Math.min(amount, Integer.MAX_VALUE), true);
        transaction.onCommit(() -> forge.receiveEnergy(moved, false));
        return moved;
    }

    public long extract(long amount, TransactionContext transaction) {
        int moved = forge.extractEnergy((int) Math.min(amount, Integer.MAX_VALUE), true);
        transaction.onCommit(() -> forge.extractEnergy(moved, false));
        return moved;
    }

    public long getStoredEnergy() {
        return forge.getEnergyStored();
    }

    public long getCapacity() {
        return forge.getMaxEnergyStored();
    }

    public boolean supportsInsertion() {
        return forge.canReceive();
    }

    public boolean supportsExtraction() {
        return forge.canExtract();
    }
}
