// Stand-in for Immersive Engineering's WireCoilItem: a coil of one wire type; a link uses up one coil.
package blusunrize.immersiveengineering.common.items;

import blusunrize.immersiveengineering.api.wires.IWireCoil;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.utils.WirecoilUtils;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public class WireCoilItem extends Item implements IWireCoil {
    private final WireType type;

    public WireCoilItem(String id, WireType type) {
        super(id);
        this.type = type;
    }

    @Override
    public WireType getWireType(ItemStack coilStack) {
        return type;
    }

    @Override
    public void consumeWire(ItemStack coilStack, int amount) {
        coilStack.m_41774_(1);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Vec3 hit = ctx.m_43720_();
        return WirecoilUtils.doCoilUse(this, ctx.m_43723_(), ctx.m_43725_(), ctx.m_8083_(), ctx.m_43724_(), ctx.m_43719_(),
                (float) hit.f_82479_, (float) hit.f_82480_, (float) hit.f_82481_);
    }
}
