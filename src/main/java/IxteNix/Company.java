package IxteNix;

import java.io.File;

import org.slf4j.Logger;

/**
 * A company read from its ".settings" file; the company's name is the name of the folder that
 * holds the file.
 */
public class Company
{
    private final String name;
    /**
     * The portal's company id; none is known for a company read from a file.
     */
    private final int id = 0;
    private final CompanySettings settings;

    Company(File settingsfile)
    {
        File folder = settingsfile.getAbsoluteFile().getParentFile();
        name = folder.getName();
        settings = new CompanySettings(this, folder.getPath() + File.separator, false);
    }

    public String getName()
    {
        return name;
    }

    public int getId()
    {
        return id;
    }

    public CompanySettings getSettings()
    {
        return settings;
    }

    public Logger getLogger()
    {
        return Main.getLogger();
    }
}
