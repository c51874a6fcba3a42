/*
 * Checks that a tower spawner block, after one server tick, places a structure template over the
 * filled ground of its chunk, registers the template's chest as village storage and records the
 * chunk as generated. The same small template is registered under every climate and variant name,
 * so the result does not depend on which one the spawner picks. A later spawner in an already
 * recorded chunk, or one over the f_49990_ block, must leave no tower behind and still clear its
 * own position.
 */
package com.example.villagerecruits.blocks;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.ModBlocks;
import com.example.villagerecruits.TestHost;
import com.example.villagerecruits.VillageRecruits;
import com.example.villagerecruits.api.TowerAPI;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.economy.materials.PlayerStorageChest;
import com.example.villagerecruits.faction.VillageFaction;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import org.junit.jupiter.api.Test;

class TowerSpawnerTest {
    @Test
    void placesOneTowerPerChunkAndRegistersItsChest() {
        TestHost h = new TestHost();
        StructureTemplate t = new StructureTemplate(); // 3x2x3: stone corners, chest on top in the middle
        t.setBlock(new BlockPos(0, 0, 0), Blocks.f_50069_.m_49966_());
        t.setBlock(new BlockPos(2, 0, 2), Blocks.f_50069_.m_49966_());
        t.setBlock(new BlockPos(1, 1, 1), Blocks.CHEST.m_49966_());
        // Registering cold, temperate and hot for each of 1..TowerAPI.VARIANTS means every name
        // the spawner might look up resolves to t.
        for (String k : new String[] {"cold", "temperate", "hot"})
            for (int n = 1; n <= TowerAPI.VARIANTS; n++)
                h.level.m_215082_().put(new ResourceLocation(VillageRecruits.MODID, "towers/" + k + "_" + n), t);
        // The layer at y 64 spans x 0..31 and z 0..15, so it covers chunks 0,0 and 1,0; the blocks
        // set at y 65 and 66 lie on top of it.
        h.fill(Blocks.f_50440_, 0, 64, 0, 31, 15);
        set(h, 8, 65, 8, Blocks.POPPY);
        set(h, 8, 66, 8, Blocks.SNOW);
        set(h, 8, 69, 8, ModBlocks.TOWER_SPAWNER.get());
        h.tick(1);
        BlockPos ground = new BlockPos(8, 65, 8);
        // Template corner (0,0,0) lands at (7,65,7) and (2,0,2) at (9,65,9). The template is
        // therefore centered on the spawner's x and z, with its bottom layer one above the filled
        // layer at y 64.
        assertSame(Blocks.f_50069_, block(h, 7, 65, 7));
        assertSame(Blocks.f_50069_, block(h, 9, 65, 9));
        assertSame(Blocks.CHEST, block(h, 8, 66, 8));
        // The chest at template (1,1,1) ends up at (8,66,8). It is stored under the center key of
        // ground, the position just above the surface.
        assertEquals(Set.of(new BlockPos(8, 66, 8).m_121878_()), PlayerStorageChest.chestsOf(VillageFaction.centerKey(ground)));
        assertTrue(block(h, 8, 69, 8).m_49966_().m_60795_());
        assertEquals(34, h.level.m_7726_().ticketLevel(0, 0)); // the placement ticket is gone
        // Saving and then clearing the cache makes the next lookup read generatedChunks back from
        // storage.
        h.level.m_8895_().save();
        h.level.m_8895_().clearCache();
        assertTrue(VillageFactionSaveData.get(h.level).generatedChunks.contains("0,0"));

        // a second spawner in the same chunk only removes itself
        set(h, 3, 66, 3, ModBlocks.TOWER_SPAWNER.get());
        h.tick(1);
        assertTrue(block(h, 3, 66, 3).m_49966_().m_60795_());
        assertTrue(block(h, 3, 65, 3).m_49966_().m_60795_());
        // A tower centered at (3,3) would put its corner at (2,65,2), so these positions show that
        // nothing was built.
        assertTrue(block(h, 2, 65, 2).m_49966_().m_60795_());

        // over water in chunk 1,0: rejected, recorded, nothing placed
        set(h, 24, 64, 8, Blocks.f_49990_);
        set(h, 24, 67, 8, ModBlocks.TOWER_SPAWNER.get());
        // x 24 lies in chunk 1,0, which the first spawner did not touch.
        h.tick(1);
        assertTrue(block(h, 24, 67, 8).m_49966_().m_60795_());
        assertTrue(block(h, 23, 65, 7).m_49966_().m_60795_());
        assertTrue(VillageFactionSaveData.get(h.level).generatedChunks.contains("1,0"));
    }

    private static void set(TestHost h, int x, int y, int z, Block b) {
        h.level.m_7731_(new BlockPos(x, y, z), b.m_49966_(), 3);
    }

    private static Block block(TestHost h, int x, int y, int z) {
        return h.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }
}
