package IxteNix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The program's global settings, kept as a Java Properties file named ".settings" in the program
 * directory. The state is static, because the whole program shares one set.
 */
public class Settings
{
    /**
     * Until a settings file is read, the program directory is the folder holding the jar or
     * classes directory, the same one Main logs into.
     */
    private static String CurrentDirectory = URLDecoder.decode(new File(Main.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getParentFile().getPath(), StandardCharsets.UTF_8) + File.separator;
    private static String TempDirectory = CurrentDirectory + "Temp" + File.separator;
    private static String CompaniesDirectory = CurrentDirectory + "Companies" + File.separator;
    private static String Username = "";
    private static String Password = "";

    /**
     * Reads directory + ".settings"; directory must end with a separator. A key that is missing or
     * empty keeps the default derived from directory. With testdirectory false nothing is created
     * on disk.
     */
    Settings(String directory, boolean testdirectory)
    {
        setCurrentDirectory(directory);
        CompaniesDirectory = directory + "Companies" + File.separator;
        Username = "";
        Password = "";
        Properties props = new Properties();
        try (FileInputStream instream = new FileInputStream(directory + ".settings"))
        {
            props.load(instream);
        }
        catch (IOException e)
        {
            Main.getLogger().error(null, e);
        }
        String obj = props.getProperty("file.tempdir");
        if(obj != null && obj.length() > 0)
        {
            TempDirectory = obj;
        }
        obj = props.getProperty("file.companies");
        if(obj != null && obj.length() > 0)
        {
            CompaniesDirectory = obj;
        }
        obj = props.getProperty("user.name");
        if(obj != null && obj.length() > 0)
        {
            Username = obj;
        }
        obj = props.getProperty("user.password");
        if(obj != null && obj.length() > 0 && obj.endsWith("="))
        {
            String pwd = new SVTCrypt().Decrypt(obj);
            Password = (pwd != null ? pwd : "");
        }
        if(testdirectory)
        {
            new File(TempDirectory).mkdirs();
            new File(CompaniesDirectory).mkdirs();
        }
    }

    public static String getTempDirectory()
    {
        return TempDirectory;
    }

    public static String getCompaniesDirectory()
    {
        return CompaniesDirectory;
    }

    public static void setCompaniesDirectory(String aCompaniesDirectory)
    {
        CompaniesDirectory = aCompaniesDirectory;
    }

    /**
     * The program moves to directory, so its temp directory moves with it.
     */
    public static void setCurrentDirectory(String directory)
    {
        CurrentDirectory = directory;
        TempDirectory = directory + "Temp" + File.separator;
    }

    public static String getUsername()
    {
        return Username;
    }

    public static String getPassword()
    {
        return Password;
    }

    public static String getProgramName()
    {
        return "Settings Mover";
    }

    /**
     * Writes every key to the current directory + ".settings". Write errors are only logged.
     */
    public static void Save()
    {
        Properties props = new Properties();
        props.setProperty("file.tempdir", TempDirectory);
        props.setProperty("file.companies", CompaniesDirectory);
        props.setProperty("user.name", Username);
        String encpwd = new SVTCrypt().Encrypt(Password);
        props.setProperty("user.password", (encpwd != null ? encpwd : ""));
        try (FileOutputStream outStream = new FileOutputStream(CurrentDirectory + ".settings"))
        {
            props.store(outStream, "Settings file");
        }
        catch (IOException e)
        {
            Main.getLogger().error(null, e);
        }
    }
}
