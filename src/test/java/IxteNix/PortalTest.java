/*
 * Each test runs stubs/PortalStub.java as a separate Java process on a free loopback port, with
 * fixed credentials. company() writes program settings with those credentials and a company folder
 * whose URL names that port. The tests then check that upload and download through CompanySettings
 * change settings.uploaded and the file bytes as expected. The working directory must be the
 * project root for the relative source path to resolve.
 */
package IxteNix;

import static IxteNix.MainWindowTest.read;
import static IxteNix.MainWindowTest.write;
import static org.junit.jupiter.api.Assertions.*;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Upload and download of company settings against the portal stand-in in stubs/, started with its
 * own start command on a free port.
 */
class PortalTest {

    @TempDir Path tmp;
    Process portal;
    int port;

    @BeforeEach
    void startPortal() throws Exception {
        // Port 0 gets a free port from the system. The socket is closed at once so the child
        // process can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        portal = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PortalStub.java", String.valueOf(port), "bob", "pw")
                .redirectErrorStream(true).start();
        // readLine blocks until the process prints its first line; the portal prints it only after
        // its server has started.
        assertNotNull(new BufferedReader(new InputStreamReader(portal.getInputStream())).readLine());
    }

    @AfterEach
    void stopPortal() {
        // The portal keeps uploads only in its own memory, so each test starts with nothing saved.
        portal.destroy();
    }

    /** Program settings for bob with the given password, and a company folder that names the portal. */
    File company(String password) throws Exception {
        String dir = tmp.toString() + File.separator;
        write(dir + ".settings", "file.companies", dir + "Companies" + File.separator,
                "user.name", "bob", "user.password", new SVTCrypt().Encrypt(password));
        // Loads the program settings into Settings' static fields; their user name and password
        // are the credentials sent to the portal.
        new Settings(dir, false);
        File folder = new File(dir + "Companies", "Acme");
        folder.mkdirs();
        File file = new File(folder, ".settings");
        write(file.getPath(), "tachosafe.url", "http://localhost:" + port, "settings.uploaded", "false");
        return file;
    }

    @Test
    void uploadMarksSettingsUploadedAndWrongPasswordLogsPortalError() throws Exception {
        File file = company("pw");
        // This constructor is expected to upload at once and rewrite settings.uploaded to "true".
        new CompanySettings(new Company(file), 80, 18);
        assertEquals("true", read(file.getPath()).getProperty("settings.uploaded"));

        // A ListAppender on Main's logger collects events so the portal's error text can be
        // checked; it is detached again afterwards.
        ListAppender<ILoggingEvent> log = new ListAppender<>();
        log.start();
        ((ch.qos.logback.classic.Logger) Main.getLogger()).addAppender(log);
        file = company("wrong");
        // The portal rejects the wrong password. The upload must then return false, keep the flag
        // at "false" and log the portal's error text.
        assertFalse(new Company(file).getSettings().UploadSettings());
        ((ch.qos.logback.classic.Logger) Main.getLogger()).detachAppender(log);
        assertEquals("false", read(file.getPath()).getProperty("settings.uploaded"));
        assertTrue(log.list.stream().anyMatch(e -> e.getFormattedMessage().equals("Wrong user name or password")));

        // A server that answers every request with 200 and an empty body. An upload against it is
        // expected to leave the flag at "false".
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> { exchange.sendResponseHeaders(200, -1); exchange.close(); });
        empty.start();
        file = company("pw");
        write(file.getPath(), "tachosafe.url", "http://localhost:" + empty.getAddress().getPort(), "settings.uploaded", "false");
        new CompanySettings(new Company(file), 80, 18);
        empty.stop(0);
        assertEquals("false", read(file.getPath()).getProperty("settings.uploaded"));
    }

    @Test
    void downloadReplacesLocalSettingsWithPortalCopy() throws Exception {
        File file = company("pw");
        CompanySettings settings = new Company(file).getSettings();
        byte[] local = Files.readAllBytes(file.toPath());
        // Nothing has been uploaded yet, so the download fails and the file must stay byte for
        // byte as written.
        assertFalse(settings.DownloadSettings());
        assertArrayEquals(local, Files.readAllBytes(file.toPath()));

        assertTrue(settings.UploadSettings());
        // After an upload, the local file is overwritten. The download must then restore exactly
        // the bytes that were uploaded.
        Files.writeString(file.toPath(), "changed=locally\n");
        assertTrue(settings.DownloadSettings());
        assertArrayEquals(local, Files.readAllBytes(file.toPath()));
    }
}
