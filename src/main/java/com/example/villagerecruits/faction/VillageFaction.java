package com.example.villagerecruits.faction;

import com.example.villagerecruits.economy.materials.ResourceFamily;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * The record of one faction the mod manages (an AI village "village_..." or a player faction),
 * kept in {@link com.example.villagerecruits.data.VillageFactionSaveData}. The id is the Recruits
 * faction id, which is also the scoreboard team name of its members.
 */
public class VillageFaction {

    public final String id;
    /** The first village center of the faction; null if it never had one. */
    public BlockPos center;
    /** Recruits owned by the village. */
    public final Set<UUID> recruits = new LinkedHashSet<>();
    public int economyPoints;
    public int expansionPoints;
    public int constructionPoints;
    /** Building materials held, by family. */
    public final Map<ResourceFamily, Integer> materials = new EnumMap<>(ResourceFamily.class);

    public VillageFaction(String id, BlockPos center) {
        this.id = id;
        this.center = center;
    }

    /**
     * Key a village center is filed under (storage chests): "x,y,z".
     */
    public static String centerKey(BlockPos center) {
        return center.m_123341_() + "," + center.m_123342_() + "," + center.m_123343_();
    }

    /** Writes the record into a new tag. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", id);
        if (center != null) {
            tag.m_128379_("hasCenter", true);
            tag.m_128405_("cx", center.m_123341_());
            tag.m_128405_("cy", center.m_123342_());
            tag.m_128405_("cz", center.m_123343_());
        }
        ListTag list = new ListTag();
        for (UUID uuid : recruits) {
            CompoundTag r = new CompoundTag();
            r.m_128359_("uuid", uuid.toString());
            list.add(r);
        }
        tag.m_128365_("recruits", list);
        tag.m_128405_("economy", economyPoints);
        tag.m_128405_("expansion", expansionPoints);
        tag.m_128405_("construction", constructionPoints);
        ListTag mats = new ListTag();
        for (Map.Entry<ResourceFamily, Integer> e : materials.entrySet()) {
            CompoundTag m = new CompoundTag();
            m.m_128359_("family", e.getKey().name());
            m.m_128405_("amount", e.getValue());
            mats.add(m);
        }
        tag.m_128365_("materials", mats);
        return tag;
    }

    /** Reads a record written by {@link #save()}. Unknown material families are dropped. */
    public static VillageFaction load(CompoundTag tag) {
        BlockPos center = tag.m_128471_("hasCenter")
                ? new BlockPos(tag.m_128451_("cx"), tag.m_128451_("cy"), tag.m_128451_("cz"))
                : null;
        VillageFaction f = new VillageFaction(tag.m_128461_("id"), center);
        ListTag list = tag.m_128437_("recruits", 10);
        for (int i = 0; i < list.size(); i++) {
            try {
                f.recruits.add(UUID.fromString(list.m_128728_(i).m_128461_("uuid")));
            } catch (IllegalArgumentException ignored) {
                // A malformed UUID is skipped.
            }
        }
        f.economyPoints = tag.m_128451_("economy");
        f.expansionPoints = tag.m_128451_("expansion");
        f.constructionPoints = tag.m_128451_("construction");
        ListTag mats = tag.m_128437_("materials", 10);
        for (int i = 0; i < mats.size(); i++) {
            CompoundTag m = mats.m_128728_(i);
            try {
                f.materials.put(ResourceFamily.valueOf(m.m_128461_("family")), m.m_128451_("amount"));
            } catch (IllegalArgumentException ignored) {
                // A family removed since the save was written.
            }
        }
        return f;
    }
}
