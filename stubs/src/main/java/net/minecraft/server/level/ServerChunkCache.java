// Stand-in for Minecraft's ServerChunkCache: it sends changed blocks to watching clients, and
// there are no clients here.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public class ServerChunkCache {

    public void m_8450_(BlockPos pos) {
    }
}
