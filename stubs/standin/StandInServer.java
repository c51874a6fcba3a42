// Stand-in for Forge: the host that loads the mods on the class path and runs a stand-in server (tests and the example).
package standin;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

public final class StandInServer {
    /** Mod id to that mod's event bus. */
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    /** Mod id to its @Mod class's package, to place subscribers that name no mod. */
    private static final Map<String, String> MOD_PACKAGES = new LinkedHashMap<>();
    private static boolean modsLoaded;

    private StandInServer() {}

    /**
     * Starts a server in gameDir: on the first call loads the mods (as a game launch does once),
     * then creates the server with its overworld, makes it the current server and posts
     * ServerStartingEvent, then RegisterCommandsEvent. The caller ticks it.
     */
    public static synchronized MinecraftServer start(Path gameDir) {
        try {
            Files.createDirectories(gameDir);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create game directory " + gameDir, e);
        }
        FMLPaths.loadAbsolutePaths(gameDir);
        if (!modsLoaded) {
            loadMods();
            modsLoaded = true;
        }
        MinecraftServer server = new MinecraftServer(gameDir);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }

    /** The mod ids loaded so far. */
    public static synchronized Set<String> getModIds() {
        return new LinkedHashSet<>(MOD_BUSES.keySet());
    }

    /**
     * Constructs every @Mod class, registers every @Mod.EventBusSubscriber class on the Forge bus
     * or its mod's bus, fires registration (blocks, then block entity types) on each mod bus, and
     * loads the registered configs.
     */
    private static void loadMods() {
        List<Class<?>> classes = scanClassPath();
        for (Class<?> clazz : classes) {
            Mod mod = clazz.getAnnotation(Mod.class);
            if (mod == null) continue;
            IEventBus bus = modBus(mod.value());
            MOD_PACKAGES.put(mod.value(), clazz.getPackageName());
            ModLoadingContext.get().setActiveContainer(mod.value(), bus);
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + mod.value() + " (" + clazz.getName() + ")", e);
            } finally {
                ModLoadingContext.get().setActiveContainer("minecraft", null);
            }
        }
        for (Class<?> clazz : classes) {
            Mod.EventBusSubscriber subscriber = clazz.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null) continue;
            if (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD) {
                String modId = subscriber.modid().isEmpty() ? modOfPackage(clazz.getPackageName()) : subscriber.modid();
                modBus(modId).register(clazz);
            } else {
                MinecraftForge.EVENT_BUS.register(clazz);
            }
        }
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.BLOCK_ENTITY_TYPES)) {
            for (IEventBus bus : MOD_BUSES.values()) bus.post(new RegisterEvent(registry));
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.load(FMLPaths.CONFIGDIR.get());
        }
    }

    private static IEventBus modBus(String modId) {
        return MOD_BUSES.computeIfAbsent(modId, id -> new EventBus());
    }

    /** The mod whose @Mod class package is the longest prefix of the given package ("" if none). */
    private static String modOfPackage(String pkg) {
        String best = "";
        int bestLength = -1;
        for (Map.Entry<String, String> e : MOD_PACKAGES.entrySet()) {
            String modPkg = e.getValue();
            if ((pkg.equals(modPkg) || pkg.startsWith(modPkg + ".")) && modPkg.length() > bestLength) {
                best = e.getKey();
                bestLength = modPkg.length();
            }
        }
        return best;
    }

    /**
     * Loads (without initialising) every class under the class path's directories and the
     * directory this class came from, sorted by name; classes that fail to load are skipped.
     */
    private static List<Class<?>> scanClassPath() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty() && Files.isDirectory(Paths.get(entry))) roots.add(Paths.get(entry).toAbsolutePath().normalize());
        }
        try {
            Path own = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(own)) roots.add(own.toAbsolutePath().normalize());
        } catch (URISyntaxException | RuntimeException e) {
            // No code source directory: the class path alone is scanned.
        }
        Set<String> names = new java.util.TreeSet<>();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().equals("module-info.class"))
                        .forEach(p -> {
                            String relative = root.relativize(p).toString();
                            names.add(relative.substring(0, relative.length() - ".class".length())
                                    .replace(File.separatorChar, '.'));
                        });
            } catch (IOException e) {
                // An unreadable directory is skipped.
            }
        }
        ClassLoader loader = StandInServer.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> clazz = Class.forName(name, false, loader);
                if (clazz.isAnnotationPresent(Mod.class) || clazz.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    classes.add(clazz);
                }
            } catch (Throwable t) {
                // A class that fails to load is skipped.
            }
        }
        return classes;
    }

    /**
     * The example: starts a server in ./run, ticks it at 20 TPS on its own thread and runs each
     * standard-input line there as a console command (feedback on standard output), until end of
     * input; then unloads the levels and exits.
     */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(Paths.get("run"));
        System.out.println("Stand-in server started with mods " + getModIds() + "; reading commands from standard input");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String endOfInput = new String("<end of input>");
        java.util.concurrent.atomic.AtomicReference<Throwable> crash = new java.util.concurrent.atomic.AtomicReference<>();
        Thread serverThread = new Thread(() -> {
            long nextTick = System.nanoTime();
            while (true) {
                server.tickServer();
                String line;
                while ((line = lines.poll()) != null) {
                    if (line == endOfInput) {
                        server.stopServer();
                        return;
                    }
                    server.runCommand(line);
                }
                nextTick += 50_000_000L;
                long wait = nextTick - System.nanoTime();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                    } catch (InterruptedException e) {
                        return;
                    }
                } else {
                    nextTick = System.nanoTime();
                }
            }
        }, "Server thread");
        serverThread.setUncaughtExceptionHandler((thread, error) -> {
            crash.set(error);
            error.printStackTrace();
        });
        serverThread.start();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) lines.add(line);
            }
        }
        lines.add(endOfInput);
        serverThread.join();
        System.out.flush();
        System.exit(crash.get() == null ? 0 : 1);
    }
}
