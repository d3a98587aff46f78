// Stand-in for Fabric API's server lifecycle events: SERVER_STOPPING and SERVER_STOPPED, which the
// stand-in server fires as it stops.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {

    /** Fired when the server begins to stop, before it saves its worlds. */
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(ServerStopping::onServerStopping);

    /** Fired once the server has stopped and its worlds are saved. */
    public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(ServerStopped::onServerStopped);

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }

    /** Keeps its listeners; the server calls them all, in order, with itself. */
    public static final class Event<T> {
        private final BiConsumer<T, MinecraftServer> call;
        private final List<T> listeners = new ArrayList<>();

        private Event(BiConsumer<T, MinecraftServer> call) {
            this.call = call;
        }

        public void register(T listener) {
            listeners.add(listener);
        }

        public void invoke(MinecraftServer server) {
            for (T listener : listeners) {
                call.accept(listener, server);
            }
        }
    }
}
