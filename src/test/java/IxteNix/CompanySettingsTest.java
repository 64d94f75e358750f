/*
 * Each test writes a company ".settings" file into its own folder under a per-test temp directory.
 * It then reads the file back through Company, so CompanySettings is built the way the program
 * builds it from disk. The assertions pin down derived values, defaults, URL rewriting and the
 * password round trip.
 */
package IxteNix;

import static IxteNix.MainWindowTest.write;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules CompanySettings.Load and Save apply, on company folders read as the window reads them.
 */
class CompanySettingsTest {

    @TempDir Path tmp;

    CompanySettings company(String name, String... keysAndValues) throws Exception {
        // The folder name becomes the company's name, because Company names a company after the
        // folder holding its file.
        File dir = tmp.resolve(name).toFile();
        dir.mkdirs();
        File file = new File(dir, ".settings");
        write(file.getPath(), keysAndValues);
        return new Company(file).getSettings();
    }

    @Test
    void weeklyTypeDerivesIntervalFromPeriod() throws Exception {
        // With type 1, period 3 gives an interval of 28 and the stored 80 is ignored. For the
        // card, period 2 gives 21 and the stored 18 is ignored.
        CompanySettings tachograph = company("tachograph", "settings.uploaded", "true",
                "download.type.vehicle", "1", "download.period.vehicle", "3", "download.interval.vehicle", "80");
        assertEquals(28, tachograph.getTachographDownloadDaysInterval());
        // The uploaded flag is expected to clear when the vehicle interval is derived, but to stay
        // true when only the card interval is.
        assertFalse(tachograph.isUploaded());

        CompanySettings card = company("card", "settings.uploaded", "true",
                "download.type.card", "1", "download.period.card", "2", "download.interval.card", "18");
        assertEquals(21, card.getCardDownloadDaysInterval());
        // The card file sets no vehicle keys, so the vehicle interval keeps its default of 80.
        assertEquals(80, card.getTachographDownloadDaysInterval());
        assertTrue(card.isUploaded());
    }

    @Test
    void onlyTheOldPortalAddressSwitchesToHttps() throws Exception {
        // Only that one exact http address is rewritten to https; any other http URL is kept as
        // written.
        assertEquals("https://portal.example", company("old", "tachosafe.url", "http://portal.example").getTachosafeURL());
        assertEquals("http://localhost:1", company("other", "tachosafe.url", "http://localhost:1").getTachosafeURL());
    }

    @Test
    void missingOrEmptyKeysKeepDefaults() throws Exception {
        // An empty port keeps 4040. A password that does not read as encrypted loads as an empty
        // string.
        CompanySettings settings = company("defaults", "server.name", "rdu.local", "server.port", "", "FTP.password", "plain");
        assertEquals("rdu.local", settings.getServerName());
        assertEquals(4040, settings.getServerPort());
        assertEquals(80, settings.getTachographDownloadDaysInterval());
        assertEquals(18, settings.getCardDownloadDaysInterval());
        assertEquals("http://portal.example:8080", settings.getUploadeToTachosafeURL());
        assertEquals("", settings.getFTPPassword());
    }

    @Test
    void passwordSurvivesSaveThenLoad() throws Exception {
        // No keys are written. Save must encrypt the password, and a freshly built Company must
        // decrypt it unchanged, spaces included.
        CompanySettings settings = company("password");
        settings.setFTPPassword("s3cret pass");
        settings.Save();
        assertEquals("s3cret pass", new Company(tmp.resolve("password").resolve(".settings").toFile()).getSettings().getFTPPassword());
    }
}
