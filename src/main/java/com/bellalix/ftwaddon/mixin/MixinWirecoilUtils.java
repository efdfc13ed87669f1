/*
 * Lets an IE wire coil join Create Addition wire nodes that are not IE connectors, by hooking the
 * start of WirecoilUtils.doCoilUse. The first click stores the block position and a free node
 * index in a compound on the coil stack. The second click reads it back, checks the toll through
 * WireToll, calls IWireNode.connect, and plays a sound that depends on the result. It then clears
 * the stored compound and, on a link, uses up wire and charges the toll. Returning without setting
 * a value leaves IE's own handling to run; setting one cancels it.
 */
package com.bellalix.ftwaddon.mixin;

import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.IWireCoil;
import blusunrize.immersiveengineering.api.wires.utils.WirecoilUtils;

import com.bellalix.ftwaddon.compat.WireTierMap;
import com.bellalix.ftwaddon.compat.WireToll;
import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.energy.WireConnectResult;
import com.mrh0.createaddition.energy.WireType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WirecoilUtils.class)
public abstract class MixinWirecoilUtils {

    @Inject(method = "doCoilUse", at = @At("HEAD"), cancellable = true, remap = false)
    private static void ftwaddon$useIeCoilOnCaConnector(
            IWireCoil coil, Player player, Level world, BlockPos pos,
            InteractionHand hand, Direction side, float hitX, float hitY, float hitZ,
            CallbackInfoReturnable<InteractionResult> cir) {

        BlockEntity te = world.m_7702_(pos);
        // A block entity that is not an IWireNode, including none at all, falls through to the
        // normal IE handling.
        if (!(te instanceof IWireNode node)) return;
        // Blocks that are also IE connectors keep the normal IE handling
        if (te instanceof IImmersiveConnectable) return;

        ItemStack stack = player.m_21120_(hand);
        // A null result means the coil's IE wire type has no Create Addition counterpart, so the
        // player gets IE's wrong-cable warning and the use fails.
        WireType wireType = WireTierMap.ieToCa(coil.getWireType(stack));
        if (wireType == null) {
            player.m_5661_(Component.m_237115_("chat.immersiveengineering.warning.wrongCable"), true);
            cir.setReturnValue(InteractionResult.FAIL);
            return;
        }

        // Both clicks share this key, so the pending endpoint lives on the item stack rather than
        // on a block.
        String name = "ftwaddon_ca_link";
        Vec3 hitVec = new Vec3(hitX, hitY, hitZ);
        CompoundTag tag = stack.m_41784_();
        CompoundTag linkData = tag.m_128469_(name);

        // A stored first endpoint means this click completes the connection
        if (linkData.m_128441_("x")) {
            BlockPos linkPos = new BlockPos(linkData.m_128451_("x"), linkData.m_128451_("y"), linkData.m_128451_("z"));
            int linkNode = linkData.m_128451_("node");
            // The squared distance is rounded up here and its square root taken later. For
            // endpoints 3 and 4 blocks apart on two axes this gives 25, and 5 wire is used.
            int linkDistSquare = (int) Math.ceil(linkPos.m_123331_(pos));

            // The toll check comes before connecting and returns before the stored endpoint is
            // removed, so a refused click leaves the first endpoint in place.
            if (!WireToll.affordable(player, stack)) {
                WireToll.refuse(player, stack);
                cir.setReturnValue(InteractionResult.FAIL);
                return;
            }

            WireConnectResult result = IWireNode.connect(world, linkPos, linkNode, pos, node.getAvailableNode(hitVec), wireType);
            if (result.isLinked()) {
                world.m_7785_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                        SoundEvents.f_12218_.get(), SoundSource.BLOCKS, 0.7F, 1.0F, false);
            } else if (result.isConnect()) {
                world.m_7785_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), SoundEvents.f_11714_,
                        SoundSource.BLOCKS, 1.0F, 1.0F, false);
            } else {
                world.m_7785_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                        SoundEvents.f_12169_.get(), SoundSource.BLOCKS, 0.7F, 1.0F, false);
            }

            te.m_6596_();
            // The stored endpoint is cleared on every outcome, so the next click starts a new
            // connection.
            tag.m_128473_(name);
            player.m_5661_(result.getMessage(), true);

            // Wire is used only for a linked result, and not when m_7500_ is true.
            if (result.isLinked() && !player.m_7500_()) coil.consumeWire(stack, (int) Math.sqrt(linkDistSquare));
            // The toll is charged only where f_46443_ is false.
            if (result.isLinked() && !world.f_46443_) {
                WireToll.charge(player, stack, ItemStack.f_41583_);
            }
        } else {
            int linkNode = node.getAvailableNode(hitVec);
            // A negative index means the clicked node has no available slot, so nothing is stored
            // and other handling may run.
            if (linkNode < 0) {
                cir.setReturnValue(InteractionResult.PASS);
                return;
            }
            player.m_5661_(WireConnectResult.getConnect(node.isNodeInput(linkNode), node.isNodeOutput(linkNode)).getMessage(), true);
            CompoundTag nbt = new CompoundTag();
            nbt.m_128405_("x", pos.m_123341_());
            nbt.m_128405_("y", pos.m_123342_());
            nbt.m_128405_("z", pos.m_123343_());
            nbt.m_128405_("node", linkNode);
            // Any endpoint already stored under this key is replaced.
            tag.m_128365_(name, nbt);
        }

        // Connect results that did not link also return SUCCESS.
        cir.setReturnValue(InteractionResult.SUCCESS);
    }
}
