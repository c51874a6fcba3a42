// Stand-in for Forge: which logical side an event runs on.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
}
