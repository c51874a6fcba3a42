// Stand-in for Minecraft 1.20.1: a namespaced id "namespace:path".
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace, path;

    /**
     * Minecraft throws on a namespace or path with invalid characters, but this stub checks
     * neither.
     */
    public ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }

    /** Parses "namespace:path"; the namespace defaults to "minecraft". */
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
