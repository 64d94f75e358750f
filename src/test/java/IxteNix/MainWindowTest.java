/*
 * All tests share one window, started once by start(), so state left by one test is seen by the
 * next. Private MainWindow fields are reached by reflection through component. Clicks and field
 * edits run on the event thread through click, choose or invokeAndWait. choose clicks without
 * waiting and then polls for the modal file chooser to answer it. @Order(1) makes the save test
 * run before the unordered tests, so no search has happened yet. write and read are also used by
 * the other test classes.
 */
package IxteNix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the real window: Main.main starts it, buttons are clicked and the JFileChooser answered.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainWindowTest {

    /**
     * Kept with a trailing separator so paths can be joined by plain concatenation, as the program
     * does.
     */
    static final String S = File.separator;
    static String programDir;
    @TempDir Path tmp;

    @BeforeAll
    static void start() throws Exception {
        // File(URI) decodes percent escapes, as Settings does with URLDecoder, so this string can
        // equal the one the window shows.
        programDir = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent() + S;
        // Written before Main.main so the window starts with a known companies directory. This
        // overwrites the program's .settings beside the classes.
        write(programDir + ".settings", "file.companies", "/start/Companies/");
        // The tests that follow rely on Main.mainWindow being set once this returns.
        Main.main(new String[0]);
    }

    @Test
    void startOpensWindowAndReadsProgramSettings() {
        assertTrue(Main.mainWindow.isShowing());
        assertEquals(programDir, field("jTextFieldProgramDirectory").getText());
        assertTrue(new File(programDir + "Temp" + S + "Logfile.log").isFile());
        assertEquals("/start/Companies/", field("jTextFieldSettingsFileCompaniesDirectory").getText());
    }

    @Test
    @Order(1)
    void saveBeforeAnySearchSavesProgramSettings() throws Exception {
        // Because no search has run, there is no company list, and saving is expected to write
        // only the program settings.
        click("jButtonSaveAllSettings");
        // The pane text is passed as the failure message so a failing run shows what was logged.
        assertTrue(pane().contains("Settings file saved"), pane());
    }

    @Test
    void programDirectoryButtonFillsFieldsFromSettingsFile() throws Exception {
        String dir = folder("prog");
        // The source program field is expected to be file.tempdir with its last "Temp" folder
        // removed. Because "/old/Companies/" does not exist, the companies field falls back to the
        // chosen folder plus "Companies".
        write(dir + ".settings", "file.tempdir", "/old/Temp/app/Temp/", "file.companies", "/old/Companies/");
        choose("jButtonProgramDirectory", dir);
        assertEquals("/old/Temp/app/", field("jTextFieldSourceProgramDirectory").getText());
        assertEquals("/old/Companies/", field("jTextFieldSettingsFileCompaniesDirectory").getText());
        assertEquals(dir + "Companies" + S, field("jTextFieldCompaniesDirectory").getText());
        assertEquals(dir, field("jTextFieldDestinationProgramDirectory").getText());
        assertEquals(dir + "Companies" + S, field("jTextFieldDestinationCompaniesDirectory").getText());

        // When file.companies names a folder that exists, the field takes it as written.
        String existing = folder("existing");
        write(dir + ".settings", "file.companies", existing);
        choose("jButtonProgramDirectory", dir);
        assertEquals(existing, field("jTextFieldCompaniesDirectory").getText());

        // A folder with no .settings is expected to report that in the pane.
        choose("jButtonProgramDirectory", folder("empty"));
        assertTrue(pane().contains("No settings file found."));
    }

    @Test
    void directoryButtonsSetTheirFields() throws Exception {
        String dest = folder("dest");
        choose("jButtonDestinationProgramDirectory", dest);
        assertEquals(dest, field("jTextFieldDestinationProgramDirectory").getText());
        // Comparing as File objects ignores a trailing separator.
        assertEquals(new File(dest, "Companies"), new File(field("jTextFieldDestinationCompaniesDirectory").getText()));
        String companies = folder("companies");
        choose("jButtonCompaniesDirectory", companies);
        assertEquals(companies, field("jTextFieldCompaniesDirectory").getText());
        String destCompanies = folder("destcompanies");
        choose("jButtonDestinationCompaniesDirectory", destCompanies);
        assertEquals(destCompanies, field("jTextFieldDestinationCompaniesDirectory").getText());
    }

    @Test
    void searchAndSaveRepointCompaniesUnderDestination() throws Exception {
        SVTCrypt crypt = new SVTCrypt();
        String src = folder("src");
        String companies = src + "Companies" + S;
        // The source program has two companies. Alpha keeps every path inside its own folder.
        // Beta's storage points elsewhere, and it has no move directory, so the search is expected
        // to warn about both for Beta only.
        write(src + ".settings", "file.tempdir", src + "Temp" + S, "file.companies", companies,
                "user.name", "bob", "user.password", crypt.Encrypt("pw"));
        String alpha = companies + "Alpha" + S;
        new File(alpha).mkdirs();
        write(alpha + ".settings", "file.storage", alpha + "Downloads" + S, "FTP.movedirectory", alpha + "Downloads" + S + "Uploaded" + S,
                "file.tempdir", alpha + "Temp" + S, "file.search", "/search/", "FTP.host", "ftp.example", "FTP.password", crypt.Encrypt("ftpsecret"));
        String beta = companies + "Beta" + S;
        new File(beta).mkdirs();
        write(beta + ".settings", "file.storage", "/elsewhere/Downloads/", "file.tempdir", beta + "Temp" + S);
        String dst = folder("dst");

        choose("jButtonProgramDirectory", src);
        choose("jButtonDestinationProgramDirectory", dst);
        click("jButtonSearchSettingFiles");
        assertTrue(pane().contains("2 companies settings file found"));
        assertTrue(pane().contains("The Storage directory for the company: Beta differs"));
        assertTrue(pane().contains("The FTP move directory for the company: Beta differs"));
        assertFalse(pane().contains("company: Alpha differs"));
        click("jButtonSaveAllSettings");

        // The program settings written to the destination get its Temp and Companies folders. The
        // user name and password are carried over; the password is compared after decryption.
        Properties global = read(dst + ".settings");
        assertEquals(dst + "Temp" + S, global.getProperty("file.tempdir"));
        assertEquals(new File(dst, "Companies"), new File(global.getProperty("file.companies")));
        assertEquals("bob", global.getProperty("user.name"));
        assertEquals("pw", crypt.Decrypt(global.getProperty("user.password")));

        File alphaDst = new File(dst + "Companies", "Alpha");
        Properties company = read(alphaDst + S + ".settings");
        // Alpha's paths are expected to be rebased from its source folder onto the same relative
        // place under the destination. file.search is emptied and other keys such as FTP.host are
        // kept.
        assertEquals(new File(alphaDst, "Downloads"), new File(company.getProperty("file.storage")));
        assertEquals(new File(alphaDst, "Downloads" + S + "Uploaded"), new File(company.getProperty("FTP.movedirectory")));
        assertEquals(new File(alphaDst, "Temp"), new File(company.getProperty("file.tempdir")));
        assertEquals("", company.getProperty("file.search"));
        assertEquals("ftp.example", company.getProperty("FTP.host"));
        assertEquals("ftpsecret", crypt.Decrypt(company.getProperty("FTP.password")));
        // Beta is saved even though its paths differed.
        assertTrue(new File(dst + "Companies" + S + "Beta" + S + ".settings").isFile());
        // With the upload box selected, settings.uploaded is expected to be "false". After the box
        // is cleared and search and save run again, it is expected to be "true".
        assertEquals("false", company.getProperty("settings.uploaded"));

        SwingUtilities.invokeAndWait(() -> ((AbstractButton) component("jCheckBoxsUploadSettings")).setSelected(false));
        click("jButtonSearchSettingFiles");
        click("jButtonSaveAllSettings");
        assertEquals("true", read(alphaDst + S + ".settings").getProperty("settings.uploaded"));
        // Restores the box because the window is shared with later tests.
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) component("jCheckBoxsUploadSettings")).setSelected(true));
    }

    @Test
    void searchAndSaveReportErrorsInPane() throws Exception {
        // "src" names a new folder here, since the @TempDir field is fresh for each test.
        String src = folder("src");
        write(src + ".settings", "file.companies", src + "Companies" + S);
        choose("jButtonProgramDirectory", src);
        click("jButtonSearchSettingFiles");
        assertTrue(pane().contains("No companies settings file found in the selected folder."));

        String gamma = src + "Companies" + S + "Gamma" + S;
        new File(gamma).mkdirs();
        write(gamma + ".settings", "file.tempdir", gamma + "Temp" + S);
        // A regular file sits where the destination directory should be, so creating the company
        // folder below it must fail.
        File plain = tmp.resolve("plain").toFile();
        assertTrue(plain.createNewFile());
        SwingUtilities.invokeAndWait(() -> field("jTextFieldDestinationCompaniesDirectory").setText(plain + S + "Companies" + S));
        click("jButtonSearchSettingFiles");
        click("jButtonSaveAllSettings");
        // The pane must show the message text and the path of the settings file that was not
        // written, and never "Error: null".
        assertTrue(pane().contains("Error: " + Main.messages.getString("CantCreateDownloadDirectory")));
        assertTrue(pane().contains(plain + S + "Companies" + S + "Gamma" + S + ".settings"), pane());
        assertFalse(pane().contains("Error: null"), pane());
    }

    String folder(String name) {
        File f = tmp.resolve(name).toFile();
        f.mkdirs();
        // The trailing separator matches how the window fills its directory fields.
        return f.getAbsolutePath() + S;
    }

    /**
     * Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException.
     */
    static void write(String file, String... keysAndValues) throws IOException {
        Properties props = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2)
            props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        }
    }

    static Properties read(String file) throws IOException {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            props.load(in);
        }
        return props;
    }

    /**
     * The cast is unchecked. A wrong field name becomes an AssertionError, which fails the test
     * that asked.
     */
    static <T> T component(String name) {
        try {
            java.lang.reflect.Field f = MainWindow.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(Main.mainWindow);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static JTextField field(String name) {
        return component(name);
    }

    static String pane() {
        return Main.mainWindow.getTextPane().getText();
    }

    static void click(String button) throws Exception {
        // invokeAndWait returns only after the button's handlers have finished. Use it only for
        // buttons that open no modal dialog, since a modal dialog would block this call.
        SwingUtilities.invokeAndWait(((AbstractButton) component(button))::doClick);
    }

    /** Clicks the button, then answers the chooser it opens with dir. */
    static void choose(String button, String dir) throws Exception {
        // invokeLater is needed because the button opens a modal chooser, which keeps doClick from
        // returning until the dialog closes.
        SwingUtilities.invokeLater(((AbstractButton) component(button))::doClick);
        JFileChooser chooser = null;
        // Polls every 50 ms, 200 times (up to 10 s), for any showing dialog that contains a
        // JFileChooser.
        for (int i = 0; chooser == null && i < 200; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    chooser = find((JDialog) w);
        }
        assertNotNull(chooser, "no file chooser opened");
        JFileChooser fc = chooser;
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(new File(dir));
            // approveSelection closes the dialog and makes the waiting showDialog call return
            // APPROVE_OPTION.
            fc.approveSelection();
        });
        // This empty task runs after the events already queued, so the button's handler has
        // finished before the caller asserts.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Depth-first search that returns the first JFileChooser found, or null if there is none.
     */
    static JFileChooser find(Container c) {
        if (c instanceof JFileChooser)
            return (JFileChooser) c;
        for (Component child : c.getComponents())
            if (child instanceof Container && find((Container) child) != null)
                return find((Container) child);
        return null;
    }
}
