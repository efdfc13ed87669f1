/*
 * Renders a south-facing CNA connector that carries two wires: a CNA copper wire to an IE
 * connector and a CNA gold wire to another CNA connector. The copper wire, whose peer is foreign,
 * must come out as sections from the connector's tip to the IE connector's anchor, each lit for
 * its own position. The gold wire is left to the CNA renderer's own drawing. The pose stack must
 * be back at depth zero afterwards.
 */
package com.bellalix.ftwaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.common.blocks.metal.EnergyConnectorBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.antarcticgardens.cna.CNARenderTypes;
import org.antarcticgardens.cna.content.electricity.connector.AbstractElectricalConnector;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorMode;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorRenderer;
import org.antarcticgardens.cna.content.electricity.wire.WireType;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class CnaForeignWireRenderTest {

    @Test
    void foreignWireIsDrawnInSectionsToThePeerAnchorAndCnaWiresAreLeftToCna() throws Exception {
        Host.launch();
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        BlockPos at = new BlockPos(0, 65, 0);
        BlockPos iePos = new BlockPos(3, 65, 4);
        BlockPos otherPos = new BlockPos(0, 65, -3);
        AbstractElectricalConnector cna = new AbstractElectricalConnector(at, Direction.SOUTH, ElectricalConnectorMode.INERT);
        level.setBlockEntity(cna);
        level.setBlockEntity(new EnergyConnectorBlockEntity(iePos, "LV"));
        level.setBlockEntity(new AbstractElectricalConnector(otherPos, Direction.UP, ElectricalConnectorMode.INERT));
        ServerPlayer player = Host.player(level, WireType.COPPER.getDroppedItem());
        player.creative = true;
        for (BlockPos pos : new BlockPos[] {iePos, at}) Host.click(player, pos);
        // The gold wire replaces slot 0 for the second link, so the two wires land in different
        // render types.
        player.getInventory().items.set(0, WireType.GOLD.getDroppedItem());
        for (BlockPos pos : new BlockPos[] {otherPos, at}) Host.click(player, pos);

        // A roof over the second section only, which hangs a block south of the connector's centre.
        level.setBlock(new BlockPos(0, 67, 1), Blocks.STONE.defaultBlockState());
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        // Renders with 0 for the remaining arguments; positions come out relative to the
        // connector's block origin, as the expected points show.
        new ElectricalConnectorRenderer().render(cna, 0, pose, buffer, 0, 0);

        List<MultiBufferSource.Vertex> foreign = buffer.drawn().get(CNARenderTypes.wire(WireType.COPPER.getTextureLocation()));
        // 4.8 blocks from the connector's tip to the IE connector's, two sections a block.
        assertEquals(4 * 10, foreign.size());
        // The first vertex is the south-facing connector's tip, at z 0.75 of its block rather than
        // the block centre.
        assertTrue(foreign.get(0).position().distance(new Vector3f(0.5f, 0.5f, 0.75f)) < 0.05f, foreign.get(0).toString());
        // Vertex 4 opens the second section, the one under the stone roof; the bits of its packed
        // light from 20 up, the sky part, must be zero.
        assertEquals(0, foreign.get(4).light() >> 20, "sky light under the roof");
        Vector3f last = foreign.get(foreign.size() - 2).position();
        // The second-to-last vertex lies near the IE connector's anchor at (3.5, 0.75, 4.5)
        // relative to this block. From tip to anchor is sqrt(3² + 0.25² + 3.75²) ≈ 4.81 blocks.
        assertTrue(last.distance(new Vector3f(3.5f, 0.75f, 4.5f)) < 0.15f, last.toString());
        // The CNA-to-CNA gold wire gives just 2 vertices in its render type, so it is not cut into
        // sections here.
        assertEquals(2, buffer.drawn().get(CNARenderTypes.wire(WireType.GOLD.getTextureLocation())).size());
        // Depth 0 means every push on the pose stack during rendering was popped.
        assertEquals(0, pose.depth());
    }
}
