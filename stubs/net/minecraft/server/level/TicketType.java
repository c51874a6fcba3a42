// Stand-in for Minecraft 1.20.1: a kind of chunk ticket.
package net.minecraft.server.level;

import net.minecraft.util.Unit;

public class TicketType<T> {
    /** START, the spawn-area ticket. */
    public static final TicketType<Unit> f_9442_ = new TicketType<>("start");

    private final String name;

    private TicketType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
