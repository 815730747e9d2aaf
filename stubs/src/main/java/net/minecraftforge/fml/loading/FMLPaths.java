// Stand-in for Forge (not its code): the game folder comes from the system property
// "standin.gameDir" (default "run"); the config folder is its "config".
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("standin.gameDir", "run")).resolve("config");
    }
}
