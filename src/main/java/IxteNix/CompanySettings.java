/*
 * Holds one company's download, storage, FTP and upload settings in memory and keeps them in step
 * with a ".settings" properties file in the company directory and with a remote server. Load fills
 * the fields from that file; when the file is missing it can fetch a copy with DownloadSettings
 * and load again. Save writes the fields back, and UploadSettings posts the saved file to the
 * server, so SaveUpload saves before uploading. The Uploaded flag, itself stored in the file,
 * records whether the server accepted the current settings, and the first constructor calls
 * SaveUpload while it is false. Directory getters create their directory on demand and check read
 * and write access, but only while TestDirectory is set.
 */
package IxteNix;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.awt.TrayIcon;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;

/**
 * Built only through its two package-private constructors; all state lives in plain instance
 * fields and no method here does any locking.
 */
public final class CompanySettings 
{
    /**
     * Empty means not yet derived: getCompanyDirectory then builds it from the companies directory
     * and the company name. Other paths are appended to it with no separator added, so a non-empty
     * value needs a trailing File.separator.
     */
    private String CompanyDirectory ="";
	/**
	 * Kept with a trailing separator by its setter; an empty value is replaced by CompanyDirectory
	 * plus "Temp" the first time TestTempDirectory runs with directory testing on.
	 */
	private String TempDirectory ="";
	
	private int TachographDownloadDays = 90;
	private boolean TachographFirstDownloadAll = false;
	/**
	 * Type 1 selects the periodic mode, in which Load recomputes TachographDownloadDaysInterval
	 * from TachographDownloadPeriod; other values leave the stored interval as read.
	 */
	private int TachographDownloadType = 0;
	/**
	 * The first constructor overwrites this default with its tachograph argument when no settings
	 * could be loaded.
	 */
	private int TachographDownloadDaysInterval = 80;
	private int TachographDownloadPeriod = 0;
	private int TachographDownloadPeriodDay = 0;
	/**
	 * Card counterpart of TachographDownloadType: type 1 makes Load derive
	 * CardDownloadDaysInterval from CardDownloadPeriod.
	 */
	private int CardDownloadType = 0;
	/**
	 * Replaced by the first constructor's card argument when no settings could be loaded.
	 */
	private int CardDownloadDaysInterval = 18;
	private int CardDownloadPeriod = 0;
	private int CardDownloadPeriodDay = 0;
	
	private boolean DownloadRoaming = true;
        private boolean DownloadDetailedSpeed = false;
	private boolean DisableDriverCardDownload = false;
	private boolean UseMotherCompanyCompanyCard = false;
	
	private int DownloadStatusInterval = 30;
	
	/**
	 * Empty until Load, setCompanyDirectory or TestStorageDirectory fills it; the default is
	 * CompanyDirectory plus "Downloads" and a separator.
	 */
	private String StorageDirectory = "";
	/**
	 * Stored as file.format.index and read back with Byte.parseByte, so only values from -128 to
	 * 127 survive a save and load.
	 */
	private byte FileFormat = 0;
	private String CardFilename = "cn_f_s_dt.DDD";
	private String VehicleFilename = "cr_dt.DDD";
	private boolean SeparateDir = false;
	
	private boolean FTP = false;
	private String FTPHostName = "";
	private String FTPUserName = "";
	/**
	 * Held as plain text in memory; Save passes it through SVTCrypt Encrypt before writing, and
	 * Load passes the stored value through Decrypt.
	 */
	private String FTPPassword = "";
	/**
	 * Its setter guarantees a leading "/", but Load stores the file value without that check.
	 */
	private String FTPPpath = "";
	private boolean FTPMoveFiles = false;
	/**
	 * Defaults to StorageDirectory plus "Uploaded", so it normally sits inside the storage
	 * directory; copyCompanySettings does not copy it.
	 */
	private String FTPMoveDirectory = "";
	private boolean FTPUsePassive = true;
	private String ServerName = "rdu-server.example";
	private int ServerPort = 4040;
	
	private boolean UploadeToTachosafe = true;
	private String UploadeToTachosafeURL = "http://portal.example:8080";

	/**
	 * Base address for the save and load requests; there is no setter, so only Load and
	 * copyCompanySettings change it.
	 */
	private String TachosafeURL = "https://portal.example";
        /**
         * Empty means unset; setSearchDirectory adds a separator only to a non-empty path.
         */
        private String SearchDirectory ="";
        /**
         * Set to true once the server answers "OK" to an upload, persisted as settings.uploaded,
         * and cleared when Load corrects the vehicle interval or when settings are copied from
         * another instance.
         */
        private boolean Uploaded = false;
        
	/**
	 * Supplies the name for the default company directory and the id sent with every server
	 * request.
	 */
	private final Company company;
	private final Logger logger;
        /**
         * Gates all directory creation and access checks and the fallback download in Load; Load
         * clears it after a successful download, and setCompanyDirectory sets it again.
         */
        private boolean TestDirectory = true;
        
	/**
	 * The logger must be set before Load, since Load and getCompanyDirectory log through it. When
	 * Load returns '\0' because no file could be read or fetched, the two intervals come from the
	 * arguments and the result is saved and uploaded. When Main.Updated is set, the temp directory
	 * is deleted and recreated.
	 */
	CompanySettings(Company c,int tachograph,int card) 
	{
		company = c;
                logger = company.getLogger();
		if(Load() == '\0')
		{
			setTachographDownloadDaysInterval(tachograph);
			setCardDownloadDaysInterval(card);
			SaveUpload();
		}
                // Also reached after the branch above, so an upload that just failed there is
                // tried once more; a loaded file with settings.uploaded false or a corrected
                // periodic interval lands here too.
                if(!Uploaded)
                {
                    SaveUpload();
                }
                if(Main.Updated)
                {
                   // getTempDirectory runs TestTempDirectory before returning the path, and the
                   // second TestTempDirectory call then creates the directory again after the
                   // deletion.
                   Main.deleteFolder(new File(getTempDirectory()));
                   TestTempDirectory();
                }
	}

        /**
         * Uses Main's logger and an explicit directory. Passing false for testdirectory skips
         * every directory check and makes a missing file only log and keep the defaults, with no
         * server download. Unlike the other constructor, Load's result is ignored and nothing is
         * saved or uploaded.
         */
        CompanySettings(Company c,String companydirectory,boolean testdirectory) 
	{
                CompanyDirectory = companydirectory;
                TestDirectory = testdirectory;
		company = c;
                logger = Main.getLogger();
		Load();
	}

        /**
         * Rederives the three dependent directories from the new root and turns directory testing
         * back on. The root needs a trailing separator: "/data/c1/" gives "/data/c1/Downloads/",
         * "/data/c1/Downloads/Uploaded/" and "/data/c1/Temp/". Nothing is created until a getter
         * or Test method runs.
         */
        public void setCompanyDirectory(String CompanyDirectory) 
        {
            this.CompanyDirectory = CompanyDirectory;
            StorageDirectory = CompanyDirectory + "Downloads" + File.separator;
            FTPMoveDirectory = StorageDirectory + "Uploaded" + File.separator;
            TempDirectory = CompanyDirectory + "Temp" + File.separator;
            TestDirectory = true;
        } 

	/**
	 * Fills in the default path if empty, creates the directory tree if absent, then checks read
	 * and write access. A failed mkdirs shows a tray error and returns before the access check;
	 * TestReadWrite's result is discarded, so problems are only reported through tray messages.
	 */
	public void TestStorageDirectory()
	{
                if(!TestDirectory)
                    return;
		if(StorageDirectory == null || StorageDirectory.equals(""))
		{
			StorageDirectory = getCompanyDirectory() + "Downloads" + File.separator;
		}
		File f = new File(StorageDirectory);
		if(!f.exists())
		{
		        boolean res = f.mkdirs();
		        if(!res)
		        {
		            Globals.DisplayTrayMessage(Main.GetName() + Main.messages.getString("ErrorTitle"),Main.messages.getString("CantCreateDownloadDirectory") + " : " + StorageDirectory,TrayIcon.MessageType.ERROR);
                            return;
		        }
		}
		TestReadWrite(f);
	}

	/**
	 * Same steps for the move directory. Its default is built through getStorageDirectory, which
	 * runs TestStorageDirectory first, so the storage directory exists before the "Uploaded"
	 * directory beneath it is created.
	 */
	public void TestFTPMoveDirectory()
	{
                if(!TestDirectory)
                    return;
		if(FTPMoveDirectory == null || FTPMoveDirectory.equals(""))
		{
			FTPMoveDirectory = getStorageDirectory() + "Uploaded" + File.separator;
		}
		File f = new File(FTPMoveDirectory);
		if(!f.exists())
		{
		        boolean res = f.mkdirs();
		        if(!res)
		        {
		            Globals.DisplayTrayMessage(Main.GetName() + Main.messages.getString("ErrorTitle"),Main.messages.getString("CantCreateFTPUploadMoveDirectory") + " : " + f.getAbsolutePath(),TrayIcon.MessageType.ERROR);
			    return;
		        }
		}
		TestReadWrite(f);
	}
	
	/**
	 * Same steps as TestStorageDirectory with CompanyDirectory plus "Temp" as the default; the
	 * failure message carries the absolute path.
	 */
	public void TestTempDirectory()
	{
                if(!TestDirectory)
                    return;
		if( TempDirectory == null 
			|| TempDirectory.equals(""))
		{
			TempDirectory = getCompanyDirectory() + "Temp" + File.separator;
		}
		File f = new File( TempDirectory);
		if(!f.exists())
		{
		        boolean res = f.mkdirs();
		        if(!res)
		        {
		            Globals.DisplayTrayMessage(Main.GetName() + Main.messages.getString("ErrorTitle"),Globals.Stringformat(Main.messages.getString("CantCreateDirectory"),f.getAbsolutePath()),TrayIcon.MessageType.ERROR);
                            return;
		        }
		}
		TestReadWrite(f);
	}

	/**
	 * Checks read before write and reports only the first failure, so a directory lacking both
	 * shows just the read error; returns true only when both checks pass.
	 */
	private boolean TestReadWrite(File f)
	{
		if(!f.canRead())
		{
		    Globals.DisplayTrayMessage(Main.GetName() + Main.messages.getString("ErrorTitle"),Globals.Stringformat(Main.messages.getString("NoReadAccessToDirectory"),f.getAbsolutePath()),TrayIcon.MessageType.ERROR);
                    return false;
		}
		if(!f.canWrite())
		{
		    Globals.DisplayTrayMessage(Main.GetName() + Main.messages.getString("ErrorTitle"),Globals.Stringformat(Main.messages.getString("NoWriteAccessToDirectory"),f.getAbsolutePath()),TrayIcon.MessageType.ERROR);
                    return false;
		}
		return true;
	}
	
    public void setServerPort(int aServerPort) 
    {
        ServerPort = aServerPort;
    }

    public int getServerPort()
    {
        return ServerPort;
    }

    public String getServerName() 
    {
        return ServerName;
    }

    public void setServerName(String aServerName) 
    {
        ServerName = aServerName;
    }

	public int getTachographDownloadDays() 
	{
		return TachographDownloadDays;
	}

	public void setTachographDownloadDays(int aDaysToDownload) 
	{
		TachographDownloadDays = aDaysToDownload;
	}

	/**
	 * Runs the directory test on every call, so each read may create the directory and show tray
	 * errors; with testing off it returns the field as stored, possibly empty.
	 */
	public String getStorageDirectory() 
	{
		TestStorageDirectory();
		return StorageDirectory;
	}

	/**
	 * Appends File.separator when missing, so "/x" becomes "/x/" and the "Uploaded" default built
	 * in TestFTPMoveDirectory lands inside it. A null argument throws NullPointerException from
	 * endsWith.
	 */
	public void setStorageDirectory(String aStorageDirectory) 
	{
		if(!aStorageDirectory.endsWith(File.separator))
		{
			aStorageDirectory = aStorageDirectory.concat(File.separator);
		}
		StorageDirectory = aStorageDirectory;
	}

	/**
	 * Like getStorageDirectory, each call tests and may create the directory before the path is
	 * returned.
	 */
	public String getTempDirectory() 
	{
		TestTempDirectory();
		return TempDirectory;
	}

	public void setTempDirectory(String aTempDirectory) 
	{
		if(!aTempDirectory.endsWith(File.separator))
		{
			aTempDirectory = aTempDirectory.concat(File.separator);
		}
		TempDirectory = aTempDirectory;
	}

	public String getSearchDirectory() 
	{
		return SearchDirectory;
	}

	/**
	 * An empty string stays empty rather than becoming a lone separator, so empty keeps meaning
	 * unset.
	 */
	public void setSearchDirectory(String aSearchDirectory) 
	{
		if(!aSearchDirectory.isEmpty() && !aSearchDirectory.endsWith(File.separator))
		{
			aSearchDirectory = aSearchDirectory.concat(File.separator);
		}
		SearchDirectory = aSearchDirectory;
	}

	public int getTachographDownloadDaysInterval() 
	{
		return TachographDownloadDaysInterval;
	}

	public void setTachographDownloadDaysInterval(
			int aTachographDownloadDaysInterval) 
	{
		TachographDownloadDaysInterval = aTachographDownloadDaysInterval;
	}


	public int getCardDownloadDaysInterval() 
	{
		return CardDownloadDaysInterval;
	}

	public void setCardDownloadDaysInterval(int aCardDownloadDays) 
	{
		CardDownloadDaysInterval = aCardDownloadDays;
	}

	public boolean isDownloadRoaming() 
	{
		return DownloadRoaming;
	}

	public void setDownloadRoaming(boolean aDownloadRoaming) 
	{
		DownloadRoaming = aDownloadRoaming;
	}
	
	public boolean isDownloadDetailedSpeed() 
        {
            return DownloadDetailedSpeed;
        }

    public void setDownloadDetailedSpeed(boolean DownloadDetailedSpeed)
    {
        this.DownloadDetailedSpeed = DownloadDetailedSpeed;
    }

    public boolean isDisableDriverCardDownload() 
    {
        return DisableDriverCardDownload;
    }

    public void setDisableDriverCardDownload(boolean DisableDriverCardDownload) 
    {
        this.DisableDriverCardDownload = DisableDriverCardDownload;
    }

    public boolean isUseMotherCompanyCompanyCard() 
    {
        return UseMotherCompanyCompanyCard;
    }

    public void setUseMotherCompanyCompanyCard(boolean UseMotherCompanyCompanyCard) 
    {
        this.UseMotherCompanyCompanyCard = UseMotherCompanyCompanyCard;
    }

    public int getDownloadStatusInterval() 
    {
        return DownloadStatusInterval;
    }

    public void setDownloadStatusInterval(int DownloadStatusInterval) 
    {
        this.DownloadStatusInterval = DownloadStatusInterval;
    }
    
	public byte getFileFormat() {
		return FileFormat;
	}

	public void setFileFormat(byte aFileFormat) {
		FileFormat = aFileFormat;
	}

	public String getCardFilename() {
		return CardFilename;
	}

	public void setCardFilename(String aCardFilename) {
		CardFilename = aCardFilename;
	}

	public String getVehicleFilename() {
		return VehicleFilename;
	}

	public void setVehicleFilename(String aVehicleFilename) {
		VehicleFilename = aVehicleFilename;
	}
	
	public boolean getSeparateDir() {
		return SeparateDir;
	}

	public void setSeparateDir(boolean aSeparateDir) {
		SeparateDir = aSeparateDir;
	}

	public boolean isFTP() {
		return FTP;
	}

	public void setFTP(boolean aFTP) {
		FTP = aFTP;
	}

	public String getFTPHostName() {
		return FTPHostName;
	}

	public void setFTPHostName(String aFTPHostName) {
		FTPHostName = aFTPHostName;
	}

	public String getFTPUserName() {
		return FTPUserName;
	}

	public void setFTPUserName(String aFTPUserName) {
		FTPUserName = aFTPUserName;
	}

	public String getFTPPassword() {
		return FTPPassword;
	}

	public void setFTPPassword(String aFTPPassword) {
		FTPPassword = aFTPPassword;
	}

	public String getFTPPpath() {
		return FTPPpath;
	}

	/**
	 * Prepends "/" when missing: "out" becomes "/out" and "" becomes "/".
	 */
	public void setFTPPpath(String aFTPPpath) {
		if(!aFTPPpath.startsWith("/"))
		{
			aFTPPpath = "/" + aFTPPpath;
		}
		FTPPpath = aFTPPpath;
	}

	public boolean isFTPMoveFiles() {
		return FTPMoveFiles;
	}

	public void setFTPMoveFiles(boolean aFTPMoveFiles) {
		FTPMoveFiles = aFTPMoveFiles;
	}

	/**
	 * Each call runs TestFTPMoveDirectory, which may also create the storage directory through
	 * getStorageDirectory.
	 */
	public String getFTPMoveDirectory() {
		TestFTPMoveDirectory();
		return FTPMoveDirectory;
	}

	/**
	 * Appends File.separator when missing, matching the form the default path has.
	 */
	public void setFTPMoveDirectory(String aFTPMoveDirectory) {
		if(!aFTPMoveDirectory.endsWith(File.separator))
		{
			aFTPMoveDirectory = aFTPMoveDirectory.concat(File.separator);
		}
		FTPMoveDirectory = aFTPMoveDirectory;
	}
	
	public boolean isFTPUsePassive() {
		return FTPUsePassive;
	}

	public void setFTPUsePassive(boolean FTPUsePassive) {
		this.FTPUsePassive = FTPUsePassive;
	}

	public boolean isUploadeToTachosafe() {
		return UploadeToTachosafe;
	}

	public void setUploadeToTachosafe(boolean aUploadeToTachosafe) {
		UploadeToTachosafe = aUploadeToTachosafe;
	}

	public String getUploadeToTachosafeURL() {
		return UploadeToTachosafeURL;
	}

	public void setUploadeToTachosafeURL(String aUploadeToTachosafeURL) {
		UploadeToTachosafeURL = aUploadeToTachosafeURL;
	}

	public String getTachosafeURL() {
		return TachosafeURL;
	}
	
	/**
	 * Save must come first: UploadSettings sends the file on disk, not the fields, so the other
	 * order would upload the previous contents.
	 */
	public void SaveUpload() 
	{
		Save();
		UploadSettings();
	}

	/**
	 * Writes every field except CompanyDirectory to the company directory plus ".settings",
	 * replacing the previous file. Properties rejects null values, so only the FTP strings are
	 * guarded; ServerName, the directories, file names and URLs must not be null here.
	 */
	public void Save() 
	{
		String sfn = getCompanyDirectory() + ".settings";
		Properties props=new Properties();
		props.setProperty("server.name",ServerName);
		props.setProperty("server.port",String.valueOf(ServerPort));
		// Reflects Uploaded at save time; when a later upload succeeds while it was false,
		// UploadSettings calls Save again so the file records true.
		props.setProperty("settings.uploaded",String.valueOf(isUploaded()));
		props.setProperty("file.format.index",String.valueOf(FileFormat));
		props.setProperty("file.format.card",CardFilename);
		props.setProperty("file.format.vehicle",VehicleFilename);
		props.setProperty("file.storage",StorageDirectory);
		props.setProperty("file.tempdir",TempDirectory);
		props.setProperty("file.search",SearchDirectory);
		props.setProperty("file.separatedir",String.valueOf(SeparateDir));
		props.setProperty("download.nrdays",String.valueOf(TachographDownloadDays));
		props.setProperty("download.firstall",String.valueOf(TachographFirstDownloadAll));
		props.setProperty("download.type.vehicle",String.valueOf(TachographDownloadType));
		props.setProperty("download.interval.vehicle",String.valueOf(TachographDownloadDaysInterval));
		props.setProperty("download.period.vehicle",String.valueOf(TachographDownloadPeriod));
		props.setProperty("download.period.vehicle.day",String.valueOf(TachographDownloadPeriodDay));
		props.setProperty("download.type.card",String.valueOf(CardDownloadType));
		props.setProperty("download.interval.card",String.valueOf(CardDownloadDaysInterval));
		props.setProperty("download.period.card",String.valueOf(CardDownloadPeriod));
		props.setProperty("download.period.card.day",String.valueOf(CardDownloadPeriodDay));
		props.setProperty("download.roaming",String.valueOf(DownloadRoaming));
                props.setProperty("download.detailedspeed",String.valueOf(DownloadDetailedSpeed));
		props.setProperty("download.disable.drivercard.download", String.valueOf(DisableDriverCardDownload));
    	props.setProperty("download.companycard.usemothercompany", String.valueOf(UseMotherCompanyCompanyCard));
		props.setProperty("download.status.interval", String.valueOf(DownloadStatusInterval));
		props.setProperty("FTP.enabled",String.valueOf(FTP));
                props.setProperty("FTP.host",(FTPHostName != null?FTPHostName:""));
		props.setProperty("FTP.username",(FTPUserName != null?FTPUserName:""));
		props.setProperty("FTP.path",(FTPPpath != null?FTPPpath:""));
		// An empty string is encrypted when no password is set; a null result from Encrypt is
		// stored as an empty value, which Load reads back as no password.
		String encpwd = new SVTCrypt().Encrypt((FTPPassword == null?"":FTPPassword));
                if(encpwd != null)
		{
                    props.setProperty("FTP.password",encpwd);
		}	
		else
		{
                    props.setProperty("FTP.password","");
		}
		props.setProperty("FTP.move",String.valueOf(FTPMoveFiles));
                props.setProperty("FTP.movedirectory",(FTPMoveDirectory != null?FTPMoveDirectory:""));
		props.setProperty("FTP.passive",String.valueOf(FTPUsePassive));
		props.setProperty("upload.enabled",String.valueOf(UploadeToTachosafe));
		props.setProperty("upload.url",UploadeToTachosafeURL);
		props.setProperty("tachosafe.url",TachosafeURL);
		
		// The inner try-with-resources closes the stream; the outer catches only log, so callers
		// cannot tell whether the file was written.
		try 
		{
		    try (FileOutputStream outStream = new FileOutputStream(sfn))
		    {
		        props.store(outStream, "TachoSafe RDU Settings file");
		    }
		} 
		catch (FileNotFoundException e) 
		{
		    logger.error(null,e);
		} 
		catch (IOException e) 
		{
		    logger.error(null,e);
		} 
		
	}

	/**
	 * Returns '\1' after reading the file and '\0' otherwise. Every key is optional: missing or
	 * empty values keep the current field, unparsable numbers are logged and keep it too, and
	 * booleans become true only for "true" in any case. When the file is absent and testing is on,
	 * it asks the server for a copy and, if that works, calls itself once with testing off, so a
	 * second miss cannot recurse.
	 */
	public char Load() 
	{
		String sfn = getCompanyDirectory() + ".settings";
		try 
		{
                    Properties props;
		    try (FileInputStream instream = new FileInputStream(sfn)) {
                        props = new Properties();
                        props.load(instream);
                    }
		    String obj = props.getProperty("server.name");
		    if(obj != null && obj.length() > 0)
		    {
			   ServerName = obj;
		    }
		    obj = props.getProperty("server.port");
		    if(obj != null && obj.length() > 0)
		    {
			    try
			    {
				    ServerPort = Integer.parseInt(obj);
			    }
			    catch(NumberFormatException er)
			    {
				    logger.error("ServerPort NumberFormatException",er);
			    }
		    }
		    // Read before the interval correction below, which may set it back to false.
		    obj = props.getProperty("settings.uploaded");
		    if(obj != null && obj.length() > 0)
		    {
                           setUploaded(Boolean.valueOf(obj));
                    }
                    obj = props.getProperty("file.format.index");
		    if(obj != null && obj.length() > 0)
		    {
			    FileFormat = Byte.parseByte(obj);
		    }
		    obj = props.getProperty("file.format.card");
		    if(obj != null && obj.length() > 0)
		    {
			    CardFilename = obj;
		    }
		    obj = props.getProperty("file.format.vehicle");
		    if(obj != null && obj.length() > 0)
		    {
			    VehicleFilename = obj;
		    }
		    obj = props.getProperty("file.storage");
		    if(obj != null && obj.length() > 0)
		    {
                        StorageDirectory = obj;
		    }
                    // Runs right after the stored path is read, so a file without file.storage
                    // still ends with the default path filled in and created.
                    TestStorageDirectory();
		    obj = props.getProperty("file.search");
		    if(obj != null && obj.length() > 0)
		    {
			    SearchDirectory = obj;
		    }
		    obj = props.getProperty("file.tempdir");
		    if(obj != null && obj.length() > 0)
		    {
                        TempDirectory = obj;
		    }
                    // Same order for the temp directory: stored value first, then the default and
                    // the directory check.
                    TestTempDirectory();
		    obj = props.getProperty("file.separatedir");
		    if(obj != null && obj.length() > 0)
		    {
			    SeparateDir = Boolean.valueOf(obj);
		    }
		    obj = props.getProperty("download.nrdays");
		    if(obj != null && obj.length() > 0)
		    {
		    	try
		    	{
		    		TachographDownloadDays = Integer.parseInt(obj);
		    	}
		    	catch(NumberFormatException er)
		    	{
                            logger.error("TachographDownloadDays NumberFormatException",er);
		    	}
		    }
		    obj = props.getProperty("download.firstall");
		    if(obj != null && obj.length() > 0)
		    {
                         TachographFirstDownloadAll = Boolean.valueOf(obj);
                    }
		    obj = props.getProperty("download.type.vehicle");
		    if(obj != null && obj.length() > 0)
		    {
                        try
                        {
                              TachographDownloadType = Integer.parseInt(obj);
                        }
                        catch(NumberFormatException er)
                        {
                              logger.error("TachographDownloadType NumberFormatException",er);
                        }
                    }
		    obj = props.getProperty("download.interval.vehicle");
		    if(obj != null && obj.length() > 0)
		    {
                       try
                       {
                              TachographDownloadDaysInterval = Integer.parseInt(obj);
                       }
                       catch(NumberFormatException er)
                       {
                    	   logger.error("TachographDownloadDaysInterval NumberFormatException",er);
                       }
                    }
		    obj = props.getProperty("download.period.vehicle");
		    if(obj != null && obj.length() > 0)
	    	    {
                       try
                       {
                            TachographDownloadPeriod = Integer.parseInt(obj);
                       }
                       catch(NumberFormatException er)
                       {
                               logger.error("TachographDownloadPeriod NumberFormatException",er);
                       }
                    }
		    obj = props.getProperty("download.period.vehicle.day");
		    if(obj != null && obj.length() > 0)
	    	    {
                            try
                            {
				TachographDownloadPeriodDay = Integer.parseInt(obj);
                            }
                            catch(NumberFormatException er)
                            {
				logger.error("TachographDownloadPeriodDay NumberFormatException",er);
                            }
                    }
                    // Periodic download type: the interval is derived from the period in weeks
                    if(TachographDownloadType == 1 )
                    {
                    	// A stored period of 2 gives (2 + 1) * 7 = 21 days, and 0 gives 7. A
                    	// mismatch also clears Uploaded, so the first constructor then saves and
                    	// uploads the corrected value.
                    	if(TachographDownloadDaysInterval != ((TachographDownloadPeriod + 1) * 7))
                    	{
                            TachographDownloadDaysInterval = ((TachographDownloadPeriod + 1) * 7);
                            setUploaded(false);
                    	}
                    }
		    obj = props.getProperty("download.type.card");
		    if(obj != null && obj.length() > 0)
		    {
                            try
                            {
				CardDownloadType = Integer.parseInt(obj);
                            }
                            catch(NumberFormatException er)
                            {
				logger.error("CardDownloadType NumberFormatException",er);
                            }
                    }
		    obj = props.getProperty("download.interval.card");
		    if(obj != null && obj.length() > 0)
		    {
                            try
                            {
				CardDownloadDaysInterval = Integer.parseInt(obj);
                            }
                            catch(NumberFormatException er)
                            {
                                logger.error("CardDownloadDaysInterval NumberFormatException",er);
                            }
                    }
		    obj = props.getProperty("download.period.card");
		    if(obj != null && obj.length() > 0)
		    {
                            try
                            {
                                CardDownloadPeriod = Integer.parseInt(obj);
                            }
                            catch(NumberFormatException er)
                            {
                                logger.error("CardDownloadPeriod NumberFormatException",er);
                            }
                    }
		    obj = props.getProperty("download.period.card.day");
		    if(obj != null && obj.length() > 0)
		    {
                            try
                            {
                                CardDownloadPeriodDay = Integer.parseInt(obj);
                            }
                            catch(NumberFormatException er)
                            {
                                logger.error("CardDownloadPeriodDay NumberFormatException",er);
                            }
                    }
                    // Same weekly rule for cards, e.g. period 1 gives 14 days, but this correction
                    // leaves Uploaded unchanged, so it is not saved or uploaded on its own.
                    if(CardDownloadType == 1 )
                    {
                    	if(CardDownloadDaysInterval != ((CardDownloadPeriod + 1) * 7))
                    	{
                            CardDownloadDaysInterval = ((CardDownloadPeriod + 1) * 7);
                    	}
                    }
		    obj = props.getProperty("download.roaming");
		    if(obj != null && obj.length() > 0)
		    {
                         DownloadRoaming = Boolean.valueOf(obj);
                    }
		    obj = props.getProperty("download.detailedspeed");
		    if(obj != null && obj.length() > 0)
		    {
                         DownloadDetailedSpeed = Boolean.valueOf(obj);
                    }
			obj = props.getProperty("download.disable.drivercard.download");
			if(obj != null && obj.length() > 0)
	    	        {
	    	     		DisableDriverCardDownload = Boolean.valueOf(obj);
	    	        }
			obj = props.getProperty("download.companycard.usemothercompany");
			if(obj != null && obj.length() > 0)
	    	        {
	    	         	UseMotherCompanyCompanyCard = Boolean.valueOf(obj);
	    	        }
	    	        
			obj = props.getProperty("download.status.interval");
			if(obj != null && obj.length() > 0)
		    {
				try
				{
				    DownloadStatusInterval = Integer.parseInt(obj);
				}
				catch(NumberFormatException er)
				{
				    logger.error("DownloadStatusInterval NumberFormatException",er);
				}
		    }
		    obj = props.getProperty("FTP.host");
		    if(obj != null && obj.length() > 0)
		    {
			    FTPHostName = obj;
		    }
		    obj = props.getProperty("FTP.enabled");
		    if(obj != null && obj.length() > 0)
		    {
                            FTP = Boolean.valueOf(obj);
                    }
		    obj = props.getProperty("FTP.username");
		    if(obj != null && obj.length() > 0)
		    {
			    FTPUserName = obj;
		    }
		    obj = props.getProperty("FTP.password");
	    	    // The stored value is decrypted only when it ends with "="; anything else,
	    	    // including a missing key, leaves the password empty.
	    	    if(obj != null && obj.length() > 0 && obj.endsWith("="))
		    {
			    FTPPassword = new SVTCrypt().Decrypt(obj);
		    }
		    else
		    {
			    FTPPassword = "";
		    }
		    obj = props.getProperty("FTP.path");
		    if(obj != null && obj.length() > 0)
		    {
			    FTPPpath = obj;
		    }
		    obj = props.getProperty("FTP.move");
		    if(obj != null && obj.length() > 0)
		    {
			    FTPMoveFiles = Boolean.valueOf(obj);
		    }
		    obj = props.getProperty("FTP.movedirectory");
		    if(obj != null && obj.length() > 0)
		    {
			FTPMoveDirectory = obj;
		    }
                    // Runs after FTP.movedirectory is read; its default goes through
                    // getStorageDirectory, which depends on the storage path already set above.
                    TestFTPMoveDirectory();
		    obj = props.getProperty("FTP.passive");
		    if(obj != null && obj.length() > 0)
		    {
			FTPUsePassive = Boolean.valueOf(obj);
		    }
		    obj = props.getProperty("upload.url");
		    if(obj != null && obj.length() > 0)
		    {
                        UploadeToTachosafeURL = obj;
		    }
		    obj = props.getProperty("upload.enabled");
		    if(obj != null && obj.length() > 0)
		    {
                        UploadeToTachosafe = Boolean.valueOf(obj);
                    }
		    obj = props.getProperty("tachosafe.url");
		    if(obj != null && obj.length() > 0)
		    {
			TachosafeURL = obj;
		    }

                    // A stored value equal to the plain-http portal address is switched to https;
                    // other addresses stay as read. The switched value reaches the file only on
                    // the next Save.
                    if(TachosafeURL.equals("http://portal.example"))
                    {
                        TachosafeURL = "https://portal.example";
                    }
                    return '\1';

		} 
		catch (FileNotFoundException e) 
		{
                    // The directory tests run even without a settings file, so the default
                    // directories exist before any download is tried.
                    TestStorageDirectory();
                    TestTempDirectory();
                    TestFTPMoveDirectory();
                    if(TestDirectory)
                    {
                        Main.getLogger().info("Settings file not found, download settings if found.");
                        if(DownloadSettings())
                        {
                            // Cleared before the retry so the recursive Load cannot download
                            // again; it stays off afterwards, disabling the directory checks for
                            // this instance until setCompanyDirectory runs.
                            TestDirectory = false;
                            return Load();
                        }
                    }
                    else
                    {
                    	Main.getLogger().info("Settings file not found.");
                    }
		}
                catch (NullPointerException | IOException e) 
                {
                	// Other read failures are logged and fall through to '\0'; fields assigned
                	// before the failure keep their new values.
                	Main.getLogger().error(null,e);
                }
		return '\0';
	}

	/**
	 * Builds the default root on first use from Settings.getCompaniesDirectory() and the company
	 * name passed through Globals.ReplaceSpecialChars, ending in a separator. With testing on it
	 * creates the directory if missing; a failed mkdirs is logged and shown as an error message,
	 * yet the path is still returned.
	 */
	public String getCompanyDirectory()
	{
                if(CompanyDirectory.equals(""))
                {
	            CompanyDirectory = Settings.getCompaniesDirectory() + Globals.ReplaceSpecialChars(company.getName()) + File.separator;
                }
		if(!TestDirectory)
                    return CompanyDirectory;
		File f = new File(CompanyDirectory);
		if (!f.exists())
		{
		        boolean res = f.mkdirs();
			if(!res)
			{
			    logger.error(Globals.Stringformat(Main.messages.getString("CantCreateDownloadDirectory"),CompanyDirectory));
			    Main.setMessage(Messages.MessageType.Error, Globals.Stringformat(Main.messages.getString("CantCreateDownloadDirectory"),CompanyDirectory));
                            
			}
		}
		return CompanyDirectory;
	}

	public boolean isTachographFirstDownloadAll() {
		return TachographFirstDownloadAll;
	}

	public void setTachographFirstDownloadAll(boolean TachographFirstDownloadAll) {
		this.TachographFirstDownloadAll = TachographFirstDownloadAll;
	}

	public int getTachographDownloadType() {
		return TachographDownloadType;
	}

	public void setTachographDownloadType(int TachographDownloadType) {
		this.TachographDownloadType = TachographDownloadType;
	}

	public int getTachographDownloadPeriod() {
		return TachographDownloadPeriod;
	}

	public void setTachographDownloadPeriod(int TachographDownloadPeriod) {
		this.TachographDownloadPeriod = TachographDownloadPeriod;
	}

	public int getTachographDownloadPeriodDay() {
		return TachographDownloadPeriodDay;
	}

	public void setTachographDownloadPeriodDay(int TachographDownloadPeriodday) {
		this.TachographDownloadPeriodDay = TachographDownloadPeriodday;
	}

	public int getCardDownloadType() {
		return CardDownloadType;
	}

	public void setCardDownloadType(int CardDownloadType) {
		this.CardDownloadType = CardDownloadType;
	}

	public int getCardDownloadPeriod() {
		return CardDownloadPeriod;
	}

	public void setCardDownloadPeriod(int CardDownloadDaysPeriod) {
		this.CardDownloadPeriod = CardDownloadDaysPeriod;
	}

	public int getCardDownloadPeriodDay() {
		return CardDownloadPeriodDay;
	}

	public void setCardDownloadPeriodDay(int CardDownloadDaysPeriodday) {
		this.CardDownloadPeriodDay = CardDownloadDaysPeriodday;
	}
    
        /**
         * Copies the download, file-format, FTP, server and upload fields from source but none of
         * the directory paths (company, storage, temp, search, FTP move), so each instance keeps
         * its own locations. Uploaded is cleared and nothing is written; a later SaveUpload
         * persists and sends the copy.
         */
        public void copyCompanySettings(CompanySettings source)
        {
                TachographDownloadDays = source.getTachographDownloadDays();
                TachographFirstDownloadAll = source.isTachographFirstDownloadAll();
                TachographDownloadType = source.getTachographDownloadType();
                TachographDownloadDaysInterval = source.getTachographDownloadDaysInterval();
                TachographDownloadPeriod = source.getTachographDownloadPeriod();
                TachographDownloadPeriodDay = source.getTachographDownloadPeriodDay();
                CardDownloadType = source.getCardDownloadType();
                CardDownloadDaysInterval = source.getCardDownloadDaysInterval();
                CardDownloadPeriod = source.getCardDownloadPeriod();
                CardDownloadPeriodDay = source.getCardDownloadPeriodDay();
                DownloadRoaming = source.isDownloadRoaming();
                DownloadDetailedSpeed = source.isDownloadDetailedSpeed();
                DisableDriverCardDownload = source.isDisableDriverCardDownload();
                UseMotherCompanyCompanyCard = source.isUseMotherCompanyCompanyCard();
                DownloadStatusInterval = source.getDownloadStatusInterval();

                FileFormat = source.getFileFormat();
                CardFilename = source.getCardFilename();
                VehicleFilename = source.getVehicleFilename();
                SeparateDir = source.getSeparateDir();
                FTP = source.isFTP();
                FTPHostName = source.getFTPHostName();
                FTPUserName = source.getFTPUserName();
                // Copies the plain-text password held in memory; Save encrypts it again when
                // writing this company's file.
                FTPPassword = source.getFTPPassword();
                FTPPpath = source.getFTPPpath();
                FTPMoveFiles = source.isFTPMoveFiles();
                FTPUsePassive = source.isFTPUsePassive();
                ServerName = source.getServerName();
                ServerPort = source.getServerPort();
                UploadeToTachosafe = source.isUploadeToTachosafe();
                UploadeToTachosafeURL = source.getUploadeToTachosafeURL();
                TachosafeURL = source.getTachosafeURL();
                setUploaded(false);
        }
        
        /**
         * Posts the saved settings file as multipart data with the account name, password and
         * company id to TachosafeURL plus "/web/companysettings/save". Returns true only for HTTP
         * 200 with a JSON body whose "result" is "OK"; every other outcome is logged and returns
         * false without touching Uploaded.
         */
        public boolean UploadSettings() 
        {
                String url = TachosafeURL + "/web/companysettings/save";
                String FileName = getCompanyDirectory() + ".settings";
                File file = new File(FileName);
                String  responseJSON = null;
                HttpPost httpPost = null;
                HttpResponse response;
                try (CloseableHttpClient httpclient = HttpClients.createDefault())
                {
                    httpPost = new HttpPost(url);
                    MultipartEntityBuilder MultiEntity = MultipartEntityBuilder.create();
                    // The file is read from disk when the request is sent, so it holds what the
                    // last Save wrote rather than the current fields.
                    MultiEntity.addBinaryBody("settings", file, ContentType.APPLICATION_OCTET_STREAM,FileName);
                    MultiEntity.addTextBody("userName", Settings.getUsername());
                    MultiEntity.addTextBody("password", Settings.getPassword());
                    MultiEntity.addTextBody("companyid", Integer.toString(company.getId()));
                    HttpEntity reqEntity = MultiEntity.build();
                    httpPost.setEntity(reqEntity);
                    response = httpclient.execute(httpPost);
                    int code = response.getStatusLine().getStatusCode();
                    // Any status other than 200 returns false before the body is read.
                    if(code != 200)
                    {   
                        logger.error(response.toString());
                        return false;
                    }
                    HttpEntity entity = response.getEntity();
                    if (entity != null) 
                    {
                        InputStream inputStream = entity.getContent();
                    	try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream)))
                    	{
                            StringBuilder stringBuilder = new StringBuilder();
                            // readLine drops line breaks, so a multi-line reply is joined into one
                            // string; responseJSON ends the loop as null and is then replaced by
                            // the joined text.
                            while ((responseJSON = bufferedReader.readLine()) != null) 
                            {
                        	stringBuilder.append(responseJSON);
                            }
                            responseJSON = stringBuilder.toString();
                    	}
                    }
                }			
                catch(IOException | UnsupportedOperationException ex)
                {
                    // Network or read failures abort the request and return false before any JSON
                    // is parsed.
                    logger.error(null,ex);
                    if(httpPost != null)
                    {
                        httpPost.abort();
                    }
                    return false;
                }
                // Still null here only when the 200 reply had no entity.
                if(responseJSON != null)
                {
                	String result = null;
                    try
                    {
                        Gson gson = new Gson();
                        // A missing "result" or "error" member makes get return null, so
                        // getAsString throws NullPointerException, which the catch below turns
                        // into logged output and false.
                        JsonObject cm = gson.fromJson(responseJSON, JsonObject.class);
                        result = cm.get("result").getAsString();
            			if(result.equals("OK"))
        			{
                                    logger.info("Settings Uploaded to server.");
                                    // Saves only on the change from false to true, so
                                    // settings.uploaded records the success without rewriting an
                                    // unchanged file on every upload.
                                    if(!isUploaded())
                                    {
                                        setUploaded(true);
                                        Save();
                                    }
                                    return true;
        			}
        			String error = cm.get("error").getAsString();
                                logger.error(error);
                                return false;
                    }
                    catch (JsonSyntaxException | NullPointerException ex) 
                    {
                        logger.error(responseJSON);
                        logger.error(result);
                        return false;
                    }
                }
                logger.error("No response from server settings not saved.");
                return false;
        }
        
        /**
         * Posts the account name, password and company id to TachosafeURL plus
         * "/web/companysettings/load" and writes the reply body over the local .settings file.
         * Returns true for HTTP 200 with a body; the content is not checked here, so Load decides
         * what it can use.
         */
        public boolean DownloadSettings() 
        {
                String url = TachosafeURL + "/web/companysettings/load";
                String FileName = getCompanyDirectory() + ".settings";
                File file = new File(FileName);
                HttpPost httpPost = null;
                HttpResponse response;
                try (CloseableHttpClient httpclient = HttpClients.createDefault())
                {
                    httpPost = new HttpPost(url);
                    MultipartEntityBuilder MultiEntity = MultipartEntityBuilder.create();
                    MultiEntity.addTextBody("userName", Settings.getUsername());
                    MultiEntity.addTextBody("password", Settings.getPassword());
                    MultiEntity.addTextBody("companyid", Integer.toString(company.getId()));
                    HttpEntity reqEntity = MultiEntity.build();
                    httpPost.setEntity(reqEntity);
                    response = httpclient.execute(httpPost);
                    int code = response.getStatusLine().getStatusCode();
                    // The output file is opened only after this check, so a non-200 reply leaves
                    // the existing file untouched.
                    if(code != 200)
                    {   
                        logger.error(response.toString());
                        return false;
                    }
                    HttpEntity entity = response.getEntity();
                    if (entity != null) 
                    {
                        try (InputStream inStream = entity.getContent();
                             BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file))) 
                        {
                            byte[] buffer = new byte[1024];
                            int length;
                            // Copies in 1024-byte chunks until read stops returning a positive
                            // count; both streams close before the success is logged.
                            while ((length = inStream.read(buffer)) > 0) 
                            {
                                outStream.write(buffer, 0, length);
                            }
                        }
                        logger.info("Settings file downloaded.");
                        return true;
                    }
                    logger.error(response.toString());
                    return false;
                }			
                catch(IOException | UnsupportedOperationException ex)
                {
                    logger.error(null,ex);
                    if(httpPost != null)
            		{
            			httpPost.abort();
            		}
            		return false;
                }
        }

    /**
     * @return the Uploaded
     */
    public boolean isUploaded() 
    {
        return Uploaded;
    }
    /**
     * @param Uploaded the Uploaded to set
     */
    public void setUploaded(boolean Uploaded) 
    {
        // Changes only the field; Save writes it to the file under settings.uploaded.
        this.Uploaded = Uploaded;
    }
	
}
