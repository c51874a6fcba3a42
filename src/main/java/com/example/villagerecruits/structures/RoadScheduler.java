package com.example.villagerecruits.structures;

import java.util.ArrayDeque;
import java.util.EnumMap;
import java.util.Map;

/**
 * The shared queue of {@link RoadPlan}s waiting to be placed. Plans come out highest priority
 * first, and in the order they were queued within a priority.
 */
public final class RoadScheduler {

    private RoadScheduler() {}

    /** How urgent a road plan is. */
    public enum Priority { LOW, NORMAL, HIGH }

    /** One queue per priority. */
    private static final Map<Priority, ArrayDeque<RoadPlan>> QUEUES = new EnumMap<>(Priority.class);

    static {
        for (Priority p : Priority.values()) QUEUES.put(p, new ArrayDeque<>());
    }

    /** Queues a plan at the given priority, after the plans already queued at it. */
    public static synchronized void enqueue(RoadPlan plan, Priority priority) {
        QUEUES.get(priority).addLast(plan);
    }

    /** Takes the next plan: the oldest of the highest priority that has one; null when empty. */
    public static synchronized RoadPlan poll() {
        Priority[] all = Priority.values();
        for (int i = all.length - 1; i >= 0; i--) {
            RoadPlan plan = QUEUES.get(all[i]).pollFirst();
            if (plan != null) return plan;
        }
        return null;
    }

    /** Drops every queued plan. */
    public static synchronized void reset() {
        for (ArrayDeque<RoadPlan> q : QUEUES.values()) q.clear();
    }
}
