// Stand-in for Recruits: events of a siege of a claim, posted on the Forge bus.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsClaim;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.eventbus.api.Event;

/** A siege of one claim in one level. */
public class SiegeEvent extends Event {
    private final RecruitsClaim claim;
    private final ServerLevel level;

    public SiegeEvent(RecruitsClaim claim, ServerLevel level) {
        this.claim = claim;
        this.level = level;
    }

    public RecruitsClaim getClaim() {
        return claim;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** Posted every 100 game ticks for each claim under siege. */
    public static class Tick extends SiegeEvent {
        public Tick(RecruitsClaim claim, ServerLevel level) {
            super(claim, level);
        }
    }
}
