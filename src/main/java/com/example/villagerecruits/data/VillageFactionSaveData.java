package com.example.villagerecruits.data;

import com.example.villagerecruits.faction.VillageFaction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The mod's world save, kept with the overworld: chunks that already got their tower, the
 * village faction records, and the chests designated as village storage. Callers mark it dirty
 * ({@code m_77762_}) after a change.
 */
public class VillageFactionSaveData extends SavedData {

    public static final String NAME = "village_recruits_factions";

    /** "cx,cz" keys of chunks whose tower spawner has run (or was rejected). */
    public final Set<String> generatedChunks = new HashSet<>();
    /** Faction records by faction id. Guarded by VillageFactionManager.FACTION_LOCK. */
    public final Map<String, VillageFaction> factions = new LinkedHashMap<>();
    /** Storage chests: center key ({@link VillageFaction#centerKey}) to chest positions (BlockPos longs). */
    public final Map<String, Set<Long>> storageChests = new HashMap<>();

    /**
     * The save data of the server's overworld, whatever level is passed; created empty the first
     * time.
     */
    public static VillageFactionSaveData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        return overworld.m_8895_().m_164861_(VillageFactionSaveData::load, VillageFactionSaveData::new, NAME);
    }

    /** Loads a save written by {@link #m_7176_}. */
    public static VillageFactionSaveData load(CompoundTag tag) {
        VillageFactionSaveData data = new VillageFactionSaveData();
        ListTag chunks = tag.m_128437_("generatedChunks", 10);
        for (int i = 0; i < chunks.size(); i++) {
            data.generatedChunks.add(chunks.m_128728_(i).m_128461_("key"));
        }
        ListTag factions = tag.m_128437_("factions", 10);
        for (int i = 0; i < factions.size(); i++) {
            VillageFaction f = VillageFaction.load(factions.m_128728_(i));
            data.factions.put(f.id, f);
        }
        ListTag storage = tag.m_128437_("storageChests", 10);
        for (int i = 0; i < storage.size(); i++) {
            CompoundTag entry = storage.m_128728_(i);
            Set<Long> set = new HashSet<>();
            ListTag chests = entry.m_128437_("chests", 10);
            for (int j = 0; j < chests.size(); j++) {
                CompoundTag c = chests.m_128728_(j);
                // A long is kept as two ints: high and low 32 bits.
                set.add(((long) c.m_128451_("hi") << 32) | (c.m_128451_("lo") & 0xFFFFFFFFL));
            }
            if (!set.isEmpty()) data.storageChests.put(entry.m_128461_("center"), set);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag chunks = new ListTag();
        for (String key : generatedChunks) {
            CompoundTag c = new CompoundTag();
            c.m_128359_("key", key);
            chunks.add(c);
        }
        tag.m_128365_("generatedChunks", chunks);
        ListTag factionList = new ListTag();
        for (VillageFaction f : factions.values()) {
            factionList.add(f.save());
        }
        tag.m_128365_("factions", factionList);
        ListTag storage = new ListTag();
        for (Map.Entry<String, Set<Long>> e : storageChests.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("center", e.getKey());
            ListTag chests = new ListTag();
            for (long pos : e.getValue()) {
                CompoundTag c = new CompoundTag();
                c.m_128405_("hi", (int) (pos >>> 32));
                c.m_128405_("lo", (int) pos);
                chests.add(c);
            }
            entry.m_128365_("chests", chests);
            storage.add(entry);
        }
        tag.m_128365_("storageChests", storage);
        return tag;
    }
}
