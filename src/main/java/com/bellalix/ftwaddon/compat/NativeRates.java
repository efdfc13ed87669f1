package com.bellalix.ftwaddon.compat;

import com.bellalix.ftwaddon.FtwConfig;
import com.mrh0.createaddition.config.Config;

import net.minecraft.core.BlockPos;

import org.antarcticgardens.cna.content.electricity.wire.WireType;

/**
 * Transfer limits and wire losses shared by the addon's machines. When native rates are
 * not respected, every limit is {@link Integer#MAX_VALUE}.
 */
public final class NativeRates {

    private NativeRates() { }

    /** Create Addition's small connector max input. */
    public static int caNodeInput() {
        // Both limits become Integer.MAX_VALUE when native rates are not respected.
        return FtwConfig.respectNativeRates()
                ? Config.SMALL_CONNECTOR_MAX_INPUT.get() : Integer.MAX_VALUE;
    }

    /** Create Addition's small connector max output. */
    public static int caNodeOutput() {
        return FtwConfig.respectNativeRates()
                ? Config.SMALL_CONNECTOR_MAX_OUTPUT.get() : Integer.MAX_VALUE;
    }

    /**
     * Budget for a wire of the given CNA type: its conductivity times the configured
     * multiplier, capped at {@link Integer#MAX_VALUE} and never below zero.
     */
    public static int wireBudget(WireType type) {
        // A null type counts as unlimited, the same as when native rates are off.
        if (!FtwConfig.respectNativeRates() || type == null) return Integer.MAX_VALUE;
        double budget = type.getConductivity() * FtwConfig.wireBudgetMultiplier();
        // Compared as a double before the cast. For example, conductivity 2000 times 1.5 gives
        // 3000. A negative product gives 0.
        if (budget >= Integer.MAX_VALUE) return Integer.MAX_VALUE;
        return (int) Math.max(0D, budget);
    }

    /** Straight-line distance between the two positions, in blocks. */
    public static double length(BlockPos from, BlockPos to) {
        return Math.sqrt(from.m_123331_(to));
    }

    /**
     * A run's total loss as a fraction: the configured percent per block times the run's
     * length, capped at 0.999.
     */
    public static double loss(BlockPos from, BlockPos to) {
        double perBlock = FtwConfig.lossPercentPerBlock() / 100D;
        if (perBlock <= 0D) return 0D;
        // For example, 0.5% per block over 30 blocks gives 0.15. The cap keeps loss below 1, so
        // payFor never divides by zero.
        return Math.min(0.999D, perBlock * length(from, to));
    }

    /**
     * The amount that must leave the source for {@code delivered} to arrive after the given
     * loss, rounded up. Zero loss is the identity.
     */
    public static int payFor(int delivered, double loss) {
        // Negative amounts become 0.
        if (delivered <= 0 || loss <= 0D) return Math.max(0, delivered);
        // For example, delivering 100 at 0.15 loss costs ceil(117.6) = 118. A result above the int
        // range narrows to Integer.MAX_VALUE.
        return (int) Math.ceil(delivered / (1D - loss));
    }

    /**
     * How much of an available amount survives the given loss, rounded down.
     */
    public static int affordableShare(int available, double loss) {
        if (available <= 0) return 0;
        if (loss <= 0D) return available;
        // For example, 118 at 0.15 loss gives floor(100.3) = 100.
        return (int) Math.floor(available * (1D - loss));
    }
}
