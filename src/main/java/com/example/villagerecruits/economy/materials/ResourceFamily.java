package com.example.villagerecruits.economy.materials;

/**
 * Families of building materials a village stocks; blocks of one family stand in for each other.
 */
public enum ResourceFamily {
    WOOD,
    STONE,
    BRICK,
    SAND,
    GLASS,
    WOOL,
    IRON
}
