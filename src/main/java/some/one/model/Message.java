/*
 * Serializable chat message exchanged between two ProfileLite parties. The stored text goes
 * through Encrypt.fromBase64 whenever it is read, including for the shortened preview. Helpers
 * format the timestamp and test whether two messages link the same pair of profiles in either
 * direction. They also pick the other party by comparing the sender with Someone.me.
 */
package some.one.model;

import java.io.Serializable;
import java.util.Calendar;

import some.one.Someone;
import some.one.model.enums.MessageStatus;
import some.one.tools.Encrypt;

public class Message implements Serializable {

    private Long id;

    private ProfileLite sender;

    private ProfileLite receiver;

    private long time;

    private int internalId;

    private String message;

    private MessageStatus status;

    /**
     * Leaves receiver null and both time and internalId at 0.
     */
    public Message(Long id,ProfileLite sender,String message,MessageStatus status) {
        this.id = id;
        this.sender = sender;
        this.message = message;
        this.status = status;
    }

    public Message(Long id,int internalId,ProfileLite sender, ProfileLite receiver, String message,long time, MessageStatus status) {
        this.id = id;
        this.internalId = internalId;
        this.sender = sender;
        this.receiver = receiver;
        this.message = message;
        this.time = time;
        this.status = status;
    }

    /**
     * Sets no id and no sender; isSender treats the null sender as outgoing.
     */
    public Message(int internalId, ProfileLite receiver, String message, MessageStatus status) {
        this.internalId = internalId;
        this.receiver = receiver;
        this.message = message;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ProfileLite getSender() {
        return sender;
    }

    public void setSender(ProfileLite sender) {
        this.sender = sender;
    }

    public ProfileLite getReceiver() {
        return receiver;
    }

    public void setReceiver(ProfileLite receiver) {
        this.receiver = receiver;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getInternalId() {
        return internalId;
    }

    public void setInternalId(int internalId) {
        this.internalId = internalId;
    }

    public String getMessage() {
        return new Encrypt().fromBase64(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    /**
     * The 'dd.MM' prefix plus separator appears only when the day or month differs from today's.
     * For example, a message at 5 March 14:07 read on 6 March gives '05.03' + separator + '14:07'.
     */
    public String getTimeString(String separator) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar calendarToday = Calendar.getInstance();
        String monthToday = toStringDate(calendarToday.get(Calendar.MONTH)+1);
        String dayToday = toStringDate(calendarToday.get(Calendar.DAY_OF_MONTH));
        String month = toStringDate(calendar.get(Calendar.MONTH)+1);
        String day = toStringDate(calendar.get(Calendar.DAY_OF_MONTH));
        String hour = toStringDate(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = toStringDate(calendar.get(Calendar.MINUTE));
        StringBuilder sb = new StringBuilder();
        if(!monthToday.equals(month) || !dayToday.equals(day))  sb.append(day+"."+month+separator);
        sb.append(hour+":"+minute);
        return sb.toString();
    }

    public boolean same(Message m) {
        // A forward match needs the same receiver and sender ids; a reverse match swaps them. Both
        // directions of one conversation therefore count as the same.
        boolean forwardMatch = m.getReceiver().getId().equals(getReceiver().getId()) && m.getSender().getId().equals(getSender().getId());
        boolean reverseMatch = m.getReceiver().getId().equals(getSender().getId()) && m.getSender().getId().equals(getReceiver().getId());
        return (forwardMatch||reverseMatch);
    }

    public boolean isSender() {
        // A null sender counts as a message sent by Someone.me.
        return sender==null || sender.getId().equals(Someone.me.getId());
    }

    public ProfileLite getInterlocutorProfile() {
        return isSender()?receiver:sender;
    }

    public String getShortMessage() {
        String message = getMessage();
        // Text longer than 80 characters is cut to 80 and gets '..', so the preview is at most 82
        // characters.
        if(message.length()>80) message = message.substring(0,80)+"..";
        return message;
    }

    private String toStringDate(int value) {
        // Pads single digits, so 7 becomes '07' and 12 stays '12'.
        return value<10 ? "0"+value : ""+value;
    }


}
