// Stand-in for Minecraft's ItemStack: a count of one item, with an optional tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final int MAX_STACK = 64;
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item m_41720_() {
        // Minecraft gives the air item for any empty stack, while this stub gives null or the
        // stack's own item.
        return item;
    }

    public Item getItem() {
        return m_41720_();
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public void shrink(int amount) {
        m_41774_(amount);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    public Component getHoverName() {
        return isEmpty() ? Component.literal("Air") : item.getDescription();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41749_(String key) {
        if (tag == null) return;
        tag.m_128473_(key);
        if (tag.isEmpty()) tag = null;
    }

    public void m_41700_(String key, Tag value) {
        m_41784_().m_128365_(key, value);
    }

    public InteractionResult useOn(UseOnContext context) {
        return isEmpty() ? InteractionResult.PASS : item.useOn(context);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        item.inventoryTick(this, level, entity, slot, selected);
    }

    /** The tooltip lines: the name, then what the item adds. */
    public List<Component> getTooltipLines(Level level, TooltipFlag flag) {
        // Only the name and the item's own lines are added, while Minecraft also adds
        // enchantments, attributes and, for advanced tooltips, the item id.
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        if (!isEmpty()) item.appendHoverText(this, level, lines, flag);
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + item;
    }
}
