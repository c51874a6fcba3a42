/*
 * Runs on the server from onTick and places one randomly chosen structure template per chunk
 * column, keyed by a "cx,cz" string in VillageFactionSaveData.generatedChunks. onTick first exits
 * if that key is already recorded or this entity's generated flag is set. Otherwise it walks down
 * from the spawner to find ground, where it may discard the chunk instead. It then holds a ticket
 * on the ground chunk while the template is centred, placed and its containers registered through
 * registerStartingStorage. Last, it records the key and replaces the spawner block. The generated
 * flag is kept across saves by the two tag methods at the end.
 */
package com.example.villagerecruits.blocks;

import com.example.villagerecruits.ModBlockEntities;
import com.example.villagerecruits.ModBlocks;
import com.example.villagerecruits.api.TowerAPI;
import com.example.villagerecruits.data.VillageFactionSaveData;
import com.example.villagerecruits.economy.materials.PlayerStorageChest;
import com.example.villagerecruits.structures.RoadSoftTag;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Unit;
import net.minecraft.world.Container;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class TowerSpawnerBlockEntity extends BlockEntity {

    /**
     * Set only after a placement finishes; it stays false when the chunk is discarded, because
     * that path returns before reaching the assignment.
     */
    private boolean generated = false;

    public TowerSpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TOWER_SPAWNER.get(), pos, state);
    }

    /**
     * Expects repeated calls; once a placement or a discard is recorded, every later call for the
     * same chunk key ends at the first check with m_7471_ on pos.
     */
    public static void onTick(
            Level level,
            BlockPos pos,
            BlockState state,
            TowerSpawnerBlockEntity be
    ) {

        /* =========================
           SOLO SERVER
        ========================= */

        if (!(level instanceof ServerLevel serverLevel)) return;

        /* =========================
           CHUNK CORRENTE
        ========================= */

        int cx = pos.m_123341_() >> 4;
        // The arithmetic shift divides by 16 rounding down, so block coordinates 17 and -1 map to
        // 1 and -1, giving the key "1,-1".
        int cz = pos.m_123343_() >> 4;

        String key =
                cx + "," + cz;

        /* =========================
           SAVE DATA
        ========================= */

        VillageFactionSaveData data =
                VillageFactionSaveData.get(serverLevel);

        /* =========================
           GIÀ GENERATO NEL MONDO
        ========================= */

        if (data.generatedChunks.contains(key)) {

            // Checked before the per-entity flag, so a second spawner in a chunk that is already
            // recorded exits without placing anything.
            level.m_7471_(pos, false);

            return;
        }

        /* =========================
           GIÀ PROCESSATO
        ========================= */

        if (be.generated) {

            level.m_7471_(pos, false);

            return;
        }

        /* =========================
           ⭐ TROVA SUOLO
        ========================= */

        BlockPos ground = pos;

        // The descent ends with ground no lower than m_141937_() + 1; if the loop stops there
        // without a break, placement still happens at that height.
        while (ground.m_123342_() > level.m_141937_() + 1) {

            BlockPos below =
                    ground.m_7495_();

            BlockState belowState =
                    level.m_8055_(below);

            /* =====================
               ⭐ SUOLO NON VALIDO: CHUNK SCARTATO
            ===================== */

            if (belowState.m_60734_() == Blocks.f_49990_ ||
                    belowState.m_60734_() == Blocks.f_50628_) {

                // A match on either Blocks constant anywhere along the descent records the key
                // without placing, so the whole chunk is skipped from then on.
                data.generatedChunks.add(key);

                // m_77762_ follows each change to generatedChunks, here and after placement.
                data.m_77762_();

                level.m_7471_(pos, false);

                return;
            }

            /* =====================
               ⭐ STOP SUL PRIMO BLOCCO NON ARIA E NON SOFT
            ===================== */

            if (!belowState.m_60795_() &&
                    !RoadSoftTag.isSoft(belowState.m_60734_())) {

                // States where m_60795_ is true or that RoadSoftTag marks soft are stepped
                // through, so ground ends directly above the first block that is neither.
                break;
            }

            ground = below;
        }

        /* =========================
           FORCE LOAD CHUNK
        ========================= */

        ChunkPos chunkPos =
                new ChunkPos(ground);

        // The ticket is added with the same type, chunk, level 1 and value that the m_8438_ call
        // after storage registration uses to take it back off.
        serverLevel.m_7726_()
                .m_8387_(
                        TicketType.f_9442_,
                        chunkPos,
                        1,
                        Unit.INSTANCE
                );

        /* =========================
           ⭐ RANDOM STRUCTURE BY BIOME
        ========================= */

        ResourceLocation structureId =
                TowerAPI.getRandomStructure(
                        serverLevel.f_46441_,
                        serverLevel,
                        serverLevel.m_204166_(ground).m_203334_()
                );

        // structureId comes from TowerAPI, using the level's random source and the value derived
        // from ground; the template is then fetched by that id.
        StructureTemplate template =
                serverLevel.m_215082_()
                        .m_230359_(structureId);

        /* =========================
           STRUCTURE SETTINGS
        ========================= */

        StructurePlaceSettings settings =
                new StructurePlaceSettings()
                        .m_74392_(true)
                        .m_74405_(false)
                        .m_163782_(true)
                        .m_74402_(true);

        /* =========================
           CENTRA STRUTTURA
        ========================= */

        var size =
                template.m_163801_();

        // Offsets the first and third components by half the template size, using integer
        // division, so ground sits in the middle. Size 9 at 100 gives start 96 and a span of
        // 96..104; size 10 gives start 95 and a span of 95..104. The height is ground's own.
        BlockPos structureStart =
                new BlockPos(
                        ground.m_123341_() - size.m_123341_() / 2,
                        ground.m_123342_(),
                        ground.m_123343_() - size.m_123343_() / 2
                );

        /* =========================
           PLACE STRUCTURE
        ========================= */

        template.m_230328_(
                serverLevel,
                structureStart,
                structureStart,
                settings,
                serverLevel.f_46441_,
                2
        );

        /* =========================
           ⭐ REGISTRAZIONE AUTOMATICA BAULI
        ========================= */

        registerStartingStorage(
                serverLevel,
                structureStart,
                size,
                ground
        );

        // The chunks were held only for placement and storage registration, so the ticket is
        // released here rather than keeping the chunk loaded for the rest of the session.
        serverLevel.m_7726_()
                .m_8438_(
                        TicketType.f_9442_,
                        chunkPos,
                        1,
                        Unit.INSTANCE
                );

        // Set after placement and registration, and before the chunk key is recorded.
        be.generated = true;

        /* =========================
           REGISTRA CHUNK
        ========================= */

        data.generatedChunks.add(key);

        data.m_77762_();

        /* =========================
           SOSTITUISCI LO SPAWNER SE ANCORA PRESENTE
        ========================= */

        if (level.m_8055_(pos)
                .m_60734_() == ModBlocks.TOWER_SPAWNER.get()) {

            // Replaced only if the block at pos is still the spawner, since the placement can have
            // written over pos; the state read at pos.m_7495_() is copied in with flag 3.
            BlockState groundState =
                    level.m_8055_(pos.m_7495_());

            level.m_7731_(
                    pos,
                    groundState,
                    3
            );
        }
    }

    /* =========================================================
       ⭐ REGISTRAZIONE BAULI AUTOMATICA
    ========================================================= */

    private static void registerStartingStorage(
            ServerLevel serverLevel,
            BlockPos start,
            Vec3i size,
            BlockPos keyCenter
    ) {

        BlockPos min =
                start;

        // max is inclusive, at size minus one per component: start 95 with size 10 gives 95..104.
        BlockPos max =
                start.m_7918_(
                        size.m_123341_() - 1,
                        size.m_123342_() - 1,
                        size.m_123343_() - 1
                );

        // Covers every chunk column the box touches: 95 >> 4 = 5 and 104 >> 4 = 6, so chunks 5 and
        // 6 are scanned on that axis.
        for (int cx =
             (min.m_123341_() >> 4);
             cx <= (max.m_123341_() >> 4);
             cx++) {

            for (int cz =
                 (min.m_123343_() >> 4);
                 cz <= (max.m_123343_() >> 4);
                 cz++) {

                LevelChunk chunk =
                        serverLevel.m_7726_()
                                .m_7131_(cx, cz);

                // Containers in chunks for which m_7131_ returns null are not registered.
                if (chunk == null) continue;

                // Only Container block entities inside the inclusive box pass. Each one is
                // registered under keyCenter, which is ground from onTick, not the structure
                // start.
                for (Map.Entry<BlockPos, BlockEntity> e :
                        chunk.m_62954_().entrySet()) {

                    if (!(e.getValue() instanceof Container)) continue;

                    BlockPos p =
                            e.getKey();

                    if (p.m_123341_() < min.m_123341_() ||
                            p.m_123341_() > max.m_123341_()) continue;

                    if (p.m_123342_() < min.m_123342_() ||
                            p.m_123342_() > max.m_123342_()) continue;

                    if (p.m_123343_() < min.m_123343_() ||
                            p.m_123343_() > max.m_123343_()) continue;

                    /* =====================
                       ⭐ REGISTRA SENZA OWNER
                    ===================== */

                    PlayerStorageChest.add(
                            serverLevel,
                            keyCenter,
                            p
                    );
                }
            }
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {

        // Reads the flag under the same "Generated" key that m_183515_ writes; the two keys must
        // stay equal.
        super.m_142466_(tag);

        generated =
                tag.m_128471_("Generated");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {

        super.m_183515_(tag);

        tag.m_128379_(
                "Generated",
                generated
        );
    }
}
