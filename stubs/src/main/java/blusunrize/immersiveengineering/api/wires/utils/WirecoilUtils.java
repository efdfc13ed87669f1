// Stand-in for Immersive Engineering's WirecoilUtils: laying a wire with a coil, one click on
// each end. The first click stores the end on the coil; the second checks the cable type, the
// length and an existing wire, then links the two and uses up the coil.
package blusunrize.immersiveengineering.api.wires.utils;

import blusunrize.immersiveengineering.api.TargetingInfo;
import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.IWireCoil;
import blusunrize.immersiveengineering.api.wires.LocalWireNetwork;
import blusunrize.immersiveengineering.api.wires.WireType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class WirecoilUtils {
    private WirecoilUtils() {}

    public static boolean hasWireLink(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().contains(WireLink.KEY);
    }

    /** The hit is in world coordinates. */
    public static InteractionResult doCoilUse(IWireCoil coil, Player player, Level world, BlockPos pos,
            InteractionHand hand, Direction side, float hitX, float hitY, float hitZ) {
        if (!(world.m_7702_(pos) instanceof IImmersiveConnectable clicked) || !clicked.canConnect()) return InteractionResult.PASS;
        ItemStack stack = player.m_21120_(hand);
        WireType type = coil.getWireType(stack);
        TargetingInfo target = new TargetingInfo(side, hitX - pos.getX(), hitY - pos.getY(), hitZ - pos.getZ());
        BlockPos masterPos = clicked.getConnectionMaster(type, target);
        if (!(world.m_7702_(masterPos) instanceof IImmersiveConnectable master)) return InteractionResult.PASS;
        Vec3i offset = pos.m_121996_(masterPos);
        ConnectionPoint here = master.getTargetedPoint(target, offset);
        if (here == null || !master.canConnectCable(type, here, offset)) return warn(player, "wrongCable");
        if (!hasWireLink(stack)) {
            new WireLink(here, world.dimension().location()).writeToItem(stack);
            return InteractionResult.SUCCESS;
        }
        WireLink link = WireLink.readFromItem(stack);
        stack.m_41749_(WireLink.KEY);
        if (!(world.m_7702_(link.cp.position()) instanceof IImmersiveConnectable other) || link.cp.equals(here)) {
            return warn(player, "invalidPoint");
        }
        // This stub never compares the dimension stored in the link with the current level, and it
        // does not check for blocks between the two ends, unlike Immersive Engineering, which
        // refuses a link across dimensions and one whose path is blocked.
        double length = Math.sqrt(link.cp.position().m_123331_(here.position()));
        if (length > type.getMaxLength()) return warn(player, "tooFar");
        if (!other.canConnectCable(type, link.cp, Vec3i.ZERO)) return warn(player, "wrongCable");
        GlobalWireNetwork network = GlobalWireNetwork.getNetwork(world);
        LocalWireNetwork local = network.getNullableLocalNet(here);
        if (local != null && local.getConnections(here).stream().anyMatch(wire -> link.cp.equals(wire.getOtherEnd(here)))) {
            return warn(player, "connectionExists");
        }
        network.addConnection(new Connection(type, link.cp, here));
        master.connectCable(type, here, other, link.cp);
        other.connectCable(type, link.cp, master, here);
        if (!player.m_7500_()) coil.consumeWire(stack, (int) Math.ceil(length));
        return InteractionResult.SUCCESS;
    }

    private static InteractionResult warn(Player player, String problem) {
        player.m_5661_(Component.m_237115_("chat.immersiveengineering.warning." + problem), true);
        return InteractionResult.FAIL;
    }
}
