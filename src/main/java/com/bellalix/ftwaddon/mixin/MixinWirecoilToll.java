package com.bellalix.ftwaddon.mixin;

import blusunrize.immersiveengineering.api.TargetingInfo;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.IWireCoil;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.utils.WireLink;
import blusunrize.immersiveengineering.api.wires.utils.WirecoilUtils;

import com.bellalix.ftwaddon.compat.IeWireNetworks;
import com.bellalix.ftwaddon.compat.SpoolAsCoil;
import com.bellalix.ftwaddon.compat.WireToll;
import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.index.CAItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Charges {@link WireToll} for IE wire links made with a CA spool, or where
 * either end is foreign to IE. Affordability is checked before IE handles the
 * click; the toll is taken only once the two points are connected.
 */
@Mixin(WirecoilUtils.class)
public abstract class MixinWirecoilToll {

    /**
     * Holds the first point of a paid link between the HEAD and RETURN hooks of one doCoilUse call
     * on the same thread.
     */
    @Unique
    private static final ThreadLocal<ConnectionPoint> FTWADDON_PENDING = new ThreadLocal<>();

    @Inject(method = "doCoilUse", at = @At("HEAD"), cancellable = true, remap = false)
    private static void ftwaddon$askForCrossModWire(IWireCoil coil, Player player, Level world, BlockPos pos,
            InteractionHand hand, Direction side, float hitX, float hitY, float hitZ,
            CallbackInfoReturnable<InteractionResult> cir) {
        if(player == null) return;
        ItemStack stack = player.m_21120_(hand);
        BlockEntity target = world.m_7702_(pos);
        // A CA node that is not also an IE connector is left alone.
        if(target instanceof IWireNode && !(target instanceof IImmersiveConnectable)) return;
        // No IE connector at the target: nothing to charge.
        if(!(target instanceof IImmersiveConnectable)) return;
        // A CA spool acting as a coil is charged for any link.
        boolean spoolDoingIesJob = coil instanceof SpoolAsCoil;
        ConnectionPoint pending = null;
        if(WirecoilUtils.hasWireLink(stack)) {
            WireLink link = WireLink.readFromItem(stack);
            if(link != null) pending = link.cp;
        }
        // A first click that has no stored link is never charged.
        if(pending == null) return;
        // Other coils pay only when either end is foreign to IE.
        if(!spoolDoingIesJob) {
            // The stored end is looked up only if its chunk is loaded; otherwise null is passed to
            // the foreign check.
            BlockEntity pendingEnd = world.m_46749_(pending.position())
                    ? world.m_7702_(pending.position()) : null;
            if(!WireToll.isForeignToIe(target) && !WireToll.isForeignToIe(pendingEnd)) return;
        }

        // Resolve the connection point IE is about to link.
        ConnectionPoint targetPoint = ftwaddon$targetPoint(coil, stack, world, pos, side, hitX, hitY, hitZ);
        // If no point can be resolved, IE goes ahead uncharged.
        if(targetPoint == null) return;
        // Already connected: nothing new to pay for.
        if(IeWireNetworks.connected(world, pending, targetPoint)) return;
        // Refusing here returns FAIL before IE connects anything.
        if(!WireToll.affordable(player, stack)) {
            WireToll.refuse(player, stack);
            cir.setReturnValue(InteractionResult.FAIL);
            return;
        }
        FTWADDON_PENDING.set(pending);
    }

    @Inject(method = "doCoilUse", at = @At("RETURN"), remap = false)
    private static void ftwaddon$chargeForCrossModWire(IWireCoil coil, Player player, Level world, BlockPos pos,
            InteractionHand hand, Direction side, float hitX, float hitY, float hitZ,
            CallbackInfoReturnable<InteractionResult> cir) {
        ConnectionPoint pending = FTWADDON_PENDING.get();
        FTWADDON_PENDING.remove();
        // Cleared first, so nothing stays set. The toll is charged only on the server.
        if(pending == null || player == null || world.f_46443_) return;

        // Charge only if IE actually connected the two points.
        ItemStack stack = player.m_21120_(hand);
        // Resolved again because the HEAD hook keeps only the stored end.
        ConnectionPoint targetPoint = ftwaddon$targetPoint(coil, stack, world, pos, side, hitX, hitY, hitZ);
        if(targetPoint == null) return;
        if(IeWireNetworks.connected(world, pending, targetPoint)) {
            // Spool coils pass a spool stack to the toll; other coils an empty stack.
            WireToll.charge(player, stack, coil instanceof SpoolAsCoil
                    ? new ItemStack(CAItems.SPOOL.get()) : ItemStack.f_41583_);
        }
    }

    /** The connection point on the connection master targeted by this click, or null if there is none. */
    @Unique
    private static ConnectionPoint ftwaddon$targetPoint(IWireCoil coil, ItemStack stack, Level world, BlockPos pos,
            Direction side, float hitX, float hitY, float hitZ) {
        if(!(world.m_7702_(pos) instanceof IImmersiveConnectable clicked) || !clicked.canConnect()) return null;
        // Makes the hit relative to the block: example, hitX 10.75 at x 10 becomes 0.75.
        TargetingInfo hit = new TargetingInfo(side, hitX - pos.m_123341_(), hitY - pos.m_123342_(), hitZ - pos.m_123343_());
        WireType type = coil.getWireType(stack);
        // Multiblock connectors can delegate to a master; the point is taken from that master.
        BlockPos masterPos = clicked.getConnectionMaster(type, hit);
        if(!(world.m_7702_(masterPos) instanceof IImmersiveConnectable master) || !master.canConnect()) return null;
        // The offset runs from the master to the clicked block, e.g. clicked (5,3,5) with master
        // (5,2,5) gives (0,1,0).
        return master.getTargetedPoint(hit, pos.m_121996_(masterPos));
    }
}
