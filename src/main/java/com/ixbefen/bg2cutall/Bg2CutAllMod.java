/*
 * Mod entry point: the constructor subscribes this instance to the Forge event bus, makes sure the
 * paste scheduler receives server ticks, and logs a load message; at server start it loads the
 * entity saved-data class.
 */
package com.ixbefen.bg2cutall;

import com.mojang.logging.LogUtils;
import com.ixbefen.bg2cutall.data.EntityCutSavedData;
import com.ixbefen.bg2cutall.data.EntityPasteScheduler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(Bg2CutAllMod.MODID)
public class Bg2CutAllMod {
    public static final String MODID = "bg2cutall";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Bg2CutAllMod() {
        MinecraftForge.EVENT_BUS.register(this);
        // Registration is flag-guarded, so the scheduler's later call from schedule does not
        // subscribe it twice.
        EntityPasteScheduler.ensureRegistered();
        LOGGER.info("BG2 Cut All loaded - deny blocks cleared, entity cut/paste enabled");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Touch the saved-data class so it is loaded at server start
        EntityCutSavedData.class.getName();
    }
}
