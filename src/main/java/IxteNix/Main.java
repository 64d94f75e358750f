/*
 * Starts the program: it switches Swing to the Nimbus look and feel when it is installed, then
 * builds a logger that writes to a monthly rolled file in a Temp folder beside the program's jar
 * or class folder and to a second appender named FORM. Only after that does it open MainWindow, so
 * messages logged while the window starts already reach both appenders. The static helpers share
 * that logger: getLogger hands it out, setMessage maps message types to log levels, and
 * deleteFolder logs each file it removes.
 */
package IxteNix;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.DefaultTimeBasedFileNamingAndTriggeringPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import java.awt.TrayIcon;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {

    private static Logger logger = null;
    public static TrayIcon trayIcon;
    public static ResourceBundle messages = ResourceBundle.getBundle("IxteNix.Bundle");
    public static boolean Updated = false;
    
    public static MainWindow mainWindow;
    
    public static void main(String[] args) {
        //Nimbus lock&feel
        try {
            // If Nimbus is not installed, the loop ends without a change and the default look and
            // feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        
        try {
            // The log folder is the parent of the code source location, URL-decoded so that
            // escapes such as %20 become spaces, plus Temp and a separator; for example
            // /opt/my%20tool/app.jar gives /opt/my tool/Temp/. If decoding fails, the logger stays
            // null and getLogger falls back.
            logger = Main.CreateLogger("com.svt.Tachosafe.Main", URLDecoder.decode(new File(Main.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getParentFile().getPath(), "UTF-8") + File.separator + "Temp" + File.separator);
        } catch (UnsupportedEncodingException ex) {
            java.util.logging.Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        mainWindow =  new MainWindow();   
    }
    
    /**
     * Before main sets the logger, or when creating it failed, this returns the logback logger of
     * the same name; logback keeps one logger per name, so once CreateLogger has run, both paths
     * reach the same appenders.
     */
    public static Logger getLogger() {
        if (Main.logger == null)
            return LoggerFactory.getLogger("com.svt.Tachosafe.Main");
        else
            return Main.logger;
    }

    /**
     * Attaches a rolling file appender and a FORM appender to the named logger and returns that
     * logger at DEBUG level. tempdir must end with a separator, because file names are appended to
     * it directly.
     */
    public static ch.qos.logback.classic.Logger CreateLogger(String name, String tempdir) {
        
        // Initialise logging to a file
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        
        // * encoders and layout
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        
        // * appender
        TimeBasedRollingPolicy timeBasedRollingPolicy = new TimeBasedRollingPolicy();
        RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender();
        DefaultTimeBasedFileNamingAndTriggeringPolicy<ILoggingEvent> timeBasedTriggeringPolicy = new DefaultTimeBasedFileNamingAndTriggeringPolicy();
       
        // Padding and truncation keep the columns aligned: the thread name is padded to 46
        // characters, and the source file name is cut or padded to exactly 21.
        encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level [%-46thread] %-17logger{0} [%21.21file:%-4.4line] - %msg %ex%n");
        encoder.setContext(context);
        
        timeBasedTriggeringPolicy.setContext(context);

        timeBasedRollingPolicy.setContext(context);
        // The year-month pattern rolls the log once a month; because the pattern ends in .zip,
        // logback compresses each archive, and a max history of 12 keeps about a year of monthly
        // archives.
        timeBasedRollingPolicy.setFileNamePattern(tempdir + "%d{yyyy-MM}.zip");
        timeBasedRollingPolicy.setMaxHistory(12);
        timeBasedRollingPolicy.setTimeBasedFileNamingAndTriggeringPolicy(timeBasedTriggeringPolicy);
        rollingFileAppender.setAppend(true);
        rollingFileAppender.setContext(context);
        rollingFileAppender.setEncoder(encoder);
        rollingFileAppender.setFile(tempdir + "Logfile.log");
        rollingFileAppender.setName("FILE");
        rollingFileAppender.setPrudent(false);
        rollingFileAppender.setRollingPolicy(timeBasedRollingPolicy);
        rollingFileAppender.setTriggeringPolicy(timeBasedTriggeringPolicy);

        timeBasedRollingPolicy.setParent(rollingFileAppender);

        // Each part is started only after all links are set: first the encoder, then the policy,
        // then the appender that uses both.
        encoder.start();
        timeBasedRollingPolicy.start();
        rollingFileAppender.start();

        Appender FormAppender = new Appender();
        FormAppender.setContext(context);
        FormAppender.setName("FORM");
        FormAppender.start();

        
        ch.qos.logback.classic.Logger log = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(name);
        // Removing earlier appenders stops a second call with the same name from writing every
        // event twice.
        log.detachAndStopAllAppenders();
        
        log.addAppender(rollingFileAppender);
        log.addAppender(FormAppender);
        log.setLevel(ch.qos.logback.classic.Level.DEBUG);
        // With additivity on, each event is also passed to the appenders of the root logger.
        log.setAdditive(true);
        
        return log;
    }
    
    
    /**
     * Returns the program name followed by " - ", and adds the user name and another " - " when
     * one is set, e.g. "Tool - " or "Tool - user1 - ".
     */
    public static String GetName() {
        if (Settings.getUsername().isEmpty())
            return Settings.getProgramName()+ " - ";
        else
            return Settings.getProgramName()+ " - " + Settings.getUsername() + " - ";
    }
    
    public static void setMessage(Messages.MessageType type, String msg){
        switch (type) {
            case Error:
                Main.getLogger().error(msg); 
                break;
            // Success has no level of its own and is logged as info, like Info.
            case Info:
            case Success:
                Main.getLogger().info(msg);
                break;
            case Warning:
                Main.getLogger().warn(msg);
                break;
        }
    }
    
    /**
     * Deletes depth first, emptying and removing subfolders before the folder itself, because
     * File.delete only removes empty directories. Only plain files get a log line; a folder that
     * fails to delete is not reported.
     */
    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if(files!=null) { //null if not a directory or on an I/O error
            for(File f: files) {
                if(f.isDirectory()) {
                    deleteFolder(f);
                } else {
                    if (f.delete()){
                        getLogger().info("File {} was deleted succesfully.", f.getName());
                    }else{
                        getLogger().warn("Couldn't delete file {} .", f.getName());
                    }
                    
                }
            }
        }
        folder.delete();
    }
}
