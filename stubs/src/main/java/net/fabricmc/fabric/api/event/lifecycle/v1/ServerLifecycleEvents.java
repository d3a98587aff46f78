// Stand-in for Fabric API's server lifecycle events: only SERVER_STOPPING, which the host fires.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {

    public static final Event SERVER_STOPPING = new Event();

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }

    /** Keeps its listeners; the host calls them all, in order, with the stopping server. */
    public static final class Event {
        private final List<ServerStopping> listeners = new ArrayList<>();

        public void register(ServerStopping listener) {
            listeners.add(listener);
        }

        public void invoke(MinecraftServer server) {
            for (ServerStopping listener : listeners) {
                listener.onServerStopping(server);
            }
        }
    }
}
