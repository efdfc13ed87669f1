// Stand-in for Minecraft's UseOnContext: who clicked which block face where, with which hand.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;
    private final Direction face;
    private final Vec3 location;

    /** A click by the player on the given face of the block, at the given point. */
    public UseOnContext(Player player, InteractionHand hand, BlockPos pos, Direction face, Vec3 location) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
        this.face = face;
        this.location = location;
    }

    /** A click at the middle of the face. */
    public UseOnContext(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        this(player, hand, pos, face, Vec3.m_82512_(pos).add(face.stepX * 0.5, face.stepY * 0.5, face.stepZ * 0.5));
    }

    public Player m_43723_() {
        return player;
    }

    public Level m_43725_() {
        return player.level();
    }

    public BlockPos m_8083_() {
        return pos;
    }

    public ItemStack m_43722_() {
        return player.m_21120_(hand);
    }

    public InteractionHand m_43724_() {
        return hand;
    }

    public Direction m_43719_() {
        return face;
    }

    public Vec3 m_43720_() {
        return location;
    }
}
