// Stand-in for Forge (not its code): a loaded mod.
package net.minecraftforge.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return this.modId;
    }
}
