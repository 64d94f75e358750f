package IxteNix;

import java.awt.TrayIcon;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers shared across the program.
 */
public class Globals
{
    public static String getFormatedDayHour(long millis, boolean seconds)
    {
        return new SimpleDateFormat(seconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * Shows the message on the tray icon when the program has one, and always hands it to
     * Main.setMessage, so it reaches the log and the message pane.
     */
    public static void DisplayTrayMessage(String title, String text, TrayIcon.MessageType type)
    {
        if(Main.trayIcon != null)
        {
            Main.trayIcon.displayMessage(title, text, type);
        }
        switch (type) {
            case ERROR:
                Main.setMessage(Messages.MessageType.Error, text);
                break;
            case WARNING:
                Main.setMessage(Messages.MessageType.Warning, text);
                break;
            default:
                Main.setMessage(Messages.MessageType.Info, text);
        }
    }

    public static String Stringformat(String pattern, Object... arguments)
    {
        return MessageFormat.format(pattern, arguments);
    }

    /**
     * Turns each character that a folder name cannot hold into "_".
     */
    public static String ReplaceSpecialChars(String name)
    {
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
