/*
 * Subscribes static handlers for common setup, client setup and server starting; the common
 * handler only builds a ModSetup whose constructor holds no code, and the other two do nothing.
 */
package net.mivevex.chainsawman;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@EventBusSubscriber
public class ModSetup{

    public ModSetup(
            
    ){
     
    }
    
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // The instance is discarded right after construction.
        new ModSetup();
    }
    
    
    
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void clientLoad(FMLClientSetupEvent event) {
       
    }



	@EventBusSubscriber
	private static class ModSetupForgeBusEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
           
		}
	}
    
}
