package com.example.villagerecruits.profiler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Profiler of the mod's main-thread time. While a window is open, {@link #time} and
 * {@link #record} add nanoseconds to named sections, {@link #noteTick} counts the ticks, and a
 * daemon sampler thread takes the server thread's stack every period and counts the mod's frames
 * in it. {@link #buildAndWrite} turns the counters into a report under
 * {@code <game dir>/vr-profiler/}.
 */
public final class VRProfiler {

    private static final String MOD_PACKAGE = "com.example.villagerecruits.";
    private static final int HOT_SPOTS_SHOWN = 30;

    /** Total time and number of calls of one section. Written by the server thread only. */
    private static final class Section {
        long nanos;
        long calls;
    }

    private static final Map<String, Section> SECTIONS = new ConcurrentHashMap<>();
    /** Samples in which each mod method ("Class.method") was on the stack. Guarded by SAMPLE_LOCK. */
    private static final Map<String, Long> HOT = new HashMap<>();
    private static final Object SAMPLE_LOCK = new Object();

    private static volatile boolean enabled;
    private static volatile Thread sampler;
    private static long windowStartNanos;
    private static long windowEndNanos;
    private static boolean everStarted;
    private static long ticks;
    private static long firstTick = -1;
    private static long lastTick = -1;
    private static long samples;
    private static long samplesInMod;
    private static long periodMs;

    private VRProfiler() {}

    /** The report: its text, the file it was written to (null if writing failed) and why it failed. */
    public static final class Report {
        public final String text;
        public final Path file;
        public final String error;

        Report(String text, Path file, String error) {
            this.text = text;
            this.file = file;
            this.error = error;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** Runs the job, adding its time to the section while a window is open. */
    public static void time(String name, Runnable job) {
        if (!enabled) {
            job.run();
            return;
        }
        long t0 = System.nanoTime();
        try {
            job.run();
        } finally {
            record(name, System.nanoTime() - t0);
        }
    }

    /** Adds one call of nanos to the section while a window is open. */
    public static void record(String name, long nanos) {
        if (!enabled) return;
        Section s = SECTIONS.computeIfAbsent(name, k -> new Section());
        s.nanos += nanos;
        s.calls++;
    }

    /** Counts one tick of the window. */
    public static void noteTick(long gameTime) {
        if (!enabled) return;
        ticks++;
        if (firstTick < 0) firstTick = gameTime;
        lastTick = gameTime;
    }

    /**
     * Opens a new window (clearing the counters) and starts sampling the level's server thread
     * every periodMs.
     */
    public static synchronized void start(ServerLevel level, long periodMs) {
        stopSampler();
        clearCounters();
        VRProfiler.periodMs = periodMs;
        windowStartNanos = System.nanoTime();
        everStarted = true;
        enabled = true;
        Thread serverThread = level.m_7654_().m_6304_();
        Thread t = new Thread(() -> sampleLoop(serverThread, periodMs), "VR-Profiler-Sampler");
        t.setDaemon(true);
        sampler = t;
        t.start();
    }

    /** Ends the window and the sampler; the counters are kept for the report. */
    public static synchronized void stop() {
        if (enabled) windowEndNanos = System.nanoTime();
        enabled = false;
        stopSampler();
    }

    /** Clears every counter; a running window goes on from now. */
    public static synchronized void reset() {
        clearCounters();
        windowStartNanos = System.nanoTime();
        windowEndNanos = windowStartNanos;
        if (!enabled) everStarted = false;
    }

    /** Length of the window so far (or of the last one), in milliseconds. */
    public static long elapsedMillis() {
        if (!everStarted) return 0L;
        long end = enabled ? System.nanoTime() : windowEndNanos;
        return (end - windowStartNanos) / 1_000_000L;
    }

    public static long elapsedTicks() {
        return ticks;
    }

    public static long sampleCount() {
        synchronized (SAMPLE_LOCK) {
            return samples;
        }
    }

    private static void clearCounters() {
        SECTIONS.clear();
        ticks = 0;
        firstTick = -1;
        lastTick = -1;
        synchronized (SAMPLE_LOCK) {
            HOT.clear();
            samples = 0;
            samplesInMod = 0;
        }
    }

    private static void stopSampler() {
        Thread t = sampler;
        sampler = null;
        if (t != null) t.interrupt();
    }

    /** Sampler thread body: runs until it is no longer the current sampler. */
    private static void sampleLoop(Thread serverThread, long period) {
        while (sampler == Thread.currentThread()) {
            try {
                Thread.sleep(period);
            } catch (InterruptedException e) {
                return;
            }
            if (serverThread == null || sampler != Thread.currentThread()) continue;
            StackTraceElement[] stack = serverThread.getStackTrace();
            // A method counts once per sample, however deep its recursion.
            Set<String> seen = new HashSet<>();
            for (StackTraceElement frame : stack) {
                String cls = frame.getClassName();
                if (!cls.startsWith(MOD_PACKAGE)) continue;
                // Lambda classes carry a generated suffix; they are filed under their host class.
                int lambda = cls.indexOf("$$Lambda");
                seen.add(lambda < 0
                        ? cls.substring(MOD_PACKAGE.length()) + "." + frame.getMethodName()
                        : cls.substring(MOD_PACKAGE.length(), lambda) + ".<lambda>");
            }
            synchronized (SAMPLE_LOCK) {
                samples++;
                if (!seen.isEmpty()) samplesInMod++;
                for (String method : seen) HOT.merge(method, 1L, Long::sum);
            }
        }
    }

    /** Builds the report and writes it to {@code <game dir>/vr-profiler/vr-profile-<time>.txt}. */
    public static Report buildAndWrite(ServerLevel level) {
        String text = build(level);
        try {
            Path dir = FMLPaths.GAMEDIR.get().resolve("vr-profiler");
            Files.createDirectories(dir);
            Path file = dir.resolve("vr-profile-"
                    + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")) + ".txt");
            Files.writeString(file, text);
            return new Report(text, file, null);
        } catch (IOException | RuntimeException e) {
            return new Report(text, null, e.toString());
        }
    }

    private static String build(ServerLevel level) {
        StringBuilder sb = new StringBuilder();
        long ms = elapsedMillis();
        long t = Math.max(ticks, 1);
        sb.append("==== Village Recruits profile ====\n");
        sb.append(String.format("Window: %s, %.1f s, %d ticks", enabled ? "running" : "stopped", ms / 1000.0, ticks));
        if (firstTick >= 0) sb.append(" (game time ").append(firstTick).append("..").append(lastTick).append(')');
        sb.append(", now at game time ").append(level.m_46467_()).append('\n');
        if (ms > 0 && ticks > 0) sb.append(String.format("Tick rate: %.1f TPS%n", ticks * 1000.0 / ms));

        sb.append("\n==== Sections (total ms | calls | ms per tick | us per call) ====\n");
        List<Map.Entry<String, Section>> sections = new ArrayList<>(SECTIONS.entrySet());
        sections.sort((a, b) -> Long.compare(b.getValue().nanos, a.getValue().nanos));
        if (sections.isEmpty()) sb.append("(no sections recorded)\n");
        for (Map.Entry<String, Section> e : sections) {
            Section s = e.getValue();
            sb.append(String.format("%-34s %10.2f ms | %7d | %7.3f ms/t | %9.1f us%n", e.getKey(),
                    s.nanos / 1e6, s.calls, s.nanos / 1e6 / t, s.calls == 0 ? 0.0 : s.nanos / 1e3 / s.calls));
        }

        List<Map.Entry<String, Long>> hot;
        long n;
        long inMod;
        synchronized (SAMPLE_LOCK) {
            hot = new ArrayList<>(HOT.entrySet());
            n = samples;
            inMod = samplesInMod;
        }
        hot.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        sb.append("\n==== Sampled hot spots ====\n");
        sb.append(String.format("%d samples every %d ms, %d (%.1f%%) with mod code on the stack%n",
                n, periodMs, inMod, n == 0 ? 0.0 : inMod * 100.0 / n));
        for (int i = 0; i < Math.min(HOT_SPOTS_SHOWN, hot.size()); i++) {
            Map.Entry<String, Long> e = hot.get(i);
            sb.append(String.format("%6d  %5.1f%%  %s%n", e.getValue(), e.getValue() * 100.0 / n, e.getKey()));
        }
        if (hot.size() > HOT_SPOTS_SHOWN) sb.append("... ").append(hot.size() - HOT_SPOTS_SHOWN).append(" more\n");
        return sb.toString();
    }
}
