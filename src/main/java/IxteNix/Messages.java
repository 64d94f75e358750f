/*
 * Holds one message for a company, with its type and the time it was created; every field is
 * final, so a message never changes. getType looks up the type's text in the program's resource
 * bundle, keyed by the enum constant's name, and the comparator sorts newest first.
 */
package IxteNix;

import java.util.Comparator;

public class Messages {
    
    private final long timestamp;
    private final Company company;
    private final MessageType type;
    private final String message;
    
    public enum MessageType{
        Info,
        Warning,
        Error,
        Success
    }
    
    Messages(MessageType type, String message, Company company) {
        this.timestamp = System.currentTimeMillis();
        this.company = company;
        this.type= type;
        this.message = message;
    }

    public String getDatum() {
        return Globals.getFormatedDayHour(timestamp, true);
    }
    
    public long getTimestamp() {
        return timestamp;
    }

    public Company getCompany() {
        return company;
    }
    
    public String getType() {
        return Main.messages.getString(type.toString());
    }
    
    public String getMessage() {
        return message;
    }

    public static class MessagesComparator implements Comparator<Messages>{
        @Override
        public int compare(Messages m1, Messages m2){
            // The arguments are swapped, so a later timestamp sorts first: 2000 comes before 1000.
            return Long.compare(m2.getTimestamp(),m1.getTimestamp());
        }
    }
    
}
