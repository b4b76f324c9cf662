package me.fenvobex.deathmessages;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandInServer;

/**
 * Starts the stand-in server in a folder and loads the plug-in from target/classes, as a server
 * loads its jar. The update check reads the given published version from a file in the folder.
 */
final class TestServers {

    static final File PLUGIN = new File("target/classes");

    static StandInServer start(Path folder, String bukkitVersion, boolean placeholderAPI, String publishedVersion) throws Exception {
        Path published = folder.resolve("published-version.txt");
        if (publishedVersion != null)
            Files.writeString(published, publishedVersion);
        System.setProperty("deathmessages.updateUrl", published.toUri().toString());
        StandInServer server = new StandInServer(folder.toFile(), bukkitVersion);
        if (placeholderAPI)
            server.installPlaceholderAPI();
        server.loadPlugin(PLUGIN);
        return server;
    }

    static Path dataFolder(Path folder) {
        return folder.resolve("plugins/DeathMessages");
    }
}
