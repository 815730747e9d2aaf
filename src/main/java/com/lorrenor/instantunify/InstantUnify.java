/*
 * Entry point that wires the mod together as it is constructed: it formats the config file,
 * registers the config and the loot modifiers, then subscribes the handlers.
 * ConfigReloadEventHandler goes on the mod bus, where config events fire. The tag reload, drop,
 * death, inventory, container and command handlers go on the Forge bus. Client setup runs only on
 * the client distribution.
 */
package com.lorrenor.instantunify;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(InstantUnify.MOD_ID)
public class InstantUnify {
    public static final String MOD_ID = "instantunify";
    public static final Logger LOG = LogManager.getLogger(MOD_ID);

    public InstantUnify() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ConfigFileFormatter.format();
        InstantUnifyConfig.register();
        LootUnifyModifiers.register(modEventBus);

        modEventBus.register(new ConfigReloadEventHandler());
        IEventBus forgeEventBus = MinecraftForge.EVENT_BUS;
        forgeEventBus.register(new TagReloadEventHandler());
        forgeEventBus.register(new DropUnifyEventHandler());
        forgeEventBus.register(new DeathUnifyEventHandler());
        forgeEventBus.register(new InventoryUnifyEventHandler());
        forgeEventBus.register(new ContainerUnifyEventHandler());
        forgeEventBus.register(new UnifyCommand());

        // Checking the dist means ClientSetup, and through it the screen classes, is never called
        // on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSetup.init();
        }
    }
}
