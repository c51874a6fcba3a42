// Stand-in for Forge: tick events; ServerTickEvent fires before (START) and after (END) each server tick,
// LevelTickEvent before and after each level tick.
package net.minecraftforge.event;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public class TickEvent extends Event {
    public enum Type { LEVEL, PLAYER, CLIENT, SERVER, RENDER }

    public enum Phase { START, END }

    public final Type type;
    public final LogicalSide side;
    public final Phase phase;

    public TickEvent(Type type, LogicalSide side, Phase phase) {
        this.type = type;
        this.side = side;
        this.phase = phase;
    }

    public static class LevelTickEvent extends TickEvent {
        public final Level level;

        public LevelTickEvent(LogicalSide side, Phase phase, Level level) {
            super(Type.LEVEL, side, phase);
            this.level = level;
        }

        /** Side taken from the level. */
        public LevelTickEvent(Phase phase, Level level) {
            this(level.m_5776_() ? LogicalSide.CLIENT : LogicalSide.SERVER, phase, level);
        }
    }

    public static class ServerTickEvent extends TickEvent {
        public ServerTickEvent(Phase phase) {
            super(Type.SERVER, LogicalSide.SERVER, phase);
        }
    }
}
