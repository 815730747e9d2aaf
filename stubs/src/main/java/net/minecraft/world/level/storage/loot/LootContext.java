// Stand-in for Minecraft 1.20.1 (not its code): the context a loot table is rolled in.
package net.minecraft.world.level.storage.loot;

public class LootContext {
}
