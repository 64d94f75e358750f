/*
 * Turns logback events into coloured lines. append maps the level to a Messages type and takes the
 * text from the message or, when that is null, from the exception. It picks red, orange or green
 * by type and appends the line at the end of the pane's document.
 */
package IxteNix;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Shows each log event as one line in the main window's message pane. Until the window exists
 * nothing is shown; the log file still has those lines.
 */
public class Appender extends AppenderBase<ILoggingEvent>
{
    @Override
    protected void append(ILoggingEvent event)
    {
        if(Main.mainWindow == null)
            return;
        Messages.MessageType type = Messages.MessageType.Info;
        // Only ERROR and WARN get their own types. Every other level, DEBUG included, is shown as
        // Info in green.
        if(event.getLevel() == Level.ERROR)
            type = Messages.MessageType.Error;
        else if(event.getLevel() == Level.WARN)
            type = Messages.MessageType.Warning;
        String text = event.getFormattedMessage();
        // Calls such as Main.getLogger().error(null, e) log no message, so the exception's class
        // and message are shown instead of "null".
        if(text == null && event.getThrowableProxy() != null)
            text = event.getThrowableProxy().getClassName() + ": " + event.getThrowableProxy().getMessage();
        Messages message = new Messages(type, text, null);
        SimpleAttributeSet style = new SimpleAttributeSet();
        switch (type) {
            case Error:
                StyleConstants.setForeground(style, Color.RED);
                break;
            case Warning:
                StyleConstants.setForeground(style, Color.ORANGE);
                break;
            default:
                StyleConstants.setForeground(style, Color.GREEN);
        }
        Document doc = Main.mainWindow.getTextPane().getDocument();
        try
        {
            doc.insertString(doc.getLength(), message.getDatum() + " " + message.getType() + ": " + message.getMessage() + "\n", style);
        }
        catch (BadLocationException e)
        {
            // addError reports to logback's status manager, not through this appender, so a failed
            // insert does not loop back here.
            addError("Cannot show the message", e);
        }
    }
}
